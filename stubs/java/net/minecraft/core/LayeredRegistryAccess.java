// Stand-in for Minecraft's LayeredRegistryAccess: a world's registry layers, seen together.
package net.minecraft.core;

public record LayeredRegistryAccess(RegistryAccess compositeAccess) {
}
