// Stand-in for Minecraft's BuiltinStructures: the keys of the vanilla structures the mod names.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltinStructures {
    public static final ResourceKey<Structure> IGLOO = ResourceKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace("igloo"));

    private BuiltinStructures() {}
}
