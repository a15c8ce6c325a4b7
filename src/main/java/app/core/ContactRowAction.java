/*
 * A small task bound to an owner, an argument and a kind, run as a Supplier (button taps) or as a
 * Runnable (executors). Kind 26 hands the suggested passphrase to the lock set-up screen's
 * use-words callback. Kind 27 answers whether a message notice may show (TaskRunner 0 over the
 * context and the app: notifications on, the notice's channel not off), the unlock scheduler's
 * check before it posts. Other kinds (13 ID candidate add, 16 contacts settings, 17 contact row tap)
 * belong to the parts whose callers build them.
 */
package app.core;

import app.core.functions.Supplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContactRowAction implements Supplier, Runnable {
    public final Object owner;
    public final Object arg;
    public final int kind;

    public ContactRowAction(Object owner, Object arg, int kind) {
        this.owner = owner;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 26:
                ((Function1) this.owner).invoke(this.arg);
                return Unit.INSTANCE;
            case 27:
                return new TaskRunner(this.owner, this.arg, 0).get();
            default:
                throw new IllegalStateException("ContactRowAction kind " + this.kind);
        }
    }

    @Override
    public final void run() {
        get();
    }
}
