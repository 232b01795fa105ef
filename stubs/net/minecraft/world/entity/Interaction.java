// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** An invisible box that players can click; its size and response keys are not read here. */
public class Interaction extends Entity {
    public Interaction(EntityType<?> type, Level level) {
        super(type, level);
    }
}
