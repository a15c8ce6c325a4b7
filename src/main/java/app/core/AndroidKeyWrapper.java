/*
 * Seals and opens byte blobs with AES-256-GCM under a key kept in the Android keystore, found by
 * alias and created on first use. encrypt and decrypt both go through getOrCreateKey, so whichever
 * runs first creates the key, and later calls reuse the stored one. The constructor loads the
 * keystore once into keyStore, which every later lookup shares. Each sealed blob starts with its
 * own 12-byte IV, and aad is fed to the cipher before any data, so decrypt fails on the tag check
 * when alias or aad differ from the ones used to seal.
 */
package app.core;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

/**
 * AES-GCM wrap/unwrap with a key held in the AndroidKeyStore under [alias].
 * The [aad] is bound into every ciphertext, so a blob only opens with the
 * same alias and AAD it was sealed with.
 */
public final class AndroidKeyWrapper implements ByteCipher {

    /**
     * Constant byte labels meant to be passed as aad; sealing with one label and opening with
     * another fails authentication, which keeps blobs for different purposes apart.
     */
    public static final byte[] licencePass =
            "ghostline-licence-pass-v1".getBytes(Charsets.UTF_8);
    public static final byte[] licenceKey =
            "ghostline-licence-key-v1".getBytes(Charsets.UTF_8);
    public static final byte[] renewals =
            "ghostline-renewals-v1".getBytes(Charsets.UTF_8);
    public static final byte[] skeletonMaster =
            "ghostline-skeleton-master-v1".getBytes(Charsets.UTF_8);

    public final String alias;
    public final byte[] aad;

    /**
     * AndroidKeyStore must be load(null)-ed before getKey works; any failure, checked or not,
     * leaves through rethrow unwrapped instead of being wrapped in a RuntimeException.
     */
    public AndroidKeyWrapper(final String alias, final byte[] aad) {
        try {
            this.alias = alias;
            this.aad = aad;
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            keyStore = store;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Default pairing: this alias always goes with skeletonMaster as aad, so blobs sealed through
     * this constructor only open through it.
     */
    public AndroidKeyWrapper() {
        this("ghostline.skeleton.masterwrap.v1", skeletonMaster);
    }

    /**
     * encrypt(plainBlob) -> [iv(12)] ++ ct ++ tag.
     */
    @Override
    public byte[] encrypt(final byte[] plaintext) {
        try {
            // No IV is passed to init, so the provider chooses a fresh random IV for every call
            // and getIV reads it back.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            cipher.updateAAD(aad);
            byte[] iv = cipher.getIV();
            // decrypt splits every blob at offset 12, so any other IV length would produce blobs
            // that cannot be opened.
            if (iv.length != 12) {
                throw new IllegalStateException("unexpected IV length");
            }
            byte[] ciphertext = cipher.doFinal(plaintext);
            return ArraysKt.plus(iv, ciphertext);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public byte[] decrypt(final byte[] blob) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Blobs of 12 bytes or less hold no ciphertext at all; a blob of 13 to 27 bytes passes
        // this check but fails in doFinal, since the 16-byte tag alone needs 28 bytes. The null
        // return is only reached if Checks.fail returns.
        if (blob.length <= 12) {
            Checks.fail("blob too short");
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(),
                new GCMParameterSpec(128, blob, 0, 12));
        cipher.updateAAD(aad);
        byte[] plain = cipher.doFinal(blob, 12, blob.length - 12);
        return plain;
    }

    /**
     * A stored entry under alias is returned only when it is a SecretKey; if there is no entry, or
     * the entry is of another type, a new key is generated under the same alias.
     */
    public SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException {
        SecretKey existing = null;
        Key stored = keyStore.getKey(alias, null);
        if (stored instanceof SecretKey) {
            existing = (SecretKey) stored;
        }
        if (existing != null) {
            return existing;
        }
        KeyGenerator kg = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is limited to GCM with no padding at 256 bits, so only the AES/GCM/NoPadding
        // transformation used above can be initialised with it.
        kg.init(new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT
                        | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        // A key is never generated for a retired generation: the check and
        // generateKey() share one critical section.
        RetiredGuard guard = FeatureGate.flags;
        SecretKey generated;
        synchronized (guard.lock) {
            // Only key creation is blocked: a key already found above is returned even after
            // retirement. Callers of encrypt and decrypt receive this IOException.
            if (guard.retired) {
                throw new IOException("App generation retired");
            }
            generated = kg.generateKey();
        }
        return generated;
    }

    /**
     * Goes through getOrCreateKey, so calling it can create the key; every exception, including
     * the retired-generation IOException, is swallowed, and the security level read is not
     * returned.
     */
    public void checkSecurityLevel() {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(
                    getOrCreateKey().getAlgorithm(),
                    "AndroidKeyStore");
            KeySpec spec = factory.getKeySpec(getOrCreateKey(), KeyInfo.class);
            ((KeyInfo) spec).getSecurityLevel();
        } catch (Exception ignored) {
        }
    }

    /**
     * Set once by the constructor and shared by every key lookup.
     */
    public final KeyStore keyStore;

    /**
     * T is inferred as RuntimeException at each call site and the cast is erased, so the original
     * Throwable, even a checked one, is thrown unchanged; the declared return type only lets
     * callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
