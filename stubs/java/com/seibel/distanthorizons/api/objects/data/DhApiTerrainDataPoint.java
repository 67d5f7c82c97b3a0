// Stand-in for the Distant Horizons API's DhApiTerrainDataPoint: one run of a column, heights from the level's bottom.
package com.seibel.distanthorizons.api.objects.data;

import com.seibel.distanthorizons.api.interfaces.block.IDhApiBiomeWrapper;
import com.seibel.distanthorizons.api.interfaces.block.IDhApiBlockStateWrapper;

public record DhApiTerrainDataPoint(byte detailLevel, int blockLight, int skyLight, int bottomY, int topY,
        IDhApiBlockStateWrapper state, IDhApiBiomeWrapper biome) {
    public static DhApiTerrainDataPoint create(byte detailLevel, int blockLight, int skyLight, int bottomY, int topY,
            IDhApiBlockStateWrapper state, IDhApiBiomeWrapper biome) {
        return new DhApiTerrainDataPoint(detailLevel, blockLight, skyLight, bottomY, topY, state, biome);
    }
}
