/*
 * Immutable record of one page of items: its index, start and end bounds, item and tag lists,
 * queued and pending lists, and a limit.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class ItemPage {
    public final int index;
    public final int start;
    public final int end;
    public final List items;
    public final List tags;
    public final List queue;
    public final List pending;
    public final int limit;

    public ItemPage(int index, int start, int end, List items, List tags, List queue, List pending, int limit) {
        // items and tags must not be null; getClass() throws NullPointerException on null, while
        // queue and pending are not checked.
        items.getClass();
        tags.getClass();
        this.index = index;
        this.start = start;
        this.end = end;
        this.items = items;
        this.tags = tags;
        this.queue = queue;
        this.pending = pending;
        this.limit = limit;
    }
}
