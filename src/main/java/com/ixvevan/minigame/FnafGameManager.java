/*
 * Runs a multi-phase survival minigame on one server level as a single shared state machine. tick
 * is called once per server tick and hands off to a handler for the current state, and each
 * handler moves on by calling a start or trigger method that resets stateTimer and the phase data.
 * startGame moves LOBBY to STORY with up to four nearby players. Reaching the trigger starts CHASE
 * and reaching the house door starts HOUSE_DEFENSE; surviving six in-game hours leads to VICTORY,
 * being caught to GAME_OVER, and both fall back to LOBBY through resetToLobby. Spawned monsters
 * are tagged and tracked by UUID and last chunk for later removal, and a saved arena template is
 * placed back at round start, house defense, game over and reset.
 */
package com.ixvevan.minigame;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class FnafGameManager implements IMinigame {
    /**
     * Single shared manager; all round state lives on this one object, so every caller works on
     * the same round.
     */
    private static FnafGameManager instance;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FnafGameManager get() {
        if (instance == null) {
            instance = new FnafGameManager();
        }
        return instance;
    }

    /**
     * Phases in the order a round passes through them; GAME_OVER can be entered from CHASE or
     * HOUSE_DEFENSE, and VICTORY only from HOUSE_DEFENSE.
     */
    public enum State {
        LOBBY,
        STORY,
        CHASE,
        HOUSE_DEFENSE,
        VICTORY,
        GAME_OVER
    }

    /**
     * Starts in LOBBY; isRunning reports true for every other value.
     */
    private State state = State.LOBBY;
    /**
     * setCurrentNight keeps this in 1..6, but startGame assigns the requested night directly after
     * only the unlock checks.
     */
    private int currentNight = 1;
    /**
     * Ticks since the last phase change; incremented at the top of tick and zeroed by each start
     * or trigger method, so one-off events test exact values and periodic work uses modulo.
     */
    private int stateTimer = 0;
    /**
     * Also indexes the spawn table's columns; reaching 6 ends the night in victory.
     */
    private int hour = 0; // 0 = 12 AM, 1 = 1 AM, etc.
    /**
     * Counts ticks inside the current hour of house defense and rolls over to 0 at each new hour.
     */
    private int hourTimer = 0;
    /**
     * Counts ticks toward the next Freddle spawn; it only grows while the live count is below the
     * hour's quota.
     */
    private int freddleSpawnTimer = 0;

    /**
     * Round participants, at most four. They are stored by UUID, so each use looks the player up
     * through the server list and skips any lookup that returns null.
     */
    private final Set<UUID> playerUuids = new HashSet<>();
    /**
     * Filled during the chase when a participant comes within 3.5 blocks of the door. Entries are
     * removed only on leave or reset, so a player who steps away again still counts.
     */
    private final Set<UUID> playersInHouse = new HashSet<>();
    
    /**
     * Hazard positions generated at chase start; cleared when house defense begins or the round
     * resets.
     */
    private final List<Vec3> activePuddles = new ArrayList<>();
    private final List<Vec3> activeMistTraps = new ArrayList<>();
    
    /**
     * Per-chaser position from the previous tick and the count of consecutive ticks with almost no
     * movement, both used by the anti-stuck leap.
     */
    private final Map<UUID, Vec3> chaserLastPosMap = new HashMap<>();
    private final Map<UUID, Integer> chaserStuckTicksMap = new HashMap<>();

    // Tracks round-spawned entities and the chunk they were last seen in
    private final Map<UUID, ChunkPos> roundEntityLocations = new ConcurrentHashMap<>();

    /**
     * Adds the round tag and stores the entity's current chunk under its UUID. Calling it again
     * for the same entity just overwrites the chunk, and a null entity is ignored.
     */
    public void registerRoundEntity(Entity e) {
        if (e != null) {
            e.m_20049_("fnaf_round_entity");
            roundEntityLocations.put(e.m_20148_(), new ChunkPos(e.m_20183_()));
        }
    }

    // Cached arena template used to restore the map
    private StructureTemplate cachedArenaTemplate = null;

    // Matrix of Freddle spawn counts per night (row) and hour (column) from 12 AM to 5 AM
    public static final int[][] FREDDLE_SPAWN_TARGETS = {
        {0, 1, 2, 2, 3, 3}, // Night 1
        {1, 2, 3, 2, 3, 4}, // Night 2
        {1, 2, 3, 4, 5, 4}, // Night 3
        {1, 3, 5, 4, 3, 5}, // Night 4
        {2, 3, 4, 5, 6, 4}, // Night 5
        {3, 4, 5, 6, 5, 8}  // Night 6
    };

    public State getState() {
        return state;
    }

    public int getCurrentNight() {
        return currentNight;
    }

    /**
     * Clamps into 1..6, e.g. 0 becomes 1 and 9 becomes 6.
     */
    public void setCurrentNight(int night) {
        this.currentNight = Math.max(1, Math.min(6, night));
    }

    /**
     * Main entry point; it must run every server tick for the timers below to match real seconds
     * at 20 ticks per second.
     */
    public void tick(ServerLevel level) {
        FnafDataStorage data = FnafDataStorage.get(level);
        stateTimer++;

        // Sync round entity ChunkPos coordinates frequently (every 1 second)
        if (state != State.LOBBY && stateTimer % 20 == 0) {
            // Refreshes the stored chunk of each tracked entity that is found alive, so
            // despawnAllFnafEntities can load that chunk later if the entity has wandered out of
            // loaded range. Entries whose entity is not found keep their old chunk.
            for (Map.Entry<UUID, ChunkPos> entry : roundEntityLocations.entrySet()) {
                Entity e = level.m_8791_(entry.getKey());
                if (e != null && e.m_6084_()) {
                    entry.setValue(new ChunkPos(e.m_20183_()));
                }
            }
        }

        // Exactly one handler runs per tick. A handler that changes state leaves further work to
        // the new state's handler on the next tick.
        switch (state) {
            case LOBBY:
                tickLobby(level, data);
                break;
            case STORY:
                tickStory(level, data);
                break;
            case CHASE:
                tickChase(level, data);
                break;
            case HOUSE_DEFENSE:
                tickHouseDefense(level, data);
                break;
            case VICTORY:
                tickVictory(level, data);
                break;
            case GAME_OVER:
                tickGameOver(level, data);
                break;
        }
    }

    /**
     * Keeps players around the lobby in a protected idle state; does nothing until a lobby
     * position is set.
     */
    private void tickLobby(ServerLevel level, FnafDataStorage data) {
        if (data.lobbyPos == null) return;
        Vec3 lobbyCenter = Vec3.m_82512_(data.lobbyPos);
        // The box reaches 30 blocks horizontally and 10 vertically from the lobby block's center.
        AABB lobbyBox = new AABB(
                lobbyCenter.m_82520_(-30, -10, -30),
                lobbyCenter.m_82520_(30, 10, 30)
        );
        List<ServerPlayer> players = level.m_8795_(p -> lobbyBox.m_82390_(p.m_20182_()));
        // The effects last 40 ticks and are reapplied every tick, so they never lapse inside the
        // box and wear off within two seconds of leaving it. Players passing the m_7500_ check
        // keep their game mode.
        for (ServerPlayer p : players) {
            if (!p.m_7500_()) p.m_143403_(GameType.ADVENTURE);
            p.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 40, 255, false, false)); // Saturation
            p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 255, false, false)); // Resistance
            p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 255, false, false)); // Weakness
        }
    }

    /**
     * Checks run in order: no game running, bed set, initiator unlocked, every nearby candidate
     * unlocked. The first failure messages the player and returns false before any round state is
     * changed.
     */
    public boolean startGame(ServerLevel level, ServerPlayer initiator, int night) {
        if (state != State.LOBBY) {
            initiator.m_213846_(Component.m_237115_("fnaf.msg.game_running").m_130940_(ChatFormatting.RED));
            return false;
        }

        FnafDataStorage data = FnafDataStorage.get(level);
        if (data.bedPos == null) {
            initiator.m_213846_(Component.m_237115_("fnaf.msg.set_bed_first").m_130940_(ChatFormatting.RED));
            return false;
        }

        // Check if initiator has unlocked this night
        if (initiator != null) {
            FnafPlayerStats initiatorStats = FnafStatsManager.getStats(initiator);
            if (night > initiatorStats.unlockedNight) {
                initiator.m_213846_(Component.m_237110_("fnaf.msg.night_locked", night).m_130940_(ChatFormatting.RED));
                initiator.m_213846_(Component.m_237110_("fnaf.msg.finish_night_first", night - 1, initiatorStats.unlockedNight).m_130940_(ChatFormatting.GRAY));
                initiator.m_6330_(SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
                return false;
            }
        }

        // Add players near the lobby
        Vec3 startCenter = data.lobbyPos != null ? Vec3.m_82512_(data.lobbyPos) : initiator.m_20182_();
        // The candidate box is 35 blocks horizontally and 15 vertically around the lobby, or
        // around the initiator when no lobby is set.
        AABB searchBox = new AABB(
                startCenter.m_82520_(-35, -15, -35),
                startCenter.m_82520_(35, 15, 35)
        );
        List<ServerPlayer> candidates = level.m_8795_(p -> searchBox.m_82390_(p.m_20182_()));
        // With no one in range, the initiator alone is used so a round can still start.
        if (candidates.isEmpty()) candidates.add(initiator);

        // Verify all candidates have unlocked this night
        for (ServerPlayer p : candidates) {
            // Every candidate must pass, even those beyond the four-player cap below. One locked
            // player, e.g. unlockedNight 2 for night 3, cancels the whole start and is told why.
            FnafPlayerStats pStats = FnafStatsManager.getStats(p);
            if (night > pStats.unlockedNight) {
                if (initiator != null) {
                    initiator.m_213846_(Component.m_237110_("fnaf.msg.player_not_unlocked", p.m_6302_(), night, pStats.unlockedNight).m_130940_(ChatFormatting.RED));
                    initiator.m_6330_(SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
                }
                p.m_213846_(Component.m_237110_("fnaf.msg.night_locked", night).m_130940_(ChatFormatting.RED));
                return false;
            }
        }

        // Round state is committed only after all checks have passed.
        this.currentNight = night;
        this.state = State.STORY;
        this.stateTimer = 0;
        this.hour = 0;
        this.hourTimer = 0;
        this.freddleSpawnTimer = 0;
        this.playerUuids.clear();
        this.playersInHouse.clear();

        // Despawn leftover round entities and restore arena map
        despawnAllFnafEntities(level);
        // Cleanup runs before players are teleported, so the arena is in its saved shape when they
        // arrive.
        restoreArenaMap(level);

        int count = 0;
        for (ServerPlayer p : candidates) {
            // Candidates past the fourth are left out of the round without a message.
            if (count >= 4) break; // Max 4 players
            playerUuids.add(p.m_20148_());
            
            // Reset player items and gamemode
            p.m_150109_().m_6211_();
            p.m_143403_(GameType.ADVENTURE);
            // Blindness and slowness for 120 ticks (six seconds) hold players still while the
            // story begins. They are placed on the center of the bed block.
            p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 120, 1, false, false)); // Blindness
            p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 255, false, false)); // Slowness
            p.m_8999_(level, data.bedPos.m_123341_() + 0.5, data.bedPos.m_123342_(), data.bedPos.m_123343_() + 0.5, p.m_146908_(), p.m_146909_());
            count++;
        }

        // Set Day Time (to 1000 ticks in morning)
        level.m_8615_(1000);
        level.m_46469_().m_46170_(GameRules.f_46140_).m_46246_(false, level.m_7654_());

        broadcastSound(level, SoundEvents.f_11700_, 0.6f, 0.5f);
        return true;
    }

    /**
     * Timed by stateTimer. The first line of dialogue comes at 40 ticks and the second at 120, and
     * only from 120 on can a participant start the chase.
     */
    private void tickStory(ServerLevel level, FnafDataStorage data) {
        if (stateTimer == 40) { // 2 seconds after bed setup
            broadcastHenryMessage(level, "fnaf.story.night" + currentNight + ".henry1");
            broadcastSound(level, SoundEvents.f_12503_, 1.0f, 0.8f);
        }

        if (stateTimer == 120) { // 6 seconds after
            broadcastHenryMessage(level, "fnaf.story.night" + currentNight + ".henry2");
            broadcastSound(level, SoundEvents.f_12503_, 1.0f, 0.8f);
        }

        // Check for players reaching the chase trigger
        if (stateTimer >= 120 && data.chaseTriggerPos != null) {
            // With no trigger position set this phase never advances by itself; only a reset
            // leaves it.
            Vec3 trigger = Vec3.m_82512_(data.chaseTriggerPos);
            boolean triggered = false;
            for (UUID uuid : playerUuids) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
                // Any single participant within 3 blocks of the trigger block's center starts the
                // chase for everyone.
                if (p != null && p.m_20182_().m_82554_(trigger) <= 3.0) {
                    triggered = true;
                    break;
                }
            }
            if (triggered) {
                startChase(level, data);
            }
        }
    }

    /**
     * Clears the chase-only state first, then teleports, equips and spawns. despawnChasers runs
     * before the spawn, so a chaser left from an earlier start is not doubled.
     */
    private void startChase(ServerLevel level, FnafDataStorage data) {
        this.state = State.CHASE;
        this.stateTimer = 0;
        this.playersInHouse.clear();
        this.chaserLastPosMap.clear();
        this.chaserStuckTicksMap.clear();

        // Teleport players to the chase trigger position
        if (data.chaseTriggerPos != null) {
            for (UUID uuid : playerUuids) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
                if (p != null) {
                    p.m_8999_(level, data.chaseTriggerPos.m_123341_() + 0.5, data.chaseTriggerPos.m_123342_(), data.chaseTriggerPos.m_123343_() + 0.5, p.m_146908_(), p.m_146909_());
                }
            }
        }

        // The flashlights handed out here are what house defense checks for when removing
        // Freddles.
        giveFlashlightToPlayers(level);

        // Make it night (set to 18000 ticks - darkness)
        level.m_8615_(18000);

        // Safely despawn/clear any old Nightmarionnes before spawning fresh ones
        despawnChasers(level);

        // Spawn the Nightmarionne at the chase spawn position
        if (data.chaseSpawnPos != null) {
            // Spawned with the fnaf_chaser tag and registered. If the type is unknown,
            // spawnNativeEntity returns null and nothing spawns here, though tickChase still
            // adopts any matching entity already in the level.
            spawnNativeEntity(level, new ResourceLocation("management_wanted", "nightmarionne"), data.chaseSpawnPos.m_123341_() + 0.5, data.chaseSpawnPos.m_123342_(), data.chaseSpawnPos.m_123343_() + 0.5, 0f, 0f, "fnaf_chaser");
        }

        // Display Night chase title and subtitles
        for (UUID uuid : playerUuids) {
            ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
            if (p != null) {
                // Title timing is 10 ticks fade in, 60 held and 20 fade out.
                p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
                p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237115_("fnaf.chase.title").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD)));
                p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237115_("fnaf.chase.subtitle").m_130940_(ChatFormatting.GOLD)));
            }
        }
        broadcastSound(level, SoundEvents.f_215781_, 1.0f, 0.7f);

        // Clear & generate dynamic environmental hazards
        activePuddles.clear();
        activeMistTraps.clear();
        // Hazards only appear from night 2, and only when both the trigger and the door are set.
        if (currentNight >= 2 && data.chaseTriggerPos != null && data.houseDoorPos != null) {
            Vec3 start = Vec3.m_82512_(data.chaseTriggerPos);
            Vec3 end = Vec3.m_82512_(data.houseDoorPos);
            Vec3 totalPath = end.m_82546_(start);
            double totalDist = totalPath.m_82553_();

            // Paths of 8 blocks or less get no hazards at all.
            if (totalDist > 8.0) {
                // The side vector swaps x and z and negates one, so a path along (1,0,0) gives a
                // side direction of (0,0,1).
                Vec3 pathDir = totalPath.m_82541_();
                // Horizontal direction perpendicular to the path
                Vec3 sideDir = new Vec3(-pathDir.f_82481_, 0, pathDir.f_82479_);

                // Place Wet Floor Puddles
                int count = Math.min(12, 2 + currentNight * 2);
                // The puddle count is 2 plus 2 per night, capped at 12: night 2 gives 6, night 5
                // gives 12, and night 6 would give 14 but is capped.
                Random rand = new Random();
                for (int i = 1; i <= count; i++) {
                    // Puddles sit at fractions i/(count+1) of the path, so 6 puddles fall at 1/7
                    // through 6/7 of the way and none lands on the trigger or the door.
                    double progress = (double) i / (count + 1);
                    double distAlong = totalDist * progress;
                    
                    // Jitter puddles to the left or right of the direct path to not block all space
                    double lateral = (rand.nextDouble() - 0.5) * 2.8;
                    // The lateral offset is uniform within ±1.4 blocks across the path.
                    Vec3 pos = start.m_82549_(pathDir.m_82490_(distAlong)).m_82549_(sideDir.m_82490_(lateral));
                    
                    // Find solid ground Y
                    int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)Math.floor(pos.f_82479_), (int)Math.floor(pos.f_82481_));
                    // Y is the MOTION_BLOCKING_NO_LEAVES heightmap value for that column, so a
                    // puddle under a roof is placed at the roof's height.
                    activePuddles.add(new Vec3(pos.f_82479_, groundY, pos.f_82481_));
                }

                // Place Mist Traps
                if (currentNight >= 3) {
                    // One mist trap per night above 1, from night 3 on: night 3 gives 2 traps,
                    // night 6 gives 5.
                    int mistCount = currentNight - 1;
                    for (int i = 1; i <= mistCount; i++) {
                        // Traps sit at the centers of equal segments, (i - 0.5)/count. Two traps
                        // fall at 25% and 75% of the path, five at 10, 30, 50, 70 and 90%, all
                        // with no lateral offset.
                        double progress = (i - 0.5) / mistCount;
                        double distAlong = totalDist * progress;
                        Vec3 pos = start.m_82549_(pathDir.m_82490_(distAlong));
                        
                        int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)Math.floor(pos.f_82479_), (int)Math.floor(pos.f_82481_));
                        activeMistTraps.add(new Vec3(pos.f_82479_, groundY, pos.f_82481_));
                    }
                }
            }
        }
    }

    /**
     * Each tick guides players toward the door, applies the hazards, drives the chasers and ends
     * the round on a catch, then checks whether everyone has reached the door.
     */
    private void tickChase(ServerLevel level, FnafDataStorage data) {
        Vec3 doorCenter = data.houseDoorPos != null ? Vec3.m_82512_(data.houseDoorPos) : null;
        
        // 1. Particle beacon above the house door
        if (doorCenter != null && stateTimer % 4 == 0) {
            // A beacon column with particles every 2 blocks, from the door center up to 16 above,
            // redrawn every 4 ticks.
            for (int y = 0; y <= 16; y += 2) {
                level.m_8767_(ParticleTypes.f_123810_, doorCenter.f_82479_, doorCenter.f_82480_ + y, doorCenter.f_82481_, 2, 0.08, 0.08, 0.08, 0.01);
                level.m_8767_(ParticleTypes.f_123745_, doorCenter.f_82479_, doorCenter.f_82480_ + y, doorCenter.f_82481_, 1, 0.05, 0.05, 0.05, 0.01);
            }
        }

        // Player Compass Navigation UI beacon & follow path tracing
        for (UUID uuid : playerUuids) {
            ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
            // Guidance needs a door position, and dead participants get no HUD.
            if (p != null && p.m_6084_() && doorCenter != null) {
                double dx = doorCenter.f_82479_ - p.m_20185_();
                double dz = doorCenter.f_82481_ - p.m_20189_();
                double dist = Math.sqrt(dx * dx + dz * dz);

                // Calculate player's relative rotation to the target door
                double targetYaw = Math.toDegrees(Math.atan2(dz, dx)) - 90.0;
                // Subtracting 90 from the atan2 angle matches the game's yaw, where facing +z is
                // 0. A door straight along +z gives atan2 of 90 degrees and a target of 0.
                double diff = Mth.m_14175_(targetYaw - p.m_146908_());

                // diff falls into 45-degree sectors: within ±22.5 is straight, 22.5 to 67.5 slight
                // right, 67.5 to 112.5 right, the same mirrored to the left, and anything else
                // turn around. A diff of 40 shows slight right.
                Component arrow;
                if (Math.abs(diff) < 22.5) arrow = Component.m_237115_("fnaf.dir.straight");
                else if (diff >= 22.5 && diff < 67.5) arrow = Component.m_237115_("fnaf.dir.slight_right");
                else if (diff >= 67.5 && diff < 112.5) arrow = Component.m_237115_("fnaf.dir.right");
                else if (diff <= -22.5 && diff > -67.5) arrow = Component.m_237115_("fnaf.dir.slight_left");
                else if (diff <= -67.5 && diff > -112.5) arrow = Component.m_237115_("fnaf.dir.left");
                else arrow = Component.m_237115_("fnaf.dir.turn_around");

                // The distance is horizontal only and truncated, so 12.9 blocks shows 12.
                Component hud = Component.m_237110_("fnaf.bar.chase_hud", (int)dist, arrow);
                p.m_240418_(hud, true);

                // Leading particle path trail to door (effective range up to ~8 blocks ahead)
                if (stateTimer % 2 == 0) {
                    // Four particles at 2, 4, 6 and 8 blocks toward the door, 0.3 above the feet,
                    // every other tick. The direction includes the height difference.
                    Vec3 dirToDoor = doorCenter.m_82546_(p.m_20182_()).m_82541_();
                    for (double step = 2.0; step <= 8.0; step += 2.0) {
                        Vec3 pPos = p.m_20182_().m_82549_(dirToDoor.m_82490_(step)).m_82520_(0, 0.3, 0);
                        level.m_8767_(ParticleTypes.f_123745_, pPos.f_82479_, pPos.f_82480_, pPos.f_82481_, 1, 0.05, 0.05, 0.05, 0);
                    }
                }
            }
        }

        // 2. Interact with Hazards
        // Wet floor puddles slip check
        for (Vec3 puddle : activePuddles) {
            // Render puddle particles
            if (stateTimer % 2 == 0) {
                // Particles are drawn every other tick, but the slip check below runs every tick.
                level.m_8767_(ParticleTypes.f_123765_, puddle.f_82479_, puddle.f_82480_ + 0.05, puddle.f_82481_, 2, 0.4, 0.02, 0.4, 0.01);
                level.m_8767_(ParticleTypes.f_123804_, puddle.f_82479_, puddle.f_82480_ + 0.1, puddle.f_82481_, 1, 0.2, 0.02, 0.2, 0);
            }

            for (UUID uuid : playerUuids) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
                // Only grounded, living participants can slip, within 1.3 blocks of the puddle
                // point.
                if (p != null && p.m_6084_() && p.m_20096_()) {
                    if (p.m_20182_().m_82554_(puddle) <= 1.3) {
                        // Apply slip on wet floor
                        if (!p.m_21023_(MobEffects.f_19597_)) { // skip if already slowed
                            p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 25, 0, false, false)); // Slowness I
                            level.m_5594_(null, p.m_20183_(), SoundEvents.f_12388_, SoundSource.PLAYERS, 0.8f, 0.7f);
                            level.m_8767_(ParticleTypes.f_123769_, p.m_20185_(), p.m_20186_() + 0.2, p.m_20189_(), 8, 0.3, 0.1, 0.3, 0.05);
                            p.m_240418_(Component.m_237115_("fnaf.msg.puddle_slip").m_130940_(ChatFormatting.RED), true);
                        }
                    }
                }
            }
        }

        // Mist traps check
        for (Vec3 mist : activeMistTraps) {
            // Render mist particles
            if (stateTimer % 3 == 0) {
                level.m_8767_(ParticleTypes.f_123777_, mist.f_82479_, mist.f_82480_ + 0.3, mist.f_82481_, 1, 0.4, 0.3, 0.4, 0.01);
                level.m_8767_(ParticleTypes.f_123746_, mist.f_82479_, mist.f_82480_ + 0.2, mist.f_82481_, 1, 0.2, 0.2, 0.2, 0.01);
            }

            for (UUID uuid : playerUuids) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
                if (p != null && p.m_6084_()) {
                    // Mist uses a 1.5-block radius and does not require the player to be on the
                    // ground.
                    if (p.m_20182_().m_82554_(mist) <= 1.5) {
                        // Apply Darkness
                        if (!p.m_21023_(MobEffects.f_216964_)) {
                            // Gated on the darkness effect in the same way as puddles, so it fires
                            // once per 30-tick window.
                            p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 30, 0, false, false)); // lasts 1.5 seconds inside the mist
                            level.m_5594_(null, p.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 0.7f, 1.2f);
                        }
                    }
                }
            }
        }

        // 3. Move Chasers and check collision
        List<Entity> chasers = new ArrayList<>();
        // Chasers are found by scanning every loaded entity each tick. Any entity in this
        // namespace whose type path contains nightmarionne is adopted, tagged and tracked too, not
        // only the one spawned at chase start.
        for (Entity e : level.m_8583_()) {
            ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
            if (typeId != null && typeId.m_135827_().equals("management_wanted")) {
                if (typeId.m_135815_().contains("nightmarionne") || e.m_19880_().contains("fnaf_chaser")) {
                    chasers.add(e);
                    if (!e.m_19880_().contains("fnaf_chaser")) {
                        e.m_20049_("fnaf_chaser");
                    }
                    if (!e.m_19880_().contains("fnaf_round_entity")) {
                        e.m_20049_("fnaf_round_entity");
                    }
                    // Registering every tick keeps the chaser's chunk current between the
                    // one-second syncs.
                    registerRoundEntity(e);
                }
            }
        }

        // Each chaser targets whichever living participant is nearest to it, recomputed every
        // tick.
        for (Entity chaser : chasers) {
            ServerPlayer nearestPlayer = getNearestPlayer(level, chaser.m_20182_());
            if (nearestPlayer == null) continue;

            // The distance is computed before the freeze check but only used after it, so nobody
            // can be caught during the first 60 ticks.
            double dist = chaser.m_20182_().m_82554_(nearestPlayer.m_20182_());
            
            // Suspend periods (short static pause when appearing)
            if (stateTimer < 60) { // 3 seconds frozen
                // Maximum slowness plus zeroed horizontal velocity keeps the chaser in place while
                // still letting it fall.
                if (chaser instanceof LivingEntity le) {
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 255, false, false));
                }
                chaser.m_20334_(0, chaser.m_20184_().f_82480_, 0); // Stay frozen horizontally
                
                // Spawn animation particle flicker
                if (stateTimer % 10 == 0) {
                    level.m_8767_(ParticleTypes.f_123762_, chaser.m_20185_(), chaser.m_20186_() + 1.0, chaser.m_20189_(), 8, 0.2, 0.4, 0.2, 0.02);
                }
                // While frozen, speed setup, the catch check, movement and door breaking are all
                // skipped for this chaser.
                continue;
            }

            // Let the chaser step up full blocks
            chaser.m_274367_(1.25f);
            
            // Clear the slowness applied during the spawn freeze
            if (chaser instanceof LivingEntity le) {
                // The freeze slowness lasts 10 ticks and was reapplied each frozen tick. Removing
                // it here lets the chaser move at full speed straight away.
                if (le.m_21023_(MobEffects.f_19597_)) {
                    le.m_21195_(MobEffects.f_19597_);
                }
                // Apply the configured chaser movement speed
                AttributeInstance attr = le.m_21051_(Attributes.f_22279_);
                // Written only when the base value differs from the stored speed by more than
                // 0.001, so the attribute is not rewritten every tick.
                if (attr != null && Math.abs(attr.m_22115_() - data.chaserSpeed) > 0.001) {
                    attr.m_22100_(data.chaserSpeed);
                }
            }

            // Check Kill Player
            if (dist <= 1.8) {
                // Any chaser within 1.8 blocks ends the round. The return stops the rest of this
                // tick, because triggerGameOver has already despawned the chasers and changed
                // state.
                triggerGameOver(level, "fnaf.chase.caught");
                return;
            }

            // Anti-Stuck & Smooth Player Tracking
            Vec3 toPlayer = nearestPlayer.m_20182_().m_82546_(chaser.m_20182_());
            // Horizontal unit vector toward the player. When the player is directly above or
            // below, the zero vector is used, so a leap then goes straight up.
            Vec3 horizDir = new Vec3(toPlayer.f_82479_, 0, toPlayer.f_82481_);
            Vec3 forward = horizDir.m_82556_() > 0.001 ? horizDir.m_82541_() : Vec3.f_82478_;

            Vec3 lastPos = chaserLastPosMap.get(chaser.m_20148_());
            int stuckTicks = chaserStuckTicksMap.getOrDefault(chaser.m_20148_(), 0);

            // Moving less than 0.03 since the previous tick counts as stuck; any larger move
            // resets the count.
            if (lastPos != null && chaser.m_20182_().m_82557_(lastPos) < 0.03) {
                stuckTicks++;
            } else {
                stuckTicks = 0;
            }
            chaserLastPosMap.put(chaser.m_20148_(), chaser.m_20182_());
            chaserStuckTicksMap.put(chaser.m_20148_(), stuckTicks);

            // Stronger leaps to clear walls/fences
            if ((chaser.f_19862_ && chaser.m_20096_()) || (stuckTicks >= 10 && chaser.m_20096_())) {
                // Leaps when the f_19862_ flag is set, or after 10 stuck ticks (half a second), in
                // both cases only on the ground. The counter is reset, so a stuck chaser needs
                // another 10 ticks before the next leap.
                chaser.m_20334_(forward.f_82479_ * 0.32, 0.48, forward.f_82481_ * 0.32);
                chaserStuckTicksMap.put(chaser.m_20148_(), 0);
            }

            // Navigate towards the nearest player
            if (chaser instanceof Mob mob) {
                // Allow pathing through fences, trapdoors and doors
                mob.m_21441_(BlockPathTypes.FENCE, 0.0f);
                mob.m_21441_(BlockPathTypes.TRAPDOOR, 0.0f);
                mob.m_21441_(BlockPathTypes.DOOR_OPEN, 0.0f);
                mob.m_21441_(BlockPathTypes.DOOR_WOOD_CLOSED, 0.0f);

                // The target is reassigned only when it changes. The mob then both steers straight
                // at the player and follows a navigator path, at multiplier 1.0.
                if (mob.m_5448_() != nearestPlayer) {
                    mob.m_6710_(nearestPlayer);
                }
                
                // Move at a 1.0 multiplier; the speed attribute sets the chase pace
                mob.m_21566_().m_6849_(nearestPlayer.m_20185_(), nearestPlayer.m_20186_(), nearestPlayer.m_20189_(), 1.0);
                
                // Update the path only when it completes or periodically
                if (mob.m_21573_().m_26571_() || stateTimer % 15 == 0) {
                    // The path is rebuilt when the current one is done or every 15 ticks, so a
                    // moving player is followed again at least every 0.75 seconds without
                    // pathfinding every tick.
                    mob.m_21573_().m_5624_(nearestPlayer, 1.0);
                }
            }

            // Sweep-break wood doors around the chaser radius so the player cannot hide or barricade
            bustSurroundingDoors(level, chaser.m_20183_(), 2);
            
            // Rotate and face towards player
            chaser.m_7618_(EntityAnchorArgument.Anchor.FEET, nearestPlayer.m_20182_());
        }

        // 4. Evaluate players in House Defense Gateway
        if (doorCenter != null) {
            // Needs the door to be set. Participants within 3.5 blocks are recorded whether alive
            // or not.
            for (UUID uuid : playerUuids) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
                if (p != null) {
                    if (p.m_20182_().m_82554_(doorCenter) <= 3.5) {
                        playersInHouse.add(uuid);
                    }
                }
            }

            // If all alive players are in the house, trigger phase 3
            if (!playersInHouse.isEmpty() && playersInHouse.size() >= getAlivePlayerCount(level)) {
                // Compares against getAlivePlayerCount, which floors at 1: with 3 participants of
                // whom one died, two at the door are enough. Chasers are despawned first so none
                // carry over into the defense phase.
                despawnChasers(level); // Clear before house defense starts!
                broadcastSound(level, SoundEvents.f_12055_, 1.0f, 0.5f);
                broadcastSystemMessage(level, Component.m_237115_("fnaf.chase.reached").m_130940_(ChatFormatting.GREEN));
                startHouseDefense(level, data);
            }
        }
    }

    /**
     * Resets the hour clock and spawn timer and drops the chase hazards. Placing the saved arena
     * again undoes any doors the chaser broke.
     */
    private void startHouseDefense(ServerLevel level, FnafDataStorage data) {
        this.state = State.HOUSE_DEFENSE;
        this.stateTimer = 0;
        this.hour = 0;
        this.hourTimer = 0; // Night starts at 12 AM Hour 0
        this.freddleSpawnTimer = 0;
        this.activePuddles.clear();
        this.activeMistTraps.clear();

        // Restore the arena map and clear dropped items
        restoreArenaMap(level);

        broadcastSystemMessage(level, Component.m_237115_("fnaf.house.night_start").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        broadcastSystemMessage(level, Component.m_237115_("fnaf.house.instructions").m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * Each tick advances the in-game clock and shows it, keeps Freddles at the hour's quota, lets
     * flashlights remove nearby Freddles, and drives Nightmare Freddy toward players.
     */
    private void tickHouseDefense(ServerLevel level, FnafDataStorage data) {
        // Each hour is (60 + (N-1)*5) seconds real-time => x 20 ticks per second
        int secondsPerHour = 60 + (currentNight - 1) * 5;
        // Night 1 gives 60 seconds, or 1200 ticks, per hour and 7200 ticks for the six hours;
        // night 6 gives 85 seconds, or 1700 ticks, per hour.
        int ticksPerHour = secondsPerHour * 20;

        hourTimer++;
        if (hourTimer >= ticksPerHour) {
            hourTimer = 0;
            hour++;
            // When the sixth hour rolls over, hour becomes 6 and victory is triggered before any
            // chime or spawning that tick.
            if (hour >= 6) {
                // Cleared 6 AM!
                triggerVictory(level, data);
                return;
            }

            // Hour chime
            broadcastSound(level, SoundEvents.f_11699_, 1.0f, 1.0f);
            for (UUID uuid : playerUuids) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
                if (p != null) {
                    // This message shows the bare hour number, while the bar below writes hour 0
                    // as 12.
                    p.m_240418_(Component.m_237110_("fnaf.house.hour_display", hour), true);
                }
            }
        }

        // Display dynamic hour bar for players
        if (stateTimer % 20 == 0) {
            // Hour 0 shows "12:00 AM" and hour 3 shows "3:00 AM"; refreshed once per second.
            String timeStr = (hour == 0 ? "12" : String.valueOf(hour)) + ":00 AM";
            Component bar = Component.m_237110_("fnaf.bar.defense_time", timeStr, currentNight);
            for (UUID uuid : playerUuids) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
                if (p != null) {
                    p.m_240418_(bar, true);
                }
            }
        }

        // 1. Manage Freddle spawns
        List<Entity> freddles = new ArrayList<>();
        // Freddles are counted by exact type id or by tag, and only living ones count toward the
        // quota.
        for (Entity e : level.m_8583_()) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
            if (id != null && (id.toString().equals("management_wanted:nightmare_freddy_day") || e.m_19880_().contains("fnaf_freddle"))) {
                if (e.m_6084_()) {
                    freddles.add(e);
                }
            }
        }

        // Both indexes are clamped, so nights above 6 use the last row. Night 3 at 2 AM reads row
        // 2, column 2, giving a target of 3 Freddles.
        int nightIdx = Math.max(0, Math.min(5, currentNight - 1));
        int hourIdx = Math.max(0, Math.min(5, hour));
        int targetCount = FREDDLE_SPAWN_TARGETS[nightIdx][hourIdx];

        // Night 1 at 12 AM has a target of 0, so no Freddles come in its first hour. With no spawn
        // points set, nothing spawns at all.
        if (targetCount > 0 && !data.freddleSpawns.isEmpty()) {
            if (freddles.size() < targetCount) {
                freddleSpawnTimer++;
                // Spawns every 4.5 seconds, or after 2 seconds when none are present
                int spawnInterval = freddles.isEmpty() ? 40 : 90;
                // The interval is 40 ticks when none are alive and 90 otherwise, counted only
                // while below quota, and one Freddle is added per interval.
                if (freddleSpawnTimer >= spawnInterval) {
                    freddleSpawnTimer = 0;
                    // Find a spawn location not occupied by a nightmare freddy
                    List<FnafDataStorage.FreddleSpawnPoint> available = new ArrayList<>();
                    for (FnafDataStorage.FreddleSpawnPoint pt : data.freddleSpawns) {
                        // A point is blocked when any living entity with nightmare_freddy in its
                        // type id stands within 1.2 blocks horizontally, from 1 below to 1.5
                        // above. This matches both the day and the night variants.
                        AABB checkArea = new AABB(pt.x - 1.2, pt.y - 1.0, pt.z - 1.2, pt.x + 1.2, pt.y + 1.5, pt.z + 1.2);
                        List<Entity> nearby = level.m_6249_(null, checkArea, e -> {
                            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
                            return id != null && id.toString().contains("nightmare_freddy") && e.m_6084_();
                        });
                        if (nearby.isEmpty()) {
                            available.add(pt);
                        }
                    }

                    if (!available.isEmpty()) {
                        // Shuffling and taking the first picks a random free point. If all points
                        // are blocked nothing spawns, and the timer counts a full interval again.
                        Collections.shuffle(available);
                        FnafDataStorage.FreddleSpawnPoint spawn = available.get(0);
                        spawnFreddle(level, spawn);
                    }
                }
            } else {
                // Held at zero at quota, so after a Freddle is removed the next one needs a full
                // interval.
                freddleSpawnTimer = 0; // quota reached
            }
        }

        // Despawn Freddles near a player holding a flashlight
        for (Entity freddle : freddles) {
            // Check flashlight holding for first nearby player
            for (UUID uuid : playerUuids) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
                if (p != null) {
                    // A participant within 5.5 blocks holding a flashlight in either hand removes
                    // the Freddle. The break stops a second player from removing the same entity
                    // again.
                    if (p.m_20182_().m_82554_(freddle.m_20182_()) <= 5.5 && isHoldingFlashlight(p)) {
                        playFreddleDespawnSound(level, freddle.m_20185_(), freddle.m_20186_(), freddle.m_20189_());
                        freddle.m_146870_();
                        break;
                    }
                }
            }
        }

        // 2. Move Nightmare Freddy (at night)
        List<Entity> activeFreddys = new ArrayList<>();
        // Night Freddys are found by exact type id or tag among loaded entities and are adopted,
        // tagged and tracked like the chasers.
        for (Entity e : level.m_8583_()) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
            if (id != null && (id.toString().equals("management_wanted:nightmare_freddy_night") || e.m_19880_().contains("fnaf_freddy"))) {
                if (e.m_6084_()) {
                    activeFreddys.add(e);
                    if (!e.m_19880_().contains("fnaf_freddy")) {
                        e.m_20049_("fnaf_freddy");
                    }
                    if (!e.m_19880_().contains("fnaf_round_entity")) {
                        e.m_20049_("fnaf_round_entity");
                    }
                    registerRoundEntity(e);
                }
            }
        }

        for (Entity freddy : activeFreddys) {
            freddy.m_274367_(1.25f); // step up full blocks
            ServerPlayer target = getNearestPlayer(level, freddy.m_20182_());
            // Unlike the chasers there is no spawn freeze; Freddy moves as soon as it is found.
            if (target == null || !target.m_6084_()) continue;

            double dist = freddy.m_20182_().m_82554_(target.m_20182_());
            // Deals 40 damage per tick within 1.8 blocks. The round ends only if the hit kills the
            // target, so a target who survives is hit again on following ticks.
            if (dist <= 1.8) {
                // Execute lock/kill
                target.m_6469_(level.m_269111_().m_269333_((LivingEntity) freddy), 40.0f); // 20 hearts
                broadcastSound(level, SoundEvents.f_12556_, 1.2f, 0.6f);
                if (!target.m_6084_()) {
                    triggerGameOver(level, "fnaf.house.game_over");
                    return;
                }
            }

            // Also allows closed iron doors and moves at 1.25 instead of the chaser's 1.0.
            if (freddy instanceof Mob mob) {
                mob.m_21441_(BlockPathTypes.FENCE, 0.0f);
                mob.m_21441_(BlockPathTypes.TRAPDOOR, 0.0f);
                mob.m_21441_(BlockPathTypes.DOOR_OPEN, 0.0f);
                mob.m_21441_(BlockPathTypes.DOOR_WOOD_CLOSED, 0.0f);
                mob.m_21441_(BlockPathTypes.DOOR_IRON_CLOSED, 0.0f);

                if (mob.m_5448_() != target) {
                    mob.m_6710_(target);
                }
                
                mob.m_21566_().m_6849_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.25); // Frenzied speed
                if (mob.m_21573_().m_26571_() || stateTimer % 15 == 0) {
                    mob.m_21573_().m_5624_(target, 1.25);
                }
            }
            
            // Leap forward when blocked by a wall
            Vec3 toTarget = target.m_20182_().m_82546_(freddy.m_20182_());
            Vec3 horiz = new Vec3(toTarget.f_82479_, 0, toTarget.f_82481_);
            Vec3 forward = horiz.m_82556_() > 0.001 ? horiz.m_82541_() : Vec3.f_82478_;

            // Leaps 0.35 horizontally and 0.48 up when the f_19862_ flag is set on the ground;
            // there is no stuck counter as the chasers have.
            if (freddy.f_19862_ && freddy.m_20096_()) {
                freddy.m_20334_(forward.f_82479_ * 0.35, 0.48, forward.f_82481_ * 0.35);
            }

            // Same 2-block radius as the chasers.
            bustSurroundingDoors(level, freddy.m_20183_(), 2);
            
            // Face towards target
            freddy.m_7618_(EntityAnchorArgument.Anchor.FEET, target.m_20182_());
        }
    }

    /**
     * Compares both hands by registry id; either hand is enough.
     */
    private boolean isHoldingFlashlight(ServerPlayer p) {
        ItemStack main = p.m_21205_();
        ItemStack off = p.m_21206_();
        ResourceLocation mainId = ForgeRegistries.ITEMS.getKey(main.m_41720_());
        ResourceLocation offId = ForgeRegistries.ITEMS.getKey(off.m_41720_());
        return (mainId != null && mainId.toString().equals("management_wanted:flashlight")) ||
               (offId != null && offId.toString().equals("management_wanted:flashlight"));
    }

    /**
     * Marks victory, clears entities and restores daylight, then records the win for each online
     * participant before advancing the stored night.
     */
    private void triggerVictory(ServerLevel level, FnafDataStorage data) {
        this.state = State.VICTORY;
        this.stateTimer = 0;

        // Despawn round entities
        despawnAllFnafEntities(level);

        // Restore daylight immediately upon surviving to 6 AM
        level.m_8615_(1000);

        for (UUID uuid : playerUuids) {
            ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
            if (p != null) {
                FnafPlayerStats stats = FnafStatsManager.getStats(p);
                // Each player's stats are saved right after the win is recorded.
                stats.recordWin(currentNight);
                FnafStatsManager.saveStats(stats);

                p.m_213846_(Component.m_237113_("§a========================================"));
                p.m_213846_(Component.m_237110_("fnaf.chat.victory_night", currentNight).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
                p.m_213846_(Component.m_237110_("fnaf.chat.your_rank", stats.getFormattedRankComponent()));
                p.m_213846_(Component.m_237110_("fnaf.chat.school_grade", stats.getSchoolGradeComponent()));
                p.m_213846_(Component.m_237110_("fnaf.chat.stats_summary", stats.unlockedNight, stats.totalWins, stats.totalDeaths));
                p.m_213846_(Component.m_237113_("§a========================================"));

                p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 80, 20));
                p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237115_("fnaf.house.victory_title").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)));
                p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237115_("fnaf.house.victory_subtitle").m_130940_(ChatFormatting.GREEN)));
            }
        }
        broadcastSound(level, SoundEvents.f_12496_, 1.0f, 1.0f);

        // Progress to next night if not the final night
        if (currentNight < 6) {
            // Night 6 stays at 6; otherwise the next night is also written into the storage
            // object.
            currentNight++;
            data.currentNight = currentNight;
            data.m_77762_();
        }
    }

    private void tickVictory(ServerLevel level, FnafDataStorage data) {
        // Shows the victory screen for 100 ticks (five seconds) before resetting. Entering VICTORY
        // does not place the arena; resetToLobby does that.
        if (stateTimer >= 100) { // Close after 5 seconds and return to lobby
            resetToLobby(level, data);
        }
    }

    /**
     * Clears entities and places the arena first, then records a death for every online
     * participant, puts them in spectator mode with short blindness and shows the game-over title.
     */
    public void triggerGameOver(ServerLevel level, String reasonTranslationKey) {
        this.state = State.GAME_OVER;
        this.stateTimer = 0;

        // Despawn round entities and restore the map
        despawnAllFnafEntities(level);
        restoreArenaMap(level);

        broadcastSound(level, SoundEvents.f_12556_, 1.0f, 0.6f);
        for (UUID uuid : playerUuids) {
            ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
            if (p != null) {
                FnafPlayerStats stats = FnafStatsManager.getStats(p);
                stats.recordDeath(currentNight);
                FnafStatsManager.saveStats(stats);

                p.m_213846_(Component.m_237113_("§c========================================"));
                p.m_213846_(Component.m_237110_("fnaf.chat.game_over", currentNight).m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
                p.m_213846_(Component.m_237110_("fnaf.chat.your_rank", stats.getFormattedRankComponent()));
                p.m_213846_(Component.m_237110_("fnaf.chat.school_grade", stats.getSchoolGradeComponent()));
                p.m_213846_(Component.m_237110_("fnaf.chat.stats_summary", stats.unlockedNight, stats.totalWins, stats.totalDeaths));
                p.m_213846_(Component.m_237113_("§c========================================"));

                p.m_143403_(GameType.SPECTATOR);
                p.m_21219_();
                p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 1, false, false)); // Blindness
                
                p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 50, 15));
                p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237115_("fnaf.game_over.title").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)));
                // The empty subtitle replaces any subtitle left from the chase or victory title.
                p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237119_()));
            }
        }
    }

    private void tickGameOver(ServerLevel level, FnafDataStorage data) {
        // After 70 ticks it despawns again, in case anything appeared during the 3.5-second
        // screen, forces daylight and resets.
        if (stateTimer >= 70) { // Close after 3.5 seconds and return to lobby
            despawnAllFnafEntities(level);
            level.m_8615_(1000); // Force daylight here as well
            resetToLobby(level, data);
        }
    }

    /**
     * Public so commands and player join or leave can end a round at any point. It clears all
     * round state, removes entities, places the arena, restores daylight and then handles each
     * online participant.
     */
    public void resetToLobby(ServerLevel level, FnafDataStorage data) {
        this.state = State.LOBBY;
        this.stateTimer = 0;
        this.hour = 0;
        this.hourTimer = 0;
        this.freddleSpawnTimer = 0;
        this.activePuddles.clear();
        this.activeMistTraps.clear();
        this.chaserLastPosMap.clear();
        this.chaserStuckTicksMap.clear();

        despawnAllFnafEntities(level);
        restoreArenaMap(level);

        // Ensure daylight is restored when returning to lobby
        level.m_8615_(1000);

        // Return participants to the lobby, clear inventories and restore adventure mode
        if (data.lobbyPos != null) {
            for (UUID uuid : playerUuids) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
                if (p != null) {
                    // Players failing the m_7500_ check lose their whole inventory and are set to
                    // adventure mode; the others only lose flashlights and keep their mode.
                    if (!p.m_7500_()) {
                        p.m_150109_().m_6211_();
                        p.m_143403_(GameType.ADVENTURE);
                    } else {
                        removeMinigameItems(p);
                    }
                    p.m_21219_();
                    p.m_21153_(20f);
                    p.m_8999_(level, data.lobbyPos.m_123341_() + 0.5, data.lobbyPos.m_123342_(), data.lobbyPos.m_123343_() + 0.5, p.m_146908_(), p.m_146909_());
                }
            }
        } else {
            // Without a lobby position the same cleanup runs, but players stay where they are.
            for (UUID uuid : playerUuids) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
                if (p != null) {
                    if (!p.m_7500_()) {
                        p.m_150109_().m_6211_();
                        p.m_143403_(GameType.ADVENTURE);
                    } else {
                        removeMinigameItems(p);
                    }
                    p.m_21219_();
                    p.m_21153_(20f);
                }
            }
        }
        // Participants are forgotten even if offline, so those players never receive the inventory
        // cleanup here.
        playerUuids.clear();
        playersInHouse.clear();
    }

    @Override
    public String getId() {
        return "fnaf_4_chase_and_defense";
    }

    @Override
    public boolean isRunning() {
        // Any phase other than LOBBY counts, including the short VICTORY and GAME_OVER screens.
        return state != State.LOBBY;
    }

    @Override
    public void forceReset(ServerLevel level) {
        FnafDataStorage data = FnafDataStorage.get(level);
        resetToLobby(level, data);
    }

    @Override
    public void onPlayerLeave(ServerPlayer player, boolean isHost) {
        // A running round ends when the leaver was a participant or the host, or when no
        // participants remain. The leaver is removed from both sets first, so an empty roster is
        // detected at once.
        ServerLevel level = player.m_284548_();
        FnafDataStorage data = FnafDataStorage.get(level);

        boolean wasInGame = playerUuids.contains(player.m_20148_());
        playerUuids.remove(player.m_20148_());
        playersInHouse.remove(player.m_20148_());

        // Reset if the leaving player was participating, is the host,
        // or no participants remain. Other bystanders leaving do not reset.
        if (state != State.LOBBY && (isHost || wasInGame || playerUuids.isEmpty())) {
            broadcastSystemMessage(level, Component.m_237115_("fnaf.msg.player_left").m_130940_(ChatFormatting.RED));
            resetToLobby(level, data);
        }
    }

    @Override
    public void onPlayerJoin(ServerPlayer player, boolean isHost) {
        // Any join during a game, or a host join, resets to the lobby. The joining player then
        // loses flashlights and is sent to the lobby if one is set.
        ServerLevel level = player.m_284548_();
        FnafDataStorage data = FnafDataStorage.get(level);

        // A non-host joining while in the lobby only clears leftovers;
        // a host joining, or anyone joining during a game, resets to the lobby.
        if (!isHost && state == State.LOBBY) {
            // Despawn any lingering round entities
            despawnAllFnafEntities(level);
        } else {
            resetToLobby(level, data);
        }

        // Clean up the joining player so they don't bring in minigame flashlights
        removeMinigameItems(player);
        player.m_21219_();
        player.m_7311_(0);

        // Send the player to the lobby
        if (data.lobbyPos != null) {
            player.m_8999_(level, data.lobbyPos.m_123341_() + 0.5, data.lobbyPos.m_123342_(), data.lobbyPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            if (!player.m_7500_()) {
                // Only the full inventory clear depends on the m_7500_ check. Without a lobby
                // position nothing beyond flashlights is cleared.
                player.m_150109_().m_6211_();
            }
        }
    }

    /**
     * Walks every inventory slot and empties those holding the flashlight item; all other items
     * stay.
     */
    public void removeMinigameItems(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                if (id != null && id.toString().equals("management_wanted:flashlight")) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
            }
        }
    }

    public void stopGame(ServerLevel level) {
        FnafDataStorage data = FnafDataStorage.get(level);
        resetToLobby(level, data);
    }

    private void giveFlashlightToPlayers(ServerLevel level) {
        // Skipped entirely when the flashlight item is not registered; otherwise each online
        // participant receives one.
        Item flashlight = ForgeRegistries.ITEMS.getValue(new ResourceLocation("management_wanted", "flashlight"));
        if (flashlight != null) {
            for (UUID uuid : playerUuids) {
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
                if (p != null) {
                    p.m_150109_().m_36054_(new ItemStack(flashlight));
                }
            }
        }
    }

    /**
     * Creates a day-variant entity at the spawn point and faces it along the stored yaw. It then
     * tags and adds the entity, registers it and plays the spawn effect.
     */
    private void spawnFreddle(ServerLevel level, FnafDataStorage.FreddleSpawnPoint spawn) {
        // Spawns using management_wanted:nightmare_freddy_day
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("management_wanted", "nightmare_freddy_day"));
        if (type != null) {
            Entity entity = type.m_20615_(level);
            if (entity != null) {
                entity.m_7678_(spawn.x, spawn.y, spawn.z, spawn.yaw, 0f);
                if (entity instanceof LivingEntity le) {
                    le.m_146922_(spawn.yaw);
                    le.m_5616_(spawn.yaw);
                    le.m_5618_(spawn.yaw);
                    le.f_19859_ = spawn.yaw;
                    le.f_20886_ = spawn.yaw;
                    le.f_20884_ = spawn.yaw;
                }
                // Store the spawn rotation in the entity's persistent data
                entity.getPersistentData().m_128347_("dayRotation", spawn.yaw);
                // The fnaf_freddle tag lets tickHouseDefense and despawnAllFnafEntities find this
                // entity whatever its type.
                entity.m_20049_("fnaf_freddle");
                level.m_7967_(entity);
                registerRoundEntity(entity);

                // Spawn-in sound effects and particle puff
                playFreddleSpawnSound(level, spawn.x, spawn.y, spawn.z);
            }
        }
    }

    /**
     * Static so other code can reuse it. It plays three sounds and a small particle puff at the
     * given point.
     */
    public static void playFreddleSpawnSound(ServerLevel level, double x, double y, double z) {
        level.m_6263_(null, x, y, z, SoundEvents.f_11735_, SoundSource.HOSTILE, 1.2f, 0.65f);
        level.m_6263_(null, x, y, z, SoundEvents.f_12419_, SoundSource.HOSTILE, 0.9f, 0.7f);
        level.m_6263_(null, x, y, z, SoundEvents.f_12642_, SoundSource.HOSTILE, 1.2f, 0.85f);
        
        // Particle effect
        level.m_8767_(ParticleTypes.f_123762_, x, y + 0.2, z, 5, 0.15, 0.1, 0.15, 0.02);
    }

    /**
     * Counterpart of the spawn effect, played when a flashlight removes a Freddle, with higher
     * pitches.
     */
    public static void playFreddleDespawnSound(ServerLevel level, double x, double y, double z) {
        level.m_6263_(null, x, y, z, SoundEvents.f_11937_, SoundSource.HOSTILE, 0.85f, 1.7f);
        level.m_6263_(null, x, y, z, SoundEvents.f_11735_, SoundSource.HOSTILE, 1.2f, 1.4f);
        level.m_6263_(null, x, y, z, SoundEvents.f_11852_, SoundSource.HOSTILE, 0.9f, 1.6f);
        
        // Particle effect
        level.m_8767_(ParticleTypes.f_123759_, x, y + 0.3, z, 10, 0.2, 0.2, 0.2, 0.05);
        level.m_8767_(ParticleTypes.f_123762_, x, y + 0.3, z, 6, 0.15, 0.15, 0.15, 0.02);
    }

    /**
     * Same pattern as spawnFreddle for the night variant, tagged fnaf_freddy so house defense
     * picks it up.
     */
    private void spawnNightmareFreddy(ServerLevel level, Vec3 pos, float yaw) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("management_wanted", "nightmare_freddy_night"));
        if (type != null) {
            Entity entity = type.m_20615_(level);
            if (entity != null) {
                entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, 0f);
                if (entity instanceof LivingEntity le) {
                    le.m_146922_(yaw);
                    le.m_5616_(yaw);
                    le.m_5618_(yaw);
                }
                entity.m_20049_("fnaf_freddy");
                level.m_7967_(entity);
                registerRoundEntity(entity);
            }
        }
    }

    /**
     * Returns null without spawning when the type id is unknown or the entity cannot be created.
     * Otherwise it positions the entity, faces it along the yaw, tags it if a tag is given, adds
     * it to the level and registers it.
     */
    private Entity spawnNativeEntity(ServerLevel level, ResourceLocation typeId, double x, double y, double z, float yaw, float pitch, String tag) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(typeId);
        if (type == null) return null;
        Entity entity = type.m_20615_(level);
        if (entity == null) return null;

        entity.m_7678_(x, y, z, yaw, pitch);
        if (entity instanceof LivingEntity le) {
            le.m_146922_(yaw);
            le.m_5616_(yaw);
            le.m_5618_(yaw);
            le.f_19859_ = yaw;
            le.f_20886_ = yaw;
            le.f_20884_ = yaw;
        }

        if (tag != null) entity.m_20049_(tag);
        level.m_7967_(entity);
        registerRoundEntity(entity);
        return entity;
    }

    /**
     * Scans a (2r+1) by 3 by (2r+1) block volume from the center's level upward. Radius 2 checks
     * 75 positions, every tick, for each monster that calls it.
     */
    public void bustSurroundingDoors(ServerLevel level, BlockPos center, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = 0; dy <= 2; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos cPos = center.m_7918_(dx, dy, dz);
                    BlockState bState = level.m_8055_(cPos);
                    
                    // 1. Blocks with an open property: force them open
                    if (bState.m_61138_(BlockStateProperties.f_61446_)) {
                        if (!bState.m_61143_(BlockStateProperties.f_61446_)) {
                            level.m_7731_(cPos, bState.m_61124_(BlockStateProperties.f_61446_, true), 3);
                            level.m_5594_(null, cPos, SoundEvents.f_12601_, SoundSource.BLOCKS, 0.9f, 0.9f);
                            level.m_8767_(ParticleTypes.f_123797_, cPos.m_123341_() + 0.5, cPos.m_123342_() + 0.5, cPos.m_123343_() + 0.5, 6, 0.2, 0.2, 0.2, 0.05);
                        }
                    } else {
                        ResourceLocation bId = ForgeRegistries.BLOCKS.getKey(bState.m_60734_());
                        if (bId != null) {
                            // The match is on the lowercased registry path, so any block from any
                            // namespace with door, gate, closet or cabinet in its path is removed.
                            String bPath = bId.m_135815_().toLowerCase();
                            // 2. Other door-like blocks by name (Doors, Closets, Cabinets, Gates)
                            if (bPath.contains("door") || bPath.contains("gate") || bPath.contains("closet") || bPath.contains("cabinet")) {
                                // Destroy the block without drops
                                level.m_46961_(cPos, false);
                                level.m_5594_(null, cPos, SoundEvents.f_12601_, SoundSource.BLOCKS, 0.9f, 0.9f);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Works in two passes: tracked entities by UUID wherever they are loaded, then a scan of
     * loaded entities limited to the minigame area.
     */
    public void despawnChasers(ServerLevel level) {
        // Remove tracked chasers by UUID
        for (Map.Entry<UUID, ChunkPos> entry : new HashMap<>(roundEntityLocations).entrySet()) {
            Entity e = level.m_8791_(entry.getKey());
            if (e != null) {
                ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
                // Only chasers are removed and dropped from tracking; Freddles and Freddys stay
                // tracked.
                if (e.m_19880_().contains("fnaf_chaser") || (id != null && id.m_135815_().contains("nightmarionne"))) {
                    e.m_146870_();
                    roundEntityLocations.remove(entry.getKey());
                }
            }
        }

        // Fallback sweep of loaded chasers near the minigame
        FnafDataStorage data = FnafDataStorage.get(level);
        for (Entity e : level.m_8583_()) {
            if (!e.m_6084_()) continue;
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
            boolean isChaserType = id != null && id.m_135827_().equals("management_wanted") && id.m_135815_().contains("nightmarionne");
            boolean isChaserTag = e.m_19880_().contains("fnaf_chaser");
            
            if (isChaserTag || isChaserType) {
                // Untracked chasers are removed only when isNearMinigame agrees, which it does
                // whenever the round has participants.
                if (isNearMinigame(data, e.m_20182_())) {
                    e.m_146870_();
                }
            }
        }
    }

    /**
     * Removes everything the rounds spawned; it runs at every round start and end so nothing stays
     * tracked between rounds.
     */
    public void despawnAllFnafEntities(ServerLevel level) {
        // A. Despawn tracked entities by UUID, loading their last known chunk if needed
        for (Map.Entry<UUID, ChunkPos> entry : new HashMap<>(roundEntityLocations).entrySet()) {
            UUID uuid = entry.getKey();
            ChunkPos chunkPos = entry.getValue();
            Entity e = level.m_8791_(uuid);
            if (e != null) {
                e.m_146870_();
            } else {
                // When the entity is not loaded, its last known chunk is loaded and the lookup
                // retried. Any exception is dropped, so one bad entry does not stop the loop.
                try {
                    level.m_6325_(chunkPos.f_45578_, chunkPos.f_45579_);
                    Entity e2 = level.m_8791_(uuid);
                    if (e2 != null) {
                        e2.m_146870_();
                    }
                } catch (Exception ignored) {}
            }
        }
        // Tracking is cleared even for entities that could not be found.
        roundEntityLocations.clear();

        // B. Sweep of loaded entities
        FnafDataStorage data = FnafDataStorage.get(level);
        for (Entity e : level.m_8583_()) {
            if (!e.m_6084_()) continue;

            // 1. Tagged entities
            boolean hasFnafTag = e.m_19880_().contains("fnaf_round_entity") 
                                 || e.m_19880_().contains("fnaf_chaser") 
                                 || e.m_19880_().contains("fnaf_freddle") 
                                 || e.m_19880_().contains("fnaf_freddy");

            // Any of the four tags removes a loaded entity wherever it is.
            if (hasFnafTag) {
                e.m_146870_();
                continue;
            }

            // 2. Geometric catch-all proximity radius sweep for round-spawned types
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
            // Untagged entities of the two monster types in this namespace are removed only near
            // the minigame.
            if (id != null && id.m_135827_().equals("management_wanted")) {
                String path = id.m_135815_().toLowerCase();
                if (path.contains("nightmarionne") || path.contains("nightmare_freddy")) {
                    // Only remove if near the minigame
                    if (isNearMinigame(data, e.m_20182_())) {
                        e.m_146870_();
                    }
                }
            }
        }
    }

    /**
     * True within 250 blocks of any of the five anchor points, or inside the arena box grown by 50
     * blocks. Failing both, it is true whenever the round has participants.
     */
    private boolean isNearMinigame(FnafDataStorage data, Vec3 pos) {
        if (data.chaseSpawnPos != null && Vec3.m_82512_(data.chaseSpawnPos).m_82554_(pos) < 250.0) return true;
        if (data.chaseTriggerPos != null && Vec3.m_82512_(data.chaseTriggerPos).m_82554_(pos) < 250.0) return true;
        if (data.houseDoorPos != null && Vec3.m_82512_(data.houseDoorPos).m_82554_(pos) < 250.0) return true;
        if (data.bedPos != null && Vec3.m_82512_(data.bedPos).m_82554_(pos) < 250.0) return true;
        if (data.lobbyPos != null && Vec3.m_82512_(data.lobbyPos).m_82554_(pos) < 250.0) return true;
        
        // Also confirm if inside arena bounding box
        if (data.mapPos1 != null && data.mapPos2 != null) {
            // Corners at (0,60,0) and (100,80,100) give a box from -50,10,-50 to 150,130,150.
            int minX = Math.min(data.mapPos1.m_123341_(), data.mapPos2.m_123341_()) - 50;
            int minY = Math.min(data.mapPos1.m_123342_(), data.mapPos2.m_123342_()) - 50;
            int minZ = Math.min(data.mapPos1.m_123343_(), data.mapPos2.m_123343_()) - 50;
            int maxX = Math.max(data.mapPos1.m_123341_(), data.mapPos2.m_123341_()) + 50;
            int maxY = Math.max(data.mapPos1.m_123342_(), data.mapPos2.m_123342_()) + 50;
            int maxZ = Math.max(data.mapPos1.m_123343_(), data.mapPos2.m_123343_()) + 50;
            if (pos.f_82479_ >= minX && pos.f_82479_ <= maxX &&
                pos.f_82480_ >= minY && pos.f_82480_ <= maxY &&
                pos.f_82481_ >= minZ && pos.f_82481_ <= maxZ) {
                return true;
            }
        }
        // If players are in the round
        return !playerUuids.isEmpty();
    }

    /**
     * Captures the blocks between the two corners into a template and caches it. It then writes it
     * to fnaf_minigame/arena_map.nbt under the server folder and flags the map as saved. Both
     * corners must be set.
     */
    public boolean saveArenaMap(ServerLevel level, ServerPlayer player) {
        FnafDataStorage data = FnafDataStorage.get(level);
        if (data.mapPos1 == null || data.mapPos2 == null) {
            player.m_213846_(Component.m_237115_("fnaf.admin.map_need_corners").m_130940_(ChatFormatting.RED));
            return false;
        }
        
        int minX = Math.min(data.mapPos1.m_123341_(), data.mapPos2.m_123341_());
        int minY = Math.min(data.mapPos1.m_123342_(), data.mapPos2.m_123342_());
        int minZ = Math.min(data.mapPos1.m_123343_(), data.mapPos2.m_123343_());

        int maxX = Math.max(data.mapPos1.m_123341_(), data.mapPos2.m_123341_());
        int maxY = Math.max(data.mapPos1.m_123342_(), data.mapPos2.m_123342_());
        int maxZ = Math.max(data.mapPos1.m_123343_(), data.mapPos2.m_123343_());

        // Sizes are inclusive, so corners at x 10 and x 20 give a width of 11.
        int sizeX = maxX - minX + 1;
        int sizeY = maxY - minY + 1;
        int sizeZ = maxZ - minZ + 1;

        // Limit the arena size
        if (sizeX > 160 || sizeY > 120 || sizeZ > 160) {
            // Areas beyond 160 by 120 by 160 blocks are refused before anything is captured.
            player.m_213846_(Component.m_237110_("fnaf.admin.map_too_large", sizeX, sizeY, sizeZ).m_130940_(ChatFormatting.RED));
            return false;
        }

        BlockPos minPos = new BlockPos(minX, minY, minZ);
        Vec3i size = new Vec3i(sizeX, sizeY, sizeZ);

        try {
            StructureTemplate template = new StructureTemplate();
            template.m_163802_(level, minPos, size, false, null); // capture blocks without entities
            // The cache is set before the file write. If the write fails, hasSavedMap stays unset,
            // and restoreArenaMap then returns false without placing anything.
            cachedArenaTemplate = template;

            // Save to disk under server world folder: fnaf_minigame/arena_map.nbt
            File dir = new File(level.m_7654_().m_6237_(), "fnaf_minigame");
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir, "arena_map.nbt");
            
            CompoundTag tag = template.m_74618_(new CompoundTag());
            NbtIo.m_128944_(tag, file);

            data.hasSavedMap = true;
            data.m_77762_();

            player.m_213846_(Component.m_237110_("fnaf.admin.map_save_success", sizeX, sizeY, sizeZ).m_130940_(ChatFormatting.GREEN));
            return true;
        } catch (Exception ex) {
            // Any failure, including the file write, is reported to the player with the exception
            // message and returns false.
            player.m_213846_(Component.m_237110_("fnaf.admin.map_save_error", ex.getMessage()).m_130940_(ChatFormatting.RED));
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Needs both corners and the saved flag. It uses the cached template, or reads it from disk
     * once and caches it, and returns false when nothing was placed.
     */
    public boolean restoreArenaMap(ServerLevel level) {
        FnafDataStorage data = FnafDataStorage.get(level);
        if (data.mapPos1 == null || data.mapPos2 == null || !data.hasSavedMap) return false;

        int minX = Math.min(data.mapPos1.m_123341_(), data.mapPos2.m_123341_());
        int minY = Math.min(data.mapPos1.m_123342_(), data.mapPos2.m_123342_());
        int minZ = Math.min(data.mapPos1.m_123343_(), data.mapPos2.m_123343_());

        int maxX = Math.max(data.mapPos1.m_123341_(), data.mapPos2.m_123341_());
        int maxY = Math.max(data.mapPos1.m_123342_(), data.mapPos2.m_123342_());
        int maxZ = Math.max(data.mapPos1.m_123343_(), data.mapPos2.m_123343_());

        // Placement uses the current corners, so moving them after saving shifts where the saved
        // blocks land.
        BlockPos minPos = new BlockPos(minX, minY, minZ);

        StructureTemplate template = cachedArenaTemplate;
        if (template == null) {
            // Try loading from disk
            File dir = new File(level.m_7654_().m_6237_(), "fnaf_minigame");
            File file = new File(dir, "arena_map.nbt");
            if (file.exists()) {
                try {
                    CompoundTag tag = NbtIo.m_128937_(file);
                    template = new StructureTemplate();
                    template.m_246595_(level.m_246945_(Registries.f_256747_), tag);
                    cachedArenaTemplate = template;
                } catch (Exception ex) {
                    // A read failure leaves template null, so the method returns false.
                    ex.printStackTrace();
                }
            }
        }

        if (template != null) {
            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .m_74392_(true)
                    .m_163782_(true);

            template.m_230328_(level, minPos, minPos, settings, level.f_46441_, 18);

            // Despawn any dropped items inside the rectangular bounding box
            AABB arenaBox = new AABB(minX - 2, minY - 1, minZ - 2, maxX + 3, maxY + 2, maxZ + 3);
            // The item box covers the arena's full block extent plus a margin of 2 blocks
            // sideways, 1 below and 1 above. Min x 0 and max x 100 sweep x from -2 to 103.
            List<ItemEntity> items = level.m_45976_(ItemEntity.class, arenaBox);
            for (ItemEntity it : items) {
                it.m_146870_();
            }

            return true;
        }
        return false;
    }

    /**
     * Only living online participants are considered. It returns null when there are none, and
     * callers then skip that monster.
     */
    private ServerPlayer getNearestPlayer(ServerLevel level, Vec3 pos) {
        ServerPlayer best = null;
        double bestDist = Double.MAX_VALUE;
        for (UUID uuid : playerUuids) {
            ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
            if (p != null && p.m_6084_()) {
                double d = p.m_20182_().m_82554_(pos);
                if (d < bestDist) {
                    bestDist = d;
                    best = p;
                }
            }
        }
        return best;
    }

    /**
     * Floors at 1, so the door check in tickChase still needs at least one player at the door when
     * no participant is alive or online.
     */
    private int getAlivePlayerCount(ServerLevel level) {
        int count = 0;
        for (UUID uuid : playerUuids) {
            ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
            if (p != null && p.m_6084_()) count++;
        }
        return Math.max(1, count);
    }

    /**
     * Builds a gray "[", a gold bold name and a gray "]: " as the prefix, copies it and appends
     * the message in yellow.
     */
    private void broadcastHenryMessage(ServerLevel level, String key) {
        Component prefix = Component.m_237113_("[").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237115_("fnaf.char.henry").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_("]: ").m_130940_(ChatFormatting.GRAY));
        
        Component msg = prefix.m_6881_().m_7220_(Component.m_237115_(key).m_130940_(ChatFormatting.YELLOW));
        broadcastSystemMessage(level, msg);
    }

    /**
     * Sends only to online participants; bystanders in the lobby get nothing.
     */
    private void broadcastSystemMessage(ServerLevel level, Component msg) {
        for (UUID uuid : playerUuids) {
            ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
            if (p != null) p.m_213846_(msg);
        }
    }

    /**
     * Played to each online participant on the MASTER source with the given volume and pitch;
     * bystanders do not hear it.
     */
    private void broadcastSound(ServerLevel level, SoundEvent sound, float volume, float pitch) {
        for (UUID uuid : playerUuids) {
            ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
            if (p != null) p.m_6330_(sound, SoundSource.MASTER, volume, pitch);
        }
    }
}
