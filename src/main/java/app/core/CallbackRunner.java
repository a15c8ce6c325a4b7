/*
 * A Runnable that closes the given CameraController3. Both index values lead to the same close
 * call.
 */
package app.core;

public final class CallbackRunner implements Runnable {
    public final int index;
    public final CameraController3 target;

    public CallbackRunner(int index, CameraController3 target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                this.target.close();
                return;
            default:
                this.target.close();
        }
    }
}
