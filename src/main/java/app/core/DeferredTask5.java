/*
 * One runnable whose kind selects a step of several request chains. Kinds 0, 2 and 7 run a request
 * and post a follow-up DeferredTask5 (kinds 1, 3 and 8) carrying the same generation; each
 * follow-up drops its result unless that generation still equals the owner's counter (retryCount,
 * resetCounter or count), so replies to superseded requests never touch state. Kinds 4 and 5
 * handle a finished Result directly, and kind 6 builds a binary playback request. The typed
 * constructors fix kind and slot order for the follow-ups; the five-argument one takes kind
 * explicitly.
 */
package app.core;

import app.ghostline.chat.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.text.CharsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class DeferredTask5 implements Supplier {
    /**
     * kind chooses the switch branch in a(); any value without a case, including 8, runs the
     * default branch.
     */
    public final int kind;
    public final Object source;
    public final Object target;
    /**
     * generation is carried unchanged into follow-up tasks and compared there with the owner's
     * current counter.
     */
    public final int generation;
    public final Object extra;

    public DeferredTask5(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.kind = i2;
        this.source = obj;
        this.target = obj2;
        this.extra = obj3;
        this.generation = i;
    }

    /**
     * Kind 8 follow-up: the result in source, the path in target and the StateHolder in extra.
     */
    public DeferredTask5(ViewUtils sendHexItem, int i, StateHolder stateHolder, String str) {
        this.kind = 8;
        this.source = sendHexItem;
        this.generation = i;
        this.extra = stateHolder;
        this.target = str;
    }

    /**
     * Kind 3 follow-up: the SessionController, the id string to match against mediaState.mid, and
     * the messageInfo result.
     */
    public DeferredTask5(SessionController sessionController, int i, String str, ViewUtils result) {
        this.kind = 3;
        this.source = sessionController;
        this.generation = i;
        this.target = str;
        this.extra = result;
    }

    /**
     * Kind 1 follow-up: the GroupShared may be null when the lookup gave no success.
     */
    public DeferredTask5(int i, ChatStateController chatStateController, String str, GroupShared groupShared) {
        this.kind = 1;
        this.generation = i;
        this.extra = chatStateController;
        this.target = str;
        this.source = groupShared;
    }

    /**
     * Kind 5: applies a send result to the SessionHolder for the given reply target.
     */
    public DeferredTask5(int i, SessionHolder sessionHolder, ReplyTarget replyTarget, ViewUtils result) {
        this.kind = 5;
        this.generation = i;
        this.source = sessionHolder;
        this.target = replyTarget;
        this.extra = result;
    }

    @Override
    public final Object get() {
        try {
            GroupShared groupShared = null;
            List list = null;

            switch (this.kind) {
                case 0: {
                    // Kind 0: calls source's b with target and posts the kind 1 follow-up to
                    // chatStateController.settings.
                    Function1 function1 = (Function1) this.source;
                    Object object = this.target;
                    ChatStateController chatStateController = (ChatStateController) this.extra;
                    // Only a SuccessResult supplies GroupShared; any other result posts the
                    // follow-up with null, which kind 1 still applies.
                    Object invoke = function1.invoke(object);
                    SuccessResult successResult = invoke instanceof SuccessResult ? (SuccessResult) invoke : null;
                    if (successResult != null) {
                        groupShared = (GroupShared) successResult.value;
                    }
                    chatStateController.settings.reject(new DeferredTask5(this.generation, chatStateController, (String) object, groupShared));
                    break;
                }
                case 1: {
                    ChatStateController chatStateController = (ChatStateController) this.extra;
                    String chatId = (String) this.target;
                    GroupShared shared = (GroupShared) this.source;
                    int i = this.generation;
                    // Any mismatch with retryCount drops the result without changing state.
                    if (i != chatStateController.retryCount) {
                        return Unit.INSTANCE;
                    } else {
                        ContactsState state = chatStateController.state;
                        if (shared != null) {
                            list = shared.titles;
                        }
                        // Without GroupShared or titles the action gets EmptyList.INSTANCE and
                        // copiesWaitingForLine false.
                        if (list == null) {
                            list = EmptyList.INSTANCE;
                        }
                        boolean copiesWaitingForLine = shared != null ? shared.copiesWaitingForLine : false;
                        chatStateController.setState(ContactsState.copy(state, new RemoveContactAction(chatId, list, copiesWaitingForLine), null, null, false, 30));
                    }
                    break;
                }
                case 2: {
                    SessionController sessionController = (SessionController) this.source;
                    String chatId = (String) this.target;
                    String cmd = (String) this.extra;
                    // Kind 2: sends chatId and cmd as EncodedBytes through invokeLazy and decodes
                    // the reply with messageInfo.
                    NativeChatClient outbox = sessionController.context;
                    chatId.getClass();
                    FrameEncoder command = new FrameEncoder(0, chatId, cmd);
                    ByteCodec byteCodec = ByteCodec.INSTANCE;

                    ViewUtils response = outbox.invokeLazy(174, command, new ValueDecoder(1, byteCodec, ByteCodec.class, "messageInfo", "messageInfo([B)Ljava/util/List;", 10));

                    // The follow-up carries cmd, not chatId, as its target, so kind 3 matches
                    // mediaState.mid against cmd.
                    sessionController.executor.reject(new DeferredTask5(sessionController, this.generation, cmd, response));
                    break;
                }
                case 3: {
                    SessionController sessionController = (SessionController) this.source;
                    String chatId = (String) this.target;
                    ViewUtils result = (ViewUtils) this.extra;
                    MessageInfo mediaState = sessionController.mediaState;
                    // Only the latest request for the shown message may update it.
                    if (this.generation == sessionController.resetCounter && mediaState != null && mediaState.mid.equals(chatId)
                            && !((Boolean) sessionController.isBusy.get()).booleanValue()) {
                        MessageInfo updated;
                        if (result instanceof SuccessResult) {
                            List members = (List) ((SuccessResult) result).value;
                            members.getClass();
                            // pendingCount counts members in state 2 or 3 and recipientSet counts
                            // all members: states [1, 2, 3, 2] give pendingCount 3 and
                            // recipientSet 4.
                            int pendingCount = 0;
                            if (!members.isEmpty()) {
                                Iterator iterator = members.iterator();
                                while (iterator.hasNext()) {
                                    int state = ((GroupMemberState) iterator.next()).state;
                                    if ((state == 2 || state == 3) && ++pendingCount < 0) {
                                        CollectionsKt.throwCountOverflow();
                                        throw null;
                                    }
                                }
                            }
                            int recipientSet = members.size();
                            // One GroupInfoLine per member keeps the member order and names.
                            ArrayList groupInfoLines = new ArrayList(CollectionsKt.collectionSizeOrDefault(members, 10));
                            for (GroupMemberState groupMemberState : (List<GroupMemberState>) members) {
                                groupInfoLines.add(new GroupInfoLine(groupMemberState.state, groupMemberState.name));
                            }
                            updated = MessageInfo.copyWith(mediaState, groupInfoLines, pendingCount, recipientSet, 0, 67);
                        } else {
                            // A failure keeps no member lines and records the error code; any
                            // non-success result is cast to ErrorResponse.
                            updated = MessageInfo.copyWith(mediaState, null, 0, 0, ((ErrorResult) result).code, 59);
                        }
                        // mediaState is replaced before cancelConnection runs, on both success and
                        // failure.
                        sessionController.mediaState = updated;
                        sessionController.cancelConnection();
                    }
                    return Unit.INSTANCE;
                }
                case 4: {
                    ViewUtils aggressiveLibrarySyncEvery = (ViewUtils) this.source;
                    ProgressTracker tracker = (ProgressTracker) this.target;
                    Dispatcher dispatcher = (Dispatcher) this.extra;
                    // Kind 4 has no generation check; generation only travels into the retry.
                    if (aggressiveLibrarySyncEvery instanceof SuccessResult) {
                        tracker.snapshot = new GroupDraft();
                        tracker.cancelPending();
                        dispatcher.invoke(((SuccessResult) aggressiveLibrarySyncEvery).value);
                    } else {
                        ErrorResult errorResponse = (ErrorResult) aggressiveLibrarySyncEvery;
                        int code = errorResponse.code;
                        // The error code goes into a copy of the current snapshot, while success
                        // starts from a fresh GroupDraft.
                        tracker.snapshot = GroupDraft.copy(tracker.snapshot, null, 0L, null, null, false, code, null, 159);
                        tracker.cancelPending();
                        // Only code -39 schedules a retry, as a StateTask wrapped in a
                        // Dispatcher and enqueued in a TaskRunner on the controller's worker; the
                        // dispatcher still gets null right away.
                        if (code == -39) {
                            ProtocolReader settings = tracker.settings;
                            StateTask retry = new StateTask(this.generation, tracker, 2);
                            ChatSessionController controller = (ChatSessionController) settings.value;
                            Dispatcher retryDispatcher = new Dispatcher(retry, 24);
                            controller.backgroundExecutor.accept(new TaskRunner(controller, retryDispatcher, 7));
                        }
                        dispatcher.invoke(null);
                    }
                    break;
                }
                case 5: {
                    SessionHolder holder = (SessionHolder) this.source;
                    ReplyTarget replyTarget = (ReplyTarget) this.target;
                    ViewUtils readUntil = (ViewUtils) this.extra;
                    // The result is ignored unless generation equals version, holder.idleTimer.a()
                    // matches replyTarget.peer under Intrinsics.areEqual, and pausedFlag is false.
                    if (this.generation != holder.version || !Intrinsics.areEqual(holder.idleTimer.get(), replyTarget.peer) || ((Boolean) holder.pausedFlag.get()).booleanValue()) {
                    } else {
                        // Anything but a SuccessResult holding SendOutcome.OK calls onDone with
                        // ry3_cannot instead.
                        if ((readUntil instanceof SuccessResult) && ((SuccessResult) readUntil).value == SendOutcome.OK) {
                            ComposerMode currentModeName = ((Boolean) holder.gateOpen.get()) ? ComposerMode.EDIT : ComposerMode.NONE;
                            ComposerMode setReaction = currentModeName;
                            // mode ends up EDIT when gateOpen is true and NONE otherwise, since
                            // NONE and REPLY both collapse to NONE.
                            ComposerMode currentCallName = setReaction != ComposerMode.NONE && setReaction != ComposerMode.REPLY ? setReaction : ComposerMode.NONE;

                            ComposerMode mode = currentCallName;
                            if (mode == ComposerMode.EDIT) {
                                holder.throttle.get();
                            }
                            // current is set only after the optional throttle call, and retained
                            // is invoked last.
                            holder.current = replyTarget;
                            holder.retained.get();
                        } else {
                            holder.onDone.invoke(R.string.ry3_cannot);
                        }
                    }
                    break;
                }
                case 6: {
                    PlaybackController2 playback = (PlaybackController2) this.source;
                    String cacheKey = (String) this.target;
                    String annotation = (String) this.extra;
                    NativeChatClient launch = playback.owner;
                    // Kind 6: these getClass calls reject a null key or annotation with
                    // NullPointerException.
                    cacheKey.getClass();
                    annotation.getClass();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream output = new DataOutputStream(baos);
                    // Payload layout: a zero byte, the key length as a four-byte int, the key
                    // bytes, then 16 item id bytes.
                    output.writeByte(0);
                    Charset charset = StandardCharsets.UTF_8;
                    byte[] keyBytes = HashAndLayoutHelpers.encodeString(charset, cacheKey, charset);
                    output.writeInt(keyBytes.length);
                    output.write(keyBytes);

                    // Odd-length ids fail before any parsing; a non-hex pair makes parseInt throw
                    // NumberFormatException, which propagates out of a().
                    if (annotation.length() % 2 == 0) {
                        // The item id is given as hex and must decode to 16 bytes.
                        int uuidLength = annotation.length() / 2;
                        byte[] uuidBytes = new byte[uuidLength];
                        for (int i = 0; i < uuidLength; i++) {
                            int start = i * 2;
                            String hexByte = annotation.substring(start, start + 2);
                            CharsKt.checkRadix(16);
                            uuidBytes[i] = (byte) Integer.parseInt(hexByte, 16);
                        }
                        // Only 32 hex characters pass: 34 characters parse 17 bytes and still fail
                        // here.
                        if (uuidLength == 16) {
                            output.write(uuidBytes);

                            byte[] writePrepare = baos.toByteArray();
                            writePrepare.getClass();
                            EmptyHolder scheduleAlarms = EmptyHolder.INSTANCE;

                            ViewUtils response = launch.invokeNativeWithWipe(126, writePrepare, false, new PayloadDecoder(1, scheduleAlarms, EmptyHolder.class, "playOpenAnswer", "playOpenAnswer([B)Lapp/ghostline/chat/VoicePlayOpen;", 14));

                            // The reply goes to playback.callbacks as a DispatchTask2 with the
                            // same generation.
                            playback.callbacks.reject(new DispatchTask2(playback, this.generation, response, 7));
                            return Unit.INSTANCE;
                        } else {
                            Checks.fail("item id");
                        }
                    } else {
                        Checks.fail("Failed requirement.");
                    }
                    return null;
                }
                case 7: {
                    // Kind 7: requests the item for chatId and path through sendHexItem on the
                    // holder's owner.
                    StateHolder holder = (StateHolder) this.source;
                    String chatId = (String) this.target;
                    String path = (String) this.extra;

                    ViewUtils sendHexItem = ((NativeChatClient) holder.repository).sendHexItem(64, 20L, chatId, path);

                    // The follow-up carries path as its target, so kind 8 stores the keys under
                    // path.
                    holder.sessionRef.reject(new DeferredTask5(sendHexItem, this.generation, holder, path));
                    break;
                }
                default:
                    // The default branch handles kind 8 follow-ups from kind 7.
                    ViewUtils sequence = (ViewUtils) this.source;
                    StateHolder holder = (StateHolder) this.extra;
                    String chatId = (String) this.target;
                    if (sequence instanceof SuccessResult) {
                        byte[] keys = (byte[]) ((SuccessResult) sequence).value;
                        // Keys are stored only for the current count and exactly 64 bytes,
                        // otherwise they go to ArraysKt.fill; non-success results are ignored.
                        if (this.generation == holder.counter && keys.length == 64) {
                            ((HashMap) holder.cards).put(chatId, keys);
                            ((ChatActionTask4) holder.factory).get();
                        } else {
                            ArraysKt.fill(keys, (byte) 0, 0, keys.length);
                        }
                    }

            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only ends the catch block.
            throw sneakyThrow(thrown);
        }
    }

    // Passes checked exceptions of the stream writes on unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
