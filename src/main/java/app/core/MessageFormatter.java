/*
 * Turns a chat message into the text shown for it (FormatterHolder.formatter, Dispatcher 12).
 */
package app.core;

public interface MessageFormatter {
    CharSequence format(Message message);
}
