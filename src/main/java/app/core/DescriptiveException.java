/*
 * Thin subclass of Labeled that only passes its message upward.
 */
package app.core;

public final class DescriptiveException extends Labeled {
    public DescriptiveException(String message) {
        super(message);
    }
}
