/*
 * Checks that Events.fire hands a value to each listener in list order, and that an exception from
 * one listener leaves fire at once, so no listener after it runs.
 */
package dev.melvalor.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class EventsTest {
    @Test
    void fireCallsListenersInOrderAndStopsAtTheFirstThatThrows() {
        List<String> seen = new ArrayList<>();
        List<Consumer<String>> listeners = new ArrayList<>();
        listeners.add(v -> seen.add("a" + v));
        listeners.add(v -> seen.add("b" + v));
        Events.fire(listeners, "1");
        assertEquals(List.of("a1", "b1"), seen);

        // Put at index 0 so it runs first; the empty list below shows neither later listener saw
        // "2".
        listeners.add(0, v -> { throw new IllegalStateException("boom"); });
        seen.clear();
        assertThrows(IllegalStateException.class, () -> Events.fire(listeners, "2"));
        assertEquals(List.of(), seen);
    }
}
