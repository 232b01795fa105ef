package com.ixvevan.minigame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Zentrale Registry, in der alle Minigames der Mod registriert werden.
 * Ermöglicht es, Spiele-übergreifend auf Beitritt, Verlassen und Reset zu reagieren.
 */
public class MinigameRegistry {
    /**
     * Games are notified in registration order, and register ignores a game already in the list by
     * equals.
     */
    private static final List<IMinigame> MINIGAMES = new ArrayList<>();

    /**
     * Registriert ein neues Spiel in der Liste.
     */
    public static synchronized void register(IMinigame minigame) {
        if (!MINIGAMES.contains(minigame)) {
            MINIGAMES.add(minigame);
        }
    }

    /**
     * Gibt die Liste der registrierten Minigames zurück.
     */
    public static List<IMinigame> getMinigames() {
        // Read-only view backed by the live list, so later registrations show up in it.
        return Collections.unmodifiableList(MINIGAMES);
    }

    /**
     * Benachrichtigt alle Spiele, wenn ein Spieler beitritt.
     */
    public static void onPlayerJoin(ServerPlayer player) {
        // Host status is computed once, and every game gets the same value.
        boolean isHost = isWorldHost(player);
        for (IMinigame mg : MINIGAMES) {
            mg.onPlayerJoin(player, isHost);
        }
    }

    /**
     * Benachrichtigt alle Spiele, wenn ein Spieler den Server verlässt.
     */
    public static void onPlayerLeave(ServerPlayer player) {
        boolean isHost = isWorldHost(player);
        for (IMinigame mg : MINIGAMES) {
            mg.onPlayerLeave(player, isHost);
        }
    }

    /**
     * Erzwingt den Reset aller registrierten Spiele.
     */
    public static void forceResetAll(ServerLevel level) {
        if (level == null) return;
        for (IMinigame mg : MINIGAMES) {
            mg.forceReset(level);
        }
    }

    /**
     * Prüft, ob der Spieler als Host des Weltservers gilt (Besitzer oder, je nach Servertyp, Operator).
     */
    public static boolean isWorldHost(ServerPlayer player) {
        // Without a server the player is never a host.
        if (player.m_20194_() == null) return false;
        // When m_129792_ is true only the m_7779_ check counts. Otherwise the m_11303_ check on
        // the player list can also make the player host.
        if (player.m_20194_().m_129792_()) {
            // Nur der Welt-Besitzer zählt als Host
            return player.m_20194_().m_7779_(player.m_36316_());
        } else {
            // Welt-Besitzer oder Operator zählen als Host
            return player.m_20194_().m_7779_(player.m_36316_()) || player.m_20194_().m_6846_().m_11303_(player.m_36316_());
        }
    }
}
