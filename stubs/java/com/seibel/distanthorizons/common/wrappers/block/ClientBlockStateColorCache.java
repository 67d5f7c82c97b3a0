// Stand-in for Distant Horizons' ClientBlockStateColorCache: a block state's colour in the far terrain, resolved once (here from
// the state's map colour, opaque).
package com.seibel.distanthorizons.common.wrappers.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ClientBlockStateColorCache {
    private final BlockState blockState;
    private int baseColor;
    private boolean isColorResolved;

    public ClientBlockStateColorCache(BlockState blockState) {
        this.blockState = blockState;
    }

    private void resolveColors() {
        baseColor = 0xFF000000 | blockState.getMapColor(null, BlockPos.ZERO).col;
        isColorResolved = true;
    }

    /** The state's colour, resolved when first asked for. */
    public int getColor() {
        if (!isColorResolved) resolveColors();
        return baseColor;
    }
}
