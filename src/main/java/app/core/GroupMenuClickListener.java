/*
 * Taps on a group chat's header (GroupMenuController): mode 0 the group name, mode 1 the menu
 * dots. Both close an open popup and show the group's info page (GroupView.openBurnPicker, which
 * acts only for a group whose info is loaded).
 */
package app.core;

import android.view.View;

public final class GroupMenuClickListener implements View.OnClickListener {
    public final GroupMenuController controller;
    public final int mode;

    public GroupMenuClickListener(GroupMenuController controller, int mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        this.controller.dismissPopup();
        this.controller.screen.openBurnPicker();
    }
}
