// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** An invisible box that players can click. */
public class Interaction extends Entity {
    private float width = 1.0f, height = 1.0f;
    private boolean response;

    public Interaction(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128441_("width")) width = tag.m_128457_("width");
        if (tag.m_128441_("height")) height = tag.m_128457_("height");
        if (tag.m_128441_("response")) response = tag.m_128471_("response");
    }
}
