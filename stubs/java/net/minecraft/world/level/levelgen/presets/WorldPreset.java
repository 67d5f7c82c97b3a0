// Stand-in for Minecraft's WorldPreset: a choice of world type.
package net.minecraft.world.level.levelgen.presets;

public class WorldPreset {
}
