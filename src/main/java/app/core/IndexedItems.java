/*
 * Pairs an index with a list that must be non-null; the single-argument constructor uses
 * EmptyItems.EMPTY.
 */
package app.core;

import kotlin.collections.EmptyList;

import java.util.List;

public final class IndexedItems {
    public final int index;
    public final List items;

    public IndexedItems(int i, List list) {
        list.getClass();
        this.index = i;
        this.items = list;
    }

    public IndexedItems(int i) {
        this(i, EmptyList.INSTANCE);
    }
}
