/*
 * Opens the microphone as 48 kHz mono 16-bit PCM, using the audio source held in config, and
 * reports whether capture has actually begun. Each call to startRecording builds a new AudioRecord
 * and stores it in recorder, and callers read from that field afterwards.
 */
package app.core;

import android.media.AudioFormat;
import android.media.AudioRecord;

public final class MicRecorder {

    public final AudioSource config;
    /**
     * Overwritten on every startRecording call, with null if the builder threw.
     */
    public AudioRecord recorder;

    public MicRecorder(AudioSource config) {
        config.getClass();
        this.config = config;
    }

    public final boolean startRecording() {
        // 15360 comes from 48000 samples × 2 bytes × 0.16 s; getMinBufferSize returns a negative
        // error code for unsupported formats, in which case Math.max falls back to 15360.
        int sampleRate = 48000;
        // AudioFormat.CHANNEL_IN_MONO
        int channelMask = 16;
        // AudioFormat.ENCODING_PCM_16BIT
        int encoding = 2;
        // at least 160 ms of 16-bit mono audio at 48 kHz
        int minBufferBytes = Math.max(
                AudioRecord.getMinBufferSize(sampleRate, channelMask, encoding),
                15360);

        AudioRecord record = null;
        try {
            AudioFormat format = new AudioFormat.Builder()
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelMask)
                    .setEncoding(encoding)
                    .build();
            record = new AudioRecord.Builder()
                    .setAudioSource(config.audioSource)
                    .setAudioFormat(format)
                    .setBufferSizeInBytes(minBufferBytes)
                    .build();
        } catch (Exception ignored) {
        }
        recorder = record;

        boolean started = false;
        if (record != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
            try {
                recorder.startRecording();
            } catch (Exception ignored) {
                return false;
            }
            // startRecording can return normally and still leave the recorder stopped, so the
            // result is read from the reported recording state.
            started = recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        }
        return started;
    }
}
