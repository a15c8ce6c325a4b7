/*
 * The string resources of one delete-flow confirmation: its title, body and confirm button, for
 * the chat action it confirms.
 */
package app.core;

public final class ConfirmTexts {
    public final ChatAction2 action;
    public final int title;
    public final int body;
    public final int button;

    public ConfirmTexts(ChatAction2 action, int title, int body, int button) {
        this.action = action;
        this.title = title;
        this.body = body;
        this.button = button;
    }
}
