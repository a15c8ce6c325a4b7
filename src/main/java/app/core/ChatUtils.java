/*
 * Static helpers for the chat screens and their stored state. They cover drawing geometry
 * (waveform points, slider rectangles, text width), building and tearing down views (header bar,
 * tap targets, info button and text, the lock-screen call strip), notification channel and
 * visibility handling, and strict parsers for small text and binary records. The methods keep no
 * state of their own; everything comes in through arguments or app-level singletons. Some work in
 * pairs: toStateMap builds the snapshot that countUnreadMessages compares against,
 * showNewMailNotification calls ensureNotificationChannel before posting, buildHeaderBar routes
 * its back icon through wrapWithTapTarget, and the two record parsers rely on the number-field
 * readers at the end.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;

/**
 * The class is abstract and has only static members, so it is used without creating instances.
 */
public abstract class ChatUtils {

    // Eight points spread evenly over the width; the height follows each level clamped to 0..15.
    public static float[] waveformPoints(float widthDp, float heightDp, int[] levels) {
        // With heightDp 110 the unit is 1 and valley is 86, so level 0 maps to y 100 (10 units
        // above the bottom) and level 15 maps to y 14 (14 units below the top).
        float scale = heightDp / 110f;
        float unit = scale;
        float valley = heightDp - (24f * unit);
        // The array holds x,y pairs: even slots are x and odd slots are y. levels must have at
        // least eight entries or the read below throws.
        float[] curvePoints = new float[16];
        int index = 0;
        while (index < 8) {
            // Dividing by 7 rather than 8 puts the first point at 0 and the eighth exactly at
            // widthDp.
            float x = (index * widthDp) / 7f;
            float valueY = RangesKt.coerceIn(levels[index], 0, 15);
            float y = (heightDp - (10f * unit)) - (valueY * valley / 15f);
            curvePoints[index * 2] = x;
            curvePoints[(index * 2) + 1] = y;
            index = index + 1;
        }
        return curvePoints;
    }

    /**
     * Posts one auto-cancelling notification on the "mail_hidden" channel. The redacted flag only
     * chooses the notification id; the content is the same either way.
     */
    public static void showNewMailNotification(Context appCtx, PendingIntent contentIntent, boolean redacted) {
        Object manager = appCtx.getSystemService("notification");
        NotificationManager notificationManager = (NotificationManager) manager;
        try {
            // The channel must exist first, because on Android 8 and later a notification posted
            // to an unknown channel is not shown.
            ensureNotificationChannel(appCtx);
            // -1 is Notification.VISIBILITY_SECRET, so nothing of it shows on a secure lock
            // screen. The title is the generic new-message string, with no sender or body.
            Notification publicNotification = new Notification.Builder(appCtx, "mail_hidden").setSmallIcon(R.drawable.ic_line).setContentTitle(appCtx.getString(R.string.mail_new_message)).setVisibility(-1).setCategory("msg").setContentIntent(contentIntent).setAutoCancel(true).build();
            // Ids 6 and 2 are separate slots, so a later post with the same id replaces the
            // earlier one instead of stacking.
            if (redacted) {
                notificationManager.notify(6, publicNotification);
            } else {
                notificationManager.notify(2, publicNotification);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null message, or one without a key, gives null, which means no hint resource.
     */
    public static Integer messageResFor(TextMessage text) {
        ConnKeyState id;
        if (text == null) {
            id = null;
        } else {
            id = text.key;
        }
        if (id == null) {
            return null;
        }
        // The switch is indexed through the MediaRefuseCodeMap table rather than the raw ordinal.
        // Keys the table does not list fall to default and return null.
        switch (MediaRefuseCodeMap.$SwitchMap$a$m60[id.ordinal()]) {
            case 1:
                return Integer.valueOf(R.string.lock_cannot_check);
            case 2:
                return Integer.valueOf(R.string.kh1b_gone_line);
            default:
                return null;
        }
    }

    /**
     * Clears only the children. The group keeps its own description, tag and listeners.
     */
    public static final void clearChildViews(ViewGroup group) {
        if (group == null) {
            return;
        }
        // The count is read once. This holds because clearViewTree changes view properties but
        // never adds or removes children.
        int childCount = group.getChildCount();
        int index = 0;
        while (index < childCount) {
            View child = group.getChildAt(index);
            clearViewTree(child);
            index = index + 1;
        }
    }

    /**
     * Depth-first and recursive. Each view loses its description, tag, click listeners and, for
     * text views, its text and hint, so the views stop holding old content or callbacks.
     */
    public static final void clearViewTree(View root) {
        if (root == null) {
            return;
        }
        root.setContentDescription(null);
        root.setTag(null);
        // EditText and Button extend TextView, so their text is wiped here too.
        if (root instanceof TextView) {
            TextView textView = (TextView) root;
            textView.setText("");
            textView.setHint(null);
        }
        root.setOnClickListener(null);
        root.setOnLongClickListener(null);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            int i = 0;
            while (i < count) {
                View child = group.getChildAt(i);
                clearViewTree(child);
                i = i + 1;
            }
        }
    }

    /**
     * Keeps the "lock-call-strip" row placed directly after strip in stripHolder while a call is
     * active in locked mode, and removes it otherwise. A row already in place is reused; a
     * misplaced one is moved.
     */
    public static void updateCallStrip(FrameLayout stripHolder, AppHub h, FrameLayout strip, boolean lockedMode, CallController2 calls) {
        IntRange childRange = RangesKt.until(0, stripHolder.getChildCount());
        // Children are copied into a list first, so the later removeView cannot shift the search.
        ArrayList children = new ArrayList(CollectionsKt.collectionSizeOrDefault(childRange, 10));
        Iterator it = childRange.iterator();
        while (it.hasNext()) {
            IntProgressionIterator it2 = (IntProgressionIterator) it;
            children.add(stripHolder.getChildAt(it2.nextInt()));
        }
        View view = null;
        Iterator it3 = children.iterator();
        while (it3.hasNext()) {
            View child = (View) it3.next();
            // The row is found by tag, and only the first match is used.
            if (Intrinsics.areEqual(child.getTag(), "lock-call-strip")) {
                view = child;
                break;
            }
        }
        if (strip != null) {
            CallPhase2 sessionPhase = calls.session.state;
            boolean visible = false;
            // Visible only in locked mode while the call phase is anything other than IDLE,
            // RINGING_IN or ENDING.
            if (lockedMode && sessionPhase != CallPhase2.IDLE && sessionPhase != CallPhase2.RINGING_IN && sessionPhase != CallPhase2.ENDING) {
                visible = true;
            }
            if (visible) {
                if (view != null) {
                    // Returning early when the row already follows strip means repeated calls do
                    // not rebuild or re-add it.
                    if (stripHolder.indexOfChild(view) == stripHolder.indexOfChild(strip) + 1) {
                        return;
                    }
                }
                // An existing row in the wrong place is detached and reinserted with its listener
                // intact. addView would throw while the view still has a parent.
                if (view != null) {
                    stripHolder.removeView(view);
                }
                if (view == null) {
                    // A new row is built only when none exists. Its end button calls into calls
                    // through CallEndClickListener.
                    ActionTask7 onEnd = new ActionTask7(stripHolder, 9);
                    CallEndClickListener dialog = new CallEndClickListener(calls, onEnd);
                    ContainerRow row = new ContainerRow((MainActivity) h.first);
                    row.setOrientation(0);
                    row.setGravity(16);
                    row.setTag("lock-call-strip");
                    row.setBackgroundColor(((MainActivity) h.first).getColor(R.color.surface));
                    row.setMinimumHeight(h.dpToPx(48));
                    row.setPadding(h.dpToPx(16), 0, h.dpToPx(4), 0);
                    String string = row.getContext().getString(R.string.call_notice_in_progress);
                    AppHub hub = h;
                    TextView small = AppHub.makeTextView(hub, string, 15.0f, 0, false, false, 0.0f, 0, 124);
                    small.setTag("lock-call-strip-title");
                    // Width 0 with weight 1 lets the title take all the leftover width and pushes
                    // the end button to the right edge.
                    row.addView(small, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    String string2 = row.getContext().getString(R.string.callscr_end_call);
                    TextView textView = AppHub.makeTextView(hub, string2, 15.0f, R.color.red, false, false, 0.0f, 600, 56);
                    textView.setTag("lock-call-strip-end");
                    textView.setGravity(17);
                    // A 48dp minimum in both directions gives the end button a full-size touch
                    // target.
                    textView.setMinHeight(h.dpToPx(48));
                    textView.setMinWidth(h.dpToPx(48));
                    textView.setPadding(h.dpToPx(12), 0, h.dpToPx(12), 0);
                    textView.setClickable(true);
                    textView.setFocusable(true);
                    textView.setOnClickListener(dialog);
                    row.addView(textView, new LinearLayout.LayoutParams(-2, -2));
                    view = (View) row;
                }
                // The index is read after any removal. For example, with strip at 0 and the row at
                // 3, the row is removed and reinserted at 1. The params are MATCH_PARENT,
                // WRAP_CONTENT and Gravity.TOP.
                stripHolder.addView(view, stripHolder.indexOfChild(strip) + 1, new FrameLayout.LayoutParams(-1, -2, 48));
                return;
            }
        }
        // Reached when strip is null or the row should be hidden. A null strip therefore always
        // removes the row, whatever the call phase.
        if (view != null) {
            stripHolder.removeView(view);
        }
    }

    /**
     * Resets scroll for the view and every descendant, so nested scrollers inside a list or scroll
     * view start at the top too.
     */
    public static void scrollToTop(View v) {
        if (v instanceof ScrollView) {
            ((ScrollView) v).scrollTo(0, 0);
        } else if (v instanceof AbsListView) {
            ((AbsListView) v).setSelection(0);
        }
        // A ScrollView is also a ViewGroup, so after scrolling it its content is visited as well.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int count = group.getChildCount();
            int i = 0;
            while (i < count) {
                View child = group.getChildAt(i);
                scrollToTop(child);
                i = i + 1;
            }
        }
    }

    /**
     * The order of checks decides the hint: empty first, then too long, then unchanged. Only a
     * title that passes all three is accepted.
     */
    public static EditVerdict validateNewTitle(String currentTitle, String newTitle) {
        String trimmed = StringsKt.trim(newTitle).toString();
        if (trimmed.length() == 0) {
            return new EditVerdict(false, TitleHint.EMPTY_HINT);
        }
        Charset charset = Charsets.UTF_8;
        // The limit counts encoded bytes, not characters, so characters that encode to several
        // bytes use up the 8192 faster.
        byte[] bytes = trimmed.getBytes(charset);
        if (bytes.length > 8192) {
            return new EditVerdict(false, TitleHint.TOO_LONG);
        }
        // An unchanged title is rejected but still carries the TITLE hint. Both titles go through
        // StringsKt.trim before the comparison.
        return !trimmed.equals(StringsKt.trim(currentTitle).toString()) ? new EditVerdict(true, TitleHint.TITLE) : new EditVerdict(false, TitleHint.TITLE);
    }

    public static TextMessage formatCountdown(long ms) {
        // Rounds up to whole seconds: 1 ms gives 1 s, and 59,001 ms gives 60 s, which falls
        // through to minutes. Zero ms gives TIME_SECONDS with 0.
        long seconds = (999 + ms) / 1000;
        if (seconds < 60) {
            if (seconds == 1) {
                return new TextMessage(ConnKeyState.TIME_ONE_SECOND, EmptyList.INSTANCE);
            }
            return new TextMessage(ConnKeyState.TIME_SECONDS, CollectionsKt.listOf((int) seconds));
        }
        // Minutes also round up: 60 s gives 1 minute (the singular form) and 61 s gives 2.
        int minutes = (int) ((59 + seconds) / 60);
        if (minutes == 1) {
            return new TextMessage(ConnKeyState.TIME_ONE_MINUTE, EmptyList.INSTANCE);
        }
        return new TextMessage(ConnKeyState.TIME_MINUTES, CollectionsKt.listOf(minutes));
    }

    /**
     * True only when the feature gate is on, the application object is a GhostApp, both the
     * primary identity file and identity/vault exist, and any trial has not ended.
     */
    public static boolean isIdentityReady(Context context) {
        GhostApp ghostApp;
        if (!FeatureGate.isEnabled()) {
            return false;
        }
        Context appContext2 = context.getApplicationContext();
        if (appContext2 instanceof GhostApp) {
            ghostApp = (GhostApp) appContext2;
        } else {
            ghostApp = null;
        }
        GhostApp app = ghostApp;
        // When the application context is another Application subclass, this returns false.
        if (app == null) {
            return false;
        }
        File primaryStore = (File) app.identityPaths().primary;
        boolean hasPrimary = primaryStore.exists();
        File wrap = new File(app.getFilesDir(), "identity/vault");
        boolean hasWrap = wrap.exists();
        long trialEnds = app.licenceEndsAt();
        long u = System.currentTimeMillis() / 1000;
        // trialEndsAt is compared with the epoch in seconds, and 0 means no end. For example, an
        // end of 1000 passes at second 999 and fails from 1000 on.
        return hasPrimary && hasWrap && (trialEnds == 0 || u < trialEnds);
    }

    /**
     * Builds the snapshot that countUnreadMessages compares against. The capacity never drops
     * below 16.
     */
    public static LinkedHashMap toStateMap(List groups) {
        int size = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(groups, 10));
        LinkedHashMap destination = new LinkedHashMap(size < 16 ? 16 : size);
        for (GroupListRow it : (List<GroupListRow>) groups) {
            // If a group id repeats, the later row's values win while the key keeps the position
            // of its first insertion.
            destination.put(it.groupId, new GroupSeen(it.unreadCount, it.state == 1));
        }
        return destination;
    }

    public static final MediaBubbleState newChatState(MediaItem m, long kind, MessageKind conversationLabel, Integer iconRes, TextMessage left, ViewUtils statusRight, boolean refused, boolean loaded, boolean hadData, boolean starred) {
        // A plain field copy. The size, timer and end time come from the media item, and the last
        // argument is always null.
        return new MediaBubbleState(m.mediaId, m.outgoing, conversationLabel, kind, iconRes, left, statusRight, refused, loaded, hadData, starred, m.width, m.height, m.timerSecs, m.endsAt, null);
    }

    /**
     * Returns 0 when earll is null. A missing entry or timeline counts as 60 counted, which also
     * gives 0; countedFrom 45 gives 15. Values above 60 come out negative.
     */
    public static final float getCooldownSeconds(Object earll, LinkedHashMap meCooldown, NotifyCategory qrBusy) {
        if (earll == null) {
            return 0.0f;
        }
        SectionRow st = (SectionRow) meCooldown.get(qrBusy);
        Timeline cooldown = st == null ? null : st.timeline;
        int counted = cooldown == null ? 60 : cooldown.countedFrom;
        return 60 - counted;
    }

    public static final int countPendingTimestamps(ConnectionView2 connection, ShapeKind uuid, List gave, int surface, long call) {
        // The set merges stored and given timestamps, so a value present in both counts once.
        Set all = new HashSet();
        List stored = (List) connection.moments.get(uuid);
        for (Iterator it = (stored == null ? EmptyList.INSTANCE : stored).iterator(); it.hasNext();) {
            long value = ((Number) it.next()).longValue();
            if (value > call) {
                all.add(value);
            }
        }
        for (Object element : gave) {
            long value = ((Number) element).longValue();
            if (value > call) {
                all.add(value);
            }
        }
        // For example, stored [5,10], gave [10,12] and call 6 give the set {10,12}, so 2; with
        // surface 1 the result is capped to 1.
        return Math.min(all.size(), surface);
    }

    public static boolean canSend(GroupDraft draft) {
        Set all = draft.chosen;
        // Needs a draft that is not working and not hidden, a non-empty name after StringsKt.trim, and one
        // to nine chosen members; choosing ten blocks sending.
        return (!draft.working && !isHidden(draft)) && StringsKt.trim(draft.name).toString().length() > 0 && !all.isEmpty() && all.size() <= 9;
    }

    public static void runStartupTasks(Context context) {
        // The tasks run in array order, mode 0 then mode 1.
        Supplier[] startupTasks = {new ServiceShutdownTask(context, 0), new ServiceShutdownTask(context, 1)};
        for (int i = 0; i < startupTasks.length; i = i + 1) {
            Supplier task = startupTasks[i];
            try {
                // Every Throwable is swallowed, so a failure in the first task does not stop the
                // second.
                task.get();
            } catch (Throwable tb) {
            }
        }
    }

    /**
     * Creating a channel with an id that already exists does not make a duplicate, so calling this
     * before every post is harmless. Failures are swallowed.
     */
    public static void ensureNotificationChannel(Context c) {
        Object manager = c.getSystemService("notification");
        NotificationManager m = (NotificationManager) manager;
        try {
            CharSequence name = c.getString(R.string.channel_mail_hidden);
            // Importance 4 is NotificationManager.IMPORTANCE_HIGH.
            NotificationChannel ch = new NotificationChannel("mail_hidden", name, 4);
            // -1 is VISIBILITY_SECRET, so the whole channel is hidden on a secure lock screen.
            // Badges are turned off too.
            ch.setLockscreenVisibility(-1);
            ch.setShowBadge(false);
            m.createNotificationChannel(ch);
        } catch (Exception e) {
        }
    }

    public static int colorForStatus(ColorToken status) {
        // The mapping is keyed on declaration order, so reordering or inserting ColorToken
        // constants silently changes these colors.
        switch (status.ordinal()) {
            case 0:
            case 1:
            case 17:
            case 24:
            case 26:
            case 27:
            case 28:
            case 31:
                return R.color.amber;
            case 2:
            case 5:
            case 8:
                return R.color.red;
            case 3:
            case 4:
            case 10:
            case 19:
                return R.color.text;
            case 6:
            case 7:
            case 9:
            case 18:
            case 20:
            case 23:
            case 25:
            case 29:
            case 30:
            case 32:
                return R.color.muted;
            case 11:
                return R.color.dialog_body;
            case 12:
            case 21:
                return R.color.surface;
            case 13:
                return R.color.sheet_fill;
            case 14:
                return R.color.grabber;
            case 15:
            case 22:
                return R.color.hairline;
            case 16:
                return R.color.scrim;
            default:
                // Ordinals above 32 go to WhenBranch.unmatched, and 0 is returned if that comes
                // back.
                Checks.throwUnsupported();
                return 0;
        }
    }

    public static final float estimateTextWidth(float textPx, float maxWidth, float padding) {
        // Linear in both inputs. For example, textPx 10, maxWidth 89.3 and padding 0 give 5.3 +
        // 132.164 + 34 = 171.464.
        float textWidth = maxWidth / 89.3f * 5.3f + ((1.48f * maxWidth) + (textPx + 24f));
        return textWidth + padding;
    }

    public static int countUnreadMessages(LinkedHashMap known, List rows, String currentGroup) {
        // Without a snapshot nothing counts as new.
        if (known == null) {
            return 0;
        }
        Iterator it = rows.iterator();
        int sum = 0;
        while (it.hasNext()) {
            GroupListRow g = (GroupListRow) it.next();
            GroupSeen k = (GroupSeen) known.get(g.groupId);
            // Rows in state 1 count one each, unless the snapshot already marked that group as
            // invited, so a seen invitation is not counted again.
            if (g.state == 1) {
                if (k == null || !k.invited) {
                    sum = sum + 1;
                }
            } else if (!g.groupId.equals(currentGroup)) {
                int before = k == null ? 0 : k.unread;
                if (g.unreadCount > before) {
                    // Only growth counts: a snapshot of 3 and a current 5 add 2, a current 2 adds
                    // 0, and a group missing from the snapshot adds its full unread count.
                    sum = sum + (g.unreadCount - before);
                }
            }
        }
        return sum;
    }

    // Shorter records leave the later fields at their defaults.
    public static LineStats parseRecordHeader(byte[] record) {
        // The length thresholds add up as 4+4+1=9, then +1+4=14, then +4+4=22, then +4+4+4+1=35.
        // Each one guards the reads that follow it.
        if (record == null || record.length < 9) {
            return new LineStats(0, 0, 0, 0, 0, 0, 0, 2040);
        }
        ProtocolReader reader = new ProtocolReader(record);
        int version = (int) reader.readUnsignedInt();
        int inlineLimit = (int) reader.readUnsignedInt();
        int flags = reader.readUnsignedByte();
        if (record.length < 14) {
            return new LineStats(version, inlineLimit, flags, 0, 0, 0, 0, 2040);
        }
        int hierarchy = reader.readUnsignedByte();
        int slot = (int) reader.readUnsignedInt();
        if (record.length < 22) {
            return new LineStats(version, inlineLimit, flags, hierarchy, slot, 0, 0, 2016);
        }
        int term = (int) reader.readUnsignedInt();
        int head = (int) reader.readUnsignedInt();
        if (record.length < 35) {
            return new LineStats(version, inlineLimit, flags, hierarchy, slot, term, head, 1920);
        }
        // Only records of 35 bytes or more reach the longer constructor with three more ints and a
        // trailing byte. Bytes past 35 are ignored.
        return new LineStats(version, inlineLimit, flags, hierarchy, slot, term, head, (int) reader.readUnsignedInt(), (int) reader.readUnsignedInt(), (int) reader.readUnsignedInt(), reader.readUnsignedByte());
    }

    public static ClaimDraw selectClaimable(List local, ClaimContext context, String authorPeer) {
        // No claim is offered while the phone, app or tunnel is locked, while the app is in the
        // background, while a lock setup step other than NONE is open, or while a call is in
        // progress.
        if (context.phoneLocked || context.appLocked || context.tunnelLocked || !context.inFront || (context.layer != null && context.layer != LockSetupStep.NONE) || context.callPhase != CallPhase2.IDLE) {
            return null;
        }
        // Prefer a claim for this peer that is not revoked, else any claim for it.
        Claim known = null;
        Iterator it = local.iterator();
        while (it.hasNext()) {
            Claim it2 = (Claim) it.next();
            if (it2.peer.equals(authorPeer) && !it2.isRevoked()) {
                known = it2;
                break;
            }
        }
        if (known == null) {
            Iterator it3 = local.iterator();
            while (it3.hasNext()) {
                Claim it4 = (Claim) it3.next();
                if (it4.peer.equals(authorPeer)) {
                    known = it4;
                    break;
                }
            }
        }
        Claim known2 = known;
        if (known2 == null) {
            return null;
        }
        // LEGACY can come up only when every claim for the peer is revoked. Otherwise kind 0 gives
        // CLAIM and any other kind gives KEEP_ONLY.
        boolean isRevoked = known2.isRevoked();
        ClaimMode mode = ClaimMode.KEEP_ONLY;
        if (isRevoked) {
            mode = ClaimMode.LEGACY;
        } else if (known2.kind == 0) {
            mode = ClaimMode.CLAIM;
        }
        return new ClaimDraw(mode, known2);
    }

    public static FrameLayout buildHeaderBar(ScreenBinder binder, String title) {
        AppHub host = binder.host;
        View spacer = new View((MainActivity) host.first);
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the empty spacer.
        spacer.setImportantForAccessibility(2);
        FrameLayout headerContainer = ViewUtils.makeTitledContainer(binder, title, spacer, null, 0, 60);
        FrameLayout backIcon = ViewUtils.makeBackButton(binder);
        String string = binder.formatString(R.string.generic_back);
        TunnelTask backAction = new TunnelTask(binder, 0);
        // The back icon gets a 48dp tap target that reads out as the generic back label.
        FrameLayout wrappedBb = wrapWithTapTarget(binder, backIcon, string, null, null, backAction);
        // 8388627 is Gravity.START | CENTER_VERTICAL, so the back target sits at the leading edge,
        // 10dp in.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(host.dpToPx(48), host.dpToPx(48), 8388627);
        lp.leftMargin = host.dpToPx(10);
        headerContainer.addView(wrappedBb, lp);
        return headerContainer;
    }

    /**
     * The 44dp minimum gives a usable touch area around a 20dp icon centered with gravity 17
     * (CENTER).
     */
    public static final FrameLayout buildInfoButton(AppHub hub, String description, Supplier action) {
        FrameLayout button = new FrameLayout((MainActivity) hub.first);
        button.setTag("info-button");
        button.setMinimumWidth(hub.dpToPx(44));
        button.setMinimumHeight(hub.dpToPx(44));
        button.setClickable(true);
        button.setFocusable(true);
        button.setContentDescription(description);
        InfoIconView icon = new InfoIconView((MainActivity) hub.first);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(hub.dpToPx(20), hub.dpToPx(20), 17);
        button.addView(icon, iconParams);
        button.setOnClickListener(new IndexedClickListener(13, action));
        return button;
    }

    public static final TextView buildInfoText(AppHub hub, String text) {
        // The 1.2 line spacing multiplier and 24dp side padding are set on top of what
        // makeTextView returns.
        TextView infoText = AppHub.makeTextView(hub, text, 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
        infoText.setTag("info-text");
        infoText.setPadding(hub.dpToPx(24), hub.dpToPx(2), hub.dpToPx(24), hub.dpToPx(10));
        infoText.setLineSpacing(0.0f, 1.2f);
        return infoText;
    }

    /**
     * For example, with pt 1, width 200, text 20, fill 50 and midY 24: thumb 16, track height 7,
     * gap 4, trackLen 200-7-40=153, and the thumb spans 57..73 by 16..32.
     */
    public static ScaledList computeSliderRects(float availableWidth, float fill, float pt, float textWidth, float midY) {
        float thumbSize = 16 * pt;
        float trackHeight = Math.round(7.3333335f * pt);
        float textGap = textWidth > 0.0f ? 4 * pt : 0.0f;
        float trackLen = (availableWidth - trackHeight) - ((thumbSize + textGap + textWidth));
        // The track length is floored at 0, so a very narrow width puts the thumb at the start
        // instead of going negative.
        if (trackLen < 0.0f) {
            trackLen = 0.0f;
        }
        float clamped = trackLen;
        // fill is capped at trackLen, so the thumb never passes the end of the track.
        float thumbCenterX = Math.min(fill, clamped) + trackHeight;
        float thumbLeft = thumbCenterX;
        float thumbRight = thumbSize + thumbCenterX;
        float tTop = midY - (thumbSize / 2.0f);
        float tBottom = midY + (thumbSize / 2.0f);
        Insets2 thumbRect = new Insets2(thumbLeft, tTop, thumbRight, tBottom);
        // The tap area is 48pt tall around midY; in the example it spans 41..113 by 0..48.
        float tapR = 48 * pt / 2.0f;
        Float gap = textWidth > 0.0f ? textGap + thumbRight : null;
        float tapL = (thumbLeft + thumbRight) / 2.0f;
        // The tap area also reaches over the text beside the thumb.
        float right = Math.max(tapL + tapR, gap == null ? 0.0f : (tapR - (thumbSize / 2.0f)) + (gap.floatValue() + textWidth));
        // The tap rectangle is clipped to 0..availableWidth horizontally.
        Insets2 tapRect = new Insets2(Math.max(0.0f, (thumbLeft + thumbRight) / 2.0f - tapR), midY - tapR, Math.min(availableWidth, right), midY + tapR);
        return new ScaledList(thumbRect, tapRect, trackLen);
    }

    /**
     * Places child centered in a new clickable FrameLayout, which becomes the only accessible,
     * focusable target.
     */
    public static FrameLayout wrapWithTapTarget(ScreenBinder binder, FrameLayout child, String desc, String tag, LinearLayout.LayoutParams size, Supplier onClick) {
        int width;
        int height;
        AppHub host = binder.host;
        // The inner view is stripped of click, focus and description and hidden from
        // accessibility, so screen readers announce only the wrapper.
        child.setClickable(false);
        child.setFocusable(false);
        child.setContentDescription(null);
        child.setImportantForAccessibility(2);
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        // A width that is missing, MATCH_PARENT (-1) or WRAP_CONTENT (-2) is not positive and
        // becomes 44dp; the same rule holds for height.
        if (layoutParams == null) {
            width = host.dpToPx(44);
        } else {
            Integer num = layoutParams.width;
            Integer boxed = num;
            if (num.intValue() <= 0) {
                boxed = null;
            }
            Integer num2 = boxed;
            width = num2 == null ? host.dpToPx(44) : num2.intValue();
        }
        ViewGroup.LayoutParams layoutParams2 = child.getLayoutParams();
        if (layoutParams2 == null) {
            height = host.dpToPx(44);
        } else {
            Integer boxed2 = layoutParams2.height;
            Integer num3 = boxed2;
            if (boxed2.intValue() <= 0) {
                num3 = null;
            }
            Integer num4 = num3;
            height = num4 == null ? host.dpToPx(44) : num4.intValue();
        }
        FrameLayout hit = new FrameLayout((MainActivity) host.first);
        // Without explicit size the wrapper is 48 by 48dp, with LinearLayout params, so it is
        // meant to go into a LinearLayout.
        hit.setLayoutParams(size == null ? new LinearLayout.LayoutParams(host.dpToPx(48), host.dpToPx(48)) : size);
        hit.setClickable(true);
        hit.setFocusable(true);
        hit.setContentDescription(desc);
        if (tag != null) {
            hit.setTag(tag);
        }
        child.setLayoutParams(new FrameLayout.LayoutParams(width, height, 17));
        // child must not already have a parent, or addView throws.
        hit.addView(child);
        hit.setOnClickListener(new IndexedClickListener(12, onClick));
        return hit;
    }

    /**
     * Changes the notification in place, so it must run before the notification is posted.
     */
    public static final void applyNotificationVisibility(Notification notification) {
        Integer visibility;
        NotifyMode notifyMode;
        LockRecord settings = (LockRecord) ViewUtils.imageLoader.get();
        // A missing settings object or mode is treated as HIDDEN.
        if (settings == null || (notifyMode = settings.notifyMode) == null) {
            notifyMode = NotifyMode.HIDDEN;
        }
        switch (notifyMode.ordinal()) {
            case 0:
                visibility = null;
                break;
            case 1:
                // Ordinal 1 forces -1 (VISIBILITY_SECRET); ordinal 0 leaves the existing
                // visibility alone.
                visibility = -1;
                break;
            default:
                // Any other ordinal goes to WhenBranch.unmatched and returns without changing
                // anything.
                Checks.throwUnsupported();
                return;
        }
        if (visibility != null) {
            int it2 = visibility.intValue();
            notification.visibility = it2;
        }
    }

    public static TextMessage lockWrongAttemptsMessage(Integer leftAttempts) {
        // Exactly one attempt left uses the singular text. Any other number, including 0, uses the
        // plural, and null uses the plain message.
        if (leftAttempts != null && leftAttempts.intValue() == 1) {
            return new TextMessage(ConnKeyState.LOCK_WRONG_TRY_LEFT, CollectionsKt.listOf(1));
        }
        if (leftAttempts != null) {
            return new TextMessage(ConnKeyState.LOCK_WRONG_TRIES_LEFT, CollectionsKt.listOf(leftAttempts.intValue()));
        }
        return new TextMessage(ConnKeyState.LOCK_WRONG_PLAIN, EmptyList.INSTANCE);
    }

    /**
     * The ring look comes from a SHA-256 of the group id, so the same id always gives the same
     * rings; null uses the default fallback.
     */
    public static RingPicture buildRingGroup(Long groupId) {
        try {
            if (groupId == null) {
                return RingStyles.defaultRing;
            }
            byte[] sha = MessageDigest.getInstance("SHA-256").digest(("ghostline.ring.group.v1:" + StringsKt.padStart(Long.toHexString(Long.valueOf(groupId.longValue())), 16, '0')).getBytes(Charsets.UTF_8));
            // Bytes 12 and 13 form a 16-bit value taken modulo 360. For example, 0x01 and 0x70
            // give 368, so the hue is 8.
            int baseHue = (((255 & sha[12]) * 256) + (255 & sha[13])) % 360;
            IntRange ringIndices = RangesKt.until(0, 3);
            ArrayList destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(ringIndices, 10));
            Iterator it = ringIndices.iterator();
            while (it.hasNext()) {
                IntProgressionIterator it2 = (IntProgressionIterator) it;
                int k = it2.nextInt();
                // Each index k reads its own four-byte stride of the 32-byte digest. Bytes 12 and
                // 13 also feed the base hue.
                int shapeIndex = k * 4;
                // Ranges: inset 9..50, blob width 6..14, blob height 0..12. Each ring's hue is
                // offset a further 40 degrees per index.
                int inset = (sha[shapeIndex] & 255) % 42 + 9;
                int blobWidth = ((sha[shapeIndex + 1] & 255) % 9) + 6;
                int blobHeight = (sha[shapeIndex + 2] & 255) % 13;
                int hue = ((k * 40) + baseHue) % 360;
                destination.add(new RingSpec(RingStyles.ringAlphas[k], inset, blobWidth, blobHeight, hue));
            }
            return new RingPicture(destination, false);
        } catch (Throwable e) {
            // Exceptions from the digest are rethrown unwrapped, never swallowed.
            throw sneakyThrow(e);
        }
    }

    // Start and end are big-endian longs at offsets 9 and 17 of the decoded payload.
    public static Pair parseGlpRange(byte[] blob) {
        // Lengths of 0 or over 160 bytes are rejected before any decoding.
        if (blob.length == 0 || blob.length > 160) {
            return null;
        }
        String raw;
        try {
            raw = new String(blob, Charsets.UTF_8);
        } catch (Exception e2) {
            return null;
        }
        if (!raw.startsWith("GLP1.")) {
            return null;
        }
        byte[] decoded;
        try {
            // The payload after the five-character prefix must be URL-safe Base64; invalid text
            // makes the decoder throw, and that is turned into null.
            decoded = Base64.getUrlDecoder().decode(raw.substring(5));
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Only a 105-byte payload is accepted, which makes the reads at offsets 9..24 always in
        // range.
        if (decoded.length != 105) {
            return null;
        }
        long si = 0;
        int i = 0;
        while (i < 8) {
            // Each step shifts in the next byte, most significant first; bytes 00 … 00 05 give 5.
            // Masking with 255 stops sign extension.
            si = si << 8 | (255L & decoded[9 + i]);
            i++;
        }
        int i2 = 0;
        long ei = 0;
        while (i2 < 8) {
            ei = ei << 8 | (decoded[17 + i2] & 255L);
            i2++;
        }
        // Returns null when the end is not after the start or the start is negative; a valid
        // result always has start < end.
        if (ei <= si || si < 0) {
            return null;
        }
        return new Pair(si, ei);
    }

    public static boolean isHidden(GroupDraft draft) {
        // -39 is compared as an error code as it stands.
        return draft.ownName == ValueState.NONE || draft.error == -39;
    }

    /**
     * Gives null unless there are exactly five parts, the first is GUI1, the last is empty, and
     * each middle field is in range.
     */
    public static InstallAttempts parseGuiRecord(String input) {
        List parts = StringsKt.split(input, new String[]{"\n"}, false, 0);
        if (parts.size() != 5 || ((CharSequence) parts.get(4)).length() > 0 || !Intrinsics.areEqual(parts.get(0), "GUI1")) {
            return null;
        }
        Long parsed = parseNumberField(parts, 1, "code", 4000000000L);
        if (parsed == null) {
            return null;
        }
        long code = parsed.longValue();
        Long parsed2 = parseNumberField(parts, 2, "day", 4000000L);
        if (parsed2 == null) {
            return null;
        }
        long day = parsed2.longValue();
        Long parsed3 = parseNumberField(parts, 3, "count", 100000L);
        if (parsed3 == null) {
            return null;
        }
        long count = parsed3.longValue();
        // The int cast cannot overflow, since count is capped at 100000.
        return new InstallAttempts((int) count, code, day);
    }

    public static RefreshState parseNextRecord(String input) {
        List parts = StringsKt.split(input, new String[]{"\n"}, false, 0);
        // Needs seven parts in a fixed order (next, fails, unreachable, start, ends) with an empty
        // last part. Any bad field gives null.
        if (parts.size() != 7 || ((CharSequence) parts.get(6)).length() > 0 || !Intrinsics.areEqual(parts.get(0), "GNR1")) {
            return null;
        }
        Long parseNumberValue = parseNumberValue(parts, 1, "next", 4000000000L);
        if (parseNumberValue == null) {
            return null;
        }
        long next = parseNumberValue.longValue();
        Long parseNumberValue2 = parseNumberValue(parts, 2, "fails", 100000L);
        if (parseNumberValue2 == null) {
            return null;
        }
        long fails = parseNumberValue2.longValue();
        Long parseNumberValue3 = parseNumberValue(parts, 3, "unreachable", 100000L);
        if (parseNumberValue3 == null) {
            return null;
        }
        long unreachable = parseNumberValue3.longValue();
        Long parseNumberValue4 = parseNumberValue(parts, 4, "start", 1000000L);
        if (parseNumberValue4 == null) {
            return null;
        }
        long startedDay = parseNumberValue4.longValue();
        Long parseNumberValue5 = parseNumberValue(parts, 5, "ends", 4000000000L);
        if (parseNumberValue5 == null) {
            return null;
        }
        // fails, unreachable and the start day fit in an int because of their caps; next and ends
        // stay long because they may reach 4,000,000,000.
        return new RefreshState(next, (int) fails, (int) unreachable, (int) startedDay, parseNumberValue5.longValue());
    }

    // Reads "name=digits" from the given line; null unless it has 1..12 digits and is at most max.
    public static final Long parseNumberField(List parts, int index, String name, long max) {
        String line = (String) parts.get(index);
        // The field name must match at the start of the line, so the order of lines is part of the
        // format.
        if (!StringsKt.startsWith(line, name.concat("="), false)) {
            return null;
        }
        String value = line.substring(name.length() + 1);
        // At most 12 digits keeps Long.parseLong far from overflow.
        if (value.length() == 0 || value.length() > 12) {
            return null;
        }
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i);
            // ':' follows '9' in ASCII, so this accepts only 0..9. Signs, spaces and other
            // characters give null, while leading zeros pass: "count=007" gives 7.
            if ('0' > c || c >= ':') {
                return null;
            }
            i = i + 1;
        }
        long parsed = Long.parseLong(value);
        // The maximum is inclusive.
        if (parsed > max) {
            return null;
        }
        return Long.valueOf(parsed);
    }

    /**
     * Behaves exactly like parseNumberField: the name prefix, 1..12 ASCII digits and an inclusive
     * maximum, with null on any failure.
     */
    public static final Long parseNumberValue(List parts, int index, String name, long max) {
        String line = (String) parts.get(index);
        if (!StringsKt.startsWith(line, name.concat("="), false)) {
            return null;
        }
        String substring = line.substring(name.length() + 1);
        if (substring.length() == 0 || substring.length() > 12) {
            return null;
        }
        int i = 0;
        while (i < substring.length()) {
            char c = substring.charAt(i);
            if ('0' > c || c >= ':') {
                return null;
            }
            i = i + 1;
        }
        long parsed = Long.parseLong(substring);
        if (parsed > max) {
            return null;
        }
        return Long.valueOf(parsed);
    }

    // Rethrows any throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime. The RuntimeException return
        // type lets callers write throw sneakyThrow(e) so the compiler sees the path end.
        throw (T) thrown;
    }
}
