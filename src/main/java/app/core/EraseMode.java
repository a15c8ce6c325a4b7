/*
 * Defines two erase modes, each pairing a full label string resource with a short label resource.
 */
package app.core;

import app.ghostline.chat.R;

public enum EraseMode {

    QUIET(R.string.erase_mode_quiet, R.string.erase_mode_quiet_short),

    CLOSE_APP(R.string.erase_mode_close, R.string.erase_mode_close_short)
    ;

    public final int labelRes;
    public final int shortLabelRes;

    EraseMode(int labelRes, int shortLabelRes) {
        this.labelRes = labelRes;
        this.shortLabelRes = shortLabelRes;
    }
}
