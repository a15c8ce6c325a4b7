/*
 * Runs on the main looper a while after a password field left its window (PasteAwareEditText posts
 * it with kind 10 from onDetachedFromWindow). A detached view no longer runs its own posted
 * auto-clear, so when the field is still detached by then, its password is cleared here.
 */
package app.core;

public final class DetachedFieldAction implements Runnable {
    public final PasteAwareEditText field;
    public final PasswordInputView controller;
    public final int kind;

    public DetachedFieldAction(PasteAwareEditText field, PasswordInputView controller, int kind) {
        this.field = field;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!this.field.isAttachedToWindow()) {
            this.controller.clearPassword();
        }
    }
}
