/*
 * Long-click listener bound to one message target that opens the controller's menu for that
 * target. Every kind takes the same path: it calls showMenu and returns true, which tells Android
 * the long click was consumed so no ordinary click follows.
 */
package app.core;

import android.view.View;

/**
 * Long-click listener that hands its message to the controller's menu state.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;

    public final MessageMenuController owner;

    public final MsgTarget item;

    public LongClickHandler(MessageMenuController messageMenuController, MsgTarget msgTarget, int i) {
        this.kind = i;
        this.owner = messageMenuController;
        this.item = msgTarget;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                MsgTarget msgTarget = this.item;
                this.owner.state.queueMessage(msgTarget);
                return true;
            case 1:
                MsgTarget msgTarget2 = this.item;
                this.owner.state.queueMessage(msgTarget2);
                return true;
            default:
                MsgTarget msgTarget3 = this.item;
                this.owner.state.queueMessage(msgTarget3);
                return true;
        }
    }
}
