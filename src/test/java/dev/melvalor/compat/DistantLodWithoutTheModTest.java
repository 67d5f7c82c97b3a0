/*
 * Initialises the mod on the Fabric platform without the stub reporting Distant Horizons, and
 * expects no level-load listener to be bound.
 */
package dev.melvalor.compat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiLevelLoadEvent;

import dev.melvalor.MelvaLor;
import dev.melvalor.fabric.TestPlatform;

import org.junit.jupiter.api.Test;

class DistantLodWithoutTheModTest {
    @Test
    void withoutDistantHorizonsNothingIsBound() {
        TestPlatform.fabric();
        MelvaLor.init();
        assertTrue(DhApi.events.bound(DhApiLevelLoadEvent.class).isEmpty());
    }
}
