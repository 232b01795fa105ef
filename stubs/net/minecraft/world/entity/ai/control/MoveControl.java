// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Moves its mob in a straight line toward the wanted position, movement speed times the modifier a tick. */
public class MoveControl {
    private final Mob mob;
    private Vec3 wanted;
    private double speedModifier;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        wanted = new Vec3(x, y, z);
        speedModifier = speed;
    }

    public void tick() {
        if (wanted == null) return;
        double step = mob.m_21051_(Attributes.f_22279_).m_22115_() * speedModifier;
        Vec3 toWanted = wanted.m_82546_(mob.m_20182_());
        Vec3 next = toWanted.m_82553_() <= step ? wanted : mob.m_20182_().m_82549_(toWanted.m_82541_().m_82490_(step));
        mob.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        wanted = null;
    }
}
