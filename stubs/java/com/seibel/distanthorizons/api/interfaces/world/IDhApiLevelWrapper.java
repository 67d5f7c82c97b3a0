// Stand-in for the Distant Horizons API's IDhApiLevelWrapper.
package com.seibel.distanthorizons.api.interfaces.world;

public class IDhApiLevelWrapper {
}
