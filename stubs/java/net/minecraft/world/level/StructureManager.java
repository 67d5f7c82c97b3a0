// Stand-in for Minecraft's StructureManager: a level's structure starts and whether it generates structures.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final boolean generate;

    public StructureManager(boolean generateStructures) {
        generate = generateStructures;
    }

    public boolean shouldGenerateStructures() {
        return generate;
    }

    /** The starts of the structures that reach the chunk. The stand-in makes no vanilla structure pieces, so there are none. */
    public List<StructureStart> startsForStructure(int chunkX, int chunkZ, Predicate<Structure> which) {
        return List.of();
    }

    public List<StructureStart> startsForStructure(int chunkX, int chunkZ, Structure structure) {
        return startsForStructure(chunkX, chunkZ, s -> s == structure);
    }
}
