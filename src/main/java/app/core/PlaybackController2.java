/*
 * Drives playback of PCM audio through the AudioTrack held by a PcmQueue, using a state machine
 * over PlaybackState (IDLE, OPENING, PLAYING, PAUSED, ENDED). transitionTo tears the track down
 * and bumps counters. seekTo flushes the track and rebases the head position. onScheduledTick
 * reschedules itself every 250 ms, pulling more audio through requestPositionUpdate or finishing
 * once the buffer drains. Each of these paths ends in tick, which updates the TimerSession
 * bound through activeSession and fires its callback. generation guards scheduled ticks, and both
 * generation and flushCount are copied into each pull task.
 */
package app.core;

import android.media.AudioTrack;

import kotlin.collections.ArrayDeque;
import kotlin.ranges.RangesKt;
import app.core.functions.Supplier;

import java.util.Arrays;
import java.util.Iterator;

public final class PlaybackController2 {
    /**
     * Volatile, so each tick reads the latest published binding; its payload must be a
     * TimerSession.
     */
    public volatile DispatchFunction2 activeSession;
    public PlaybackState state;
    public final NativeChatClient owner;
    public final TaskListener callbacks;
    public final Scheduler2 scheduler;
    public final CallAudioController clock;
    /**
     * Guarded by lock; clearBuffer zeroes the contents before dropping the reference.
     */
    public byte[] scratchBuffer;
    public final Object lock;
    public Object scheduledTask;
    /**
     * Upper cap applied to the converted seek target in seekTo.
     */
    public long totalFrames;
    /**
     * Upper bound of the clamp applied to the raw seek target in seekTo.
     */
    public long durationFrames;
    /**
     * seekTo sets both basePosition and positionFrames to the converted target; tick adds
     * basePosition to the played 960-frame blocks and multiplies the sum by 20.
     */
    public long basePosition;
    public long positionFrames;
    public final PcmQueue track;
    /**
     * Incremented on every transition and every seek; requestPositionUpdate copies it into each
     * VoicePullTask.
     */
    public int flushCount;
    /**
     * Incremented only by transitionTo; onScheduledTick drops calls carrying an older value, and
     * pull tasks receive a copy.
     */
    public volatile int generation;
    /**
     * True while a pull is in flight: requestPositionUpdate sets it and returns early while it is
     * set, and transitionTo resets it.
     */
    public boolean seekPending;
    /**
     * Cursor handed to pulls; while it is null, requestPositionUpdate does nothing. transitionTo
     * captures it and, if set, resubmits it as a RetryableTask after the reset.
     */
    public Integer pendingStart;
    /**
     * While true, onScheduledTick stops pulling and moves to ENDED once every written block has
     * played; seekTo and transitionTo clear it.
     */
    public boolean reachedEnd;
    /**
     * When true, transitionTo calls clock.release once and then clears it.
     */
    public boolean needsRelease;

    public PlaybackController2(NativeChatClient owner, TaskListener callbacks, Scheduler2 scheduler, PcmQueue track, CallAudioController clock) {
        // Fails fast with a NullPointerException if callbacks is null.
        callbacks.getClass();
        this.owner = owner;
        this.callbacks = callbacks;
        this.scheduler = scheduler;
        this.track = track;
        this.clock = clock;
        this.state = PlaybackState.IDLE;
        this.lock = new Object();
    }

    /**
     * Slot 1 of TimeTracker is touched while opening or playing and forgotten otherwise.
     * Everything after that reads the player's own controller, which is not necessarily this
     * instance.
     */
    public final void tick() {
        if (this.state == PlaybackState.OPENING || this.state == PlaybackState.PLAYING) {
            TimeTracker.touch(1);
        } else {
            TimeTracker.forget(1);
        }
        DispatchFunction2 binding = this.activeSession;
        if (binding == null) {
            return;
        }
        TimerSession player = (TimerSession) binding.payload;
        PlaybackController2 controller = player.state;
        // An idle or ended controller wipes the player's message binding, pending start and flags,
        // so they don't carry over to the next message.
        if (controller.state == PlaybackState.IDLE || controller.state == PlaybackState.ENDED) {
            player.peerId = null;
            player.messageId = null;
            player.timerStart = -1L;
            player.finished = false;
            player.sticky = false;
        } else {
            boolean played = false;
            if (controller.state == PlaybackState.PLAYING) {
                long startFrames = player.timerStart;
                // A non-negative timerStart is a one-shot seek request. It is reset to -1 before
                // seekTo runs because seekTo calls tick again, and the reset keeps that nested
                // tick from seeking a second time.
                if (startFrames >= 0) {
                    player.timerStart = -1L;
                    controller.seekTo(startFrames);
                }
                // Reports played only for sticky players, and only once, since finished latches.
                if (!player.finished && player.sticky) {
                    PlaybackController2 current = player.state;
                    long frames = current.basePosition;
                    PcmQueue callback = current.track;
                    int position = 0;
                    try {
                        AudioTrack track = callback.track;
                        if (track != null) {
                            position = track.getPlaybackHeadPosition();
                        }
                    } catch (Exception e) {
                    }
                    // the playback head position is an unsigned 32-bit frame count
                    long currentFrames = Math.max(0L, (position & 0xFFFFFFFFL) - callback.pendingFrames);
                    // Head position minus the pendingFrames baseline, clamped at 0 and counted in
                    // 960-frame blocks, is added to basePosition. Example: with basePosition 0, a
                    // head of 1920 gives 2 blocks and 40 > 0, so it counts as played; a head of
                    // 959 gives 0 blocks and does not.
                    if ((frames + (currentFrames / 960)) * 20 > 0) {
                        played = true;
                    }
                    if (played) {
                        String peerId = player.peerId;
                        if (peerId != null) {
                            String messageId = player.messageId;
                            if (messageId != null) {
                                // finished is set even when storage is null, so no later tick
                                // retries the report.
                                player.finished = true;
                                NativeChatClient storage = player.storage;
                                if (storage != null) {
                                    player.clock.accept(new LambdaTask(storage, peerId, messageId, player, 15));
                                }
                            }
                        }
                    }
                }
            }
        }
        // The callback fires on every tick that has a binding, whatever the state.
        Supplier callback2 = player.callback;
        if (callback2 != null) {
            callback2.invoke();
        }
    }

    public final void clearBuffer() {
        synchronized (this.lock) {
            byte[] buffer = this.scratchBuffer;
            if (buffer != null) {
                Arrays.fill(buffer, 0, buffer.length, (byte) 0);
            }
            this.scratchBuffer = null;
        }
    }

    /**
     * Order matters here. generation is bumped and the scheduled task cancelled before the state
     * changes, so a tick still carrying the old generation is ignored by onScheduledTick. tick
     * runs last so the player sees the final state.
     */
    public final void transitionTo(PlaybackState nextState) {
        // Captured before the reset below nulls pendingStart, so it can be resubmitted afterwards.
        Integer cursor = this.pendingStart;
        this.generation++;
        clearBuffer();
        this.flushCount++;
        Object object = this.scheduledTask;
        if (object != null) {
            this.scheduler.cancel(object);
        }
        this.scheduledTask = null;
        // The AudioTrack survives only when leaving OPENING with no cursor; every other case tears
        // it down.
        if (this.state != PlaybackState.OPENING || cursor != null) {
            PcmQueue callback = this.track;
            AudioTrack track = callback.track;
            if (track != null) {
                // The queue drops its track reference first, then its buffers are zeroed and
                // cleared. pause, flush and release each sit in their own try, so one failure does
                // not skip the rest.
                callback.track = null;
                ArrayDeque pool = callback.queue;
                Iterator iterator = pool.iterator();
                while (iterator.hasNext()) {
                    Arrays.fill((byte[]) iterator.next(), (byte) 0);
                }
                pool.clear();
                callback.offset = 0;
                try {
                    track.pause();
                } catch (Exception e) {
                }
                try {
                    track.flush();
                } catch (Exception e) {
                }
                try {
                    track.release();
                } catch (Exception e) {
                }
                callback.writtenFrames = 0L;
                callback.pendingFrames = 0L;
            }
        }
        if (this.needsRelease) {
            this.clock.abandonFocus();
            this.needsRelease = false;
        }
        this.pendingStart = null;
        this.seekPending = false;
        this.reachedEnd = false;
        this.state = nextState;
        // Resubmits the captured cursor to callbacks once the controller is already in its new
        // state.
        if (cursor != null) {
            this.callbacks.accept(new RetryableTask(this, cursor.intValue(), 0));
        }
        tick();
    }

    /**
     * Acts only from PLAYING. If pause fails on the track, the failure is ignored and the state
     * still becomes PAUSED.
     */
    public final void pause() {
        if (this.state != PlaybackState.PLAYING) {
            return;
        }
        PcmQueue task = this.track;
        try {
            AudioTrack track = task.track;
            if (track != null) {
                track.pause();
            }
        } catch (Exception e) {
        }
        this.state = PlaybackState.PAUSED;
        tick();
    }

    /**
     * Requests more audio when fewer than 100 blocks are buffered. It requires PLAYING, no pull in
     * flight, not at end, and a non-null pendingStart.
     */
    public final void requestPositionUpdate() {
        Integer cursor;
        if (this.state != PlaybackState.PLAYING || this.seekPending || this.reachedEnd || (cursor = this.pendingStart) == null) {
            return;
        }
        int cursor2 = cursor.intValue();
        PcmQueue callback2 = this.track;
        callback2.writePending();
        long position = callback2.writtenFrames;
        int playedFrames = 0;
        try {
            AudioTrack track2 = callback2.track;
            if (track2 != null) {
                playedFrames = track2.getPlaybackHeadPosition();
            }
        } catch (Exception e) {
        }
        // Buffered blocks are written blocks minus played blocks, clamped at 0. Example:
        // writtenFrames 130 with the head 28800 frames past pendingFrames gives 30 played and 100
        // buffered, so nothing is requested. At 29760 frames, 31 played leaves 99 buffered and a
        // pull is sent.
        long playedEntirely = Math.max(0L, (playedFrames & 0xFFFFFFFFL) - callback2.pendingFrames) / 960;
        long playedPlusPending = position - playedEntirely;
        int pendingInBuffer = (int) Math.max(0L, playedPlusPending);
        if (pendingInBuffer >= 100) {
            return;
        }
        int requestedGeneration = this.generation;
        int requestedEpoch = this.flushCount;
        long cursorFrames = this.positionFrames;
        // The flag is set before submission, and generation, flushCount and positionFrames are
        // copied now, so the task carries the values in force at request time.
        this.seekPending = true;
        this.callbacks.accept(new VoicePullTask(this, cursor2, cursorFrames, requestedGeneration, requestedEpoch));
    }

    /**
     * Acts only while PLAYING or PAUSED. The target is clamped to [0, durationFrames], divided by
     * 20 and capped at totalFrames. Example: 5000 with durationFrames 4000 becomes 4000, then 200,
     * then 150 if totalFrames is 150.
     */
    public final void seekTo(long targetFrames) {
        if (this.state != PlaybackState.PLAYING && this.state != PlaybackState.PAUSED) {
            return;
        }
        long clampedFrames = RangesKt.coerceIn(targetFrames, 0L, this.durationFrames);
        long targetMs = clampedFrames / 20;
        long targetMs2 = targetMs > this.totalFrames ? this.totalFrames : targetMs;
        // Bumped so the epoch copied into later pulls differs from that of any pull requested
        // before the seek.
        this.flushCount++;
        PcmQueue callback = this.track;
        AudioTrack audioTrack = callback.track;
        if (audioTrack != null) {
            ArrayDeque pool = callback.queue;
            Iterator iterator = pool.iterator();
            while (iterator.hasNext()) {
                Arrays.fill((byte[]) iterator.next(), (byte) 0);
            }
            pool.clear();
            callback.offset = 0;
            try {
                audioTrack.pause();
            } catch (Exception e) {
            }
            try {
                audioTrack.flush();
            } catch (Exception e) {
            }
            try {
                audioTrack.setStartThresholdInFrames(callback.state);
            } catch (Exception e) {
            }
            int playedEntirely = 0;
            try {
                AudioTrack track = callback.track;
                if (track != null) {
                    playedEntirely = track.getPlaybackHeadPosition();
                }
            } catch (Exception e) {
            }
            // The head position read after the flush becomes the new pendingFrames baseline. Every
            // reader subtracts it, so played blocks count from the seek point.
            callback.pendingFrames = playedEntirely & 0xFFFFFFFFL;
            callback.writtenFrames = 0L;
            try {
                audioTrack.play();
            } catch (Exception e) {
            }
        }
        this.basePosition = targetMs2;
        this.positionFrames = targetMs2;
        this.reachedEnd = false;
        tick();
        // tick runs first so the player sees the new position. requestPositionUpdate then refills
        // the buffer, but returns early if a pull is still marked pending.
        requestPositionUpdate();
    }

    /**
     * reason is not consulted; any source change while active resets the controller to IDLE.
     */
    public final void onSourceChanged(EndReason reason) {
        if (this.state == PlaybackState.IDLE || this.state == PlaybackState.ENDED) {
            return;
        }
        transitionTo(PlaybackState.IDLE);
    }

    /**
     * A call carrying an older generation is dropped. So is any call outside PLAYING or PAUSED,
     * which also ends the 250 ms chain.
     */
    public final void onScheduledTick(int g) {
        if (g != this.generation) {
            return;
        }
        if (this.state != PlaybackState.PLAYING && this.state != PlaybackState.PAUSED) {
            return;
        }
        RetryableTask localTask = new RetryableTask(this, g, 2);
        // The next tick is scheduled before any work and its handle stored, so transitionTo can
        // cancel it. While PAUSED, the loop only calls tick.
        this.scheduledTask = this.scheduler.schedule(250L, localTask);
        if (this.state == PlaybackState.PLAYING) {
            if (this.reachedEnd) {
                PcmQueue queue = this.track;
                queue.writePending();
                long written = queue.writtenFrames;
                int position = 0;
                try {
                    AudioTrack audioTrack = queue.track;
                    if (audioTrack != null) {
                        position = audioTrack.getPlaybackHeadPosition();
                    }
                } catch (Exception e) {
                }
                long played = Math.max(0L, (position & 0xFFFFFFFFL) - queue.pendingFrames) / 960;
                long pendingFrames = Math.max(0L, written - played);
                int pending = (int) pendingFrames;
                // Once nothing buffered remains after reaching the end, playback moves to ENDED.
                // transitionTo cancels the tick just scheduled and runs tick itself, hence the
                // early return.
                if (pending == 0) {
                    transitionTo(PlaybackState.ENDED);
                    return;
                }
            }
            requestPositionUpdate();
        }
        tick();
    }
}
