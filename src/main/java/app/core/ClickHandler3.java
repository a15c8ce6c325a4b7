/*
 * One click listener that serves four targets, with kind choosing how target is cast and what the
 * click does.
 */
package app.core;

import android.view.View;

public final class ClickHandler3 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler3(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Task) this.target).get();
                break;
            case 1:
                ((ChatStore) ((ChatSheet) this.target).content).refresh();
                break;
            case 2:
                ((ConversationActionTask) this.target).get();
                break;
            default:
                YouPage youPage = (YouPage) this.target;
                // Closes the notification picker and re-renders the page so the change shows.
                youPage.notifPickerOpen = false;
                youPage.render();
                break;
        }
    }
}
