/*
 * Registers the mod's blocks, a "continents" chunk generator and biome source, and its wildlife,
 * then attaches handlers to platform events and creative-tab hooks. init does all of this in one
 * pass, so content and event wiring happen together. Server start and stop go to TerrainWorld,
 * each end-of-server tick goes to Lookahead, and each entity load goes to Wildlife. The Distant
 * Horizons feed is registered only when that mod is present and TT_NO_DH_FEED is unset.
 */
package dev.melvalor;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.compat.DistantLod;
import dev.melvalor.fauna.Wildlife;
import dev.melvalor.platform.Events;
import dev.melvalor.platform.Platform;
import dev.melvalor.world.BlockyTerrain;
import dev.melvalor.world.ContinentsBiomeSource;
import dev.melvalor.world.ContinentsChunkGenerator;
import dev.melvalor.world.Lookahead;
import dev.melvalor.world.TerrainWorld;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class MelvaLor {
    public static final String MOD_ID = "melvalor";

    /**
     * Builds identifiers in the mod namespace; for example, id("continents") yields
     * melvalor:continents.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static void init() {
        ModBlocks.init();

        // The chunk generator and the biome source both use the path "continents". They do not
        // clash because each goes into a different registry.
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, id("continents"), ContinentsChunkGenerator.CODEC);

        Wildlife.register();

        // Only touch the Distant Horizons integration when that mod is loaded; TT_NO_DH_FEED turns it off.
        if (Platform.get().isModLoaded("distanthorizons") && System.getenv("TT_NO_DH_FEED") == null) {
            DistantLod.register();
        }

        // Each spawn egg in Wildlife.EGGS is handed to the tab output.
        Events.SPAWN_EGGS_TAB.add(output -> Wildlife.EGGS.forEach(output));
        Registry.register(BuiltInRegistries.BIOME_SOURCE, id("continents"), ContinentsBiomeSource.CODEC);
        // These two handlers bracket the server's life, so TerrainWorld can set up at start and
        // tear down at stop.
        Events.SERVER_STARTING.add(TerrainWorld::serverStarting);
        Events.SERVER_STOPPED.add(TerrainWorld::serverStopped);
        Events.END_SERVER_TICK.add(Lookahead::tick);
        Events.ENTITY_LOAD.add(Wildlife::outOfTheGround);

        BlockyTerrain.register();

        // Add terrain blocks to the vanilla Natural Blocks tab.
        Events.NATURAL_BLOCKS_TAB.add(output -> {
            // Entries appear in the tab in the order they are accepted. Each map's values come
            // first, the two single blocks follow, and saplings come last.
            ModBlocks.LAYERS.values().forEach(output);
            ModBlocks.BRANCHES.values().forEach(output);
            ModBlocks.FALLEN_LOGS.values().forEach(output);
            ModBlocks.FOLIAGE.values().forEach(output);
            ModBlocks.PLANTS.values().forEach(output);
            output.accept(ModBlocks.SAGUARO);
            output.accept(ModBlocks.WALL_MOSS);
            ModBlocks.SAPLINGS.values().forEach(output);
        });
    }
}
