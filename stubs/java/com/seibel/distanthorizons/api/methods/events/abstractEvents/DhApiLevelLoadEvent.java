// Stand-in for the Distant Horizons API's DhApiLevelLoadEvent.
package com.seibel.distanthorizons.api.methods.events.abstractEvents;

public class DhApiLevelLoadEvent {
}
