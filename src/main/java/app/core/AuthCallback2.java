/*
 * A callback that turns the result of a lock-screen step into a message for the next callback,
 * with the behaviour chosen by branch. Branches 0 to 3 take a TaggedValue. When its flag is false
 * they forward the owner's description of its warning; when it is true they run their own
 * follow-up. Branch 0 starts a key check whose ResultStatus goes to a new branch-4 instance, which
 * maps the status to a string and refreshes the view. Every call returns Unit.INSTANCE.
 */
package app.core;

import android.content.Context;

import app.ghostline.chat.R;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class AuthCallback2 implements Function1 {
    public final Function1 next;

    public final LockScreenController owner;

    public final int branch;

    /**
     * The two constructors differ only in parameter order and set the same fields.
     */
    public AuthCallback2(LockScreenController owner, Function1 listener, int branch) {
        this.branch = branch;
        this.owner = owner;
        this.next = listener;
    }

    public AuthCallback2(Function1 listener, LockScreenController owner, int branch) {
        this.branch = branch;
        this.next = listener;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        String message;
        switch (this.branch) {
            case 0:
                TaggedValue throwable = (TaggedValue) value;
                throwable.getClass();
                AuthPair info = throwable.key;
                if (!throwable.flag) {
                    this.next.invoke(this.owner.describeWarning(info));
                    break;
                }

                // If security is not ready, LockScreenTask 29 is posted (fp_not_ready), the next
                // callback receives null, and the view refreshes. No key check starts in this
                // case.
                if (!this.owner.app.isReady()) {
                    this.owner.app.taskExecutor().reject(new LockScreenTask(this.owner, 29));
                    this.next.invoke(null);
                    this.owner.updateView();
                    break;
                }

                ContactView repository = this.owner.statusSource;
                AuthCallback2 callback = new AuthCallback2(this.next, this.owner, 4);
                repository.getClass();

                // Every outcome below is reported through the branch-4 callback. For example, a
                // status other than CONFIRMED yields NOT_CONFIRMED without touching the key.
                if (info.first != MessageStatus2.CONFIRMED) {
                    callback.invoke(ResultStatus.NOT_CONFIRMED);
                    break;
                }

                // Both repository suppliers must return true before the boot key is derived;
                // otherwise NOT_READY is reported. A null key reports UNAVAILABLE. Otherwise a
                // ChatJob with code 16 carries the key and the callback.
                if ((Boolean) ((TaskRunner4) repository.root).get() && ((Boolean) ((AppStateProvider) repository.extra).get()).booleanValue()) {
                    byte[] key = ((UnlockVault) repository.source).bootFingerprint();
                    if (key == null) {
                        callback.invoke(ResultStatus.UNAVAILABLE);
                        break;
                    }

                    ((HandlerExecutor) repository.host).accept(new ChatJob(repository, callback, key, 16));
                    break;
                }

                callback.invoke(ResultStatus.NOT_READY);
                break;
            case 1:
                TaggedValue throwable2 = (TaggedValue) value;
                throwable2.getClass();
                boolean handledAll = throwable2.flag;
                if (handledAll) {
                    // The error is set to the string only when the erase mode is ERASE_ALL; any
                    // other mode sets it to null. The next callback gets null on success, or the
                    // warning description when the flag is false.
                    this.owner.setError(throwable2.value == AutoEraseMode.ERASE_ALL ? Integer.valueOf(R.string.shake_switched_all_off) : null);
                }

                this.next.invoke(!handledAll ? this.owner.describeWarning(throwable2.key) : null);
                if (handledAll) {
                    this.owner.updateView();
                }

                break;
            case 2:
                TaggedValue throwable3 = (TaggedValue) value;
                throwable3.getClass();
                boolean handledMessages = throwable3.flag;
                if (handledMessages) {
                    // Same shape as branch 1, but keyed on ERASE_MESSAGES.
                    this.owner.setError(throwable3.value == AutoEraseMode.ERASE_MESSAGES ? Integer.valueOf(R.string.shake_switched_msgs_off) : null);
                }

                this.next.invoke(!handledMessages ? this.owner.describeWarning(throwable3.key) : null);
                if (handledMessages) {
                    this.owner.updateView();
                }

                break;
            case 3:
                TaggedValue throwable4 = (TaggedValue) value;
                throwable4.getClass();
                this.next.invoke(!throwable4.flag ? this.owner.describeWarning(throwable4.key) : null);
                break;
            default:
                ResultStatus reason = (ResultStatus) value;
                reason.getClass();
                Context context = this.owner.activity;
                // Ordinals 2, 3 and 5 map to the not-ready, unavailable and on-failed strings. Any
                // other status sends null to the next callback, and the view refreshes either way.
                switch (reason.ordinal()) {
                    case 2:
                        message = context.getString(R.string.fp_not_ready);
                        break;
                    case 3:
                        message = context.getString(R.string.fp_unavailable);
                        break;
                    case 5:
                        message = context.getString(R.string.fp_on_failed);
                        break;
                    default:
                        message = null;
                }

                this.next.invoke(message);
                this.owner.updateView();
        }

        return Unit.INSTANCE;
    }
}
