/*
 * Runs one of five background jobs chosen by taskId, with three untyped arguments whose real types
 * depend on that id; a mismatch fails at the casts. Job 0 drains a MediaCodec encoder's output,
 * and job 1 handles a lock-screen unlock result. Job 2 renders licence info while the first-start
 * screen is still showing. Job 3 loads a scaled bitmap and posts the result back through the
 * presenter's root view. Any other id handles a QR scan result.
 */
package app.core;

import android.media.MediaCodec;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;

public final class BackgroundTask3 implements Runnable
{
    public final int taskId;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
 
    public BackgroundTask3(Object arg1, Object arg2, Object arg3, int taskid) {
        this.taskId = taskid;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
 
    @Override
    public void run() {
        switch (taskId) {
            case 0:
                VideoEncoder encoder = (VideoEncoder)arg1;
                MediaCodec codec = (MediaCodec)arg2;
                CameraSession session = (CameraSession)arg3;
                MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
                // Drain encoder output until the encoder is stopping
                while (!encoder.stopping) {
                    int outIdx;
                    try {
                        outIdx = codec.dequeueOutputBuffer(bi, 10_000L);
                    } catch (Exception e) {
                        break;
                    }

                    if (outIdx >= 0) {
                        try  {
                            encoder.onOutputBuffer(codec, outIdx, bi, session);
                        } catch (Exception e) {
                        }
                        // The buffer is released even when the output handler threw, so the codec
                        // gets every dequeued buffer back.
                        try {
                            codec.releaseOutputBuffer(outIdx, false);
                        } catch (Exception ignored) {}
                    }

                }
                break;
            case 1:
                LockScreenController screen = (LockScreenController)arg1;
                TaggedValue event = (TaggedValue)arg2;
                Function1 callback = (Function1)arg3;
                // Nothing happens while the feature gate is off. Otherwise checking is cleared
                // first. Ordinal 3 hides the keyboard and resets without invoking the callback,
                // while ordinal 4 updates the view and then invokes it.
                if (FeatureGate.isEnabled())  {
                    screen.checking = false;
                    switch (event.key.first.ordinal()) {
                        case 3:
                            screen.hideKeyboard();
                            screen.abort();
                            break;
                        case 4:
                            screen.updateView();
                            callback.invoke(event);
                            break;
                        default:
                            if (event.key.first == MessageStatus2.DEVICE) {
                                MainActivity context = screen.hostActivity;
                                GhostApp app = screen.app;
                                // Below SDK 35 with device auth enabled, a DEVICE status first
                                // prompts for device unlock; the callback is invoked in every
                                // default case.
                                final boolean fallback = Build.VERSION.SDK_INT < 35;
                                final boolean authEnabled = app.unlockController().cipherProvider.isOpen();
                                if (fallback && authEnabled) {
                                    ChatUiHelpers.promptDeviceUnlock(context, new ActionDispatcher(0));
                                }
                            }
                            callback.invoke(event);
                    }
                }
                break;
            case 2:
                MainActivity hostActivity = (MainActivity)arg1;
                LicenceScreen ui = (LicenceScreen)arg2;
                SecurityScreen session2 = (SecurityScreen)arg3;
                // The screen is checked when the task runs, so a licence result that arrives after
                // leaving first start is dropped.
                if (hostActivity.screen == Screen.FIRST_START) {
                    ui.render((FirstStartState)session2.licenceState);
                }
                break;
            case 3:
                MediaCardPresenter presenter = (MediaCardPresenter)arg1;
                StreamSource streamSource = (StreamSource)arg2;
                ScreenBuilder uiBuilder = (ScreenBuilder)arg3;
            
                BitmapHolder bitmap = null;
            
                try {
                    // Decodes the stream bounded by 720. On failure the bitmap stays null and the
                    // null result is still posted. View.post runs the follow-up task on the UI
                    // thread.
                    bitmap = ViewUtils.loadScaledBitmap(720, new DeferredCall(streamSource, 1));
                } catch (Exception r) {}
            
                ((FrameLayout)presenter.root).post(new BackgroundTask2(presenter, uiBuilder, streamSource, bitmap, 1));
                break;
            default:
                final CameraPermissionState DONE = CameraPermissionState.DONE;
                QrScanPanel scanner = (QrScanPanel)arg1;
                String raw = (String)arg2;            
                Integer qrCode = (Integer)arg3;
                ChatViewFactory state = scanner.state;
                TextView error = scanner.errorLabel;
                // Acts only while scanning. Raw text is passed to onFound, and a null return
                // means the scan was accepted. With no raw text, a pending code, if set, replaces
                // the code passed in.
                if (state.pending == CameraPermissionState.SCANNING) {    
                    if (raw != null) {
                        qrCode = (Integer)scanner.onFound.invoke(raw);
                    } else {
                        Integer code = scanner.pendingCode;
                        if (code != null) {
                            qrCode = code;
                        }
                    }
                
                    // An accepted scan moves the state to DONE, stops and drops the camera
                    // scanner, then hands the text to onSuccess.
                    if (raw != null && qrCode == null) {
                        ChatViewFactory current = scanner.state;
                        if (current.pending == CameraPermissionState.SCANNING) {
                            current.pending = DONE;
                        }

                        if (current.pending == DONE) {
                            CameraScanner cameraScanner = scanner.scanner;
                            if (cameraScanner != null) {
                                cameraScanner.close();
                            }
                            scanner.scanner = null;
                            scanner.onSuccess.invoke(raw);
                        }

                    } else if (qrCode != null) {
                        LicenceState gate = scanner.frameGate;
                        int code = qrCode;
                        long currentTime = SystemClock.elapsedRealtime();
                        Integer prev = (Integer)gate.payload;

                        // A repeated code within a second keeps the last shown state
                        boolean allow = true;
                        // For example, code 5 seen at 1000 ms and again at 1800 ms falls within
                        // the window, so gate.state is kept. The timestamp moves to 1800 either
                        // way, so steady repeats keep extending the window.
                        if (prev != null && prev == code) {
                            if (currentTime - gate.timestamp <= 1000) {
                                allow = false;
                            }
                        }

                        if (allow) {
                            gate.payload = qrCode;
                            gate.timestamp = currentTime;
                            gate.state = null;
                        } else {
                            gate.payload = qrCode;
                            gate.timestamp = currentTime;
                        }

                        Integer prevCode = (Integer)gate.state;
                        if (prevCode == null || prevCode != code) {
                            CharSequence tv = error.getText();
                            // The message is written only when the error label is empty, so a
                            // message already shown is never overwritten; showing one also
                            // triggers the retry coordinator.
                            if (tv.length() == 0) {
                                error.setText(scanner.model.formatString(qrCode));
                                error.setVisibility(View.VISIBLE);
                                scanner.retryCoordinator.schedule();
                            }
                        }
                    }
                }
                break;
        }
    }
    
}
