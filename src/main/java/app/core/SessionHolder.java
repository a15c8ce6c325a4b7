/*
 * Holds the current ReplyTarget for a chat client, together with callbacks and flags supplied by
 * the caller. publish bumps the version and dispatches a DispatchTask2 carrying that version,
 * unless the paused flag is set. While paused, takeCurrent drops any held target and bumps the
 * version.
 */
package app.core;


public final class SessionHolder {
    public final LookupFunction enabledFlag;
    public final ViewAction2 gateOpen;
    public final ViewAction2 idleTimer;
    public final LookupFunction onDone;
    public final LookupFunction onError;
    public final TaskListener dispatcher;
    public final ViewAction2 pausedFlag;
    public final NativeChatClient scope;
    public final ViewAction2 throttle;
    public final ViewAction2 retained;
    public ReplyTarget current;
    /**
     * Starts as Sentinel.NOT_SET, so an unset value differs from a stored null.
     */
    public Object lastValue;
    public int version;
    public final ViewAction2 cancelled;

    public SessionHolder(NativeChatClient nativeChatClient, TaskListener taskListener, ViewAction2 viewAction2, LookupFunction lookupFunction, ViewAction2 viewAction22, ViewAction2 viewAction23, ViewAction2 viewAction24, ViewAction2 viewAction25, ViewAction2 viewAction26, LookupFunction lookupFunction2, LookupFunction lookupFunction3) {
        taskListener.getClass();
        this.scope = nativeChatClient;
        this.dispatcher = taskListener;
        this.idleTimer = viewAction2;
        this.enabledFlag = lookupFunction;
        this.pausedFlag = viewAction22;
        this.gateOpen = viewAction23;
        this.throttle = viewAction24;
        this.retained = viewAction25;
        this.cancelled = viewAction26;
        this.onDone = lookupFunction2;
        this.onError = lookupFunction3;
        this.lastValue = NoValue.INSTANCE;
    }

    public final ReplyTarget takeCurrent() {
        // The paused flag is checked on every read, so a target held from before a pause is
        // dropped the first time it is read while paused.
        if (this.current != null && ((Boolean) this.pausedFlag.get()).booleanValue()) {
            this.current = null;
            this.version++;
        }
        return this.current;
    }

    public final void publish(ReplyTarget target) {
        if (((Boolean) this.pausedFlag.get()).booleanValue()) {
            return;
        }
        // Incrementing before dispatch gives every dispatched task its own version number, for
        // example 3 and then 4.
        this.version++;
        this.dispatcher.accept(new DispatchTask2(this, target, this.version, 5));
    }
}
