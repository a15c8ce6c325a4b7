/*
 * Decodes H.264 video onto a Surface through a MediaCodec kept in a CodecSession; the caller
 * writes a frame into frameBuffer and then calls onFrame with its byte count. Each frame starts
 * with a 12-byte header: a non-zero byte 0 marks a key frame, byte 1 picks the rotation, and bytes
 * 8 to 11 hold a little-endian timestamp. The lock guards session, surface, mode and
 * waitingKeyframe, while codec setup, release and input queueing run outside it. setSurface and
 * reset swap state under the lock and then release the old session, and decoding then resumes only
 * from the next key frame.
 */
package app.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import kotlin.collections.EmptySet;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.ranges.RangesKt;
import kotlin.collections.SetsKt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class VideoDecoder {
    public final Object lock = new Object();
    /**
     * Shared input area: the caller fills it before calling onFrame, frames larger than it are
     * ignored, and reset zeroes it.
     */
    public final byte[] frameBuffer = new byte[280512];
    /**
     * Byte 1 of the key frame that built the current session; a key frame with a different value
     * forces a new session, and the start value of -1 never equals a masked byte.
     */
    public int lastMode = -1;
    public final ValueSupplier2 sessionFactory;
    public Object surface;
    public ToggleState mode;
    /**
     * True after construction, a surface change, a reset or a failed session setup, so decoding
     * never starts from a non-key frame.
     */
    public boolean waitingKeyframe;
    public boolean ready;
    public CodecSession session;
    public volatile DispatchFunction2 pendingJob;

    public VideoDecoder(ViewUtils onFrame, ValueSupplier2 sessionFactory) {
        this.sessionFactory = sessionFactory;
        this.mode = ToggleState.OFF;
        this.waitingKeyframe = true;
    }

    public boolean hasSession() {
        synchronized (lock) { return session != null; }
    }

    public void onFrame(int size) {
        int videoMode;
        int keyframe;
        int pts;
        int payloadLength;
        byte[] payload;
        CodecSession s;
        Object surf;
        // The header alone takes 12 bytes, so a shorter frame has nothing to decode.
        if (size < 12 || size > frameBuffer.length) return;
        videoMode = frameBuffer[0] != 0 ? 1 : 0;
        keyframe = frameBuffer[1] & 0xFF;
        pts = ByteBuffer.wrap(frameBuffer, 8, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        payloadLength = size - 12;
        // Shared state is copied under the lock, and the codec work below uses only these copies.
        synchronized (lock) {
            s = session;
            surf = surface;
            if (mode != ToggleState.ON || surf == null) return;
            // Any key frame ends the wait, so that frame itself is decoded.
            if (videoMode != 0) waitingKeyframe = false;
            if (waitingKeyframe) return;
        }
        // A key frame whose byte 1 differs from the one the session was built with tears the
        // session down, so it is rebuilt below with the new rotation.
        if (s != null && videoMode != 0 && keyframe != lastMode) {
            s.release();
            s.surface = null;
            s.buffer = null;
            synchronized (lock) { session = null; s = null; }
        }
        if (s == null) {
            // A session can only be built from a key frame; other frames are dropped until one
            // arrives.
            if (videoMode == 0) return;
            s = (CodecSession)sessionFactory.get();
            // Byte 1 is masked to 0..255, so this gives 0 to 3; a value of 6 gives 2, later set as
            // KEY_ROTATION 180.
            final int rotation = keyframe % 4;
            final OrderedNotifier cb = new OrderedNotifier(rotation, this);
            Surface validSurf = null;
            if (surf instanceof Surface)
                validSurf = (Surface)surf;
            // Without a valid Surface the new session is released and decoding waits for another
            // key frame.
            if (validSurf != null && validSurf.isValid()) {
                s.surface = validSurf;
                s.outputIndex = RangesKt.coerceIn(rotation, 0, 3);
                s.frameSink = cb;
            } else {
                s.release();
                s.surface = null;
                s.buffer = null;
                synchronized (lock) { waitingKeyframe = true; }
                return;
            }
            lastMode = keyframe;
            boolean stale;
            synchronized (lock) {
                stale = surface != surf || mode != ToggleState.ON || waitingKeyframe;
                if (!stale) session = s;
            }
            if (stale) {
                s.release();
                s.surface = null;
                s.buffer = null;
                return;
            }
        }
        payload = frameBuffer;

        Surface codecSurf = s.surface;
        if (codecSurf != null) {
          if (videoMode != 0) {
            payload = ArraysKt.copyOfRange(payload, 12, size);

            Pair config = null;
            byte[] record = null, pps = null;

            // Split the Annex B stream at its 00 00 01 start codes
            int nalLen = payload.length;
            int nalLimit = Math.min(nalLen, payload.length);

            // Find start code positions
            ArrayList<Integer> positions = new ArrayList<>();
            int c = 0;
            while (c + 3 < Math.min(nalLimit, payload.length)) {
                // Records the index just past each 00 00 01; a four-byte start code leaves its
                // extra zero on the end of the previous NAL, where the stripping below removes it.
                if (payload[c]==0 && payload[c+1]==0 && payload[c+2]==1) {
                    positions.add(c + 3);
                    c += 3;
                } else c++;
            }
            // Extract NALs with trailing-zero stripping
            int ni = 0;
            for (int pp : positions) {
                ni++;
                int nStart = pp;
                // A NAL ends where the next start code begins, or at the end of the payload for
                // the last one.
                int nEnd = (ni < positions.size()) ? positions.get(ni) - 3 : nalLimit;
                while (nEnd > nStart && payload[nEnd-1] == 0) nEnd--;
                int NL = nEnd - nStart;
                // Each NAL gets a four-byte 00 00 00 01 prefix; the low five bits of its first
                // byte give the H.264 NAL type, 7 for SPS and 8 for PPS, and only the first of
                // each is kept.
                byte[] framed = new byte[NL + 4];
                framed[3] = 1;
                System.arraycopy(payload, nStart, framed, 4, NL);
                int ntype = payload[nStart] & 0x1F;
                if (ntype == 7 && record == null) record = framed;
                if (ntype == 8 && pps == null) pps = framed;
            }
            // Codec config exists only when this frame carries both an SPS and a PPS.
            if (record != null && pps != null) config = new Pair(record, pps);

            // Wipe payload
            Arrays.fill(payload, 0, payload.length, (byte)0);

            byte[] recordOrPps = null;
            if (config != null) recordOrPps = (byte[])config.getFirst();

            // A running codec is restarted when the frame carries an SPS that differs from the one
            // it was configured with, which s.buffer holds.
            if (s.codec != null && recordOrPps != null && !Arrays.equals(recordOrPps, s.buffer)) {
                s.release();
            }
            if (s.codec == null) {

                MediaCodec codec = null;
                Set<String> parent = SetsKt.setOf("lowlat");

                Set<String> lowLatency = SetsKt.setOf(new String[]{"lowlat", "rotation"});

                Set<String> worker = SetsKt.setOf(new String[]{"lowlat", "rotation", "prio"});

                // Each set names keys to leave out: the first attempt sets rotation, low latency
                // and priority, the second drops low latency, the third also rotation, and the
                // last also priority.
                List flags = CollectionsKt.listOf(new Set[]{EmptySet.INSTANCE, parent, lowLatency, worker});
                for (Object pid : flags) {
                  Set fl = (Set)pid;
                  MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 360);
                  format.setInteger("max-width", 1280);
                  format.setInteger("max-height", 720);
                  if (config != null) {
                      byte[] spsBytes = (byte[])config.getFirst();
                      byte[] ppsBytes = (byte[])config.getSecond();
                      ByteBuffer b0 = ByteBuffer.wrap(spsBytes);
                      ByteBuffer b1 = ByteBuffer.wrap(ppsBytes);
                      format.setByteBuffer("csd-0", b0);
                      format.setByteBuffer("csd-1", b1);
                  }
                  if (!fl.contains("rotation")) format.setInteger(MediaFormat.KEY_ROTATION, s.outputIndex * 90);
                  if (!fl.contains("lowlat")) format.setInteger("low-latency", 1);
                  if (!fl.contains("prio")) format.setInteger(MediaFormat.KEY_PRIORITY, 0);
                  try {
                    codec = MediaCodec.createDecoderByType("video/avc");
                  } catch (Exception ex) { break; }
                  try {
                    codec.configure(format, codecSurf, null, 0);
                    codec.start();
                    s.codec = codec;
                    // Keeps the SPS so that later frames can detect a change.
                    s.buffer = config != null ? (byte[])config.getFirst() : null;
                    s.stopRequested = false;
                    Thread w = new Thread(new CodecRunnable(s, codec, 1), "ghostline-vdec");
                    w.start();
                    s.worker = w;
                    break;
                  } catch (Exception e2) { try { codec.release(); } catch (Exception ee) {} }
                }
                if (s.codec != null) {
                    boolean orphaned;
                    synchronized (lock) { orphaned = session != s; }
                    if (orphaned) {
                        s.release();
                        s.surface = null;
                        s.buffer = null;
                        return;
                    }
                }
            }

          }

          MediaCodec activeCodec = s.codec;
          if (activeCodec != null) {
            try {
              long timeoutUs = 5000L;
              // Waits at most 5000 microseconds for an input buffer; if none is free the frame is
              // not queued.
              int inputIndex = activeCodec.dequeueInputBuffer(timeoutUs);
              if (inputIndex >= 0) {
                  ByteBuffer inputBuffer = activeCodec.getInputBuffer(inputIndex);
                  if (inputBuffer != null) {
                      inputBuffer.clear();
                      // Input is read from frameBuffer, because the parsed copy was zeroed above.
                      inputBuffer.put(frameBuffer, 12, payloadLength);
                      long mask = 0xFFFFFFFFL;
                      // Treats the timestamp as unsigned ticks at 48000 per second and converts
                      // them to microseconds; 96000 ticks give 2,000,000.
                      long presentationTimeUs = ((long)pts & mask) * 1000000L / 48000L;
                      // videoMode is 1 for key frames, the value of
                      // MediaCodec.BUFFER_FLAG_KEY_FRAME, and 0 otherwise.
                      activeCodec.queueInputBuffer(inputIndex, 0, payloadLength, presentationTimeUs, videoMode);
                  }
              }
            } catch (Exception ex) {}
          }
        }
    }

    public void setSurface(Object surfaceOrHolder) {
        CodecSession releasing;
        synchronized (lock) {
            // Passing the current surface again returns at once and keeps the running session.
            if (surface == surfaceOrHolder) return;
            surface = surfaceOrHolder;
            releasing = session;
            // Any surface change drops the session, and it is released after the lock is left so
            // codec teardown never runs while the lock is held.
            session = null;
            waitingKeyframe = true;
            ready = (surfaceOrHolder != null && mode == ToggleState.ON);
        }
        if (releasing != null) {
            releasing.release();
            releasing.surface = null;
            releasing.buffer = null;
        }
    }

    /**
     * Returns to OFF with no surface, zeroes frameBuffer, then releases any session outside the
     * lock.
     */
    public void reset() {
        CodecSession releasing;
        synchronized (lock) {
            releasing = session;
            session = null;
            mode = ToggleState.OFF;
            surface = null;
            waitingKeyframe = true;
            ready = false;
            ArraysKt.fill(frameBuffer, (byte) 0, 0, frameBuffer.length);
        }
        if (releasing != null) {
            releasing.release();
            releasing.surface = null;
            releasing.buffer = null;
        }
    }
}
