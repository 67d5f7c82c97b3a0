// Stand-in for Mojang's libraries's RecordCodecBuilder.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
}
