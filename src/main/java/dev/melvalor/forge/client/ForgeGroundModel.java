/*
 * Replaces block models at bake time with wrappers that can override the render layer and reshape
 * geometry. For a state with a GroundQuads kind, getModelData asks GroundQuads for a per-position
 * shape and stores it under SHAPE. getQuads then copies the wrapped quads, lets GroundQuads edit
 * each copy through the Quad view, and files it as culled or unculled by its resulting cull face.
 * Which faces stay cullable depends on the kind. Without a shape, the wrapped model's quads pass
 * through unchanged.
 */
package dev.melvalor.forge.client;

import dev.melvalor.client.GroundQuads;
import dev.melvalor.client.RenderLayers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

/**
 * Wraps block models to reshape their quads through {@link GroundQuads}
 * and to override their render layer. Vertex data is packed {@link #STRIDE}
 * ints per vertex, with the UVs at ints 4–5.
 */
final class ForgeGroundModel extends BakedModelWrapper<BakedModel> {
	/**
	 * getModelData stores the position's shape under this key for getQuads to read. It is read
	 * only when kind is non-null.
	 */
	private static final ModelProperty<Object> SHAPE = new ModelProperty<>();

	/** Ints per vertex in the packed quad data. */
	private static final int STRIDE = 8;

	/**
	 * This is the int offset of u within a vertex; v follows at UV + 1.
	 */
	private static final int UV = 4;

	/**
	 * Null means no reshaping, and the wrapper then only overrides the layer.
	 */
	private final GroundQuads.Kind kind;

	/** Render layer override, or null to keep the wrapped model's. */
	private final ChunkRenderTypeSet layers;

	private ForgeGroundModel(BakedModel model, GroundQuads.Kind kind, ChunkRenderTypeSet layers) {
		super(model);
		this.kind = kind;
		this.layers = layers;
	}

	static void wrapAll(Map<Identifier, BakedModel> models) {
		for (Block block : BuiltInRegistries.BLOCK) {
			// The layer is chosen once per block, by looking up each state's model in the map
			// being wrapped.
			RenderType layer = RenderLayers.layer(block,
					s -> models.get(BlockModelShaper.stateToModelLocation(s)));
			ChunkRenderTypeSet layers = layer == null ? null : ChunkRenderTypeSet.of(layer);
			for (BlockState state : block.getStateDefinition().getPossibleStates()) {
				GroundQuads.Kind kind = GroundQuads.kind(state);
				// States with neither a kind nor a layer override keep their original model.
				if (kind == null && layers == null) {
					continue;
				}
				// computeIfPresent skips states with no baked model and otherwise replaces the
				// entry with the wrapper.
				models.computeIfPresent(BlockModelShaper.stateToModelLocation(state),
						(k, m) -> new ForgeGroundModel(m, kind, layers));
			}
		}
	}

	@Override
	public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
		return layers != null ? layers : super.getRenderTypes(state, rand, data);
	}

	@Override
	public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
		// The wrapped model's data is fetched first so its properties survive. The shape is added
		// on a derived copy.
		data = super.getModelData(level, pos, state, data);
		if (kind == null) {
			return data;
		}
		Object shape = GroundQuads.shape(kind, level, pos, state);
		// A null shape returns the data unchanged, so getQuads falls back to the wrapped quads.
		return shape == null ? data : data.derive().with(SHAPE, shape).build();
	}

	@Override
	public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
		Object shape = kind == null ? null : data.get(SHAPE);
		if (shape == null) {
			return super.getQuads(state, side, rand, data, renderType);
		}
		// Faces that aren't kept are never asked for on their own; their
		// quads are served with the unculled set instead.
		if (side != null) {
			// Example: with kind SMOOTH and side NORTH, this returns nothing, and the NORTH quads
			// are delivered by the null-side call instead.
			if (!kept(side)) {
				return List.of();
			}
			// For a kept face, only quads that still carry a cull face after reshaping are
			// returned.
			return reshape(super.getQuads(state, side, rand, data, renderType), side, shape, true);
		}
		// The unculled set collects the general quads plus every non-kept face's quads, keeping
		// only those that end with no cull face. For FOOTED, the DOWN quads land here.
		List<BakedQuad> out = reshape(super.getQuads(state, null, rand, data, renderType), null, shape, false);
		for (Direction d : Direction.values()) {
			if (!kept(d)) {
				out.addAll(reshape(super.getQuads(state, d, rand, data, renderType), d, shape, false));
			}
		}
		return out;
	}

	private boolean kept(Direction side) {
		return switch (kind) {
			// SMOOTH keeps UP and DOWN, FOOTED keeps every face except DOWN, and GROUNDED keeps
			// all six.
			case SMOOTH -> side.getAxis() == Direction.Axis.Y;
			case FOOTED -> side != Direction.DOWN;
			case GROUNDED -> true;
		};
	}

	/** Reshapes the quads, keeping those whose cull face after reshaping
	 * matches {@code culled}. */
	private List<BakedQuad> reshape(List<BakedQuad> quads, Direction side, Object shape, boolean culled) {
		List<BakedQuad> out = new ArrayList<>(quads.size());
		for (BakedQuad q : quads) {
			// The vertex array is cloned so edits never alter the wrapped model's quad data.
			Quad v = new Quad(q.getVertices().clone(), q.getDirection(), side);
			// A quad is dropped when apply returns false, or when its cull-face presence does not
			// match the requested set.
			if (GroundQuads.apply(kind, shape, v) && (v.cull != null) == culled) {
				// The quad keeps its original direction, tint, sprite and shading flags, and only
				// the vertex data changes.
				out.add(new BakedQuad(v.vertices, q.getTintIndex(), q.getDirection(),
						q.getSprite(), q.isShade(), q.hasAmbientOcclusion()));
			}
		}
		return out;
	}

	/** One quad's vertex data, editable in place. */
	private static final class Quad implements GroundQuads.Quad {
		final int[] vertices;
		final Direction face;
		Direction cull;

		Quad(int[] vertices, Direction face, Direction cull) {
			this.vertices = vertices;
			this.face = face;
			this.cull = cull;
		}

		private float get(int i, int k) {
			// Example: vertex 2, element 1 reads index 2 * 8 + 1 = 17.
			return Float.intBitsToFloat(vertices[i * STRIDE + k]);
		}

		private void set(int i, int k, float f) {
			// The raw float bits are written back into the packed int array, which the same
			// BakedQuad constructor then receives.
			vertices[i * STRIDE + k] = Float.floatToRawIntBits(f);
		}

		@Override
		public Direction face() {
			return face;
		}

		@Override
		public float x(int i) {
			return get(i, 0);
		}

		@Override
		public float y(int i) {
			return get(i, 1);
		}

		@Override
		public float z(int i) {
			return get(i, 2);
		}

		@Override
		public float u(int i) {
			return get(i, UV);
		}

		@Override
		public float v(int i) {
			return get(i, UV + 1);
		}

		@Override
		public void pos(int i, float x, float y, float z) {
			set(i, 0, x);
			set(i, 1, y);
			set(i, 2, z);
		}

		@Override
		public void uv(int i, float u, float v) {
			set(i, UV, u);
			set(i, UV + 1, v);
		}

		@Override
		public Direction cullFace() {
			return cull;
		}

		@Override
		public void cullFace(Direction face) {
			cull = face;
		}
	}
}
