/*
 * Shows a timer sheet. It copies timerValue and timerOn into a BurnButtonState and passes it to
 * CardPanelBuilder.buildBurnPanel, then shows the panel through SecurityScreen.showSheet. The
 * callbacks it passes all hold this sheet. The host pair's first element must be a MainActivity,
 * or the constructor throws ClassCastException.
 */
package app.core;

import android.widget.LinearLayout;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

public final class NewChatSheet {

    public int timerSeconds;

    public boolean autoErase;

    public final AppHub host;

    public final SecurityScreen screen;

    public final MainActivity activity;

    public NewChatSheet(AppHub pair, SecurityScreen securityScreen) {
        pair.getClass();
        this.host = pair;
        this.screen = securityScreen;
        this.activity = (MainActivity) pair.first;
    }

    public final void show() {
        CardPanelBuilder cardPanelBuilder = new CardPanelBuilder(this.host, new DispatchFunction2(this, 10), 1);
        int i = this.timerSeconds;
        boolean z = this.autoErase;
        // The value is given in SECONDS, and the fields are read at this moment, so the panel
        // holds the values current when show was called.
        ConnectionSettings burnButtonState = new ConnectionSettings(R.string.newchat_row, R.string.ds3_t_newchat_line, R.string.newchat_sheet_sub, i, "", Multiplier.SECONDS, false, z, false);
        Dispatcher dispatcher = new Dispatcher(this, 25);
        LinearLayout linearLayoutBuildBurnPanel = cardPanelBuilder.buildBurnPanel(burnButtonState, dispatcher, new TimerSettingsTask(this, 1), null, new TimerSettingsTask(this, 2));
        SecurityScreen.showSheet(this.screen, linearLayoutBuildBurnPanel, 14);
    }
}
