/*
 * Configures an H.264 encoder that takes its input from a Surface, and turns its output buffers
 * into frames for a CameraSession. create asks buildFormat for one format per tier, each tier
 * dropping more optional keys, and keeps the first encoder that configures. onOutputBuffer copies
 * each output buffer into the reused frameBuffer. It keeps codec-config buffers in codecConfig
 * instead of pushing them, and puts that config in front of any key frame that lacks its own SPS
 * or PPS. stop ends the thread, codec and surface and clears codecConfig. frameBuffer must be
 * allocated before the first output buffer arrives.
 */
package app.core;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;

public final class VideoEncoder {
    public static MediaCodec create(VideoProfile profile) throws IOException {
        // Each tier names more optional format keys to leave out; the first tier the encoder
        // accepts is used.
        List<Set<String>> tiers = (List) CollectionsKt.listOf(new Set[]{
                EmptySet.INSTANCE,
                SetsKt.setOf("profile"),
                SetsKt.setOf(new String[]{"profile", "latency"}),
                SetsKt.setOf(new String[]{"profile", "latency", "maxb"}),
                SetsKt.setOf(new String[]{"profile", "latency", "maxb", "prio", "prepend"}),
                SetsKt.setOf(new String[]{"profile", "latency", "maxb", "prio", "prepend", "cbr"})});
        // Only the most recent configure failure is kept, so the final message names the last
        // tier's error.
        Throwable lastError = null;
        for (Set<String> have : tiers) {
            // A fresh encoder is made for each tier because the one that failed is released in the
            // catch below; createEncoderByType sits outside the try, so its IOException leaves
            // create at once without trying later tiers.
            MediaCodec attempt = MediaCodec.createEncoderByType("video/avc");
            boolean cbrOk = false;
            try {
                MediaCodecInfo ci = attempt.getCodecInfo();
                MediaCodecInfo.CodecCapabilities caps =
                        ci.getCapabilitiesForType("video/avc");
                MediaCodecInfo.EncoderCapabilities enc = caps.getEncoderCapabilities();
                // If the CBR probe fails for any reason, cbrOk stays false and the format just
                // omits the bitrate mode instead of abandoning the tier.
                cbrOk = enc != null && enc.isBitrateModeSupported(
                        MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            } catch (Exception ignored) {
            }
            try {
                MediaFormat f = buildFormat(profile, cbrOk, have);
                attempt.configure(f, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // Returning here skips the remaining tiers; the caller owns the configured codec
                // from now on, including its release.
                return attempt;
            } catch (Exception ex) {
                lastError = ex;
                try { attempt.release(); } catch (Exception ignored) {}
            }
        }
        // Reached only when every tier failed; with an empty tier list lastError is still null and
        // the message ends in null.
        throw new IllegalStateException("the encoder would not configure: " + lastError);
    }

    /**
     * Base keys are always set; each optional key is skipped when its name is in drop, and CBR
     * also needs cbrOk.
     */
    public static MediaFormat buildFormat(VideoProfile p, boolean cbrOk, Set<String> drop) {
        MediaFormat f = MediaFormat.createVideoFormat(
                "video/avc", p.width, p.height);
        f.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // The profile rate is in kbit/s and MediaFormat wants bit/s, so 2500 becomes 2,500,000;
        // the int product overflows above 2,147,483 kbit/s.
        f.setInteger(MediaFormat.KEY_BIT_RATE, p.kbitS * 1000);
        f.setInteger(MediaFormat.KEY_FRAME_RATE, p.fps);
        // The interval is in seconds, so at 30 fps a sync frame comes every 60 frames.
        f.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        if (cbrOk && !drop.contains("cbr")) {
            f.setInteger(MediaFormat.KEY_BITRATE_MODE,
                    MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        }
        if (!drop.contains("profile")) {
            f.setInteger(MediaFormat.KEY_PROFILE,
                    MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedBaseline);
        }
        if (!drop.contains("latency")) f.setInteger(MediaFormat.KEY_LATENCY, 1);
        // Raw key string with no MediaFormat constant; 0 asks for no B-frames.
        if (!drop.contains("maxb")) f.setInteger("max-bframes", 0);
        if (!drop.contains("prio")) f.setInteger(MediaFormat.KEY_PRIORITY, 0);
        if (!drop.contains("prepend")) {
            f.setInteger(MediaFormat.KEY_PREPEND_HEADER_TO_SYNC_FRAMES, 1);
        }
        return f;
    }

    /**
     * frameBuffer must be non-null before the first call because its length is read
     * unconditionally.
     */
    public final void onOutputBuffer(MediaCodec dec, int idx,
                                     MediaCodec.BufferInfo info, CameraSession session) {
        if (info.size <= 0) return;
        ByteBuffer out = dec.getOutputBuffer(idx);
        if (out == null) return;
        // Grows to twice the needed size so a slightly larger next frame does not reallocate
        // again; e.g. a 5,000-byte buffer against a 4,096-byte array allocates 10,000 bytes.
        if (frameBuffer.length < info.size) {
            frameBuffer = new byte[info.size * 2];
        }
        ((Buffer) out).position(info.offset);
        ((Buffer) out).limit(info.offset + info.size);
        out.get(frameBuffer, 0, info.size);
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // A copy is needed because frameBuffer is overwritten by the next buffer; config
            // buffers themselves are never pushed.
            codecConfig = Arrays.copyOf(frameBuffer, info.size);
            return;
        }
        boolean key = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
        // Read once into a local so the check and the copy below use the same array even if stop
        // clears the field meanwhile.
        byte[] cfg = codecConfig;
        if (key && cfg != null) {
            // NAL unit types after each 00 00 01 start code; a key frame without both SPS (7)
            // and PPS (8) gets the stored codec config put in front of it.
            byte[] frame = frameBuffer;
            int end = Math.min(info.size, frame.length);
            List<Integer> starts = new ArrayList<>();
            int pos = 0;
            // pos + 3 < end keeps the header byte at pos + 3 inside the frame. A four-byte start
            // code is found one byte later: for 00 00 00 01 67 the match is at pos 1, start 4, and
            // 0x67 & 0x1f gives type 7.
            while (pos + 3 < end) {
                if (frame[pos] == 0 && frame[pos + 1] == 0 && frame[pos + 2] == 1) {
                    starts.add(pos + 3);
                    pos += 3;
                } else {
                    pos++;
                }
            }
            List<Integer> nalTypes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(starts, 10));
            for (int start : starts) {
                nalTypes.add(frame[start] & 0x1f);
            }
            if (!nalTypes.contains(7) || !nalTypes.contains(8)) {
                byte[] joined = new byte[cfg.length + info.size];
                System.arraycopy(cfg, 0, joined, 0, cfg.length);
                System.arraycopy(frameBuffer, 0, joined, cfg.length, info.size);
                // The joined frame is always flagged as a key frame, and its length includes the
                // prepended config.
                session.pushFrame(joined.length, true, joined);
                return;
            }
        }
        // Passes the reused array, which can be longer than info.size; its contents are
        // overwritten by the next call.
        session.pushFrame(info.size, key, frameBuffer);
    }

    /**
     * Each teardown step has its own try, so a failure in one still lets the later ones run.
     */
    public final void stop() {
        stopping = true;
        try {
            Thread t = thread;
            // Waits at most one second; if the thread is still running, the codec is stopped and
            // released anyway.
            if (t != null) t.join(1000);
        } catch (Exception ignored) {
        }
        thread = null;
        MediaCodec current = codec;
        // The field is cleared before stop and release, so later readers of codec see null rather
        // than a released codec.
        codec = null;
        try { if (current != null) current.stop(); } catch (Exception ignored) {}
        try { if (current != null) current.release(); } catch (Exception ignored) {}
        try {
            Surface s = surface;
            if (s != null) s.release();
        } catch (Exception ignored) {}
        surface = null;
        ArraysKt.fill(frameBuffer, (byte) 0, 0, frameBuffer.length);
        // Cleared so that a later session does not prepend this session's config to its key
        // frames.
        codecConfig = null;
    }

    /**
     * Volatile so the write in stop is visible to the thread joined there.
     */
    public volatile boolean stopping;
    public Thread thread;
    public MediaCodec codec;
    public Surface surface;
    public byte[] frameBuffer;
    public byte[] codecConfig;
}
