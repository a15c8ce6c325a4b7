/*
 * Stand-in for the device's "AndroidKeyStore" JCA provider (the hardware-backed key store that
 * Android gives every app), which Robolectric's host does not have. It holds what the app asks of
 * it: a KeyStore that keeps the keys generated through it in memory under their alias (aliases,
 * containsAlias, getKey, deleteEntry), the AES KeyGenerator that takes an
 * android.security.keystore.KeyGenParameterSpec, and the AES SecretKeyFactory that describes a key
 * as a KeyInfo. The keys are ordinary JCE AES keys: no hardware, no user authentication, no
 * validity or unlocked-device checks. It lives outside Robolectric's sandbox, so it reads the
 * android specs by reflection. AppTestRunner registers it and empties it before each test (a fresh
 * install has no keys).
 */
package app.ghostline.chat;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreStandIn extends Provider {
    /** The stored keys by alias, shared by every KeyStore instance of the provider. */
    static final Map<String, SecretKey> KEYS = Collections.synchronizedMap(new LinkedHashMap<>());

    public AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in for the Android keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("SecretKeyFactory.AES", AesKeyFactory.class.getName());
    }

    /** The alias a stored key is kept under, or null. */
    static String aliasOf(Key key) {
        synchronized (KEYS) {
            for (Map.Entry<String, SecretKey> entry : KEYS.entrySet()) {
                if (entry.getValue() == key) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /** The key store: the stored keys, no certificates, nothing to load or store. */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            if (!(key instanceof SecretKey)) {
                throw new KeyStoreException("only secret keys are kept");
            }
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("encoded keys are not kept");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("certificates are not kept");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public java.util.Enumeration<String> engineAliases() {
            synchronized (KEYS) {
                return Collections.enumeration(new java.util.ArrayList<>(KEYS.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /** Makes an AES key of the spec's size (256 bits when it names none) and keeps it under the spec's alias. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int bits = 256;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            try {
                this.alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                this.bits = size > 0 ? size : 256;
            } catch (ReflectiveOperationException e) {
                throw new InvalidAlgorithmParameterException("not a KeyGenParameterSpec: " + params, e);
            }
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (this.alias == null) {
                throw new IllegalStateException("not initialised");
            }
            byte[] bytes = new byte[this.bits / 8];
            this.random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(this.alias, key);
            return key;
        }
    }

    /** Describes a stored key as an android.security.keystore.KeyInfo (software security level). */
    public static final class AesKeyFactory extends SecretKeyFactorySpi {
        @Override
        protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("keys are only generated inside the key store");
        }

        @Override
        protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpec) throws InvalidKeySpecException {
            String alias = aliasOf(key);
            if (alias == null || !keySpec.getName().equals("android.security.keystore.KeyInfo")) {
                throw new InvalidKeySpecException("no " + keySpec.getName() + " for this key");
            }
            try {
                Constructor<?> info = keySpec.getConstructors()[0];
                Class<?>[] types = info.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    Class<?> type = types[i];
                    args[i] = type == String.class ? alias : type == int.class ? 0 : type == boolean.class ? false
                            : type == String[].class ? new String[0] : null;
                }
                return (KeySpec) info.newInstance(args);
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new InvalidKeySpecException(e);
            }
        }

        @Override
        protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
            if (aliasOf(key) == null) {
                throw new InvalidKeyException("not a key of this store");
            }
            return key;
        }
    }
}
