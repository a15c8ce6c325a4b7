/*
 * Lists three media kinds: message, call and video.
 */
package app.core;

public enum MediaKind {
    MESSAGE,
    CALL,
    VIDEO;

}
