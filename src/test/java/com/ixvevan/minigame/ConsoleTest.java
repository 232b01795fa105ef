/*
 * Plays the README's night 1 example through to victory, then lets night 2 end in a catch. It then
 * restarts the server on the same folder to show that setup points and stats survive on disk. A
 * second test checks that the mod registers its minigame and that a rejoining player is moved to
 * the lobby.
 */
package com.ixvevan.minigame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class ConsoleTest {
    /** The README's example session, with its player renamed. */
    private static List<String> readmeExample(String name) throws Exception {
        String readme = Files.readString(Paths.get("README.md"));
        // The block runs from the heading to the end of the file, and substring throws if the
        // heading is missing.
        String block = readme.substring(readme.indexOf("### Example: night 1"));
        // Only lines indented by four spaces are kept, each trimmed and with "alex" replaced by
        // the unique name.
        return block.lines().filter(l -> l.startsWith("    ")).map(l -> l.trim().replace("alex", name)).toList();
    }

    @Test
    void readmeNightToVictoryThenGameOverAndRestartKeepsSetupAndStats() throws Exception {
        Game game = Game.start();
        String name = Game.name("alex");

        String night1 = game.run(readmeExample(name).toArray(new String[0]));
        assertTrue(night1.contains("[Henry]"), night1);
        assertTrue(night1.contains("title: LAUF!"), night1);
        assertTrue(night1.contains("Geschafft! Ihr habt das Haus erreicht."), night1);
        assertTrue(night1.contains("Nacht 1 überlebt!"), night1);
        assertTrue(night1.contains("Freigeschaltet: Nacht 2 | Siege: 1 | Tode: 0"), night1);
        // A survived night advances the world's stored night from 1 to 2.
        assertEquals(2, FnafDataStorage.get(game.player(name).m_284548_()).currentNight);

        // Night 2: standing still at the trigger, the chaser closes in after its 3 s pause.
        String caught = game.run("run " + name + " /fnaf start", "tick 120", "tp " + name + " 110 64 0", "tick 59");
        assertTrue(caught.contains("title: LAUF!"), caught);
        assertTrue(!caught.contains("GAME OVER"), caught);
        caught = game.run("tick 150");
        assertTrue(caught.contains("GAME OVER – Nacht 2 nicht überlebt!"), caught);
        // The death is counted while the unlock stays at night 2.
        assertTrue(caught.contains("Freigeschaltet: Nacht 2 | Siege: 1 | Tode: 1"), caught);

        // The new server reads the same folder, so setup and stats come only from disk.
        game = game.restart();
        String status = game.run("join " + name + " op", "run " + name + " /fnaf admin status");
        assertTrue(status.contains("Haustür (Ziel): ✓ 140, 64, 0"), status);
        assertTrue(status.contains("Chaser Spawn: ✓ 110, 64, 20"), status);
        Path file = FnafStatsManager.getStatsDirectory().toPath().resolve(game.player(name).m_20148_() + ".json");
        try (Reader in = Files.newBufferedReader(file)) {
            JsonObject saved = new Gson().fromJson(in, JsonObject.class);
            assertEquals(2, saved.get("unlockedNight").getAsInt());
            assertEquals(1, saved.get("totalDeaths").getAsInt());
        }
    }

    @Test
    void modLoadsAndRegistersItsParts() throws Exception {
        Game game = Game.start();
        assertTrue(MinigameRegistry.getMinigames().contains(FnafGameManager.get()));
        String name = Game.name("load");
        // Commands registered when the server registered them; FnafEvents on the Forge bus sends a joining player to the lobby.
        String out = game.run("join " + name + " op", "tp " + name + " 5 70 5", "run " + name + " /fnaf admin set_lobby",
                "tp " + name + " 200 64 200", "leave " + name, "join " + name, "list");
        // The rejoined player lands at the lobby block's centre.
        assertTrue(out.contains(name + " at (5.50, 70.00, 5.50)"), out);
        // Every entity in the level must be the player, so joining spawned nothing else.
        for (Entity e : game.player(name).m_284548_().m_8583_()) assertTrue(e == game.player(name), "only the player is in the world");
    }
}
