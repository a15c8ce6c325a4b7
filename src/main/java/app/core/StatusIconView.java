/*
 * Draws a 48dp round submit button whose look and accessibility text follow a work state, an error
 * kind, whether there is input text and whether a finger is down. currentIcon folds those inputs
 * into one SubmitState. onDraw turns that state into colours and shapes, and updateDescriptions
 * turns it into content and state descriptions. Touch events and setHasText change the inputs and
 * redraw. Code that changes state, errorKind or rotation directly must call updateDescriptions and
 * invalidate itself.
 */
package app.core;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.ghostline.chat.MainActivity;
import kotlin.ranges.RangesKt;

public final class StatusIconView extends View {
    /**
     * Maps a SubmitState to the description used when no error text applies.
     */
    public final UnlockLabelMapper iconLabels;
    /**
     * Maps an UnlockState2 error kind to text; it feeds both the content description and the state
     * description.
     */
    public final UnlockLabelMapper labels;
    public UnlockState2 errorKind;
    public boolean hasText;
    /**
     * Drawing helper; onDraw points its owner at the current canvas before each use.
     */
    public final ScreenBuilder painter;
    public boolean pressed;
    /**
     * Start angle, in degrees, of the four spinner arcs drawn in the WORKING look.
     */
    public float rotation;
    public final String retryDescription;
    public WorkState state;

    public StatusIconView(MainActivity mainActivity, UnlockLabelMapper unlockLabelMapper, String str, UnlockLabelMapper unlockLabelMapper2) {
        super(mainActivity);
        this.labels = unlockLabelMapper;
        this.retryDescription = str;
        this.iconLabels = unlockLabelMapper2;
        this.painter = new ScreenBuilder(2);
        this.state = WorkState.IDLE;
        this.errorKind = UnlockState2.NONE;
        setClickable(true);
        setFocusable(true);
        setImportantForAccessibility(1);
        // Starts IDLE with no error and computes descriptions once, so the view has a description
        // before any state change.
        updateDescriptions();
    }

    /**
     * Explicit work states win regardless of text or press, with DISABLED shown as EMPTY and RETRY
     * as READY. Only the remaining states reach the input checks, where a press counts only if
     * there is text. For example, IDLE with text and a finger down gives PRESSED, while IDLE
     * without text gives EMPTY even when pressed.
     */
    public final SubmitState currentIcon() {
        WorkState workState = this.state;
        boolean z = this.hasText;
        boolean z2 = this.pressed;
        workState.getClass();
        if (workState == WorkState.WORKING) {
            return SubmitState.WORKING;
        }
        if (workState == WorkState.SUCCESS) {
            return SubmitState.SUCCESS;
        }
        if (workState == WorkState.WRONG) {
            return SubmitState.WRONG;
        }
        if (workState == WorkState.DISABLED) {
            return SubmitState.EMPTY;
        }
        if (workState == WorkState.HOLD) {
            return SubmitState.WAITING;
        }
        if (workState == WorkState.RETRY) {
            return SubmitState.READY;
        }
        if (z2 && z) {
            return SubmitState.PRESSED;
        }
        if (!z) {
            return SubmitState.EMPTY;
        }
        // Here WAITING keeps its own look; IDLE and any other unlisted state show READY.
        return workState == WorkState.WAITING ? SubmitState.WAITING : SubmitState.READY;
    }

    public final void updateDescriptions() {
        CharSequence e;
        UnlockState2 unlockState2 = this.errorKind;
        UnlockState2 unlockState22 = UnlockState2.NONE;
        // The error text replaces the icon description only while the button is active, meaning
        // not IDLE or WAITING; RETRY then overrides both with retryDescription.
        if (unlockState2 != unlockState22 && this.state != WorkState.IDLE && this.state != WorkState.WAITING) {
            e = (CharSequence) this.labels.invoke(unlockState2);
        } else {
            e = (CharSequence) this.iconLabels.invoke(currentIcon());
        }
        setContentDescription(e);
        if (this.state == WorkState.RETRY) {
            setContentDescription(this.retryDescription);
        }
        // Both branches of the conditional yield errorKind, so the state description is always
        // labels mapped from errorKind; an empty text is passed as null instead.
        CharSequence invoke = (CharSequence) this.labels.invoke(this.errorKind != unlockState22 ? this.errorKind : unlockState22);
        setStateDescription(invoke.length() > 0 ? invoke : null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int i;
        canvas.getClass();
        // Scales a 48-unit drawing space to the view width, so every coordinate below uses that
        // space with its centre at (24,24); a 96px-wide view gives a factor of 2.
        float width = getWidth() / 48.0f;
        canvas.save();
        canvas.scale(width, width);
        ScreenBuilder streamUtils = this.painter;
        streamUtils.getClass();
        streamUtils.owner = canvas;
        SubmitState currentIcon = currentIcon();
        float f = this.rotation;
        // Picks the base colour by SubmitState ordinal; ordinals 1 to 3 share one colour, and any
        // ordinal above 6 aborts through throwUnsupported.
        switch (currentIcon.ordinal()) {
            case 0:
                i = -9472648;
                break;
            case 1:
            case 2:
            case 3:
                i = -218340;
                break;
            case 4:
                i = -12344539;
                break;
            case 5:
                i = -2137508;
                break;
            case 6:
                i = -6118493;
                break;
            default:
                Checks.throwUnsupported();
                return;
        }
        Canvas canvas2 = (Canvas) streamUtils.owner;
        if (canvas2 != null) {
            canvas2.save();
            // The pressed look shrinks everything to 94% about the centre.
            if (currentIcon == SubmitState.PRESSED) {
                Canvas canvas3 = (Canvas) streamUtils.owner;
                if (canvas3 != null) {
                    canvas3.scale(0.94f, 0.94f, 24.0f, 24.0f);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("canvas");
                    throw null;
                }
            }
            // Ordinals 1, 2 and 5 get a translucent fill and/or a wide halo ring. The alpha is the
            // clamped fraction times 255, truncated and shifted into the top byte, while i &
            // 0xFFFFFF keeps the base RGB: 0.1 gives 25, 0.18 gives 45 and 0.9 gives 229.
            switch (currentIcon.ordinal()) {
                case 1:
                    streamUtils.drawDot(24.0f, 24.0f, 22.0f, (RangesKt.coerceIn((int) (RangesKt.coerceIn(0.1f, 0.0f, 1.0f) * 255), 0, 255) << 24) | (i & 16777215));
                    streamUtils.drawRing(24.0f, 24.0f, 23.5f, 5.0f, (i & 16777215) | (RangesKt.coerceIn((int) (RangesKt.coerceIn(0.18f, 0.0f, 1.0f) * 255), 0, 255) << 24));
                    break;
                case 2:
                    int clampInt = RangesKt.coerceIn((int) (RangesKt.coerceIn(0.9f, 0.0f, 1.0f) * 255), 0, 255) << 24;
                    int i2 = i & 16777215;
                    streamUtils.drawDot(24.0f, 24.0f, 22.0f, clampInt | i2);
                    streamUtils.drawRing(24.0f, 24.0f, 23.5f, 5.0f, i2 | (RangesKt.coerceIn((int) (RangesKt.coerceIn(0.1f, 0.0f, 1.0f) * 255), 0, 255) << 24));
                    break;
                case 5:
                    int clampInt2 = RangesKt.coerceIn((int) (RangesKt.coerceIn(0.18f, 0.0f, 1.0f) * 255), 0, 255) << 24;
                    streamUtils.drawRing(24.0f, 24.0f, 23.5f, 5.0f, (i & 16777215) | clampInt2);
                    break;
            }
            // WAITING draws 24 dashes (360 divided by 15), each 6 degrees long, instead of a solid
            // outline.
            if (currentIcon == SubmitState.WAITING) {
                for (float f2 = 0.0f; f2 < 360.0f; f2 += 15.0f) {
                    streamUtils.drawArc(24.0f, 24.0f, 22.0f, f2, 6.0f, 1.75f, i);
                }
            } else {
                streamUtils.drawRing(24.0f, 24.0f, 22.0f, 1.75f, i);
            }
            if (currentIcon == SubmitState.WORKING) {
                // Four 57.6-degree arcs spaced 90 degrees apart, starting at rotation; changing
                // rotation and invalidating turns the spinner.
                for (int i3 = 0; i3 < 4; i3++) {
                    streamUtils.drawArc(24.0f, 24.0f, 22.0f, f, 57.6f, 3.2f, i);
                    f += 90.0f;
                }
            }
            // Glyph colour: ordinal 2 uses a fixed colour over its nearly solid fill, ordinal 3
            // uses the base colour at alpha 0.4 (102), and the others use the plain base colour.
            int ordinal = currentIcon.ordinal();
            int clampInt3 = i;
            if (ordinal != 2) {
                if (ordinal == 3) {
                    int clampInt4 = RangesKt.coerceIn((int) (RangesKt.coerceIn(0.4f, 0.0f, 1.0f) * 255), 0, 255) << 24;
                    clampInt3 = (i & 16777215) | clampInt4;
                }
            } else {
                clampInt3 = -16777216;
            }
            // Ordinal 4 draws a tick of two joined strokes, ordinal 5 a cross, and every other
            // state a right-pointing arrow; the tick and the cross always use the base colour.
            int ordinal2 = currentIcon.ordinal();
            if (ordinal2 != 4) {
                if (ordinal2 != 5) {
                    streamUtils.setBounds(15.0f, 24.0f, 32.0f, 24.0f, 2.2f, clampInt3);
                    streamUtils.setBounds(25.0f, 16.5f, 32.5f, 24.0f, 2.2f, clampInt3);
                    streamUtils.setBounds(32.5f, 24.0f, 25.0f, 31.5f, 2.2f, clampInt3);
                } else {
                    streamUtils.setBounds(17.0f, 17.0f, 31.0f, 31.0f, 2.4f, i);
                    streamUtils.setBounds(31.0f, 17.0f, 17.0f, 31.0f, 2.4f, i);
                }
            } else {
                streamUtils.setBounds(16.0f, 24.5f, 22.0f, 30.5f, 2.4f, i);
                streamUtils.setBounds(22.0f, 30.5f, 32.0f, 18.5f, 2.4f, i);
            }
            // Restores the painter's save and then the outer scale save, so the canvas stack stays
            // balanced.
            Canvas canvas4 = (Canvas) streamUtils.owner;
            if (canvas4 != null) {
                canvas4.restore();
                canvas.restore();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("canvas");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("canvas");
        throw null;
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Always 48dp square whatever the measure specs say; at density 2.0 this is 96px.
        int f = (int)(getResources().getDisplayMetrics().density * 48.0f);
        setMeasuredDimension(f, f);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        motionEvent.getClass();
        // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; pressed only changes the look
        // when there is text, and the event still goes to super so clicks fire.
        if (motionEvent.getActionMasked() == 0) {
            this.pressed = true;
            invalidate();
        }
        if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
            this.pressed = false;
            invalidate();
        }
        return super.onTouchEvent(motionEvent);
    }

    public final void setHasText(boolean z) {
        // Returning early on an unchanged value avoids needless description updates and redraws.
        if (z == this.hasText) {
            return;
        }
        this.hasText = z;
        updateDescriptions();
        invalidate();
    }
}
