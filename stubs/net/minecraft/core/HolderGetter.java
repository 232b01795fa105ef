// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface HolderGetter<T> {
    /** The entry under this id, or null. */
    T get(ResourceLocation id);
}
