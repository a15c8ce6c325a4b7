/*
 * Paints a layered dial onto an Android Canvas held by ops.primary, driven by the values in a
 * DrawState. draw saves the canvas and applies shift and scale. It then draws the background
 * layers and up to five animated rings, each with gaps, ticks, edge markers and a travelling dot.
 * Overlays and two drawRing calls follow, and the canvas is restored. Tilted rings pass each point
 * through setViewAngles and then project, which write shared fields (YAW_*, P_*, proj*). Callers
 * must copy those fields before the next project call, and calls on one instance must not overlap,
 * because gap and projection scratch state lives in fields.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import kotlin.ranges.RangesKt;

public final class HeroLayer {
    /**
     * CX and CY are the dial centre in canvas units. FOCAL sets the perspective in project: scale
     * = FOCAL / (FOCAL - depth), so a depth of 80 gives 800/720 ≈ 1.11. RSEG is the radius and TK
     * the base stroke width of the rings drawn by drawRing.
     */
    private static final float CX = 152f, CY = 152f, FOCAL = 800f, RSEG = 58f, TK = 8f;

    /**
     * Sine and cosine at steps of 360/96 = 3.75 degrees. Index 96 repeats index 0, so the closing
     * segment 95 can read sample s + 1 = 96 without wrapping.
     */
    public final float[] SIN97 = new float[97], COS97 = new float[97];
    {
        for (int i = 0; i < 97; i++) { double r = Math.toRadians(i * 360.0 / 96.0); SIN97[i] = (float) Math.sin(r); COS97[i] = (float) Math.cos(r); }
    }

    // Rotation of the dial plane, set by setViewAngles and used by project.
    public float YAW_C = 1f, YAW_S = 0f, P_C = 1f, P_S = 0f;
    // Result of the last project call: screen x/y, depth and perspective scale.
    public float projSX, projSY, projSZ, projSS = 1f;
    /**
     * Projected samples of the current ring, one per table entry. They are copied out of the proj*
     * fields because every project call overwrites those fields.
     */
    public final float[] projX = new float[97], projY = new float[97], projZ = new float[97], projS = new float[97];

    /**
     * Holds up to 12 (start, end) angle pairs for drawRing. Type 2 stops at 11 pairs, and with
     * RSEG = 58 it actually yields 6 arcs: 14, 73.3, 132.5, 191.8, 251.1 and 310.4 degrees, each
     * about 37.5 degrees long. The last arc is clipped at 346.
     */
    public final float[] arcBuf = new float[24];

    // Angular gaps (centre and half-width in degrees) where ring segments and ticks are skipped.
    public final float[] gapC = new float[6], gapH = new float[6];
    /**
     * Number of active entries in gapC and gapH. draw resets it to 0 for every ring before adding
     * that ring's gaps.
     */
    public int gapN;

    /**
     * Tests whether angle d lies strictly inside any gap. Each difference is wrapped into (-180,
     * 180] before comparing. For example, d = 355 with a gap at 0: floor(535 / 360) = 1 gives 355
     * - 360 = -5, so the angle is inside when the half-width is above 5.
     */
    public final boolean inGap(float d) {
        for (int i = 0; i < gapN; i++) {
            float diff = d - gapC[i];
            // The floor step maps the difference into [-180, 180), and the next line moves -180 to
            // +180.
            diff -= (float)Math.floor((diff + 180f) / 360f) * 360f;
            if (diff <= -180f) diff += 360f;
            if (Math.abs(diff) < gapH[i]) return true;
        }
        return false;
    }
    public final void addGap(float c, float h) {
        // Half-widths of 0.01 or less are ignored, so a zero trail or arc width adds no gap. Gaps
        // beyond six are dropped silently. The posMode cases add at most five.
        if (h > 0.01f && gapN < 6) { gapC[gapN] = c; gapH[gapN] = h; gapN++; }
    }

    /**
     * Alpha ramp for the type-5 tail: (i/26)^1.6, from 0 at i = 0 to about 0.94 at i = 25.
     * tapTicks tapers the tail's stroke width from TK*0.35 = 2.8 up to TK*0.975 = 7.8.
     */
    public final float[] easeTable = new float[26];
    public final float[] tapTicks = new float[26];
    {
        for (int i = 0; i < 26; i++) easeTable[i] = (float)Math.pow(i / 26.0, 1.6);
        for (int i = 0; i < 26; i++) tapTicks[i] = (float)(TK * (0.35 + (0.65 * i / 26.0)));
    }

    /**
     * Scales only the colour's alpha byte by alpha * st.alpha, clamped to [0, 1], and keeps RGB
     * unchanged, so the result is never more opaque than the input. Example: color -1
     * (0xFFFFFFFF), alpha 0.5, st.alpha 0.8 gives 255 * 0.4 = 102, i.e. 0x66FFFFFF. Negative or
     * over-range alphas clamp to 0 or 1.
     */
    public static int applyAlpha(AnimState st, int color, float alpha) {
        int a = (int)(((color >>> 24) & 0xFF) * RangesKt.coerceIn(alpha * st.alpha, 0f, 1f));
        return (RangesKt.coerceIn(a, 0, 255) << 24) | (color & 0x00FFFFFF);
    }

    public final void draw(UnlockVault ops, AnimState st) {
        float[] ticks = st.progress;
        float[] glow = st.scales;
        // This early return comes before cv.save(), so no save is left without its matching
        // restore at the end.
        if (st.alpha <= 0.004f) return;

        Canvas cv = (Canvas) ((ScreenBuilder) ops.primary).owner;
        cv.save();

        float shift = st.rotation;
        // The translate is applied before the scale, so the scale about (CX, CY) acts in the
        // shifted coordinates.
        if (shift != 0f) {
            Canvas cv1 = (Canvas) ((ScreenBuilder) ops.primary).owner;
            cv1.translate(shift, 0f);
        }
        float s1 = st.scale;
        if (s1 != 1f) {
            Canvas cv2 = (Canvas) ((ScreenBuilder) ops.primary).owner;
            cv2.scale(s1, s1, CX, CY);
        }

        // Only the first preset is read; an empty list makes get(0) throw.
        List<Vec3> presets = ScaleTable.presets;
        { Vec3 preset = presets.get(0);
            ops.drawFilledRect(CX, CY, preset.x, preset.y, applyAlpha(st, -1643790, preset.z));
        }

        float p0 = st.badgeX;
        // A negative bg switches this shadow off; 0 and above draw it. The base is clamped at 0 so
        // bg above 1 gives zero alpha rather than pow of a negative number. Example bg = 0.5:
        // alpha 0.5^1.5 * 0.7 ≈ 0.25, radius 62 + 45 = 107, drawn as a wide faint pass at 0.3
        // times that alpha plus a narrow full pass.
        if (!(p0 < 0f)) {
            double temp = 1f - p0;
            if (temp < 0.0) temp = 0.0;
            float aShadow = (float)(Math.pow(temp, 1.5) * 0.7);
            float rShadow = (float)(62.0 + 90.0 * p0);
            ops.drawFilledRect(CX, CY, rShadow, 9.4f, applyAlpha(st, AnimationConfig.lightTint, aShadow * 0.3f));
            ops.drawFilledRect(CX, CY, rShadow, 2.4f, applyAlpha(st, AnimationConfig.lightTint, aShadow));
        }
        float fd2 = st.touchX;
        // A glow whose radius grows with dialRadius: at 1.0 it reaches 50 + 40 + 34 = 124, with
        // core alpha 0.3 and edge alpha 0.22.
        if (!(fd2 <= 0f)) {
            float ga = fd2 * 0.2f;
            int coreCol = applyAlpha(st, -12344539, ga * 1.5f);
            int edgeCol = applyAlpha(st, -12344539, ga * 1.1f);
            float gr = (float)(50.0 + 40.0 * fd2) + 34f;
            ((ScreenBuilder) ops.primary).drawGlowCircle(CX, CY, gr, coreCol, edgeCol);
        }

        // Each of the five rings has two independent parts: the ring body, with its ticks and
        // markers, and its travelling dot. Each part has its own visibility check, so a dot can
        // show while its ring is hidden.
        for (int idx = 0; idx < 5; idx++) {
            float sa = glow[idx] * st.backgroundAlpha;
            // Direction in which the dot of this ring travels.
            double dir = 1.0;
            if (!(st.alpha * sa <= 0.004f)) {
                // The ring radius starts from 100 and moves toward ySteps[idx] by the eased tick
                // value.
                float radius = (float)(100.0 + AnimationConfig.easeOutCubic(ticks[idx]) * (AnimationConfig.ySteps[idx] - 100.0));
                float sx = (float) st.getPositionX(idx);
                float sy = (float) st.getPositionY(idx);
                float lineW = st.radii[idx];
                // Spread is capped at 0.7. arcW stays 0 until spread passes 0.2, i.e. a tick of
                // about 0.286. At tick 1 the eased argument is (0.7 - 0.2) / 0.6 ≈ 0.83, scaled by
                // 5.2 * ripple. arcW is the half-width of the gap at 0 degrees and sets where the
                // markers sit.
                double spread = RangesKt.coerceIn(ticks[idx], 0.0, 1.0) * 0.7;
                float arcW = (float) ((spread <= 0.2 ? 0.0 : spread >= 0.8 ? 1.0 : AnimationConfig.easeOutCubic((spread - 0.2) / 0.6000000000000001)) * 5.2 * st.ringScale);

                // Gaps are added in ascending centre order in every case, which the flat arc loop
                // below relies on when it pairs each gap with the next. In mode 1 the top gap
                // takes the wider of arcW and trailFrac.
                gapN = 0; float trailFrac = st.pulse;
                switch (st.mode) {
                    case 1: { addGap(0f, Math.max(arcW, trailFrac)); addGap(90f, trailFrac); addGap(180f, trailFrac); addGap(270f, trailFrac); break; }
                    case 2: { addGap(0f, arcW); addGap(45f, trailFrac); addGap(135f, trailFrac); addGap(225f, trailFrac); addGap(315f, trailFrac); break; }
                    default: { addGap(0f, arcW); break; }
                }

                setViewAngles(sx, sy);
                // The 3D path is taken unless both view angles are within 0.05 degrees of zero; in
                // that case the ring is drawn flat with canvas arcs.
                if (!(Math.abs(sx) < 0.05f) || !(Math.abs(sy) < 0.05f)) {
                    for (int s = 0; s < 97; s++) {
                        // Angle 0 sits at the top and angles grow clockwise on screen, since x =
                        // sin * r and y = -cos * r with screen y pointing down.
                        project(SIN97[s] * radius, -radius * COS97[s]);
                        projX[s] = projSX; projY[s] = projSY; projZ[s] = projSZ; projS[s] = projSS;
                    }

                    for (int sg = 0; sg < 96; sg++) {
                        if (gapN > 0) {
                            // Midpoint of the 3.75-degree segment, wrapped to (-180, 180]; segment
                            // 95 has its midpoint at 358.125, which becomes -1.875. A segment is
                            // skipped whole when its midpoint falls in a gap.
                            float midDeg = (sg + 0.5f) * 3.75f;
                            float mid = midDeg;
                            mid -= (float)Math.floor((mid + 180f) / 360f) * 360f;
                            if (mid <= -180f) mid += 360f;
                            if (inGap(mid)) continue;
                        }
                        // Depth is the mean projected z over the ring diameter, mapped to [0, 1];
                        // 1 is the side nearest the viewer, where the perspective scale is
                        // largest.
                        float depth = Math.min(1f, Math.max(0f, 0.5f * ((projZ[sg] + projZ[sg + 1]) / (2f * radius)) + 0.5f));
                        float avgS = (projS[sg] + projS[sg + 1]) * 0.5f;

                        // Near segments get full alpha (fog 1) and far ones 0.22. The inner dark
                        // line does the reverse: fog2 is 1 at depth 0 and 1 - 0.594 = 0.406 at
                        // depth 1.
                        float fog = 0.22f + 0.78f * depth;
                        float fog2 = Math.min(1f, Math.max(0f, 1f - depth * 0.594f / fog)) * sa;
                        float thickness = avgS * lineW;
                        int col = applyAlpha(st, st.backgroundColor, sa * fog);
                        float thick = thickness * 0.38f;
                        int col2 = applyAlpha(st, -15394790, fog2);
                        // A wide coloured stroke, then a thinner dark stroke at 0.38 of its width
                        // on top; this order keeps the thin line visible.
                        ops.drawStroke(projX[sg], projY[sg], projX[sg + 1], projY[sg + 1], thickness, col);
                        ops.drawStroke(projX[sg], projY[sg], projX[sg + 1], projY[sg + 1], thick, col2);
                    }
                } else {
                    // The fixed alphas match the 3D formulas at depth 0.5: fog = 0.22 + 0.39 =
                    // 0.61 and fog2 = 1 - 0.297 / 0.61 ≈ 0.513. A flat ring therefore looks like
                    // the mid-depth of a tilted one.
                    int color = applyAlpha(st, st.backgroundColor, 0.61f * sa);
                    int outline = applyAlpha(st, -15394790, Math.min(1f, Math.max(0f, 0.5131148f)) * sa);
                    float halo = st.shadowAlpha;
                    // The halo is drawn only on the flat path, and only when halo is at least
                    // 0.29.
                    boolean haloOn = halo >= 0.29f;
                    int haloNear = applyAlpha(st, st.backgroundColor, halo * 0.22f * sa);
                    int haloFar = applyAlpha(st, st.backgroundColor, st.shadowAlpha * 0.06f * sa);
                    int n = gapN;
                    if (n == 0) {
                        if (haloOn) {
                            ops.drawFilledRect(CX, CY, radius, lineW + 7f, haloNear);
                            ops.drawFilledRect(CX, CY, radius, lineW + 18f, haloFar);
                        }
                        ops.drawFilledRect(CX, CY, radius, lineW, color);
                        ops.drawFilledRect(CX, CY, radius, lineW * 0.38f, outline);
                    } else {
                        // Draw the arcs between consecutive gaps.
                        int g = 0;
                        while (g < n) {
                            // Each arc runs from the far edge of one gap to the near edge of the
                            // next; after the last gap it wraps to gap 0 plus 360. Example in mode
                            // 1 with trailFrac 5 and arcW 3: the first arc spans 5 to 85, and the
                            // last spans 275 to 355.
                            float from = gapC[g] + gapH[g];
                            g++;
                            float nextC;
                            float nextH;
                            if (g < gapN) {
                                nextC = gapC[g];
                                nextH = gapH[g];
                            } else {
                                nextC = gapC[0] + 360f;
                                nextH = gapH[0];
                            }
                            float to = nextC - nextH;
                            // Gaps that touch or overlap leave no arc between them.
                            if (!(to <= from)) {
                                // Canvas arcs measure 0 degrees at the right, while the dial
                                // measures it at the top, so 90 is subtracted.
                                float startA = from - 90f;
                                float sweepA = to - from;
                                if (haloOn) {
                                    ops.drawRoundRect(CX, CY, radius, startA, sweepA, lineW + 7f, haloNear);
                                    ops.drawRoundRect(CX, CY, radius, startA, sweepA, lineW + 18f, haloFar);
                                }
                                ops.drawRoundRect(CX, CY, radius, startA, sweepA, lineW, color);
                                ops.drawRoundRect(CX, CY, radius, startA, sweepA, lineW * 0.38f, outline);
                            }
                        }
                    }
                }

                float tickBase = (float) AnimationConfig.tickOffsets[idx];
                // Ticks start at the inner edge of the ring line and point inward. Every third
                // tick, i.e. every 30 degrees from tickOffsets[idx], is a major tick of length 6.4
                // instead of 4. Ticks go through project even on the flat path: with both angles
                // zero, project returns CX + x, CY + y at scale 1.
                float tickR = radius - lineW / 2f;
                for (int t = 0; t < 36; t++) {
                    float deg = t * 10f + tickBase;
                    if (gapN > 0) {
                        float wrapped = deg - (float) Math.floor((deg + 180f) / 360f) * 360f;
                        if (wrapped <= -180f) wrapped += 360f;
                        if (inGap(wrapped)) continue;
                    }
                    boolean major = t % 3 == 0;
                    float len = (major ? 1.6f : 1f) * 4f;
                    double rad = Math.toRadians(deg);
                    float sin = (float) Math.sin(rad);
                    float cos = (float) Math.cos(rad);
                    // The outer point's screen position and scale are saved before the second
                    // project call overwrites them.
                    project(tickR * sin, -tickR * cos);
                    float x0 = projSX;
                    float y0 = projSY;
                    float s0 = projSS;
                    float depth = projSZ / radius * 0.5f + 0.5f;
                    float inner = tickR - len;
                    project(inner * sin, -inner * cos);
                    ops.drawStroke(x0, y0, projSX, projSY, s0 * 0.8f, applyAlpha(st, -1643790, (major ? 1f : 0.55f) * ((depth * 0.6f + 0.25f) * sa)));
                }

                // Markers appear only on a fully advanced ring with a visible top gap. They are
                // short radial strokes at -arcW and +arcW, spanning radius ± 4, so they mark the
                // gap's edges. Their alpha uses glow[idx] alone, without st.ease.
                if (st.ringVisible && ticks[idx] >= 0.999f && arcW > 0.5f) {
                    for (int side = 0; side < 2; side++) {
                        double rad = Math.toRadians((side == 0 ? -1 : 1) * arcW);
                        float sin = (float) Math.sin(rad);
                        float cos = (float) Math.cos(rad);
                        float inner = radius - 4f;
                        project(inner * sin, -inner * cos);
                        float x0 = projSX;
                        float y0 = projSY;
                        float s0 = projSS;
                        float outer = radius + 4f;
                        project(sin * outer, -outer * cos);
                        ops.drawStroke(x0, y0, projSX, projSY, 1.2f * s0, applyAlpha(st, st.ringColor, glow[idx] * 0.9f));
                    }
                }
            }

            int[] dotColors = st.colors;
            float dotA = glow[idx] * st.highlights[idx];
            if (!(st.alpha * dotA <= 0.004f)) {
                double tick = ticks[idx];
                float dotR = (float)(AnimationConfig.easeOutCubic(ticks[idx]) * (AnimationConfig.ySteps[idx] - 100.0) + 100.0);
                // The view angles are set again here because the ring block above may have been
                // skipped.
                setViewAngles((float) st.getPositionX(idx), (float) st.getPositionY(idx));
                double base = st.durations[idx];
                if (idx % 2 != 0) {
                    dir = -1.0;
                }
                // Below progress 0.2, i.e. a tick under about 0.286, the dot moves linearly up to
                // 26 degrees from its base angle. Even rings move clockwise and odd rings
                // counterclockwise.
                double progress = RangesKt.coerceIn(tick, 0.0, 1.0) * 0.7;
                double angle;
                if (progress < 0.2) {
                    angle = dir * 130.0 * progress + base;
                } else {
                    // Past the start, the dot eases on to the next full turn in its direction.
                    double from = 130.0 * dir * 0.2 + base;
                    // The target is the first multiple of 360 at least 60 degrees beyond the start
                    // point in the direction of travel. Example: base 10, dir 1 gives from 36 and
                    // to = ceil(96 / 360) * 360 = 360. With dir -1 the start is -16 and the target
                    // is floor(-76 / 360) * 360 = -360. The easing input reaches 1 at progress
                    // 0.7, i.e. a tick of 1.
                    double to = (dir > 0.0 ? Math.ceil((from + 60.0) / 360.0) : Math.floor((from - 60.0) / 360.0)) * 360.0;
                    angle = AnimationConfig.easePow((progress - 0.2) / 0.5, 1.25) * (to - from) + from;
                }
                double rad = Math.toRadians(angle);
                project((float) Math.sin(rad) * dotR, -dotR * (float) Math.cos(rad));
                float size = projSS * 4.8f;
                // The dot's alpha runs from 0.45 on the far side to 1.0 on the near side. Its size
                // follows the perspective scale.
                float a = ((projSZ / dotR * 0.5f + 0.5f) * 0.55f + 0.45f) * dotA;
                float y = projSY;
                // Four concentric dots, from a faint outer halo down to a core blended halfway
                // toward 0xFFFFFFFF, opaque white.
                ops.drawFilledCircle(projSX, y, 3.2f * size, applyAlpha(st, dotColors[idx], 0.1f * a));
                ops.drawFilledCircle(projSX, y, 1.9f * size, applyAlpha(st, dotColors[idx], a * 0.3f));
                ops.drawFilledCircle(projSX, y, size, applyAlpha(st, dotColors[idx], a));
                ops.drawFilledCircle(projSX, y, size * 0.55f, applyAlpha(st, ChatUiHelpers.blendColor(0.5f, dotColors[idx], -1), a));
            }
        }

        float bx = st.badgeY;
        // A negative boostGlow switches the burst off. Its lines lengthen with the eased value
        // while their colour fades as 0.9 * (1 - bx).
        if (!(bx < 0f)) {
            float dash = (float) AnimationConfig.easeOutCubic(bx);
            int color = applyAlpha(st, AnimationConfig.darkTint, 0.9f * (1f - bx));
            final float[] gp = AnimationConfig.glyphPoints;
            for (int i = 0; i < 30; i++) {
                int base = i * 4;
                // glyphPoints holds 30 records of four floats: angle, length, y and x, in that
                // order. Each line spans 60% to 100% of the scaled offset from its anchor, so the
                // array needs at least 120 entries.
                double d = Math.toRadians(gp[base]);
                float r2 = gp[base + 1] * dash;
                float dx2 = (float)Math.sin(d) * r2;
                float dy2 = -(float)Math.cos(d) * r2;
                float gy = gp[base + 2], gx = gp[base + 3];
                ops.setBounds(gx + dx2 * 0.6f, gy + dy2 * 0.6f, gx + dx2, gy + dy2, 1.1f, color);
            }
        }

        float twAmt = st.badgeSize;
        if (!(twAmt < 0f)) {
            float pinStart = 90f;
            // The pin grows upward from y = 90; tw = 1 ends it at y = 2. Four strokes from 29 wide
            // down to 1.6 wide build a glow around a bright core.
            float pinEnd = 90f - twAmt * 88f;
            int t0 = applyAlpha(st, AnimationConfig.lightTint, 0.12f);
            ops.drawStroke(CX, pinStart, CX, pinEnd, 29f, t0);
            int t1 = applyAlpha(st, AnimationConfig.lightTint, 0.34f);
            ops.drawStroke(CX, pinStart, CX, pinEnd, 14f, t1);
            int t2 = applyAlpha(st, AnimationConfig.lightTint, 0.95f);
            ops.drawStroke(CX, pinStart, CX, pinEnd, 5f, t2);
            int t3 = applyAlpha(st, -1, 0.9f);
            ops.drawStroke(CX, pinStart, CX, pinEnd, 1.5999999f, t3);
        }
        // At each ring's target radius, draws two concentric tinted bands, 14 and 5 wide.
        if (!(st.touchY <= 0f)) {
            for (int i2 = 0; i2 < 5; i2++) {
                float glowW = (float)AnimationConfig.ySteps[i2];
                int tintFar = applyAlpha(st, AnimationConfig.lightTint, st.touchY * 0.14f);
                ops.drawFilledRect(CX, CY, glowW, 14f, tintFar);
                int tintNear = applyAlpha(st, AnimationConfig.lightTint, st.touchY * 0.4f);
                ops.drawFilledRect(CX, CY, glowW, 5f, tintNear);
            }
        }
        int sfCol2;
        int sfCol1;
        float g1 = st.badgeRadius;
        if (!(g1 < 0f)) {
            float s2 = (float)(62.0 + 90.0 * g1);
            // Unlike the bg shadow, this fade is linear. A cuts value above 1 makes the alpha
            // negative, which applyAlpha clamps to 0.
            float a1 = 1f - g1;
            sfCol1 = applyAlpha(st, -12344539, 0.18f * a1);
            ops.drawFilledRect(CX, CY, s2, 9.2f, sfCol1);
            sfCol2 = applyAlpha(st, -12344539, 0.6f * a1);
            ops.drawFilledRect(CX, CY, s2, 2.2f, sfCol2);
        }
        float hp = st.dotY;
        // Here zero also means off, unlike the negative-means-off checks above.
        if (hp > 0f) {
            int ga = applyAlpha(st, st.accentColor, hp * 0.14f);
            ops.drawFilledRect(CX, CY, 58f, 16f, ga);
        }

        // The arguments go to drawRing as (type, colour, opacity, glow strength), so crank and
        // knobOpacity choose the ring type.
        drawRing(ops, st, st.ringCount, st.lineColor, st.lineWidth, st.lineAlpha);
        drawRing(ops, st, st.lineStyle, st.dotColor, st.dotOffset, st.dotAlpha);

        final PulseFrame px1 = st.pulseFrame;
        if (px1 != null) {
            // workerImpact serves as the radius of the knob band. The centre dots are drawn only
            // when dimStrength is positive.
            final float dim = px1.farAlpha, glowStrength = px1.alpha;
            ops.drawFilledRect(CX, CY, px1.radiusUnits, 8f, applyAlpha(st, st.accentColor, glowStrength * 0.3f));
            ops.drawFilledRect(CX, CY, px1.radiusUnits, 3f, applyAlpha(st, -1, glowStrength));
            if (dim > 0f) {
                ops.drawFilledCircle(CX, CY, 30f, applyAlpha(st, st.accentColor, dim * 0.25f));
                ops.drawFilledCircle(CX, CY, 14f, applyAlpha(st, -1, dim * 0.5f));
            }
        }
        // In pressed state this draws a face of radius 52 with cardinal marks starting at the top.
        // A hand sits at (mode mod 60) * 6 degrees, with negative modes clamped to 0. Example:
        // mode 15 gives 90 - 90 = 0 degrees, pointing right. The editTime glyph appears only when
        // not pressed.
        if (st.accentVisible) {
            int pColor = st.badgeColor;
            ops.drawFilledRect(CX, CY, 52f, 1.2f, applyAlpha(st, pColor, 0.5f));
            for (int i3 = 0; i3 < 4; i3++) {
                double mr = Math.toRadians(i3 * 90.0 - 90.0);
                ops.setBounds((float)Math.cos(mr) * 46f + CX, 46f * (float)Math.sin(mr) + CY, (float)Math.cos(mr) * 51.5f + CX, 51.5f * (float)Math.sin(mr) + CY, 0.9f, applyAlpha(st, pColor, 0.8f));
            }
            double mr = Math.toRadians((Math.max(st.accentStyle, 0) % 60) * 6.0 - 90.0);
            ops.setBounds((float)Math.cos(mr) * 43f + CX, 43f * (float)Math.sin(mr) + CY, (float)Math.cos(mr) * 51f + CX, 51f * (float)Math.sin(mr) + CY, 2.6f, applyAlpha(st, pColor, 1f));
        } else {
            float a3 = st.accentAlpha;
            if (a3 > 0f) {
                int c = applyAlpha(st, st.accentBackgroundColor, a3);
                ViewUtils.drawBezier(ops, c, 8f, 44f, 8f, 6f, 64f, 6f, 64f, 44f);
                ViewUtils.drawBezier(ops, c, 20f, 46f, 15f, 6f, 57f, 6f, 52f, 46f);
                ViewUtils.drawBezier(ops, c, 30f, 47f, 26f, 7f, 46f, 7f, 42f, 47f);
                ViewUtils.drawEllipse(ops, c, 8f, 35f, 64f, 53f);
                ViewUtils.drawEllipse(ops, c, 13f, 23f, 59f, 35f);
                ViewUtils.drawEllipse(ops, c, 22f, 14.5f, 50f, 21.5f);
                ops.drawFilledCircle(CX, ViewUtils.scaleCoord(36f), 2.94f, -1);
            }
        }

        Canvas cv4 = (Canvas) ((ScreenBuilder) ops.primary).owner;
        cv4.restore();
    }

    /**
     * type 0 or a near-zero effective opacity draws nothing. Types 1 to 4 are fixed rings of
     * radius RSEG, in full, segmented or quartered form, and type 5 is a moving head with a tail.
     * The 40, 28 and 17 glow bands appear only when disp is at least 0.29.
     */
    public final void drawRing(UnlockVault ops, AnimState st, int type, int col, float op, float disp) {
        if (type == 0 || st.alpha * op <= 0.004f) return;

        int shaderColor = applyAlpha(st, col, op);
        boolean slit = disp >= 0.29f;

        switch (type) {
            case 1: {
                if (slit) {
                    ops.drawFilledRect(CX, CY, RSEG, 40f, applyAlpha(st, col, 0.09f * disp * op));
                    ops.drawFilledRect(CX, CY, RSEG, 28f, applyAlpha(st, col, 0.16f * disp * op));
                    ops.drawFilledRect(CX, CY, RSEG, 17f, applyAlpha(st, col, disp * 0.4f * op));
                }
                ops.drawFilledRect(CX, CY, RSEG, TK, shaderColor);
                ops.drawFilledRect(CX, CY, RSEG, 3.2f, applyAlpha(st, ChatUiHelpers.blendColor(0.45f, col, -1), op * 0.55f));
                break;
            }
            case 2:
            case 3:
            case 4: {
                final float[] arcB = arcBuf;
                // Fill arcB with (start, end) angle pairs of the arcs to draw.
                int n2;
                switch (type) {
                    case 2: {
                        // Arc length and gap are converted from 38 and 22 units along the
                        // circumference into degrees: about 37.5 and 21.7 for RSEG = 58.
                        double circ = RSEG * 6.283185307179586;
                        float arcLen = (float)(38f / circ * 360.0), arcGap = (float)(22f / circ * 360.0);
                        float arcStart = 14f, arcEnd = 346f;
                        n2 = 0; float pos = arcStart;
                        while (pos < arcEnd && n2 < 11) { arcB[n2*2] = pos; arcB[n2*2+1] = Math.min(pos + arcLen, arcEnd); pos += arcLen + arcGap; n2++; }
                        break;
                    }
                    case 3: {
                        // Four 74-degree arcs leave 16-degree gaps at 0, 90, 180 and 270; type 4
                        // is the same pattern turned 45 degrees.
                        for (int i = 0; i < 4; i++) { float start = i * 90f; arcB[i*2] = start + 8f; arcB[i*2+1] = start + 90f - 8f; }
                        n2 = 4;
                        break;
                    }
                    case 4: {
                        for (int i = 0; i < 4; i++) { float start = i * 90f + 45f; arcB[i*2] = start + 8f; arcB[i*2+1] = start + 90f - 8f; }
                        n2 = 4;
                        break;
                    }
                    case 1:
                    case 5: {
                        arcB[0] = 0f;
                        arcB[1] = 360f;
                        n2 = 1;
                        break;
                    }
                    default: {
                        n2 = 0;
                        break;
                    }
                }

                for (int i = 0; i < n2; i++) {
                    float st1 = arcB[i*2], en = arcB[i*2+1];

                    if (disp >= 0.29f) {
                        ops.drawRoundRect(CX, CY, RSEG, st1 - 90f, en - st1, 40f, applyAlpha(st, col, disp * 0.09f * op));
                        ops.drawRoundRect(CX, CY, RSEG, st1 - 90f, en - st1, 28f, applyAlpha(st, col, disp * 0.16f * op));
                        ops.drawRoundRect(CX, CY, RSEG, st1 - 90f, en - st1, 17f, applyAlpha(st, col, disp * 0.4f * op));
                    }

                    int arcColor = applyAlpha(st, col, op);
                    ScreenBuilder holder = (ScreenBuilder) ops.primary;
                    // This mutates the holder's shared Paint and RectF, setting stroke width and
                    // colour. Anything drawing with slotA afterwards sees these last values unless
                    // it sets its own.
                    Paint slotDR = (Paint) holder.slotA; slotDR.setStrokeWidth(TK); slotDR.setColor(arcColor);
                    RectF drRect = (RectF) holder.slotC; drRect.set(CX - RSEG, CY - RSEG, CX + RSEG, CY + RSEG);
                    Canvas cv7 = (Canvas) holder.owner;
                    cv7.drawArc(drRect, st1 - 90f, en - st1, false, slotDR);

                    int dqCol = applyAlpha(st, ChatUiHelpers.blendColor(0.45f, col, -1), op * 0.55f);
                    ScreenBuilder holder1 = (ScreenBuilder) ops.primary;
                    Paint slotDQ = (Paint) holder1.slotA; slotDQ.setStrokeWidth(TK * 0.4f); slotDQ.setColor(dqCol);
                    RectF dqRect = (RectF) holder1.slotC; dqRect.set(CX - RSEG, CY - RSEG, CX + RSEG, CY + RSEG);
                    Canvas cv8 = (Canvas) holder1.owner;
                    cv8.drawArc(dqRect, st1 - 90f, en - st1, false, slotDQ);
                }
                break;
            }
            case 5: {
                float filledEnd = st.dotX;
                ops.drawFilledRect(CX, CY, RSEG, 3f, applyAlpha(st, col, 0.22f * op));
                // The 160-degree glow arc ends at ringAngle, so ringAngle marks the head of the
                // ring.
                ops.drawRoundRect(CX, CY, RSEG, filledEnd - 160.0f - 90f, 160f, 17f, applyAlpha(st, col, 0.1f * op));
                // Tapered tail behind the head, fading in over 26 steps.
                for (int i = 0; i < 26; i++) {
                    // The tail is cut into 26 slices of about 6.15 degrees, each extended by 0.8
                    // degrees so neighbours overlap rather than leave a seam. Width and alpha grow
                    // toward the head through tapTicks and easeTable.
                    float th = filledEnd - (1f - (float)i/26) * 160f;
                    float th2 = filledEnd - (1f - (float)(i+1)/26) * 160f + 0.8f;
                    ops.drawRoundRect(CX, CY, RSEG, th - 90f, th2 - th, tapTicks[i], applyAlpha(st, col, easeTable[i] * op));
                }
                // Subtracting 90 places ringAngle 0 at the top: dr = -90 degrees gives (CX, CY -
                // 58).
                double dr = Math.toRadians(filledEnd - 90.0);
                float dx = (float)Math.cos(dr) * RSEG + CX, dy = RSEG * (float)Math.sin(dr) + CY;
                ops.drawFilledCircle(dx, dy, 12.599999f, applyAlpha(st, col, 0.3f * op));
                ops.drawFilledCircle(dx, dy, 6f, applyAlpha(st, AnimationConfig.darkTint, op));
                break;
            }
            default: break;
        }
    }

    public final void setViewAngles(float ax, float ay) {
        // The angles are in degrees. Their cosines and sines are cached here so project does not
        // compute trig for every point.
        double r1 = Math.toRadians(ax), r2 = Math.toRadians(ay);
        YAW_C = (float)Math.cos(r1); YAW_S = (float)Math.sin(r1);
        P_C = (float)Math.cos(r2); P_S = (float)Math.sin(r2);
    }

    // Rotates a point of the dial plane and projects it with perspective around the dial centre.
    public final void project(float x, float y) {
        // The first angle splits y into an in-plane part (xpY) and an out-of-plane part (zpY). The
        // second angle then rotates (x, zpY) into depth xp and horizontal offset zp2. Positive
        // depth is toward the viewer and enlarges the scale. Example: angles (0, 30), point (58,
        // 0) gives xp = -29, zp2 ≈ 50.2, scale 800 / 829 ≈ 0.965 and projSX ≈ 200.5.
        float xpY = y * YAW_C;
        float zpY = y * YAW_S;
        float xp = -x * P_S + zpY * P_C;
        float zp2 = x * P_C + zpY * P_S;
        float scale = FOCAL / (FOCAL - xp);
        projSX = CX + (zp2) * scale;
        projSY = CY + (xpY) * scale;
        // Callers divide projSZ by the radius to get a depth of about -1 to 1 for fog and dot
        // alpha.
        projSZ = xp;
        projSS = scale;
    }
}
