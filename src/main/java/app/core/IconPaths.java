/*
 * Holds three fixed icon outlines as lists of PathSegment values and picks one by PlusMenuItem
 * ordinal: 0 gives PATHS_PRIMARY, 1 gives PATHS_SECONDARY and 2 gives PATHS_TERTIARY.
 */
package app.core;

import kotlin.collections.ArraysKt;
import java.util.List;

public abstract class IconPaths {
    /**
     * Points run from x 3 to 21 and y 5 to 17, with one point dropping to (5, 21), and the list
     * ends with ClosePath.CLOSE.
     */
    public static final List PATHS_PRIMARY = ArraysKt.asList(new PathSegment[]{new MotionPoint(4.0f, 5.0f), new Offset2(20.0f, 5.0f), new PointQuad(21.0f, 5.0f, 21.0f, 6.0f), new Offset2(21.0f, 16.0f), new PointQuad(21.0f, 17.0f, 20.0f, 17.0f), new Offset2(10.0f, 17.0f), new Offset2(5.0f, 21.0f), new Offset2(5.0f, 17.0f), new Offset2(4.0f, 17.0f), new PointQuad(3.0f, 17.0f, 3.0f, 16.0f), new Offset2(3.0f, 6.0f), new PointQuad(3.0f, 5.0f, 4.0f, 5.0f), ClosePath.INSTANCE});
    /**
     * One Circle at (9.5, 8.5) with radius 3.6, two Curve segments from (3, 20) through (9.5, 14)
     * to (16, 20), and two segments crossing at (19, 10).
     */
    public static final List PATHS_SECONDARY = ArraysKt.asList(new PathSegment[]{new Circle(9.5f, 8.5f, 3.6f), new MotionPoint(3.0f, 20.0f), new Curve(3.0f, 16.4f, 6.0f, 14.0f, 9.5f, 14.0f), new Curve(13.0f, 14.0f, 16.0f, 16.4f, 16.0f, 20.0f), new MotionPoint(19.0f, 7.0f), new Offset2(19.0f, 13.0f), new MotionPoint(16.0f, 10.0f), new Offset2(22.0f, 10.0f)});
    public static final List PATHS_TERTIARY = ArraysKt.asList(new PathSegment[]{new Circle(9.0f, 8.5f, 3.2f), new Circle(17.0f, 9.5f, 2.6f), new MotionPoint(2.5f, 19.5f), new Curve(2.5f, 16.3f, 5.3f, 14.3f, 9.0f, 14.3f), new Curve(12.7f, 14.3f, 15.5f, 16.3f, 15.5f, 19.5f), new MotionPoint(15.5f, 14.6f), new Curve(18.7f, 14.2f, 21.5f, 15.9f, 21.5f, 19.0f)});

    public static List pathsFor(PlusMenuItem plusMenuItem) {
        plusMenuItem.getClass();
        int ordinal = plusMenuItem.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    return PATHS_TERTIARY;
                }
                // Other ordinals call Checks.throwUnsupported(); null comes back only if that call
                // returns.
                Checks.throwUnsupported();
                return null;
            }
            return PATHS_SECONDARY;
        }
        return PATHS_PRIMARY;
    }
}
