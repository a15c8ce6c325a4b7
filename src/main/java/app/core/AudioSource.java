/*
 * The microphone source a MicRecorder records from; audioSource is the
 * MediaRecorder.AudioSource value handed to AudioRecord.Builder.
 */
package app.core;

import android.media.MediaRecorder;

public enum AudioSource {
    MIC(MediaRecorder.AudioSource.MIC);

    public final int audioSource;

    AudioSource(int audioSource) {
        this.audioSource = audioSource;
    }
}
