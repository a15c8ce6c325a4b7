/*
 * Maintains the capture sheet's PhotoScreenState and moves it between stages as open, fail and
 * close are called and as handleDiscard reads back the device's CameraState. Every change passes
 * through setState, which may add a remembered discard banner, arms or stops the two
 * PreviewScheduler retries, and runs the previewSession watcher only when the state differs. Each
 * direct device call, close or reset, runs with openingThread set to the calling thread. A HELD
 * capture is offered to ChatMediaController as a PhotoStreamSource and kept in pendingCamera until
 * the chat no longer presents it.
 */
package app.core;

import android.content.Context;
import android.graphics.SurfaceTexture;

import app.ghostline.chat.GhostApp;

import java.util.concurrent.atomic.AtomicReference;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Drives the in-chat camera: opens and closes the device, maps the device state onto the
 * capture sheet state, and offers a held photo to the chat media controller.
 */
public final class CameraController {
    public final ChatMediaController settings;
    public final ScreenBuilder environment;
    public final Lazy deviceProvider;
    public CameraSession2 device;
    /**
     * Once true, setState and handleDiscard return without doing anything.
     */
    public boolean released;
    public StateListener deviceState;
    public PhotoScreenState state;
    public AppHub sensorSettings;
    public Callback2 flashSettings;
    public ChainedCallback focusSettings;
    /**
     * The photo offered to the chat while the device stays held; close and releasePendingCamera
     * clear it.
     */
    public PhotoStreamSource pendingCamera;
    public SurfaceTexture surface;
    public String cameraId;
    /**
     * Set by open and cleared by close, fail, reopen and a HELD capture; handleDiscard acts on a
     * CLOSED device state only while it is false.
     */
    public boolean wantOpen;
    public final PreviewScheduler previewRetry;
    public final PreviewScheduler openRetry;
    public volatile CameraActionTask previewSession;
    /**
     * Holds at most one SessionEndReason; handleDiscard takes it with getAndSet(null), so each
     * reason is handled once.
     */
    public final AtomicReference pendingReason;
    public final AppStateSupplier context;
    public boolean cameraOffRequested;
    /**
     * A discard banner that setState adds to a CLOSED state while the chat is still connected;
     * handleDiscard forgets it once the sheet is closed and disconnected.
     */
    public CameraError lastDiscardReason;
    public volatile Thread openingThread;

    public CameraController(AppStateSupplier source, ChatMediaController media, ScreenBuilder environment, Scheduler2 scheduler) {
        media.getClass();
        this.context = source;
        this.settings = media;
        this.environment = environment;
        // Starts from the same empty state that close restores.
        this.state = new PhotoScreenState(null, null, null, false, false, null, 511);
        this.pendingReason = new AtomicReference(null);
        StateAction action = new StateAction(this, 2);
        this.deviceProvider = LazyKt.lazy(action);
        // Both retries share one scheduler, and setState decides when each is armed or stopped.
        this.openRetry = new PreviewScheduler(scheduler, new StateAction(this, 3));
        this.previewRetry = new PreviewScheduler(scheduler, new StateAction(this, 4));
    }

    /**
     * Flash mode to show for the camera: `null` when the selected camera has no flash,
     * otherwise `AUTO`, `ON` or `OFF`.
     */
    public static AutoMode flashModeOf(CameraSession2 camera) {
        boolean hasFlash;
        boolean flashArmed;
        boolean ready;
        // Each flag is read in its own synchronized block, so the three values need not come from
        // one moment.
        synchronized (camera) {
            StillFacts info = camera.selection;
            boolean z = false;
            if (info != null && info.flashAvailable) {
                z = true;
            }
            hasFlash = z;
        }
        synchronized (camera) {
            flashArmed = camera.pending;
        }
        synchronized (camera) {
            ready = camera.ready;
        }
        if (!hasFlash) {
            return null;
        }
        // ready takes priority over flashArmed; for example, a camera with flash, ready false and
        // flashArmed true yields ON.
        if (ready) {
            return AutoMode.AUTO;
        }
        if (flashArmed) {
            return AutoMode.ON;
        }
        return AutoMode.OFF;
    }

    public final void close() {
        // Intent and surface are cleared first. The device is closed only while active, and a
        // pending photo is dropped, with the chat asked to refresh if it still presented it,
        // before the sheet returns to the empty state.
        this.wantOpen = false;
        this.surface = null;
        CameraSession2 deviceSession = this.device;
        if (deviceSession != null && deviceSession.isActive()) {
            // The calling thread is recorded while the device call runs.
            Thread worker = this.openingThread;
            this.openingThread = Thread.currentThread();
            try {
                deviceSession.close(SessionEndReason.USER);
                this.openingThread = worker;
            } catch (Throwable thrown) {
                // The previous thread is restored on both paths, so an outer call sees its own
                // value again; the exception is rethrown unchanged.
                this.openingThread = worker;
                throw thrown;
            }
        }
        PhotoStreamSource pending = this.pendingCamera;
        if (pending != null) {
            this.pendingCamera = null;
            PresendView pre = this.settings.mediaState.presend;
            if ((pre != null ? pre.source : null) == pending) {
                this.settings.requestRefresh();
            }
        }
        setState(new PhotoScreenState(null, null, null, false, false, null, 511));
    }

    public final void closeIfSheet() {
        // Only the SHEET stage is closed here; other stages are left as they are.
        if (this.state.stage == CaptureSheetState.SHEET) {
            setState(new PhotoScreenState(null, null, null, false, false, null, 511));
        }
    }

    public final CameraSession2 connect() {
        return (CameraSession2) this.deviceProvider.getValue();
    }

    public final boolean connected() {
        // True only when a camera id is set and Intrinsics.areEqual holds for it and the media state's peer.
        return this.cameraId != null && Intrinsics.areEqual(this.settings.mediaState.peer, this.cameraId);
    }

    public final void connectedAfterDeathIfOwned() {
        PhotoStreamSource pending = this.pendingCamera;
        if (pending != null) {
            MediaState mediaState = this.settings.mediaState;
            PresendView pre = mediaState.presend;
            // The chat owns the pending photo when its presend view's source is that same object.
            boolean connected = (pre != null ? pre.source : null) == pending;
            if (connected) {
                PhotoSource inner = pending.photo;
                boolean available;
                synchronized (inner.lock) {
                    available = inner.available;
                }
                // An unavailable photo source triggers a chat refresh, and the camera is released
                // only if that refresh removed the photo from the presend view; an available photo
                // is kept as it is.
                if (!available) {
                    this.settings.requestRefresh();
                    MediaState currentState = this.settings.mediaState;
                    PresendView newPre = currentState.presend;
                    boolean stillOwnsAfterRefresh = (newPre != null ? newPre.source : null) == pending;
                    if (!stillOwnsAfterRefresh) {
                        releasePendingCamera();
                        return;
                    }
                    return;
                }
            }
            // If the chat no longer presents the photo, the camera is released at once.
            if (!connected) {
                releasePendingCamera();
            }
        }
    }

    public final void fail(CameraError cameraAccessError, boolean useSystemPicker, boolean limited) {
        // With wantOpen cleared, handleDiscard acts on a later CLOSED device state.
        this.wantOpen = false;
        setState(new PhotoScreenState(CaptureSheetState.FAILED, null, cameraAccessError, useSystemPicker, limited, null, 482));
    }

    public final void open() {
        setState(new PhotoScreenState(CaptureSheetState.OPENING, null, null, false, false, null, 510));
        this.wantOpen = true;
        // Without a surface, only the state and the intent change; the device is not touched.
        if (this.surface != null) {
            reopen();
        }
    }

    public final void openForPermission() {
        ScreenBuilder actionBar = this.environment;
        // Checks run in a fixed order. Unlock enabled closes the sheet and an idle session fails
        // as IN_USE_FOR_CALL. A granted permission (0 is PackageManager.PERMISSION_GRANTED) opens
        // the camera, cameraOffRequested with canAskCamera false fails as permanent CAMERA_OFF,
        // and anything else shows the CARD.
        if (actionBar.isUnlockEnabled()) {
            close();
            return;
        }
        boolean idle = actionBar.isCallActive();
        if (idle) {
            fail(CameraError.IN_USE_FOR_CALL, false, false);
            return;
        }
        Context appContext = (GhostApp) actionBar.owner;
        appContext.getClass();
        if (appContext.checkSelfPermission("android.permission.CAMERA") == 0) {
            open();
        } else if (this.cameraOffRequested
                && !actionBar.shouldShowCameraRationale()) {
            fail(CameraError.CAMERA_OFF, false, true);
        } else {
            setState(new PhotoScreenState(CaptureSheetState.CARD, null, null, false, false, null, 510));
        }
    }

    public final void reopen() {
        this.wantOpen = false;
        CameraSession2 session = connect();
        // An active session is closed first, so the open below starts from CLOSED.
        if (session.isActive()) {
            Thread worker = this.openingThread;
            this.openingThread = Thread.currentThread();
            try {
                session.close(SessionEndReason.USER);
                this.openingThread = worker;
            } catch (Throwable thrown) {
                this.openingThread = worker;
                throw thrown;
            }
        }
        SurfaceTexture currentSurface = this.surface;
        CallPhase phase;
        synchronized (session) {
            // The session opens only from CLOSED, under its lock, with any earlier error cleared;
            // any other state yields IGNORED.
            if (session.state != CameraState.CLOSED) {
                phase = CallPhase.IGNORED;
            } else {
                session.error = null;
                phase = session.open(currentSurface);
            }
        }
        // Phase ordinal 0 stays OPENING, and 1 fails with CAMERA_OFF, permanent unless the camera
        // can still be asked for. 2 fails as in use for a call, and 3 and 4 fail with
        // COULD_NOT_OPEN while offering the system picker.
        switch (phase.ordinal()) {
            case 0:
                setState(new PhotoScreenState(CaptureSheetState.OPENING, null, null, false, false, null, 510));
                return;
            case 1:
                boolean permanent = true;
                ScreenBuilder actionBar = this.environment;
                if (actionBar.shouldShowCameraRationale()) {
                    permanent = false;
                }
                fail(CameraError.CAMERA_OFF, false, permanent);
                return;
            case 2:
                fail(CameraError.IN_USE_FOR_CALL, false, false);
                return;
            case 3:
            case 4:
                fail(CameraError.COULD_NOT_OPEN, true, false);
                return;
            default:
                Checks.throwUnsupported();
                return;
        }
    }

    public final void releasePendingCamera() {
        if (this.pendingCamera != null) {
            // pendingCamera is cleared before the device check, so it is dropped even when the
            // device is left alone.
            this.pendingCamera = null;
            CameraSession2 camera = this.device;
            if (camera != null) {
                boolean released = true;
                CameraState cameraState;
                synchronized (camera) {
                    cameraState = camera.state;
                }
                // The device is reset only in HELD or CLOSED; in any other state this method
                // returns without touching it.
                if (cameraState != CameraState.HELD) {
                    released = false;
                }
                if (!released) {
                    CameraState state;
                    synchronized (camera) {
                        state = camera.state;
                    }
                    if (state != CameraState.CLOSED) {
                        return;
                    }
                }
                Thread worker = this.openingThread;
                this.openingThread = Thread.currentThread();
                try {
                    camera.reset();
                    this.openingThread = worker;
                } catch (Throwable thrown) {
                    this.openingThread = worker;
                    throw thrown;
                }
            }
        }
    }

    public final void setState(PhotoScreenState next) {
        if (!this.released) {
            // The discard banner is passed only for a CLOSED stage with a remembered reason,
            // unlock disabled and the chat connected; in every other case that argument is null.
            PhotoScreenState stateState = PhotoScreenState.copy(next,
                    next.stage == CaptureSheetState.CLOSED
                            && this.lastDiscardReason != null && !this.environment.isUnlockEnabled() && connected() ? this.lastDiscardReason : null,
                    383);
            // openRetry is armed when a notice appears or changes and stopped when there is none;
            // the same notice again leaves the running retry untouched.
            if (stateState.notice != null) {
                if (stateState.notice != this.state.notice) {
                    this.openRetry.schedule();
                }
            } else {
                this.openRetry.stop();
            }
            // previewRetry is armed only on entering PREVIEW with a line set, and stopped whenever
            // that combination no longer holds.
            if (stateState.stage == CaptureSheetState.PREVIEW && stateState.line != null) {
                PhotoScreenState old = this.state;
                if (old.stage != CaptureSheetState.PREVIEW || old.line == null) {
                    this.previewRetry.schedule();
                }
            } else {
                this.previewRetry.stop();
            }
            // The watcher runs only for a real change, so an equal state, such as the one
            // handleDiscard passes at its end, notifies nobody.
            if (!stateState.equals(this.state)) {
                this.state = stateState;
                CameraActionTask taskWatcher = this.previewSession;
                if (taskWatcher != null) {
                    taskWatcher.get();
                }
            }
        }
    }

    public final void handleDiscard() {
        if (this.released) {
            return;
        }
        // The pending reason is taken and cleared in one atomic step, so a reason set after this
        // point waits for the next call.
        SessionEndReason failure = (SessionEndReason) this.pendingReason.getAndSet(null);
        if (failure != null) {
            CameraError discardReason;
            // Reason ordinals 0 and 3 map to DISCARDED_SCREEN, 1 to DISCARDED_CALL and 2 to
            // DISCARDED_LEFT; 4 and 5 give no banner and keep any earlier one.
            switch (failure.ordinal()) {
                case 0:
                    discardReason = CameraError.DISCARDED_SCREEN;
                    break;
                case 1:
                    discardReason = CameraError.DISCARDED_CALL;
                    break;
                case 2:
                    discardReason = CameraError.DISCARDED_LEFT;
                    break;
                case 3:
                    discardReason = CameraError.DISCARDED_SCREEN;
                    break;
                case 4:
                case 5:
                    discardReason = null;
                    break;
                default:
                    Checks.throwUnsupported();
                    return;
            }
            if (discardReason != null) {
                this.lastDiscardReason = discardReason;
            }
        }
        CaptureSheetState stage = this.state.stage;
        // Any open sheet closes as soon as unlock is enabled or the chat is no longer connected,
        // whatever its stage.
        if (stage != CaptureSheetState.CLOSED
                && (this.environment.isUnlockEnabled() || !connected())) {
            close();
            return;
        }
        // Stage ordinals 1 and 2 close on an idle session, 4 to 6 follow the device state, and 7
        // closes on an idle session unless the sheet already shows IN_USE_FOR_CALL.
        switch (stage.ordinal()) {
            case 1:
            case 2:
                if (this.environment.isCallActive()) {
                    close();
                    return;
                }
                break;
            case 4:
            case 5:
            case 6: {
                CameraSession2 camera = connect();
                CameraState cameraState;
                synchronized (camera) {
                    cameraState = camera.state;
                }
                switch (cameraState.ordinal()) {
                    case 0: {
                        CameraError error;
                        synchronized (camera) {
                            error = camera.error;
                        }
                        // A closed device is left alone while an open is still wanted. Otherwise a
                        // pending reason closes the sheet, a device error fails it, and with
                        // neither the sheet closes.
                        if (!this.wantOpen) {
                            if (failure != null) {
                                close();
                            } else if (error != null) {
                                // COULD_NOT_OPEN and CAMERA_SWITCHED_OFF offer the system picker;
                                // CAMERA_OFF is permanent only when the camera cannot be asked for
                                // again.
                                fail(error, error == CameraError.COULD_NOT_OPEN || error == CameraError.CAMERA_SWITCHED_OFF,
                                        error == CameraError.CAMERA_OFF && !this.environment.shouldShowCameraRationale());
                            } else {
                                close();
                            }
                        }
                        break;
                    }
                    case 1:
                        setState(new PhotoScreenState(CaptureSheetState.OPENING, null, null, false, false, null, 510));
                        break;
                    case 2: {
                        PhotoScreenState current = this.state;
                        CaptureSheetState previousStage = current.stage;
                        // A COULD_NOT_TAKE error is kept only when coming from capturing or from a
                        // preview that already had a line; any other earlier stage shows the
                        // preview without a banner.
                        boolean isCapturingOrPreview = previousStage == CaptureSheetState.CAPTURING
                                || (previousStage == CaptureSheetState.PREVIEW && current.line != null);
                        CameraError error;
                        if (isCapturingOrPreview) {
                            synchronized (camera) {
                                error = camera.error;
                            }
                            if (error != CameraError.COULD_NOT_TAKE) {
                                error = null;
                            }
                        } else {
                            error = null;
                        }
                        setState(new PhotoScreenState(CaptureSheetState.PREVIEW, null, error, false, false, flashModeOf(camera), 154));
                        break;
                    }
                    case 3:
                        setState(new PhotoScreenState(CaptureSheetState.CAPTURING, null, null, false, false, flashModeOf(camera), 254));
                        break;
                    case 4: {
                        PhotoSource photo;
                        // The photo is read only while the device is still HELD.
                        synchronized (camera) {
                            if (camera.state == CameraState.HELD) {
                                photo = camera.buffer;
                            } else {
                                photo = null;
                            }
                        }
                        String connectedId = this.cameraId;
                        this.wantOpen = false;
                        this.surface = null;
                        if (photo != null && connectedId != null) {
                            PhotoStreamSource offered = new PhotoStreamSource(photo);
                            // The sheet is reset before the photo is offered, whether or not the
                            // chat takes it.
                            setState(new PhotoScreenState(null, null, null, false, false, null, 511));
                            ChatMediaController delegate = this.settings;
                            // The photo is offered only when the chat is not busy, has the same id
                            // as the camera, and has no presend, preparation or card in progress.
                            if (!delegate.connectivity.hasActiveSession() && connectedId.equals(delegate.chatId)
                                    && delegate.mediaState.presend == null && !delegate.mediaState.preparing && delegate.mediaState.card == null) {
                                if (delegate.connectivity.isPending(connectedId)) {
                                    // The chat takes the photo; the camera stays held until it is sent or dropped.
                                    delegate.mediaSource = offered;
                                    delegate.setState(MediaState.copy(delegate.mediaState, null, null, null, null, null, null, false, null, 0, 1011));
                                    delegate.openChat();
                                    this.pendingCamera = offered;
                                    break;
                                }
                                // When the chat cannot accept the photo, a
                                // MEDIA_REFUSE_NOT_ACCEPTED notice is set and the device is reset
                                // below.
                                MediaState current = delegate.mediaState;
                                Object[] noArgs = new Object[0];
                                delegate.setState(MediaState.copy(current, null, null,
                                        new TextMessage(ConnKeyState.MEDIA_REFUSE_NOT_ACCEPTED, ArraysKt.asList(noArgs)), null, null, null, false,
                                        null, 0, 1015));
                            }
                            // Reached when the photo was refused or never offered, so the held
                            // device is reset.
                            Thread worker = this.openingThread;
                            this.openingThread = Thread.currentThread();
                            try {
                                camera.reset();
                                this.openingThread = worker;
                            } catch (Throwable thrown) {
                                this.openingThread = worker;
                                throw thrown;
                            }
                        } else {
                            // A HELD state without a photo or without a camera id closes the
                            // sheet.
                            close();
                        }
                        break;
                    }
                    default:
                        Checks.throwUnsupported();
                        return;
                }
                break;
            }
            case 7:
                if (this.environment.isCallActive() && this.state.line != CameraError.IN_USE_FOR_CALL) {
                    close();
                    return;
                }
                break;
            default:
                break;
        }
        // After the stage handling, the pending photo is checked and the discard banner is
        // forgotten once the sheet is closed and disconnected. setState then re-applies the banner
        // and retry rules to the current state.
        connectedAfterDeathIfOwned();
        if (this.state.stage == CaptureSheetState.CLOSED
                && !connected()) {
            this.lastDiscardReason = null;
        }
        setState(this.state);
    }
}
