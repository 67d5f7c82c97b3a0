// Stand-in for the Distant Horizons API's EDhApiWorldGeneratorReturnType.
package com.seibel.distanthorizons.api.enums.worldGeneration;

public class EDhApiWorldGeneratorReturnType {
}
