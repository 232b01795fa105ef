// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor { FEET }
}
