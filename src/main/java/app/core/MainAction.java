/*
 * Packs many small jobs of the main activity into one Supplier chosen by kind, so a single class
 * serves many callbacks. Some branches return a value: the lock flag, a label string, the app
 * state, whether the group screen is open, or whether animations are off. The rest post UI work,
 * switch screens or wipe the conversation screen, and return Unit.
 */
package app.core;

import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import app.core.functions.Supplier;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

/**
 * Runs one of the main activity's actions, chosen by kind.
 */
public final class MainAction implements Supplier {
    public final int kind;
    public final MainActivity activity;

    @Override
    public final Object get() {
        boolean result;
        switch (kind) {
            case 0 -> {
                // The flag is boxed to Boolean so it fits the Supplier's Object result.
                return activity.lockActive;
            }
            case 1 -> {
                int stable = MainActivity.DEFAULT_MODE;
                // Kinds 1, 4 and 10 differ only in the MainActivityAction2 kind they post to the UI thread: 3,
                // 6 and 2.
                activity.runOnUiThread(new MainActivityAction2(activity, 3));
                return Unit.INSTANCE;
            }
            case 2 -> {
                int stable = MainActivity.DEFAULT_MODE;
                String string = activity.getString(R.string.row_yesterday);
                return string;
            }
            case 3 -> {
                int stable = MainActivity.DEFAULT_MODE;
                activity.checkBiometricState();
                return Unit.INSTANCE;
            }
            case 4 -> {
                int stable = MainActivity.DEFAULT_MODE;
                activity.runOnUiThread(new MainActivityAction2(activity, 6));
                return Unit.INSTANCE;
            }
            case 5 -> {
                int stable = MainActivity.DEFAULT_MODE;
                CallState4 state = activity.currentCallState();
                KeyScreenVariant secondary = KeyScreenVariant.SECONDARY;
                // Any call state other than NONE selects the in-call key screen; with no call, the
                // secondary screen is used.
                activity.setKeyScreen(state != CallState4.NONE ? KeyScreenVariant.PRIMARY : secondary);
                return Unit.INSTANCE;
            }
            case 6 -> {
                if (activity.screen == Screen.CONVERSATION) {
                    activity.resetScreens();
                }

                return Unit.INSTANCE;
            }
            case 7 -> {
                // Hosts are refreshed only while the connection screen shows and the lock is not
                // active; a missing panel is skipped.
                if (activity.screen == Screen.CONNECTION && !activity.lockActive) {
                    ConnectionView panel = activity.connectionPanel;
                    if (panel != null) {
                        PageCache mesh = panel.timeline;
                        // A fresh snapshot is built first, and the hosts computed from it replace
                        // the panel's list.
                        ConnectionSnapshot snapshot = panel.captureState();
                        panel.applySnapshot(mesh.buildState(snapshot, false));
                    }
                }

                return Unit.INSTANCE;
            }
            case 8 -> {
                int stable = MainActivity.DEFAULT_MODE;
                activity.resumeAfterLock();
                return Unit.INSTANCE;
            }
            case 9 -> {
                GhostApp app = activity.ghostApp;
                if (app != null) {
                    return app.phase;
                }

                // A missing app reference throws instead of returning null; kind 13 does the same.
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            }
            case 10 -> {
                int stable = MainActivity.DEFAULT_MODE;
                activity.runOnUiThread(new MainActivityAction2(activity, 2));
                return Unit.INSTANCE;
            }
            case 11 -> {
                ConversationScreen conversation = activity.conversationScreen;
                if (conversation != null) {
                    ViewGroup listContainer = conversation.listContainer;
                    // Kind 11 resets the conversation screen only if it exists. The item lists and
                    // reactions are emptied and an adapter reset is flagged, then the adapter is
                    // detached and every text is blanked.
                    conversation.items = EmptyList.INSTANCE;
                    conversation.displayedItems = EmptyList.INSTANCE;
                    conversation.previousLabels = EmptyList.INSTANCE;
                    conversation.reactions = MapsKt.emptyMap();
                    conversation.pendingAdapterReset = true;
                    AnchoredListView transcriptList = conversation.transcriptList;
                    transcriptList.setAdapter(null);
                    TextView titleView = conversation.titleView;
                    titleView.setText("");
                    titleView.setContentDescription(null);
                    conversation.subtitleView.setText("");
                    conversation.keysRefreshedView.setText("");
                    conversation.pqNoticeView.setText("");
                    conversation.sendNoteView.setText("");
                    conversation.callNoteView.setText("");
                    conversation.removePqSheet();
                    conversation.receiptSlot.removeAllViews();
                    // If the locked overlay was shown, the list container gets its content layout
                    // back and the transcript is made visible again (0 is View.VISIBLE). The flag
                    // is then lowered.
                    if (conversation.lockedOverlayShown) {
                        conversation.detailContainer.removeAllViews();
                        listContainer.removeAllViews();
                        listContainer.addView(conversation.contentLayout);
                        transcriptList.setVisibility(0);
                        conversation.lockedOverlayShown = false;
                    }

                    ClaimPanel notifier = conversation.activeTypingNotifier;
                    if (notifier != null) {
                        notifier.cardContainer.removeAllViews();
                        notifier.claimKey = null;
                        // The page view is removed from its container before the reference is
                        // dropped; otherwise it would stay attached with nothing pointing to it.
                        FrameLayout pageView = notifier.pageView;
                        if (pageView != null) {
                            notifier.pageContainer.removeView(pageView);
                        }

                        notifier.pageView = null;
                        notifier.page = null;
                    }

                    MediaCardPresenter sheet = conversation.ghostSheet;
                    if (sheet != null) {
                        sheet.showNotice(null);
                        sheet.updateGallery(null);
                        sheet.updateShortTimer(null);
                        sheet.updateRemoveConfirm(null);
                        sheet.updateViewer(null);
                    }
                }

                return Unit.INSTANCE;
            }
            case 12 -> {
                return activity.screen == Screen.GROUP;
            }
            case 13 -> {
                GhostApp app = activity.ghostApp;
                if (app != null) {
                    return app.phase;
                }

                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            }
            case 15 -> {
                // The key claims changed: the chats are applied again (an emptied chat has a row
                // while its peer's claim waits), the chat that shows loads its call rows again if its
                // peer's claim came or was decided (its key lines), then the screen is redrawn as kind
                // 1 does.
                ChatSessionController chats = activity.ghostApp.chatSession;
                activity.runOnUiThread(() -> chats.applyChatList(chats.chatItems));
                ConversationState open = chats.selectedConversation;
                if (open != null && activity.screen == Screen.CONVERSATION && activity.session.vibrator.accepts(open.peer)) {
                    activity.session.sound.enqueue(open.peer);
                }
                return new MainAction(activity, 1).get();
            }
            default -> {
                // true when system animations are switched off
                try {
                    // A missing setting falls back to 1.0, so the result is false; any exception
                    // while reading also yields false.
                    result = Settings.Global.getFloat(
                            activity.getContentResolver(), "animator_duration_scale", 1.0F) == 0.0F;
                } catch (Exception e) {
                    result = false;
                }

                return result;
            }
        }
    }

    public MainAction(MainActivity activity, int kind) {
        super();

        this.kind = kind;
        this.activity = activity;
    }
}
