/*
 * Serializes an UpdateState2 into a small line-based text record and hands the bytes to a
 * BackgroundJob run through FeatureGate.flags. After a fixed header line, each line is a key=value
 * pair, and the data bytes are written as lowercase hex.
 */
package app.core;

import kotlin.text.Charsets;

import java.io.File;

public final class DiagnosticsWriter {

    public final File file;
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public DiagnosticsWriter(File file) {
        this.file = file;
    }

    public final void writeLog(UpdateState2 updateState2) {
        StringBuilder hexBuilder = new StringBuilder();
        // Two hex digits per byte, high nibble first. Masking with 255 turns a negative byte such
        // as -1 into 255, which becomes ff.
        for (byte b : updateState2.data) {
            int v = b & 255;
            hexBuilder.append(HEX_DIGITS[v >> 4]);
            hexBuilder.append(HEX_DIGITS[v & 15]);
        }
        long l = updateState2.next;
        int i = updateState2.fails;
        long l2 = updateState2.since;
        long l3 = updateState2.validUntil;
        AskDays d = updateState2.policy;
        long l4 = d.day;
        String str = "";
        // The asks line is written only when policy.day is non-zero; otherwise the record ends
        // after the seen line.
        if (l4 != 0) {
            str = "asks=" + d.day + ":" + d.today + ":" + d.yesterday + "\n";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("GUC1\nnext=");
        sb.append(l);
        sb.append("\nfails=");
        sb.append(i);
        sb.append("\nsince=");
        sb.append(l2);
        sb.append("\nvalid=");
        sb.append(l3);
        sb.append("\nseen=");
        sb.append(hexBuilder);
        sb.append("\n");
        sb.append(str);
        String content = sb.toString();
        byte[] bytes = content.getBytes(Charsets.UTF_8);
        FeatureGate.flags.runOrFail(new BackgroundJob(file, true, bytes, 0));
    }
}
