/*
 * Captures microphone audio in fixed 1920-byte frames and hands each frame to the native call
 * layer until it is stopped or a read fails. runCapture blocks its thread, and another thread ends
 * it by setting stopRequested, which is volatile so the loop sees the change. The live AudioRecord
 * is kept in holder so the finally block can stop and release it. sink receives the audio session
 * id once recording has started. When muted reports true, frames are zeroed but still delivered.
 */
package app.core;

import android.media.AudioFormat;
import android.media.AudioRecord;

import app.ghostline.chat.NativeBridge;

import java.util.Arrays;

public final class AudioCaptureLoop {
    /**
     * At 48000 Hz mono 16-bit, 1920 bytes hold 960 samples, which is 20 ms of audio; the same
     * array is reused for every frame.
     */
    public final byte[] buffer = new byte[1920];
    public final TaskRunner4 muted;
    public final ProtocolReader holder;
    public final Dispatcher sink;
    public volatile boolean stopRequested;

    public AudioCaptureLoop(ProtocolReader protocolReader, TaskRunner4 taskRunner4, Dispatcher dispatcher) {
        this.holder = protocolReader;
        this.muted = taskRunner4;
        this.sink = dispatcher;
    }

    public final void runCapture() {
        AudioRecord build;
        // 16 is CHANNEL_IN_MONO and 2 is ENCODING_PCM_16BIT. The record buffer is the larger of
        // the platform minimum and four frames (7680 bytes).
        int minBufferSize = AudioRecord.getMinBufferSize(48000, 16, 2);
        int max = Math.max(minBufferSize, this.buffer.length * 4);
        try {
            // Audio source 7 is VOICE_COMMUNICATION.
            build = new AudioRecord.Builder().setAudioSource(7)
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(48000).setChannelMask(16).setEncoding(2).build())
                    .setBufferSizeInBytes(max).build();
        } catch (Exception unused) {
            return;
        }
        // State 1 is STATE_INITIALIZED and recording state 3 below is RECORDSTATE_RECORDING. Each
        // failed setup step releases the record and returns without touching holder or sink.
        if (build.getState() != 1) {
            build.release();
            return;
        }
        try {
            build.startRecording();
        } catch (Exception unused5) {
            build.release();
            return;
        }
        if (build.getRecordingState() != 3) {
            build.release();
            return;
        }
        this.holder.value = build;
        try {
            AudioRecord current = (AudioRecord) this.holder.value;
            this.sink.invoke(current != null ? current.getAudioSessionId() : 0);
            boolean keepReading;
            do {
                if (this.stopRequested) {
                    break;
                }
                byte[] frame = this.buffer;
                AudioRecord audioRecord = (AudioRecord) this.holder.value;
                // Fill the whole frame; a failed or empty read ends the capture.
                int result = -1;
                if (audioRecord != null) {
                    int offset = 0;
                    while (true) {
                        if (offset >= frame.length) {
                            result = offset;
                            break;
                        }
                        // Mode 0 is READ_BLOCKING, so each call waits for data instead of
                        // returning early.
                        int read = audioRecord.read(frame, offset, frame.length - offset, 0);
                        if (read < 0) {
                            result = read;
                            break;
                        }
                        // A zero read leaves result at -1 even after a partial fill, so the loop
                        // ends rather than sending a short frame.
                        if (read == 0) {
                            break;
                        }
                        offset += read;
                    }
                }
                if (result < 0) {
                    keepReading = false;
                } else {
                    if ((Boolean) this.muted.get()) {
                        Arrays.fill(frame, 0, frame.length, (byte) 0);
                    }
                    NativeBridge.nativeCallCapture(frame);
                    keepReading = true;
                }
            } while (keepReading);
        } finally {
            ProtocolReader protocolReader2 = this.holder;
            AudioRecord audioRecord2 = (AudioRecord) protocolReader2.value;
            if (audioRecord2 != null) {
                // holder is cleared before stop and release, so it never points at a released
                // record; exceptions from both calls are swallowed.
                protocolReader2.value = null;
                try {
                    audioRecord2.stop();
                } catch (Exception unused3) {
                }
                try {
                    audioRecord2.release();
                } catch (Exception unused4) {
                }
            }
        }
    }
}
