// Stand-in for the Distant Horizons API's EDhApiDistantGeneratorMode: how far generation goes (the mod names no mode).
package com.seibel.distanthorizons.api.enums.worldGeneration;

public enum EDhApiDistantGeneratorMode {}
