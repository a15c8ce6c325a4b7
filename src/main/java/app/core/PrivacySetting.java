/*
 * Privacy and lock settings whose ordinals follow declaration order, so reordering them changes
 * any lookup based on ordinals.
 */
package app.core;

public enum PrivacySetting {
    CHANGE_PASSWORD,
    APP_LOCK,
    FINGERPRINT,
    LOCK_AFTER,
    LOCK_APP,
    KEEP_KEY,
    LOSS_WAIT,
    BLOCK_SHOTS,
    CLIPBOARD,
    READ_RECEIPTS,
    NEW_CHAT_TIMER,
    ERASE_AFTER,
    EMERGENCY,
    SHAKE,
    SHAKE_MSGS,
    ERASE_MODE,
    ERASE_APP
}
