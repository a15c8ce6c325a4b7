/*
 * Callback contract with one call for completion and another carrying a SessionEndReason on state
 * change.
 */
package app.core;

public interface StateListener {
    void onFinished();

    void onStateChanged(SessionEndReason reason);
}
