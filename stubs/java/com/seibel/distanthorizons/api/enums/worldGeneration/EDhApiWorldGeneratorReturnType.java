// Stand-in for the Distant Horizons API's EDhApiWorldGeneratorReturnType: what a generator hands back.
package com.seibel.distanthorizons.api.enums.worldGeneration;

public enum EDhApiWorldGeneratorReturnType { API_DATA_SOURCES }
