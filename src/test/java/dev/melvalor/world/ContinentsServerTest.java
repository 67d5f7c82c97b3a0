/*
 * Starts a Minecraft server on the melvalor:continents preset through Servers.create and checks
 * that its chunk generator, biome source, structure sets, mob lists, debug line, lookahead thread
 * and player join agree with what TerrainWorld reports for the same coordinates. Each test calls
 * start first, which fills the shared fields from the running server, and stop runs after every
 * test. Tests that need datapacks or a world spec write those files under the game directory
 * before start, so the server reads them as it starts. Tests that start twice use a separate
 * subdirectory for each start.
 */
package dev.melvalor.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The continents world on the stand-in server, started as Fabric starts the mod. */
class ContinentsServerTest {
    /**
     * Preset id for the default continents world; tests that install a datapack preset pass their
     * own id to start instead.
     */
    private static final String PRESET = "melvalor:continents";

    /**
     * JUnit makes a fresh directory for each test, used as the server's game directory.
     */
    @TempDir
    Path dir;

    /**
     * The five fields below are null until start runs and are then read by the helpers and tests.
     */
    private MinecraftServer server;
    private ServerLevel level;
    private TerrainWorld world;
    private ContinentsChunkGenerator generator;
    private RandomState random;

    /**
     * The server must be started before overworld() and TerrainWorld.current() are read; the cast
     * holds only for presets whose overworld uses ContinentsChunkGenerator.
     */
    private void start(Path gameDir, long seed, String preset) {
        server = Servers.create(gameDir, seed, preset);
        server.start();
        level = server.overworld();
        // Read after start, since a server that started on this preset has a current world, as the
        // stopping test below shows.
        world = TerrainWorld.current();
        generator = (ContinentsChunkGenerator) level.getChunkSource().getGenerator();
        random = level.getChunkSource().randomState();
    }

    @AfterEach
    void stop() {
        // The null check covers a failed start and tests that stop the server themselves and clear
        // the field.
        if (server != null) server.stop();
    }

    /** A column at sea, west of the spawn. */
    private BlockPos sea() {
        // The false flag asks for the floor under any water; the base height test shows ground(x,
        // z, false) matches OCEAN_FLOOR_WG.
        BlockPos s = level.getSharedSpawnPos();
        int x = s.getX();
        while (world.ground(x, s.getZ(), false) > 60) x -= 64;
        return new BlockPos(x, 0, s.getZ());
    }

    /** The cairn nearest the spawn: its column and the first y above the ground there. */
    private BlockPos cairn() {
        BlockPos s = level.getSharedSpawnPos();
        // sites returns a JSON array of sites within 4000 blocks; entry 0 is taken as the nearest.
        JsonObject site = JsonParser.parseString(world.sites(s.getX(), s.getZ(), 4000)).getAsJsonArray().get(0).getAsJsonObject();
        int x = site.get("x").getAsInt(), z = site.get("z").getAsInt();
        // ground gives the first y above the solid block, as the spawn check in TerrainWorldTest
        // shows, so the chest three blocks higher sits above the cairn.
        return new BlockPos(x, world.ground(x, z, false), z);
    }

    private static String key(Holder<Biome> biome) {
        // Turns a biome holder into its "namespace:path" key so it can be compared with the
        // strings in world.biomes; orElseThrow fails for a holder that has no registry key.
        return biome.unwrapKey().orElseThrow().identifier().toString();
    }

    @Test
    void chunksHoldTheLibrarysBlocksAndBiomesWithWaterMarkedAndTheMarkedChest() {
        start(dir, 1, PRESET);
        // sea() gives the same column on both calls, so both shifts name the same chunk.
        ChunkAccess chunk = level.getChunk(sea().getX() >> 4, sea().getZ() >> 4);
        ChunkPos pos = chunk.getPos();
        TerrainWorld.Chunk lib = world.chunk(pos.x(), pos.z());
        int water = 0;
        // Visits every block of the chunk from world.minY up to the top of the height range.
        for (int y = world.minY; y < world.minY + world.height; y++)
            for (int i = 0; i < 256; i++) {
                // i packs x into its low 4 bits and z into its high 4, so i 17 is x 1, z 1 within
                // the chunk.
                BlockPos p = new BlockPos(pos.getMinBlockX() + (i & 15), y, pos.getMinBlockZ() + (i >> 4));
                // The library's state index is layer times 256 plus i: with minY -64, y -60 and i
                // 17 it is 4 * 256 + 17 = 1041. At or above lib.top() the chunk must hold air.
                BlockState expected = y < lib.top() ? world.state(lib.state((y - world.minY) * 256 + i)) : Blocks.AIR.defaultBlockState();
                assertEquals(expected, chunk.getBlockState(p), p::toString);
                if (expected.is(Blocks.WATER)) water++;
            }
        assertTrue(water > 0);
        // The same count, with every marked position being water, means each water block is marked
        // for post-processing and nothing else is.
        assertEquals(water, chunk.getPostProcessing().size());
        assertTrue(chunk.getPostProcessing().stream().allMatch(p -> chunk.getBlockState(p).is(Blocks.WATER)));

        // biomes3d holds one byte per 4x4x4 cell, 16 per quarter-height layer. q packs the cell's
        // x into its low 2 bits and z into its high 2; noise coordinates are quarter blocks, hence
        // the chunk x times 4. With minY -64, layer qy -16 starts at index 0.
        byte[] biomes = world.biomes3d(pos.x(), pos.z());
        for (int qy = world.minY >> 2; qy < (world.minY + world.height) >> 2; qy++)
            for (int q = 0; q < 16; q++)
                assertEquals(world.biomes[biomes[(qy - (world.minY >> 2)) * 16 + q]],
                        key(chunk.getNoiseBiome(pos.x() * 4 + (q & 3), qy, pos.z() * 4 + (q >> 2))));

        // The marked chest is three blocks above the cairn's first free y.
        BlockPos chest = cairn().above(3);
        ChunkAccess cairnChunk = level.getChunk(chest.getX() >> 4, chest.getZ() >> 4);
        assertTrue(cairnChunk.getBlockState(chest).is(Blocks.CHEST));
        // The chest's block entity must carry its id, its own position and exactly one item stack.
        CompoundTag tag = cairnChunk.getBlockEntityNbt(chest);
        assertEquals("minecraft:chest", tag.getStringOr("id", ""));
        assertEquals(List.of(chest.getX(), chest.getY(), chest.getZ()), List.of(tag.getIntOr("x", 0), tag.getIntOr("y", 0), tag.getIntOr("z", 0)));
        assertEquals(1, ((List<?>) tag.get("Items")).size());
    }

    @Test
    void baseHeightsColumnsAndTheSpawnAgreeWithTheLibrary() {
        // The spawns are compared as chunks, so the two need only share a 16x16 chunk.
        start(dir, 2, PRESET);
        int[] spawn = world.spawn();
        BlockPos at = level.getSharedSpawnPos();
        assertEquals(new ChunkPos(spawn[0] >> 4, spawn[2] >> 4), new ChunkPos(at));
        for (BlockPos p : List.of(at, sea())) {
            // The floor heightmap matches ground without water and the surface heightmap matches
            // it with water, on land and at sea.
            assertEquals(world.ground(p.getX(), p.getZ(), false), generator.getBaseHeight(p.getX(), p.getZ(), Heightmap.Types.OCEAN_FLOOR_WG, level, random));
            assertEquals(world.ground(p.getX(), p.getZ(), true), generator.getBaseHeight(p.getX(), p.getZ(), Heightmap.Types.WORLD_SURFACE_WG, level, random));
        }
        // At sea the water surface must sit above the sea floor, which shows the flag changes the
        // answer there.
        assertTrue(world.ground(sea().getX(), sea().getZ(), true) > world.ground(sea().getX(), sea().getZ(), false));
        // The generator's base column must match the blocks placed in the level at every y from
        // the level's min to its max inclusive.
        var column = generator.getBaseColumn(at.getX(), at.getZ(), level, random);
        for (int y = level.getMinY(); y <= level.getMaxY(); y++)
            assertEquals(level.getBlockState(at.atY(y)), column.getBlock(y), "y " + y);
    }

    @Test
    void theBiomeSourceResolvesFromTheOpenWorldAndListsItsBiomes() {
        start(dir, 3, PRESET);
        // possibleBiomes must list exactly the keys in world.biomes, no more and no fewer.
        ContinentsBiomeSource source = (ContinentsBiomeSource) generator.getBiomeSource();
        assertEquals(Set.of(world.biomes), source.possibleBiomes().stream().map(ContinentsServerTest::key).collect(Collectors.toSet()));
        // Built with a null climate sampler, so the resolver must take its biomes from the open
        // world.
        var resolver = source.createResolver(null);
        // The third point has a negative x: -37 >> 2 is -10 and -10 & 3 is 2, so with z 91 (91 >>
        // 2 is 22, & 3 is 2) the cell index is 2 * 4 + 2 = 10.
        for (BlockPos p : List.of(level.getSharedSpawnPos(), sea(), new BlockPos(-37, 0, 91))) {
            byte[] biomes = world.biomes3d(p.getX() >> 4, p.getZ() >> 4);
            // The cell index uses only x and z, while the resolver is asked at quarter y 70 >> 2 =
            // 17.
            assertEquals(world.biomes[biomes[((p.getZ() >> 2) & 3) * 4 + ((p.getX() >> 2) & 3)]],
                    key(resolver.getNoiseBiome(p.getX() >> 2, 70 >> 2, p.getZ() >> 2)));
        }
    }

    @Test
    void vanillaStructureSetsAreLeftOutWhenOffAndRescaledByTheirRates() throws IOException {
        // With the default preset no vanilla structure set is possible.
        start(dir.resolve("off"), 4, PRESET);
        assertTrue(level.getChunkSource().getGeneratorState().possibleStructureSets().isEmpty());
        // Stopped before the second start so only one server runs; the second start uses another
        // directory.
        server.stop();

        // A datapack preset with custom rates: villages 4.0, desert pyramids 0.0 and strongholds
        // 0.5.
        write(dir.resolve("rates/world/datapacks/test/data/test/worldgen/world_preset/vanilla.json"), """
                {"dimensions": {"minecraft:overworld": {"type": "melvalor:continents", "generator": {
                  "type": "melvalor:continents", "biome_source": {"type": "melvalor:continents"},
                  "settings": {"vanilla_structures": "custom", "vanilla_rates": {
                    "minecraft:villages": 4.0, "minecraft:desert_pyramids": 0.0, "minecraft:strongholds": 0.5}}}}}}""");
        start(dir.resolve("rates"), 5, "test:vanilla");
        var sets = level.getChunkSource().getGeneratorState().possibleStructureSets();
        // The checks below read set 0 as villages and set 2 as strongholds, so they depend on the
        // order of this list.
        assertEquals(3, sets.size());
        var villages = (RandomSpreadStructurePlacement) sets.get(0).value().placement();
        // At rate 4.0 the village placement must have spacing 16 and separation 4.
        assertEquals(List.of(16, 4), List.of(villages.spacing(), villages.separation()));
        // At rate 0.5 the stronghold rings must hold 64 strongholds.
        assertEquals(64, ((ConcentricRingsStructurePlacement) sets.get(2).value().placement()).count());
    }

    @Test
    void theStructureSearchFindsAVillageInItsBiomesOnlyWithVanillaStructuresOn() throws IOException {
        start(dir.resolve("off"), 14, PRESET);
        // With vanilla structures off, no village is found within the search radius of 100.
        assertNull(level.findNearestMapStructure(StructureTags.VILLAGE, level.getSharedSpawnPos(), 100, false));
        server.stop();

        write(dir.resolve("on/world/datapacks/test/data/test/worldgen/world_preset/vanilla.json"), """
                {"dimensions": {"minecraft:overworld": {"type": "melvalor:continents", "generator": {
                  "type": "melvalor:continents", "biome_source": {"type": "melvalor:continents"},
                  "settings": {"vanilla_structures": "on"}}}}}""");
        // The same seed 14 as the first start, so only the setting differs between the two worlds.
        start(dir.resolve("on"), 14, "test:vanilla");
        BlockPos village = level.findNearestMapStructure(StructureTags.VILLAGE, level.getSharedSpawnPos(), 100, false);
        assertNotNull(village);
        // Takes the biome at sea level, 8 blocks east and south of the found position.
        Holder<Biome> biome = level.getBiome(village.atY(generator.getSeaLevel()).offset(8, 0, 8));
        assertTrue(biome.is(Biomes.PLAINS) || biome.is(Biomes.SNOWY_PLAINS), key(biome));
    }

    @Test
    void decorationPlacesOtherModsOresOnly() throws IOException {
        // Registers a feature whose config is a block and that places that block 10 blocks above
        // its origin.
        Registry.register(BuiltInRegistries.FEATURE, Identifier.fromNamespaceAndPath("othermod", "block_at"),
                new Feature<>(BuiltInRegistries.BLOCK.byNameCodec()) {
                    @Override
                    public boolean place(Block block, WorldGenLevel l, ChunkGenerator g, RandomSource r, BlockPos origin) {
                        return l.setBlock(origin.above(10), block.defaultBlockState(), 2);
                    }
                });
        // The datapack sits in the save's datapacks folder, so the server loads it when it starts.
        Path data = dir.resolve("world/datapacks/ores/data");
        // One feature is under another mod's namespace and places gravel; the other is under the
        // game's namespace and places red sand.
        write(data.resolve("othermod/worldgen/placed_feature/ruby_ore.json"),
                "{\"feature\": {\"type\": \"othermod:block_at\", \"config\": \"minecraft:gravel\"}}");
        write(data.resolve("minecraft/worldgen/placed_feature/ore_red_sand.json"),
                "{\"feature\": {\"type\": \"othermod:block_at\", \"config\": \"minecraft:red_sand\"}}");
        // Both features go into list index 6 of each biome's features, the underground ores step
        // of the game's decoration order.
        for (String biome : List.of("ocean", "beach", "plains", "forest", "snowy_plains"))
            write(data.resolve("minecraft/worldgen/biome/" + biome + ".json"),
                    "{\"features\": [[], [], [], [], [], [], [\"othermod:ruby_ore\", \"minecraft:ore_red_sand\"]]}");
        start(dir, 6, PRESET);
        BlockPos spawn = level.getSharedSpawnPos();
        // The corner column of the spawn chunk, 10 blocks above the level's minimum y.
        BlockPos ore = new ChunkPos(spawn).getWorldPosition().atY(level.getMinY() + 10);
        // Both features place at the same spot, the game's last: gravel there means only the other mod's ran.
        assertTrue(level.getBlockState(ore).is(Blocks.GRAVEL));
    }

    @Test
    void mobsAtAPlaceAreTheLibrarysFauna() {
        start(dir, 7, PRESET);
        BlockPos spawn = level.getSharedSpawnPos();
        List<String> expected = new ArrayList<>();
        // The library's fauna JSON has a "spawns" array of entity ids and weights; each becomes
        // "id weight" in the library's order.
        for (JsonElement e : JsonParser.parseString(world.fauna(spawn.getX(), spawn.getZ())).getAsJsonObject().getAsJsonArray("spawns"))
            expected.add(e.getAsJsonObject().get("entity").getAsString() + " " + e.getAsJsonObject().get("weight").getAsInt());
        assertFalse(expected.isEmpty());
        // The generator's CREATURE list for the same spot must match in content, weight and order.
        assertEquals(expected, generator.getMobsAt(level, level.structureManager(), MobCategory.CREATURE, spawn).unwrap().stream()
                .map(w -> BuiltInRegistries.ENTITY_TYPE.getKey(w.value().type()) + " " + w.weight()).toList());
    }

    @Test
    void theFaunaKeepsEachAnimalsCategoryAndWhetherItFitsAnywhere() throws IOException {
        // A world spec in the save, with one continent whose fauna has a bison marked as fitting
        // anywhere and a shark in the water_creature category.
        write(dir.resolve("world/melvalor/world.json"), """
                {"rules": {"one_continent": 1}, "recipes": [{"name": "Isle", "continent": {"size_blocks": 1024}, "biome": {"fauna": [
                  {"animal": "bison", "weight": 1, "anywhere": true}, {"animal": "great_white_shark", "weight": 1, "category": "water_creature"}]}}]}""");
        start(dir, 13, PRESET);
        BlockPos spawn = level.getSharedSpawnPos();
        // anywhere must answer true for the bison at the spawn.
        assertTrue(world.fauna().anywhere(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("melvalor:bison")), spawn));
        // The shark is the only entry listed for WATER_CREATURE there, so the category from the
        // spec is kept.
        assertEquals(List.of("melvalor:great_white_shark"), generator.getMobsAt(level, level.structureManager(), MobCategory.WATER_CREATURE, spawn)
                .unwrap().stream().map(w -> BuiltInRegistries.ENTITY_TYPE.getKey(w.value().type()).toString()).toList());
    }

    @Test
    void newChunksGetTheMarkedEntitiesAndCreatureGroups() {
        start(dir, 8, PRESET);
        BlockPos cairn = cairn();
        // Loading the cairn's chunk must add its marked grey wolf one block east of the cairn,
        // kept from despawning.
        level.getChunk(cairn.getX() >> 4, cairn.getZ() >> 4);
        Entity wolf = entities().stream().filter(e -> id(e).equals("melvalor:grey_wolf")).findFirst().orElseThrow();
        assertEquals(new BlockPos(cairn.getX() + 1, cairn.getY(), cairn.getZ()), wolf.blockPosition());
        assertTrue(((Mob) wolf).isPersistenceRequired());

        // Loads the 9x9 chunks within a radius of 4 around the spawn chunk so their creature
        // groups are added.
        ChunkPos.rangeClosed(new ChunkPos(level.getSharedSpawnPos()), 4).forEach(c -> level.getChunk(c.x(), c.z()));
        List<Entity> creatures = entities().stream().filter(e -> e != wolf).toList();
        assertFalse(creatures.isEmpty());
        // Every other entity must appear, as a quoted id, in the fauna JSON at its own column.
        for (Entity e : creatures)
            assertTrue(world.fauna((int) e.getX(), (int) e.getZ()).contains("\"" + id(e) + "\""), id(e));
    }

    private List<Entity> entities() {
        // Copies the level's entities into a list so they can be filtered twice.
        return StreamSupport.stream(level.getAllEntities().spliterator(), false).toList();
    }

    private static String id(Entity e) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString();
    }

    @Test
    void theDebugScreenLineIsTheLibrarysDescription() {
        start(dir, 9, PRESET);
        BlockPos at = level.getSharedSpawnPos();
        List<String> info = new ArrayList<>();
        // The generator must add exactly one line, "SRTG: " followed by the library's description
        // of the spawn column.
        generator.addDebugScreenInfo(info, random, at, null);
        assertEquals(List.of("SRTG: " + world.describe(at.getX(), at.getZ())), info);
    }

    @Test
    void lookaheadPreparesTheContinentsAroundPlayersEvery40Ticks() throws InterruptedException {
        start(dir, 10, PRESET);
        // A joined player is needed for the lookahead to have anyone to look around.
        ServerPlayer player = server.join(Set.of());
        // After 39 ticks no lookahead thread exists yet; the 40th tick must create it.
        for (int i = 0; i < 39; i++) server.tick();
        assertNull(lookahead());
        server.tick();
        Thread worker = lookahead();
        assertNotNull(worker);
        // Its one worker waits for the next batch once this one is built.
        for (int i = 0; i < 1000 && worker.getState() != Thread.State.WAITING; i++) Thread.sleep(10);
        // prepare over a 768-block area around the player must then return 0, since the worker has
        // prepared it already.
        assertEquals(0, world.prepare((int) player.getX(), (int) player.getZ(), 768, 1));
    }

    private static Thread lookahead() {
        // Finds the worker by its thread name; null when no such thread is running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("SRTG lookahead")).findFirst().orElse(null);
    }

    @Test
    void aJoiningPlayerGetsTheBlockyTerrainFlag() {
        start(dir, 11, PRESET);
        // The joining player accepts the BlockyTerrain payload type, so a blocky world must send
        // it exactly one BlockyTerrain(true).
        ServerPlayer player = server.join(Set.of(BlockyTerrain.TYPE));
        assertTrue(world.blocky());
        assertEquals(List.of(new BlockyTerrain(true)), player.connection.sent());
    }

    @Test
    void stoppingTheServerClosesTheOpenWorld() {
        start(dir, 12, PRESET);
        assertNotNull(TerrainWorld.current());
        server.stop();
        // Cleared so the stop after each test doesn't stop this server again.
        server = null;
        assertNull(TerrainWorld.current());
    }

    private static void write(Path file, String text) throws IOException {
        // Parent folders are made first because the datapack and spec paths are nested several
        // levels deep.
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
