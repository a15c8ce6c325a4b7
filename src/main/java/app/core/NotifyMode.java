/*
 * Lists the two choices for what a message notification shows, each pairing a title string
 * resource with a choice-label string resource.
 */
package app.core;

import app.ghostline.chat.R;

/** What a message notification shows. */
public enum NotifyMode {
    NEW_MESSAGE(R.string.notify_mode_new, R.string.notify_choice_new),
    HIDDEN(R.string.notify_mode_hidden, R.string.notify_choice_hidden);

    /** String resource for the mode's title. */
    public final int modeTitleRes;

    /** String resource for the mode's choice label. */
    public final int choiceLabelRes;

    NotifyMode(int modeTitleRes, int choiceLabelRes) {
        this.modeTitleRes = modeTitleRes;
        this.choiceLabelRes = choiceLabelRes;
    }
}
