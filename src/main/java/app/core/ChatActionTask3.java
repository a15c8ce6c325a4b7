/*
 * Runs one of two chat actions for the ChatViewFactory2 host, chosen by which. A value of 0
 * dispatches on ChatAction.NEW_CHAT, and any other value shows the host controller.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ChatActionTask3 implements Supplier {
    public ChatActionTask3(ChatViewFactory2 owner, int which) {
        super();
        this.which = which;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (this.which) {
            case 0: {
                int flags = ShareIcons.flags;
                // Ordinal 0 resets the host sheet if one exists, and ordinal 1 shows the
                // controller. Any other ordinal goes to Checks.throwUnsupported and returns null.
                int ordinal = ChatAction.NEW_CHAT.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        Checks.throwUnsupported();
                        return null;
                    }
                    this.owner.host.activity.showAddScreen();
                } else {
                    if (this.owner.host.timers != null) {
                        this.owner.host.timers.reset();
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                this.owner.host.activity.showAddScreen();
                return Unit.INSTANCE;
        }
    }

    public final int which;
    public final ChatViewFactory2 owner;
}
