/*
 * Lists four invite states: NONE, REMOVED, LEFT and INVITED.
 */
package app.core;

public enum InviteStatus {
    NONE,
    REMOVED,
    LEFT,
    INVITED
}
