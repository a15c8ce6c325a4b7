package app.core;

/**
 * Marker outlines: circle, diamond, triangle.
 */
public enum MarkerShape {
    CIRCLE,
    DIAMOND,
    TRIANGLE
}
