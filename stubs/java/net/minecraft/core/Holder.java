// Stand-in for Minecraft's Holder: a reference to a registry entry.
package net.minecraft.core;

public interface Holder<T> {
    class Reference<T> implements Holder<T> {
    }
}
