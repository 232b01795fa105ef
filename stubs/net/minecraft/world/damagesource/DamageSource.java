// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity attacker;

    public DamageSource(Entity attacker) {
        this.attacker = attacker;
    }

    /** Who dealt the damage, or null. */
    public Entity getEntity() { return attacker; }
}
