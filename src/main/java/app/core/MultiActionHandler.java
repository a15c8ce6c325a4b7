/*
 * Choice callbacks picked by kind. 0: the erase-after picker of the security settings hands in
 * the index of the chosen value, which is applied to the lock settings. 2: a tap on the time line
 * of a vanishing bubble shows how long the bubble has left until the next tick of the overlay
 * puts the time back.
 */
package app.core;

import android.widget.TextView;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiActionHandler implements Function1 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public MultiActionHandler(EraseAfter current, List values, SecurityScreen owner, int kind) {
        this.first = current;
        this.second = values;
        this.third = owner;
        this.kind = kind;
    }

    public MultiActionHandler(ChatOverlayController overlay, RowViews row, WipeGuard timeText, int kind) {
        this.first = overlay;
        this.second = row;
        this.third = timeText;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        int index = ((Number) obj).intValue();
        EraseAfter chosen = (EraseAfter) ((List) this.second).get(index);
        return new SyncTask(this.third, chosen, 23).get();
    }

    public final void handle(TextView view) {
        ChatOverlayController overlay = (ChatOverlayController) this.first;
        RowViews row = (RowViews) this.second;
        WipeGuard timeText = (WipeGuard) this.third;
        VanishLabel line = row.lastNotice;
        if (line == null) {
            return;
        }
        view.setText(line.number != null ? overlay.appContext.formatString(line.id, line.number)
                : overlay.appContext.formatString(line.id));
        timeText.armed = true;
    }
}
