/*
 * Checks the smallest admin path end to end: an operator sets the lobby at a whole-block position,
 * and status prints those block coordinates.
 */
package com.ixvevan.minigame;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BuildTest {
    @Test
    void operatorSetsLobbyAndStatusShowsIt() throws Exception {
        Game game = Game.start();
        String admin = Game.name("op");
        game.run("join " + admin + " op", "tp " + admin + " 12 64 -7", "run " + admin + " /fnaf admin set_lobby");
        String status = game.run("run " + admin + " /fnaf admin status");
        assertTrue(status.contains("Lobby: ✓ 12, 64, -7"), status);
    }
}
