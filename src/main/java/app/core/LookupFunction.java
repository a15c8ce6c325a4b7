/*
 * Mapper whose behavior is chosen by variant, each case reading or acting on the shared
 * MessageActionController. The cases look up metadata by key, show an error, test or read bubbles
 * of the current conversation, queue a sync, or consume the pending reply target. Most cases cast
 * the input to String and null-check it, so an input of the wrong type throws ClassCastException.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LookupFunction implements Function1 {

    public final int variant;
    public final MessageActionController controller;

    public LookupFunction(MessageActionController messageActionController, int i) {
        this.variant = i;
        this.controller = messageActionController;
    }

    @Override
    public final Object invoke(Object obj) {
        Object obj2;
        switch (this.variant) {
            case 0:
                String str = (String) obj;
                str.getClass();
                // Reads the controller's lock map directly; a key with no entry yields null.
                return (MessageMeta) ((Map) this.controller.lock).get(str);
            case 1:
                this.controller.showError((Integer) obj);
                return Unit.INSTANCE;
            case 2:
                String str2 = (String) obj;
                str2.getClass();
                ConversationState conversationState = this.controller.chat.selectedConversation;
                if (conversationState != null) {
                    List<MessageItem> list = conversationState.bubbles;
                    // Returns true only if some bubble with this id has a nonzero trace. A missing
                    // conversation, or a null or empty list, gives false.
                    if (list != null && !list.isEmpty()) {
                        for (MessageItem bubble : list) {
                            if (Intrinsics.areEqual(bubble.id, str2) && bubble.trace != 0) {
                                return true;
                            }
                        }
                    }
                }

                return false;

            case 3:
                String str3 = (String) obj;
                str3.getClass();
                // Only queues a SyncTask for the id; the work happens when the scheduler runs it.
                this.controller.scheduler.accept(new SyncTask(this.controller, str3, 10));
                return Unit.INSTANCE;
            case 4:
                String str4 = (String) obj;
                str4.getClass();
                SessionHolder sessionHolder = this.controller.replyController;
                sessionHolder.getClass();
                // Whenever a target exists, the session is reset: current is cleared, version is
                // bumped and retained is emptied. This happens before the peer test, and the
                // target's id is returned only when its peer equals the input.
                ReplyTarget target = sessionHolder.takeCurrent();
                if (target == null) {
                    return null;
                } else {
                    sessionHolder.current = null;
                    sessionHolder.version++;
                    sessionHolder.retained.get();
                    return Intrinsics.areEqual(target.peer, str4) ? target.id : null;
                }

            default:
                String str5 = (String) obj;
                str5.getClass();
                ConversationState conversationState2 = this.controller.chat.selectedConversation;
                if (conversationState2 == null) {
                    return null;
                } else {
                    List<MessageItem> list2 = conversationState2.bubbles;
                    if (list2 == null) {
                        return null;
                    } else {
                        // Finds the first bubble with this id and a zero trace, the opposite of
                        // case 2's nonzero test, and returns its text. When the iterator runs out,
                        // obj2 is set to null so the final check returns null.
                        Iterator<MessageItem> it = list2.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                obj2 = null;
                                break;
                            }
                            obj2 = it.next();
                            MessageItem candidate = (MessageItem) obj2;
                            if (Intrinsics.areEqual(candidate.id, str5) && candidate.trace == 0) {
                                break;
                            }
                        }
                        MessageItem bubble2 = (MessageItem) obj2;
                        return bubble2 != null ? bubble2.text : null;
                    }
                }
        }
    }
}
