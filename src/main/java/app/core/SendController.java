/*
 * computeCounts turns the store's outgoing items, plus the unread and retry counts, into an
 * InFlight of pictures and others. onCounts uses such counts to open a window: it takes a
 * transport permit, sets the status line and schedules a ChatSendTask one second later. resetSend
 * closes the window by bumping sequence, cancelling the scheduled check and releasing the permit,
 * then optionally reports to cancelSink. sequence, pendingToken, pendingJob and lastCounts are
 * shared across these calls, and resetSend is the only place here that releases the permit
 * onCounts takes.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Watches the outgoing queue behind the send key: counts the pictures and
 * other messages still being sent, keeps the send status line up to date and
 * opens a 20-second window when a send starts.
 */
public final class SendController {
    public final NativeChatClient store;
    public final TaskListener sessionRef;
    public final Scheduler2 scheduler;
    public final PermitPool transport;
    public final SharedResourceSupplier clock;
    public final StateProbe enabledFlag;
    public final GhostAppTask sendEnabled;
    public final GhostAppTask countSource;
    public final GhostAppTask unreadSource;
    public final GhostTask statusSink;
    public final DeadlineHolder gate;
    public final Function1 sendSink;
    public final Function1 cancelSink;
    public final GenerationTracker retryState;
    /**
     * Bumped by every resetSend; onCounts hands its current value to ChatSendTask.
     */
    public int sequence;
    public Object pendingToken;
    /**
     * Compared with the retry tracker's generation in hasPendingRetry.
     */
    public int baselineCount;

    public String lastStatus;
    public TimedFlag pendingJob;
    public boolean picturePending;
    public long deadline;
    public InFlight lastCounts;
    public int lastCount;

    public SendController(
        NativeChatClient store,
        TaskListener sessionRef,
        Scheduler2 scheduler,
        PermitPool transport,
        SharedResourceSupplier clock,
        StateProbe enabledFlag,
        GhostAppTask sendEnabled,
        GhostAppTask countSource,
        GhostAppTask unreadSource,
        GhostTask statusSink,
        GhostTask sendSink,
        GhostTask cancelSink,
        GenerationTracker retryState
    ) {
        DeadlineHolder gate = new DeadlineHolder();
        // -1 is the deadline value that both this constructor and resetSend use for a closed
        // window.
        gate.deadlineMs = -1L;
        this.store = store;
        this.sessionRef = sessionRef;
        this.scheduler = scheduler;
        this.transport = transport;
        this.clock = clock;
        this.enabledFlag = enabledFlag;
        this.sendEnabled = sendEnabled;
        this.countSource = countSource;
        this.unreadSource = unreadSource;
        this.statusSink = statusSink;
        this.gate = gate;
        this.sendSink = sendSink;
        this.cancelSink = cancelSink;
        this.retryState = retryState;
        // Snapshot taken once; onCounts only opens a window while countSource still returns this
        // value.
        this.lastCount = ((Number) countSource.get()).intValue();
        // The retry tracker is given the same enabledFlag probe this controller reads.
        if (retryState != null) {
            retryState.callback = enabledFlag;
        }
        this.lastCounts = InFlight.NONE;
    }

    /**
     * Ends the current send window. Bit 2 of {@code flags} notifies only while a
     * window is open; bit 4 allows the "may not have been sent" warning.
     */
    public static void resetSend(SendController controller, LockStatus status, int flags) {
        DeadlineHolder gate = controller.gate;

        // With bit 2 set, notify holds only if a window is open; otherwise it is always true. E.g.
        // flags 6 with an open window reports and may warn, while flags 2 with no window reports
        // nothing but still clears the state below.
        boolean notify = (flags & 2) != 0 ? gate.isSet() : true;
        int unsent = (flags & 4) != 0 ? 0 : 1;
        // Bumping sequence first makes the number captured by an already scheduled check differ
        // from the current one.
        controller.sequence++;

        Object token = controller.pendingToken;
        if (token != null) {
            controller.scheduler.cancel(token);
        }
        controller.pendingToken = null;
        gate.deadlineMs = -1L;
        controller.transport.release(controller.pendingJob);
        controller.pendingJob = null;
        controller.lastCounts = InFlight.NONE;

        if (notify) {
            String newStatus = null;
            // Without the warning the status is set to null, which clears the line; cancelSink
            // then receives status.
            if (unsent == 0 && controller.hasPendingRetry()) {
                newStatus = "Something may not have been sent. Check after you unlock.";
            }
            controller.setStatus(newStatus);
            controller.cancelSink.invoke(status);
        }
    }

    public boolean hasPendingRetry() {
        GenerationTracker retry = this.retryState;
        if (retry != null && (Boolean) this.sendEnabled.get()) {
            // Needs a tracker and sending enabled; then anything still unsent, or a generation
            // that differs from baselineCount, counts as pending.
            return retry.attempts.get() > 0 || retry.generation.get() != this.baselineCount;
        }
        return false;
    }

    /**
     * Opens a send window when sending is enabled, the count has not moved and
     * something is still going out; reports whether a window is open.
     */
    public void onCounts(InFlight counts) {
        SharedResourceSupplier clock = this.clock;
        long now = ((Number) clock.get()).longValue();
        boolean enabled = (Boolean) this.sendEnabled.get();
        // ready is 1 only when enabledFlag is true and countSource still equals the count taken at
        // construction.
        int ready = ((Boolean) enabledFlag.get()).booleanValue() && ((Number) countSource.get()).intValue() == lastCount ? 1 : 0;
        int others = counts.others;
        int pictures = counts.pictures;
        DeadlineHolder gate = this.gate;
        boolean open = gate.isSet();
        Function1 sink = sendSink;
        // A window opens only when none is open, sending is enabled, ready is set and something is
        // in flight; the gate is stamped with now and a permit is taken.
        if (!open && enabled && ready != 0 && pictures + others > 0) {
            gate.deadlineMs = now;
            picturePending = true;
            pendingJob = transport.acquire();
            // deadline is 20 seconds after a fresh clock reading, e.g. 5000 gives 25000. Any
            // picture gives "Sending a picture...", otherwise the status is "Sending...".
            deadline = ((Number) clock.get()).longValue() + 20000L;
            this.lastCounts = counts;
            setStatus(pictures > 0 ? "Sending a picture..." : others > 0 ? "Sending..." : null);
            int current = this.sequence;
            ChatSendTask check = new ChatSendTask(this, current, 1);
            // The check runs after 1000 ms and carries the sequence read here; its token is kept
            // so resetSend can cancel it.
            this.pendingToken = scheduler.schedule(1000L, check);
            sink.invoke(Boolean.TRUE);
            return;
        }
        // Otherwise only reports whether a window is already open.
        sink.invoke(gate.isSet());
    }

    public InFlight computeCounts() {
        // Any result other than Ok yields null, which the caller must handle.
        ViewUtils loaded = this.store.getItems("");
        SuccessResult ok0 = null;
        if (loaded instanceof SuccessResult) {
            ok0 = (SuccessResult) loaded;
        }
        List<MediaItem> items = ok0 == null ? null : (List<MediaItem>) ok0.value;
        if (items == null) {
            return null;
        } else {
            int unread = ((Number) this.unreadSource.get()).intValue();
            int retryCount = this.retryState != null ? this.retryState.attempts.get() : 0;
            // Unread and unsent retry messages are counted with the other items, never as
            // pictures.
            unread += retryCount;

            // Outgoing items still in states 10 or 11.
            List<MediaItem> pending = new ArrayList<>();
            for (Object o : items) {
                MediaItem item = (MediaItem) o;
                if (!item.outgoing) {
                    continue;
                }
                int state = item.state;
                if (state == 10 || state == 11) {
                    pending.add(item);
                }
            }

            int pictures = 0;
            if (!pending.isEmpty()) {
                for (MediaItem item : pending) {
                    // Items with mediaType 1 count as pictures; the counter only turns negative on
                    // int overflow, in which case the code calls CollectionsKt.throwCountOverflow and throws.
                    if (item.mediaType == 1 && ++pictures < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }

            int total = pending.size();
            int others = total - pictures;
            // E.g. three pending items, one of them a picture, with unread 1 and retry 1 give
            // InFlight(1, 4); a negative unread total adds 0.
            return new InFlight(pictures, others + (unread >= 0 ? unread : 0));
        }
    }

    public void setStatus(String text) {
        // The warning text marks the tracker unsettled and warned even when the line already shows
        // it, because this runs before the duplicate check.
        if (Intrinsics.areEqual(text, "Something may not have been sent. Check after you unlock.")) {
            GenerationTracker retry = this.retryState;
            if (retry != null) {
                retry.cancelled.set(false);
                retry.started.set(true);
            }
        }
        // Repeating the current text sends nothing to statusSink.
        if (Intrinsics.areEqual(text, this.lastStatus)) {
            return;
        }
        this.lastStatus = text;
        this.statusSink.invoke(text);
    }
}
