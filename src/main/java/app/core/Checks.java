/*
 * Serves as a two-argument callback whose kind picks one fixed action. The actions are starting a
 * named thread, wiping a char array and returning a lock message resource, building a ResultCache,
 * comparing references, posting delayed work to the main handler or a scheduled executor, or
 * querying native sync progress. Its static helpers are shared failure points that always throw,
 * so code after a call to them never runs.
 */
package app.core;

import android.os.Handler;

import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;
import kotlin.NoWhenBranchMatchedException;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class Checks implements Function2 {
    public final int kind;

    /**
     * The host argument is not kept; this constructor only fixes kind to 2.
     */
    public Checks(final LockScreenController idleController) {
        this.kind = 2;
    }

    public Checks(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(final Object a, final Object b) {
        switch (kind) {
            case 0:
            {
                final String name = (String) a;
                final Supplier task = (Supplier) b;
                new Thread(new DispatchTask(0, task), name).start();
                return Unit.INSTANCE;
            }
            case 1:
            {
                // This case only casts the arguments, so a null or non-Integer value throws;
                // otherwise it returns Unit.
                final int streams = (int) a;
                final int idle = (int) b;
                return Unit.INSTANCE;
            }
            case 2:
            {
                final char[] code = (char[]) a;
                final char[] other = (char[]) b;
                // getClass acts as a null check, throwing NullPointerException before the array is
                // cleared.
                code.getClass();
                ArraysKt.fill(code, (char) 0, 0, code.length);
                return R.string.lock_too_short;
            }
            case 3:
            {
                final char[] pass = (char[]) a;
                final char[] other = (char[]) b;
                pass.getClass();
                // Zeroes every char of the password before the message resource id is returned.
                Arrays.fill(pass, 0, pass.length, (char) 0);
                return R.string.emergency_needs_password;
            }
            case 5:
            {
                final String key = (String) a;
                final List refs = (List) b;
                key.getClass();
                refs.getClass();
                return new ValueSupplier2(1);
            }
            case 6:
            {
                final Object current = a;
                final Object candidate = b;
                current.getClass();
                candidate.getClass();
                // Compares by reference, not by equals, and returns a boxed Boolean.
                return current == candidate;
            }
            case 8:
            {
                final long delayMs = (long) a;
                final Supplier work = (Supplier) b;
                work.getClass();
                // The work is posted on the main thread after delayMs, and the returned
                // CancellableTask wraps the same runnable.
                final DispatchTask runnable = new DispatchTask(23, work);
                ((Handler) MainThread.handler.get()).postDelayed(runnable, delayMs);
                return new CancellableTask(runnable, 2);
            }
            case 9:
            {
                return NativeBridge.nativeSyncProgress((Integer) a, (Integer) b);
            }
            default:
            {
                // Every kind not matched above, such as 4 or 7, ends here and schedules on the
                // shared executor instead of the main thread.
                final long delayMs = (long) a;
                final Supplier work = (Supplier) b;
                work.getClass();
                ((ScheduledExecutorService) AppServices.scheduler.get()).schedule(
                        new DispatchTask(24, work), delayMs, TimeUnit.MILLISECONDS);
                return Unit.INSTANCE;
            }
        }
    }

    public static void throwUnsupported() {
        throw new NoWhenBranchMatchedException();
    }

    public static void failWith(final int arg, final String prefix) {
        throw new IllegalArgumentException(prefix + arg);
    }

    public static void fail(final String msg) {
        throw new IllegalArgumentException(msg);
    }

    public static void failIndex(final String prefix, final int index,
                                 final Object collection, final int size) {
        // The message is a plain concatenation, so the caller's prefix and collection text must
        // supply the wording around index and size.
        throw new IndexOutOfBoundsException(prefix + index + collection + size + ").");
    }

    public static void failNegative(final int value, final String prefix) {
        throw new IllegalArgumentException(prefix + value + " is less than zero.");
    }
}
