// Stand-in for Mojang's serialization library: Codec, which encodes and decodes a value.
package com.mojang.serialization;

public interface Codec<A> {
}
