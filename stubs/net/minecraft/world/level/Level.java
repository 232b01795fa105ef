// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/** Block states by position (air where nothing is set) and entities by UUID. */
public abstract class Level {
    public static final int MIN_Y = -64;

    public final RandomSource f_46441_ = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Flags are ignored and the result is always true; the game returns false when nothing
     * changed.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    /**
     * dropItems is ignored, so no drops appear.
     */
    public boolean m_46961_(BlockPos pos, boolean dropItems) {
        if (m_8055_(pos).isAir()) return false;
        return m_7731_(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The top non-air block of the column + 1, or MIN_Y for an empty column. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored; every stored block counts.
        int top = MIN_Y;
        for (BlockPos pos : blocks.keySet()) {
            if (pos.m_123341_() == x && pos.m_123343_() == z) top = Math.max(top, pos.m_123342_() + 1);
        }
        return top;
    }

    public LevelChunk m_6325_(int x, int z) { return new LevelChunk(x, z); }

    @SuppressWarnings("unchecked")
    public <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> key) {
        // Only the block registry is offered, unlike the game.
        if (!key.location().toString().equals("minecraft:block")) throw new IllegalArgumentException("No registry " + key.location());
        return id -> (T) ForgeRegistries.BLOCKS.getValue(id);
    }

    public void removeEntity(Entity entity) { entities.remove(entity.m_20148_()); }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            // An entity counts when its position lies in the box; the game tests its bounding box.
            if (e != except && box.m_82390_(e.m_20182_()) && filter.test(e)) found.add(e);
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && box.m_82390_(e.m_20182_())) found.add(type.cast(e));
        }
        return found;
    }

    public GameRules m_46469_() { return gameRules; }
    public DamageSources m_269111_() { return damageSources; }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public abstract void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);
}
