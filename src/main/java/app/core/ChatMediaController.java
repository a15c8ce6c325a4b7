/*
 * Keeps the media side of the open chat: its media items, the bitmaps decoded for them, the upload
 * of a picked file, and the immutable MediaState the UI reads. Callers, tasks queued on the
 * dispatcher, and callback tasks such as StateUpdateTask, SendTask, ChatActionTask4 and
 * BoundTaskSupplier all call into the public methods. Every visible change goes through setState,
 * which swaps mediaState and fires listener. The teardown paths share one order: end the timer
 * session, wipe the file cache, release the handle, recycle the viewer bitmap, clear the caches,
 * then publish a new state.
 */
package app.core;

import android.os.StatFs;

import kotlin.collections.ArrayDeque;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptySet;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Implements Resettable; both overrides, reset and onStop, start work on the dispatcher instead of
 * finishing it inline.
 */
public final class ChatMediaController implements Resettable {
    public final NativeChatClient mediaStore;
    public final TaskListener dispatcher;
    public final Scheduler2 releaser;
    public final SystemProbe clock;
    public final WipePendingFile internalDir;
    public final WipePendingFile cacheDir;
    public final SessionHolder4 settings;

    public final ProtocolReader cipherFactory;
    public final ViewUtils mediaLoader;
    public final AppHub messageStore;
    public final ChatStateHelper connectivity;
    public final AppCallbacks callbacks;

    /**
     * Stores the collaborators as given; the dispatcher argument is kept in a field typed
     * SessionDelegate and used for all task posting.
     */
    public ChatMediaController(NativeChatClient mediaStore, TaskListener dispatcher, Scheduler2 releaser, SystemProbe clock, WipePendingFile internalDir, WipePendingFile cacheDir, SessionHolder4 settings, ProtocolReader cipherFactory, ViewUtils mediaLoader, AppHub messageStore, ChatStateHelper connectivity, AppCallbacks callbacks) {
        this.mediaStore = mediaStore;
        this.dispatcher = dispatcher;
        this.releaser = releaser;
        this.clock = clock;
        this.internalDir = internalDir;
        this.cacheDir = cacheDir;
        this.settings = settings;
        this.cipherFactory = cipherFactory;
        this.mediaLoader = mediaLoader;
        this.messageStore = messageStore;
        this.connectivity = connectivity;
        this.callbacks = callbacks;
        // fileCache and idleTimer need a reference to this, so they are built here and not at
        // their declarations; each gets a ChatActionTask4 with its own mode, 0 and 1.
        this.fileCache = new StateHolder(mediaStore, dispatcher, new ChatActionTask4(this, 0));
        this.idleTimer = new PreviewScheduler(releaser, new ChatActionTask4(this, 1));
    }

    /**
     * Cleared together by clearPending, which leaveChat, reset2 and lockScreen call.
     */
    public AppHub pendingRequest;
    public boolean requestPending;

    public ExecutorDispatcher transferState;

    /**
     * Ids that withMediaItems checks outgoing pictures against; while it is null, the preparing
     * bubble is never suppressed.
     */
    public HashSet skippedIds;

    /**
     * The picked file that openChat builds a presend view from. openChat does nothing while it is
     * null, and requestRefresh and every teardown path set it back to null.
     */
    public StreamSource mediaSource;

    /**
     * Set whenever onLoadComplete keeps a bitmap, and cleared once a state with a bumped rev is
     * published, so it marks that a refresh is owed, not that the store is over its limits.
     */
    public boolean cacheFull;

    /**
     * resetCache bumps its count, overwrites every byte array in its sessions map with zeros and
     * empties both of its collections.
     */
    public final StateHolder fileCache;

    public Object activeBulkTransfer;
    /**
     * Handle given to releaser.cancel2 by releaseHandle, which always leaves it null afterwards.
     */
    public Object pendingSession;
    /**
     * Starts as EmptyHolder.EMPTY and is put back to it by resetCache; withMediaItems reads it as
     * a Set of media ids to decide whether a received timed item shows its reaction.
     */
    public Object deliveredIds = EmptySet.INSTANCE;
    /**
     * Set when a stale load came with read ids; resetCache sets it false. startDownload does not
     * read it: every load with flush false asks the remote service for read ids.
     */
    public final AtomicBoolean flushing = new AtomicBoolean(false);

    /**
     * Emptied by resetCache together with the other read state.
     */
    public final HashSet pendingDownloads = new HashSet();

    /**
     * After construction only setState assigns it, so every change reaches the listener; volatile
     * so other threads read the newest snapshot.
     */
    public volatile MediaState mediaState = new MediaState(null, null, null, 1023);

    /**
     * Current media items of the open chat; setMessages replaces it and the teardown paths set it
     * to the empty list.
     */
    public List messages = EmptyList.INSTANCE;
    /**
     * Decoded bitmaps by media id, kept in insertion order. onLoadComplete evicts from the front,
     * so the first-stored entry leaves first, and putting an existing key again keeps its old
     * place.
     */
    public final LinkedHashMap activeDownloads = new LinkedHashMap();
    /**
     * Ids whose load is queued or running; processQueue and onLoadComplete remove an id when its
     * load ends or its item is gone.
     */
    public final HashSet inFlight = new HashSet();
    /**
     * Receives each SendTask that processQueue creates.
     */
    public volatile CallbackRegistrar executor = new RenameCallback(this);
    /**
     * Its windowMs works as a generation number: clearCaches increments it, and processQueue
     * stamps each load with the current value so onLoadComplete can drop loads that began before a
     * clear.
     */
    public final RecentTimestamps lruTracker = new RecentTimestamps();
    /**
     * Ids whose load returned no bitmap; setMessages trims it to the listed ids and clearCaches
     * empties it.
     */
    public final HashSet completedIds = new HashSet();

    /**
     * Dedupe set for requestMedia; only reset2 clears it, so an id is requested at most once until
     * then.
     */
    public final HashSet requestedIds = new HashSet();
    /**
     * Scheduled while a notice is shown and stopped when it goes away; see setState.
     */
    public final PreviewScheduler idleTimer;
    public Set pendingIds;
    public boolean ready;
    /**
     * Shared by startDownload, which takes each generation from it, and lockScreen, which stores a
     * fresh value in sessionEpoch; both increment it, so no value repeats.
     */
    public final AtomicLong requestCounter = new AtomicLong();
    /**
     * Gate for onStop: only the caller that flips it from false to true posts the onHide task.
     */
    public final AtomicBoolean downloadStarted = new AtomicBoolean(false);
    /**
     * Set by onStop on every call that passes its checks, whether or not that call posts.
     */
    public final AtomicBoolean retryRequested = new AtomicBoolean(false);
    /**
     * Guards throttleCounter in scheduleRun.
     */
    public final Object stateLock = new Object();
    /**
     * scheduleRun sets it to 128 on every call and posts its SyncTask only when it was zero or
     * below.
     */
    public int throttleCounter;

    /**
     * startDownload asks for read ids only while this is non-null.
     */
    public volatile NativeChatClient remoteService;

    /**
     * Id of the chat now open, or null; most public methods return at once when it is null.
     */
    public volatile String chatId;

    public volatile SettingsCallback mediaJob;
    /**
     * The voice player's loader task, made once by the chat's view factory and read by the media
     * rows to tell whether playback can start.
     */
    public volatile Task loader;
    public boolean active;

    /**
     * Set by lockScreen from requestCounter, so every generation that startDownload takes
     * afterwards is larger.
     */
    public long sessionEpoch;

    /**
     * The idle timer follows the notice by reference: a new notice object schedules it and a null
     * one stops it. This runs before the equals check, so a new but equal notice still reschedules
     * it. The rest runs only when the snapshot differs: it stores next, calls TimeTracker.touch(3)
     * while a viewer is shown and TimeTracker.forget(3) otherwise, then calls listener once.
     * Reading listener into a local means the null check and the call see the same value.
     */
    public final void setState(MediaState next) {
        if (!(next.notice == mediaState.notice)) {
            TextMessage nextNotice = next.notice;
            if (nextNotice != null) idleTimer.schedule(); else idleTimer.stop();
        }
        if (!(next.equals(mediaState))) {
            this.mediaState = next;
            if (next.viewer != null) {
                TimeTracker.touch(3);
            } else {
                TimeTracker.forget(3);
            }
            Callback currentListener = listener;
            if (currentListener != null) {
                currentListener.invoke();
            }
        }
    }

    /**
     * Invoked by setState after each real change; may be null.
     */
    public volatile Callback listener;

    /**
     * Timer session that the teardown paths end or finish; eraseMedia finishes it when it owns the
     * erased item.
     */
    public volatile TimerSession chatSession;

    /**
     * Set by requestRefresh while a presend view is working; uploadMedia checks it before every
     * chunk and aborts the upload when it is set.
     */
    public volatile boolean deferredRefresh;

    /**
     * Sums item sizes and formats the total in decimal units, rounding half up. Outgoing items and
     * items in state 22 count fully. Other items count sizeBytes scaled by partsDone over
     * partsTotal, with partsDone clamped into range and partsTotal treated as at least 1. For
     * example, sizeBytes 1000 with 3 of 4 parts adds 750. Both booleans of the result are always
     * false here.
     */
    public static MediaSettingsState buildSizeSummary(List items) {
        long totalBytes = 0L;
        for (Object next : items) {
            MediaItem item = (MediaItem) next;
            long partsTotal = item.partsTotal;
            long size = item.totalLen;
            // Incoming media that is not complete counts only its received share.
            if (!item.outgoing && item.state != 22) {
                // Multiplying before dividing keeps precision. With partsTotal 0 the divisor is 1
                // and partsDone clamps to 0 or 1, so the item counts as nothing or in full.
                size = size * RangesKt.coerceIn(item.partsDone, 0L, Math.max(partsTotal, 1L)) / Math.max(partsTotal, 1L);
            }
            totalBytes += size;
        }
        TextMessage text;
        // A total of zero or less shows the no-size text, with no arguments.
        if (totalBytes <= 0L) {
            text = new TextMessage(ConnKeyState.MEDIA_SIZE_NONE, ArraysKt.asList(new Object[0]));
        } else if (totalBytes < 1000000L) {
            // Rounds to the nearest kilobyte and never shows less than 1: 400 bytes gives
            // (500+400)/1000 = 0, which is shown as 1, and 1499 bytes gives 1.
            long kilobytes = (500L + totalBytes) / 1000L;
            text = new TextMessage(ConnKeyState.MEDIA_SIZE_KB, ArraysKt.asList(new Object[]{String.valueOf(kilobytes >= 1L ? kilobytes : 1L)}));
        } else {
            // Rounds to tenths of a megabyte: 2,345,678 bytes gives (50,000+2,345,678)/100,000 =
            // 23, which is shown as 2.3.
            long tenths = (50000L + totalBytes) / 100000L;
            String value;
            // From 100 tenths up, whole megabytes are shown instead: 9,960,000 bytes gives 100
            // tenths, then (500,000+9,960,000)/1,000,000 = 10, shown as 10 and not 10.0.
            if (tenths >= 100L) {
                value = String.valueOf((500000L + totalBytes) / 1000000L);
            } else {
                long ten = 10;
                value = tenths / ten + "." + tenths % ten;
            }
            text = new TextMessage(ConnKeyState.MEDIA_SIZE_MB, ArraysKt.asList(new Object[]{value}));
        }
        return new MediaSettingsState(totalBytes, text, false, false);
    }

    /**
     * Every task posted this way goes through dispatcher.reject; startDownload posts its
     * StateUpdateTask by the same call.
     */
    public final void postTask(Supplier task) {
        dispatcher.reject(task);
    }

    /**
     * Tears down the open chat's media but keeps chatId, requestedIds and mediaState. The timer
     * session is ended only when it belongs to the current chat. Then the file cache, the handle,
     * the viewer bitmap and the bitmap caches are cleared and the item list is emptied. leaveChat
     * follows it by dropping chatId and publishing a new state.
     */
    public final void resetSession() {
        String currentPeerId = chatId;
        if (currentPeerId != null) {
            TimerSession session = chatSession;
            if (session != null && Intrinsics.areEqual(session.peerId, currentPeerId)) {
                // Ending with CHAT_LEFT goes through session.state.end; the other teardown paths
                // call session.finish.
                session.finish(EndReason.CHAT_LEFT);
            }
        }
        resetCache();
        releaseHandle();
        ViewerView viewer = mediaState.viewer;
        if (viewer != null) {
            Recyclable picture = viewer.picture;
            if (picture != null) {
                ((BitmapHolder) picture).recycle();
            }
        }
        clearCaches();
        messages = EmptyList.INSTANCE;
        mediaSource = null;
        inFlight.clear();
    }

    /**
     * Full wipe: finishes any timer session whatever its peer and runs the same teardown as
     * resetSession. It then also forgets requested ids, pending ids, the chat id and the pending
     * request, and publishes a fresh MediaState. Unlike leaveChat, it drops the settings part too.
     */
    public final void reset2() {
        TimerSession session = chatSession;
        if (session != null) {
            session.finish(EndReason.WIPE);
        }
        resetCache();
        releaseHandle();
        ViewerView viewer = mediaState.viewer;
        if (viewer != null) {
            Recyclable picture = viewer.picture;
            if (picture != null) {
                ((BitmapHolder) picture).recycle();
            }
        }
        clearCaches();
        messages = EmptyList.INSTANCE;
        mediaSource = null;
        inFlight.clear();
        requestedIds.clear();
        pendingIds = null;
        chatId = null;
        clearPending();
        setState(new MediaState(null, null, null, 1023));
    }

    /**
     * Builds the bubble list for the UI from messages and returns a copy of s that holds it. Only
     * types 1 and 3 are kept, sorted by SortComparator(4) wrapped in EntryComparator. Each item's
     * type, direction and state pick one labelled bubble; a state with no case gives null, and
     * that item is dropped. The clock is read once, so every expiry check and the preparing bubble
     * share one time.
     */
    public final MediaState withMediaItems(MediaState s) {
        List messages = this.messages;
        boolean preparing = false;
        // The preparing bubble stays only while s asks for it and no outgoing type-1 item is
        // missing from skippedIds; with skippedIds null, or no such item, it stays.
        if (s.preparing) {
            preparing = true;
            HashSet set = skippedIds;
            if (set != null && (messages == null || !messages.isEmpty())) {
                Iterator iterator = messages.iterator();
                while (iterator.hasNext()) {
                    MediaItem item = (MediaItem) iterator.next();
                    if (item.outgoing && item.mediaType == 1 && !set.contains(item.mediaId)) {
                        preparing = false;
                        break;
                    }
                }
            }
        }
        long nowMs = ((Number) clock.invoke()).longValue();
        Object deliveredIds = this.deliveredIds;
        PendingState pendingState = PendingState.idle;
        ArrayList arrayList = new ArrayList();
        for (Object next : messages) {
            int mediaType = ((MediaItem) next).mediaType;
            if (mediaType == 1 || mediaType == 3) { arrayList.add(next); }
        }
        SortComparator order = new SortComparator(4);
        ArrayList arrayList2 = new ArrayList();
        for (Object entry : CollectionsKt.sortedWith(arrayList, new EntryComparator(order, 2))) {
            MediaItem next = (MediaItem) entry;
            MediaBubbleState mediaBubbleState;
            int mediaType = next.mediaType;
            int flags = next.flags;
            long partsConfirmed = next.partsConfirmed;
            int reason = next.reason;
            long partsDone = next.partsDone;
            int state = next.state;
            boolean outgoing = next.outgoing;
            long createdAt = next.createdAt;
            long endsAt = next.endsAt;
            IdleState3 idleState3 = IdleState3.INSTANCE;
            // Type-3 items are dropped once endsAt, in seconds, is positive and no later than now
            // in milliseconds; an endsAt of 0 never expires. Items of type 1 skip this check.
            if (mediaType == 3) {
                if (mediaType != 3) {
                    mediaBubbleState = null;
                } else if (endsAt <= 0 || endsAt * 1000 > nowMs) {
                    long ts = createdAt * 1000;
                    long partsTotal = next.partsTotal;
                    // Percent of parts done, with partsDone clamped so the value stays within 0 to
                    // 100; partsTotal of 0 or less gives 0, and 3 of 8 parts gives 300/8 = 37.
                    int pct = partsTotal <= 0 ? 0 : (int) (RangesKt.coerceIn(partsDone, 0L, partsTotal) * 100 / partsTotal);
                    if (outgoing) {
                        if (state == 30 || state == 31) {
                            Integer percent = null;
                            IdleState3 idle = idleState3;
                            boolean hasActions = true;
                            boolean showReaction = false;
                            ConnKeyState unit;
                            List args;
                            // A state-31 item with reason 3 that had sent or confirmed any part
                            // reads as not delivered; every other failure reads as not sent.
                            if (state == 31 && reason == 3 && (partsDone > 0 || partsConfirmed > 0)) {
                                unit = ConnKeyState.MEDIA_NOT_DELIVERED;
                                args = ArraysKt.asList(new Object[0]);
                            } else {
                                unit = ConnKeyState.MEDIA_NOT_SENT;
                                args = ArraysKt.asList(new Object[0]);
                            }
                            TextMessage errorText = new TextMessage(unit, args);
                            mediaBubbleState = ChatHelpers2.buildVoiceSession(next, ts, MessageState2.NOT_SENT, percent, errorText, idle, hasActions, showReaction, 1152);
                        } else {
                            switch (state) {
                                case 10: case 11:
                                    {
                                        Integer percent = pct;
                                        ConnKeyState unit = ConnKeyState.MEDIA_SENDING_PCT;
                                        List args = ArraysKt.asList(new Object[]{pct});
                                        TextMessage statusText = new TextMessage(unit, args);
                                        PendingState pending = pendingState;
                                        boolean hasActions = true;
                                        boolean showReaction = false;
                                        mediaBubbleState = ChatHelpers2.buildVoiceSession(next, ts, MessageState2.SENDING, percent, statusText, pending, hasActions, showReaction, 1792);
                                    }
                                    break;
                                case 12:
                                    {
                                        Integer percent = null;
                                        // The sent bubble carries the item's expiry time; the
                                        // delivered one carries a DeliveredReceipt of 0.
                                        Stored stored = new Stored(endsAt);
                                        boolean hasActions = true;
                                        boolean showReaction = false;
                                        mediaBubbleState = ChatHelpers2.buildVoiceSession(next, ts, MessageState2.SENT, percent, null, stored, hasActions, showReaction, 1920);
                                    }
                                    break;
                                case 13:
                                    {
                                        Integer percent = null;
                                        DeliveredReceipt delivered = new DeliveredReceipt(0L);
                                        boolean hasActions = true;
                                        boolean showReaction = false;
                                        mediaBubbleState = ChatHelpers2.buildVoiceSession(next, ts, MessageState2.DELIVERED, percent, null, delivered, hasActions, showReaction, 1920);
                                    }
                                    break;
                                default:
                                    mediaBubbleState = null;
                                    break;
                            }
                        }
                    } else {
                        switch (state) {
                            case 20:
                                {
                                    // With flag value 4 set, a receiving item shows the waiting
                                    // text and no percent instead of its progress.
                                    if ((flags & 4) != 0) {
                                        Integer percent = null;
                                        ConnKeyState unit = ConnKeyState.MEDIA_WAITING_REST;
                                        List args = ArraysKt.asList(new Object[0]);
                                        TextMessage statusText = new TextMessage(unit, args);
                                        boolean hasActions = false;
                                        boolean showReaction = false;
                                        mediaBubbleState = ChatHelpers2.buildVoiceSession(next, ts, MessageState2.WAITING_REST, percent, statusText, null, hasActions, showReaction, 1920);
                                    } else {
                                        Integer percent = pct;
                                        ConnKeyState unit = ConnKeyState.MEDIA_RECEIVING_PCT;
                                        List args = ArraysKt.asList(new Object[]{pct});
                                        TextMessage statusText = new TextMessage(unit, args);
                                        boolean hasActions = false;
                                        boolean showReaction = false;
                                        mediaBubbleState = ChatHelpers2.buildVoiceSession(next, ts, MessageState2.ARRIVING, percent, statusText, null, hasActions, showReaction, 1920);
                                    }
                                }
                                break;
                            case 21:
                                {
                                    Integer percent = null;
                                    ConnKeyState unit = ConnKeyState.MEDIA_NO_SPACE;
                                    List args = ArraysKt.asList(new Object[0]);
                                    TextMessage statusText = new TextMessage(unit, args);
                                    boolean hasActions = false;
                                    boolean showReaction = false;
                                    mediaBubbleState = ChatHelpers2.buildVoiceSession(next, ts, MessageState2.NO_SPACE, percent, statusText, null, hasActions, showReaction, 1920);
                                }
                                break;
                            case 22:
                                {
                                    Integer percent = null;
                                    // The reaction shows only for ids found in deliveredIds.
                                    boolean readActions = ((Set) deliveredIds).contains(next.mediaId);
                                    boolean hasActions = true;
                                    mediaBubbleState = ChatHelpers2.buildVoiceSession(next, ts, MessageState2.COMPLETE, percent, null, null, hasActions, readActions, 896);
                                }
                                break;
                            default:
                                mediaBubbleState = null;
                                break;
                        }
                    }
                } else {
                    mediaBubbleState = null;
                }
            } else {
                // Type-1 pictures use ChatUtils.newChatState. States 30 and 31 are matched before
                // the sending states, and state 30 always reads as not sent.
                long ts = createdAt * 1000;
                long partsTotal = next.partsTotal;
                int pct = partsTotal <= 0 ? 0 : (int) (RangesKt.coerceIn(partsDone, 0L, partsTotal) * 100 / partsTotal);
                if (outgoing) {
                    switch (state) {
                        case 30:
                            {
                                MessageKind kind = MessageKind.NOT_SENT;
                                Integer percent = null;
                                TextMessage statusText = new TextMessage(ConnKeyState.MEDIA_NOT_SENT, ArraysKt.asList(new Object[0]));
                                boolean hasActions = true;
                                boolean readActions = false;
                                boolean showReaction = true;
                                boolean showHearts = true;
                                mediaBubbleState = ChatUtils.newChatState(next, ts, kind, percent, statusText, idleState3, hasActions, readActions, showReaction, showHearts);
                            }
                            break;
                        case 31:
                            {
                                MessageKind kind = MessageKind.NOT_SENT;
                                ConnKeyState unit;
                                List args;
                                if (reason == 3 && (next.partsDone > 0 || partsConfirmed > 0)) {
                                    unit = ConnKeyState.MEDIA_NOT_DELIVERED;
                                    args = ArraysKt.asList(new Object[0]);
                                } else {
                                    unit = ConnKeyState.MEDIA_NOT_SENT;
                                    args = ArraysKt.asList(new Object[0]);
                                }
                                Integer percent = null;
                                TextMessage statusText = new TextMessage(unit, args);
                                IdleState3 idle = idleState3;
                                boolean hasActions = true;
                                boolean readActions = false;
                                boolean showReaction = true;
                                boolean showHearts = true;
                                mediaBubbleState = ChatUtils.newChatState(next, ts, kind, percent, statusText, idle, hasActions, readActions, showReaction, showHearts);
                            }
                            break;
                        default:
                            switch (state) {
                                case 10: case 11:
                                    {
                                        MessageKind kind = MessageKind.PICTURE;
                                        Integer percent = pct;
                                        ConnKeyState unit = ConnKeyState.MEDIA_SENDING_PCT;
                                        List args = ArraysKt.asList(new Object[]{pct});
                                        TextMessage statusText = new TextMessage(unit, args);
                                        PendingState pending = pendingState;
                                        boolean hasActions = true;
                                        boolean readActions = true;
                                        boolean showReaction = false;
                                        boolean showHearts = false;
                                        mediaBubbleState = ChatUtils.newChatState(next, ts, kind, percent, statusText, pending, hasActions, readActions, showReaction, showHearts);
                                    }
                                    break;
                                case 12:
                                    {
                                        MessageKind kind = MessageKind.PICTURE;
                                        Integer percent = null;
                                        Stored stored = new Stored(endsAt);
                                        boolean hasActions = true;
                                        boolean readActions = false;
                                        boolean showReaction = false;
                                        boolean showHearts = false;
                                        mediaBubbleState = ChatUtils.newChatState(next, ts, kind, percent, null, stored, hasActions, readActions, showReaction, showHearts);
                                    }
                                    break;
                                case 13:
                                    {
                                        MessageKind kind = MessageKind.PICTURE;
                                        Integer percent = null;
                                        DeliveredReceipt delivered = new DeliveredReceipt(0L);
                                        boolean hasActions = true;
                                        boolean readActions = false;
                                        boolean showReaction = false;
                                        boolean showHearts = false;
                                        mediaBubbleState = ChatUtils.newChatState(next, ts, kind, percent, null, delivered, hasActions, readActions, showReaction, showHearts);
                                    }
                                    break;
                                default:
                                    mediaBubbleState = null;
                                    break;
                            }
                            break;
                    }
                } else {
                    switch (state) {
                        case 20:
                            {
                                if ((flags & 4) != 0) {
                                    Integer percent = null;
                                    ConnKeyState unit = ConnKeyState.MEDIA_WAITING_REST;
                                    List args = ArraysKt.asList(new Object[0]);
                                    TextMessage statusText = new TextMessage(unit, args);
                                    MessageKind kind = MessageKind.WAITING_REST;
                                    boolean hasActions = false;
                                    boolean readActions = true;
                                    boolean showReaction = false;
                                    boolean showHearts = false;
                                    mediaBubbleState = ChatUtils.newChatState(next, ts, kind, percent, statusText, null, hasActions, readActions, showReaction, showHearts);
                                } else {
                                    Integer percent = pct;
                                    ConnKeyState unit = ConnKeyState.MEDIA_RECEIVING_PCT;
                                    List args = ArraysKt.asList(new Object[]{pct});
                                    TextMessage statusText = new TextMessage(unit, args);
                                    MessageKind kind = MessageKind.RECEIVING;
                                    boolean hasActions = false;
                                    boolean readActions = true;
                                    boolean showReaction = false;
                                    boolean showHearts = false;
                                    mediaBubbleState = ChatUtils.newChatState(next, ts, kind, percent, statusText, null, hasActions, readActions, showReaction, showHearts);
                                }
                            }
                            break;
                        case 21:
                            {
                                Integer percent = null;
                                ConnKeyState unit = ConnKeyState.MEDIA_NO_SPACE;
                                List args = ArraysKt.asList(new Object[0]);
                                TextMessage statusText = new TextMessage(unit, args);
                                MessageKind kind = MessageKind.NO_SPACE;
                                boolean hasActions = false;
                                boolean readActions = true;
                                boolean showReaction = false;
                                boolean showHearts = false;
                                mediaBubbleState = ChatUtils.newChatState(next, ts, kind, percent, statusText, null, hasActions, readActions, showReaction, showHearts);
                            }
                            break;
                        case 22:
                            {
                                MessageKind kind = MessageKind.PICTURE;
                                Integer percent = null;
                                boolean hasActions = true;
                                boolean readActions = false;
                                boolean showReaction = false;
                                boolean showHearts = false;
                                mediaBubbleState = ChatUtils.newChatState(next, ts, kind, percent, null, null, hasActions, readActions, showReaction, showHearts);
                            }
                            break;
                        default:
                            mediaBubbleState = null;
                            break;
                    }
                }
            }
            if (mediaBubbleState != null) { arrayList2.add(mediaBubbleState); }
        }
        List item1 = arrayList2;
        if (preparing) {
            ConnKeyState unit = ConnKeyState.MEDIA_PREPARING;
            List args = ArraysKt.asList(new Object[0]);
            TextMessage statusText = new TextMessage(unit, args);
            // The synthetic bubble with id preparing is appended after all real items and is
            // stamped with the shared clock reading.
            item1.add(new MediaBubbleState("preparing", true, MessageKind.PREPARING, nowMs, null, statusText, pendingState, false, true, false, false, 0L, 0L, 0L, 0L, null));
        }
        return MediaState.copy(s, item1, null, null, null, null, null, false, null, 0, 1021);
    }

    /**
     * Stores the new list, then drops cached bitmaps and completed ids for items that are no
     * longer in it. The ids are collected into a set first, so each membership test is a set
     * lookup.
     */
    public final void setMessages(List list) {
        messages = list;

        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            arrayList.add(((MediaItem) iterator.next()).mediaId);
        }
        Set mediaIds = CollectionsKt.toSet(arrayList);

        // Evict bitmaps of messages that are no longer listed.
        LinkedHashMap downloads = activeDownloads;

        // Keys are gathered first and removed in a second loop, because removing from the map
        // while iterating its keySet would throw ConcurrentModificationException.
        ArrayList staleKeys = new ArrayList();
        for (Object key : downloads.keySet()) {
            if (!mediaIds.contains((String) key)) {
                staleKeys.add(key);
            }
        }
        int size = staleKeys.size();
        for (int index = 0; index < size; index++) {
            Recyclable observer = (Recyclable) downloads.remove((String) staleKeys.get(index));
            if (observer != null) {
                ((BitmapHolder) observer).recycle();
            }
        }
        // inFlight is left alone here; its ids leave when their loads end.
        completedIds.retainAll(mediaIds);
    }

    /**
     * While a presend upload is working, this only sets deferredRefresh so that uploadMedia aborts
     * at its next chunk. Otherwise it drops the picked source and republishes the state with mask
     * 1019.
     */
    public final void requestRefresh() {
        PresendView preview = mediaState.presend;
        if (preview != null && preview.working) {
            deferredRefresh = true;
            return;
        }
        mediaSource = null;
        setState(MediaState.copy(mediaState, null, null, null, null, null, null, false, null, 0, 1019));
    }

    /**
     * Does nothing until a settings part exists; otherwise it republishes that part through
     * MediaSettingsState.copy with false.
     */
    public final void updateSizeInfo() {
        MediaSettingsState settings = mediaState.settings;
        if (settings == null) {
            return;
        }
        setState(MediaState.copy(mediaState, null, null, null, null, null, null, false, MediaSettingsState.copy(settings, false, 11), 0, 767));
    }

    /**
     * Cancels the held handle, if any, through the releaser.
     */
    public final void releaseHandle() {
        Object handle = pendingSession;
        if (handle != null) {
            releaser.cancel(handle);
        }
        pendingSession = null;
    }

    /**
     * Recycles every cached bitmap before dropping the map, then starts a new load window.
     * Incrementing windowMs makes onLoadComplete discard every load stamped with the old value.
     * The deque, capacity and count restart from empty, so processQueue can take new ids again.
     */
    public final void clearCaches() {
        LinkedHashMap downloads = activeDownloads;
        for (Object bitmap : downloads.values()) {
            ((BitmapHolder) bitmap).recycle();
        }
        downloads.clear();
        RecentTimestamps tracker = lruTracker;
        tracker.windowMs += 1;
        ((ArrayDeque) tracker.buffer).clear();
        tracker.capacity = 0;
        tracker.count = 0;
        completedIds.clear();
        inFlight.clear();
        cacheFull = false;
    }

    /**
     * Closes the viewer: its bitmap is recycled before the state without it is published, and
     * nothing happens when no viewer is shown.
     */
    public final void cancelSession() {
        ViewerView viewer = mediaState.viewer;
        if (viewer == null) return;
        Recyclable picture = viewer.picture;
        if (picture != null) {
            ((BitmapHolder) picture).recycle();
        }
        setState(MediaState.copy(mediaState, null, null, null, null, null, null, false, null, 0, 959));
    }

    /**
     * Reports the free bytes of the filesystem holding cacheDir to mediaStore, using 0 when StatFs
     * throws, then queues ChatActionTask4 mode 3 through scheduleRun.
     */
    @Override
    public final void reset() {
        long freeBytes;
        try {
            freeBytes = new StatFs(cacheDir.file.getPath()).getAvailableBytes();
        } catch (Exception e) {
            freeBytes = 0;
        }
        mediaStore.sendLongPacket(freeBytes);
        scheduleRun(new ChatActionTask4(this, 3));
    }

    /**
     * Invalidates the file cache and the read state. count is bumped, and each cached byte array
     * is overwritten with zeros before the map drops it. The seen set, deliveredIds, ready,
     * pendingDownloads and flushing then go back to their start values.
     */
    public final void resetCache() {
        StateHolder holder = fileCache;
        holder.counter += 1;
        HashMap map = (HashMap) holder.cards;
        for (Object next : map.values()) {
            byte[] buffer = (byte[]) next;
            Arrays.fill(buffer, 0, buffer.length, (byte) 0);
        }
        map.clear();
        ((HashSet) holder.queued).clear();
        deliveredIds = EmptySet.INSTANCE;
        ready = false;

        pendingDownloads.clear();
        flushing.set(false);
    }

    /**
     * Posts one onHide task for the open chat, only when the dispatcher reports it can be
     * dismissed and no session is active. If onHide throws, downloadStarted is reset so that a
     * later call can post again, and the error is rethrown.
     */
    @Override
    public final void onStop() {
        String id = chatId;
        if (id == null) return;
        if (!dispatcher.isDismissable()) return;
        if (connectivity.hasActiveSession()) return;
        retryRequested.set(true);
        if (downloadStarted.compareAndSet(false, true)) {
            try {
                dispatcher.onHide(new BoundTaskSupplier(this, id, 0));
            } catch (Throwable th) {
                downloadStarted.set(false);
                throw th;
            }
        }
    }

    // Drain recently-seen ids through the executor gate.
    public final void processQueue() {
        // Takes ids from the deque's last end while capacity is below 2, raising capacity for each
        // id taken. An id that still maps to a loadable item becomes a SendTask stamped with the
        // current windowMs. Otherwise the id leaves inFlight and acceptTick is called for its
        // snapshot. When acceptTick returns true and cacheFull is set, the state is republished
        // with rev + 1. The loop ends when no id can be taken.
        while (true) {
            RecentTimestamps tracker = lruTracker;
            ArrayDeque deque = (ArrayDeque) tracker.buffer;
            String next = null;
            if (tracker.capacity < 2 && !deque.isEmpty()) {
                tracker.capacity += 1;
                next = (String) deque.removeLast();
            }
            if (next == null) return;

            long snapshot = lruTracker.windowMs;
            MediaItem item = findMessage(next);
            if (item != null) {
                executor.register(new SendTask(this, item, snapshot, next));
                continue;
            }
            inFlight.remove(next);
            if (lruTracker.acceptTick(snapshot) && cacheFull) {
                cacheFull = false;
                setState(MediaState.copy(mediaState, null, null, null, null, null, null, false, null, mediaState.rev + 1, 511));
            }
        }
    }

    public final void clearPending() {
        pendingRequest = null;
        requestPending = false;
    }

    /**
     * Loads the chat's items on the calling thread, then hands them to a StateUpdateTask, together
     * with a new generation from requestCounter. readIds is filled only when flush is false and
     * remoteService is non-null, so every load of the open chat keeps its unplayed set. In that
     * case an empty chatId gives ErrorResponse(-11) with no request; any other id goes to
     * dispatchNative with 161. Otherwise readIds stays null.
     */
    public final void startDownload(String chatId, boolean flush) {
        long generation = requestCounter.incrementAndGet();
        ViewUtils result = mediaStore.getItems(chatId);
        ViewUtils readIds = null;
        if (!flush) {
            NativeChatClient remote = this.remoteService;
            if (remote != null) {
                if (chatId.length() == 0) {
                    readIds = new ErrorResult(-11);
                } else {
                    StringEncoder encoder = new StringEncoder(2, chatId);
                    PayloadDecoder decoder = new PayloadDecoder(1, PlaceholderHolder.INSTANCE, PlaceholderHolder.class, "unplayedAnswer", "unplayedAnswer([B)Ljava/util/Set;", 18);
                    readIds = remote.dispatchNative(161, encoder, decoder);
                }
            }
        }
        StateUpdateTask task = new StateUpdateTask(this, generation, chatId, result, readIds);
        dispatcher.reject(task);
    }

    /**
     * Runs resetSession, forgets the chat and any pending request, and publishes an empty state
     * that keeps only the settings part.
     */
    public final void leaveChat() {
        resetSession();
        chatId = null;
        clearPending();
        setState(new MediaState(null, null, mediaState.settings, 767));
    }

    /**
     * Same teardown as reset2, but it keeps requestedIds and pendingIds, and the new state keeps
     * the chat id. sessionEpoch gets a fresh counter value, which every later startDownload
     * generation exceeds.
     */
    public final void lockScreen() {
        TimerSession session = chatSession;
        if (session != null) {
            session.finish(EndReason.SCREEN_LOCKED);
        }
        resetCache();
        releaseHandle();
        ViewerView viewer = mediaState.viewer;
        if (viewer != null) {
            Recyclable picture = viewer.picture;
            if (picture != null) {
                ((BitmapHolder) picture).recycle();
            }
        }
        clearCaches();
        sessionEpoch = requestCounter.incrementAndGet();
        clearPending();
        messages = EmptyList.INSTANCE;
        mediaSource = null;
        inFlight.clear();
        setState(new MediaState(chatId, null, null, 1022));
    }

    /**
     * Builds the presend view for the picked source and publishes it; it needs both chatId and
     * mediaSource. idLine comes only from the selected conversation when that conversation is this
     * chat.
     */
    public final void openChat() {
        String id = chatId;
        if (id == null) return;
        StreamSource source = mediaSource;
        if (source == null) return;

        long timeOf = connectivity.getTimeOf(id);

        // length() is read twice: the full length goes into the view, while the estimate uses at
        // most 600,000 bytes of it.
        long totalLen = source.length();
        long sampledLen = Math.min(source.length(), 600000);
        // The estimate uses two ceiling divisions. 600,000 bytes gives ceil(600,000/25,600) = 24
        // chunks and ceil(24/8) = 3, so a timeOf of 2 sets requestNeeded. A length of 0 gives 0,
        // and a timeOf of 0 or less turns the check off.
        long totalChunks = sampledLen <= 0 ? 0 : (sampledLen + 25600 - 1) / 25600;
        long estimatedSeconds = (totalChunks + 8 - 1) / 8;
        boolean requestNeeded = timeOf > 0 && estimatedSeconds > timeOf;

        // Title of the selected conversation when it is this chat, else the chat id.
        String resolvedTitle = id;
        ChatSessionController titleChat = connectivity.app.chatSession;
        if (titleChat != null) {
            ConversationState titleConversation = titleChat.selectedConversation;
            if (titleConversation != null && Intrinsics.areEqual(titleConversation.peer, id)) {
                resolvedTitle = titleConversation.title;
                if (resolvedTitle == null) {
                    resolvedTitle = id;
                }
            }
        }

        // Same lookup as for the title, but a conversation for another peer leaves idLine null
        // instead of falling back to the id.
        ChatStateHelper chatHelper = connectivity;
        String idLine = null;
        ChatSessionController currentChat = chatHelper.app.chatSession;
        if (currentChat != null) {
            ConversationState conversation = currentChat.selectedConversation;
            if (conversation != null) {
                if (!Intrinsics.areEqual(conversation.peer, id)) {
                    conversation = null;
                }
                if (conversation != null) {
                    idLine = conversation.idLine;
                }
            }
        }

        // The caption starts empty and working starts false; uploadMedia later reads caption and
        // lastSec from this view.
        PresendView presend = new PresendView(
                id,                    // chatId
                resolvedTitle,         // title
                idLine,                // id
                source,                // source
                totalLen,              // totalLen
                "",                    // caption
                requestNeeded,         // requestNeeded
                timeOf,                // lastSec
                false                  // working
        );

        MediaState updated = MediaState.copy(
                mediaState,
                null,                  // previews
                presend,               // presend
                null,                  // viewer
                null,                  // notice
                null,                  // awaiting
                null,                  // previewBase
                false,                 // preparing
                null,                  // settings
                0,                     // rev
                0x3FB                  // mask
        );

        setState(updated);
    }

    /**
     * Returns the first listed item with this id that is a type-1 picture and is either outgoing
     * or in state 22; these are the only items that processQueue turns into loads. Returns null
     * when nothing matches, including for timed items of type 3.
     */
    public final MediaItem findMessage(String id) {
        for (Object next : this.messages) {
            MediaItem msg = (MediaItem) next;
            if (msg.mediaId.equals(id) && msg.mediaType == 1 && (msg.outgoing || msg.state == 22)) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Queues the task on every call, but posts the SyncTask wrapper through onShow only on the
     * first call after throttleCounter has dropped to zero or below. Each call sets the counter
     * back to 128. The decision is made under stateLock, and the posting happens outside it.
     */
    public final void scheduleRun(Supplier task) {
        int starting;
        synchronized (stateLock) {
            starting = throttleCounter <= 0 ? 1 : 0;
            throttleCounter = 128;
        }
        dispatcher.accept(task);
        if (starting != 0) dispatcher.onShow(new SyncTask(this, task, 5));
    }

    /**
     * Reduces an item list to one PictureTail per peer plus the ids of unexpired timed items, and
     * posts both in a ChatJob with mode 27. Items are filtered to types 1 and 3 and sorted by
     * SortComparator(5) in EntryComparator, so for each peer the last item in that order sets
     * every field except lastSenderMs.
     */
    public final void updateProgress(List items) {
        SystemProbe systemProbe = clock;
        long nowMs = ((Number) systemProbe.invoke()).longValue();
        LinkedHashMap states = new LinkedHashMap();

        ArrayList filtered = new ArrayList();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            Object next = iterator.next();
            int mediaType = ((MediaItem) next).mediaType;
            if (mediaType == 1 || mediaType == 3) {
                filtered.add(next);
            }
        }

        SortComparator order = new SortComparator(5);
        Iterator sortedItems = CollectionsKt.sortedWith(filtered, new EntryComparator(order, 3)).iterator();

        while (true) {
            if (!sortedItems.hasNext()) break;
            MediaItem msg = (MediaItem) sortedItems.next();

            long endsAt = msg.endsAt;
            String peer = msg.peer;
            int deliveryState;
            // endsAt is in seconds and is compared against milliseconds; 0 means the item has no
            // expiry.
            if (endsAt > 0 && endsAt * 1000 <= nowMs) continue; // expired — skip

            if (msg.outgoing) {
                switch (msg.state) {
                    // Sending states map to -1, sent to 0 and delivered to 1; failed outgoing
                    // items fall into the default case.
                    case 10: case 11: deliveryState = -1; break;
                    case 12:          deliveryState = 0; break;
                    case 13:          deliveryState = 1; break;
                    default: continue; // unknown outgoing — skip
                }
            } else {
                if (msg.state != 22) continue; // only COMPLETE for incoming — skip
                deliveryState = 0;
            }

            long pictureTs = msg.createdAt * 1000;
            PictureTail existing = (PictureTail) states.get(peer);
            // lastSenderMs keeps the latest time seen for the peer, while firstSenderMs is
            // overwritten by each item. Items at 100 s and then 90 s give lastSenderMs 100,000 and
            // firstSenderMs 90,000.
            long lastSenderMs = Math.max(existing != null ? existing.moveMs : 0L, pictureTs);
            long firstSenderMs = pictureTs;

            boolean outgoing = msg.outgoing;
            boolean hasTimer = msg.mediaType == 3;
            // For timed items, width is passed as the timer length; hearts need an incoming timed
            // item with flag value 0x10.
            long timerLongevity = hasTimer ? msg.width : 0L;
            boolean hasHearts = !outgoing && hasTimer && (msg.flags & 0x10) != 0;

            PictureTail updated = new PictureTail(peer, lastSenderMs, firstSenderMs, outgoing, deliveryState, timerLongevity, hasHearts);
            states.put(peer, updated);
        }

        ArrayList timers = new ArrayList();
        // This pass scans the original list, not the filtered and sorted one, and reads the clock
        // again for each item.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            Object next = iterator.next();
            MediaItem item = (MediaItem) next;
            if (item.mediaType != 3) continue;
            long checkMs = ((Number) systemProbe.invoke()).longValue();
            long endsAt = item.endsAt;
            if (endsAt > 0 && endsAt * 1000 <= checkMs) continue;
            timers.add(next);
        }

        HashSet timerIds = new HashSet();
        for (Object item : timers) {
            timerIds.add(((MediaItem) item).mediaId);
        }

        postTask(new ChatJob(this, states, timerIds, 27));
    }

    /**
     * Calls getItems with an empty id and passes the list to updateProgress; any result other than
     * SuccessResult is ignored.
     */
    public final void refreshProgress() {
        ViewUtils result = mediaStore.getItems("");
        if (!(result instanceof SuccessResult)) return;
        updateProgress((List) ((SuccessResult) result).value);
    }

    /**
     * With an active session the chat is torn down as by lockScreen; otherwise BoundTaskSupplier
     * mode 3 is queued for the open chat.
     */
    public final void resume() {
        String id = chatId;
        if (id == null) return;
        ChatStateHelper h = connectivity;

        if (h.hasActiveSession()) {
            lockScreen();
            return;
        }

        dispatcher.accept(new BoundTaskSupplier(this, id, 3));
    }

    /**
     * Queues ActionTask8 mode 0 for an outgoing timed item of the open chat in state 10, 11, 30 or
     * 31. Nothing happens for an unknown id, an incoming or untimed item, or while a session is
     * active. A timer session that owns the item is finished first.
     */
    public final void eraseMedia(String mediaId) {
        String id = chatId;
        if (id == null) return;

        MediaItem item = null;
        for (Object next : messages) {
            MediaItem msg = (MediaItem) next;
            if (msg.mediaId.equals(mediaId)) {
                item = msg;
                break;
            }
        }

        MediaItem msg = item;
        if (msg == null || connectivity.hasActiveSession()) return;
        if (!msg.outgoing) return;

        // Must be a timed item still in an active state.
        if (msg.mediaType != 3) return;
        int st = msg.state;
        if (st != 10 && st != 11 && st != 30 && st != 31) return;

        // Stop any active timer session that owns this media item.
        TimerSession session = chatSession;
        if (Intrinsics.areEqual(session != null ? session.messageId : null, mediaId)) {
            // chatSession is volatile, so it is read again before finish is called on it.
            session = chatSession;
            if (session != null) {
                session.finish(EndReason.ERASED);
            }
        }

        dispatcher.accept(new ActionTask8(this, id, mediaId, 0));
    }

    /**
     * Queues ActionTask8 mode 1 for an outgoing item of the open chat, of any type, that is in
     * state 30 or 31, and at most once per id.
     */
    public final void requestMedia(String mediaId) {
        String id = chatId;
        if (id == null) return;

        MediaItem item = null;
        for (Object next : messages) {
            MediaItem msg = (MediaItem) next;
            if (msg.mediaId.equals(mediaId)) {
                item = msg;
                break;
            }
        }

        MediaItem msg = item;
        if (msg == null || connectivity.hasActiveSession()) return;
        if (!msg.outgoing) return;

        // Guard: only in failed state.
        int st = msg.state;
        if (st != 30 && st != 31) return;

        // Deduplicate: ignore if already requested.
        if (!requestedIds.add(mediaId)) return;

        dispatcher.accept(new ActionTask8(this, id, mediaId, 1));
    }

    /**
     * Sends the picked file in 64 KiB chunks; the bytes come from reader.data when a reader is
     * given, else from the source. It reports free cache space, opens an upload sized to the whole
     * file, writes the chunks, finishes with command 103, then posts the refreshed items, stores
     * the caption and schedules a follow-up run. Each failure posts an UploadFailureTask or a
     * BoundTaskSupplier through postTask.
     */
    public final void uploadMedia(String targetChatId, PresendView presend, StreamSource source, ProtocolReader reader) {
        byte[] buffer = new byte[65536];
        byte[] bytes = null;
        // Both buffers are wiped whatever way the upload ends.
        try {
            bytes = reader != null ? (byte[]) reader.value : ViewUtils.readCompressedImage(source);
            if (bytes == null) {
                // A null read fails with code -103 and is not marked retryable.
                postTask(new MediaErrorCallback(false, this, targetChatId, -103));
                return;
            }
            long length = bytes.length;
            long freeBytes = 0L;
            try {
                freeBytes = new StatFs(cacheDir.file.getPath()).getAvailableBytes();
            } catch (Exception e) {
            }
            mediaStore.sendLongPacket(freeBytes);
            ViewUtils started = mediaStore.sendLongsAndName(presend.timerSecs, length, targetChatId);
            if (started instanceof ErrorResult) {
                int code = ((ErrorResult) started).code;
                // Only codes -107 and -110 are marked retryable.
                boolean retryable = code == -107 || code == -110;
                postTask(new MediaErrorCallback(retryable, this, targetChatId, code));
                return;
            }
            if (!(started instanceof SuccessResult)) {
                // A result that is neither an error nor a success is thrown as
                // UnexpectedResultException; the finally block still wipes both buffers.
                throw new NoWhenBranchMatchedException();
            }
            // The success value is the upload id that every later write, abort and the finish
            // command use.
            int uploadId = ((Number) ((SuccessResult) started).value).intValue();
            int offset = 0;
            boolean cancelled;
            while (true) {
                // Checked before each chunk, so a refresh request takes effect within one chunk
                // write: the upload is aborted and BoundTaskSupplier mode 4 is posted.
                if (deferredRefresh) {
                    mediaStore.abortUpload(uploadId);
                    postTask(new BoundTaskSupplier(this, targetChatId, 4));
                    return;
                }
                // For 150,000 bytes the chunks are 65,536, 65,536 and 18,928; then count is 0 and
                // the loop ends with offset at 150,000.
                int count = Math.min(65536, bytes.length - offset);
                if (count > 0) {
                    System.arraycopy(bytes, offset, buffer, 0, count);
                }
                if (count <= 0) {
                    // If deferredRefresh became set during the last write, the loop exits as
                    // cancelled and the upload is aborted with mode 5 instead of being finished.
                    cancelled = deferredRefresh;
                    break;
                }
                offset += count;
                ViewUtils written = mediaStore.writeChunk(buffer, uploadId, count);
                // Only the bytes just written are zeroed here; the finally block zeroes the whole
                // buffer.
                Arrays.fill(buffer, 0, count, (byte) 0);
                if (written instanceof ErrorResult) {
                    mediaStore.abortUpload(uploadId);
                    postTask(new MediaErrorCallback(false, this, targetChatId, ((ErrorResult) written).code));
                    return;
                }
            }
            if (cancelled) {
                mediaStore.abortUpload(uploadId);
                postTask(new BoundTaskSupplier(this, targetChatId, 5));
                return;
            }
            // uploadId goes out as 4 bytes in ByteBuffer's default big-endian order, so 258
            // becomes 00 00 01 02.
            byte[] idBytes = ByteBuffer.allocate(4).putInt(uploadId).array();
            ViewUtils finished = mediaStore.invokeNativeWithWipe(103, idBytes, false,
                    new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "finish", "finish([B)Lapp/ghostline/chat/MediaFinish;", 22));
            // A failed finish posts a failure that is not retryable, with the returned code.
            if (finished instanceof ErrorResult) {
                postTask(new MediaErrorCallback(false, this, targetChatId, ((ErrorResult) finished).code));
                return;
            }
            if (!(finished instanceof SuccessResult)) {
                throw new NoWhenBranchMatchedException();
            }
            Object items = null;
            try {
                // A failure to reload the items is swallowed, so ChatJob mode 26 can receive null;
                // a Result that is not a success is passed on as it is.
                items = mediaStore.getItems(targetChatId);
            } catch (Exception e) {
            }
            postTask(new ChatJob(this, targetChatId, items, 26));
            // The caption is trimmed and is stored only when something is left.
            String caption = StringsKt.trim(presend.caption).toString();
            if (caption.length() > 0) {
                messageStore.sendMessage(targetChatId, caption);
            }
            // Scheduled last, after the caption has been stored.
            scheduleRun(new BoundTaskSupplier(this, targetChatId, 6));
        } finally {
            // Runs on every exit, including early returns and exceptions. When a reader was given,
            // bytes is reader.data itself (the cast does not copy it), so the reader's array is
            // zeroed too.
            Arrays.fill(buffer, 0, 65536, (byte) 0);
            if (bytes != null) {
                Arrays.fill(bytes, 0, bytes.length, (byte) 0);
            }
        }
    }

    /**
     * Handles a finished bitmap load on behalf of the SendTask that processQueue created. A bitmap
     * is kept only if no session is active and the item belongs to the open chat and is still
     * listed; otherwise it is recycled. A null bitmap marks the id completed. Afterwards this may
     * publish a rev bump, and it then calls processQueue.
     */
    public static void onLoadComplete(long generation, ChatMediaController controller, Recyclable bitmapHolder, String mediaId, MediaItem item) {
        // Stale if a purge happened since this was queued.
        if (generation != controller.lruTracker.windowMs) {
            if (bitmapHolder != null) ((BitmapHolder) bitmapHolder).recycle();
            return;
        }

        controller.inFlight.remove(mediaId);
        // acceptTick is called before the bitmap is looked at, so a null result counts too.
        boolean windowClosed = controller.lruTracker.acceptTick(generation);

        if (bitmapHolder == null) controller.completedIds.add(mediaId);

        if (bitmapHolder != null) {
            boolean stored = false;
            if (!controller.connectivity.hasActiveSession() && Intrinsics.areEqual(controller.chatId, item.peer)) {
                List msgs = controller.messages;
                if (msgs == null || !msgs.isEmpty()) {
                    boolean peerFound = false;
                    for (Object next : msgs) {
                        if (((MediaItem) next).mediaId.equals(mediaId)) { peerFound = true; break; }
                    }

                    if (peerFound) {
                        // put places a new id at the end; an id that is already present keeps its
                        // old place, so it may be the next one evicted.
                        Recyclable previous = (Recyclable) controller.activeDownloads.put(mediaId, bitmapHolder);
                        if (previous != null && previous != bitmapHolder) {
                            ((BitmapHolder) previous).recycle();
                        }

                        // Evicts from the front until at most 16 entries remain and their decoded
                        // size, at 4 bytes per pixel, is at most 25,165,824 bytes; at least one
                        // entry always remains. For example, three 2000x1500 bitmaps take
                        // 12,000,000 bytes each, 36,000,000 in all, so the oldest goes; the two
                        // left take 24,000,000 and stay.
                        for (;;) {
                            if (controller.activeDownloads.size() > 16) {
                                // Fall through to evict the oldest entry.
                            } else if (controller.activeDownloads.size() <= 1) {
                                controller.cacheFull = true;
                                break;
                            } else {
                                // Sum decoded pixel bytes across the store.
                                Iterable source = controller.activeDownloads.values();
                                long decodedBytes = 0;
                                for (Iterator it = source.iterator(); it.hasNext(); ) {
                                    Recyclable held = (Recyclable) it.next();
                                    BitmapHolder holder = (BitmapHolder) held;
                                    decodedBytes += (long) holder.bitmap.getWidth() * holder.bitmap.getHeight() * 4;
                                }
                                if (decodedBytes > 24 * 1024 * 1024 /* 24 MB */) {
                                    // Fall through to evict the oldest entry.
                                } else {
                                    controller.cacheFull = true;
                                    break;
                                }
                            }

                            // Evict the oldest entry and recycle its texture.
                            Set keys = controller.activeDownloads.keySet();
                            Object firstKey = CollectionsKt.first(keys);
                            String oldestKey = (String) firstKey;
                            Recyclable evicted = (Recyclable) controller.activeDownloads.remove(oldestKey);
                            if (evicted != null) {
                                ((BitmapHolder) evicted).recycle();
                            }
                        }
                        stored = true;
                    }
                }
            }
            // A bitmap that is not stored is recycled here, so each one handed in is either cached
            // or recycled.
            if (!stored) {
                ((BitmapHolder) bitmapHolder).recycle();
            }
        }

        // The rev is bumped only when acceptTick returned true and a bitmap was kept since the
        // last bump.
        if (windowClosed && controller.cacheFull) {
            controller.cacheFull = false;
            MediaState basis = controller.mediaState;
            controller.setState(MediaState.copy(basis, null, null, null, null, null, null, false, null, basis.rev + 1, 511));
        }

        // Called last, after the store has settled, so the next queued id can start while capacity
        // allows.
        controller.processQueue();
    }

    /** Tells the listener that the chat's media changed (GhostTask 27 and 28, after a posted SafeTask). */
    public final void notifyChanged() {
        Callback currentListener = listener;
        if (currentListener != null) {
            currentListener.invoke();
        }
    }

}
