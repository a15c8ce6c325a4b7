/*
 * Draws a flattened, elliptical dial of connection activity from the latest snapshot and animates
 * the changes between successive snapshots. applyState compares each new snapshot and tick with
 * the previous pair kept in the Presence animator, and stamps animation start times there. onDraw
 * turns those stamps and the tap tracker into a DialEffect and a HaloRenderState. It then draws in
 * dp units through the MediaSettingsScreen drawer and keeps requesting frames while any animation
 * window is open. onMeasure must run first, because drawing and touch handling both return early
 * until it has built the ShapeStyle layout. updateScheduling starts or stops the frame driver
 * whenever the active, attached or visible flags, or the tap tracker's active flag, change.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConnectionDialView extends View {
    /**
     * Source of the current time in milliseconds. Every animation age in applyState and onDraw is
     * computed as this value minus a stored timestamp.
     */
    public final Supplier clock;
    /**
     * Frame driver gated by updateScheduling. Its pending flag and claimed slot are read there to
     * avoid posting twice and to withdraw a frame that was already posted.
     */
    public final ScheduledFrameDriver frameScheduler;
    /**
     * Ring to emphasise. Every stroke alpha goes through ViewUtils.dimAlphaFor with this value, so
     * changing it (via setHighlight) restyles the whole dial.
     */
    public RingKind highlight;
    public boolean active;
    /**
     * Last snapshot that applyState accepted. onDraw draws nothing while it is null.
     */
    public HaloData connSnapshot;
    public final MediaSettingsScreen drawer;
    /**
     * Tap state read by onDraw: source maps each touched ShapeKind to its touch time in ms, state
     * holds the sweep start time, and the requested and active flags choose how the DialEffect is
     * built.
     */
    public final SyncState2 tapTracker;
    public final Supplier motionSetting;
    /**
     * Keeps the previous snapshot and tick (binder, releaser) plus the start times of every
     * transition animation that onDraw reads.
     */
    public final Presence animator;
    public final Paint paint;
    /**
     * Geometry in dp produced by onMeasure. It stays null until the first measure, and drawing and
     * touch handling both depend on it.
     */
    public ShapeStyle layout;
    public Function1 onFrame;
    public boolean attached;
    public boolean visible;
    public Function1 onTap;
    public Supplier onStep;
    /**
     * Pixel position of the last ACTION_DOWN. ACTION_UP compares against it to decide whether the
     * gesture was a tap.
     */
    public float touchDownX;
    public float touchDownY;

    /**
     * Wires the clock, frame driver, tap tracker and animator. The view starts visible but not
     * attached or active, so no frames run until it is attached and setActive(true) is called.
     */
    public ConnectionDialView(MainActivity m_hostActivity, Supplier motionSetting) {
        super(m_hostActivity);
        SensorValueSupplier clock = new SensorValueSupplier(17);
        SensorValueSupplier frameScheduler = new SensorValueSupplier(18);
        this.motionSetting = motionSetting;
        this.clock = clock;
        this.tapTracker = new SyncState2();
        Presence animator = new Presence();
        animator.wasActive = false;
        // Starting bound means the first applyState only records its snapshot as the baseline and
        // detects no transitions, because detection requires the bound flag to have been false
        // beforehand.
        animator.bound = true;
        this.animator = animator;
        // The Slot wraps this view. updateScheduling later reads slot.initial back as this view
        // and slot.value as the posted FrameRunnable when it cancels a frame.
        this.frameScheduler = new ScheduledFrameDriver(frameScheduler, new Slot(this), new BackgroundTask(
                this,
                7
        ));
        this.visible = true;
        this.drawer = new MediaSettingsScreen(m_hostActivity);
        // Anti-aliased paint (flag 1). It is used only in onMeasure, to size text rows and the
        // side labels.
        this.paint = new Paint(1);
        setTag("conn-dial");
        // Marks the view as important for accessibility. The content description it exposes is
        // rebuilt in applyState whenever the snapshot changes.
        setImportantForAccessibility(1);
        setSoundEffectsEnabled(false);
    }

    /**
     * Rebuilds the gate from the four flags on every call, so a flag change takes effect at once.
     * The method is idempotent: an open gate with a frame already pending does nothing, and a
     * closed gate with nothing pending does nothing.
     */
    public final void updateScheduling() {
        HaloStepGate implEffective = new HaloStepGate(this.active, this.attached, this.visible, this.tapTracker.active);
        ScheduledFrameDriver scheduler = this.frameScheduler;
        scheduler.gate = implEffective;
        boolean shouldRun = implEffective.isOpen();
        boolean pending = scheduler.pending;
        if (shouldRun) {
            // A frame is already queued, so scheduling again would post a second runnable.
            if (pending) {
                return;
            }
            scheduler.schedule();
        } else if (pending) {
            // The pending flag is cleared before the runnable is removed, so the driver treats the
            // frame as gone even when the slot holds no runnable.
            scheduler.pending = false;
            Slot slot = (Slot) scheduler.claimedSlot;
            FrameRunnable runnable = (FrameRunnable) slot.value;
            if (runnable != null) {
                ConnectionDialView view = (ConnectionDialView) slot.initial;
                view.removeCallbacks(runnable);
            }
            // The slot is emptied even when no runnable was found, so the next schedule starts
            // from a clean slot.
            slot.value = null;
        }
    }

    /**
     * Takes a new snapshot and tick, compares them with the previous pair to start transition
     * animations, and rebuilds the accessibility text when the snapshot differs from the one
     * shown. Animation detection runs only when the animator is inactive, the line is not LOST,
     * the animator was not freshly bound, and a previous snapshot and tick both exist.
     */
    public final void applyState(HaloData connSnapshot, HaloProbe tick) {
        long now = ((Number) this.clock.get()).longValue();
        Presence animator = this.animator;
        HaloData previous = (HaloData) animator.binder;
        HaloProbe previousTick = (HaloProbe) animator.releaser;
        // The new pair is stored before any checks, so the next call always compares against this
        // one, even when this call detects nothing.
        animator.binder = connSnapshot;
        animator.releaser = tick;
        ConnectionState connState = connSnapshot.line;
        ConnectionState lost = ConnectionState.LOST;
        if (connState == lost) {
            // A lost line clears all running transitions. Nothing moves while disconnected.
            animator.reset();
        }
        // The flag is read before it is cleared. The first call after activation therefore still
        // counts as bound and only records its snapshot as the baseline.
        boolean wasBound = animator.bound;
        if (animator.updating) {
            animator.bound = false;
        }
        boolean changed = false;
        if (!animator.isActive() && connState != lost && !wasBound && previous != null && previousTick != null) {
            long previousNewest = previousTick.newestCall;
            if (tick != null) {
                long newestCall = tick.newestCall;
                boolean callRunning = tick.callRunning;
                int newestCount = tick.newestCount;
                long segment = tick.segment;
                long segDelta = segment - previousTick.segment;
                // The segment may stay the same or advance by exactly one. Any other jump, such as
                // 100 to 103 or a step backwards, resets the animations instead of trying to
                // animate several shifts at once.
                if (segDelta != 0L && segDelta != 1L) {
                    animator.reset();
                } else {
                    if (segDelta == 1L) {
                        // Everything shifts one minute further out; remember what falls off the dial
                        Sample pulse = (Sample) animator.scheduler;
                        animator.scheduler = pulse != null
                                ? new Sample(pulse.timestamp, pulse.index + 1, pulse.left, pulse.top)
                                : null;
                        TimedSample flash = (TimedSample) animator.valueSource;
                        animator.valueSource = flash != null ? new TimedSample(flash.timestamp, flash.scale + 1.0f) : null;
                        // Starting this timestamp opens the 700 ms window that onDraw turns into
                        // the shift offset, which slides every mark one step outward.
                        animator.suspendedSource = now;
                        ArrayList messageLevels = previous.messageLevels;
                        // The message level in the last slot (index 59) of the previous snapshot.
                        // A list shorter than 60 counts as level 0.
                        int tailLevel = ((Number) (59 < messageLevels.size() ? messageLevels.get(59) : Integer.valueOf(0))).intValue();
                        ArrayList sessions = previous.sessions;
                        ArrayList destination = new ArrayList();
                        for (Object element : sessions) {
                            // Sessions at position 59 or beyond in the previous snapshot are the
                            // ones that leave the dial on this shift.
                            if (((Number) element).floatValue() >= 59) {
                                destination.add(element);
                            }
                        }
                        ArrayList previousCalls = previous.calls;
                        ArrayList leavingCalls = new ArrayList();
                        for (Object element : previousCalls) {
                            if (((DialArc) element).fromAge > 59) {
                                leavingCalls.add(element);
                            }
                        }
                        ArrayList clippedCalls = new ArrayList(CollectionsKt.collectionSizeOrDefault(leavingCalls, 10));
                        for (Object element : leavingCalls) {
                            DialArc arc = (DialArc) element;
                            // Each leaving call is clamped to the edge and marked not running. For
                            // example, an arc with fromAge 62 and toAge 55 becomes fromAge 60 and
                            // toAge 59.
                            clippedCalls.add(new DialArc(Math.min(60.0f, arc.fromAge), Math.max(59, arc.toAge), false));
                        }
                        // No exit record is kept when nothing leaves. onDraw then has nothing
                        // extra to fade out.
                        animator.pendingJob = tailLevel <= 0 && destination.isEmpty() && clippedCalls.isEmpty()
                                ? null
                                : new HaloLeaving(tailLevel, destination, clippedCalls);
                        changed = true;
                    }
                    long top = tick.newestSegment;
                    int previousCount;
                    // The previous count is carried over only while the top is unchanged. A new
                    // top starts from zero, so its first count still animates as an increase.
                    if (top == previousTick.newestSegment) {
                        previousCount = previousTick.newestCount;
                    } else {
                        previousCount = 0;
                    }
                    if (newestCount > previousCount) {
                        // Index of the slot whose count grew. Only 0 to 59 are on the dial;
                        // anything else starts no pulse.
                        int count = (int) (segment - top);
                        if (count >= 0 && count < 60) {
                            Sample pulse = (Sample) animator.scheduler;
                            // A pulse on the same slot that is younger than 500 ms is continued
                            // from its current interpolated scale, so quick repeated increments
                            // grow smoothly instead of jumping back.
                            if (pulse != null && pulse.index == count) {
                                long pulseAge = now - pulse.timestamp;
                                if (0L > pulseAge || pulseAge >= 500L) {
                                    pulse = null;
                                }
                            } else {
                                pulse = null;
                            }
                            // If no pulse is being continued, the animation starts from the scale
                            // for the previous count and heads to the scale for the new count.
                            float source = pulse != null ? Presence.interpolate(pulse, now) : Presence.scaleForLevel(previousCount);
                            float targetScale = Presence.scaleForLevel(newestCount);
                            animator.scheduler = new Sample(now, count, source, targetScale);
                            changed = true;
                        }
                    }
                    long playAge = tick.newestSession;
                    // An increase in the left counter flashes the smallest session position of the
                    // new snapshot. An empty session list starts no flash.
                    if (playAge > previousTick.newestSession && playAge > 0L) {
                        Iterator iterator = connSnapshot.sessions.iterator();
                        Float minimum;
                        if (!iterator.hasNext()) {
                            minimum = null;
                        } else {
                            float current = ((Number) iterator.next()).floatValue();
                            while (iterator.hasNext()) {
                                current = Math.min(current, ((Number) iterator.next()).floatValue());
                            }
                            minimum = current;
                        }
                        if (minimum != null) {
                            animator.valueSource = new TimedSample(now, minimum);
                            changed = true;
                        }
                    }
                    // A running call with a newer timestamp opens the 1200 ms window that onDraw
                    // reads from targetRef.
                    if (callRunning && newestCall > previousNewest) {
                        animator.targetRef = now;
                        changed = true;
                    }
                    // Detects a call that stopped: the previous tick was running and this one is
                    // not, and the newest call timestamp is unchanged and non-zero. The 300 ms
                    // boundRef window starts only if the snapshot holds at least one call that is
                    // no longer running.
                    if (previousTick.callRunning && !callRunning && previousNewest > 0L && newestCall == previousNewest) {
                        ArrayList currentCalls = connSnapshot.calls;
                        if (!currentCalls.isEmpty()) {
                            for (Object call : currentCalls) {
                                if (!((DialArc) call).running) {
                                    animator.boundRef = now;
                                    changed = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A started animation needs a redraw even when the snapshot itself equals the one already
        // shown.
        if (changed) {
            invalidate();
        }
        // The snapshot compares equal, so the description is unchanged and the redraw, if any, has
        // already been requested.
        if (connSnapshot.equals(this.connSnapshot)) {
            return;
        }
        this.connSnapshot = connSnapshot;
        MultiActionLambda describer = new MultiActionLambda(this, 4);
        // Joins the snapshot's spoken parts with single spaces, each converted through the
        // adapter, to form the text exposed to accessibility services.
        setContentDescription(CollectionsKt.joinToString(connSnapshot.parts, " ", "", "", -1, "...", describer));
        invalidate();
    }

    /**
     * Resolves a string resource whose format arguments may themselves be TextMessages. Nested
     * messages are resolved depth-first into strings before formatting, while other arguments are
     * passed through as they are.
     */
    public final String resolveText(TextMessage state) {
        Context androidContext = getContext();
        int textResId = state.key.resId;
        Iterable formatArgs = state.args;
        ArrayList label = new ArrayList(CollectionsKt.collectionSizeOrDefault(formatArgs, 10));
        for (Object obj : formatArgs) {
            label.add(obj instanceof TextMessage ? resolveText((TextMessage) obj) : obj);
        }
        Object[] args = label.toArray(new Object[0]);
        String result = androidContext.getString(textResId, Arrays.copyOf(args, args.length));
        return result;
    }

    /**
     * Listener that receives the DialEffect built in each onDraw, after the canvas has been
     * restored.
     */
    public final Function1 getOnFrame() {
        return this.onFrame;
    }

    public final void setOnFrame(Function1 listener) {
        this.onFrame = listener;
    }

    public final Supplier getOnStep() {
        return this.onStep;
    }

    public final void setOnStep(Supplier task) {
        this.onStep = task;
    }

    /**
     * Listener that receives the ring nearest a tap, or null when the tap is more than 12 units
     * from every ring.
     */
    public final Function1 getOnTap() {
        return this.onTap;
    }

    public final void setOnTap(Function1 listener) {
        this.onTap = listener;
    }

    @Override
    public final void onAttachedToWindow() {
        // The flag is set only after the view is attached, so a frame scheduled here can be posted
        // to the view.
        super.onAttachedToWindow();
        this.attached = true;
        updateScheduling();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Scheduling is stopped before super runs, so any posted frame is withdrawn while the view
        // is still attached.
        this.attached = false;
        updateScheduling();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Widths per message level. Levels are clamped to 0 to 8 before indexing, so this table
        // needs at least nine entries.
        float[] stepWidths = ChatUtils2.STEP_OFFSETS;
        Float zero = 0.0f;
        ShapeStyle layout = this.layout;
        // Drawing needs the dp geometry from onMeasure. Without it nothing is drawn and no further
        // frames are requested from here.
        if (layout == null) {
            return;
        }
        float centerY = layout.offsetY;
        float centerX = layout.offsetX;
        HaloData connSnapshot = this.connSnapshot;
        if (connSnapshot != null) {
            long nowMs = ((Number) this.clock.get()).longValue();
            SyncState2 tapTracker = this.tapTracker;
            LinkedHashMap touchedAtMs = (LinkedHashMap) tapTracker.source;
            boolean requested = tapTracker.requested;
            ShapeKind shapeKind = ShapeKind.TUNNEL;
            Map emptyMap = MapsKt.emptyMap();
            WheelFrame effect;
            // A requested tap state gives a neutral effect: no shape flashes, no tunnel flashes
            // and zero rotations.
            if (requested) {
                Float[] elements = new Float[3];
                elements[0] = zero;
                elements[1] = zero;
                elements[2] = zero;
                List rotations = CollectionsKt.listOf(elements);
                effect = new WheelFrame(emptyMap, 0.0f, rotations, 0.0f, 0.0f, emptyMap);
            } else if (tapTracker.active) {
                // While the tap tracker is active, every touched shape gets the same fixed tint
                // with no timing. The motion setting value is what sets this flag.
                int capacity = MapsKt.mapCapacity(touchedAtMs.size());
                Map mapFlushed = new LinkedHashMap(capacity);
                Iterator entries = touchedAtMs.entrySet().iterator();
                while (entries.hasNext()) {
                    mapFlushed.put(((Map.Entry) entries.next()).getKey(), new Tint(1.0f, 0.0f, true));
                }
                List rotations = CollectionsKt.listOf(new Float[]{zero, zero, zero});
                effect = new WheelFrame(mapFlushed, 0.0f, rotations, 0.0f, 0.0f, emptyMap);
            } else {
                Map shapeFlashes = new LinkedHashMap();
                Map tunnelFlashes = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>) touchedAtMs.entrySet()) {
                    ShapeKind touchedShape = (ShapeKind) entry.getKey();
                    float atMs = nowMs - ((Number) entry.getValue()).longValue();
                    // Taps older than 800 ms give no shape flash. Between 400 and 800 ms the
                    // second tint value falls linearly from 1 to 0; for example, 600 ms gives 1 -
                    // 200/400 = 0.5.
                    if (!(atMs >= 800.0f)) {
                        if (atMs >= 400.0f) {
                            float half = 400L;
                            shapeFlashes.put(touchedShape, new Tint(1.0f, 1.0f - (atMs - half) / half, true));
                        } else {
                            // In the first 400 ms the first tint value eases up with a cubic
                            // curve. For example, 200 ms gives fillHold 0.5, so the value is 1 -
                            // 0.125 = 0.875.
                            float fillHold = 1.0f - RangesKt.coerceIn(atMs / 400L, 0.0f, 1.0f);
                            shapeFlashes.put(touchedShape, new Tint(1.0f - fillHold * fillHold * fillHold, 1.0f, false));
                        }
                    }
                    // Every touched shape except the tunnel also gets a linear fade from 1 to 0
                    // over 800 ms. For example, 200 ms gives 0.75, and a clock reading earlier
                    // than the touch counts as age 0.
                    if (touchedShape != shapeKind && atMs < 800.0f) {
                        if (atMs < 0.0f) {
                            atMs = 0.0f;
                        }
                        tunnelFlashes.put(touchedShape, 1.0f - atMs / 800L);
                    }
                }
                Iterable rotationSource = CollectionsKt.listOf(new Float[]{zero, zero, zero});
                ArrayList minuteRotations = new ArrayList(CollectionsKt.collectionSizeOrDefault(rotationSource, 10));
                for (Number number : (Iterable<Number>) rotationSource) {
                    float deg = number.floatValue();
                    // Angles within 0.001 of a multiple of 120 degrees snap to 0. With the
                    // all-zero inputs above, every rotation comes out as 0.
                    if (Math.abs(deg % 120.0f) < 0.001f) {
                        deg = 0.0f;
                    }
                    minuteRotations.add(Float.valueOf(deg));
                }
                Long sweepStartMs = (Long) tapTracker.state;
                float sweepScale;
                float sweepAlpha;
                if (sweepStartMs != null) {
                    float sweepElapsed = nowMs - sweepStartMs;
                    // Sweep alpha rises over the first 100 ms, holds at 1 until 400 ms, then falls
                    // to 0 at 800 ms. For example, 600 ms gives 1 - 200/400 = 0.5.
                    if (!(sweepElapsed < 0.0f)) {
                        if (sweepElapsed < 100.0f) {
                            sweepAlpha = sweepElapsed / 100.0f;
                        } else if (sweepElapsed < 400.0f) {
                            sweepAlpha = 1.0f;
                        } else if (sweepElapsed < 800.0f) {
                            sweepAlpha = 1.0f - (sweepElapsed - 400.0f) / 400.0f;
                        } else {
                            sweepAlpha = 0.0f;
                        }
                    } else {
                        sweepAlpha = 0.0f;
                    }
                    if (!(sweepElapsed < 0.0f)) {
                        // Sweep scale rises to 1 by 80 ms and eases down to 0.85 by 250 ms. It
                        // then falls to 0 at 600 ms. For example, 165 ms gives 1 - 85/170 × 0.15 =
                        // 0.925, and 425 ms gives 0.5 × 0.85 = 0.425.
                        if (sweepElapsed < 80.0f) {
                            sweepScale = sweepElapsed / 80.0f;
                        } else if (sweepElapsed < 250.0f) {
                            sweepScale = 1.0f - (sweepElapsed - 80.0f) / 170.0f * 0.15f;
                        } else if (sweepElapsed < 600.0f) {
                            sweepScale = (1.0f - (sweepElapsed - 250.0f) / 350.0f) * 0.85f;
                        } else {
                            sweepScale = 0.0f;
                        }
                    } else {
                        sweepScale = 0.0f;
                    }
                } else {
                    sweepAlpha = 0.0f;
                    sweepScale = 0.0f;
                }
                effect = new WheelFrame(shapeFlashes, 0.0f, minuteRotations, sweepAlpha, sweepScale, tunnelFlashes);
            }
            Presence animFilter = this.animator;
            DialState renderState;
            // An active animator draws the still default state and skips every transition
            // computation.
            if (animFilter.isActive()) {
                renderState = DialState.DEFAULT;
            } else {
                Float idleLean = Presence.progressOf(
                        (Long) animFilter.suspendedSource,
                        700L,
                        nowMs
                );
                Sample tickPulse = (Sample) animFilter.scheduler;
                Pair tickRipple;
                if (tickPulse != null) {
                    long rippleMs = nowMs - tickPulse.timestamp;
                    // The tick ripple exists only during the first 800 ms after its sample, and it
                    // carries that age for the band length below.
                    if (0L <= rippleMs && rippleMs < 800L) {
                        tickRipple = new Pair(tickPulse, Long.valueOf(rippleMs));
                    } else {
                        tickRipple = null;
                    }
                } else {
                    tickRipple = null;
                }
                Float callPulse = Presence.progressOf(
                        (Long) animFilter.activeSource,
                        1100L,
                        nowMs
                );
                Long calledAt = (Long) animFilter.activeSource;
                float activeKick;
                if (calledAt != null) {
                    long pulseMs = nowMs - calledAt.longValue();
                    Float bandAlpha;
                    if (0L <= pulseMs && pulseMs < 800L) {
                        // The multiplier follows a half sine over 800 ms, going 1 to 1.35 to 1. At
                        // 400 ms it is sin(π/2) × 0.35 + 1 = 1.35, and outside the window it stays
                        // at 1.
                        bandAlpha = (float) Math.sin(pulseMs * 3.1415927f / 800L) * 0.35000002f + 1.0f;
                    } else {
                        bandAlpha = null;
                    }
                    activeKick = bandAlpha != null ? bandAlpha : 1.0f;
                } else {
                    activeKick = 1.0f;
                }
                Float cardsIn = Presence.progressOf(
                        (Long) animFilter.targetRef,
                        1200L,
                        nowMs
                );
                Float headerFade = Presence.progressOf(
                        (Long) animFilter.boundRef,
                        300L,
                        nowMs
                );
                TimedSample flashSample = (TimedSample) animFilter.valueSource;
                DashEffect flashBands = null;
                if (flashSample != null) {
                    Float flashPct = Presence.progressOf(
                            flashSample.timestamp,
                            450L,
                            nowMs
                    );
                    if (flashPct != null) {
                        float flashMs = flashPct.floatValue();
                        float intensity = flashSample.scale;
                        // The flash overlay carries the flashed session position, a value falling
                        // from 2.3 to 2.0, and a value rising from 0.5 to 1.0 as the 450 ms
                        // progress goes from 0 to 1.
                        flashBands = new DashEffect(intensity, -0.29999995f * flashMs + 2.3f, flashMs * 0.5f + 0.5f);
                    }
                }
                // The fade-out value falls from 1 to 0 along the eased 700 ms progress. Leaving
                // items are kept only while that window is open.
                float fadeOut = idleLean == null ? 0.0f : 1.0f - Presence.easeInOut(idleLean);
                HaloLeaving linger = idleLean == null ? null : (HaloLeaving) animFilter.pendingJob;
                TickFx tickBand = null;
                if (tickRipple != null) {
                    Sample sample = (Sample) tickRipple.getFirst();
                    long ms = ((Number) tickRipple.getSecond()).longValue();
                    int index = sample.index;
                    float intensity = Presence.interpolate(sample, nowMs);
                    float levels = 1.7333332f;
                    // The band length holds at about 1.733 for 500 ms, then shrinks linearly to
                    // 1.1 at 800 ms. For example, 650 ms gives 1.733 - 0.5 × 0.633 ≈ 1.417.
                    if (ms > 500L) {
                        levels = (float) (ms - 500L) / 300L * -0.6333332f + 1.7333332f;
                    }
                    tickBand = new TickFx(index, intensity, levels);
                }
                RippleEffect beatRipple = null;
                if (callPulse != null) {
                    float pct = callPulse.floatValue();
                    // The ripple's reach grows from 0 to 9.33 while its alpha drops from 0.7 to 0
                    // over the 1100 ms call pulse.
                    beatRipple = new RippleEffect(9.333333f * pct, (1.0f - pct) * 0.7f);
                }
                // With no window open both values default to 1, which means fully settled.
                float cardsEase = cardsIn == null ? 1.0f : Presence.easeInOut(cardsIn.floatValue());
                float headerEase = headerFade == null ? 1.0f : Presence.easeInOut(headerFade.floatValue());
                renderState = new DialState(fadeOut, linger, tickBand, beatRipple, activeKick, cardsEase, flashBands, headerEase);
            }
            float dp = getResources().getDisplayMetrics().density;
            canvas.save();
            // All geometry from here to restore is in dp, matching the dp layout that onMeasure
            // built. The restore undoes this scale before the listener runs.
            canvas.scale(dp, dp);
            MediaSettingsScreen drawer = this.drawer;
            ScreenBuilder bar = (ScreenBuilder) drawer.model;
            MainActivity activity = (MainActivity) drawer.host;
            // The drawer and both nested builders are pointed at this frame's canvas before any
            // drawing, because they draw into whatever canvas they currently hold.
            drawer.canvas = canvas;
            bar.content = canvas;
            ScreenBuilder innerBar = (ScreenBuilder) bar.owner;
            innerBar.owner = canvas;
            RingKind kind = this.highlight;
            float scale = layout.scale;
            float shift = renderState.shift;
            boolean lost = connSnapshot.line == ConnectionState.LOST;
            // Every ellipse on the dial uses a vertical radius of 0.74 times its horizontal
            // radius. Touch hit-testing divides by the same factor to undo the flattening.
            float outerRadius = 89.3f * scale;
            float outerFlat = outerRadius * 0.74f;
            float lift = scale * 5.3f;
            float cy = centerY + lift;
            // A lower copy of the rim is offset down by lift, and vertical lines join it to the
            // upper rim, giving the dial a visible thickness. The upper rim is drawn afterwards so
            // it covers the lower one.
            drawer.fillOval(centerX, cy, outerRadius, outerFlat);
            drawer.strokeOval(layout.offsetX, cy, outerRadius, outerFlat, 1.0f, -14210000);
            float sr = centerX - outerRadius;
            float[][] sides = new float[2][];
            sides[0] = new float[]{sr, centerY, sr, cy};
            float sl = centerX + outerRadius;
            sides[1] = new float[]{sl, centerY, sl, cy};
            drawer.strokePaths(CollectionsKt.listOf(sides), 1.0f, -14210000, false, false);
            drawer.fillOval(centerX, centerY, outerRadius, outerFlat);
            drawer.strokeOval(layout.offsetX, layout.offsetY, outerRadius, outerFlat, 1.1f, -14210000);
            float wr = 62.7f * scale;
            float glassFlat = wr * 0.74f;
            drawer.fillOval(centerX, centerY, wr, glassFlat);
            drawer.strokeOval(layout.offsetX, layout.offsetY, wr, glassFlat, 1.0f, -14210000);
            RingKind[] ringKinds = {
                    RingKind.SESSIONS, RingKind.CALLS, RingKind.MESSAGES
            };
            for (RingKind ringKind : (List<RingKind>) CollectionsKt.listOf(ringKinds)) {
                float ringRadius = layout.scaleFor(ringKind);
                int traceAlpha = ViewUtils.withAlpha(ViewUtils.dimAlphaFor(kind, ringKind) * 0.9f, -14210000);
                drawer.strokeOval(layout.offsetX, layout.offsetY, ringRadius, ringRadius * 0.74f, 0.6f, traceAlpha);
                Float onPct = (Float) ((Map) connSnapshot.counted).get(ringKind);
                // A missing count is treated as 60, which draws no track. Otherwise the track
                // spans from the count to 60.
                float coveredDeg = onPct != null ? onPct : 60.0f;
                if (coveredDeg < 60.0f) {
                    int trackAlpha = ViewUtils.withAlpha(ViewUtils.dimAlphaFor(kind, ringKind) * 0.5f, -6118493);
                    drawer.strokePaths(CollectionsKt.listOf(ViewUtils.arcPointsRange(layout, ringRadius, coveredDeg, 60.0f, 0)),
                            1.0f, trackAlpha, false, true);
                }
            }
            IntRange tickRange = RangesKt.until(0, 4);
            ArrayList tickSegs = new ArrayList(CollectionsKt.collectionSizeOrDefault(tickRange, 10));
            Iterator tickIterator = tickRange.iterator();
            while (true) {
                IntProgressionIterator steps = (IntProgressionIterator) tickIterator;
                if (!steps.hasNext()) {
                    break;
                }
                // Four tick marks, stepping by 90 degrees from -90 (the top of the dial), each
                // running 4 scaled units inward from the outer rim.
                float deg = -90.0f - steps.nextInt() * 15.0f * 6.0f;
                float[] outer = ViewUtils.pointOnArc(layout, outerRadius, deg);
                float[] inner = ViewUtils.pointOnArc(layout, outerRadius - scale * 4.0f, deg);
                tickSegs.add(new float[]{outer[0], outer[1], inner[0], inner[1]});
            }
            drawer.strokePaths(tickSegs, 1.2f, -9472648, false, false);
            float rm = layout.scaleFor(RingKind.MESSAGES);
            TickFx markBand = renderState.tick;
            int sector = 0;
            // Message levels are drawn in four quarter-hour sectors of 15 slots each. Each sector
            // gets its own fade alpha, centred on startMin + 7, so the dial dims sector by sector.
            while (sector < 4) {
                ArrayList tickTriples = new ArrayList();
                int startMin = sector * 15;
                sector++;
                int endMin = Math.min(60, sector * 15);
                for (int min = startMin; min < endMin; min++) {
                    ArrayList messageLevels = connSnapshot.messageLevels;
                    int level = ((Number) (min >= 0 && min < messageLevels.size() ? messageLevels.get(min) : Integer.valueOf(0)))
                            .intValue();
                    if (level > 0) {
                        // The slot with a live tick band is skipped here and drawn once, below,
                        // with its animated length and width.
                        if (markBand != null && markBand.age == min) {
                            continue;
                        }
                        float stepWidthPx = stepWidths[RangesKt.coerceIn(level, 0, 8)] * scale / 2.0f;
                        // Each mark is centred half a slot into its minute and moved back by
                        // shift. Its half-width comes from the level table scaled to the dial.
                        tickTriples.add(ViewUtils.arcEndpoints(layout, rm, stepWidthPx, min + 0.5f - shift));
                    }
                }
                if (!tickTriples.isEmpty()) {
                    float origin = ViewUtils.computeFadeAlpha(startMin + 7.0f, 0.75f);
                    int color4 = ViewUtils.withAlpha(ViewUtils.dimAlphaFor(kind, RingKind.MESSAGES) * origin, -1);
                    drawer.strokePaths(tickTriples, 1.1f, color4, true, false);
                }
            }
            if (markBand != null) {
                int bandAge = markBand.age;
                if (bandAge >= 0 && bandAge < 60 && markBand.lengthDp > 0.0f) {
                    // Slot index divided by 15 gives the sector, clamped to 3. This keeps the
                    // band's alpha the same as the sector it sits in.
                    int bandSegIndex = Math.min(bandAge / 15, 3);
                    List bandStrip = CollectionsKt.listOf(
                            ViewUtils.arcEndpoints(layout, rm, markBand.lengthDp * scale / 2.0f, markBand.age + 0.5f - shift)
                    );
                    float baseWidth = markBand.widthDp;
                    float baseAlpha = ViewUtils.computeFadeAlpha(bandSegIndex * 15 + 7.0f, 0.75f);
                    int bandTint = ViewUtils.withAlpha(ViewUtils.dimAlphaFor(kind, RingKind.MESSAGES) * baseAlpha, -1);
                    drawer.strokePaths(bandStrip, baseWidth, bandTint, true, false);
                }
            }
            // At most the first 16 calls are drawn.
            List callsVisible = CollectionsKt.take(connSnapshot.calls, 16);
            DialArc pinnedTail;
            // The pinned tail is chosen only while the tail retreat value is below 1. On equal
            // toAge the earlier call in the list is kept, because the comparison is strict.
            if (renderState.callEnd < 1.0f) {
                ArrayList idleCalls = new ArrayList();
                for (Object call : callsVisible) {
                    if (!((DialArc) call).running) {
                        idleCalls.add(call);
                    }
                }
                // The idle call that ended most recently slides out as the tail retreats
                Iterator idleIterator = idleCalls.iterator();
                Object first;
                if (!idleIterator.hasNext()) {
                    first = null;
                } else {
                    first = idleIterator.next();
                    if (idleIterator.hasNext()) {
                        float minKey = ((DialArc) first).toAge;
                        do {
                            Object next = idleIterator.next();
                            float nextKey = ((DialArc) next).toAge;
                            if (Float.compare(minKey, nextKey) > 0) {
                                minKey = nextKey;
                                first = next;
                            }
                        } while (idleIterator.hasNext());
                    }
                }
                pinnedTail = (DialArc) first;
            } else {
                pinnedTail = null;
            }
            for (DialArc call : (List<DialArc>) callsVisible) {
                // Both ends are moved back by shift and clamped at 0. A running call keeps its
                // toAge, so it stays anchored at the present while the dial slides.
                float age0 = Math.max(0.0f, call.fromAge - shift);
                float age1 = call.toAge;
                if (!call.running) {
                    age1 = Math.max(0.0f, age1 - shift);
                }
                float width = call.running ? 2.8f : 2.4f;
                if (call.running) {
                    float fraction = renderState.call;
                    // A running call grows out from its toAge end by the render fraction; at
                    // fraction 0 it is not drawn. For example, age0 10, age1 0 and fraction 0.5
                    // give an arc from 5 to 0.
                    if (fraction < 1.0f) {
                        if (fraction <= 0.0f) {
                            continue;
                        }
                        age0 = Math.max(0.0f, age0 - age1) * renderState.call + age1;
                    }
                }
                // The pinned tail's toAge shrinks with the retreat value, and its width goes from
                // 2.8 at retreat 0 to 2.4 at retreat 1.
                if (call == pinnedTail) {
                    float retreat = RangesKt.coerceIn(renderState.callEnd, 0.0f, 1.0f);
                    age1 *= retreat;
                    width = retreat * -0.39999986f + 2.8f;
                }
                List segments = CollectionsKt.listOf(
                        ViewUtils.arcPointsRange(layout, layout.scaleFor(RingKind.CALLS), age0, age1, 0)
                );
                float fill = ViewUtils.computeFadeAlpha(call.toAge, 0.6f);
                int fillTint = ViewUtils.withAlpha(
                        ViewUtils.dimAlphaFor(kind, RingKind.CALLS) * fill,
                        -6118493
                );
                drawer.strokePaths(segments, width, fillTint, true, false);
            }
            float rs = layout.scaleFor(RingKind.SESSIONS);
            DashEffect convoArc = renderState.dash;
            for (int band = 0; band < 3; band++) {
                ArrayList sessions = connSnapshot.sessions;
                ArrayList bandAges = new ArrayList();
                for (Object o : sessions) {
                    float ringIndex = ((Number) o).floatValue();
                    // Sessions are grouped into three bands of 20 minutes. The last band also
                    // takes any position of 40 or more. The one currently flashed is left out here
                    // and drawn below with its own width and strength.
                    if (Math.min((int) (ringIndex / 20), 2) == band
                            && (convoArc == null || !(Math.abs(ringIndex - convoArc.age) < 0.001f))) {
                        bandAges.add(o);
                    }
                }
                ArrayList bandSegs = new ArrayList(CollectionsKt.collectionSizeOrDefault(bandAges, 10));
                for (Object o : bandAges) {
                    float minuteHand = ((Number) o).floatValue();
                    // Each session mark spans 0.35 minutes either side of its position, moved back
                    // by shift.
                    bandSegs.add(ViewUtils.arcPointsRange(
                            layout,
                            rs,
                            minuteHand - 0.35f - shift,
                            minuteHand + 0.35f - shift,
                            2
                    ));
                }
                if (!bandSegs.isEmpty()) {
                    float marginDeg = ViewUtils.computeFadeAlpha(band * 20 + 9.5f, 0.5f);
                    int tintAlpha = ViewUtils.withAlpha(ViewUtils.dimAlphaFor(kind, RingKind.SESSIONS) * marginDeg, -7351953);
                    drawer.strokePaths(bandSegs, 2.0f, tintAlpha, true, false);
                }
            }
            if (convoArc != null) {
                // The flashed session takes the fade alpha of its band, multiplied by the
                // overlay's strength.
                int bandAge = Math.min((int) (convoArc.age / 20), 2);
                float arcAge = convoArc.age;
                List tailArc = CollectionsKt.listOf(
                        ViewUtils.arcPointsRange(layout, rs, arcAge - 0.35f - shift, arcAge + 0.35f - shift, 2)
                );
                float fade = convoArc.widthDp;
                float strength = ViewUtils.computeFadeAlpha(bandAge * 20 + 9.5f, 0.5f) * convoArc.strength;
                int convoAlpha = ViewUtils.withAlpha(
                        ViewUtils.dimAlphaFor(kind, RingKind.SESSIONS) * strength,
                        -7351953
                );
                drawer.strokePaths(tailArc, fade, convoAlpha, true, false);
            }
            HaloLeaving fading = renderState.leaving;
            // Items that left on the last shift are drawn one step further out (60.5, or position
            // + 1), since the snapshot has already dropped them. Their alpha is scaled by shift,
            // so they vanish as the slide finishes.
            if (fading != null && shift > 0.0f) {
                int messageLevel = fading.messageLevel;
                if (messageLevel > 0) {
                    List tailSegs = CollectionsKt.listOf(
                            ViewUtils.arcEndpoints(layout, rm, stepWidths[RangesKt.coerceIn(messageLevel, 0, 8)] * scale / 2.0f, 60.5f - shift)
                    );
                    float glow = ViewUtils.computeFadeAlpha(52.0f, 0.75f);
                    int tailFade = ViewUtils.withAlpha(
                            ViewUtils.dimAlphaFor(kind, RingKind.MESSAGES) * glow * shift,
                            -1
                    );
                    drawer.strokePaths(tailSegs, 1.1f, tailFade, true, false);
                }
                if (!fading.sessions.isEmpty()) {
                    // At most two leaving sessions and one leaving call are drawn.
                    Iterable tail2 = CollectionsKt.take(fading.sessions, 2);
                    ArrayList exitSegs = new ArrayList(CollectionsKt.collectionSizeOrDefault(tail2, 10));
                    for (Number number : (Iterable<Number>) tail2) {
                        float minuteHand = number.floatValue() + 1.0f;
                        exitSegs.add(ViewUtils.arcPointsRange(
                                layout,
                                rs,
                                minuteHand - 0.35f - shift,
                                minuteHand + 0.35f - shift,
                                2
                        ));
                    }
                    float revealOrigin = ViewUtils.computeFadeAlpha(49.5f, 0.5f);
                    int exitTint = ViewUtils.withAlpha(
                            ViewUtils.dimAlphaFor(kind, RingKind.SESSIONS) * revealOrigin * shift,
                            -7351953
                    );
                    drawer.strokePaths(exitSegs, 2.0f, exitTint, true, false);
                }
                if (!fading.callTails.isEmpty()) {
                    Iterable tail3 = CollectionsKt.take(fading.callTails, 1);
                    ArrayList callExitSegs = new ArrayList(CollectionsKt.collectionSizeOrDefault(tail3, 10));
                    for (DialArc callArc : (Iterable<DialArc>) tail3) {
                        callExitSegs.add(ViewUtils.arcPointsRange(
                                layout,
                                layout.scaleFor(RingKind.CALLS),
                                callArc.fromAge + 1.0f - shift,
                                callArc.toAge + 1.0f - shift,
                                0
                        ));
                    }
                    float thickness = ViewUtils.computeFadeAlpha(59.5f, 0.6f);
                    int exitCallTint = ViewUtils.withAlpha(
                            ViewUtils.dimAlphaFor(kind, RingKind.CALLS) * thickness * shift,
                            -6118493
                    );
                    drawer.strokePaths(callExitSegs, 2.4f, exitCallTint, true, false);
                }
            }
            Pair[] ringPairs = new Pair[3];
            ringPairs[0] = new Pair(RingKind.TUNNEL_RING, shapeKind);
            ringPairs[1] = new Pair(RingKind.DAILY_RING, ShapeKind.DAILY);
            ringPairs[2] = new Pair(RingKind.CHAT_RING, ShapeKind.CHAT);
            Iterator pairIterator = CollectionsKt.listOf(ringPairs).iterator();
            while (true) {
                boolean hasNext = pairIterator.hasNext();
                // The tint is reset on every iteration, so a lost-state colour set for one ring
                // does not carry over to the next.
                int tint = -12344539;
                if (!hasNext) {
                    break;
                }
                Pair pair = (Pair) pairIterator.next();
                RingKind ringKind = (RingKind) pair.getFirst();
                ShapeKind ring = (ShapeKind) pair.getSecond();
                float trackStroke = 1.5f;
                Integer filledCount = (Integer) ((Map) connSnapshot.filled).get(ringKind);
                int total = filledCount != null ? filledCount : 0;
                Tint priorTint = (Tint) ((Map) effect.steps).get(ring);
                float ringAlpha = ViewUtils.dimAlphaFor(kind, ringKind);
                float ringRadii = layout.scaleFor(ringKind);
                if (lost) {
                    tint = -9472648;
                } else {
                    // The colour is chosen by the ShapeKind ordinal. Ordinal 0 keeps the default
                    // tint.
                    switch (ring.ordinal()) {
                        case 0:
                            break;
                        case 1:
                            tint = -218340;
                            break;
                        case 2:
                            tint = -11654;
                            break;
                        default:
                            Checks.throwUnsupported();
                            return;
                    }
                }
                if (ring == shapeKind) {
                    trackStroke = 1.6f;
                }
                float accent = layout.offsetX;
                float ringGreenAlpha = layout.offsetY;
                float flat = ringRadii * 0.74f;
                drawer.strokeOval(accent, ringGreenAlpha, ringRadii, flat, 0.8f,
                        ViewUtils.withAlpha((lost ? 0.7f : 1.0f) * ringAlpha, lost ? -9472648 : -14210000));
                int maxItems = ring.maxItems;
                float spread = ring.size;
                float start = ring.angle;
                float gap = ring.spacing;
                // The filled count is clamped to the ring's maximum. A missing entry counts as 0.
                int lit = RangesKt.coerceIn(total, 0, maxItems);
                ArrayList potArcs = new ArrayList();
                float[] rim;
                // While a tap tint is active, older items shift by (1 - settle) × gap as they
                // slide into place, starting from the second gap position. The newest item at
                // start - gap appears only while the tint's lit flag is set. For example, with lit
                // 3 the two older items sit at start - 2gap + offset and start - 3gap + offset.
                if (priorTint != null && !lost) {
                    float offset = (1.0f - priorTint.settle) * gap;
                    int settled = Math.max(0, lit - 1);
                    for (int index = 0; index < settled; index++) {
                        potArcs.add(ViewUtils.arcPoints(layout, ringRadii, start - (index + 2) * gap + offset, spread));
                    }
                    if (priorTint.lit && lit > 0) {
                        rim = ViewUtils.arcPoints(layout, ringRadii, start - gap, spread);
                        potArcs.add(rim);
                    } else {
                        rim = null;
                    }
                } else {
                    // Without a tint, the lit items sit one gap apart, starting one gap from the
                    // ring's start angle.
                    int index = 0;
                    while (index < lit) {
                        index++;
                        potArcs.add(ViewUtils.arcPoints(layout, ringRadii, start - index * gap, spread));
                    }
                    rim = null;
                }
                if (!potArcs.isEmpty()) {
                    drawer.strokePaths(potArcs, trackStroke, ViewUtils.withAlpha((lost ? 0.7f : 1.0f) * ringAlpha, tint), false, false);
                }
                if (rim != null && priorTint != null) {
                    float flash = priorTint.flash;
                    if (flash > 0.0f) {
                        // The flash is drawn as a wide translucent stroke under a normal-width
                        // stroke, both scaled by the flash value.
                        drawer.strokePaths(CollectionsKt.listOf(rim), 6.0f, ViewUtils.withAlpha(flash * 0.35f * ringAlpha, tint), false, false);
                        drawer.strokePaths(CollectionsKt.listOf(rim), trackStroke, ViewUtils.withAlpha(flash * ringAlpha, -1), false, false);
                    }
                }
                double rad = Math.toRadians(start);
                // Each glyph is placed at the ring's start angle on its flattened ellipse.
                float[] center = {ringRadii * (float) Math.cos(rad) + centerX, flat * (float) Math.sin(rad) + centerY};
                float[] glyph;
                switch (ring.shape.ordinal()) {
                    case 0: {
                        // Eight-point star around the marker position
                        glyph = new float[16];
                        for (int index = 0; index < 16; index++) {
                            // Integer division pairs each x and y slot on the same angle, giving
                            // eight points at 45-degree steps with a radius of 3.3 scaled units.
                            double angle = index / 2 * 6.283185307179586 / 8;
                            float base;
                            float reach;
                            double wave;
                            if (index % 2 == 0) {
                                base = center[0];
                                reach = scale * 3.3f;
                                wave = Math.cos(angle);
                            } else {
                                base = center[1];
                                reach = scale * 3.3f;
                                wave = Math.sin(angle);
                            }
                            glyph[index] = reach * (float) wave + base;
                        }
                        break;
                    }
                    case 1: {
                        // Four points, 4.2 scaled units above, right of, below and left of the
                        // centre.
                        glyph = new float[8];
                        glyph[0] = center[0];
                        float topY = center[1];
                        float reach = 4.2f * scale;
                        glyph[1] = topY - reach;
                        float diamondX = center[0];
                        glyph[2] = diamondX + reach;
                        float diamondY = center[1];
                        glyph[3] = diamondY;
                        glyph[4] = diamondX;
                        glyph[5] = diamondY + reach;
                        glyph[6] = diamondX - reach;
                        glyph[7] = diamondY;
                        break;
                    }
                    case 2: {
                        // A triangle with its tip 4.4 units above the centre and a 4-unit
                        // half-base 3.3 units below it.
                        glyph = new float[6];
                        glyph[0] = center[0];
                        glyph[1] = center[1] - 4.4f * scale;
                        float tipX = center[0];
                        float halfBase = scale * 4.0f;
                        glyph[2] = tipX + halfBase;
                        float baseY = glyph[3] = 3.3f * scale + center[1];
                        glyph[4] = tipX - halfBase;
                        glyph[5] = baseY;
                        break;
                    }
                    default:
                        Checks.throwUnsupported();
                        return;
                }
                if (lost) {
                    // The glyph colour is changed only after the arcs are drawn, so a lost line
                    // greys the glyph separately from its arcs.
                    tint = -6118493;
                }
                bar.drawPolyline(glyph, ViewUtils.withAlpha(ringAlpha, tint));
            }
            RippleEffect ripple = renderState.ripple;
            if (ripple != null && !lost) {
                float base = layout.scaleFor(RingKind.TUNNEL_RING);
                // The ripple ring grows outward from the tunnel ring's radius by the ripple's
                // reach. It is not drawn while the line is lost.
                float thicknessDp = ripple.reachDp * scale + base;
                float pulseWidth = layout.offsetX;
                float pulseYValue = layout.offsetY;
                float grid = ripple.alpha;
                int pulseTnt = ViewUtils.withAlpha(
                        ViewUtils.dimAlphaFor(kind, RingKind.TUNNEL_RING) * grid,
                        -12344539
                );
                drawer.strokeOval(pulseWidth, pulseYValue, thicknessDp, thicknessDp * 0.74f, 0.93333334f, pulseTnt);
            }
            float gp = renderState.pulse;
            float focusX = layout.offsetX;
            float focusY = layout.offsetY;
            int dimInk;
            if (lost) {
                // Padlock in the centre while the line is lost
                float cocoS = scale * 5.7f;
                drawer.fillCircle(focusX, focusY, cocoS, -14407380);
                drawer.strokeCircle(layout.offsetX, layout.offsetY, cocoS, 0.8f, -9472648);
                float bFlag = scale * 2.6f;
                float tFlag = focusY - 0.2f * scale;
                float bTop = 3.2f * scale + focusY;
                float lFlag = focusX - bFlag;
                float rFlag = focusX + bFlag;
                // The lock body is a rectangle whose top edge is shared with the two legs of the
                // shackle path below.
                bar.drawPolyline(new float[]{lFlag, tFlag, rFlag, tFlag, rFlag, bTop, lFlag, bTop}, ViewUtils.withAlpha(0.9f, -6118493));
                float shackleX = layout.offsetX;
                float prevLen = scale * 1.7f;
                float cLen = shackleX - prevLen;
                float tLen = focusY - scale * 1.6f;
                float zLen = prevLen + shackleX;
                float[] chevron = {cLen, tFlag, cLen, tLen, shackleX, focusY - 3.1f * scale, zLen, tLen, zLen, tFlag};
                Paint strokePaint = (Paint) bar.slotC;
                Path path = (Path) bar.slotA;
                path.rewind();
                path.moveTo(chevron[0], chevron[1]);
                // The path takes the remaining four x,y pairs of the ten-value array, one lineTo
                // per pair.
                int index = 2;
                while (true) {
                    int next = index + 1;
                    if (next >= 10) {
                        break;
                    }
                    path.lineTo(chevron[index], chevron[next]);
                    index += 2;
                }
                strokePaint.setStrokeWidth(0.9f);
                dimInk = -6118493;
                strokePaint.setColor(-6118493);
                Canvas target = (Canvas) bar.content;
                target.drawPath(path, strokePaint);
            } else {
                dimInk = -6118493;
                int ricePaper = ViewUtils.withAlpha(0.3f, -12344539);
                int okraIvory = ViewUtils.withAlpha(0.18f, -12344539);
                ((ScreenBuilder) bar.owner).drawGlowCircle(focusX, focusY, 8.7f * scale * gp, ricePaper, okraIvory);
                drawer.strokeCircle(layout.offsetX, layout.offsetY, scale * 5.7f, 0.8f, ViewUtils.withAlpha(0.6f, -12344539));
                drawer.fillCircle(focusX, focusY, scale * 2.8f, -12344539);
            }
            float labelGap = centerY - outerFlat - scale * 1.5f;
            float gridRight = layout.offsetX;
            float rotorText = scale * 3.0f;
            float accentDk = labelGap - 5.0f * scale;
            // A small triangle sits just above the outer rim at the top centre, with its tip
            // pointing down toward the dial. The top label is drawn just above it.
            float[] markerPoly = new float[]{
                    gridRight,
                    labelGap,
                    gridRight - rotorText,
                    accentDk,
                    rotorText + gridRight,
                    accentDk
            };
            bar.drawPolyline(markerPoly, !lost ? -1 : dimInk);
            float neonStroke = layout.radius * 0.8f;
            String doorSign = activity.getString(R.string.halo_label_now);
            drawer.drawLabel(doorSign, centerX, accentDk - 3.0f);
            if (layout.rounded) {
                String doorSign2 = activity.getString(R.string.halo_label_3);
                drawer.drawLabel(doorSign2, centerX, centerY + outerFlat + lift + 3.0f + neonStroke);
            }
            if (layout.mirrored) {
                float axisY = layout.radius * 0.3f + centerY;
                Pair[] sideLabels = new Pair[2];
                sideLabels[0] = new Pair(ConnKeyState.HALO_LABEL_1_5, Float.valueOf(-1.0f));
                sideLabels[1] = new Pair(ConnKeyState.HALO_LABEL_4_5, Float.valueOf(1.0f));
                for (Pair sideLabel : (List<Pair>) CollectionsKt.listOf(sideLabels)) {
                    ConnKeyState value = (ConnKeyState) sideLabel.getFirst();
                    float side = ((Number) sideLabel.getSecond()).floatValue();
                    String doorSign3 = activity.getString(value.resId);
                    Paint labelPaint = (Paint) drawer.listLayout;
                    // The text size is set before measuring, so each side label is placed half its
                    // width beyond the rim plus a 6 dp gap, on the left (-1) or right (+1).
                    labelPaint.setTextSize(activity.getResources().getConfiguration().fontScale * 12.0f);
                    drawer.drawLabel(doorSign3, (labelPaint.measureText(doorSign3) / 2.0f + (outerRadius + 6.0f)) * side + centerX, axisY);
                }
            }
            canvas.restore();
            Function1 onFrame = this.onFrame;
            if (onFrame != null) {
                // The listener receives this frame's effect only after the canvas has been
                // restored.
                onFrame.invoke(effect);
            }
            // Keep animating while any shape tap is still fading
            if (!tapTracker.active && !tapTracker.requested) {
                Collection val = ((LinkedHashMap) tapTracker.source).values();
                if (!val.isEmpty()) {
                    for (Object elem : val) {
                        // A single tap younger than 800 ms is enough to request the next frame.
                        // Returning here avoids posting a second request below.
                        if (nowMs < (Long) elem + 800L) {
                            postInvalidateOnAnimation();
                            return;
                        }
                    }
                }
            }
            boolean animating;
            if (!animFilter.isActive()) {
                Sample pulseSample = (Sample) animFilter.scheduler;
                TimedSample bandSample = (TimedSample) animFilter.valueSource;
                // Each window uses the same duration as its progress computation above, so frames
                // stop as soon as the last transition finishes.
                animating = Presence.isRunning((Long) animFilter.suspendedSource, 700L, nowMs)
                        || Presence.isRunning(pulseSample != null ? Long.valueOf(pulseSample.timestamp) : null, 800L, nowMs)
                        || Presence.isRunning((Long) animFilter.activeSource, 1100L, nowMs)
                        || Presence.isRunning(bandSample != null ? Long.valueOf(bandSample.timestamp) : null, 450L, nowMs)
                        || Presence.isRunning((Long) animFilter.targetRef, 1200L, nowMs)
                        || Presence.isRunning((Long) animFilter.boundRef, 300L, nowMs);
            } else {
                animating = false;
            }
            if (!animating) {
                return;
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Computes the dial geometry in dp from the available width, the font scale and 55 percent of
     * the screen height. The view takes the full given width and a height derived from the dial.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        float textSize = getResources().getConfiguration().fontScale * 12.0f;
        Paint textPaint = this.paint;
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float maxHeight = getResources().getDisplayMetrics().heightPixels / density * 0.55f;
        float width = widthSpecSize / density + 32.0f - 32.0f;
        float usable = width - 24.0f;
        float sideLabelWidth = Math.max(textPaint.measureText("1.5 h"), textPaint.measureText("4.5 h"));
        float bottomRow = 6.0f;
        // The radius is capped at 89.3 and leaves room for side labels plus a 6 dp gap on both
        // sides. For example, usable 300 with labels 30 wide gives (300 - 72) / 2 = 114, capped to
        // 89.3.
        float radius = Math.min(89.3f, (usable - (sideLabelWidth + 6.0f) * 2.0f) / 2.0f);
        boolean bottomLabel = false;
        boolean sideLabels;
        // If the side labels would shrink the dial below 64, they are dropped and the full width
        // is used. For example, usable 180 with labels 30 wide gives 54, so the radius becomes
        // min(89.3, 90) = 89.3 with no side labels.
        if (radius < 64.0f) {
            radius = Math.min(89.3f, usable / 2.0f);
            sideLabels = false;
        } else {
            sideLabels = true;
        }
        float topRow = Math.max(24.0f, 10.0f + lineHeight);
        float labelRow = Math.max(22.0f, lineHeight + 8.0f);
        // The bottom label row is added only if the height still fits under the limit with it.
        if (!(ChatUtils.estimateTextWidth(topRow, radius, labelRow) > maxHeight)) {
            bottomRow = labelRow;
            bottomLabel = true;
        }
        if (ChatUtils.estimateTextWidth(topRow, radius, bottomRow) > maxHeight) {
            // If the dial is still too tall, the radius shrinks to fit the height left after the
            // rows, but never below 40.
            radius = Math.max(40.0f, Math.min(radius, (maxHeight - 24.0f - topRow - bottomRow) / 1.5393505f));
        }
        // Scale is relative to the 89.3 base radius that every drawing constant assumes.
        float scale = radius / 89.3f;
        float centerX = width / 2.0f;
        float centerY = radius * 0.74f + (topRow + 12.0f);
        float height = ChatUtils.estimateTextWidth(topRow, radius, bottomRow);
        this.layout = new ShapeStyle(height, scale, centerX, centerY, sideLabels, bottomLabel, lineHeight);
        // The height is computed in dp and rounded up to whole pixels.
        setMeasuredDimension(widthSpecSize, (int) Math.ceil(height * density));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        ShapeStyle shapeStyle2 = this.layout;
        if (shapeStyle2 == null) {
            return false;
        }
        float density = getResources().getDisplayMetrics().density;
        int action = event.getActionMasked();
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Every event returns true, so the view keeps
        // receiving the rest of the gesture.
        if (action != 0) {
            // Only an up event within the system touch slop of the down position counts as a tap.
            if (action == 1 && Math.hypot(event.getX() - this.touchDownX, event.getY() - this.touchDownY)
                    <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                super.performClick();
                Function1 listener = this.onTap;
                if (listener != null) {
                    float localX = event.getX() / density;
                    float localY = event.getY() / density;
                    // The distance from the centre is measured in unscaled dial units, with the
                    // vertical offset divided by 0.74 to undo the flattening.
                    float distance = (float) Math.hypot(localX - shapeStyle2.offsetX, (localY - shapeStyle2.offsetY) / 0.74f)
                            / shapeStyle2.scale;
                    RingKind bestRing = null;
                    float bestDelta = Float.MAX_VALUE;
                    for (RingKind candidate : RingKind.values()) {
                        // Unscaled radius of each ring, in declaration order
                        float ringRadius;
                        switch (candidate.ordinal()) {
                            case 0:
                                ringRadius = 57.3f;
                                break;
                            case 1:
                                ringRadius = 47.3f;
                                break;
                            case 2:
                                ringRadius = 37.3f;
                                break;
                            case 3:
                                ringRadius = 68.7f;
                                break;
                            case 4:
                                ringRadius = 75.3f;
                                break;
                            case 5:
                                ringRadius = 82.7f;
                                break;
                            default:
                                Checks.throwUnsupported();
                                return false;
                        }
                        // The ring with the closest radius wins. For example, a distance of 60
                        // picks the ordinal-0 ring at 57.3 (delta 2.7); a delta over 12 reports
                        // null.
                        float delta = Math.abs(distance - ringRadius);
                        if (delta < bestDelta) {
                            bestRing = candidate;
                            bestDelta = delta;
                        }
                    }
                    listener.invoke(bestDelta <= 12.0f ? bestRing : null);
                }
            }
        } else {
            this.touchDownX = event.getX();
            this.touchDownY = event.getY();
        }
        return true;
    }

    /**
     * Always reports the click as handled.
     */
    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public final void onVisibilityAggregated(boolean visible) {
        super.onVisibilityAggregated(visible);
        // The visibility flag is one of the gate inputs, so hiding the view stops frames without
        // detaching it.
        this.visible = visible;
        updateScheduling();
    }

    /**
     * Does nothing unless the value changes. The motion setting value is copied into the tap
     * tracker's active flag and the animator's wasActive flag, and a true value clears every
     * running transition.
     */
    public final void setActive(boolean active) {
        if (active == this.active) {
            return;
        }
        this.active = active;
        boolean motionReduced = (Boolean) this.motionSetting.get();
        SyncState2 tapRef = this.tapTracker;
        tapRef.active = motionReduced;
        Presence animFilter = this.animator;
        animFilter.wasActive = motionReduced;
        if (motionReduced) {
            animFilter.reset();
        }
        // On a change of activity the animator is reset. Activating marks it bound, so the next
        // applyState only records its snapshot as the baseline.
        if (active != animFilter.updating) {
            animFilter.updating = active;
            animFilter.reset();
            if (active) {
                animFilter.bound = true;
            }
        }
        updateScheduling();
        invalidate();
    }

    public final void setHighlight(RingKind highlight) {
        // An unchanged highlight skips the redraw.
        if (highlight == this.highlight) {
            return;
        }
        this.highlight = highlight;
        invalidate();
    }
}
