// Stand-in for Minecraft's ContextKey: the typed name of a value in a ContextMap.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public record ContextKey<T>(Identifier name) {}
