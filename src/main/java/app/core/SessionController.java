/*
 * Holds the state of one chat session and sends its asynchronous work through the TaskExecutor.
 * reset, clearState, scheduleRefresh and loadPending increase integer counters, and each deferred
 * task is built with the counter value current when it is scheduled. maybeSendPending and
 * loadPending both read pendingRequest and do nothing until it is set. clearState is the fuller
 * teardown: it also empties the item lists and runs the timer action.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.EmptyList;
import app.core.functions.Supplier;

public final class SessionController {
    public final NativeChatClient context;
    public final TaskListener executor;
    public final SharedResourceSupplier logger;
    public final Supplier scheduler;
    public final Supplier onReady;
    public Supplier isEnabled;
    public Supplier isBusy;
    public List pendingItems;
    public final ConcurrentHashMap callbacks;
    public int refreshCounter;
    public Object currentState;
    public int requestCounter;
    public GhostTask keyStore;
    public int stateVersion;
    public int resetCounter;
    public MessageInfo mediaState;
    public LifecycleAction timer;
    public ChatUtils transport;
    public boolean active;
    public OpenState pendingRequest;
    public MainActivityAction connection;
    public LinkedHashMap listeners;
    public MainActivityAction callSession;
    public ChatJob nativeHandle;

    /**
     * scheduler is always a new BooleanSource(1) and is not taken from a parameter.
     * taskExecutor.getClass() throws a NullPointerException on null before any field is assigned.
     * pendingItems and currentState both start as the shared EmptyList.EMPTY.
     */
    public SessionController(NativeChatClient activity, Engine taskExecutor, SharedResourceSupplier logger, CleanupTask onReady) {
        Supplier scheduler = new SystemProbe(1);
        taskExecutor.getClass();
        this.context = activity;
        this.executor = taskExecutor;
        this.logger = logger;
        this.scheduler = scheduler;
        this.onReady = onReady;
        this.isEnabled = new ValueSupplier2(6);
        this.isBusy = new ValueSupplier2(7);
        EmptyList initialState = EmptyList.INSTANCE;
        this.pendingItems = initialState;
        this.callbacks = new ConcurrentHashMap();
        this.currentState = initialState;
    }

    /**
     * Clears the active flag and the request, media and transport data, but keeps pendingItems and
     * currentState, unlike clearState. requestCounter and resetCounter increase here, and
     * scheduleRefresh then increases stateVersion, so all three counters move once per call.
     */
    public final void reset() {
        this.active = false;
        this.pendingRequest = null;
        this.mediaState = null;
        this.transport = null;
        requestCounter++;
        resetCounter++;
        scheduleRefresh();
    }

    /**
     * Sends only when all of these hold: a pending request exists, the session is active,
     * isEnabled yields true, the snapshot is loaded, and its roster state is 2. A missing roster
     * counts as state 0, so it never sends.
     */
    public final void maybeSendPending() {
        OpenState pending = this.pendingRequest;
        if (pending == null || !this.active) {
            return;
        }
        if (!(Boolean) this.isEnabled.get()) {
            return;
        }
        if (!pending.loaded) {
            return;
        }
        GroupInfoData info = pending.info;
        int state = info != null ? info.state : 0;
        if (state == 2) {
            String handle = pending.handle;
            ServiceTask task = new ServiceTask(this, handle, 3);
            executor.accept(task);
        }
    }

    /**
     * Runs the callSession action if one is set; with callSession null this does nothing.
     */
    public final void cancelConnection() {
        MainActivityAction call = this.callSession;
        if (call != null) {
            call.get();
        }
    }

    /**
     * Pre-increments stateVersion so the DeferredTask gets the new value. For example, from 4 the
     * task is built with 5, and stateVersion stays 5.
     */
    public final void scheduleRefresh() {
        int current = ++this.stateVersion;
        DeferredTask task = new DeferredTask(current, 3, this);
        executor.onHide(task);
    }

    /**
     * Does everything reset does except queue a refresh, and also empties both lists. stateVersion
     * is increased directly here, not through scheduleRefresh. The timer action runs last, after
     * every field has been cleared.
     */
    public final void clearState() {
        this.stateVersion++;
        this.requestCounter++;
        this.resetCounter++;
        // Both fields end up pointing at the same shared empty list.
        this.currentState = this.pendingItems = EmptyList.INSTANCE;
        this.pendingRequest = null;
        this.mediaState = null;
        this.transport = null;
        this.active = false;
        LifecycleAction call = this.timer;
        if (call == null) {
            return;
        }
        call.invoke();
    }

    /**
     * Needs a pending request with a non-null handle, and isBusy must yield false. Only then does
     * requestCounter increase, so a skipped load leaves it unchanged. The DeferredRequest carries
     * the handle and the new counter value.
     */
    public final void loadPending() {
        OpenState pending = this.pendingRequest;
        if (pending == null) {
            return;
        }
        String handle = pending.handle;
        if (handle == null) {
            return;
        }
        if ((Boolean) this.isBusy.get()) {
            return;
        }
        int current = ++this.requestCounter;
        DeferredRequest request = new DeferredRequest(this, handle, current, 1);
        executor.onHide(request);
    }
}
