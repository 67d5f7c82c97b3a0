// Stand-in for the Distant Horizons API's IDhApiFullDataSource.
package com.seibel.distanthorizons.api.objects.data;

public class IDhApiFullDataSource {
}
