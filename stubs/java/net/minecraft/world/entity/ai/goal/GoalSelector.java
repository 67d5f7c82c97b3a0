// Stand-in for Minecraft's GoalSelector: each tick, stops goals that are done, starts the
// usable ones whose flags no running goal of the same or a lower number holds, ticks the running.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private static final class Entry {
        final int priority; final Goal goal; boolean running;
        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
        boolean clashes(Entry o) { return !Collections.disjoint(goal.getFlags(), o.goal.getFlags()); }
    }

    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) { goals.add(new Entry(priority, goal)); }

    public void tick() {
        for (Entry e : goals) if (e.running && !e.goal.canContinueToUse()) { e.running = false; e.goal.stop(); }
        for (Entry e : goals) {
            if (e.running || goals.stream().anyMatch(o -> o.running && o.priority <= e.priority && o.clashes(e))
                    || !e.goal.canUse()) continue;
            for (Entry o : goals) if (o.running && o.clashes(e)) { o.running = false; o.goal.stop(); }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) if (e.running) e.goal.tick();
    }
}
