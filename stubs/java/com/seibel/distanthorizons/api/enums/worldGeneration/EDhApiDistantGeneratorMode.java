// Stand-in for the Distant Horizons API's EDhApiDistantGeneratorMode.
package com.seibel.distanthorizons.api.enums.worldGeneration;

public class EDhApiDistantGeneratorMode {
}
