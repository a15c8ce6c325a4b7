/*
 * Turns 3D wireframe curves into flat Seg entries appended to a caller's list. Points on a circle
 * or a quarter arc are placed in model space, passed through the shared Projector with a tilt, and
 * each pair of consecutive projected points is joined. Each projected point carries two drawing
 * coordinates and a depth, and the depth decides how much each segment is faded. Both builders
 * only append, so one list can collect several rings and arcs.
 */
package app.core;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

public final class ArcPathBuilder {
    public final float radius = 14.0f;
    public final Transform2D dimensions = new Transform2D(18.0f, 22.32f, 14.0f);
    public final float strokeWidth = 1.6f;
    public final List angles = CollectionsKt.listOf(new Float[]{Float.valueOf(22.5f), Float.valueOf(67.5f), Float.valueOf(112.5f), Float.valueOf(157.5f)});
    public final List offsets = CollectionsKt.listOf(new Pair[]{new Pair(Float.valueOf(0.866f), Float.valueOf(0.5f)), new Pair(Float.valueOf(0.47f), Float.valueOf(0.883f))});

    public final void addCircle(ArrayList list, float ringRadius, float height, int color, float alpha, float width, float tilt) {
        float[] previous = null;
        int step = 0;
        // 25 points give 24 segments; step 24 lands on 2π, the same place as step 0, so the ring
        // closes.
        while (step < 25) {
            double angle = (float) ((6.283185307179586d * step) / 24);
            float x = ((float) Math.cos(angle)) * ringRadius;
            float z = ((float) Math.sin(angle)) * ringRadius;
            float[] point = this.dimensions.project(x, height, z, tilt);
            if (previous != null) {
                // Segments whose midpoint lies behind the view are drawn faded.
                list.add(new Seg(previous[0], previous[1], point[0], point[1], ((previous[2] + point[2]) / 2.0f < 0.0f ? 0.38f : 1.0f) * alpha, width, color));
            }
            step++;
            previous = point;
        }
    }

    public final void addDomeArcs(ArrayList list, float degrees, float maxSin, int color, float alpha, float width, float tilt) {
        // Converted once and used as the rotation of both arc halves about the vertical axis; at
        // 90 degrees x becomes zero and the arc lies along z.
        float radians = (float) ((degrees * 3.141592653589793d) / 180.0d);
        for (int side = 0; side < 2; side++) {
            // Side 0 draws the half at positive cosine and side 1 mirrors it; previous starts as
            // null for each side, so no segment joins the two halves.
            float sign = side == 0 ? 1.0f : -1.0f;
            float[] previous = null;
            int step = 0;
            while (step < 9) {
                double angle = (float) ((1.5707963267948966d * step) / 8);
                // Points climb from the base in steps of π/16 and stop once the height would pass
                // maxSin; with maxSin 0.5, steps 0 to 2 (heights 0, 0.195, 0.383) are kept and
                // step 3 (0.556) ends the half, giving two segments. The small tolerance stops
                // float rounding from dropping the top point when maxSin is 1.
                if ((float) Math.sin(angle) > maxSin + 1.0E-6f) {
                    break;
                }
                float cos = ((float) Math.cos(angle)) * sign;
                double rotation = radians;
                float x = cos * ((float) Math.cos(rotation));
                // Unlike addCircle, the arc has unit radius and its height is the sine itself, so
                // its size depends only on the Projector.
                float y = (float) Math.sin(angle);
                float z = -sign * ((float) Math.cos(angle)) * ((float) Math.sin(rotation));
                float[] point = this.dimensions.project(x, y, z, tilt);
                if (previous != null) {
                    list.add(new Seg(previous[0], previous[1], point[0], point[1], ((previous[2] + point[2]) / 2.0f < 0.0f ? 0.38f : 1.0f) * alpha, width, color));
                }
                step++;
                previous = point;
            }
        }
    }
}
