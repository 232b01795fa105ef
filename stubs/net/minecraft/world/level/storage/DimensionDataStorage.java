// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data by name, read from and written to <world>/data/<name>.dat. */
public class DimensionDataStorage {
    private final File dataFolder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData known = cache.get(name);
        if (known != null) return (T) known;
        T data = null;
        File file = new File(dataFolder, name + ".dat");
        if (file.exists()) {
            try {
                // Reads only the data compound; the game first runs data fixers on it.
                data = load.apply(NbtIo.m_128937_(file).m_128469_("data"));
            } catch (IOException e) {
                System.err.println("Could not load data " + name + ": " + e);
            }
        }
        if (data == null) data = create.get();
        cache.put(name, data);
        return data;
    }

    /** Writes every dirty entry. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            try {
                dataFolder.mkdirs();
                data.save(new File(dataFolder, name + ".dat"));
            } catch (IOException e) {
                System.err.println("Could not save data " + name + ": " + e);
            }
        });
    }
}
