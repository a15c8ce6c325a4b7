/*
 * Routes a view click to one of many actions chosen by the opcode given at construction, casting
 * the two constructor arguments to the types that action expects. Each case either calls straight
 * into a listener or handler, or edits a screen model's state and then refreshes it, posts work to
 * an executor or changes the visible screen. A wrong pairing of opcode and argument types fails
 * only at click time, with a ClassCastException. Any opcode without its own case removes a row
 * from its parent.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.EmptyList;
import app.core.ref.BoolRef;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.MapsKt;
import app.core.functions.Supplier;
import kotlin.collections.SetsKt;

/** One click listener shared by many views; [opcode] selects the action. */
public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Fixed per instance, so every click on a view sharing this listener runs the same case.
     */
    public final int opcode;

    /**
     * Cast separately in each case; the clicked view itself is never used.
     */
    public final Object firstArg;
    public final Object secondArg;

    public ClickDispatcher2(final Object firstArg, final Object secondArg, final int opcode) {
        this.opcode = opcode;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void onClick(final View candidate) {
        switch (opcode) {
            case 0 -> {
                final AddContactView model = (AddContactView) firstArg;
                model.method = ((AddRowSpec) secondArg).way;
                // The form is re-rendered for the new way and then scrolled to the top.
                model.render();
                model.scroller.scrollTo(0, 0);
            }
            case 1 -> {
                ((Function1) firstArg).invoke(((CallAction2) secondArg).id);
            }
            case 2 -> {
                ((Function1) firstArg).invoke((ButtonKind) secondArg);
            }
            case 3 -> {
                ((Function1) firstArg).invoke(((RouteOption) secondArg).route);
            }
            case 4 -> {
                final ChatViewFactory2 converter = (ChatViewFactory2) firstArg;
                final RowLook row = (RowLook) secondArg;
                // Sends only while the host status is UP; otherwise the click does nothing.
                final boolean connected = converter.host.resources.connectionState() == NavigationEvent.UP;
                final String peer = row.peer;
                if (connected) {
                    converter.host.activity.sendTextMessage(peer);
                }
            }
            case 5 -> {
                final PendingRequests model = (PendingRequests) firstArg;
                final String peer = (String) secondArg;
                // Prefer a request from this peer that is not revoked; act
                // only when such a request exists.
                Claim request = null;
                for (final Object entry : model.entries) {
                    final Claim candidateClaim = (Claim) entry;
                    if (candidateClaim.peer.equals(peer) && !candidateClaim.isRevoked()) {
                        request = candidateClaim;
                        break;
                    }
                }
                if (request == null) {
                    for (final Object entry : model.entries) {
                        final Claim candidateClaim = (Claim) entry;
                        if (candidateClaim.peer.equals(peer)) {
                            request = candidateClaim;
                            break;
                        }
                    }
                }
                if (request != null && !request.isRevoked()) {
                    // Records the peer as pending and turns a FAILED status back to IDLE; other
                    // statuses are kept.
                    model.pendingKey = peer;
                    if (model.status==SyncState.FAILED) {
                        model.status = SyncState.IDLE;
                    }
                    // With no listener the change is stored but nobody is told.
                    final MainAction listener = model.listener;
                    if (listener != null) {
                        listener.get();
                    }
                }
            }
            case 6 -> {
                // Toggle the selected ring.
                final ConnectionView model = (ConnectionView) firstArg;
                final RingKind selected = ((LegendCell) secondArg).element;
                // Clicking the selected ring again, or a cell without an element, clears the
                // selection; any other ring becomes selected.
                model.selectedRing = selected != null && selected != model.selectedRing
                        ? selected
                        : null;
                model.refreshHighlight();
            }
            case 7 -> {
                // Start editing the contact's name.
                final ContactView converter = (ContactView) firstArg;
                final Contact row = (Contact) secondArg;
                final ChatStateController activity = (ChatStateController) converter.owner;
                final String peer = row.peer;
                // Nothing happens when the session store has no contact for the peer.
                final Contact contact = activity.sessionStore.findContact(peer);
                if (contact != null) {
                    final ContactsState state = activity.state;

                    final String name = contact.name;
                    // The edit state is seeded with the stored name, or with the empty string when
                    // that name is null.
                    activity.setState(ContactsState.copy(
                            state,
                            new EditNameState(peer, name==null ? "" : name, false),
                            null, null, false, 30));
                }
            }
            case 8 -> {
                final ConversationScreen model = (ConversationScreen) firstArg;
                final IconSpec spec = (IconSpec) secondArg;
                final ScreenBinder host = model.screenHost;
                // Acts only while the status is UP. A video icon calls sendOutgoingText and any
                // other calls sendTextMessage, both with the current conversation id.
                if (host.resources.connectionState() == NavigationEvent.UP) {
                    if (spec.video) {
                        host.activity.sendOutgoingText(model.currentConversationId);
                    } else {
                        host.activity.sendTextMessage(model.currentConversationId);
                    }
                }
            }
            case 9 -> {
                ((ViewStateBinder) firstArg).invoke((ShapeKind) secondArg);
            }
            case 10 -> {
                // Open the conversation screen for this peer.
                final ScreenBinder host = (ScreenBinder) firstArg;
                final WaitingView row = (WaitingView) secondArg;

                final MainActivity activity = host.activity;
                final String peer = row.peer;
                final ScreenBinder session = activity.session;
                // Without a session the click is ignored.
                if (session != null) {
                    activity.conversationOpen = false;
                    activity.chatFromAdd = activity.screen == Screen.ADD;
                    activity.chatFromContact = false;
                    // The conversation is marked not yet open and the screen switched before
                    // anything is shown.
                    activity.screen = Screen.CONVERSATION;
                    ConversationScreen screen = activity.conversationScreen;
                    // The conversation screen is built once and cached on the activity, so later
                    // opens reuse it.
                    if (screen == null) {
                        screen = new ConversationScreen(session);
                        activity.conversationScreen = screen;
                    }
                    final ChatSessionController chat = session.resources;

                    // Seed the conversation from a pending request for this
                    // peer when there is one; otherwise load it.
                    WaitingView request = null;
                    // The first waiting request with a matching peer is used.
                    for (final Object item : (Iterable<?>) chat.requestList) {
                        final WaitingView waiting = (WaitingView) item;
                        if (waiting.peer.equals(peer)) {
                            request = waiting;
                            break;
                        }
                    }
                    if (request == null) {
                        // With no waiting request the controller selects and loads the peer's
                        // conversation itself.
                        chat.selectChat(peer);
                    } else {
                        // The state is built locally from the waiting request. It is active unless
                        // the request ended or was cancelled. The chip is chosen in the order
                        // cancelled, ended, sent, and only the sent chip uses AuthState.PENDING.
                        chat.selectedConversation = new ConversationState(
                                peer, peer, EncryptionLevel.NONE, request.line,
                                ChatSessionController.waitStatusFor(request, peer),
                                !request.ended && !request.cancelled,
                                request.cancelled
                                        ? new Chip(new TextMessage(
                                        ConnKeyState.WAIT_CHIP_CANCELLED,
                                        CollectionsKt.listOf(new Object[0])),
                                        AuthState.QUIET)
                                        : request.ended
                                        ? new Chip(new TextMessage(
                                        ConnKeyState.WAIT_CHIP_ENDED,
                                        CollectionsKt.listOf(new Object[0])),
                                        AuthState.QUIET)
                                        : new Chip(new TextMessage(
                                        ConnKeyState.WAIT_CHIP_SENT,
                                        CollectionsKt.listOf(new Object[0])),
                                        AuthState.PENDING),
                                request.canAskAgain, null, 116792);
                        // Announces the selectedConversation that was just assigned directly.
                        chat.notifyChanged();
                    }

                    // The screen is shown only after the selection is seeded, then bound, then the
                    // refresh timer is updated.
                    activity.showView(screen.root, false);
                    screen.bindConversation();
                    activity.updateRefreshTimer();
                }
            }
            case 11 -> {
                final ScreenBinder host = (ScreenBinder) firstArg;
                final ConversationState entry = (ConversationState) secondArg;

                final MainActivity activity = host.activity;
                final String peer = entry.peer;
                final ScreenBinder session = activity.session;
                // Posts a ContentTask for the entry's peer to the background executor; with no
                // session or controller nothing happens.
                if (session != null) {
                    final ChatSessionController controller = session.resources;
                    if (controller != null) {
                        controller.backgroundExecutor.accept(new ContentTask(controller, peer, 6));
                    }
                }
            }
            case 12 -> {
                // Toggle a pick in the chosen set.
                final GroupCreateScreen model = (GroupCreateScreen) firstArg;
                final GroupPick pick = (GroupPick) secondArg;

                final ProgressTracker state = (ProgressTracker) model.model;
                final long pickId = pick.pick;
                GroupPick row = null;
                // Looks up the row by pick id in the current snapshot; a pick that is not listed
                // is ignored.
                for (final Object item : state.snapshot.rows) {
                    final GroupPick candidatePick = (GroupPick) item;
                    if (candidatePick.pick == pickId) {
                        row = candidatePick;
                        break;
                    }
                }
                if (row != null) {
                    final GroupDraft snap = state.buildSnapshot();
                    // Only offered picks can be chosen, at most 9 unless
                    // this one is already chosen.
                    if (row.offered && (snap.chosen.contains(row.pick)
                            || snap.chosen.size()<9)) {
                        final GroupDraft draft = state.snapshot;
                        final LinkedHashSet chosen;
                        // A chosen pick is removed. Otherwise a new LinkedHashSet sized for one
                        // more entry copies the current picks in order and adds the new one last.
                        if (draft.chosen.contains(pickId)) {
                            chosen = (LinkedHashSet) SetsKt.minus(state.snapshot.chosen, pickId);
                        } else {
                            final Set current = state.snapshot.chosen;
                            chosen = new LinkedHashSet<>(MapsKt.mapCapacity(current.size() + 1));
                            chosen.addAll(current);
                            chosen.add(pickId);
                        }
                        // The stored snapshot is replaced by a copy carrying the new set, and then
                        // pending work is cancelled.
                        state.snapshot = GroupDraft.copy(draft,
                                null, 0L,
                                chosen,
                                null, false, 0, null, 187);
                        state.cancelPending();
                    }
                }
            }
            case 13 -> {
                final ChatViewFactory converter = (ChatViewFactory) firstArg;
                final GroupInvite invite = (GroupInvite) secondArg;

                final SessionController session = (SessionController) converter.state;
                final String handle = invite.handle;
                // Posts a SessionTask for the invite handle to the session executor instead of
                // working on the click thread.
                session.executor.accept(new ServiceTask(session, handle, 2));
            }
            case 14 -> {
                ((ChatOpener) firstArg).invoke(((GroupRowLook) secondArg).key);
            }
            case 15 -> {
                // Show the message info for this row.
                final GroupMenuController model = (GroupMenuController) firstArg;
                final GroupThreadRow item = (GroupThreadRow) secondArg;

                final GroupView model2 = model.screen;
                final String mid = item.mid;
                // The mode becomes MESSAGE_INFO and the active view is shown even when no info
                // load starts.
                model2.mode = NavTarget.MESSAGE_INFO;
                final SessionController state = model2.store;
                final OpenState snap = state.pendingRequest;
                if (snap != null) {
                    final String handle = snap.handle;
                    // Loads only with a pending handle and while not busy. The state is first
                    // reset to an empty MessageInfo and published, then a DeferredTask5 is
                    // submitted.
                    if (handle != null && !(Boolean)state.isBusy.get()) {
                        state.mediaState = new MessageInfo(
                                handle, mid, false, EmptyList.INSTANCE,
                                0, 0, 0);
                        state.cancelConnection();
                        // Each load increments resetCounter and passes the new value to the task,
                        // so every load carries a higher sequence number than the one before.
                        final int seq = ++state.resetCounter;
                        state.executor.accept(new DeferredTask5(state, handle, mid, seq, 2));
                    }
                }
                model2.showActiveView();
            }

            case 16 -> {
                final ProtocolReader state = (ProtocolReader) firstArg;
                final LockSetupTask task = (LockSetupTask) secondArg;
                // Wipe the previous characters before dropping them.
                final char[] prev = (char[]) state.value;
                if (prev != null) {
                    Arrays.fill(prev, 0, prev.length, (char) 0);
                }
                // Cleared before a new passphrase is generated; the task runs afterwards.
                state.value = null;

                state.generatePassphrase();
                task.get();
            }
            case 17 -> {
                final ScreenBuilder model = (ScreenBuilder) firstArg;
                final MediaBubbleState row = (MediaBubbleState) secondArg;

                final ChatMediaController state = (ChatMediaController) model.content;
                final String mid = row.messageId;
                // Acts only while offline and when a message with this id exists; the
                // ConfirmAction is then submitted to the dispatcher.
                if (!state.connectivity.hasActiveSession()) {
                    final MediaItem item = state.findMessage(mid);
                    if (item != null) {
                        state.dispatcher.accept(new SyncTask(state, item, 3));
                    }
                }
            }
            case 18 -> {
                final PhotoSource2 source = (PhotoSource2) firstArg;
                final UnlockVault model = (UnlockVault) secondArg;

                final CameraController binder = (CameraController) model.tertiary;
                // Both paths act only from the SHEET stage; any other stage leaves the click
                // without effect.
                if (source == PhotoSource2.GALLERY) {
                    // Reset the sheet and hand the activity to the dispatcher.
                    if (binder.state.stage == CaptureSheetState.SHEET) {
                        binder.setState(new PhotoScreenState(
                                null, null, null, false, false, null, 0x1ff));
                        final ScreenBuilder environment = binder.environment;
                        // The activity is held weakly, so the dispatcher is skipped once it has
                        // been collected.
                        final MainActivity activity =
                                (MainActivity) ((WeakReference) environment.slotB).get();
                        if (activity != null) {
                            ((ActionDispatcher) environment.content).invoke(activity);
                        }
                    }
                } else if (binder.state.stage == CaptureSheetState.SHEET) {
                    // Opens the camera only when no image, busy flag, failure or pending camera is
                    // present.
                    if (!(binder.settings.mediaState.presend != null
                            || binder.settings.mediaState.preparing
                            || binder.settings.mediaState.notice != null
                            || binder.pendingCamera != null)) {
                        // Nothing pending: clear the device flags and open
                        // the camera.
                        final CameraSession2 state = binder.connect();
                        // Both device flags are cleared under the device's lock, so other code
                        // that synchronizes on it sees them change together.
                        synchronized (state) {
                            state.pending = false;
                            state.ready = false;
                        }
                        binder.openForPermission();
                    } else {
                        // Something is pending: only reset the sheet.
                        binder.setState(new PhotoScreenState(
                                null, null, null, false, false, null, 0x1ff));
                    }
                }
            }
            case 19 -> {
                final PlusMenu plusMenu = (PlusMenu) firstArg;
                final PlusMenuItem item = (PlusMenuItem) secondArg;

                // Close the sheet, then run the action for the picked item.
                final SwipeSheetController sheet = plusMenu.state;
                // Only an open sheet reacts. It is closed at progress 0, then the item's ordinal
                // picks dragCheck, closeAnimator or openAnimator; other ordinals only close it.
                if (sheet.isOpen()) {
                    sheet.setState(PanelState.CLOSED, 0.0f);
                    switch (item.ordinal()) {
                        case 0 -> sheet.dragCheck.get();
                        case 1 -> sheet.closeAnimator.get();
                        case 2 -> sheet.openAnimator.get();
                    }
                }
            }
            case 20 -> {
                // Collapsible balloon.
                final BoolRef isExpanded = (BoolRef) firstArg;
                final TextView message = (TextView) secondArg;
                // Flips the shared flag and shows the text when expanded, GONE when collapsed.
                // Views built with the same BoolRef share this state.
                isExpanded.value = !isExpanded.value;
                message.setVisibility(isExpanded.value ? View.VISIBLE : View.GONE);
            }
            case 21 -> {
                final Supplier callback = (Supplier) firstArg;
                final VoiceMicView model = (VoiceMicView) secondArg;

                // Runs the callback first, then refreshes the notices.
                callback.get();
                model.refreshNotices();
            }
            default -> {
                // Remove the row; if it is the voice card, release its pending callback first.
                final View row = (LinearLayout) firstArg;
                final VoiceMicView model = (VoiceMicView) secondArg;
                if (row== model.voiceCard) {
                    // The pending callback is released and then nulled, so a second removal finds
                    // nothing to release. The card reference is cleared even when there is no
                    // recorder.
                    final VoiceRecorderController recorder = ChatHelpers2.voiceController;
                    if (recorder != null) {
                        final ChatViewFactory callback = recorder.pendingCallback;
                        if (callback != null) {
                            recorder.discardPending(callback);
                            recorder.pendingCallback = null;
                        }
                    }
                    model.voiceCard = null;
                }

                final ViewParent parent = row.getParent();
                final ViewGroup group = parent instanceof ViewGroup
                        ? (ViewGroup) parent
                        : null;
                // The row is detached only if its parent is a ViewGroup; an unattached row is left
                // as it is.
                if (group != null) {
                    group.removeView(row);
                }
            }
        }
    }
}
