/*
 * Holds a byte payload and a fin flag; the array is kept by reference, not copied.
 */
package app.core;

public final class DataFrame extends ChatUiHelpers {
    public final byte[] payload;
    public final boolean fin;

    public DataFrame(boolean fin, byte[] payload) {
        this.fin = fin;
        this.payload = payload;
    }
}
