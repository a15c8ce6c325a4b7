/*
 * What the updates page shows while an update is being fetched or installed: an optional title, the
 * text lines under it, the buttons offered (UpdatePromptAction values), the percent done when it is
 * known, and whether work is still running. ChatHelpers2.progressFor builds it from the checker's
 * TransferProgress; YouPage draws the page from it.
 */
package app.core;

import java.util.List;

public final class UpdateProgress {
    public final String title;
    public final List lines;
    public final List actions;
    public final Integer percent;
    public final boolean busy;

    public UpdateProgress(String title, List lines, List actions, Integer percent, boolean busy) {
        this.title = title;
        this.lines = lines;
        this.actions = actions;
        this.percent = percent;
        this.busy = busy;
    }
}
