/*
 * Holds a shared static listener list and a volatile generation counter, along with a pixel-gap
 * calculation based on density.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry2 {

    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public static volatile int generation;

    /** Extra gap in pixels for the given density and inset. */
    public static int computeInset(float density, int individualInset) {
        int nav = Math.round(81 * density);
        int gap = Math.round(48.0F * density);
        // Works out to max(nav - gap - inset, 0). At density 2 with inset 0 this gives 162 - 96 =
        // 66; with inset 100 it gives 0.
        return Math.max(nav, gap + individualInset) - individualInset - Math.round(48 * density);
    }
}
