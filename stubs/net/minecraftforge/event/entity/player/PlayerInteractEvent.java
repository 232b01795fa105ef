// Stand-in for Forge holding only what this mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;

    protected PlayerInteractEvent(Player player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }

    @Override
    public boolean isCancelable() { return true; }

    /** Right-click on an entity, at the point clicked; posted before EntityInteract. */
    public static class EntityInteractSpecific extends PlayerInteractEvent {
        /**
         * No hand or hit point here, unlike Forge, whose getHand and getLocalPos give them.
         */
        private final Entity target;

        public EntityInteractSpecific(Player player, Entity target) {
            super(player, target.m_20183_());
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }

    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(Player player, Entity target) {
            super(player, target.m_20183_());
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, BlockPos pos) {
            super(player, pos);
        }
    }
}
