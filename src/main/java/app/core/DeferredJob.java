/*
 * Runs one deferred job, chosen by kind, treating payload, key and timestamp as that job's inputs.
 * get returns NoValue.INSTANCE, a byte array, or Boolean.TRUE. Kinds 0, 1, 4 and 5 update
 * controllers, presenters and cached files. Kinds 2 and 3 serialize a string and the stamp into
 * bytes. Any other kind writes bytes into a file at the timestamp offset. Checked exceptions from
 * every branch are rethrown unchanged through sneakyThrow.
 */
package app.core;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.ref.ObjectRef;
import app.core.functions.Supplier;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeferredJob implements Supplier {
    public final int kind;
    public final Object key;
    public final Object payload;
    public final long timestamp;

    /**
     * Builds a kind 2 job that serializes the key text, the timestamp and the numbers in payload.
     */
    public DeferredJob(String key, long timestamp, ArrayList payload) {
        this.kind = 2;
        this.key = key;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    /**
     * The two generic constructors differ only in parameter order. kind decides how get casts
     * payload and key.
     */
    public DeferredJob(Object payload, Object key, long timestamp, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.key = key;
        this.timestamp = timestamp;
    }

    public DeferredJob(Object payload, long timestamp, Object key, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.timestamp = timestamp;
        this.key = key;
    }

    /**
     * Builds a kind 3 job: key is the text, and payload is a hex string whose decoded bytes are
     * written between the text and the stamp.
     */
    public DeferredJob(String key, String payload, long timestamp) {
        this.kind = 3;
        this.key = key;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    @Override
    public final Object get() {
        try {
            long stamp = this.timestamp;
            Object payload = this.payload;
            Object key = this.key;
            switch (this.kind) {
                case 0: {
                    // Clears per-chat state up to the given stamp; a null peer means every chat
                    ChatSessionController chatSessionController = (ChatSessionController) payload;
                    String peer = (String) key;
                    EmptyList emptyList = EmptyList.INSTANCE;
                    // Each stamp only moves forward, so an older job's stamp is ignored.
                    if (stamp > chatSessionController.initialReadStamp) {
                        chatSessionController.initialReadStamp = stamp;
                    }
                    if (stamp > chatSessionController.lastSyncStamp) {
                        chatSessionController.lastSyncStamp = stamp;
                    }
                    ConversationState conversationState = chatSessionController.selectedConversation;
                    // The open conversation counts as cleared when the job targets every chat
                    // (null peer) or that conversation's own peer.
                    boolean isSelected = false;
                    if (conversationState != null) {
                        if (peer == null) {
                            isSelected = true;
                        } else {
                            isSelected = Intrinsics.areEqual(conversationState.peer, peer);
                        }
                    }
                    if (isSelected && stamp > chatSessionController.lastReadStamp) {
                        chatSessionController.lastReadStamp = stamp;
                    }
                    if (peer == null || Intrinsics.areEqual(chatSessionController.pendingChatId, peer)) {
                        chatSessionController.lastChatList = emptyList;
                        chatSessionController.pendingChatId = null;
                    }
                    if (peer != null) {
                        Pair sessionKey = chatSessionController.pendingSelection;
                        if (Intrinsics.areEqual(sessionKey != null ? (String) sessionKey.getFirst() : null, peer)) {
                            chatSessionController.pendingSelection = null;
                        }
                    } else {
                        chatSessionController.pendingSelection = null;
                    }
                    // The open conversation is rebuilt with no messages and no older history to
                    // load.
                    if (isSelected && conversationState != null) {
                        chatSessionController.hasMoreOlder = false;
                        chatSessionController.rebuildMessages(conversationState.peer, emptyList);
                        chatSessionController.notifyChanged();
                    }
                    Iterable<Conversation> iterable = chatSessionController.chatItems;
                    // Builds a new list instead of editing chatItems in place. A matching
                    // conversation is replaced by a copy that keeps peer, start time, session
                    // flags, counters and backlog line. Its remaining constructor arguments are
                    // reset to 0L, 2, an empty string and zeros.
                    ArrayList updated = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (Conversation conversation : iterable) {
                        if (peer == null || conversation.peer.equals(peer)) {
                            String convPeer = conversation.peer;
                            long startedMs = conversation.startedMs;
                            boolean hasSession = conversation.hasSession;
                            boolean hybrid = conversation.hybrid;
                            int held = conversation.held;
                            int waiting = conversation.waiting;
                            int expired = conversation.expired;
                            boolean valveReached = conversation.valveReached;
                            String backlogLine = conversation.backlogLine;
                            conversation = new Conversation(convPeer, startedMs, 0L, 2, "", 0, hasSession, hybrid, held, waiting, expired, valveReached, backlogLine, 0, 0);
                        }
                        updated.add(conversation);
                    }
                    // Applies the list and notifies listeners only on a real change, such as when
                    // a matching conversation existed and was not already reset.
                    if (!updated.equals(chatSessionController.chatItems)) {
                        chatSessionController.applyChatList(updated);
                        chatSessionController.notifyChanged();
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    MessageActionController messageActionController = (MessageActionController) payload;
                    MsgTarget msgTarget = (MsgTarget) key;
                    ViewUtils result;
                    try {
                        NativeChatClient nativeChatClient = messageActionController.repo;
                        String targetPeer = msgTarget.peer;
                        String targetId = msgTarget.id;
                        nativeChatClient.getClass();
                        targetId.getClass();
                        // Sends opcode 128 with a FrameEncoder for the target's peer and id.
                        // ValueDecoder wraps HexCodec's check method to decode the reply.
                        result = nativeChatClient.dispatchNative(128, new FrameEncoder(2, targetPeer, targetId), new ValueDecoder(1, HexCodec.INSTANCE, HexCodec.class, "check", "check([B)Lapp/ghostline/chat/MsgCheck;", 24));
                    } catch (Exception e) {
                        // Any failure becomes ErrorResponse(-5), so the callback below always
                        // runs.
                        result = new ErrorResult(-5);
                    }
                    // The result goes back through the controller's scheduler together with the
                    // target and stamp, instead of being handled on this thread.
                    messageActionController.scheduler.reject(new DeferredTask4(messageActionController, result, msgTarget, stamp));
                    return Unit.INSTANCE;
                }
                case 2: {
                    String text = (String) key;
                    ArrayList values = (ArrayList) payload;
                    // Layout: int byte length, UTF-8 text, long stamp, int count, then one long
                    // per value. Example: text "ab", stamp 5 and values [1, 2] give 4 + 2 + 8 + 4
                    // + 16 = 34 bytes.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    Charset charset = StandardCharsets.UTF_8;
                    byte[] encodeString = HashAndLayoutHelpers.encodeString(charset, text, charset);
                    dataOutputStream.writeInt(encodeString.length);
                    dataOutputStream.write(encodeString);
                    dataOutputStream.writeLong(stamp);
                    dataOutputStream.writeInt(values.size());
                    for (Object value : values) {
                        // Each element must be a Number, or the cast throws.
                        dataOutputStream.writeLong(((Number) value).longValue());
                    }
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    byteArray.getClass();
                    return byteArray;
                }
                case 3: {
                    String text = (String) key;
                    String hex = (String) payload;
                    hex.getClass();
                    // Layout: int byte length, UTF-8 text, raw bytes decoded from the hex payload
                    // with no length prefix, then long stamp. Example: text "ab" with hex "0a0b"
                    // gives 4 + 2 + 2 + 8 = 16 bytes.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    Charset charset = StandardCharsets.UTF_8;
                    byte[] encodeString = HashAndLayoutHelpers.encodeString(charset, text, charset);
                    dataOutputStream.writeInt(encodeString.length);
                    dataOutputStream.write(encodeString);
                    dataOutputStream.write(HexCodec.hexToBytes(hex));
                    dataOutputStream.writeLong(stamp);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    byteArray.getClass();
                    return byteArray;
                }
                case 4: {
                    MediaCardPresenter mediaCardPresenter = (MediaCardPresenter) payload;
                    SuccessResult ok = (SuccessResult) key;
                    // Proceeds only while gate reports true and stampFilter accepts this job's
                    // stamp. Otherwise the fresh list is dropped.
                    if (((Boolean) ((StateSupplier) mediaCardPresenter.previewKey).get()).booleanValue() && ((Boolean) ((SettingsCallback) mediaCardPresenter.noticeContainer).invoke(Long.valueOf(stamp))).booleanValue()) {
                        Iterable<Conversation> current = ((StateSupplier) mediaCardPresenter.galleryView).owner.chatItems;
                        List fresh = (List) ok.value;
                        if (!Intrinsics.areEqual(fresh, current)) {
                            ((SettingsCallback) mediaCardPresenter.removeConfirmView).invoke(fresh);
                            ((StateSupplier) mediaCardPresenter.previewPanel).get();
                            // When a peer is selected, the viewer is told only if that peer's
                            // entry differs between the fresh and current lists, including when it
                            // appears in only one of them.
                            String selectedPeer = (String) ((StateSupplier) mediaCardPresenter.galleryState).get();
                            if (selectedPeer != null) {
                                Object freshMatch;
                                Iterator it = fresh.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        freshMatch = null;
                                        break;
                                    }
                                    Object next = it.next();
                                    if (((Conversation) next).peer.equals(selectedPeer)) {
                                        freshMatch = next;
                                        break;
                                    }
                                }
                                Object currentMatch;
                                Iterator it2 = current.iterator();
                                while (true) {
                                    if (!it2.hasNext()) {
                                        currentMatch = null;
                                        break;
                                    }
                                    currentMatch = it2.next();
                                    if (((Conversation) currentMatch).peer.equals(selectedPeer)) {
                                        break;
                                    }
                                }
                                if (!Intrinsics.areEqual(freshMatch, currentMatch)) {
                                    ((SettingsCallback) mediaCardPresenter.viewerView).invoke(selectedPeer);
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    // Deletes cached APK files older than the given version
                    DeleteOutcome deleteOutcome = DeleteOutcome.DELETE_FAILED;
                    ObjectRef patternHolder = (ObjectRef) payload;
                    UnlockVault unlockVault = (UnlockVault) key;
                    UpdateFile apkCache = (UpdateFile) unlockVault.primary;
                    try {
                        // Versions from partial and complete files are merged and de-duplicated,
                        // so each version's two files are checked once.
                        Iterator versions = CollectionsKt.toSet(CollectionsKt.plus(apkCache.listVersions(".apk.part"), apkCache.listVersions(".apk"))).iterator();
                        boolean failed = false;
                        boolean touched = false;
                        while (versions.hasNext()) {
                            long version = ((Number) versions.next()).longValue();
                            // Only versions strictly below the stamp go. Example: with versions 3
                            // and 5 and stamp 5, only version 3's files are removed.
                            if (version < stamp) {
                                Iterator files = ArraysKt.asList(new File[]{apkCache.partFile(version), apkCache.apkFile(version)}).iterator();
                                while (files.hasNext()) {
                                    File file = (File) files.next();
                                    if (file.exists()) {
                                        boolean deleted;
                                        try {
                                            deleted = file.delete();
                                        } catch (Exception e) {
                                            deleted = false;
                                        }
                                        // A delete that returns false but leaves no file behind is
                                        // not counted as a failure.
                                        if (!deleted && file.exists()) {
                                            failed = true;
                                        }
                                        touched = true;
                                    }
                                }
                            }
                        }
                        if (!failed) {
                            // DELETED if any file existed, NOTHING_TO_DO if none did.
                            deleteOutcome = touched ? DeleteOutcome.DELETED : DeleteOutcome.NOTHING_TO_DO;
                        }
                    } catch (Exception e) {
                    }
                    patternHolder.value = deleteOutcome;
                    return Unit.INSTANCE;
                }
                default: {
                    File target = (File) payload;
                    byte[] bytes = (byte[]) key;
                    // Opened read-write, which creates the file if it is absent. Here the
                    // timestamp serves as a byte offset.
                    RandomAccessFile randomAccessFile = new RandomAccessFile(target, "rw");
                    try {
                        // The file is first cut or extended to exactly stamp bytes, so the data
                        // lands at that offset and anything after it is discarded. Example: a
                        // 100-byte file with stamp 60 ends as 60 bytes plus the new data.
                        if (randomAccessFile.length() != stamp) {
                            randomAccessFile.setLength(stamp);
                        }
                        randomAccessFile.seek(stamp);
                        randomAccessFile.write(bytes);
                        // Syncing before returning TRUE means success reports data flushed to the
                        // device.
                        randomAccessFile.getFD().sync();
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } finally {
                            // On failure the file is closed, any close error is attached to the
                            // original error, and the original is rethrown.
                            CloseableKt.closeFinally(randomAccessFile, error);
                        }
                    }
                    randomAccessFile.close();
                    return Boolean.TRUE;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
