// Stand-in for the Distant Horizons API's EDhApiWorldGenerationStep.
package com.seibel.distanthorizons.api.enums.worldGeneration;

public class EDhApiWorldGenerationStep {
}
