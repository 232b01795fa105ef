// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.registries.ForgeRegistries;

/** The blocks of a box (air included), by position relative to its low corner. */
public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

    /**
     * withEntities is ignored and no size is kept; only block states are captured.
     */
    public void m_163802_(Level level, BlockPos origin, Vec3i size, boolean withEntities, Block toIgnore) {
        blocks.clear();
        for (int x = 0; x < size.m_123341_(); x++) {
            for (int y = 0; y < size.m_123342_(); y++) {
                for (int z = 0; z < size.m_123343_(); z++) {
                    BlockState state = level.m_8055_(origin.m_7918_(x, y, z));
                    if (toIgnore == null || state.m_60734_() != toIgnore) blocks.put(new BlockPos(x, y, z), state);
                }
            }
        }
    }

    public boolean m_230328_(ServerLevelAccessor accessor, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        // Settings, pivot and random are ignored: blocks go unrotated to pos plus their offset,
        // air included.
        if (blocks.isEmpty()) return false;
        Level level = (Level) accessor;
        blocks.forEach((rel, state) -> level.m_7731_(pos.m_7918_(rel.m_123341_(), rel.m_123342_(), rel.m_123343_()), state, flags));
        return true;
    }

    /** {palette: [{Name, open?}], blocks: [{X, Y, Z, state}]}. */
    public CompoundTag m_74618_(CompoundTag tag) {
        // Only the open property is kept, beside Name rather than under Properties as in the game,
        // and no size, entities or data version are written.
        List<BlockState> palette = new ArrayList<>();
        ListTag paletteTag = new ListTag();
        ListTag blockList = new ListTag();
        blocks.forEach((rel, state) -> {
            int index = palette.indexOf(state);
            if (index < 0) {
                index = palette.size();
                palette.add(state);
                CompoundTag entry = new CompoundTag();
                entry.putString("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
                if (state.m_61138_(BlockStateProperties.f_61446_)) entry.m_128379_("open", state.m_61143_(BlockStateProperties.f_61446_));
                paletteTag.add(entry);
            }
            CompoundTag block = NbtUtils.m_129224_(rel);
            block.m_128405_("state", index);
            blockList.add(block);
        });
        tag.m_128365_("palette", paletteTag);
        tag.m_128365_("blocks", blockList);
        return tag;
    }

    public void m_246595_(HolderGetter<Block> blockGetter, CompoundTag tag) {
        blocks.clear();
        List<BlockState> palette = new ArrayList<>();
        ListTag paletteTag = tag.m_128437_("palette", 10);
        for (int i = 0; i < paletteTag.size(); i++) {
            CompoundTag entry = paletteTag.m_128728_(i);
            Block block = blockGetter.get(ResourceLocation.parse(entry.getString("Name")));
            BlockState state = (block != null ? block : Blocks.AIR).defaultBlockState();
            if (entry.m_128441_("open") && state.m_61138_(BlockStateProperties.f_61446_)) {
                state = state.m_61124_(BlockStateProperties.f_61446_, entry.m_128471_("open"));
            }
            palette.add(state);
        }
        ListTag blockList = tag.m_128437_("blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag block = blockList.m_128728_(i);
            blocks.put(NbtUtils.m_129239_(block), palette.get(block.m_128451_("state")));
        }
    }
}
