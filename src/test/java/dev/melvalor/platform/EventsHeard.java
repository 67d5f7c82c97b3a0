/*
 * Records which shared Events lists get fed during a loader start test. listen adds a listener to
 * each of the eight lists that puts that list's name into a sorted set, and the start tests
 * compare this set with ALL.
 */
package dev.melvalor.platform;

import java.util.Set;
import java.util.TreeSet;

/** A listener on every Events list that notes the list's name when it is fed, for the loader start tests. */
public final class EventsHeard {
    /**
     * Each name here must match the string its listener adds, or the two sets will differ.
     */
    public static final Set<String> ALL = new TreeSet<>(Set.of("SERVER_STARTING", "SERVER_STOPPED", "END_SERVER_TICK",
            "ENTITY_LOAD", "PLAYER_JOIN", "AFTER_DAMAGE", "NATURAL_BLOCKS_TAB", "SPAWN_EGGS_TAB"));

    private EventsHeard() {}

    public static Set<String> listen() {
        // A new set on each call; the listeners added below write into this set.
        Set<String> fed = new TreeSet<>();
        Events.SERVER_STARTING.add(s -> fed.add("SERVER_STARTING"));
        Events.SERVER_STOPPED.add(s -> fed.add("SERVER_STOPPED"));
        Events.END_SERVER_TICK.add(s -> fed.add("END_SERVER_TICK"));
        // The listeners ignore their arguments; only the fact that the list fired is recorded.
        Events.ENTITY_LOAD.add((e, l) -> fed.add("ENTITY_LOAD"));
        Events.PLAYER_JOIN.add(p -> fed.add("PLAYER_JOIN"));
        Events.AFTER_DAMAGE.add((e, s, a) -> fed.add("AFTER_DAMAGE"));
        Events.NATURAL_BLOCKS_TAB.add(out -> fed.add("NATURAL_BLOCKS_TAB"));
        Events.SPAWN_EGGS_TAB.add(out -> fed.add("SPAWN_EGGS_TAB"));
        return fed;
    }
}
