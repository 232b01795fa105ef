// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final BooleanProperty f_61446_ = new BooleanProperty("open");
}
