/*
 * Exercises the player side of /fnaf: start, night selection, stats and the chest menu. Each test
 * checks the printed lines and the shared game manager's state. Helpers build a server where an
 * operator has set the bed and has a chosen unlock. Another helper adds a second player far away,
 * whose own unlock lets them store a night the first player has not reached. Start, menu and start
 * button must then recheck that stored night against the first player's unlock.
 */
package com.ixvevan.minigame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PlayerCommandsTest {
    /**
     * Henry's opening line for nights 2 and 3; seeing one after 40 ticks shows which night
     * started.
     */
    private static final String HENRY_N2 = "Du hast die erste Nacht überstanden.";
    private static final String HENRY_N3 = "Ich kenne diese Gestalten.";

    /** A fresh game with the bed set by the operator p, who has nights up to unlocked. */
    private static Game arena(String p, int unlocked) throws Exception {
        Game game = Game.start();
        game.run("join " + p + " op", "tp " + p + " 0 64 0", "run " + p + " /fnaf admin set_bed");
        // Changes the stats object the commands read for this player.
        FnafStatsManager.getStats(game.player(p)).unlockedNight = unlocked;
        return game;
    }

    /** Another player far from p, so a round p starts does not enroll them. */
    private static String other(Game game, int unlocked) {
        String o = Game.name("o");
        // 500 blocks away keeps them out of rounds started at the origin.
        game.run("join " + o, "tp " + o + " 500 64 500");
        // /fnaf night checks the caller's unlock, so this value decides which night the helper
        // player may store.
        FnafStatsManager.getStats(game.player(o)).unlockedNight = unlocked;
        return o;
    }

    private static boolean running() {
        return FnafGameManager.get().isRunning();
    }

    @Test
    void startRunsTheStoredNight() throws Exception {
        String p = Game.name("p");
        Game game = arena(p, 2);
        game.run("run " + p + " /fnaf night 2", "run " + p + " /fnaf start");
        // Henry speaks within 40 ticks of the start.
        assertTrue(game.run("tick 40").contains("[" + p + "] [Henry]: " + HENRY_N2));
    }

    @Test
    void startIsRefusedWithoutBedForALockedStoredNightAndWhileRunning() throws Exception {
        Game game = Game.start();
        String p = Game.name("p");
        game.run("join " + p + " op", "tp " + p + " 0 64 0");
        // Without a bed, start is refused before any night check.
        assertTrue(game.run("run " + p + " /fnaf start").contains("[" + p + "] Die Bett-Position ist noch nicht gesetzt!"));
        assertFalse(running());

        game.run("run " + p + " /fnaf admin set_bed");
        String o = other(game, 3);
        game.run("run " + o + " /fnaf night 3");
        // The stored night 3 came from the other player, and the plain start checks it against p's
        // own unlock.
        String out = game.run("run " + p + " /fnaf start");
        assertTrue(out.contains("[" + p + "] Nacht 3 ist noch nicht freigeschaltet!"), out);
        assertFalse(running());

        game.run("run " + p + " /fnaf night 1", "run " + p + " /fnaf start");
        assertTrue(running());
        // A second start while a round runs is refused.
        assertTrue(game.run("run " + p + " /fnaf start").contains("[" + p + "] Es läuft bereits ein Spiel!"));
    }

    @Test
    void startWithNightRefusesALockedNightAndStartsAnUnlockedOne() throws Exception {
        String p = Game.name("p");
        Game game = arena(p, 2);
        String out = game.run("run " + p + " /fnaf start 4");
        // The refusal names the night before the requested one (4 - 1 = 3) and the current unlock.
        assertTrue(out.contains("[" + p + "] Schließe zuerst Nacht 3 ab! (Freigeschaltet bis Nacht 2)"), out);
        assertFalse(running());

        // A nearby player without the night refuses the start and leaves no round behind.
        String o = other(game, 1);
        // Within range of the start, so o would join the round and o's unlock of 1 blocks night 2.
        game.run("tp " + o + " 3 64 3");
        out = game.run("run " + p + " /fnaf start 2");
        assertTrue(out.contains("[" + p + "] " + o + " hat Nacht 2 noch nicht freigeschaltet (freigeschaltet bis Nacht 1)!"), out);
        assertFalse(running());

        game.run("tp " + o + " 500 64 500");
        // With o back out of range, night 2 starts.
        out = game.run("run " + p + " /fnaf start 2", "tick 40");
        assertTrue(out.contains("[" + p + "] [Henry]: " + HENRY_N2), out);
    }

    @Test
    void nightIsSavedInTheWorldAndTheGameManagerUnlessLocked() throws Exception {
        Game game = Game.start();
        String p = Game.name("p");
        game.run("join " + p);
        FnafStatsManager.getStats(game.player(p)).unlockedNight = 3;
        // Set directly so the selection below is seen changing the manager.
        FnafGameManager.get().setCurrentNight(1);
        assertTrue(game.run("run " + p + " /fnaf night 3").contains("[" + p + "] [FNAF] Nacht 3 ausgewählt!"));
        assertEquals(3, FnafGameManager.get().getCurrentNight());

        String out = game.run("run " + p + " /fnaf night 5");
        // The refused selection leaves the manager at 3.
        assertTrue(out.contains("[" + p + "] Schließe zuerst Nacht 4 ab! (Freigeschaltet bis Nacht 3)"), out);
        assertEquals(3, FnafGameManager.get().getCurrentNight());

        Game again = game.restart();
        // The selection was also written to the world data and survives a restart.
        assertEquals(3, FnafDataStorage.get(again.host.server().m_129783_()).currentNight);
    }

    @Test
    void statsShowOwnStoredOnlineOrNotFound() throws Exception {
        String p = Game.name("p");
        Game game = arena(p, 1);
        String own = game.run("run " + p + " /fnaf stats");
        assertTrue(own.contains("[" + p + "] FNAF-Statistiken von " + p), own);
        // With no night completed, the highest night reads "Keine".
        assertTrue(own.contains("[" + p + "] Höchste überlebte Nacht: Keine"), own);

        String stored = Game.name("Stored");
        // The file name and the uuid inside are both random, so only the playerName field can
        // match.
        Files.writeString(new File(FnafStatsManager.getStatsDirectory(), UUID.randomUUID() + ".json").toPath(),
                "{\"uuid\":\"" + UUID.randomUUID() + "\",\"playerName\":\"" + stored + "\",\"unlockedNight\":4,"
                + "\"highestCompletedNight\":3,\"totalWins\":3,\"totalDeaths\":1}");
        // Queried in lower case while the output shows the stored casing. The win rate is 3 / (3 +
        // 1) = 75.0%.
        String out = game.run("run " + p + " /fnaf stats " + stored.toLowerCase());
        for (String line : new String[] {"FNAF-Statistiken von " + stored, "Rang: C (Note 3- | Überlebender)",
                "Schulnote: 3- (Ausreichend+)", "Freigeschaltet bis: Nacht 4", "Höchste überlebte Nacht: Nacht 3",
                "Siege: 3 | Tode: 1 | Siegquote: 75.0%"}) {
            assertTrue(out.contains("[" + p + "] " + line), line + "\n" + out);
        }

        String o = Game.name("online");
        game.run("join " + o);
        // An online player without a stats file is still found.
        assertTrue(game.run("run " + p + " /fnaf stats " + o).contains("[" + p + "] FNAF-Statistiken von " + o));

        String nobody = Game.name("nobody");
        assertTrue(game.run("run " + p + " /fnaf stats " + nobody).contains("[" + p + "] [FNAF] Keine Statistiken für " + nobody + " gefunden!"));
    }

    @Test
    void menuShowsStatsBookNightsAndStartButton() throws Exception {
        String p = Game.name("p");
        Game game = arena(p, 3);
        game.run("run " + p + " /fnaf night 2");
        // /fnaf menu opens the chest and the console "menu" action prints its slots.
        String out = game.run("run " + p + " /fnaf menu", "menu " + p);
        assertTrue(out.contains("[" + p + "] menu: FNAF – Nachtauswahl"), out);
        // 27 slots, three rows of nine; night n sits in slot 9 + n, so nights 1 to 6 take slots 10
        // to 15.
        assertEquals(27, out.split("\nslot ").length - 1, out);
        for (String line : new String[] {
                "slot 4: minecraft:book \"Statistiken von " + p + "\" | Rang: F (Note 6 | Frisches Opfer) | Freigeschaltet bis: Nacht 3",
                "slot 10: minecraft:lime_dye \"Nacht 1\" | Klicke, um Nacht 1 auszuwählen.",
                "slot 11: minecraft:clock \"Nacht 2 (ausgewählt)\" | Diese Nacht ist ausgewählt.",
                "slot 12: minecraft:orange_dye \"Nacht 3\" | Klicke, um Nacht 3 auszuwählen.",
                "slot 13: minecraft:iron_bars \"Nacht 4 (gesperrt)\" | Schließe zuerst Nacht 3 ab!",
                "slot 15: minecraft:iron_bars \"Nacht 6 (gesperrt)\"",
                "slot 22: minecraft:emerald_block \"SPIEL STARTEN\" | Startet Nacht 2"}) {
            assertTrue(out.contains(line), line + "\n" + out);
        }
    }

    @Test
    void menuCapsAStoredNightAboveTheUnlockAndStartsThat() throws Exception {
        String p = Game.name("p");
        Game game = arena(p, 3);
        String o = other(game, 5);
        // o's night 5 is above p's unlock of 3.
        game.run("run " + o + " /fnaf night 5");
        String out = game.run("run " + p + " /fnaf menu", "menu " + p);
        assertTrue(out.contains("slot 12: minecraft:clock \"Nacht 3 (ausgewählt)\""), out);
        // The menu caps the stored night at p's unlock, and clicking start in slot 22 starts night
        // 3.
        assertTrue(out.contains("slot 22: minecraft:emerald_block \"SPIEL STARTEN\" | Startet Nacht 3"), out);
        game.run("click " + p + " 22");
        assertTrue(game.run("tick 40").contains("[" + p + "] [Henry]: " + HENRY_N3));
    }

    @Test
    void chestClicksSelectARefuseLockedAndStart() throws Exception {
        String p = Game.name("p");
        Game game = arena(p, 3);
        game.run("run " + p + " /fnaf night 3", "run " + p + " /fnaf menu");
        // Slot 11 is night 2; the click selects it and the reopened menu marks it.
        String out = game.run("click " + p + " 11", "menu " + p);
        assertTrue(out.contains("slot 11: minecraft:clock \"Nacht 2 (ausgewählt)\""), out);
        assertEquals(2, FnafGameManager.get().getCurrentNight());

        // Slot 14 is night 5, above the unlock of 3, so the click is refused with a sound and an
        // action-bar message.
        out = game.run("click " + p + " 14");
        assertTrue(out.contains("[" + p + "] sound: minecraft:entity.villager.no"), out);
        assertTrue(out.contains("[" + p + "] actionbar: Schließe zuerst Nacht 4 ab! (Freigeschaltet bis Nacht 3)"), out);
        assertEquals(2, FnafGameManager.get().getCurrentNight());

        game.run("click " + p + " 22");
        // Starting closes the chest.
        assertNull(game.player(p).containerMenu);
        assertTrue(game.run("tick 40").contains("[" + p + "] [Henry]: " + HENRY_N2));
    }

    @Test
    void startButtonRechecksANightRaisedAfterTheMenuOpened() throws Exception {
        String p = Game.name("p");
        Game game = arena(p, 1);
        String o = other(game, 3);
        // The menu opens while night 1 is stored, then o stores night 3.
        game.run("run " + p + " /fnaf menu", "run " + o + " /fnaf night 3");
        String out = game.run("click " + p + " 22");
        assertTrue(out.contains("[" + p + "] sound: minecraft:entity.villager.no"), out);
        // The start button reads the stored night again at click time and refuses it; the chest
        // stays open and no round starts.
        assertTrue(out.contains("[" + p + "] actionbar: Nacht 3 ist noch nicht freigeschaltet!"), out);
        assertNotNull(game.player(p).containerMenu);
        assertFalse(running());
    }
}
