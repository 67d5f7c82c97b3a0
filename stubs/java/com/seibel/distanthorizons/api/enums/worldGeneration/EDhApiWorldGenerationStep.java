// Stand-in for the Distant Horizons API's EDhApiWorldGenerationStep: how far a column was generated.
package com.seibel.distanthorizons.api.enums.worldGeneration;

public enum EDhApiWorldGenerationStep { LIGHT }
