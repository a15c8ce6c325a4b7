/*
 * A size that BackgroundTask kind 8 scales to two thirds (at least 1). No file of the first commit
 * builds one or sends kind 8, so this holds only what that kind reads.
 */
package app.core;

public final class SizeSpec {
    public final float size;

    public SizeSpec(float size) {
        this.size = size;
    }
}
