// Stand-in for the Distant Horizons API's IDhApiBlockStateWrapper.
package com.seibel.distanthorizons.api.interfaces.block;

public class IDhApiBlockStateWrapper {
}
