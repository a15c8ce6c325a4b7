/*
 * Moves fixed 1920-byte audio frames out of a 400-slot SecureBuffer ring, zeroing each slot after
 * copying, and sends up to 25 frames per pump through api.invokeNativeWithWipe with the session id
 * in front. Replies go back through the scheduler, as a ResultAction with the feed answer or,
 * after marking the feeder stalled, as a DeferredTask with the error code. pump reschedules itself
 * while enough frames are pending, and running together with scheduleFinish keeps at most one pump
 * chain active.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VoicePlaybackFeeder {
    public final NativeChatClient api;
    public final AtomicBoolean drainQueued;
    public final AtomicBoolean finishing;
    public final TaskListener scheduler;
    public final BackgroundTask state;
    public final SecretBuffer sink;
    public final TokenGate config;
    /**
     * pcmBuffer holds 64 * 750 = 48000 bytes, exactly 25 frames of 1920, which is why pump reads
     * at most 25 frames at once.
     */
    public final byte[] pcmBuffer;
    public final SecureBuffer ring;
    public volatile boolean draining;
    public volatile boolean stalled;
    public volatile boolean closed;
    public volatile long framesSent;
    public final AtomicBoolean running = new AtomicBoolean(false);


    public VoicePlaybackFeeder(SecureBuffer ring, NativeChatClient api, TaskListener scheduler, BackgroundTask state, SecretBuffer sink, TokenGate config) {
        ring.getClass();
        scheduler.getClass();
        this.ring = ring;
        this.api = api;
        this.scheduler = scheduler;
        this.state = state;
        this.sink = sink;
        this.config = config;
        finishing = new AtomicBoolean(false);
        drainQueued = new AtomicBoolean(false);
        pcmBuffer = new byte[64 * 750];
    }

    public final void pump() {
        int i;
        VoiceFeedAnswer answer;

        if (closed) {
            running.set(false);
            return;
        }
        byte[] buffer = pcmBuffer;
        SecureBuffer ring = this.ring;
        ring.getClass();
        buffer.getClass();

        // Here lastRead holds ring.lastWrite and lastWrite holds ring.lastRead; their difference
        // is the pending frame count, and only ring.lastWrite is advanced.
        long lastRead = ring.lastWrite;
        long lastWrite = ring.lastRead;
        int readable = Math.min((int) (lastWrite - lastRead), Math.min(25, buffer.length / 1920));
        int totalReadable = readable > 0 ? readable : 0;

        if (totalReadable > 0) {
            for (int count = 0; count < totalReadable; count++) {
                long writeOffset = lastRead + count;
                // Positions wrap over 400 slots: with ring.lastWrite 398 and ring.lastRead 410, 12
                // frames come from slots 398, 399 and 0 to 9, and ring.lastWrite becomes 410.
                int bufIndex = ((int) (writeOffset % 400)) * 1920;

                System.arraycopy(ring.buffer, bufIndex, pcmBuffer, count * 1920, 1920);

                Arrays.fill(ring.buffer, bufIndex, bufIndex + 1920, (byte) 0);
            }
            ring.lastWrite = lastRead + totalReadable;
        }

        if (totalReadable > 0) {
            // Once 9000 frames were sent, maxFrames is 0 and nothing more is sent.
            int maxFrames = (int) (9000 - framesSent);
            if (maxFrames < 0) {
                maxFrames = 0;
            }

            Integer key = ((CounterHolder) state.payload).value;
            // A stalled feeder, a missing session key or the cap leave i at 0; the frames already
            // taken from the ring are then dropped when pcmBuffer is zeroed.
            if (!stalled && key != null) {
                i = Math.min(totalReadable, maxFrames);
            } else {
                i = 0;
            }

            if (i > 0 && key != null) {
                NativeChatClient api = this.api;
                int sessionId = key.intValue();
                byte[] pcmChunk = pcmBuffer;
                pcmChunk.getClass();

                EmptyHolder scheduleAlarms = EmptyHolder.INSTANCE;
                boolean frameCountValid = 1 <= i && i < 26;
                if (!frameCountValid) {
                    Checks.fail("frames");
                    return;
                }

                int expectedSize = i * 1920;
                int actualSize = pcmChunk.length;
                boolean sizeCheck = actualSize >= expectedSize;
                if (!sizeCheck) {
                    Checks.fail("length");
                    return;
                }

                // Request bytes: the session id as a big-endian int followed by i frames, so 25
                // frames make 4 + 48000 = 48004 bytes.
                ByteBuffer paddedBuffer = ByteBuffer.allocate(expectedSize + 4);
                ByteBuffer writer = paddedBuffer.putInt(sessionId);

                writer.put(pcmChunk, 0, expectedSize);

                byte[] builtBuffer = paddedBuffer.array();
                builtBuffer.getClass();
                ViewUtils response = api.invokeNativeWithWipe(124, builtBuffer, true, new PayloadDecoder(1, scheduleAlarms, EmptyHolder.class, "feedAnswer", "feedAnswer([B)Lapp/ghostline/chat/VoiceFeedAnswer;", 11));

                // framesSent grows only on success; an ErrorResponse sets stalled, which stops
                // further sends while the pump keeps emptying the ring.
                if (response instanceof SuccessResult) {
                    framesSent += i;
                    answer = (VoiceFeedAnswer) ((SuccessResult) response).value;
                    scheduler.reject(new Task(this, answer, 2));
                } else if (response instanceof ErrorResult) {
                    stalled = true;
                    ErrorResult failure = (ErrorResult) response;
                    DeferredTask deferredTask = new DeferredTask(failure.code, 7, this);
                    scheduler.reject(deferredTask);
                } else {
                    Checks.throwUnsupported();
                    return;
                }
            }
            // pcmBuffer is zeroed after every batch, sent or not.
            Arrays.fill(pcmBuffer, (byte) 0);
        }

        // Keep pumping while enough frames are buffered (any frame once draining or stalled).
        boolean hasWork;
        SecureBuffer ring2 = this.ring;
        if (!draining && !stalled) {
            hasWork = (int) (ring2.lastRead - ring2.lastWrite) >= 25;
        } else {
            hasWork = (int) (ring2.lastRead - ring2.lastWrite) > 0;
        }
        // Returning with running still true keeps scheduleFinish from starting a second chain.
        if (hasWork && !closed) {
            scheduler.accept(new SessionTask2(this, 2));
            return;
        }
        running.set(false);
        // The ring is read again after running is cleared, so frames that arrived in between still
        // restart the pump.
        if (!closed) {
            boolean drainingNow = draining;
            SecureBuffer ring3 = this.ring;
            if (drainingNow) {
                if ((int) (ring3.lastRead - ring3.lastWrite) != 0) {
                    scheduleFinish();
                    return;
                }
                // drainQueued lets TaskAction 3 be posted only once, when draining finds the ring
                // empty.
                if (drainQueued.compareAndSet(false, true)) {
                    scheduler.reject(new SessionTask2(this, 3));
                    return;
                }
            } else if ((int) (ring3.lastRead - ring3.lastWrite) >= 25) {
                scheduleFinish();
            }
        }
    }

    public final void scheduleFinish() {
        // Only the caller that flips running from false to true schedules TaskAction 4.
        if (running.compareAndSet(false, true)) {
            SessionTask2 taskAction = new SessionTask2(this, 4);
            scheduler.accept(taskAction);
        }
    }
}
