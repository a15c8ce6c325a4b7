/*
 * Each tick polls up to three daemon sources through syncTunnel, syncDaily and syncChats, passing
 * each the generation read once at tick start. It then saves a dirty state store and calls
 * flushStats when anything was recorded. Every source filters its timestamps against baseline and
 * a per-source cursor, records each survivor with tryRecord under the store lock, and only moves
 * the cursor forward. windowStart and unusedStamp live in the store and are saved with it, while
 * tunnelCursor, tunnelSession and the chat snapshot fields live here. reset and tick are both
 * synchronized on this object, so a reset never lands inside a tick.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import app.core.functions.Supplier;

/**
 * Polls the daemon for chat, daily and tunnel timestamps, records the
 * ones newer than the boot baseline in the state store and advances the
 * durable cursors kept there.
 *
 * Each sync method takes the store generation read at the start of the
 * tick and drops its work if the generation changed in the meantime.
 */
public final class StatsSyncer {
    public final StateStore store;
    public final UnlockVault vault;
    public final Defaults3 defaults;
    /* set from the store's clock on reset; older timestamps are ignored */
    public long baseline;
    /* highest tunnel key refresh timestamp already handled */
    public long tunnelCursor;
    /* last tunnel upSince value already handled */
    public long tunnelSession;
    /**
     * Emitted chat stamps from the last completed poll; null means no snapshot yet, so the next
     * poll compares against the stored unusedStamp instead of diffing.
     */
    public List<Long> lastChats;
    /**
     * Holds counters.sessions from the last completed chat poll, paired with lastChatSession
     * holding counters.newest; a poll is skipped while both still match.
     */
    public int lastChatIndex;
    public long lastChatSession;
    public volatile long lastRunMillis;
    public final ValueSupplier2 clock;

    public StatsSyncer(StateStore store, UnlockVault vault, ValueSupplier2 clock, Defaults3 defaults) {
        this.store = store;
        this.vault = vault;
        this.clock = clock;
        this.defaults = defaults;
        // These sentinels make the first tick poll at once and make the first chat poll's counters
        // differ from any real daemon counters.
        this.lastRunMillis = Long.MIN_VALUE;
        this.lastChatIndex = -1;
        this.lastChatSession = -1L;
    }

    /* at most one poll every 20 s; dirty state is saved at most once a minute */
    public final synchronized void tick() {
        long now = ((Number) clock.get()).longValue();
        long last = lastRunMillis;
        // Throttle: with last at 10000 and now at 25000 the gap of 15000 is under 20000, so the
        // tick returns. The sentinel check comes first because now minus Long.MIN_VALUE overflows
        // to a negative gap that would block every tick.
        if (last != Long.MIN_VALUE && now - last < 20000L) return;
        lastRunMillis = now;
        synchronized (store) {
            // Set under the store lock on every tick that gets past the throttle.
            store.enabled = true;
        }
        // Read once so all three syncs compare against the same value.
        int gen = store.generation;
        int fired = 0;
        // Each sync is wrapped on its own so a throw in one source still lets the others and the
        // save run.
        try { fired += syncTunnel(gen); } catch (Throwable t) { /* ignore */ }
        boolean appForeground;
        // Daily and chat polls run only when the PollSwitch in vault.secondary answers true; a
        // throw or a wrong type counts as false. Tunnel polling runs regardless.
        try { appForeground = (Boolean) ((Supplier) vault.secondary).get(); } catch (Throwable t) { appForeground = false; }
        if (appForeground) {
            try { fired += syncDaily(gen); } catch (Throwable t) { /* ignore */ }
            try { fired += syncChats(gen); } catch (Throwable t) { /* ignore */ }
        }
        try {
            synchronized (store) {
                QuotaTracker cache = store.cache;
                // Saves only an existing, dirty, uncorrupted state, and at most once every 60 s
                // measured from store.lastTimestamp, where Long.MIN_VALUE means never saved.
                if (cache != null && cache.dirty && !store.corrupted) {
                    long lastSave = store.lastTimestamp;
                    if (lastSave == Long.MIN_VALUE || now - lastSave >= 60000L) {
                        // The timestamp is set before saveState, so a save that throws is still
                        // not retried for another minute.
                        store.lastTimestamp = now;
                        store.saveState();
                    }
                }
            }
        } catch (Throwable t) { /* ignore */ }
        if (fired > 0) flushStats();
    }

    // reads the last activity time of every conversation, records the
    // new ones and advances unusedStamp. runs only when the daemon's
    // counters changed since the last successful poll.
    public final int syncChats(int gen) {
        UnlockVault vault = this.vault;
        KeyRefreshSummary counters = null;
        try {
            ((ProtocolReader) vault.primary).getClass();
            counters = ProtocolReader.parseChatCounters();
        } catch (Throwable t) { /* ignore */ }
        if (counters == null) return 0;
        if (store.generation != gen) return 0;
        // Unchanged counters skip the per-conversation reads. The counters are stored only at the
        // end, so an aborted poll is retried on the next tick.
        if (counters.sessions == lastChatIndex && counters.newest == lastChatSession) return 0;
        ProtocolApi api = (ProtocolApi) vault.tertiary;
        ViewUtils convsRes;
        try {
            convsRes = api.commit();
        } catch (Throwable t) {
            return 0;
        }
        if (!(convsRes instanceof SuccessResult)) return 0;
        List<Long> ordered = new ArrayList<>();
        // One download per conversation. A throw, or any result other than Ok or ErrorResult -11,
        // returns 0 before lastChats or the counters change.
        for (Conversation cv : (List<Conversation>) ((SuccessResult) convsRes).value) {
            ViewUtils lastRes;
            try {
                lastRes = api.download(cv.peer);
            } catch (Throwable t) {
                return 0;
            }
            if (lastRes instanceof SuccessResult) {
                long lastMs = ((Number) ((SuccessResult) lastRes).value).longValue();
                // Zero and negative times are dropped here.
                if (lastMs > 0L) ordered.add(lastMs);
            } else if (lastRes instanceof ErrorResult
                    && ((ErrorResult) lastRes).code == -11) {
                /* error -11 is skipped; any other result aborts the poll */
            } else {
                return 0;
            }
        }
        if (ordered.size() > 1) Collections.sort(ordered);
        // Checked again after the daemon calls, so a generation change during them drops the poll.
        if (store.generation != gen) return 0;
        int count = 0;
        List<Long> positive = new ArrayList<>();
        for (long stamp : ordered) if (stamp > 0L) positive.add(stamp);
        List<Long> emitted = CollectionsKt.sorted(positive);
        List<Long> pending;
        if (lastChats == null) {
            // first read: only what is newer than the durable cursor
            long unused;
            // Read under the store lock. On the first read after construction or reset, stamps at
            // or below this durable cursor are not recorded again.
            synchronized (store) { unused = store.getState().unusedStamp; }
            pending = new ArrayList<>();
            for (long stamp : emitted) {
                if (stamp > unused && stamp > baseline) pending.add(stamp);
            }
        } else {
            // multiset difference against the previous snapshot
            Map<Long, Integer> prevFp = new HashMap<>();
            // Multiset difference: previous [100, 100, 200] and emitted [100, 200, 200, 300] give
            // counts {100:2, 200:1}. The first 100 and the first 200 are consumed, leaving
            // residual [200, 300].
            for (long stamp : lastChats) prevFp.put(stamp, prevFp.getOrDefault(stamp, 0) + 1);
            List<Long> residual = new ArrayList<>();
            for (long stamp : emitted) {
                int n = prevFp.getOrDefault(stamp, 0);
                if (n > 0) { prevFp.put(stamp, n - 1); continue; }
                residual.add(stamp);
            }
            pending = new ArrayList<>();
            // Only the residual is filtered by baseline; unusedStamp is not consulted once a
            // snapshot exists.
            for (long stamp : residual) if (stamp > baseline) pending.add(stamp);
        }
        pending = CollectionsKt.distinct(pending);
        for (long stamp : pending) {
            synchronized (store) {
                // A generation change mid-loop makes every remaining stamp skip; count includes
                // only stamps that tryRecord accepted.
                if (gen != store.generation) continue;
                if (store.getState().tryRecord(NotifyCategory.CHAT, stamp)) count++;
            }
        }
        if (!emitted.isEmpty()) {
            synchronized (store) {
                if (gen != store.generation) { /* generation changed; cursor is left as is */ }
                else {
                    QuotaTracker s = store.getState();
                    long max = ((Number) CollectionsKt.maxOrThrow(emitted)).longValue();
                    // The cursor only moves forward. With unusedStamp 500 and a maximum of 800 it
                    // becomes 800 and the state is marked dirty for tick to save; a maximum of 400
                    // leaves it alone.
                    if (max > s.unusedStamp) { s.unusedStamp = max; s.dirty = true; }
                }
            }
        }
        // Stored even when nothing was recorded, so the next poll diffs against this read and
        // skips it if the counters are unchanged.
        lastChats = emitted;
        lastChatIndex = counters.sessions;
        lastChatSession = counters.newest;
        return count;
    }

    // records new daily timestamps and advances windowStart
    public final int syncDaily(int gen) {
        OwnKeysStatus snap = null;
        try {
            ((ProtocolReader) vault.primary).getClass();
            snap = ProtocolReader.parseChatStatus();
        } catch (Throwable t) { /* ignore */ }
        if (snap == null || store.generation != gen) return 0;
        long since;
        // windowStart is the durable daily cursor, read under the store lock.
        synchronized (store) { since = store.getState().windowStart; }
        List<Long> abs = CollectionsKt.plus(snap.recentSetTimes, snap.setCreatedAt);
        List<Long> pending = new ArrayList<>();
        // A stamp must beat both limits: with windowStart 1000 and baseline 1500, stamps 900, 1200
        // and 1600 leave only 1600.
        for (long stamp : abs) if (stamp > since && stamp > baseline) pending.add(stamp);
        List<Long> uniq = CollectionsKt.distinct(pending);
        List<Long> sorted = CollectionsKt.sorted(uniq);
        // With nothing new, the method returns before taking the lock and leaves windowStart
        // unchanged.
        if (sorted.isEmpty()) return 0;
        int fired = 0;
        for (long stamp : sorted) {
            synchronized (store) {
                if (gen != store.generation) continue;
                if (store.getState().tryRecord(NotifyCategory.DAILY, stamp)) fired++;
            }
        }
        synchronized (store) {
            // A changed generation keeps the records already made but leaves windowStart alone.
            if (gen != store.generation) return fired;
            QuotaTracker s = store.getState();
            long last = ((Number) CollectionsKt.maxOrThrow(sorted)).longValue();
            // The cursor moves forward only and is marked dirty so tick's periodic save persists
            // it.
            if (last > s.windowStart) { s.windowStart = last; s.dirty = true; }
        }
        return fired;
    }

    public final synchronized void reset() {
        // Baseline comes from the store's clock, so only events after the reset are recorded.
        // Clearing lastChats makes the next chat poll use unusedStamp again, and the lastRunMillis
        // sentinel lets the next tick poll at once.
        baseline = ((Number) store.keyProvider.get()).longValue();
        tunnelCursor = 0L;
        tunnelSession = 0L;
        lastChats = null;
        lastChatIndex = -1;
        lastChatSession = -1L;
        lastRunMillis = Long.MIN_VALUE;
    }

    /* takes a snapshot of the recorded events and reads its sizes */
    public final void flushStats() {
        CallRecord snap;
        // The snapshot is taken under the store lock; the size reads below run outside it.
        synchronized (store) { snap = store.getState().snapshot(); }
        Defaults3 defaults = this.defaults;
        snap.chatEvents.size();
        snap.dailyEvents.size();
        snap.tunnelSessionEvents.size();
        snap.spans.size();
        snap.tunnelKeyEvents.size();
        defaults.getClass();
    }

    // records new tunnel key refreshes and a changed tunnel upSince
    public final int syncTunnel(int gen) {
        TunnelStatus income = null;
        try {
            ((ProtocolReader) vault.primary).getClass();
            income = ProtocolReader.parseTunnelStatus();
        } catch (Throwable t) { /* ignore */ }
        if (income == null) return 0;
        if (store.generation != gen) return 0;
        List<Long> all = CollectionsKt.plus(income.refreshes24h, income.lastKeyRefresh);
        List<Long> pending = new ArrayList<>();
        // tunnelCursor is kept only in this object, not in the store, so after a reset or in a new
        // instance only baseline limits tunnel stamps.
        for (long stamp : all) if (stamp > baseline && stamp > tunnelCursor) pending.add(stamp);
        List<Long> sorted = CollectionsKt.sorted(CollectionsKt.distinct(pending));
        int fired = 0;
        for (long stamp : sorted) {
            synchronized (store) {
                if (gen != store.generation) continue;
                if (store.getState().tryRecord(NotifyCategory.TUNNEL_KEY, stamp)) fired++;
            }
        }
        if (!sorted.isEmpty() && store.generation == gen) {
            // Math.max keeps the cursor from moving back.
            tunnelCursor = Math.max(tunnelCursor, ((Number) CollectionsKt.maxOrThrow(sorted)).longValue());
        }
        long cur = income.upSince;
        // A session start counts once per distinct upSince after baseline. tunnelSession is
        // updated whenever the generation matches, even if tryRecord refused, so a refused value
        // is not offered again.
        if (cur > baseline && cur != tunnelSession) {
            synchronized (store) {
                if (gen != store.generation) { /* generation changed; nothing recorded */ }
                else if (store.getState().tryRecord(NotifyCategory.TUNNEL_SESSION,
                            income.upSince)) {
                    fired++;
                }
            }
            if (store.generation == gen) {
                tunnelSession = income.upSince;
            }
        }
        return fired;
    }
}
