// Stand-in for Minecraft's HolderSet: a set of registry entries.
package net.minecraft.core;

public interface HolderSet<T> {
}
