/*
 * A tap on the scrim around the notification picker of the You page (kind 3): closes the picker.
 */
package app.core;

import android.view.View;

public final class PageClickAction implements View.OnClickListener {
    public final YouPage page;
    public final int kind;

    public PageClickAction(YouPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.page.notifPickerOpen = false;
        this.page.render();
    }
}
