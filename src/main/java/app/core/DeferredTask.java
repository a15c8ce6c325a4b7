/*
 * Wraps one deferred action, chosen by kind, together with an owner object and an int argument,
 * and runs it when a() is called. In most branches the argument is a generation or version token
 * compared with a counter on the owner, so a task created before the owner moved on does nothing.
 * Other branches pass the argument on as an index, a status code or a native call payload.
 * Whatever branch ran, a() always returns the value read from Unit.INSTANCE.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class DeferredTask implements Supplier {
    /**
     * Its meaning depends on kind: a generation token to compare, an index, a status code, or an
     * int to encode.
     */
    public final int argument;
    public final int kind;
    /**
     * Each branch casts this to a different type, so it must match the kind given to the
     * constructor or a ClassCastException follows.
     */
    public final Object owner;

    /**
     * Fixes kind to 6, the branch that expects a VoiceMessageController owner.
     */
    public DeferredTask(int i, ChatStore voiceMessageController) {
        this.kind = 6;
        this.argument = i;
        this.owner = voiceMessageController;
    }

    @Override
    public final Object get() {
        ViewUtils result;
        switch (this.kind) {
            case 0:
                ((IndexedCallback) this.owner).invoke(this.argument);
                break;
            case 1:
                ((IndexedCallback) this.owner).invoke(this.argument);
                break;
            case 2:
                RetryScheduler retryScheduler = (RetryScheduler) this.owner;
                // A mismatch means the generation has changed since this task was created, so the
                // stale task does nothing.
                if (this.argument == retryScheduler.generation) {
                    retryScheduler.pending = null;
                    long now = ((Number) ((Supplier) retryScheduler.clock).get()).longValue();
                    long j = retryScheduler.deadline;
                    // If the clock reads 900 with a deadline of 1000, the task reschedules for the
                    // remaining 100 instead of firing early.
                    if (now < j) {
                        retryScheduler.schedule(j - now);
                    } else {
                        // Active is cleared before the action runs, and any exception from the
                        // action is swallowed so it cannot escape a().
                        retryScheduler.active = false;
                        try {
                            retryScheduler.action.get();
                        } catch (Exception unused) {
                        }
                    }
                }
                break;
            case 3:
                SessionController sessionController = (SessionController) this.owner;
                int i = this.argument;
                NativeChatClient nativeChatClient = sessionController.context;
                // Native call 171 with an empty payload returns the group list, and its result is
                // passed on below even when it failed.
                result = nativeChatClient.invokeNative(171, new byte[0], new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "list", "list([B)Ljava/util/List;", 7));
                boolean busy = ((Boolean) sessionController.isBusy.get()).booleanValue();
                HashMap map = new HashMap();
                boolean z = result instanceof SuccessResult;
                // Both passes run only when the list call succeeded and the controller is not
                // busy; otherwise the map and the invite list stay empty.
                if (z && !busy) {
                    Iterator it = ((List) ((SuccessResult) result).value).iterator();
                    while (it.hasNext()) {
                        String str = ((GroupListRow) it.next()).groupId;
                        // Groups already present in callbacks are skipped. For the rest, call 191
                        // fetches a counter keyed by group id.
                        if (!sessionController.callbacks.containsKey(str)) {
                            ValueDecoder counterDecoder = new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "u64", "u64([B)J", 13);
                            ViewUtils counterResult;
                            try {
                                counterResult = nativeChatClient.invokeNative(191, ByteCodec.encodeId(str), counterDecoder);
                            } catch (IllegalArgumentException e) {
                                // An IllegalArgumentException from encoding or from the call
                                // becomes ErrorResult(-5), and failed lookups are left out of the
                                // map.
                                counterResult = new ErrorResult(-5);
                            }
                            SuccessResult successResult = counterResult instanceof SuccessResult ? (SuccessResult) counterResult : null;
                            if (successResult != null) {
                                map.put(str, successResult.value);
                            }
                        }
                    }
                }
                ArrayList arrayList = new ArrayList();
                if (z && !busy) {
                    Iterator it2 = ((List) ((SuccessResult) result).value).iterator();
                    while (it2.hasNext()) {
                        GroupListRow groupListRow = (GroupListRow) it2.next();
                        int i2 = groupListRow.state;
                        String str2 = groupListRow.groupId;
                        // Only rows whose state is 1 can become invites.
                        if (i2 == 1) {
                            ViewUtils groupInfo = nativeChatClient.getGroupInfo(str2);
                            SuccessResult successResult2 = groupInfo instanceof SuccessResult ? (SuccessResult) groupInfo : null;
                            GroupInfoData groupInfoData;
                            if (successResult2 != null && (groupInfoData = (GroupInfoData) successResult2.value) != null) {
                                Iterable list = groupInfoData.members;
                                ValueDecoder nameDecoder = new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "str", "str([B)Ljava/lang/String;", 8);
                                ViewUtils nameResult;
                                try {
                                    nameResult = nativeChatClient.invokeNative(192, ByteCodec.encodeId(str2), nameDecoder);
                                } catch (IllegalArgumentException e) {
                                    nameResult = new ErrorResult(-5);
                                }
                                SuccessResult successResult3 = nameResult instanceof SuccessResult ? (SuccessResult) nameResult : null;
                                String str4;
                                // A missing or empty name from call 192 is kept as null.
                                String str3 = (successResult3 == null || (str4 = (String) successResult3.value) == null || str4.length() == 0) ? null : str4;
                                Iterator it3 = list.iterator();
                                Object obj;
                                while (true) {
                                    if (it3.hasNext()) {
                                        Object next = it3.next();
                                        // The first member with role 3 supplies the name, and when
                                        // none exists the name is the empty string.
                                        if (((GroupMemberRow) next).role == 3) {
                                            obj = next;
                                            break;
                                        }
                                    } else {
                                        obj = null;
                                        break;
                                    }
                                }
                                GroupMemberRow groupMemberRow = (GroupMemberRow) obj;
                                String str5 = groupMemberRow != null ? groupMemberRow.name : null;
                                if (str5 == null) {
                                    str5 = "";
                                }
                                ArrayList arrayList2 = new ArrayList();
                                for (Object obj2 : list) {
                                    int i3 = ((GroupMemberRow) obj2).state;
                                    // Only members with state 0 or 1 are counted.
                                    if (i3 == 1 || i3 == 0) {
                                        arrayList2.add(obj2);
                                    }
                                }
                                // When the group info title is empty, the title from the list row
                                // is used instead.
                                arrayList.add(new GroupInvite(str2, groupInfoData.title.length() == 0 ? groupListRow.title : groupInfoData.title, str5, arrayList2.size(), groupInfoData.lifetimeEndSec, str3));
                            }
                        }
                    }
                }
                // Always posted, carrying the argument, the raw list result, the counter map and
                // the invites, whether the list call succeeded, failed or was skipped as busy.
                sessionController.executor.reject(new ChatStateTask(i, sessionController, result, map, arrayList, 1));
                break;
            case 4:
                PreviewScheduler previewScheduler = (PreviewScheduler) this.owner;
                int i4 = this.argument;
                int matched;
                // The generation check and the clearing happen under the lock, while dispatch and
                // the clock call run after it is released.
                synchronized (previewScheduler) {
                    if (i4 == previewScheduler.generation) {
                        previewScheduler.scheduler = null;
                        previewScheduler.handle = null;
                        matched = 1;
                    } else {
                        matched = 0;
                    }
                }
                if (matched != 0) {
                    ListenerRegistry.register(previewScheduler, false);
                    previewScheduler.clockSource.get();
                }
                break;
            case 5:
                UpdateChecker updateChecker = (UpdateChecker) this.owner;
                int i5 = this.argument;
                synchronized (updateChecker) {
                    // Saves only when the generation still matches and the feature flag reads
                    // true. stateSaved becomes true only if the store call returns without
                    // throwing.
                    if (i5 == updateChecker.generation && ((Boolean) updateChecker.isFeatureEnabled.get()).booleanValue()) {
                        UpdateState2 updateState2 = updateChecker.cachedState;
                        if (updateState2 != null) {
                            updateChecker.cachedState = updateState2;
                            try {
                                updateChecker.store.writeLog(updateState2);
                                updateChecker.stateSaved = true;
                            } catch (Exception unused2) {
                            }
                        }
                    }
                }
                break;
            case 6:
                int i6 = this.argument;
                ChatStore voiceMessageController = (ChatStore) this.owner;
                // A stale version does nothing. A match clears pending and replaces the state with
                // a copy built by VanishState.copy.
                if (i6 == voiceMessageController.generation) {
                    voiceMessageController.pendingTimeout = null;
                    voiceMessageController.setState(ChatState2.copy(voiceMessageController.state, null, null, 0L, null, false, null, null, null, false, 383));
                }
                break;
            case 7:
                VoicePlaybackFeeder voicePlaybackFeeder = (VoicePlaybackFeeder) this.owner;
                int i7 = this.argument;
                // Acts only while the feeder is open and its token still equals the recorder's
                // current generation.
                if (!voicePlaybackFeeder.closed) {
                    TokenGate tokenGate = voicePlaybackFeeder.config;
                    if (tokenGate.token == ((VoiceRecorder) tokenGate.owner).generation) {
                        VoiceRecorder voiceRecorder = (VoiceRecorder) tokenGate.owner;
                        // Argument -111 finishes the recorder as cancelled, and every other code
                        // stops it with ENGINE_ERROR.
                        if (i7 == -111) {
                            VoiceRecorder.markCancelledAndFinish(voiceRecorder);
                        } else {
                            voiceRecorder.stopWith(EndReason2.ENGINE_ERROR);
                        }
                    }
                }
                break;
            case 8:
                VoiceRecorderController voiceRecorderController = (VoiceRecorderController) this.owner;
                if (this.argument == voiceRecorderController.discardCount) {
                    ChatViewFactory chatViewFactory = voiceRecorderController.pendingCallback;
                    // The callback is cleared on the controller before it is invoked, so a second
                    // matching task finds null and does nothing.
                    voiceRecorderController.pendingCallback = null;
                    if (chatViewFactory != null) {
                        chatViewFactory.pending = null;
                        ((Supplier) chatViewFactory.builder).get();
                    }
                }
                break;
            default:
                VoiceRecorder voiceRecorder2 = (VoiceRecorder) this.owner;
                int i8 = this.argument;
                NativeChatClient nativeChatClient2 = voiceRecorder2.context;
                // Kinds 9 and above encode the argument as four big-endian bytes and send them
                // with native call 104.
                byte[] payload = ByteBuffer.allocate(4).putInt(i8).array();
                payload.getClass();
                nativeChatClient2.invokeNativeWithWipe(104, payload, false, new ByteDecoder(26));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * General constructor, taking its parameters in the order argument, kind, owner.
     */
    public DeferredTask(int i, int i2, Object obj) {
        this.kind = i2;
        this.owner = obj;
        this.argument = i;
    }
}
