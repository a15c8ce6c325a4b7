/*
 * Immutable pairing of a MessageStatus2 with a TextMessage that adds no behaviour of its own.
 */
package app.core;

public final class AuthPair {
    public final MessageStatus2 first;
    public final TextMessage second;

    public AuthPair(MessageStatus2 messageStatus2, TextMessage textMessage) {
        this.first = messageStatus2;
        this.second = textMessage;
    }
}
