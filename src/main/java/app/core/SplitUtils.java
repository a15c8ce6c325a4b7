/*
 * Holds a shared AppHub reference and a one-time flag, and splits a count into near-equal parts.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SplitUtils {
    public static volatile AppHub sharedStore;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    // Splits total into parts sizes that differ by at most one, larger ones first.
    public static ArrayList splitEvenly(int total, int parts) {
        ArrayList arrayList = new ArrayList(parts);
        int index = 0;
        while (index < parts) {
            // Example: total 10 in 3 parts gives base 3 with remainder 1, so the list is [4, 3,
            // 3]. Zero parts gives an empty list.
            int size = total / parts;
            if (index < total % parts) {
                size++;
            }
            arrayList.add(Integer.valueOf(size));
            index++;
        }
        return arrayList;
    }
}
