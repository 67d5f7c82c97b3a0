// Stand-in for the Distant Horizons API's DhApiEventParam: an event's value.
package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

public class DhApiEventParam<T> {
    public final T value;

    public DhApiEventParam(T value) { this.value = value; }
}
