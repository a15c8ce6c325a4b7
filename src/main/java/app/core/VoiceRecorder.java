/*
 * Tracks one voice recording through the states IDLE, ARMING, RECORDING, LOCKED and FINISHING.
 * finishSession winds a session down while leaving it active, and reset returns it to IDLE, wiping
 * buffers, releasing the window hold and media session, and handing a discard reason to the
 * controller held in activeSession. Both end by calling releaseHandlers, which syncs that
 * controller with isActive. stopWith, markCancelledAndFinish and the cancel methods choose which
 * of these paths runs.
 */
package app.core;

import android.view.Window;

import app.core.functions.Supplier;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class VoiceRecorder {
    public volatile GhostTask startProvider;
    public volatile GhostTask stopProvider;
    /**
     * The chats' message cache: a take finished for a chat drops that chat's cached list, as a
     * text sent to it does.
     */
    public volatile MessageCache mediaCache;
    public final NativeChatClient context;
    public final CallAudioController feedbackSink;
    public final LazyValue audioCapture;
    public final TaskListener executorRef;
    /**
     * Every state except IDLE counts as active for isActive.
     */
    public RecorderState state;
    public VoicePlaybackFeeder currentRecording;
    public DiscardReason discardReason;
    public Integer pendingRequestId;
    public long startTime;
    public String expectedKey;
    /**
     * Holds a weak reference to the window on which a "voice" hold is taken; released and cleared
     * when the session ends.
     */
    public final Slot windowRef;
    public SecureBuffer audioBuffer;
    public SecretBuffer pcmBuffer;
    public final Supplier clock;
    /**
     * Its AtomicInteger lets stopWith run reset only when it moves from 0 to 2.
     */
    public ProtocolReader guard;
    public boolean mediaSessionActive;
    public volatile ProtocolReader activeSession;
    /**
     * wasStarted and stopNotified together ensure the capture stop flag is raised at most once per
     * started recording.
     */
    public boolean wasStarted;
    public boolean stopNotified;
    /**
     * Bumped on every reset, marking earlier sessions as ended.
     */
    public volatile int generation;
    public boolean cancelRequested;
    public boolean windowLocked;
    public final GhostAppCallbacks sessionLogger;

    public VoiceRecorder(
            NativeChatClient context,
            TaskListener executorRef,
            LazyValue audioCapture,
            CallAudioController feedbackSink,
            Slot windowRef,
            GhostAppCallbacks sessionLogger) {
        SensorValueSupplier clockSource = new SensorValueSupplier(16);
        this.state = RecorderState.IDLE;
        this.guard = new ProtocolReader(24);
        // getClass throws NullPointerException at once if executorRef is null.
        executorRef.getClass();
        this.context = context;
        this.executorRef = executorRef;
        this.audioCapture = audioCapture;
        this.feedbackSink = feedbackSink;
        this.windowRef = windowRef;
        this.sessionLogger = sessionLogger;
        this.clock = clockSource;
    }

    /**
     * Moves to FINISHING, which still counts as active, releases any window hold, and raises the
     * capture stop flag once if capture had started. Because the state stays active, the
     * releaseHandlers call at the end drops the controller's pending result and path.
     */
    public final void finishSession() {
        this.state = RecorderState.FINISHING;
        if(this.windowLocked) {
            Slot slot = this.windowRef;
            Reference ref = (WeakReference) slot.value;
            Window window;
            if(ref != null) {
                window = (Window) ref.get();
            }
            else {
                window = null;
            }

            slot.value = null;
            if(window != null) {
                WindowHolders.holderFor(window).release("voice");
            }

            this.windowLocked = false;
        }

        if((this.wasStarted) && !this.stopNotified) {
            this.stopNotified = true;
            VolatileFlag flag = (VolatileFlag) this.audioCapture.cachedValue;
            if(flag != null) {
                flag.flag = true;
            }
        }

        this.releaseHandlers();
    }

    public final boolean isActive() {
        return this.state != RecorderState.IDLE;
    }

    public final void releaseHandlers() {
        ProtocolReader session = this.activeSession;
        if(session != null) {
            // Runs only while the controller's recorder is active; after reset, with the state
            // back to IDLE, the result just set there is kept.
            if((((VoiceRecorderController) session.value).recorder.isActive())) {
                VoiceRecorderController controller = (VoiceRecorderController) session.value;
                controller.pendingResult = null;
                controller.pendingPath = null;
                ChatViewFactory callback = controller.pendingCallback;
                if(callback != null) {
                    controller.discardPending(callback);
                    // The callback is detached and cleared before its builder runs, so it fires
                    // once.
                    controller.pendingCallback = null;
                    ((Supplier) callback.builder).invoke();
                }

                ((VoiceRecorderController) session.value).recording = false;
            }

            VoiceRecorderController controller = (VoiceRecorderController) session.value;
            boolean active = controller.recorder.isActive();
            // lockGate is signalled only when the paused value actually changes.
            if(active != controller.paused) {
                controller.paused = active;
                controller.lockGate.get();
            }

            BackgroundTask timer = ((VoiceRecorderController) session.value).timer;
            if(timer != null) {
                timer.get();
            }
        }
    }

    /**
     * Ignored when idle or when the guard has already left 0, so reset runs at most once until the
     * guard is returned to 0.
     */
    public final void stopWith(EndReason2 reason) {
        if(this.state == RecorderState.IDLE || !((AtomicInteger) this.guard.value).compareAndSet(0, 2)) {
            return;
        }

        this.reset(reason);
    }

    /**
     * Acts only in ARMING, RECORDING or LOCKED: it flags the cancel, marks the current recording
     * stalled, and finishes the session without resetting it.
     */
    public static final void markCancelledAndFinish(VoiceRecorder recorder) {
        if(recorder.state != RecorderState.ARMING && recorder.state != RecorderState.RECORDING) {
            if(recorder.state != RecorderState.LOCKED) {
                return;
            }
        }

        recorder.cancelRequested = true;
        if(recorder.currentRecording != null) {
            recorder.currentRecording.stalled = true;
        }

        recorder.finishSession();
    }

    public final void cancelIfActive() {
        if(this.state == RecorderState.ARMING || this.state == RecorderState.RECORDING || (this.state == RecorderState.LOCKED)) {
            this.stopWith(EndReason2.CANCEL);
        }
    }

    /**
     * Keeps recording when key equals expectedKey; a null key or any other key cancels an active
     * recording.
     */
    public final void cancelOnKeyChange(String key) {
        if(this.state == RecorderState.ARMING || this.state == RecorderState.RECORDING || (this.state == RecorderState.LOCKED)) {
            if(key != null && key.equals(this.expectedKey)) {
                return;
            }

            this.stopWith(EndReason2.CANCEL);
        }
    }

    /**
     * Returns to IDLE and clears the whole session. The pending request id is read first because
     * it is cleared below and then passed, with code 9, to a DeferredTask on executorRef. Both
     * buffers are zero-filled and flagged wiped before their references are dropped. The end
     * reason maps by ordinal to a discard reason: 0 to LOCK, 1 to CALL, 2 to LEFT, 3–8 to plain
     * DISCARDED and 9 to none; WIPE also gives none.
     */
    public final void reset(EndReason2 endReason) {
        DiscardReason discarded = DiscardReason.DISCARDED;
        Integer id = this.pendingRequestId;
        ++this.generation;
        this.state = RecorderState.IDLE;
        if(this.currentRecording != null) {
            this.currentRecording.closed = true;
        }

        this.currentRecording = null;
        if((this.wasStarted) && !this.stopNotified) {
            this.stopNotified = true;
            VolatileFlag flag = (VolatileFlag) this.audioCapture.cachedValue;
            if(flag != null) {
                flag.flag = true;
            }
        }

        this.wasStarted = false;
        if(this.audioBuffer != null) {
            SecureBuffer buffer = this.audioBuffer;
            buffer.wiped = true;
            Arrays.fill(buffer.buffer, (byte) 0);
        }

        this.audioBuffer = null;
        if(this.pcmBuffer != null) {
            SecretBuffer secret = this.pcmBuffer;
            secret.wiped = true;
            Arrays.fill(secret.bytes, (byte) 0);
            secret.timestamp = 0L;
        }

        this.pcmBuffer = null;
        if(this.windowLocked) {
            Slot slot = this.windowRef;
            Reference ref = (WeakReference) slot.value;
            Window window;
            if(ref != null) {
                window = (Window) ref.get();
            }
            else {
                window = null;
            }

            slot.value = null;
            if(window != null) {
                WindowHolders.holderFor(window).release("voice");
            }

            this.windowLocked = false;
        }

        if(this.mediaSessionActive) {
            this.feedbackSink.abandonFocus();
            this.mediaSessionActive = false;
        }

        this.startTime = 0L;
        this.pendingRequestId = null;
        this.cancelRequested = false;
        if(id != null) {
            this.executorRef.accept(new DeferredTask(((int) id), 9, this));
        }

        ProtocolReader session = this.activeSession;
        if(session != null) {
            VoiceRecorderController controller = (VoiceRecorderController) session.value;
            DiscardReason reason = null;
            if(endReason != EndReason2.WIPE) {
                switch(endReason.ordinal()) {
                    case 0: {
                        reason = DiscardReason.DISCARDED_LOCK;
                        break;
                    }
                    case 1: {
                        reason = DiscardReason.DISCARDED_CALL;
                        break;
                    }
                    case 2: {
                        reason = DiscardReason.DISCARDED_LEFT;
                        break;
                    }
                    case 3: 
                    case 4: 
                    case 5: 
                    case 6: 
                    case 7: 
                    case 8: {
                        reason = discarded;
                        break;
                    }
                    case 9: {
                        break;
                    }
                    default: {
                        Checks.throwUnsupported();
                        return;
                    }
                }
            }

            controller.pendingResult = reason;
            // A path is kept only for plain DISCARDED; this runs before expectedKey is cleared
            // below, so when the controller's recorder is this one the key is still set.
            controller.pendingPath = reason == discarded ? controller.recorder.expectedKey : null;
        }

        this.expectedKey = null;
        this.releaseHandlers();
    }
}
