/*
 * Each onDraw reads the clock, works out the breathing frame, and draws the glow, outer ring, dot
 * outline and filled dot. It then removes and re-posts pulseRunnable with the next delay, or
 * leaves it unposted, so drawing itself drives the frame loop. The lifecycle callbacks and
 * setActive only change the active, attached and visible flags and invalidate; onDraw decides from
 * them whether another frame is needed. attachedInstance is static, shared by all instances, and
 * points at the most recently attached view.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import app.ghostline.chat.MainActivity;

import java.util.Arrays;
import app.core.functions.Supplier;

/* status dot with an outer ring and a radial glow. Colour follows the
 * tunnel state; while active, attached and visible it breathes with the
 * period EasingTable.delayOf gives for that state. */
public final class ConnectionPulseView extends View {
    /* the instance currently attached to a window, if any */
    public static ConnectionPulseView attachedInstance;

    /**
     * Read as a Number; the 33 and 30000 delays compared against it treat its values as
     * milliseconds.
     */
    public final Supplier clock;
    /**
     * Read only when the view becomes active; a true answer freezes the pulse until the next
     * activation.
     */
    public final Supplier flag;
    public final Paint ringPaint;
    public final Paint strokePaint;
    public final Paint fillPaint;
    public final TaskRunner3 pulseRunnable;
    public boolean active;
    public TunnelState3 state;
    /**
     * Phase origin of the breathing cycle, set on activation.
     */
    public long startTime;
    public boolean connectedFlag;
    public boolean attached;
    // cached radial-gradient shader and the center / color it was
    // built for. The shader is rebuilt only when one of those changes
    public int lastColor;
    public float lastCenterX;
    public float lastCenterY;
    // reference time for the 30 s connected window after which the
    // pulse stops
    public long lastPulseTime;

    public boolean visible;

    public ConnectionPulseView(MainActivity activity) {
        super(activity);
        this.clock = new SensorValueSupplier(5);
        this.flag = new MainAction(activity, 14);
        this.state = TunnelState3.CONNECTED;
        // The 30 s window starts at construction; setActive restarts it.
        this.lastPulseTime = ((Number) clock.get()).longValue();
        // assume visible until onVisibilityAggregated reports otherwise
        this.visible = true;
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // -1 never equals a real centre, so the first draw always builds the shader.
        this.lastCenterX = -1f;
        this.lastCenterY = -1f;
        this.pulseRunnable = new TaskRunner3(this, 17);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        attachedInstance = this;
        invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        attached = false;
        // Cleared only if it still points here, so a view attached later stays recorded.
        if (attachedInstance == this) {
            attachedInstance = null;
        }
        // stop the frame loop when this view leaves the window
        removeCallbacks(pulseRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        TunnelState3 st = this.state;
        boolean isActive = this.active;
        boolean isAttached = this.attached;
        boolean isVisible = this.visible;
        boolean isConnectedFlag = this.connectedFlag;
        long clockNow = ((Number) clock.get()).longValue();
        long clockStart = this.startTime;
        long lastPulse = this.lastPulseTime;
        TunnelState3 connectedState = TunnelState3.CONNECTED;
        // the pulse is frozen when the flag is set or after 30 s connected
        boolean connectedEdgeFired = isConnectedFlag
                || (st == connectedState && clockNow - lastPulse >= 30000L);
        long next = 33L;
        if (st == connectedState) {
            // Shortens the last delay so a frame lands on the 30 s edge: with lastPulse 0 and now
            // at 29990 the next frame is due in 10 ms instead of 33.
            next = Math.min(33L, lastPulse + 30000L - clockNow);
        }
        long clockPeriod = ChatUtils2.delayOf(st);
        IndicatorFrame f;
        // A period of 0 from delayOf means this state does not breathe, and the fixed
        // defaultSpring frame is drawn.
        if (clockPeriod != 0L && !connectedEdgeFired) {
            long elapsed = clockNow - clockStart;
            long phase = Math.floorMod(elapsed, clockPeriod);
            float t = (float) phase / (float) clockPeriod;
            float angle = t * (float) (Math.PI * 2);
            // breath rises from 0 at the start of the period to 1 at the half and falls back. The
            // frame arguments go from (1, 0.28, 1) at breath 0 to (1.25, 0.14, 0.6) at breath 1.
            float breath = 0.5f - 0.5f * (float) Math.cos(angle);
            f = new IndicatorFrame(
                1f + breath * 0.25f,
                0.28f * (1f - breath * 0.5f),
                1f - breath * 0.39999998F
            );
        } else {
            f = ChatUtils2.defaultSpring;
        }
        float scale = f.outerScale;
        boolean keepRunning = isActive && isAttached && isVisible
            && !connectedEdgeFired && ChatUtils2.delayOf(st) > 0L;
        // Being inactive, detached or hidden, a frozen pulse, or a non-positive period ends the
        // loop; -1 means no repost.
        if (!keepRunning) next = -1L;
        TunnelState3 nowState = this.state;
        int color;
        // Ordinals 0 to 2 each get a fixed opaque colour; any other ordinal goes to
        // Checks.throwUnsupported and returns before anything is drawn.
        switch (nowState.ordinal()) {
            case 0:
                color = 0xFF43A325;
                break;
            case 1:
                color = 0xFFFCAB1C;
                break;
            case 2:
                color = 0xFFDF625C;
                break;
            default:
                Checks.throwUnsupported();
                return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The glow radius is 17.333 dp; the filled dot is 5.333 dp, and the glow stops span the 12
        // dp between them.
        float baseRadius = density * 17.333334F;
        Paint ringPaint = this.ringPaint;
        if (ringPaint.getShader() == null
                || lastColor != color
                || lastCenterX != cx
                || lastCenterY != cy) {
            // Alpha is stripped so each stop supplies its own alpha from fadeSteps.
            int rgb = color & 0x00FFFFFF;
            // a stop at the centre followed by six stops spread from the
            // dot edge out to the glow radius
            float[] alphas = ChatUtils2.fadeSteps;
            int[] androidColors = new int[7];
            // The centre stop reuses the first fade alpha, so the glow is flat across the dot.
            androidColors[0] = (((int) (alphas[0] * 255f)) << 24) | rgb;
            for (int i = 0; i < 6; i++) {
                androidColors[i + 1] = (((int) (alphas[i] * 255f)) << 24) | rgb;
            }
            float[] stops = ChatUtils2.cumulativeAt;
            float[] androidStops = new float[7];
            androidStops[0] = 0f;
            for (int i = 0; i < 6; i++) {
                // Maps each cumulative stop from the dot edge to the glow edge as a fraction of
                // baseRadius: stop 0 gives 5.333/17.333, about 0.31, and stop 1 gives 1.0.
                androidStops[i + 1] = (stops[i] * 12.0F + 5.3333335F) / 17.333334F;
            }
            ringPaint.setShader(new RadialGradient(
                    cx, cy, baseRadius,
                    androidColors, androidStops,
                    Shader.TileMode.CLAMP));
            lastColor = color;
            lastCenterX = cx;
            lastCenterY = cy;
        }
        // Paint alpha on a shader paint scales the whole gradient, so the glow fades with the
        // frame without rebuilding the shader.
        ringPaint.setAlpha((int) (f.glowFactor * 255f));
        canvas.drawCircle(cx, cy, baseRadius, ringPaint);
        // outer ring, scaled by the breathing frame
        Paint stroke = this.strokePaint;
        stroke.setColor(color);
        stroke.setAlpha((int) (f.outerAlpha * 255f));
        stroke.setStrokeWidth(0.6666667F * density * scale);
        // The ring radius and its stroke width grow with the same scale.
        canvas.drawCircle(cx, cy, 17.0F * density * scale, stroke);
        // steady dot outline
        stroke.setAlpha(153);
        stroke.setStrokeWidth(density * 1.0F);
        canvas.drawCircle(cx, cy, 10.833334F * density, stroke);
        // filled dot
        Paint fill = this.fillPaint;
        fill.setColor(color);
        canvas.drawCircle(cx, cy, density * 5.3333335F, fill);
        TaskRunner3 r = this.pulseRunnable;
        // Removing first keeps at most one pending frame, however often the view is redrawn.
        removeCallbacks(r);
        if (next != -1L) {
            postDelayed(r, next);
        }
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Hiding only stores the flag, and the next draw sees it and stops reposting; showing
        // invalidates to restart the loop.
        this.visible = isVisible;
        if (isVisible) {
            invalidate();
        }
    }

    public final void setActive(boolean isActive) {
        // Repeated calls with the same value return early and keep the current phase.
        if (isActive == this.active) return;
        this.active = isActive;
        if (isActive) {
            this.connectedFlag = (Boolean) flag.get();
            this.startTime = ((Number) clock.get()).longValue();
        }
        // restart the 30 s connected window from the activation time
        if (isActive) {
            this.lastPulseTime = this.startTime;
        }
        // Deactivating only invalidates; that draw sees active false and posts no further frame.
        invalidate();
    }

}
