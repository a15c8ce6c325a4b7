/*
 * Runs one of two background jobs chosen by kind, casting the five constructor objects to the
 * types that job expects. Kind 0 prepares a camera preview: it keeps only the Surface entries from
 * the given list, wraps them in a DeferredTask2, and either starts it at once or parks it on the
 * controller. Any other kind captures microphone audio in 1920-byte chunks while holding a
 * semaphore permit and hands each full chunk to the sink. It then wipes the buffer, shuts down the
 * recorder if it started one, returns the permit it took and reports a ServiceStatus to the
 * callback.
 */
package app.core;

import android.hardware.camera2.CameraDevice;
import android.media.AudioRecord;
import android.os.Process;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class RecordingTask implements Runnable {
    public final int kind;
    public final Object source;
    public final Object session;
    public final Object recorder;
    public final Object listener;
    public final Object callback;

    public RecordingTask(Object source, Object session, Object recorder, Object listener, Object callback, int kind) {
        this.kind = kind;
        this.source = source;
        this.session = session;
        this.recorder = recorder;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ServiceStatus status;
        int kind = this.kind;
        ServiceStatus failed = ServiceStatus.FAILED;
        switch (kind) {
            case 0:
                ArrayList sources = (ArrayList) this.source;
                CameraController3 controller = (CameraController3) this.session;
                CameraFacing2 facing = (CameraFacing2) this.recorder;
                VideoProfile profile = (VideoProfile) this.listener;
                TokenGate label = (TokenGate) this.callback;
                ArrayList surfaces = new ArrayList();
                Iterator it = sources.iterator();
                while (true) {
                    boolean hasNext = it.hasNext();
                    if (hasNext) {
                        Object next = it.next();
                        // Entries that are not Surface objects are dropped without notice; an
                        // empty result still builds and schedules the task.
                        if (next instanceof Surface) {
                            surfaces.add(next);
                        }
                    } else {
                        DeferredTask2 task = new DeferredTask2(controller, facing, profile, surfaces, label, 0);
                        CameraDevice cameraDevice = controller.cameraDevice;
                        // With no open device and no close under way, the task starts right away;
                        // otherwise it is stored as preview.
                        if (cameraDevice == null && !controller.closing) {
                            task.get();
                            return;
                        }
                        controller.preview = task;
                        // A close is requested only when a device is open and not already closing;
                        // while a close is under way the task is just stored.
                        if (cameraDevice != null && !controller.closing) {
                            controller.close();
                            return;
                        }
                        return;
                    }
                }
            default:
                LazyValue lazyValue = (LazyValue) this.source;
                VolatileFlag stopFlag = (VolatileFlag) this.session;
                MicRecorder micRecorder = (MicRecorder) this.recorder;
                MultiActionLambda chunkSink = (MultiActionLambda) this.listener;
                CallbackAdapter callbackAdapter = (CallbackAdapter) this.callback;
                try {
                    // Any exception from raising the thread priority is ignored and capture goes
                    // on.
                    Process.setThreadPriority(-19);
                } catch (Exception ignored) {
                }
                byte[] buffer = new byte[1920];
                boolean acquired = false;
                boolean started = false;
                ServiceStatus result = failed;
                try {
                    // Waits at most 2000 ms for a permit on lazyValue.lock; a timeout gives
                    // COULD_NOT_START without touching the recorder.
                    acquired = ((Semaphore) lazyValue.lock).tryAcquire(2000, TimeUnit.MILLISECONDS);
                    if (acquired) {
                        // A stop requested before start skips recording and ends as STOPPED with
                        // no chunk delivered.
                        if (!stopFlag.flag) {
                            // started is set before startRecording, so cleanup still stops and
                            // releases the recorder when startRecording returns false.
                            started = true;
                            if (micRecorder.startRecording()) {
                                // STOPPED is also the keep-running state for the loop below, and
                                // it stays the final status when capture ends through the stop
                                // flag.
                                status = ServiceStatus.STOPPED;
                            } else {
                                status = ServiceStatus.COULD_NOT_START;
                            }
                        } else {
                            status = ServiceStatus.STOPPED;
                        }
                    } else {
                        status = ServiceStatus.COULD_NOT_START;
                    }
                    // Hand over full buffers until stopped or a read fails.
                    while (status == ServiceStatus.STOPPED) {
                        if (!stopFlag.flag) {
                            int offset = 0;
                            // Reads fill the same buffer until it holds 1920 bytes; for example,
                            // reads of 1000 and 920 bytes complete one chunk. A read of zero or
                            // less sets FAILED and ends capture.
                            while (offset < 1920 && !stopFlag.flag) {
                                AudioRecord audioRecord = micRecorder.recorder;
                                audioRecord.getClass();
                                int read = audioRecord.read(buffer, offset, 1920 - offset, 0);
                                if (read <= 0) {
                                    status = failed;
                                    break;
                                }
                                offset += read;
                            }
                            // A buffer left partly filled because the stop flag was seen is
                            // dropped, and the status stays STOPPED.
                            if (status != ServiceStatus.STOPPED || offset < 1920) {
                                break;
                            }
                            // The same array is passed every time, refilled by the next read and
                            // zero-filled after the loop.
                            chunkSink.invoke(buffer);
                        } else {
                            break;
                        }
                    }
                    result = status;
                } catch (Throwable ignored) {
                    // Any Throwable, including an interrupt while waiting in tryAcquire, becomes
                    // FAILED, so cleanup and the callback still run.
                    result = failed;
                }
                Arrays.fill(buffer, (byte) 0);
                if (started) {
                    try {
                        AudioRecord audioRecord = micRecorder.recorder;
                        if (audioRecord != null) {
                            // The field is cleared before stopping, and each shutdown step
                            // swallows its own exception, so release still runs if stop throws.
                            micRecorder.recorder = null;
                            try {
                                audioRecord.stop();
                            } catch (Exception ignored) {
                            }
                            try {
                                audioRecord.release();
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // The permit is returned only when this run acquired it.
                if (acquired) {
                    ((Semaphore) lazyValue.lock).release();
                }
                // Receives STOPPED, COULD_NOT_START or FAILED.
                callbackAdapter.invoke(result);
                return;
        }
    }
}
