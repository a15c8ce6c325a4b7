/*
 * Runnables the lock screen starts. Kind 4 is the "keepkey" thread: it stores the chosen keep-key
 * option in the unlock controller's level file (keeping the failure count stored with it), lets
 * the controller drop a kept key that the new option no longer keeps, and redraws the lock screen
 * on its handler.
 */
package app.core;

public final class RunnableTask implements Runnable {
    public final LockScreenController owner;
    public final Object value;
    public final int kind;

    public RunnableTask(LockScreenController owner, Object value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        UnlockController keys = this.owner.app.unlockController();
        WipePendingFile level = keys.appState;
        synchronized (level) {
            level.writeLevel((KeepAliveOption) this.value, level.readStoredCount());
        }
        keys.checkAutoRelock();
        LockScreenController host = this.owner;
        host.handler.post(host::updateView);
    }
}
