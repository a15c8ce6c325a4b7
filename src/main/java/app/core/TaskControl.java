/*
 * A resource that PermitPool holds while it has holders: tryAcquire waits up to timeoutMs for it,
 * stop releases it, isReady tells whether it is still held.
 */
package app.core;

public interface TaskControl {
    boolean tryAcquire(long timeoutMs);

    void stop();

    boolean isReady();
}
