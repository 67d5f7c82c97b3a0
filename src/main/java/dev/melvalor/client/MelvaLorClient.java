package dev.melvalor.client;

import dev.melvalor.block.FoliageBlock;
import dev.melvalor.block.ModBlocks;
import dev.melvalor.client.fauna.WildlifeRenderers;
import dev.melvalor.platform.ClientRegistrar;
import dev.melvalor.platform.Platform;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Client setup: the developer hooks, the wildlife renderers and the block tints.
 */
public class MelvaLorClient {
    /** The tint colour of each foliage tone, indexed by the block's TONE value. */
    private static final int[] TONE_COLOURS = {0xFFFFFFFF, 0xFFE4ECD6, 0xFFF4EAC6, 0xFFD2DAC8};

    /**
     * The colours are ARGB, and tone 0 is white, which leaves the texture as it is. Every value
     * TONE can take must index into TONE_COLOURS, or color throws.
     */
    private static final BlockTintSource TONES = new BlockTintSource() {
        @Override
        public int color(BlockState state) {
            return TONE_COLOURS[state.getValue(FoliageBlock.TONE)];
        }

        @Override
        public Set<Property<?>> relevantProperties() {
            // TONE is the only property the colour depends on.
            return Set.of(FoliageBlock.TONE);
        }
    };

    private MelvaLorClient() {
    }

    /** Loads the client config and, when asked for, the developer hooks. */
    public static void init() {
        ClientConfig.load();

        /* Developer hooks, attached only when the launcher asks (-Dterraintool.devshots=true).
         * The optional ones are attached only if the game directory wants them. */
        if (Boolean.getBoolean("melvalor.devshots")) {
            Path dir = Platform.get().gameDir();
            // These two are always attached once the flag is on; the rest each decide from the
            // game directory.
            DevShots.register();
            DevWalk.register();
            if (DevCustomize.wanted(dir)) DevCustomize.register();
            if (DevFauna.wanted(dir)) DevFauna.register();
            if (DevFly.wanted(dir)) DevFly.register();
            if (DevChop.wanted(dir)) DevChop.register();
            if (DevTour.wanted(dir)) DevTour.register();
        }
    }

    /** Registers the wildlife renderers and the block tints. */
    public static void register(ClientRegistrar r) {
        WildlifeRenderers.register(r);

        // The grass layer is tinted like grass, the jungle foliage like foliage, and every
        // FoliageBlock by its tone.
        r.blockTint(List.of(BlockTintSources.grass()), ModBlocks.GRASS_LAYER);
        // Jungle foliage gets the foliage tint. If it is also a FoliageBlock, the loop below
        // registers the tone tint for it too.
        r.blockTint(List.of(BlockTintSources.foliage()), ModBlocks.FOLIAGE.get("jungle"));
        // The filter is needed because only FoliageBlocks carry TONE, and TONES reads it from
        // every state it colours.
        ModBlocks.FOLIAGE.values().stream()
                .filter(block -> block instanceof FoliageBlock)
                .forEach(block -> r.blockTint(List.of(TONES), block));

        // Meadow grass, short and double tall, is tinted like grass.
        r.blockTint(List.of(BlockTintSources.grass()), ModBlocks.GRASS_TINTED.get("meadow_grass"));
        // The tall variant uses the double-tall source, the one meant for two-block plants.
        r.blockTint(List.of(BlockTintSources.doubleTallGrass()), ModBlocks.GRASS_TINTED.get("tall_meadow_grass"));
    }
}
