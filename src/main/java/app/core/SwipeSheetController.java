/*
 * Holds a sheet's PanelState and a progress value from 0 to 1. It calls the listener whenever
 * setState changes either of them. setProgress moves progress only while OPENING or CLOSING,
 * clamping it to [0,1], and never calls the listener. requestClose jumps to CLOSED at 0 when
 * canDismiss returns true; otherwise it enters CLOSING and keeps the current progress.
 */
package app.core;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;
import app.core.functions.Supplier;

public final class SwipeSheetController {
    public final Supplier openAnimator;
    public final Supplier closeAnimator;
    public final MainActivityAction canDismiss;
    public final Supplier dragCheck;
    public final List sheetStates;
    public PanelState state = PanelState.CLOSED;
    public float progress;
    public ActionTask7 listener;

    public SwipeSheetController(Supplier openAnimator, Supplier closeAnimator, MainActivityAction canDismiss, Supplier dragCheck) {
        this.openAnimator = openAnimator;
        this.closeAnimator = closeAnimator;
        this.canDismiss = canDismiss;
        this.dragCheck = dragCheck;
        this.sheetStates = ArraysKt.asList(PlusMenuItem.values());
    }

    public final boolean isOpen() {
        PanelState panelState = this.state;
        return panelState == PanelState.OPENING || panelState == PanelState.OPEN;
    }

    // Only moves the progress while an open or close animation runs.
    public final void setProgress(float value) {
        PanelState panelState = this.state;
        if (panelState != PanelState.OPENING && panelState != PanelState.CLOSING) {
            return;
        }
        float clamped = RangesKt.coerceIn(value, 0.0F, 1.0F);
        if (clamped == this.progress) {
            return;
        }
        // Unlike setState, this update does not call the listener.
        this.progress = clamped;
    }

    public final void requestClose() {
        if (!isOpen()) {
            return;
        }
        if (((Boolean) this.canDismiss.get()).booleanValue()) {
            setState(PanelState.CLOSED, 0.0f);
        } else {
            setState(PanelState.CLOSING, this.progress);
        }
    }

    /**
     * Opens (true) or closes (false) the sheet, the way a tap on the plus button does: opening
     * jumps to OPEN at 1 when canDismiss allows it and otherwise enters OPENING from the current
     * progress; an open sheet stays as it is. Closing is requestClose. The chats list's pull-down
     * (ToggleFocusAction 0) opens it.
     */
    public final void setExpanded(boolean expanded) {
        if (!expanded) {
            requestClose();
            return;
        }
        if (isOpen()) {
            return;
        }
        if (((Boolean) this.canDismiss.get()).booleanValue()) {
            setState(PanelState.OPEN, 1.0f);
        } else {
            setState(PanelState.OPENING, this.progress);
        }
    }

    public final void setState(PanelState panelState, float progress) {
        // Setting the same state and progress is a no-op, so the listener fires only on a real
        // change.
        if (panelState != this.state || progress != this.progress) {
            this.state = panelState;
            this.progress = progress;
            ActionTask7 actionTask = this.listener;
            if (actionTask != null) {
                actionTask.get();
            }
        }
    }
}
