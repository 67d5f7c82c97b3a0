// Stand-in for the Distant Horizons API's DhApiTerrainDataPoint.
package com.seibel.distanthorizons.api.objects.data;

public class DhApiTerrainDataPoint {
}
