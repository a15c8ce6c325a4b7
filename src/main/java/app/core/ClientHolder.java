/*
 * Holds the shared client that runs tasks on the engine's transfer thread: the last Engine built
 * sets client, and RequestDispatcher 8 hands its tasks to it (or runs them itself while none is set).
 */
package app.core;

public final class ClientHolder {
    public static final ClientHolder INSTANCE = new ClientHolder();
    public static RequestDispatcher client;
}
