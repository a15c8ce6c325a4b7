/*
 * Reacts to a media bubble's state by changing the screen's chat model, with kind choosing the
 * reaction. Kinds 0 and 1 look up the message by id in the model's message list. Kind 0 updates
 * the model state for an outgoing item in states 10, 11, 30 or 31. Kind 1 splits on the bubble: a
 * preparing tile marks a deferred refresh, an outgoing bubble gets the same state update but only
 * for states 10 and 11, and an incoming one may post a follow-up task. Any other kind asks the
 * model for the media. Every branch returns Unit.INSTANCE.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

import java.util.Iterator;

public final class StateUpdater implements Supplier {
    public final int kind;
    public final ScreenBuilder owner;
    public final MediaBubbleState update;

    public StateUpdater(ScreenBuilder owner, MediaBubbleState update, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.update = update;
    }

    @Override
    public final Object get() {
        Object item;
        switch (this.kind) {
            case 0: {
                ScreenBuilder bin = this.owner;
                MediaBubbleState state = this.update;
                // The owner's content must be the Model; the cast fails otherwise.
                ChatMediaController model = (ChatMediaController) bin.content;
                String id = state.messageId;
                // Both getClass calls throw a NullPointerException for a null model or message id
                // before the search starts.
                model.getClass();
                id.getClass();
                Iterator iterator = model.messages.iterator();
                // Linear search that stops at the first item whose mediaId equals the id; item
                // stays null when nothing matches or the list is empty.
                while (true) {
                    if (!iterator.hasNext()) {
                        item = null;
                        break;
                    }
                    item = iterator.next();
                    if (((MediaItem) item).mediaId.equals(id)) {
                        break;
                    }
                }
                MediaItem found = (MediaItem) item;
                // Incoming items and ids not found leave the model unchanged.
                if (found != null && found.outgoing) {
                    int itemState = found.state;
                    // Example: an outgoing item in state 30 passes here, but the kind 1 check lets
                    // only 10 and 11 through.
                    if (itemState == 10 || itemState == 11 || itemState == 30 || itemState == 31) {
                        // Replaces the model state with a copy of the current one built from the
                        // message id; kind 1 makes the identical call.
                        model.setState(
                                MediaState.copy(
                                        model.mediaState,
                                        null,
                                        null,
                                        null,
                                        id,
                                        null,
                                        null,
                                        false,
                                        null,
                                        0,
                                        1007));
                    }
                }
                return Unit.INSTANCE;
            }
            // Kind 1 checks the bubble itself first: a PREPARING tile only sets the flag and does
            // no lookup.
            case 1: {
                ScreenBuilder selfRef = this.owner;
                MediaBubbleState eventState = this.update;
                if (eventState.tile == MessageKind.PREPARING) {
                    ((ChatMediaController) selfRef.content).deferredRefresh = true;
                } else if (eventState.outgoing) {
                    // Same search as kind 0, but here item is assigned only on a match.
                    ChatMediaController outgoingModel = (ChatMediaController) selfRef.content;
                    String id = eventState.messageId;
                    outgoingModel.getClass();
                    id.getClass();
                    item = null;
                    Iterator iterator = outgoingModel.messages.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (((MediaItem) next).mediaId.equals(id)) {
                            item = next;
                            break;
                        }
                    }
                    MediaItem found = (MediaItem) item;
                    if (found != null && found.outgoing) {
                        int itemState = found.state;
                        // Unlike kind 0, states 30 and 31 are ignored here.
                        if (itemState == 10 || itemState == 11) {
                            outgoingModel.setState(
                                    MediaState.copy(
                                            outgoingModel.mediaState,
                                            null,
                                            null,
                                            null,
                                            id,
                                            null,
                                            null,
                                            false,
                                            null,
                                            0,
                                            1007));
                        }
                    }
                } else {
                    // Incoming path: nothing happens without a chat id, since it is passed to the
                    // posted task.
                    ChatMediaController incomingModel = (ChatMediaController) selfRef.content;
                    String id = eventState.messageId;
                    incomingModel.getClass();
                    id.getClass();
                    String chat = incomingModel.chatId;
                    if (chat != null) {
                        item = null;
                        Iterator iterator = incomingModel.messages.iterator();
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            if (((MediaItem) next).mediaId.equals(id)) {
                                item = next;
                                break;
                            }
                        }
                        MediaItem found = (MediaItem) item;
                        // Requires a found incoming item and a connectivity that is not
                        // restricted.
                        if (found != null
                                && !incomingModel.connectivity.hasActiveSession()
                                && !found.outgoing) {
                            int itemState = found.state;
                            if (itemState == 20 || itemState == 21) {
                                // For states 20 and 21 a kind 2 task carrying the model, chat id
                                // and message id is posted on the model's dispatcher instead of
                                // run inline.
                                incomingModel.dispatcher.reject(
                                        new ActionTask8(
                                                incomingModel,
                                                chat,
                                                id,
                                                2));
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            // Any kind besides 0 and 1 only requests the media for the bubble's message id.
            default: {
                ScreenBuilder context = this.owner;
                ((ChatMediaController) context.content).requestMedia(this.update.messageId);
                return Unit.INSTANCE;
            }
        }
    }
}
