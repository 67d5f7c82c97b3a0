package dev.melvalor.client;

import dev.melvalor.block.BranchBlock;
import dev.melvalor.block.FallenLogBlock;
import dev.melvalor.block.LayerBlock;
import dev.melvalor.block.TreeSaplingBlock;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives our block states the shader block ids of the vanilla blocks they look like, so a shader
 * treats them the same way.
 *
 * <p>Each of our blocks is matched to one vanilla block: leaves to oak leaves, layers to their
 * full block, branches and fallen logs to their log, saplings to the oak sapling, and the rest
 * through a table. Each of our states is transposed onto that vanilla block's properties by name
 * and value, e.g. a waterlogged branch gives the waterlogged log state. A state only gets an id
 * if it has none yet and its vanilla state has one.
 */
public final class ShaderBlockIds {
    private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");

    private ShaderBlockIds() {
    }

    /** A copy of the ids with ours added. Returned untouched when null or empty. */
    public static Object2IntMap<BlockState> withOurs(Object2IntMap<BlockState> ids) {
        // Null or empty is handed back as the same object, not a copy, so the caller only gets a
        // new map when there is something to add to.
        if (ids == null || ids.isEmpty()) return ids;

        Object2IntOpenHashMap<BlockState> out = new Object2IntOpenHashMap<>(ids);
        // The default for absent states is set explicitly, so a state in neither map reads the
        // same value as it did in ids.
        out.defaultReturnValue(ids.defaultReturnValue());

        int added = 0;
        for (Block block : BuiltInRegistries.BLOCK) {
            Identifier key = BuiltInRegistries.BLOCK.getKey(block);
            // Only our own blocks are matched; vanilla and other namespaces keep exactly the ids
            // they came with.
            if (!key.getNamespace().equals("melvalor")) continue;

            // The vanilla block ours is treated as; the table covers everything not matched by type.
            Block like = block instanceof LeavesBlock ? Blocks.OAK_LEAVES
                    : block instanceof LayerBlock ? fullBlock(key.getPath())
                            : (block instanceof BranchBlock || block instanceof FallenLogBlock) ? log(key.getPath())
                            : block instanceof TreeSaplingBlock ? Blocks.OAK_SAPLING
                                    : LIKE.get(key.getPath());
            // No vanilla match means none of this block's states get an id: it is absent from the
            // table, or fullBlock or log found no such vanilla block.
            if (like == null) continue;

            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                // Each state starts again from the vanilla default state. A vanilla property that
                // ours lacks keeps its default value, and a property only ours has is ignored.
                BlockState vanilla = like.defaultBlockState();
                for (Property<?> property : vanilla.getProperties()) {
                    Property<?> ours = block.getStateDefinition().getProperty(property.getName());
                    // Values are carried over by their string name. A name the vanilla property
                    // doesn't accept leaves that property at its default.
                    if (ours != null) vanilla = with(vanilla, property, valueName(state, ours));
                }
                // This checks ids, not out, so an id the shader already gave one of our states is
                // never overwritten.
                if (!ids.containsKey(state) && ids.containsKey(vanilla)) {
                    out.put(state, ids.getInt(vanilla));
                    added++;
                }
            }
        }
        LOGGER.info("Shader block IDs: {} of our block states share a vanilla block's ID", added);
        return out;
    }

    /**
     * Keyed by registry path in our namespace. Only blocks not matched by type are looked up here.
     * Map.ofEntries throws on a duplicate key when the class loads.
     */
    private static final Map<String, Block> LIKE = Map.ofEntries(
            Map.entry("meadow_grass", Blocks.SHORT_GRASS),
            Map.entry("wall_moss", Blocks.MOSS_CARPET),
            Map.entry("seedling", Blocks.SPRUCE_SAPLING),
            Map.entry("leaf_litter", Blocks.LEAF_LITTER),
            Map.entry("bush", Blocks.BUSH),
            Map.entry("moss", Blocks.MOSS_CARPET),
            Map.entry("golden_grass", Blocks.SHORT_GRASS),
            Map.entry("sedge", Blocks.SHORT_GRASS),
            Map.entry("cotton_grass", Blocks.SHORT_GRASS),
            Map.entry("tall_meadow_grass", Blocks.SHORT_GRASS),
            Map.entry("tall_golden_grass", Blocks.SHORT_GRASS),
            Map.entry("reeds", Blocks.TALL_GRASS),
            Map.entry("bracken", Blocks.FERN),
            Map.entry("dead_bracken", Blocks.FERN),
            Map.entry("heather", Blocks.BUSH),
            Map.entry("bilberry", Blocks.BUSH),
            Map.entry("lupine", Blocks.CORNFLOWER),
            Map.entry("water_lily", Blocks.LILY_PAD),
            Map.entry("saguaro", Blocks.CACTUS),
            Map.entry("prickly_pear", Blocks.CACTUS),
            Map.entry("barrel_cactus", Blocks.CACTUS),
            Map.entry("cholla", Blocks.CACTUS),
            Map.entry("brittlebush", Blocks.BUSH),
            Map.entry("lady_fern", Blocks.FERN),
            Map.entry("ostrich_fern", Blocks.FERN),
            Map.entry("poppies", Blocks.POPPY),
            Map.entry("daisies", Blocks.OXEYE_DAISY),
            Map.entry("cornflowers", Blocks.CORNFLOWER),
            Map.entry("buttercups", Blocks.DANDELION),
            Map.entry("wood_anemone", Blocks.LILY_OF_THE_VALLEY),
            Map.entry("rushes", Blocks.SHORT_GRASS),
            Map.entry("cattails", Blocks.TALL_GRASS),
            Map.entry("foxglove", Blocks.SHORT_GRASS),
            Map.entry("sphagnum", Blocks.MOSS_CARPET),
            Map.entry("wild_carrot", Blocks.OXEYE_DAISY),
            Map.entry("wild_potato", Blocks.BUSH),
            Map.entry("sea_beet", Blocks.BUSH),
            Map.entry("wild_wheat", Blocks.SHORT_GRASS),
            Map.entry("reindeer_lichen", Blocks.MOSS_CARPET),
            Map.entry("lingonberry", Blocks.BUSH),
            Map.entry("wild_sugarcane", Blocks.TALL_GRASS));

    /** The full vanilla block a layer is a slice of, or null if there is none. */
    private static Block fullBlock(String layer) {
        // For example, "grass_layer" gives minecraft:grass_block and "sand_layer" gives
        // minecraft:sand. A path without the suffix is looked up unchanged.
        String name = switch (layer) {
            case "grass_layer" -> "grass_block";
            case "moss_layer" -> "moss_block";
            default -> layer.replaceFirst("_layer$", "");
        };
        return BuiltInRegistries.BLOCK.getOptional(Identifier.withDefaultNamespace(name)).orElse(null);
    }

    /** The vanilla log a branch or fallen log is made of, or null if there is none. */
    private static Block log(String branch) {
        // For example, "oak_branch" and "oak_fallen_log" both give minecraft:oak_log.
        return BuiltInRegistries.BLOCK.getOptional(
                Identifier.withDefaultNamespace(branch.replaceFirst("_(branch|fallen_log)$", "_log"))).orElse(null);
    }

    /**
     * Binds the wildcard type, so getName accepts the value read from the same property.
     */
    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        // An unknown value name returns the state unchanged rather than failing.
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }
}
