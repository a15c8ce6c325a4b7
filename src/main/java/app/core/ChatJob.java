/*
 * One job handed to an executor or kept to run later, as a Supplier and as a Runnable; kind picks
 * what it does with its three slots. Kind 6 sets the own chat name in the background and kind 4
 * applies the answer on the main thread; kind 7 loads the page of messages older than a message;
 * kind 10 closes a chat row swiped to delete and opens its delete choices; kind 21 unregisters an
 * activity watcher; kind 29 asks again to delete a message for everyone; kinds 0 and 1 dial a
 * call; kind 15 reports a fingerprint unlock to the lock screen, kind 20 a text sent to a group,
 * kind 24 shows a decoded picture in the viewer; kinds 2 and 3 confirm the current password for
 * the lock's settings (3 then seals the new one); kind 16 turns fingerprint unlock on; kind 13
 * saves a contact's name. The other
 * kinds are the jobs of the parts that post them (calls, lock, media, groups) and are written with
 * those parts. Kinds 22 and 23 join a group from its invitation.
 */
package app.core;

import android.app.Activity;

import app.core.functions.Supplier;
import app.ghostline.chat.NativeBridge;
import app.core.ref.ObjectRef;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ChatJob implements Supplier, Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ChatJob(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        get();
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
            case 1: {
                // Background: dials the peer through the native core, kind 1 as a voice call and
                // kind 0 as a video call. The status goes back to the call controller on the main
                // thread as a DialResult (0: the dial went out); a native failure counts as -5.
                String peer = (String) this.first;
                CallController host = (CallController) this.second;
                IndexedCallback callback = (IndexedCallback) this.third;
                int status;
                try {
                    status = NativeBridge.nativeCallDial(peer, this.kind == 0);
                } catch (Throwable t) {
                    status = -5;
                }
                int dialStatus = status;
                host.app.mainHandler().post(() -> callback.invoke(dialStatus));
                return Unit.INSTANCE;
            }
            case 4: {
                // Main thread: the answer to a new own name.
                ChatSessionController session = (ChatSessionController) this.first;
                ViewUtils result = (ViewUtils) this.second;
                Object[] nameAndCallback = (Object[]) this.third;
                if (result instanceof SuccessResult) {
                    session.draftText = (String) nameAndCallback[0];
                    session.nameResolved = true;
                }
                session.notifyChanged();
                Function1 callback = (Function1) nameAndCallback[1];
                if (callback != null) {
                    callback.invoke(result);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // Background: stores the own chat name in the native core.
                ChatSessionController session = (ChatSessionController) this.first;
                String name = StringsKt.trim((String) this.second).toString();
                ViewUtils result;
                try {
                    result = session.receiptHolder.observeText(name);
                } catch (Exception e) {
                    result = new ErrorResult(-5);
                }
                session.backgroundExecutor.reject(new ChatJob(session, result, new Object[]{name, this.third}, 4));
                return Unit.INSTANCE;
            }
            case 7: {
                // Background: the page of messages older than the oldest one shown.
                ChatSessionController controller = (ChatSessionController) this.first;
                String peer = (String) this.second;
                Message earliest = (Message) this.third;
                long stamp = controller.outgoingSeq.incrementAndGet();
                ViewUtils page = controller.accountSession.getEntry(peer, 50, earliest);
                controller.backgroundExecutor.reject(new DeferredAction4(controller, stamp, page, peer, null));
                return Unit.INSTANCE;
            }
            case 10: {
                // A chat row swiped to delete: the row closes and the delete choices for its peer
                // open, as a long press on the row does.
                SwipeDeleteRow row = (SwipeDeleteRow) ((ObjectRef) this.third).value;
                if (row != null) {
                    row.close();
                }
                new LongClickAction(this.first, this.second, 0).onLongClick(null);
                return Unit.INSTANCE;
            }
            case 21: {
                Activity activity = (Activity) this.first;
                activity.getApplication().unregisterActivityLifecycleCallbacks((ActivityWatcher) this.second);
                return Unit.INSTANCE;
            }
            case 29: {
                // Background: the delete for everyone of a message, asked again.
                MessageActionController controller = (MessageActionController) this.first;
                String peer = (String) this.second;
                String id = (String) this.third;
                ViewUtils result;
                try {
                    result = controller.repo.sendMessageOutcome(peer, id, ((Number) controller.clock.get()).longValue());
                } catch (Exception e) {
                    result = new ErrorResult(-5);
                }
                controller.scheduler.reject(new ApplyTask(result, controller, peer));
                return Unit.INSTANCE;
            }
            case 18: {
                // Background: removes a member from a group (native op 180: the group's id, then
                // the member's number as a big-endian u32); the answer goes back as a group update.
                SessionController session = (SessionController) this.first;
                String group = (String) this.second;
                RemoveAction remove = (RemoveAction) this.third;
                byte[] id = ByteCodec.encodeId(group);
                byte[] body = java.util.Arrays.copyOf(id, id.length + 4);
                body[id.length] = (byte) (remove.no >>> 24);
                body[id.length + 1] = (byte) (remove.no >>> 16);
                body[id.length + 2] = (byte) (remove.no >>> 8);
                body[id.length + 3] = (byte) remove.no;
                ViewUtils result = session.context.invokeNative(180, body,
                        new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "empty", "empty([B)V", 1));
                session.executor.reject(new DeferredAction3(result, session, 2));
                return Unit.INSTANCE;
            }
            case 25: {
                // Main thread, after all pictures were removed (ChatActionTask4's default): the
                // pictures screen's part shows the size the media list read again still holds
                // (nothing when the read failed) and leaves its removing state.
                ChatMediaController media = (ChatMediaController) this.first;
                java.util.List left = this.third instanceof SuccessResult ? (java.util.List) ((SuccessResult) this.third).value : kotlin.collections.EmptyList.INSTANCE;
                media.setState(MediaState.copy(media.mediaState, null, null, null, null, null, null, false, ChatMediaController.buildSizeSummary(left), 0, 767));
                return Unit.INSTANCE;
            }
            case 26: {
                // Main thread, after a picture was sent: the chat's media list read again (null when
                // the read failed) replaces the shown one while that chat is still open, and the
                // upload's preview and its preparing bubble go with its picked source.
                ChatMediaController media = (ChatMediaController) this.first;
                String chatId = (String) this.second;
                if (chatId.equals(media.chatId)) {
                    if (this.third instanceof SuccessResult) {
                        media.setMessages((java.util.List) ((SuccessResult) this.third).value);
                    }
                    media.mediaSource = null;
                    media.setState(media.withMediaItems(MediaState.copy(media.mediaState, null, null, null, null, null, null, false, null, 0, 891)));
                }
                return Unit.INSTANCE;
            }
            case 27: {
                // Main thread: the newest picture of each chat goes to the chat list (its rows sort
                // by it); the running notes' ids (third) are not the unplayed set (op 161 fills it).
                ChatMediaController media = (ChatMediaController) this.first;
                ChatSessionController chats = media.connectivity.app.chatSession;
                if (chats != null) {
                    chats.pictureTails = (java.util.Map) this.second;
                    chats.applyChatList(chats.chatItems);
                    chats.notifyChanged();
                }
                return Unit.INSTANCE;
            }
            case 28: {
                // Main thread, after an erase sweep (SyncTask 8): the pending failure task first,
                // then the sweep's result to the lock screen's router (CallbackRouter 4).
                Supplier pending = (Supplier) this.first;
                if (pending != null) {
                    pending.get();
                }
                ((CallbackRouter) this.second).invoke((EraseResult) this.third);
                return Unit.INSTANCE;
            }
            case 15: {
                // Main thread, after the fingerprint-sealed secret was tried on the lock
                // (LambdaTask 4): the unlock outcome goes to the lock screen's router as the
                // matching OpenResult; a damaged record counts as a missing key, and no seal as
                // fingerprint unlock not offered.
                CallbackRouter router = (CallbackRouter) this.first;
                OpenResult result;
                switch ((ChatUnlockState) this.third) {
                    case OPEN: result = OpenResult.OPENED; break;
                    case REFUSED: result = OpenResult.REFUSED; break;
                    case WAIT: result = OpenResult.WAIT; break;
                    case STALE: result = OpenResult.STALE; break;
                    case NOT_SEALED: result = OpenResult.NOT_OFFERED; break;
                    default: result = OpenResult.KEY_MISSING; break;
                }
                router.invoke(result);
                return Unit.INSTANCE;
            }
            case 20: {
                // Main thread, after a text was sent to the open group (LambdaTask 5): the entry
                // sheet is told whether it went out, and on success the group's thread is read
                // again so that the new message shows.
                Function1 handler = (Function1) this.first;
                boolean sent = this.second instanceof SuccessResult;
                handler.invoke(sent);
                if (sent) {
                    ((SessionController) this.third).loadPending();
                }
                return Unit.INSTANCE;
            }
            case 22: {
                // A group invitation's Join (ChatViewFactory.buildGroupInvitation): the invite is
                // taken on the groups' executor (kind 23).
                SessionController session = (SessionController) ((ChatViewFactory) this.first).state;
                session.executor.accept(new ChatJob(session, this.second, this.third, 23));
                return Unit.INSTANCE;
            }
            case 23: {
                // Background: joins the invited group (native op 177: the group's id; 1 once in).
                // On the main thread the groups load again and, once in, the invitation's callback
                // gets the group's handle (ChatActionHandler 9).
                SessionController session = (SessionController) this.first;
                GroupInvite invite = (GroupInvite) this.second;
                ViewUtils result = session.context.invokeNative(177, ByteCodec.encodeId(invite.handle),
                        new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "byteFlag", "byteFlag([B)Z", 2));
                session.executor.reject(new DeferredAction3(result, session, 2));
                boolean joined = result instanceof SuccessResult && (Boolean) ((SuccessResult) result).value;
                ChatActionHandler opened = new ChatActionHandler(this.third, invite, 9);
                session.executor.reject(() -> opened.invoke(joined));
                return Unit.INSTANCE;
            }
            case 24: {
                // Main thread, after a picture was decoded for the full-screen viewer (SyncTask 3):
                // it replaces the shown viewer while its chat is still open; otherwise the new
                // bitmap is let go.
                Recyclable picture = (Recyclable) this.first;
                ChatMediaController media = (ChatMediaController) this.second;
                MediaItem item = (MediaItem) this.third;
                if (picture == null) {
                    return Unit.INSTANCE;
                }
                if (!item.peer.equals(media.chatId)) {
                    picture.recycle();
                    return Unit.INSTANCE;
                }
                ViewerView shown = media.mediaState.viewer;
                if (shown != null && shown.picture != null) {
                    shown.picture.recycle();
                }
                media.setState(MediaState.copy(media.mediaState, null, null, null, null, null,
                        new ViewerView(item.peer, item.mediaId, item.width, item.height, picture), false, null, 0, 959));
                return Unit.INSTANCE;
            }
            case 2: {
                // Lock worker (LockScreenController.confirmPin): the current password (second) is
                // checked while the app is open, and action (third) runs only once it is
                // confirmed; the TaggedValue goes back to the lock host.
                LockScreenController host = (LockScreenController) this.first;
                return host.app.lockController().unlockWithPasscode((char[]) this.second, (Supplier) this.third);
            }
            case 3: {
                // Lock worker (the change-password screen's save): the current password (second)
                // is confirmed, then the new one (third) is sealed in its place (SyncTask 13); the
                // TaggedValue carries the PasswordVerdict.
                LockScreenController host = (LockScreenController) this.first;
                AppHub sealing = new AppHub(host.app.vault(), host.lockBuilder, 0);
                return host.app.lockController().unlockWithPasscode((char[]) this.second, new SyncTask(this.third, sealing, 13));
            }
            case 16: {
                // Fingerprint worker (AuthCallback2 0, after the password confirmed the turn-on):
                // the unlock's password half (the secret LambdaTask 4 opens on the lock) is sealed
                // under a new fingerprint key, bound to the unlock seal's origin (AppStateProvider
                // 3) and this boot (third); the prompt's touch lets the cipher seal it, and the
                // record written turns the switch on (GhostTask 1). The outcome goes to second.
                ContactView keys = (ContactView) this.first;
                Function1 done = (Function1) this.second;
                UnlockVault store = (UnlockVault) keys.source;
                byte[] secret = ((UnlockController) keys.bar).secondHalf;
                byte[] origin = (byte[]) ((Supplier) store.tertiary).get();
                if (secret == null || origin == null) {
                    ((TaskListener) keys.host).reject(() -> done.invoke(ResultStatus.NOT_READY));
                    return Unit.INSTANCE;
                }
                byte[] copy = secret.clone();
                ChatUtils2 opened;
                try {
                    KeystoreCipher cipher = (KeystoreCipher) keys.owner;
                    cipher.deleteFingerprintKey();
                    javax.crypto.KeyGenerator generator = javax.crypto.KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    generator.init(new android.security.keystore.KeyGenParameterSpec.Builder("ghostline.unlock.fingerprint.v1", 3)
                            .setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256)
                            .setUserAuthenticationRequired(true).setUserAuthenticationParameters(0, 2).build());
                    generator.generateKey();
                    opened = cipher.openFingerprint(null, kotlin.collections.ArraysKt.plus(FingerprintSeal.UNLOCK_TAG, origin));
                } catch (Exception e) {
                    opened = NoOpHolder.INSTANCE;
                }
                if (!(opened instanceof ViewModelHolder)) {
                    java.util.Arrays.fill(copy, (byte) 0);
                    ((TaskListener) keys.host).reject(() -> done.invoke(ResultStatus.UNAVAILABLE));
                    return Unit.INSTANCE;
                }
                UnlockVault sealing = ((ViewModelHolder) opened).store;
                byte[] boot = (byte[]) this.third;
                ((TaskListener) keys.host).reject(() -> {
                    ((BiometricHelper) keys.parts).authenticate(sealing, UnlockTrigger.TURN_ON, outcome -> {
                        ResultStatus status = outcome == TaskOutcome.TOUCHED ? ResultStatus.FAILED : ResultStatus.CANCELLED;
                        try {
                            if (outcome == TaskOutcome.TOUCHED) {
                                javax.crypto.Cipher cipher = (javax.crypto.Cipher) sealing.primary;
                                cipher.updateAAD((byte[]) sealing.tertiary);
                                byte[] sealed = cipher.doFinal(copy);
                                if (store.writeFingerprint(new FingerprintSeal(origin, boot, (byte[]) sealing.secondary, sealed))) {
                                    ((GhostTask) keys.frame).invoke(Boolean.TRUE);
                                    status = ResultStatus.DONE;
                                }
                            }
                        } catch (Exception e) {
                            status = ResultStatus.FAILED;
                        } finally {
                            java.util.Arrays.fill(copy, (byte) 0);
                        }
                        return done.invoke(status);
                    });
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            }
            case 13: {
                // Background (StateAction3 2): the name a contact's edit sheet saves, seen only on
                // this phone, goes to the native core (op 61: the peer, then the name); on the main
                // thread the sheet closes, or says it went wrong, and the contacts load again.
                ChatStateController contacts = (ChatStateController) this.first;
                byte[] peer = ((EditNameState) this.second).peer.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                byte[] name = ((String) this.third).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                ViewUtils result = contacts.host.invokeNative(61, java.nio.ByteBuffer.allocate(8 + peer.length + name.length)
                        .putInt(peer.length).put(peer).putInt(name.length).put(name).array(), new ByteDecoder(3));
                contacts.settings.reject(() -> {
                    boolean saved = result instanceof SuccessResult;
                    contacts.setState(ContactsState.copy(contacts.state, null, null,
                            saved ? null : new TextMessage(ConnKeyState.CT_ERR_OTHER, kotlin.collections.EmptyList.INSTANCE), false, saved ? 14 : 10));
                    contacts.sessionStore.refreshContacts();
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            }
            case 30:
                // Calls (CallController2.deferredAction, after a batch of call events): the call
                // history (first) reloads the missed calls and the call-silence flag, and the call
                // rows of the chat that shows (the chats' selection, second, while its texts are read:
                // autoMarkRead, MainActivity.reading) as opening the chat loads them; a chat left,
                // away or covered keeps its missed calls unseen until it shows again.
                StatusController.scheduleRefresh((StatusController) this.first);
                ConversationState open = ((ChatSessionController) this.second).selectedConversation;
                if (open != null && ((ChatSessionController) this.second).autoMarkRead) {
                    ((StatusController) this.first).enqueue(open.peer);
                }
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("ChatJob kind " + this.kind);
        }
    }
}
