// Stand-in for the Distant Horizons API's IDhApiFullDataSource: a section's square of columns, each a list of data points.
package com.seibel.distanthorizons.api.objects.data;

import com.seibel.distanthorizons.api.enums.worldGeneration.EDhApiWorldGenerationStep;

import java.util.List;

public class IDhApiFullDataSource {
    private final int width;
    private final List<?>[] columns;

    public IDhApiFullDataSource(int width) {
        this.width = width;
        columns = new List<?>[width * width];
    }

    public int getWidthInDataColumns() { return width; }

    public void setApiDataPointColumn(int x, int z, EDhApiWorldGenerationStep step, List<DhApiTerrainDataPoint> points) { columns[z * width + x] = points; }

    @SuppressWarnings("unchecked")
    public List<DhApiTerrainDataPoint> column(int x, int z) { return (List<DhApiTerrainDataPoint>) columns[z * width + x]; }
}
