// Stand-in for the Distant Horizons API's IDhApiBlockStateWrapper: a wrapped game object.
package com.seibel.distanthorizons.api.interfaces.block;

public interface IDhApiBlockStateWrapper {
    Object getWrappedMcObject();
}
