/*
 * The alert sound channels; GhostTask's call listener mutes CALL once a call leaves IDLE.
 */
package app.core;

public enum ChannelKind {
    CALL
}
