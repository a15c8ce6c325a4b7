/*
 * Supplier handling two shake settings chosen by kind: 0 for the shake-messages setting, and any
 * other value for the plain shake setting. When enable is true, the setting is switched off at
 * once and the security screen refreshed; otherwise a confirmation sheet is built and shown. Both
 * paths return Unit.INSTANCE.
 */
package app.core;

import android.content.Context;
import android.widget.LinearLayout;

import kotlin.Unit;
import app.core.functions.Supplier;
import app.ghostline.chat.R;

public final class ShakeDialogAction implements Supplier {
    public final int kind;
    public final boolean enable;

    public final ScreenBinder2 context;

    public ShakeDialogAction(boolean enable, ScreenBinder2 context, int kind) {
        this.kind = kind;
        this.enable = enable;
        this.context = context;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                SecurityScreen host = context.store;
                // Switching off needs no prompt. The setting is written, any error is cleared
                // before the view refresh, and the host then rebuilds its rows.
                if (this.enable) {
                    LockScreenController securitySheet2 = context.controller;
                    securitySheet2.quickLock.setEraseMessages(false);
                    securitySheet2.setError(null);
                    securitySheet2.updateView();
                    host.rebuildRows();
                    return Unit.INSTANCE;
                }
                AppHub parent = context.host;
                // The sheet is a vertical column holding a section header from the two string
                // resources, followed by the state view of a ChatSheets block. Its helper objects
                // get kind indexes 1, 2 and 1 here, against 0, 1 and 0 in the other branch.
                LinearLayout sheet = parent.verticalColumn();
                Context activity = context.activity;
                String title = activity.getString(R.string.shake_msgs_ask_title);
                // getClass acts as a null check on the loaded string.
                title.getClass();
                String body = activity.getString(R.string.shake_msgs_ask_body);
                body.getClass();
                SecurityScreen.addSectionHeader(host, sheet, title, body, 48);
                sheet.addView((LinearLayout) new ChatSheets(parent, new ActionDispatcher2(context, 1),
                        new WrongListRenderer(context, 2), host.buildCancelButton(),
                        new TextSender(context, 1)).state);
                SecurityScreen.showSheet(host, sheet, 30);
                return Unit.INSTANCE;
            }
            default: {
                SecurityScreen host2 = context.store;
                // Same flow as kind 0, but it writes setShake(false) and uses the shake_ask
                // strings.
                if (this.enable) {
                    LockScreenController securitySheet4 = context.controller;
                    securitySheet4.quickLock.setEraseAll(false);
                    securitySheet4.setError(null);
                    securitySheet4.updateView();
                    host2.rebuildRows();
                    return Unit.INSTANCE;
                }
                AppHub parent2 = context.host;
                LinearLayout sheet2 = parent2.verticalColumn();
                Context activity2 = context.activity;
                String title2 = activity2.getString(R.string.shake_ask_title);
                title2.getClass();
                String body2 = activity2.getString(R.string.shake_ask_body);
                body2.getClass();
                SecurityScreen.addSectionHeader(host2, sheet2, title2, body2, 48);
                ChatSheets chatSheets = new ChatSheets(parent2, new ActionDispatcher2(context, 0),
                        new WrongListRenderer(context, 1), host2.buildCancelButton(),
                        new TextSender(context, 0));
                // state is cast to LinearLayout, so it must hold one or this line throws
                // ClassCastException.
                sheet2.addView((LinearLayout) chatSheets.state);
                SecurityScreen.showSheet(host2, sheet2, 30);
                return Unit.INSTANCE;
            }
        }
    }
}
