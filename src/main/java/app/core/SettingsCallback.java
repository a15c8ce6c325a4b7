/*
 * Routes one incoming value into a ChatSessionController, with the action chosen by mode. Mode 0
 * queues a ChatSessionTask for an int, 1 applies a timer, 2 applies a chat list and 3 applies
 * text. Mode 4 takes a status map, and any higher mode takes a name map. Every branch except mode
 * 1 returns Unit.INSTANCE; mode 1 returns the result of applyTimer.
 */
package app.core;

import app.ghostline.chat.MainActivity;

import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class SettingsCallback implements Function1 {
    public final int mode;
    public final ChatSessionController owner;

    /**
     * The long argument is not stored; this constructor always selects mode 0.
     */
    public SettingsCallback(ChatSessionController chatSessionController, long j) {
        this.mode = 0;
        this.owner = chatSessionController;
    }

    public SettingsCallback(ChatSessionController chatSessionController, int i) {
        this.mode = i;
        this.owner = chatSessionController;
    }

    @Override
    public final Object invoke(Object obj) {
        ChatSessionController owner = this.owner;
        switch (this.mode) {
            case 0: {
                int intValue = (Integer) obj;
                ((Number) owner.clockSource.get()).longValue();
                owner.store.getClass();
                owner.backgroundExecutor.reject(new ProgressNotifier(owner, intValue, 0));
                return Unit.INSTANCE;
            }
            case 1:
                return owner.acceptTimestamp((Long) obj);
            case 2: {
                List list = (List) obj;
                list.getClass();
                owner.applyChatList(list);
                ChatsState chatsState = owner.conversationList;
                // Replaces conversationList with a copy only while its loaded flag is false, so
                // later chat lists leave it alone.
                if (!chatsState.loaded) {
                    owner.conversationList = ChatsState.copy(chatsState, null, false, true, 3);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                String str = (String) obj;
                str.getClass();
                owner.applyText(str);
                return Unit.INSTANCE;
            }
            case 4: {
                Map map = (Map) obj;
                int launchCount = MainActivity.DEFAULT_MODE;
                map.getClass();
                owner.getClass();
                // An equal map does nothing. A changed map is stored, the current chats are
                // applied again, the controller refreshes, and ChatSessionAction 10 is dispatched.
                if (!map.equals(owner.statusMap)) {
                    owner.statusMap = map;
                    owner.applyChatList(owner.chatItems);
                    owner.notifyChanged();
                    owner.backgroundExecutor.accept(new ChatActionTask(owner, 10));
                }
                return Unit.INSTANCE;
            }
            default: {
                Map map = (Map) obj;
                int launchCount = MainActivity.DEFAULT_MODE;
                map.getClass();
                owner.getClass();
                // Uses the same change check as the status map, but dispatches no action.
                if (!map.equals(owner.nameMap)) {
                    owner.nameMap = map;
                    owner.applyChatList(owner.chatItems);
                    owner.notifyChanged();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
