// Stand-in for Minecraft's ResourceKey: a registry and an entry's name.
package net.minecraft.resources;

public final class ResourceKey<T> {
}
