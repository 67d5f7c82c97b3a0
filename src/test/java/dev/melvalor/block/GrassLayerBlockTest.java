package dev.melvalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.placement.VegetationPlacements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GrassLayerBlockTest {
    private final ServerLevel level = new ServerLevel();
    private final BlockPos at = new BlockPos(0, 64, 0);

    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    @BeforeEach
    void floor() {
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-2, -1, -2), at.offset(2, -1, 2))) {
            level.setBlockAndUpdate(p, Blocks.STONE.defaultBlockState());
        }
    }

    private BlockState grass(int layers) {
        return ModBlocks.GRASS_LAYER.defaultBlockState().setValue(LayerBlock.LAYERS, layers);
    }

    @Test
    void itSpreadsOntoDirtLayersAndDirt() {
        level.setBlockAndUpdate(at, grass(4));
        level.setBlockAndUpdate(at.east(), ModBlocks.DIRT_LAYER.defaultBlockState().setValue(LayerBlock.LAYERS, 3));
        level.setBlockAndUpdate(at.west(), Blocks.DIRT.defaultBlockState());
        level.setBlockAndUpdate(at.west().above(), Blocks.SNOW.defaultBlockState());
        for (int i = 0; i < 500 && !(level.getBlockState(at.east()).is(ModBlocks.GRASS_LAYER)
                && level.getBlockState(at.west()).is(Blocks.GRASS_BLOCK)); i++) {
            level.getBlockState(at).randomTick(level, at, level.random);
        }
        assertEquals(grass(3), level.getBlockState(at.east()));
        assertTrue(level.getBlockState(at.west()).getValue(SnowyBlock.SNOWY));
    }

    @Test
    void smotheredItDiesToADirtLayerOfTheSameShape() {
        level.setBlockAndUpdate(at, grass(5).setValue(LayerBlock.SNOWY, true));
        level.setBlockAndUpdate(at.above(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(at.east(), grass(2).setValue(LayerBlock.WATERLOGGED, true));
        level.getBlockState(at).randomTick(level, at, level.random);
        level.getBlockState(at.east()).randomTick(level, at.east(), level.random);
        assertEquals(ModBlocks.DIRT_LAYER.withShapeOf(grass(5).setValue(LayerBlock.SNOWY, true)), level.getBlockState(at));
        assertTrue(level.getBlockState(at.east()).is(ModBlocks.DIRT_LAYER));
    }

    @Test
    void boneMealGrowsTheGrassPatchAroundIt() {
        Feature<Boolean> shortGrass = new Feature<>() {
            @Override
            public boolean place(Boolean config, WorldGenLevel l, ChunkGenerator g, RandomSource r, BlockPos origin) {
                return l.setBlock(origin, Blocks.SHORT_GRASS.defaultBlockState(), 3);
            }
        };
        // Plain biomes name no bone-meal flowers, so every growth comes from the grass patch.
        Holder<Biome> plains = Holder.direct(new Biome(BiomeGenerationSettings.EMPTY, MobSpawnSettings.EMPTY));
        for (int cx = -1; cx <= 0; cx++) for (int cz = -1; cz <= 0; cz++) level.getChunk(cx, cz).fillBiomesFromNoise((x, y, z) -> plains);
        Registry.register(level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE), VegetationPlacements.GRASS_BONEMEAL,
                new PlacedFeature(Holder.direct(new ConfiguredFeature<>(shortGrass, true))));
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-2, 0, -2), at.offset(2, 0, 2))) level.setBlockAndUpdate(p, grass(8));
        BlockState state = level.getBlockState(at);
        GrassLayerBlock block = (GrassLayerBlock) state.getBlock();
        assertTrue(block.isValidBonemealTarget(level, at, state, BonemealSource.ITEM));
        block.performBonemeal(level, RandomSource.create(1), at, state, BonemealSource.ITEM);
        assertTrue(level.getBlockState(at.above()).is(Blocks.SHORT_GRASS));
        assertFalse(block.isValidBonemealTarget(level, at, state, BonemealSource.ITEM));
    }
}
