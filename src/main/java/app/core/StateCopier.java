/*
 * A lock record update for PasswordVault.updateData: copies the LockRecord with one switch set to
 * the given value and every other field kept. Selector 0 is the clear-clipboard switch of the
 * security screen, selector 1 the fingerprint switch that the fingerprint status reports.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class StateCopier implements Function1 {
    public final int selector;
    public final boolean value;

    public StateCopier(int selector, boolean value) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final Object invoke(Object arg) {
        LockRecord record = (LockRecord) arg;
        if (this.selector == 0) {
            // Every mask bit but 8 keeps the record's value.
            return LockRecord.copy(record, null, null, this.value, false, null, null, false, 0, null, null, null, null, false, 0, 131063);
        }
        return LockRecord.copy(record, null, null, false, this.value, null, null, false, 0, null, null, null, null, false, 0, 131055);
    }
}
