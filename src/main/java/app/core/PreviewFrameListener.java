/*
 * Takes camera frames from an ImageReader and passes every third one to the CameraScanner's
 * listener. Each passed frame is a packed width-by-height byte array copied from the first image
 * plane. The frame counter and the closed flag live on the shared CameraScanner, so this listener
 * keeps no state of its own.
 */
package app.core;

import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

public final class PreviewFrameListener implements ImageReader.OnImageAvailableListener {
    public final CameraScanner analyzer;

    public PreviewFrameListener(CameraScanner cameraScanner) {
        this.analyzer = cameraScanner;
    }

    @Override // android.media.ImageReader.OnImageAvailableListener
    public final void onImageAvailable(ImageReader imageReader) {
        CameraScanner cameraScanner = this.analyzer;
        // acquireLatestImage may return null when no frame is ready, and then nothing is counted.
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            // Frames are counted even while the scanner is closed, so the analysed frames are the
            // 3rd, 6th, 9th and so on.
            cameraScanner.frameCount++;
            // Only every third frame is analysed, and none once the scanner is closed.
            if (cameraScanner.frameCount % 3 == 0 && !cameraScanner.closed) {
                Image.Plane plane = image.getPlanes()[0];
                int width = image.getWidth();
                int height = image.getHeight();
                int rowStride = plane.getRowStride();
                ByteBuffer buffer = plane.getBuffer();
                // Only plane 0 is copied, at one byte per pixel; a 640x480 frame gives a
                // 307200-byte array.
                byte[] frame = new byte[width * height];
                if (rowStride == width) {
                    // At most frame.length bytes are read, and the tail stays zero if the buffer
                    // is shorter.
                    buffer.get(frame, 0, Math.min(buffer.remaining(), frame.length));
                } else {
                    // Copy row by row, dropping the padding at the end of each row.
                    byte[] row = new byte[rowStride];
                    for (int y = 0; y < height; y++) {
                        // The last row can be shorter than rowStride, so each read is clamped to
                        // the bytes that remain.
                        int min = Math.min(rowStride, buffer.remaining());
                        if (min <= 0) {
                            break;
                        }
                        buffer.get(row, 0, min);
                        System.arraycopy(row, 0, frame, y * width, Math.min(width, min));
                    }
                }
                cameraScanner.listener.invokeBranch(frame, width, height);
            }
        } finally {
            // Closing in finally returns the image to the reader even if the listener throws, so
            // the reader does not run out of images.
            image.close();
        }
    }
}
