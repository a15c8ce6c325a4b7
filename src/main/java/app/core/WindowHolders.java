/*
 * Keeps one ReferenceCounter per Window in a static weak map, creating it on first request and
 * reusing it afterwards. An entry can be dropped once its window is no longer strongly referenced
 * elsewhere. The Dispatcher inside holds the window only through a WeakReference, so the cached
 * value does not keep its own key alive.
 */
package app.core;

import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class WindowHolders {
    public static final WeakHashMap holders;

    static {
        holders = new WeakHashMap();
    }

    public static ReferenceCounter holderFor(Window window) {
        Object referenceCounter;
        WeakHashMap weakHashMap = holders;
        Object obj = weakHashMap.get(window);
        if (obj == null) {
            ReferenceCounter referenceCounter2 = new ReferenceCounter(new Dispatcher(new WeakReference(window), 26));
            weakHashMap.put(window, referenceCounter2);
            referenceCounter = referenceCounter2;
        } else {
            referenceCounter = obj;
        }
        return (ReferenceCounter) referenceCounter;
    }
}
