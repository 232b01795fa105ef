// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource("mob", attacker); }
    public DamageSource playerAttack(LivingEntity attacker) { return new DamageSource("player", attacker); }
    public DamageSource generic() { return new DamageSource("generic", null); }
}
