/*
 * Eight message states, covering arrival, sending, delivery and failure as named.
 */
package app.core;

public enum MessageState2 {
    COMPLETE,
    ARRIVING,
    WAITING_REST,
    NO_SPACE,
    SENDING,
    SENT,
    DELIVERED,
    NOT_SENT
}
