/*
 * Holds one video setting as five ints (step, width, height, fps and kbitS) and compares instances
 * by value. Two profiles are equal only when all five fields match, and hashCode is built from the
 * same five fields.
 */
package app.core;

public final class VideoProfile {

    public final int step;
    public final int width;
    public final int height;
    public final int fps;
    public final int kbitS;

    public VideoProfile(int step, int width, int height, int fps, int kbitS) {
        this.step = step;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.kbitS = kbitS;
    }

    /**
     * Compares the fields in declaration order and stops at the first difference.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VideoProfile)) {
            return false;
        } else {
            VideoProfile that = (VideoProfile)other;
            if (this.step != that.step) {
                return false;
            } else if (this.width != that.width) {
                return false;
            } else if (this.height != that.height) {
                return false;
            } else if (this.fps != that.fps) {
                return false;
            } else {
                return this.kbitS == that.kbitS;
            }
        }
    }

    public int hashCode() {
        // Integer.hashCode returns the int itself, so step * 31 starts the fold; kbitS is added
        // last without a multiply.
        int result = Integer.hashCode(this.step) * 31;
        result = HashAndLayoutHelpers.hashInt(this.width, result, 31);
        result = HashAndLayoutHelpers.hashInt(this.height, result, 31);
        result = HashAndLayoutHelpers.hashInt(this.fps, result, 31);
        return result + Integer.hashCode(this.kbitS);
    }

    public String toString() {
        return "VideoProfile(step=" + this.step + ", width=" + this.width + ", height=" + this.height + ", fps=" + this.fps + ", kbitS=" + this.kbitS + ")";
    }
}
