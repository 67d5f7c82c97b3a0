// Stand-in for the Distant Horizons API's DhApi.
package com.seibel.distanthorizons.api;

public class DhApi {
}
