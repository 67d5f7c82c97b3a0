// Stand-in for Minecraft's Fluids: the game's fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Registers no lava, unlike Minecraft's Fluids, which also has lava and flowing lava.
 */
public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid(false));
    public static final Fluid WATER = register("water", new Fluid(true));
    public static final Fluid FLOWING_WATER = register("flowing_water", new Fluid(false));

    private Fluids() {}

    private static Fluid register(String name, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(name), fluid);
    }
}
