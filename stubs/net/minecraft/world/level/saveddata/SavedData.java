// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { dirty = true; }
    public boolean isDirty() { return dirty; }

    /** Writes {data: ...} to the file and marks it clean. */
    public void save(File file) throws IOException {
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        NbtIo.m_128944_(root, file);
        dirty = false;
    }
}
