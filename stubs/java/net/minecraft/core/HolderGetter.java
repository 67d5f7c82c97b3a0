// Stand-in for Minecraft's HolderGetter: gets registry entries by key.
package net.minecraft.core;

public interface HolderGetter<T> {
}
