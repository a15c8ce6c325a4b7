/*
 * Owns the current ChatState2 for one chat and changes it only through setState, which ignores
 * equal states and notifies the listener after each real change. Background work is handed to
 * scope as task objects. The entry points that queue work do nothing while the session controller
 * reports a lock. A change of the state's line bumps generation and cancels any pending timeout,
 * so a timeout queued for the old line never fires through this store.
 */
package app.core;

import java.util.List;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;
import java.util.Map;
import kotlin.collections.MapsKt;
import app.core.functions.Supplier;

public final class ChatStore {
    /**
     * Volatile so that a listener set from another thread is seen. setState reads it once into a
     * local, so the null check and the call use the same value.
     */
    public volatile Callback listener;
    public final Scheduler2 pendingCancels;
    public Object pendingTimeout;
    public final TaskListener dispatcher;
    public ChatState2 state;
    public final RemoteApi store;
    public Object timerJob;
    public final ChatSessionController session;
    /**
     * Counts line changes made through setState, and it only ever increases.
     */
    public int generation;

    public ChatStore(RemoteApi remoteApi, ChatSessionController controller, TaskListener taskListener, Supplier task, Scheduler2 scheduler2) {
        // These getClass calls reject null arguments with a NullPointerException before any field
        // is set.
        remoteApi.getClass();
        controller.getClass();
        taskListener.getClass();
        this.store = remoteApi;
        this.session = controller;
        this.dispatcher = taskListener;
        this.pendingCancels = scheduler2;
        Map empty = MapsKt.emptyMap();
        this.state = new ChatState2(null, empty, 0L, empty, false, null, null, null, false);
        this.timerJob = EmptySet.INSTANCE;
    }

    public final Supplier createRequest(String str, List list) {
        str.getClass();
        list.getClass();
        // While the controller holds a lock, no store calls are made and an IdleTask is returned
        // instead.
        if (this.session.blockingState != null) {
            return new ValueSupplier2(1);
        }
        // Both store calls run now, when the request is created, and their results are carried
        // into the returned task.
        ViewUtils result = this.store.removeMember(str);
        ViewUtils result2 = this.store.fetchInvite(str);
        return new DeferredTask2(this, str, result, result2, list, 4);
    }

    public final void refresh() {
        ChatState2 current = this.state;
        ViewerState viewerState = current.viewer;
        if (viewerState == null) {
            return;
        }
        // The viewer is captured before the state is replaced, so the queued task still receives
        // it.
        setState(ChatState2.copy(current, null, null, 0L, null, false, null, null, null, false, 447));
        ActionTask4 actionTask4 = new ActionTask4(this, viewerState, 0);
        this.dispatcher.accept(actionTask4);
    }

    public final void closeSheet() {
        setState(ChatState2.copy(this.state, null, null, 0L, null, false, null, null, null, false, 479));
    }

    public final void reset() {
        this.timerJob = EmptySet.INSTANCE;
        if (this.state.viewer != null) {
            // refresh runs first, with its own state change and queued task, and the reset state
            // is applied after it.
            refresh();
        }
        setState(ChatState2.copy(this.state, null, MapsKt.emptyMap(), 0L, null, false, null, null, null, false, 456));
    }

    public final void scheduleSave(String str) {
        str.getClass();
        if (this.session.blockingState != null) {
            return;
        }
        this.dispatcher.accept(new SyncTask(this, str, 28));
    }

    public final void scheduleTimeout() {
        if (this.session.blockingState != null) {
            return;
        }
        this.dispatcher.accept(new ActionTask3(1, this));
    }

    public final void setMessage(String str) {
        str.getClass();
        this.timerJob = EmptySet.INSTANCE;
        setState(ChatState2.copy(this.state, str, MapsKt.emptyMap(), 0L, null, false, null, null, null, false, 328));
        scheduleSave(str);
    }

    public final void setState(ChatState2 chatState2) {
        if (Intrinsics.areEqual(chatState2, this.state)) {
            return;
        }
        // Only a change of line triggers the generation bump and the timeout cancel. Changes to
        // other fields just replace the state.
        if (chatState2.line != this.state.line) {
            this.generation++;
            Object obj = this.pendingTimeout;
            if (obj != null) {
                this.pendingCancels.cancel(obj);
            }
            this.pendingTimeout = null;
        }
        this.state = chatState2;
        Callback callback = this.listener;
        if (callback != null) {
            callback.invoke();
        }
    }

    public final void updateDuration(String str, Multiplier burnUnit) {
        str.getClass();
        burnUnit.getClass();
        ChatState2 current = this.state;
        ChatHelpers2 chatHelpers2 = current.sheet;
        DisappearingMessage disappearingMessage = chatHelpers2 instanceof DisappearingMessage ? (DisappearingMessage) chatHelpers2 : null;
        if (disappearingMessage == null) {
            return;
        }
        // A no-op unless the open sheet is a DisappearingMessage, in which case the sheet is
        // replaced by an edited copy.
        setState(ChatState2.copy(current, null, null, 0L, null, false, DisappearingMessage.copy(disappearingMessage, 6, str, burnUnit, false, 1), null, null, false, 479));
    }

    public final void updateRemaining() {
        ChatState2 current = this.state;
        String str = current.peer;
        if (str == null) {
            return;
        }
        long j = current.setting;
        List list = IntervalSeconds.INTERVAL_SECONDS;
        // Both lookups read the same setting, so indexOf and indexOf2 always agree. A value absent
        // from INTERVAL_SECONDS maps to index 6.
        int indexOf = list.indexOf(ChatUtils2.validOrZero(j));
        if (indexOf < 0) {
            indexOf = 6;
        }
        int indexOf2 = list.indexOf(ChatUtils2.validOrZero(this.state.setting));
        if (indexOf2 < 0) {
            indexOf2 = 6;
        }
        // At index 6 the custom field holds the setting's decimal text, so a setting of 90 that
        // lands on index 6 gives "90". For any other index the field is empty.
        String custom = indexOf2 == 6 ? String.valueOf(this.state.setting) : "";
        setState(ChatState2.copy(current, null, null, 0L, null, false, new DisappearingMessage(str, indexOf, custom, Multiplier.SECONDS, false), null, null, false, 479));
    }
}
