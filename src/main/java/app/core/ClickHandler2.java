/*
 * Single click listener whose action is chosen by kind; the three Object fields hold that action's
 * arguments and are cast to the types each case expects. Kind 0 opens a chat row, kind 1 handles a
 * chat-removal choice, kind 2 steps a burn timer unit, kind 3 controls voice message playback, and
 * any other kind applies a notification mode setting. A wrong argument type for a kind fails with
 * ClassCastException at the cast.
 */
package app.core;

import android.media.AudioTrack;
import android.view.View;
import android.widget.EditText;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.LineService;
import kotlin.jvm.internal.Intrinsics;
import app.core.ref.ObjectRef;

// Click listener whose action is selected by kind.
public final class ClickHandler2
implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ClickHandler2(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ObjectRef holder = (ObjectRef)this.first;
                ChatsScreen screen = (ChatsScreen)this.second;
                RowLook row = (RowLook)this.third;
                SwipeDeleteRow swipe = (SwipeDeleteRow)holder.value;
                // A swipe row held open takes the first tap to close itself, so the chat opens
                // only on a tap while the row is closed.
                if (swipe != null && swipe.keepOpen) {
                    swipe.close();
                    return;
                }
                screen.host.activity.openConversation(row.peer);
                return;
            }
            case 1: {
                MessageState3 rule = (MessageState3)this.first;
                DeleteSheetPresenter presenter = (DeleteSheetPresenter)this.second;
                ChatStore voice = presenter.controller;
                String id = (String)this.third;
                // KEEP removes the entry through the session and clears the voice controller's
                // flags, without showing a confirmation.
                if (rule.rule == ChatRemovalAction.KEEP) {
                    presenter.appContext.session.removeKeepingChat(id);
                    voice.closeSheet();
                    return;
                }
                ChatAction2 action = rule.options;
                // getClass() makes a null action fail here rather than inside the prompt.
                action.getClass();
                ChatState2 state = voice.state;
                ChatHelpers2 sheet = state.sheet;
                PeerChoices choices = null;
                if (sheet instanceof PeerChoices) {
                    choices = (PeerChoices)sheet;
                }
                // A confirmation prompt replaces the sheet only when the current sheet is a
                // PeerChoices; any other sheet leaves the state unchanged.
                if (choices != null) {
                    voice.setState(ChatState2.copy(state, null, null, 0L, null, false, new ConfirmPrompt(choices.peer, action), null, null, false, 479));
                }
                return;
            }
            case 2: {
                DisappearingMessage item = (DisappearingMessage)this.first;
                BurnSheet sheet = (BurnSheet)this.second;
                EditText input = (EditText)this.third;
                // Cycle to the next burn unit.
                Multiplier u = Multiplier.values()[(item.unit.ordinal() + 1) % Multiplier.values().length];
                sheet.chatState.updateDuration(input.getText().toString(), u);
                return;
            }
            case 3: {
                ChatViewFactory factory = (ChatViewFactory)this.first;
                VoiceBubbleFacts facts = (VoiceBubbleFacts)this.second;
                MediaBubbleState bubble = (MediaBubbleState)this.third;
                TimerSession session = factory.getPlayer();
                // Without a timer session the click does nothing.
                if (session != null) {
                    String peer = facts.peer;
                    String messageId = bubble.messageId;
                    boolean unplayed = facts.unplayed;
                    PlaybackController2 playback = session.state;
                    messageId.getClass();
                    // The current playback state is acted on only when the tapped bubble matches
                    // the session's message; a different message starts playback from scratch.
                    if (Intrinsics.areEqual(session.messageId, messageId)) {
                        int ordinal = playback.state.ordinal();
                        if (ordinal != 0) {
                            // Ordinal 1 ends playback with reason USER, and ordinal 2 pauses it.
                            if (ordinal == 1) {
                                playback.onSourceChanged(EndReason.USER);
                                return;
                            }
                            if (ordinal == 2) {
                                playback.pause();
                                return;
                            }
                            if (ordinal == 3) {
                                // Resume happens only from PAUSED; any other state leaves playback
                                // untouched.
                                if (playback.state != PlaybackState.PAUSED) {
                                    return;
                                }
                                PcmQueue queue = playback.track;
                                try {
                                    AudioTrack audio = queue.track;
                                    if (audio != null) {
                                        audio.play();
                                    }
                                }
                                catch (Exception exception) {
                                    // a failed resume is ignored
                                }
                                // The state becomes PLAYING even when the audio track is missing
                                // or play() failed.
                                playback.state = PlaybackState.PLAYING;
                                playback.tick();
                                playback.requestPositionUpdate();
                                return;
                            }
                            if (ordinal != 4) {
                                Checks.throwUnsupported();
                                return;
                            }
                        }
                        // Ordinals 0 and 4 restart the same message with start position -1.
                        session.start(peer, messageId, -1L, unplayed);
                        return;
                    }
                    session.start(peer, messageId, -1L, unplayed);
                }
                return;
            }
            default: {
                GhostApp ghostApp = (GhostApp)this.first;
                NotifyMode mode = (NotifyMode)this.second;
                YouPage page = (YouPage)this.third;
                // The service is refreshed only when update reports true; the page collapses and
                // re-renders in either case.
                if (ghostApp.vault().updateData(new Dispatcher(mode, 23))) {
                    LineService service = ghostApp.lineService;
                    if (service != null) {
                        service.refreshNotification();
                    }
                }
                page.notifPickerOpen = false;
                page.render();
            }
        }
    }
}
