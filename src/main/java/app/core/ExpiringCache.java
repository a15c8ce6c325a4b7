/*
 * Times out string keys after thirty minutes and keeps a copied key set to detect key changes.
 * getOrLoad evicts, runs the loader and compares keys under one lock, then fires the expiry
 * listener if the map switched between empty and non-empty and the size listener if the keys
 * changed.
 */
package app.core;

import kotlin.collections.EmptySet;
import app.core.functions.Supplier;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ExpiringCache {

    // 30 minutes
    private static final long MAX_AGE_MS = 30 * 60 * 1000L;

    public final Object lock = new Object();
    public final HashMap<Integer, Long> timestamps = new HashMap<>();
    public Object keySnapshot = EmptySet.INSTANCE;
    public boolean hasEntries = false;
    public long lastTouched = 0L;

    public volatile TaskRunner4 expiryListener;
    /**
     * Told when the set of ids changes: SystemProbe 18, which advances UiDispatch's pipeline
     * (the screen kept awake while a mark is live); null until the app sets it.
     */
    public volatile SystemProbe sizeListener;

    public final Object getOrLoad(long now, Supplier loader) {
        boolean expired;
        boolean keysChanged;
        Object value;
        synchronized (lock) {
            expired = evictExpired(now);
            value = loader.get();
            keysChanged = updateKeySnapshot();
        }
        // Listeners are notified outside the lock
        if (expired) {
            // Each listener field is read once into a local, so a concurrent reset to null between
            // the check and the call cannot throw.
            TaskRunner4 expiry = expiryListener;
            if (expiry != null) expiry.get();
        }
        if (keysChanged) {
            SystemProbe size = sizeListener;
            if (size != null) size.invoke();
        }
        return value;
    }

    /**
     * Takes no lock itself; getOrLoad calls it inside synchronized(lock). It returns true only
     * when the map switches between empty and non-empty, not whenever something is removed.
     */
    public final boolean evictExpired(long now) {
        lastTouched = now;
        Iterator<Map.Entry<Integer, Long>> it = timestamps.entrySet().iterator();
        while (it.hasNext()) {
            long t = it.next().getValue().longValue();
            // Because the test is >=, an entry stamped at 0 is already dropped when now is
            // 1,800,000.
            if (now - t >= MAX_AGE_MS) {
                it.remove();
            }
        }
        boolean nowHas = !timestamps.isEmpty();
        boolean changed = nowHas != hasEntries;
        hasEntries = nowHas;
        return changed;
    }

    public final boolean updateKeySnapshot() {
        // Equal size plus containsAll means the two sets are equal, so a new copy is made only on
        // a real change. keySnapshot must hold a Set for these casts to succeed.
        if (timestamps.size() != ((Set) keySnapshot).size() || !((Set) keySnapshot).containsAll(timestamps.keySet())) {
            keySnapshot = new HashSet(timestamps.keySet());
            return true;
        }
        return false;
    }
}
