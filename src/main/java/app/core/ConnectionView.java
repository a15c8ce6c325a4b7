/*
 * The connection screen (MainActivity.connectionPanel, opened by ConnectionOpenListener): a back
 * header, the dial (ConnectionDialView), a headline for the line's state (and why it is down),
 * the expandable technical card (TaskRunner kind 15), the app-lock rows of its LockSlot and a
 * sheet overlay. captureState reads the tunnel and key status from the native core; the PageCache
 * timeline turns that snapshot into a ConnectionView2, which applySnapshot shows through
 * buildContent. lastKey and lastRows keep what was shown last, so ViewAction 0 can rebuild after
 * the details toggle.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class ConnectionView {
    public final ScreenBinder host;
    public final AppHub ui;
    /** The call stats of the screen (MainActionSupplier 5: a CallRecord snapshot). */
    public final MainActionSupplier stats;
    public final TimeZone zone;
    public final PageCache timeline;
    public final Supplier clock;
    public final FrameLayout rootLayout;
    public final LinearLayout content;
    public final LockSlot sheetController;
    public final ConnectionDialView haloView;
    /** When the screen was last opened (ms, from clock). */
    public long timestamp;
    public boolean expanded;
    public ConnectionView2 lastKey;
    public List lastRows;
    public RingKind selectedRing;
    /** The sheet shown over the screen, or null. */
    public FrameLayout sheet;

    public ConnectionView(ScreenBinder host, MainActionSupplier stats) {
        this.host = host;
        this.stats = stats;
        this.ui = host.host;
        this.zone = TimeZone.getDefault();
        this.timeline = new PageCache(this.zone);
        this.clock = new SensorValueSupplier(10);
        MainActivity activity = (MainActivity) this.ui.activity;
        FrameLayout root = new FrameLayout(activity);
        root.setTag("connection-screen");
        root.setBackgroundColor(activity.getColor(R.color.background));
        this.rootLayout = root;
        LinearLayout column = this.ui.verticalColumn();
        LinearLayout header = this.ui.horizontalRow(true);
        header.setMinimumHeight(this.ui.dpToPx(64));
        header.addView(ViewUtils.makeBackButton(host));
        header.addView(AppHub.makeTextView(this.ui, host.formatString(R.string.conn_sec_connection), 20.0f, 0, true, false, 0.0f, 0, 116));
        column.addView(header);
        this.content = this.ui.verticalColumn();
        ScrollView scroll = ViewUtils.wrapInScrollView(host, this.content);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        column.addView(scroll);
        root.addView(column, new FrameLayout.LayoutParams(-1, -1));
        // The dial animates only when the system animations are on (ViewAction 1 reads the scale).
        this.haloView = new ConnectionDialView(activity, new ViewAction(this, 1));
        this.haloView.setTag("conn-dial");
        this.sheetController = new LockSlot(this.ui);
    }

    /**
     * One reading of the line: tunnel, own keys and key refreshes from the native core; a tunnel
     * down for reason 1 to 4 brings the ConnectionDownReason in that order.
     */
    public ConnectionSnapshot captureState() {
        TunnelStatus status = ProtocolReader.parseTunnelStatus();
        ChatSessionController chats = this.host.resources;
        long nowSecs = ((Number) this.clock.get()).longValue() / 1000L;
        ConnectionDownReason down = status != null && status.reason >= 1 && status.reason <= 4
                ? ConnectionDownReason.values()[status.reason - 1] : null;
        return new ConnectionSnapshot(status, EmptyList.INSTANCE, ProtocolReader.parseChatStatus(), ProtocolReader.parseChatCounters(),
                Integer.valueOf(chats.pendingSends.size()), status != null ? status.upSince : 0L, nowSecs, null, chats.reconnecting,
                down, 0L);
    }

    public void applySnapshot(ConnectionView2 view) {
        buildContent(view, view.events);
        showDial(view);
    }

    /**
     * Hands the dial this refresh's snapshot and tick from the screen's stats (a CallRecord: times
     * in seconds, 60 slots of 360 s, six hours, the newest slot last in its trend) and the key
     * times of view. Dial ages count slots back from now: slot 0 is the current one.
     */
    public void showDial(ConnectionView2 view) {
        CallRecord record = (CallRecord) this.stats.get();
        long now = record.now;
        long segment = now / 360L;
        ArrayList levels = new ArrayList(60);
        long newestSegment = 0L;
        int newestCount = 0;
        for (int age = 0; age < 60; age++) {
            int count = ((Number) record.trend.get(59 - age)).intValue();
            levels.add(Integer.valueOf(count));
            if (count > 0 && newestSegment == 0L) {
                newestSegment = segment - age;
                newestCount = count;
            }
        }
        ArrayList sessions = new ArrayList();
        long newestSession = 0L;
        for (Object at : record.tunnelSessionEvents) {
            long start = ((Number) at).longValue();
            sessions.add(Float.valueOf((now - start) / 360.0f));
            newestSession = Math.max(newestSession, start);
        }
        // A span whose end is 0 is a call still running: it reaches to now.
        ArrayList calls = new ArrayList();
        long newestCall = 0L;
        boolean callRunning = false;
        for (Object item : record.spans) {
            CallSpan span = (CallSpan) item;
            boolean running = span.end == 0L;
            calls.add(new DialArc(Math.min(60.0f, (now - span.start) / 360.0f), running ? 0.0f : (now - span.end) / 360.0f, running));
            newestCall = Math.max(newestCall, span.start);
            callRunning |= running;
        }
        // The three timed rings are counted from the record's bound for their category; the key
        // rings light one mark a key seen in the last day, up to their ShapeKind's maxItems.
        LinkedHashMap counted = new LinkedHashMap();
        LinkedHashMap filled = new LinkedHashMap();
        List[] keyEvents = {record.tunnelKeyEvents, record.dailyEvents, record.chatEvents};
        int keys = 0;
        for (RingKind ring : RingKind.values()) {
            if (ring.ordinal() < 3) {
                ShapeKind shape = ShapeKind.values()[ring.ordinal()];
                int lit = ChatUtils.countPendingTimestamps(view, shape, keyEvents[ring.ordinal()], shape.maxItems, now - 86400L);
                filled.put(ring, Integer.valueOf(lit));
                keys += lit;
            } else {
                long bound = ViewUtils.resolveDeadline(record, ring.tag, EmptyList.INSTANCE);
                counted.put(ring, Float.valueOf(Math.min(60.0f, (now - bound) / 360.0f)));
            }
        }
        // Spoken: the head, the window, then each count that is not 0: the keys, and the timed
        // rings once the record has counted for a while (before, that they are not known yet).
        boolean known = now > record.defaultValue;
        ArrayList parts = new ArrayList();
        parts.add(new TextMessage(ConnKeyState.HALO_DESC_HEAD, EmptyList.INSTANCE));
        parts.add(new TextMessage(ConnKeyState.HALO_WINDOW_SPOKEN, EmptyList.INSTANCE));
        addCount(parts, keys, ConnKeyState.HALO_DESC_KEYS_ONE, ConnKeyState.HALO_DESC_KEYS_N);
        if (!known) {
            parts.add(new TextMessage(ConnKeyState.HALO_DESC_UNKNOWN, EmptyList.INSTANCE));
        } else {
            addCount(parts, sessions.size(), ConnKeyState.HALO_DESC_SESSIONS_ONE, ConnKeyState.HALO_DESC_SESSIONS_N);
            addCount(parts, calls.size(), ConnKeyState.HALO_DESC_CALLS_ONE, ConnKeyState.HALO_DESC_CALLS_N);
            addCount(parts, record.trendTotal, ConnKeyState.HALO_DESC_MESSAGES_ONE, ConnKeyState.HALO_DESC_MESSAGES_N);
            if (parts.size() == 2) {
                parts.add(new TextMessage(ConnKeyState.HALO_DESC_NONE, EmptyList.INSTANCE));
            }
        }
        this.haloView.applyState(new HaloData(view.line, known, levels, calls, sessions, counted, filled, parts),
                new HaloProbe(segment, newestSegment, newestCount, newestSession, newestCall, callRunning));
    }

    /** Adds the spoken count n (one or many), unless it is 0. */
    public static void addCount(List parts, int n, ConnKeyState one, ConnKeyState many) {
        if (n == 1) {
            parts.add(new TextMessage(one, EmptyList.INSTANCE));
        } else if (n > 1) {
            parts.add(new TextMessage(many, CollectionsKt.listOf(Integer.valueOf(n))));
        }
    }

    /** Rebuilds the screen's content for view; rows are the timeline rows shown under it. */
    public void buildContent(ConnectionView2 view, List rows) {
        this.lastKey = view;
        this.lastRows = rows;
        LinearLayout column = this.content;
        column.removeAllViews();
        detach(this.haloView);
        column.addView(this.haloView, new LinearLayout.LayoutParams(-1, this.ui.dpToPx(240)));
        int headline = view.line == ConnectionState.UP ? R.string.conn_headline_up
                : view.line == ConnectionState.MAKING ? R.string.conn_headline_reconnecting : R.string.conn_headline_none;
        TextView line = AppHub.makeTextView(this.ui, this.host.formatString(headline), 17.0f, 0, true, false, 0.0f, 0, 116);
        line.setTag("conn-headline");
        line.setPadding(this.ui.dpToPx(24), this.ui.dpToPx(8), this.ui.dpToPx(24), this.ui.dpToPx(8));
        column.addView(line);
        // Why the line is down, while it is.
        if (view.downNote != null) {
            TextView reason = AppHub.makeTextView(this.ui, this.host.formatTemplate(view.downNote), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
            reason.setTag("conn-down-reason");
            reason.setPadding(this.ui.dpToPx(24), 0, this.ui.dpToPx(24), this.ui.dpToPx(8));
            column.addView(reason);
        }
        TextView toggle = AppHub.makeTextView(this.ui, this.host.formatString(R.string.conn_show_details), 14.0f, R.color.amber, false, false, 0.0f, 0, 120);
        toggle.setTag("conn-details");
        toggle.setPadding(this.ui.dpToPx(24), this.ui.dpToPx(8), this.ui.dpToPx(24), this.ui.dpToPx(8));
        toggle.setOnClickListener(new IndexedClickListener(0, new ViewAction(this, 0)));
        column.addView(toggle);
        LinearLayout technical = (LinearLayout) new TaskRunner(view, this, 15).get();
        if (technical != null) {
            column.addView(technical);
        }
        detach(this.sheetController.lockGroup);
        column.addView(this.sheetController.lockGroup);
        refreshHighlight();
    }

    /** Shows the selected ring on the dial (none when selectedRing is null). */
    public void refreshHighlight() {
        this.haloView.highlight = this.selectedRing;
        this.haloView.invalidate();
    }

    public void hideSheet() {
        FrameLayout shown = this.sheet;
        if (shown != null) {
            this.rootLayout.removeView(shown);
        }
        this.sheet = null;
    }

    /** Takes view out of the column it was shown in by the previous build. */
    public static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** One muted line of the technical card. */
    public static void addLine(LinearLayout body, ConnectionView screen, String text) {
        TextView view = AppHub.makeTextView(screen.ui, text, 13.5f, R.color.muted, false, false, 0.0f, 0, 120);
        view.setPadding(0, screen.ui.dpToPx(4), 0, 0);
        body.addView(view);
    }
    /** The chip whose sheet was asked for before any snapshot was shown (ViewStateBinder 0). */
    public ShapeKind pendingSheet;
    /** Each dial chip's two views (shown while idle, shown while its ring flashes), by ShapeKind. */
    public final LinkedHashMap sheetChips = new LinkedHashMap();

    /**
     * Shows the details sheet of a dial chip over the screen for snapshot view: the daily keys'
     * fingerprints and times, the chat keys' oldest and newest, or the tunnel's key line. The
     * scrim (BindingClickListener 0) closes it.
     */
    public void showSheet(ShapeKind chip, ConnectionView2 view) {
        this.pendingSheet = null;
        hideSheet();
        MainActivity activity = (MainActivity) this.ui.activity;
        ArrayList lines = new ArrayList();
        int title;
        int rule;
        if (chip == ShapeKind.DAILY) {
            title = R.string.conn_row_daily;
            rule = R.string.conn_rule_daily_day;
            DailySheet daily = view.dailySheet;
            if (daily != null) {
                lines.addAll(CollectionsKt.listOf(new String[]{daily.classic, daily.postQuantum, daily.made, daily.last, daily.next}));
            }
        } else if (chip == ShapeKind.CHAT) {
            title = R.string.conn_row_chat;
            rule = R.string.conn_rule_chat;
            ChatSheet2 chats = view.chatSheet;
            if (chats != null) {
                lines.add(chats.oldest);
                lines.add(chats.newest);
            }
        } else {
            title = R.string.conn_row_tunnel_key;
            rule = R.string.conn_rule_node;
            TextMessage keyLine = view.page.keyLine;
            if (keyLine != null) {
                lines.add(ChatUtils2.resolveText(activity, keyLine));
            }
        }
        LinearLayout panel = this.ui.verticalColumn();
        panel.setTag("conn-sheet-" + chip.name().toLowerCase(Locale.ROOT));
        panel.setBackgroundColor(activity.getColor(R.color.surface));
        panel.setPadding(this.ui.dpToPx(24), this.ui.dpToPx(20), this.ui.dpToPx(24), this.ui.dpToPx(24));
        panel.setClickable(true);
        panel.addView(AppHub.makeTextView(this.ui, this.host.formatString(title), 17.0f, 0, true, false, 0.0f, 0, 116));
        addLine(panel, this, this.host.formatString(rule));
        for (Object line : lines) {
            addLine(panel, this, (String) line);
        }
        FrameLayout scrim = new FrameLayout(activity);
        scrim.setBackgroundColor(activity.getColor(R.color.scrim));
        scrim.setOnClickListener(new BindingClickListener(this, 0));
        scrim.addView(panel, new FrameLayout.LayoutParams(-1, -2, 80));
        this.rootLayout.addView(scrim, new FrameLayout.LayoutParams(-1, -1));
        this.sheet = scrim;
    }
}
