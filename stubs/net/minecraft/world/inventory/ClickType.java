// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP }
