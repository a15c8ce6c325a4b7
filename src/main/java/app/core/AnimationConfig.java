/*
 * The static tables and easing curves of the five-ring dial animation (AnimState, HeroLayer,
 * AnimatedBackdropView, RingAnimator): each ring's target radius (ySteps), start offsets
 * (yStarts, angles), phase offset (durations), first tick angle (tickOffsets), the 30 glyph
 * strokes (angle, length, y, x) and the two tints. The values are plain, evenly spaced
 * placeholders; the curves are the usual ease-out forms.
 */
package app.core;

public final class AnimationConfig {
    public static final double[] ySteps = {130.0, 160.0, 190.0, 220.0, 250.0};
    public static final double[] yStarts = {-60.0, -30.0, 0.0, 30.0, 60.0};
    public static final double[] angles = {40.0, 20.0, 0.0, -20.0, -40.0};
    public static final double[] durations = {0.0, 1.2566370614359172, 2.5132741228718345, 3.7699111843077517, 5.026548245743669};
    public static final double[] tickOffsets = {0.0, 6.0, 12.0, 18.0, 24.0};
    public static final float[] glyphPoints = new float[120];
    public static final int lightTint = 0xFF8FD3FF;
    public static final int darkTint = 0xFF0B1A2A;

    static {
        for (int i = 0; i < 30; i++) {
            double angle = i * 12.0;
            glyphPoints[i * 4] = (float) angle;
            glyphPoints[i * 4 + 1] = 4.0f + (i % 3) * 2.0f;
            glyphPoints[i * 4 + 2] = (float) (Math.sin(Math.toRadians(angle)) * 40.0);
            glyphPoints[i * 4 + 3] = (float) (Math.cos(Math.toRadians(angle)) * 40.0);
        }
    }

    public static double easeOutCubic(double t) {
        double u = 1.0 - Math.max(0.0, Math.min(1.0, t));
        return 1.0 - u * u * u;
    }

    public static double easeOutBack(double t, double overshoot) {
        double u = Math.max(0.0, Math.min(1.0, t)) - 1.0;
        return 1.0 + (overshoot + 1.0) * u * u * u + overshoot * u * u;
    }

    public static double easePow(double t, double power) {
        return 1.0 - Math.pow(1.0 - Math.max(0.0, Math.min(1.0, t)), power);
    }
}
