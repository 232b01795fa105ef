/*
 * Plays FNAF minigame rounds end to end through the Game console: each test starts a fresh game,
 * lays out one arena with admin commands, then feeds Game.run text actions such as join, tp, run,
 * tick, give, hurt and list. It checks the returned text and the players' position, mode, health
 * and effects. Output addressed to a player begins with that player's name in brackets, so
 * assertions search for "[name] ..." to tell who saw what. Time is counted in ticks, twenty per
 * second, so the 2 s, 3 s and 3.5 s in test names appear as 40, 60 and 70 ticks.
 */
package com.ixvevan.minigame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/** The round from start to game over, and the world events around it, typed on the console. */
class RoundTest {
    /**
     * Expected positions as at() prints them: the admin sets the lobby at block 0 64 40 and it
     * reads 0.50 and 40.50, so lobby, bed and trigger are centred on x and z while y stays 64.00.
     */
    private static final String LOBBY = "(0.50, 64.00, 40.50)", BED = "(100.50, 64.00, 0.50)", TRIGGER = "(110.50, 64.00, 0.50)";
    /**
     * Both start with a space because they are matched right after a player's bracketed name, as
     * in s + "]" + MENU.
     */
    private static final String MENU = " menu: FNAF – Nachtauswahl", LEFT = " Ein Spieler hat das Spiel verlassen – zurück zur Lobby.";
    private Game game;
    private final String op = Game.name("op");

    /** Lobby 0 64 40, bed 100 64 0, chase trigger 110 64 0, chaser spawn 110 64 20, house door 140 64 0; the admin waits far off. */
    private void arena() throws Exception {
        game = Game.start();
        run("join " + op + " op");
        admin("0 64 40", "set_lobby");
        admin("100 64 0", "set_bed");
        admin("110 64 0", "set_chase_trigger");
        admin("110 64 20", "set_chase_spawn");
        admin("140 64 0", "set_house_door");
        run("tp " + op + " 500 64 500");
    }

    /**
     * Moves the admin onto pos first because the set_ and spawn_ admin commands take the admin's
     * current position.
     */
    private void admin(String pos, String command) {
        run("tp " + op + " " + pos, "run " + op + " /fnaf admin " + command);
    }

    /**
     * Sends every action in one call, so the returned string can hold output from several players
     * and ticks.
     */
    private String run(String... actions) {
        return game.run(actions);
    }

    private String join(String base) {
        String name = Game.name(base);
        run("join " + name);
        return name;
    }

    private String at(String name) {
        return game.player(name).m_20182_().toString();
    }

    private String mode(String name) {
        return game.player(name).getGameMode().getName();
    }

    /** The line of the output that starts with the prefix, or "" without one. */
    private static String line(String out, String prefix) {
        for (String l : out.split("\n")) if (l.startsWith(prefix)) return l;
        return "";
    }

    /**
     * Returns the number after '#' in the first '#<id> <type>' match; with an empty type, as for
     * the summoned zombie, any '#<id> ' matches. Asserting the find first makes a missing entity
     * fail with the whole output as the message.
     */
    private static int id(String out, String type) {
        Matcher m = Pattern.compile("#(\\d+) " + type).matcher(out);
        assertTrue(m.find(), out);
        return Integer.parseInt(m.group(1));
    }

    /**
     * Starts night 1, stands p on the trigger and ticks 120 times, the earliest tick at which the
     * trigger fires, so the returned output holds the start of the chase.
     */
    private String chase(String p) {
        return run("run " + p + " /fnaf start 1", "tp " + p + " 110 64 0", "tick 120");
    }

    /**
     * One tick at the door after chase() starts house defense when p is the only participant.
     */
    private String house(String p) {
        chase(p);
        return run("tp " + p + " 140 64 0", "tick");
    }

    @Test
    void startSendsLobbyPlayersBlindedToTheBedInAFrozenMorning() throws Exception {
        arena();
        String a = join("a"), b = join("b"), far = join("far");
        // far stays 300 blocks off and out of the round; the stone given to a just before start
        // must be gone from a's line afterwards.
        run("tp " + far + " 300 64 300", "give " + a + " minecraft:stone", "run " + a + " /fnaf start 1");
        String list = run("list");
        for (String n : new String[] {a, b}) {
            // Enrolled players land centred on the bed, in adventure, at full health, blinded and
            // slowed for 120 ticks, the same 120 ticks chase() waits.
            assertEquals(n + " at " + BED + ", adventure, health 20.0, blindness 2 (120 ticks), slowness 256 (120 ticks)", line(list, n), list);
        }
        assertEquals(far + " at (300.00, 64.00, 300.00), survival, health 20.0", line(list, far), list);
        assertTrue(list.contains("Day time 1000"), list);
        // Ten ticks later the time still reads 1000, so the morning is held, not merely set once.
        assertTrue(run("tick 10", "list").contains("Day time 1000"));
    }

    @Test
    void startEnrollsAtMostFourAndTheInitiatorAloneWhenNobodyIsNearTheLobby() throws Exception {
        arena();
        String[] n = {join("a"), join("b"), join("c"), join("d"), join("e")};
        run("run " + n[0] + " /fnaf start 1");
        // n[0] starts; it and the next three joined go to the bed, and the fifth stays in the
        // lobby.
        for (int i = 0; i < 4; i++) assertEquals(BED, at(n[i]));
        assertEquals(LOBBY, at(n[4]));
        run("run " + op + " /fnaf stop");
        for (String x : n) run("tp " + x + " 300 64 300");
        // With nobody near the lobby the initiator is still enrolled from where it stands, while
        // n[0] is left alone.
        run("tp " + n[4] + " 200 64 200", "run " + n[4] + " /fnaf start 1");
        assertEquals(BED, at(n[4]));
        assertEquals("(300.00, 64.00, 300.00)", at(n[0]));
    }

    @Test
    void henrySpeaksAt2And6SecondsAndTheTriggerWorksFrom6SecondsWithin3Blocks() throws Exception {
        arena();
        String p = join("p");
        run("run " + p + " /fnaf start 1");
        // Henry's first line comes on tick 40 after start, not 39.
        assertFalse(run("tick 39").contains("[Henry]"));
        assertTrue(run("tick").contains("[" + p + "] [Henry]: Du bist wach? Gut."));
        run("tp " + p + " 110 64 0");
        // 40 + 79 = 119 ticks since start: p stands on the trigger, yet nothing fires before tick
        // 120.
        String out = run("tick 79");
        assertFalse(out.contains("[Henry]") || out.contains("LAUF"), out);
        run("tp " + p + " 113.6 64 0.5"); // 3.14 from the trigger's centre; 113.3 is 2.84
        out = run("tick");
        assertTrue(out.contains("[" + p + "] [Henry]: Geh zur Tür"), out);
        assertFalse(out.contains("LAUF"), out);
        run("tp " + p + " 113.3 64 0.5");
        // Tick 121 at 2.84 blocks is inside the 3-block radius.
        assertTrue(run("tick").contains("[" + p + "] title: LAUF!"));
    }

    @Test
    void theChaseGathersPlayersAtTheTriggerAndTheChaserWaits3SecondsThenCatches() throws Exception {
        arena();
        // At 0.5 each chaser step is half a block, which the positions below count.
        run("run " + op + " /fnaf admin chaser_speed 0.5");
        String p = join("p"), q = join("q");
        String out = chase(p);
        // q never went near the trigger but still gets the title, and the list shows q moved onto
        // it with the flashlight in slot 0.
        assertTrue(out.contains("[" + q + "] title: LAUF!") && out.contains("[" + q + "] subtitle: Erreiche die Haustür!"), out);
        String list = run("list");
        assertEquals(q + " at " + TRIGGER + ", adventure, health 20.0, slot 0: 1 management_wanted:flashlight", line(list, q), list);
        assertTrue(list.contains("Day time 18000"), list);
        assertTrue(list.contains("management_wanted:nightmarionne at (110.50, 64.00, 20.50), tags [fnaf_chaser"), list);
        // 60 ticks are the 3 s the chaser waits at its spawn; meanwhile the actionbar gives
        // distance and direction to the door.
        out = run("tick 60");
        assertTrue(out.contains("[" + p + "] actionbar: Lauf zur Haustür! | 30 Blöcke | ← links"), out);
        assertTrue(run("list").contains("nightmarionne at (110.50, 64.00, 20.50)"));
        // Its first step, one tick later, moves it 0.5 along z toward p.
        assertTrue(run("tick", "list").contains("nightmarionne at (110.50, 64.00, 20.00)"));
        out = run("tick 35", "list"); // 36 steps of 0.5 leave 2.0 blocks, the 37th 1.5
        assertTrue(out.contains("nightmarionne at (110.50, 64.00, 2.50)") && !out.contains("GAME OVER"), out);
        assertTrue(run("tick").contains("[" + p + "] title: GAME OVER"));
    }

    @Test
    void aMistTrapSitsOnTheGroundOfItsOwnColumnAtNegativeCoordinates() throws Exception {
        arena();
        admin("-110 64 -10", "set_chase_trigger");
        admin("-140 64 -10", "set_house_door");
        // The first of night 3's two traps is at -117, -9.5: its column is z -10, not -9.
        run("tp " + op + " 500 64 500", "setblock -117 63 -10 minecraft:stone");
        String p = join("p");
        // Set straight on the stats so p may start night 3 without winning the earlier nights.
        FnafStatsManager.getStats(game.player(p)).unlockedNight = 3;
        run("run " + p + " /fnaf start 3", "tp " + p + " -109.5 64 -9.5", "tick 120");
        String list = run("tp " + p + " -117 64 -9.5", "tick", "list");
        // Standing on the trap at -117, -9.5 gives darkness 1 for 30 ticks.
        assertTrue(line(list, p).contains("darkness 1 (30 ticks)"), list);
    }

    @Test
    void houseDefenseStartsWhenEveryLivingPlayerHasBeenWithin3_5BlocksOfTheDoor() throws Exception {
        arena();
        String p = join("p"), q = join("q");
        chase(p);
        assertFalse(run("tp " + p + " 143.8 64 0.5", "tick").contains("Geschafft")); // 3.34 from the door's centre, 144.2 is 3.73
        // p, once within range, walks back to the trigger and still counts; q at 3.73 blocks does
        // not, so nothing starts.
        assertFalse(run("tp " + p + " 110 64 0", "tp " + q + " 144.2 64 0.5", "tick").contains("Geschafft"));
        String out = run("tp " + q + " 143.8 64 0.5", "tick");
        // Both players are told as soon as the last living one comes within 3.5 blocks, and the
        // chaser is removed.
        assertTrue(out.contains("[" + p + "] Geschafft! Ihr habt das Haus erreicht.") && out.contains("[" + q + "] 12 Uhr – Die Nacht beginnt!"), out);
        assertFalse(run("list").contains("nightmarionne"));
    }

    @Test
    void houseDefenseChimesTheHourAndSpawnsFreddlesUpToTheCountThatTheFlashlightBanishes() throws Exception {
        arena();
        admin("160 64 0", "add_freddle_spawn");
        admin("160 64 30", "add_freddle_spawn");
        String p = join("p");
        house(p);
        assertTrue(run("tick 20").contains("[" + p + "] actionbar: 12:00 AM | Nacht 1"));
        // 20 + 1179 = 1199 ticks into house defense: no chime and no freddle yet; the hour falls
        // on tick 1200.
        String out = run("tick 1179", "list");
        assertFalse(out.contains("Uhr morgens") || out.contains("freddy"), out);
        out = run("tick");
        assertTrue(out.contains("[" + p + "] actionbar: Es ist 1 Uhr morgens!") && out.contains("[" + p + "] actionbar: 1:00 AM | Nacht 1"), out);
        assertFalse(run("tick 38", "list").contains("freddy"));
        // The first freddle spawns 39 ticks after the chime at one of the two spawn points, so the
        // pattern allows z 0 or 30 and keeps the whole match for the later checks.
        out = run("tick", "list");
        Matcher m = Pattern.compile("nightmare_freddy_day at \\(160.00, 64.00, (0|30).00\\), tags \\[fnaf_freddle").matcher(out);
        assertTrue(m.find(), out);
        String z = m.group(1), freddle = m.group();
        out = run("tick 100", "list");
        // After 100 more ticks there is still exactly one.
        assertEquals(1, out.split("nightmare_freddy_day").length - 1, out);
        assertTrue(run("give " + p + " minecraft:stone", "tp " + p + " 155 64 " + z, "tick", "list").contains(freddle));
        // The flashlight reaches 5.5 blocks: 5.6 is too far, 5.4 near enough.
        assertTrue(run("give " + p + " management_wanted:flashlight", "tp " + p + " 154.4 64 " + z, "tick", "list").contains(freddle));
        assertFalse(run("tp " + p + " 154.6 64 " + z, "tick", "list").contains("freddy"));
    }

    @Test
    void aNightmareFreddyInTheWorldHuntsAndHurtsThePlayersToGameOver() throws Exception {
        arena();
        String p = join("p");
        house(p);
        // A freddy summoned by a plain command is still tagged fnaf_freddy and hunts p.
        run("summon management_wanted:nightmare_freddy_night 150 64 0");
        String out = run("tick 10", "list");
        Matcher m = Pattern.compile("nightmare_freddy_night at \\((\\d+\\.\\d+), .*tags \\[fnaf_freddy").matcher(out);
        // After 10 ticks it has moved from x 150 to below 148, toward p at the door.
        assertTrue(m.find() && Double.parseDouble(m.group(1)) < 148 && !out.contains("GAME OVER"), out);
        out = run("tick 30");
        assertTrue(out.contains("[" + p + "] title: GAME OVER") && !out.contains(" died"), out);
        assertEquals("spectator", mode(p));
    }

    @Test
    void gameOverRecordsEachDeathAndReturnsEveryoneToTheLobbyAfter3_5Seconds() throws Exception {
        arena();
        run("run " + op + " /fnaf admin chaser_speed 1.0");
        String p = join("p"), q = join("q");
        chase(p);
        run("hurt " + q + " 5");
        String out = "";
        // Ticks one at a time so out holds only the game-over tick's output; 100 ticks cap the
        // wait if it never comes.
        for (int i = 0; i < 100 && !out.contains("GAME OVER"); i++) out = run("tick");
        for (String n : new String[] {p, q}) {
            ServerPlayer player = game.player(n);
            assertTrue(out.contains("[" + n + "] GAME OVER – Nacht 1 nicht überlebt!") && out.contains("[" + n + "] title: GAME OVER"), out);
            // q was never caught, yet every participant is charged a death and shown the stats
            // line.
            assertTrue(out.contains("[" + n + "] Freigeschaltet: Nacht 1 | Siege: 0 | Tode: 1"), out);
            assertEquals(1, FnafStatsManager.getStats(player).totalDeaths);
            // The stats are also written to <uuid>.json in the stats directory.
            File saved = new File(FnafStatsManager.getStatsDirectory(), player.m_20148_() + ".json");
            assertTrue(Files.readString(saved.toPath()).contains("\"totalDeaths\": 1"));
            assertEquals("spectator", mode(n));
        }
        String list = run("tick 69", "list");
        // 69 ticks after game over q is still a spectator where it stood, health still 15.
        assertTrue(line(list, q).startsWith(q + " at " + TRIGGER + ", spectator, health 15.0"), list);
        // On tick 70 both return to the lobby in adventure with full health.
        list = run("tick", "list");
        for (String n : new String[] {p, q}) assertEquals(n + " at " + LOBBY + ", adventure, health 20.0", line(list, n), list);
    }

    @Test
    void aDeathDuringARoundIsCancelledIntoSpectatorAndGameOverButNotInTheLobbyState() throws Exception {
        arena();
        String p = join("p");
        run("run " + p + " /fnaf start 1", "tick");
        // 30 damage would kill, but inside a round it becomes GAME OVER with no death message and
        // health left at 20.
        String out = run("hurt " + p + " 30");
        assertTrue(out.contains("[" + p + "] title: GAME OVER") && !out.contains(" died"), out);
        assertEquals(20.0f, game.player(p).getHealth());
        assertEquals("spectator", mode(p));
        // After the 70-tick return p is moved away from the lobby, where damage is refused, so the
        // next hurt is an ordinary death.
        run("tick 70", "tp " + p + " 300 64 300");
        assertTrue(run("hurt " + p + " 30").contains("[" + p + "] " + p + " died"));
        assertEquals("adventure", mode(p));
    }

    @Test
    void theLobbyEmptiesInventoriesRefusesPickupsTossesAndDamageAndGivesEffects() throws Exception {
        arena();
        String m = join("m"), e = join("e"), c = join("c"), o = join("o");
        // e and c stand 33.5 blocks from the lobby centre, o 35.5; c is creative.
        run("tp " + e + " 34 64 40", "tp " + c + " 34 64 40", "mode " + c + " creative", "tp " + o + " 36 64 40");
        String list = run("give " + e + " minecraft:stone", "give " + c + " minecraft:stone", "give " + o + " minecraft:stone", "tick", "list");
        assertEquals(m + " at " + LOBBY + ", adventure, health 20.0, saturation 256 (40 ticks), resistance 256 (40 ticks), weakness 256 (40 ticks)", line(list, m), list);
        assertEquals(e + " at (34.00, 64.00, 40.00), survival, health 20.0", line(list, e), list);
        // Inside the lobby only creative c keeps its stone; o, outside it, keeps its stone too.
        assertTrue(line(list, c).endsWith("creative, health 20.0, slot 0: 1 minecraft:stone"), list);
        assertTrue(line(list, o).endsWith("survival, health 20.0, slot 0: 1 minecraft:stone"), list);
        int item = id(run("drop " + o, "list"), "minecraft:item");
        // e tries to pick up o's item, toss a new stone and take damage; o takes damage outside
        // the lobby.
        list = run("pickup " + e + " " + item, "give " + e + " minecraft:stone", "drop " + e, "hurt " + e + " 5", "hurt " + o + " 5", "list");
        assertEquals(e + " at (34.00, 64.00, 40.00), survival, health 20.0", line(list, e), list);
        // o's dropped item stays on the ground and e's toss never lands.
        assertTrue(list.contains("#" + item + " minecraft:item") && !list.contains("(34.00, 65.30, 40.00)"), list);
        assertEquals(o + " at (36.00, 64.00, 40.00), survival, health 15.0", line(list, o), list);
    }

    @Test
    void buildingIsRefusedInTheLobbyAndWhileARoundRunsExceptInCreative() throws Exception {
        arena();
        String l = join("l"), p = join("p"), b = join("b"), k = join("k");
        run("tp " + b + " 60 64 0", "tp " + k + " 60 64 10", "mode " + k + " creative");
        for (String pos : new String[] {"0 63 40", "60 63 0", "61 63 0", "60 63 10"}) run("setblock " + pos + " minecraft:stone");
        // Outside a round, l in the lobby can neither break nor place, while b at 60 64 0 can do
        // both.
        String out = run("break " + l + " 0 63 40", "place " + l + " 1 64 40 minecraft:stone", "break " + b + " 60 63 0", "place " + b + " 62 64 0 minecraft:stone",
                "block 0 63 40", "block 1 64 40", "block 60 63 0", "block 62 64 0");
        assertTrue(out.contains("0, 63, 40: minecraft:stone") && out.contains("1, 64, 40: minecraft:air"), out);
        assertTrue(out.contains("60, 63, 0: minecraft:air") && out.contains("62, 64, 0: minecraft:stone"), out);
        // During the round b is refused both, while creative k may still break.
        out = run("tp " + l + " 300 64 300", "run " + p + " /fnaf start 1", "break " + b + " 61 63 0", "place " + b + " 63 64 0 minecraft:stone",
                "break " + k + " 60 63 10", "block 61 63 0", "block 63 64 0", "block 60 63 10");
        assertTrue(out.contains("61, 63, 0: minecraft:stone") && out.contains("63, 64, 0: minecraft:air") && out.contains("60, 63, 10: minecraft:air"), out);
    }

    @Test
    void theStarterPointBlockAndEntitiesOpenTheChestMenu() throws Exception {
        arena();
        admin("20 64 20", "spawn_starter");
        admin("30 65 30", "set_starter_block");
        String s = join("s");
        assertTrue(run("use " + s + " 22 64 21").contains(s + "]" + MENU));
        assertFalse(run("use " + s + " 22 64 22").contains(MENU));
        // The admin stood at y 65 for set_starter_block, and the block at y 64 below responds.
        assertTrue(run("use " + s + " 30 64 30").contains(MENU));
        String list = run("list");
        assertTrue(run("interact " + s + " " + id(list, "minecraft:interaction")).contains(MENU));
        assertTrue(run("attack " + s + " " + id(list, "minecraft:item_display")).contains(MENU));
        int zombie = id(run("summon minecraft:zombie 60 64 60"), "");
        // Names the summoned zombie FNAF Bot by finding it among the level's entities by id.
        for (Entity en : game.host.server().m_129783_().m_8583_()) if (en.getId() == zombie) en.m_6593_(Component.m_237113_("FNAF Bot"));
        String out = run("attack " + s + " " + zombie, "list");
        // The named zombie opens the menu on attack and keeps full health.
        assertTrue(out.contains(MENU) && out.contains("named \"FNAF Bot\", health 20.0"), out);
    }

    @Test
    void openDoorsCannotBeShutDuringTheChaseAndHouseDefense() throws Exception {
        arena();
        String p = join("p");
        run("setblock 120 64 5 minecraft:oak_door open", "setblock 121 64 5 minecraft:oak_door", "run " + p + " /fnaf start 1");
        // Before the chase an open door still shuts.
        assertTrue(run("use " + p + " 120 64 5", "block 120 64 5").contains("oak_door[open=false]"));
        run("setblock 120 64 5 minecraft:oak_door open", "tp " + p + " 110 64 0", "tick 120");
        // 121 starts closed and may be opened; only shutting is refused, so neither door reads
        // open=false.
        String out = run("use " + p + " 120 64 5", "use " + p + " 121 64 5", "block 120 64 5", "block 121 64 5");
        assertTrue(out.contains("[" + p + "] actionbar: Türen lassen sich während der Nacht nicht schließen!"), out);
        assertFalse(out.contains("open=false"), out);
        out = run("tp " + p + " 140 64 0", "tick", "use " + p + " 120 64 5", "block 120 64 5");
        // One tick at the house door starts defense, and shutting is still refused.
        assertTrue(out.contains("12 Uhr") && out.contains("Türen lassen sich") && out.contains("oak_door[open=true]"), out);
    }

    @Test
    void aJoiningPlayerIsSentToTheLobbyAndAJoinDuringARoundResetsIt() throws Exception {
        arena();
        String p = join("p");
        assertEquals(LOBBY, at(p));
        run("run " + p + " /fnaf start 1");
        // A join during the round sends the newcomer and the participant back to the lobby.
        String late = join("late");
        assertEquals(LOBBY, at(late));
        assertEquals(LOBBY, at(p));
        // Henry stays silent at tick 40, so the round was reset, not just moved.
        assertFalse(run("tick 40").contains("[Henry]"));
    }

    @Test
    void leavingResetsTheRoundForAParticipantOrTheHostButNotForABystander() throws Exception {
        arena();
        String p = join("p"), q = join("q"), y = join("y");
        run("tp " + y + " 300 64 300", "run " + p + " /fnaf start 1");
        // y is far off and not enrolled, so y's leaving changes nothing.
        assertFalse(run("leave " + y).contains(LEFT));
        assertEquals(BED, at(p));
        // op waits far off, not at the bed, yet its leaving resets the round and q is told.
        assertTrue(run("leave " + op).contains("[" + q + "]" + LEFT));
        assertEquals(LOBBY, at(p));
        run("run " + p + " /fnaf start 1");
        assertTrue(run("leave " + q).contains("[" + p + "]" + LEFT));
        assertEquals(LOBBY, at(p));
    }

    @Test
    void stoppingAndStartingAServerResetTheRound() throws Exception {
        arena();
        String p = join("p");
        run("run " + p + " /fnaf start 1");
        ServerPlayer old = game.player(p);
        // restart() returns a new game; old still refers to the player from the stopped one.
        game = game.restart();
        // Stopping the server moved that participant to the lobby and cleared its effects.
        assertEquals(LOBBY, old.m_20182_().toString());
        assertTrue(old.getActiveEffects().isEmpty());
        String r = join("r");
        run("run " + r + " /fnaf start 1");
        assertEquals(BED, at(r));
        // Another start, its result unused, also resets the round held by game: Henry stays silent
        // at tick 40.
        Game.start();
        assertFalse(run("tick 40").contains("[Henry]"));
    }
}
