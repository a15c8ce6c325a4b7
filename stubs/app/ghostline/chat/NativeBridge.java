/*
 * Stand-in for the app's native core library (the JNI door app.ghostline.chat.NativeBridge), which
 * this project cannot have. It keeps what earlier calls stored in memory and answers each call in
 * the byte layout that its caller parses: big-endian words and u32-length-prefixed UTF-8 strings,
 * a 4-byte status first (0 = ok) for nativeChat, little-endian frames for nativeUnlock. It holds one
 * identity store per path, opened with the key it was made with; the Ghost ID is made once per
 * store. Contacts (with the names given them here), chats with the messages sent, groups, the own name and settings live in that
 * store, and a call keeps its phase and the events it owes (past the store's closing by a lock, until
 * a store is open again). There is no crypto and no network.
 * The tunnel comes up only as a licensed phone's (tunnelUp, a line's-side method: nothing here or
 * in the app starts it) and goes down with a reason (tunnelDown), each change told to the live
 * line's watch loops (nativeLiveLineWait); while up it answers its state and status (node, key
 * refreshes, the bytes that chat operations moved), serves the update that the line's side
 * published (publishUpdate: its manifest to the check, its APK in pieces), and does the relay's
 * work for what waits to go (texts and their edits, voice notes, pictures: sent by the line's step, op 5, or the
 * pump, op 107; burns and deletions for everyone), for invite links, one-time codes and own
 * requests cancelled or asked again (invites), and for an erase's part (op 43: its begin and a report
 * owed from while the tunnel was down record its cutoff). Else what needs the network
 * (relay, invites, media transfer, updates) answers NO_NETWORK
 * (a voice note recorded here waits in its chat to go out; its PCM is kept as fed and played back;
 * an update's plan and offer are read from the manifest a check stored, with no signature checked),
 * and activation and every licence or token check always refuse; the unlock service (a key escrow
 * reached with the app's own unlock token, not the licence) keeps one half per token. QR codes go
 * through ZXing. What a peer sends (a call, a contact request or the answer to one, a key change, a
 * picture, a text message, a voice note, a view-once text, receipts for the texts sent) comes only
 * through the methods that stand for the line's side (ring, ringGivenUp, request, answer, keyChange, picture,
 * message, voice, viewOnce, delivered, read; invite and oneTimeCode make a peer's link or code,
 * name sets the name a peer gave itself, op 193); a message arriving is counted for the next poll
 * (op 4) and told to the live line's watch loop of this store as a new-message notice
 * (nativeLiveLineWait), or held by the relay while no store is open and handed in on the next open;
 * a request wakes it with the request bit, a picture or a voice note with
 * the message bit, an answer, a key change, a name or a timed picture's end (the picture gone) with
 * none (wake), a ring with its call bit. While the tunnel is up a dial
 * rings at the peer, which picks up, declines or lets it ring out (pickUp, decline, ringOut) and
 * sends its video (peerVideo, videoPaused, videoFrame); calls are logged by peer (a chat cleared, op 8,
 * drops its log and its missed calls); groups keep their
 * members' roles and states and their threads, and a peer's invite, join or leave (groupInvite,
 * groupJoin, groupLeave) wakes the watch loop with none.
 */
package app.ghostline.chat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NativeBridge {
    public static final NativeBridge INSTANCE = new NativeBridge();

    // Status codes the callers already handle: the licence port's "not started" (-44) and "key
    // not accepted" (-50), "no licence proof" (-48), the add flow's "network" (-17), "bad id"
    // (-22), "own id" (-23), "already" (-15), "still waiting" (-24), and the identity's "wrong key" (-3).
    static final int NOT_STARTED = -44, KEY_REFUSED = -50, NO_PROOF = -48, NO_NETWORK = -17,
            BAD_ID = -22, OWN_ID = -23, ALREADY = -15, STILL_WAITING = -24, WRONG_KEY = -3, NOT_OPEN = -2, NO_SESSION = -11;
    // An own message may be edited EDITS times within EDIT_SECS of its send, deleted for everyone within DELETE_SECS.
    static final int EDITS = 3;
    static final long EDIT_SECS = 15 * 60, DELETE_SECS = 24 * 3600;

    static final SecureRandom random = new SecureRandom();
    static final Map<String, Store> stores = new HashMap<>();
    static Store store;
    // texts from peers ({peer, text}) that the relay holds while no store is open (message), handed in on the next open
    static final List<String[]> relayed = new ArrayList<>();

    static final class Store {
        byte[] key;
        String ghostId = hex(8);
        String name = "";
        long created = System.currentTimeMillis();
        String[] keyIds = {hex(16), hex(16), hex(16)};
        final List<Object[]> names = new ArrayList<>();
        final Map<String, Peer> peers = new LinkedHashMap<>();
        final Map<String, Group> groups = new LinkedHashMap<>();
        final Map<String, Long> settings = new LinkedHashMap<>();
        final List<String> verified = new ArrayList<>(); // contacts marked verified (op 63)
        boolean receiptsOff; // read receipts turned off (op 82)
        long erasedTo; // the cutoff (ms) of the erases the relay recorded (op 43)
        // contact requests that arrived (request): {id, at in seconds}, by peer, with the intro
        final Map<String, long[]> requests = new LinkedHashMap<>();
        final Map<String, String> intros = new HashMap<>();
        long requestIds;
        // this phone's contact requests waiting for the peer's answer (answer): {at in seconds, intro}, by peer
        final Map<String, Object[]> waiting = new LinkedHashMap<>();
        // this phone's requests cancelled (op 24), listed until asked again (ops 90, 14): {at in seconds, intro, way}, by peer
        final Map<String, Object[]> cancelled = new LinkedHashMap<>();
        // invite links by token: {peer ("" for this phone's own, op 15), valid until in seconds, used};
        // the own link's token; one-time codes the line's side shows for peers: {peer, valid until}
        final Map<String, Object[]> invites = new HashMap<>(), codes = new HashMap<>();
        String ownInvite;
        // the own one-time code (op 17) and until when, and the peer whose code this phone joined (op 18)
        String code, codePeer;
        long codeUntil;
        // key-change claims not yet decided, by peer: {request id, at in seconds}
        final Map<String, long[]> claims = new LinkedHashMap<>();
        final List<Call> callLog = new ArrayList<>();
        boolean callSilence; // incoming calls silenced (ops 73, 74)
        // nativeUnlock's vault: the passphrase set and the secrets stored under their names
        byte[] pass;
        final Map<String, byte[]> secrets = new HashMap<>();
        int gate;
        long freeBytes;
        // call: 0 idle, 1 connected; events owed to nativeCallEvents
        int call;
        boolean muted, video;
        long callStart;
        // the peer whose call rings here, and the calls that rang and ended unanswered by peer:
        // {unseen count, last ring in seconds}
        String ringing;
        // the peer this phone's call rings at, and the peer of the call connected, with its video
        // frames waiting to be pulled
        String dialing, callPeer;
        final List<byte[]> frames = new ArrayList<>();
        final Map<String, long[]> missed = new LinkedHashMap<>();
        // texts arrived since the last poll (op 4), and the new-message notices owed to the line's
        // watch loop (guarded by line)
        int fresh, notices;
        // the other line's-side events owed to the watch loop: 0x100 and the bits of its signal 3 (1
        // message, 2 call, 4 request; guarded by line)
        int wake;
        // own texts whose state changed since the sent messages' follow-up last asked (op 5)
        int changed;
        // the group events not yet polled (op 175): {kind, group, row}
        final List<Object[]> groupEvents = new ArrayList<>();
        final ByteArrayOutputStream events = new ByteArrayOutputStream();
        int eventCount;
        // voice: the takes being recorded and the notes being played, by handle
        final Map<Integer, Voice> takes = new HashMap<>();
        final Map<Integer, Voice> plays = new HashMap<>();
        // pictures being uploaded, by handle
        final Map<Integer, Picture> uploads = new HashMap<>();
        int handles;
    }

    /**
     * A voice note: its chat, its 20 ms frames of 16-bit PCM (1920 bytes each), when it was made;
     * an own one waiting to go (10), sent (12) or delivered (13), a peer's received whole (22).
     */
    static final class Voice {
        byte[] id = new byte[16];
        String peer;
        long ts = System.currentTimeMillis();
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        boolean out = true;
        int state = 10;
        // a peer's note played (op 160); until then op 105 flags it unplayed (0x10) and op 161 lists it
        boolean played;

        int frames() {
            return pcm.size() / 1920;
        }

        /** Its stored form (op 108): a 20-byte head (frames, bytes, ms), 64 levels (each sixty-fourth's peak, 0-255), its PCM. */
        byte[] stored() {
            byte[] data = pcm.toByteArray();
            ByteBuffer b = ByteBuffer.allocate(84 + data.length).putInt(frames()).putLong(data.length).putInt(frames() * 20).putInt(0);
            ByteBuffer samples = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < 64; i++) {
                int peak = 0;
                for (int at = data.length / 2 * i / 64 * 2; at < data.length / 2 * (i + 1) / 64 * 2; at += 2) peak = Math.max(peak, Math.abs((int) samples.getShort(at)) >> 7);
                b.put((byte) Math.min(255, peak));
            }
            return b.put(data).array();
        }
    }

    /** A call in the log: its peer, kind (CallType's code), video or not, minutes, when in seconds. */
    static final class Call {
        String peer;
        int kind;
        boolean video;
        long minutes, at;
    }

    /**
     * A picture received from a peer (22), or an own one uploaded here: waiting to go (10) or sent
     * (12); its bytes, its size, when it came.
     */
    static final class Picture {
        byte[] id = new byte[16], data;
        int width, height;
        long ts = System.currentTimeMillis();
        boolean out;
        int state = 22;
        String peer;
        final ByteArrayOutputStream parts = new ByteArrayOutputStream();
        // an own one's disappearing timer in seconds (0 for none), and when it began counting down (its send), in ms
        long timer, countFrom;
    }

    static final class Peer {
        // name: the one given it here (op 61, empty until then); own: the one it gave itself (name, op 193), null until told
        String id, name, own;
        // its chat's name changes (op 154), each {when in seconds, name}: its own, and the own ones made while it is a contact
        final List<Object[]> names = new ArrayList<>();
        long number, added = System.currentTimeMillis();
        // when the keys its chat uses now were made, in seconds: as it was added, and at each key change taken
        long keyedAt = added / 1000;
        int unread;
        // which of its keys the contact uses now (a key change offers the next)
        int keys;
        // the chat's disappearing timer in seconds, 0 for none
        long timer;
        // the chat was deleted from this phone (op 37): listed emptied until a new message brings
        // it back
        boolean deleted;
        final List<Msg> msgs = new ArrayList<>();
        final List<Voice> voices = new ArrayList<>();
        final List<Picture> pictures = new ArrayList<>();
    }

    static final class Msg {
        byte[] id = new byte[16];
        boolean out;
        long ts = System.currentTimeMillis();
        String text;
        // the disappearing timer it was sent with
        long timer;
        // the id of the message it quotes, or null
        byte[] quoted;
        // how often it was edited and when last, in seconds; its last edit: 0 waiting to go to the
        // peer, 2 stored there
        int edits, editState;
        long editedAt;
        // an own text: 1 waiting to go, 3 gone out (level 0 sent, 1 delivered, 2 read), 4 not sent
        int state = 1, level;
        // when its timer began counting down (its send, or its read here), in ms; 0 not yet
        long countFrom;
        // a view-once message from a peer: 2 to view (its text kept apart), 4 viewed
        int once;
        String hidden;
    }

    /**
     * A group: its members by number (the own one is 0), each {role, state}: role 1 member, 2
     * helper, 3 maker; state 0 invited, 1 in, 2 left, 3 removed. This phone's own state: 1
     * invited (the invite came in the chat with from), 2 in, 3 removed, 4 left. Its end (0 for
     * none), its messages' timer, and its thread (messages and notices).
     */
    static final class Group {
        String id = hex(8), title, from = "";
        long created = System.currentTimeMillis(), ends, timer;
        int state = 2;
        final Map<Long, int[]> members = new LinkedHashMap<>();
        final List<Row> rows = new ArrayList<>();
    }

    /**
     * A row of a group's thread: a message (kind 0) or a notice (1 joined, 2 left, 3 added, 4
     * removed, 5 helper on, 6 helper off) about its subject; a message's recipients with their
     * state (0 waiting, 2 delivered).
     */
    static final class Row {
        byte[] id = new byte[16];
        int kind;
        boolean out;
        long sender, subject, ts = System.currentTimeMillis() / 1000, timer;
        String text = "";
        final Map<Long, Integer> to = new LinkedHashMap<>();
    }

    /** Adds a notice about member subject (by sender) to group g's thread. */
    static Row notice(Group g, int kind, long sender, long subject) {
        Row r = new Row();
        random.nextBytes(r.id);
        r.kind = kind;
        r.sender = sender;
        r.subject = subject;
        g.rows.add(r);
        return r;
    }

    /** A group event that came from the line (op 175 lists it): the line's watch loop is told. */
    static void groupEvent(Store s, Group g, Row r) {
        s.groupEvents.add(new Object[]{r.kind, g, r});
        wake(s, 0);
    }

    /** A group's members in it or invited, this phone's own included. */
    static int listed(Group g) {
        int n = 0;
        for (int[] m : g.members.values()) if (m[1] <= 1) n++;
        return n;
    }

    /** A member's name in a group: the own one empty, a contact's as it is called here. */
    static String memberName(Store s, long no) {
        Peer c = no == 0 ? null : byNumber(s, no);
        return c == null ? "" : called(c);
    }

    /** What a contact is called here: the name given it here, else the one it gave itself, else its Ghost ID. */
    static String called(Peer c) {
        return !c.name.isEmpty() ? c.name : c.own != null ? c.own : c.id;
    }

    /** The own group with this title that peer is a member of (the line's side names groups by title). */
    static Group group(Store s, String title, Peer p) {
        for (Group g : s.groups.values()) if (g.title.equals(title) && p != null && g.members.containsKey(p.number)) return g;
        return null;
    }

    /** The loader keeps its error here; the stand-in is always loaded. */
    public String getLoadError() {
        return null;
    }

    // ---- identity ----

    /**
     * Opens the identity store at path with key: 1 when it is made now (with its Ghost ID), 2 when
     * the key it was made with opens it again, -3 for any other key.
     */
    public static synchronized int nativeOpenTunnelled(String path, byte[] key, ElapsedClock clock) {
        Store s = stores.get(path);
        if (s == null || !new File(path).exists()) {
            s = new Store();
            s.key = key.clone();
            stores.put(path, s);
            try {
                new File(path).getParentFile().mkdirs();
                new File(path).createNewFile();
            } catch (Exception ignored) {
            }
            store = s;
            relayed.clear();
            closedCall = null;
            return 1;
        }
        if (!Arrays.equals(s.key, key)) {
            return WRONG_KEY;
        }
        store = s;
        handIn();
        return 2;
    }

    public static synchronized String nativeGhostId() {
        return store == null ? null : store.ghostId;
    }

    public static synchronized void nativeClose() {
        if (store != null) closedCall = store;
        store = null;
    }

    /** nativeUnlock's frame: little-endian length-prefixed parts; its answer: a little-endian status. */
    public static synchronized byte[] nativeUnlock(int mode, byte[] packed, ElapsedClock clock) {
        Store s = store;
        List<byte[]> parts = new ArrayList<>();
        ByteBuffer in = ByteBuffer.wrap(packed).order(ByteOrder.LITTLE_ENDIAN);
        while (in.remaining() >= 4) {
            int n = in.getInt();
            if (n < 0 || n > in.remaining()) return le(-5);
            byte[] part = new byte[n];
            in.get(part);
            parts.add(part);
        }
        if (mode == 1 || mode == 3 || mode == 4) return seal(mode, parts);
        if (s == null) return le(NOT_OPEN);
        switch (mode) {
            case 2:
                // the passphrase text, then its five companions: the passphrase is set
                if (parts.size() != 6) return le(-5);
                s.pass = parts.get(0);
                return le(0);
            case 5:
                s.gate = parts.size() == 1 && parts.get(0).length == 1 ? parts.get(0)[0] : 0;
                return le(0);
            case 6:
            case 8:
                // a name and its 32-byte secret
                if (parts.size() != 2 || parts.get(1).length != 32) return le(-5);
                s.secrets.put(new String(parts.get(0), StandardCharsets.UTF_8), parts.get(1));
                return le(0);
            case 9:
                // passphrase, key, step: only the passphrase set opens it
                if (parts.size() != 3) return le(-5);
                return le(s.pass != null && Arrays.equals(s.pass, parts.get(0)) ? 0 : WRONG_KEY);
            case 10:
                if (parts.size() == 1 && parts.get(0).length == 8) s.freeBytes = ByteBuffer.wrap(parts.get(0)).getLong();
                return le(0);
            default:
                return le(-71);
        }
    }

    // The unlock seal (CipherSession): a sealed blob stands for the key data and the three key parts
    // it was sealed under. 1 seals (key data, phone part, half, PIN hash, wrap key, nonce); 3 checks
    // (alias empty) or opens the identity that the key data opens (alias, phone part, first, second,
    // blob): 0 / 2, -71 for other parts; 4 reseals (old phone part, first, second, blob, new second,
    // new phone part, wrap key, nonce). A sealing answer is the status followed by the 60-byte blob.
    static final Map<String, byte[][]> seals = new HashMap<>();

    static byte[] seal(int mode, List<byte[]> p) {
        int n = mode == 1 ? 6 : mode == 3 ? 5 : 8;
        if (p.size() != n) return le(-5);
        byte[][] held = mode == 1 ? null : seals.get(Arrays.toString(p.get(mode == 3 ? 4 : 3)));
        if (mode != 1 && (held == null || !Arrays.equals(held[1], p.get(mode == 3 ? 1 : 0))
                || !Arrays.equals(held[2], p.get(mode == 3 ? 2 : 1)) || !Arrays.equals(held[3], p.get(mode == 3 ? 3 : 2)))) {
            return le(-71);
        }
        if (mode == 3) {
            if (p.get(0).length == 0) return le(0);
            for (Store s : stores.values()) if (Arrays.equals(s.key, held[0])) store = s;
            if (store != null && Arrays.equals(store.key, held[0])) handIn();
            return le(store != null && Arrays.equals(store.key, held[0]) ? 2 : -71);
        }
        byte[] blob = new byte[60];
        random.nextBytes(blob);
        seals.put(Arrays.toString(blob), mode == 1 ? new byte[][]{p.get(0), p.get(1), p.get(2), p.get(3)}
                : new byte[][]{held[0], p.get(5), p.get(1), p.get(4)});
        return ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).putInt(0).put(blob).array();
    }

    // The unlock service's side (key escrow): the first half of a sealed unlock is made once per
    // token, the first time that token asks, and handed back on every later fetch with it.
    static final Map<String, byte[]> halves = new HashMap<>();

    public static synchronized byte[] nativeUnlockFetch(byte[] token) {
        return halves.computeIfAbsent(Arrays.toString(token), t -> {
            byte[] half = new byte[32];
            random.nextBytes(half);
            return half;
        }).clone();
    }

    // ---- licence, tunnel start and first start: always refused ----

    public static byte[] nativeActivate(String message, String key) {
        return Out.status(KEY_REFUSED).bytes();
    }

    public static byte[] nativeActivateChecked(String token, String message, String peerPk, boolean keep) {
        return Out.status(KEY_REFUSED).bytes();
    }

    public static int nativeSetPass(byte[] pass) {
        return NOT_STARTED;
    }

    public static int nativeClearPass() {
        return NOT_STARTED;
    }

    public static int nativeFirstStartRun() {
        return NOT_STARTED;
    }

    /** No first-start events: a zero count. */
    public static byte[] nativeFirstStartPoll() {
        return Out.status(0).bytes();
    }

    /** Not done, no progress. */
    public static byte[] nativeFirstStartStatus() {
        return new byte[2];
    }

    public static int nativeTunnelStart(byte[] egressKey, byte[] request, String keys, byte[] ciphertext, byte[] outboxKey) {
        return NOT_STARTED;
    }

    // The tunnel of a licensed phone: 0 none (no licence, so never up), 2 up, 3 down with its
    // reason. While up it keeps its node, when it came up, its key refreshes (one an hour: the
    // times of the last day) and the bytes that the chat operations moved through it.
    static int tunnel, tunnelReason;
    static long upSince, keyRefreshedAt, bytesIn, bytesOut;
    static String nodeId = "";
    static final List<Long> refreshes = new ArrayList<>();
    static final long KEY_REFRESH_SECS = 3600;

    /** The line's side: the tunnel of a licensed phone stands up, on a new node, with fresh keys. */
    public static synchronized void tunnelUp() {
        tunnel = 2;
        tunnelReason = 0;
        upSince = keyRefreshedAt = System.currentTimeMillis() / 1000;
        nodeId = hex(4);
        refreshes.clear();
        refreshes.add(keyRefreshedAt);
        tunnelChanged();
    }

    /**
     * The line's side: the tunnel goes down for reason (reason 0: no tunnel at all, as without a
     * licence; 1 no network, 2 the node not answering, 3 the connection reset, 4 reconnecting, as
     * the connection screen words them; 8 the licence to renew, as LicenseTokenChecker reads it).
     */
    public static synchronized void tunnelDown(int reason) {
        tunnel = reason == 0 ? 0 : 3;
        tunnelReason = reason;
        tunnelChanged();
    }

    // How often the tunnel changed; each watch loop (thread) is told of the changes it has not seen.
    static int tunnelChanges;
    static final ThreadLocal<int[]> tunnelSeen = new ThreadLocal<>();

    /** Tells the line's watch loops that the tunnel changed (nativeLiveLineWait answers 2). */
    static void tunnelChanged() {
        synchronized (line) {
            tunnelChanges++;
            line.notifyAll();
        }
    }

    public static synchronized int nativeTunnelOk() {
        return tunnel == 2 ? 1 : 0;
    }

    /** State, reason, and 1 when up. */
    public static synchronized byte[] nativeTunnelState() {
        return new byte[]{(byte) tunnel, (byte) tunnelReason, (byte) (tunnel == 2 ? 1 : 0)};
    }

    /**
     * The leading byte 0 says no tunnel status. Else 1, state, reason, up flag, up since, last key
     * refresh, next one, last contact (seconds), relay (2 good), bytes in and out, refreshes today,
     * the node's short id and name, and the key refreshes of the last day.
     */
    public static synchronized byte[] nativeTunnelStatus() {
        if (tunnel == 0) return new byte[4];
        long now = System.currentTimeMillis() / 1000;
        while (tunnel == 2 && now >= keyRefreshedAt + KEY_REFRESH_SECS) {
            keyRefreshedAt += KEY_REFRESH_SECS;
            refreshes.add(keyRefreshedAt);
        }
        refreshes.removeIf(t -> t <= now - 86400);
        Out o = new Out().b(1).b(tunnel).b(tunnelReason).b(tunnel == 2 ? 1 : 0).l(upSince).l(keyRefreshedAt)
                .l(keyRefreshedAt + KEY_REFRESH_SECS).l(tunnel == 2 ? now : keyRefreshedAt).b(tunnel == 2 ? 2 : 1)
                .l(bytesIn).l(bytesOut).i(refreshes.size()).s(nodeId).s("localhost").i(refreshes.size());
        for (long t : refreshes) o.l(t);
        return o.bytes();
    }

    public static byte[] nativeTunnelFetchList(byte[] nodeList, String key, boolean watch, int count) {
        return Out.status(NO_PROOF).bytes();
    }

    public static int nativeTunnelSetNodeList(byte[] data) {
        return NOT_STARTED;
    }

    public static int nativeRetryNow() {
        return NOT_STARTED;
    }

    static int watch;

    public static synchronized int nativeSetWatch(int on) {
        watch = on;
        return 0;
    }

    /**
     * The update check. The check itself (force) reaches the update server over the tunnel: while
     * it is up it offers the manifest the line's side published (NEWER, carrying it, unless it is
     * the stored one: SAME_FILE), with none published the running version's (UP_TO_DATE); while it
     * is down NOT_STARTED. Without force the
     * stored manifest (payload) is read back as the plan reads it (SAME_FILE). Either offer is read
     * as the plan reads it: a version above the running one is AVAILABLE, another UP_TO_DATE, and
     * one whose signer's digest is not this app's (publicKey) NOT_FOR_THIS_BUILD; with its
     * version, size, name and note. An unreadable manifest, or none, gives NOT_STARTED too.
     */
    public static byte[] nativeUpdateCheck(String keys, String deviceId, byte[] payload, byte[] state, long version, byte[] publicKey, boolean force) {
        byte[] offer = force ? published(version, publicKey) : payload;
        byte[] plan = offer == null ? new byte[0] : nativeUpdatePlan(keys, deviceId, offer, new byte[0], version, publicKey);
        if (plan.length < 5 || ByteBuffer.wrap(plan).getInt() != 0 || plan[4] == 5) {
            return Out.status(NOT_STARTED).bytes();
        }
        ByteBuffer in = ByteBuffer.wrap(offer);
        int kind = !Arrays.equals(Arrays.copyOfRange(offer, 48, 80), publicKey) ? 1 : plan[4] == 3 ? 2 : 3;
        boolean newer = !Arrays.equals(offer, payload);
        return Out.status(0).b(0).b(newer ? 1 : 2).b(kind).b(0).l(in.getLong(0)).l(in.getLong(8)).l(0L)
                .raw(Arrays.copyOfRange(offer, 80, offer.length)).b(0).b(0).raw(newer ? offer : new byte[0]).bytes();
    }

    /**
     * The update plan for the stored manifest (cachedHash). A manifest here is the plan's file
     * block itself, unsigned (the stand-in checks no signature): version code and size (8 bytes
     * each), the APK's SHA-256 and its signer's digest (32 bytes each), then the version name and a
     * note (a length byte before each). A version above the running one is planned from it (SAME:
     * the stored manifest stands), another is NOT_NEWER, an unreadable manifest BAD. Without a
     * manifest, or with a probe's reply (cachedSig) to read, the plan needs the network: NO_PROOF.
     */
    public static byte[] nativeUpdatePlan(String keys, String planKey, byte[] cachedHash, byte[] cachedSig, long version, byte[] token) {
        if (cachedHash.length == 0 || cachedSig.length > 0) {
            return Out.status(NO_PROOF).bytes();
        }
        ByteBuffer in = ByteBuffer.wrap(cachedHash);
        try {
            in.position(80);
            in.position(in.position() + 1 + (in.get() & 0xFF));
            in.position(in.position() + 1 + (in.get() & 0xFF));
        } catch (RuntimeException e) {
            return Out.status(0).b(5).b(0).bytes();
        }
        if (in.remaining() > 0 || in.getLong(0) <= 0 || in.getLong(8) < 0) {
            return Out.status(0).b(5).b(0).bytes();
        }
        if (in.getLong(0) <= version) {
            return Out.status(0).b(3).b(0).bytes();
        }
        return Out.status(0).b(2).b(1).raw(cachedHash).bytes();
    }

    /**
     * A piece of the published APK (version hash), over the tunnel (connect 0) while it is up: the
     * total size, then piece bytes from offset (at most 256 KiB). A direct fetch with the licence
     * token (connect 1) is refused: NO_PROOF. A piece of no published APK: nothing there (-63).
     */
    public static synchronized byte[] nativeUpdatePiece(int connect, int kind, long hash, long offset, int piece, long size, byte[] token, String key, int failures) {
        if (connect != 0) {
            return Out.status(NO_PROOF).bytes();
        }
        if (tunnel != 2) {
            return Out.status(NOT_STARTED).bytes();
        }
        if (updateApk == null || hash != ByteBuffer.wrap(updateManifest).getLong(0) || size != updateApk.length
                || offset < 0 || piece < 1 || piece > 262144 || offset + piece > size) {
            return Out.status(-63).bytes();
        }
        return Out.status(0).l(size).raw(Arrays.copyOfRange(updateApk, (int) offset, (int) offset + piece)).bytes();
    }

    // The update that the line's side published: its APK and its manifest (as the plan reads one).
    static byte[] updateApk, updateManifest;

    /**
     * The line's side: publishes apk as version, named name, signed by the certificate signer (its
     * digest is the manifest's signer). The check offers its manifest and the pieces serve its
     * bytes while the tunnel is up. A null apk withdraws it.
     */
    public static synchronized void publishUpdate(byte[] apk, long version, String name, byte[] signer) throws Exception {
        if (apk == null) {
            updateApk = updateManifest = null;
            return;
        }
        java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
        byte[] label = name.getBytes(StandardCharsets.US_ASCII);
        updateManifest = ByteBuffer.allocate(82 + label.length).putLong(version).putLong(apk.length).put(sha.digest(apk))
                .put(sha.digest(signer)).put((byte) label.length).put(label).put((byte) 0).array();
        updateApk = apk.clone();
    }

    /**
     * The published manifest while the tunnel is up (the check reaches the update server only so);
     * with none published the server's newest is the version running (version, signed by this app's
     * signer), so nothing is newer.
     */
    static synchronized byte[] published(long version, byte[] signer) {
        if (tunnel != 2) return null;
        return updateManifest != null ? updateManifest : ByteBuffer.allocate(82).putLong(version).putLong(0).put(new byte[32]).put(signer).array();
    }

    // ---- the live line (the relay connection): never up without a network ----

    static final Object line = new Object();
    static int lineOpens;

    /** The store whose line each watch loop (thread) watches: the one open at its first wait. */
    static final ThreadLocal<Store> watched = new ThreadLocal<>();

    /**
     * Waits up to ms for the line to change and answers its state, or, when a message arrived in
     * the watched store, the signal 3 with bit 1 (a new-message notice) in its second byte; after
     * the line's side's other events, the signal 3 with their bits (wake: bit 2 for a call that
     * rings there, none for a group event or a timed picture's end); or, when the tunnel changed since this loop last
     * looked, the signal 2 (the line changed): only a loop of the open store is told (a closed
     * store's loop no longer has a line).
     */
    public static int nativeLiveLineWait(int ms) {
        // waited a second at a time: a timed picture of the watched store that ends meanwhile is
        // dropped at its end, which wakes the loop
        long until = System.currentTimeMillis() + ms;
        while (true) {
            int signal = lineWait((int) Math.max(0, Math.min(1000, until - System.currentTimeMillis())));
            if (signal != nativeLiveLineState() || System.currentTimeMillis() >= until) return signal;
            if (watched.get() != null) picturesEnded(watched.get());
        }
    }

    /** Drops the timed pictures of s whose countdown has ended; one going wakes the line's watch loop with none. */
    static synchronized void picturesEnded(Store s) {
        boolean ended = false;
        for (Peer c : s.peers.values()) ended |= c.pictures.removeIf(m -> m.timer > 0 && System.currentTimeMillis() >= m.countFrom + m.timer * 1000);
        if (ended) wake(s, 0);
    }

    static int lineWait(int ms) {
        synchronized (line) {
            if (watched.get() == null) watched.set(store);
            Store s = watched.get();
            if (tunnelSeen.get() == null || s == null || s != store) tunnelSeen.set(new int[]{tunnelChanges});
            int[] seen = tunnelSeen.get();
            try {
                if (ms > 0 && (s == null || s.notices == 0 && s.wake == 0) && seen[0] == tunnelChanges) line.wait(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (seen[0] != tunnelChanges && s != null && s == store) {
                seen[0] = tunnelChanges;
                return 2;
            }
            if (s != null && s.notices > 0) {
                s.notices--;
                return 3 | 1 << 8;
            }
            if (s != null && s.wake != 0) {
                int bits = s.wake & 7;
                s.wake = 0;
                return 3 | bits << 8;
            }
        }
        return nativeLiveLineState();
    }

    public static int nativeLiveLineState() {
        return 0;
    }

    /**
     * The line's counters (the 35-byte form): opens so far, nothing sent or received, the line's
     * state, no binds, names or bursts; then the stored data: each store kept here is held under
     * the key it was made with (sealed), none waits or failed, no seal kind told.
     */
    public static synchronized byte[] nativeLiveLineStats() {
        return new Out().i(lineOpens).i(0).b(0).b(nativeLiveLineState()).i(0).i(0).i(0)
                .i(stores.size()).i(0).i(0).b(0).bytes();
    }

    /** The device conditions the line paces itself by (NativeSweeper's 9-byte record): kept. */
    static byte[] lineConditions;

    public static synchronized int nativeLiveLineConditions(byte[] record) {
        if (record == null || record.length != 9) return -5;
        lineConditions = record.clone();
        return 0;
    }

    public static int nativeLiveLineFrames() {
        return 0;
    }

    public static void nativeLiveLineReopen() {
        synchronized (line) {
            lineOpens++;
            line.notifyAll();
        }
    }

    /** The sync record (label, flags, eight counters) for the chats held. */
    public static synchronized byte[] nativeSyncProgress(int label, int priority) {
        Store s = store;
        int peers = s == null ? 0 : s.peers.size(), msgs = 0;
        if (s != null) for (Peer p : s.peers.values()) msgs += p.msgs.size();
        return new Out().i(label).b(0).i(peers).i(msgs).i(0).i(0).i(0).i(0).i(0).i(0).bytes();
    }

    // ---- calls ----

    /**
     * Dials a peer (ChatJob kinds 0/1). A call needs the tunnel: -72 while it is down; -2 when no
     * store is open, -71 for no contact's id, -70 while another call rings or runs. Else the call
     * rings at the peer (a Ringing event with the pair's check words) until the line's side picks
     * it up, declines it or lets it ring out.
     */
    public static synchronized int nativeCallDial(String peer, boolean video) {
        if (store == null) return -2;
        Store s = store;
        if (tunnel != 2) return -72;
        if (s.call == 1 || s.ringing != null || s.dialing != null) return -70;
        if (peer(s, peer) == null) return -71;
        s.dialing = peer;
        s.video = video;
        event(s, 2, 0, "", words(s, peer));
        return 0;
    }

    public static synchronized void nativeCallAccept() {
        Store s = store != null ? store : closedCall;
        if (s == null || s.call == 1) return;
        s.callPeer = s.ringing;
        s.ringing = null;
        s.call = 1;
        s.callStart = System.currentTimeMillis();
        event(s, 3, 0, "");
    }

    // the store last closed: a call in it outlasts the closing of the identity (a ring's notice
    // answers it, a lock's End call hangs it up, its ringer gives up, its events are polled) until a store opens
    static Store closedCall;

    /**
     * Ends the call: a connected one is logged as a call with its minutes, an incoming ring
     * declined here as declined, a dial not yet answered goes unlogged; each ends with Ended
     * (hung up).
     */
    public static synchronized void nativeCallHangUp() {
        Store s = store != null ? store : closedCall;
        if (s != null && s.call == 0 && (s.ringing != null || s.dialing != null)) {
            if (s.ringing != null) log(s, s.ringing, 3, 0);
            s.ringing = s.dialing = null;
            event(s, 7, 1, "");
            return;
        }
        if (s != null) s.ringing = null;
        if (s == null || s.call == 0) return;
        s.call = 0;
        s.frames.clear();
        // A call that was connected is logged as a call (kind 1, CallType.CALL) with its minutes.
        log(s, s.callPeer, 1, (System.currentTimeMillis() - s.callStart) / 60000);
        event(s, 7, 1, "");
    }

    /** Logs a call with peer (op 70): CallType's code, video or not, minutes, when (the call's start). */
    static void log(Store s, String peer, int kind, long minutes) {
        Call c = new Call();
        c.peer = peer;
        c.kind = kind;
        c.video = s.video;
        c.minutes = minutes;
        c.at = (kind == 1 ? s.callStart : System.currentTimeMillis()) / 1000;
        s.callLog.add(c);
    }

    /** The four check words (0-255) of a call between this phone and peer, the same on both sides. */
    static int[] words(Store s, String peer) {
        java.util.Random pick = new java.util.Random(code(s, peer, 0).hashCode());
        return new int[]{pick.nextInt(256), pick.nextInt(256), pick.nextInt(256), pick.nextInt(256)};
    }

    public static synchronized void nativeCallSetMuted(boolean muted) {
        if (store != null) store.muted = muted;
    }

    public static synchronized void nativeCallSetVideo(boolean on) {
        if (store != null) store.video = on;
    }

    /**
     * The line's side, which this stand-in lacks (tests stand for it): peer's call rings here (an
     * IncomingCall event), the peer being made a contact as a delivered message would.
     */
    public static synchronized void ring(String peer) {
        Store s = store;
        if (s == null || peer(s, peer) == null) return;
        s.ringing = peer;
        s.video = false;
        event(s, 1, 0, peer, words(s, peer));
        wake(s, 2);
    }

    /** The line's side: the peer this phone dials picks up: the call connects. */
    public static synchronized void pickUp() {
        Store s = store;
        if (s == null || s.dialing == null) return;
        s.callPeer = s.dialing;
        s.dialing = null;
        s.call = 1;
        s.callStart = System.currentTimeMillis();
        event(s, 3, 0, "");
    }

    /** The line's side: the peer this phone dials declines: it ends declined, and is logged so. */
    public static synchronized void decline() {
        Store s = store;
        if (s == null || s.dialing == null) return;
        log(s, s.dialing, 3, 0);
        s.dialing = null;
        event(s, 7, 4, "");
    }

    /** The line's side: the dial rings out unanswered: it ends with no answer, and is logged so. */
    public static synchronized void ringOut() {
        Store s = store;
        if (s == null || s.dialing == null) return;
        log(s, s.dialing, 4, 0);
        s.dialing = null;
        event(s, 7, 6, "");
    }

    /** The line's side: peer's contact request arrives here with its intro (op 10 lists it). */
    public static synchronized void request(String peer, String intro) {
        Store s = store;
        if (s == null || s.peers.containsKey(peer)) return;
        s.requests.put(peer, new long[]{++s.requestIds, System.currentTimeMillis() / 1000});
        s.intros.put(peer, intro);
        wake(s, 4);
    }

    /** The line's side: peer takes this phone's contact request: it joins the contacts. */
    public static synchronized void answer(String peer) {
        Store s = store;
        if (s != null && s.waiting.remove(peer) != null) {
            peer(s, peer);
            wake(s, 0);
        }
    }

    /** The line's side: a contact's key changes; the claim waits for a decision (ops 66, 67), logged in its chat. */
    public static synchronized void keyChange(String peer) {
        Store s = store;
        if (s == null || !s.peers.containsKey(peer)) return;
        s.claims.put(peer, new long[]{++s.requestIds, System.currentTimeMillis() / 1000});
        log(s, peer, 7, 0);
        wake(s, 0);
    }

    /** The line's side wakes the watch loop of store s: its signal 3 with bits (1 message, 2 call, 4 request, or none). */
    static void wake(Store s, int bits) {
        synchronized (line) {
            s.wake |= 0x100 | bits;
            line.notifyAll();
        }
    }

    /**
     * The line's side: peer makes an invite link valid for secs (negative: it has run out); the
     * link, pasted or scanned here, sends peer a request (op 16).
     */
    public static synchronized String invite(String peer, long secs) {
        Store s = store;
        String token = hex(8);
        if (s != null) s.invites.put(token, new Object[]{peer, System.currentTimeMillis() / 1000 + secs, false});
        return "ghostline:i2/invite." + token;
    }

    /** The line's side: peer shows a one-time code; typed here it sends peer a request (op 18). */
    public static synchronized String oneTimeCode(String peer) {
        Store s = store;
        String code = String.format("%06d", random.nextInt(1000000));
        if (s != null) s.codes.put(code, new Object[]{peer, System.currentTimeMillis() / 1000 + 600});
        return code;
    }

    /** The line's side: peer's own name, as it reaches this phone (op 193). */
    public static synchronized void name(String peer, String name) {
        Store s = store;
        Peer p = s == null ? null : s.peers.get(peer);
        if (p != null) p.own = name;
        if (p != null) p.names.add(new Object[]{System.currentTimeMillis() / 1000, name});
        if (p != null) wake(s, 0);
    }

    /** The line's side: peer invites this phone to its group title (listed as invited, in peer's chat). */
    public static synchronized void groupInvite(String peer, String title) {
        Store s = store;
        Peer p = s == null ? null : peer(s, peer);
        if (p == null) return;
        Group g = new Group();
        g.title = title;
        g.state = 1;
        g.from = peer;
        g.members.put(p.number, new int[]{3, 1});
        g.members.put(0L, new int[]{1, 0});
        s.groups.put(g.id, g);
        Row r = new Row();
        random.nextBytes(r.id);
        r.kind = 3;
        groupEvent(s, g, r);
    }

    /** The line's side: peer, invited to the group title, joins it: its waiting messages reach it. */
    public static synchronized void groupJoin(String title, String peer) {
        Store s = store;
        Peer p = s == null ? null : s.peers.get(peer);
        Group g = s == null ? null : group(s, title, p);
        if (g == null || g.members.get(p.number)[1] != 0) return;
        g.members.get(p.number)[1] = 1;
        for (Row r : g.rows) if (r.to.containsKey(p.number)) r.to.put(p.number, 2);
        groupEvent(s, g, notice(g, 1, p.number, p.number));
    }

    /** The line's side: peer leaves the group title. */
    public static synchronized void groupLeave(String title, String peer) {
        Store s = store;
        Peer p = s == null ? null : s.peers.get(peer);
        Group g = s == null ? null : group(s, title, p);
        if (g == null || g.members.get(p.number)[1] > 1) return;
        g.members.get(p.number)[1] = 2;
        groupEvent(s, g, notice(g, 2, p.number, p.number));
    }

    /** The line's side: a picture (JPEG or PNG bytes of width x height) from peer has come in whole. */
    public static synchronized void picture(String peer, byte[] data, int width, int height) {
        Store s = store;
        Peer p = s == null ? null : peer(s, peer);
        if (p == null) return;
        Picture m = new Picture();
        random.nextBytes(m.id);
        m.data = data.clone();
        m.width = width;
        m.height = height;
        p.deleted = false;
        p.pictures.add(m);
        wake(s, 1);
    }

    /**
     * The line's side: a text message from peer has come in: its chat lists it unread (ops 1, 2),
     * the next poll counts it (op 4) and the line's watch loop is told (nativeLiveLineWait). While
     * no store is open (the identity closed by a lock) the relay holds it until the next open.
     */
    public static synchronized void message(String peer, String text) {
        Store s = store;
        if (s == null) relayed.add(new String[]{peer, text});
        Peer p = s == null ? null : peer(s, peer);
        if (p == null) return;
        Msg m = new Msg();
        random.nextBytes(m.id);
        m.text = text;
        m.timer = p.timer;
        p.deleted = false;
        p.msgs.add(m);
        p.unread++;
        s.fresh++;
        synchronized (line) {
            s.notices++;
            line.notifyAll();
        }
    }

    /** The texts the relay held while no store was open come in to the store opened now (message). */
    static void handIn() {
        List<String[]> texts = new ArrayList<>(relayed);
        relayed.clear();
        for (String[] t : texts) message(t[0], t[1]);
    }

    /** The line's side: peer's phone has the texts sent to it (level 1), or has read them (level 2). */
    public static synchronized void delivered(String peer) {
        reached(peer, 1);
    }

    public static synchronized void read(String peer) {
        reached(peer, 2);
    }

    static void reached(String peer, int level) {
        Peer p = store == null ? null : store.peers.get(peer);
        if (p != null) for (Msg m : p.msgs) {
            if (m.out && m.state == 3 && m.level < level) {
                m.level = level;
                store.changed++;
            }
        }
        if (p != null) for (Voice v : p.voices) if (v.out && v.state == 12) v.state = 13;
    }

    /** The line's side: a voice note from peer (16-bit PCM, whole 20 ms frames) has come in whole. */
    public static synchronized void voice(String peer, byte[] pcm) {
        Store s = store;
        Peer p = s == null ? null : peer(s, peer);
        if (p == null) return;
        Voice v = new Voice();
        random.nextBytes(v.id);
        v.peer = peer;
        v.out = false;
        v.state = 22;
        v.pcm.write(pcm, 0, pcm.length - pcm.length % 1920);
        p.deleted = false;
        p.voices.add(v);
        wake(s, 1);
    }

    /** The line's side: a view-once text from peer comes in as message does; op 35 opens it once. */
    public static synchronized void viewOnce(String peer, String text) {
        if (store == null) return;
        message(peer, "");
        Peer p = store == null ? null : store.peers.get(peer);
        if (p == null) return;
        Msg m = p.msgs.get(p.msgs.size() - 1);
        m.once = 2;
        m.hidden = text;
    }

    /** The ringing peer hangs up before an answer: the call is kept as missed (op 71) and logged so (op 70). */
    public static synchronized void ringGivenUp() {
        Store s = store != null ? store : closedCall;
        if (s == null || s.ringing == null) return;
        long[] m = s.missed.computeIfAbsent(s.ringing, k -> new long[2]);
        m[0]++;
        m[1] = System.currentTimeMillis() / 1000;
        log(s, s.ringing, 2, 0);
        event(s, 8, 0, s.ringing);
        event(s, 7, 2, "");
        s.ringing = null;
    }

    /** The events owed since the last call, little-endian: count, then kind, param, four words, text. */
    public static synchronized byte[] nativeCallEvents() {
        Store s = store != null ? store : closedCall;
        if (s == null) return null;
        ByteBuffer out = ByteBuffer.allocate(4 + s.events.size()).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(s.eventCount).put(s.events.toByteArray());
        s.events.reset();
        s.eventCount = 0;
        return out.array();
    }

    static void event(Store s, int kind, int param, String text) {
        event(s, kind, param, text, new int[4]);
    }

    /** An event with its four words (a ring's check words). */
    static void event(Store s, int kind, int param, String text, int[] words) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer e = ByteBuffer.allocate(12 + t.length).order(ByteOrder.LITTLE_ENDIAN);
        e.put((byte) kind).put((byte) param);
        for (int w : words) e.putShort((short) w);
        e.putShort((short) t.length).put(t);
        s.events.write(e.array(), 0, e.capacity());
        s.eventCount++;
    }

    public static synchronized byte[] nativeCallStats() {
        return null;
    }

    /** Microphone frames go nowhere without a peer. */
    public static void nativeCallCapture(byte[] pcm) {
    }

    /** No peer audio to play: no slot. */
    public static int nativeCallPlayout(byte[] pcm) {
        return -1;
    }

    public static void nativeCallVideoPush(byte[] data, int index, boolean keyFrame, int orientation) {
    }

    /**
     * The connected peer's next video frame into frame: a 12-byte header (byte 0 set for a key
     * frame, byte 1 the turn, bytes 8-11 the time in 48 kHz ticks, little-endian), then its H.264
     * bytes; its length, or 0 when none waits.
     */
    public static synchronized int nativeCallVideoPull(byte[] frame) {
        Store s = store;
        if (s == null || s.call != 1 || s.frames.isEmpty() || s.frames.get(0).length > frame.length) return 0;
        byte[] next = s.frames.remove(0);
        System.arraycopy(next, 0, frame, 0, next.length);
        return next.length;
    }

    /** The line's side: the connected peer's video goes off (0), on (1) or pauses (2) (a PeerVideo event). */
    public static synchronized void peerVideo(int state) {
        Store s = store;
        if (s != null && s.call == 1) event(s, 9, state, "");
    }

    /** The line's side: the connected peer's camera pauses or goes on (a VideoPaused event). */
    public static synchronized void videoPaused(boolean paused) {
        Store s = store;
        if (s != null && s.call == 1) event(s, 10, paused ? 1 : 0, "");
    }

    /** The line's side: a frame of the connected peer's video (H.264, a key frame or not) comes in. */
    public static synchronized void videoFrame(byte[] h264, boolean key) {
        Store s = store;
        if (s == null || s.call != 1) return;
        ByteBuffer f = ByteBuffer.allocate(12 + h264.length).order(ByteOrder.LITTLE_ENDIAN);
        f.put((byte) (key ? 1 : 0)).put((byte) 0).putShort((short) 0).putInt(0);
        f.putInt((int) ((System.currentTimeMillis() - s.callStart) * 48)).put(h264);
        s.frames.add(f.array());
    }

    public static byte[] nativeCallVideoCommands() {
        return null;
    }

    public static void nativeCallVideoAskKeyframe() {
    }

    // ---- QR, through ZXing ----

    /** Status, the side as two bytes, then one byte a cell, 1 for dark. */
    public static byte[] nativeQrEncode(String text) {
        try {
            ByteMatrix m = Encoder.encode(text, ErrorCorrectionLevel.M).getMatrix();
            int side = m.getWidth();
            Out o = Out.status(0);
            o.write(side >> 8);
            o.write(side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) o.write(m.get(x, y) == 1 ? 1 : 0);
            }
            return o.bytes();
        } catch (Exception e) {
            return Out.status(-1).bytes();
        }
    }

    /**
     * Status, then the text: -72 when the frame holds no code, -74 when the code is unreadable.
     * ZXing's search for the finder patterns misses about one code in a hundred drawn without any
     * noise (the tests' camera frames); such a frame, the code alone on white, is read as it stands.
     */
    public static byte[] nativeQrDecode(byte[] nv12, int width, int height) {
        try {
            PlanarYUVLuminanceSource luma = new PlanarYUVLuminanceSource(nv12, width, height, 0, 0, width, height, false);
            BinaryBitmap frame = new BinaryBitmap(new HybridBinarizer(luma));
            String text;
            try {
                text = new QRCodeReader().decode(frame).getText();
            } catch (ReaderException e) {
                try {
                    text = new QRCodeReader().decode(frame, Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
                } catch (ReaderException again) {
                    throw e;
                }
            }
            return Out.status(0).s(text).bytes();
        } catch (NotFoundException e) {
            return Out.status(-72).bytes();
        } catch (Exception e) {
            return Out.status(-74).bytes();
        }
    }

    // ---- chat operations ----

    /** One chat operation: op and its big-endian request; the answer is a status and its payload. */
    public static synchronized byte[] nativeChat(int op, byte[] request) {
        byte[] answer = chat(op, request);
        if (tunnel == 2) {
            bytesOut += request.length;
            bytesIn += answer.length;
        }
        return answer;
    }

    static byte[] chat(int op, byte[] request) {
        Store s = store;
        if (op == 141) {
            // wipe everything
            stores.values().remove(s);
            store = null;
            return Out.status(0).bytes();
        }
        if (s == null) return Out.status(NOT_OPEN).bytes();
        // a timed message or picture whose countdown has ended is gone
        for (Peer c : s.peers.values()) c.msgs.removeIf(m -> m.countFrom > 0 && m.timer > 0 && System.currentTimeMillis() >= m.countFrom + m.timer * 1000);
        picturesEnded(s);
        ByteBuffer in = ByteBuffer.wrap(request);
        Out o = Out.status(0);
        Peer p;
        Group g;
        switch (op) {
            case 140: // health
                return o.bytes();
            case 1: { // conversations: each chat, a deleted one emptied (no last time), with its
                // own texts not sent (4) and waiting to go (1), and its last text's level when own
                o.i(s.peers.size());
                for (Peer c : s.peers.values()) {
                    Msg last = c.msgs.isEmpty() ? null : c.msgs.get(c.msgs.size() - 1);
                    o.s(c.id).l(c.added).l(last == null ? (c.deleted ? 0 : c.added) : last.ts).b(last != null && last.out ? 1 : 0)
                            .s(last == null ? "" : last.text).i(c.unread).b(0).b(0).i(outgoing(c, 4)).i(outgoing(c, 1)).i(0).b(0)
                            .s("").b(last != null && last.out ? last.level : 0).b(0);
                }
                return o.bytes();
            }
            case 37: { // delete a chat from this phone: how many messages went
                p = s.peers.get(utf8(request));
                if (p == null) return Out.status(NO_SESSION).bytes();
                int gone = p.msgs.size();
                p.msgs.clear();
                p.voices.clear();
                p.pictures.clear();
                p.unread = 0;
                p.deleted = true;
                return o.i(gone).bytes();
            }
            case 2: // all messages of a chat
                p = s.peers.get(utf8(request));
                return messages(o, p == null ? new ArrayList<>() : p.msgs).bytes();
            case 133: { // a page of messages older than the cursor
                p = s.peers.get(str(in));
                int max = in.getShort() & 0xFFFF;
                long cursor = in.getLong();
                List<Msg> msgs = p == null ? new ArrayList<>() : p.msgs;
                int end = msgs.size();
                while (cursor != 0 && end > 0 && msgs.get(end - 1).ts >= cursor) end--;
                int start = Math.max(0, end - max);
                messages(o, msgs.subList(start, end));
                return o.b(start > 0 ? 1 : 0).bytes();
            }
            case 3: // send a text
            case 121: { // send a text after the sender key check
                String to = str(in);
                // op 121 carries the id of the message it quotes before the text
                byte[] quoted = null;
                if (op == 121) {
                    quoted = new byte[in.limit() - textLength(in) - in.position()];
                    in.get(quoted);
                }
                String text = str(in);
                p = peer(s, to);
                if (p == null) return Out.status(to.equals(s.ghostId) ? OWN_ID : BAD_ID).bytes();
                Msg m = new Msg();
                random.nextBytes(m.id);
                p.deleted = false;
                m.out = true;
                m.text = text;
                m.timer = p.timer;
                m.countFrom = System.currentTimeMillis();
                m.quoted = quoted;
                p.msgs.add(m);
                return o.raw(m.id).bytes();
            }
            case 5: { // the sent messages' follow-up: the line's step, then how many changed and when to ask again
                relay(s);
                int changed = s.changed;
                s.changed = 0;
                boolean owed = false;
                for (Peer c : s.peers.values()) for (Msg m : c.msgs) owed |= m.out && (m.state == 1 || m.state == 3 && m.level < 2 || m.edits > 0 && m.editState == 0);
                return o.i(changed).i(owed ? 2000 : 0).bytes();
            }
            case 9: { // try a text not sent again (peer, id): with the tunnel up it goes out now
                p = s.peers.get(str(in));
                Msg m = p == null ? null : msg(p, in);
                if (tunnel != 2) return Out.status(NO_NETWORK).bytes();
                if (m == null || !m.out || m.state != 4) return o.b(0).bytes();
                m.state = 1;
                relay(s);
                return o.b(1).bytes();
            }
            case 132: { // a chat's edited messages: id, edits, when, the edit still being sent (0) or stored by the peer (2), no delete (255)
                p = s.peers.get(utf8(request));
                List<Msg> edited = new ArrayList<>();
                if (p != null) for (Msg m : p.msgs) if (m.edits > 0) edited.add(m);
                o.i(edited.size());
                for (Msg m : edited) o.raw(m.id).b(m.edits).l(m.editedAt).b(m.editState).b(255);
                return o.bytes();
            }
            case 122: { // a chat's replies: reply id, the quoted message found (0) or gone (2), its id
                p = s.peers.get(utf8(request));
                List<Msg> replies = new ArrayList<>();
                if (p != null) for (Msg m : p.msgs) if (m.quoted != null && m.quoted.length == 16) replies.add(m);
                o.i(replies.size());
                for (Msg m : replies) {
                    boolean found = false;
                    for (Msg q : p.msgs) found |= Arrays.equals(q.id, m.quoted);
                    o.raw(m.id).b(found ? 0 : 2).raw(m.quoted);
                }
                return o.bytes();
            }
            case 120: { // may a message be quoted in a reply: OK, or GONE
                p = s.peers.get(str(in));
                return o.b(p != null && msg(p, in) != null ? 0 : 2).bytes();
            }
            case 32: { // set a chat's disappearing timer
                p = s.peers.get(str(in));
                if (p == null) return Out.status(NO_SESSION).bytes();
                p.timer = in.getInt() & 0xFFFFFFFFL;
                return o.bytes();
            }
            case 33: // a chat's disappearing timer
                p = s.peers.get(utf8(request));
                return o.i(p == null ? 0 : (int) p.timer).bytes();
            case 30: { // the timers of a chat's messages: id, kind (1 timed, 2 view-once to view, 4 viewed), when it ends (0: not counting yet), seconds
                p = s.peers.get(utf8(request));
                List<Msg> timed = new ArrayList<>();
                if (p != null) for (Msg m : p.msgs) if (m.timer > 0 || m.once > 0) timed.add(m);
                o.i(timed.size());
                for (Msg m : timed) o.raw(m.id).b(m.once > 0 ? m.once : 1).l(m.once == 0 && m.countFrom > 0 ? m.countFrom + m.timer * 1000 : 0).i((int) m.timer);
                return o.bytes();
            }
            case 35: { // open a peer's view-once message (peer, id): its text, once; then it is viewed
                p = s.peers.get(str(in));
                Msg m = p == null ? null : msg(p, in);
                if (m == null || m.once != 2) return Out.status(NO_SESSION).bytes();
                String text = m.hidden;
                m.once = 4;
                m.hidden = null;
                return o.s(text).bytes();
            }
            case 128: { // what a message allows: kind, delete for all and why, edit and why, edits, age, status
                p = s.peers.get(str(in));
                Msg m = p == null ? null : msg(p, in);
                if (m == null) return Out.status(NO_SESSION).bytes();
                long age = (System.currentTimeMillis() - m.ts) / 1000;
                // a received message: NOT_MINE; an own one not gone out: UNSENT (kind 6); else the
                // windows of its age and its edits: OK, TOO_OLD, or LIMIT once edited EDITS times
                int unsent = m.out && m.state != 3 ? 24 : 0, del = !m.out ? 12 : unsent > 0 ? unsent : age >= DELETE_SECS ? 11 : 0;
                int edit = !m.out ? 12 : unsent > 0 ? unsent : m.edits >= EDITS ? 18 : age >= EDIT_SECS ? 11 : 0;
                return o.b(!m.out ? 1 : unsent > 0 ? 6 : 0).b(del == 0 ? 1 : 0).b(del).b(edit == 0 ? 1 : 0).b(edit).b(m.edits)
                        .l(age).b(0).bytes();
            }
            case 130: { // delete an own message for everyone (peer, id, when asked): OK, TOO_OLD, or NOT_MINE
                p = s.peers.get(str(in));
                Msg m = p == null ? null : msg(p, in);
                if (tunnel != 2) return Out.status(NO_NETWORK).bytes();
                if (m == null) return o.b(14).bytes();
                if (!m.out || m.state != 3) return o.b(m.out ? 24 : 12).bytes();
                if ((in.getLong() - m.ts) / 1000 >= DELETE_SECS) return o.b(11).bytes();
                p.msgs.remove(m);
                return o.b(0).bytes();
            }
            case 38: { // burn a chat: erased here, the burn request goes to the peer (1: sent)
                p = s.peers.get(utf8(request));
                if (tunnel != 2) return Out.status(NO_NETWORK).bytes();
                if (p == null) return Out.status(NO_SESSION).bytes();
                p.msgs.clear();
                p.voices.clear();
                p.pictures.clear();
                p.unread = 0;
                p.deleted = true;
                return o.b(1).bytes();
            }
            case 129: { // delete a message here only: OK, or NO_SUCH_ROW
                p = s.peers.get(str(in));
                Msg m = p == null ? null : msg(p, in);
                if (m != null) p.msgs.remove(m);
                return o.b(m != null ? 0 : 14).bytes();
            }
            case 131: { // edit an own message: with the tunnel up the new text goes at once (the line's step), else it waits like a send
                p = s.peers.get(str(in));
                Msg m = p == null ? null : msg(p, in);
                String text = str(in);
                if (m == null || !m.out) return o.b(m == null ? 14 : 12).b(0).bytes();
                if (m.edits >= EDITS) return o.b(18).b(m.edits).bytes();
                if ((System.currentTimeMillis() - m.ts) / 1000 >= EDIT_SECS) return o.b(11).b(m.edits).bytes();
                m.text = text;
                m.edits++;
                m.editState = 0;
                m.editedAt = System.currentTimeMillis() / 1000;
                if (tunnel == 2) relay(s);
                return o.b(0).b(0).bytes();
            }
            case 14: { // a contact request by Ghost ID, with an intro: 1 once sent; it waits for the peer's answer (op 13)
                String id = str(in).trim();
                if (id.equals(s.ghostId)) return Out.status(OWN_ID).bytes();
                if (s.peers.containsKey(id)) return Out.status(ALREADY).bytes();
                if (!id.matches("[0-9a-f]{16}")) return Out.status(BAD_ID).bytes();
                if (s.waiting.containsKey(id)) return Out.status(STILL_WAITING).bytes();
                s.waiting.put(id, new Object[]{System.currentTimeMillis() / 1000, str(in)});
                s.cancelled.remove(id);
                return o.b(1).bytes();
            }
            case 15: // invites: the own link (15), a link used (16), the own code (17), a code joined (18),
            case 16: // where the codes stand (19), a request cancelled (24) and asked again (90): the relay's work
            case 17:
            case 18:
            case 19:
            case 24:
            case 90:
                return tunnel == 2 ? invites(s, op, in, o) : Out.status(NO_NETWORK).bytes();
            case 7: // a contact's safety code
                p = s.peers.get(utf8(request));
                return o.raw(code(s, utf8(request), p == null ? 0 : p.keys).getBytes(StandardCharsets.UTF_8)).bytes();
            case 66: // key-change claims of the contacts: kind 0, request id, peer, new code, old code, age, a week to decide
                s.claims.keySet().retainAll(s.peers.keySet());
                o.i(s.claims.size());
                for (Map.Entry<String, long[]> e : s.claims.entrySet()) {
                    long age = System.currentTimeMillis() / 1000 - e.getValue()[1];
                    int keys = s.peers.get(e.getKey()).keys;
                    o.b(0).l(e.getValue()[0]).s(e.getKey()).s(code(s, e.getKey(), keys + 1)).s(code(s, e.getKey(), keys)).l(age).l(7 * 86400 - age);
                }
                return o.bytes();
            case 67: { // decide a claim (request id, the code chosen): the new code takes the new key, unverified, logged
                // in the chat's calls; 1 once decided
                long id = in.getLong();
                String chosen = str(in);
                for (Map.Entry<String, long[]> e : s.claims.entrySet()) {
                    if (e.getValue()[0] != id) continue;
                    p = s.peers.get(e.getKey());
                    if (chosen.equals(code(s, p.id, p.keys + 1))) {
                        p.keys++;
                        p.keyedAt = System.currentTimeMillis() / 1000;
                        s.verified.remove(p.id);
                        log(s, p.id, 8, 0);
                    }
                    s.claims.remove(e.getKey());
                    return o.b(1).bytes();
                }
                return o.b(0).bytes();
            }
            case 22: // remove a contact and its chat
                return o.b(s.peers.remove(utf8(request)) != null ? 1 : 0).bytes();
            case 8: // clear a chat: nothing in it counts unread, and its calls (op 70) and missed calls (op 71) go
                p = s.peers.get(utf8(request));
                if (p != null) p.msgs.clear();
                if (p != null) p.voices.clear();
                if (p != null) p.pictures.clear();
                if (p != null) p.unread = 0;
                s.callLog.removeIf(c -> utf8(request).equals(c.peer));
                s.missed.remove(utf8(request));
                return o.bytes();
            case 25: // mark a chat read: its timed messages start counting down
                p = s.peers.get(utf8(request));
                boolean had = p != null && p.unread > 0;
                if (p != null) p.unread = 0;
                if (p != null) for (Msg m : p.msgs) if (!m.out && m.timer > 0 && m.countFrom == 0) m.countFrom = System.currentTimeMillis();
                return o.b(had ? 1 : 0).bytes();
            case 23: // when a chat's keys were last made (seconds)
                p = s.peers.get(utf8(request));
                if (p == null) return Out.status(NO_SESSION).bytes();
                return o.l(p.keyedAt).bytes();
            case 71: // missed calls by peer: peer, unseen count, last ring
                o.i(s.missed.size());
                for (Map.Entry<String, long[]> e : s.missed.entrySet()) o.s(e.getKey()).i((int) e.getValue()[0]).l(e.getValue()[1]);
                return o.bytes();
            case 72: { // a chat's missed calls seen: its unseen count goes to 0
                long[] m = s.missed.get(str(in));
                if (m != null) m[0] = 0;
                return o.bytes();
            }
            case 10: // incoming requests: id, peer, its key's first 8, by Ghost ID (0), intro, age, a week to run, may end sooner (0)
                o.i(s.requests.size());
                for (Map.Entry<String, long[]> e : s.requests.entrySet()) {
                    long age = System.currentTimeMillis() / 1000 - e.getValue()[1];
                    o.l(e.getValue()[0]).s(e.getKey()).s(e.getKey().substring(0, 8)).b(0).s(s.intros.get(e.getKey())).l(age).l(7 * 86400 - age).b(0);
                }
                return o.bytes();
            case 11: // accept a request: the peer joins the contacts; its Ghost ID
            case 12: { // decline a request: 1 once it went
                long id = in.getLong();
                String from = null;
                for (Map.Entry<String, long[]> e : s.requests.entrySet()) if (e.getValue()[0] == id) from = e.getKey();
                if (from == null) return Out.status(-19).bytes();
                s.requests.remove(from);
                if (op == 12) return o.b(1).bytes();
                peer(s, from);
                return o.raw(from.getBytes(StandardCharsets.UTF_8)).bytes();
            }
            case 13: // own requests: peer, the way (Ghost ID 0, link 1, code 3), age, still waiting (0) or cancelled (2), the intro sent, a week to run
                o.i(s.waiting.size() + s.cancelled.size());
                for (Map<String, Object[]> list : List.of(s.waiting, s.cancelled)) for (Map.Entry<String, Object[]> e : list.entrySet()) {
                    long age = System.currentTimeMillis() / 1000 - (Long) e.getValue()[0];
                    int way = e.getValue().length > 2 ? (Integer) e.getValue()[2] : 0;
                    o.s(e.getKey()).b(way).l(age).b(list == s.cancelled ? 2 : 0).s((String) e.getValue()[1]).l(7 * 86400 - age);
                }
                return o.bytes();
            case 4: { // poll: the texts arrived since the last poll, none stored or waiting
                int fresh = s.fresh;
                s.fresh = 0;
                return o.i(fresh).i(0).i(0).bytes();
            }
            case 26: { // own keys: three fingerprints, made at, renewal due, earlier sets
                return o.s(s.keyIds[0]).s(s.keyIds[1]).s(s.keyIds[2]).l(s.created / 1000).l(0).i(0).bytes();
            }
            case 27: { // sessions: count, newest, oldest (when their keys were made)
                long newest = 0, oldest = 0;
                for (Peer c : s.peers.values()) {
                    newest = Math.max(newest, c.keyedAt);
                    oldest = oldest == 0 ? c.keyedAt : Math.min(oldest, c.keyedAt);
                }
                return o.i(s.peers.size()).l(newest).l(oldest).bytes();
            }
            case 150: // own name
                return o.s(s.name).bytes();
            case 151: { // set own name: changed flag, name, when
                String name = utf8(request).trim();
                boolean changed = !name.equals(s.name);
                if (changed) {
                    s.name = name;
                    s.names.add(new Object[]{System.currentTimeMillis() / 1000, name});
                    for (Peer c : s.peers.values()) c.names.add(s.names.get(s.names.size() - 1));
                }
                return o.b(changed ? 1 : 0).s(s.name).l(System.currentTimeMillis()).bytes();
            }
            case 152: { // check a name: 0 usable, 1 empty
                String name = utf8(request).trim();
                return o.b(name.isEmpty() ? 1 : 0).s(name).bytes();
            }
            case 153: // contacts: id to name
                o.i(s.peers.size());
                for (Peer c : s.peers.values()) o.s(c.id).s(called(c));
                return o.bytes();
            case 193: { // the names the contacts gave themselves (name, the line's side): id to name
                List<Peer> named = new ArrayList<>();
                for (Peer c : s.peers.values()) if (c.own != null) named.add(c);
                o.i(named.size());
                for (Peer c : named) o.s(c.id).s(c.own);
                return o.bytes();
            }
            case 154: { // the name changes of the chat with a contact (its own and the own ones), the newest 100
                p = s.peers.get(utf8(request));
                List<Object[]> names = p == null ? new ArrayList<>() : p.names;
                o.i(Math.min(100, names.size()));
                for (Object[] n : names.subList(Math.max(0, names.size() - 100), names.size())) o.l((Long) n[0]).s((String) n[1]);
                return o.bytes();
            }
            case 155: // names sent, next due
                return o.i(s.names.size()).l(0).bytes();
            case 60: // contact details
                o.i(s.peers.size());
                // A contact's mute flag is the named setting op 62 stores under its id.
                for (Peer c : s.peers.values()) o.s(c.id).s(called(c)).b(Long.valueOf(1).equals(s.settings.get(c.id)) ? 1 : 0).b(s.verified.contains(c.id) ? 1 : 0);
                return o.bytes();
            case 63: // mark a contact verified ("They match"); op 60 lists it back
                if (!s.peers.containsKey(utf8(request))) return o.b(0).bytes();
                if (!s.verified.contains(utf8(request))) s.verified.add(utf8(request));
                return o.b(1).bytes();
            case 61: // a contact's name, seen only here (the peer, then the name); op 60 lists it before the one it gave itself
                p = s.peers.get(str(in));
                if (p == null) return Out.status(NO_SESSION).bytes();
                p.name = str(in);
                return o.bytes();
            case 62: // a named setting on or off
                s.settings.put(str(in), (long) in.get());
                return o.bytes();
            case 40: // the settings
                o.i(s.settings.size());
                for (Map.Entry<String, Long> e : s.settings.entrySet()) o.s(e.getKey()).i(e.getValue().intValue());
                return o.bytes();
            case 73: // incoming calls silenced
                return o.b(s.callSilence ? 1 : 0).bytes();
            case 74: // silence incoming calls (1) or not (0)
                s.callSilence = request[0] == 1;
                return o.bytes();
            case 70: { // the call log of a chat: kind, video, minutes, when
                String with = str(in);
                List<Call> calls = new ArrayList<>();
                for (Call c : s.callLog) if (with.equals(c.peer)) calls.add(c);
                o.i(calls.size());
                for (Call c : calls) o.b(c.kind).b(c.video ? 1 : 0).i((int) c.minutes).l(c.at);
                return o.bytes();
            }
            case 170: // contacts to pick for a group: each offered (1, reason 0), or not (0) with why: 1 nothing chatted yet,
                // 3 no chat name given (op 193 lists none), 4 no secure line (a key change not yet decided)
                o.i(s.peers.size());
                for (Peer c : s.peers.values()) {
                    int why = c.msgs.isEmpty() && c.voices.isEmpty() && c.pictures.isEmpty() ? 1 : c.own == null ? 3 : s.claims.containsKey(c.id) ? 4 : 0;
                    o.l(c.number).s(c.id).b(why == 0 ? 1 : 0).b(why);
                }
                return o.bytes();
            case 176: { // make a group: name, its end (0 for none), members (invited until they join); made by this phone
                g = new Group();
                g.title = str(in);
                g.ends = in.getLong();
                g.members.put(0L, new int[]{3, 1});
                int n = in.getInt();
                for (int i = 0; i < n; i++) g.members.put(in.getLong(), new int[]{1, 0});
                s.groups.put(g.id, g);
                return o.s(g.id).bytes();
            }
            case 171: // groups: id, name, own state, own role, members in it or invited, end, last row's time, its kind (1 a message), text, unread (0: no peer's text comes to a group here), 0, 0, 0
                o.i(s.groups.size());
                for (Group c : s.groups.values()) {
                    Row last = c.rows.isEmpty() ? null : c.rows.get(c.rows.size() - 1);
                    o.s(c.id).s(c.title).b(c.state).b(c.members.get(0L)[0]).i(listed(c)).l(c.ends).l(last == null ? 0 : last.ts)
                            .b(last != null && last.kind == 0 ? 1 : 0).s(last == null ? "" : last.text).i(0).b(0).b(0).b(0);
                }
                return o.bytes();
            case 172: { // a group's details: own state, name, end, messages' timer, own role, 0, version, members (number, name, role, own, state), 0, 0
                g = s.groups.get(str(in));
                if (g == null) return Out.status(NO_SESSION).bytes();
                o.b(g.state).s(g.title).l(g.ends).i((int) g.timer).b(g.members.get(0L)[0]).b(0).i((int) (g.created / 1000)).i(g.members.size());
                for (Map.Entry<Long, int[]> m : g.members.entrySet()) {
                    o.i(m.getKey().intValue()).s(memberName(s, m.getKey())).b(m.getValue()[0]).b(m.getKey() == 0 ? 1 : 0).b(m.getValue()[1]);
                }
                return o.b(0).b(0).bytes();
            }
            case 173: { // a group's thread: id, kind, own, sender and subject (number, name), when, timer, text, best state, delivered, recipients, not delivered
                g = s.groups.get(str(in));
                if (g == null) return Out.status(NO_SESSION).bytes();
                o.i(g.rows.size());
                for (Row r : g.rows) {
                    int got = 0;
                    for (int st : r.to.values()) if (st >= 2) got++;
                    o.raw(r.id).b(r.kind).b(r.out ? 1 : 0).i((int) r.sender).s(memberName(s, r.sender)).i((int) r.subject).s(memberName(s, r.subject))
                            .l(r.ts).i((int) r.timer).s(r.text).b(got > 0 ? 2 : 1).i(got).i(r.to.size()).i(0);
                }
                return o.bytes();
            }
            case 182: { // send a text to a group (id, text): it goes to the members in it now and waits for the invited; its id
                if (tunnel != 2) return Out.status(NO_NETWORK).bytes();
                g = s.groups.get(str(in));
                if (g == null || g.state != 2) return Out.status(NO_SESSION).bytes();
                Row r = new Row();
                random.nextBytes(r.id);
                r.out = true;
                r.text = str(in);
                r.timer = g.timer;
                for (Map.Entry<Long, int[]> m : g.members.entrySet()) {
                    if (m.getKey() != 0 && m.getValue()[1] <= 1) r.to.put(m.getKey(), m.getValue()[1] == 1 ? 2 : 0);
                }
                g.rows.add(r);
                return o.raw(r.id).bytes();
            }
            case 174: { // a group message's delivery: each recipient's number, name, state (0 waiting, 2 delivered), 0
                g = s.groups.get(str(in));
                byte[] id = new byte[16];
                in.get(id);
                Row r = null;
                if (g != null) for (Row c : g.rows) if (Arrays.equals(c.id, id)) r = c;
                if (r == null) return Out.status(NO_SESSION).bytes();
                o.i(r.to.size());
                for (Map.Entry<Long, Integer> e : r.to.entrySet()) o.i(e.getKey().intValue()).s(memberName(s, e.getKey())).b(e.getValue()).b(0);
                return o.bytes();
            }
            case 175: { // the group events since the last poll: kind, group, when, row
                o.i(s.groupEvents.size());
                for (Object[] e : s.groupEvents) o.b((Integer) e[0]).s(((Group) e[1]).id).i((int) ((Row) e[2]).ts).raw(((Row) e[2]).id);
                s.groupEvents.clear();
                return o.bytes();
            }
            case 177: // join a group whose invite came: 1 once in
            case 178: // decline it: it goes
            case 179: // leave a group: this phone is out (own state 4)
            case 184: { // delete a group from this phone (leaving it first): 1 once gone
                if (tunnel != 2 && op != 184) return Out.status(NO_NETWORK).bytes();
                g = s.groups.get(str(in));
                if (g == null || (op == 177 || op == 178) && g.state != 1 || op == 179 && g.state != 2) return Out.status(NO_SESSION).bytes();
                if (op == 177 || op == 179) {
                    g.state = op == 177 ? 2 : 4;
                    g.members.get(0L)[1] = op == 177 ? 1 : 2;
                    return op == 177 ? o.b(1).bytes() : o.bytes();
                }
                s.groups.remove(g.id);
                return op == 184 ? o.b(1).bytes() : o.bytes();
            }
            case 180: // remove a member (group id, member number): the maker or a helper removes it
            case 185: { // make a member a helper (group id, member number)
                if (tunnel != 2) return Out.status(NO_NETWORK).bytes();
                g = s.groups.get(str(in));
                long no = in.getInt() & 0xFFFFFFFFL;
                int[] m = g == null || no == 0 ? null : g.members.get(no);
                if (m == null || g.state != 2 || g.members.get(0L)[0] < 2 || op == 185 && (m[0] != 1 || m[1] != 1)) return Out.status(NO_SESSION).bytes();
                if (op == 180) m[1] = 3;
                else m[0] = 2;
                notice(g, op == 180 ? 4 : 5, 0, no);
                return o.bytes();
            }
            case 181: // the open group read to a row: none counts unread here
                return o.bytes();
            case 183: { // a group's messages' timer, in seconds
                g = s.groups.get(str(in));
                if (g == null) return Out.status(NO_SESSION).bytes();
                g.timer = in.getInt() & 0xFFFFFFFFL;
                return o.bytes();
            }
            case 187: { // the groups a contact is in or invited to (names), and 0
                long no = s.peers.containsKey(utf8(request)) ? s.peers.get(utf8(request)).number : -1;
                List<String> shared = new ArrayList<>();
                for (Group c : s.groups.values()) {
                    int[] m = c.members.get(no);
                    if (m != null && m[1] <= 1) shared.add(c.title);
                }
                o.i(shared.size());
                for (String t : shared) o.s(t);
                return o.b(0).bytes();
            }
            case 191: // a group's message count
                g = s.groups.get(str(in));
                if (g == null) return Out.status(NO_SESSION).bytes();
                long msgs = 0;
                for (Row r : g.rows) if (r.kind == 0) msgs++;
                return o.l(msgs).bytes();
            case 192: // the chat a group's invite came in ("" for the others)
                g = s.groups.get(str(in));
                return g == null ? Out.status(NO_SESSION).bytes() : o.s(g.from).bytes();
            case 39: // leave a group; for a contact's id (the delete sheet's remove), the contact and its chat go
                return o.b(s.groups.remove(utf8(request)) != null || s.peers.remove(utf8(request)) != null ? 1 : 0).bytes();
            case 43: // erase state (0) and settings (2) are read locally; the relay's part of an erase needs the tunnel:
                // its begin (3, cutoff) and an owed report (1, cutoff, tries) record the cutoff, the begin answers it, recorded
                if (request.length == 1 && request[0] == 0) return o.b(0).l(0).b(0).bytes();
                if (request.length == 1 && request[0] == 2) return o.bytes();
                if (tunnel != 2) return Out.status(NO_NETWORK).bytes();
                s.erasedTo = Math.max(s.erasedTo, in.getLong(1));
                return request[0] == 3 ? o.b(1).l(s.erasedTo).bytes() : o.bytes();
            case 123: { // open a voice take for a chat (name, 0, time limit): its handle
                String to = str(in);
                if (peer(s, to) == null) return Out.status(to.equals(s.ghostId) ? OWN_ID : BAD_ID).bytes();
                Voice v = new Voice();
                v.peer = to;
                s.takes.put(++s.handles, v);
                return o.i(s.handles).bytes();
            }
            case 124: { // feed a take whole frames: frames so far, the peak of these (0-255)
                Voice v = s.takes.get(in.getInt());
                if (v == null || in.remaining() % 1920 != 0) return Out.status(NO_SESSION).bytes();
                int peak = 0;
                for (int at = in.position(); at + 1 < in.limit(); at += 2) peak = Math.max(peak, Math.abs((int) in.getShort(at)) >> 7);
                v.pcm.write(request, in.position(), in.remaining());
                return o.i(v.frames()).b(Math.min(255, peak)).bytes();
            }
            case 125: { // finish a take: the voice note waits to go out in its chat (id, frames, bytes, ms, 0, format 0)
                Voice v = s.takes.remove(in.getInt());
                if (v == null) return Out.status(NO_SESSION).bytes();
                random.nextBytes(v.id);
                v.ts = System.currentTimeMillis();
                Peer to = s.peers.get(v.peer);
                to.deleted = false;
                to.voices.add(v);
                return o.raw(v.id).i(v.frames()).l(v.pcm.size()).i(v.frames() * 20).i(0).b(0).bytes();
            }
            case 104: { // drop a take, a playing note or an upload by its handle
                int h = in.getInt();
                s.takes.remove(h);
                s.plays.remove(h);
                s.uploads.remove(h);
                return o.bytes();
            }
            case 114: // the free bytes of the media store: taken as told
                return o.bytes();
            case 100: { // open a picture's upload to a chat (chat, 1, 0, timer, length): its handle
                String to = str(in);
                if (peer(s, to) == null) return Out.status(to.equals(s.ghostId) ? OWN_ID : BAD_ID).bytes();
                Picture m = new Picture();
                m.peer = to;
                m.out = true;
                m.state = 10;
                in.position(in.position() + 2);
                m.timer = in.getInt() & 0xFFFFFFFFL;
                s.uploads.put(++s.handles, m);
                return o.i(s.handles).bytes();
            }
            case 101: { // a part of an upload (handle, bytes): the bytes so far
                Picture m = s.uploads.get(in.getInt());
                if (m == null) return Out.status(NO_SESSION).bytes();
                m.parts.write(request, in.position(), in.remaining());
                return o.l(m.parts.size()).bytes();
            }
            case 103: { // finish an upload: the picture waits to go in its chat (id, bytes, when, parts sent, parts, 0)
                Picture m = s.uploads.remove(in.getInt());
                if (m == null || m.parts.size() == 0) return Out.status(NO_SESSION).bytes();
                random.nextBytes(m.id);
                m.data = m.parts.toByteArray();
                try {
                    java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(m.data));
                    m.width = image.getWidth();
                    m.height = image.getHeight();
                } catch (Exception | Error e) {
                    // not readable here: no size
                }
                Peer to = s.peers.get(m.peer);
                to.deleted = false;
                m.countFrom = System.currentTimeMillis();
                to.pictures.add(m);
                return o.raw(m.id).i(m.data.length).l(m.ts / 1000).i(0).i(1).b(0).bytes();
            }
            case 110: { // remove a stored picture or voice note of a chat (chat, id), here only: 1 once gone
                p = s.peers.get(str(in));
                byte[] id = new byte[16];
                in.get(id);
                boolean gone = p != null && (p.pictures.removeIf(m -> Arrays.equals(m.id, id)) | p.voices.removeIf(v -> Arrays.equals(v.id, id)));
                return o.b(gone ? 1 : 0).bytes();
            }
            case 107: // send what waits (records sent, parts, items ended): the relay's work, with the tunnel up
                if (tunnel != 2) return Out.status(NO_NETWORK).bytes();
                return o.i(relay(s)).i(0).i(0).bytes();
            case 105: { // a chat's media (all chats for ""): each voice note, own (0) or the peer's (1), voice (3), format 0, its state;
                // each picture, own or the peer's, picture (1), JPEG (1) or PNG (2), its state, its timer and when it ends (0: none),
                // its parts in once sent or received
                String chat = str(in);
                List<Voice> voices = new ArrayList<>();
                List<Peer> chats = new ArrayList<>();
                for (Peer c : s.peers.values()) if (chat.isEmpty() || c.id.equals(chat)) chats.add(c);
                for (Peer c : chats) voices.addAll(c.voices);
                int n = voices.size();
                for (Peer c : chats) n += c.pictures.size();
                o.i(n);
                for (Voice v : voices) {
                    o.raw(v.id).s(v.peer).b(v.out ? 0 : 1).b(3).b(0).b(v.state).b(0).b(v.out || v.played ? 0 : 0x10).i(0).l(v.ts / 1000).l(v.ts / 1000).l(0).l(v.pcm.size())
                            .i(v.frames()).i(v.state >= 12 ? v.frames() : 0).i(v.state == 13 || v.state == 22 ? v.frames() : 0).i(v.frames() * 20).i(0);
                }
                for (Peer c : chats) {
                    for (Picture m : c.pictures) {
                        o.raw(m.id).s(c.id).b(m.out ? 0 : 1).b(1).b(m.data[0] == (byte) 0x89 ? 2 : 1).b(m.state).b(0).b(0).i((int) m.timer).l(m.ts / 1000).l(m.ts / 1000)
                                .l(m.timer > 0 ? (m.countFrom + m.timer * 1000) / 1000 : 0)
                                .l(m.data.length).i(1).i(m.state == 10 ? 0 : 1).i(m.state == 10 ? 0 : 1).i(m.width).i(m.height);
                    }
                }
                return o.bytes();
            }
            case 108: { // read a picture or a voice note's stored form (chat, id, from, how many bytes): those bytes
                p = s.peers.get(str(in));
                byte[] id = new byte[16];
                in.get(id);
                long from = in.getLong();
                int count = in.getInt();
                byte[] data = null;
                if (p != null) for (Picture m : p.pictures) if (Arrays.equals(m.id, id)) data = m.data;
                if (p != null) for (Voice v : p.voices) if (Arrays.equals(v.id, id)) data = v.stored();
                if (data == null) return Out.status(NO_SESSION).bytes();
                return o.raw(Arrays.copyOfRange(data, (int) Math.min(from, data.length), (int) Math.min(from + count, data.length))).bytes();
            }
            case 126: // open a voice note to play (0, chat, id): handle, frames, ms
            case 160: { // a peer's note played (chat, id): 1 if it was not yet
                if (op == 126) in.get();
                p = s.peers.get(str(in));
                byte[] id = new byte[16];
                in.get(id);
                Voice v = null;
                if (p != null) for (Voice c : p.voices) if (Arrays.equals(c.id, id)) v = c;
                if (v == null) return Out.status(NO_SESSION).bytes();
                if (op == 160) {
                    o.b(v.played ? 0 : 1);
                    v.played = true;
                    return o.bytes();
                }
                s.plays.put(++s.handles, v);
                return o.i(s.handles).i(v.frames()).i(v.frames() * 20).bytes();
            }
            case 161: { // a chat's peer's notes not yet played (chat): count, their ids, 0
                p = s.peers.get(utf8(request));
                List<Voice> unplayed = new ArrayList<>();
                if (p != null) for (Voice v : p.voices) if (!v.out && !v.played) unplayed.add(v);
                o.i(unplayed.size());
                for (Voice v : unplayed) o.raw(v.id);
                return o.b(0).bytes();
            }
            case 127: { // pull frames of a playing note (handle, first frame, at most): count, frames
                Voice v = s.plays.get(in.getInt());
                int first = in.getInt(), max = Math.min(100, in.getInt());
                if (v == null) return Out.status(NO_SESSION).bytes();
                int n = Math.max(0, Math.min(max, v.frames() - first));
                return o.i(n).raw(Arrays.copyOfRange(v.pcm.toByteArray(), first * 1920, (first + n) * 1920)).bytes();
            }
            case 82: // read receipts on or off (flag)
                s.receiptsOff = in.get() == 0;
                return o.bytes();
            case 83: // read receipts on (flag)
                return o.b(s.receiptsOff ? 0 : 1).bytes();
            default: // relay, invites, codes, receipts, media and voice transfer
                return Out.status(NO_NETWORK).bytes();
        }
    }

    /**
     * The line's step over what waits to go out: with the tunnel up each own text waiting goes to
     * the relay (sent) as each voice note and picture waiting does, with it down a text is not sent (op 9 tries
     * again). Counts the changes for op 5; answers how many went out.
     */
    static int relay(Store s) {
        int sent = 0;
        for (Peer p : s.peers.values()) {
            for (Msg m : p.msgs) {
                // an edit waiting goes to the peer, which stores it
                if (m.out && m.edits > 0 && m.editState == 0 && tunnel == 2) {
                    m.editState = 2;
                    s.changed++;
                }
                if (!m.out || m.state != 1) continue;
                m.state = tunnel == 2 ? 3 : 4;
                if (m.state == 3) sent++;
                s.changed++;
            }
            for (Voice v : p.voices) {
                if (v.out && v.state == 10 && tunnel == 2) {
                    v.state = 12;
                    sent++;
                }
            }
            for (Picture m : p.pictures) {
                if (m.out && m.state == 10 && tunnel == 2) {
                    m.state = 12;
                    sent++;
                }
            }
        }
        return sent;
    }

    /**
     * The relay's side of invites, codes and own requests (the tunnel is up). 15: the own link (a
     * new one when asked, or when the last ran out), its QR text, link and a day's validity. 16: a
     * link the line's side made sends its peer a request, which waits for the answer; the peer's
     * Ghost ID. 17: the own code, for ten minutes. 18: a code the line's side shows sends its peer a
     * request. 19: where the codes stand: none (0), the own code waiting to be typed (2), this
     * phone's request by code waiting (3, its peer) or taken (4), the own code run out (5, -36).
     * 24: a waiting request is cancelled (its peer's first four bytes, as op 10 shows a key's); 90:
     * a cancelled one is asked again.
     */
    static byte[] invites(Store s, int op, ByteBuffer in, Out o) {
        long now = System.currentTimeMillis() / 1000;
        switch (op) {
            case 15: {
                Object[] own = s.ownInvite == null ? null : s.invites.get(s.ownInvite);
                if (own == null || in.get() == 1 || (Long) own[1] <= now) {
                    s.invites.remove(s.ownInvite);
                    s.ownInvite = hex(8);
                    s.invites.put(s.ownInvite, own = new Object[]{"", now + 86400, false});
                }
                return o.s("GHOSTLINE:I2:invite." + s.ownInvite).s("ghostline:i2/invite." + s.ownInvite).l((Long) own[1]).bytes();
            }
            case 16: {
                in.get();
                String link = str(in).trim(), token = null;
                for (String form : new String[]{"ghostline:i2/invite.", "GHOSTLINE:I2:invite."}) {
                    if (link.startsWith(form)) token = link.substring(form.length());
                }
                if (token == null) return Out.status(-32).bytes();
                Object[] invite = s.invites.get(token);
                if (invite == null) return Out.status(-27).bytes();
                String peer = (String) invite[0];
                int refused = peer.isEmpty() ? -14 : (Boolean) invite[2] ? -29 : (Long) invite[1] <= now ? -28
                        : s.peers.containsKey(peer) ? ALREADY : s.waiting.containsKey(peer) ? STILL_WAITING : 0;
                if (refused != 0) return Out.status(refused).bytes();
                invite[2] = true;
                s.cancelled.remove(peer);
                s.waiting.put(peer, new Object[]{now, "", 1});
                return o.raw(peer.getBytes(StandardCharsets.UTF_8)).bytes();
            }
            case 17:
                s.codePeer = null;
                if (s.code == null || s.codeUntil <= now) {
                    s.code = String.format("%06d", random.nextInt(1000000));
                    s.codeUntil = now + 600;
                }
                return o.s(s.code).l(s.codeUntil).bytes();
            case 18: {
                String typed = str(in).trim();
                Object[] shown = s.codes.remove(typed);
                if (shown == null || (Long) shown[1] <= now) return Out.status(shown == null ? -27 : -36).bytes();
                String peer = (String) shown[0];
                if (s.peers.containsKey(peer) || s.waiting.containsKey(peer)) return Out.status(s.peers.containsKey(peer) ? ALREADY : STILL_WAITING).bytes();
                s.cancelled.remove(peer);
                s.waiting.put(peer, new Object[]{now, "", 3});
                s.code = null;
                s.codePeer = peer;
                return o.bytes();
            }
            case 19:
                if (s.codePeer != null) {
                    return o.b(s.peers.containsKey(s.codePeer) ? 4 : 3).s(s.codePeer).l(0).i(0).bytes();
                }
                if (s.code == null) return o.b(0).s("").l(0).i(0).bytes();
                return o.b(s.codeUntil > now ? 2 : 5).s("").l(s.codeUntil).i(s.codeUntil > now ? 0 : -36).bytes();
            case 24: {
                String peer = utf8(in.array());
                if (s.peers.containsKey(peer)) return Out.status(-35).bytes();
                Object[] request = s.waiting.remove(peer);
                if (request == null) return Out.status(-19).bytes();
                s.cancelled.put(peer, request);
                return o.i((int) Long.parseLong(peer.substring(0, 8), 16)).bytes();
            }
            default: {
                String peer = str(in);
                Object[] request = s.cancelled.remove(peer);
                if (request == null) return Out.status(s.peers.containsKey(peer) ? ALREADY : -19).bytes();
                request[0] = now;
                s.waiting.put(peer, request);
                return o.bytes();
            }
        }
    }

    static Out messages(Out o, List<Msg> msgs) {
        o.i(msgs.size());
        for (Msg m : msgs) {
            // outgoing tag 1 with its state (and level once gone out); incoming tag 0 as delivered (state 255)
            o.raw(m.id).b(m.out ? 1 : 0).l(m.ts).s(m.text).b(m.out ? m.state : 255).b(m.out && m.state == 3 ? m.level : 0).l(0);
        }
        return o;
    }

    /** The message of p whose 16-byte id comes next in the request. */
    static Msg msg(Peer p, ByteBuffer in) {
        byte[] id = new byte[16];
        in.get(id);
        for (Msg m : p.msgs) if (Arrays.equals(m.id, id)) return m;
        return null;
    }

    /** How many own texts of p stand in state (1 waiting to go, 4 not sent). */
    static int outgoing(Peer p, int state) {
        int n = 0;
        for (Msg m : p.msgs) if (m.out && m.state == state) n++;
        return n;
    }

    /** The contact with this Ghost ID, made when asked and the ID is well formed. */
    static Peer peer(Store s, String id) {
        Peer p = s.peers.get(id);
        if (p != null || !id.matches("[0-9a-f]{16}") || id.equals(s.ghostId)) return p;
        p = new Peer();
        p.id = id;
        p.name = "";
        p.number = s.peers.size() + 1;
        s.peers.put(id, p);
        return p;
    }

    /** The safety code of a contact's keys: twelve groups of five digits, the same from either side. */
    static String code(Store s, String peerId, int keys) {
        String pair = peerId.compareTo(s.ghostId) < 0 ? peerId + s.ghostId : s.ghostId + peerId;
        java.util.Random digits = new java.util.Random((pair + keys).hashCode());
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 12; i++) code.append(i == 0 ? "" : " ").append(String.format("%05d", digits.nextInt(100000)));
        return code.toString();
    }

    static Peer byNumber(Store s, long number) {
        for (Peer p : s.peers.values()) if (p.number == number) return p;
        return null;
    }

    /** The length, prefix included, of the string that ends the request. */
    static int textLength(ByteBuffer in) {
        for (int at = in.position(); at + 4 <= in.limit(); at++) {
            if (in.getInt(at) == in.limit() - at - 4) return in.limit() - at;
        }
        return 4;
    }

    static String str(ByteBuffer in) {
        byte[] b = new byte[in.getInt()];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static byte[] le(int status) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(status).array();
    }

    /** A big-endian answer under construction. */
    static final class Out extends ByteArrayOutputStream {
        static Out status(int status) {
            return new Out().i(status);
        }

        Out b(int v) {
            write(v);
            return this;
        }

        Out i(int v) {
            return raw(ByteBuffer.allocate(4).putInt(v).array());
        }

        Out l(long v) {
            return raw(ByteBuffer.allocate(8).putLong(v).array());
        }

        Out s(String v) {
            byte[] b = v.getBytes(StandardCharsets.UTF_8);
            return i(b.length).raw(b);
        }

        Out raw(byte[] b) {
            write(b, 0, b.length);
            return this;
        }

        byte[] bytes() {
            return toByteArray();
        }
    }
}
