/*
 * Registers the whole "/fnaf" command tree and the two chat helpers it uses. Player branches check
 * a requested night against that player's unlocked night before handing off to FnafGameManager,
 * and they read or write the shared night in FnafDataStorage. Admin branches store the caller's
 * position into FnafDataStorage fields, calling m_77762_ after every write, or clear those fields
 * and remove tagged entities. sendStatsMessage prints one FnafPlayerStats record. openChatMenu
 * builds clickable chat buttons that run "/fnaf night <n>" and "/fnaf start <n>", so its output
 * feeds back into this same tree.
 */
package com.ixvevan.minigame;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only static members; register must be given the dispatcher before any "/fnaf" input can be
 * parsed, and the two helpers read state through the static FnafDataStorage, FnafStatsManager and
 * FnafGameManager accessors.
 */
public class FnafCommands {

    /**
     * Builds a single literal root "fnaf" and hangs every subcommand off it with then(); each
     * executes lambda returns 1 when it acted and 0 when it refused, which Brigadier reports as
     * the command result.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("fnaf")
            // Ohne Unterbefehl: Chat-Menü öffnen
            .executes(ctx -> {
                // Running "/fnaf" with no subcommand shows the same chat menu as openChatMenu,
                // using the source's player and level.
                openChatMenu(ctx.getSource().m_81375_(), ctx.getSource().m_81372_());
                return 1;
            })
            // Spieler-Befehle
            .then(Commands.m_82127_("start")
                .executes(ctx -> {
                    // This branch has no night argument, so it starts whichever night is stored
                    // world-wide in FnafDataStorage rather than a per-player choice.
                    ServerPlayer player = ctx.getSource().m_81375_();
                    ServerLevel level = ctx.getSource().m_81372_();
                    FnafDataStorage data = FnafDataStorage.get(level);
                    FnafPlayerStats stats = FnafStatsManager.getStats(player);

                    // The stored night is shared by everyone, but the unlock check is per player:
                    // if another player set currentNight to 4 and this player has unlocked only 2,
                    // the command fails with night_locked and no game starts.
                    if (data.currentNight > stats.unlockedNight) {
                        ctx.getSource().m_81352_(Component.m_237110_("fnaf.msg.night_locked", data.currentNight));
                        return 0;
                    }
                    // The return value mirrors startGame, so a refusal inside the game manager
                    // also yields 0 here.
                    boolean started = FnafGameManager.get().startGame(level, player, data.currentNight);
                    return started ? 1 : 0;
                })
                .then(Commands.m_82129_("night", IntegerArgumentType.integer(1, 6))
                    .executes(ctx -> {
                        // Brigadier rejects values outside 1..6 before this lambda runs, so night
                        // is always in that range here.
                        int night = IntegerArgumentType.getInteger(ctx, "night");
                        ServerPlayer player = ctx.getSource().m_81375_();
                        ServerLevel level = ctx.getSource().m_81372_();
                        FnafPlayerStats stats = FnafStatsManager.getStats(player);

                        // The message receives night - 1 as the night to finish first plus the
                        // unlocked night: requesting 4 with unlockedNight 2 passes 3 and 2.
                        if (night > stats.unlockedNight) {
                            // Unlike the plain "start" branch, this path never writes
                            // data.currentNight, so starting an explicit night leaves the stored
                            // selection unchanged.
                            ctx.getSource().m_81352_(Component.m_237110_("fnaf.msg.finish_night_first", night - 1, stats.unlockedNight));
                            return 0;
                        }
                        boolean started = FnafGameManager.get().startGame(level, player, night);
                        return started ? 1 : 0;
                    })
                )
            )

            // Spiel beenden (Admin Befehl!)
            .then(Commands.m_82127_("stop")
                .requires(source -> source.m_6761_(2))
                .executes(ctx -> {
                    // Gated by the requires check above, so without it the "stop" node cannot be
                    // used; stopGame acts on the level of the command source.
                    ServerLevel level = ctx.getSource().m_81372_();
                    FnafGameManager.get().stopGame(level);
                    ctx.getSource().m_288197_(() -> Component.m_237115_("fnaf.admin.stop_success").m_130940_(ChatFormatting.GREEN), true);
                    return 1;
                })
            )

            // Nacht wählen
            .then(Commands.m_82127_("night")
                .then(Commands.m_82129_("number", IntegerArgumentType.integer(1, 6))
                    .executes(ctx -> {
                        // Same 1..6 bound as "start <night>", enforced by the argument type.
                        int n = IntegerArgumentType.getInteger(ctx, "number");
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafPlayerStats stats = FnafStatsManager.getStats(player);

                        // Locked nights are refused here too, so the shared selection can only be
                        // set to a night the caller has unlocked.
                        if (n > stats.unlockedNight) {
                            ctx.getSource().m_81352_(Component.m_237110_("fnaf.msg.finish_night_first", n - 1, stats.unlockedNight));
                            return 0;
                        }

                        ServerLevel level = ctx.getSource().m_81372_();
                        FnafDataStorage data = FnafDataStorage.get(level);
                        // The new night is written to the saved world data and then pushed to the
                        // game manager, so a later plain "/fnaf start" and the running manager see
                        // the same value; skipping either step would let them disagree.
                        data.currentNight = n;
                        data.m_77762_();
                        FnafGameManager.get().setCurrentNight(n);
                        
                        // Passing false keeps this confirmation limited to the caller.
                        ctx.getSource().m_288197_(() -> Component.m_237110_("fnaf.cmd.night_selected", n), false);
                        return 1;
                    })
                )
            )

            // Statistiken ansehen
            .then(Commands.m_82127_("stats")
                .executes(ctx -> {
                    // Without an argument the caller's own stats are loaded through
                    // FnafStatsManager.getStats and printed by sendStatsMessage.
                    ServerPlayer player = ctx.getSource().m_81375_();
                    sendStatsMessage(ctx.getSource(), FnafStatsManager.getStats(player));
                    return 1;
                })
                .then(Commands.m_82129_("player", StringArgumentType.word())
                    .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(ctx.getSource().m_5982_(), builder))
                    .executes(ctx -> {
                        // The typed name is used as given, with no case normalisation, for both
                        // lookups below.
                        String name = StringArgumentType.getString(ctx, "player");
                        
                        // Zuerst über den Namen suchen
                        FnafPlayerStats stats = FnafStatsManager.getStatsByName(name);
                        // The name lookup returned nothing, so the online player list is tried;
                        // getStats on an online player can yield a record even when getStatsByName
                        // had none.
                        if (stats == null) {
                            // Fallback für Online-Spieler
                            ServerPlayer onlineTarget = ctx.getSource().m_81377_().m_6846_().m_11255_(name);
                            if (onlineTarget != null) {
                                stats = FnafStatsManager.getStats(onlineTarget);
                            }
                        }
                        
                        // Both lookups failed only when the name matches no stored record and no
                        // online player; then stats_not_found is sent and 0 returned.
                        if (stats != null) {
                            sendStatsMessage(ctx.getSource(), stats);
                            return 1;
                        } else {
                            ctx.getSource().m_81352_(Component.m_237110_("fnaf.cmd.stats_not_found", name));
                            return 0;
                        }
                    })
                )
            )

            .then(Commands.m_82127_("menu")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    // Opens the chest-style menu in FnafChestMenu instead of the chat menu used by
                    // the bare "/fnaf".
                    FnafChestMenu.open(player);
                    return 1;
                })
            )

            // Admin: Setup Befehle
            .then(Commands.m_82127_("admin")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("set_lobby")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        // Stores the caller's block position, not the exact double coordinates, so
                        // the lobby snaps to a whole block.
                        data.lobbyPos = player.m_20183_();
                        // Every setter and clearer below follows the write with m_77762_ on the
                        // storage, keeping the same field-then-m_77762_ order.
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237115_("fnaf.admin.lobby_set").m_130940_(ChatFormatting.GREEN), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("set_bed")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        data.bedPos = player.m_20183_();
                        data.m_77762_();
                        // The feedback is a literal string with legacy section-sign colour codes
                        // and the coordinates from m_123344_, unlike the translated keys used for
                        // lobby and chase trigger.
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§a[FNAF] Bett-Position gesetzt: " + player.m_20183_().m_123344_()), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("set_henry")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        data.henryPos = player.m_20183_();
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§a[FNAF] Henry-Position gesetzt: " + player.m_20183_().m_123344_()), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("set_chase_trigger")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        // Stores the chase trigger point from the caller's block position;
                        // clear_chase_trigger sets it back to null.
                        data.chaseTriggerPos = player.m_20183_();
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237115_("fnaf.admin.chase_start_set").m_130940_(ChatFormatting.GREEN), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("set_chase_spawn")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        ServerLevel level = ctx.getSource().m_81372_();
                        FnafDataStorage data = FnafDataStorage.get(level);
                        
                        // Alte Chaser entfernen, wenn der Ort neu gesetzt wird
                        FnafGameManager.get().despawnChasers(level);
                        
                        // Only the position changes here; no new chaser is spawned by this
                        // command.
                        data.chaseSpawnPos = player.m_20183_();
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§a[FNAF] Chaser-Spawnpunkt gesetzt (alte Chaser entfernt): " + player.m_20183_().m_123344_()), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("set_house_door")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        data.houseDoorPos = player.m_20183_();
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237115_("fnaf.admin.chase_end_set").m_130940_(ChatFormatting.GREEN), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("set_house_safe")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        data.houseSafePos = player.m_20183_();
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§a[FNAF] Sichere Haus-Position gesetzt: " + player.m_20183_().m_123344_()), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("add_freddle_spawn")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        // Unlike the other setters this keeps exact double coordinates plus the
                        // m_146908_ value shown as the facing, and appends to a list with no
                        // duplicate check, so running it twice in one spot adds two equal points.
                        data.freddleSpawns.add(new FnafDataStorage.FreddleSpawnPoint(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_()));
                        data.m_77762_();
                        // The count is read after the add, so the first spawn point reports
                        // "Gesamt: 1".
                        int count = data.freddleSpawns.size();
                        // The int cast truncates toward zero for display only: a facing of 135.7
                        // shows as 135 and -45.9 as -45, while the stored spawn keeps the full
                        // value.
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§a[FNAF] Freddle-Spawnpunkt hinzugefügt (Blickrichtung: §e" + (int)player.m_146908_() + "° §a| Gesamt: §e" + count + "§a)"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("set_map_pos1")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        // Corner 1 and corner 2 are independent; both must be non-null before
                        // status reports them as set, and save_map is the step that uses them.
                        data.mapPos1 = player.m_20183_();
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§a[FNAF] Map Ecke 1 gesetzt: " + player.m_20183_().m_123344_()), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("set_map_pos2")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        data.mapPos2 = player.m_20183_();
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§a[FNAF] Map Ecke 2 gesetzt: " + player.m_20183_().m_123344_()), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("save_map")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        ServerLevel level = ctx.getSource().m_81372_();
                        // save_map takes the player as well as the level and returns the manager's
                        // result directly, so any failure message must come from saveArenaMap
                        // itself.
                        boolean ok = FnafGameManager.get().saveArenaMap(level, player);
                        return ok ? 1 : 0;
                    })
                )
                .then(Commands.m_82127_("restore_map")
                    .executes(ctx -> {
                        ServerLevel level = ctx.getSource().m_81372_();
                        // A false result covers both "no saved map" and "corners missing", which
                        // is why one combined error text is sent.
                        boolean ok = FnafGameManager.get().restoreArenaMap(level);
                        if (ok) {
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§a[FNAF] Arena-Map wurde erfolgreich auf den gespeicherten Zustand zurückgesetzt!"), true);
                            return 1;
                        } else {
                            ctx.getSource().m_81352_(Component.m_237113_("§c[FNAF] Keine gespeicherte Map gefunden oder Ecken nicht gesetzt!"));
                            return 0;
                        }
                    })
                )
                .then(Commands.m_82127_("reset_map")
                    .executes(ctx -> {
                        ServerLevel level = ctx.getSource().m_81372_();
                        // reset_map runs exactly the same restoreArenaMap call and messages as
                        // restore_map, so the two names are interchangeable.
                        boolean ok = FnafGameManager.get().restoreArenaMap(level);
                        if (ok) {
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§a[FNAF] Arena-Map wurde erfolgreich auf den gespeicherten Zustand zurückgesetzt!"), true);
                            return 1;
                        } else {
                            ctx.getSource().m_81352_(Component.m_237113_("§c[FNAF] Keine gespeicherte Map gefunden oder Ecken nicht gesetzt!"));
                            return 0;
                        }
                    })
                )
                .then(Commands.m_82127_("clear_map")
                    .executes(ctx -> {
                        ServerLevel level = ctx.getSource().m_81372_();
                        FnafDataStorage data = FnafDataStorage.get(level);
                        
                        // Clearing both corners and hasSavedMap together puts status into its "not
                        // set up" state rather than "corners set, not saved".
                        data.mapPos1 = null;
                        data.mapPos2 = null;
                        data.hasSavedMap = false;
                        data.m_77762_();
                        
                        // The saved arena lives in fnaf_minigame/arena_map.nbt under the directory
                        // returned by m_6237_ of the level's server; the file is deleted only if
                        // it exists, and the result of delete() is not checked.
                        File file = new File(new File(level.m_7654_().m_6237_(), "fnaf_minigame"), "arena_map.nbt");
                        if (file.exists()) {
                            file.delete();
                        }
                        
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§c[FNAF] Gespeicherte Arena-Map und Ecken wurden gelöscht!"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("clear_mobs")
                    .executes(ctx -> {
                        ServerLevel level = ctx.getSource().m_81372_();
                        // Removes mobs via the game manager without touching any stored position
                        // or the freddle spawn list.
                        FnafGameManager.get().despawnAllFnafEntities(level);
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§c[FNAF] Alle FNAF Mobs (Nightmarionne, Freddles, Freddy) entfernt!"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("clear_chase_spawn")
                    .executes(ctx -> {
                        // despawnChasers runs before chaseSpawnPos is nulled, matching the order
                        // used by set_chase_spawn.
                        ServerLevel level = ctx.getSource().m_81372_();
                        FnafDataStorage data = FnafDataStorage.get(level);
                        
                        // Chaser auch sofort entfernen
                        FnafGameManager.get().despawnChasers(level);
                        
                        data.chaseSpawnPos = null;
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§c[FNAF] Chaser-Spawnpunkt gelöscht und Nightmarionne-Entities entfernt!"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("clear_chase_trigger")
                    .executes(ctx -> {
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        // This and the following clear_* commands only null one field; they remove
                        // no entities and do not check whether the field was set.
                        data.chaseTriggerPos = null;
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§c[FNAF] Chase-Türschwelle (Trigger) gelöscht!"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("clear_bed")
                    .executes(ctx -> {
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        data.bedPos = null;
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§c[FNAF] Bett-Position gelöscht!"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("clear_henry")
                    .executes(ctx -> {
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        data.henryPos = null;
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§c[FNAF] Henry-Position gelöscht!"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("clear_house_door")
                    .executes(ctx -> {
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        data.houseDoorPos = null;
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§c[FNAF] Ziel-Haustür gelöscht!"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("clear_house_safe")
                    .executes(ctx -> {
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        data.houseSafePos = null;
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§c[FNAF] Safe-House-Position gelöscht!"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("clear_lobby")
                    .executes(ctx -> {
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        data.lobbyPos = null;
                        data.m_77762_();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§c[FNAF] Lobby-Position gelöscht!"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("clear_starter")
                    .executes(ctx -> {
                        ServerLevel level = ctx.getSource().m_81372_();
                        FnafDataStorage data = FnafDataStorage.get(level);
                        // Both starter forms are cleared, the spawned display position and the
                        // right-click block, since status counts either one as a configured
                        // starter.
                        data.starterPos = null;
                        data.starterBlockPos = null;
                        data.m_77762_();
                        
                        // Alle alten Starter-Entities löschen
                        for (Entity e : level.m_8583_()) {
                            // Unlike spawn_starter, which only clears within a box around the
                            // caller, this checks every entity returned by m_8583_ for the
                            // fnaf_starter marker.
                            if (e.m_19880_().contains("fnaf_starter")) {
                                e.m_146870_();
                            }
                        }
                        
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§c[FNAF] Starter-Display und Starter-Blöcke gelöscht!"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("clear_freddle_spawns")
                    .executes(ctx -> {
                        ServerLevel level = ctx.getSource().m_81372_();
                        FnafDataStorage data = FnafDataStorage.get(level);
                        // Emptying the list alone would leave already spawned freddles in the
                        // world, so all FNAF entities are despawned as well.
                        data.freddleSpawns.clear();
                        data.m_77762_();
                        
                        FnafGameManager.get().despawnAllFnafEntities(level);
                        
                        ctx.getSource().m_288197_(() -> Component.m_237115_("fnaf.admin.spawns_cleared").m_130940_(ChatFormatting.RED), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("clear_all")
                    .executes(ctx -> {
                        ServerLevel level = ctx.getSource().m_81372_();
                        FnafDataStorage data = FnafDataStorage.get(level);
                        
                        // Entities are removed before the data is cleared: untagged FNAF mobs
                        // count only near the stored points. The starter sweep below runs as a
                        // separate pass because the game manager call is not shown to cover
                        // starter entities.
                        FnafGameManager.get().despawnAllFnafEntities(level);
                        
                        // Resets every position field, the freddle list and the map flags;
                        // chaserSpeed is not touched, so a custom speed survives clear_all.
                        data.lobbyPos = null;
                        data.bedPos = null;
                        data.henryPos = null;
                        data.chaseTriggerPos = null;
                        data.chaseSpawnPos = null;
                        data.houseDoorPos = null;
                        data.houseSafePos = null;
                        data.starterPos = null;
                        data.starterBlockPos = null;
                        data.freddleSpawns.clear();
                        data.mapPos1 = null;
                        data.mapPos2 = null;
                        // Unlike clear_map, clear_all leaves fnaf_minigame/arena_map.nbt on disk
                        // and only drops the flag and corners.
                        data.hasSavedMap = false;
                        data.m_77762_();
                        
                        // Alle alten Starter-Entities löschen
                        for (Entity e : level.m_8583_()) {
                            // Same full-world sweep for the fnaf_starter marker as in
                            // clear_starter.
                            if (e.m_19880_().contains("fnaf_starter")) {
                                e.m_146870_();
                            }
                        }
                        
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§4§l[FNAF] Alle Minigame-Punkte, Displays, Map-Grenzen und Mobs vollständig zurückgesetzt!"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("status")
                    .executes(ctx -> {
                        // Status lines go to the caller as a player via m_213846_ rather than
                        // through the command source, so this branch uses the source's player.
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        
                        player.m_213846_(Component.m_237113_("§6§l=== FNAF SETUP STATUS ==="));
                        player.m_213846_(Component.m_237113_(" Lobby: " + (data.lobbyPos != null ? "§a✓ " + data.lobbyPos.m_123344_() : "§c✗ Nicht gesetzt")));
                        // The starter counts as set if either the display position or the block
                        // position is present.
                        player.m_213846_(Component.m_237113_(" Starter: " + (data.starterPos != null || data.starterBlockPos != null ? "§a✓ Gesetzt" : "§c✗ Nicht gesetzt")));
                        player.m_213846_(Component.m_237113_(" Bett (Start): " + (data.bedPos != null ? "§a✓ " + data.bedPos.m_123344_() : "§c✗ Nicht gesetzt")));
                        player.m_213846_(Component.m_237113_(" Chase Tür (Trigger): " + (data.chaseTriggerPos != null ? "§a✓ " + data.chaseTriggerPos.m_123344_() : "§c✗ Nicht gesetzt")));
                        player.m_213846_(Component.m_237113_(" Chaser Spawn: " + (data.chaseSpawnPos != null ? "§a✓ " + data.chaseSpawnPos.m_123344_() : "§c✗ Nicht gesetzt")));
                        player.m_213846_(Component.m_237113_(" Haustür (Ziel): " + (data.houseDoorPos != null ? "§a✓ " + data.houseDoorPos.m_123344_() : "§c✗ Nicht gesetzt")));
                        player.m_213846_(Component.m_237113_(" Freddle Spawns: " + (data.freddleSpawns.size() > 0 ? "§a✓ " + data.freddleSpawns.size() + " Spawnpunkte" : "§c✗ Keine Spawnpunkte")));
                        // Three states: hasSavedMap wins first; otherwise both corners set gives
                        // the yellow "not saved yet" hint; anything else, including only one
                        // corner, shows as not set up.
                        player.m_213846_(Component.m_237113_(" Arena Map: " + (data.hasSavedMap ? "§a✓ Gespeichert & Aktiv (Auto-Reset)" : (data.mapPos1 != null && data.mapPos2 != null ? "§eEcken gesetzt, noch nicht gespeichert (/fnaf admin save_map)" : "§c✗ Nicht eingerichtet"))));
                        // Locale.US fixes the decimal point, so a speed of 0.3 prints as "0.30"
                        // regardless of the server locale.
                        player.m_213846_(Component.m_237113_(" Chaser Speed: §e" + String.format(Locale.US, "%.2f", data.chaserSpeed) + " §7(Default: 0.18, Ändern: /fnaf admin chaser_speed <wert>)"));
                        player.m_213846_(Component.m_237113_("§6§l========================"));
                        return 1;
                    })
                )
                .then(Commands.m_82127_("chaser_speed")
                    .executes(ctx -> {
                        // Without an argument this only reports the current speed to the caller
                        // (false), changing nothing.
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§e[FNAF] Aktuelle Chaser-Geschwindigkeit: §6" + String.format(Locale.US, "%.2f", data.chaserSpeed) + " §7(Standard: 0.18 | Ändern mit: /fnaf admin chaser_speed <0.05 - 1.0>)"), false);
                        return 1;
                    })
                    .then(Commands.m_82129_("speed", DoubleArgumentType.doubleArg(0.05, 1.0))
                        .executes(ctx -> {
                            // The argument type rejects values outside 0.05..1.0 before this
                            // lambda runs, so stored speeds stay in that range.
                            double speed = DoubleArgumentType.getDouble(ctx, "speed");
                            ServerLevel level = ctx.getSource().m_81372_();
                            FnafDataStorage data = FnafDataStorage.get(level);
                            data.chaserSpeed = speed;
                            data.m_77762_();
                            // The message formats the accepted value to two places: an entered
                            // 0.175 shows as "0.18" while 0.175 itself is what gets stored.
                            ctx.getSource().m_288197_(() -> Component.m_237113_("§a[FNAF] Chaser-Geschwindigkeit auf §e" + String.format(Locale.US, "%.2f", speed) + " §agesetzt! (Standard: 0.18)"), true);
                            return 1;
                        })
                    )
                )
                .then(Commands.m_82127_("set_starter_block")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        FnafDataStorage data = FnafDataStorage.get(ctx.getSource().m_81372_());
                        // Takes m_7495_ of the caller's block position, which the feedback
                        // describes as the block under the caller, so the admin stands on the
                        // block that should open the menu.
                        BlockPos targetPos = player.m_20183_().m_7495_();
                        
                        data.starterBlockPos = targetPos;
                        data.m_77762_();
                        
                        ctx.getSource().m_288197_(() -> Component.m_237113_("§a[FNAF] Starter-Block gesetzt auf Block unter dir: " + targetPos.m_123344_() + " (Jeder Rechtsklick darauf öffnet das Menü!)"), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("spawn_starter")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        ServerLevel level = ctx.getSource().m_81372_();
                        
                        // Spielerposition als Basis für Display und Interaction
                        Vec3 pos = player.m_20182_();

                        // starterPos stores the block position, while the entities below use the
                        // exact Vec3 read earlier.
                        FnafDataStorage data = FnafDataStorage.get(level);
                        data.starterPos = player.m_20183_();
                        data.m_77762_();

                        // Alte Starter-Entities in der Nähe löschen
                        AABB clearBox = new AABB(player.m_20183_()).m_82400_(5.0);
                        // Only entities carrying the fnaf_starter marker are collected; starters
                        // placed farther than the box reach stay in the world.
                        List<Entity> oldStarters = level.m_6249_(null, clearBox, e -> e.m_19880_().contains("fnaf_starter"));
                        for (Entity old : oldStarters) {
                            old.m_146870_();
                        }

                        // 1. Item-Display 0.8 Blöcke über dem Spieler
                        Display.ItemDisplay display = EntityType.f_268643_.m_20615_(level);
                        // The display is created through its EntityType and may be null, in which
                        // case no display is added but the interaction entity is still tried.
                        if (display != null) {
                            // Angezeigtes Item setzen
                            CompoundTag itemTag = new CompoundTag();
                            ItemStack starterItem = new ItemStack(Items.f_42524_);
                            // The item is written into a fresh CompoundTag under the key "item"
                            // and then loaded into the display with m_20258_, rather than set
                            // through a typed setter.
                            itemTag.m_128365_("item", starterItem.m_41739_(new CompoundTag()));
                            display.m_20258_(itemTag);
                            // The display sits 0.8 blocks above the caller's exact position, while
                            // the interaction entity below stays at that position.
                            display.m_6034_(pos.f_82479_, pos.f_82480_ + 0.8, pos.f_82481_);
                            display.m_6593_(Component.m_237115_("fnaf.starter.name"));
                            display.m_20340_(true);
                            // This marker string is what clear_starter, clear_all and the nearby
                            // sweep above match on, so changing it here would stop those commands
                            // from finding the entity.
                            display.m_20049_("fnaf_starter"); // Marker für Interaktion
                            level.m_7967_(display);
                        }

                        // 2. Interaction Entity für Klick-Ereignisse
                        Interaction interaction = EntityType.f_271243_.m_20615_(level);
                        // The interaction entity is likewise configured by loading a CompoundTag
                        // with width 1.8, height 2.2 and response true.
                        if (interaction != null) {
                            CompoundTag iTag = new CompoundTag();
                            iTag.m_128350_("width", 1.8f);
                            iTag.m_128350_("height", 2.2f);
                            iTag.m_128379_("response", true);
                            interaction.m_20258_(iTag);
                            interaction.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                            // Both spawned entities carry the same marker so one tag check removes
                            // the pair together.
                            interaction.m_20049_("fnaf_starter");
                            level.m_7967_(interaction);
                        }

                        ctx.getSource().m_288197_(() -> Component.m_237115_("fnaf.admin.starter_spawned").m_130940_(ChatFormatting.GREEN), true);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("reset_player")
                    .then(Commands.m_82129_("player", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(ctx.getSource().m_5982_(), builder))
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "player");
                            // resetPlayerStats works from the name alone and reports whether it
                            // found something to reset.
                            boolean ok = FnafStatsManager.resetPlayerStats(name);
                            
                            // For an online player the record returned by getStats is reset and
                            // saved as well, so the in-memory copy matches the reset file.
                            ServerPlayer onlineTarget = ctx.getSource().m_81377_().m_6846_().m_11255_(name);
                            if (onlineTarget != null) {
                                FnafPlayerStats stats = FnafStatsManager.getStats(onlineTarget);
                                stats.reset();
                                FnafStatsManager.saveStats(stats);
                                // ok is forced to true for an online target, so the command
                                // succeeds for an online player even when the name-based reset
                                // found nothing.
                                ok = true;
                                onlineTarget.m_213846_(Component.m_237115_("fnaf.cmd.reset_notify").m_130940_(ChatFormatting.RED));
                            }
                            
                            // 0 with stats_not_found is returned only when the name-based reset
                            // failed and no online player had that name.
                            if (ok) {
                                ctx.getSource().m_288197_(() -> Component.m_237110_("fnaf.cmd.reset_success", name).m_130940_(ChatFormatting.GREEN), true);
                                return 1;
                            } else {
                                ctx.getSource().m_81352_(Component.m_237110_("fnaf.cmd.stats_not_found", name));
                                return 0;
                            }
                        })
                    )
                )
            )
        );
    }

    /**
     * Writes one record as a framed block of lines to the given source, each passed with false so
     * only that source sees it.
     */
    private static void sendStatsMessage(CommandSourceStack source, FnafPlayerStats stats) {
        source.m_288197_(() -> Component.m_237113_("§6========================================"), false);
        source.m_288197_(() -> Component.m_237110_("fnaf.cmd.stats_header", stats.playerName), false);
        source.m_288197_(() -> Component.m_237110_("fnaf.cmd.stats_rank", stats.getFormattedRankComponent()), false);
        source.m_288197_(() -> Component.m_237110_("fnaf.cmd.stats_grade", stats.getSchoolGradeComponent()), false);
        source.m_288197_(() -> Component.m_237110_("fnaf.cmd.stats_unlocked", stats.unlockedNight), false);
        // A highestCompletedNight of 0 is shown as the stats_none text instead of "Nacht 0"; any
        // other value is printed as "Nacht " plus the number.
        source.m_288197_(() -> Component.m_237110_("fnaf.cmd.stats_highest", stats.highestCompletedNight == 0 ? Component.m_237115_("fnaf.cmd.stats_none") : Component.m_237113_("Nacht " + stats.highestCompletedNight)), false);
        // The win rate is formatted with one decimal and Locale.US, so a value of 66.666 prints as
        // "66.7".
        source.m_288197_(() -> Component.m_237110_("fnaf.cmd.stats_win_death", 
            stats.totalWins, 
            stats.totalDeaths,
            String.format(Locale.US, "%.1f", stats.getWinRate())), false);
        source.m_288197_(() -> Component.m_237113_("§6========================================"), false);
    }

    /**
     * Sends the night picker to one player; its buttons issue "/fnaf night" and "/fnaf start"
     * commands, so the menu relies on those branches for the real unlock checks.
     */
    public static void openChatMenu(ServerPlayer player, ServerLevel level) {
        FnafDataStorage data = FnafDataStorage.get(level);
        FnafPlayerStats stats = FnafStatsManager.getStats(player);

        // The start button uses the lower of the shared night and the player's unlocked night:
        // currentNight 5 with unlockedNight 3 gives 3, so the generated "/fnaf start 3" passes the
        // unlock check in that branch.
        int night = Math.min(data.currentNight, stats.unlockedNight);

        player.m_213846_(Component.m_237113_(""));
        player.m_213846_(Component.m_237113_("========================================").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        player.m_213846_(Component.m_237113_("        ")
                .m_7220_(Component.m_237115_("fnaf.title.main").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)));
        player.m_213846_(Component.m_237113_("========================================").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        player.m_213846_(Component.m_237113_(" » ").m_130940_(ChatFormatting.DARK_GRAY)
                .m_7220_(Component.m_237115_("fnaf.lobby.select_night").m_130940_(ChatFormatting.YELLOW)));

        // Six slots, one per night; index i - 1 holds night i and takes its colour from the
        // matching entry in colorCodes.
        Component[] buttons = new Component[6];
        ChatFormatting[] colorCodes = {
            ChatFormatting.GREEN,      // N1
            ChatFormatting.YELLOW,     // N2
            ChatFormatting.GOLD,       // N3
            ChatFormatting.RED,        // N4
            ChatFormatting.DARK_RED,   // N5
            ChatFormatting.DARK_PURPLE // N6
        };

        // n is a final copy of i so the style lambdas capture the night number for this button.
        for (int i = 1; i <= 6; i++) {
            final int n = i;
            // Unlocked nights get a click that runs "/fnaf night <n>", which changes the shared
            // selection rather than starting a game.
            if (i <= stats.unlockedNight) {
                buttons[i - 1] = Component.m_237110_("fnaf.menu.chat_night_btn", i)
                        .m_130944_(colorCodes[i - 1], ChatFormatting.BOLD)
                        .m_130938_(style -> style
                                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/fnaf night " + n))
                                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                        Component.m_237110_("fnaf.menu.night_desc_click", n))));
            } else {
                // Locked nights are grey and struck through with no click action; their hover
                // names n - 1 as the night to finish first.
                buttons[i - 1] = Component.m_237110_("fnaf.menu.chat_night_locked", i)
                        .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.STRIKETHROUGH)
                        .m_130938_(style -> style
                                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                        Component.m_237110_("fnaf.menu.night_desc_locked", n - 1))));
            }
        }

        // Buttons are laid out in two rows of three, nights 1 to 3 then 4 to 6, separated by two
        // spaces.
        player.m_213846_(Component.m_237113_("   ").m_7220_(buttons[0]).m_7220_(Component.m_237113_("  ")).m_7220_(buttons[1]).m_7220_(Component.m_237113_("  ")).m_7220_(buttons[2]));
        player.m_213846_(Component.m_237113_("   ").m_7220_(buttons[3]).m_7220_(Component.m_237113_("  ")).m_7220_(buttons[4]).m_7220_(Component.m_237113_("  ")).m_7220_(buttons[5]));
        player.m_213846_(Component.m_237113_(""));
        // Shows the computed night next to the player's unlocked night, so a player sees when the
        // shared selection was capped.
        player.m_213846_(Component.m_237110_("fnaf.menu.chat_selected", night, stats.unlockedNight));
        player.m_213846_(Component.m_237113_("   ").m_7220_(Component.m_237110_("fnaf.chat.your_rank", stats.getFormattedRankComponent())));
        player.m_213846_(Component.m_237113_(""));

        // The start button runs "/fnaf start <night>" with an explicit number, so it goes through
        // the argument branch and leaves data.currentNight unchanged.
        Component startBtn = Component.m_237113_("   ▶ ")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                .m_7220_(Component.m_237115_("fnaf.menu.start_btn")
                .m_130938_(style -> style
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/fnaf start " + night))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                Component.m_237115_("fnaf.menu.click_to_start")))));

        player.m_213846_(startBtn);
        player.m_213846_(Component.m_237113_(""));
        player.m_213846_(Component.m_237113_("========================================").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
    }
}
