// Stand-in for the Distant Horizons API's IDhApiWorldGenerator.
package com.seibel.distanthorizons.api.interfaces.override.worldGenerator;

public interface IDhApiWorldGenerator {
}
