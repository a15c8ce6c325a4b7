/*
 * The remote video decoder's output thread (VideoDecoder starts it with kind 1): until the
 * session is asked to stop, it takes each decoded frame and renders it to the session's surface,
 * and hands a new output size (width, height) to the session's frameSink.
 */
package app.core;

import android.media.MediaCodec;
import android.media.MediaFormat;

import kotlin.jvm.functions.Function2;

public final class CodecRunnable implements Runnable {
    public final CodecSession session;
    public final MediaCodec codec;
    public final int kind;

    public CodecRunnable(CodecSession session, MediaCodec codec, int kind) {
        this.session = session;
        this.codec = codec;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        CodecSession s = this.session;
        while (!s.stopRequested) {
            int index;
            try {
                index = this.codec.dequeueOutputBuffer(info, 10000L);
            } catch (Exception e) {
                return;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = this.codec.getOutputFormat();
                Function2 sink = s.frameSink;
                if (sink != null) {
                    sink.invoke(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
                }
            } else if (index >= 0) {
                s.outputIndex = index;
                try {
                    this.codec.releaseOutputBuffer(index, true);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
}
