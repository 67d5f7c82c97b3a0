package dev.melvalor.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The answers to "may this plant grow here", in one place.
 */
public final class PlantGround {
    public static final TagKey<Block> VEGETATION = tag("supports_vegetation");
    public static final TagKey<Block> DRY_VEGETATION = tag("supports_dry_vegetation");
    public static final TagKey<Block> CACTUS = tag("supports_cactus");
    public static final TagKey<Block> SUGAR_CANE = tag("supports_sugar_cane");
    public static final TagKey<Block> BAMBOO = tag("supports_bamboo");

    /**
     * Static helpers only; never instantiated.
     */
    private PlantGround() {
    }

    private static TagKey<Block> tag(String name) {
        // Default namespace, so these are minecraft:supports_* tags and data packs add blocks to
        // them under that name.
        return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
    }

    /** The grass/flower/sapling answer: dirt, farmland or the vegetation tag. */
    static boolean vegetation(BlockState state) {
        // Any one test suffices; a block in the tag needs no dirt or farmland match.
        return state.is(BlockTags.DIRT) || state.is(Blocks.FARMLAND) || state.is(VEGETATION);
    }

    /** The dead bush's ground, or the dry vegetation tag. */
    static boolean dry(BlockState state) {
        // Either source alone admits the block.
        return state.is(BlockTags.SUPPORTS_DRY_VEGETATION) || state.is(DRY_VEGETATION);
    }

    /** {@code #minecraft:sand}, or the cactus tag. */
    static boolean cactus(BlockState state) {
        return state.is(BlockTags.SAND) || state.is(CACTUS);
    }
}
