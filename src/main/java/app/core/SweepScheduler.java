/*
 * The erase sweeper of the lock screen. An erase asks the relay to begin it up to a cutoff time
 * (SyncTask 8: messageDb.fetchThread), then clears the local chats up to that time (sweep2) and
 * reports ALL_ERASED or SOME_LEFT. What could not be finished is owed: pendingRange keeps the
 * cutoff whose report to the relay is still due and needsCleanup says the local chats still need
 * clearing; hasPendingWork is true while either holds. requestSweep runs the owed work on the
 * dispatcher's background lane once the app is unlocked and ready (enabled), one run at a time.
 */
package app.core;

import java.util.Iterator;
import java.util.List;

import app.core.functions.Supplier;
import kotlin.jvm.functions.Function1;

public final class SweepScheduler {
    /** A cutoff whose report to the relay is still owed, with its status code. */
    public static volatile EraseOwedState pendingRange;
    public static volatile boolean hasPendingWork;
    /** The cutoff of the last erase whose begin failed (0 after a begin that worked). */
    public static volatile long erasedUpTo;

    public final ChatClient chatClient;
    public final AppHub messageDb;
    public final NativeChatClient nativeClient;
    public final TaskListener dispatcher;
    public final PinFileStore pinStore;
    /** Stops the workers before the chats are cleared. */
    public final Supplier stopWorkers;
    /** Told the EraseResult of every sweep, on the main thread. */
    public volatile Function1 resultMapper;
    /** Runs after an erase: closes the open chat and goes back to the main screen. */
    public volatile Supplier stateProvider;
    /** Gives the task that reloads the chat list after an erase. */
    public volatile Supplier pendingFailure;
    /** True while owed work may run (unlocked, ready, not busy). */
    public volatile Supplier enabled;
    public volatile Supplier cachedIds;
    /** The cutoff an erase asks for: now. */
    public volatile Supplier flushAction = () -> System.currentTimeMillis();
    /** The owed-work run that is queued; cancelled when an erase takes over. */
    public volatile Cancellable timer = () -> { };
    public volatile boolean needsCleanup;
    public volatile boolean running;

    public SweepScheduler(ChatClient chatClient, AppHub messageDb, NativeChatClient nativeClient, TaskListener dispatcher, PinFileStore pinStore, Supplier stopWorkers) {
        this.chatClient = chatClient;
        this.messageDb = messageDb;
        this.nativeClient = nativeClient;
        this.dispatcher = dispatcher;
        this.pinStore = pinStore;
        this.stopWorkers = stopWorkers;
    }

    /**
     * Queues the owed work unless none is owed or a run is queued already. Right after an unlock
     * (justUnlocked) it runs at once; later it waits until enabled says yes.
     */
    public final void requestSweep(boolean justUnlocked) {
        if (!hasPendingWork || this.running) {
            return;
        }
        if (!justUnlocked && !((Boolean) this.enabled.get()).booleanValue()) {
            return;
        }
        this.running = true;
        FlagResetAction run = new FlagResetAction(this, 0);
        this.timer = () -> this.running = false;
        this.dispatcher.accept(run);
    }

    /**
     * Reports an owed cutoff to the relay, then clears the local chats when that is owed, and
     * tells resultMapper the outcome on the main thread.
     */
    public final void processPending() {
        EraseOwedState owed = pendingRange;
        if (owed != null) {
            long cutoff = owed.cutoffMs == null ? 0L : owed.cutoffMs.longValue();
            boolean reported;
            try {
                reported = this.messageDb.fetchStatus(owed.tries, cutoff) instanceof SuccessResult;
            } catch (Throwable unused) {
                reported = false;
            }
            if (reported) {
                pendingRange = null;
                this.needsCleanup = true;
            }
        }
        hasPendingWork = pendingRange != null || this.needsCleanup;
        if (!this.needsCleanup || !this.running) {
            return;
        }
        EraseResult result = sweep2(((Number) this.flushAction.get()).longValue(), false, 0, true);
        Function1 report = this.resultMapper;
        if (report != null) {
            this.dispatcher.reject(() -> report.invoke(result));
        }
    }

    /**
     * Clears every chat whose last message is not later than cutoff. ALL_ERASED when every chat
     * went, SOME_LEFT when a chat is newer or could not be cleared (it stays owed then).
     */
    public final EraseResult sweep2(long cutoff, boolean stopFirst, int tries, boolean owed) {
        if (stopFirst) {
            this.stopWorkers.get();
        }
        ViewUtils listed = this.chatClient.commit();
        boolean all = listed instanceof SuccessResult;
        if (all) {
            Iterator it = ((List) ((SuccessResult) listed).value).iterator();
            while (it.hasNext()) {
                Conversation chat = (Conversation) it.next();
                if (chat.lastTsMs > cutoff || !(this.chatClient.removeItem(chat.peer) instanceof SuccessResult)) {
                    all = false;
                }
            }
        }
        this.needsCleanup = !all;
        hasPendingWork = pendingRange != null || this.needsCleanup;
        return all ? EraseResult.ALL_ERASED : EraseResult.SOME_LEFT;
    }
}
