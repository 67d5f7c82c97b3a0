// Stand-in for Mojang's serialization DynamicOps: the form a codec reads and writes (here always gson's JSON tree).
package com.mojang.serialization;

public interface DynamicOps<T> {
}
