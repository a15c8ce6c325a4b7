/*
 * Names the nine outcomes of opening a pasted chat.
 */
package app.core;

/**
 * What opening a pasted chat came back as.
 */
public enum OpenResult {
    OPENED, KEY_MISSING, NOT_OFFERED, CANCELLED, TURNED_OFF_CHANGED, TURNED_OFF_STALE, WAIT, STALE, REFUSED
}
