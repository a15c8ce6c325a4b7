/*
 * Calls unlockWithPin on the owner under the owner's lock, then overwrites the PIN characters with
 * '\0', both after success and after a throw; both switch branches take the same steps.
 */
package app.core;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class PasswordWipeTask implements Supplier {
    public final UnlockController owner;
    public final char[] secret;
    public final int mode;

    /**
     * secret is kept by reference, so the wipe clears the caller's own array and callers must not
     * need it afterwards.
     */
    public PasswordWipeTask(UnlockController owner, char[] secret, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.secret = secret;
    }

    @Override
    public final Object get() {
        char[] value;
        UnlockController receiver;
        ReentrantLock lock;
        switch (this.mode) {
            case 0: {
                value = secret;
                receiver = this.owner;
                lock = receiver.lock;
                lock.lock();
                break;
            }
            default: {
                value = secret;
                receiver = this.owner;
                lock = receiver.lock;
                lock.lock();
                break;
            }
        }
        // The lock is released before the wipe on both paths, and the failure path rethrows the
        // original throwable only after wiping.
        try {
            receiver.unlockWithPin(value);
            lock.unlock();

            // The password is wiped from memory once it has been used.
            Arrays.fill(value, 0, value.length, '\0');
            return Unit.INSTANCE;
        } catch (Throwable th) {
            lock.unlock();
            Arrays.fill(value, 0, value.length, '\0');
            throw th;
        }
    }
}
