/*
 * Shows one delete-flow sheet at a time inside a container frame. showSheet first removes the
 * current sheetView. It then wraps the new view in a scrim container, or adds the view itself when
 * its tag starts with delete-confirm-, and records the result as sheetView.
 */
package app.core;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class DeleteSheetPresenter {
    public final ScreenBinder appContext;
    public final AppHub ui;

    public final FrameLayout container;
    public final ChatStore controller;

    public FrameLayout sheetView;

    public DeleteSheetPresenter(ScreenBinder host, FrameLayout container, ChatStore controller) {
        this.appContext = host;
        this.container = container;
        this.controller = controller;
        this.ui = host.host;
    }

    public static void showSheet(DeleteSheetPresenter presenter, ViewGroup sheet) {
        FrameLayout container = presenter.container;
        HolderTask onDismiss = new HolderTask(presenter, 0);
        FrameLayout scrim;
        FrameLayout lifecycleHost = presenter.sheetView;
        if (lifecycleHost != null) container.removeView(lifecycleHost);
        presenter.sheetView = null;
        // Other views get a scrim tagged delete-sheet with the presenter's dismiss task. A confirm
        // view keeps its own tag and must itself be a FrameLayout, or the cast fails.
        if (sheet.getTag() == null || !sheet.getTag().toString().startsWith("delete-confirm-")) {
            scrim = ViewUtils.createScrimContainer(presenter.ui, sheet, onDismiss);
            scrim.setTag((sheet.getTag() == null || !sheet.getTag().toString().startsWith("delete-confirm-"))
                    ? "delete-sheet"
                    : scrim.getTag());
        } else {
            // Confirmation views are already full-screen frames and are shown as they are
            scrim = (FrameLayout) sheet;
            scrim.setTag((sheet.getTag() == null || !sheet.getTag().toString().startsWith("delete-confirm-"))
                    ? "delete-sheet"
                    : scrim.getTag());
        }
        presenter.sheetView = scrim;
        // Added with -1 for both size arguments, after the old view was removed, so the container
        // holds at most one sheet.
        HashAndLayoutHelpers.addFrameChild(-1, -1, container, scrim);
    }
}
