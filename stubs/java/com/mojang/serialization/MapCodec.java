// Stand-in for Mojang's serialization library: MapCodec, a codec for the fields of a map.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
