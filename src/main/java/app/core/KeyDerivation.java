/*
 * Gathers a 32-byte secret and a string, frames them into one buffer, and hands the buffer to an
 * unlock function, returning its integer result. deriveKey first requires three boolean suppliers
 * to report true. A false condition, a secret of the wrong size or a thrown exception leaves the
 * result at -71. The framed buffer and the secret are both zeroed once used.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;
import kotlin.text.Charsets;

import java.util.Arrays;

public final class KeyDerivation {
    public final Supplier passwordSource;
    public final Supplier saltSource;
    public final Supplier flagSource;
    public final Supplier keySource;
    public final Supplier enabledSource;
    public final Function2 unlockFunction;

    public KeyDerivation(Supplier supplier, Supplier supplier2, Supplier supplier3, Supplier supplier4, NativeCallAdapter nativeCallAdapter, int defaults) {
        // enabledSource is always built here; no constructor argument supplies it.
        ValueSupplier2 enabled = new ValueSupplier2(6);
        // When bit 0x20 of defaults is set, the adapter passed in is ignored and one bound to
        // NativeUnlocker.unlock is built instead; otherwise the caller's adapter is used.
        NativeCallAdapter unlock = (defaults & 0x20) != 0 ? new NativeCallAdapter(2, NativeUnlocker.instance, NativeUnlocker.class, "unlock", "unlock(I[B)I", 2) : nativeCallAdapter;
        this.passwordSource = supplier;
        this.saltSource = supplier2;
        this.flagSource = supplier3;
        this.keySource = supplier4;
        this.enabledSource = enabled;
        this.unlockFunction = unlock;
    }

    public final int deriveKey() {
        int result = -71;
        if ((Boolean) this.saltSource.get() && (Boolean) this.flagSource.get() && (Boolean) this.enabledSource.get()) {
            byte[] bArr = null;
            try {
                // A supplier that throws is treated like a null secret, so the default result is
                // returned.
                bArr = (byte[]) this.passwordSource.get();
            } catch (Throwable unused) {
            }
            if (bArr != null && bArr.length == 32) {
                try {
                    byte[] bytes = ((String) this.keySource.get()).getBytes(Charsets.UTF_8);
                    byte[][] parts = new byte[][]{bytes, bArr};
                    // Each part is framed as a 4-byte little-endian length followed by its bytes.
                    int total = 0;
                    // Each part adds its length plus a 4-byte prefix. A 5-byte string and the
                    // 32-byte secret give (5+4)+(32+4)=45.
                    for (byte[] part : parts) {
                        total += part.length + 4;
                    }
                    byte[] framed = new byte[total];
                    int pos = 0;
                    for (byte[] part : parts) {
                        for (int shift = 0; shift < 4; shift++) {
                            // Shifts of 0, 8, 16 and 24 write the length low byte first, so 32 is
                            // written as bytes 32, 0, 0, 0.
                            framed[pos++] = (byte) (part.length >> shift * 8);
                        }
                        System.arraycopy(part, 0, framed, pos, part.length);
                        pos += part.length;
                    }
                    int unlocked;
                    try {
                        unlocked = ((Number) this.unlockFunction.invoke(6, framed)).intValue();
                    } finally {
                        // The finally block wipes framed even when the unlock call throws.
                        Arrays.fill(framed, 0, total, (byte) 0);
                    }
                    result = unlocked;
                } catch (Throwable th) {
                }
                // The secret is wiped whether framing and unlocking succeeded or threw, but only
                // once it has passed the length check.
                Arrays.fill(bArr, 0, bArr.length, (byte) 0);
            }
        }
        return result;
    }
}
