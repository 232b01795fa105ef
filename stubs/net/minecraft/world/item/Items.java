// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only the items named here and in the static block, not the game's full item list.
 */
public class Items {
    public static final Item AIR = register("air");
    public static final Item f_42025_ = register("iron_bars");
    public static final Item f_42110_ = register("emerald_block");
    public static final Item f_42190_ = register("red_stained_glass_pane");
    public static final Item f_42191_ = register("black_stained_glass_pane");
    public static final Item f_42493_ = register("purple_dye");
    public static final Item f_42497_ = register("red_dye");
    public static final Item f_42517_ = register("book");
    public static final Item f_42524_ = register("clock");
    public static final Item f_42536_ = register("orange_dye");
    public static final Item f_42539_ = register("yellow_dye");
    public static final Item f_42540_ = register("lime_dye");
    public static final Item f_42686_ = register("nether_star");

    static {
        for (String id : new String[] {"stone", "oak_planks", "torch", "bread", "wooden_sword"}) register(id);
    }

    private static Item register(String id) {
        Item item = new Item();
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
