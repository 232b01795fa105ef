// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;

    public MobEffect(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
