/*
 * Reports the feature as enabled while the shared RetiredGuard is not retired.
 */
package app.core;

public abstract class FeatureGate {
    public static final RetiredGuard flags = new RetiredGuard();


    public static boolean isEnabled() {
        return !flags.retired;
    }
}
