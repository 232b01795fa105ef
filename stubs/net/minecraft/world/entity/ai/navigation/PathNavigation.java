// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Follows a target entity in a straight line, through the mob's move control; done within a block of it. */
public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_5624_(Entity entity, double speed) {
        this.target = entity;
        this.speed = speed;
        return true;
    }

    public boolean m_26571_() {
        return target == null || !target.m_6084_() || target.m_20182_().m_82554_(mob.m_20182_()) < 1.0;
    }

    public void tick() {
        if (!m_26571_()) mob.m_21566_().m_6849_(target.m_20185_(), target.m_20186_(), target.m_20189_(), speed);
    }
}
