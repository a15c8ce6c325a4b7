/*
 * Holds audio chunks waiting for an AudioTrack and feeds them in queue order, keeping track of how
 * far into the head chunk the track has accepted.
 */
package app.core;

import android.media.AudioTrack;

import java.util.Arrays;
import java.util.NoSuchElementException;
import kotlin.collections.ArrayDeque;

/** Queue of PCM chunks written to an AudioTrack. */
public final class PcmQueue {
    public AudioTrack track;
    public final ArrayDeque queue = new ArrayDeque();
    public int offset;
    public long pendingFrames;
    public long writtenFrames;
    public int state = 1;

    /** Write queued audio to the track without blocking. */
    public final void writePending() {
        AudioTrack t = this.track;
        if (t == null) return;
        while (!this.queue.isEmpty()) {
            if (this.queue.isEmpty()) {
                throw new NoSuchElementException("ArrayDeque is empty.");
            }
            byte[] chunk = (byte[]) this.queue.first();
            int n;
            try {
                // Mode 1 is AudioTrack.WRITE_NON_BLOCKING, so the track may take only part of the
                // chunk; a thrown exception is treated like a failed write.
                n = t.write(chunk, this.offset, chunk.length - this.offset, 1);
            } catch (Exception e) {
                n = -1;
            }
            // Stops at the first write that takes nothing or fails, leaving offset so the next
            // call resumes mid-chunk; for example, 1024 of 4096 bytes accepted leaves offset at
            // 1024.
            if (n <= 0) break;
            this.offset += n;
            if (this.offset >= chunk.length) {
                // A fully written chunk is zeroed before removal, and offset resets for the next
                // head chunk.
                java.util.Arrays.fill(chunk, (byte) 0);
                this.queue.removeFirst();
                this.offset = 0;
            }
        }
    }

    /**
     * Drops the track: the reference is cleared first, queued chunks are zeroed and dropped, then
     * the track is paused, flushed and released (each step on its own, so one failure does not skip
     * the rest) and the frame counts restart.
     */
    public final void release() {
        AudioTrack t = this.track;
        if (t == null) return;
        this.track = null;
        for (Object chunk : this.queue) {
            Arrays.fill((byte[]) chunk, (byte) 0);
        }
        this.queue.clear();
        this.offset = 0;
        try {
            t.pause();
        } catch (Exception e) {
        }
        try {
            t.flush();
        } catch (Exception e) {
        }
        try {
            t.release();
        } catch (Exception e) {
        }
        this.writtenFrames = 0L;
        this.pendingFrames = 0L;
    }
}
