/*
 * Computes, once per frame, the ring pose to draw from a GyroLookStyle. update rebuilds targetPose
 * from the worker state, then either blends startPose toward it during a transition or copies it
 * straight into displayPose. update assigns only targetPose and displayPose fields. It reads
 * state, phase, startTime, startPose, lastTick, fadeStart and lastTouchTime and never advances
 * them. isTransitioning reports whether a timed phase or the 400 ms touch animation is still
 * inside its window, using the same motion flag. Every per-ring array and loop assumes exactly
 * five rings.
 */
package app.core;

import kotlin.ranges.RangesKt;

    public final class RingAnimator {

            /**
             * When null, update returns without touching any pose and isTransitioning returns
             * false; its motion flag gates every time-based effect below.
             */
            public GyroLookStyle state;

            // 当前显示参数（过渡后）
            public final AnimState displayPose = new AnimState();
            // 目标参数
            public final AnimState targetPose = new AnimState();
            // 源状态参数（过渡期间插值起点）
            public final AnimState startPose = new AnimState();

            // 过渡类型：记录当前正在做哪种变换
            public TransitionMode phase = TransitionMode.NONE;

            /**
             * Reference time for the current phase; update and isTransitioning measure elapsed
             * milliseconds as now minus this value.
             */
            public long startTime;

            // 每环角度状态，交给 ChatUtils2.updateAngles 使用
            public final double[] angles = new double[5];
            // 基准角度
            public float baseAngle;
            // 角度推进的起始时间戳
            public long lastTick;

            // 每环抖动振幅，工作态下 0.5s 内淡出
            public final double[] jitterAmplitudes = new double[5];

            // 抖动淡出的起始时间
            public long fadeStart;

            // 触屏动画开始时间；Long.MIN_VALUE 表示无触屏动画
            public long lastTouchTime = Long.MIN_VALUE;

            /**
             * Starts from targetPose.reset() every call, so continuity between frames comes only
             * from the angles array and the caller-held timestamps; now must use the same clock as
             * those timestamps, since only differences are taken.
             */
            public final void update(long now) {
                GyroLookStyle s = state;
                if (s == null) return;

                boolean moving = (s.motion);
                double fullSpeed = 18.0;
                float base = baseAngle;

                WorkerState st = s.kind;
                // Angle advance for this frame at 18 per second measured from lastTick, e.g. 500
                // ms since lastTick gives 9.0; with motion off it is 0.
                double speed = moving ? (now - lastTick) * fullSpeed / 1000.0 : 0.0;

                AnimState target = targetPose;
                target.reset();
                int sc = s.signalArgb;
                target.accentColor = sc;
                target.rotation = s.shakeUnits;

                double[] a = angles;
                // Each WorkerState ordinal builds a complete target, and every branch sets
                // gapStrokeColor, gradientMode, colorC, skew and target; the default returns
                // before displayPose is written.
                switch (st.ordinal()) {
                    case 0: {
                        // Per-ring values come from ChatUtils2.updateAngles with this frame's
                        // speed and the persistent angles array, whereas cases 3 to 5 start from
                        // initAnimation and ignore speed.
                        ChatUtils2.updateAngles(target, speed, a);
                        target.backgroundColor = 0xFFE6EAF2;
                        target.lineStyle = 1; target.dotColor = sc; target.dotOffset = 1f; target.dotAlpha = .80f;
                    } break;
                    case 1: {
                        // done is the same for all five rings, baseAngle plus spinDeg, e.g. 30 +
                        // 45 = 75; rings differ only through the signed sweepIndex term.
                        float done = base + s.spinDeg;
                        for (int i = 0; i < 5; i++) {
                            target.progress[i] = 0;
                            target.offsetY[i] = done;
                            // 相邻环反向偏移
                            target.durations[i] = (float) ((i % 2 == 0 ? 1.0 : -1.0) * 1.5294117647058822 * done + AnimationConfig.durations[i]);
                            target.radii[i] = 3.8f;
                            target.highlights[i] = 0;
                        }
                        target.backgroundColor = 0xFFE6EAF2;
                        // Runs after the first loop, so breathAmp ends at 1 for every ring rather
                        // than the 0 set above, and every ring's lagAngles holds the signal
                        // colour.
                        for (int i = 0; i < 5; i++) { target.colors[i] = sc; target.highlights[i] = 1; }
                        target.lineStyle = 5; target.dotColor = sc; target.dotOffset = 1f; target.dotAlpha = .90f;
                        target.dotX = s.cometDeg;
                        target.dotY = s.glow;
                        target.pulseFrame = s.pulse;
                    } break;
                    case 2:
                        ChatUtils2.updateAngles(target, speed, a);
                        target.backgroundColor = sc;
                        target.backgroundAlpha = .6f;
                        target.lineStyle = 2; target.dotColor = sc; target.dotOffset = .62f; target.dotAlpha = .15f;
                        break;
                    case 3:
                        ChatUtils2.initAnimation(target, sc);
                        target.backgroundColor = sc;
                        target.shadowAlpha = .3f;
                        target.mode = 1;
                        target.pulse = 8f;
                        target.lineStyle = 3; target.dotColor = sc; target.dotOffset = 1f; target.dotAlpha = .80f;
                        break;
                    case 4: {
                        ChatUtils2.initAnimation(target, sc);
                        target.backgroundColor = sc;
                        target.lineStyle = 1; target.dotColor = sc; target.dotOffset = 1f; target.dotAlpha = .80f;
                        target.accentVisible = true;
                        target.accentStyle = s.waitSecs;
                        target.badgeColor = sc;
                        target.accentAlpha = 0f;
                    } break;
                    case 5: {
                        ChatUtils2.initAnimation(target, sc);
                        // Overwrites the breathAmp values initAnimation just set, so this state
                        // draws every ring with zero breathAmp.
                        for (int i = 0; i < 5; i++) {
                            target.highlights[i] = 0;
                        }
                        target.backgroundColor = sc;
                        target.mode = 2;
                        target.pulse = 8f;
                        target.ringScale = 0f;
                        target.lineStyle = 4; target.dotColor = sc; target.dotOffset = 1f; target.dotAlpha = .80f;
                        target.accentBackgroundColor = 0xFFA2A3A3;
                    } break;
                    default:
                        Checks.throwUnsupported();
                        return;
                }

                // Jitter is added after the switch so that it also feeds the transition blend
                // below; it applies only in WORKING with motion on.
                if (st == WorkerState.WORKING && moving) {
                    double fadeT = (now - fadeStart) / 1000.0;
                    for (int i = 0; i < 5; i++) {
                        // The jitter weight falls linearly from 1 to 0 over 0.5 s after fadeStart,
                        // so 250 ms later each ring gets half its jitterAmplitudes value, and from
                        // 500 ms on it gets none.
                        target.offsetY[i] = (float) (Math.max(0.0, 1.0 - fadeT / 0.5) * jitterAmplitudes[i] + target.offsetY[i]);
                    }
                }

                long elapsed = now - startTime;
                TransitionMode transition = this.phase;
                TransitionMode none = TransitionMode.NONE;
                AnimState to = displayPose;
                // Blends only while a phase is set, motion is on and fewer than
                // ChatUtils2.durationOf(phase) milliseconds have passed; otherwise displayPose
                // mirrors targetPose.
                if (transition != none && moving && elapsed < ChatUtils2.durationOf(transition)) {
                    // 过渡中：按进度从 startPose 插值到 targetPose
                    AnimState from = startPose;

                    float[] tgtA = target.progress, tgtM = target.offsetY,
                            tgtS = target.durations, tgtSo = target.radii;
                    float[] fromA = from.progress, fromM = from.offsetY,
                            fromS = from.durations, fromSo = from.radii;

                    int[] tgtLag = target.colors, fromLag = from.colors;

                    float[]      outA  = to.progress, outM = to.offsetY,
                            outS  = to.durations, outSo = to.radii;
                    int[]        toCol = to.colors;

                    float[] tgtAu = target.highlights, fromAu = from.highlights;
                    float[] outAu = to.highlights;

                    // Filled from target first, so the per-ring loop and the switches below only
                    // overwrite the fields they blend.
                    to.copyFrom(target);
                    double elapsedMs = elapsed;
                    // remaining holds elapsed time in seconds, e.g. 150 ms gives 0.15; the colour
                    // windows and hold times below compare against it.
                    double remaining = elapsedMs / 1000.0;
                    // The value passed to RangesKt.coerceIn with bounds 0.0 and 1.0 is elapsed over the
                    // phase duration, e.g. 150 ms into a 300 ms phase passes 0.5.
                    float progress = (float) RangesKt.coerceIn(elapsedMs / ChatUtils2.durationOf(transition), 0.0, 1.0);

                    for (int i = 0; i < 5; i++) {
                        float foAngles = fromA[i];
                        switch (transition.ordinal()) {
                            case 0:
                                break;
                            case 2:
                            case 5:
                                outA[i] = foAngles + (tgtA[i] - foAngles) * progress;
                                // When both start and target angles are at or below zero, mode
                                // jumps straight to the target instead of going through lerpAngle.
                                outM[i] = foAngles <= 0 && tgtA[i] <= 0 ? tgtM[i] : ChatUtils2.lerpAngle(fromM[i], tgtM[i], progress);
                                outS[i] = ChatUtils2.lerpAngle(fromS[i], tgtS[i], progress);
                                outSo[i] = ChatUtils2.lerp(fromSo[i], tgtSo[i], progress);
                                toCol[i] = ChatUiHelpers.blendColor(progress, fromLag[i], tgtLag[i]);
                                // breathAmp: 线宽插值
                                outAu[i] = ChatUtils2.lerp(fromAu[i], tgtAu[i], progress);
                                break;
                            case 1:
                            case 3:
                            case 4:
                                outA[i] = foAngles + (tgtA[i] - foAngles) * progress;
                                outM[i] = ChatUtils2.lerpAngle(fromM[i], tgtM[i], progress);
                                outS[i] = ChatUtils2.lerpAngle(fromS[i], tgtS[i], progress);
                                outSo[i] = ChatUtils2.lerp(fromSo[i], tgtSo[i], progress);
                                if (transition == TransitionMode.REFOLD) {
                                    // 颜色随角度收拢程度从起点色过渡到目标色
                                    int fc = fromLag[i], tc = tgtLag[i];
                                    // The colour fraction follows the blended angle, not time: an
                                    // outA of 0.25 passes 0.75 to RangesKt.coerceIn.
                                    toCol[i] = ChatUiHelpers.blendColor((float) RangesKt.coerceIn((1.0 - outA[i]) / 1.0, 0.0, 1.0), fc, tc);
                                } else {
                                    // The other phases in this group switch colour at once:
                                    // FLATTEN shows the target colour for the whole transition,
                                    // and the rest keep the start colour until it ends.
                                    toCol[i] = transition == TransitionMode.FLATTEN ? tgtLag[i] : fromLag[i];
                                }
                                // breathAmp: 线宽插值
                                outAu[i] = ChatUtils2.lerp(fromAu[i], tgtAu[i], progress);
                                break;
                            default:
                                Checks.throwUnsupported();
                                return;
                        }
                    }

                    // 颜色与辅助参数按各自的时长插值
                    double crP;
                    // Seconds over which gapStrokeColor, spinPulse, shadowRadius, accentColor and
                    // fillLevel blend; a value of 0 makes them take the target at once.
                    switch (transition.ordinal()) {
                        case 0:
                        case 1:
                        case 3:
                            crP = 0.0;
                            break;
                        case 2:
                            crP = 0.3;
                            break;
                        case 4:
                            crP = 0.4;
                            break;
                        case 5:
                            crP = 0.8;
                            break;
                        default:
                            Checks.throwUnsupported();
                            return;
                    }
                    // For example, crP 0.3 with 0.15 s elapsed passes 0.5, while crP 0 gives crT 1
                    // from the first frame.
                    float crT = crP <= 0 ? 1f : (float) RangesKt.coerceIn(remaining / crP, 0.0, 1.0);
                    to.backgroundColor = ChatUiHelpers.blendColor(crT, from.backgroundColor, target.backgroundColor);
                    to.backgroundAlpha = ChatUtils2.lerp(from.backgroundAlpha, target.backgroundAlpha, crT);
                    to.shadowAlpha = ChatUtils2.lerp(from.shadowAlpha, target.shadowAlpha, crT);
                    to.accentBackgroundColor = ChatUiHelpers.blendColor(crT, from.accentBackgroundColor, target.accentBackgroundColor);
                    to.accentAlpha = ChatUtils2.lerp(from.accentAlpha, target.accentAlpha, crT);
                    // If the target has no wave but the start had one, the old wave mode is kept
                    // while its baseRadius shrinks, e.g. 8 at crT 0.5 becomes 4 and reaches 0 at
                    // crT 1.
                    if (target.mode == 0) {
                        int fromWave = from.mode;
                        if (fromWave != 0) {
                            to.mode = fromWave;
                            to.pulse = (1f - crT) * from.pulse;
                        }
                    }

                    switch (transition.ordinal()) {
                        case 0:
                        case 3:
                            break;
                        case 1:
                        case 2: {
                            // 旧渐变淡出，新渐变淡入
                            int prevMode = to.ringCount = from.lineStyle;
                            to.lineColor = from.dotColor;
                            // The old gradient fades as the new one grows: progress 0.25 with both
                            // skews at 1 gives fadeSkew 0.75 and skew 0.25.
                            to.lineWidth = (1f - progress) * from.dotOffset;
                            to.lineAlpha = from.dotAlpha;
                            to.dotOffset = target.dotOffset * progress;
                            if (prevMode == 5) {
                                // An outgoing mode-5 gradient keeps moving pivotY at 200 per
                                // second of elapsed time, e.g. 0.35 s adds 70.
                                to.dotX = from.dotX + (float) (200.0 * remaining);
                            }
                        }
                        break;
                        case 4:
                        case 5:
                            // 开头一段时间内保留起点的渐变参数
                            if (remaining < (transition == TransitionMode.LINE_BACK ? 0.4 : 0.3)) {
                                // During the hold, the target's glow and pulse are suppressed and
                                // cueHole is cleared, on top of restoring the start gradient.
                                to.lineStyle = from.lineStyle;
                                to.dotColor = from.dotColor;
                                to.dotOffset = from.dotOffset;
                                to.dotAlpha = from.dotAlpha;
                                to.ringCount = 0;
                                to.dotX = from.dotX;
                                to.dotY = 0f;
                                to.pulseFrame = null;
                            }
                            break;
                        default:
                            Checks.throwUnsupported();
                            return;
                    }
                    // SPINUP from a wave-mode-2 start sets lastScale to elapsed over 0.5 s, e.g.
                    // 0.2 s gives 0.4, and to -1 once t reaches 1.
                    if (transition == TransitionMode.SPINUP && from.mode == 2) {
                        double t = remaining / 0.5;
                        to.badgeRadius = t >= 0.0 && t < 1.0 ? (float) t : -1f;
                    }
                } else {
                    to.copyFrom(target);
                }

                // 触屏后 400ms 内按缓动曲线缩放
                if (moving && lastTouchTime != Long.MIN_VALUE) {
                    long touchElapsed = now - lastTouchTime;
                    if (touchElapsed < 400) {
                        // Applied after the pose is complete, with easeOutCubic of elapsed over
                        // 400, e.g. 200 ms passes 0.5; from 400 ms on scaleX is left as is.
                        displayPose.scale *= (float) AnimationConfig.easeOutCubic(touchElapsed / 400.0);
                    }
                }
            }

            /**
             * Uses its own fixed durations per phase ordinal (0, 350, 300, 300, 600 and 800 ms)
             * rather than ChatUtils2.durationOf, and returns false whenever state is null or
             * motion is off, even inside the touch window.
             */
            public final boolean isTransitioning(long now) {
                GyroLookStyle s = state;
                if (s == null) return false;
                if (!s.motion) return false;
                if (phase != TransitionMode.NONE) {
                    long elapsed = now - startTime;
                    long dur;
                    switch (phase.ordinal()) {
                        case 0: dur = 0; break;
                        case 1: dur = 350; break;
                        case 2:
                        case 3: dur = 300; break;
                        case 4: dur = 600; break;
                        case 5: dur = 800; break;
                        default:
                            Checks.throwUnsupported();
                            return false;
                    }
                    // For example, ordinal 4 at 599 ms is still transitioning, while at 600 ms the
                    // check falls through to the touch window.
                    if (elapsed < dur) return true;
                }
                // 触屏动画进行中也算动画态
                if (lastTouchTime != Long.MIN_VALUE && (now - lastTouchTime) < 400) return true;
                return false;
            }

        /**
         * True only for REST and NO_CONNECTION, so a null argument gives false; the method reads
         * no instance state.
         */
        public static boolean isResting(WorkerState s) {
            return s == WorkerState.REST || s == WorkerState.NO_CONNECTION;
        }
    }
