/*
 * One still capture request: the JPEG orientation and whether flash (and auto flash) is wanted.
 */
package app.core;

public final class StillRequestSpec {
    public final int jpegOrientation;
    public final boolean flashForStill;
    public final boolean autoFlash;

    public StillRequestSpec(int jpegOrientation, boolean flashForStill, boolean autoFlash) {
        this.jpegOrientation = jpegOrientation;
        this.flashForStill = flashForStill;
        this.autoFlash = autoFlash;
    }
}
