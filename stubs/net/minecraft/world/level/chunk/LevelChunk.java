// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.level.chunk;

/** A 16x16 column; this stand-in keeps every chunk loaded. */
public class LevelChunk {
    public final int x, z;

    public LevelChunk(int x, int z) {
        this.x = x;
        this.z = z;
    }
}
