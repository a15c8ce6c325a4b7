/*
 * Callback whose mode is set by which constructor is used, not by an argument. In mode 0 a
 * TRY_LIST result calls the owner's state action, and any other kind goes to the owner's pending
 * function. In mode 1 the pending function receives kind2, or kind when kind2 is null.
 */
package app.core;

public final class ResultTask implements m.a_2 {
    public final int mode;
    public final LabelHolder owner;
    public final LockDisplay result;

    /**
     * The LabelHolder-first argument order selects mode 1.
     */
    public ResultTask(LabelHolder labelHolder, LockDisplay lockDisplay) {
        this.mode = 1;
        this.owner = labelHolder;
        this.result = lockDisplay;
    }

    @Override
    public final Object a() {
        switch (this.mode) {
            case 0:
                UpdateAction updateAction = this.result.kind;
                UpdateAction updateAction2 = UpdateAction.TRY_LIST;
                LabelHolder labelHolder = this.owner;
                if (updateAction == updateAction2) {
                    ((MainActivityAction) labelHolder.state).call();
                } else {
                    ((m.l) labelHolder.pending).b(updateAction);
                }
                return b.g_2.c;
            default:
                m.l function1 = (m.l) this.owner.pending;
                LockDisplay lockDisplay = this.result;
                UpdateAction updateAction3 = lockDisplay.kind2;
                // kind2 overrides kind only when it is non-null.
                if (updateAction3 == null) {
                    updateAction3 = lockDisplay.kind;
                }
                function1.b(updateAction3);
                return b.g_2.c;
        }
    }

    /**
     * The LockDisplay-first argument order selects mode 0, so swapping the arguments changes what
     * a() does.
     */
    public ResultTask(LockDisplay lockDisplay, LabelHolder labelHolder) {
        this.mode = 0;
        this.result = lockDisplay;
        this.owner = labelHolder;
    }
}
