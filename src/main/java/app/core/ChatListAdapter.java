/*
 * Turns the items of one of two chat sources into list rows. With mode 0 the source is a
 * ConversationScreen whose displayedItems supply message bubbles, call events, name changes and
 * media rows; with any other mode it is a ConversationView whose items are group bubbles and group
 * notices. getCount, getItem and getView all cast source by the same mode test, so mode and the
 * runtime type of source must agree. Every getView call builds a fresh view tree from the AppHub
 * and ScreenBinder reachable from the source and never reuses convertView. Some rows also register
 * with shared controllers (vanish timers, long-press, edited-label and reply binders) while they
 * are built.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import kotlin.text.Regex;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.ranges.RangesKt;

/**
 * Keeps no per-row cache: every count, item and view is read from source when the list asks for
 * it. Code that changes the source collections needs BaseAdapter's change notification for the
 * list to redraw and to stop asking for positions that no longer exist.
 */
public final class ChatListAdapter extends BaseAdapter {
    /**
     * Chooses the source type for the adapter's whole life: 0 means ConversationScreen, and every
     * other value, not only 1, means ConversationView.
     */
    public final int mode;
    /**
     * Left untyped so one adapter can serve both screens; each method casts it according to mode.
     */
    public final Object source;

    /**
     * Nothing here checks that mode matches the runtime type of source, so a mismatch shows up
     * only on the first getCount, getItem or getView call as a ClassCastException.
     */
    public ChatListAdapter(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final int getCount() {
        // Counts the same collection that getItem and getView index into, which keeps the three in
        // step. If that collection shrinks without the list being told, the list can still ask for
        // an old position, and List.get then throws IndexOutOfBoundsException.
        return switch (mode) {
            case 0 -> ((List) ((ConversationScreen) source).displayedItems).size();
            default -> ((GroupMenuController) source).items.size();
        };
    }

    @Override
    public final Object getItem(int position) {
        // The cast to the row type of each mode means any element of another type in the source
        // collection fails here with ClassCastException rather than later in getView.
        return switch (mode) {
            case 0 -> (ChatRowItem) ((List) ((ConversationScreen) source).displayedItems).get(position);
            default -> (ThreadEntry) ((GroupMenuController) source).items.get(position);
        };
    }

    @Override
    public final long getItemId(int position) {
        // Both modes use the position itself as the id, matching BaseAdapter's default of
        // non-stable ids. Ids therefore follow the slot, not the message: an item that moves from
        // position 3 to 4 after an insertion reports id 4.
        return switch (mode) {
            case 0 -> position;
            default -> position;
        };
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Mode 0 delegates to buildRow. The other mode builds group rows inline, choosing a layout
        // by the entry subtype.
        return switch (mode) {
            case 0 -> buildRow(position, convertView, parent);
            default -> {
                // getClass() is called only for its null check, so a null parent throws
                // NullPointerException before any view is made.
                parent.getClass();
                GroupMenuController conv = (GroupMenuController) source;
                AppHub d = conv.app;
                ScreenBinder cxv = conv.context;
                ThreadEntry entry = (ThreadEntry) conv.items.get(position);
                LinearLayout row = null;
                // A bubble entry becomes a full-width column holding an optional day pill followed
                // by a wrapper aligned to the sender's side.
                if (entry instanceof Bubble2) {
                    Bubble2 bubble = (Bubble2) entry;
                    GroupThreadRow row1 = bubble.row;
                    String senderName = row1.sender;
                    long sentAtSec = row1.sentAtSec;
                    boolean group = bubble.groupStart;
                    LinearLayout messageWrap = d.verticalColumn();
                    Context ctx = (MainActivity) d.first;
                    messageWrap.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                    // The day pill needs both the entry's dayLabelAbove flag and a positive
                    // sentAtSec; a zero time skips the pill even when the flag is set.
                    if (bubble.dayLabelAbove && sentAtSec > 0L) {
                        messageWrap.addView(conv.createDayPill(sentAtSec));
                    }
                    boolean out = row1.out;
                    // Radii in dp: 20 for rounded corners and 6 for the tail corner and for the
                    // top corner of bubbles that continue a group.
                    Integer cornerLarge = 20;
                    Integer cornerSmall = 6;
                    // Corner radii in dp: top-left, top-right, bottom-right, bottom-left
                    Iterable cornerSizes;
                    // Outgoing bubbles put the 6 dp corner at bottom-right and incoming ones at
                    // bottom-left. The top corner on the tail side is 20 dp when groupStart is set
                    // and 6 dp otherwise, so an outgoing bubble that continues a group gets 20, 6,
                    // 6, 20.
                    if (out) {
                        cornerSizes = CollectionsKt.listOf(new Integer[]{cornerLarge, !group ? 6 : 20, cornerSmall, cornerLarge});
                    } else {
                        cornerSizes = CollectionsKt.listOf(new Integer[]{!group ? 6 : 20, cornerLarge, cornerLarge, cornerSmall});
                    }
                    // Converts each dp radius to pixels in the same order, so indexes 0 to 3 of
                    // radii stay top-left, top-right, bottom-right, bottom-left when they are
                    // passed to cornerRadiiDrawable below.
                    ArrayList radii = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cornerSizes, 10));
                    for (Number size : (Iterable<Number>) cornerSizes) {
                        radii.add(Float.valueOf(d.dpToPx(size.intValue())));
                    }
                    LinearLayout wk3 = d.verticalColumn();
                    // The 64 dp minimum width keeps a one-character message from shrinking the
                    // bubble below its rounded corners.
                    wk3.setMinimumWidth(d.dpToPx(64));
                    float padSide = 14;
                    int padStart = d.dpToPx(padSide);
                    float padVertical = 13;
                    // 14 dp side padding and 13 dp vertical padding, the same values buildRow
                    // uses, so group and direct bubbles look alike.
                    wk3.setPadding(padStart, d.dpToPx(padVertical), d.dpToPx(padSide), d.dpToPx(padVertical));
                    GradientDrawable gumb3;
                    // Outgoing bubbles get the surface fill with an amber edge. Incoming bubbles
                    // use the same fill and pass 0 as the last color argument.
                    if (out) {
                        int bg6 = ctx.getColor(R.color.surface);
                        gumb3 = d.cornerRadiiDrawable(((Number) radii.get(0)).floatValue(), ((Number) radii.get(1)).floatValue(), ((Number) radii.get(2)).floatValue(), ((Number) radii.get(3)).floatValue(), bg6, ctx.getColor(R.color.amber));
                        // setStroke on the returned GradientDrawable fixes the edge at 1.5 dp
                        // amber, whatever stroke cornerRadiiDrawable may have set.
                        gumb3.setStroke(d.dpToPx(1.5f), ctx.getColor(R.color.amber));
                    } else {
                        int bg5 = ctx.getColor(R.color.surface);
                        gumb3 = d.cornerRadiiDrawable(((Number) radii.get(0)).floatValue(), ((Number) radii.get(1)).floatValue(), ((Number) radii.get(2)).floatValue(), ((Number) radii.get(3)).floatValue(), bg5, 0);
                    }
                    wk3.setBackground(gumb3);
                    TextView bubbleText2 = AppHub.makeTextView(conv.app, row1.text, 15.0f, R.color.text, false, false, 0.0f, 0, 120);
                    bubbleText2.setLineSpacing(0.0f, 1.15f);
                    // The tag lets other code find the message text inside the row; buildRow looks
                    // its own copy up this way when it registers timed rows.
                    bubbleText2.setTag("bubble-text");
                    // Capping the text at 272 dp makes long messages wrap inside the bubble
                    // instead of widening it to the row width.
                    bubbleText2.setMaxWidth(d.dpToPx(272.0f));
                    wk3.addView(bubbleText2);
                    LinearLayout wk = d.verticalColumn();
                    // The wrapper's gravity is what pushes the bubble to the end edge for outgoing
                    // messages and to the start edge for incoming ones.
                    wk.setGravity(out ? Gravity.END : Gravity.START);
                    LinearLayout.LayoutParams messageWrapLp = new LinearLayout.LayoutParams(-1, -2);
                    // 10 dp above a bubble that starts a group and 4 dp above one that continues
                    // it, so a run of messages reads as one block.
                    messageWrapLp.topMargin = d.dpToPx(group ? 10 : 4);
                    wk.setLayoutParams(messageWrapLp);
                    wk.setTag("group-bubble");
                    // The sender name needs both the showName flag and a non-empty name. It is
                    // kept to one line and ellipsized at the end, so long names cannot push the
                    // bubble down.
                    if (bubble.showName && senderName.length() > 0) {
                        TextView snd = AppHub.makeTextView(conv.app, senderName, 13.0f, R.color.muted, true, false, 0.0f, 0, 112);
                        float namePad = 4;
                        snd.setPadding(d.dpToPx(namePad), 0, d.dpToPx(namePad), d.dpToPx(3));
                        snd.setMaxLines(1);
                        snd.setEllipsize(TextUtils.TruncateAt.END);
                        snd.setTag("sender-name");
                        wk.addView(snd);
                    }
                    // Wrap-content params let the bubble size to its text, up to the 272 dp cap,
                    // inside the full-width wrapper.
                    wk.addView(wk3, new LinearLayout.LayoutParams(-2, -2));
                    // A delivery status line takes priority. The plain time line is drawn only
                    // when there is no status, showTime is set and the time is positive.
                    GroupStatusLine grp = bubble.status;
                    if (grp != null) {
                        int deliveryState = grp.best;
                        StatusMark mark;
                        // Delivery state 1 maps to mark index 1 and state 2 to index 2. Every
                        // other value, including 0 and negatives, falls back to the idle pending
                        // mark.
                        if (deliveryState != 1) {
                            if (deliveryState != 2) {
                                mark = ViewUtils.iconFor(PendingState.idle);
                                mark.getClass();
                            } else {
                                mark = ViewUtils.iconForIndex(2);
                            }
                        } else {
                            mark = ViewUtils.iconForIndex(1);
                        }
                        // A mark without its own color resource falls back to R.color.muted, for
                        // both the icon tint and the label text.
                        Integer color = mark.colorRes;
                        Object[] newArgs = new Object[2];
                        // The first argument fills group_delivered_to from deliveredCount and
                        // memberCount. The second is the send time as HH:mm; sentAtSec is in
                        // seconds, so it is multiplied by 1000 before building the Date.
                        newArgs[0] = cxv.formatString(R.string.group_delivered_to, grp.got, grp.total);
                        TimeZone tz = TimeZone.getDefault();
                        tz.getClass();
                        // Locale.US keeps the digits ASCII whatever the device locale, and the
                        // formatter uses the device's default time zone. A new SimpleDateFormat is
                        // made on every call, so no formatter is shared between rows.
                        DateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
                        sdf.setTimeZone(tz);
                        newArgs[1] = sdf.format(new Date(1000L * sentAtSec));
                        String statusText = cxv.formatString(R.string.msg_status_at, newArgs);
                        LinearLayout cs2 = d.horizontalRow(true);
                        float statusPad = 4;
                        cs2.setPadding(d.dpToPx(statusPad), d.dpToPx(3), d.dpToPx(statusPad), 0);
                        cs2.setGravity(Gravity.CENTER_VERTICAL);
                        cs2.setTag("status-row");
                        // The row carries the full status text as its content description, while
                        // the icon and label are marked not important for accessibility (value 2).
                        // A screen reader therefore reads the status once, as one item.
                        cs2.setContentDescription(statusText);
                        float iconSize = 20;
                        View appIc = new IconView7((MainActivity) cxv.host.first, mark.look, ctx.getColor(color != null ? color.intValue() : R.color.muted), d.dpToPx(iconSize));
                        appIc.setLayoutParams(new LinearLayout.LayoutParams(d.dpToPx(iconSize), d.dpToPx(iconSize)));
                        appIc.setImportantForAccessibility(2);
                        // The tag carries the mark's shapeId, so each kind of mark can be told
                        // apart by tag.
                        appIc.setTag("status-mark-" + mark.shapeId);
                        cs2.addView(appIc);
                        View txt = AppHub.makeTextView(conv.app, statusText, 12.0f, color != null ? color.intValue() : R.color.muted, false, false, 0.0f, 0, 120);
                        txt.setTag("state-label");
                        txt.setImportantForAccessibility(2);
                        // Reuses the LinearLayout params if makeTextView already set some,
                        // otherwise starts from wrap-content params, so that only the 5 dp gap
                        // after the icon is added.
                        ViewGroup.LayoutParams layoutParams = txt.getLayoutParams();
                        LinearLayout.LayoutParams stateLayoutParams;
                        if (layoutParams instanceof LinearLayout.LayoutParams) {
                            stateLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                        } else {
                            stateLayoutParams = null;
                        }
                        if (stateLayoutParams == null) {
                            stateLayoutParams = new LinearLayout.LayoutParams(-2, -2);
                        }
                        // The 5 dp left margin separates the label from the 20 dp icon.
                        stateLayoutParams.leftMargin = d.dpToPx(5);
                        txt.setLayoutParams(stateLayoutParams);
                        cs2.addView(txt);
                        wk.addView(cs2);
                    } else if (bubble.groupEnd && sentAtSec > 0L) {
                        AppHub aux1 = conv.app;
                        TimeZone tz2 = TimeZone.getDefault();
                        tz2.getClass();
                        DateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.US);
                        sdf2.setTimeZone(tz2);
                        String formatTime = sdf2.format(new Date(sentAtSec * 1000L));
                        formatTime.getClass();
                        TextView statusTime = AppHub.makeTextView(aux1, formatTime, 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
                        statusTime.setTag("time-line");
                        float timePad = 6;
                        statusTime.setPadding(d.dpToPx(timePad), d.dpToPx(3), d.dpToPx(timePad), 0);
                        wk.addView(statusTime);
                    }
                    // Only outgoing rows with kind 0 become tappable. The 48 dp minimum height
                    // gives them a usable touch target even when the bubble is short.
                    if (row1.kind == 0 && out) {
                        wk.setMinimumHeight(d.dpToPx(48));
                        wk.setClickable(true);
                        wk.setFocusable(true);
                        // The listener receives the conversation, the row and the constant 15.
                        wk.setOnClickListener(new ClickDispatcher2(conv, row1, 15));
                    }
                    messageWrap.addView(wk);
                    row = messageWrap;
                } else if (entry instanceof Notice) {
                    Notice sn = (Notice) entry;
                    GroupView cxuin = conv.screen;
                    GroupThreadRow row2 = sn.row;
                    // The subject name is preferred and the sender name is the fallback. When both
                    // are empty, the column's height is set to 0 so the list keeps the position
                    // but draws nothing.
                    String sender2 = row2.subject;
                    int code2 = row2.kind;
                    if (sender2.length() == 0) {
                        sender2 = row2.sender;
                    }
                    LinearLayout lp = d.verticalColumn();
                    // Full width with wrap-content height by default; the branches below may
                    // override this with a height of 0.
                    lp.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                    if (sender2.length() == 0) {
                        lp.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
                    } else {
                        if (sn.dayLabelAbove) {
                            long sentAt = row2.sentAtSec;
                            if (sentAt > 0L) {
                                lp.addView(conv.createDayPill(sentAt));
                            }
                        }
                        SessionController store = cxuin.store;
                        OpenState pe = store.pendingRequest;
                        // True when this notice is about the current user
                        boolean inGroup = false;
                        // Scans the pending session's members for one flagged as the current user
                        // whose number equals the notice's subjectNo, stopping at the first match.
                        // Without a session, group info or members, inGroup stays false.
                        if (pe != null) {
                            GroupInfoData groupInfo = pe.info;
                            if (groupInfo != null) {
                                List members = groupInfo.members;
                                if (!members.isEmpty()) {
                                    Iterator it = members.iterator();
                                    while (it.hasNext()) {
                                        GroupMemberRow x = (GroupMemberRow) it.next();
                                        if (x.isMe && x.no == row2.subjectNo) {
                                            inGroup = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Reads pendingRequest again for the group state, which defaults to 0 when
                        // there is no session or no group info.
                        OpenState info = store.pendingRequest;
                        GroupInfoData infoGroup;
                        int groupState;
                        if (info != null && (infoGroup = info.info) != null) {
                            groupState = infoGroup.state;
                        } else {
                            groupState = 0;
                        }
                        // A notice of kind 4 while groupState is 3, or of kind 2 while groupState
                        // is 4, is not drawn when it concerns the current user. The row then
                        // collapses to 0 height, unless a day pill was already added, in which
                        // case only the pill shows.
                        if (inGroup && (code2 == 4 && groupState == 3 || code2 == 2 && groupState == 4)) {
                            if (lp.getChildCount() == 0) {
                                lp.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
                            }
                        } else {
                            String infoText;
                            if (info != null) {
                                infoText = info.infoText();
                            } else {
                                infoText = null;
                            }
                            // A missing infoText becomes an empty string, so the left-line
                            // template always receives two arguments.
                            String memberName = infoText == null ? "" : infoText;
                            // Kind 1 uses the joined line, 2 the left line with the extra name, 3
                            // added, 4 removed and 5 helper on. Every other kind, including 0,
                            // falls through to helper off.
                            String aux12 = code2 != 1 ? code2 != 2 ? code2 != 3 ? code2 != 4 ? code2 != 5 ? cxv.formatString(R.string.group_notice_helper_off, sender2) : cxv.formatString(R.string.group_notice_helper_on, sender2) : cxv.formatString(R.string.group_notice_removed, sender2) : cxv.formatString(R.string.group_notice_added, sender2) : cxv.formatString(R.string.group_left_line, sender2, memberName) : cxv.formatString(R.string.group_joined_line, sender2);
                            LinearLayout noticeRow = d.horizontalRow(true);
                            noticeRow.setGravity(Gravity.CENTER);
                            noticeRow.setTag("group-notice");
                            // A 44 dp minimum height keeps one-line notices from crowding the
                            // bubbles around them.
                            noticeRow.setMinimumHeight(d.dpToPx(44));
                            noticeRow.setPadding(0, d.dpToPx(10), 0, d.dpToPx(2));
                            noticeRow.setContentDescription(aux12);
                            TextView ntv = AppHub.makeTextView(conv.app, aux12, 13.5f, R.color.muted, false, false, 0.0f, 0, 120);
                            ntv.setGravity(Gravity.CENTER);
                            float noticePad = 24;
                            ntv.setPadding(d.dpToPx(noticePad), 0, d.dpToPx(noticePad), 0);
                            noticeRow.addView(ntv);
                            lp.addView(noticeRow);
                        }
                    }
                    row = lp;
                } else {
                    // Any entry type other than bubble or notice is handed to
                    // Checks.throwUnsupported.
                    Checks.throwUnsupported();
                    row = null;
                }
                yield row;
            }
        };
    }

    /**
     * Builds a mode 0 row by dispatching on the ChatRowItem subtype. Bubbles may come out as trace
     * pills, view-once tiles or full bubbles with quotes, timers and status rows; call events
     * become centered call lines; name changes and media are delegated. The view argument is never
     * reused, and most branches return as soon as their row is complete.
     */
    private final View buildRow(int position, View view, ViewGroup viewGroup) {
        // The enum constants are read once here and shared by the bubble and call branches below.
        AlertLevel redLevel = AlertLevel.RED;
        AuthState held = AuthState.HELD;
        BubbleTone greyTone = BubbleTone.GREY;
        AlertLevel mutedLevel = AlertLevel.MUTED;
        BubbleTone amberTone = BubbleTone.AMBER;
        viewGroup.getClass();
        // Reads displayedItems directly, the same list getCount and getItem use, so the position
        // passed in always refers to that list.
        ConversationScreen store = (ConversationScreen) this.source;
        ChatRowItem chatRowItem = (ChatRowItem) ((List) store.displayedItems).get(position);
        // A bubble row is a full-width column that gains, in order, an optional day pill, then
        // either an early trace or tile result, or a burn line and the bubble itself.
        if (chatRowItem instanceof BubbleItem) {
            MessageItem bubble = ((BubbleItem) chatRowItem).payload;
            Integer cornerLarge = 20;
            Integer cornerSmall = 6;
            ScreenBinder screenBinder = store.screenHost;
            AppHub appHub = store.uiFactory;
            LinearLayout linearLayout = appHub.verticalColumn();
            Context mainActivity = (MainActivity) appHub.first;
            linearLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            TextMessage dayLabel = bubble.dayLabelAbove;
            int trace = bubble.trace;
            boolean groupStart = bubble.groupStart;
            AuthState tone = bubble.tone;
            String messageId = bubble.id;
            boolean outgoing = bubble.out;
            // A non-null dayLabel template is resolved through the ScreenBinder and drawn as a 26
            // dp high pill, with 8 dp above and 6 dp below.
            if (dayLabel != null) {
                TextView textView = AppHub.makeTextView(store.uiFactory, screenBinder.formatTemplate(dayLabel), 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
                // 17 is Gravity.CENTER for the text inside the pill, and the layout gravity of 1
                // below is CENTER_HORIZONTAL, which centers the pill in the column.
                textView.setGravity(17);
                textView.setTag("day-pill");
                int pillHeight = appHub.dpToPx(26);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, pillHeight);
                layoutParams.gravity = 1;
                layoutParams.topMargin = appHub.dpToPx(8);
                layoutParams.bottomMargin = appHub.dpToPx(6);
                textView.setLayoutParams(layoutParams);
                linearLayout.addView(textView);
            }
            // A non-zero trace replaces the whole bubble. When a session exists, the row shows
            // only the trace pill (plus, for the user's own deletion, its state and an optional
            // retry) and returns, skipping burn lines, tiles and the bubble. Without a session,
            // the normal bubble path continues.
            if (trace != 0) {
                MessageMenuController session = screenBinder.session;
                if (session != null) {
                    UnlockVault colorResolver = session.colors;
                    ConversationState conversationState = session.resolver.resources.selectedConversation;
                    String peer;
                    if (conversationState != null) {
                        peer = conversationState.peer;
                    } else {
                        peer = null;
                    }
                    // A missing conversation or peer becomes an empty string, so MsgTarget and the
                    // retry handler never receive null for the peer.
                    if (peer == null) {
                        peer = "";
                    }
                    // The session's display name is the argument later passed to the
                    // deletion-state template.
                    String displayName = session.getDisplayName();
                    ScreenBinder screenBinder2 = (ScreenBinder) colorResolver.primary;
                    AppHub appHub3 = (AppHub) colorResolver.secondary;
                    // Trace state 3 marks a message the user deleted
                    boolean z = trace == 3;
                    String bubbleId = bubble.id;
                    String time = bubble.time;
                    // The target records peer, message id, the own-deletion flag and the bubble
                    // time; the long-press action on the pill receives it.
                    MsgTarget msgTarget = new MsgTarget(peer, bubbleId, z, false, "", time);
                    TextView textView2 = AppHub.makeTextView((AppHub) colorResolver.secondary,
                            screenBinder2.formatString(z ? R.string.msg_trace_you : R.string.msg_trace_deleted), 12.5f,
                            ChatUtils.colorForStatus(ColorToken.TRACE_PILL), false, false, 0.0f, 0, 120);
                    // The tags and the string resource both switch on z, so the pill for the
                    // user's own deletion and the one for the other side's can be told apart in
                    // tests and lookups.
                    textView2.setTag(z ? "msg-trace-mine" : "msg-trace-theirs");
                    int fillRes = ChatUtils.colorForStatus(ColorToken.TRACE_PILL_FILL);
                    int fillColor = ((MainActivity) appHub3.first).getColor(fillRes);
                    float pillPad = 14;
                    float pillRadius = appHub3.dpToPx(pillPad);
                    int edgeRes = ChatUtils.colorForStatus(ColorToken.TRACE_PILL_EDGE);
                    textView2.setBackground(AppHub.roundedBg(appHub3, fillColor, pillRadius, ((MainActivity) appHub3.first).getColor(edgeRes), 1.0f, 16));
                    textView2.setGravity(17);
                    int pillPadStart = appHub3.dpToPx(pillPad);
                    float pillPadVertical = 6;
                    textView2.setPadding(pillPadStart, appHub3.dpToPx(pillPadVertical), appHub3.dpToPx(pillPad), appHub3.dpToPx(pillPadVertical));
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams2.gravity = 1;
                    layoutParams2.topMargin = appHub3.dpToPx(10);
                    textView2.setLayoutParams(layoutParams2);
                    LongClickAction longClickAction = new LongClickAction(colorResolver, msgTarget, 1);
                    textView2.setOnLongClickListener(longClickAction);
                    linearLayout.addView(textView2);
                    // Only the user's own deletions show how far the deletion request got.
                    if (z) {
                        PayloadCodec parser = MessageStatus.parser;
                        int traceState = bubble.traceState;
                        parser.getClass();
                        MessageLine statusInfo;
                        // traceState is converted by MessageStatusParser and switched on the enum
                        // ordinal: 0 sending (grey), 1 and 6 unconfirmed (amber), 2 ok (grey), 3
                        // none (amber), 4 kept (amber), and 5 expired (amber) with a retry action.
                        // Any other ordinal goes to Checks.throwUnsupported and the method returns
                        // null. These cases depend on the enum's declaration order, so reordering
                        // its constants changes the text shown.
                        switch (PayloadCodec.toCompression(traceState).ordinal()) {
                            case 0:
                                statusInfo = new MessageLine(R.string.msg_del_state_sending, greyTone, true, null);
                                break;
                            case 1:
                            case 6:
                                statusInfo = new MessageLine(R.string.msg_del_state_unconfirmed, amberTone, true, null);
                                break;
                            case 2:
                                statusInfo = new MessageLine(R.string.msg_del_state_ok, greyTone, true, null);
                                break;
                            case 3:
                                statusInfo = new MessageLine(R.string.msg_del_state_none, amberTone, true, null);
                                break;
                            case 4:
                                statusInfo = new MessageLine(R.string.msg_del_state_kept, amberTone, true, null);
                                break;
                            case 5: {
                                Integer retryText = R.string.msg_del_retry;
                                statusInfo = new MessageLine(R.string.msg_del_state_expired, amberTone, true, retryText);
                                break;
                            }
                            default:
                                Checks.throwUnsupported();
                                return null;
                        }
                        // The state template receives the session's display name as its only
                        // argument, and its color token is picked from the line's grey or amber
                        // tone.
                        TextView msgStateView = AppHub.makeTextView((AppHub) colorResolver.secondary, screenBinder2.formatString(statusInfo.resId, displayName), 12.5f,
                                UnlockVault.semanticColorId(statusInfo.tone, ColorToken.TRACE_STATE_GREY, ColorToken.TRACE_STATE_AMBER), false, false, 0.0f, 0, 120);
                        msgStateView.setTag("msg-trace-state");
                        msgStateView.setGravity(17);
                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
                        lp2.topMargin = appHub3.dpToPx(4);
                        msgStateView.setLayoutParams(lp2);
                        linearLayout.addView(msgStateView);
                        Number retryRes = statusInfo.retryRes;
                        // Only the expired case carries a retry resource. It adds a full-width
                        // tappable row at least 48 dp tall, whose handler receives the resolver,
                        // the peer and the bubble.
                        if (retryRes != null) {
                            int retryId = retryRes.intValue();
                            TextView msgRetryView = AppHub.makeTextView((AppHub) colorResolver.secondary, screenBinder2.formatString(retryId), 14.0f, ChatUtils.colorForStatus(ColorToken.TRY_AGAIN), true,
                                    false, 0.0f, 0, 112);
                            msgRetryView.setTag("msg-trace-retry");
                            msgRetryView.setGravity(17);
                            msgRetryView.setMinimumHeight(appHub3.dpToPx(48));
                            msgRetryView.setClickable(true);
                            msgRetryView.setFocusable(true);
                            msgRetryView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                            ClickHandler5 retryClick = new ClickHandler5(colorResolver, peer, bubble, 0);
                            msgRetryView.setOnClickListener(retryClick);
                            linearLayout.addView(msgRetryView);
                            return linearLayout;
                        }
                    }
                    return linearLayout;
                }
            }
            // Burn lines are looked up by message id in lastNoticeCode. A line is drawn only when
            // an entry exists and the binder has a view factory, and it sits above both tiles and
            // ordinary bubbles because it is added to the outer column first.
            BurnLine burnLine = (BurnLine) ((Map) store.reactions).get(messageId);
            if (burnLine != null) {
                ChatViewFactory2 viewFactory2 = screenBinder.prefs;
                if (viewFactory2 != null) {
                    AppHub appHub5 = viewFactory2.viewKit;
                    TextView quietTextView = AppHub.makeTextView(appHub5, ChatUtils2.burnLineText(burnLine, new DispatchFunction2(viewFactory2, 6)), 14.0f, R.color.muted, false, false, 0.0f, 0,
                            120);
                    quietTextView.setTag("quiet-line");
                    quietTextView.setGravity(Gravity.CENTER);
                    quietTextView.setBackground(AppHub.roundedBg(appHub5, ((MainActivity) appHub5.first).getColor(R.color.surface), appHub5.dpToPx(12), 0,
                            0.0f, 28));
                    float quietPadSide = 8;
                    int quietPadStart = appHub5.dpToPx(quietPadSide);
                    float quietPadVertical = 10;
                    quietTextView.setPadding(quietPadStart, appHub5.dpToPx(quietPadVertical), appHub5.dpToPx(quietPadSide), appHub5.dpToPx(quietPadVertical));
                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, -2);
                    lp3.topMargin = appHub5.dpToPx(quietPadSide);
                    lp3.bottomMargin = appHub5.dpToPx(4);
                    quietTextView.setLayoutParams(lp3);
                    linearLayout.addView(quietTextView);
                }
            }
            // Without an overlay controller there is no vanish metadata, so the bubble is always
            // drawn as a plain message.
            ChatOverlayController chatOverlayController = screenBinder.scope;
            if (chatOverlayController != null) {
                ScreenBinder screenBinder3 = chatOverlayController.appContext;
                AppHub appHub6 = chatOverlayController.uiFactory;
                ChatStore controller8 = chatOverlayController.burnController;
                messageId.getClass();
                // messageId is null-checked first, and a message id with no vanish entry is
                // treated as kind 0.
                VanishMeta meta = (VanishMeta) controller8.state.meta.get(messageId);
                int kind;
                if (meta != null) {
                    kind = meta.kind;
                } else {
                    kind = 0;
                }
                // View-once messages are drawn as a tile instead of a bubble
                if (kind == 3 || kind == 2 || kind == 4) {
                    // Kinds 3, 2 and 4 each produce a view-once tile and return early. Kind 1 is
                    // handled later as a timed bubble, and 0 as an ordinary one.
                    LinearLayout onceRowWrapper = appHub6.verticalColumn();
                    onceRowWrapper.setGravity(outgoing ? Gravity.END : Gravity.START);
                    LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(-1, -2);
                    float onceGap = 4;
                    lp4.topMargin = appHub6.dpToPx(onceGap);
                    onceRowWrapper.setLayoutParams(lp4);
                    Task openTask;
                    // Only kind 2 gets an open task, and only that kind is made tappable below.
                    if (kind == 2) {
                        openTask = new Task(chatOverlayController, bubble, 0);
                    } else {
                        openTask = null;
                    }
                    Integer textColor = R.color.text;
                    AppHub tileHub = screenBinder3.host;
                    Pair tileStyle;
                    // Kind 2 shows the tap text and kind 3 the sent text, both in the normal text
                    // color. Every other kind reaching here, which is kind 4, shows the gone text
                    // in muted.
                    if (kind != 2) {
                        if (kind != 3) {
                            Integer goneText = R.string.once_gone;
                            Integer goneColor = R.color.muted;
                            tileStyle = new Pair(goneText, goneColor);
                        } else {
                            Integer sentText = R.string.once_sent;
                            tileStyle = new Pair(sentText, textColor);
                        }
                    } else {
                        Integer tapText = R.string.once_tap;
                        tileStyle = new Pair(tapText, textColor);
                    }
                    // The first value of tileStyle is read as the string resource and the second
                    // as the color resource.
                    int tileTextRes = ((Number) tileStyle.getFirst()).intValue();
                    int tileColorRes = ((Number) tileStyle.getSecond()).intValue();
                    LinearLayout tile = tileHub.horizontalRow(true);
                    Context marker = (MainActivity) tileHub.first;
                    tile.setMinimumHeight(tileHub.dpToPx(64));
                    tile.setMinimumWidth(tileHub.dpToPx(220));
                    int tilePadStart = tileHub.dpToPx(18);
                    float tilePadVertical = 14;
                    tile.setPadding(tilePadStart, tileHub.dpToPx(tilePadVertical), tileHub.dpToPx(20), tileHub.dpToPx(tilePadVertical));
                    tile.setTag("once-tile-" + kind);
                    GradientDrawable tileBg;
                    if (kind != 2) {
                        if (kind != 3) {
                            tileBg = tileHub.makeRoundedDrawable(0, tileHub.dimenPx(R.dimen.r2), marker.getColor(R.color.hairline), 1.0f, true);
                        } else {
                            tileBg = AppHub.roundedBg(tileHub, marker.getColor(R.color.surface), tileHub.dimenPx(R.dimen.r2),
                                    marker.getColor(R.color.amber), 1.5f, 16);
                        }
                    } else {
                        tileBg = AppHub.roundedBg(tileHub, marker.getColor(R.color.surface), tileHub.dimenPx(R.dimen.r2),
                                marker.getColor(R.color.hairline), 0.0f, 24);
                    }
                    tile.setBackground(tileBg);
                    if (kind == 2 && openTask != null) {
                        tile.setClickable(true);
                        tile.setFocusable(true);
                        tile.setContentDescription(screenBinder3.formatString(tileTextRes));
                        tile.setOnClickListener(new ClickHandler3(openTask, 0));
                    }
                    View badge;
                    // Kind 3 shows a 22 dp amber lock icon. Kinds 2 and 4 show a 24 dp "1" badge
                    // with a 12 dp radius, amber when the message can still be opened and muted
                    // once it is gone.
                    if (kind == 3) {
                        badge = tileHub.makeIconView(IconKind.LOCK, R.color.amber, 22);
                    } else {
                        int colorRes;
                        if (kind == 2) {
                            colorRes = R.color.amber;
                        } else {
                            colorRes = R.color.muted;
                        }
                        AppHub badgeHub = screenBinder3.host;
                        TextView nodeTextView = AppHub.makeTextView(badgeHub, "1", 12.0f, colorRes, true, false, 0.0f, 0, 112);
                        badge = nodeTextView;
                        nodeTextView.setGravity(17);
                        badge.setBackground(AppHub.roundedBg(badgeHub, 0, badgeHub.dpToPx(12), ((MainActivity) badgeHub.first).getColor(colorRes), 1.5f, 16));
                        float badgeSize = 24;
                        int badgeWidth = badgeHub.dpToPx(badgeSize);
                        int badgeHeight = badgeHub.dpToPx(badgeSize);
                        badge.setLayoutParams(new LinearLayout.LayoutParams(badgeWidth, badgeHeight));
                        nodeTextView.setIncludeFontPadding(false);
                    }
                    tile.addView(badge);
                    View tileTextView = AppHub.makeTextView(tileHub, screenBinder3.formatString(tileTextRes), 15.0f, tileColorRes, kind != 4, false, 0.0f, 0, 112);
                    LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(-2, -2);
                    lp5.leftMargin = tileHub.dpToPx(12);
                    tileTextView.setLayoutParams(lp5);
                    tile.addView(tileTextView);
                    onceRowWrapper.addView(tile, new LinearLayout.LayoutParams(-2, -2));
                    TextView timeTextView = AppHub.makeTextView(chatOverlayController.uiFactory, bubble.time, 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
                    timeTextView.setPadding(appHub6.dpToPx(onceGap), appHub6.dpToPx(3), appHub6.dpToPx(onceGap), 0);
                    onceRowWrapper.addView(timeTextView);
                    // Only the gone tile, kind 4, adds the extra explanatory line below the time.
                    if (kind == 4) {
                        AppHub onceAppHub = screenBinder3.host;
                        TextView onceHonestView = AppHub.makeTextView(onceAppHub, screenBinder3.formatString(R.string.once_honest), 14.0f, R.color.muted, false, false,
                                0.0f, 0, 120);
                        onceHonestView.setLineSpacing(0.0f, 1.2f);
                        onceHonestView.setPadding(0, onceAppHub.dpToPx(8), 0, onceAppHub.dpToPx(onceGap));
                        onceHonestView.setTag("once-honest");
                        onceRowWrapper.addView(onceHonestView);
                    }
                    linearLayout.addView(onceRowWrapper);
                    // The tile binds long press on the outer column with false, whereas ordinary
                    // bubbles bind their inner row with true at the end of this branch.
                    MessageMenuController session3 = screenBinder.session;
                    if (session3 != null) {
                        session3.bindLongPress(linearLayout, bubble, false);
                    }
                    return linearLayout;
                }
            }
            ViewGroup rowGroup = linearLayout;
            // True for outgoing bubbles whose tone is HELD. They get a layered amber background,
            // and they later keep it even when they are timed.
            boolean isRetryMine = outgoing && tone == held;
            // Corner radii in dp: top-left, top-right, bottom-right, bottom-left
            Iterable cornerSizes;
            // The same corner rules as the group bubbles: the 6 dp tail sits on the sender's
            // bottom corner, and the top corner on that side is 20 dp only when the bubble starts
            // a group.
            if (outgoing) {
                int topRight = !groupStart ? 6 : 20;
                Integer[] cornerValues = new Integer[4];
                Integer topRightValue = topRight;
                cornerValues[0] = cornerLarge;
                cornerValues[1] = topRightValue;
                cornerValues[2] = cornerSmall;
                cornerValues[3] = cornerLarge;
                cornerSizes = CollectionsKt.listOf(cornerValues);
            } else {
                cornerSizes = CollectionsKt.listOf(new Integer[]{!groupStart ? 6 : 20, cornerLarge, cornerLarge, cornerSmall});
            }
            // The count is only used as the list's initial capacity; the list is then filled by
            // iterating cornerSizes.
            int cornerCount = CollectionsKt.collectionSizeOrDefault(cornerSizes, 10);
            ArrayList corners = new ArrayList<>(cornerCount);
            for (Number size : (Iterable<Number>) cornerSizes) {
                corners.add(Float.valueOf(appHub.dpToPx(size.intValue())));
            }
            LinearLayout bubbleContainer = appHub.verticalColumn();
            bubbleContainer.setMinimumWidth(appHub.dpToPx(64));
            float bubblePadSide = 14;
            int bubblePadStart = appHub.dpToPx(bubblePadSide);
            float bubblePadVertical = 13;
            bubbleContainer.setPadding(bubblePadStart, appHub.dpToPx(bubblePadVertical), appHub.dpToPx(bubblePadSide), appHub.dpToPx(bubblePadVertical));
            Drawable bubbleBackgroundDrawable;
            // Held outgoing bubbles stack an amber-tinted, bordered shape on top of a
            // background-colored one, both with uniform 20 dp corners, ignoring the per-corner
            // radii.
            if (isRetryMine) {
                int amberTint = mainActivity.getColor(R.color.amber_tint);
                int amberBorder = mainActivity.getColor(R.color.amber_border);
                float cornerRadius = appHub.dpToPx(20);
                GradientDrawable[] layers = {AppHub.roundedBg(appHub, mainActivity.getColor(R.color.background), cornerRadius, 0, 0.0f, 28),
                        appHub.makeRoundedDrawable(amberTint, cornerRadius, amberBorder, 1.0f, true)};
                bubbleBackgroundDrawable = new LayerDrawable(layers);
            } else if (outgoing) {
                int surfaceColor = mainActivity.getColor(R.color.surface);
                float topLeftRadius = ((Number) corners.get(0)).floatValue();
                float topRightRadius = ((Number) corners.get(1)).floatValue();
                float bottomRightRadius = ((Number) corners.get(2)).floatValue();
                float bottomLeftRadius = ((Number) corners.get(3)).floatValue();
                int amberBorder2 = mainActivity.getColor(R.color.amber);
                GradientDrawable outgoingBubbleDrawable = appHub.cornerRadiiDrawable(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius, surfaceColor, amberBorder2);
                bubbleBackgroundDrawable = outgoingBubbleDrawable;
                outgoingBubbleDrawable.setStroke(appHub.dpToPx(1.5f), mainActivity.getColor(R.color.amber));
            } else {
                int surfaceColor2 = mainActivity.getColor(R.color.surface);
                float topLeftRadius2 = ((Number) corners.get(0)).floatValue();
                float topRightRadius2 = ((Number) corners.get(1)).floatValue();
                float bottomRightRadius2 = ((Number) corners.get(2)).floatValue();
                float bottomLeftRadius2 = ((Number) corners.get(3)).floatValue();
                bubbleBackgroundDrawable = appHub.cornerRadiiDrawable(topLeftRadius2, topRightRadius2, bottomRightRadius2, bottomLeftRadius2, surfaceColor2, 0);
            }
            bubbleContainer.setBackground(bubbleBackgroundDrawable);
            // The background that was just chosen is captured here so the RowViews built below can
            // hold it next to the container.
            Drawable bubbleBackground = bubbleContainer.getBackground();
            MessageMenuController session4 = screenBinder.session;
            if (session4 != null) {
                // A reply quote is drawn only when the session has a quote binder and a quote can
                // be resolved for this message id.
                ChatViewFactory quoteBinder = session4.deleteViews;
                if (quoteBinder != null) {
                    messageId.getClass();
                    SessionHolder replyStore = (SessionHolder) quoteBinder.state;
                    replyStore.getClass();
                    ReplyMetaRow replyRef = replyStore.lastValue instanceof Map ? (ReplyMetaRow) ((Map) replyStore.lastValue).get(messageId) : null;
                    LookupFunction deletedLookup = replyStore.onError;
                    LookupFunction textLookup = replyStore.enabledFlag;
                    ViewUtils quote;
                    // The quote depends on the replyRef kind ordinal. For 0, a reply to text, the
                    // deleted label is shown if the target is marked deleted, otherwise a
                    // plain-text preview of the stored original. Ordinal 1 shows the photo label,
                    // 2 and 3 show the deleted label, and others go to Checks.throwUnsupported. A
                    // missing original or an empty preview leaves quote null, and no quote is
                    // drawn.
                    if (replyRef != null) {
                        String targetId = replyRef.original;
                        int refKind = replyRef.state.ordinal();
                        if (refKind != 0) {
                            if (refKind != 1) {
                                if (refKind != 2 && refKind != 3) {
                                    Checks.throwUnsupported();
                                    return null;
                                }
                                quote = new FixedLabel(R.string.msg_trace_deleted);
                            } else {
                                quote = new FixedLabel(R.string.pl1_row_photo);
                            }
                        } else if ((Boolean) deletedLookup.invoke(targetId)) {
                            quote = new FixedLabel(R.string.msg_trace_deleted);
                        } else {
                            String original = (String) textLookup.invoke(targetId);
                            if (original != null) {
                                // An empty preview counts as no quote; it is not drawn as an empty
                                // bar.
                                String preview = PreviewText.truncatePreview(original);
                                if (preview.length() <= 0) {
                                    preview = null;
                                }
                                if (preview != null) {
                                    quote = new WordsExcerpt(preview);
                                } else {
                                    quote = null;
                                }
                            } else {
                                quote = null;
                            }
                        }
                    } else {
                        quote = null;
                    }
                    LinearLayout replyPreviewLayout;
                    // The quote is a row holding a 3 dp muted bar that matches the row's height,
                    // followed by up to two ellipsized lines, and it sits above the message text
                    // inside the bubble.
                    if (quote != null) {
                        ScreenBinder quoteScreen = (ScreenBinder) quoteBinder.owner;
                        AppHub quoteHub = quoteScreen.host;
                        replyPreviewLayout = quoteHub.horizontalRow(true);
                        Context quoteContext = (MainActivity) quoteHub.first;
                        replyPreviewLayout.setTag("reply-quote");
                        replyPreviewLayout.setGravity(Gravity.CENTER_VERTICAL);
                        LinearLayout.LayoutParams quoteLp = new LinearLayout.LayoutParams(-2, -2);
                        quoteLp.bottomMargin = quoteHub.dpToPx(6);
                        replyPreviewLayout.setLayoutParams(quoteLp);
                        // The bar is a plain View whose only content is its rounded muted
                        // background.
                        View quoteBar = new View(quoteContext);
                        quoteBar.setTag("reply-quote-bar");
                        quoteBar.setBackground(AppHub.roundedBg(quoteHub, quoteContext.getColor(R.color.muted), quoteHub.dpToPx(2), 0, 0.0f, 28));
                        int barWidth = quoteHub.dpToPx(3);
                        quoteBar.setLayoutParams(new LinearLayout.LayoutParams(barWidth, -1));
                        replyPreviewLayout.addView(quoteBar);
                        Regex markupPattern = PreviewText.WHITESPACE;
                        String quoteText;
                        if (quote instanceof WordsExcerpt) {
                            quoteText = ((WordsExcerpt) quote).excerpt;
                        } else {
                            if (!(quote instanceof FixedLabel)) {
                                Checks.throwUnsupported();
                                return null;
                            }
                            quoteText = quoteScreen.formatString(((FixedLabel) quote).resId);
                        }
                        TextView quoteTextView = AppHub.makeTextView(quoteHub, quoteText, 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
                        quoteTextView.setTag("reply-quote-text");
                        // Two lines and the same 272 dp cap as the bubble text keep a long quote
                        // from outgrowing the message it belongs to.
                        quoteTextView.setMaxLines(2);
                        quoteTextView.setEllipsize(TextUtils.TruncateAt.END);
                        quoteTextView.setMaxWidth(quoteHub.dpToPx(272.0f));
                        LinearLayout.LayoutParams quoteTextLp = new LinearLayout.LayoutParams(-2, -2);
                        quoteTextLp.leftMargin = quoteHub.dpToPx(8);
                        quoteTextView.setLayoutParams(quoteTextLp);
                        replyPreviewLayout.addView(quoteTextView);
                    } else {
                        replyPreviewLayout = null;
                    }
                    if (replyPreviewLayout != null) {
                        bubbleContainer.addView(replyPreviewLayout);
                    }
                }
            }
            // Message text is added after any quote, so the quote sits above it inside the same
            // bubble.
            TextView bubbleTextView = AppHub.makeTextView(store.uiFactory, bubble.text, 15.0f, R.color.text, false, false, 0.0f, 0, 120);
            bubbleTextView.setLineSpacing(0.0f, 1.15f);
            bubbleTextView.setTag("bubble-text");
            // The same 272 dp cap as in group bubbles makes long text wrap inside the bubble.
            bubbleTextView.setMaxWidth(appHub.dpToPx(272.0f));
            bubbleContainer.addView(bubbleTextView);
            LinearLayout bubbleRowContainer = appHub.verticalColumn();
            View rowView = bubbleRowContainer;
            bubbleRowContainer.setGravity(outgoing ? Gravity.END : Gravity.START);
            LinearLayout.LayoutParams bubbleLp = new LinearLayout.LayoutParams(-1, -2);
            // 10 dp above a group start and 4 dp inside a group, the same spacing as in group
            // rows.
            bubbleLp.topMargin = appHub.dpToPx(groupStart ? 10 : 4);
            rowView.setLayoutParams(bubbleLp);
            int color4 = mainActivity.getColor(R.color.surface);
            float corners0 = ((Number) corners.get(0)).floatValue();
            float corners1 = ((Number) corners.get(1)).floatValue();
            float corners2 = ((Number) corners.get(2)).floatValue();
            float corners3 = ((Number) corners.get(3)).floatValue();
            int amberStroke = mainActivity.getColor(R.color.amber);
            GradientDrawable finalBubbleDrawable = appHub.cornerRadiiDrawable(corners0, corners1, corners2, corners3, color4, amberStroke);
            int strokeW = appHub.dpToPx(1.5f);
            int amberStroke2 = mainActivity.getColor(R.color.amber);
            finalBubbleDrawable.setStroke(strokeW, amberStroke2);
            ChatOverlayController chatOverlayController2 = screenBinder.scope;
            if (chatOverlayController2 != null) {
                // Only vanish metadata of kind 1 counts here; any other kind is treated as absent,
                // so the bubble is not timed.
                VanishMeta vanishMeta = (VanishMeta) chatOverlayController2.burnController.state.meta.get(messageId);
                if (vanishMeta == null || vanishMeta.kind != 1) {
                    vanishMeta = null;
                }
                // Timed vanishing messages get a countdown border
                if (vanishMeta != null) {
                    String rowId = bubble.id;
                    long expiresAtMs = vanishMeta.expiresAtMs;
                    long timerSecs = vanishMeta.timerSecs;
                    // The RowViews holds the message id, the bubble container, the background
                    // captured above, the expiry in milliseconds and the timer length. It is added
                    // to burnRows further down.
                    RowViews row = new RowViews(rowId, bubbleContainer, bubbleBackground, expiresAtMs, timerSecs);
                    AppHub appHub7 = chatOverlayController2.uiFactory;
                    row.rightSide = outgoing;
                    // Held outgoing bubbles keep their layered background. All others get an
                    // ArcProgressDrawable built from the same corner radii, with Corner.BR for
                    // outgoing and Corner.BL for incoming bubbles, and it is stored on the row as
                    // well as set on the container.
                    if (!outgoing || tone != held) {
                        Iterable listParams;
                        if (outgoing) {
                            int topRight2 = !groupStart ? 6 : 20;
                            Integer[] cornerValues2 = new Integer[4];
                            Integer topRightValue2 = topRight2;
                            // topLeftValue2 is just cornerLarge, reused for the bottom-left slot,
                            // so the order matches the earlier outgoing list of 20, top-right, 6,
                            // 20.
                            Integer topLeftValue2 = cornerValues2[0] = cornerLarge;
                            cornerValues2[1] = topRightValue2;
                            cornerValues2[2] = cornerSmall;
                            cornerValues2[3] = topLeftValue2;
                            listParams = CollectionsKt.listOf(cornerValues2);
                        } else {
                            listParams = CollectionsKt.listOf(new Integer[]{!groupStart ? 6 : 20, cornerLarge, cornerLarge, cornerSmall});
                        }
                        int paramCount = CollectionsKt.collectionSizeOrDefault(listParams, 10);
                        ArrayList params = new ArrayList<>(paramCount);
                        for (Number item : (Iterable<Number>) listParams) {
                            params.add(Float.valueOf(appHub7.dpToPx(item.intValue())));
                        }
                        int bgColor = ((MainActivity) appHub7.first).getColor(R.color.surface);
                        int strokeColor = ((MainActivity) appHub7.first).getColor(R.color.hairline);
                        float strokeWidth = appHub7.dpToPx(1.5f);
                        Corner strokeCorner = outgoing ? Corner.BR : Corner.BL;
                        // Screen density is passed so the drawable can turn dp sizes into pixels
                        // on its own.
                        float density = ((MainActivity) chatOverlayController2.appContext.host.first).getResources().getDisplayMetrics().density;
                        ArcProgressDrawable borderDrawable = row.ring = new ArcProgressDrawable(bgColor, strokeColor, params, strokeWidth, strokeCorner, density);
                        row.view.setBackground(borderDrawable);
                    }
                    // The message text is found by its "bubble-text" tag, so renaming that tag
                    // would leave the row's textView null.
                    row.stateView = (TextView) bubbleContainer.findViewWithTag("bubble-text");
                    chatOverlayController2.burnRows.add(row);
                    // frameScheduled makes sure only one DelayedRunnable is posted at a time. It
                    // is set before posting, so rows built in the same pass do not post again.
                    if (!chatOverlayController2.frameScheduled) {
                        chatOverlayController2.frameScheduled = true;
                        chatOverlayController2.mainHandler.post(new DelayedRunnable(chatOverlayController2, 0));
                    }
                    // The row is updated once at build time with the current wall-clock time, in
                    // the same milliseconds as expiresAtMs.
                    chatOverlayController2.updateRow(row, System.currentTimeMillis());
                }
            }
            bubbleRowContainer.addView(bubbleContainer, new LinearLayout.LayoutParams(-2, -2));
            TextMessage statusLabel = bubble.label;
            StatusMark bubbleMark = bubble.mark;
            LinearLayout statusRow;
            // A status row needs both a label and a mark. Without them, a plain time line is added
            // only to the bubble that ends a group.
            if (statusLabel != null && bubbleMark != null) {
                statusRow = appHub.horizontalRow(true);
                float statusPad = 4;
                statusRow.setPadding(appHub.dpToPx(statusPad), appHub.dpToPx(3), appHub.dpToPx(statusPad), 0);
                statusRow.setGravity(Gravity.CENTER_VERTICAL);
                statusRow.setTag("status-row");
                Integer markColorRes = bubbleMark.colorRes;
                int finalStatusTextColor;
                // The mark's own color wins; without one, the color comes from the bubble's tone.
                if (markColorRes != null) {
                    finalStatusTextColor = markColorRes;
                } else {
                    finalStatusTextColor = AppHub.textColorFor(tone);
                }
                String stateToken = screenBinder.formatTemplate(statusLabel);
                // Problem bubbles add the message time through msg_status_time. Others add
                // statusAt through msg_status_at when it is set, and otherwise show the label
                // alone.
                if (bubble.problem) {
                    stateToken = screenBinder.formatString(R.string.msg_status_time, stateToken, bubble.time);
                } else {
                    String statusAt = bubble.statusAt;
                    if (statusAt != null) {
                        stateToken = screenBinder.formatString(R.string.msg_status_at, stateToken, statusAt);
                    }
                }
                MainActivity iconContext = (MainActivity) screenBinder.host.first;
                IconStyle look = bubbleMark.look;
                int markColor = mainActivity.getColor(finalStatusTextColor);
                float iconSize = 20;
                int iconPx = appHub.dpToPx(iconSize);
                View statusIcon = new IconView7(iconContext, look, markColor, iconPx);
                int statusIconWidth = appHub.dpToPx(iconSize);
                int statusIconHeight = appHub.dpToPx(iconSize);
                statusIcon.setLayoutParams(new LinearLayout.LayoutParams(statusIconWidth, statusIconHeight));
                // The icon carries the full status text, while the word label is hidden from
                // accessibility (value 2), so a screen reader announces the status once.
                statusIcon.setContentDescription(stateToken);
                statusIcon.setTag("status-mark-" + bubbleMark.shapeId);
                statusRow.addView(statusIcon);
                // The word label is optional; the icon alone is shown when showsWord is false.
                if (bubble.showsWord) {
                    View statusText = AppHub.makeTextView(store.uiFactory, stateToken, 12.0f, finalStatusTextColor, tone != AuthState.QUIET, false, 0.0f, 0, 112);
                    statusText.setTag("state-label");
                    statusText.setImportantForAccessibility(2);
                    ViewGroup.LayoutParams existingLp = statusText.getLayoutParams();
                    LinearLayout.LayoutParams statusTextLp;
                    if (existingLp instanceof LinearLayout.LayoutParams) {
                        statusTextLp = (LinearLayout.LayoutParams) existingLp;
                    } else {
                        statusTextLp = null;
                    }
                    if (statusTextLp == null) {
                        statusTextLp = new LinearLayout.LayoutParams(-2, -2);
                    }
                    statusTextLp.leftMargin = appHub.dpToPx(5);
                    statusText.setLayoutParams(statusTextLp);
                    statusRow.addView(statusText);
                }
                // The dismiss action sits in the status row after the label.
                if (bubble.canDismiss) {
                    TextView dismissBtn = AppHub.makeTextView(store.uiFactory, screenBinder.formatString(R.string.msg_dismiss), 12.0f, R.color.amber, true, false,
                            0.0f, 0, 112);
                    int dismissPaddingLeft = appHub.dpToPx(12);
                    float dismissPadVertical = 6;
                    dismissBtn.setPadding(dismissPaddingLeft, appHub.dpToPx(dismissPadVertical), 0, appHub.dpToPx(dismissPadVertical));
                    dismissBtn.setClickable(true);
                    // Dismiss and retry use the same HandlerMethod with the store and the bubble,
                    // and differ only in the last argument, 0 here and 1 for retry.
                    dismissBtn.setOnClickListener(new ClickHandler8(store, bubble, 0));
                    statusRow.addView(dismissBtn);
                }
                bubbleRowContainer.addView(statusRow);
                // Try again is offered only inside the status-row branch, so a bubble without a
                // label and mark never shows it.
                if (bubble.canRetry) {
                    TextView retryBtn = AppHub.makeTextView(store.uiFactory, screenBinder.formatString(R.string.msg_try_again), 15.0f, R.color.red, true, false,
                            0.0f, 0, 112);
                    retryBtn.setTag("try-again");
                    // 8388629 is Gravity.END combined with CENTER_VERTICAL, which places the text
                    // at the end edge within its 48 dp height.
                    retryBtn.setGravity(8388629);
                    retryBtn.setMinimumHeight(appHub.dpToPx(48));
                    retryBtn.setPadding(appHub.dpToPx(8), 0, appHub.dpToPx(statusPad), 0);
                    retryBtn.setClickable(true);
                    retryBtn.setContentDescription(screenBinder.formatString(R.string.msg_try_again));
                    retryBtn.setOnClickListener(new ClickHandler8(store, bubble, 1));
                    bubbleRowContainer.addView(retryBtn);
                }
            } else {
                // Only the last bubble of a group shows its time here, which keeps runs of
                // messages from repeating it.
                if (bubble.groupEnd) {
                    TextView statusTime2 = AppHub.makeTextView(store.uiFactory, bubble.time, 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
                    statusTime2.setTag("time-line");
                    float timePad = 6;
                    statusTime2.setPadding(appHub.dpToPx(timePad), appHub.dpToPx(3), appHub.dpToPx(timePad), 0);
                    bubbleRowContainer.addView(statusTime2);
                }
                statusRow = null;
            }
            ChatOverlayController chatOverlayController4 = screenBinder.scope;
            if (chatOverlayController4 != null) {
                chatOverlayController4.getClass();
                bubble.getClass();
                // For timed-vanish bubbles, walks burnRows from the end, testing each row's
                // messageId against bubble.id, so the most recently added row is checked first.
                // That row's time line, if any, then gets a FixedText of its current text and a
                // click listener.
                if (!chatOverlayController4.burnRows.isEmpty()) {
                    ArrayList burnRows = chatOverlayController4.burnRows;
                    ListIterator listIterator2 = burnRows.listIterator(burnRows.size());
                    Object candidate;
                    do {
                        if (!listIterator2.hasPrevious()) {
                            candidate = null;
                            break;
                        }
                        candidate = listIterator2.previous();
                    } while (!Intrinsics.areEqual(((RowViews) candidate).messageId, bubble.id));
                    RowViews rowViews = (RowViews) candidate;
                    if (rowViews != null) {
                        // The direct children of the bubble row container are copied into a list
                        // before they are searched by their tag.
                        IntRange range = RangesKt.until(0, bubbleRowContainer.getChildCount());
                        int childTotal = CollectionsKt.collectionSizeOrDefault(range, 10);
                        ArrayList children = new ArrayList<>(childTotal);
                        Iterator childIndices = range.iterator();
                        while (true) {
                            IntProgressionIterator indexIterator = (IntProgressionIterator) childIndices;
                            if (!indexIterator.hasNext()) {
                                break;
                            }
                            children.add(bubbleRowContainer.getChildAt(indexIterator.nextInt()));
                        }
                        int childCount = children.size();
                        int childIndex = 0;
                        Object timeChild;
                        do {
                            if (childIndex >= childCount) {
                                timeChild = null;
                                break;
                            }
                            timeChild = children.get(childIndex);
                            childIndex++;
                        } while (!Intrinsics.areEqual(((View) timeChild).getTag(), "time-line"));
                        TextView timeLine;
                        if (timeChild instanceof TextView) {
                            timeLine = (TextView) timeChild;
                        } else {
                            timeLine = null;
                        }
                        // Only a bubble that took the plain time-line path (groupEnd with no
                        // status row) has such a child, so other timed bubbles leave the row's
                        // time fields unset.
                        if (timeLine != null) {
                            String timeString = timeLine.getText().toString();
                            WipeGuard cb = new WipeGuard(timeString);
                            rowViews.label = timeLine;
                            rowViews.pendingLabel = cb;
                            MultiActionHandler multiBoundHandler = new MultiActionHandler(chatOverlayController4, rowViews, cb, 2);
                            timeLine.setOnClickListener(new ClickHandler7(multiBoundHandler, 28));
                        }
                    }
                }
            }
            MessageMenuController session5 = screenBinder.session;
            if (session5 != null) {
                // statusRow is null when the bubble had no status line, and it is passed on as is.
                // Long press is bound to the inner row, unlike tiles.
                session5.bindEditedLabel(bubbleRowContainer, statusRow, bubble);
                session5.bindLongPress(bubbleRowContainer, bubble, true);
            }
            MessageMenuController session6 = screenBinder.session;
            if (session6 != null) {
                ChatViewFactory quoteBinder2 = session6.deleteViews;
                if (quoteBinder2 != null) {
                    // wrapRow may return a different view that wraps the bubble row; whichever it
                    // returns is what gets added to the outer column.
                    rowView = quoteBinder2.wrapSwipeToReply(bubbleRowContainer, bubble);
                }
            }
            rowGroup.addView(rowView);
            return rowGroup;
        } else if (chatRowItem instanceof CallEvent) {
            // Call events become one centered line: an optional icon, a colored text and an
            // optional call-again action.
            CallRow callRow = ((CallEvent) chatRowItem).result;
            ScreenBinder screenBinder5 = store.screenHost;
            AppHub appHub8 = store.uiFactory;
            // atMs is already in milliseconds, unlike the seconds used by group rows, so it goes
            // to Date unchanged.
            long atMs = callRow.atMs;
            CallType kind2 = callRow.kind;
            TimeZone hmTimeZone = TimeZone.getDefault();
            hmTimeZone.getClass();
            DateFormat hmFormat = new SimpleDateFormat("HH:mm", Locale.US);
            hmFormat.setTimeZone(hmTimeZone);
            // The HH:mm time, in the default zone with ASCII digits, is used only by the
            // missed-call text.
            String format5 = hmFormat.format(new Date(atMs));
            format5.getClass();
            CallLineLook callLineLook;
            // The kind ordinal picks the text and tone: 0 shows the formatted duration (muted), 1
            // the missed line with its time (red), 4 a lost line (amber) with a call-again action,
            // 7 a history label in red, and 2, 3, 5 and 6 a history label in muted. Any other
            // ordinal goes to Checks.throwUnsupported and returns null, and the cases follow
            // CallType's declaration order.
            switch (kind2.ordinal()) {
                case 0: {
                    List seconds3 = CollectionsKt.listOf(CallScreens.durationText(callRow.minutes));
                    CallText outCall = new CallText(R.string.ds1_line_call, seconds3);
                    callLineLook = new CallLineLook(outCall, mutedLevel, null);
                    break;
                }
                case 1: {
                    List hmArgs = CollectionsKt.listOf(format5);
                    CallText missedCall = new CallText(R.string.ds1_line_missed, hmArgs);
                    callLineLook = new CallLineLook(missedCall, redLevel, null);
                    break;
                }
                case 2: {
                    CallText label2 = ChatUiHelpers.callHistoryLabel(callRow, "");
                    callLineLook = new CallLineLook(label2, mutedLevel, null);
                    break;
                }
                case 3: {
                    CallText label3 = ChatUiHelpers.callHistoryLabel(callRow, "");
                    callLineLook = new CallLineLook(label3, mutedLevel, null);
                    break;
                }
                case 4: {
                    CallText lostCall = new CallText(R.string.ds1_line_lost);
                    AlertLevel amberLevel = AlertLevel.AMBER;
                    CallText againCall = new CallText(R.string.call_again);
                    callLineLook = new CallLineLook(lostCall, amberLevel, againCall);
                    break;
                }
                case 5:
                case 6: {
                    CallText label = ChatUiHelpers.callHistoryLabel(callRow, "");
                    callLineLook = new CallLineLook(label, mutedLevel, null);
                    break;
                }
                case 7: {
                    CallText label7 = ChatUiHelpers.callHistoryLabel(callRow, "");
                    callLineLook = new CallLineLook(label7, redLevel, null);
                    break;
                }
                default:
                    Checks.throwUnsupported();
                    return null;
            }
            // The display name of the current conversation is resolved before the text and used
            // only by claim markers.
            String peerName = screenBinder5.resources.displayName(store.currentConversationId);
            int type = callLineLook.text.id;
            // Claim markers name the peer of the current conversation
            if (type == R.string.kc2_marker_claim) {
                // The claim text is rebuilt with the peer name as its only argument; its tone and
                // any again action are carried over unchanged.
                List seconds4 = CollectionsKt.listOf(peerName);
                CallText claimText = new CallText(type, seconds4);
                AlertLevel claimTone = callLineLook.tone;
                CallText claimAgain = callLineLook.again;
                callLineLook = new CallLineLook(claimText, claimTone, claimAgain);
            }
            String detail = ChatUiHelpers.resolveText(callLineLook.text, new ListIndexAdapter(store, 0));
            // Tone ordinal 0 maps to muted, 1 to amber and 2 to red; anything else goes to
            // Checks.throwUnsupported. This too depends on AlertLevel's declaration order.
            int lmColor = callLineLook.tone.ordinal();
            int finalColorRes;
            if (lmColor != 0) {
                if (lmColor != 1) {
                    if (lmColor != 2) {
                        Checks.throwUnsupported();
                        return null;
                    }
                    finalColorRes = R.color.red;
                } else {
                    finalColorRes = R.color.amber;
                }
            } else {
                finalColorRes = R.color.muted;
            }
            LinearLayout hmContainer = appHub8.horizontalRow(true);
            hmContainer.setGravity(Gravity.CENTER);
            String hmString2 = kind2.name().toLowerCase(Locale.ROOT);
            hmString2.getClass();
            // The tag is "call-row-" plus the lower-cased enum name, so CallType.MISSED gives
            // "call-row-missed". Locale.ROOT keeps the lowercasing the same in every locale.
            hmContainer.setTag("call-row-".concat(hmString2));
            hmContainer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            hmContainer.setMinimumHeight(appHub8.dpToPx(44));
            hmContainer.setPadding(0, appHub8.dpToPx(10), 0, appHub8.dpToPx(2));
            // CLAIM and REPLACED rows are text-only notices with centered text and 24 dp side
            // padding. Other kinds lead with a 15 dp icon: the missed icon for MISSED and
            // MISSED_CHANGED, otherwise video or call depending on callRow.video.
            boolean isSenderCall = kind2 == CallType.CLAIM || kind2 == CallType.REPLACED;
            if (!isSenderCall) {
                IconKind iconKind = kind2 != CallType.MISSED && kind2 != CallType.MISSED_CHANGED ? callRow.video ? IconKind.VIDEO : IconKind.CALL
                        : IconKind.MISSED;
                hmContainer.addView(appHub8.makeIconView(iconKind, finalColorRes, 15));
            }
            TextView callText = AppHub.makeTextView(store.uiFactory, detail, 13.5f, finalColorRes, false, false, 0.0f, 0, 120);
            // The 8 dp start gap applies when there is an icon; notice rows have their padding
            // replaced just below.
            callText.setPadding(isSenderCall ? 0 : appHub8.dpToPx(8), 0, 0, 0);
            if (isSenderCall) {
                callText.setGravity(Gravity.CENTER);
                float senderPad = 24;
                callText.setPadding(appHub8.dpToPx(senderPad), 0, appHub8.dpToPx(senderPad), 0);
            }
            hmContainer.addView(callText);
            CallText againText = callLineLook.again;
            // Only the lost-call case sets an again action, so only those rows get the amber
            // tappable button.
            if (againText != null) {
                int againId = againText.id;
                TextView againBtn = AppHub.makeTextView(store.uiFactory, screenBinder5.formatString(againId), 13.5f, R.color.amber, true, false, 0.0f, 0, 112);
                againBtn.setTag("call-row-again");
                float againPad = 12;
                againBtn.setPadding(appHub8.dpToPx(againPad), appHub8.dpToPx(againPad), appHub8.dpToPx(4), appHub8.dpToPx(againPad));
                againBtn.setClickable(true);
                againBtn.setContentDescription(screenBinder5.formatString(againId));
                // The listener receives the store and the constant 2.
                ActionClickListener4 retryActionListener = new ActionClickListener4(store, 2);
                againBtn.setOnClickListener(retryActionListener);
                hmContainer.addView(againBtn);
            }
            return hmContainer;
        } else if (chatRowItem instanceof ContactName) {
            // Name-change rows are built entirely by ConversationScreen from the item's key.
            return ConversationScreen.buildNameChangeLine(store, ((ContactName) chatRowItem).key);
        } else if (!(chatRowItem instanceof Picture)) {
            Checks.throwUnsupported();
            return null;
        } else {
            // Media rows are built by the binder's keyStore. Without one, an empty View keeps the
            // position filled.
            ScreenBuilder keyStore = store.screenHost.keyStore;
            if (keyStore != null) {
                MediaBubbleState payload = ((Picture) chatRowItem).payload;
                Object displayed = store.displayedItems;
                // Walks displayedItems from the end to find the last item that is an outgoing
                // bubble or outgoing media; after previous(), nextIndex() is that item's index.
                // With items [incoming, outgoing media, incoming], the walk skips index 2, stops
                // at 1, and lastOutgoingIndex becomes 1.
                ListIterator iterator = ((List) displayed).listIterator(((List) displayed).size());
                // Index of the last outgoing item, or -1 when there is none
                int lastOutgoingIndex;
                while (true) {
                    if (iterator.hasPrevious()) {
                        ChatRowItem previous = (ChatRowItem) iterator.previous();
                        if ((!(previous instanceof BubbleItem) || !((BubbleItem) previous).payload.out)
                                && (!(previous instanceof Picture) || !((Picture) previous).payload.outgoing)) {
                            continue;
                        }
                        lastOutgoingIndex = iterator.nextIndex();
                    } else {
                        lastOutgoingIndex = -1;
                    }
                    break;
                }
                // The flag tells buildMessage whether this media row is the newest outgoing item
                // of the whole list, not just the newest media item.
                return keyStore.buildMediaRow(payload, position == lastOutgoingIndex);
            }
            // A bare View is still returned so the list always gets a view for this position.
            View empty2 = new View((MainActivity) store.screenHost.host.first);
            return empty2;
        }
    }
}
