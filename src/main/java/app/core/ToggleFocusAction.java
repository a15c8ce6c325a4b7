/*
 * Runs one of two ChatsScreen actions by variant: 0 expands the host panel, and any other value
 * toggles the search bar.
 */
package app.core;

import android.widget.EditText;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class ToggleFocusAction implements Supplier {
    public final int variant;
    public final ChatsScreen screen;

    public ToggleFocusAction(ChatsScreen chatsScreen, int i) {
        this.variant = i;
        this.screen = chatsScreen;
    }

    @Override
    public final Object get() {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                this.screen.host.renderer.setExpanded(true);
                return unit;
            default:
                ChatsScreen chatsScreen = this.screen;
                // Rows are rebuilt before focusing, and focus is requested only when search has
                // just been turned on.
                chatsScreen.showSearch = !chatsScreen.showSearch;
                chatsScreen.refreshRows();
                if (chatsScreen.showSearch) {
                    ((EditText) chatsScreen.searchBar.tertiary).requestFocus();
                }
                return unit;
        }
    }
}
