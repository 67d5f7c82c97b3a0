// Stand-in for Minecraft's Identifier: a namespaced name such as minecraft:stone.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
}
