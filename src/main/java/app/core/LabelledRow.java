/*
 * Holder tying a row's label and timestamp to its status, waveform and body views, all fixed at
 * construction.
 */
package app.core;

import android.widget.TextView;

public final class LabelledRow {
    public final PlayPauseView status;
    public final String label;
    public final TextView bodyView;
    public final WaveformSeekBar meta;
    public final long timestamp;

    public LabelledRow(String label, String to, long timestamp, PlayPauseView status, WaveformSeekBar meta, TextView bodyView) {
        this.label = label;
        this.timestamp = timestamp;
        this.status = status;
        this.meta = meta;
        this.bodyView = bodyView;
    }
}
