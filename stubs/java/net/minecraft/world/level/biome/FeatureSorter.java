// Stand-in for Minecraft's FeatureSorter: the features of each decoration step over a set of biomes.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class FeatureSorter {
    /** A step's features in order, and each feature's index in it (-1 for one not in the step). */
    public record StepFeatureData(List<PlacedFeature> features, ToIntFunction<PlacedFeature> indexMapping) {
    }

    /** Per step, the biomes' features in the order the biomes list them, each once. */
    public static List<StepFeatureData> buildFeaturesPerStep(List<Holder<Biome>> biomes) {
        int steps = biomes.stream().mapToInt(b -> b.value().getGenerationSettings().features().size()).max().orElse(0);
        List<StepFeatureData> out = new ArrayList<>();
        for (int step = 0; step < steps; step++) {
            List<PlacedFeature> features = new ArrayList<>();
            Map<PlacedFeature, Integer> index = new HashMap<>();
            for (Holder<Biome> b : biomes) {
                List<HolderSet<PlacedFeature>> all = b.value().getGenerationSettings().features();
                if (step < all.size())
                    for (Holder<PlacedFeature> f : all.get(step))
                        if (index.putIfAbsent(f.value(), features.size()) == null) features.add(f.value());
            }
            out.add(new StepFeatureData(List.copyOf(features), f -> index.getOrDefault(f, -1)));
        }
        return out;
    }
}
