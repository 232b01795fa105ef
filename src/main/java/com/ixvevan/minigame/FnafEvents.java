/*
 * Forge event handlers that enforce the minigame's rules on the server; the methods are not
 * static, so an instance has to be registered on the event bus. A player within 35 blocks of the
 * saved lobby counts as in the lobby. There, non-creative players lose their inventory every tick
 * and cannot pick up items or break or place blocks, tossed items are removed, and no player takes
 * damage. Outside the LOBBY game state, non-creative players cannot change blocks anywhere.
 * Starter entities and blocks open FnafChestMenu, open doors cannot be used during HOUSE_DEFENSE
 * and CHASE, and a death outside LOBBY becomes a game over. Each server tick also drives
 * FnafGameManager. Joins, leaves, server start and server stop are passed to MinigameRegistry.
 */
package com.ixvevan.minigame;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class FnafEvents {

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase == TickEvent.Phase.END && event.getServer() != null) {
            ServerLevel overworld = event.getServer().m_129783_();
            if (overworld != null) {
                // The game manager ticks before the inventory sweep. The sweep visits every online
                // player and reads the saved data again for each one.
                FnafGameManager.get().tick(overworld);
                // Clear the inventory of non-creative players while they are in the lobby
                for (ServerPlayer sp : overworld.m_7654_().m_6846_().m_11314_()) {
                    if (!sp.m_7500_() && isInLobby(sp) && !sp.m_150109_().m_7983_()) {
                        sp.m_150109_().m_6211_();
                    }
                }
            }
        }
    }

    // 1. Prevent picking up items in Lobby
    @SubscribeEvent
    public void onItemPickup(EntityItemPickupEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            if (!sp.m_7500_() && isInLobby(sp)) {
                event.setCanceled(true);
            }
        }
    }

    // 2. Prevent tossing items in Lobby
    @SubscribeEvent
    public void onItemToss(ItemTossEvent event) {
        if (event.getPlayer() instanceof ServerPlayer sp) {
            if (!sp.m_7500_() && isInLobby(sp)) {
                // The toss is not cancelled, so the stack has already left the inventory and is
                // lost when the entity is removed.
                event.getEntity().m_146870_(); // Remove dropped item instantly
            }
        }
    }

    // 3. Block breaking / placement handling
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player instanceof ServerPlayer sp && !sp.m_7500_()) {
            // Protect the lobby, and everything outside the LOBBY state
            if (FnafGameManager.get().getState() != FnafGameManager.State.LOBBY || isInLobby(sp)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp && !sp.m_7500_()) {
            // Prevent block placement outside the LOBBY state or inside the lobby
            if (FnafGameManager.get().getState() != FnafGameManager.State.LOBBY || isInLobby(sp)) {
                event.setCanceled(true);
            }
        }
    }

    // 4. Prevent health damage in lobby
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Unlike the other lobby rules, this one has no creative exemption and cancels damage
            // from any source.
            if (isInLobby(sp)) {
                event.setCanceled(true);
            }
        }
    }

    // 5. Starter Chest / Entity Interaction Menu Opens
    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // The interact, specific-interact and attack handlers all run the same check, so even
            // hitting a starter entity opens the menu instead of dealing damage.
            if (isStarterEntity(event.getTarget())) {
                FnafChestMenu.open(sp);
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            if (isStarterEntity(event.getTarget())) {
                FnafChestMenu.open(sp);
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            if (isStarterEntity(event.getTarget())) {
                FnafChestMenu.open(sp);
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            FnafDataStorage data = FnafDataStorage.get(sp.m_284548_());
            // Matches starter position or exact block pos
            if (data.starterPos != null && event.getPos().m_123314_(data.starterPos, 2.5)) {
                FnafChestMenu.open(sp);
                event.setCanceled(true);
                return;
            } else if (data.starterBlockPos != null && data.starterBlockPos.equals(event.getPos())) {
                FnafChestMenu.open(sp);
                event.setCanceled(true);
                return;
            }

            // 6. Block interaction with open doors in HOUSE_DEFENSE and CHASE states
            if (FnafGameManager.get().getState() == FnafGameManager.State.HOUSE_DEFENSE || FnafGameManager.get().getState() == FnafGameManager.State.CHASE) {
                BlockState state = sp.m_284548_().m_8055_(event.getPos());
                ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                String path = blockId != null ? blockId.m_135815_().toLowerCase() : "";
                // Blocks are matched by the property or by registry path. Only blocks that carry
                // the property are acted on below, so a block matched only by name has no open
                // value to read and is left alone.
                boolean isDoorLike = state.m_61138_(BlockStateProperties.f_61446_)
                        || path.contains("door") || path.contains("trapdoor") || path.contains("gate") || path.contains("closet") || path.contains("cabinet");


                if (isDoorLike) {
                    if (state.m_61138_(BlockStateProperties.f_61446_)) {
                        boolean isOpen = state.m_61143_(BlockStateProperties.f_61446_);
                        // Clicking an open door is cancelled with a red warning. A closed door can
                        // still be used.
                        if (isOpen) {
                            event.setCanceled(true);
                            sp.m_240418_(Component.m_237115_("fnaf.msg.door_closed_warning").m_130940_(ChatFormatting.RED), true);
                        }
                    }
                }
            }
        }
    }

    private boolean isStarterEntity(Entity entity) {
        // A target counts as a starter if it has the fnaf_starter tag or a custom name that
        // contains FNAF, with case taken into account.
        if (entity == null) return false;
        // Check if entity has the fnaf_starter tag
        if (entity.m_19880_().contains("fnaf_starter")) return true;
        // Custom names containing "FNAF"
        if (entity.m_7770_() != null && entity.m_7770_().getString().contains("FNAF")) return true;
        return false;
    }

    // 7. Death Logic -> Game Over
    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Applies to any player who dies outside the LOBBY state, whether or not that player
            // is in the game.
            if (FnafGameManager.get().getState() != FnafGameManager.State.LOBBY) {
                // Prevent actual Minecraft death
                event.setCanceled(true);
                // Health is set to 20 and the mode switched before the game over, so the player
                // stays alive as a spectator.
                sp.m_21153_(20.0f); // Restore health
                sp.m_143403_(GameType.SPECTATOR); // Transition to spectator
                // Uses the dying player's level, while the tick handler always passes the
                // overworld.
                FnafGameManager.get().triggerGameOver(sp.m_284548_(), "fnaf.chase.caught");
            }
        }
    }

    /**
     * With no lobby set, every lobby protection is off. Otherwise the player's block position must
     * lie within 35 blocks of lobbyPos.
     */
    private boolean isInLobby(ServerPlayer player) {
        FnafDataStorage data = FnafDataStorage.get(player.m_284548_());
        if (data.lobbyPos == null) return false; // No lobby set
        
        // Within 35 blocks of the registered lobby position
        return player.m_20183_().m_123314_(data.lobbyPos, 35.0);
    }

    // 8. Join & Leave
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Forwarded as it is, with no checks here.
        if (event.getEntity() instanceof ServerPlayer sp) MinigameRegistry.onPlayerJoin(sp);
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) MinigameRegistry.onPlayerLeave(sp);
    }

    // Reset all minigames when the server starts and stops
    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        if (event.getServer() != null) {
            ServerLevel overworld = event.getServer().m_129783_();
            if (overworld != null) {
                // Server start and stop run the same reset, so no minigame state carries over a
                // restart.
                MinigameRegistry.forceResetAll(overworld);
            }
        }
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        if (event.getServer() != null) {
            ServerLevel overworld = event.getServer().m_129783_();
            if (overworld != null) {
                MinigameRegistry.forceResetAll(overworld);
            }
        }
    }

}
