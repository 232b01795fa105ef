// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.effect;

public class MobEffects {
    /**
     * Effects here hold only a name, without the game's category and colour.
     */
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19606_ = new MobEffect("resistance");
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    public static final MobEffect f_19618_ = new MobEffect("saturation");
    public static final MobEffect f_216964_ = new MobEffect("darkness");
}
