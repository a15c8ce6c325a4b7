/*
 * Exception type holding only a message, which it hands to Labeled.
 */
package app.core;

public final class ErrorMessageException extends Labeled {
    public ErrorMessageException(String message) {
        super(message);
    }
}
