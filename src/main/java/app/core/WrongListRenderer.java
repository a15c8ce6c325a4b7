/*
 * The security screen's small actions over a ScreenBinder2, by kind. Kind 0 is the "Wrong
 * passwords" row (SettingsBuilder kind 5): it shows a sheet that lists when each wrong password
 * since the last unlock was typed, newest first, in the lock screen's time format (HH:mm today,
 * with the day otherwise), or "None". The other kinds are the third slot of the shake-setting PIN
 * sheets (ShakeDialogAction: kind 1 for shake, kind 2 for shake messages): they close the sheet and
 * rebuild the security screen's rows, as TaskRunner4 kind 27 does for the fingerprint PIN sheet.
 */
package app.core;

import android.widget.LinearLayout;

import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.List;
import java.util.TimeZone;
import kotlin.Unit;

public final class WrongListRenderer implements Supplier {
    public final ScreenBinder2 owner;
    public final int kind;

    public WrongListRenderer(ScreenBinder2 owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        SecurityScreen screen = this.owner.store;
        if (this.kind == 0) {
            showWrongList(screen);
            return Unit.INSTANCE;
        }
        screen.dismissSheet();
        screen.rebuildRows();
        return Unit.INSTANCE;
    }

    /** The sheet of kind 0; tapping the scrim or back closes it, as for every security sheet. */
    public final void showWrongList(SecurityScreen screen) {
        LockScreenController controller = this.owner.controller;
        MainActivity activity = this.owner.activity;
        List times = controller.getHistory();
        long now = System.currentTimeMillis();
        TimeZone zone = TimeZone.getDefault();
        DispatchFunction resolver = new DispatchFunction(controller, 0);
        StringBuilder lines = new StringBuilder();
        for (Object time : times) {
            if (lines.length() > 0) {
                lines.append('\n');
            }
            lines.append(ChatHelpers2.formatMessageTime(((Number) time).longValue(), now, zone, resolver));
        }
        String body = times.isEmpty() ? activity.getString(R.string.security_wrong_none) : lines.toString();
        LinearLayout sheet = this.owner.host.verticalColumn();
        SecurityScreen.addSectionHeader(screen, sheet, activity.getString(R.string.wrong_notice_title), body, 56);
        SecurityScreen.showSheet(screen, sheet, 30);
    }
}
