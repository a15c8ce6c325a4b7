/*
 * Gives a sheet several session actions, picked by an integer kind and run through get(), which
 * always returns Unit. Kinds 0, 1 and 2 act only when the session's transport has the matching
 * type (RemoveAction, Delete or IdleState) and its pending request carries a handle. Any other
 * kind just drops whatever transport is set.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

/**
 * Runs one of the sheet's session actions, chosen by kind: starts the pending removal,
 * delete or idle request, or just clears the current transport.
 */
public final class StateAction2 implements Supplier {
    public final int kind;
    public final ChatSheet state;

    @Override
    public final Object get() {
        switch (kind) {
            case 0 -> {
                SessionController session = (SessionController) state.content;
                ChatUtils transport = session.transport;
                RemoveAction remove;
                // A transport of any other type leaves remove null, so the whole case does
                // nothing.
                if (transport instanceof RemoveAction) {
                    remove = (RemoveAction) transport;
                } else {
                    remove = null;
                }
                if (remove != null) {
                    OpenState flow = session.pendingRequest;
                    if (flow != null) {
                        // The handle becomes the serial passed to the posted job; with no pending
                        // request or no handle, nothing is cleared or posted.
                        String serial = flow.handle;
                        if (serial != null) {
                            // The transport is cleared and the connection cancelled before the job
                            // is posted. The removal object is already held in remove, so the job
                            // still receives it.
                            session.transport = null;
                            session.cancelConnection();
                            session.executor.accept(new ChatJob(session, serial, remove, 18));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1 -> {
                SessionController session = (SessionController) state.content;
                if (session.transport instanceof Delete) {
                    OpenState flow = session.pendingRequest;
                    if (flow != null) {
                        String serial = flow.handle;
                        if (serial != null) {
                            session.transport = null;
                            session.cancelConnection();
                            // This follows the same sequence as kind 0, but it posts a ServiceTask
                            // of kind 1 and passes no action object.
                            session.executor.accept(new ServiceTask(session, serial, 1));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 2 -> {
                SessionController session = (SessionController) state.content;
                if (session.transport instanceof ChatUtilsImpl) {
                    OpenState flow = session.pendingRequest;
                    if (flow != null) {
                        String serial = flow.handle;
                        if (serial != null) {
                            session.transport = null;
                            session.cancelConnection();
                            // This case differs from the Delete case only in posting ServiceTask
                            // kind 0 instead of 1.
                            session.executor.accept(new ServiceTask(session, serial, 0));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default -> {
                SessionController session = (SessionController) state.content;
                // When no transport is set, cancelConnection is skipped, so it runs only if there
                // was one to drop.
                if (session.transport != null) {
                    session.transport = null;
                    session.cancelConnection();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public StateAction2(ChatSheet state, int kind) {
        super();

        this.kind = kind;
        this.state = state;
    }
}
