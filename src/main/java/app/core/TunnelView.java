/*
 * A square view that draws an animated tunnel icon. SlotState holds the ready flag, the current
 * event and its start time, and setTunnelUp flips the flag. Each onDraw measures the time since
 * the event started and derives a color, alphas, a rotation and a progress value. It builds arc
 * and circle primitives with ArcPathBuilder, adds two Blobs and hands everything to
 * ScreenBuilder.drawRoutes. While the event's duration (1500, 600 or 1800 ms by ordinal) has not
 * passed, it requests another frame.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;

import app.ghostline.chat.MainActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.Pair;
import kotlin.ranges.RangesKt;

public final class TunnelView extends View {
    public final AppHub model;
    public final SlotState driver;
    public final ArcPathBuilder scene;
    public final ScreenBuilder labels;

    public TunnelView(MainActivity mainActivity, AppHub appHub) {
        super(mainActivity);
        this.model = appHub;
        this.scene = new ArcPathBuilder();
        SlotState slotState = new SlotState();
        // The view starts in the ready state, so the first frame uses the ready color at full
        // alpha.
        slotState.ready = true;
        this.driver = slotState;
        this.labels = new ScreenBuilder(8);
    }

    public final SlotState getDriver() {
        return this.driver;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // Scale relative to a 36-unit design: a view 108 pixels wide gives 3.0.
        float width = ((float) getWidth()) / 36.0f;
        ArcPathBuilder arcPathBuilder = this.scene;
        SlotState slotState = this.driver;
        boolean z2 = slotState.ready;
        TunnelEvent event = slotState.task;
        long elapsed = uptimeMillis - slotState.since;
        float strokeWidth = arcPathBuilder.strokeWidth;
        List list = arcPathBuilder.angles;
        // A start time later than now is treated as just started rather than as a negative time.
        if (elapsed < 0L) {
            elapsed = 0L;
        }
        boolean z;
        if (event != null) {
            // Length of the event's animation in milliseconds.
            long duration;
            switch (event.ordinal()) {
                case 0:
                    duration = 1500L;
                    break;
                case 1:
                    duration = 600L;
                    break;
                case 2:
                    duration = 1800L;
                    break;
                default:
                    Checks.throwUnsupported();
                    return;
            }
            // z is true only while the event is still inside its duration. After that, the event
            // is drawn with the static look.
            z = elapsed < duration;
        } else {
            z = false;
        }
        ArrayList arrayList2 = new ArrayList(200);
        int i3;
        // Static look: the ready state uses one color at full alpha. The not-ready state uses
        // another color with alphas of 0.72 for the arcs, 0.85 for the outer ring and 0.6 for the
        // blobs.
        if (z2) {
            i3 = -12344539;
        } else {
            int palette = ColorPalette.primary;
            i3 = -2137508;
        }
        float f7 = z2 ? 1.0f : 0.72f;
        float f8 = z2 ? 1.0f : 0.85f;
        float f9 = z2 ? 1.0f : 0.6f;
        float f10;
        float f4;
        if (z) {
            switch (event.ordinal()) {
                case 1: {
                    // Event 1 moves from the ready look to the not-ready look over 600 ms. At 300
                    // ms, f11 is 0.5, which gives f7 = 0.86, f8 = 0.925 and f9 = 0.8.
                    float f11 = ((float) elapsed) / 600.0f;
                    int palette = ColorPalette.primary;
                    i3 = ChatUiHelpers.blendColor(f11, -12344539, -2137508);
                    f7 = 1.0f - 0.28f * f11;
                    f8 = 1.0f - 0.15f * f11;
                    f9 = 1.0f - (f11 * 0.4f);
                    f4 = 0.0f;
                    f10 = -1.0f;
                    break;
                }
                case 2:
                    // Events 2 and 0 spin the icon by one full eased turn over the first 1200 ms.
                    // After that the rotation is 0.
                    if (elapsed < 1200) {
                        f4 = ChatUiHelpers.easeInOutCubic(((float) elapsed) / 1200.0f) * 2.0f * 3.1415927f;
                    } else {
                        f4 = 0.0f;
                    }
                    // Color phases: blend to a third color over 0 to 200 ms, hold it until 1200
                    // ms, then blend to the ready color over 600 ms. The blend ends exactly at the
                    // 1800 ms duration.
                    if (elapsed < 200) {
                        int palette = ColorPalette.primary;
                        i3 = ChatUiHelpers.blendColor(((float) elapsed) / 200.0f, -2137508, -7351953);
                    } else if (elapsed < 1200) {
                        int palette = ColorPalette.primary;
                        i3 = -7351953;
                    } else {
                        int palette = ColorPalette.primary;
                        i3 = ChatUiHelpers.blendColor(((float) (elapsed - 1200L)) / 600.0f, -7351953, -12344539);
                    }
                    f9 = 1.0f;
                    f7 = 1.0f;
                    f8 = 1.0f;
                    f10 = -1.0f;
                    break;
                case 0:
                    if (elapsed < 1200) {
                        f4 = ChatUiHelpers.easeInOutCubic(((float) elapsed) / 1200.0f) * 2.0f * 3.1415927f;
                    } else {
                        f4 = 0.0f;
                    }
                    // The progress value can exceed 1: at 1500 ms it reaches 1.25. It is clamped
                    // where it is used.
                    f10 = ((float) elapsed) / 1200.0f;
                    break;
                default:
                    Checks.throwUnsupported();
                    return;
            }
        } else {
            f4 = 0.0f;
            f10 = -1.0f;
        }
        // Only event 0 gives a non-negative f10. The accent color blends over the first 300 ms of
        // progress. Outer arcs hold full alpha until a progress of 0.25 and then fade linearly; at
        // 0.625, g is 0.5.
        if (f10 >= 0.0f) {
            float g3 = RangesKt.coerceIn(f10, 0.0f, 1.0f);
            int palette = ColorPalette.primary;
            int i4 = ChatUiHelpers.blendColor(RangesKt.coerceIn(1200L * g3 / 300.0f, 0.0f, 1.0f), -12344539, -9472648);
            float g;
            if (g3 < 0.25f) {
                g = 1.0f;
            } else {
                g = RangesKt.coerceIn(1.0f - ((g3 - 0.25f) / 0.75f), 0.0f, 1.0f);
            }
            if (g > 0.0f) {
                for (Number number : (List<Number>) list) {
                    arcPathBuilder.addDomeArcs(arrayList2, number.floatValue(), 1.0f, i4, g, arcPathBuilder.strokeWidth, f4);
                }
            }
            // A second pass draws the arcs at the current progress in the ready color and at full
            // alpha, over the fading outer arcs.
            for (Number number2 : (List<Number>) list) {
                arcPathBuilder.addDomeArcs(arrayList2, number2.floatValue(), g3, -12344539, 1.0f, arcPathBuilder.strokeWidth, f4);
            }
            // A white circle shrinks from a radius of 1 toward 0.06 as progress rises. It fades
            // out between 1200 and 1500 ms, drawn at twice the stroke width.
            if (elapsed < 1500) {
                float g2;
                if (elapsed < 1200) {
                    g2 = 1.0f;
                } else {
                    g2 = RangesKt.coerceIn(1.0f - (((float) (elapsed - 1200L)) / 300.0f), 0.0f, 1.0f);
                }
                float f14 = 1.0f - (0.94f * g3);
                int i5 = ColorPalette.primary;
                arcPathBuilder.addCircle(arrayList2, f14, g3, -1, g2, strokeWidth * 2.0f, f4);
            }
        } else {
            // Without event 0, the arcs are drawn whole in the current color with the arc alpha
            // f7.
            for (Number number3 : (List<Number>) list) {
                arcPathBuilder.addDomeArcs(arrayList2, number3.floatValue(), 1.0f, i3, f7, arcPathBuilder.strokeWidth, f4);
            }
        }
        // Each offsets pair supplies the two float arguments for one extra circle, drawn in the
        // base style.
        for (Pair pair : (List<Pair>) arcPathBuilder.offsets) {
            arcPathBuilder.addCircle(arrayList2, ((Number) pair.getFirst()).floatValue(), ((Number) pair.getSecond()).floatValue(), i3, f7, arcPathBuilder.strokeWidth, f4);
        }
        arcPathBuilder.addCircle(arrayList2, 1.0f, 0.0f, i3, f8, strokeWidth * 1.4f, f4);
        Transform2D projector = arcPathBuilder.dimensions;
        // A small upper blob and a wide lower glow, both centered horizontally on the projector
        // offset, with alpha scaled by f9.
        Blob blob = new Blob(projector.offsetX, projector.offsetY - (0.39f * arcPathBuilder.radius), arcPathBuilder.radius * 0.2f, arcPathBuilder.radius * 0.2f, f9 * 0.7f, i3);
        Blob blob2 = new Blob(projector.offsetX, projector.offsetY - (0.1f * arcPathBuilder.radius), arcPathBuilder.radius * 0.9f, arcPathBuilder.radius * 0.6f, f9 * 0.18f, i3);
        DrawList drawList = new DrawList(arrayList2, blob2, (Blob) null, blob, i3, EmptyList.INSTANCE);
        Typeface typeface = (Typeface) this.model.second;
        this.labels.drawRoutes(canvas, drawList, width, 0.0f, 0.0f, typeface, typeface);
        // Rereads the state after drawing so that frames keep coming only while the event runs.
        // Once the duration passes, no further invalidation is posted and the loop stops.
        TunnelEvent event2 = slotState.task;
        long elapsed2 = uptimeMillis - slotState.since;
        if (event2 != null) {
            long duration2;
            switch (event2.ordinal()) {
                case 0:
                    duration2 = 1500L;
                    break;
                case 1:
                    duration2 = 600L;
                    break;
                case 2:
                    duration2 = 1800L;
                    break;
                default:
                    Checks.throwUnsupported();
                    return;
            }
            if (elapsed2 < duration2) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Always 36 dp square; the parent's measure specs are ignored.
        int dpToPx = this.model.dpToPx(36);
        setMeasuredDimension(dpToPx, dpToPx);
    }

    public final void setTunnelUp(boolean z) {
        SlotState slotState = this.driver;
        // Redraws only when the flag actually changes.
        if (z != slotState.ready) {
            slotState.ready = z;
            invalidate();
        }
    }
}
