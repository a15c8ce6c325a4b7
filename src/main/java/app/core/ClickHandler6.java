/*
 * Click listener whose mode picks the action: mode 0 shows the main view through the host factory,
 * and any other mode acts on ChatAction.ADD.
 */
package app.core;

import android.view.View;

public final class ClickHandler6 implements View.OnClickListener {
    public final int mode;
    public final ChatViewFactory2 panel;

    public ClickHandler6(ChatViewFactory2 chatViewFactory2, int i) {
        this.mode = i;
        this.panel = chatViewFactory2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.panel.host.activity.showRequests();
                return;
            default:
                {
                    int flags = ShareIcons.flags;
                    int ordinal = ChatAction.ADD.ordinal();
                    // Branches on ADD's ordinal: 0 resets the host sheet if one exists, 1 shows
                    // the secondary view, and any other value calls Checks.throwUnsupported.
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            this.panel.host.activity.showAddScreen();
                        } else {
                            Checks.throwUnsupported();
                        }
                    } else {
                        ChatSheet chatSheet = this.panel.host.timers;
                        if (chatSheet != null) {
                            chatSheet.reset();
                        }
                    }
                    return;
                }
        }
    }
}
