/*
 * Told by a group screen's time pickers when their state changes: kind 0 (the new group's message
 * time) redraws the create page, kind 1 (an open group's message time) redraws the info page.
 */
package app.core;

public final class LifecycleCallback implements Callback {
    public final GroupView owner;
    public final int kind;

    public LifecycleCallback(GroupView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void invoke() {
        NavTarget wanted = this.kind == 0 ? NavTarget.CREATE : NavTarget.INFO;
        if (this.owner.mode == wanted) {
            // The info page reads the group's own timer from the group's info: a timer set on its
            // sheet shows once the info loads again.
            GroupInfoData info = this.owner.store.pendingRequest != null ? this.owner.store.pendingRequest.info : null;
            if (this.kind == 1 && info != null && this.owner.burnList.state.setting != info.ownBurnSecs) {
                this.owner.store.loadPending();
            }
            this.owner.renderMode();
        }
    }
}
