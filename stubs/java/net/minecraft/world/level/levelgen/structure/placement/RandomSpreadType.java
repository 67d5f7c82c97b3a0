// Stand-in for Minecraft's RandomSpreadType: how a start is placed inside its spacing cell.
package net.minecraft.world.level.levelgen.structure.placement;

public enum RandomSpreadType {
    LINEAR, TRIANGULAR
}
