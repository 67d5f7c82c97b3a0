// Stand-in for Mojang's datafixers library: Pair.
package com.mojang.datafixers.util;

public class Pair<F, S> {
}
