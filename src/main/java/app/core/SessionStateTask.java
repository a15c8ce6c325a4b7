/*
 * Ends the current connection of the owner's session after choosing which transport the session
 * moves to. Mode 0 always switches to IdleState. Any other mode acts only when a pending request
 * exists and switches to Delete.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class SessionStateTask implements Supplier {

    public final int mode;
    public final GroupInfoHeader owner;

    public SessionStateTask(GroupInfoHeader owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        int i = mode;
        GroupInfoHeader header = owner;
        switch (i) {
            case 0 -> {
                SessionController controller = header.model.store;
                // The transport is assigned before cancelConnection runs.
                controller.transport = ChatUtilsImpl.INSTANCE;
                controller.cancelConnection();
            }
            default -> {
                SessionController controller = header.model.store;
                OpenState request = controller.pendingRequest;
                if (request != null) {
                    GroupInfoData groupInfoData = request.info;
                    // Missing group info counts as state 0, so Delete gets false unless the state
                    // is exactly 2.
                    int state = groupInfoData != null ? groupInfoData.state : 0;
                    controller.transport = new Delete(state == 2);
                    controller.cancelConnection();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
