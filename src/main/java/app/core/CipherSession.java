/*
 * The unlock seal's cipher calls, made through the native core: seal (ViewUtils.unlockBasic, mode
 * 1), open or check (unlockStatus, mode 3) and reseal (unlockExtended, mode 4). Each call hands
 * the core its key parts as one frame. The phone part is the phone key, followed for a V2 seal
 * (armed) by the device key part that the accessor reads from the controller's device-key source;
 * when that part is not usable, its answer is kept in lastStatus and the call fails (-79 for open
 * and check, null for seal and reseal), so the reseal flow can report why.
 */
package app.core;

import app.core.functions.Supplier;

import java.util.Arrays;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

public final class CipherSession {
    public final Supplier accessor;
    /**
     * The device-key source's last answer that was not a usable part (null until one happens).
     */
    public volatile ChatUiHelpers lastStatus;

    public CipherSession(Supplier accessor) {
        this.accessor = accessor;
    }

    /**
     * The phone key alone for a V1 seal; phone key followed by the device key part for V2, or null
     * when the device key cannot be had.
     */
    public final byte[] phonePart(byte[] phoneKey, boolean withDevice) {
        if (!withDevice) {
            return Arrays.copyOf(phoneKey, phoneKey.length);
        }
        ChatUiHelpers part = (ChatUiHelpers) this.accessor.get();
        if (!(part instanceof BytesPayload)) {
            this.lastStatus = part;
            return null;
        }
        byte[] device = ((BytesPayload) part).data;
        try {
            return ArraysKt.plus(phoneKey, device);
        } finally {
            Arrays.fill(device, 0, device.length, (byte) 0);
        }
    }

    /**
     * Opens the session sealed in seal with both halves: 1 or 2 when it opened, -71 for a wrong
     * key, -79 when the device key part is missing.
     */
    public final int open(String alias, byte[] phoneKey, byte[] half, byte[] key, DraftWatcher seal) {
        byte[] phone = phonePart(phoneKey, seal.armed);
        if (phone == null) {
            return -79;
        }
        try {
            return ViewUtils.unlockStatus(alias.getBytes(Charsets.UTF_8), phone, half, key, (byte[]) seal.callback);
        } finally {
            Arrays.fill(phone, 0, phone.length, (byte) 0);
        }
    }

    /**
     * Checks that the two halves open seal without opening a session: 0 when they do.
     */
    public final int verifyInt(byte[] phoneKey, byte[] first, byte[] second, DraftWatcher seal) {
        byte[] phone = phonePart(phoneKey, seal.armed);
        if (phone == null) {
            return -79;
        }
        try {
            return ViewUtils.unlockStatus(new byte[0], phone, first, second, (byte[]) seal.callback);
        } finally {
            Arrays.fill(phone, 0, phone.length, (byte) 0);
        }
    }

    /**
     * Seals keyData under the phone part (with the device part when withDevice), the fetched half
     * and the PIN hash, with the seal's wrap key and nonce: the 60-byte sealed blob, or null.
     */
    public final byte[] encryptBytes(byte[] keyData, byte[] phoneKey, byte[] half, byte[] pinHash, boolean withDevice, byte[] wrapKey, byte[] nonce) {
        byte[] phone = phonePart(phoneKey, withDevice);
        if (phone == null) {
            return null;
        }
        try {
            return ViewUtils.unlockBasic(keyData, phone, half, pinHash, wrapKey, nonce);
        } finally {
            Arrays.fill(phone, 0, phone.length, (byte) 0);
        }
    }

    /**
     * Reseals what seal holds under the same first half, newSecond and a new phone part (with the
     * device part when withDevice): the new 60-byte blob, or null.
     */
    public final byte[] sealWithPhonePart(byte[] phoneKey, byte[] first, byte[] second, DraftWatcher seal, byte[] newSecond, boolean withDevice, byte[] wrapKey, byte[] nonce) {
        byte[] oldPhone = phonePart(phoneKey, seal.armed);
        if (oldPhone == null) {
            return null;
        }
        byte[] newPhone = phonePart(phoneKey, withDevice);
        try {
            if (newPhone == null) {
                return null;
            }
            return ViewUtils.unlockExtended(oldPhone, first, second, (byte[]) seal.callback, newSecond, newPhone, wrapKey, nonce);
        } finally {
            Arrays.fill(oldPhone, 0, oldPhone.length, (byte) 0);
            if (newPhone != null) {
                Arrays.fill(newPhone, 0, newPhone.length, (byte) 0);
            }
        }
    }
}
