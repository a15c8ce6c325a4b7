/*
 * Function1 that turns an Integer count into a new array of that many bytes from the held
 * SecureRandom. Every mode takes the same path, so mode does not change the output.
 */
package app.core;

import app.ghostline.chat.GhostApp;

import app.core.functions.Supplier;
import kotlin.jvm.functions.Function1;

import java.security.SecureRandom;
import java.util.Set;

/**
 * Returns the requested number of random bytes from {@link #random}.
 */
public final class RandomBytesGenerator implements Function1, Supplier {
    public final int mode;
    public final SecureRandom random;

    public RandomBytesGenerator(SecureRandom random, int mode) {
        this.mode = mode;
        this.random = random;
    }

    @Override
    public Object invoke(Object count) {
        int i = mode;
        SecureRandom secureRandom = random;
        // count must be an Integer: another type throws ClassCastException, null throws
        // NullPointerException on unboxing, a negative value throws NegativeArraySizeException,
        // and 0 gives an empty array.
        int num = (Integer) count;
        switch (i) {
            case 0:
                Set set = GhostApp.LIVE_LINK_REASONS;
                byte[] bArr = new byte[num];
                secureRandom.nextBytes(bArr);
                return bArr;
            case 1:
                Set set2 = GhostApp.LIVE_LINK_REASONS;
                byte[] bArr2 = new byte[num];
                secureRandom.nextBytes(bArr2);
                return bArr2;
            default:
                Set set3 = GhostApp.LIVE_LINK_REASONS;
                byte[] bArr3 = new byte[num];
                secureRandom.nextBytes(bArr3);
                return bArr3;
        }
    }

    /** A fresh 32-byte key: UnlockVault's key-file setup draws its keys with no count. */
    @Override
    public Object get() {
        return invoke(32);
    }
}
