// Stand-in for the Distant Horizons API's IDhApiBiomeWrapper.
package com.seibel.distanthorizons.api.interfaces.block;

public class IDhApiBiomeWrapper {
}
