/*
 * Runs one of three deferred jobs chosen by kind. Kind 0 reschedules an update check, and kind 1
 * performs a piece download and then clears its busy state. Any other value applies a finished
 * chat action to a voice message controller's state and session. The four Object slots and flag
 * hold that job's inputs, which execute casts back.
 */
package app.core;

import kotlin.Unit;
import app.core.ref.BoolRef;
import app.core.ref.IntRef;
import app.core.ref.ObjectRef;
import app.core.functions.Supplier;
import app.ghostline.chat.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class ActionTask10 implements Supplier {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean flag;

    /**
     * Fixes kind to 1, the download job; the arguments land in the slots in the order given.
     */
    public ActionTask10(SessionState pieceDownloader, IntRef captureConfig, BoolRef boolRef, ObjectRef patternHolder, boolean z) {
        this.kind = 1;
        this.first = pieceDownloader;
        this.second = captureConfig;
        this.third = boolRef;
        this.fourth = patternHolder;
        this.flag = z;
    }

    @Override
    public final Object get() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                UpdateChecker updateChecker = (UpdateChecker) this.first;
                RetryGate retryGate = (RetryGate) this.third;
                // The generation captured for this task; it is compared below, so a task from an
                // older generation does nothing.
                int i = ((IntRef) this.second).value;
                ObjectRef patternHolder = (ObjectRef) this.fourth;
                UpdateState2 updateState2 = (UpdateState2) patternHolder.value;
                boolean z = this.flag;
                // Work happens only if the gate is claimed, and the finally releases it even when
                // scheduling throws; a failed claim returns at once.
                if (updateChecker.tryClaim(retryGate)) {
                    try {
                        // consumeForce runs before the generation and feature checks, so the force
                        // flag is used up even when nothing is scheduled.
                        boolean consumeForce = updateChecker.consumeForce(z);
                        if (i == updateChecker.generation && ((Boolean) updateChecker.isFeatureEnabled.get()).booleanValue()) {
                            // Schedules a retry from a copy of the current update state with a
                            // freshly computed check time, the current time from timeSource and
                            // the consumed force flag.
                            updateChecker.scheduleRetry(i, UpdateState2.copy(updateState2, 0L, 0, updateChecker.computeCheckTime(updateState2), 0L, null, null, 59), ((Number) updateChecker.timeSource.get()).longValue(), consumeForce);
                        }
                    } finally {
                        updateChecker.releaseClaim(retryGate);
                    }
                }
                return unit;
            case 1:
                SessionState pieceDownloader = (SessionState) this.first;
                IntRef captureConfig = (IntRef) this.second;
                BoolRef boolRef = (BoolRef) this.third;
                ObjectRef patternHolder2 = (ObjectRef) this.fourth;
                boolean z2 = this.flag;
                try {
                    // The pass value, cancel flag and buffer are read from their holders now, at
                    // run time, not when the task was built.
                    pieceDownloader.runDownload(captureConfig.value, boolRef.value, (byte[]) patternHolder2.value, z2);
                } catch (Throwable th) {
                    // the error is not rethrown; a failure on the first run leaves the download paused
                    if (captureConfig.value == 0 && pieceDownloader.downloadState != DownloadState.NONE) {
                        pieceDownloader.downloadState = DownloadState.PAUSED;
                    }
                } finally {
                    // Runs whether the download returned or failed: a set cancel flag sends the
                    // cancel notice, and busy is cleared before the callback runs, so the callback
                    // sees the downloader idle.
                    if (boolRef.value) {
                        pieceDownloader.releaseNativeSession();
                    }
                    pieceDownloader.downloadBusy = false;
                    Supplier taskRunner2 = pieceDownloader.changeListener;
                    if (taskRunner2 != null) {
                        taskRunner2.get();
                    }
                }
                return unit;
            default:
                ChatAction2 kind = ChatAction2.REMOVE_CONTACT;
                DeferredJob deferredJob = (DeferredJob) this.first;
                VanishLabel notice = (VanishLabel) this.second;
                ChatStore voiceMessageController = (ChatStore) this.third;
                ConfirmPrompt systemItem = (ConfirmPrompt) this.fourth;
                boolean z3 = this.flag;
                // Runs the deferred job first, then records the notice in a copy of the controller
                // state.
                deferredJob.get();
                ChatState2 vanishState = voiceMessageController.state;
                ChatState2 vanishState2 = ChatState2.copy(vanishState, null, null, 0L, null, false, null, null, notice, false, 127);
                String str = null;
                // When the item concerns the same peer as the state, a further copy carries an
                // empty map, and a REMOVE_CONTACT item takes one more copy.
                if (Intrinsics.areEqual(vanishState2.peer, systemItem.peer)) {
                    vanishState2 = ChatState2.copy(vanishState2, null, MapsKt.emptyMap(), 0L, null, false, null, null, null, false, 429);
                    if (systemItem.kind == kind) {
                        vanishState2 = ChatState2.copy(vanishState2, null, null, 0L, null, false, null, null, null, false, 510);
                    }
                }
                voiceMessageController.setState(vanishState2);
                if (notice != null) {
                    int i3 = notice.id;
                    // These four notices start a 3-second timer: the version is bumped and any
                    // pending task is cancelled, so only the newest DeferredTask, built with the
                    // new version, stays scheduled.
                    if (i3 == R.string.burn_done_sent || i3 == R.string.burn_done_waiting || i3 == R.string.burn_not_sent || i3 == R.string.vanish_failed) {
                        voiceMessageController.generation++;
                        Object obj = voiceMessageController.pendingTimeout;
                        if (obj != null) {
                            voiceMessageController.pendingCancels.cancel(obj);
                        }
                        voiceMessageController.pendingTimeout = null;
                        int i4 = voiceMessageController.generation;
                        Scheduler2 scheduledReleaser = voiceMessageController.pendingCancels;
                        DeferredTask deferredTask = new DeferredTask(i4, voiceMessageController);
                        voiceMessageController.pendingTimeout = scheduledReleaser.schedule(3000L, deferredTask);
                    }
                }
                // A removed contact that is also the selected conversation clears the selection.
                if (systemItem.kind == kind) {
                    ConversationState conversationState = voiceMessageController.session.selectedConversation;
                    if (conversationState != null) {
                        str = conversationState.peer;
                    }
                    if (Intrinsics.areEqual(str, systemItem.peer)) {
                        voiceMessageController.session.clearSelection();
                    }
                }
                // flag requests a contacts refresh and a reload of the selected chat, if there is
                // one; reconnect and the timeout are always scheduled last.
                if (z3) {
                    voiceMessageController.session.refreshContacts();
                    String selectedChatIdOrNull = voiceMessageController.session.selectedChatIdOrNull();
                    if (selectedChatIdOrNull != null) {
                        voiceMessageController.session.loadChatAsync(selectedChatIdOrNull);
                    }
                }
                voiceMessageController.session.reconnect();
                voiceMessageController.scheduleTimeout();
                return unit;
        }
    }

    /**
     * Argument order differs from field order: obj2 goes to third and obj3 to second, so callers
     * must pass them in that order.
     */
    public ActionTask10(Object obj, Object obj2, Object obj3, Object obj4, boolean z, int i) {
        this.kind = i;
        this.first = obj;
        this.third = obj2;
        this.second = obj3;
        this.fourth = obj4;
        this.flag = z;
    }
}
