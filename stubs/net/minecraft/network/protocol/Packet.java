// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
