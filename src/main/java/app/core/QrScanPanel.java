/*
 * Builds and drives the QR scan screen: a title header over a button box that renderStep rebuilds
 * from the current CameraPermissionState. restart reads the has-camera and granted probes to
 * choose the first status, then renders it. While scanning, renderStep opens a camera once and
 * routes its frames to onFrame. The same renderStep also pauses or resumes the RetryScheduler held
 * in clock, depending on whether the permission prompt is up. stopScanning closes the camera and
 * halts that scheduler, so restart has to be called again before a new scan.
 */
package app.core;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.ImageReader;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;
import kotlin.jvm.internal.FunctionReferenceImpl;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

public final class QrScanPanel {
    /**
     * Non-null only while a camera session exists; renderStep checks it so that re-rendering does
     * not open a second camera.
     */
    public CameraScanner scanner;
    public Integer pendingCode;
    public final ScreenBinder model;
    public final Activity activity;
    public Function1 onSuccess;
    public Supplier onDone;
    public final LinearLayout content;
    public final AppHub ui;
    public final LinearLayout buttonBox;
    public final ChatViewFactory state;
    public Supplier onRetry;
    public final SessionHolder3 clock;
    public final TextView errorLabel;
    /**
     * configure clears its lastValue and lastStamp so that a new scan starts with nothing
     * remembered.
     */
    public final LicenceState frameGate;
    public final PreviewScheduler retryCoordinator;
    public Function1 onFound;
    /**
     * String resource shown on the paste-instead buttons in every state that offers one.
     */
    public int hintRes;
    public final TextView titleView;

    public QrScanPanel(ScreenBinder screenBinder, Activity activity, Function1 callback, Supplier supplier) {
        this.model = screenBinder;
        this.activity = activity;
        this.onSuccess = callback;
        this.onDone = supplier;
        AppHub hub = screenBinder.host;
        this.content = hub.verticalColumn();
        this.ui = hub;
        this.buttonBox = this.ui.verticalColumn();
        // first and second are the has-camera and granted probes that restart reads, and status
        // holds the CameraPermissionState that renderStep switches on.
        ChatViewFactory probes = new ChatViewFactory(new StateProbe(0, this, QrScanPanel.class, "hasCamera", "hasCamera()Z", 10),
                new StateProbe(0, this, QrScanPanel.class, "granted", "granted()Z", 11));
        probes.builder = new ActionDispatcher(2);
        this.state = probes;
        this.onRetry = new SystemProbe(12);
        Scheduler scheduler = Scheduler.INSTANCE;
        CameraPermissionTask timeSkewProbe = new CameraPermissionTask(this, 4);
        StateProbe nowMs = new StateProbe(0, scheduler, Scheduler.class, "nowMs", "nowMs()J", 1);
        NativeCallAdapter later = new NativeCallAdapter(2, scheduler, Scheduler.class, "later",
                "later(JLkotlin/jvm/functions/Function0;)Lapp/ghostline/chat/ViewClock$Cancel;", 0);
        // Built from Scheduler's nowMs clock and its later function; renderStep reads its
        // deadline, remaining and pending fields to pause and resume it.
        this.clock = new SessionHolder3(new RetryScheduler(30000L, nowMs, later, timeSkewProbe));
        LinearLayout verticalColumn = this.content;
        TextView makeTextView = AppHub.makeTextView(this.ui, "", 14.0f, R.color.red, false, false, 0.0f, 0, 120);
        // The error label starts hidden (GONE) and centred, and its polite live region makes
        // screen readers announce text put into it.
        makeTextView.setVisibility(8);
        makeTextView.setGravity(17);
        makeTextView.setAccessibilityLiveRegion(1);
        this.errorLabel = makeTextView;
        this.frameGate = new LicenceState();
        this.retryCoordinator = new PreviewScheduler(new Scheduler2(), new CameraPermissionTask(this, 5));
        this.onFound = new ActionDispatcher(3);
        this.hintRes = R.string.qr_paste_instead;

        String title = this.model.formatString(R.string.qr_scan);
        FrameLayout backBtn = ViewUtils.makeBackButton(this.model);
        View contentView = this.buttonBox;
        verticalColumn.addView(ViewUtils.makeTitledContainer(this.model, title, backBtn, null, 0, 56));
        // Lookup by tag can return null, which is why configure checks titleView before setting
        // the title.
        this.titleView = (TextView) verticalColumn.findViewWithTag("header-title-centred");

        // Zero height with weight 1 lets the button box take all the height that the header leaves
        // over.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        float edge = 24;
        contentView.setPadding(this.ui.dpToPx(edge), this.ui.dpToPx(8), this.ui.dpToPx(edge), this.ui.dpToPx(edge));
        verticalColumn.addView(contentView);
    }

    /**
     * Reuses the panel for a new purpose: it swaps in the callbacks and hint, sets the title, and
     * resets the error label to empty and hidden.
     */
    public final void configure(int titleRes, int hintRes, Integer pendingCode, boolean muted, Function1 onFound,
            Function1 onSuccess, Supplier onDone) {
        this.onFound = onFound;
        this.pendingCode = pendingCode;
        this.hintRes = hintRes;
        this.onSuccess = onSuccess;
        this.onDone = onDone;
        TextView titleViewView = this.titleView;
        if (titleViewView != null) {
            titleViewView.setText(this.model.formatString(titleRes, new Object[0]));
        }
        int color = ((MainActivity) this.ui.activity)
            .getColor(muted ? R.color.muted : R.color.red);
        TextView errLabelView = this.errorLabel;
        errLabelView.setTextColor(color);
        errLabelView.setText("");
        errLabelView.setVisibility(8);
        // Stops any retry still pending from an earlier use and forgets remembered frame data
        // before a new scan begins.
        this.retryCoordinator.stop();
        LicenceState frameGate = this.frameGate;
        frameGate.payload = null;
        frameGate.state = null;
    }

    /**
     * Clears the button box and rebuilds it for the current status, then pauses or resumes the
     * timeout to match; it must run again after every status change.
     */
    public final void renderStep() {
        try {
            LinearLayout buttonBoxView = this.buttonBox;
            buttonBoxView.removeAllViews();
            ChatViewFactory state = this.state;
            int ordinal = ((CameraPermissionState) state.pending).ordinal();
            switch (ordinal) {
                // These two statuses leave the box empty.
                case 0:
                case 6:
                    break;
                // One of these two statuses is NO_CAMERA, which gets the no-camera message; the
                // other gets the denied message. Both offer only the paste-instead action.
                case 1:
                case 5: {
                    String msg = this.model.formatString((CameraPermissionState) state.pending == CameraPermissionState.NO_CAMERA
                            ? R.string.qr_no_camera : R.string.qr_camera_denied);
                    buttonBoxView.addView(AppHub.makeTextView(this.ui, msg, 14.0f, R.color.text, false, false, 0.0f, 0, 120));
                    buttonBoxView.addView(AppHub.makeSpacer(this.ui, this.ui.dpToPx(16), 0, 2));
                    String pasteInsteadText = this.model.formatString(this.hintRes);
                    buttonBoxView.addView(AppHub.makeActionButton(this.ui, pasteInsteadText, 0, 0.0f, new CameraPermissionTask(this, 3), 30));
                    break;
                }
                // The explain state shows an allow-camera button tagged allow-camera so it can be
                // found later, plus a secondary paste-instead button.
                case 2: {
                    String msg = this.model.formatString(R.string.qr_camera_sentence);
                    TextView view = AppHub.makeTextView(this.ui, msg, 14.0f, R.color.text, false, false, 0.0f, 0, 120);
                    view.setLineSpacing(0.0f, 1.25f);
                    buttonBoxView.addView(view);
                    buttonBoxView.addView(AppHub.makeSpacer(this.ui, this.ui.dpToPx(16), 0, 2));
                    String allowCameraText = this.model.formatString(R.string.qr_camera_allow);
                    View button = AppHub.makeActionButton(this.ui, allowCameraText, 0, 0.0f, new CameraPermissionTask(this, 0), 30);
                    button.setTag("allow-camera");
                    buttonBoxView.addView(button);
                    buttonBoxView.addView(AppHub.makeSpacer(this.ui, this.ui.dpToPx(10), 0, 2));
                    String label = this.model.formatString(this.hintRes);
                    buttonBoxView.addView(this.ui.makeSecondaryButton(label, new CameraPermissionTask(this, 1)));
                    break;
                }
                // Shows only the muted explanation text, with no buttons.
                case 3: {
                    String msg = this.model.formatString(R.string.qr_camera_sentence);
                    buttonBoxView.addView(AppHub.makeTextView(this.ui, msg, 14.0f, R.color.muted, false, false, 0.0f, 0, 120));
                    break;
                }
                // Puts a TextureView preview into a rounded, clipped frame that fills the
                // remaining height, then adds the scanning hint, the shared error label and a
                // paste-instead button.
                case 4: {
                    TextureView previewView = new TextureView((MainActivity) this.model.host.activity);

                    FrameLayout frame = new FrameLayout((MainActivity) this.model.host.activity);
                    frame.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
                    frame.setBackground(AppHub.roundedBg(this.ui,
                        ((MainActivity) this.ui.activity).getColor(R.color.surface), this.ui.dimenPx(R.dimen.r3),
                        ((MainActivity) this.ui.activity).getColor(R.color.hairline), 0.0f, 24));
                    frame.setClipToOutline(true);

                    frame.addView(previewView, new FrameLayout.LayoutParams(-1, -1));
                    buttonBoxView.addView(frame);

                    buttonBoxView.addView(AppHub.makeSpacer(this.ui, this.ui.dpToPx(12), 0, 2));

                    String hint = this.model.formatString(R.string.qr_scanning);
                    TextView hintView = AppHub.makeTextView(this.ui, hint, 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
                    hintView.setGravity(17);
                    buttonBoxView.addView(hintView);

                    // The same errorLabel instance is attached again on every rebuild;
                    // removeAllViews at the top detaches it from the earlier layout first.
                    buttonBoxView.addView(this.errorLabel);

                    buttonBoxView.addView(AppHub.makeSpacer(this.ui, this.ui.dpToPx(12), 0, 2));
                    String pasteInsteadText = this.model.formatString(this.hintRes);
                    buttonBoxView.addView(this.ui.makeSecondaryButton(pasteInsteadText, new CameraPermissionTask(this, 2)));

                    // The camera opens only when no scanner exists and the status is SCANNING, so
                    // later rebuilds reuse the open session.
                    if (this.scanner == null && (CameraPermissionState) state.pending == CameraPermissionState.SCANNING) {
                        NativeCallAdapter onFrame = new NativeCallAdapter(3, this, QrScanPanel.class, "onFrame", "onFrame([BII)V", 24);
                        Activity activity = this.activity;
                        CameraScanner localScanner = new CameraScanner(activity, previewView, onFrame);
                        CameraManager cameraManager = (CameraManager) activity.getSystemService("camera");
                        // Prefer the back-facing camera, else the first one listed.
                        String cameraId = null;
                        String[] cameraIds = cameraManager.getCameraIdList();
                        int i2 = 0;
                        while (true) {
                            if (i2 >= cameraIds.length) break;
                            String id = cameraIds[i2];
                            Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                            if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                                cameraId = id;
                                break;
                            }
                            i2++;
                        }
                        // When no camera reports a back-facing lens, the first listed id is used;
                        // an empty list leaves cameraId null and nothing is opened.
                        if (cameraId == null) {
                            String[] cameraIds2 = cameraManager.getCameraIdList();
                            cameraId = cameraIds2.length == 0 ? null : cameraIds2[0];
                        }

                        // Opens the camera only when permission is granted (result 0); otherwise
                        // the scanner is still stored but never receives frames.
                        if (cameraId != null && activity.checkSelfPermission("android.permission.CAMERA") == 0) {
                            // The reader is 640x480, holds at most 2 images, and delivers them on
                            // the scanner's background handler, the same handler given to
                            // openCamera.
                            ImageReader reader = ImageReader.newInstance(640, 480, 35, 2);
                            Handler handler = localScanner.backgroundHandler;
                            reader.setOnImageAvailableListener(new PreviewFrameListener(localScanner), handler);
                            localScanner.imageReader = reader;

                            try {
                                cameraManager.openCamera(cameraId, new CameraStateListener(localScanner), handler);
                            } catch (SecurityException e) {
                                // A permission revoked between the check and the open leaves
                                // cameraDevice null instead of failing the render.
                                localScanner.cameraDevice = null;
                            }
                        }
                        // Stored even when no camera was opened, so later renders do not try again
                        // until stopScanning clears it.
                        this.scanner = localScanner;
                    }
                    break;
                }
                default:
                    Checks.throwUnsupported();
                    return;
            }

            // While the permission prompt is showing, the timeout is paused; otherwise it resumes with the time left.
            CameraPermissionState status = (CameraPermissionState) state.pending;
            RetryScheduler scheduler = this.clock.scheduler;
            FunctionReferenceImpl nowSource = scheduler.clock;
            boolean running = scheduler.active;
            if (status == CameraPermissionState.ASKING) {
                if (running && !scheduler.paused) {
                    // Keeps the time left, never below zero: deadline 50000 at now 38000 stores
                    // remaining 12000.
                    scheduler.remaining = Math.max(0L, scheduler.deadline - ((Number) ((Supplier) nowSource).get()).longValue());
                    scheduler.paused = true;
                    // The generation is bumped and the pending handle cancelled, so the paused
                    // timer does not fire.
                    scheduler.generation++;
                    Cancellable pending = scheduler.pending;
                    if (pending != null) {
                        pending.cancel();
                    }
                    scheduler.pending = null;
                }
            } else if (running && scheduler.paused) {
                scheduler.paused = false;
                long now = ((Number) ((Supplier) nowSource).get()).longValue();
                long remaining = scheduler.remaining;
                // Resuming at now 60000 with 12000 remaining sets deadline 72000 and schedules
                // 12000 ms.
                scheduler.deadline = now + remaining;
                scheduler.schedule(remaining);
            }
        } catch (Throwable thrown) {
            // Camera access errors pass through unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts the timeout, then picks NO_CAMERA when the first probe is false, SCANNING when
     * permission is granted, and EXPLAIN otherwise.
     */
    public final void restart() {
        this.clock.scheduler.start();
        ChatViewFactory state = this.state;
        state.pending = (!((Boolean) ((StateProbe) state.owner).get()).booleanValue() ? CameraPermissionState.NO_CAMERA
                : ((Boolean) ((StateProbe) state.state).get()).booleanValue() ? CameraPermissionState.SCANNING
                : CameraPermissionState.EXPLAIN);
        renderStep();
    }

    /**
     * Tears down in order: closes the camera, clears the scanner reference, sets IDLE, then stops
     * the scheduler and cancels its pending run.
     */
    public final void stopScanning() {
        CameraScanner cameraScanner = this.scanner;
        if (cameraScanner != null) {
            cameraScanner.close();
        }
        this.scanner = null;
        this.state.pending = CameraPermissionState.IDLE;
        RetryScheduler scheduler = this.clock.scheduler;
        scheduler.active = false;
        scheduler.paused = false;
        scheduler.generation++;
        Cancellable pending = scheduler.pending;
        if (pending != null) {
            pending.cancel();
        }
        scheduler.pending = null;
    }

    /**
     * The unchecked cast lets checked exceptions such as camera access errors leave renderStep
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
