/*
 * Holds the message formatter that Dispatcher 12 hands each message to (a MessageFormatter).
 */
package app.core;

public final class FormatterHolder {
    public final Object formatter;

    public FormatterHolder(Object formatter) {
        this.formatter = formatter;
    }
}
