// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only these blocks, not the game's full list.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(true, false, false));

    static {
        for (String id : new String[] {"stone", "grass_block", "dirt", "oak_planks", "oak_log", "glass", "oak_fence", "red_bed", "chest"}) {
            register(id, new Block(false, false, false));
        }
        for (String id : new String[] {"oak_door", "oak_trapdoor", "oak_fence_gate"}) {
            register(id, new Block(false, true, true));
        }
        register("iron_door", new Block(false, true, false));
    }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
