// Stand-in for the Distant Horizons API's IDhApiLevelWrapper: a wrapped game object.
package com.seibel.distanthorizons.api.interfaces.world;

public interface IDhApiLevelWrapper {
    Object getWrappedMcObject();
}
