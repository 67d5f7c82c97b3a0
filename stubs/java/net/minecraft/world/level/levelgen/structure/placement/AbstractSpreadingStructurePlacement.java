// Stand-in for Minecraft's AbstractSpreadingStructurePlacement: structures on a spaced grid.
package net.minecraft.world.level.levelgen.structure.placement;

public abstract class AbstractSpreadingStructurePlacement {
    public enum FrequencyReductionMethod {
        DEFAULT
    }

    public record ExclusionZone() {
    }
}
