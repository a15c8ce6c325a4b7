/*
 * One step of an icon outline on a 24-unit grid (IconPaths): move (MotionPoint), line (Offset2),
 * quadratic (PointQuad) or cubic (Curve) segment, circle, or ClosePath. The icon views turn each
 * into the matching Path call.
 */
package app.core;

public abstract class PathSegment {
}
