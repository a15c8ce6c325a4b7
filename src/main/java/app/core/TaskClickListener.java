/*
 * Click handler that applies one action to controller.resources, using the item's id.
 */
package app.core;

import android.view.View;

public final class TaskClickListener implements View.OnClickListener {
    public final int mode;
    public final ScreenBinder controller;
    public final RequestView item;

    public TaskClickListener(ScreenBinder controller, RequestView item, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 and 2 remove the item; mode 1 and any other mode call fix on it.
        switch (this.mode) {
            case 0: {
                controller.resources.remove(item.id);
                return;
            }
            case 1: {
                controller.resources.fix(item.id);
                return;
            }
            case 2: {
                controller.resources.remove(item.id);
                return;
            }
            default: {
                controller.resources.fix(item.id);
                return;
            }
        }
    }
}
