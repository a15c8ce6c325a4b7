/*
 * Binds an input field to the sink that takes its text: Dispatcher 27 passes each new text to the
 * target (a TextSink).
 */
package app.core;

public final class InputBinding {
    public final Object target;

    public InputBinding(Object target) {
        this.target = target;
    }
}
