/*
 * Applies the result of an asynchronous audio read to its PlaybackController2 once the read
 * completes. It first clears the owner's scratch buffer under its lock. A result from an older
 * generation is wiped and dropped. When the flush count has moved on, the result is wiped and only
 * a position update is requested. Otherwise an error returns playback to IDLE, and an Ok result is
 * queued into the PcmQueue, which advances the position and may mark the end of the stream. Every
 * path that holds decoded bytes zeroes them before returning.
 */
package app.core;

import android.media.AudioTrack;

import java.util.Arrays;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class AudioWriteTask implements Supplier {
    public final PlaybackController2 owner;
    public final int generation;
    public final int epoch;
    public final long position;
    public final ViewUtils event;

    public AudioWriteTask(PlaybackController2 playbackController2, int i, int i2, long j, ViewUtils viewUtils) {
        this.owner = playbackController2;
        this.generation = i;
        this.epoch = i2;
        this.position = j;
        this.event = viewUtils;
    }

    @Override
    public final Object get() {
        PlaybackController2 outerThis = this.owner;
        int i = this.generation;
        int i2 = this.epoch;
        long j = this.position;
        ViewUtils viewUtils = this.event;
        synchronized (outerThis.lock) {
            outerThis.scratchBuffer = null;
        }
        // Stale results are dropped and their buffers wiped
        if (i != outerThis.generation) {
            if (viewUtils instanceof SuccessResult) {
                byte[] buffer = ((RawFrame) ((SuccessResult) viewUtils).value).bytes;
                Arrays.fill(buffer, 0, buffer.length, (byte) 0);
            }
        } else {
            // seekPending is cleared only for the current generation, because an older
            // generation's result says nothing about the current seek.
            outerThis.seekPending = false;
            if (i2 != outerThis.flushCount) {
                if (viewUtils instanceof SuccessResult) {
                    byte[] buffer = ((RawFrame) ((SuccessResult) viewUtils).value).bytes;
                    Arrays.fill(buffer, 0, buffer.length, (byte) 0);
                }
                outerThis.requestPositionUpdate();
            } else if (viewUtils instanceof ErrorResult) {
                outerThis.transitionTo(PlaybackState.IDLE);
            } else {
                if (!(viewUtils instanceof SuccessResult)) {
                    Checks.throwUnsupported();
                    return null;
                }
                RawFrame rawFrame = (RawFrame) ((SuccessResult) viewUtils).value;
                try {
                    int i3 = rawFrame.length;
                    if (i3 > 0) {
                        PcmQueue pcmQueue = outerThis.track;
                        byte[] buffer = rawFrame.bytes;
                        if (pcmQueue.track != null && i3 > 0) {
                            // rawFrame.length counts units of 1920 bytes. For example, length 3
                            // copies the first 5760 bytes into a new array, so the queue keeps its
                            // own bytes after the buffer is wiped below.
                            pcmQueue.queue.addLast(Arrays.copyOf(buffer, i3 * 1920));
                            pcmQueue.writtenFrames += i3;
                            pcmQueue.writePending();
                        }
                        // The position is the read's starting position plus the frames just
                        // queued. For example, starting at 100 with 5 frames gives 105.
                        outerThis.positionFrames = j + rawFrame.length;
                    }
                    // An empty read, or reaching totalFrames, marks the end. Dropping the start
                    // threshold to one frame lets the track begin playing the remaining short
                    // tail. Any exception from that call is ignored.
                    if (rawFrame.length == 0 || outerThis.positionFrames >= outerThis.totalFrames) {
                        outerThis.reachedEnd = true;
                        AudioTrack audioTrack = outerThis.track.track;
                        if (audioTrack != null) {
                            try {
                                audioTrack.setStartThresholdInFrames(1);
                            } catch (Exception unused) {
                            }
                        }
                    }
                } finally {
                    // The finally block wipes the decoded bytes even if queueing throws.
                    byte[] buffer = rawFrame.bytes;
                    Arrays.fill(buffer, 0, buffer.length, (byte) 0);
                }
                outerThis.tick();
                outerThis.requestPositionUpdate();
            }
        }
        return Unit.INSTANCE;
    }
}
