/*
 * Draws a square status gauge whose size and animated pose come from the current GaugeState.
 * onMeasure sizes the view, and onDraw turns the current GaugeState into a Frame and hands it to
 * the hero's HeroMotion. HeroMotion keeps the previous frame, transition mode, timing epochs and
 * loop and spin angles from one draw to the next. The HeroRenderer then paints the pose into a
 * 304-unit space scaled to the view width. onDraw starts the hero's FrameClock while the pose
 * still moves, and onDetachedFromWindow stops it and clears the epoch and mode so the next attach
 * starts fresh.
 */
package app.core;

import android.graphics.Canvas;
import android.view.View;

import java.util.Optional;

import app.ghostline.chat.MainActivity;

/**
 * The status gauge: a square view drawn in a 304-unit coordinate space scaled to its width.
 * Each draw maps the current {@link GaugeState} to a {@link Frame}, feeds it to the hero's
 * motion state and renders the resulting pose.
 */
public final class StatusGaugeView extends View {
    /** Edge length of the drawing space, in units (and in dp for the default size). */
    private static final float ICON_SIZE = 304.0F;

    /**
     * Read once per draw; while it is null onDraw paints nothing and starts no animation.
     */
    public UnlockVisual state;

    public final UnlockLabelMapper config;

    public final ScreenBuilder canvasRef = new ScreenBuilder(2);

    /**
     * Cancelled on detach.
     */
    public final FrameDriver host = new FrameDriver();

    /**
     * Built in the constructor with this view; its loader and motion hold the animation state that
     * persists across draws.
     */
    public final ComponentHub hero;

    /** Optional cap on edge length in px; Integer.MAX_VALUE when uncapped. */
    public int capHeightPx = Integer.MAX_VALUE;

    /** The hero layer. */
    public final ComponentHub getHero() {
        return hero;
    }

    /** The frame host. */
    public final FrameDriver getHost() {
        return host;
    }

    /** The maximum edge length this view will grow to, in px (Integer.MAX_VALUE when
     * uncapped). */
    public final int getCapHeightPx() {
        return capHeightPx;
    }

    public StatusGaugeView(MainActivity activity, UnlockLabelMapper config) {
        super(activity);
        this.config = config;
        hero = new ComponentHub(this);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /** Square: capped by the width spec, by 304dp and by {@link #capHeightPx}. */
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // A zero width size puts no limit on the edge from the spec.
        final int cap = Optional.of(MeasureSpec.getSize(widthMeasureSpec))
                .filter(s -> s > 0).orElse(Integer.MAX_VALUE);
        // For example, with density 2 and an unlimited spec, size is 608 px; a spec of 400 gives
        // 400.
        int size = Math.min(
                cap, (int) (getResources().getDisplayMetrics().density * ICON_SIZE));
        if (capHeightPx != Integer.MAX_VALUE) {
            final int capped = (int) ((long) capHeightPx * ICON_SIZE / ICON_SIZE);
            // A negative cap clamps the edge to 0 rather than producing a negative dimension.
            size = Math.min(size, capped < 0 ? 0 : capped);
        }
        // Height always equals width, keeping the view square.
        setMeasuredDimension(size, (int) (size * ICON_SIZE / ICON_SIZE));
    }

    /** Cap the glyph's edge length (px); lays out again only when the value changes. */
    public final void setCapHeightPx(final int px) {
        // Setting the same value again skips forceLayout.
        if (capHeightPx != px) {
            capHeightPx = px;
            forceLayout();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        host.cancel();
        // Stop the hero's frame callbacks and reset its transition state.
        final PlaybackController loader = hero.loader;
        final FrameDriver clock = loader.listener;
        // Cancelled only when running, so a second detach does not cancel twice.
        if (clock.pending) {
            clock.cancel();
        }
        final RingAnimator motion = loader.buffer;
        // Long.MIN_VALUE marks the epoch as unset; the next onDraw re-seeds it with the current
        // time.
        motion.lastTouchTime = Long.MIN_VALUE;
        motion.phase = TransitionMode.NONE;
        super.onDetachedFromWindow();
    }

    /** Paints the hero pose for the current state. */
    @Override
    public final void onDraw(final Canvas canvas) {
        final UnlockVisual s = state;
        if (s == null) {
            return;
        }
        // A 608 px wide view gives a scale of 2, so unit 152 lands at 304 px.
        final float scale = getWidth() / ICON_SIZE;
        canvas.save();
        canvas.scale(scale, scale);
        // The hero's draw target and holder share this canvas only for this draw; the save at the
        // start is restored after rendering.
        canvasRef.owner = canvas;
        final ComponentHub rig = hero;
        final UnlockVault target = rig.queue;
        final ScreenBuilder holder = (ScreenBuilder) target.primary;
        holder.owner = canvas;
        target.tertiary = canvas;
        final HeroLayer renderer = rig.cache;
        final PlaybackController loader = rig.loader;
        final long now = ((Number) loader.source.get()).longValue();
        final RingAnimator motion = loader.buffer;
        final double[] loopAngles = motion.angles;
        final AnimState pose = motion.displayPose;
        final double progress = s.rotationSecs;

        final WorkerState phase;
        // Line status ordinals 0 and 6 (REST, SUCCESS) both rest, and ordinal 3 splits on the waiting flag into WAIT or
        // WRONG.
        switch (s.state.ordinal()) {
            case 0:
            case 6:
                phase = WorkerState.REST;
                break;
            case 1:
                phase = WorkerState.WORKING;
                break;
            case 3:
                phase = s.waitClock ? WorkerState.WAIT : WorkerState.WRONG;
                break;
            case 2:
                phase = WorkerState.NO_CONNECTION;
                break;
            case 5:
                phase = WorkerState.LINE_LOST;
                break;
            default:
                Checks.throwUnsupported();
                return;
        }

        final boolean working = phase == WorkerState.WORKING;
        // Only WORKING carries spin, tail, glow and pulse; for example progress 0.5 gives spinDeg
        // 42.5 and tailDeg 100, and every other phase zeroes them.
        final float spinDeg = working ? (float) (progress * 85.0) : 0.0F;
        final float tailDeg = working ? (float) (200.0 * progress) : 0.0F;
        final float glow = working ? s.glow : 0.0F;
        final PulseFrame pulse = working ? s.pulse : null;
        final float shakeUnits = phase == WorkerState.WRONG ? s.shakeUnits : 0.0F;
        final int waitSecondsLeft = phase == WorkerState.WAIT ? s.waitSecsLeft : 0;
        // This default stays for NO_CONNECTION and for level ordinal 4; levels 0 and 1 share one
        // colour.
        int colour = -6118493;
        if (phase != WorkerState.NO_CONNECTION) {
            switch (s.colour.ordinal()) {
                case 0:
                case 1:
                    colour = -12344539;
                    break;
                case 2:
                    colour = -2137508;
                    break;
                case 3:
                    colour = -218340;
                    break;
                case 4:
                    break;
                default:
                    Checks.throwUnsupported();
                    return;
            }
        }
        final boolean animate = s.motion;
        final GyroLookStyle frame = new GyroLookStyle(phase, spinDeg, tailDeg, glow, pulse,
                shakeUnits, waitSecondsLeft, colour, animate);

        // The epoch is set on the first draw after construction or detach.
        if (motion.lastTouchTime == Long.MIN_VALUE) {
            motion.lastTouchTime = now;
        }
        final GyroLookStyle previous = motion.state;
        final TransitionMode none = TransitionMode.NONE;
        // The first frame snaps into place with no transition and starts both the loop and spin
        // clocks now.
        if (previous == null) {
            motion.state = frame;
            motion.lastTick = now;
            motion.fadeStart = now;
            motion.baseAngle = 0.0F;
            motion.phase = none;
        } else {
            final WorkerState previousPhase = previous.kind;
            // A quick phase change during a flatten that needs no transition of its own
            // just swaps the target frame.
            if (phase != previousPhase && animate && motion.phase == TransitionMode.FLATTEN
                    && now - motion.startTime < 300L
                    && ChatUtils2.transitionOf(previousPhase, phase) == none) {
                // Mode, transition time and angles are left as they are; only the target frame is
                // replaced.
                motion.state = frame;
            } else {
                if (phase != previousPhase) {
                    // Advancing first makes the pose current before it is copied as the
                    // transition's starting snapshot.
                    motion.update(now);
                    motion.startPose.copyFrom(pose);
                    final float[] angles = pose.offsetY;
                    if (RingAnimator.isResting(phase) && !RingAnimator.isResting(previousPhase)) {
                        // Entering a loop keeps the current angles only when coming from animated
                        // WORKING; otherwise the loop starts from 0.
                        final boolean keepAngles = previousPhase == WorkerState.WORKING && animate;
                        motion.lastTick = now;
                        for (int unit = 0; unit < 5; unit++) {
                            loopAngles[unit] = keepAngles ? wrapDegrees(angles[unit]) : 0.0;
                        }
                    }
                    if (phase == WorkerState.WORKING) {
                        motion.fadeStart = now;
                        // Coming from a looping phase with animation, the offset cancels this
                        // frame's spin, e.g. progress 0.5 gives -42.5.
                        motion.baseAngle = RingAnimator.isResting(previousPhase) && animate
                                ? -frame.spinDeg : 0.0F;
                        for (int unit = 0; unit < 5; unit++) {
                            motion.jitterAmplitudes[unit] = RingAnimator.isResting(previousPhase)
                                    ? wrapDegrees(angles[unit]) : 0.0;
                        }
                    }
                    // Without animation the phase change applies immediately with no transition.
                    motion.phase = animate ? ChatUtils2.transitionOf(previousPhase, phase) : none;
                    motion.startTime = now;
                }
                // Turning motion off also cancels any transition in progress, even without a phase
                // change.
                if (!animate) {
                    motion.phase = none;
                }
                // Motion toggled within a looping phase: restart the loop from the current pose.
                if (previousPhase == phase && previous.motion != animate && RingAnimator.isResting(phase)) {
                    motion.update(now);
                    for (int unit = 0; unit < 5; unit++) {
                        loopAngles[unit] = wrapDegrees(pose.offsetY[unit]);
                    }
                    motion.lastTick = now;
                }
                motion.state = frame;
            }
        }
        // A second advance applies the new frame so the pose drawn matches now.
        motion.update(now);
        loader.lastTime = now;
        final GyroLookStyle current = motion.state;
        // Frames are requested only while motion is on, the pose is moving or looping, and
        // canAnimate allows it; an already running clock is left alone.
        if (current != null && current.motion
                && (motion.isTransitioning(now) || RingAnimator.isResting(current.kind))
                && (Boolean) loader.left.get()) {
            final FrameDriver clock = loader.listener;
            if (!clock.pending) {
                clock.post(loader.ticker);
            }
        }
        renderer.draw(target, pose);
        canvas.restore();
    }

    /** Wraps an angle in degrees into (-180, 180]. */
    private static double wrapDegrees(final double degrees) {
        // For 190, floor(370/360) is 1, giving -170; for -180 the result is -180, then moved to
        // 180.
        double wrapped = degrees - Math.floor((degrees + 180.0) / 360.0) * 360.0;
        if (wrapped <= -180.0) {
            wrapped += 360.0;
        }
        return wrapped;
    }
}
