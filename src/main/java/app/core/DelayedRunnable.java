/*
 * Runnable posted on behalf of ChatOverlayController. Kind 0 is a scheduled frame that redraws the
 * overlay rows, and any other kind updates the chat session.
 */
package app.core;

public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final ChatOverlayController target;

    public DelayedRunnable(ChatOverlayController chatOverlayController, int i) {
        this.kind = i;
        this.target = chatOverlayController;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChatOverlayController chatOverlayController = this.target;
                // The flag is cleared before refreshRows, so a refresh that requests another frame
                // can schedule a new one.
                chatOverlayController.frameScheduled = false;
                chatOverlayController.refreshRows();
                return;
            default:
                this.target.chatSession.get();
                return;
        }
    }
}
