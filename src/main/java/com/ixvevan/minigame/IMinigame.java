package com.ixvevan.minigame;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Standard-Interface, das jedes Multiplayer-Spiel implementieren muss,
 * um in der zentralen Minigame-Registry der Mod registriert zu werden.
 */
public interface IMinigame {
    /**
     * Gibt eine eindeutige ID für das Spiel zurück.
     */
    String getId();

    /**
     * Prüft, ob das Spiel aktuell läuft.
     */
    boolean isRunning();

    /**
     * Wird aufgerufen, wenn ein Spieler dem Server beitritt.
     * @param player Der Spieler, der beigetreten ist.
     * @param isHost Ob der Spieler der aktuelle Host des Weltservers ist.
     */
    void onPlayerJoin(ServerPlayer player, boolean isHost);

    /**
     * Wird aufgerufen, wenn ein Spieler den Server verlässt.
     * @param player Der Spieler, der den Server verlassen hat.
     * @param isHost Ob der Spieler der Host des Weltservers war.
     */
    void onPlayerLeave(ServerPlayer player, boolean isHost);

    /**
     * Erzwingt einen sofortigen Reset des Spiels.
     * @param level Der aktuelle Weltserver.
     */
    void forceReset(ServerLevel level);
}
