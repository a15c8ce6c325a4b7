/*
 * A contract for turning byte arrays into ciphertext and back again.
 */
package app.core;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface ByteCipher {
   /**
    * Only decrypt declares checked exceptions, covering I/O, key store, key and padding failures,
    * so callers must handle them there. encrypt can signal problems only through unchecked
    * exceptions.
    */
   byte[] decrypt(byte[] data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

   byte[] encrypt(byte[] data);
}
