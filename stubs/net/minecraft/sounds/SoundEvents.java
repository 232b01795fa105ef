// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11699_ = of("block.bell.use");
    public static final SoundEvent f_11700_ = of("block.bell.resonate");
    public static final SoundEvent f_11735_ = of("entity.bat.takeoff");
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
    public static final SoundEvent f_11937_ = of("block.fire.extinguish");
    public static final SoundEvent f_12055_ = of("block.iron_door.close");
    public static final SoundEvent f_12388_ = of("entity.slime.squish");
    public static final SoundEvent f_12404_ = of("particle.soul_escape");
    public static final SoundEvent f_12419_ = of("entity.silverfish.ambient");
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(of("ui.button.click"));
    public static final SoundEvent f_12496_ = of("ui.toast.challenge_complete");
    public static final SoundEvent f_12503_ = of("entity.villager.ambient");
    public static final SoundEvent f_12507_ = of("entity.villager.no");
    public static final SoundEvent f_12556_ = of("entity.wither.death");
    public static final SoundEvent f_12601_ = of("entity.zombie.break_wooden_door");
    public static final SoundEvent f_12642_ = of("block.wool.place");
    public static final SoundEvent f_215781_ = of("entity.warden.emerge");

    private static SoundEvent of(String path) {
        // Events here are made but never registered; the game enters each in its sound registry.
        return new SoundEvent(new ResourceLocation("minecraft", path));
    }
}
