/*
 * Immutable value that pairs a camera facing with its sensor orientation. The constructor's
 * getClass call rejects a null facing. equals compares facing by reference and orientation by
 * value. hashCode is the facing hash times 31 plus the orientation hash, which keeps it consistent
 * with equals.
 */
package app.core;

public final class CameraInfo {
    public final CameraFacing2 facing;
    public final int sensorOrientation;

    public CameraInfo(CameraFacing2 facing, int sensorOrientation) {
        facing.getClass();
        this.facing = facing;
        this.sensorOrientation = sensorOrientation;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraInfo)) {
            return false;
        }
        CameraInfo cameraInfo = (CameraInfo) obj;
        return this.facing == cameraInfo.facing && this.sensorOrientation == cameraInfo.sensorOrientation;
    }

    public final int hashCode() {
        return Integer.hashCode(this.sensorOrientation) + (this.facing.hashCode() * 31);
    }

    public final String toString() {
        return "CameraInfo(facing=" + this.facing + ", sensorOrientation=" + this.sensorOrientation + ")";
    }
}
