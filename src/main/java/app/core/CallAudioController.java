/*
 * One class serves several roles, chosen by which constructor is used. With an AudioManager it
 * requests and abandons audio focus. With a Dispatcher it tracks visible screens and reports when
 * any become visible or all disappear. With a ValueSupplier2 it lazily builds a ByteCipher that
 * encrypt and decrypt delegate to. With an AudioRouteManager it clears the communication device.
 * Each method casts target and state to the type its role expects, so calling a method of another
 * role throws ClassCastException.
 */
package app.core;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.util.LinkedHashSet;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import kotlin.jvm.functions.Function1;

public final class CallAudioController implements ByteCipher {

    public final Object target;

    // Holds the focus request, the visible screens or the cached cipher, depending on the constructor used.
    public Object state;

    /**
     * Its meaning depends on the role: it selects the focus usage, holds the last visibility sent
     * to the Dispatcher, latches a failed cipher creation, or marks that clearCommunicationDevice
     * still has work to do.
     */
    public boolean flag;

    public CallAudioController(AudioManager audioManager, boolean z) {
        this.target = audioManager;
        this.flag = z;
    }

    /**
     * State is nulled before abandoning, so a second call finds null and does nothing; exceptions
     * from the AudioManager are swallowed.
     */
    public final void abandonFocus() {
        AudioFocusRequest audioFocusRequest = (AudioFocusRequest) this.state;
        if (audioFocusRequest != null) {
            this.state = null;
            try {
                ((AudioManager) this.target).abandonAudioFocusRequest(audioFocusRequest);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Visibility is judged on the whole set, so any other ScreenKind still present keeps it
     * visible after the call screen is removed.
     */
    public final void setCallScreenVisible(boolean z) {
        LinkedHashSet linkedHashSet = (LinkedHashSet) this.state;
        ScreenKind screenKind = ScreenKind.CALL_SCREEN;
        if (z) {
            linkedHashSet.add(screenKind);
        } else {
            linkedHashSet.remove(screenKind);
        }
        // XOR with true negates isEmpty, so this is true when at least one screen is in the set.
        boolean isEmpty = ((LinkedHashSet) this.state).isEmpty() ^ true;
        if (isEmpty != this.flag) {
            try {
                ((Dispatcher) this.target).invoke(isEmpty);
                // The flag changes only after handle returns, so a RuntimeException keeps the old
                // value and the next change retries the notification.
                this.flag = isEmpty;
            } catch (RuntimeException unused) {
            }
        }
    }

    /**
     * Returns the cached cipher if there is one; otherwise, unless an earlier attempt failed, it
     * builds one from the target and caches it.
     */
    public final ByteCipher getCipher() {
        ByteCipher byteCipher = (ByteCipher) this.state;
        if (byteCipher != null) {
            return byteCipher;
        }
        if (this.flag) {
            throw new IllegalStateException("the keystore is not available for the renewal ledger");
        }
        try {
            ByteCipher created = (ByteCipher) ((ValueSupplier2) this.target).get();
            this.state = created;
            return created;
        } catch (Throwable th) {
            // Any Throwable, even an Error, sets the latch, so every later call throws at the
            // check above without trying again.
            this.flag = true;
            throw new IllegalStateException("the keystore is not available for the renewal ledger");
        }
    }

    public final void clearCommunicationDevice() {
        ProtocolReader audioRouteManager = (ProtocolReader) this.target;
        if (this.flag) {
            this.flag = false;
            try {
                ((AudioManager) audioRouteManager.value).clearCommunicationDevice();
            } catch (Exception unused) {
            }
            // Runs even if clearing the device threw, but only when flag was set, so repeated
            // calls do nothing.
            audioRouteManager.setCommunicationMode(false);
        }
    }

    @Override
    public final byte[] decrypt(byte[] bArr) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A null array throws NullPointerException here, before any cipher is created.
        bArr.getClass();
        return getCipher().decrypt(bArr);
    }

    @Override
    public final byte[] encrypt(byte[] bArr) {
        bArr.getClass();
        return getCipher().encrypt(bArr);
    }

    public final boolean requestFocus(Function1 listener) {
        // The previous request is released first, so state never holds more than one request.
        abandonFocus();
        // Gain 2 is AUDIOFOCUS_GAIN_TRANSIENT and content type 1 is CONTENT_TYPE_SPEECH; usage is
        // USAGE_MEDIA (1) when flag is true, otherwise USAGE_VOICE_COMMUNICATION (2); focus
        // changes reach the listener on the main looper.
        AudioFocusRequest audioFocusRequestBuild = new AudioFocusRequest.Builder(2).setAudioAttributes(new AudioAttributes.Builder().setUsage(this.flag ? 1 : 2).setContentType(1).build()).setOnAudioFocusChangeListener(new AudioFocusListener(listener, 1), new Handler(Looper.getMainLooper())).build();
        this.state = audioFocusRequestBuild;
        try {
            // Only AUDIOFOCUS_REQUEST_GRANTED (1) returns true; a denial or an exception gives
            // false, but state keeps the request, so abandonFocus still releases it.
            return ((AudioManager) this.target).requestAudioFocus(audioFocusRequestBuild) == 1;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Used for the cipher and route roles; state starts null and flag false.
     */
    public CallAudioController(Object obj) {
        this.target = obj;
    }

    public CallAudioController(Dispatcher dispatcher) {
        this.target = dispatcher;
        // The set starts empty, matching flag false, so the first added screen triggers
        // handle(true).
        this.state = new LinkedHashSet();
    }
}
