/*
 * Owns the live video parts of a call and tears them down or rewires their output surface. The
 * parts are a CameraSession recorder, a VideoDecoder player, a worker thread, and a
 * CameraController3 with its own background handler thread. Fields read from other threads are
 * volatile. stop is synchronized; setSurface is not, and it reads recorder only once into a local,
 * so a concurrent stop cannot null it halfway through.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import app.ghostline.chat.GhostApp;

import kotlin.jvm.functions.Function2;

public final class VideoSession {

    public final GhostApp app;
    public final ViewUtils buffer;
    public final PageCache scheduler;
    public volatile Object state;
    public volatile CameraSession recorder;
    public volatile VideoDecoder player;
    public volatile Object surface;
    public volatile Object pendingFrame;
    public volatile boolean running;
    public Thread worker;
    /** Told the decoded picture's width and height (the call's video screen sets it). */
    public volatile Function2 callback;
    public CameraController3 renderThread;

    public VideoSession(GhostApp ghostApp) {
        this.app = ghostApp;
        this.buffer = new ViewUtils();
        // The three SessionCallback objects handed to CallStats differ only in the index 0, 1 or
        // 2.
        this.scheduler = new PageCache(new WindowAction(this, 0), new WindowAction(this, 1), new WindowAction(this, 2));
    }

    public final synchronized void stop() {
        CameraSession videoRecorder = this.recorder;
        // The field is cleared before pendingWorker is called on the old recorder, so a setSurface
        // running at the same time finds no recorder rather than one that is shutting down.
        this.recorder = null;
        if (videoRecorder != null) {
            videoRecorder.stop();
        }
        VideoDecoder videoDecoder = this.player;
        if (videoDecoder != null) {
            videoDecoder.reset();
        }
        this.player = null;
        this.running = false;
        Thread thread = this.worker;
        if (thread != null) {
            thread.interrupt();
        }
        this.worker = null;
        CameraController3 render2 = this.renderThread;
        if (render2 != null) {
            Handler handler = render2.backgroundHandler;
            HandlerThread handlerThread = render2.backgroundThread;
            if (handler != null) {
                // This is posted before quitSafely, which still delivers messages already due, so
                // the CallbackRunner runs on the render thread before its loop ends.
                handler.post(new CallbackRunner(1, render2));
            }
            if (handlerThread != null) {
                handlerThread.quitSafely();
            }
            // Nulling both handles makes any later null check on backgroundHandler, such as the
            // one in setSurface, skip posting.
            render2.backgroundHandler = null;
            render2.backgroundThread = null;
        }
        this.renderThread = null;
    }

    public final void setSurface(Surface surface2) {
        boolean w;
        this.surface = surface2;
        CameraSession runningRecorder = this.recorder;
        if (runningRecorder != null) {
            // extraSurface is always updated, but boundExtra only while the recorder is ON. The
            // flag is copied out so the post below happens after the lock is released.
            synchronized (runningRecorder.lock) {
                runningRecorder.extraSurface = surface2;
                w = runningRecorder.state == SwitchState.ON;
                if (w) {
                    runningRecorder.boundExtra = surface2;
                }
            }
            if (w) {
                CameraController3 render1 = runningRecorder.host;
                Handler recordHandler = render1.backgroundHandler;
                if (recordHandler != null) {
                    // Hands the new surface to the host's render thread; once that thread is
                    // stopped its handler is null and nothing is posted.
                    recordHandler.post(new SurfaceUpdateTask(render1, surface2, 0));
                }
            }
        }
    }
}
