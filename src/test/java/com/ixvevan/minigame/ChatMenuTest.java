/*
 * Checks the clickable chat menu that a bare /fnaf sends. The player has night 2 unlocked while
 * the world stores night 3. The player gets buttons for nights 1 and 2, a night 3 entry without a
 * click action, and a start button for night 2. The shown messages are flattened into a map from
 * each translation key and its arguments to the command its click runs.
 */
package com.ixvevan.minigame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ChatMenuTest {
    @Test
    void fnafAloneShowsTheChatMenu() throws Exception {
        Game game = Game.start();
        String name = Game.name("chat");
        game.run("join " + name);
        ServerPlayer player = game.player(name);
        // The stored night is above the unlock, yet the start button targets night 2.
        FnafStatsManager.getStats(player).unlockedNight = 2;
        FnafDataStorage.get(player.m_284548_()).currentNight = 3;

        game.run("run " + name + " /fnaf");

        Map<String, String> clicks = new LinkedHashMap<>();
        // Every message shown to the player is walked, not just the last one.
        for (ServerPlayer.Shown s : player.shown) collect(s.text(), clicks);
        assertEquals("/fnaf night 1", clicks.get("fnaf.menu.chat_night_btn 1"));
        assertEquals("/fnaf night 2", clicks.get("fnaf.menu.chat_night_btn 2"));
        assertEquals("none", clicks.get("fnaf.menu.chat_night_locked 3"));
        assertEquals("/fnaf start 2", clicks.get("fnaf.menu.start_btn"));
    }

    /** Each translated part, with its arguments, mapped to the command it runs when clicked. */
    private static void collect(Component c, Map<String, String> clicks) {
        // The cast requires every part to be a MutableComponent; any other Component type throws
        // ClassCastException.
        MutableComponent m = (MutableComponent) c;
        if (m.getKey() != null) {
            StringBuilder key = new StringBuilder(m.getKey());
            for (Object arg : m.getArgs()) key.append(' ').append(arg);
            ClickEvent click = m.getStyle().getClickEvent();
            // Keys look like "fnaf.menu.chat_night_btn 1". A part without a click maps to "none",
            // and a repeated key keeps the later value.
            clicks.put(key.toString(), click != null ? click.getValue() : "none");
        }
        // Siblings are walked depth-first, so nested buttons are reached too.
        for (Component sibling : c.getSiblings()) collect(sibling, clicks);
    }
}
