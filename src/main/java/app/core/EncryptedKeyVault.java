/*
 * Sends a stored 32-byte key, framed together with a passphrase and a one-byte step code, to a
 * native unlock call and acts on the status it returns. onDeviceEvent is the event path: once the
 * enable check and both gates pass, it fires relockCall and then encryptPayload. In
 * encryptPayload, a zero status on code 2 bumps counter and arms a BurnTimerTask. scheduleUnlock
 * separately hands a VaultStep to lockCall, and unlockPending allows only one of these at a time.
 */
package app.core;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;
import kotlin.text.Charsets;

/**
 * Passes the stored key through the native unlock call and arms the
 * follow-up timer after a successful step with code 2.
 */
public final class EncryptedKeyVault {

    /**
     * Each successful code-2 step increments this value and gives the new value to the
     * BurnTimerTask it arms, so tasks armed later carry larger numbers.
     */
    public volatile long counter;
    public final AppStateProvider keyStore;
    public final AppStateProvider biometricGate;
    public final AppStateProvider lockGate;
    public final AppStateProvider keySource;
    public final Supplier enabledCheck;
    public final Function2 unlockCall;
    public final Function1 lockAction;
    public final Function1 lockCall;
    public final Function2 scheduler;
    public final Function1 relockCall;
    // Set while a task handed to lockCall has not finished yet.
    public final AtomicBoolean unlockPending = new AtomicBoolean(false);

    public EncryptedKeyVault(AppStateProvider keyStore,
                             AppStateProvider biometricGate,
                             AppStateProvider lockGate,
                             AppStateProvider keySource,
                             ChatActionHandler mainPoster,
                             DelayedTaskFactory coreExec) {
        ValueSupplier2 enabled = new ValueSupplier2(6);
        NativeCallAdapter unlock = new NativeCallAdapter(2, Instances.INSTANCE, Instances.class, "unlock", "unlock(I[B)[B", 23);
        ByteDecoder lock = new ByteDecoder(28);
        ByteDecoder relock = new ByteDecoder(enabled);
        this.keyStore = keyStore;
        this.biometricGate = biometricGate;
        this.lockGate = lockGate;
        this.keySource = keySource;
        this.enabledCheck = enabled;
        this.unlockCall = unlock;
        this.lockAction = mainPoster;
        this.lockCall = lock;
        this.scheduler = coreExec;
        this.relockCall = relock;
    }

    /**
     * Runs the native unlock over passphrase, payload and code, then wipes
     * payload. Returns the status read from the native reply.
     */
    public final int encryptPayload(int code, byte[] payload) {
        byte[] nativePayload;
        try {
            // keySource must yield a String. A wrong type or a failing call lands in the catch
            // below and leaves nativePayload null.
            byte[] passUtf8 = ((String) keySource.get()).getBytes(Charsets.UTF_8);
            byte[][] parts = {passUtf8, payload, new byte[]{(byte) code}};
            int tot = 0;
            // Each part costs its length plus a 4-byte prefix. For example, a 5-byte passphrase, a
            // 32-byte key and the 1-byte code give 9 + 36 + 5 = 50 bytes.
            for (byte[] p : parts) tot += p.length + 4;
            byte[] buf = new byte[tot];
            int off = 0;
            for (byte[] p : parts) {
                // 4-byte little-endian length, then the bytes.
                for (int i = 0; i < 4; i++) { buf[off++] = (byte) (p.length >> (8 * i)); }
                System.arraycopy(p, 0, buf, off, p.length);
                off += p.length;
            }
            try {
                nativePayload = (byte[]) unlockCall.invoke(9, buf);
            } finally {
                // The framed buffer holds the passphrase and key in clear, so it is zeroed whether
                // or not the native call throws.
                Arrays.fill(buf, 0, tot, (byte) 0);
            }
        } catch (Throwable ignored) {
            nativePayload = null;
        }

        int status;
        try {
            status = ChatHelpers2.readLeInt32(nativePayload);
            if (status == 0) {
                if (code == 2) {
                    // Only a zero status with code 2 arms a task, with a delay of 60000 passed to
                    // the scheduler. Other codes and non-zero statuses arm nothing.
                    counter += 1L;
                    long myEpoch = counter;
                    scheduler.invoke(60000L, new BurnTimerTask(myEpoch, this));
                }
                byte[] trailer = ChatHelpers2.stripHeader(nativePayload);
                if (trailer != null && trailer.length == 3) {
                    byte first = trailer[0];
                    byte second = trailer[1];
                    byte third = trailer[2];
                }
            }
        } finally {
            // The caller's array is zeroed even if reading the status throws, so its contents are
            // gone once this method returns.
            Arrays.fill(payload, 0, payload.length, (byte) 0);
        }
        return status;
    }

    public final void onDeviceEvent(int code) {
        if (!(Boolean) enabledCheck.get()) return;
        if (code != 1 && code != 2) return;
        // Both gates must report true, or nothing is sent. A failure in relockCall is swallowed so
        // it cannot stop the step that follows.
        if ((Boolean) biometricGate.get() && (Boolean) lockGate.get()) {
            try { relockCall.invoke(keySource.get()); } catch (Throwable ignored) { /* no-op */ }
            byte[] storageKey;
            try { storageKey = (byte[]) keyStore.get(); } catch (Throwable ignored) { storageKey = null; }
            // A key of any other length, or a null from a failing keyStore, skips the native call
            // silently.
            if (storageKey != null && storageKey.length == 32) {
                encryptPayload(code, storageKey);
            }
        }
    }

    public final void scheduleUnlock(int spec) {
        if (!(Boolean) enabledCheck.get()) return;
        // Only the caller that flips unlockPending from false to true goes on. Repeated or
        // concurrent calls return at once until the flag is cleared.
        if (!unlockPending.compareAndSet(false, true)) return;
        lockAction.invoke(Boolean.TRUE);
        try {
            lockCall.invoke(new DispatchRunnable(spec, 2, this));
        } catch (Throwable t) {
            // If handing off the step throws, the TRUE sent to lockAction is undone and the flag
            // is cleared, so a later call can try again.
            lockAction.invoke(Boolean.FALSE);
            unlockPending.set(false);
        }
    }
}
