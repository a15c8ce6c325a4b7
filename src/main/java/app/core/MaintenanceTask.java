/*
 * A small housekeeping job picked by kind. Kind 2 is what UiDispatch.runOnMain posts to the main
 * handler when called off the main thread: run there, it advances the pipeline. Kind 4 is the
 * body of the "ui-text-gc" daemon that StateProbe starts after the tab suppliers have built their
 * texts: it asks the runtime to collect the garbage those left behind, so that dropped strings
 * do not linger on the heap.
 */
package app.core;

public final class MaintenanceTask implements Runnable {
    public final int kind;

    public MaintenanceTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                UiDispatch.runOnMain();
                return;
            default:
                System.gc();
                System.runFinalization();
                System.gc();
                return;
        }
    }
}
