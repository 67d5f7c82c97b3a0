// Stand-in for the Distant Horizons API's DhApiEventParam.
package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

public class DhApiEventParam {
}
