/*
 * Click listener for a message row that hands work to the controller's scheduler instead of doing
 * it in the click. Kind 0 posts a kind 29 ChatJob with the controller, this handler's text and the
 * row's id. Any other kind posts a kind 9 LambdaTask that also carries the row's own text.
 */
package app.core;

import android.view.View;

public final class ClickHandler5 implements View.OnClickListener {
    public final int kind;
    public final MessageItem peer;
    public final UnlockVault owner;
    public final String text;

    public ClickHandler5(UnlockVault owner, String text, MessageItem peer, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.peer = peer;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // The owner's tertiary slot must hold the MessageActionController.
                MessageActionController controller = (MessageActionController) this.owner.tertiary;
                String id = this.peer.id;
                // A null row id throws here, before anything is posted.
                id.getClass();
                controller.scheduler.accept(
                        new ChatJob((Object) controller, this.text, (Object) id, 29));
                return;
            }
            default: {
                MessageActionController controller = (MessageActionController) this.owner.tertiary;
                MessageItem item = this.peer;
                String id = item.id;
                String text = item.text;
                // Both the row id and row text must be non-null; either failing stops the post.
                id.getClass();
                text.getClass();
                controller.scheduler.accept(
                        new LambdaTask(
                                controller,
                                this.text,
                                id,
                                text,
                                9));
                return;
            }
        }
    }
}
