// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource(attacker); }
    public DamageSource playerAttack(LivingEntity attacker) { return new DamageSource(attacker); }
    public DamageSource generic() { return new DamageSource(null); }
}
