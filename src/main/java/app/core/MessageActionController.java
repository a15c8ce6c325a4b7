/*
 * Drives the message long-press menu, the delete flow and edit mode for a chat, keeping them in
 * one MsgState that is replaced through MsgState.copy and then announced with notifyListener. The
 * reply target is held separately in the SessionHolder replyController. Work that reaches storage
 * or the network is wrapped in job objects and handed to the scheduler. onSendResult turns a send
 * outcome either into a sent notice or into an error message through showError.
 */
package app.core;

import app.ghostline.chat.R;

import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;

public final class MessageActionController {
    public final NativeChatClient repo;
    public final ChatSessionController chat;
    public final TaskListener scheduler;
    public final SensorValueSupplier clock;
    public final Function1 notifier;
    public final Supplier sendTask;
    /**
     * Replaced as a whole rather than edited in place. In the copy calls here, a set bit in the
     * last argument keeps that field from the old state: 14 replaces only the sheet, 13 only the
     * edit, 12 both sheet and edit, and 3 only the message and its counter.
     */
    public MsgState state;
    public MainAction listener;
    public Function1 callback;
    public final SessionHolder replyController;
    public ProtocolReader inputBar;
    public boolean busy;
    public Object lock;

    /**
     * chat and delegate are dereferenced before any field is set, so a null for either throws
     * NullPointerException. The SessionHolder is given callbacks that are bound back to this
     * controller by index.
     */
    public MessageActionController(NativeChatClient outbox, ChatSessionController chat, TaskListener delegate, SensorValueSupplier clock, Function1 notifier, MainAction sendTask) {
        NativeChatClient repo = new NativeChatClient(8);
        chat.getClass();
        delegate.getClass();
        this.repo = outbox;
        this.chat = chat;
        this.scheduler = delegate;
        this.clock = clock;
        this.notifier = notifier;
        this.sendTask = sendTask;
        // Starts with no sheet, no edit, no message and a message counter of 0.
        this.state = new MsgState(null, null, null, 0);
        this.callback = new ActionDispatcher(13);
        this.lock = NoValue.INSTANCE;
        SessionHolder holder = new SessionHolder(repo, delegate, new ViewAction2(this, 3), new LookupFunction(this, 5), new ViewAction2(this, 4), new ViewAction2(this, 5), new ViewAction2(this, 0), new ViewAction2(this, 1), new ViewAction2(this, 2), new LookupFunction(this, 1), new LookupFunction(this, 2));
        this.replyController = holder;
        // A send takes the reply target of its chat from here.
        chat.replyTargetLookup = new LookupFunction(this, 4);
        // Each load of a chat then asks for its messages' quotes and changes (SyncTask 10).
        chat.ackRequest = new LookupFunction(this, 3);
        // Its bubbles show the edits that SyncTask 10 brought (lock).
        chat.editLookup = new LookupFunction(this, 0);
    }

    /**
     * Success needs an Ok result whose code is OK or DONE_NOTHING_SENT. In that case the chat
     * records the message as sent to the peer, the sending flag is cleared, and photo messages
     * also pass the peer to callback. TOO_OLD and CANNOT_QUEUE each get their own text. Any other
     * code, and any result that is not Ok, falls through to the generic error.
     */
    public final void onSendResult(MsgTarget job, ViewUtils result) {
        boolean isOk = result instanceof SuccessResult;
        if (isOk) {
            SendResult code = ((MessageOutcome) ((SuccessResult) result).value).reason;
            if (code == SendResult.OK || code == SendResult.DONE_NOTHING_SENT) {
                String peer = job.peer;
                ChatSessionController chat = this.chat;
                chat.onMessageSent(peer);
                chat.setSending(false);
                if (job.photo) {
                    this.callback.invoke(job.peer);
                }
                return;
            }
        }
        if (isOk && ((MessageOutcome) ((SuccessResult) result).value).reason == SendResult.TOO_OLD) {
            showError(R.string.msg_del_toolate);
            return;
        }
        if (isOk && ((MessageOutcome) ((SuccessResult) result).value).reason == SendResult.CANNOT_QUEUE) {
            showError(R.string.msg_not_sent);
            return;
        }
        showError(R.string.add_err_other);
    }

    public final void notifyListener() {
        MainAction listener = this.listener;
        if (listener != null) {
            listener.get();
        }
    }

    /**
     * Closes whatever sheet is open (menu, delete flow or confirmation) and keeps the edit and the
     * message. When no sheet is open it returns without notifying.
     */
    public final void clearPending() {
        MsgState state = this.state;
        if (state.sheet == null) {
            return;
        }
        this.state = MsgState.copy$default(state, null, null, null, 0, 14);
        notifyListener();
    }

    /**
     * Puts the draft that was in the composer before editing back into the input bar, then drops
     * edit mode and keeps the sheet.
     */
    public final void dismissEdit() {
        EditMode edit = this.state.edit;
        if (edit == null) {
            return;
        }
        ProtocolReader input = this.inputBar;
        if (input != null) {
            input.setComposerText(edit.draftBefore);
        }
        this.state = MsgState.copy$default(this.state, null, null, null, 0, 13);
        notifyListener();
    }

    /**
     * Drops the reply target, bumps version and resets lastValue. retained runs only if a reply
     * was actually set. If an edit was active its earlier draft is restored, then both sheet and
     * edit are cleared. The listener is notified only when a sheet or an edit existed.
     */
    public final void cancelReply() {
        boolean hadReply;
        SessionHolder holder = this.replyController;
        if (holder.current != null) {
            hadReply = true;
        } else {
            hadReply = false;
        }
        holder.current = null;
        holder.version++;
        holder.lastValue = NoValue.INSTANCE;
        if (hadReply) {
            holder.retained.get();
        }
        EditMode edit = this.state.edit;
        if (edit != null) {
            ProtocolReader input = this.inputBar;
            if (input != null) {
                input.setComposerText(edit.draftBefore);
            }
        }
        if (edit == null && this.state.sheet == null) {
            return;
        }
        this.state = MsgState.copy$default(this.state, null, null, null, 0, 12);
        notifyListener();
    }

    /**
     * Ignored while a sheet or an edit is open. Otherwise the message is stamped with the clock's
     * current time and submitted as a DeferredJob.
     */
    public final void queueMessage(MsgTarget msg) {
        msg.getClass();
        MsgState state = this.state;
        if (state.sheet == null && state.edit == null) {
            long now = ((Number) this.clock.get()).longValue();
            DeferredJob job = new DeferredJob(this, msg, now, 1);
            this.scheduler.accept(job);
        }
    }

    /**
     * Acts only when a menu sheet is open and the chosen entry is present and enabled. By item
     * ordinal: 0 starts editing, 1 copies the text, 2 opens the delete flow, 3 submits a SyncTask
     * and 4 submits a ChatJob with peer and id. Any other ordinal throws.
     */
    public final void onMenuAction(MessageAction item) {
        ChatUtils sheet = this.state.sheet;
        boolean isMenu = sheet instanceof Menu;
        Menu latestMenu = null;
        ChatUtils next = null;
        Menu m;
        if (isMenu) {
            m = (Menu) sheet;
        } else {
            m = null;
        }
        if (m != null) {
            MsgTarget target = m.target;
            Iterator iterator = m.entries.iterator();
            Object o;
            do {
                if (!iterator.hasNext()) {
                    o = null;
                    break;
                }
                o = iterator.next();
            } while (((MenuEntry) o).item != item);
            MenuEntry item2 = (MenuEntry) o;
            if (item2 == null || !item2.enabled) {
                return;
            }
            int ordinal = item.ordinal();
            boolean isPhoto = true;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        TaskListener scheduler = this.scheduler;
                        if (ordinal != 3) {
                            if (ordinal == 4) {
                                // The target was captured from the menu earlier, so closing the
                                // sheet first does not lose it.
                                clearPending();
                                String peerA = target.peer;
                                String idB = target.id;
                                idB.getClass();
                                scheduler.accept(new ChatJob((Object) this, peerA, (Object) idB, 29));
                                return;
                            }
                            Checks.throwUnsupported();
                            return;
                        }
                        ChatUtils current = this.state.sheet;
                        if (current instanceof Menu) {
                            latestMenu = (Menu) current;
                            next = latestMenu;
                        }
                        if (next == null) {
                            return;
                        }
                        // The message is read from the menu before clearPending so it survives the
                        // sheet being cleared.
                        clearPending();
                        MsgTarget peer = latestMenu.target;
                        scheduler.accept(new SyncTask(this, peer, 9));
                        return;
                    }
                    PairingStep confirmStep = PairingStep.confirm;
                    PairingStep introStep = PairingStep.intro;
                    PairingStep scanStep = PairingStep.scan;
                    MsgState state = this.state;
                    MsgCheck kindCheck = m.check;
                    long openedAt = m.openedAtMs;
                    kindCheck.getClass();
                    MessageKind2 kind = kindCheck.kind;
                    // isPhoto is true only for OWN_PHOTO and RECEIVED_PHOTO and is passed into the
                    // Sheet.
                    if (kind != MessageKind2.OWN_PHOTO && kind != MessageKind2.RECEIVED_PHOTO) {
                        isPhoto = false;
                    }
                    ChatUiHelpers step;
                    // Kind ordinals 0, 2 and 6 may offer delete choices. Ordinals 1 and 3 go
                    // straight to a delete-for-me confirmation. Ordinals 4, 5 and 7 leave next
                    // null, so the menu simply closes.
                    switch (kind.ordinal()) {
                        case 0:
                        case 2:
                        case 6:
                            SendResult code = kindCheck.deleteWhy;
                            // An UNSENT message gets an UNSENT confirmation. Otherwise
                            // canDeleteAll offers both scopes. When only DELETE_ME is offered, the
                            // sheet carries an explanation for TOO_OLD or CONTACT_UNKNOWN, or no
                            // text for any other code.
                            if (code == SendResult.UNSENT) {
                                step = scanStep;
                            } else {
                                boolean canDeleteAll = kindCheck.canDeleteAll;
                                DeleteChoice2 me = DeleteChoice2.DELETE_ME;
                                if (canDeleteAll) {
                                    step = new Sheet(CollectionsKt.listOf(new DeleteChoice2[]{DeleteChoice2.DELETE_ALL, me}), null, isPhoto);
                                } else if (code == SendResult.TOO_OLD) {
                                    step = new Sheet(CollectionsKt.listOf(me), R.string.msg_del_late, isPhoto);
                                } else if (code == SendResult.CONTACT_UNKNOWN) {
                                    step = new Sheet(CollectionsKt.listOf(me), R.string.msg_del_unknown, isPhoto);
                                } else {
                                    step = new Sheet(CollectionsKt.listOf(me), null, isPhoto);
                                }
                            }
                            break;
                        case 1:
                        case 3:
                            step = introStep;
                            break;
                        case 4:
                        case 5:
                        case 7:
                            step = confirmStep;
                            break;
                        default:
                            Checks.throwUnsupported();
                            return;
                    }
                    // Example: kind ordinal 1 yields introStep, which becomes a ConfirmState with
                    // DeleteMode.ME; a Sheet becomes a DeleteFlow that offers its choices.
                    if (!step.equals(confirmStep)) {
                        if (step.equals(introStep)) {
                            next = new ConfirmState(target, openedAt, DeleteMode.ME);
                        } else if (step.equals(scanStep)) {
                            next = new ConfirmState(target, openedAt, DeleteMode.UNSENT);
                        } else {
                            if (!(step instanceof Sheet)) {
                                Checks.throwUnsupported();
                                return;
                            }
                            next = new DeleteFlow(m.target, m.openedAtMs, m.check, (Sheet) step);
                        }
                    }
                    this.state = MsgState.copy$default(state, next, null, null, 0, 14);
                    notifyListener();
                    return;
                }
                clearPending();
                this.notifier.invoke(target.text);
                return;
            }
            ProtocolReader input = this.inputBar;
            if (input == null) {
                return;
            }
            SessionHolder holder = this.replyController;
            ReplyTarget reply = holder.current;
            ComposerMode none = ComposerMode.NONE;
            ComposerMode replyMode = ComposerMode.REPLY;
            ComposerMode mode;
            if (reply != null) {
                mode = replyMode;
            } else {
                mode = none;
            }
            // Starting an edit ends an active reply in the same way cancelReply does: the target
            // is cleared, version is bumped and retained runs.
            if ((mode != none && mode != ComposerMode.EDIT ? mode : none) == replyMode) {
                if (reply == null) {
                    holder.version++;
                } else {
                    holder.current = null;
                    holder.version++;
                    holder.retained.get();
                }
            }
            // The current composer text is saved as draftBefore before the message text overwrites
            // it, so dismissEdit and cancelReply can restore it.
            String text = ((ConversationScreen) input.value).composer.getText().toString();
            this.state = MsgState.copy$default(this.state, null, new EditMode(target.peer, target.id, target.text, m.openedAtMs, text), null, 0, 12);
            input.setComposerText(target.text);
            notifyListener();
            return;
        }
    }

    /**
     * Ignored unless a delete flow is open and it offered this choice. DELETE_ALL maps to
     * DeleteMode.ALL, and any other choice maps to DeleteMode.ME.
     */
    public final void onDeleteChoice(DeleteChoice2 choice) {
        ChatUtils sheet = this.state.sheet;
        DeleteFlow flow = sheet instanceof DeleteFlow ? (DeleteFlow) sheet : null;
        if (flow == null || !flow.flow.rows.contains(choice)) {
            return;
        }
        this.state = MsgState.copy$default(this.state, new ConfirmState(flow.target, flow.openedAtMs, choice == DeleteChoice2.DELETE_ALL ? DeleteMode.ALL : DeleteMode.ME), null, null, 0, 14);
        notifyListener();
    }

    public final void showError(int textRes) {
        // Incrementing toastSeq makes each error a distinct state, even when the same text is
        // shown twice in a row; sheet and edit are kept.
        this.state = MsgState.copy$default(this.state, null, null, textRes, this.state.toastSeq + 1, 3);
        notifyListener();
    }
}
