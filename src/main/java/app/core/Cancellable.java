package app.core;

/**
 * Single-method interface for anything that can be told to cancel.
 */
public interface Cancellable {
    void cancel();
}
