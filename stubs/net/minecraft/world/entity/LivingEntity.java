// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** Health, effects and attributes; hurt posts LivingHurtEvent and, at zero health, LivingDeathEvent. */
public class LivingEntity extends Entity {
    /**
     * Fixed at 20 here; the game takes the maximum from the max-health attribute, which varies by
     * entity type and modifiers.
     */
    public static final float MAX_HEALTH = 20.0f;

    public float f_20884_, f_20886_;
    private float health = MAX_HEALTH;
    private float yHeadRot, yBodyRot;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

    public LivingEntity(EntityType<?> type, Level level, double movementSpeed) {
        super(type, level);
        attributes.put(Attributes.f_22279_, new AttributeInstance(movementSpeed));
    }

    public float getHealth() { return health; }
    public void m_21153_(float value) { health = Math.max(0, Math.min(MAX_HEALTH, value)); }

    @Override
    public boolean m_6084_() { return !isRemoved() && health > 0; }

    @Override
    public void m_5616_(float yaw) { yHeadRot = yaw; }

    @Override
    public void m_5618_(float yaw) { yBodyRot = yaw; }

    public boolean m_7292_(MobEffectInstance effect) {
        // An effect already present is replaced outright here; the game merges the new instance
        // with the old one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    /**
     * Hands are always empty in this stub.
     */
    public ItemStack m_21205_() { return ItemStack.f_41583_; }
    public ItemStack m_21206_() { return ItemStack.f_41583_; }

    public boolean isInvulnerableTo(DamageSource source) { return false; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_() || isInvulnerableTo(source)) return false;
        // No armor, attack event or invulnerability ticks apply here, unlike the game's hurt.
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        m_21153_(health - hurt.getAmount());
        if (health <= 0 && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            die(source);
        }
        return true;
    }

    protected void die(DamageSource source) {
        m_146870_();
    }

    @Override
    public void tick() {
        for (MobEffectInstance effect : new ArrayList<>(effects.values())) {
            if (!effect.tick()) effects.remove(effect.getEffect());
        }
    }
}
