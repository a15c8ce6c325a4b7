/*
 * Readable source of ChatUiHelpers items with open, peek, read and close; onReady is optional.
 */
package app.core;

public interface DataSource {
    boolean isOpen();
    ChatUiHelpers peek();
    ChatUiHelpers read();

    default void onReady() {
    }

    void refresh();
}
