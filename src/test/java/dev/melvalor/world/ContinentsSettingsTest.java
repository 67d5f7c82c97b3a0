/*
 * Parses a JSON settings object with ContinentsSettings.CODEC, checks the decoded fields, and
 * encodes the result to check that the same JSON comes back.
 */
package dev.melvalor.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ContinentsSettingsTest {
    @Test
    void theCodecReadsTheGeneratorsSettingsAndWritesThemBack() {
        JsonElement json = JsonParser.parseString("{\"continent_scale\":1.5,\"weights\":{\"Greenhold\":0.0},"
            + "\"plants\":{\"Greenhold\":{\"short_grass\":2.0}},\"one_continent\":true,\"spawn_continent\":\"Highfell\"}");
        ContinentsSettings s = ContinentsSettings.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow();
        assertEquals(Optional.of(1.5), s.continentScale());
        // The keys missing from the JSON decode as an empty Optional or an empty map rather than
        // failing.
        assertEquals(Optional.empty(), s.oceanKm());
        assertEquals(Map.of("Greenhold", Map.of("short_grass", 2.0)), s.plants());
        assertEquals(Map.of(), s.animals());
        assertEquals(Optional.of(true), s.oneContinent());
        // The round trip holds only if the encoder leaves out empty fields, since the input has no
        // ocean or animals keys.
        assertEquals(json, ContinentsSettings.CODEC.encodeStart(JsonOps.INSTANCE, s).getOrThrow());
    }
}
