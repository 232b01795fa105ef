// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Registers the vanilla blocks, items and entity types. */
public class Bootstrap {
    public static void bootStrap() {
        Blocks.AIR.isAir();
        Items.AIR.hashCode();
        EntityType.PLAYER.hashCode();
    }
}
