/*
 * A long-press handler whose two untyped targets are read according to kind.
 */
package app.core;

import android.view.View;

public final class LongClickAction implements View.OnLongClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public LongClickAction(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // For a nonzero kind, first is an UnlockVault and second a MsgTarget. The message is
        // queued on the MessageActionController held in tertiary.
        if (this.kind != 0) {
            UnlockVault unlockVault = (UnlockVault) this.first;
            MsgTarget msgTarget = (MsgTarget) this.second;
            ((MessageActionController) unlockVault.tertiary).queueMessage(msgTarget);
            return true;
        }
        ChatsScreen chatsScreen = (ChatsScreen) this.first;
        RowLook rowLook = (RowLook) this.second;
        ChatOverlayController chatOverlayController = chatsScreen.host.scope;
        // Without an overlay controller nothing changes, but the press is still consumed.
        if (chatOverlayController != null) {
            String str = rowLook.peer;
            ChatStore chatStore = chatOverlayController.burnController;
            // Builds a ChatState2 copy that carries PeerChoices for the row's peer. If the copy
            // equals the current state, setState is skipped and only the listener fires, so a
            // repeated press still notifies.
            ChatState2 copy = ChatState2.copy(chatStore.state, null, null, 0L, null, false, new PeerChoices(str), null, null, false, 351);
            if (copy.equals(chatStore.state)) {
                Callback callback = chatStore.listener;
                if (callback != null) {
                    callback.invoke();
                }
            } else {
                chatStore.setState(copy);
            }
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
