/*
 * Registers the mod's blocks, each with a matching item, as the class is loaded: the static field
 * initializers run first, then the static block. Family helpers (soil and rock layers, branches
 * and fallen logs, foliage, plants, saplings) build BlockBehaviour.Properties and pass them to one
 * register path, which gives the block and its item the same name. Each result is stored in a
 * public LinkedHashMap keyed by a short name, so other code can walk a family in registration
 * order. Most families also get fire settings through Platform.get().flammable right after
 * registration.
 */
package dev.melvalor.block;

import dev.melvalor.MelvaLor;
import dev.melvalor.platform.Platform;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PlaceOnWaterBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LilyPadBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.UntintedParticleLeavesBlock;
import net.minecraft.world.level.block.sounds.AmbientLeavesBlockSoundPlayer;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class ModBlocks {

    /**
     * layer() fills this map while the field initializers below are running. Java runs static
     * initializers in textual order, so the map must stay declared above GRASS_LAYER; declared
     * below it, the map would still be null when layer() calls put.
     */
    public static final Map<String, LayerBlock> LAYERS = new LinkedHashMap<>();

    /**
     * Grass and dirt layers call layer() directly so they can supply their own block classes and
     * randomTicks. soil() always uses plain LayerBlock::new and never adds random ticks.
     */
    public static final LayerBlock GRASS_LAYER =
            layer("grass_layer", GrassLayerBlock::new,
                    loose(MapColor.GRASS, SoundType.GRASS).strength(0.6f).randomTicks());

    public static final LayerBlock DIRT_LAYER =
            layer("dirt_layer", DirtLayerBlock::new,
                    loose(MapColor.DIRT, SoundType.GRAVEL).strength(0.5f).randomTicks());

    /**
     * soil() builds loose properties: no suffocation, spawning allowed, and one strength value
     * (0.5 here) used as both destroy time and explosion resistance.
     */
    public static final LayerBlock COARSE_DIRT_LAYER =
            soil("coarse_dirt_layer", MapColor.DIRT, SoundType.GRAVEL, 0.5f);

    public static final LayerBlock PODZOL_LAYER =
            soil("podzol_layer", MapColor.PODZOL, SoundType.GRAVEL, 0.5f);

    public static final LayerBlock MUD_LAYER =
            soil("mud_layer", MapColor.TERRACOTTA_CYAN, SoundType.MUD, 0.5f);

    public static final LayerBlock MOSS_LAYER =
            soil("moss_layer", MapColor.COLOR_GREEN, SoundType.MOSS, 0.1f);

    public static final LayerBlock SAND_LAYER =
            soil("sand_layer", MapColor.SAND, SoundType.SAND, 0.5f);

    public static final LayerBlock RED_SAND_LAYER =
            soil("red_sand_layer", MapColor.COLOR_ORANGE, SoundType.SAND, 0.5f);

    public static final LayerBlock GRAVEL_LAYER =
            soil("gravel_layer", MapColor.STONE, SoundType.GRAVEL, 0.6f);

    /**
     * rock() sets destroy time and explosion resistance separately (1.5 and 6.0 here) and requires
     * the correct tool for drops. It keeps the default suffocation that loose() turns off.
     */
    public static final LayerBlock STONE_LAYER =
            rock("stone_layer", MapColor.STONE, SoundType.STONE, 1.5f, 6.0f);

    public static final LayerBlock ANDESITE_LAYER =
            rock("andesite_layer", MapColor.STONE, SoundType.STONE, 1.5f, 6.0f);

    public static final LayerBlock TUFF_LAYER =
            rock("tuff_layer", MapColor.TERRACOTTA_GRAY, SoundType.TUFF, 1.5f, 6.0f);

    public static final LayerBlock SMOOTH_BASALT_LAYER =
            rock("smooth_basalt_layer", MapColor.COLOR_BLACK, SoundType.BASALT, 1.25f, 4.2f);

    /**
     * These maps are filled by the static block below, so they must be declared above it. Keys are
     * short names, not registry names: BRANCHES["oak"] holds the block registered as "oak_branch",
     * while PLANTS keys match the registry name.
     */
    public static final Map<String, BranchBlock> BRANCHES = new LinkedHashMap<>();
    public static final Map<String, FallenLogBlock> FALLEN_LOGS = new LinkedHashMap<>();
    public static final Map<String, LeavesBlock> FOLIAGE = new LinkedHashMap<>();
    public static final Map<String, Block> PLANTS = new LinkedHashMap<>();
    public static final Map<String, TreeSaplingBlock> SAPLINGS = new LinkedHashMap<>();

    /**
     * The loop near the end of the static block turns each entry into one "<species>_sapling"
     * block. The array must be declared above that block because it is read there.
     */
    private static final String[] SPECIES = {
            "sugar_maple", "red_oak", "paper_birch", "eastern_white_pine",
            "balsam_fir", "red_spruce", "pinyon_pine", "utah_juniper",
            "umbrella_acacia", "black_spruce", "european_beech",
            "hawthorn", "norway_spruce", "scots_pine",
            "downy_birch", "white_willow", "quaking_aspen",
            "saguaro", "palo_verde", "velvet_mesquite",
            "tulip_poplar", "red_maple", "shagbark_hickory",
            "rhododendron", "japanese_cherry", "japanese_maple",
            "sugi", "japanese_red_pine",
            "coast_redwood", "douglas_fir", "bigleaf_maple", "red_alder",
            "stone_pine", "olive", "italian_cypress", "cork_oak",
            "red_mangrove", "black_mangrove", "buttonwood", "coconut_palm",
            "cabbage_palm", "gumbo_limbo", "sea_grape", "slash_pine",
            "date_palm", "bald_cypress", "european_larch", "dahurian_larch",
            "monterey_cypress", "coast_live_oak", "aleppo_pine", "deodar",
            "lodgepole_pine", "subalpine_fir", "eucalyptus", "sweet_chestnut",
            "sessile_oak", "strawberry_tree", "tamarisk", "polylepis",
            "cacao",
    };

    /**
     * Only "saguaro" passes true as the sapling's third constructor argument. Saplings are
     * instabreak, have no collision and pop when pushed. They are not passed to
     * Platform.flammable, unlike plants.
     */
    private static void sapling(String species) {
        TreeSaplingBlock block = register(
                species + "_sapling",
                p -> new TreeSaplingBlock(p, species, species.equals("saguaro")),
                BlockBehaviour.Properties.of().mapColor(MapColor.PLANT)
                        .noCollision().randomTicks().instabreak().sound(SoundType.GRASS)
                        .pushReaction(PushReaction.POPPED));
        // The key is the bare species, so SAPLINGS["olive"] is the block registered as
        // "olive_sapling".
        SAPLINGS.put(species, block);
    }

    /**
     * Holds only meadow_grass and tall_meadow_grass. The same block objects are also in PLANTS,
     * because plant() and tall() store them there before returning them.
     */
    public static final Map<String, Block> GRASS_TINTED = new LinkedHashMap<>();

    /**
     * WALL_MOSS and SAGUARO are blank finals. The static block must assign each exactly once, and
     * it does so at its end.
     */
    public static final MultifaceBlock WALL_MOSS;

    public static final SaguaroBlock SAGUARO;

    static {
        // Each call registers two blocks, a branch and a fallen log, so BRANCHES and FALLEN_LOGS
        // follow this call order.
        branch("oak", MapColor.PODZOL);
        branch("spruce", MapColor.COLOR_BROWN);
        branch("birch", MapColor.QUARTZ);
        branch("dark_oak", MapColor.COLOR_BROWN);
        branch("acacia", MapColor.STONE);
        branch("poplar", MapColor.TERRACOTTA_LIGHT_GRAY);
        branch("cherry", MapColor.TERRACOTTA_GRAY);
        branch("pale_oak", MapColor.STONE);
        branch("mangrove", MapColor.COLOR_RED);
        branch("jungle", MapColor.DIRT);

        // Vanilla leaf types.
        toned("oak", -11701710, false);
        // The int goes straight to ColorParticleOption as the colour of the falling-leaf particle.
        // false selects FoliageBlock rather than NeedleFoliageBlock.
        toned("birch", -8477372, false);
        toned("dark_oak", -13216476, false);
        toned("acacia", -10588365, false);
        // Jungle is given no fixed colour here: TintedParticleLeavesBlock takes only the particle
        // chance and the properties.
        tinted("jungle");

        // The float is the particle chance, which varies by kind: cherry uses 0.1 while the others
        // use 0.01 or 0.02.
        untinted("cherry", 0.1f, ParticleTypes.CHERRY_LEAVES,
                AmbientLeavesBlockSoundPlayer.noAmbientSound(), SoundType.CHERRY_LEAVES);
        // Azalea goes through untinted() but still passes a coloured TINTED_LEAVES option, so its
        // particle colour is fixed here.
        untinted("azalea", 0.01f, ColorParticleOption.create(ParticleTypes.TINTED_LEAVES, -9409235),
                AmbientLeavesBlockSoundPlayer.noAmbientSound(), SoundType.AZALEA_LEAVES);
        untinted("pale_oak", 0.02f, ParticleTypes.PALE_OAK_LEAVES,
                AmbientLeavesBlockSoundPlayer.noAmbientSound(), SoundType.GRASS);

        // One sound player instance is shared by the three poplar foliage blocks. It plays the
        // poplar ambient sound, conditioned on the REQUIRED_FOR_POPLAR_LEAF_AMBIENCE block tag.
        AmbientLeavesBlockSoundPlayer poplar = AmbientLeavesBlockSoundPlayer
                .of(SoundEvents.POPLAR_LEAVES_AMBIENT, BlockTags.REQUIRED_FOR_POPLAR_LEAF_AMBIENCE);
        untinted("orange_poplar", 0.01f, ParticleTypes.ORANGE_POPLAR_LEAVES, poplar, SoundType.GRASS);
        untinted("red_poplar", 0.01f, ParticleTypes.RED_POPLAR_LEAVES, poplar, SoundType.GRASS);
        untinted("yellow_poplar", 0.01f, ParticleTypes.YELLOW_POPLAR_LEAVES, poplar, SoundType.GRASS);

        // Custom leaf types, each with its own particle colour.
        toned("mangrove", -11634134, false);
        // true selects NeedleFoliageBlock. Spruce, fir, both palms and larch are the only needle
        // kinds.
        toned("spruce", -13216462, true);
        toned("pine", -12097209, false);
        toned("maple", -10581448, false);
        toned("beech", -9527743, false);
        toned("aspen", -3755960, false);
        toned("hawthorn", -12821465, false);
        toned("juniper", -13413062, false);
        toned("willow", -8876229, false);
        toned("fir", -14005714, true);
        toned("palm", -11895512, true);
        toned("fan_palm", -12158673, true);
        toned("larch", -9139151, true);

        plant("heather", MapColor.COLOR_PURPLE);
        plant("cotton_grass", MapColor.PLANT);
        // plant() returns the block it registered, so the same object can also be recorded as
        // grass-tinted.
        GRASS_TINTED.put("meadow_grass", plant("meadow_grass", MapColor.PLANT));
        plant("golden_grass", MapColor.SAND);
        plant("bracken", MapColor.PLANT);
        plant("dead_bracken", MapColor.COLOR_ORANGE);
        plant("sedge", MapColor.PLANT);
        plant("lupine", MapColor.COLOR_BLUE);
        plant("bilberry", MapColor.PLANT);
        // tall() registers a DoubleHighBlockItem, which places both halves of the plant.
        GRASS_TINTED.put("tall_meadow_grass",
                tall("tall_meadow_grass", LowDoublePlantBlock::new, MapColor.PLANT));
        tall("tall_golden_grass", LowDoublePlantBlock::new, MapColor.SAND);
        tall("reeds", ReedsBlock::new, MapColor.PLANT);

        // Water lily uses the vanilla lily pad block and is placed on water.
        Block lily = register("water_lily", LilyPadBlock::new,
                BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).instabreak()
                        .sound(SoundType.LILY_PAD).noOcclusion().pushReaction(PushReaction.POPPED),
                PlaceOnWaterBlockItem::new);
        PLANTS.put("water_lily", lily);

        // The arguments after the colour are spiny, width and height for DesertPlantBlock, here
        // true, 14 and 12. desert() never calls Platform.flammable.
        desert("prickly_pear", MapColor.PLANT, true, 14, 12);
        desert("barrel_cactus", MapColor.PLANT, true, 10, 11);
        desert("cholla", MapColor.TERRACOTTA_WHITE, true, 12, 14);
        desert("brittlebush", MapColor.COLOR_YELLOW, false, 14, 10);
        tall("ocotillo", DesertDoublePlantBlock::new, MapColor.PLANT);
        plant("lady_fern", MapColor.PLANT);
        tall("ostrich_fern", LowDoublePlantBlock::new, MapColor.PLANT);
        plant("poppies", MapColor.COLOR_RED);
        plant("daisies", MapColor.SNOW);
        plant("cornflowers", MapColor.COLOR_BLUE);
        plant("buttercups", MapColor.COLOR_YELLOW);
        plant("wood_anemone", MapColor.SNOW);
        plant("bush", MapColor.PLANT);
        // plantProperties sets offsetType XZ, and the later offsetType(NONE) call replaces it.
        // Moss therefore sits unshifted while keeping the other plant settings.
        Block moss = register("moss", MossBlock::new,
                plantProperties(MapColor.COLOR_GREEN).sound(SoundType.MOSS_CARPET)
                        .offsetType(BlockBehaviour.OffsetType.NONE));
        Platform.get().flammable(moss, 60, 100);
        PLANTS.put("moss", moss);
        // Leaf litter burns as readily as the plants.
        Block litter = register("leaf_litter", LeafLitterBlock::new,
                BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).replaceable()
                        .noCollision().sound(SoundType.LEAF_LITTER).pushReaction(PushReaction.POPPED));
        Platform.get().flammable(litter, 60, 100);
        PLANTS.put("leaf_litter", litter);
        // Seedlings share the plant properties and burn like plants.
        Block seedling = register("seedling", SeedlingBlock::new, plantProperties(MapColor.PLANT));
        Platform.get().flammable(seedling, 60, 100);
        PLANTS.put("seedling", seedling);
        plant("rushes", MapColor.PLANT);
        tall("cattails", ReedsBlock::new, MapColor.PLANT);
        tall("foxglove", LowDoublePlantBlock::new, MapColor.COLOR_PINK);
        plant("sphagnum", MapColor.COLOR_LIGHT_GREEN);
        plant("wild_carrot", MapColor.SNOW);
        plant("wild_potato", MapColor.PLANT);
        plant("sea_beet", MapColor.PLANT);
        plant("wild_wheat", MapColor.COLOR_YELLOW);
        tall("wild_sugarcane", ReedsBlock::new, MapColor.PLANT);
        plant("pumpkin_vine", MapColor.COLOR_ORANGE);
        plant("melon_vine", MapColor.COLOR_LIGHT_GREEN);
        plant("reindeer_lichen", MapColor.TERRACOTTA_WHITE);
        plant("lingonberry", MapColor.PLANT);

        // Saplings are registered after all plants, so SAPLINGS keeps the SPECIES array order.
        for (String species : SPECIES) {
            sapling(species);
        }

        // Wall moss is put in no map and gets no Platform.flammable call. It can still be ignited
        // by lava.
        WALL_MOSS = register("wall_moss", MultifaceBlock::new,
                BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).replaceable()
                        .noCollision().strength(0.2f).sound(SoundType.MOSS_CARPET)
                        .ignitedByLava().pushReaction(PushReaction.POPPED));

        // The name "saguaro" does not clash with the sapling, which is registered as
        // "saguaro_sapling".
        SAGUARO = register("saguaro", SaguaroBlock::new,
                BlockBehaviour.Properties.of().mapColor(MapColor.PLANT)
                        .strength(0.4f).sound(SoundType.WOOL).noOcclusion()
                        .pushReaction(PushReaction.POPPED));
    }

    /**
     * The class holds only static state, so it is never instantiated.
     */
    private ModBlocks() {
    }

    /**
     * Both blocks share identical properties and fire settings of 5, 5, lower than the 30, 60 for
     * foliage and the 60, 100 for plants. Only mangrove swaps in WetBranchBlock, and only for the
     * branch; every fallen log is a FallenLogBlock.
     */
    private static void branch(String wood, MapColor colour) {
        BranchBlock block = register(wood + "_branch",
                wood.equals("mangrove") ? WetBranchBlock::new : BranchBlock::new,
                BlockBehaviour.Properties.of().mapColor(colour)
                        .strength(2.0f).sound(SoundType.WOOD).ignitedByLava().noOcclusion());
        Platform.get().flammable(block, 5, 5);
        BRANCHES.put(wood, block);
        FallenLogBlock fallen = register(wood + "_fallen_log", FallenLogBlock::new,
                BlockBehaviour.Properties.of().mapColor(colour)
                        .strength(2.0f).sound(SoundType.WOOD).ignitedByLava().noOcclusion());
        Platform.get().flammable(fallen, 5, 5);
        FALLEN_LOGS.put(wood, fallen);
    }

    // Leaves whose falling particles have a fixed colour; needle-leaved kinds use NeedleFoliageBlock.
    private static void toned(String leaf, int particleColour, boolean needles) {
        // particle and quiet are built once per call and captured by whichever lambda is chosen.
        // register applies that factory exactly once.
        ParticleOptions particle = ColorParticleOption.create(ParticleTypes.TINTED_LEAVES, particleColour);
        AmbientLeavesBlockSoundPlayer quiet = AmbientLeavesBlockSoundPlayer.noAmbientSound();
        foliage(leaf, needles
                ? p -> new NeedleFoliageBlock(0.01f, particle, quiet, p)
                : p -> new FoliageBlock(0.01f, particle, quiet, p), SoundType.GRASS);
    }

    private static void tinted(String leaf) {
        foliage(leaf, p -> new TintedParticleLeavesBlock(0.01f, p), SoundType.GRASS);
    }

    private static void untinted(String leaf, float particleChance, ParticleOptions particle,
                                 AmbientLeavesBlockSoundPlayer ambient, SoundType sound) {
        foliage(leaf, p -> new UntintedParticleLeavesBlock(particleChance, particle, ambient, p), sound);
    }

    /**
     * Shared foliage rules: random ticks, no occlusion, no mob spawning, no suffocation and no
     * redstone conduction. For example, "oak" is registered as "oak_foliage" and stored as
     * FOLIAGE["oak"].
     */
    private static void foliage(String leaf, Function<BlockBehaviour.Properties, LeavesBlock> factory,
                                SoundType sound) {
        LeavesBlock block = register(leaf + "_foliage", factory,
                BlockBehaviour.Properties.of().mapColor(MapColor.PLANT)
                        .strength(0.2f).randomTicks().sound(sound).noOcclusion()
                        .isValidSpawn((state, level, pos, type) -> false)
                        .isSuffocating((state, level, pos) -> false)
                        .ignitedByLava().pushReaction(PushReaction.POPPED)
                        .isRedstoneConductor((state, level, pos) -> false));
        Platform.get().flammable(block, 30, 60);
        FOLIAGE.put(leaf, block);
    }

    /**
     * Returns the block so callers such as the meadow grass entry can also store it elsewhere.
     */
    private static Block plant(String name, MapColor colour) {
        Block block = register(name, BushBlock::new, plantProperties(colour));
        Platform.get().flammable(block, 60, 100);
        PLANTS.put(name, block);
        return block;
    }

    /**
     * Unlike plant() and tall(), this path sets no fire settings through Platform.
     */
    private static Block desert(String name, MapColor colour, boolean spiny,
                                double width, double height) {
        Block block = register(name,
                p -> new DesertPlantBlock(p, spiny, width, height),
                plantProperties(colour));
        PLANTS.put(name, block);
        return block;
    }

    /**
     * The factory may return any Block subtype, which lets ReedsBlock, LowDoublePlantBlock and
     * DesertDoublePlantBlock share this path.
     */
    private static Block tall(String name,
                              Function<BlockBehaviour.Properties, ? extends Block> factory,
                              MapColor colour) {
        Block block = register(name, factory, plantProperties(colour), DoubleHighBlockItem::new);
        Platform.get().flammable(block, 60, 100);
        PLANTS.put(name, block);
        return block;
    }

    /**
     * Returns a new Properties on every call, so one caller's overrides, such as moss's
     * offsetType, never leak into another block.
     */
    private static BlockBehaviour.Properties plantProperties(MapColor colour) {
        return BlockBehaviour.Properties.of().mapColor(colour).replaceable()
                .noCollision().instabreak().sound(SoundType.GRASS)
                .offsetType(BlockBehaviour.OffsetType.XZ).ignitedByLava()
                .pushReaction(PushReaction.POPPED);
    }

    private static LayerBlock soil(String name, MapColor colour, SoundType sound, float strength) {
        return layer(name, LayerBlock::new, loose(colour, sound).strength(strength));
    }

    private static LayerBlock rock(String name, MapColor colour, SoundType sound,
                                   float destroyTime, float explosionResistance) {
        return layer(name, LayerBlock::new,
                base(colour, sound).strength(destroyTime, explosionResistance).requiresCorrectToolForDrops());
    }

    /**
     * Builds on base() and turns off suffocation for soil layers.
     */
    private static BlockBehaviour.Properties loose(MapColor colour, SoundType sound) {
        return base(colour, sound).isSuffocating((state, level, pos) -> false);
    }

    /**
     * Allows every entity type to spawn on the block, because the predicate always returns true.
     */
    private static BlockBehaviour.Properties base(MapColor colour, SoundType sound) {
        return BlockBehaviour.Properties.of()
                .mapColor(colour)
                .sound(sound)
                .isValidSpawn((state, level, pos, type) -> true);
    }

    /**
     * Records the block in LAYERS under its full registry name after registering it.
     */
    private static LayerBlock layer(String name, Function<BlockBehaviour.Properties, LayerBlock> factory,
                                    BlockBehaviour.Properties properties) {
        LayerBlock block = register(name, factory, properties);
        LAYERS.put(name, block);
        return block;
    }

    /**
     * Default overload for blocks whose item is a plain BlockItem.
     */
    private static <B extends Block> B register(String name, Function<BlockBehaviour.Properties, B> factory,
                                                BlockBehaviour.Properties properties) {
        return register(name, factory, properties, BlockItem::new);
    }

    private static <B extends Block> B register(
            String name,
            Function<BlockBehaviour.Properties, B> factory,
            BlockBehaviour.Properties properties,
            BiFunction<Block, Item.Properties, ? extends Item> item) {
        // One id serves both registries, so the block and its item always share a name. The key is
        // set on the properties before the factory runs, because the block is constructed from
        // those properties.
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, MelvaLor.id(name));
        B block = Registry.register(BuiltInRegistries.BLOCK, blockKey, factory.apply(properties.setId(blockKey)));

        // useBlockDescriptionPrefix makes the item take its description id from the block instead
        // of the item key.
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, MelvaLor.id(name));
        Registry.register(BuiltInRegistries.ITEM, itemKey,
                item.apply(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix()));

        // Returning the generic B lets callers such as branch() keep the exact subtype without a
        // cast.
        return block;
    }

    /**
     * The body is empty on purpose. Calling it forces the class to load, which runs every
     * initializer above once; later calls do nothing.
     */
    public static void init() {
    }
}
