/*
 * With TT_NO_DH_FEED in the environment, initialising the mod while the stub reports Distant
 * Horizons loaded must bind no level-load listener.
 */
package dev.melvalor.compat;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiLevelLoadEvent;

import dev.melvalor.MelvaLor;
import dev.melvalor.fabric.TestPlatform;

import org.junit.jupiter.api.Test;

/** Run by its own Surefire execution, which sets TT_NO_DH_FEED (pom.xml). */
class DistantLodFeedOffTest {
    @Test
    void theVariableTurnsTheFeedOffThoughDistantHorizonsIsLoaded() {
        // Guards that the variable is present, so a failure points at the setup rather than the
        // feed.
        assertNotNull(System.getenv("TT_NO_DH_FEED"));
        System.setProperty("stubs.mods", "distanthorizons");
        TestPlatform.fabric();
        MelvaLor.init();
        assertTrue(DhApi.events.bound(DhApiLevelLoadEvent.class).isEmpty());
    }
}
