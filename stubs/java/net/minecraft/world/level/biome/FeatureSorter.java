// Stand-in for Minecraft's FeatureSorter: the features of each decoration step.
package net.minecraft.world.level.biome;

public class FeatureSorter {
    public record StepFeatureData() {
    }
}
