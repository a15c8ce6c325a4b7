/*
 * Draws a one-second intro overlay: a dark full-view fill that fades out, then a five-room scene
 * whose per-room positions, turns, colours and sizes are written into the reused AnimState and
 * handed to HeroLayer with the canvas. Every value comes from elapsedMillis, capped at 1000 ms,
 * which onDraw only reads. A single phase value runs 1.35–3.1 during an optional 400 ms lead-in
 * and 3.1–4.3 afterwards, and each per-room quantity is a clamped ramp of that phase. PathData
 * supplies each room's starting appear value, weights and offsets.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;
import kotlin.ranges.RangesKt;

public final class AnimatedBackdropView extends View {

    public final Supplier style;
    public final float offsetX;
    public final float offsetY;
    public final float size;
    public final CallbackRouter callback;
    public final PathData animState;
    public final FrameDriver animator = new FrameDriver();
    public final UnlockVault drawContext = new UnlockVault();
    public final HeroLayer painter = new HeroLayer();
    public final AnimState frame = new AnimState();
    public final Paint paint = new Paint();
    public long elapsedMillis;
    public long lastUpdate;
    public final ActionTask7 updater = new ActionTask7(this, 2);

    public AnimatedBackdropView(MainActivity activity, float offsetX, float offsetY, float size, Supplier style, PathData animState, CallbackRouter callback2) {
        super(activity);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.size = size;
        this.style = style;
        this.callback = callback2;
        // With no state supplied, every room starts fully appeared (value 1), so onDraw skips the
        // lead-in; offsets are taken from AnimationConfig.durations.
        if (animState == null) {
            float[] values = new float[5];
            java.util.Arrays.fill(values, 1.0f);
            float[] weights = new float[5];
            float[] offsets = new float[5];
            for (int i = 0; i < 5; i++) offsets[i] = (float) AnimationConfig.durations[i];
            animState = new PathData(values, weights, offsets, 0f, false);
        }
        this.animState = animState;
        // The view is decorative only: it takes no clicks, no focus and no accessibility
        // traversal.
        setClickable(false);
        setFocusable(false);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        long nowMs = Math.min(elapsedMillis, 1000L);
        // Overlay alpha falls linearly from 90% to zero over the second; at 500 ms it is 0.45 ×
        // 255 = 114.75, truncated to 114.
        int alpha = RangesKt.coerceIn(
                (int) (RangesKt.coerceIn((1.0f - (float) RangesKt.coerceIn(nowMs, 0L, 1000L) / 1000L) * 0.9f, 0.0f, 1.0f) * 255),
                0, 255);
        int darkColor = (alpha << 24) | 0x15181A;
        Paint paint = this.paint;
        paint.setColor(darkColor);
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), paint);

        PathData animState = this.animState;
        animState.getClass();
        float[] values = animState.values;

        AnimState frame = this.frame;
        frame.getClass();
        frame.reset();

        double elapsed = RangesKt.coerceIn(nowMs, 0L, 1000L);
        // Rooms that have not fully appeared get a 400 ms lead-in before the main phase
        boolean hasPending = false;
        for (int i = 0; i < 5; i++) {
            if (values[i] < 1.0f) {
                hasPending = true;
                break;
            }
        }
        double phase;
        // The lead-in maps 0–400 ms onto phase 1.35–3.1; for example, 200 ms gives 0.5 × 1.75 +
        // 1.35 = 2.225.
        if (hasPending && elapsed < 400.0) {
            phase = elapsed / 400L * 1.75 + 1.35;
        } else {
            double span;
            if (hasPending) {
                elapsed -= 400L;
                span = 600L;
            } else {
                span = 1000L;
            }
            // The main part spans phase 3.1–4.3 over the remaining 600 ms, or over the whole 1000
            // ms when there was no lead-in.
            phase = elapsed / span * 1.1999999999999997 + 3.1;
        }

        boolean prevDone = phase >= 3.1;

        int lightTint = AnimationConfig.lightTint;
        double[] tail = new double[1];
        double tailAlpha = 1.0;
        tail[0] = 1.0;
        // From phase 3.4 the scene grows up to 1.25× and fades after 55% of the 0.9 tail; at phase
        // 4.0, tailT is 0.667, giving scale 1.111 and fade 1 − 0.117/0.45 ≈ 0.74.
        if (!(phase < 3.4)) {
            double tailT = (phase - 3.4) / 0.9;
            double tailPhase = Math.min(1.0, tailT);
            tail[0] = 0.25 * tailPhase * tailPhase + 1.0;
            if (tailT >= 0.999999999) {
                tailAlpha = 0.0;
            } else if (!(tailPhase < 0.55)) {
                tailAlpha = Math.max(0.0, 1.0 - (tailPhase - 0.55) / 0.44999999999999996);
            }
        }
        frame.alpha = (float) tailAlpha;
        frame.scale = (float) tail[0];

        for (int roomIdx = 0; roomIdx < 5; roomIdx++) {
            double rank = roomIdx;
            double roomStagger = 0.22 * rank + 1.35;
            float appear = values[roomIdx];
            // Room starts are 0.22 apart, and each room needs 0.7 of phase to finish; room 4
            // starts at 2.23, so at phase 2.5 hero is 0.386, and every room reaches 1 by phase
            // 3.1.
            float hero = (float) RangesKt.coerceIn((phase - roomStagger) / 0.7, 0.0, 1.0);
            float visible01 = (1.0f - appear) * hero + appear;
            // Only rooms that start at zero slide in. heroYt grows with phase until the room's own
            // start and then holds, so room 3 ends 0.66 × 85 = 56.1 down and 85.8 to the left,
            // because odd rooms move the other way.
            double heroYt = appear <= 0.0f ? Math.min(phase, roomStagger) - 1.35 : 0.0;
            frame.progress[roomIdx] = visible01;
            frame.offsetY[roomIdx] = animState.weights[roomIdx] + (float) (heroYt * 85.0);
            boolean even = roomIdx % 2 == 0;
            frame.durations[roomIdx] = animState.offsets[roomIdx]
                    + (float) ((even ? 1.0 : -1.0) * 130.0 * heroYt);
            // After phase 3.3 + 0.1·i each room tumbles: the turn grows as the cube of fallPhase
            // and is 90 at fallPhase 1, while springX shrinks to the square root of what remains.
            double fallPhase = Math.max(0.0, (phase - (0.1 * rank + 3.3000000000000003)) / 0.55);
            float rot = (float) (90.0 * fallPhase * fallPhase * fallPhase);
            // Odd rooms tumble one way, even rooms the other
            frame.shiftX[roomIdx] = even ? 0.0f : rot;
            frame.shiftY[roomIdx] = even ? rot : 0.0f;
            frame.scales[roomIdx] = (float) (fallPhase <= 0.0 ? 1.0
                    : Math.pow(Math.max(0.0, 1.0 - fallPhase), 0.5));
            // Before phase 3.1 this value grows from 3.8 to 4.2 with hero; after that it stays at
            // 4.2.
            frame.radii[roomIdx] = prevDone ? 4.2f : (float) (hero * 0.40000000000000036 + 3.8);
            frame.colors[roomIdx] = prevDone
                    ? lightTint
                    : ChatUiHelpers.blendColor(RangesKt.coerceIn((visible01 - 0.7f) / 0.3f, 0.0f, 1.0f), -218340, -12344539);
            frame.highlights[roomIdx] = 1.0f;
        }
        frame.backgroundColor = prevDone ? lightTint : -1643790;
        frame.shadowAlpha = (float) (prevDone ? 0.45 : 0.12);
        frame.ringVisible = prevDone;
        frame.ringColor = lightTint;

        // The spin advances 200 units per second from spinOffset, and only while phase is below
        // 3.1, which happens only in the lead-in.
        if (!prevDone && animState.closed) {
            frame.lineStyle = 5;
            frame.dotColor = -218340;
            frame.dotOffset = 1.0f;
            frame.dotAlpha = 0.9f;
            frame.dotX = animState.scale + (float) (nowMs * 200.0 / 1000.0);
        } else {
            frame.lineStyle = 1;
            frame.dotColor = -12344539;
            frame.dotOffset = 1.0f;
            frame.dotAlpha = 0.8f;
        }

        double[] steps = AnimationConfig.ySteps;
        double ySpan = phase - 3.1;
        // A value of -1 marks these ramps as inactive; lastY and lastZ also return to -1 once
        // their ramps pass 1.
        if (ySpan < 0.0) {
            frame.badgeX = -1.0f;
            frame.badgeY = -1.0f;
            frame.badgeSize = -1.0f;
            frame.touchX = 0.0f;
            frame.touchY = 0.0f;
        } else {
            frame.badgeX = (float) Math.min(1.0, ySpan / 0.22);
            double snap = ySpan / 0.5;
            frame.badgeY = snap <= 1.0 ? (float) snap : -1.0f;
            frame.badgeSize = ySpan < 0.55 ? (float) (ySpan / 0.55) : -1.0f;
            frame.touchX = (float) Math.max(0.0, 1.0 - snap);
            frame.touchY = (float) (ySpan <= 0.2 ? 0.0
                    : ySpan >= 0.9 ? 1.0
                    : AnimationConfig.easeOutCubic((ySpan - 0.2) / 0.7));
        }
        // The backdrop rect is always drawn; the scene is skipped once a second has passed or the
        // tail fade has reached zero.
        if (nowMs >= 1000L) return;
        if (!(frame.alpha > 0.0f)) return;

        // The scene is laid out in a 304-unit square, scaled to size and placed at
        // offsetX/offsetY; save and restore keep that transform out of later drawing.
        float scale = size / 304.0f;
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);

        UnlockVault drawCtx = this.drawContext;

        // Both canvas slots of the ColorResolver are set to this frame's canvas before
        // painter.draw runs.
        ScreenBuilder impl = (ScreenBuilder) drawCtx.primary;
        impl.getClass();
        impl.owner = canvas;

        drawCtx.tertiary = canvas;
        painter.draw(drawCtx, frame);
        canvas.restore();
    }
}
