/*
 * AES-GCM encryption and decryption with keys held in the Android keystore under two aliases: one
 * key opens a fingerprint cipher, and the other seals and opens a window blob. encryptWindowBlob
 * replaces the window key on every call, so afterwards decryptWindowBlob can only open the newest
 * blob. Both window calls bind UnlockDomains.windowDomain as additional authenticated data, so a
 * blob decrypts only with that same AAD.
 */
package app.core;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import kotlin.collections.ArraysKt;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM helpers over the {@code AndroidKeyStore} for the fingerprint key and the unlock
 * window key.
 */
public final class KeystoreCipher {
    public final KeyStore store;

    /**
     * Both modes open the same keystore; load(null) is required before the Android keystore can be
     * queried, and any failure is rethrown unchecked through sneakyThrow.
     */
    public KeystoreCipher(int mode) {
        try {
            switch (mode) {
                case 1:
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    this.store = keyStore;
                    break;
                default:
                    KeyStore keyStore2 = KeyStore.getInstance("AndroidKeyStore");
                    keyStore2.load(null);
                    this.store = keyStore2;
                    break;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Initialises a cipher with the fingerprint key: encrypt when {@code iv} is null, otherwise
     * decrypt with that IV. A missing key or failed init gives {@link NoOpHolder#INSTANCE}, a
     * permanently invalidated key {@link DefaultHolder#INSTANCE}.
     */
    public ChatUtils2 openFingerprint(byte[] iv, byte[] ciphertext) {
        ChatUtils2 nsf = NoOpHolder.INSTANCE;
        SecretKey key;
        try {
            // Lookup errors and entries that are not secret keys are both treated as a missing
            // key.
            Key stored = this.store.getKey("ghostline.unlock.fingerprint.v1", (char[]) null);
            if (stored instanceof SecretKey) {
                key = (SecretKey) stored;
            } else {
                key = null;
            }
        } catch (Exception e) {
            key = null;
        }
        if (key == null) return nsf;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            boolean ivProvided = iv != null;
            // Mode 2 is Cipher.DECRYPT_MODE with a 128-bit tag and the given IV; mode 1 is
            // ENCRYPT_MODE, where the keystore picks the IV.
            if (ivProvided) cipher.init(2, key, new GCMParameterSpec(128, iv));
            else cipher.init(1, key);
            cipher.getClass();
            byte[] resolvedIv = iv;
            // When encrypting, the IV that the cipher generated is read back, so the wrapped
            // result always carries a non-null IV.
            if (resolvedIv == null) resolvedIv = cipher.getIV();
            resolvedIv.getClass();
            UnlockVault result = new UnlockVault(cipher, ciphertext, resolvedIv);
            return new ViewModelHolder(result);
        } catch (KeyPermanentlyInvalidatedException e2) {
            nsf = DefaultHolder.INSTANCE;
        } catch (Exception e3) {
            // Any other failure keeps the not-supported result.
        }
        return nsf;
    }

    public void deleteFingerprintKey() {
        try {
            // A missing alias or any keystore error is ignored, so this can be called repeatedly.
            this.store.deleteEntry("ghostline.unlock.fingerprint.v1");
        } catch (Exception ignored) {
        }
    }

    /** Decrypts a blob laid out as a 12-byte IV followed by the GCM ciphertext. */
    public byte[] decryptWindowBlob(byte[] blob) throws InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKey key = null;
        // The first 12 bytes are the IV, so a blob must be longer than that; a blob of 12 bytes or
        // fewer goes to Checks.fail.
        if (blob.length > 12) {
            Key stored = this.store.getKey("ghostline.unlock.window.v1", (char[]) null);
            if (stored instanceof SecretKey) {
                key = (SecretKey) stored;
            }
            if (key == null) throw new IllegalStateException("no window key");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // GCMParameterSpec takes the IV from bytes 0 to 11 of the blob and uses a 128-bit tag,
            // which GCM expects at the end of the ciphertext part.
            cipher.init(2, key, new GCMParameterSpec(128, blob, 0, 12));
            // The AAD must match the value used in encryptWindowBlob; otherwise doFinal throws
            // AEADBadTagException, a subclass of BadPaddingException.
            cipher.updateAAD(UnlockDomains.windowDomain);
            byte[] result = cipher.doFinal(blob, 12, blob.length - 12);
            result.getClass();
            return result;
        }
        Checks.fail("blob too short");
        return null;
    }

    /**
     * Creates a fresh window key, optionally valid only until {@code expiresAt}, and returns the
     * IV followed by the encrypted {@code key}.
     */
    public byte[] encryptWindowBlob(byte[] key, Long expiresAt) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, java.security.NoSuchProviderException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        key.getClass();
        // Deleting first makes every call start from a fresh key, so blobs from earlier calls no
        // longer decrypt.
        this.store.deleteEntry("ghostline.unlock.window.v1");
        KeyGenerator keyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose 3 combines PURPOSE_ENCRYPT and PURPOSE_DECRYPT; the key is a 256-bit AES key
        // limited to GCM without padding.
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("ghostline.unlock.window.v1", 3).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).setKeySize(256);
        builder.getClass();
        if (expiresAt != null) {
            // After this time the keystore refuses to use the key, so later decryption fails even
            // for a correct blob.
            builder.setKeyValidityForConsumptionEnd(new Date(expiresAt.longValue()));
        }
        builder.setUnlockedDeviceRequired(true);
        // Below API level 35, using the key also needs a user authentication within the last 30
        // seconds.
        if (Build.VERSION.SDK_INT < 35) {
            builder.setUserAuthenticationRequired(true);
            builder.setUserAuthenticationParameters(30, 3);
        }
        keyGen.init(builder.build());
        RetiredGuard gen = FeatureGate.flags;
        gen.getClass();
        SecretKey secretKey;
        // Generation happens under the retired guard's lock, so no key is created once the
        // generation is retired; by then the old key has already been deleted above.
        synchronized (gen.lock) {
            if (!gen.retired) {
                secretKey = keyGen.generateKey();
            } else {
                throw new IOException("App generation retired");
            }
        }
        secretKey.getClass();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(1, secretKey);
        cipher.updateAAD(UnlockDomains.windowDomain);
        byte[] iv = cipher.getIV();
        // The 12-byte check keeps the output in the layout that decryptWindowBlob reads.
        if (iv.length != 12) {
            throw new IllegalStateException("unexpected IV length");
        }
        byte[] result = cipher.doFinal(key);
        result.getClass();
        return ArraysKt.plus(iv, result);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
