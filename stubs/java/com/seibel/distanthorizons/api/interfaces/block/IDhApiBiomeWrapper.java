// Stand-in for the Distant Horizons API's IDhApiBiomeWrapper: a wrapped game object.
package com.seibel.distanthorizons.api.interfaces.block;

public interface IDhApiBiomeWrapper {
    Object getWrappedMcObject();
}
