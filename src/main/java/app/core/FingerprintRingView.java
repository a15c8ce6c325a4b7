/*
 * A FrameLayout that takes one of three roles, chosen by the constructor that built it and stored
 * in mode, with target holding that role's collaborator. In mode 0 it wraps a CallOverlayView and
 * reports touch down and up to it as user interaction. In mode 1 it is a fixed 120dp square that
 * strokes a circle with its own Paint around a centred 64dp icon. In mode 2 it drives an
 * AttachmentScheduler's retryController: the controller runs only while the view is both attached
 * and visible, is stopped otherwise, and any touch extends its deadline.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.ghostline.chat.MainActivity;

public final class FingerprintRingView extends FrameLayout {
    /**
     * Every override switches on mode; any value other than those the constructors set falls
     * through to plain FrameLayout behaviour.
     */
    public final int mode;
    /**
     * The type depends on mode (CallOverlayView for 0, Paint for 1, AttachmentScheduler for 2),
     * and each branch casts without checking, so a mismatched pair would throw ClassCastException.
     */
    public final Object target;

    public FingerprintRingView(CallVideoScreen overlay, MainActivity mainActivity) {
        super(mainActivity);
        this.mode = 0;
        this.target = overlay;
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        CallVideoScreen target;
        switch (this.mode) {
            case 0:
                target = (CallVideoScreen) this.target;
                // Only ACTION_DOWN (0) and ACTION_UP (1) count, so moves and cancels never refresh
                // the idle timer.
                if (motionEvent.getActionMasked() == 0 || motionEvent.getActionMasked() == 1) {
                    // elapsedRealtime is monotonic, so wall-clock changes cannot shift the idle
                    // measurement.
                    target.callTimer.value = SystemClock.elapsedRealtime();
                    target.resetTimer();
                    break;
                }
                break;
            case 2:
                RetryScheduler retryController = ((AttachmentScheduler) this.target).retryController;
                // Push the deadline forward while the retry is running
                if (retryController.active && !retryController.expired) {
                    // The new deadline is the clock's current reading plus timeoutMs, for example
                    // a clock of 10000 and a timeout of 5000 give 15000.
                    retryController.deadline = ((Number) retryController.clock.call()).longValue() + retryController.delay;
                }
                break;
            default:
                break;
        }
        // The bookkeeping above never consumes the event; it always reaches the children through
        // the normal dispatch.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        switch (this.mode) {
            case 2:
                AttachmentScheduler attachmentScheduler = (AttachmentScheduler) this.target;
                // super runs first, and only then is the window visibility read for the decision
                // below.
                super.onAttachedToWindow();
                // 0 is View.VISIBLE.
                boolean isWindowVisible = getWindowVisibility() == 0;
                RetryScheduler retryController = attachmentScheduler.retryController;
                if (isWindowVisible) {
                    // The active check keeps a repeated attach from restarting a run that is
                    // already going.
                    if (!retryController.active) {
                        retryController.start();
                        return;
                    }
                    return;
                } else {
                    // Stops the controller by clearing both flags, incrementing generation so it
                    // no longer equals any value held during the old run, and cancelling the
                    // pending job.
                    retryController.active = false;
                    retryController.expired = false;
                    retryController.generation++;
                    Cancellable scheduledJob = retryController.pending;
                    if (scheduledJob != null) {
                        scheduledJob.cancel();
                    }
                    // Clearing pending means a later stop has nothing left to cancel.
                    retryController.pending = null;
                    return;
                }
            default:
                super.onAttachedToWindow();
                return;
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        switch (this.mode) {
            case 2:
                AttachmentScheduler attachmentScheduler = (AttachmentScheduler) this.target;
                RetryScheduler retryController = attachmentScheduler.retryController;
                // The same stop sequence as above runs before super, so no retry outlives the
                // view's attachment.
                retryController.active = false;
                retryController.expired = false;
                retryController.generation++;
                Cancellable scheduledJob = retryController.pending;
                if (scheduledJob != null) {
                    scheduledJob.cancel();
                }
                retryController.pending = null;
                super.onDetachedFromWindow();
                return;
            default:
                super.onDetachedFromWindow();
                return;
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0:
                super.onDraw(canvas);
                return;
            case 1:
                canvas.getClass();
                // The radius is (min(width, height) - 3dp) / 2 because the 3dp stroke is centred
                // on the path. At density 2 the view is 240px and the stroke 6px, so the radius is
                // 117 and the outer edge lands exactly at 120.
                canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (Math.min(getWidth(), getHeight()) - (3 * getContext().getResources().getDisplayMetrics().density)) / 2.0f, (Paint) this.target);
                return;
            default:
                super.onDraw(canvas);
                return;
        }
    }

    @Override // android.widget.FrameLayout, android.view.View
    public void onMeasure(int i, int i2) {
        switch (this.mode) {
            case 0:
                super.onMeasure(i, i2);
                return;
            case 1:
                // The parent's specs are ignored; 1073741824 is MeasureSpec.EXACTLY, so both sides
                // are forced to 120dp.
                int size = (int) (120 * getContext().getResources().getDisplayMetrics().density);
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(size, 1073741824), View.MeasureSpec.makeMeasureSpec(size, 1073741824));
                return;
            default:
                super.onMeasure(i, i2);
                return;
        }
    }

    @Override // android.view.View
    public void onWindowVisibilityChanged(int i) {
        switch (this.mode) {
            case 2:
                AttachmentScheduler attachmentScheduler = (AttachmentScheduler) this.target;
                super.onWindowVisibilityChanged(i);
                // Both conditions are needed because visibility changes can arrive while the view
                // is detached.
                boolean z = isAttachedToWindow() && i == 0;
                RetryScheduler retryController = attachmentScheduler.retryController;
                if (z) {
                    if (!retryController.active) {
                        retryController.start();
                        return;
                    }
                    return;
                } else {
                    retryController.active = false;
                    retryController.expired = false;
                    retryController.generation++;
                    Cancellable scheduledJob = retryController.pending;
                    if (scheduledJob != null) {
                        scheduledJob.cancel();
                    }
                    retryController.pending = null;
                    return;
                }
            default:
                super.onWindowVisibilityChanged(i);
                return;
        }
    }

    public FingerprintRingView(Context context, AttachmentScheduler scheduler) {
        super(context);
        this.mode = 2;
        this.target = scheduler;
    }

    public FingerprintRingView(MainActivity mainActivity) {
        super(mainActivity);
        this.mode = 1;
        // 1 is Paint.ANTI_ALIAS_FLAG; the 3dp stroke set below matches the inset that onDraw
        // subtracts.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(-218340);
        paint.setStrokeWidth(3 * mainActivity.getResources().getDisplayMetrics().density);
        this.target = paint;
        // Without this a FrameLayout skips onDraw and the ring would never appear.
        setWillNotDraw(false);
        setTag("fingerprint-sensor-ring");
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, which keeps the decorative ring out of
        // accessibility services.
        setImportantForAccessibility(2);
        int i2 = (int) (64 * mainActivity.getResources().getDisplayMetrics().density);
        // Gravity 17 is Gravity.CENTER, which places the 64dp icon in the middle of the 120dp
        // ring.
        addView(new IconView(mainActivity, IconKind.LOCK, -218340), new FrameLayout.LayoutParams(i2, i2, 17));
    }
}
