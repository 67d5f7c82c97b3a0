package dev.melvalor.block;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tree shapes bundled with the mod as JSON, each a palette of block states and a list of
 * blocks, placed with a random rotation, mirror and tone.
 */
public final class TreeLibrary {
	private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");
	/**
	 * A missing or unreadable species caches its (possibly empty) list and is not read again.
	 */
	private static final Map<String, List<Tree>> CACHE = new ConcurrentHashMap<>();

	/** One tree as stored: groups of four ints (x, y, z offset from where it grows, index into its palette). */
	record Tree(int[] blocks, BlockState[] states) {}

	private TreeLibrary() {}

	/** The trees of a species, loaded once and cached. */
	static List<Tree> trees(String species) {
		return CACHE.computeIfAbsent(species, TreeLibrary::load);
	}

	private static List<Tree> load(String species) {
		List<Tree> out = new ArrayList<>();
		try (InputStream in = TreeLibrary.class.getResourceAsStream("/tree_library/" + species + ".json")) {
			if (in == null) { LOGGER.warn("No grown trees for {}", species); return out; }
			JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			for (JsonElement v : root.getAsJsonArray("variants")) {
				JsonObject o = v.getAsJsonObject();
				JsonArray palette = o.getAsJsonArray("palette");
				BlockState[] states = new BlockState[palette.size()];
				for (int i = 0; i < states.length; i++)
					states[i] = BlockStateParser.parseForBlock(BuiltInRegistries.BLOCK, palette.get(i).getAsString(), false).blockState();
				JsonArray b = o.getAsJsonArray("blocks");
				int[] blocks = new int[b.size()];
				// The array holds groups of four: offset x, y, z, then a palette index.
				for (int i = 0; i < blocks.length; i++) blocks[i] = b.get(i).getAsInt();
				out.add(new Tree(blocks, states));
			}
		} catch (CommandSyntaxException | RuntimeException | IOException e) {
			LOGGER.warn("Couldn't read the grown trees for {}: {}", species, e.getMessage());
		}
		return out;
	}

	/** Whether a tree block may replace this state. */
	private static boolean room(BlockState s) {
		return s.isAir() || s.canBeReplaced() || s.is(BlockTags.LEAVES) || s.is(BlockTags.SAPLINGS);
	}

	/**
	 * Places a random tree of {@code species} at {@code pos}. Returns false, placing nothing,
	 * if there are no trees or a non-leaf block above ground would not fit.
	 */
	public static boolean grow(ServerLevel level, BlockPos pos, String species, RandomSource random) {
		List<Tree> trees = trees(species);
		if (trees.isEmpty()) return false;
		// 60% of the time pick from the first half of the list, otherwise from all of it
		Tree tree = trees.get(random.nextFloat() < .6F
				? random.nextInt((trees.size() + 1) / 2) : random.nextInt(trees.size()));
		Rotation rotation = Rotation.getRandom(random);
		Mirror mirror = random.nextBoolean() ? Mirror.FRONT_BACK : Mirror.NONE;
		// Tone is 0 to 3, used only by states that have TONE.
		int tone = random.nextInt(4);
		int[] b = tree.blocks();
		BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
		// every non-leaf block at or above the origin must land on free space, the origin itself excepted
		for (int i = 0; i < b.length; i += 4) {
			// Buried blocks and leaves skip the check, so blocked leaves are simply dropped below.
			if (b[i + 1] < 0 || tree.states()[b[i + 3]].is(BlockTags.LEAVES)) continue;
			place(m, pos, b[i], b[i + 1], b[i + 2], rotation, mirror);
			if (!m.equals(pos) && !room(level.getBlockState(m))) return false;
		}
		for (int i = 0; i < b.length; i += 4) {
			// The state is mirrored, then rotated, the same order place() uses for the offset.
			BlockState state = tree.states()[b[i + 3]].mirror(mirror).rotate(rotation);
			if (state.hasProperty(FoliageBlock.TONE)) state = state.setValue(FoliageBlock.TONE, tone);
			place(m, pos, b[i], b[i + 1], b[i + 2], rotation, mirror);
			boolean buried = b[i + 1] < 0; // blocks below the origin are placed regardless of what is there
			if (buried || m.equals(pos) || room(level.getBlockState(m)))
				level.setBlock(m, state, Block.UPDATE_CLIENTS);
		}
		return true;
	}

	private static void place(BlockPos.MutableBlockPos m, BlockPos pos, int x, int y, int z, Rotation rotation, Mirror mirror) {
		// Mirroring negates x before rotating. Example: (1, 0, 2) with CLOCKWISE_90 ends at (-2,
		// 0, 1).
		if (mirror == Mirror.FRONT_BACK) x = -x;
		int rx = x, rz = z;
		switch (rotation) {
			case CLOCKWISE_90 -> { rx = -z; rz = x; }
			case CLOCKWISE_180 -> { rx = -x; rz = -z; }
			case COUNTERCLOCKWISE_90 -> { rx = z; rz = -x; }
			default -> {}
		}
		m.set(pos.getX() + rx, pos.getY() + y, pos.getZ() + rz);
	}
}
