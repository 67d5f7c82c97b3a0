// Stand-in for Mojang's datafixers library: Pair (of which the mod reads the first).
package com.mojang.datafixers.util;

public class Pair<F, S> {
    private final F first;

    public Pair(F first, S second) { this.first = first; }

    public F getFirst() { return first; }
}
