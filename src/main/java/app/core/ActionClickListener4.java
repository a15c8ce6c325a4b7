/*
 * One click listener type serves several ConversationScreen buttons; the action number fixed at
 * construction picks the branch each click runs. The branches close or redraw the sheet, open the
 * peer, send or rename from the composer, or start media picking. Each branch reads the live state
 * through conversationScreen.screenHost at click time, so the listener holds no state of its own.
 */
package app.core;

import android.view.View;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ActionClickListener4 implements View.OnClickListener {
    public final int action;
    public final ConversationScreen conversationScreen;

    /**
     * The arguments arrive as screen, then action, the reverse of the field order.
     */
    public ActionClickListener4(ConversationScreen conversationScreen, int i) {
        this.action = i;
        this.conversationScreen = conversationScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        ConversationScreen conversationScreen = this.conversationScreen;
        switch (i) {
            case 0:
                conversationScreen.removePqSheet();
                return;
            case 1:
                // The flag is flipped before showPqSheet, so the sheet is redrawn with the new
                // expanded state.
                conversationScreen.technicalExpanded = !conversationScreen.technicalExpanded;
                conversationScreen.showPqSheet();
                return;
            case 2:
                ScreenBinder unlockScreenBinder = conversationScreen.screenHost;
                // Starting with the peer only happens when the connection state is UP; otherwise
                // the click does nothing.
                boolean z = unlockScreenBinder.resources.connectionState() == NavigationEvent.UP;
                if (z) {
                    unlockScreenBinder.activity.startWithPeer(conversationScreen.currentConversationId);
                    return;
                }
                return;
            case 3:
                // When isSendable() is false, the composer text drives a rename or a send; when it
                // is true, control skips to the media branch below.
                if (!conversationScreen.canSend()) {
                    String text = conversationScreen.composer.getText().toString();
                    MessageMenuController messageMenuController = conversationScreen.screenHost.session;
                    if (messageMenuController != null) {
                        MessageActionController chatSession3 = messageMenuController.state;
                        // An active edit mode turns the click into a rename of that edit. It is
                        // refused while a task is busy, or when ChatUtils.validateNewTitle rejects
                        // the text against the original.
                        if (chatSession3.state.edit != null) {
                            if (messageMenuController != null) {
                                EditMode originalText = chatSession3.state.edit;
                                if (originalText == null || chatSession3.busy || !ChatUtils.validateNewTitle(originalText.original, text).valid) {
                                    return;
                                }
                                // busy is set before scheduling, so a second click while the task
                                // runs is turned away by the check above.
                                chatSession3.busy = true;
                                String title = StringsKt.trim(text).toString();
                                chatSession3.scheduler.accept(new ApplyTask(chatSession3, originalText, title, 3));
                            }
                            return;
                        }
                    }
                    // Without edit mode, the text goes to the send path when StringsKt.isBlank rejects it;
                    // otherwise the click does nothing.
                    if (!StringsKt.isBlank(text)) {
                        ChatSessionController conversationMessageHandler2 = conversationScreen.screenHost.resources;
                        ConversationState conversationState = conversationMessageHandler2.selectedConversation;
                        if (conversationState != null && conversationMessageHandler2.blockingState == null && !StringsKt.isBlank(text)) {
                            if (conversationState.canSend) {
                                // Sending needs a selected conversation, no blocking state,
                                // canSend, and historyWindow below 64. When the window is full,
                                // the conversation is copied with MSG_OUTBOX_BUSY as its message
                                // instead.
                                if (conversationMessageHandler2.historyWindow < 64) {
                                    // The composer is cleared before the send work, while the
                                    // local text still holds the content.
                                    conversationScreen.composer.setText("");
                                    ChatOverlayController messageMenuManager2 = conversationScreen.screenHost.scope;
                                    ChatSessionController conversationMessageHandler3 = conversationScreen.screenHost.resources;
                                    ConversationState conversationState2 = conversationMessageHandler3.selectedConversation;
                                    if (conversationState2 != null) {
                                        String text2 = StringsKt.trim(text).toString();
                                        // The conditions are checked again against the fresh
                                        // conversation state, and an empty result from StringsKt.trim sends
                                        // nothing.
                                        if (conversationMessageHandler3.blockingState == null && text2.length() != 0 && conversationMessageHandler3.historyWindow < 64 && conversationState2.canSend) {
                                            // The window count goes up here and the message is
                                            // queued, before any background work starts.
                                            conversationMessageHandler3.historyWindow++;
                                            long incrementAndGet = conversationMessageHandler3.incomingSeq.incrementAndGet();
                                            conversationMessageHandler3.selectedConversation = ConversationState.copy(conversationState2, null, null, null, true, null, null, null, false, null, null, false, null, false, 0L, 131023);
                                            String str2 = conversationState2.peer;
                                            // lastSeenStamp gives the local id j that both the
                                            // pending MessageRecord and the SessionTask carry, so
                                            // the two can be matched later.
                                            long j = conversationMessageHandler3.lastSeenStamp + 1L;
                                            conversationMessageHandler3.lastSeenStamp = j;
                                            conversationMessageHandler3.pendingSends.add(new MessageRecord(j, str2, text2, ((Number) conversationMessageHandler3.clockSource.get()).longValue(), conversationMessageHandler3.outgoingSeq.incrementAndGet()));
                                            ConversationState conversationState3 = conversationMessageHandler3.selectedConversation;
                                            // The message list is rebuilt at once only when the
                                            // conversation is loaded and Intrinsics.areEqual accepts the pending
                                            // chat id and the peer.
                                            if (conversationState3 != null && conversationState3.loaded && Intrinsics.areEqual(conversationMessageHandler3.pendingChatId, str2)) {
                                                conversationMessageHandler3.rebuildMessages(str2, conversationMessageHandler3.lastChatList);
                                            }
                                            conversationMessageHandler3.notifyChanged();
                                            // If the account session is a CountingDelegate with
                                            // counters, the attempt is counted and the executor is
                                            // wrapped in a GuardedSource with a OneShotReporter
                                            // before the task is submitted.
                                            TaskListener copiedTaskListener = conversationMessageHandler3.backgroundExecutor;
                                            ProtocolApi kexAccountPort2 = conversationMessageHandler3.accountSession;
                                            CountingDelegate countingAccountPortDecorator = kexAccountPort2 instanceof CountingDelegate ? (CountingDelegate) kexAccountPort2 : null;
                                            if (countingAccountPortDecorator != null && countingAccountPortDecorator.counters != null) {
                                                countingAccountPortDecorator.counters.attempts.incrementAndGet();
                                                copiedTaskListener = new GuardedSource(copiedTaskListener, new OneShotReporter(countingAccountPortDecorator.counters), 0);
                                            }
                                            copiedTaskListener.accept(new SessionTask(conversationMessageHandler3, conversationState2, (String) conversationMessageHandler3.replyTargetLookup.invoke(conversationState2.peer), text2, copiedTaskListener, incrementAndGet, j));
                                        }
                                    }
                                    return;
                                }
                                ConnKeyState uIText = ConnKeyState.MSG_OUTBOX_BUSY;
                                Object[] objArr = new Object[0];
                                conversationMessageHandler2.selectedConversation = ConversationState.copy(conversationState, null, null, null, false, new TextMessage(uIText, ArraysKt.asList(objArr)), null, null, false, null, null, false, null, false, 0L, 131039);
                                conversationMessageHandler2.notifyChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Media picking stops when connectivity is blocked, and a peer that connectivity
                // does not accept gets MEDIA_REFUSE_NOT_ACCEPTED. Otherwise the message is cleared
                // and the mediaAction callback runs if one is set.
                ChatMediaController conversationLifecycleHandler = conversationScreen.screenHost.notifier;
                if (conversationLifecycleHandler != null) {
                    String str4 = conversationScreen.currentConversationId;
                    if (!conversationLifecycleHandler.connectivity.hasActiveSession()) {
                        boolean contains = conversationLifecycleHandler.connectivity.isPending(str4);
                        MediaState chatMediaState = conversationLifecycleHandler.mediaState;
                        if (!contains) {
                            ConnKeyState uIText2 = ConnKeyState.MEDIA_REFUSE_NOT_ACCEPTED;
                            Object[] objArr2 = new Object[0];
                            conversationLifecycleHandler.setState(MediaState.copy(chatMediaState, null, null, new TextMessage(uIText2, ArraysKt.asList(objArr2)), null, null, null, false, null, 0, 1015));
                            return;
                        }
                        conversationLifecycleHandler.setState(MediaState.copy(chatMediaState, null, null, null, null, null, null, false, null, 0, 1015));
                        MainActivityAction mediaPicked = conversationLifecycleHandler.settings.session;
                        if (mediaPicked != null) {
                            mediaPicked.get();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 4:
                // The peer screen opens only when no conversation is selected or it has no
                // waitingLine.
                if (conversationScreen.screenHost.resources.selectedConversation == null || conversationScreen.screenHost.resources.selectedConversation.waitingLine == null) {
                    conversationScreen.screenHost.activity.openContact(conversationScreen.currentConversationId);
                    return;
                }
                return;
            // Any other action value just shows the sheet again.
            default:
                conversationScreen.showPqSheet();
                return;
        }
    }
}
