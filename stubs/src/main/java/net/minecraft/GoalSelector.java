// Stand-in for Minecraft's goal selector: by priority, a goal starts when the controls it claims are free or held only
// by goals of lower priority (which stop), keeps running while it wants to, and running goals tick.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private record Entry(int priority, class_1352 goal) {}

    private final List<Entry> goals = new ArrayList<>();
    private final List<Entry> running = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) { goals.add(new Entry(priority, goal)); }

    public void tick() {
        running.removeIf(e -> {
            if (e.goal.method_6266()) return false;
            e.goal.stop();
            return true;
        });
        for (Entry e : goals) {
            if (running.contains(e)) continue;
            List<Entry> rivals = running.stream().filter(r -> !Collections.disjoint(r.goal.controls(), e.goal.controls())).toList();
            if (rivals.stream().anyMatch(r -> r.priority <= e.priority) || !e.goal.method_6264()) continue;
            rivals.forEach(r -> r.goal.stop());
            running.removeAll(rivals);
            e.goal.start();
            running.add(e);
        }
        for (Entry e : new ArrayList<>(running)) e.goal.method_6268();
    }
}
