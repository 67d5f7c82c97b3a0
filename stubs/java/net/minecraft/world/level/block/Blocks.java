// Stand-in for Minecraft's Blocks: the vanilla blocks the mod, its trees and its tags name.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * Minecraft registers hundreds of blocks here, while this stub registers only these, many of them
 * as plainer classes than Minecraft uses.
 */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, Properties.of().noCollision().replaceable().air());
    /**
     * Minecraft's stone has strength 1.5 and drops only when mined with the right tool, but
     * neither rule is set here.
     */
    public static final Block STONE = register("stone", Block::new, Properties.of().mapColor(MapColor.STONE));
    public static final Block COBBLESTONE = register("cobblestone", Block::new, Properties.of().mapColor(MapColor.STONE));
    public static final Block DIRT = register("dirt", Block::new, Properties.of().mapColor(MapColor.DIRT));
    public static final Block COARSE_DIRT = register("coarse_dirt", Block::new, Properties.of().mapColor(MapColor.DIRT));
    public static final Block PODZOL = register("podzol", SnowyBlock::new, Properties.of().mapColor(MapColor.PODZOL));
    /**
     * Minecraft makes grass a GrassBlock, which spreads onto dirt, but here it is a SnowyBlock.
     */
    public static final Block GRASS_BLOCK = register("grass_block", SnowyBlock::new, Properties.of().mapColor(MapColor.GRASS).randomTicks());
    public static final Block MUD = register("mud", Block::new, Properties.of().mapColor(MapColor.TERRACOTTA_CYAN));
    public static final Block MOSS_BLOCK = register("moss_block", Block::new, Properties.of().mapColor(MapColor.COLOR_GREEN));
    public static final Block FARMLAND = register("farmland", Block::new, Properties.of().mapColor(MapColor.DIRT));
    /**
     * Minecraft's sand and gravel are falling blocks, but here both are plain Block.
     */
    public static final Block SAND = register("sand", Block::new, Properties.of().mapColor(MapColor.SAND));
    public static final Block RED_SAND = register("red_sand", Block::new, Properties.of().mapColor(MapColor.COLOR_ORANGE));
    public static final Block GRAVEL = register("gravel", Block::new, Properties.of().mapColor(MapColor.STONE));
    public static final Block SNOW = register("snow", SnowLayerBlock::new, Properties.of().mapColor(MapColor.SNOW).replaceable());
    public static final Block SNOW_BLOCK = register("snow_block", Block::new, Properties.of().mapColor(MapColor.SNOW));
    public static final Block ICE = register("ice", Block::new, Properties.of().mapColor(MapColor.ICE).noOcclusion());
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p),
            Properties.of().mapColor(MapColor.WATER).noCollision().replaceable());
    public static final Block FIRE = register("fire", FireBlock::new,
            Properties.of().mapColor(MapColor.FIRE).noCollision().replaceable().lightLevel(s -> 15));
    public static final Block SHORT_GRASS = register("short_grass", BushBlock::new, plant());
    public static final Block FERN = register("fern", BushBlock::new, plant());
    public static final Block BUSH = register("bush", BushBlock::new, plant());
    public static final Block DEAD_BUSH = register("dead_bush", DeadBushBlock::new, plant());
    public static final Block TALL_GRASS = register("tall_grass", DoublePlantBlock::new, plant());
    /**
     * Minecraft's flowers are FlowerBlock and its saplings are SaplingBlock, which grows into
     * trees, but here all of them are BushBlock.
     */
    public static final Block DANDELION = register("dandelion", BushBlock::new, plant());
    public static final Block POPPY = register("poppy", BushBlock::new, plant());
    public static final Block OXEYE_DAISY = register("oxeye_daisy", BushBlock::new, plant());
    public static final Block CORNFLOWER = register("cornflower", BushBlock::new, plant());
    public static final Block LILY_OF_THE_VALLEY = register("lily_of_the_valley", BushBlock::new, plant());
    public static final Block OAK_SAPLING = register("oak_sapling", BushBlock::new, plant());
    public static final Block SPRUCE_SAPLING = register("spruce_sapling", BushBlock::new, plant());
    public static final Block LILY_PAD = register("lily_pad", LilyPadBlock::new, Properties.of().mapColor(MapColor.PLANT).noOcclusion());
    public static final Block LEAF_LITTER = register("leaf_litter", LeafLitterBlock::new, plant());
    public static final Block MOSS_CARPET = register("moss_carpet", CarpetBlock::new, Properties.of().mapColor(MapColor.COLOR_GREEN));
    public static final Block CACTUS = register("cactus", CactusBlock::new, Properties.of().mapColor(MapColor.PLANT).randomTicks());
    public static final Block OAK_LEAVES = register("oak_leaves", p -> new TintedParticleLeavesBlock(0.01f, p),
            Properties.of().mapColor(MapColor.PLANT).noOcclusion());
    public static final Block OAK_LOG = log("oak_log");
    public static final Block SPRUCE_LOG = log("spruce_log");
    public static final Block BIRCH_LOG = log("birch_log");
    public static final Block JUNGLE_LOG = log("jungle_log");
    public static final Block ACACIA_LOG = log("acacia_log");
    public static final Block DARK_OAK_LOG = log("dark_oak_log");
    public static final Block MANGROVE_LOG = log("mangrove_log");
    public static final Block CHERRY_LOG = log("cherry_log");
    public static final Block PALE_OAK_LOG = log("pale_oak_log");

    public static final Block CHEST = register("chest", ChestBlock::new, Properties.of().mapColor(MapColor.WOOD).strength(2.5f));

    private Blocks() {}

    private static Properties plant() {
        return Properties.of().mapColor(MapColor.PLANT).noCollision().replaceable().instabreak();
    }

    private static Block log(String name) {
        return register(name, RotatedPillarBlock::new, Properties.of().mapColor(MapColor.WOOD).strength(2));
    }

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
