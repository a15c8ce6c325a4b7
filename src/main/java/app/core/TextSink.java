/*
 * Takes the current text of an input (InputBinding.target, Dispatcher 27).
 */
package app.core;

public interface TextSink {
    void update(String text);
}
