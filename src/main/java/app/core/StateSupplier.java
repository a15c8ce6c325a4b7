/*
 * Gives many zero-argument actions on one AppState a single callback type: kind picks the branch
 * in a, which either returns a field or derived value of the state or performs a side effect and
 * returns Unit.INSTANCE. Several branches do part of their work inline and pass the rest to the state's
 * background executor, so a can return before that part finishes.
 */
package app.core;

import app.ghostline.chat.MainActivity;
import app.core.functions.Supplier;
import kotlin.Unit;

/**
 * A zero-argument callback over {@link AppState}; {@link #kind} selects which value or action it
 * stands for.
 */
public final class StateSupplier
        implements Supplier {
    public final int kind;
    public final ChatSessionController owner;

    public StateSupplier(ChatSessionController appState, int i) {
        this.kind = i;
        this.owner = appState;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        ChatSessionController appState = this.owner;
        switch (i) {
            case 0:
                return appState.messageList.accepted;

            case 1:
                // Replaces messageList with a new value from RequestsState.copy instead of
                // changing the existing one in place.
                appState.messageList =
                        RequestsState.copy(
                                appState.messageList, null,
                                null, null, 0, 23);
                return Unit.INSTANCE;

            case 2:
                return appState.refreshState();

            case 3:
                // Each call returns the counter's value after incrementing it.
                return Long.valueOf(appState.outgoingSeq.incrementAndGet());

            case 4:
                return appState.chatItems;

            case 5:
                appState.notifyChanged();
                return Unit.INSTANCE;

            case 6:
                // True only while sync is running and the offline flag reads false.
                return Boolean.valueOf(appState.syncRunning.get() &&
                        !((Boolean) appState.offlineFlag.get()).booleanValue());

            case 7:
                TextMessage appScreen = appState.blockingState;
                // Yields the selected chat id only when the state is active and no blocking screen
                // is set; otherwise null.
                return appState.active && appScreen == null ? appState.selectedChatIdOrNull() : null;

            case 8:
                // The account is loaded on the calling thread; only the follow-up UpdateTask goes
                // to the background executor.
                ViewUtils value = appState.accountSession.refreshAll();
                TaskListener networkExecutor = appState.backgroundExecutor;
                UpdateTask updateTask = new UpdateTask(value, appState, 3);
                networkExecutor.accept(updateTask);
                return Unit.INSTANCE;

            case 9:
                // As with kind 8, the session is cleared inline before the Fault task is handed to
                // the executor.
                appState.accountSession.codePoll();
                TaskListener networkExecutor2 = appState.backgroundExecutor;
                ChatActionTask runnable = new ChatActionTask(appState, 5);
                networkExecutor2.reject(runnable);
                return Unit.INSTANCE;

            case 10:
                ViewUtils load = appState.accountSession.begin();
                TaskListener networkExecutor3 = appState.backgroundExecutor;
                UpdateTask updateTask2 = new UpdateTask(appState,
                        load,
                        1);
                networkExecutor3.reject(updateTask2);
                return Unit.INSTANCE;

            case 11:
                // The scheduled-task reference is cleared before new work is submitted, so the
                // state never points at the old task while the new one is pending.
                appState.scheduledTask = null;

                TaskListener networkExecutor4 = appState.backgroundExecutor;
                ChatActionTask runnable2 = new ChatActionTask(appState, 7);
                networkExecutor4.accept(runnable2);
                return Unit.INSTANCE;

            case 12:
                return appState.activeScheduler;

            case 13:
                int stable = MainActivity.DEFAULT_MODE;
                return appState.currentState();
            case 15:
                // The contacts, as the new-chat picker lists them.
                return appState.contactRows();
            default:
                // Kind 14 and any other unlisted value invoke the clock task if one is set, and do
                // nothing when it is null.
                ActionTask3 actionTask3 = appState.clock;
                if (actionTask3 != null) {
                    actionTask3.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
