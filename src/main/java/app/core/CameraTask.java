/*
 * Runs one still capture on the camera's handler thread, stamped with the generation that was
 * current when it was queued (CameraController2.capture drops it after a release).
 */
package app.core;

public final class CameraTask implements Runnable {
    public final StillRequestSpec spec;
    public final CameraController2 controller;
    public final int generation;

    public CameraTask(StillRequestSpec spec, CameraController2 controller, int generation) {
        this.spec = spec;
        this.controller = controller;
        this.generation = generation;
    }

    @Override
    public final void run() {
        this.controller.capture(this.spec, this.generation);
    }
}
