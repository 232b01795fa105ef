// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final boolean air;
    private final boolean openByHand;
    private final BlockState defaultState;

    /** A block with the "open" property when openable; doors that open by hand when openByHand. */
    public Block(boolean air, boolean openable, boolean openByHand) {
        this.air = air;
        this.openByHand = openByHand;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        if (openable) values.put(BlockStateProperties.f_61446_, false);
        this.defaultState = new BlockState(this, values);
    }

    public boolean isAir() { return air; }
    public boolean opensByHand() { return openByHand; }
    public BlockState defaultBlockState() { return defaultState; }
}
