/*
 * Renders the preview text of a chat message (Dispatcher 18).
 */
package app.core;

public interface MessagePreview {
    CharSequence render(Message message);
}
