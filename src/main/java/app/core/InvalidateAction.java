/*
 * One-argument callbacks of the security settings, picked by kind. Kinds 1, 2 and 19 are record
 * updates handed to PasswordVault.updateData: each copies the LockRecord with one new choice (erase
 * mode, erase-after time, loss wait) and keeps every other field. Kind 15 is the fingerprint gate's
 * input callback and records the text with the lock screen like the other gates do.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InvalidateAction implements Function1 {
    public final Object value;
    public final int kind;

    public InvalidateAction(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 1: {
                LockRecord record = (LockRecord) arg;
                // Every mask bit but 4096 keeps the record's value, so only the erase mode changes.
                return LockRecord.copy(record, null, null, false, false, null, null, false, 0, null, (EraseMode) this.value, null, null, false, 0, 126975);
            }
            case 2: {
                LockRecord record = (LockRecord) arg;
                return LockRecord.copy(record, null, (EraseAfter) this.value, false, false, null, null, false, 0, null, null, null, null, false, 0, 131067);
            }
            case 15: {
                String text = (String) arg;
                text.getClass();
                ((ActivityBinding) this.value).lockScreen.recordMessage(text);
                return Unit.INSTANCE;
            }
            default: {
                LockRecord record = (LockRecord) arg;
                return LockRecord.copy(record, null, null, false, false, null, null, false, 0, null, null, null, (LockDelay2) this.value, false, 0, 114687);
            }
        }
    }
}
