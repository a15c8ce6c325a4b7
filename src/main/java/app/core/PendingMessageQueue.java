/*
 * Bundles a native chat connection with its executor, send and receive queues and a delayed-task
 * listener, and starts in the running state. enqueue does not send directly: it wraps this queue
 * and the text in a SendSupplier and hands that to the executor.
 */
package app.core;

/**
 * Holds a connection and its collaborators; {@link #enqueue} hands text to the executor.
 */
public final class PendingMessageQueue {

    public final NativeChatClient connection;
    public final TaskListener executor;
    public final GhostAppTask sendQueue;

    public final GhostAppTask receiveQueue;
    public final DelayedTaskFactory listener;

    /**
     * running, closing and sessionId are volatile, so writes are seen across threads; armed,
     * current and timer have no such guarantee.
     */
    public volatile boolean running;
    public boolean armed;

    public volatile boolean closing;
    public volatile String sessionId;
    public MainAction current;
    public StateHolder timer;

    public PendingMessageQueue(NativeChatClient connection, TaskListener executor, GhostAppTask sendQueue, GhostAppTask receiveQueue, DelayedTaskFactory listener) {
        this.connection = connection;
        // A SessionDelegate is stored in a TaskListener field, so every SessionDelegate passed in
        // is also a TaskListener.
        this.executor = executor;
        this.sendQueue = sendQueue;
        this.receiveQueue = receiveQueue;
        this.listener = listener;
        this.running = true;
    }

    public final void enqueue(String text) {
        SendSupplier send = new SendSupplier(this, text, 0);
        executor.accept(send);
    }


}
