// Stand-in for Minecraft's HolderLookup: looks up a registry's entries.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider {
    }
}
