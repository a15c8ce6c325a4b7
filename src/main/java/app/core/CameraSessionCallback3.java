/*
 * Handles the result of configuring a camera capture session for CameraController3. A session
 * configured for a device that is no longer current is closed. Otherwise it becomes the
 * controller's capture session and repeating capture starts. The first successful start moves the
 * linked CameraSession from OPENING or SWITCHING to ON under its lock, then does follow-up work
 * outside the lock: posting a new extra surface, turning native video on and queueing a window
 * action, or requesting an encoder sync frame. Failures report CameraError.SESSION through the
 * controller's TokenGate.
 */
package app.core;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;

import app.ghostline.chat.NativeBridge;

import java.util.ArrayList;

public final class CameraSessionCallback3 extends CameraCaptureSession.StateCallback {
    public final CameraController3 owner;
    public final CameraDevice device;
    public final ArrayList outputs;

    public CameraSessionCallback3(CameraController3 controller, CameraDevice device, ArrayList outputs) {
        this.owner = controller;
        this.device = device;
        this.outputs = outputs;
    }

    @Override
    public final void onConfigured(CameraCaptureSession e) {
        e.getClass();

        // The controller's device differs from the one this callback was built for, so the session
        // is closed and not kept.
        if (this.owner.cameraDevice != this.device) {
            e.close();
        } else {
            this.owner.captureSession = e;
            boolean started = this.owner.startRepeating(this.device, e, this.outputs);
            // A failure to start repeating is reported through the gate; if no gate is set, the
            // failure is ignored.
            if (!started) {
                TokenGate gate = this.owner.callback;
                if (gate != null) {
                    gate.dispatch(CameraError.SESSION);
                    return;
                }
            } else {
                // Follow-up runs only while opened is false; once it is set, later configurations
                // only restart repeating.
                if (!this.owner.opened) {
                    // opened is set before the settings and gate checks, so a start with missing
                    // settings or no gate still counts as the first one.
                    this.owner.opened = true;
                    CameraInfo settings = this.owner.captureSettings;
                    if (settings == null) {
                        return;
                    }

                    TokenGate gate = this.owner.callback;
                    if (gate == null) {
                        return;
                    }

                    CameraSession session = (CameraSession) gate.owner;
                    boolean opening = false;
                    boolean current;
                    synchronized (session.lock) {
                        // The gate's token must equal the session's current generation; a mismatch
                        // drops this result without changing state.
                        current = gate.token == session.generation;
                    }

                    session = (CameraSession) gate.owner;
                    if (!current) {
                        return;
                    }

                    boolean extraChanged = false;
                    boolean switching = false;
                    Object boundExtra;
                    VideoEncoder encoder;
                    synchronized (session.lock) {
                        SwitchState previous = session.state;
                        // Only a session that is opening or switching is moved to ON; any other
                        // state returns with nothing changed.
                        if (previous == SwitchState.OPENING || previous == SwitchState.SWITCHING) {
                            boundExtra = session.extraSurface;
                            // boundExtra keeps the new surface only when it differs from the one
                            // already bound. Otherwise it is set to null and extraChanged stays
                            // false.
                            if (boundExtra != session.boundExtra) {
                                session.boundExtra = boundExtra;
                                extraChanged = true;
                            } else {
                                boundExtra = null;
                            }


                            session.rotation = settings.sensorOrientation;
                            session.facing = settings.facing;
                            session.state = SwitchState.ON;
                            session.wasVideoOn = true;
                            opening = previous == SwitchState.OPENING;
                            switching = previous == SwitchState.SWITCHING;
                            // The encoder reference is read under the lock and used after the lock
                            // is released.
                            encoder = session.encoder;
                        } else {
                            return;
                        }
                    }

                    // Posting is skipped if the host has no background handler.
                    if (extraChanged) {
                        CameraController3 host = session.host;
                        Handler handler = host.backgroundHandler;
                        if (handler != null) {
                            handler.post(new SurfaceUpdateTask(host, boundExtra, 0));
                        }
                    }

                    if (opening) {
                        try {
                            // A native failure is ignored so the window action is still queued.
                            NativeBridge.nativeCallSetVideo(true);
                        } catch (Throwable ignored) {
                        }
                        VideoSession videoSession = (VideoSession) session.sink.value;
                        Engine executor = videoSession.app.taskExecutor();
                        WindowAction action = new WindowAction(videoSession, 6);
                        executor.reject(action);
                    } else if (switching && encoder != null) {
                        try {
                            MediaCodec codec = encoder.codec;
                            if (codec == null) {
                                return;
                            }

                            // The request-sync parameter asks the MediaCodec encoder for a sync
                            // frame; a missing codec or any exception skips this.
                            Bundle params = new Bundle();
                            params.putInt("request-sync", 0);
                            codec.setParameters(params);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        // Configuration failure is reported the same way as a failed repeating start; nothing is
        // reported if no gate is set.
        session.getClass();
        TokenGate gate = this.owner.callback;
        if (gate != null) {
            gate.dispatch(CameraError.SESSION);
        }
    }
}
