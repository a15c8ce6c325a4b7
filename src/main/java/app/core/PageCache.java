/*
 * Builds connection-status screen state and runs a periodic video poll, with each use depending on
 * which constructor filled the shared untyped fields. In status mode, buildState records positive
 * key-refresh timestamps for each Ring into a per-instance map and reports timestamps it has not
 * seen before as renewals. It also tracks whether the link was up on the previous call and when it
 * went down, and derives cards, strips, charts and sheets from one SessionToken snapshot. In video
 * mode, processPendingCommands applies native rate and keyframe commands to the camera encoder and
 * drains up to four decoded frames. It then runs the third WindowAction at most once per 500 time
 * units and reports whether video work remains.
 */
package app.core;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;

import app.ghostline.chat.NativeBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import app.core.functions.Supplier;

/**
 * The same fields hold different types in the two modes, so a mode's methods only work on an
 * instance built by the matching constructor.
 */
public final class PageCache {
    /**
     * A TimeZone for formatting in status mode, or the WindowAction whose host sink is the camera
     * session in video mode.
     */
    public final Object zone;
    /**
     * In status mode, an insertion-ordered LinkedHashMap from a ring-and-start key to its
     * TimedRange, which only grows; in video mode, the WindowAction whose host session is the
     * video player.
     */
    public final Object entries;
    /**
     * In status mode, the isUp result of the previous buildState call, or null before the first
     * call; in video mode, the WindowAction run by the throttled poll.
     */
    public Object connected;
    /**
     * In status mode, the seconds value at which the link was last seen down, cleared to null
     * while up.
     */
    public Object lastSeen;
    /**
     * In status mode, a counter giving each newly recorded TimedRange a rising sequence number; in
     * video mode, the time of the last throttled run, or Long.MIN_VALUE before the first.
     */
    public long lastPollTime;

    /**
     * The counter starts at 0, so the first recorded entry gets sequence 1.
     */
    public PageCache(TimeZone clock) {
        this.zone = clock;
        this.entries = new LinkedHashMap();
    }

    /**
     * Long.MIN_VALUE marks that no poll has run yet, so the first processPendingCommands call
     * always runs the third action.
     */
    public PageCache(WindowAction videoDrain, WindowAction videoDecoder, WindowAction videoPull) {
        ValueSupplier2 lastSeen0 = new ValueSupplier2(12);
        this.zone = videoDrain;
        this.entries = videoDecoder;
        this.connected = videoPull;
        this.lastSeen = lastSeen0;
        this.lastPollTime = Long.MIN_VALUE;
    }

    /**
     * The latest start is read before inserting, so a renewal means "newer than anything cached
     * before this batch". For example, cached TUNNEL starts {100, 200} and a batch [150, 250, 0]
     * store 150 and 250, skip 0, and report only 250. When initial is true nothing is reported,
     * which lets the first snapshot fill the cache silently.
     */
    public static final void recordSamples(PageCache $this, boolean initial, ArrayList renewals, ShapeKind kind, List starts) {
        long latest = $this.latestValueOf(kind);
        for (Object value : starts) {
            long start = ((Number) value).longValue();
            LinkedHashMap linkedHashMap = (LinkedHashMap) $this.entries;
            if (start <= 0L) continue;
            Pair key = new Pair(kind, Long.valueOf(start));
            // A start already cached for this ring is skipped, so repeated snapshots do not add
            // duplicates or bump the counter.
            if (linkedHashMap.containsKey(key)) continue;
            // lastPollTime doubles as a running sequence number for new entries
            linkedHashMap.put(key, new TimedRange(kind, start, $this.lastPollTime += 1L));
            if (!initial && start > latest) renewals.add(new Renewal(kind, start));
        }
    }

    /**
     * Scans every cached entry of the given ring and keeps the largest start, returning 0 when the
     * ring has none. For example, starts 300, 120 and 450 give 450.
     */
    public long latestValueOf(ShapeKind kind) {
        ArrayList matching = new ArrayList();
        for (Object item : ((LinkedHashMap) entries).values()) {
            if (((TimedRange) item).source == kind) matching.add(item);
        }
        Iterator iterator = matching.iterator();
        Long result;
        if (!iterator.hasNext()) result = null;
        else {
            result = ((TimedRange) iterator.next()).start;
            while (iterator.hasNext()) {
                Long nextValue = ((TimedRange) iterator.next()).start;
                if (result.compareTo(nextValue) < 0) {
                    result = nextValue;
                }
            }
        }
        return result != null ? result.longValue() : 0L;
    }

    /**
     * Mutates the instance as well as reading it: the entry map grows, and connected and lastSeen
     * are updated. For that reason a second call with the same snapshot reports no renewals, and
     * the down-time tracking depends on calls arriving in time order.
     */
    public ConnectionView2 buildState(ConnectionSnapshot window, boolean initial) {
        LinkedHashMap t = (LinkedHashMap) this.entries;
        TimeZone zone = (TimeZone) this.zone;
        TunnelStatus line = window.status;
        KeyRefreshSummary me = window.summary;
        long nowSecs = window.nowSecs;
        OwnKeysStatus message = window.own;
        // Counts as up only for an active line in state 2; the same test is repeated later as
        // hasTunnel.
        boolean isUp = (line != null && line.ok) && line.state == 2;
        ArrayList renews = new ArrayList();
        List daily = (line != null) ? line.refreshes24h : null;
        EmptyList iterable = EmptyList.INSTANCE;
        Iterable tunnelSamples = (daily != null) ? daily : iterable;
        ArrayList positiveTunnel = new ArrayList();
        // Zero and negative tunnel timestamps are dropped before they reach the cache.
        for (Object element : tunnelSamples) {
            if (((Number) element).longValue() > 0L) positiveTunnel.add(element);
        }
        List tunnelStarts = CollectionsKt.sorted(CollectionsKt.distinct(positiveTunnel));
        List tMs = (message != null) ? message.recentSetTimes : null;
        if (tMs == null) tMs = iterable;
        // When a message key status exists, its setCreatedAt value is added to the recent set
        // times before the positive filter.
        List messageTimes = CollectionsKt.plus(tMs, (message != null) ? CollectionsKt.listOf(Long.valueOf(message.setCreatedAt)) : iterable);
        ArrayList positiveMessage = new ArrayList();
        for (int i = 0; i < messageTimes.size(); i++) {
            Object next = messageTimes.get(i);
            if (((Number) next).longValue() > 0L) positiveMessage.add(next);
        }
        List preMsgSamples = CollectionsKt.sorted(CollectionsKt.distinct(positiveMessage));
        // A summary with no sessions or no positive newest time is treated as absent for both
        // samples and the chat sheet.
        KeyRefreshSummary validSummary = (me != null && me.sessions > 0 && me.newest > 0L) ? me : null;
        List chatSamples;
        if (validSummary != null) {
            long newest = validSummary.newest;
            long oldest = validSummary.oldest;
            // Oldest is kept only when it is positive, differs from newest and more than one
            // session exists. For example, sessions 3, oldest 100, newest 500 give [100, 500],
            // while sessions 1 puts null in the oldest slot.
            Long[] elements = {(oldest <= 0L || oldest == newest || validSummary.sessions <= 1) ? null : Long.valueOf(oldest), Long.valueOf(newest)};
            chatSamples = CollectionsKt.sorted(CollectionsKt.listOfNotNull(elements));
        } else {
            chatSamples = iterable;
        }
        // All three rings share one renewal list, filled in TUNNEL, DAILY, CHAT order.
        recordSamples(this, initial, renews, ShapeKind.TUNNEL, tunnelStarts);
        recordSamples(this, initial, renews, ShapeKind.DAILY, preMsgSamples);
        recordSamples(this, initial, renews, ShapeKind.CHAT, chatSamples);
        // Comparing against TRUE makes a null connected on the first call count as "not previously
        // up", so only a real up-to-down change stamps nowSecs.
        if (Intrinsics.areEqual((Boolean) connected, Boolean.TRUE) && !isUp) lastSeen = nowSecs;
        // Without an observed drop, a positive hint from the snapshot supplies the down time; a
        // hint of 0 or less leaves lastSeen null.
        if (!isUp && (Long) lastSeen == null) {
            long downSinceHint = window.downSinceHint;
            if (downSinceHint > 0L) lastSeen = downSinceHint;
        }
        // This runs after the two updates above, so an up link always ends with lastSeen null.
        if (isUp) lastSeen = null;
        connected = isUp;
        // A refresh is due when its scheduled time has passed but the last refresh happened before
        // that schedule. For example, next 1000, now 1005 and last 900 give MAKING; a last of 1000
        // gives UP.
        boolean refreshDue = isUp && line != null && line.nextKeyRefreshAt > 0L && line.nextKeyRefreshAt <= nowSecs && line.lastKeyRefresh < line.nextKeyRefreshAt;
        ConnectionState state = !isUp ? ConnectionState.LOST : (refreshDue ? ConnectionState.MAKING : ConnectionState.UP);
        // Only TUNNEL entries are limited to the last 86400 seconds; entries of the other rings
        // are counted regardless of age.
        long windowBoundary = nowSecs - 86400L;
        ShapeKind[] tracks = ShapeKind.values();
        ArrayList cols = new ArrayList(tracks.length);
        for (ShapeKind track : tracks) {
            int count = 0;
            for (Object value : t.values()) {
                TimedRange range = (TimedRange) value;
                // The ++count < 0 test is true only if the counter wraps past Integer.MAX_VALUE.
                if (range.source == track && (track != ShapeKind.TUNNEL || range.start > windowBoundary) && ++count < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
            // Each column shows at most its ring's maxItems, even when more entries are cached.
            cols.add(new WheelTrack(track, Math.min(count, track.maxItems)));
        }
        Iterable latestEntries = CollectionsKt.take(CollectionsKt.sortedWith(t.values(), new EntryComparator(new SortComparator(1), 1)), 4);
        // trackOps mirrors latestEntries as Renewal objects in the same order, so its first
        // element corresponds to the first ordered entry.
        ArrayList trackOps = new ArrayList(CollectionsKt.collectionSizeOrDefault(latestEntries, 10));
        for (Object value : latestEntries) {
            TimedRange ringInfo = (TimedRange) value;
            trackOps.add(new Renewal(ringInfo.source, ringInfo.start));
        }
        NamingState naming;
        // A due tunnel refresh overrides the first track entry and carries the scheduled time with
        // a true flag.
        if (refreshDue) {
            naming = new NamingState(ShapeKind.TUNNEL, true, line.nextKeyRefreshAt);
        } else {
            Renewal first = (Renewal) CollectionsKt.firstOrNull(trackOps);
            naming = first != null ? new NamingState(first.kind, false, first.atSecs) : null;
        }
        Object history = window.history;
        Integer waitingMsgCount = window.waiting;
        long connectedSinceSecs = window.openedAtSecs;
        TextMessage downWord = window.keyLine;
        boolean lineReconnecting = window.lineSilent;
        boolean hasTunnel = line != null && line.ok && line.state == 2;
        // No line gives LOCKED, a down line in state 1 gives RECONNECTING, any other down state
        // stays LOCKED, and an up line gives LINE_RECONNECTING or TUNNEL_UP depending on the
        // reconnecting flag.
        ConnectionState3 wheelMode = ConnectionState3.LOCKED;
        if (line != null) {
            if (!hasTunnel) {
                if (line.state == 1) wheelMode = ConnectionState3.RECONNECTING;
            } else if (lineReconnecting) wheelMode = ConnectionState3.LINE_RECONNECTING;
            else wheelMode = ConnectionState3.TUNNEL_UP;
        }
        // Room for the at most five cards added below: up since, last key refresh, relay, waiting
        // and data.
        ArrayList statCards = new ArrayList(5);
        if (line != null) {
            long sent = line.bytesOut;
            long received = line.bytesIn;
            long upSince = line.upSince;
            if (upSince > 0L) {
                String formatClock = ChatUiHelpers.formatClockTime(upSince, zone);
                // The elapsed time runs from upSince to the snapshot's openedAtSecs and is clamped
                // at zero. For example, 7500 seconds gives hours 2 and minutes 5, 45 seconds gives
                // "just now", and 600 seconds gives 10 minutes.
                long duration = connectedSinceSecs - upSince;
                if (duration < 0L) duration = 0L;
                long hours = duration / 3600L;
                long minutes = duration % 3600L / 60L;
                TextMessage elapsed = duration < 60L ? new TextMessage(ConnKeyState.CONN_JUST_NOW, ArraysKt.asList(new Object[0]))
                        : (hours == 0L ? new TextMessage(ConnKeyState.CONN_DURATION_MIN, ArraysKt.asList(new Object[]{minutes}))
                        : new TextMessage(ConnKeyState.CONN_DURATION_H_MIN, ArraysKt.asList(new Object[]{hours, minutes})));
                statCards.add(new ConnectionCard(StatusKind.UP_SINCE, formatClock, elapsed, StatusTone.CYAN, 0));
            }
            long lastKeyRefresh = line.lastKeyRefresh;
            if (lastKeyRefresh > 0L) {
                String formatClock = ChatUiHelpers.formatClockTime(lastKeyRefresh, zone);
                statCards.add(new ConnectionCard(StatusKind.LAST_KEY_REFRESH, formatClock, null, StatusTone.GOOD, 0));
            }
            int relayState = line.relay;
            // Only relay states 1 (BAD) and 2 (GOOD) produce a card; any other value adds none.
            if (relayState == 1) {
                statCards.add(new ConnectionCard(StatusKind.RELAY, "", null, StatusTone.BAD, 0));
            } else if (relayState == 2) {
                statCards.add(new ConnectionCard(StatusKind.RELAY, "", null, StatusTone.GOOD, 0));
            }
            // A null waiting count means no card at all; 0 produces a GOOD card and anything else
            // a WARN card.
            if (waitingMsgCount != null) {
                StatusTone tone = waitingMsgCount.intValue() != 0 ? StatusTone.WARN : StatusTone.GOOD;
                statCards.add(new ConnectionCard(StatusKind.WAITING, "", null, tone, waitingMsgCount.intValue()));
            }
            long total = received + sent;
            // Uses decimal units with one fraction digit, and Locale.US keeps the decimal point
            // fixed. For example, 1234567 bytes shows "1.2 MB" and 999 bytes shows "999 B".
            String today = (total < 1000L)
                    ? (total + " B")
                    : ((total < 1000000L) ? String.format(Locale.US, "%.1f KB", total / 1000.0)
                    : ((total < 1000000000L) ? String.format(Locale.US, "%.1f MB", total / 1E06) : String.format(Locale.US, "%.1f GB", total / 1E09)));
            List detailArgs = ArraysKt.asList(new Object[]{ChatUiHelpers.formatScaledCount(total, sent), ChatUiHelpers.formatScaledCount(total, received)});
            statCards.add(new ConnectionCard(StatusKind.DATA_TODAY, today, new TextMessage(ConnKeyState.CONN_DATA_DETAIL, detailArgs), StatusTone.CYAN, 0));
        }
        ChatActionHandler channel = new ChatActionHandler(history, zone, 7);
        StripKey currentKey = new StripKey("", ChatUiHelpers.formatClockTime(line != null ? line.nextKeyRefreshAt : 0L, zone));
        // The reconnect slot is filled only while the tunnel is up or the line is in state 1.
        StripKey reconnectKey = (!hasTunnel && (line == null || line.state != 1)) ? null : (StripKey) channel.invoke(Integer.valueOf(1));
        StripKey secondKey = (StripKey) channel.invoke(2);
        StripKey thirdKey = (StripKey) channel.invoke(3);
        KeyStrip strip = new KeyStrip(currentKey, reconnectKey, secondKey, thirdKey);
        List refreshes = (line != null) ? line.refreshes24h : null;
        List chartSamples = refreshes == null ? iterable : refreshes;
        KeyRing chart = ChatUiHelpers.buildActivityChart(chartSamples, (List) history, line != null ? line.nextKeyRefreshAt : 0L, nowSecs, zone, 3);
        TechnicalInfo technical;
        if (line != null) {
            long clockSecs = line.lastContactAt;
            String clockText;
            // A non-positive clock leaves the text empty; otherwise the time is shown as hours,
            // minutes and seconds in the configured zone, so 3661 seconds in UTC shows 01:01:01.
            if (clockSecs <= 0L) {
                clockText = "";
            } else {
                Calendar calendar = Calendar.getInstance(zone);
                calendar.setTimeInMillis(clockSecs * 1000L);
                clockText = String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
            }
            technical = new TechnicalInfo(line.nodeShortId, line.nodeName, clockText, line.refreshesToday);
        } else {
            technical = null;
        }
        MessageKeys keys;
        if (message != null) {
            long rotatesAt = message.rotationDueAt;
            long createdAt = message.setCreatedAt;
            ConnectionKeyRow[] rows = new ConnectionKeyRow[3];
            rows[0] = new ConnectionKeyRow(ProtocolMode.IDENTITY, ChatUiHelpers.shortenId(message.identityFp), "");
            rows[1] = new ConnectionKeyRow(ProtocolMode.MESSAGE, ChatUiHelpers.shortenId(message.messageFp), ChatUiHelpers.formatClockTime(createdAt, zone));
            rows[2] = new ConnectionKeyRow(ProtocolMode.POST_QUANTUM, ChatUiHelpers.shortenId(message.pqFp), ChatUiHelpers.formatClockTime(createdAt, zone));
            List rowList = CollectionsKt.listOf(rows);
            // The rotation summary needs both timestamps positive, and its flag is true when
            // rotation falls on a different day key than now.
            DailySet rotation = (createdAt > 0L && rotatesAt > 0L)
                    ? new DailySet(ChatUiHelpers.formatClockTime(createdAt, zone), ChatUiHelpers.formatClockTime(rotatesAt, zone),
                    ChatUiHelpers.dayKey(rotatesAt, zone) != ChatUiHelpers.dayKey(nowSecs, zone))
                    : null;
            ChatsRefresh refresh = null;
            if (me != null && me.sessions > 0 && me.newest > 0L) {
                refresh = new ChatsRefresh(me.sessions, ChatUiHelpers.formatClockTime(me.newest, zone), ChatUiHelpers.formatClockTime(me.oldest, zone));
            }
            Long newestStart = (me != null && me.newest > 0L) ? Long.valueOf(me.newest) : null;
            Long oldestStart = (me != null && me.oldest > 0L) ? Long.valueOf(me.oldest) : null;
            // Recent set times are merged with the summary's newest and oldest times, each of
            // which is replaced by null when it is not positive.
            List chartTimes = CollectionsKt.plus(message.recentSetTimes, CollectionsKt.listOfNotNull(new Long[]{newestStart, oldestStart}));
            keys = new MessageKeys(rowList, rotation, refresh, ChatUiHelpers.buildActivityChart(chartTimes, iterable, 0L, nowSecs, zone, 1));
        } else {
            keys = null;
        }
        ConnectionPage page = new ConnectionPage(wheelMode, hasTunnel, statCards, strip, chart, technical, keys, downWord);

        ChatSheet2 chatSheet = (validSummary == null) ? null : new ChatSheet2(validSummary.sessions,
                ChatUiHelpers.formatClockTime(validSummary.oldest, zone),
                ChatUiHelpers.formatClockTime(validSummary.newest, zone));
        DailySheet dailySheet = null;
        // The daily sheet needs only a positive creation time; a missing rotation time gives empty
        // text and a false flag.
        if (message != null && message.setCreatedAt > 0L) {
            long rotatesAt = message.rotationDueAt;
            long createdAt = message.setCreatedAt;
            dailySheet = new DailySheet(ChatUiHelpers.shortenId(message.messageFp), ChatUiHelpers.shortenId(message.pqFp),
                    ChatUiHelpers.formatClockTime(createdAt, zone), ChatUiHelpers.formatClockTime(createdAt, zone),
                    (rotatesAt > 0L) ? ChatUiHelpers.formatClockTime(rotatesAt, zone) : "",
                    rotatesAt > 0L && ChatUiHelpers.dayKey(rotatesAt, zone) != ChatUiHelpers.dayKey(nowSecs, zone));
        }
        // Minutes between the last and the next key refresh, rounded
        int refreshMinutes;
        if (line != null && line.lastKeyRefresh > 0L && line.nextKeyRefreshAt > line.lastKeyRefresh) {
            // Adding 30 before dividing rounds half-minutes up. For example, last 1000 and next
            // 4630 give (3630 + 30) / 60 = 61.
            refreshMinutes = (int) ((line.nextKeyRefreshAt - line.lastKeyRefresh + 30L) / 60L);
        } else {
            refreshMinutes = 0;
        }
        LinkedHashMap buildRingTaps = new LinkedHashMap();
        // The tunnel tap uses the later of the cached tunnel start and the line's last key
        // refresh, so it can show a refresh that was never stored as a sample.
        long started = Math.max(latestValueOf(ShapeKind.TUNNEL), (line != null) ? line.lastKeyRefresh : 0L);
        if (started > 0L) {
            buildRingTaps.put(ShapeKind.TUNNEL, started);
        }
        // Rings whose latest cached start is 0 get no tap entry.
        if (latestValueOf(ShapeKind.DAILY) > 0L) {
            buildRingTaps.put(ShapeKind.DAILY, latestValueOf(ShapeKind.DAILY));
        }
        if (latestValueOf(ShapeKind.CHAT) > 0L) {
            buildRingTaps.put(ShapeKind.CHAT, latestValueOf(ShapeKind.CHAT));
        }
        DailyTimes dailyTimes = null;
        if (message != null && message.setCreatedAt > 0L && message.rotationDueAt > 0L) {
            dailyTimes = new DailyTimes(message.setCreatedAt, message.rotationDueAt);
        }
        LinkedHashMap ringBurstStarts = new LinkedHashMap();
        for (ShapeKind ring : ShapeKind.values()) {
            ArrayList matching = new ArrayList();
            for (Object value : t.values()) {
                if (((TimedRange) value).source == ring) matching.add(value);
            }
            ArrayList starts = new ArrayList(CollectionsKt.collectionSizeOrDefault(matching, 10));
            for (int i = 0; i < matching.size(); i++) {
                starts.add(Long.valueOf(((TimedRange) matching.get(i)).start));
            }
            List sortedStarts = CollectionsKt.sorted(starts);
            // Rings with no cached entries are left out of the map rather than mapped to an empty
            // list.
            if (!sortedStarts.isEmpty()) {
                ringBurstStarts.put(ring, sortedStarts);
            }
        }
        // An outage notice is passed on only while the link is down.
        ConnectionDownReason outage = isUp ? null : window.downWord;
        Long lastSeenValue = (Long) this.lastSeen;
        // A zero or non-positive interval is reported as null rather than 0.
        Integer refreshMinutesValue = refreshMinutes > 0 ? Integer.valueOf(refreshMinutes) : null;
        TextMessage outageNotice = outage != null ? new TextMessage(outage.downReason, iterable) : null;
        return new ConnectionView2(state, cols, trackOps, naming, renews, page, chatSheet, dailySheet, lastSeenValue, refreshMinutesValue,
                buildRingTaps, dailyTimes, ringBurstStarts, outage, outageNotice);
    }

    /**
     * Runs one video poll in three phases: encoder commands, decoder draining and the throttled
     * action. It returns true while the camera session is not OFF or the player still has a
     * session, so the caller can tell whether to keep polling.
     */
    public boolean processPendingCommands() {
        CameraSession host = ((WindowAction) zone).host.recorder;
        VideoDecoder player = ((WindowAction) entries).host.player;
        if (host != null) {
            List commands;
            try {
                // Any Throwable from the native call or from parsing is swallowed and the fallback
                // value is used, so decoding and the throttled action still run.
                commands = ChatHelpers2.parseEntries(NativeBridge.nativeCallVideoCommands());
            } catch (Throwable t) {
                commands = EmptyList.INSTANCE;
            }

            for (Object command : commands) {
                // For an IdleMode command, a "request-sync" parameter asks the MediaCodec encoder
                // for a sync frame. The encoder is read under the lock but the codec call is made
                // outside it, and only while the session is ON.
                if (Intrinsics.areEqual(command, IdleMode.INSTANCE)) {
                    VideoEncoder active = null;
                    synchronized (host.lock) {
                        if (host.state == SwitchState.ON) active = host.encoder;
                    }
                    if (active == null) continue;
                    try {
                        MediaCodec codec = active.codec;
                        if (codec != null) {
                            Bundle args = new Bundle();
                            args.putInt("request-sync", 0);
                            codec.setParameters(args);
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // Any command other than IdleMode or SetRateEvent stops the poll and returns
                    // false without running the later phases.
                    if (!(command instanceof SetRateEvent)) {
                        Checks.throwUnsupported();
                        return false;
                    }
                    VideoProfile target = ((SetRateEvent) command).profile;
                    CameraFacing2 captureFacing = CameraFacing2.FRONT;
                    VideoEncoder retiredEncoder = null;
                    VideoEncoder encoder;
                    int restartGeneration;
                    int newFps;
                    boolean restartCapture;
                    synchronized (host.lock) {
                        if (host.state == SwitchState.OFF) continue;

                        // A step of 0 sets pending and skips the rest; any other step clears
                        // pending before the profile is applied.
                        boolean forceKeyframe = target.step == 0;
                        host.pending = forceKeyframe;
                        if (forceKeyframe) continue;

                        VideoProfile previous = host.size;
                        host.size = target;
                        // With unchanged dimensions, or a session that is not ON, only the stored
                        // profile changes. When ON, the live encoder is adjusted in place, and a
                        // new frame rate is sent only if it differs from the previous one.
                        if (target.width == previous.width && target.height == previous.height || host.state != SwitchState.ON) {
                            if (host.state == SwitchState.ON) {
                                encoder = host.encoder;
                                newFps = target.fps != previous.fps ? target.fps : 0;
                            } else {
                                encoder = null;
                                newFps = 0;
                            }
                            restartGeneration = 0;
                            restartCapture = false;
                        } else {
                            // A dimension change while ON moves the session to SWITCHING, bumps
                            // the generation and retires the current encoder, so later work can
                            // tell the old capture from the new one.
                            host.state = SwitchState.SWITCHING;
                            captureFacing = host.facing;
                            restartGeneration = ++host.generation;
                            retiredEncoder = host.encoder;
                            encoder = null;
                            newFps = 0;
                            restartCapture = true;
                        }
                    }

                    // The restart steps run outside the lock: post the controller callback, stop
                    // the retired encoder, then start capture with the new profile and generation.
                    if (restartCapture) {
                        CameraController3 controller = host.host;
                        Handler cameraHandler = controller.backgroundHandler;
                        if (cameraHandler != null) {
                            cameraHandler.post(new CallbackRunner(0, controller));
                        }
                        if (retiredEncoder != null) {
                            retiredEncoder.stop();
                        }
                        host.start(target, captureFacing, restartGeneration, true);
                        continue;
                    }
                    if (newFps > 0) {
                        CameraController3 controller = host.host;
                        Handler cameraHandler = controller.backgroundHandler;
                        if (cameraHandler != null) {
                            cameraHandler.post(new DispatchRunnable(newFps, 0, controller));
                        }
                    }
                    if (encoder != null) {
                        int kbitS = target.kbitS;
                        try {
                            MediaCodec codec = encoder.codec;
                            if (codec != null) {
                                Bundle args = new Bundle();
                                // The profile's kilobit rate is converted to bits per second, so
                                // 800 becomes 800000.
                                args.putInt("video-bitrate", kbitS * 1000);
                                codec.setParameters(args);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }

        if (player != null) {
            boolean first;
            // Reading and clearing ready under the player lock ensures each set of the flag leads
            // to at most one native keyframe request.
            synchronized (player.lock) {
                first = player.ready;
                player.ready = false;
            }
            if (first) {
                try {
                    NativeBridge.nativeCallVideoAskKeyframe();
                } catch (Throwable ignored) {
                }
            }

            // At most four frames are pulled per poll. A failed native call leaves size at 0, and
            // any result of 12 or less ends the loop.
            for (int drained = 0; drained < 4; drained++) {
                byte[] scratch = player.frameBuffer;
                int size = 0;
                try {
                    size = NativeBridge.nativeCallVideoPull(scratch);
                } catch (Throwable ignored) {
                }
                if (size <= 12) break;
                player.onFrame(size);
            }
        }

        // The current time is read through the object held in lastSeen. The action runs on the
        // first poll and then only once 500 or more units have passed; for example, a previous
        // time of 1000 skips at 1400 and runs at 1500.
        long now = ((Number) ((Supplier) this.lastSeen).get()).longValue();
        long previousPoll = this.lastPollTime;
        if (previousPoll == Long.MIN_VALUE || now - previousPoll >= 500L) {
            this.lastPollTime = now;
            ((WindowAction) this.connected).get();
        }

        if (host != null) {
            SwitchState encoderState;
            synchronized (host.lock) {
                encoderState = host.state;
            }
            // A camera session in any state other than OFF keeps polling alive regardless of the
            // player.
            if (encoderState != SwitchState.OFF) return true;
        }
        return player != null && player.hasSession();
    }
}
