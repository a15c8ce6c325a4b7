/*
 * Seven fixed values, OPEN through NOT_SEALED, naming how a chat unlock ended.
 */
package app.core;

/** Result states for unlocking a chat. */
public enum ChatUnlockState {
    OPEN, KEY_MISSING, REFUSED, WAIT, STALE, DAMAGED, NOT_SEALED
}
