/*
 * Binds a PlaybackController2 to one message at a time and keeps the peer, message id, timer start
 * and sticky flag of the current session. start ends any active playback and records the new
 * session. It then resets the controller to OPENING under a fresh generation and queues the open
 * task on the controller's callbacks executor. expireIfDue and finish end playback through
 * onSourceChanged, and finish also wipes the session fields. The constructor installs this session
 * as the controller's onEnd handler, so a later session built on the same controller replaces it.
 */
package app.core;

import java.util.HashSet;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;

public final class TimerSession {

    public final PlaybackController2 state;
    public final TaskListener clock;
    public final NativeChatClient storage;
    public final Supplier enabled;
    public final RenameCallback logger;

    public String peerId;
    public String messageId;
    /**
     * -1 marks that no session is set; start sets it and finish restores it.
     */
    public long timerStart = -1L;
    public volatile Supplier callback;
    public boolean finished;
    public boolean sticky;

    public TimerSession(PlaybackController2 state, TaskListener clock, NativeChatClient storage, Supplier enabled,
        RenameCallback logger)
    {
        super();
        this.state = state;
        this.clock = clock;
        this.storage = storage;
        this.enabled = enabled;
        this.logger = logger;
        state.activeSession = new DispatchFunction2(this, 12);
    }

    /**
     * Starts a session on the given message, ending any playback in progress.
     * Does nothing while disabled.
     */
    public final void start(String peerId, String messageId, long startMs, boolean sticky) {
        EndReason reason = EndReason.USER;
        PlaybackState ended = PlaybackState.ENDED;
        // When the enabled setting yields false, start returns before touching any field or the
        // controller.
        if (!((Boolean) enabled.get())) {
            return;
        }
        PlaybackController2 playback = this.state;
        PlaybackState current = playback.state;
        PlaybackState idle = PlaybackState.IDLE;
        // IDLE and ENDED count as inactive; any other state is ended with EndReason.USER before
        // the new session is set up.
        if (current != idle && current != ended) {
            playback.onSourceChanged(reason);
        }
        this.peerId = peerId;
        this.messageId = messageId;
        this.timerStart = startMs;
        finished = false;
        this.sticky = sticky;
        PlaybackController2 pb = state;
        current = pb.state;
        if (current != idle && current != ended) {
            pb.onSourceChanged(reason);
        }
        // Raising generation before queuing gives the task its own number, gen, which differs from
        // the number handed to any earlier open.
        pb.generation += 1;
        int gen = pb.generation;
        pb.clearBuffer();
        pb.state = PlaybackState.OPENING;
        pb.pendingStart = null;
        pb.totalFrames = 0L;
        pb.durationFrames = 0L;
        pb.positionFrames = 0L;
        pb.basePosition = 0L;
        pb.seekPending = false;
        pb.reachedEnd = false;
        pb.flushCount += 1;
        // All position and buffer fields are zeroed before tick runs, so tick sees the controller
        // in a reset OPENING state.
        pb.tick();
        pb.callbacks.accept(new DeferredTask5(pb, peerId, messageId, gen, 6));
    }

    /** Ends playback of the session's message unless it is still in the given set. */
    public final void expireIfDue(String activeChatId, HashSet expired) {
        // Playback ends only when a message is set, Intrinsics.areEqual(peerId, activeChatId) holds or no chat
        // id was given, and the message id is missing from expired.
        String mid = messageId;
        if (!(mid != null
                && (activeChatId == null
                    || Intrinsics.areEqual(peerId, activeChatId))
                && !expired.contains(mid))) {
            return;
        }
        state.onSourceChanged(EndReason.TIMER_ENDED);
    }

    /** Tears the session down: playback ended, identity and timer cleared. */
    public final void finish(EndReason reason) {
        // Playback ends before the fields are cleared, so anything run during onSourceChanged can
        // still read the old peer and message ids.
        state.onSourceChanged(reason);
        peerId = null;
        messageId = null;
        timerStart = -1L;
        finished = false;
        sticky = false;
    }
}
