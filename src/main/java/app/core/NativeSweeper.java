/*
 * Hands the device conditions (AppHub.setSettings' 9-byte LaneFacts record) to the native live
 * line, which paces itself by them. sweep answers true when the native side took the record
 * (status 0), so the caller keeps the facts only then.
 */
package app.core;

import app.ghostline.chat.NativeBridge;

public final class NativeSweeper {
    public final Object sweep(byte[] record) {
        return NativeBridge.nativeLiveLineConditions(record) == 0;
    }
}
