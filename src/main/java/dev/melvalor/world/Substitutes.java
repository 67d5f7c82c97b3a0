/*
 * Parses block-state strings, replacing any block id listed under "blocks" in the bundled
 * substitutes.json with its mapped block string. The map loads once when the class initializes,
 * and a missing or unreadable file leaves it empty or partial, so unmapped ids parse unchanged.
 * Bracketed properties from the input are copied onto the substitute only where it has a property
 * with the same name and the value parses.
 */
package dev.melvalor.world;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Substitutes {

	private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");
	private static final Map<String, String> BLOCKS = load();

	private Substitutes() {
	}

	private static Map<String, String> load() {
		Map<String, String> m = new HashMap<>();
		try (InputStream in = Substitutes.class.getResourceAsStream("/melvalor/substitutes.json")) {
			if (in != null) {
				JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
						.getAsJsonObject();
				if (o.has("blocks")) {
					o.getAsJsonObject("blocks").entrySet()
							.forEach(entry -> m.put(entry.getKey(), entry.getValue().getAsString()));
				}
			}
		} catch (Exception e) {
			// Errors are logged, not rethrown, and entries stored before the failure stay in the
			// map.
			LOGGER.error("Couldn't read the block substitutes", e);
		}
		return m;
	}

	public static BlockState parse(String text) throws CommandSyntaxException {
		int bracket = text.indexOf('[');
		// For "a:b[axis=x]" the id is "a:b". The lookup matches this text exactly, so "b" and
		// "a:b" are different keys.
		String id = bracket < 0 ? text : text.substring(0, bracket);
		String to = BLOCKS.get(id);
		if (to == null) {
			return BlockStateParser.parseForBlock(BuiltInRegistries.BLOCK, text, false).blockState();
		}
		// The mapped value is parsed like any block string, so it may set its own properties
		// before the input's are applied over them.
		BlockState s = BlockStateParser.parseForBlock(BuiltInRegistries.BLOCK, to, false).blockState();
		if (bracket < 0) {
			return s;
		}
		// Carry over the properties the substitute block also has; the rest are dropped.
		Block block = s.getBlock();
		// Drops the leading bracket and the last character. For example, "[axis=x, lit=true]"
		// yields the pairs "axis=x" and " lit=true", which are trimmed below.
		for (String kv : text.substring(bracket + 1, text.length() - 1).split(",")) {
			int eq = kv.indexOf('=');
			if (eq >= 0) {
				Property<?> p = block.getStateDefinition().getProperty(kv.substring(0, eq).trim());
				if (p != null) {
					s = with(s, p, kv.substring(eq + 1).trim());
				}
			}
		}
		return s;
	}

	private static <T extends Comparable<T>> BlockState with(BlockState s, Property<T> p, String value) {
		// A value the property can't parse leaves the state unchanged.
		return p.getValue(value).map(v -> s.setValue(p, v)).orElse(s);
	}

}
