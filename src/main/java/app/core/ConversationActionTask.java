/*
 * No-argument callback that acts on a media bubble's message through the ChatMediaController held
 * in target.state. Kind 1 requests the media, while kind 0 and every other kind erase it. Every
 * kind returns Unit.INSTANCE.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ConversationActionTask implements Supplier {
    public final int kind;
    public final ChatViewFactory target;
    public final MediaBubbleState item;

    public ConversationActionTask(ChatViewFactory chatViewFactory, MediaBubbleState mediaBubbleState, int kind) {
        this.kind = kind;
        this.target = chatViewFactory;
        this.item = mediaBubbleState;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                ((ChatMediaController) this.target.state).eraseMedia(this.item.messageId);
                break;
            case 1:
                ((ChatMediaController) this.target.state).requestMedia(this.item.messageId);
                break;
            default:
                ((ChatMediaController) this.target.state).eraseMedia(this.item.messageId);
                break;
        }
        return Unit.INSTANCE;
    }
}
