/*
 * Callback whose mode is set by which constructor is used, not by an argument. In mode 0 a
 * TRY_LIST result calls the owner's state action, and any other kind goes to the owner's pending
 * function. In mode 1 the pending function receives kind2, or kind when kind2 is null.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ResultTask implements Supplier {
    public final int mode;
    public final ChatViewFactory owner;
    public final LockDisplay result;

    /**
     * The LabelHolder-first argument order selects mode 1.
     */
    public ResultTask(ChatViewFactory labelHolder, LockDisplay lockDisplay) {
        this.mode = 1;
        this.owner = labelHolder;
        this.result = lockDisplay;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                UpdatePromptAction updateAction = this.result.kind;
                UpdatePromptAction updateAction2 = UpdatePromptAction.TRY_AGAIN;
                ChatViewFactory labelHolder = this.owner;
                if (updateAction == updateAction2) {
                    ((MainActivityAction) labelHolder.state).get();
                } else {
                    ((Function1) labelHolder.pending).invoke(updateAction);
                }
                return Unit.INSTANCE;
            default:
                Function1 function1 = (Function1) this.owner.pending;
                LockDisplay lockDisplay = this.result;
                UpdatePromptAction updateAction3 = lockDisplay.kind2;
                // kind2 overrides kind only when it is non-null.
                if (updateAction3 == null) {
                    updateAction3 = lockDisplay.kind;
                }
                function1.invoke(updateAction3);
                return Unit.INSTANCE;
        }
    }

    /**
     * The LockDisplay-first argument order selects mode 0, so swapping the arguments changes what
     * a() does.
     */
    public ResultTask(LockDisplay lockDisplay, ChatViewFactory labelHolder) {
        this.mode = 0;
        this.result = lockDisplay;
        this.owner = labelHolder;
    }
}
