package dev.melvalor.client;

import dev.melvalor.block.LayerBlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Which of the mod's blocks draw cut out, decided by the art instead of written down.
 * The decision only reads the baked models: walk every face of every block state, and
 * any quad whose sprite has transparent pixels makes the block a cutout block.
 */
public final class RenderLayers {
    /**
     * Null first picks up the quads that have no cull face, then each of the six culled sides.
     */
    private static final Direction[] SIDES = {null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
    /**
     * Fixed seed, so the quads read are the same on every run.
     */
    private static final RandomSource RANDOM = RandomSource.create(0);
    /** Sprite name to whether it has transparent pixels, read once per sprite. */
    private static final Map<Identifier, Boolean> HOLES = new ConcurrentHashMap<>();

    private RenderLayers() {
    }

    /**
     * The cutout test, on its own -- no render layer registration behind it. Every state of the
     * block is checked, not only the default; null when the block needs no cutout layer.
     */
    public static RenderType layer(Block block, Function<BlockState, BakedModel> models) {
        // the mod's own blocks only
        if (!BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals("melvalor")) return null;
        for (BlockState state : block.getStateDefinition().getPossibleStates()) {
            BakedModel model = models.apply(state);
            // States without a model are skipped instead of failing the block.
            if (model == null) continue;
            for (Direction side : SIDES) {
                for (BakedQuad quad : model.getQuads(state, side, RANDOM)) {
                    SpriteContents sprite = quad.getSprite().contents();
                    // Cached by sprite name, so a sprite shared by many blocks is scanned once.
                    // The first transparent sprite decides the block.
                    if (HOLES.computeIfAbsent(sprite.name(), n -> hasHoles(sprite))) {
                        // Leaves and layer blocks get the mipmapped cutout; everything else gets
                        // plain cutout.
                        return block instanceof LeavesBlock || block instanceof LayerBlock ? RenderType.cutoutMipped() : RenderType.cutout();
                    }
                }
            }
        }
        return null;
    }

    private static boolean hasHoles(SpriteContents sprite) {
        for (int y = 0; y < sprite.height(); y++) {
            for (int x = 0; x < sprite.width(); x++) {
                // Only frame 0 is read, so an animated sprite is judged by its first frame. Stops
                // at the first transparent pixel.
                if (sprite.isTransparent(0, x, y)) return true;
            }
        }
        return false;
    }
}
