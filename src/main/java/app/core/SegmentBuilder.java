/*
 * Turns parts of a unit sphere into flat line segments for drawing. addRing traces a horizontal
 * circle, and addArcs traces two mirrored quarter arcs rising from the equator. Each point goes
 * through ringStyle.project, and consecutive points are joined into LineSegment entries appended
 * to the caller's list. A segment whose projected endpoints average a negative depth gets its
 * stroke width cut to 0.38 times, so those lines draw thinner.
 */
package app.core;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class SegmentBuilder {
    public final Transform2D ringStyle = new Transform2D(110.6f, 123.328f, 84.0f);

    public final List outerSegments;

    public final List innerSegments;
    public final float alpha = 0.34f;
    public final int color;

    public static final float[] ANGLES = {34.0f, 86.0f, 138.0f};
    public final float strokeScale = 1.2f;

    public SegmentBuilder() {
        int primary = ColorPalette.primary;
        this.color = -6118493;
        Pair pair$iv = new Pair(15, 1);
        Pair pair$iv1 = new Pair(45, 2);
        Pair pair$iv2 = new Pair(75, 3);
        Pair pair$iv3 = new Pair(105, 1);
        Pair pair$iv4 = new Pair(135, 2);
        Pair pair$iv5 = new Pair(165, 3);
        this.outerSegments = CollectionsKt.listOf(new Pair[]{pair$iv, pair$iv1, pair$iv2, pair$iv3, pair$iv4, pair$iv5});
        Float diagonal = 0.707f;
        Pair pair$iv6 = new Pair(0.927f, 0.375f);
        Pair pair$iv7 = new Pair(diagonal, diagonal);
        Pair pair$iv8 = new Pair(0.39f, 0.92f);
        this.innerSegments = CollectionsKt.listOf(new Pair[]{pair$iv6, pair$iv7, pair$iv8});
    }

    /**
     * Places 37 points over 36 steps of 10 degrees, so the last point repeats the first and the
     * ring closes with exactly 36 segments. radius scales x and z only; y stays fixed.
     */
    public final void addRing(ArrayList out, float radius, float y, int color, float strokeWidth, float alpha, float lift) {
        float[] previous = null;
        for (int i = 0; i < 37; i++) {
            double angle = (float) ((6.283185307179586d * i) / 36);
            float radiusScale = 1.0f;
            float cx = (float) Math.cos(angle);
            float cz = (float) Math.sin(angle);
            // project returns screen x and y in [0] and [1] and a depth in [2]; the mean of two
            // endpoint depths picks the stroke scale.
            float[] point = this.ringStyle.project(cx * radius, y, radius * cz, lift);
            if (previous != null) {
                float[] previous2 = previous;
                float depth = (previous2[2] + point[2]) / 2.0f;
                if (depth < 0.0f) {
                    radiusScale = 0.38f;
                }
                out.add(new Seg(previous2[0], previous2[1], point[0], point[1], strokeWidth * radiusScale, alpha, color));
            }
            previous = point;
        }
    }

    /**
     * angle is in degrees. For each sign, pitch climbs from 0 to 90 degrees in 7.5-degree steps
     * and stops once sin(pitch) exceeds y, so y caps the arc height. Example: y 0.5 keeps pitches
     * 0 to 30 degrees, which is 5 points and 4 segments per side; y 1 keeps all 13 points.
     */
    public final void addArcs(ArrayList out, int angle, float y, int color, float strokeWidth, float alpha, float lift) {
        float angleSlope = (float) ((3.141592653589793d * angle) / 180.0d);
        for (int side = 0; side < 2; side++) {
            float sign = side == 0 ? 1.0f : -1.0f;
            float[] previous = null;
            int i = 0;
            while (i < 13) {
                double pitch = (float) ((1.5707963267948966d * i) / 12);
                // The 1e-6 slack keeps a step whose sine equals y, up to float rounding, from
                // being cut off.
                if (((float) Math.sin(pitch)) > y + 1.0E-6f) {
                    break;
                }
                float cx = sign * ((float) Math.cos(pitch));
                float x = cx * ((float) Math.cos(angleSlope));
                float cy = (float) Math.sin(pitch);
                // Each point lies on the unit sphere: x and z share cos(pitch), split by the
                // angle, and y is sin(pitch). The two sides mirror each other through the centre.
                float z = (-sign) * ((float) Math.cos(pitch)) * ((float) Math.sin(angleSlope));
                float[] point = this.ringStyle.project(x, cy, z, lift);
                if (previous != null) {
                    float[] previous2 = previous;
                    float depth = (previous2[2] + point[2]) / 2.0f;
                    float radiusScale = depth < 0.0f ? 0.38f : 1.0f;
                    out.add(new Seg(previous2[0], previous2[1], point[0], point[1], strokeWidth * radiusScale, alpha, color));
                }
                i++;
                previous = point;
            }
        }
    }
}
