// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Position, rotation, tags and name of a thing in the world; no physics: it stays where it is put. */
public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private final EntityType<?> type;
    protected Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private float yRot, xRot;
    public float f_19859_;
    public boolean f_19862_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private final Set<String> tags = new LinkedHashSet<>();
    private Component customName;
    private boolean customNameVisible;
    private boolean removed;
    private int remainingFireTicks;
    private float maxUpStep = 0.6f;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** The number the console shows for this entity. */
    public int getId() { return id; }
    public EntityType<?> m_6095_() { return type; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String m_6302_() { return uuid.toString(); }
    public CompoundTag getPersistentData() { return persistentData; }

    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        m_146922_(yaw);
        xRot = pitch;
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_5616_(float yaw) { }
    public void m_5618_(float yaw) { }

    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        // The anchor is ignored and the feet position is used; the game measures from the anchor
        // (eyes or feet), wraps both angles into -180..180 and also turns the head.
        Vec3 d = target.m_82546_(position);
        double horizontal = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        m_146922_((float) (Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0));
        xRot = (float) -Math.toDegrees(Math.atan2(d.f_82480_, horizontal));
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    /**
     * Always true here; the game sets this from collisions as the entity moves.
     */
    public boolean m_20096_() { return true; }
    public void m_274367_(float step) { maxUpStep = step; }
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }

    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.add(tag); }

    public Component m_7770_() { return customName; }
    public void m_6593_(Component name) { customName = name; }
    public void m_20340_(boolean visible) { customNameVisible = visible; }

    public boolean isRemoved() { return removed; }
    public boolean m_6084_() { return !removed; }

    public void m_146870_() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel sl ? sl.m_7654_() : null;
    }

    /** Things that are not alive take no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_213846_(Component message) { }

    /**
     * Sets the position from the tag's "Pos" list of three doubles, as the game's load does,
     * 0 where it is missing; then reads the keys that are present: tags, custom name, then the
     * entity's own data.
     */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", Tag.TAG_DOUBLE);
        m_6034_(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        if (tag.m_128425_("Tags", 9)) {
            ListTag list = tag.m_128437_("Tags", 8);
            for (int i = 0; i < list.size(); i++) tags.add(list.getString(i));
        }
        if (tag.m_128441_("CustomName")) customName = Component.Serializer.fromJson(tag.getString("CustomName"));
        // UUID, Rotation, Motion and the other saved keys are not read here, though the game's
        // load reads them.
        readAdditionalSaveData(tag);
    }

    protected void readAdditionalSaveData(CompoundTag tag) { }

    public void tick() { }
}
