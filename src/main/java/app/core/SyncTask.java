/*
 * Bundles many small deferred actions into one Task. The constructor stores a selector integer and
 * two captured objects, and run() switches on the selector, casts those objects to the types that
 * branch expects, and performs one action. Actions include UI resets, media pumping, erase-sweep
 * bookkeeping, native calls whose results are posted back to a scheduler, and security-screen
 * state changes. Most branches return UnitValue.INSTANCE, while selectors 12, 13, 14 and 26 return
 * a computed value. Each selector must be paired with arguments of the types its branch casts to,
 * or run() fails with a ClassCastException.
 */
package app.core;

import android.widget.ScrollView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.collections.SetsKt;
import kotlin.Unit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import app.core.functions.Supplier;

public final /* synthetic */ class SyncTask implements Supplier {
    /**
     * Chooses the branch of run(): 0 to 28 have their own cases, and any other value falls into
     * the default branch, which handles a SystemItem.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * First captured argument, whose type depends on $r8$classId; in most branches it is the
     * controller or screen the action works on.
     */
    public final /* synthetic */ Object f$0;
    /**
     * Second captured argument, whose type also depends on $r8$classId; case 5 may hold null here,
     * meaning no follow-up task.
     */
    public final /* synthetic */ Object f$1;

    /**
     * Stores the selector and both arguments as given, obj in f$0 and obj2 in f$1, with no checks;
     * type errors only appear when run() casts them.
     */
    public /* synthetic */ SyncTask(Object obj, Object obj2, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    /**
     * Works in three phases: under the SealedFile lock it works out which names are pending;
     * outside the lock it makes one native call per pending name; under the lock again it rereads
     * the record, merges hashes and persists only if the set changed. Rereading in phase three
     * means a record changed by another thread between the phases is merged with, rather than
     * overwritten by, the state read in phase one.
     */
    private final Object syncMessages() {
        int i;
        List pending;
        Object obj = this.f$1;
        // f$0 is a ChatViewFactory whose owner is the SealedFile, whose state is the
        // NativeChatClient and whose builder is an ActionGate; f$1 is the list of name strings to
        // sync.
        ChatViewFactory chatViewFactory = (ChatViewFactory) this.f$0;
        List list2 = (List) obj;
        SealedFile sealedFile = (SealedFile) chatViewFactory.owner;
        synchronized (sealedFile) {
            // Throws NullPointerException on a null list before the sealed file is read.
            list2.getClass();
            PhotoSource read = sealedFile.read();
            boolean z = read.available;
            byte[] bArr = read.data;
            // Three outcomes: an available record with key bytes filters the names; an available
            // record without key bytes yields nothing pending; an unavailable record is
            // initialised and also yields nothing pending.
            if (z) {
                if (bArr != null) {
                    i = read.size;
                    // Keep only names whose hash is not recorded yet
                    Iterable asIterable = list2;
                    ArrayList arrayList = new ArrayList();
                    for (Object obj2 : asIterable) {
                        // Each name is hashed with the record's data bytes as the key and tested
                        // against the recorded set; for example, with names ["a","b"] and a set
                        // holding only the hash of "a", pending becomes ["b"].
                        if (!((Set) read.lock).contains(SealedFile.hashToLong((String) obj2, bArr))) {
                            arrayList.add(obj2);
                        }
                    }
                    pending = arrayList;
                } else {
                    i = read.size;
                    // With no key bytes no name can be hashed, so nothing is pending and only the
                    // size is kept for the timer lookup.
                    pending = EmptyList.INSTANCE;
                }
            } else {
                // First use: a fresh 16-byte random key is made if none exists, and every given
                // name is hashed and recorded as already handled, so the first sync records all
                // names and sends nothing.
                if (bArr == null) {
                    bArr = new byte[16];
                    sealedFile.random.nextBytes(bArr);
                }
                i = read.size;
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                Iterator it2 = list2.iterator();
                while (it2.hasNext()) {
                    arrayList2.add(Long.valueOf(SealedFile.hashToLong((String) it2.next(), bArr)));
                }
                Set set = CollectionsKt.toSet(arrayList2);
                File file = sealedFile.file;
                PhotoSource photoSource = new PhotoSource(i, true, bArr, set);
                try {
                    FileSealer fileSealer = sealedFile.store;
                    // With a FileSealer the record is written at once; otherwise the serialized
                    // bytes go to FeatureGate.flags as a BackgroundJob. An IOException is
                    // swallowed, and pending stays empty either way.
                    if (fileSealer != null) {
                        fileSealer.writeSealed(file, SecureFileType.NEW_CHAT_TIMER, SealedFile.serialize(photoSource));
                    } else {
                        byte[] serialize = SealedFile.serialize(photoSource);
                        file.getClass();
                        FeatureGate.flags.runIfActive(new BackgroundJob(file, false, serialize, 0));
                    }
                } catch (IOException unused) {
                }
                pending = EmptyList.INSTANCE;
            }
        }
        List list3 = BurnOptions.defaultOptions;
        List list4 = BurnOptions.defaultOptions;
        // The record's size picks an entry of BurnOptions.defaultOptions after clamping to a valid
        // index: with four options, size 7 gives index 3 and size -1 gives index 0.
        long longValue = ((Number) list3.get(RangesKt.coerceIn(i, 0, list4.size() - 1))).longValue();
        ArrayList arrayList3 = new ArrayList();
        Iterator it3 = pending.iterator();
        int i2 = 0;
        while (it3.hasNext()) {
            String str = (String) it3.next();
            // A chosen value of 0 marks every pending name done without any native call, and i2
            // stays 0.
            if (longValue == 0) {
                arrayList3.add(str);
            } else {
                // fetchInvite decides per name. A success with a nonzero value counts as done
                // without changes. A zero value triggers updateMessage with the chosen value, and
                // only a successful update counts toward i2. Any failure leaves the name out of
                // the done list.
                ViewUtils result = ((NativeChatClient) chatViewFactory.state).fetchInvite(str);
                if (result instanceof SuccessResult) {
                    if (((Number) ((SuccessResult) result).value).longValue() != 0) {
                        arrayList3.add(str);
                    } else if (((NativeChatClient) chatViewFactory.state).updateMessage(longValue, str) instanceof SuccessResult) {
                        arrayList3.add(str);
                        i2++;
                    }
                }
            }
        }
        SealedFile sealedFile2 = (SealedFile) chatViewFactory.owner;
        synchronized (sealedFile2) {
            PhotoSource read2 = sealedFile2.read();
            byte[] bArr2 = read2.data;
            // The merge runs only if the reread record is still available and has key bytes;
            // otherwise nothing is written.
            if (bArr2 != null && read2.available) {
                Set set2 = (Set) read2.lock;
                ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
                Iterator it4 = arrayList3.iterator();
                while (it4.hasNext()) {
                    arrayList4.add(Long.valueOf(SealedFile.hashToLong((String) it4.next(), bArr2)));
                }
                // The union is the recorded set plus the hashes of the done names. When the input
                // list is non-empty, the hashes of input names that were not pending are also
                // added, so pending names whose native step failed stay unrecorded.
                Set union = CollectionsKt.union(set2, arrayList4);
                if (!list2.isEmpty()) {
                    ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                    Iterator it5 = list2.iterator();
                    while (it5.hasNext()) {
                        String name = (String) it5.next();
                        if (!pending.contains(name)) {
                            arrayList5.add(Long.valueOf(SealedFile.hashToLong(name, bArr2)));
                        }
                    }
                    union = (LinkedHashSet) SetsKt.plus(union, CollectionsKt.toSet(arrayList5));
                }
                Object lockVar = read2.lock;
                // The record is written only when the merged set differs from the stored one,
                // keeping the reread size and key. The write path and swallowed IOException match
                // phase one.
                if (!union.equals((Set) lockVar)) {
                    int i3 = read2.size;
                    File file2 = sealedFile2.file;
                    PhotoSource photoSource2 = new PhotoSource(i3, true, bArr2, union);
                    try {
                        FileSealer fileSealer2 = sealedFile2.store;
                        if (fileSealer2 != null) {
                            fileSealer2.writeSealed(file2, SecureFileType.NEW_CHAT_TIMER, SealedFile.serialize(photoSource2));
                        } else {
                            byte[] serialize2 = SealedFile.serialize(photoSource2);
                            file2.getClass();
                            FeatureGate.flags.runIfActive(new BackgroundJob(file2, false, serialize2, 0));
                        }
                    } catch (IOException unused2) {
                    }
                }
            }
        }
        // Only when at least one timer was newly applied is a ScheduledAction with selector 17
        // handed to the builder's reject.
        if (i2 > 0) {
            ((TaskListener) chatViewFactory.builder).reject(new ActionTask7(chatViewFactory, 17));
        }
        return Unit.INSTANCE;
    }

    /**
     * Dispatches on $r8$classId; each case reads f$0 and f$1 as the types it needs, and the shared
     * locals above the switch are reused by several cases.
     */
    @Override // functions.Task
    public final Object get() {
        boolean isNotEmpty;
        Object obj;
        Integer num;
        boolean z;
        int i2 = 0;
        SuccessResult result = null;
        // Starts as null and, in cases 4, 18 and 21, ends as either a value or null, so branches
        // can assign "value or nothing" with one line.
        Object obj2 = null;
        int i3 = this.$r8$classId;
        switch (i3) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.f$0;
                AddContactView addContactView = (AddContactView) this.f$1;
                // Resets the add-contact view only on the ADD screen, with no lock active and a
                // method already chosen: the method is cleared, the view re-rendered and scrolled
                // to the top.
                if (mainActivity.screen == Screen.ADD && !mainActivity.lockActive && addContactView.method != null) {
                    addContactView.method = null;
                    addContactView.render();
                    addContactView.scroller.scrollTo(0, 0);
                    break;
                }
                break;
            case 1:
                MainActionSupplier mainActionSupplier = (MainActionSupplier) this.f$1;
                MainActivity mainActionSupplier2 = (MainActivity) this.f$0;
                int i4 = MainActivity.DEFAULT_MODE;
                // Computes the supplier's value before applying system bar colours, so the colours
                // follow the updated state.
                mainActionSupplier.get();
                mainActionSupplier2.applySystemBarColors();
                break;
            case 2:
                MainActivity mainActivity2 = (MainActivity) this.f$0;
                MainAction mainAction = (MainAction) this.f$1;
                int i5 = MainActivity.DEFAULT_MODE;
                // Runs the action and then syncs the app; a null ghostApp goes through
                // Equality.checkNotNull("app") and ends in an exception, never a silent skip.
                mainAction.get();
                GhostApp ghostApp = mainActivity2.ghostApp;
                if (ghostApp != null) {
                    ghostApp.sync();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
            case 3:
                ChatMediaController chatMediaController = (ChatMediaController) this.f$0;
                MediaItem mediaItem = (MediaItem) this.f$1;
                // The bitmap is loaded with the size argument 2048 on the current thread, and the
                // result is wrapped in a ChatJob (selector 24) and handed to postTask.
                chatMediaController.postTask(new ChatJob(chatMediaController.cipherFactory.loadBitmap(mediaItem, 2048), chatMediaController, mediaItem, 24));
                break;
            case 4:
                ChatMediaController chatMediaController2 = (ChatMediaController) this.f$0;
                ViewUtils result2 = (ViewUtils) this.f$1;
                // Updates size info only when connectivity reports offline. The list comes from a
                // SuccessResult's value, and an ErrorResult or a success with a null value both
                // fall back to EMPTY.
                if (!chatMediaController2.connectivity.hasActiveSession()) {
                    MediaState mediaState = chatMediaController2.mediaState;
                    List list = EmptyList.INSTANCE;
                    if (result2 instanceof SuccessResult) {
                        result = (SuccessResult) result2;
                        obj2 = result;
                    }
                    if (obj2 != null && (list = (List) result.value) == null) {
                        list = EmptyList.INSTANCE;
                    }
                    chatMediaController2.setState(MediaState.copy(mediaState, null, null, null, null, null, null, false, ChatMediaController.buildSizeSummary(list), 0, 767));
                    break;
                }
                break;
            case 5:
                ChatMediaController chatMediaController3 = (ChatMediaController) this.f$0;
                Supplier task = (Supplier) this.f$1;
                isNotEmpty = false;
                z = true;
                try {
                    // Pumps once through native call 107 with a one-byte payload. isNotEmpty
                    // becomes true only for a success whose partsAppended + recordsSent +
                    // itemsEnded is above 0; for example, 0 + 2 + 1 = 3 gives true.
                    ViewUtils invokeNativeWithWipe = chatMediaController3.mediaStore.invokeNativeWithWipe(107, new byte[]{1}, false, new ValueDecoder(1, PayloadEncoder.INSTANCE, PayloadEncoder.class, "pump", "pump([B)Lapp/ghostline/chat/PumpResult;", 20));
                    if (invokeNativeWithWipe instanceof SuccessResult) {
                        i2 = ((PumpResult) ((SuccessResult) invokeNativeWithWipe).value).recordsSent;
                    }
                    isNotEmpty = (!(invokeNativeWithWipe instanceof SuccessResult) || ((PumpResult) ((SuccessResult) invokeNativeWithWipe).value).partsAppended + i2 + ((PumpResult) ((SuccessResult) invokeNativeWithWipe).value).itemsEnded <= 0) ? false : true;
                    synchronized (chatMediaController3.stateLock) {
                        // Under stateLock, a positive recordsSent is subtracted from
                        // throttleCounter and zero resets it. z stays true only while the counter
                        // is still positive: counter 5 with 2 sent leaves 3 and pumps again, and 0
                        // sent resets to 0 and stops.
                        chatMediaController3.throttleCounter = i2 > 0 ? chatMediaController3.throttleCounter - i2 : 0;
                        if (chatMediaController3.throttleCounter <= 0) {
                            z = false;
                        }
                    }
                } catch (Throwable th) {
                    // On any throwable the counter is reset, and the follow-up task still runs if
                    // progress was already seen. The throwable is then rethrown unchanged.
                    synchronized (chatMediaController3.stateLock) {
                        chatMediaController3.throttleCounter = 0;
                    }
                    if (task != null && isNotEmpty) {
                        chatMediaController3.dispatcher.reject(task);
                    }
                    throw sneakyThrow(th);
                }
                if (!z) {
                    // Resets the counter when stopping, so an overshoot does not persist: counter
                    // 1 with 3 records sent would leave -2 and becomes 0.
                    synchronized (chatMediaController3.stateLock) {
                        chatMediaController3.throttleCounter = 0;
                    }
                }
                // The follow-up task runs only after a pump that made progress, and it runs before
                // any reschedule.
                if (task != null && isNotEmpty) {
                    chatMediaController3.dispatcher.reject(task);
                }
                // Pump again while the throttle counter is still positive
                if (z) {
                    // The rescheduled pump carries null as its follow-up, so the task from f$1
                    // runs at most once per chain.
                    chatMediaController3.dispatcher.onShow(new SyncTask(chatMediaController3, (Object) null, 5));
                }
                break;
            case 6:
                Supplier task2 = (Supplier) this.f$0;
                GhostApp ghostApp2 = (GhostApp) this.f$1;
                // Runs the task only while FeatureGate is enabled. A throwable is not rethrown
                // here but wrapped in a ThrowingSupplier and handed to the app's task dispatcher.
                if (FeatureGate.isEnabled()) {
                    try {
                        task2.get();
                        break;
                    } catch (Throwable th4) {
                        ghostApp2.taskExecutor().reject(new ThrowingSupplier(th4, 1));
                        break;
                    }
                }
                break;
            case 7:
                Supplier task3 = (Supplier) this.f$0;
                SweepScheduler sweepScheduler = (SweepScheduler) this.f$1;
                // Runs the task, then always reports SOME_LEFT to resultMapper, then calls
                // stateProvider.get() with its result discarded.
                task3.get();
                sweepScheduler.resultMapper.invoke(EraseResult.SOME_LEFT);
                sweepScheduler.stateProvider.get();
                break;
            case 8:
                EraseResult eraseResult = EraseResult.SOME_LEFT;
                SweepScheduler sweepScheduler2 = (SweepScheduler) this.f$0;
                CallbackRouter callbackRouter = (CallbackRouter) this.f$1;
                // Reads the requested timestamp from flushAction, and any throwable from
                // fetchThread becomes ErrorResult(-5). On success the effective cutoff is the
                // larger of the returned and requested values: requested 1000 with cutoff 1500
                // gives 1500.
                long longValue = ((Number) sweepScheduler2.flushAction.get()).longValue();
                ViewUtils fetchThread;
                try {
                    fetchThread = sweepScheduler2.messageDb.fetchThread(longValue);
                } catch (Throwable unused) {
                    fetchThread = new ErrorResult(-5);
                }
                boolean z2 = fetchThread instanceof SuccessResult;
                long max = z2 ? Math.max(((EraseBegin) ((SuccessResult) fetchThread).value).cutoffMs, longValue) : longValue;
                // On failure erasedUpTo holds the requested value and i6 is 255; on success
                // erasedUpTo is 0 and i6 is 0.
                SweepScheduler.erasedUpTo = !z2 ? max : 0L;
                int i6 = z2 ? 0 : 255;
                boolean fetchStatus;
                // On success the recorded flag comes from the result. On failure fetchStatus is
                // asked with i6 and the cutoff, and a throwable counts as not recorded.
                if (z2) {
                    fetchStatus = ((EraseBegin) ((SuccessResult) fetchThread).value).recorded;
                } else {
                    fetchStatus = false;
                    try {
                        fetchStatus = sweepScheduler2.messageDb.fetchStatus(i6, max) instanceof SuccessResult;
                    } catch (Throwable unused) {
                    }
                }
                // A recorded erase marks needsCleanup; otherwise pendingRange keeps the cutoff and
                // i6 for later. hasPendingWork is true if either holds.
                if (fetchStatus) {
                    sweepScheduler2.needsCleanup = true;
                } else {
                    SweepScheduler.pendingRange = new EraseOwedState(max, i6);
                }
                SweepScheduler.hasPendingWork = SweepScheduler.pendingRange != null || sweepScheduler2.needsCleanup;
                try {
                    // The default SOME_LEFT is replaced only by a non-null sweep2 result, and a
                    // throwable from sweep2 keeps the default.
                    EraseResult sweep2 = sweepScheduler2.sweep2(max, true, 0, false);
                    if (sweep2 != null) {
                        eraseResult = sweep2;
                    }
                } catch (Throwable unused) {
                }
                // pendingFailure is read before the timer is cancelled, and cancel errors are
                // ignored, so the ChatJob (selector 28) is always posted with the task, router and
                // result.
                Supplier task4 = (Supplier) sweepScheduler2.pendingFailure.get();
                try {
                    sweepScheduler2.timer.cancel();
                } catch (Throwable unused) {
                }
                sweepScheduler2.dispatcher.reject(new ChatJob(task4, callbackRouter, eraseResult, 28));
                break;
            case 9:
                MessageActionController messageActionController = (MessageActionController) this.f$0;
                MsgTarget msgTarget = (MsgTarget) this.f$1;
                ViewUtils result3;
                try {
                    // Any Exception from sendPairOutcome becomes ErrorResult(-5). The outcome is
                    // always posted back through the scheduler with the target.
                    result3 = messageActionController.repo.sendPairOutcome(msgTarget.peer, msgTarget.id);
                } catch (Exception unused4) {
                    result3 = new ErrorResult(-5);
                }
                messageActionController.scheduler.reject(new DispatchTask3(messageActionController, msgTarget, result3, 0));
                break;
            case 10:
                MessageActionController messageActionController2 = (MessageActionController) this.f$0;
                String str = (String) this.f$1;
                ViewUtils resend;
                try {
                    NativeChatClient nativeChatClient = messageActionController2.repo;
                    nativeChatClient.getClass();
                    str.getClass();
                    // Two native calls run in sequence, 132 through repo and 122 through the reply
                    // controller's scope. Each falls back to ErrorResult(-5) on its own, so the
                    // second runs even when the first fails, and both results are posted together
                    // in a LambdaTask (selector 8).
                    resend = nativeChatClient.dispatchNative(132, new StringEncoder(0, str), new ValueDecoder(1, HexCodec.INSTANCE, HexCodec.class, "meta", "meta([B)Ljava/util/List;", 28));
                } catch (Exception unused5) {
                    resend = new ErrorResult(-5);
                }
                SessionHolder sessionHolder = messageActionController2.replyController;
                sessionHolder.getClass();
                str.getClass();
                ViewUtils dispatchNative;
                try {
                    dispatchNative = sessionHolder.scope.dispatchNative(122, new StringEncoder(1, str), new PayloadDecoder(1, HexCodec2.INSTANCE, HexCodec2.class, "meta", "meta([B)Ljava/util/List;", 2));
                } catch (Exception unused6) {
                    dispatchNative = new ErrorResult(-5);
                }
                messageActionController2.scheduler.reject(new LambdaTask(messageActionController2, str, dispatchNative, resend, 8));
                break;
            case 11:
                ChatSheet chatSheet = (ChatSheet) this.f$0;
                Contact contactRow = (Contact) this.f$1;
                // Acts on the sheet's secondary ChatSheet and does nothing unless its picker is
                // open. When open, it switches to PickerState2(3) and passes the contact's peer to
                // the container handler.
                ChatSheet chatSheet2 = (ChatSheet) chatSheet.extra;
                String str2 = contactRow.peer;
                chatSheet2.getClass();
                if (((PickerState2) chatSheet2.ui).picker) {
                    chatSheet2.setState(new PickerState2(3));
                    ((ActionHandler) chatSheet2.container).invoke(str2);
                    break;
                }
                break;
            case 12:
                return syncMessages();
            case 13:
                char[] cArr = (char[]) this.f$0;
                AppHub appHub = (AppHub) this.f$1;
                // AppHub's first must be a PasswordVault and its second a SecureCharSink, and the
                // sealing result is returned to the caller.
                return ViewUtils.sealPassword(cArr, (PasswordVault) appHub.first, (SecureCharSink) appHub.second);
            case 14:
                ProtocolReader protocolReader = (ProtocolReader) this.f$0;
                MediaItem mediaItem2 = (MediaItem) this.f$1;
                // Returns a new stream reading the media item's peer, mediaId and totalLen through
                // the reader's NativeChatClient.
                return new PictureInputStream((NativeChatClient) protocolReader.value, mediaItem2.peer, mediaItem2.mediaId, mediaItem2.totalLen);
            case 15:
                ChatViewFactory chatViewFactory = (ChatViewFactory) this.f$0;
                SettingsBuilder settingsBuilder = (SettingsBuilder) this.f$1;
                PendingMessageQueue pendingMessageQueue = (PendingMessageQueue) chatViewFactory.state;
                // The running flag is flipped on the calling thread before ActionTask5 receives
                // the new value: false becomes true. settingsBuilder runs afterwards.
                boolean z3 = !pendingMessageQueue.running;
                pendingMessageQueue.running = z3;
                pendingMessageQueue.executor.accept(new ActionTask5(pendingMessageQueue, z3, 2));
                settingsBuilder.get();
                break;
            case 16:
                ChatStateController contactsState = ((ContactsScreen) this.f$0).host.ticker;
                // With no contacts state this does nothing; a null peer throws at getClass before
                // anything is queued.
                if (contactsState != null) {
                    SafetyState safetyState = (SafetyState) this.f$1;
                    String peer = safetyState.peer;
                    peer.getClass();
                    contactsState.settings.accept(new TaskRunner(contactsState, peer, 16));
                    break;
                }
                break;
            case 17:
                // AppHub's second must be a PermitPool, and the TimedFlag from f$1 is released
                // back to it.
                AppHub appHub2 = (AppHub) this.f$0;
                ((PermitPool) appHub2.second).release((TimedFlag) this.f$1);
                break;
            case 18:
                ScreenBuilder screenBuilder = (ScreenBuilder) this.f$0;
                // Toggles the selection: if slotC already equals the text it becomes null,
                // otherwise it becomes the text, so slotC "x" with text "x" gives null. Checks are
                // rebuilt after.
                Object obj3 = screenBuilder.slotC;
                TextSpan textSpan = (TextSpan) this.f$1;
                String str3 = textSpan.text;
                str3.getClass();
                if (!Intrinsics.areEqual(obj3, str3)) {
                    obj2 = str3;
                }
                screenBuilder.slotC = obj2;
                screenBuilder.rebuildChecks();
                break;
            case 19:
                SecurityScreen securityScreen = (SecurityScreen) this.f$0;
                LockRecord lockRecord = (LockRecord) this.f$1;
                LockScreenController lockScreenController = (LockScreenController) securityScreen.settings;
                // The flag is true only when a record exists and does not clear the clipboard; a
                // null record gives false. It is pushed as a StateCopier before the view updates.
                if (lockRecord == null || lockRecord.clearClipboard) {
                    z = false;
                } else {
                    z = true;
                }
                lockScreenController.app.vault().updateData(new StateCopier(0, z));
                lockScreenController.updateView();
                break;
            case 20:
                SecurityScreen securityScreen2 = (SecurityScreen) this.f$0;
                EraseMode eraseMode = (EraseMode) this.f$1;
                LockScreenController lockScreenController2 = (LockScreenController) securityScreen2.settings;
                lockScreenController2.getClass();
                // Pushes the erase mode as InvalidateAction kind 1, then updates the view, closes
                // the sheet and rebuilds rows in that order.
                lockScreenController2.app.vault().updateData(new InvalidateAction(eraseMode, 1));
                lockScreenController2.updateView();
                securityScreen2.dismissSheet();
                securityScreen2.rebuildRows();
                break;
            case 21:
                SecurityScreen securityScreen3 = (SecurityScreen) this.f$0;
                String str4 = (String) this.f$1;
                Object obj4 = securityScreen3.pendingQueue;
                // Same toggle as case 18, applied to pendingQueue: choosing the same string again
                // clears it.
                if (!Intrinsics.areEqual(obj4, str4)) {
                    obj2 = str4;
                }
                securityScreen3.pendingQueue = obj2;
                securityScreen3.rebuildRows();
                break;
            case 22:
                SecurityScreen securityScreen4 = (SecurityScreen) this.f$0;
                BoundedValue boundedValue = (BoundedValue) this.f$1;
                // enabled is flipped before the setup sheet is shown, so the sheet sees the new
                // value.
                securityScreen4.keysStarted = !securityScreen4.keysStarted;
                SecurityScreen.showSetupSheet(securityScreen4, boundedValue);
                break;
            case 23:
                SecurityScreen securityScreen5 = (SecurityScreen) this.f$0;
                EraseAfter eraseAfter = (EraseAfter) this.f$1;
                LockScreenController lockScreenController3 = (LockScreenController) securityScreen5.settings;
                EraseAfter eraseAfter2 = EraseAfter.OFF;
                GhostApp ghostApp3 = lockScreenController3.app;
                // OFF clears the settings store directly; any other value is pushed as
                // InvalidateAction kind 2.
                if (eraseAfter == eraseAfter2) {
                    ghostApp3.vault().updateData(new InvalidateAction(eraseAfter2, 2));
                } else {
                    ghostApp3.vault().updateData(new InvalidateAction(eraseAfter, 2));
                }
                securityScreen5.dismissSheet();
                securityScreen5.rebuildRows();
                break;
            case 24:
                SecFirstRow secFirstRow = (SecFirstRow) this.f$0;
                SecurityScreen securityScreen6 = (SecurityScreen) this.f$1;
                LockStage lockStage = secFirstRow.page;
                // With no page, the host's setup step is set to CHECK and the view updated.
                // Otherwise the screen moves to the page, clears pendingQueue, rebuilds rows and
                // scrolls to the top.
                if (lockStage == null) {
                    LockScreenController lockScreenController4 = (LockScreenController) securityScreen6.settings;
                    AppHub appHub3 = lockScreenController4.hostState;
                    LockSetupStep lockSetupStep = LockSetupStep.CHECK;
                    appHub3.getClass();
                    appHub3.first = lockSetupStep;
                    lockScreenController4.updateView();
                } else {
                    securityScreen6.screen = lockStage;
                    securityScreen6.pendingQueue = null;
                    securityScreen6.rebuildRows();
                    ((ScrollView) securityScreen6.scrollView).scrollTo(0, 0);
                }
                break;
            // Forwards the string in f$1 to the listener in f$0.
            case 25:
                ((Function1) this.f$0).invoke((String) this.f$1);
                break;
            case 26:
                ConnectionFailure connectionFailure = ConnectionFailure.LINE_SILENT;
                UnlockVault unlockVault = (UnlockVault) this.f$0;
                ConnectionFailure connectionFailure2 = (ConnectionFailure) this.f$1;
                RetryGate2 retryGate2 = (RetryGate2) unlockVault.primary;
                // For LINE_DOWN or LINE_SILENT, a lastAttempt already set (not Long.MIN_VALUE)
                // defers and returns DEFAULT.
                if (connectionFailure2 == ConnectionFailure.LINE_DOWN || connectionFailure2 == connectionFailure) {
                    long longValue2 = ((Number) retryGate2.limiter.get()).longValue();
                    if (retryGate2.lastAttempt != Long.MIN_VALUE) {
                        retryGate2.cancelled = true;
                        return LossDecision.DEFAULT;
                    }
                    // If nextAllowed is set, the limiter reading is still below it and the gate is
                    // not armed, it arms once: at reading 5000 with nextAllowed 8000, lastFire is
                    // 5000 and lastAttempt 15000. A second call then stops at the check above.
                    if (retryGate2.nextAllowed != Long.MIN_VALUE && longValue2 < retryGate2.nextAllowed && !retryGate2.throttled) {
                        retryGate2.throttled = true;
                        retryGate2.lastFire = longValue2;
                        retryGate2.lastAttempt = longValue2 + 10000;
                        retryGate2.cancelled = true;
                        return LossDecision.DEFAULT;
                    }
                }
                // Every other case goes to request, with true only for LINE_DOWN or LINE_SILENT.
                return retryGate2.request(connectionFailure2 == ConnectionFailure.LINE_DOWN || connectionFailure2 == connectionFailure);
            case 27:
                ViewUtils result4 = (ViewUtils) this.f$0;
                ChatStore voiceMessageController = (ChatStore) this.f$1;
                if (result4 instanceof SuccessResult) {
                    ChatState2 vanishState = voiceMessageController.state;
                    Map map = (Map) ((SuccessResult) result4).value;
                    map.getClass();
                    LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(map.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        long longValue3 = ((Number) entry.getValue()).longValue();
                        // Values outside the range 1 to below 4294967280 become 0 and are then
                        // dropped, so 0 is removed and 5 kept. An ErrorResult leaves the state
                        // untouched.
                        if (1 > longValue3 || longValue3 >= 4294967280L) {
                            longValue3 = 0;
                        }
                        linkedHashMap.put(entry.getKey(), Long.valueOf(longValue3));
                    }
                    LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                    for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                        if (((Number) entry2.getValue()).longValue() != 0) {
                            linkedHashMap2.put(entry2.getKey(), entry2.getValue());
                        }
                    }
                    voiceMessageController.setState(ChatState2.copy(vanishState, null, null, 0L, linkedHashMap2, false, null, null, null, false, 503));
                    break;
                }
                break;
            case 28:
                ChatStore voiceMessageController2 = (ChatStore) this.f$0;
                // Builds the request with an empty list and posts it wrapped in DelayedTask2 with
                // the argument 3.
                Supplier createRequest = voiceMessageController2.createRequest((String) this.f$1, EmptyList.INSTANCE);
                voiceMessageController2.dispatcher.reject(new DelayedTask2(3, createRequest));
                break;
            default:
                ConfirmPrompt systemItem = (ConfirmPrompt) this.f$0;
                ChatStore voiceMessageController3 = (ChatStore) this.f$1;
                // The item kind's ordinal picks the store call: 0 is createGroup, 1 is login, 2 is
                // leaveGroup, and anything else reaches throwUnsupported and returns null.
                int ordinal = systemItem.kind.ordinal();
                VanishLabel note;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            Checks.throwUnsupported();
                            return null;
                        }
                        // A failed leave gives a vanish_failed note; success gives no note.
                        if (!(voiceMessageController3.store.leaveGroup(systemItem.peer) instanceof SuccessResult)) {
                            note = new VanishLabel(R.string.vanish_failed, null, null, 6);
                        } else {
                            note = null;
                        }
                    } else {
                        // A successful login gives burn_done_sent when its value is true and
                        // burn_done_waiting otherwise. An ErrorResult gives burn_not_sent, and any
                        // other Result type is unsupported.
                        ViewUtils login = voiceMessageController3.store.login(systemItem.peer);
                        if (login instanceof SuccessResult) {
                            String peer2 = systemItem.peer;
                            if (((Boolean) ((SuccessResult) login).value).booleanValue()) {
                                note = new VanishLabel(R.string.burn_done_sent, null, peer2, 2);
                            } else {
                                note = new VanishLabel(R.string.burn_done_waiting, null, peer2, 2);
                            }
                        } else if ((login instanceof ErrorResult)) {
                            note = new VanishLabel(R.string.burn_not_sent, null, null, 6);
                        } else {
                            Checks.throwUnsupported();
                            return null;
                        }
                    }
                } else if (!(voiceMessageController3.store.createGroup(systemItem.peer) instanceof SuccessResult)) {
                    note = new VanishLabel(R.string.vanish_failed, null, null, 6);
                } else {
                    note = null;
                }
                num = null;
                obj = null;
                if (note != null) {
                    num = note.id;
                    obj = num;
                }
                // The failure flag is true only for the vanish_failed and burn_not_sent notes; a
                // null note or any other message gives false.
                if ((obj != null && num.intValue() == R.string.vanish_failed) || (obj != null && num.intValue() == R.string.burn_not_sent)) {
                    z = true;
                } else {
                    z = false;
                }
                ChatSessionController chatSessionController = voiceMessageController3.session;
                String str5 = systemItem.peer;
                // outgoingSeq is incremented before the job is built, so each job gets a fresh
                // number. The attempt is recorded in messageCache only when one exists, before
                // ActionTask10 is posted.
                DeferredJob deferredJob = new DeferredJob(chatSessionController, chatSessionController.outgoingSeq.incrementAndGet(), str5, 0);
                MessageCache messageCache = voiceMessageController3.session.messageCache;
                if (messageCache != null) {
                    messageCache.recordAttempt(systemItem.peer);
                }
                voiceMessageController3.dispatcher.reject(new ActionTask10(deferredJob, voiceMessageController3, note, systemItem, z, 2));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores the arguments in reverse of their order here: the task goes to f$1 and the
     * MainActivity to f$0.
     */
    public /* synthetic */ SyncTask(Supplier task, MainActivity mainActivity, int i) {
        this.$r8$classId = i;
        this.f$1 = task;
        this.f$0 = mainActivity;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown unchanged; the method
        // never returns, and its return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
