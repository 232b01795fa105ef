// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes { FENCE, TRAPDOOR, DOOR_OPEN, DOOR_WOOD_CLOSED, DOOR_IRON_CLOSED }
