/*
 * Owns a MediaCodec, its Surface and a worker thread. release sets stopRequested, waits up to 1000
 * ms for the worker, then stops and releases the codec. Every exception is swallowed so that
 * teardown always finishes.
 */
package app.core;

import android.media.MediaCodec;
import android.view.Surface;
import kotlin.jvm.functions.Function2;

public final class CodecSession {
    public MediaCodec codec;
    public Surface surface;
    public Thread worker;
    public int outputIndex;
    public byte[] buffer;
    public Function2 frameSink;
    /**
     * volatile so that a stop request set on one thread is seen by the worker thread.
     */
    public volatile boolean stopRequested;

    public final void release() {
        stopRequested = true;
        try {
            Thread worker = this.worker;
            if (worker != null) {
                worker.join(1000L);
            }
        } catch (Exception ignored) {
            // ignore
        }
        this.worker = null;
        MediaCodec codec = this.codec;
        // The field is nulled before stopping, so a second release call finds no codec to stop.
        this.codec = null;
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignored) {
                // ignore
            }
        }
        if (codec != null) {
            try {
                codec.release();
            } catch (Exception ignored) {
                // ignore
            }
        }
    }
}
