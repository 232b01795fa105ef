/*
 * Drives the admin branch of /fnaf on a console-hosted server. An operator types each command, and
 * each test reads back two things: the printed output and the world's FnafDataStorage fields.
 * Every test boots a fresh game with the operator at a chosen position. It sends actions through
 * the op helper, which rewrites short forms into console actions. The game manager is a single
 * shared instance, so an after-each hook stops any round before the next test begins.
 */
package com.ixvevan.minigame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 9-17 of jobs.md: /fnaf stop and the admin branch, typed by players on the console host. */
class AdminCommandsTest {
    /**
     * Every set command plus one add_freddle_spawn. Running this array once fills every setup
     * point from the operator's current position and leaves exactly one Freddle spawn.
     */
    private static final String[] SET_ALL = {"/admin set_lobby", "/admin set_bed", "/admin set_henry",
        "/admin set_chase_trigger", "/admin set_chase_spawn", "/admin set_house_door", "/admin set_house_safe",
        "/admin set_map_pos1", "/admin set_map_pos2", "/admin set_starter_block", "/admin add_freddle_spawn"};

    /**
     * Both fields stay null until boot runs; stopRound relies on that to skip tests that never
     * started a server.
     */
    private Game game;
    private String op;

    /** A fresh server with an operator standing at the given position. */
    private void boot(String at) throws Exception {
        // Each start gets its own random folder, so the setup data begins empty.
        game = Game.start();
        op = Game.name("op");
        // The trailing "op" joins the player with operator rights, which the admin branch needs
        // (see nonOpsAreRefusedTheAdminBranchAndStop). The position string may carry a fourth
        // number as yaw, e.g. "12.7 64 -7.2 -45.9".
        game.run("join " + op + " op", "tp " + op + " " + at);
    }

    /** "/x" is typed by the operator as "/fnaf x"; "tp", "give" and "drop" act on the operator; the rest runs as written. */
    private String op(String... lines) {
        String[] actions = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String l = lines[i];
            // The first slash is replaced by a space, so "/admin set_bed" becomes "run <op> /fnaf
            // admin set_bed". For tp, give and drop, the first space, or the end of a bare "drop",
            // becomes " <op> ": "tp 3 64 0" turns into "tp <op> 3 64 0" and "drop" into "drop
            // <op>" after trim. The \b keeps longer words such as "list" from matching.
            actions[i] = l.startsWith("/") ? "run " + op + " /fnaf" + l.replaceFirst("/", " ")
                : l.matches("(tp|give|drop)\\b.*") ? l.replaceFirst(" |$", " " + op + " ").trim() : l;
        }
        // All actions go in one run call, so the returned text covers the whole sequence since the
        // previous call.
        return game.run(actions);
    }

    private FnafDataStorage data() {
        // The clear test fetches this object once and reads every later command's changes through
        // it.
        return FnafDataStorage.get(game.player(op).m_284548_());
    }

    /** No round may outlive its test: the game manager is shared by the whole test JVM. */
    @AfterEach
    void stopRound() {
        // Sent whenever a test booted a game, whether or not a round started, so the shared
        // manager is idle for the next test.
        if (game != null) op("/stop");
    }

    @Test
    void stopEndsTheRoundAndSendsEveryoneToTheLobby() throws Exception {
        boot("0 64 0");
        String pl = Game.name("pl");
        // Lobby at the origin and bed 100 blocks away, so the position checked after stop can only
        // be the lobby's.
        op("/admin set_lobby", "tp 100 64 0", "/admin set_bed", "tp 0 64 0");
        game.run("join " + pl, "run " + pl + " /fnaf start");
        assertTrue(FnafGameManager.get().isRunning());

        String out = op("/stop", "list");
        // Stop is confirmed to the operator and both players end at the lobby block's centre (0 +
        // 0.5 on x and z) in adventure mode.
        assertTrue(out.contains("[" + op + "] [FNAF] Das Spiel wurde gestoppt!"), out);
        assertTrue(out.contains(pl + " at (0.50, 64.00, 0.50), adventure"), out);
        assertTrue(out.contains(op + " at (0.50, 64.00, 0.50), adventure"), out);
        assertFalse(FnafGameManager.get().isRunning());
    }

    @Test
    void setCommandsStoreTheAdminsPositionAndFreddleSpawnsAppendExactly() throws Exception {
        boot("12.7 64 -7.2 -45.9");
        // A chaser one block from the operator, for set_chase_spawn to remove.
        game.run("summon management_wanted:nightmarionne 13 64 -8");
        op(SET_ALL);
        String out = op("tp 3.25 70 4.5 90", "/admin add_freddle_spawn", "list");

        FnafDataStorage d = data();
        // Set commands store the floored block: 12.7 becomes 12 and -7.2 becomes -8 (flooring goes
        // toward negative infinity), while y stays 64.
        BlockPos at = new BlockPos(12, 64, -8);
        for (BlockPos p : new BlockPos[] {d.lobbyPos, d.bedPos, d.henryPos, d.chaseTriggerPos, d.chaseSpawnPos,
                d.houseDoorPos, d.houseSafePos, d.mapPos1, d.mapPos2}) {
            assertEquals(at, p);
        }
        // The starter block is the one below the operator's feet: 64 - 1 = 63.
        assertEquals(new BlockPos(12, 63, -8), d.starterBlockPos);
        // One spawn from SET_ALL and one from the explicit add after the teleport.
        assertEquals(2, d.freddleSpawns.size());
        FnafDataStorage.FreddleSpawnPoint first = d.freddleSpawns.get(0), second = d.freddleSpawns.get(1);
        // Freddle spawns keep the exact doubles, including yaw, so 64 prints as 64.0 and the
        // fraction 12.7 survives.
        assertEquals("12.7 64.0 -7.2 -45.9", first.x + " " + first.y + " " + first.z + " " + first.yaw);
        assertEquals("3.25 70.0 4.5 90.0", second.x + " " + second.y + " " + second.z + " " + second.yaw);
        // out covers only the teleport, the second add and list, so "Gesamt: 2" is the count
        // reported by that second add.
        assertTrue(out.contains("Gesamt: 2"), out);
        // set_chase_spawn removes the chasers standing there
        assertFalse(out.contains("nightmarionne"), out);
    }

    @Test
    void clearCommandsClearWhatTheyNameAndDespawnWhatGoesWithIt() throws Exception {
        boot("5 64 5");
        // d is read after every command below without being fetched again.
        FnafDataStorage d = data();
        // Summoned mobs carry no round tag: the sweeps remove them only near a setup point still
        // set, so the chase spawn, the only point here, is cleared after its chasers are removed.
        op("/admin set_chase_spawn", "summon zombie 7 64 7");
        // clears summons a nightmarionne at 6 64 6 first, so its removal can be checked.
        clears("clear_chase_spawn", () -> d.chaseSpawnPos, "nightmarionne");
        // After the chase spawn is cleared, every point is set again so the remaining clears have
        // something to clear.
        op(SET_ALL);
        // Sets starterPos and places the fnaf_starter entities that clear_starter must remove.
        op("/admin spawn_starter");

        // The supplier turns an empty list into null, so the same null checks in clears work for a
        // collection.
        clears("clear_freddle_spawns", () -> d.freddleSpawns.isEmpty() ? null : d.freddleSpawns, "nightmare_freddy_day");
        // clear_mobs names no field; only its nightmare_freddy_night sweep is checked.
        clears("clear_mobs", null, "nightmare_freddy_night");
        // The supplier yields null only when both starter fields are null, so clear_starter must
        // empty both.
        clears("clear_starter", () -> d.starterPos != null ? d.starterPos : d.starterBlockPos, "fnaf_starter");
        // These six clears check only their own field; the mob checks ran first, while these
        // points were still set.
        clears("clear_lobby", () -> d.lobbyPos, null);
        clears("clear_bed", () -> d.bedPos, null);
        clears("clear_henry", () -> d.henryPos, null);
        clears("clear_chase_trigger", () -> d.chaseTriggerPos, null);
        clears("clear_house_door", () -> d.houseDoorPos, null);
        clears("clear_house_safe", () -> d.houseSafePos, null);

        op(SET_ALL);
        // save_map succeeds because both corners lie on the same block, making a 1 x 1 x 1 map.
        // The speed 0.3 is set so the check below can show clear_all leaves it alone.
        op("/admin spawn_starter", "/admin save_map", "/admin chaser_speed 0.3");
        // Both mobs stand one block from the setup points at 5 64 5.
        game.run("summon management_wanted:nightmarionne 6 64 6", "summon management_wanted:nightmare_freddy_day 6 64 6");
        String out = op("/admin clear_all", "list");
        for (Object f : new Object[] {d.lobbyPos, d.bedPos, d.henryPos, d.chaseTriggerPos, d.chaseSpawnPos, d.houseDoorPos,
                d.houseSafePos, d.starterPos, d.starterBlockPos, d.mapPos1, d.mapPos2}) {
            // The loop covers eleven positions, including the starter entity position and both map
            // corners.
            assertNull(f, out);
        }
        assertTrue(d.freddleSpawns.isEmpty());
        assertFalse(d.hasSavedMap);
        assertEquals(0.3, d.chaserSpeed, "clear_all keeps the chaser speed");
        assertFalse(out.contains("fnaf_starter"), out);
        assertFalse(out.contains("nightm"), out);
        // A plain zombie two blocks from the setup points is still listed after clear_all.
        assertTrue(out.contains("minecraft:zombie at (7.00, 64.00, 7.00)"), out);
    }

    /** One clear command: what it names (if anything) is set before and null after; "gone" (summoned first if a mob) is no longer listed. */
    private void clears(String cmd, Supplier<Object> named, String gone) {
        if (named != null) assertNotNull(named.get(), cmd + ": set before");
        if (gone != null && gone.startsWith("nightm")) game.run("summon management_wanted:" + gone + " 6 64 6");
        String out = op("/admin " + cmd, "list");
        if (named != null) assertNull(named.get(), cmd);
        // The whole output is searched, so the name must not appear even in a command's own
        // message.
        if (gone != null) assertFalse(out.contains(gone), cmd + ": " + out);
    }

    @Test
    void statusShowsStarterBlockSpawnCountAndTheThreeArenaMapStates() throws Exception {
        boot("0 64 0");
        // A fresh world reports the starter, Freddle spawns and arena map as unset.
        String out = op("/admin status");
        assertTrue(out.contains("Starter: ✗ Nicht gesetzt") && out.contains("Freddle Spawns: ✗ Keine Spawnpunkte"), out);
        assertTrue(out.contains("Arena Map: ✗ Nicht eingerichtet"), out);

        out = op("/admin set_starter_block", "/admin add_freddle_spawn", "/admin set_map_pos1", "/admin status");
        assertTrue(out.contains("Starter: ✓ Gesetzt") && out.contains("Freddle Spawns: ✓ 1 Spawnpunkte"), out);
        // A single corner still counts as not set up.
        assertTrue(out.contains("Arena Map: ✗ Nicht eingerichtet"), "one corner is not set up: " + out);

        out = op("tp 3 66 3", "/admin set_map_pos2", "/admin status");
        // Both corners without a save give the middle of the three map states.
        assertTrue(out.contains("Arena Map: Ecken gesetzt, noch nicht gespeichert"), out);

        out = op("/admin save_map", "/admin status");
        // After save_map the map reports as saved and active.
        assertTrue(out.contains("Arena Map: ✓ Gespeichert & Aktiv (Auto-Reset)"), out);
    }

    @Test
    void chaserSpeedShowsSetsAndRefusesOutOfRange() throws Exception {
        boot("0 64 0");
        // Shows the default, tries one value above and one below the range, then the exact upper
        // bound, then shows again.
        String out = op("/admin chaser_speed", "/admin chaser_speed 1.5", "/admin chaser_speed 0.04",
            "/admin chaser_speed 1.0", "/admin chaser_speed");
        // The default speed prints with two decimals as 0.18.
        assertTrue(out.contains("Aktuelle Chaser-Geschwindigkeit: 0.18 "), out);
        // These are Brigadier's bound messages for a double argument, so the range is 0.05 to 1.0
        // inclusive. Refused values leave the stored speed unchanged.
        assertTrue(out.contains("Double must not be more than 1.0, found 1.5"), out);
        assertTrue(out.contains("Double must not be less than 0.05, found 0.04"), out);
        assertTrue(out.contains("Chaser-Geschwindigkeit auf 1.00 gesetzt!"), out);
        assertTrue(out.contains("Aktuelle Chaser-Geschwindigkeit: 1.00 "), out);
        assertEquals(1.0, data().chaserSpeed);
    }

    @Test
    void mapIsSavedToTheServerFolderAndPutBack() throws Exception {
        boot("0 60 0");
        // Saving with only one corner set is refused.
        assertTrue(op("/admin set_map_pos1", "/admin save_map").contains("Setze zuerst beide Map-Ecken"));

        op("tp 4 62 4", "/admin set_map_pos2", "setblock 2 61 2 minecraft:stone");
        // Size counts blocks inclusively per axis: 4 - 0 + 1 = 5 on x and z, and 62 - 60 + 1 = 3
        // on y.
        assertTrue(op("/admin save_map").contains("Arena-Map gespeichert (5 x 3 x 5 Blöcke)!"));
        File file = game.dir.resolve("fnaf_minigame").resolve("arena_map.nbt").toFile();
        assertTrue(file.isFile());

        // Both commands are checked the same way against the one saved file.
        for (String cmd : new String[] {"restore_map", "reset_map"}) {
            // Each pass changes the saved stone to dirt, fills saved air at 1 60 1 with glass, and
            // drops a book inside the arena.
            String out = op("setblock 2 61 2 minecraft:dirt", "setblock 1 60 1 minecraft:glass", "give minecraft:book", "drop",
                "/admin " + cmd, "block 2 61 2", "block 1 60 1", "list");
            assertTrue(out.contains("zurückgesetzt!"), out);
            // The block saved as stone is stone again, and the spot saved as air is air again.
            assertTrue(out.contains("2, 61, 2: minecraft:stone") && out.contains("1, 60, 1: minecraft:air"), cmd + ": " + out);
            assertFalse(out.contains("minecraft:item "), "dropped items in the arena are removed: " + out);
        }

        // After clear_map, restore_map has nothing to load and the status falls back to not set
        // up.
        String out = op("/admin clear_map", "/admin restore_map", "/admin status");
        assertFalse(file.exists());
        assertTrue(out.contains("Keine gespeicherte Map gefunden oder Ecken nicht gesetzt!"), out);
        assertTrue(out.contains("Arena Map: ✗ Nicht eingerichtet"), out);
    }

    @Test
    void saveMapRefusesAnArenaOverTheLimitInEachDimension() throws Exception {
        boot("0 0 0");
        op("/admin set_map_pos1");
        // Maximum size on x, y and z; each axis is tried at its limit and one block over.
        int[] limit = {160, 120, 160};
        for (int axis = 0; axis < 3; axis++) {
            for (int size = limit[axis]; size <= limit[axis] + 1; size++) {
                int[] corner = new int[3];
                // Only the tested axis moves; the others stay 0, giving them size 1. Example for y
                // at 121: corner (0, 120, 0), dims "1 x 121 x 1", refused.
                corner[axis] = size - 1;
                String dims = (corner[0] + 1) + " x " + (corner[1] + 1) + " x " + (corner[2] + 1);
                // pos1 stays at the origin while pos2 is set anew on each step.
                String out = op("tp " + corner[0] + " " + corner[1] + " " + corner[2], "/admin set_map_pos2", "/admin save_map");
                String expected = size == limit[axis] ? "Arena-Map gespeichert (" + dims + " Blöcke)!"
                    : "Die Arena-Map ist zu groß (" + dims + ")! Maximal 160 x 120 x 160 Blöcke.";
                assertTrue(out.contains(expected), out);
            }
        }
    }

    @Test
    void spawnStarterSpawnsDisplayAndInteractionAndReplacesOnlyNearbyStarters() throws Exception {
        boot("0 64 0");
        // First starter at the origin, a second 3 blocks away, and a third 30 blocks away.
        String list = op("/admin spawn_starter", "tp 3 64 0", "/admin spawn_starter", "tp 30 64 0", "/admin spawn_starter", "list");
        assertTrue(list.contains("Starter-Display gespawnt!"), list);
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one equals the number of
        // tagged entities. Four means two starters of one display and one interaction each.
        assertEquals(4, list.split("tags \\[fnaf_starter\\]", -1).length - 1, list);
        // The display floats 0.8 above the interaction and carries the name.
        assertTrue(list.contains("minecraft:item_display at (3.00, 64.80, 0.00), tags [fnaf_starter], named \"FNAF Minigame (Rechtsklick)\""), list);
        assertTrue(list.contains("minecraft:interaction at (3.00, 64.00, 0.00), tags [fnaf_starter]"), list);
        assertTrue(list.contains("minecraft:interaction at (30.00, 64.00, 0.00), tags [fnaf_starter]"), list);
        // The starter 3 blocks away replaced the origin one, while the one 30 blocks away left it
        // alone.
        assertFalse(list.contains("at (0.00, 64"), "the old starter nearby is removed: " + list);
        // starterPos records the last starter placed.
        assertEquals(new BlockPos(30, 64, 0), data().starterPos);
    }

    @Test
    void resetPlayerByNameFromTheStatsFilesOrOnline() throws Exception {
        boot("0 64 0");
        String off = Game.name("off"), on = Game.name("on"), nobody = Game.name("nobody");
        game.run("join " + off);
        FnafPlayerStats stats = FnafStatsManager.getStats(game.player(off));
        stats.totalWins = 3;
        stats.unlockedNight = 4;
        // Saving writes the file that the reset by name must later find.
        FnafStatsManager.saveStats(stats);
        // off leaves before the resets, so only the stats file can match that name.
        game.run("leave " + off, "join " + on);

        String out = op("/admin reset_player " + off, "/admin reset_player " + on, "/admin reset_player " + nobody);
        assertTrue(out.contains("[" + op + "] [FNAF] Fortschritt von " + off + " wurde zurückgesetzt!"), out);
        // The stats file is named by the player's UUID plus ".json".
        String saved = Files.readString(new File(FnafStatsManager.getStatsDirectory(), stats.uuid + ".json").toPath());
        // The reset writes back zero wins and night 1 unlocked.
        assertTrue(saved.contains("\"totalWins\": 0") && saved.contains("\"unlockedNight\": 1"), saved);
        // the online player's stats were never loaded, so only the online lookup finds them
        assertTrue(out.contains("[" + op + "] [FNAF] Fortschritt von " + on + " wurde zurückgesetzt!"), out);
        assertTrue(out.contains("[" + on + "] [FNAF] Dein FNAF-Fortschritt wurde von einem Admin zurückgesetzt!"), out);
        // A name with no file and no online player is reported as not found.
        assertTrue(out.contains("[" + op + "] [FNAF] Keine Statistiken für " + nobody + " gefunden!"), out);
    }

    @Test
    void nonOpsAreRefusedTheAdminBranchAndStop() throws Exception {
        boot("0 64 0");
        String pl = Game.name("pl");
        // The bed is set by the operator so the non-op can start a round.
        op("/admin set_bed");
        game.run("join " + pl, "run " + pl + " /fnaf start");
        // The non-op's start succeeds; only stop and the admin commands are under test.
        String out = game.run("run " + pl + " /fnaf stop", "run " + pl + " /fnaf admin clear_bed", "run " + pl + " /fnaf admin status");
        // Each of the three commands parses as an unknown argument for the non-op. Splitting with
        // limit -1 counts the occurrences.
        assertEquals(3, out.split("\\[" + pl + "\\] Unknown or incorrect argument", -1).length - 1, out);
        assertTrue(FnafGameManager.get().isRunning());
        // The refused clear_bed left the bed set.
        assertNotNull(data().bedPos);
    }
}
