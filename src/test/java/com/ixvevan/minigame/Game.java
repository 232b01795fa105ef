package com.ixvevan.minigame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

/** The mod loaded by the console host in a fresh game folder; actions typed as a person would. */
final class Game {
    final Path dir;
    final Main host;
    private final ByteArrayOutputStream buffer;

    private Game(Path dir) throws Exception {
        this.dir = dir;
        this.buffer = new ByteArrayOutputStream();
        this.host = Main.start(dir, FnafMinigameMod.class.getName(), new PrintStream(buffer, true, StandardCharsets.UTF_8));
    }

    static Game start() throws Exception {
        return new Game(Paths.get("target", "test-game", UUID.randomUUID().toString()));
    }

    /** Stops the server and starts it again on the same folder. */
    Game restart() throws Exception {
        host.stop();
        return new Game(dir);
    }

    /** Runs the actions and returns what was printed since the last call. */
    String run(String... actions) {
        for (String a : actions) host.handle(a);
        String out = buffer.toString(StandardCharsets.UTF_8);
        buffer.reset();
        return out;
    }

    ServerPlayer player(String name) {
        return host.player(name);
    }

    /** A name no other test uses, so stats kept for the process stay apart. */
    static String name(String base) {
        return base + UUID.randomUUID().toString().substring(0, 6);
    }
}
