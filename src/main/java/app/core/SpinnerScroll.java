/*
 * Scrolls the transcript list of a ConversationScreen to its last row when run, taking the row
 * count from the list or from its adapter depending on mode.
 */
package app.core;

import android.widget.AdapterView;

public final class SpinnerScroll implements Runnable {
    public SpinnerScroll(ConversationScreen owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                AdapterView list = this.owner.transcriptList;
                // Modes 0 and 1 take the count from the list itself; an empty list passes position
                // -1.
                list.setSelection(list.getCount() - 1);
                return;
            }
            case 1: {
                AdapterView list = this.owner.transcriptList;
                list.setSelection(list.getCount() - 1);
                return;
            }
            default: {
                ConversationScreen owner = this.owner;
                // The default mode takes the count from transcriptAdapter rather than from the
                // list.
                owner.transcriptList.setSelection(owner.transcriptAdapter.getCount() - 1);
                return;
            }
        }
    }

    public final int mode;
    public final ConversationScreen owner;
}
