/*
 * Persists a QuotaTracker as an encrypted blob through AppHub and caches it in memory. getState
 * loads or creates the tracker, and setRecording opens and closes session slots in its 16-entry
 * ring. saveState writes the tracker in a fixed 1195-byte big-endian layout, and reset disables
 * the store and deletes its files.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class StateStore {
    public final File file;
    public final AppHub fileStore;
    public final CallAudioController lock;
    public final ValueSupplier2 keyProvider;
    /**
     * Set only by the constructor and cleared by reset, so after reset setRecording does nothing.
     */
    public volatile boolean enabled;
    /**
     * Set when a write fails with a non-IO exception; while it is set, saveState refuses to write
     * until reset clears it.
     */
    public volatile boolean corrupted;
    public volatile int generation;
    public volatile int saveCount;
    public QuotaTracker cache;
    /**
     * When true, the next getState that finds no cache skips the file and starts a fresh tracker.
     * reset sets it, and getState clears it again.
     */
    public boolean loaded;
    public boolean recording;
    public long lastTimestamp;

    public StateStore(File file, ValueSupplier2 vaultUnsealer, ValueSupplier2 keyProvider) {
        this.file = file;
        this.keyProvider = keyProvider;
        this.lock = new CallAudioController(vaultUnsealer);
        this.fileStore = new AppHub(file, this.lock, 0);
        this.lastTimestamp = Long.MIN_VALUE;
        this.enabled = true;
    }

    public synchronized void setRecording(boolean recording) {
        if (!this.enabled) return;
        if (recording && !this.recording) {
            this.recording = true;
            getState().recordSession();
            return;
        }
        if (!recording && this.recording) {
            this.recording = false;
            QuotaTracker st = getState();
            // Index of the slot before slotIndex in the ring: slotIndex 0 gives 15, and slotIndex
            // 5 gives 4.
            int prev = (st.slotIndex + 15) % 16;
            if (st.slotStarts[prev] != 0L && st.slotEnds[prev] == 0L) {
                // Closes an open slot (start set, end still 0) at the clock time, never earlier
                // than its start.
                st.slotEnds[prev] = Math.max(((Number) st.clock.get()).longValue(), st.slotStarts[prev]);
                st.dirty = true;
            }
        }
    }

    public synchronized void reset() {
        this.generation++;
        this.enabled = false;
        this.cache = null;
        this.loaded = true;
        this.recording = false;
        this.lastTimestamp = Long.MIN_VALUE;
        this.corrupted = false;
        synchronized (this.lock) {
            this.lock.flag = false;
        }
        try {
            this.file.delete();
        } catch (Exception ignored) {}
        try {
            new File(this.file.getParentFile(), this.file.getName() + ".tmp").delete();
        } catch (Exception ignored) {}
    }

    public QuotaTracker getState() {
        QuotaTracker st = this.cache;
        if (st != null) return st;
        if (!this.loaded) {
            try {
                byte[] plain = this.fileStore.readEncryptedBlob();
                if (plain != null) {
                    try {
                        st = ViewUtils.parseHeader(plain, this.keyProvider);
                    } finally {
                        // The decrypted bytes are wiped whether or not parsing succeeds. Any read
                        // or parse failure leaves st null and yields a fresh tracker.
                        Arrays.fill(plain, (byte) 0);
                    }
                }
            } catch (Exception ignored) {}
        }
        this.loaded = false;
        if (st == null) st = new QuotaTracker(this.keyProvider);
        this.cache = st;
        return st;
    }

    public boolean saveState() {
        QuotaTracker st = this.cache;
        if (st == null || !st.dirty || this.corrupted) return false;

        ByteBuffer buf = ByteBuffer.allocate(1195).order(ByteOrder.BIG_ENDIAN);
        buf.put(QuotaTracker.MAGIC_BYTES);
        buf.put((byte) 2);
        buf.put((byte) 0);
        // Times are narrowed to 32-bit ints and minute counts to 16-bit shorts, so out-of-range
        // values are stored truncated.
        buf.putInt((int) st.startTime);
        buf.putInt((int) ((Number) st.clock.get()).longValue());
        buf.putInt((int) st.windowStart);
        buf.putInt((int) st.unusedStamp);
        for (RecentTimestamps b : st.buckets) {
            buf.put((byte) b.count);
            for (long t : (long[]) b.buffer) buf.putInt((int) t);
        }
        for (int i = 0; i < 60; i++) {
            buf.putInt((int) st.minuteStamps[i]);
            buf.putShort((short) st.minuteCounts[i]);
        }
        buf.put((byte) st.slotIndex);
        for (int i = 0; i < 16; i++) {
            buf.putInt((int) st.slotStarts[i]);
            buf.putInt((int) st.slotEnds[i]);
        }
        buf.putInt((int) st.maxSessionTime);
        buf.putInt((int) st.maxDailyTime);

        byte[] raw = buf.array();
        try {
            if (false) {
                throw (IOException) null;
            }
            this.fileStore.writeEncryptedBlob(raw);
            st.dirty = false;
            this.saveCount++;
            return true;
        } catch (IOException repeat) {
            return false;
        } catch (Exception secureLayerDown) {
            this.corrupted = true;
            return false;
        } finally {
            Arrays.fill(raw, (byte) 0);
        }
    }
}
