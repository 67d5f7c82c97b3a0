// Stand-in for Minecraft's StructureTemplatePool: a pool of structure elements.
package net.minecraft.world.level.levelgen.structure.pools;

public class StructureTemplatePool {
    /** Rigid elements keep their shape; terrain-matching ones follow the ground. */
    public enum Projection {
        RIGID, TERRAIN_MATCHING
    }
}
