/*
 * Wraps the task of an engine thread (NamedThreadFactory2): the thread first takes the priority
 * of what it does (READ at the default level, TRANSFER at background level, BULK work such as
 * thumbnail decoding at the lowest), then runs the task. A refused priority change is ignored.
 */
package app.core;

public final class PolicyRunnable implements Runnable {
    public final ViewUtils context;
    public final IoOp policy;
    public final Runnable task;

    public PolicyRunnable(ViewUtils context, IoOp policy, Runnable task) {
        this.context = context;
        this.policy = policy;
        this.task = task;
    }

    @Override
    public final void run() {
        int priority = this.policy == IoOp.READ ? 0 : this.policy == IoOp.TRANSFER ? 10 : 19;
        try {
            android.os.Process.setThreadPriority(priority);
        } catch (Exception e) {
        }
        this.task.run();
    }
}
