/*
 * The chat state behind the chats, conversation, requests and add screens. It holds immutable
 * snapshots (the chat list, the open conversation, the add-ways and requests states) that its
 * tasks replace with edited copies on the main thread, then calls notifyChanged so the screens
 * render again. Work that talks to the native core runs on backgroundExecutor.accept; its results
 * come back through backgroundExecutor.reject. Every request takes a number from outgoingSeq; a
 * result is applied only when acceptTimestamp (chat list) or acceptSequence (messages) finds it
 * newer than the last one applied and than the last reset, so a late answer never overwrites a
 * newer state. Sends are queued in pendingSends, shown at once as pending bubbles, and settled by
 * StateUpdateTask and ConversationTask; at most 64 sends may be in flight (historyWindow).
 */
package app.core;

import app.core.functions.Supplier;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class ChatSessionController {
    /** The most sends that may wait for their answer at once. */
    public static final int SEND_WINDOW = 64;

    public final ProtocolApi accountSession;
    /** Loads one chat's messages: the account session itself, or a PagingCache over it. */
    public ProtocolApi rateLimiter;
    public final TaskListener backgroundExecutor;
    /** The own name and its due record (NameCodec ops). */
    public final NativeChatClient receiptHolder;
    /** Milliseconds now. */
    public final Supplier clockSource;
    /** True while the app has no network, so nothing is fetched or counted as read. */
    public final Supplier offlineFlag;
    /** Run after every change of the state; the screens render from it. */
    public final CopyOnWriteArrayList<Supplier> listeners = new CopyOnWriteArrayList<>();
    public ChatObserver observer;
    public MainActivity mainActivity;
    /** Why the chats cannot be used now (null while they can); the screens then send nothing. */
    public TextMessage blockingState;
    /** Held while a sync keeps the app awake; stopped when the sync queue is flushed. */
    public TaskControl statusHolder;

    // The chat list.
    public ChatsState conversationList = new ChatsState(EmptyList.INSTANCE, false, false);
    public List chatItems = EmptyList.INSTANCE;
    /** Contact names by peer (NameCodec contacts map) and own status lines by peer. */
    public Map nameMap = Collections.emptyMap();
    public Map statusMap = Collections.emptyMap();
    public Map previewCounts = Collections.emptyMap();
    public Map pictureTails = Collections.emptyMap();
    public Map typingHolder = Collections.emptyMap();
    public String searchQuery = "";

    // The open conversation and its messages.
    public ConversationState selectedConversation;
    public String selectedChatId;
    public String pendingChatId;
    public List lastChatList = EmptyList.INSTANCE;
    public Pair pendingSelection;
    public boolean hasMoreOlder;
    public boolean selectionSettled;
    public Message latestMessage;
    public int visibleChatCount = -1;
    public final HashSet seenChatIds = new HashSet();
    /** Name changes by chat, shown between the bubbles. */
    public Map mutedIds = Collections.emptyMap();
    /** Last key renewal time by peer. */
    public final Map peerKeys = new HashMap();
    public SafetyState frameBuffer;

    // Sending.
    public final AtomicLong outgoingSeq = new AtomicLong();
    public final AtomicLong incomingSeq = new AtomicLong();
    public long lastSeenStamp;
    public int historyWindow;
    public final ArrayList pendingSends = new ArrayList();
    public final ArrayList sentHistory = new ArrayList();
    public PendingMessageQueue retryState;
    /** Gives the id of the message a send to a peer replies to, taking the reply target (or null). */
    public LookupFunction replyTargetLookup;
    /** Gives a message's edit and delete state (MessageMeta) by its id, or null; the message menu sets it. */
    public LookupFunction editLookup;

    // Requests, waits and the add flows.
    public AddWaysState syncFilter = new AddWaysState(0, 0x8000);
    public AddState addState = new AddState();
    public RequestsState messageList = new RequestsState(EmptyList.INSTANCE, false, null, null, 0);
    /** The requests whose accept or decline is on its way (main thread): each working until its own answer (answered). */
    public final HashSet requestsWorking = new HashSet();
    public List requestList = EmptyList.INSTANCE;
    public TextMessage lastError;
    public MainAction pendingJob;

    // Epochs: results older than these are dropped.
    public final Object stateLock = new Object();
    public long initialReadStamp;
    public long lastSyncStamp;
    public long lastReadStamp;
    public long sessionGeneration;

    // Sync and connection.
    public final AtomicBoolean syncRunning = new AtomicBoolean();
    public int syncProgressCount;
    public int syncProgressPercent;
    public boolean pendingAckSent;
    public boolean awaitingRetry;
    public boolean autoMarkRead = true;
    public boolean active;
    public Boolean connectedState;
    public boolean reconnecting;
    public NavigationEvent connectionState;
    public int changeCounter;
    public TunnelEvent lastChangeReason;
    public Supplier syncTimer;
    public long nextSyncDueMs;

    // The own name.
    /** The own Ghost ID (the You page shows it), read from the native core when the chats open. */
    public String chatIdArg = "";
    public String draftText = "";
    public boolean nameResolved;
    public boolean loadingOlder;
    public String draftName;

    // Helpers the app joins in.
    public MessageCache messageCache;
    public NameResolver contactResolver;
    public MultiActionLambda transport;
    public PermitPool limitPolicy = PermitPool.DEFAULT;
    public Function2 clockListener;
    public GhostTask readCallback;
    public GhostTask sendErrorCallback;
    public GhostTask pendingAckCallback;
    public LookupFunction ackRequest;
    public ClaimsTask keyRotation;
    /** Told the peers of each chat list a sync brings (the timer for new chats, ChatActionHandler 11). */
    public kotlin.jvm.functions.Function1 newChats;
    /** Reads the contacts' names (native op 193; MainActivityAction 14), null until the activity joins it. */
    public Supplier contactNames;

    /** Whether the open chat has an own message yet (null until its messages load). */
    public Boolean anySent;
    /** True while a text may be sent now: the chats are usable and the app is online. */
    public final Supplier sendEnabled = () -> this.blockingState == null && !isOffline();
    /** The send the conversation screen is settling (null when none) and whether it is busy with it. */
    public Object pendingSend;
    public boolean busy;
    /** Signalled when a lost connection is back, so that a waiting retry goes again. */
    public Supplier retryHandle;
    /** The delete confirmation shown over the chats (null when none). */
    public ConfirmState openDialog;
    /** Where the delayed previews are scheduled (null while the app has none). */
    public Scheduler2 activeScheduler;
    public Object scheduledTask;
    /** The disappearing-timer store of the app (GhostApp joins it in). */
    public ChatStore store;
    /** The idle step run when the clock task fires. */
    public ActionTask3 clock;

    public ChatSessionController(ProtocolApi accountSession, TaskListener backgroundExecutor, NativeChatClient receiptHolder, Supplier clockSource, Supplier offlineFlag) {
        this.accountSession = accountSession;
        this.rateLimiter = accountSession;
        this.backgroundExecutor = backgroundExecutor;
        this.receiptHolder = receiptHolder;
        this.clockSource = clockSource;
        this.offlineFlag = offlineFlag;
    }

    /** Tells the screens that the state changed. */
    public final void notifyChanged() {
        for (Supplier listener : this.listeners) {
            listener.get();
        }
    }

    public final String selectedChatIdOrNull() {
        ConversationState selected = this.selectedConversation;
        if (selected != null) {
            return selected.peer;
        }
        return null;
    }

    public final boolean isOffline() {
        return ((Boolean) this.offlineFlag.get()).booleanValue();
    }

    /** Fetches the chat list (the conversations of every peer). */
    public final ViewUtils refreshState() {
        return this.accountSession.commit();
    }

    /** Asks the native core what arrived; null when nothing may be fetched now. */
    public final ViewUtils syncNow() {
        if (isOffline()) {
            return null;
        }
        this.syncRunning.set(true);
        try {
            return this.accountSession.poll();
        } finally {
            this.syncRunning.set(false);
        }
    }

    public final boolean canSync() {
        return this.active && !isOffline();
    }

    /**
     * Accepts a chat-list result taken with stamp when it is newer than the last one applied and
     * than the last reset; the stamp then becomes the floor.
     */
    public final boolean acceptTimestamp(long stamp) {
        if (stamp <= this.initialReadStamp) {
            return false;
        }
        this.initialReadStamp = stamp;
        return true;
    }

    /**
     * Accepts a message result for peer taken with stamp when no reset came after it and, for
     * the open chat, when it is newer than the last one applied there.
     */
    public final boolean acceptSequence(long stamp, String peer) {
        if (stamp <= this.lastSyncStamp) {
            return false;
        }
        ConversationState selected = this.selectedConversation;
        if (selected != null && Intrinsics.areEqual(selected.peer, peer)) {
            if (stamp <= this.lastReadStamp) {
                return false;
            }
            this.lastReadStamp = stamp;
        }
        return true;
    }

    /** Keeps the conversations and rebuilds the chat rows from them, latest activity first (EntryComparator 0). */
    public final void applyChatList(List list) {
        this.chatItems = list;
        ArrayList rows = new ArrayList(list.size());
        for (Object item : list) {
            Conversation conversation = (Conversation) item;
            String peer = conversation.peer;
            boolean hasConversation = conversation.lastTsMs > 0L;
            // A chat emptied here (Delete conversation, a burn) stays in the list with its start,
            // the added date of its contact's page, but has no row until something new comes or
            // its peer's key claim waits.
            if (!hasConversation && !claimWaits(peer)) {
                continue;
            }
            // The missed calls by peer (the call history's sink, SettingsCallback 4).
            MissedCallInfo missed = (MissedCallInfo) this.statusMap.get(peer);
            // The chat's newest picture or voice note (ChatMediaController's PictureTail), when
            // newer than its last text, gives the row its time; a picture its level and its word,
            // "Photo", or "Picture sent" from you, with no tick while it waits to go (level below
            // 0); a note (its voiceMs) no word: the last text keeps its direction, tick and held
            // state, and the note's unplayed flag lights the row's dot.
            PictureTail picture = (PictureTail) this.pictureTails.get(peer);
            if (picture != null && picture.moveMs <= conversation.lastTsMs) {
                picture = null;
            }
            PictureTail shown = picture == null || picture.voiceMs > 0 ? null : picture;
            TextMessage word = shown == null ? null : new TextMessage(shown.outgoing
                    ? ConnKeyState.ROW_IMAGE_SENT : ConnKeyState.ROW_PHOTO, EmptyList.INSTANCE);
            String time = picture == null && !hasConversation ? ""
                    : formatTime(picture != null ? picture.moveMs : conversation.lastTsMs);
            rows.add(new ChatRowView(peer, displayName(peer), shown != null ? shown.outgoing : conversation.lastDir == 1,
                    conversation.lastText, null, time,
                    conversation.unread, null, conversation.hasSession, peer, null, hasConversation, missed == null ? 0 : missed.unseen,
                    shown != null ? shown.level : conversation.lastLevel, word, picture != null && picture.unplayed,
                    shown != null ? shown.level < 0 : conversation.held > 0 || conversation.waiting > 0));
        }
        Collections.sort(rows, new EntryComparator(this, 0));
        this.conversationList = ChatsState.copy(this.conversationList, rows, false, false, 6);
    }

    /** Hands the peers of a chat list that a sync brought to newChats. */
    public final void seeChats(List list) {
        ArrayList peers = new ArrayList();
        for (Object item : list) {
            peers.add(((Conversation) item).peer);
        }
        if (this.newChats != null) {
            this.newChats.invoke(peers);
        }
    }

    /**
     * What the chats screen shows: the chat rows (only those matching the search query), the
     * incoming requests (three inline, with a counter and a see-all entry when there are more, or a
     * strip above the chats while there are chats), the own waiting requests, a Ghost ID typed into
     * the search as a candidate to add, and which empty state fits.
     */
    public final ChatListLook chatListLook() {
        String query = this.searchQuery.trim();
        String needle = query.toLowerCase(Locale.ROOT);
        ArrayList rows = new ArrayList();
        for (Object item : this.conversationList.rows) {
            ChatRowView row = (ChatRowView) item;
            // Matched as the New chat picker and the contacts search match (matchesQuery): a part
            // anywhere in the Ghost ID or in the shown name.
            if (!ChatUiHelpers.matchesQuery(query, row.peer, row.title, null)) {
                continue;
            }
            rows.add(new RowLook(row.peer, row.title, new RingPicture(EmptyList.INSTANCE, true), row.previewText, row.previewYou,
                    row.previewYou && !row.ownTextWaits, row.lastLevel, row.stateLine, row.time,
                    row.unread > 0 ? String.valueOf(row.unread) : null, row.chip, row.secure, row.idLine,
                    row.missedCalls > 0 ? new CallText(app.ghostline.chat.R.string.call_notice_missed) : null, row.unread,
                    isKept(row.peer), claimWaits(row.peer), row.previewWord, row.unplayedVoice));
        }
        // Kept chats stand at the top, each group newest first.
        Collections.sort(rows, new java.util.Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return Boolean.compare(((RowLook) b).pinned, ((RowLook) a).pinned);
            }
        });
        boolean hasChats = !this.conversationList.rows.isEmpty();
        List requests = this.messageList.rows != null ? this.messageList.rows : EmptyList.INSTANCE;
        int total = requests.size();
        boolean seeAll = total > 3;
        TextMessage counter = seeAll ? new TextMessage(ConnKeyState.CHATS_REQUESTS_OF, CollectionsKt.listOf(new Object[]{3, total}))
                : total > 1 ? new TextMessage(ConnKeyState.CHATS_REQUESTS_COUNT, CollectionsKt.listOf(new Object[]{total})) : null;
        TextMessage strip = null;
        if (total > 0 && hasChats) {
            strip = total == 1 ? new TextMessage(ConnKeyState.CHATS_STRIP_ONE, EmptyList.INSTANCE)
                    : new TextMessage(ConnKeyState.CHATS_STRIP_MANY, CollectionsKt.listOf(new Object[]{total}));
        }
        EmptyReason empty = !rows.isEmpty() ? EmptyReason.NONE : needle.length() != 0 ? EmptyReason.NO_MATCH : EmptyReason.NO_CHATS;
        boolean emptyBlock = !hasChats && total == 0 && this.requestList.isEmpty() && needle.length() == 0;
        // With contacts (their details, op 60) the empty card offers a new chat, without them to add someone.
        EmptyKind emptyKind = this.typingHolder.isEmpty() ? EmptyKind.ADD_SOMEONE : EmptyKind.START_CHAT;
        return new ChatListLook(seeAll ? requests.subList(0, 3) : requests, total, seeAll, counter, this.requestList, rows, hasChats,
                empty, strip, emptyBlock, emptyKind, idCandidate(query));
    }

    /**
     * Whether peer's key changed and its claim waits for a decision (the claims fetched after each
     * sync, as its chat's card draws them): the chats list marks its row.
     */
    public final boolean claimWaits(String peer) {
        ClaimDraw draw = this.keyRotation != null ? this.keyRotation.requests.lookup(peer) : null;
        return draw != null && draw.shape != ClaimMode.LEGACY;
    }

    /** Whether the chat with peer is kept at the top (its contact's flag, native op 62). */
    public final boolean isKept(String peer) {
        Object extra = this.typingHolder.get(peer);
        return extra instanceof ContactExtra && ((ContactExtra) extra).muteCalls;
    }

    /**
     * A search text that is a Ghost ID (16 hex digits, spaces allowed) and no chat yet: offered
     * to add (NEW), or marked as the user's own (OWN).
     */
    public final IdCandidate idCandidate(String query) {
        String id = query.replace(" ", "").toLowerCase(Locale.ROOT);
        if (id.length() != 16) {
            return null;
        }
        for (int i = 0; i < 16; i++) {
            char c = id.charAt(i);
            if ((c < '0' || c > '9') && (c < 'a' || c > 'f')) {
                return null;
            }
        }
        for (Object item : this.chatItems) {
            if (((Conversation) item).peer.equals(id)) {
                return null;
            }
        }
        String grouped = id.substring(0, 4) + " " + id.substring(4, 8) + " " + id.substring(8, 12) + " " + id.substring(12);
        return new IdCandidate(id.equals(NativeBridge.nativeGhostId()) ? Ownership.OWN : Ownership.NEW, id, grouped);
    }

    /** The contacts: every peer with contact details or a chat, sorted by the name shown. */
    public final List contactRows() {
        LinkedHashMap byPeer = new LinkedHashMap();
        for (Object value : this.typingHolder.values()) {
            ContactExtra extra = (ContactExtra) value;
            byPeer.put(extra.peer, contactFor(extra.peer, extra));
        }
        for (Object item : this.chatItems) {
            String peer = ((Conversation) item).peer;
            if (!byPeer.containsKey(peer)) {
                byPeer.put(peer, contactFor(peer, null));
            }
        }
        ArrayList contacts = new ArrayList(byPeer.values());
        Collections.sort(contacts, new java.util.Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return ((Contact) a).title.compareToIgnoreCase(((Contact) b).title);
            }
        });
        return contacts;
    }

    /** The contact of peer, or null when peer is not known. */
    public final Contact findContact(String peer) {
        for (Object contact : contactRows()) {
            if (((Contact) contact).peer.equals(peer)) {
                return (Contact) contact;
            }
        }
        return null;
    }

    public final Contact contactFor(String peer, ContactExtra extra) {
        Conversation chat = null;
        for (Object item : this.chatItems) {
            if (((Conversation) item).peer.equals(peer)) {
                chat = (Conversation) item;
            }
        }
        String name = extra != null && extra.name != null && extra.name.length() != 0 ? extra.name : (String) this.nameMap.get(peer);
        String title = displayName(peer);
        String idLine = idLineFor(peer);
        boolean verified = extra != null && extra.verified;
        return new Contact(peer, name, title, idLine, verified, chat != null && chat.lastTsMs > 0L, chat != null && chat.hasSession, peer,
                chat != null ? chat.startedMs : 0L, extra != null && extra.muteCalls, claimWaits(peer), verified,
                claimWaits(peer) ? app.ghostline.chat.R.string.kc2_chats_line : 0, (String) this.nameMap.get(peer), title, idLine);
    }

    /** A Ghost ID in groups of four, as it is read out and compared. */
    public final String idLineFor(String peer) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < peer.length(); i += 4) {
            if (i > 0) {
                line.append(' ');
            }
            line.append(peer, i, Math.min(peer.length(), i + 4));
        }
        return line.toString();
    }

    /** The name of the open chat's peer, or null when no chat is open. */
    public final String peerLabel() {
        ConversationState selected = this.selectedConversation;
        return selected != null ? selected.title : null;
    }

    /** The last text of the chat with peer ("" when there is none). */
    public final String previewFor(String peer) {
        for (Object item : this.chatItems) {
            if (((Conversation) item).peer.equals(peer)) {
                return ((Conversation) item).lastText;
            }
        }
        return "";
    }

    /**
     * The name shown for peer: the name it is called by here (its details, op 60, which put the
     * name given it on its page first), else the name it gave itself (nameMap), else the peer id.
     */
    public final String displayName(String peer) {
        Object extra = this.typingHolder.get(peer);
        if (extra instanceof ContactExtra && ((ContactExtra) extra).name != null && ((ContactExtra) extra).name.length() > 0) {
            return ((ContactExtra) extra).name;
        }
        Object name = this.nameMap.get(peer);
        if (name instanceof String && ((String) name).length() > 0) {
            return (String) name;
        }
        return peer;
    }

    public final String formatTime(long ms) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(ms));
    }

    /**
     * Keeps the messages of peer and, when peer is the open chat, rebuilds its bubbles from them
     * and from the sends still waiting for their id.
     */
    public final void rebuildMessages(String peer, List messages) {
        this.pendingChatId = peer;
        this.lastChatList = messages;
        Message oldest = null;
        for (Object item : messages) {
            Message message = (Message) item;
            if (oldest == null || message.timestampMs < oldest.timestampMs) {
                oldest = message;
            }
        }
        this.latestMessage = oldest;
        this.visibleChatCount = messages.size();
        ConversationState selected = this.selectedConversation;
        if (selected != null && Intrinsics.areEqual(selected.peer, peer)) {
            boolean sent = false;
            for (Object item : messages) {
                sent |= ((Message) item).out;
            }
            for (Object item : this.pendingSends) {
                sent |= ((MessageRecord) item).peerName.equals(peer);
            }
            this.anySent = sent;
            // more: older pages may still be fetched for the open chat (SignalTask compares it with hasMoreOlder).
            this.selectedConversation = ConversationState.copy(selected, null, null, buildBubbles(peer, messages), false, null, null, null,
                    false, null, null, false, null, this.hasMoreOlder && Intrinsics.areEqual(this.selectedChatId, peer), 0L, 98230);
        }
    }

    /** One bubble per message, oldest first, then one per send of peer that has no message yet (a listed send leaves pendingSends). */
    public final ArrayList buildBubbles(String peer, List messages) {
        ArrayList sorted = new ArrayList(messages);
        Collections.sort(sorted, new java.util.Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return Long.compare(((Message) a).timestampMs, ((Message) b).timestampMs);
            }
        });
        HashSet ids = new HashSet();
        ArrayList shown = new ArrayList();
        for (Object item : sorted) {
            Message message = (Message) item;
            ids.add(message.id);
            shown.add(message);
        }
        Iterator it = this.pendingSends.iterator();
        while (it.hasNext()) {
            MessageRecord record = (MessageRecord) it.next();
            // A send whose message is listed is settled: it is no longer pending.
            if (record.peerName.equals(peer) && record.preview != null && ids.contains(record.preview)) {
                it.remove();
            } else if (record.peerName.equals(peer)) {
                String id = record.preview != null ? record.preview : "pending-" + record.rowId;
                shown.add(new Message(id, true, record.sentAt, record.peerKey, PendingState.idle, 0, 255));
            }
        }
        ArrayList bubbles = new ArrayList(shown.size());
        int size = shown.size();
        for (int i = 0; i < size; i++) {
            Message message = (Message) shown.get(i);
            Message previous = i > 0 ? (Message) shown.get(i - 1) : null;
            Message next = i + 1 < size ? (Message) shown.get(i + 1) : null;
            boolean groupStart = previous == null || previous.out != message.out;
            boolean groupEnd = next == null || next.out != message.out;
            boolean newestOfSide = true;
            for (int j = i + 1; j < size; j++) {
                if (((Message) shown.get(j)).out == message.out) {
                    newestOfSide = false;
                    break;
                }
            }
            ViewUtils state = message.state;
            boolean failed = state.equals(IdleState3.INSTANCE) || state.equals(NoOpPolicy.INSTANCE);
            StatusMark mark = message.out && message.trace == 0 ? ViewUtils.iconFor(state) : null;
            // Until the first answer the edits are NoValue (no map yet) and none are shown.
            LookupFunction editLookup = this.editLookup;
            MessageMeta edits = editLookup != null && editLookup.controller.lock instanceof Map ? (MessageMeta) editLookup.invoke(message.id) : null;
            bubbles.add(new MessageItem(message.id, message.out, message.text, formatTime(message.timestampMs),
                    message.out ? statusLabel(state) : null, message.out ? toneFor(state) : null, false, null, groupStart, groupEnd,
                    message.timestampMs, mark, null, false, message.out && ViewUtils.isExpiring(state), newestOfSide,
                    message.out && failed && !this.seenChatIds.contains(message.id), message.trace, message.traceState,
                    edits != null ? edits.editCount : 0, edits != null ? edits.editState.code : 0));
        }
        return bubbles;
    }

    /**
     * The tone of an own bubble's state line, which colours the marks that have no colour of
     * their own: held amber (its bubble keeps the held background), waiting amber, a failed send
     * red; the others stay quiet.
     */
    public static AuthState toneFor(ViewUtils state) {
        if (state instanceof Held) {
            return AuthState.HELD;
        } else if (state instanceof WaitingReason) {
            return AuthState.PENDING;
        } else if (state.equals(IdleState3.INSTANCE) || state.equals(NoOpPolicy.INSTANCE)) {
            return AuthState.DANGER;
        }
        return AuthState.QUIET;
    }

    /** The words under an own bubble for its delivery state. */
    public static TextMessage statusLabel(ViewUtils state) {
        ConnKeyState key;
        if (state.equals(PendingState.active)) {
            return null;
        } else if (state.equals(PendingState.idle)) {
            key = ConnKeyState.MSG_PENDING;
        } else if (state instanceof Held) {
            switch (((Held) state).reason.ordinal()) {
                case 0:
                    key = ConnKeyState.MSG_HELD_FIRST_REPLY;
                    break;
                case 1:
                    key = ConnKeyState.MSG_HELD_GATE;
                    break;
                case 2:
                    key = ConnKeyState.MSG_HELD_STRICT;
                    break;
                case 3:
                case 4:
                    key = ConnKeyState.MSG_HELD_QUEUE;
                    break;
                default:
                    key = ConnKeyState.MSG_HELD_VALVE;
                    break;
            }
        } else if (state instanceof WaitingReason) {
            switch (((WaitingReason) state).reason.ordinal()) {
                case 0:
                    key = ConnKeyState.MSG_WAIT_BUSY;
                    break;
                case 1:
                    key = ConnKeyState.MSG_WAIT_NOT_COLLECTED;
                    break;
                case 2:
                    key = ConnKeyState.MSG_WAIT_UNREACHABLE;
                    break;
                case 3:
                    key = ConnKeyState.MSG_WAIT_GRANT;
                    break;
                default:
                    key = ConnKeyState.MSG_WAIT_MAILBOX_GONE;
                    break;
            }
        } else if (state instanceof Stored) {
            key = ConnKeyState.MSG_SENT;
        } else if (state instanceof DeliveredReceipt) {
            key = ConnKeyState.MSG_DELIVERED;
        } else if (state instanceof ReadEvent) {
            key = ConnKeyState.MSG_READ;
        } else if (state.equals(IdleState3.INSTANCE) || state.equals(NoOpPolicy.INSTANCE)) {
            key = ConnKeyState.MSG_NOT_SENT;
        } else if (state.equals(PendingState.closed)) {
            key = ConnKeyState.MSG_EXPIRED;
        } else {
            key = ConnKeyState.MSG_UNKNOWN;
        }
        return new TextMessage(key, EmptyList.INSTANCE);
    }

    /** Keeps the waiting requests (own requests not yet answered; the core's records, as the waiting rows show them). */
    public final void rebuildWaits(List waits) {
        List rows = new ArrayList();
        boolean cancelled = false;
        for (Object wait : waits) {
            WaitingPerson request = (WaitingPerson) wait;
            ConnKeyState line = request.cancelled ? ConnKeyState.WAIT_CANCELLED : request.ended ? ConnKeyState.WAIT_ENDED : ConnKeyState.WAIT_LINE;
            rows.add(new WaitingView(request.ghostId, new TextMessage(line, EmptyList.INSTANCE), request.ended, viaText(request.via),
                    request.ageSecs, request.cancelled, request.remainingSecs, request.ended));
            cancelled |= request.cancelled;
        }
        this.requestList = rows;
        // The chats' "Request cancelled" notice goes once no request waits cancelled (asked again, or taken):
        // ChatActionTask's default kind clears it.
        if (!cancelled) {
            new ChatActionTask(this, 29).get();
        }
    }

    /** Keeps the incoming requests (the core's records, as the request cards show them) and marks them loaded. */
    public final void rebuildRequests(List requests) {
        List rows = new ArrayList();
        for (Object request : requests) {
            rows.add(requestView((ContactRequest) request));
        }
        this.messageList = RequestsState.copy(this.messageList, rows, null, null, 0, 28);
        markRequests();
    }

    /** The answer to request id's accept or decline has come: that request alone stops working. */
    public final Object answered(long id) {
        this.requestsWorking.remove(id);
        markRequests();
        notifyChanged();
        return Unit.INSTANCE;
    }

    /** Marks working the cards of requestsWorking, whose buttons are then off, and the others not. */
    public final void markRequests() {
        List rows = new ArrayList();
        for (Object row : this.messageList.rows) {
            RequestView view = (RequestView) row;
            rows.add(new RequestView(view.id, view.title, view.key, view.via, view.wrote, view.remaining, this.requestsWorking.contains(view.id), view.sameName, view.member));
        }
        this.messageList = RequestsState.copy(this.messageList, rows, null, null, 0, 30);
    }

    /** A request's card: who asks, by which way, what they wrote, and how long it still waits. */
    public static RequestView requestView(ContactRequest request) {
        long secs = Math.max(0L, request.expiresInSecs);
        int days = (int) (secs / 86400L), hours = (int) (secs % 86400L / 3600L), minutes = (int) (secs % 3600L / 60L);
        TextMessage left = days > 1 ? new TextMessage(ConnKeyState.REQ_LEFT_DAYS_HOURS, CollectionsKt.listOf(new Object[]{days, hours}))
                : days == 1 ? new TextMessage(ConnKeyState.REQ_LEFT_DAY_HOURS, CollectionsKt.listOf(new Object[]{hours}))
                : hours > 1 ? new TextMessage(ConnKeyState.REQ_LEFT_HOURS_MINUTES, CollectionsKt.listOf(new Object[]{hours, minutes}))
                : hours == 1 ? new TextMessage(ConnKeyState.REQ_LEFT_HOUR_MINUTES, CollectionsKt.listOf(new Object[]{minutes}))
                : minutes > 1 ? new TextMessage(ConnKeyState.REQ_LEFT_MINUTES, CollectionsKt.listOf(new Object[]{minutes}))
                : new TextMessage(minutes == 1 ? ConnKeyState.REQ_LEFT_MINUTE : ConnKeyState.REQ_LEFT_UNDER_MINUTE, EmptyList.INSTANCE);
        if (request.mayEndSooner) {
            left = new TextMessage(ConnKeyState.REQ_UP_TO, CollectionsKt.listOf(new Object[]{left}));
        }
        TextMessage wrote = request.intro.isEmpty() ? null : new TextMessage(ConnKeyState.REQ_WROTE, CollectionsKt.listOf(new Object[]{request.intro}));
        return new RequestView(request.id, request.ghostId, request.fingerprint8, viaText(request.via), wrote, left, false, null, false);
    }

    /** The words for the way a request went: by Ghost ID, QR code or link, QR code, short code, invitation. */
    public static TextMessage viaText(int via) {
        ConnKeyState[] ways = {ConnKeyState.REQ_VIA_GHOST_ID, ConnKeyState.REQ_VIA_QR_OR_LINK, ConnKeyState.REQ_VIA_QR,
                ConnKeyState.REQ_VIA_CODE, ConnKeyState.REQ_VIA_INVITATION};
        return new TextMessage(ways[Math.min(Math.max(via, 0), ways.length - 1)], EmptyList.INSTANCE);
    }

    /** A pending selection is used once: true when one was waiting. */
    public final boolean consumePendingSelection() {
        Pair pending = this.pendingSelection;
        this.pendingSelection = null;
        return pending != null;
    }

    /** Drops what is kept of the messages of peer, or of every chat when peer is null. */
    public final void resetChatState(String peer) {
        if (peer == null || Intrinsics.areEqual(this.pendingChatId, peer)) {
            this.pendingChatId = null;
            this.lastChatList = EmptyList.INSTANCE;
        }
        if (peer == null || Intrinsics.areEqual(this.selectedChatId, peer)) {
            this.selectedChatId = null;
            this.hasMoreOlder = false;
            this.selectionSettled = false;
            this.latestMessage = null;
            this.visibleChatCount = -1;
        }
    }

    /** Opens the chat with peer: selects it, shows what is kept of it and loads it afresh. */
    public final void selectChat(String peer) {
        ConversationState selected = this.selectedConversation;
        // An open waiting chat follows its request once its line changed (asked again, cancelled,
        // ended) as its row opens it (ClickDispatcher2 10); once its row is gone (the request was
        // taken), it loads as the peer's chat.
        if (selected != null && selected.waitingLine != null && Intrinsics.areEqual(selected.peer, peer)) {
            boolean waits = false;
            for (Object row : this.requestList) {
                if (((WaitingView) row).peer.equals(peer) && !((WaitingView) row).line.equals(selected.waitingLine)) {
                    this.selectedConversation = waitingChat((WaitingView) row);
                    notifyChanged();
                    return;
                }
                waits |= ((WaitingView) row).peer.equals(peer);
            }
            if (!waits) {
                selected = null;
            }
        }
        if (selected == null || !Intrinsics.areEqual(selected.peer, peer)) {
            this.selectedConversation = new ConversationState(peer, displayName(peer), EncryptionLevel.ENCRYPTED_ONLY, null, null, false,
                    null, false, null, 30656);
            this.anySent = null;
            this.hasMoreOlder = false;
            this.selectionSettled = false;
            this.latestMessage = null;
        }
        this.selectedChatId = peer;
        if (Intrinsics.areEqual(this.pendingChatId, peer)) {
            rebuildMessages(peer, this.lastChatList);
        }
        notifyChanged();
        this.backgroundExecutor.accept(new ContentTask(this, peer, 3));
        loadChatAsync(peer);
    }

    /** Leaves whatever chat is open (its contact was removed): the selection and what is kept of it go. */
    public final void clearSelection() {
        ConversationState selected = this.selectedConversation;
        if (selected != null) {
            close(selected.peer);
        }
    }

    /** Leaves the open chat; the chat list then follows what was sent there. */
    public final void close(String peer) {
        ConversationState selected = this.selectedConversation;
        if (selected != null && Intrinsics.areEqual(selected.peer, peer)) {
            this.selectedConversation = null;
            resetChatState(peer);
            notifyChanged();
            refreshContacts();
        }
    }

    /** Loads the newest page of peer's messages in the background. */
    public final void loadChatAsync(String peer) {
        this.selectedChatId = peer;
        this.backgroundExecutor.accept(new ContentTask(this, peer, 7));
    }

    /** Refreshes the chat list and the contacts' details (names, kept marks) in the background. */
    public final void refreshContacts() {
        this.backgroundExecutor.accept(new ChatActionTask(this, 6));
        loadContactDetails();
    }

    /**
     * Loads the contacts' details (native op 60) in the background; TaskRunner 11 keeps them. Their
     * names (op 193) go to nameMap (SettingsCallback 5), which the rows and titles show.
     */
    public final void loadContactDetails() {
        this.backgroundExecutor.accept(() -> {
            Object names = this.contactNames != null ? this.contactNames.get() : null;
            if (names != null) {
                this.backgroundExecutor.reject(() -> new SettingsCallback(this, 5).invoke(names));
            }
            ViewUtils details = this.receiptHolder.getSettings();
            if (details instanceof SuccessResult) {
                this.backgroundExecutor.reject(new TaskRunner(this, details, 11));
                this.backgroundExecutor.reject(() -> {
                    // The chat rows take the names anew: the one given here comes first (displayName).
                    applyChatList(this.chatItems);
                    notifyChanged();
                    return Unit.INSTANCE;
                });
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Runs one sync: what arrived, the chat list, the requests and the waits, applied together
     * by ScreenUpdateTask. While a sync runs, another is only noted and starts when it ends.
     */
    public final void startRead(boolean permanent) {
        ChatsState chats = this.conversationList;
        if (chats.refreshing) {
            this.pendingAckSent = true;
            return;
        }
        this.conversationList = ChatsState.copy(chats, null, true, false, 5);
        notifyChanged();
        this.backgroundExecutor.accept(new BackgroundJob(permanent, this, new AtomicBoolean(false), 1));
        loadContactDetails();
    }

    /** Notes when the next sync is due (from the own name's due record). */
    public final void scheduleIdle(Long dueMs) {
        if (dueMs != null) {
            this.nextSyncDueMs = dueMs.longValue();
        }
    }

    /** Queues the next prefetch step of the message cache. */
    public final void scheduleFlush(MessageCache cache) {
        this.backgroundExecutor.accept(new ChatActionTask(this, 9));
    }

    public final void clearCaches() {
        MessageCache cache = this.messageCache;
        if (cache != null) {
            cache.clear();
        }
        this.draftText = "";
        this.nameResolved = false;
    }

    /** Opens the chats once the app is ready: a sync, then the chat list. */
    public final void openChats() {
        this.active = true;
        String ownId = NativeBridge.nativeGhostId();
        if (ownId != null) {
            this.chatIdArg = ownId;
        }
        startRead(false);
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Back in front or unlocked, and the 15 s loop: sync again and reload the selected chat only
     * while its conversation shows (autoMarkRead), as the load marks it read.
     */
    public final void reconnect() {
        this.active = true;
        startRead(false);
        String peer = selectedChatIdOrNull();
        if (peer != null && this.autoMarkRead) {
            loadChatAsync(peer);
        }
    }

    /** UP while the app may reach the network, else DOWN. */
    public final NavigationEvent connectionState() {
        return isOffline() ? NavigationEvent.DOWN : NavigationEvent.UP;
    }

    /** Takes in a change of the connection: counts it, and notes a connection that came back. */
    public final void applyConnectionState() {
        Boolean up = Boolean.valueOf(connectionState() == NavigationEvent.UP);
        Boolean before = this.connectedState;
        if (Intrinsics.areEqual(before, up)) {
            return;
        }
        this.connectedState = up;
        if (before != null) {
            this.changeCounter++;
            this.lastChangeReason = up.booleanValue() ? TunnelEvent.TUNNEL_BACK : TunnelEvent.TUNNEL_DROP;
            this.connectionState = up.booleanValue() ? NavigationEvent.BACK : null;
        }
        notifyChanged();
    }

    /**
     * Takes in what a sync brought (a SyncResult): how many sent messages still wait, which the
     * next sync hands back; the screens are told when it moved.
     */
    public final void onTimeLineOffset(ViewUtils synced, int previousWaiting) {
        if (synced instanceof SuccessResult) {
            Sample counts = (Sample) ((SuccessResult) synced).value;
            this.syncProgressPercent = counts.waiting;
            if (counts.waiting != previousWaiting) {
                notifyChanged();
            }
        }
    }

    /** Takes in how many new texts a sync brought; the next sync reports them (sendErrorCallback). */
    public final void onTimeLine(ViewUtils synced) {
        if (synced instanceof SuccessResult) {
            this.syncProgressCount = ((Sample) ((SuccessResult) synced).value).newTexts;
        }
    }

    /** Keeps the time of peer's last key renewal and tells the screens when it moved. */
    public final void updateKeyStamp(long stamp, String peer) {
        Object previous = this.peerKeys.get(peer);
        if (previous == null || ((Long) previous).longValue() != stamp) {
            this.peerKeys.put(peer, Long.valueOf(stamp));
            notifyChanged();
        }
    }

    /** A send of a picture or voice note to peer finished: reload that chat when it is open. */
    public final void onMessageSent(String peer) {
        if (Intrinsics.areEqual(selectedChatIdOrNull(), peer)) {
            loadChatAsync(peer);
        }
        refreshContacts();
    }

    /** Marks the open conversation as sending or not. */
    public final void setSending(boolean sending) {
        ConversationState selected = this.selectedConversation;
        if (selected != null && selected.sending != sending) {
            this.selectedConversation = ConversationState.copy(selected, null, null, null, sending, null, null, null, false, null, null, false,
                    null, false, 0L, 131055);
            notifyChanged();
        }
    }

    /** Failure text for a send error code. */
    public static TextMessage sendErrorFor(int code) {
        ConnKeyState key;
        switch (code) {
            case -17:
                key = ConnKeyState.MSG_TRY_AGAIN;
                break;
            case -22:
            case -23:
            case -11:
                key = ConnKeyState.MSG_NOT_ACCEPTED;
                break;
            case -21:
                key = ConnKeyState.MSG_TOO_LONG;
                break;
            default:
                key = ConnKeyState.MSG_NOT_SENT;
                break;
        }
        return new TextMessage(key, EmptyList.INSTANCE);
    }

    /** An error notice as the screens take it: as it is, or nothing. */
    public static TextMessage errorFromSendResult(TextMessage error) {
        return error;
    }

    /** The line for a code poll: null while no code is out, else where the code stands. */
    public static TextMessage codeStatusFor(PollResult poll) {
        switch (poll.status) {
            case 0:
                return null;
            case 1:
                return new TextMessage(ConnKeyState.ADD_CODE_WAITING, EmptyList.INSTANCE);
            case 2:
                return new TextMessage(ConnKeyState.ADD_CODE_AWAITING, EmptyList.INSTANCE);
            case 3:
                return new TextMessage(ConnKeyState.ADD_CODE_SENT, CollectionsKt.listOf(new Object[]{poll.peer}));
            default:
                return new TextMessage(ConnKeyState.ADD_CODE_DONE, EmptyList.INSTANCE);
        }
    }

    /** The chat of a waiting request as its row opens it: its line and body, its chip (cancelled, ended or sent). */
    public static ConversationState waitingChat(WaitingView request) {
        ConnKeyState chip = request.cancelled ? ConnKeyState.WAIT_CHIP_CANCELLED : request.ended ? ConnKeyState.WAIT_CHIP_ENDED : ConnKeyState.WAIT_CHIP_SENT;
        return new ConversationState(request.peer, request.peer, EncryptionLevel.NONE, request.line, waitStatusFor(request, request.peer),
                !request.ended && !request.cancelled, new Chip(new TextMessage(chip, EmptyList.INSTANCE),
                request.cancelled || request.ended ? AuthState.QUIET : AuthState.PENDING), request.canAskAgain, null, 116792);
    }

    /** The body under a waiting request: cancelled, ended, or how long it still waits. */
    public static TextMessage waitStatusFor(WaitingView request, String peer) {
        if (request.cancelled) {
            return new TextMessage(ConnKeyState.WAIT_CANCELLED_BODY, EmptyList.INSTANCE);
        }
        if (request.ended) {
            return new TextMessage(ConnKeyState.WAIT_ENDED_BODY, EmptyList.INSTANCE);
        }
        long days = request.remainingSecs / 86400L;
        if (days >= 2L) {
            return new TextMessage(ConnKeyState.WAIT_DAYS_LEFT, CollectionsKt.listOf(new Object[]{Integer.valueOf((int) days)}));
        }
        if (days == 1L) {
            return new TextMessage(ConnKeyState.WAIT_DAY_LEFT, EmptyList.INSTANCE);
        }
        return new TextMessage(ConnKeyState.WAIT_LESS_THAN_A_DAY_LEFT, EmptyList.INSTANCE);
    }

    /** The chat list as the screens read it now. */
    public final ChatsState currentState() {
        return this.conversationList;
    }

    /** Sends a contact request to the Ghost ID typed on the add screen, with its message. */
    public final void setChatName(String id, String message) {
        String peer = StringsKt.trim(id).toString();
        AddWaysState state = this.syncFilter;
        if (state.idWorking || peer.length() == 0) {
            return;
        }
        this.syncFilter = AddWaysState.copy(state, peer, true, null, null, null, false, null, false, null, null, null, null, null, false, 65505);
        notifyChanged();
        this.backgroundExecutor.accept(() -> {
            ViewUtils sent = this.accountSession.copyItem(peer, message);
            ViewUtils waits = this.accountSession.waiting();
            this.backgroundExecutor.reject(new ActionHandler3(waits, this, sent, peer, 2));
            return Unit.INSTANCE;
        });
    }

    /** Uses an invite link or code pasted on the add screen. */
    public static void handleSendStart(ChatSessionController controller, String link) {
        AddWaysState state = controller.syncFilter;
        if (state.useWorking) {
            return;
        }
        controller.syncFilter = AddWaysState.copy(state, null, false, null, null, null, false, null, true, null, null, null, null, null, false, 63743);
        controller.notifyChanged();
        controller.backgroundExecutor.accept(new ContentTask(controller, link, 1));
    }

    /** Asks the native core for the own invite link (fresh one when renew is set). */
    public final void setBlocking(boolean renew) {
        AddWaysState state = this.syncFilter;
        if (state.linkLoading) {
            return;
        }
        this.syncFilter = AddWaysState.copy(state, null, false, null, null, null, true, null, false, null, null, null, null, null, false, 65343);
        notifyChanged();
        this.backgroundExecutor.accept(() -> {
            this.backgroundExecutor.reject(new UpdateTask(this, this.accountSession.setEnabled(renew), 0));
            return Unit.INSTANCE;
        });
    }

    /** Accepts the contact request id. */
    public final void remove(long id) {
        if (!this.requestsWorking.add(id)) {
            return;
        }
        markRequests();
        notifyChanged();
        this.backgroundExecutor.accept(new DeferredTask3(this, id, 0));
    }

    /** Declines the contact request id. */
    public final void fix(long id) {
        if (!this.requestsWorking.add(id)) {
            return;
        }
        markRequests();
        notifyChanged();
        this.backgroundExecutor.accept(new DeferredTask3(this, id, 1));
    }

    /** Takes in the own chat name the native core reports. */
    public final void applyText(String text) {
        if (!text.equals(this.draftText)) {
            this.draftText = text;
            this.nameResolved = true;
            notifyChanged();
        }
    }

    /** Opens the chat with peer from a row of the chats list. */
    public final void openReply(String peer, String text) {
        selectChat(peer);
    }

    /**
     * The chats' in-call mark (GhostTask kind 11 sets it while a call is CONNECTED): the call
     * kind held in CallAudioController's set of screens, whose flag is true while it is held.
     * Each change of the mark posts notifyChanged to the main thread, so the screens render again.
     */
    public final CallAudioController audio = new CallAudioController(new Dispatcher((Supplier) this::postChanged, 24));

    public final Object postChanged() {
        this.backgroundExecutor.reject(() -> {
            notifyChanged();
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
