// Stand-in for Minecraft's ConcentricRingsStructurePlacement.
package net.minecraft.world.level.levelgen.structure.placement;

public class ConcentricRingsStructurePlacement {
}
