/*
 * Builds and switches the group-chat screens: a conversation panel, a per-message delivery panel,
 * a group info panel with member actions and a group composer, all hosted in one FrameLayout. The
 * mode field picks the panel. showActiveView attaches that panel's root, sets the session's active
 * flag and then calls renderMode. renderMode refills the chosen panel from the SessionController's
 * pendingRequest or mediaState, then rebuilds or keeps the confirm sheet for the session's
 * transport value. buildRowList makes group rows for a chat list, caches each row view by group
 * key and splices the rows among the existing entries by time; clearRows and resetAll tear the
 * views down again.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.text.StringsKt;

/**
 * Holds every panel for one screen instance; apart from mode and the contents of rowCache, all
 * fields are fixed at construction, so panels are reused across navigation rather than recreated.
 */
public final class GroupView {
    public final ScreenBinder host;
    public final SessionController store;
    public final FrameLayout rootLayout;
    public final GroupMenuController headerPanel;
    public final GroupInfoHeader threadPanel;
    public final GroupInfoHeader infoPanel;
    public final ChatViewFactory listPanel;
    /**
     * Passed to both the composer and threadList's LineSource, and clearComposer resets this
     * single instance.
     */
    public final ProgressTracker chatSync;
    public final GroupCreateScreen composer;
    /**
     * threadList feeds timePicker and burnList feeds burnPicker; each pair is a list controller
     * plus the BurnSheet that presents it on rootLayout.
     */
    public final ChatStore threadList;
    public final BurnSheet timePicker;
    public final ChatStore burnList;
    public final BurnSheet burnPicker;
    public final ChatSheet sheetHost;
    /**
     * Selects the panel that showActiveView attaches and renderMode fills; it is changed by
     * openThread, openBurnPicker and resetAll and read as an ordinal 0 to 3, and any other ordinal
     * reaches Checks.throwUnsupported.
     */
    public NavTarget mode;
    /**
     * Maps a group key to SessionKey(SessionKey(look, ring timestamp), row view); buildRowList
     * reuses the view only when that inner pair equals the current one, and it prunes the keys of
     * groups no longer listed.
     */
    public final HashMap rowCache;

    public GroupView(ScreenBinder host, SessionController store) {
        // getClass() on a null store throws NullPointerException here, before any field is
        // assigned.
        store.getClass();
        this.host = host;
        this.store = store;
        // host.host.first is cast to MainActivity and used as the Context for the root layout, so
        // the constructor needs that activity to be present.
        rootLayout = new FrameLayout((MainActivity) host.host.first);
        headerPanel = new GroupMenuController(host, this);
        threadPanel = new GroupInfoHeader(host, this, 1);
        infoPanel = new GroupInfoHeader(host, this, 0);
        listPanel = new ChatViewFactory(host, store);
        // Built on the store's context and executor; its pendingHandle is only assigned at the end
        // of the constructor, once every panel exists.
        chatSync = new ProgressTracker(
                store.context,
                store.executor,
                new ProtocolReader(host.resources, 0),
                new SystemProbe(2));
        composer = new GroupCreateScreen(host, this, chatSync);
        threadList = new ChatStore(
                new LineSource(chatSync, 1),
                host.resources,
                store.executor,
                new SystemProbe(3),
                new Scheduler2());
        // Both pickers attach to rootLayout; this one passes 0 where burnPicker passes the
        // group_burn_body string resource.
        timePicker = new BurnSheet(host, rootLayout, threadList, R.string.group_time_title, R.string.group_time_line, 0);
        burnList = new ChatStore(
                new LineSource(store.context, 0),
                host.resources,
                store.executor,
                new SystemProbe(4),
                new Scheduler2());
        burnPicker = new BurnSheet(host, rootLayout, burnList, R.string.burn_title, R.string.group_burn_limit, R.string.group_burn_body);
        sheetHost = new ChatSheet(host, rootLayout, store);
        mode = NavTarget.THREAD;
        rowCache = new HashMap();
        // Any job left on the store by an earlier instance is run once and then dropped before
        // this instance installs its own, so only one ChatJob stays on the store.
        ChatJob previous = store.nativeHandle;
        if (previous != null) {
            previous.run();
        }
        store.nativeHandle = null;
        // The store timer, chatSync's pendingHandle and the two list listeners receive this only
        // after every final field has been assigned.
        store.timer = new LifecycleAction(this, 0);
        Activity activity = (MainActivity) host.host.first;
        // The watcher is registered on the Application, and the same watcher and activity go into
        // the new ChatJob kept on the store, which the next GroupView constructor runs before
        // replacing it.
        ActivityWatcher watcher = new ActivityWatcher(activity, this);
        activity.getApplication().registerActivityLifecycleCallbacks(watcher);
        store.nativeHandle = new ChatJob(activity, watcher, this, 21);
        chatSync.pendingHandle = new LifecycleAction(this, 1);
        threadList.listener = new LifecycleCallback(this, 0);
        burnList.listener = new LifecycleCallback(this, 1);
    }

    /**
     * Empties every view this screen has filled but keeps rootLayout's attached panel, the sheet
     * overlay, burnList and mode; resetAll does all of this plus those. Cached row views are
     * cleared first, then the cache is emptied, so the next buildRowList builds every row again.
     */
    public final void clearRows() {
        HashMap cache = this.rowCache;
        for (Object o : cache.values()) {
            o.getClass();
            ChatUtils.clearViewTree((View) ((Pair) o).getSecond());
        }
        cache.clear();
        this.headerPanel.reset();
        ViewGroup body = threadPanel.body;
        ChatUtils.clearChildViews(body);
        body.removeAllViews();
        ViewGroup infoBody = infoPanel.body;
        ChatUtils.clearChildViews(infoBody);
        infoBody.removeAllViews();
        ChatViewFactory factory = this.listPanel;
        // pending holds the FrameLayout last passed to populateRows, so invitation cards placed
        // there are removed as well; removeAllViews is skipped when none has been set.
        ViewGroup pendingView = (FrameLayout) factory.pending;
        ChatUtils.clearChildViews(pendingView);
        if (pendingView != null) {
            pendingView.removeAllViews();
        }
        clearComposer();
    }

    /**
     * Resets the composer side: chatSync and threadList are reset, the composer's list container
     * is emptied, its name field is blanked and clearPending goes back to false.
     */
    public final void clearComposer() {
        this.chatSync.reset();
        threadList.reset();
        GroupCreateScreen composer = this.composer;
        ViewGroup listContainer = (LinearLayout) composer.listContainer;
        ChatUtils.clearChildViews(listContainer);
        listContainer.removeAllViews();
        ((EditText) composer.nameField).setText("");
        composer.clearPending = false;
    }

    /**
     * Fills target with invitation cards for the invites whose chatKey equals query exactly, and
     * records target as listPanel.pending so clearRows and resetAll empty it later; the getClass()
     * calls reject a null target or query.
     */
    public final void populateRows(FrameLayout target, String query, ViewTask onDone) {
        target.getClass();
        query.getClass();
        ChatOpener opener = new ChatOpener(this, 1);
        ChatViewFactory factory = this.listPanel;
        AppHub ui = (AppHub) factory.builder;
        factory.pending = target;
        SessionController session = (SessionController) factory.state;
        session.getClass();
        Object states = session.currentState;
        ArrayList matches = new ArrayList();
        Iterator iterator = ((Iterable) states).iterator();
        while (iterator.hasNext()) {
            Object o;
            Object o1 = o = iterator.next();
            if (Intrinsics.areEqual(((GroupInvite) o).chatKey, query)) {
                matches.add(o1);
            }
        }
        // The child count is read before clearing, so onDone runs only when cards appear in a
        // target that was empty; refreshing a filled target does not call it, and with no matching
        // invite the target is left empty and onDone is skipped.
        boolean hadChildren = target.getChildCount() > 0;
        target.removeAllViews();
        if (matches.isEmpty()) {
            return;
        }
        // All cards share one vertical column, each full width (-1 is MATCH_PARENT) and
        // wrap-content high (-2), with 12dp above and 8dp below.
        ViewGroup group = ui.verticalColumn();
        for (Object next : matches) {
            View view = factory.buildGroupInvitation((GroupInvite) next, opener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = ui.dpToPx(12);
            params.bottomMargin = ui.dpToPx(8);
            view.setLayoutParams(params);
            group.addView(view);
        }
        target.addView(group);
        if (!hadChildren) {
            onDone.get();
        }
    }

    /**
     * Returns list rows with group rows merged in. looks and emptyResult must line up one to one,
     * because positions are computed over entries built from looks but used as indexes into
     * emptyResult. A group lands after the leading pinned entries and before the first later entry
     * whose rowFactory value is not above the group's time in milliseconds. When no group passes
     * the query, emptyResult itself is returned.
     */
    public final List buildRowList(List looks, ArrayList emptyResult, String query, ChatRowFactory rowFactory) {
        query.getClass();
        SessionController session = store;
        List groups = session.pendingItems;
        // A non-blank query keeps the groups whose title contains the trimmed query, ignoring
        // case; for example ' Team ' keeps 'Dev team'. A blank query keeps all of pendingItems.
        if (!StringsKt.isBlank(query)) {
            ArrayList matches = new ArrayList();
            for (Object next : groups) {
                if (StringsKt.contains(((GroupRowLook) next).title, StringsKt.trim(query).toString(), true)) {
                    matches.add(next);
                }
            }
            groups = matches;
        }

        ArrayList keys = new ArrayList(CollectionsKt.collectionSizeOrDefault(groups, 10));
        for (Object next : groups) {
            keys.add(((GroupRowLook) next).key);
        }

        // Pruning runs before the empty check, so a query that matches no group still empties the
        // cache, and later matches rebuild their rows.
        HashMap cache = this.rowCache;
        cache.keySet().retainAll(CollectionsKt.toSet(keys));
        if (groups.isEmpty()) {
            return emptyResult;
        }

        // Each entry pairs a look's pinned flag with rowFactory.apply(look.peer); that second
        // value is read as a Number below and compared against milliseconds.
        ArrayList entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(looks, 10));
        for (Object next : looks) {
            RowLook look = (RowLook) next;
            entries.add(new Pair(look.pinned, rowFactory.invoke(look.peer)));
        }

        // Counts only the leading pinned entries and stops at the first unpinned one, so a pinned
        // entry after an unpinned one is not counted; no group is placed before the counted
        // entries.
        int pinnedCount = 0;
        for (Object next : entries) {
            if (!(Boolean) ((Pair) next).getFirst()) {
                break;
            }
            pinnedCount++;
        }
        if (pinnedCount < 0) {
            pinnedCount = entries.size();
        }

        ArrayList positions = new ArrayList(CollectionsKt.collectionSizeOrDefault(groups, 10));
        for (Object next : groups) {
            long sortSec = ((GroupRowLook) next).sortKeySec;
            // With a sortKeySec of Long.MAX_VALUE the limit stays at MAX_VALUE, so no entry is
            // greater and the group sits right after the pinned entries; other values are scaled
            // from seconds to milliseconds, e.g. 1,700 s becomes 1,700,000 ms.
            long limitMs = (sortSec == Long.MAX_VALUE) ? Long.MAX_VALUE : sortSec * 1000L;
            // Example: entries [(pinned, 9000), (unpinned, 5000), (unpinned, 3000)] and sortKeySec
            // 4 give a limit of 4000. The scan starts at 1, 5000 > 4000 moves it to 2 and 3000
            // stops it, so the position is 2. A group older than every entry gets entries.size()
            // and is appended at the end.
            int position = pinnedCount;
            while (position < entries.size()
                    && ((Number) ((Pair) entries.get(position)).getSecond()).longValue() > limitMs) {
                position++;
            }
            positions.add(position);
        }

        ArrayList rowViews = new ArrayList(CollectionsKt.collectionSizeOrDefault(groups, 10));
        for (Object next : groups) {
            GroupRowLook look = (GroupRowLook) next;
            String key = look.key;
            // The ring timestamp for this key comes from session.callbacks and is part of the
            // cache key, so a changed timestamp rebuilds the row even when the look is equal.
            Long timestamp = (Long) session.callbacks.get(key);
            Pair cacheKey = new Pair(look, timestamp);
            Pair cached = (Pair) cache.get(key);
            View rowView;
            if (cached != null && Intrinsics.areEqual(cached.getFirst(), cacheKey)) {
                rowView = (View) cached.getSecond();
            } else {
                ChatOpener opener = new ChatOpener(this, 0);
                boolean invited = look.invited;
                ScreenBinder binder = this.host;
                AppHub ui = binder.host;
                int hPad = ui.dpToPx(16);
                MainActivity appContext = (MainActivity) ui.first;
                int unread = look.unread;
                // 700 when unread > 0 and 600 otherwise; the same unread test picks amber over
                // muted for the time text further down.
                int titleWeight = (unread > 0) ? 700 : 600;

                LinearLayout row = ui.horizontalRow(true);
                row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                row.setMinimumHeight(ui.dpToPx(72));
                // Side padding is hPad plus 4dp. The wrapper built at the end of this branch uses
                // negative hPad side margins, so it grows 16dp wider than its slot on each side
                // while this padding keeps the contents inset.
                row.setPadding(
                        ui.dpToPx(4.0f) + hPad,
                        ui.dpToPx(6.0f),
                        ui.dpToPx(4.0f) + hPad,
                        ui.dpToPx(6.0f));
                row.setClickable(true);
                row.setFocusable(true);
                row.setClipChildren(false);
                // The tag carries the group key, e.g. key 'g1' gives 'group-row-g1'; the click
                // dispatcher receives the opener and this look.
                row.setTag("group-row-".concat(key));
                row.setOnClickListener(new ClickDispatcher2(opener, look, 14));

                FrameLayout avatarFrame = new FrameLayout(appContext);
                avatarFrame.setLayoutParams(new LinearLayout.LayoutParams(ui.dpToPx(48.0f), ui.dpToPx(48.0f)));
                avatarFrame.setClipChildren(false);
                avatarFrame.setTag("group-avatar");
                avatarFrame.setContentDescription(binder.formatString(R.string.group_badge_desc));
                // The frame is the accessible element and carries the group badge description; the
                // avatar and badge inside are set to 2 (IMPORTANT_FOR_ACCESSIBILITY_NO), so only
                // the frame is announced.
                avatarFrame.setImportantForAccessibility(1);

                // buildRingGroup receives the timestamp from session.callbacks, which is null when
                // the key has no entry there.
                RingPicture ringPicture = ChatUtils.buildRingGroup(timestamp);
                View avatar = new RingSpinnerView(appContext, ringPicture, 12);
                avatar.setImportantForAccessibility(2);
                avatarFrame.addView(avatar, new FrameLayout.LayoutParams(-1, -1));

                FrameLayout badgeFrame = new FrameLayout(appContext);
                badgeFrame.setTag("group-badge");
                badgeFrame.setImportantForAccessibility(2);
                badgeFrame.setBackground(AppHub.roundedBg(ui, appContext.getColor(R.color.background), ui.dpToPx(12.0f), 0, 0.0f, 28));

                FrameLayout badgeInner = new FrameLayout(appContext);
                badgeInner.setBackground(AppHub.roundedBg(ui, appContext.getColor(R.color.clock_disc), ui.dpToPx(10), 0, 0.0f, 28));

                View badgeIcon = new IconView8(appContext, appContext.getColor(R.color.silver_white), 1);
                badgeIcon.setLayoutParams(
                        new FrameLayout.LayoutParams(
                                ui.dpToPx(12.0f),
                                ui.dpToPx(12.0f),
                                17));
                badgeInner.addView(badgeIcon);

                FrameLayout.LayoutParams badgeInnerParams = new FrameLayout.LayoutParams(
                        ui.dpToPx(20.0f),
                        ui.dpToPx(20.0f),
                        17);
                badgeFrame.addView(badgeInner, badgeInnerParams);

                // A 24dp badge at bottom|end (8388693) with -4dp right and bottom margins
                // overhangs the 48dp avatar; setClipChildren(false) on the avatar frame and the
                // row keeps the overhang drawn.
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                        ui.dpToPx(24.0f),
                        ui.dpToPx(24.0f),
                        8388693);
                badgeParams.rightMargin = -ui.dpToPx(4.0f);
                badgeParams.bottomMargin = -ui.dpToPx(4.0f);
                avatarFrame.addView(badgeFrame, badgeParams);
                row.addView(avatarFrame);

                LinearLayout textColumn = ui.verticalColumn();
                // Zero width with weight 1 makes the text column take whatever space the avatar
                // and trailing column leave, so a long title is ellipsized instead of pushing the
                // time out of the row.
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                textParams.leftMargin = ui.dpToPx(12.0f);
                textParams.rightMargin = ui.dpToPx(8);
                textColumn.setLayoutParams(textParams);

                TextView title = AppHub.makeTextView(
                        ui,
                        look.title,
                        16.0f,
                        0,
                        false,
                        false,
                        0.0f,
                        titleWeight,
                        60);
                title.setSingleLine(true);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setTag("group-row-title");
                textColumn.addView(title);

                textColumn.addView(AppHub.makeSpacer(ui, ui.dpToPx(2), 0, 2));
                // Invited groups show the group_invited_line string in amber; other groups show
                // their preview in muted, and a null preview adds no second line.
                String line = invited ? binder.formatString(R.string.group_invited_line) : look.preview;
                if (line != null) {
                    TextView lineText = AppHub.makeTextView(
                            ui,
                            line,
                            14.0f,
                            invited ? R.color.amber : R.color.muted,
                            false,
                            false,
                            0.0f,
                            0,
                            120);
                    lineText.setMaxLines(1);
                    lineText.setEllipsize(TextUtils.TruncateAt.END);
                    lineText.setTag("group-row-line");
                    textColumn.addView(lineText);
                }
                row.addView(textColumn);

                LinearLayout trailingColumn = ui.verticalColumn();
                trailingColumn.setGravity(8388613);
                trailingColumn.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                // The time text is added only when look.time is non-empty and is amber for rows
                // with unread > 0; gravity 8388613 is Gravity.END.
                if (look.time.length() > 0) {
                    TextView time = AppHub.makeTextView(
                            ui,
                            look.time,
                            12.0f,
                            (unread > 0) ? R.color.amber : R.color.muted,
                            false,
                            false,
                            0.0f,
                            0,
                            120);
                    time.setMaxLines(1);
                    LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(-2, -2);
                    timeParams.gravity = 8388613;
                    time.setLayoutParams(timeParams);
                    trailingColumn.addView(time);
                }
                trailingColumn.addView(AppHub.makeSpacer(ui, ui.dpToPx(6.0f), 0, 2));
                // The unread badge is added only when look.badge is non-null, and its content
                // description formats row_unread_desc with the badge text.
                String badgeText = look.badge;
                if (badgeText != null) {
                    View badge = ui.makeBadge(badgeText);
                    badge.setContentDescription(binder.formatString(R.string.row_unread_desc, badgeText));
                    badge.setTag("group-row-badge");
                    LinearLayout.LayoutParams badgeRowParams = new LinearLayout.LayoutParams(-2, ui.dpToPx(24.0f));
                    badgeRowParams.gravity = 8388613;
                    badge.setLayoutParams(badgeRowParams);
                    trailingColumn.addView(badge);
                }
                row.addView(trailingColumn);

                LinearLayout rowWrap = ui.verticalColumn();
                rowView = rowWrap;
                rowView.setBackgroundColor(appContext.getColor(R.color.background));
                LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(-1, -2);
                wrapParams.rightMargin = wrapParams.leftMargin = -hPad;
                rowView.setLayoutParams(wrapParams);
                rowWrap.addView(row);
                // The stored key is the same look/timestamp pair that the next call compares
                // against.
                cache.put(key, new Pair(cacheKey, rowView));
            }
            rowViews.add(rowView);
        }

        // Walks positions 0 to emptyResult.size() inclusive. At each position it first adds every
        // group row whose computed position equals it, in groups order, then the original item
        // there; the last position exists only for groups placed after everything. Example:
        // emptyResult [A, B] and positions [1, 1, 2] for rows X, Y, Z give [A, X, Y, B, Z].
        ArrayList merged = new ArrayList(emptyResult.size() + rowViews.size());
        int rowCount = emptyResult.size();
        for (int position = 0; position <= rowCount; position++) {
            int viewIndex = 0;
            for (Object nextView : rowViews) {
                View rowViewInList = (View) nextView;
                int current = viewIndex++;
                if (((Number) positions.get(current)).intValue() == position) {
                    merged.add(rowViewInList);
                }
            }
            if (position < emptyResult.size()) {
                merged.add(emptyResult.get(position));
            }
        }
        return merged;
    }

    /**
     * Switches to THREAD mode for the chat handle query. A pendingRequest with the same handle is
     * kept, so reopening that thread keeps its loaded state, while any other handle gets a fresh
     * OpenState with empty lists. mediaState is cleared, so the message-info panel has nothing to
     * draw until it is set again.
     */
    public final void openThread(String query) {
        query.getClass();
        mode = NavTarget.THREAD;
        SessionController session = store;
        session.getClass();
        OpenState m = session.pendingRequest;
        if (!Intrinsics.areEqual(m != null ? m.handle : null, query)) {
            session.pendingRequest = new OpenState(query, false, null, EmptyList.INSTANCE,
                    EmptyList.INSTANCE, 0);
        }
        // refreshCounter is aligned with stateVersion before loadPending runs.
        session.refreshCounter = session.stateVersion;
        session.mediaState = null;
        session.loadPending();
        showActiveView();
    }

    /**
     * Acts only when the open request has info in state 2, 3 or 4. With no request, no info (read
     * as 0) or any other state it returns without changing mode; otherwise burnList is pointed at
     * the open handle and the screen switches to INFO.
     */
    public final void openBurnPicker() {
        OpenState m = store.pendingRequest;
        if (m == null) {
            return;
        }
        int infoState;
        GroupInfoData info = m.info;
        if (info != null) {
            infoState = info.state;
        } else {
            infoState = 0;
        }
        if (infoState != 2 && infoState != 3 && infoState != 4) {
            return;
        }
        mode = NavTarget.INFO;
        burnList.setMessage(m.handle);
        showActiveView();
    }

    /**
     * Full teardown: everything clearRows does, plus removing the confirm-sheet overlay and
     * forgetting its transport, resetting burnList, detaching the panel from rootLayout and
     * returning mode to THREAD.
     */
    public final void resetAll() {
        HashMap cache = this.rowCache;
        for (Object o : cache.values()) {
            o.getClass();
            ChatUtils.clearViewTree((View) ((Pair) o).getSecond());
        }
        this.headerPanel.reset();
        ViewGroup body = this.threadPanel.body;
        ChatUtils.clearChildViews(body);
        body.removeAllViews();
        ViewGroup infoBody = this.infoPanel.body;
        ChatUtils.clearChildViews(infoBody);
        infoBody.removeAllViews();
        ChatViewFactory factory = this.listPanel;
        ViewGroup pendingView = (FrameLayout) factory.pending;
        ChatUtils.clearChildViews(pendingView);
        if (pendingView != null) {
            pendingView.removeAllViews();
        }
        clearComposer();
        ChatSheet sheet = this.sheetHost;
        FrameLayout secondary = (FrameLayout) sheet.slot;
        if (secondary != null) {
            ((FrameLayout) sheet.container).removeView(secondary);
        }
        // Clearing extra makes the next renderMode with a non-null transport build the sheet
        // again.
        sheet.slot = null;
        sheet.extra = null;
        burnList.reset();
        cache.clear();
        rootLayout.removeAllViews();
        this.mode = NavTarget.THREAD;
    }

    /**
     * Refills the panel for the current mode ordinal, then brings the confirm sheet in line with
     * session.transport. A case that stops early with break still reaches the sheet step; only the
     * default branch skips it.
     */
    public final void renderMode() {
        switch (this.mode.ordinal()) {
            case 0: {
                GroupMenuController conv = this.headerPanel;
                AnchoredListView list = conv.messageList;
                ViewGroup avatarSlot = conv.avatarSlot;
                TextView momentView = conv.momentView;
                ViewGroup headerSlot = conv.headerSlot;
                ScreenBinder binder = conv.context;
                GroupView screen = conv.screen;
                SessionController session = screen.store;
                OpenState state = session.pendingRequest;
                // With no open request nothing in the conversation panel changes.
                if (state == null) {
                    break;
                }
                GroupInfoData info = state.info;
                String handle = state.handle;
                // A different handle means another chat was opened. The input text, items, ring
                // value and avatar handle are reset, which also forces the avatar rebuild below.
                if (!Intrinsics.areEqual(conv.pendingTitle, handle)) {
                    conv.pendingTitle = handle;
                    TextView inputField = conv.inputField;
                    inputField.setText("");
                    conv.items = EmptyList.INSTANCE;
                    conv.selectedId = null;
                    conv.lastTitle = null;
                }

                conv.titleView.setText(state.infoText());
                String endLabel = null;
                if (info != null) {
                    // The label is the group's lifetime end formatted in the device's default
                    // zone; momentView gets 8 (GONE) when there is no label and 0 (VISIBLE)
                    // otherwise.
                    long end = info.lifetimeEndSec;
                    TimeZone zone = TimeZone.getDefault();
                    zone.getClass();
                    endLabel = ChatTimeFormatter.formatTimestamp(end, zone);
                }
                String headerLine;
                if (endLabel != null) {
                    headerLine = binder.formatString(R.string.group_header_line, endLabel);
                } else {
                    headerLine = null;
                }
                momentView.setText(headerLine == null ? "" : headerLine);
                momentView.setVisibility(endLabel == null ? 8 : 0);

                Long ringValue = (Long) session.callbacks.get(handle);
                // The avatar is rebuilt only when the handle or the ring value from
                // session.callbacks changed since the last render.
                if (!Intrinsics.areEqual(conv.lastTitle, handle)
                        || !Intrinsics.areEqual(conv.selectedId, ringValue)) {
                    conv.lastTitle = handle;
                    conv.selectedId = ringValue;
                    avatarSlot.removeAllViews();
                    MainActivity activity = (MainActivity) binder.host.first;
                    RingPicture picture = ChatUtils.buildRingGroup(ringValue);
                    View avatar = new RingSpinnerView(activity, picture, 12);
                    avatar.setImportantForAccessibility(2);
                    avatarSlot.addView(avatar, new FrameLayout.LayoutParams(-1, -1));
                }

                int infoState;
                if (info != null) {
                    infoState = info.state;
                } else {
                    infoState = 0;
                }
                // atBottom is measured on the old items before they are replaced: it is true when
                // the list was empty or its last row was visible. The TaskRunner3 job is posted
                // only in that case, and only if the new items are not empty.
                int itemCount = conv.items.size();
                boolean atBottom = itemCount == 0 || list.getLastVisiblePosition() >= itemCount - 1;
                // In info state 1 the list gets no items, and bodySlot is hidden further down.
                conv.items = (infoState == 1) ? EmptyList.INSTANCE : state.items;
                conv.adapter.notifyDataSetChanged();
                if (atBottom && !conv.items.isEmpty()) {
                    list.post(new TaskRunner3(conv, 9));
                }

                // The empty view shows only for a loaded request with no items in info state 2.
                conv.emptyView.setVisibility((state.loaded && conv.items.isEmpty() && infoState == 2) ? 0 : 8);
                headerSlot.removeAllViews();
                // Info state maps to a header status: 1 to INVITED, 3 to REMOVED, 4 to LEFT, and
                // anything else, including state 2 and no info (read as 0), to NONE. The switch
                // below acts on that status's ordinal.
                InviteStatus top = infoState != 1
                        ? infoState != 3 ? infoState != 4 ? InviteStatus.NONE : InviteStatus.LEFT : InviteStatus.REMOVED
                        : InviteStatus.INVITED;

                switch (top.ordinal()) {
                    case 0:
                        break;
                    case 1: {
                        headerSlot.addView(
                                conv.createGroupTopWithLine(binder.formatString(R.string.group_removed_top, state.infoText())));
                        break;
                    }
                    case 2: {
                        headerSlot.addView(
                                conv.createGroupTopWithLine(binder.formatString(R.string.group_left_top, state.infoText())));
                        break;
                    }
                    case 3: {
                        AppHub app = conv.app;
                        String creatorName;
                        if (info != null) {
                            // The creator name is the first member with role 3; with no info or no
                            // such member it becomes an empty string.
                            Iterator iterator = info.members.iterator();
                            Object o1 = null;
                            while (iterator.hasNext()) {
                                Object o = iterator.next();
                                if (((GroupMemberRow) o).role == 3) {
                                    o1 = o;
                                    break;
                                }
                            }
                            GroupMemberRow creator = (GroupMemberRow) o1;
                            String rawCreator;
                            if (creator != null) {
                                rawCreator = creator.name;
                            } else {
                                rawCreator = null;
                            }
                            creatorName = rawCreator;
                        } else {
                            creatorName = null;
                        }
                        if (creatorName == null) {
                            creatorName = "";
                        }
                        String handleText = state.handle;
                        String infoLine = state.infoText();
                        // Only members in state 0 or 1 are counted, e.g. states [1, 0, 3] count 2;
                        // without info both the count and the end time are 0.
                        int memberCount;
                        if (info != null) {
                            Iterable members = info.members;
                            ArrayList visible = new ArrayList();
                            for (Object member : members) {
                                Object o;
                                Object o1 = o = member;
                                int memberState = ((GroupMemberRow) o1).state;
                                if (memberState != 1 && memberState != 0) {
                                    continue;
                                }
                                visible.add(o);
                            }
                            memberCount = visible.size();
                        } else {
                            memberCount = 0;
                        }
                        long endSec = info != null ? info.lifetimeEndSec : 0L;
                        GroupInvite invite = new GroupInvite(handleText, infoLine, creatorName, memberCount, endSec, null);
                        // The card comes from the list panel's invitation builder, the same one
                        // populateRows uses, here given an IconPathFunction callback instead of a
                        // ChatOpener.
                        View inviteView = screen.listPanel.buildGroupInvitation(invite, new IconPathFunction(20));
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                        params.leftMargin = app.dpToPx(16.0f);
                        params.rightMargin = app.dpToPx(16.0f);
                        params.topMargin = app.dpToPx(16.0f);
                        inviteView.setLayoutParams(params);
                        headerSlot.addView(inviteView);
                        break;
                    }
                    default:
                        Checks.throwUnsupported();
                        return;
                }

                // By info state: bodySlot is hidden only in state 1, the menu button, when
                // present, shows in states 2 to 4, and the input shows only in state 2.
                conv.bodySlot.setVisibility((infoState == 1) ? 8 : 0);
                View menuButton = conv.menuButton;
                if (menuButton != null) {
                    menuButton.setVisibility((infoState == 2 || infoState == 3 || infoState == 4) ? 0 : 8);
                }
                conv.inputSlot.setVisibility((infoState == 2) ? 0 : 8);
                break;
            }
            // The info panel needs both an open request and its info, otherwise the body is left
            // as it was; when both are present the body is cleared and rebuilt in full on every
            // render.
            case 2: {
                GroupInfoHeader infoPanel = this.infoPanel;
                LinearLayout body = infoPanel.body;
                ScreenBinder screen = infoPanel.screen;
                AppHub ui = infoPanel.ui;
                SessionController store = infoPanel.model.store;
                OpenState state = store.pendingRequest;
                if (state == null) {
                    break;
                }
                GroupInfoData info = state.info;
                if (info == null) {
                    break;
                }

                int infoState = info.state;
                TimeZone zone = TimeZone.getDefault();
                zone.getClass();
                int ownRole = info.myRole;
                // Only members in state 0 or 1 are listed and counted on this panel.
                ArrayList visible = new ArrayList();
                for (Object member : info.members) {
                    int memberState = ((GroupMemberRow) member).state;
                    if (memberState == 1 || memberState == 0) {
                        visible.add(member);
                    }
                }
                // Counts listed members with role 2; the overflow check throws if the count wraps
                // below zero.
                int helperCount = 0;
                for (Object member : visible) {
                    if (((GroupMemberRow) member).role == 2) {
                        helperCount++;
                        if (helperCount < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                // All permissions need info state 2. Managing needs an own role of 3 or 2;
                // promoting needs an own role of 3 and a role-1 member in state 1 other than self,
                // while fewer than 2 helpers exist; removing applies to any listed member other
                // than self. Example: roles [3 self, 2, 1, 1] with ownRole 3 give helperCount 1,
                // so both role-1 members in state 1 get a promote link, and none do once a second
                // helper exists.
                boolean isMember = infoState == 2;
                boolean canManage = isMember && (ownRole == 3 || ownRole == 2);
                ArrayList memberRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(visible, 10));
                for (Object next : visible) {
                    GroupMemberRow member = (GroupMemberRow) next;
                    boolean canPromote = isMember && !member.isMe
                            && (member.state == 1 && ownRole == 3 && member.role == 1 && helperCount < 2);
                    boolean canRemove = canManage && (ownRole == 3 || ownRole == 2) && !member.isMe
                            && (member.state == 1 || member.state == 0);
                    memberRows.add(new GroupMemberLook(member.no, member.name, member.isMe, member.role, canPromote, canRemove));
                }
                String title0 = info.title;
                String endLabel = ChatTimeFormatter.formatTimestamp(info.lifetimeEndSec, zone);
                int memberCount = visible.size();
                boolean isOwner = isMember && ownRole == 3;
                // Delete is offered in info states 2, 3 and 4, while leave is only offered in
                // state 2.
                boolean canDelete = infoState == 2 || infoState == 3 || infoState == 4;

                body.removeAllViews();
                Context context = (MainActivity) ui.first;
                body.setPadding(ui.dpToPx(16.0f), ui.dpToPx(0), ui.dpToPx(16.0f), ui.dpToPx(32));

                LinearLayout topColumn = ui.verticalColumn();
                topColumn.setGravity(1);
                topColumn.setTag("group-info-top");
                topColumn.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

                AppHub hub = screen.host;
                MainActivity activity = (MainActivity) hub.first;
                FrameLayout ringFrame = new FrameLayout(activity);
                LinearLayout.LayoutParams ringParams = new LinearLayout.LayoutParams(ui.dpToPx(104.0f), ui.dpToPx(104.0f));
                ringParams.topMargin = ui.dpToPx(4.0f);
                ringParams.gravity = 1;
                ringFrame.setLayoutParams(ringParams);
                ringFrame.setTag("group-info-ring");
                ringFrame.setContentDescription(screen.formatString(R.string.group_badge_desc));
                ringFrame.setImportantForAccessibility(1);
                // The ring uses the same callbacks timestamp for this handle as the list row and
                // the conversation avatar.
                RingPicture ringPicture = ChatUtils.buildRingGroup((Long) store.callbacks.get(state.handle));
                View ringView = new RingSpinnerView(activity, ringPicture, 12);
                ringView.setImportantForAccessibility(2);
                ringFrame.addView(ringView, new FrameLayout.LayoutParams(-1, -1));
                topColumn.addView(ringFrame);

                TextView title = AppHub.makeTextView(
                        infoPanel.ui, title0, 26.0f, R.color.text, false, false, 0.0f, 600, 56);
                title.setGravity(17);
                title.setMaxLines(2);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setTag("group-info-name");
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
                titleParams.topMargin = ui.dpToPx(14);
                title.setLayoutParams(titleParams);
                topColumn.addView(title);

                // The footer line is added only when formatTimestamp returned a label.
                if (endLabel != null) {
                    TextView footerLine = AppHub.makeTextView(
                            infoPanel.ui,
                            screen.formatString(R.string.group_header_line, endLabel),
                            14.0f,
                            R.color.muted,
                            false,
                            false,
                            0.0f,
                            0,
                            120);
                    footerLine.setGravity(17);
                    footerLine.setTag("group-info-line");
                    LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(-1, -2);
                    footerParams.topMargin = ui.dpToPx(4.0f);
                    footerParams.bottomMargin = ui.dpToPx(16.0f);
                    footerLine.setLayoutParams(footerParams);
                    topColumn.addView(footerLine);
                }

                body.addView(topColumn);

                // The own burn row exists only for members. findTimerOption maps ownBurnSecs to a
                // label resource and an optional number, and a null number formats as 0; with no
                // match the row shows ct_off in muted instead of amber.
                if (isMember) {
                    VanishLabel label = ChatUtils2.findTimerOption(info.ownBurnSecs);
                    String timerLabel = null;
                    if (label != null) {
                        int labelId = label.id;
                        Long labelNumber = label.number;
                        long secs = labelNumber != null ? labelNumber.longValue() : 0L;
                        timerLabel = screen.formatString(labelId, secs);
                    }
                    LinearLayout burnRow = ui.horizontalRow(true);
                    burnRow.setTag("group-own-burn");
                    burnRow.setMinimumHeight(ui.dpToPx(64));
                    burnRow.setGravity(16);
                    burnRow.setClickable(true);
                    burnRow.setFocusable(true);
                    String burnValue = timerLabel == null ? screen.formatString(R.string.ct_off) : timerLabel;
                    // Title and value are joined into the row's description while both child texts
                    // are hidden from accessibility, so the row is read as one item.
                    burnRow.setContentDescription(screen.formatString(R.string.burn_title) + ", " + burnValue);
                    burnRow.setOnClickListener(new ClickHandler7(infoPanel, 16));

                    TextView burnTitle = AppHub.makeTextView(
                            infoPanel.ui,
                            screen.formatString(R.string.burn_title),
                            17.0f,
                            0,
                            false,
                            false,
                            0.0f,
                            0,
                            124);
                    burnTitle.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                    burnTitle.setImportantForAccessibility(2);
                    burnRow.addView(burnTitle);

                    TextView burnText = AppHub.makeTextView(
                            infoPanel.ui,
                            burnValue,
                            16.0f,
                            (timerLabel != null) ? R.color.amber : R.color.muted,
                            false,
                            false,
                            0.0f,
                            600,
                            56);
                    burnText.setTag("group-own-burn-value");
                    burnText.setImportantForAccessibility(2);
                    burnRow.addView(burnText);

                    View chevron = new IconView(activity, IconKind.CHEVRON_RIGHT, context.getColor(R.color.muted));
                    LinearLayout.LayoutParams chevronParams = new LinearLayout.LayoutParams(ui.dpToPx(20.0f), ui.dpToPx(20.0f));
                    chevronParams.leftMargin = ui.dpToPx(4.0f);
                    chevron.setLayoutParams(chevronParams);
                    chevron.setImportantForAccessibility(2);
                    burnRow.addView(chevron);
                    body.addView(burnRow);
                }

                LinearLayout membersHeader = ui.horizontalRow(true);
                membersHeader.setPadding(0, ui.dpToPx(18), 0, ui.dpToPx(8.0f));
                membersHeader.setTag("group-info-members-header");

                String sectionLabel = screen.formatString(R.string.group_members_header).toUpperCase(Locale.ROOT);
                TextView sectionText = AppHub.makeTextView(
                        infoPanel.ui, sectionLabel, 12.0f, R.color.muted, true, false, 0.08f, 0, 80);
                HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, sectionText);
                membersHeader.addView(sectionText);

                // The owner sees helpers out of 2 and everyone else sees listed members out of 10;
                // both totals are the literal numbers passed here.
                String countText;
                if (isOwner) {
                    countText = screen.formatString(R.string.group_helpers_count, Integer.valueOf(helperCount), Integer.valueOf(2));
                } else {
                    countText = screen.formatString(R.string.group_members_count, Integer.valueOf(memberCount), Integer.valueOf(10));
                }
                TextView count = AppHub.makeTextView(
                        infoPanel.ui, countText, 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
                count.setTag("group-info-count");
                membersHeader.addView(count);
                body.addView(membersHeader);

                for (Object next : memberRows) {
                    GroupMemberLook memberRow = (GroupMemberLook) next;
                    boolean isSelf = memberRow.isMe;
                    int role = memberRow.role;
                    String name = memberRow.name;
                    // The own row shows group_you instead of the name, but the action descriptions
                    // below still format the real name.
                    String displayName = isSelf ? screen.formatString(R.string.group_you) : name;
                    String roleLabel;
                    if (role == 2) {
                        roleLabel = screen.formatString(R.string.group_role_helper);
                    } else if (role == 3) {
                        roleLabel = screen.formatString(R.string.group_role_maker);
                    } else {
                        roleLabel = null;
                    }

                    // The row keeps its name view, role chip and action views in its own fields,
                    // each set next to its addView call.
                    MemberRowLayout rowLayout = new MemberRowLayout(activity, ui.dpToPx(8.0f), ui.dpToPx(58));
                    rowLayout.setTag("group-member-row");
                    rowLayout.setContentDescription(
                            roleLabel != null ? HashAndLayoutHelpers.concatThree(displayName, ", ", roleLabel) : displayName);
                    rowLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

                    TextView nameView = AppHub.makeTextView(
                            infoPanel.ui, displayName, 17.0f, 0, false, false, 0.0f, 700, 60);
                    nameView.setSingleLine(true);
                    nameView.setEllipsize(TextUtils.TruncateAt.END);
                    nameView.setTag("group-member-name");
                    nameView.setImportantForAccessibility(2);
                    rowLayout.addView(nameView);
                    rowLayout.nameView = nameView;

                    AppHub rowUi = infoPanel.ui;
                    TextView roleChip;
                    // Only roles 2 and 3 get a chip, labelled group_role_helper or
                    // group_role_maker; role 1 and any other role get none.
                    if (role == 2 || role == 3) {
                        int roleRes = role == 2 ? R.string.group_role_helper : R.string.group_role_maker;
                        roleChip = AppHub.makeTextView(
                                rowUi, screen.formatString(roleRes), 12.0f, R.color.muted, true, false, 0.0f, 0, 112);
                        roleChip.setTag("group-role-chip");
                        roleChip.setPadding(rowUi.dpToPx(8.0f), rowUi.dpToPx(2.0f), rowUi.dpToPx(8.0f), rowUi.dpToPx(2.0f));
                        roleChip.setBackground(AppHub.roundedBg(ui, 0, ui.dpToPx(10),
                                ((MainActivity) rowUi.first).getColor(R.color.hairline), 1.0f, 16));
                        LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(-2, -2);
                        chipParams.leftMargin = rowUi.dpToPx(8.0f);
                        roleChip.setLayoutParams(chipParams);
                        roleChip.setImportantForAccessibility(2);
                    } else {
                        roleChip = null;
                    }
                    if (roleChip != null) {
                        rowLayout.roleView = roleChip;
                        rowLayout.addView(roleChip);
                    }

                    ArrayList actionViews = rowLayout.actionViews;
                    // The action links use MemberAction with 0 for promote and 1 for remove, each
                    // with its own tag and a description naming the member.
                    if (memberRow.canMakeHelper) {
                        TextView promote = infoPanel.actionButton(screen.formatString(R.string.group_make_helper),
                                R.color.amber, "group-make-helper",
                                screen.formatString(R.string.group_make_helper_desc, name),
                                new MemberAction(infoPanel, memberRow, 0));
                        actionViews.add(promote);
                        rowLayout.addView(promote);
                    }
                    if (memberRow.canRemove) {
                        TextView remove = infoPanel.actionButton(screen.formatString(R.string.group_remove_btn),
                                R.color.red, "group-remove",
                                screen.formatString(R.string.group_remove_desc, name),
                                new MemberAction(infoPanel, memberRow, 1));
                        actionViews.add(remove);
                        rowLayout.addView(remove);
                    }
                    body.addView(rowLayout);

                    // A 1px hairline divider follows every member row, including the last.
                    View divider = new View(activity);
                    divider.setBackgroundColor(context.getColor(R.color.hairline));
                    divider.setTag("group-info-divider");
                    divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                    body.addView(divider);
                }
                // The leave row uses InfoAction 0 and the delete row InfoAction 1; both follow the
                // member list.
                if (isMember) {
                    body.addView(infoPanel.dangerButton(screen.formatString(R.string.group_leave_group), "group-leave",
                            new SessionStateTask(infoPanel, 0)));
                }
                if (canDelete) {
                    body.addView(infoPanel.dangerButton(screen.formatString(R.string.group_delete_group), "group-delete",
                            new SessionStateTask(infoPanel, 1)));
                }
                break;
            }
            // Message-info panel for store.mediaState; with no mediaState the body is left
            // unchanged. The quoted message is the first row of the open request whose mid equals
            // info.mid.
            case 1: {
                GroupInfoHeader threadPanel = this.threadPanel;
                ScreenBinder screen = threadPanel.screen;
                final AppHub hub = screen.host;
                AppHub ui = threadPanel.ui;
                LinearLayout body = threadPanel.body;
                SessionController store = threadPanel.model.store;
                MessageInfo info = store.mediaState;
                if (info == null) {
                    break;
                }

                body.removeAllViews();
                Context context = (MainActivity) ui.first;
                body.setPadding(ui.dpToPx(16.0f), ui.dpToPx(8.0f), ui.dpToPx(16.0f), ui.dpToPx(24));

                GroupThreadRow quoted = null;
                OpenState state = store.pendingRequest;
                Iterable rows;
                if (state != null && (rows = state.rows) != null) {
                    Iterator iterator = rows.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        Object current = iterator.next();
                        if (((GroupThreadRow) current).mid.equals(info.mid)) {
                            quoted = (GroupThreadRow) current;
                            break;
                        }
                    }
                }

                if (quoted != null) {
                    LinearLayout quoteLayout = ui.horizontalRow(false);
                    quoteLayout.setTag("group-msginfo-quote");
                    LinearLayout.LayoutParams quoteParams = new LinearLayout.LayoutParams(-1, -2);
                    quoteParams.topMargin = ui.dpToPx(8.0f);
                    quoteParams.bottomMargin = ui.dpToPx(12.0f);
                    quoteLayout.setLayoutParams(quoteParams);

                    View leftBar = new View((MainActivity) hub.first);
                    float barRadius = ui.dpToPx(1);
                    leftBar.setBackground(
                            AppHub.roundedBg(
                                    ui,
                                    context.getColor(R.color.amber),
                                    barRadius,
                                    0,
                                    0.0f,
                                    28));
                    leftBar.setLayoutParams(new LinearLayout.LayoutParams(ui.dpToPx(3), -1));
                    quoteLayout.addView(leftBar);

                    LinearLayout quoteText = ui.verticalColumn();
                    quoteText.setPadding(ui.dpToPx(12.0f), 0, 0, 0);
                    AppHub d2 = threadPanel.ui;
                    Object[] os = new Object[1];
                    // sentAtSec is scaled to milliseconds and printed as HH:mm in the default zone
                    // with Locale.US digits; e.g. 3,600 s becomes 3,600,000 ms, shown as 01:00 in
                    // UTC.
                    long sentMs = quoted.sentAtSec * 1000L;
                    TimeZone zone = TimeZone.getDefault();
                    zone.getClass();
                    DateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
                    format.setTimeZone(zone);
                    os[0] = format.format(new Date(sentMs));
                    String youAt = screen.formatString(R.string.group_you_at, os);
                    quoteText.addView(AppHub.makeTextView(d2, youAt, 14.0f, R.color.muted, false, false, 0.0f, 0, 120));

                    TextView quoteBody = AppHub.makeTextView(
                            threadPanel.ui, quoted.text, 15.0f, R.color.text, false, false, 0.0f, 0, 120);
                    quoteBody.setMaxLines(3);
                    quoteBody.setEllipsize(TextUtils.TruncateAt.END);
                    quoteBody.setLineSpacing(0.0f, 1.15f);
                    quoteBody.setTag("quote-text");
                    quoteText.addView(quoteBody);
                    quoteLayout.addView(quoteText);
                    body.addView(quoteLayout);
                }

                // The quote can show while data is still loading or failed; the count and the
                // per-member lines need loaded data with error 0.
                if (!info.loaded || info.error != 0) {
                    break;
                }

                // group_delivered_to is formatted with the delivered and total counts from info.
                TextView count = AppHub.makeTextView(
                        threadPanel.ui,
                        screen.formatString(R.string.group_delivered_to, info.delivered, info.total),
                        15.0f,
                        R.color.muted,
                        false,
                        false,
                        0.0f,
                        0,
                        120);
                count.setTag("group-msginfo-count");
                count.setPadding(0, 0, 0, ui.dpToPx(8.0f));
                body.addView(count);

                for (GroupInfoLine line : (List<GroupInfoLine>) info.lines) {
                    int lineState = line.state;
                    String lineName = line.name;

                    // Line state picks the icon and text: 1 sent, 2 delivered, 3 read, 4 not
                    // delivered, and any other value waiting.
                    StatusMark icon;
                    String stateText;
                    if (lineState == 1) {
                        icon = ViewUtils.iconForIndex(0);
                        stateText = screen.formatString(R.string.msg_sent);
                    } else if (lineState == 2) {
                        icon = ViewUtils.iconForIndex(1);
                        stateText = screen.formatString(R.string.msg_delivered);
                    } else if (lineState == 3) {
                        icon = ViewUtils.iconForIndex(2);
                        stateText = screen.formatString(R.string.msg_read);
                    } else if (lineState == 4) {
                        icon = ViewUtils.iconFor(IdleState3.INSTANCE);
                        stateText = screen.formatString(R.string.group_state_not_delivered);
                    } else {
                        icon = ViewUtils.iconFor(PendingState.idle);
                        stateText = screen.formatString(R.string.group_state_waiting);
                    }

                    LinearLayout lineRow = ui.horizontalRow(true);
                    lineRow.setTag("group-msginfo-line");
                    lineRow.setMinimumHeight(ui.dpToPx(56));
                    lineRow.setContentDescription(lineName + ", " + stateText);
                    lineRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

                    TextView nameText = AppHub.makeTextView(
                            threadPanel.ui, lineName, 17.0f, 0, false, false, 0.0f, 700, 60);
                    nameText.setSingleLine(true);
                    nameText.setEllipsize(TextUtils.TruncateAt.END);
                    nameText.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                    lineRow.addView(nameText);

                    MainActivity activity = (MainActivity) hub.first;
                    IconStyle style = icon.look;
                    Integer colorRes = icon.colorRes;
                    // A null colorRes falls back to red for both the icon and the state text.
                    int color = context.getColor(colorRes != null ? colorRes.intValue() : R.color.red);
                    View stateIcon = new IconView7(activity, style, color, ui.dpToPx(22.0f));

                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                            ui.dpToPx(22.0f),
                            ui.dpToPx(22.0f));
                    iconParams.leftMargin = ui.dpToPx(8.0f);
                    stateIcon.setLayoutParams(iconParams);
                    stateIcon.setImportantForAccessibility(2);
                    lineRow.addView(stateIcon);

                    TextView stateLabel = AppHub.makeTextView(
                            threadPanel.ui,
                            stateText,
                            14.0f,
                            (colorRes != null) ? colorRes.intValue() : R.color.red,
                            false,
                            false,
                            0.0f,
                            0,
                            120);
                    stateLabel.setPadding(ui.dpToPx(8.0f), 0, 0, 0);
                    stateLabel.setImportantForAccessibility(2);
                    lineRow.addView(stateLabel);
                    body.addView(lineRow);

                    View divider = new View((MainActivity) hub.first);
                    divider.setBackgroundColor(context.getColor(R.color.hairline));
                    divider.setTag("group-msginfo-divider");
                    divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                    body.addView(divider);
                }
                break;
            }
            // The composer renders itself from its own state; nothing here is passed to it.
            case 3: {
                this.composer.render();
                break;
            }
            default:
                Checks.throwUnsupported();
                return;
        }
        // The new group's and the open group's time sheets follow their stores.
        this.timePicker.refresh();
        this.burnPicker.refresh();
        // The overlay is kept when the transport equals the one it was built for and either an
        // overlay exists or the transport is null, so repeated renders with the same value do not
        // rebuild it.
        ChatSheet sheet = this.sheetHost;
        ScreenBinder binder = (ScreenBinder) sheet.host;
        FrameLayout container = (FrameLayout) sheet.container;
        SessionController session = (SessionController) sheet.content;
        ChatUtils transport = session.transport;
        if (Intrinsics.areEqual(transport, (ChatUtils) sheet.extra)
                && ((FrameLayout) sheet.slot != null || transport == null)) {
            return;
        }
        // Otherwise the old overlay is removed and extra records the new transport before
        // building, so a null transport ends with no overlay and extra set to null.
        FrameLayout oldLayout = (FrameLayout) sheet.slot;
        if (oldLayout != null) {
            container.removeView(oldLayout);
        }
        sheet.slot = null;
        sheet.extra = transport;
        ViewGroup group;
        // RemoveAction gives the remove-member sheet naming that member and the group text,
        // IdleState.INSTANCE gives the leave sheet, and Delete gives the delete sheet with its
        // body chosen by asMember; any other non-null value reaches throwUnsupported.
        if (transport instanceof RemoveAction) {
            String groupName = ((RemoveAction) transport).name;
            OpenState state = session.pendingRequest;
            String s1;
            if (state != null) {
                s1 = state.infoText();
            } else {
                s1 = null;
            }
            // Without an open request the title uses an empty subject.
            String subject = s1 != null ? s1 : "";
            group = sheet.createSheetHeader("group-sheet-remove");
            group.addView(sheet.createTitle(binder.formatString(R.string.group_remove_title, groupName, subject)));
            group.addView(sheet.createCopyText(binder.formatString(R.string.group_remove_body, groupName)));
            group.addView(
                    sheet.buildActions(
                            binder.formatString(R.string.group_remove_btn),
                            "group-sheet-remove-go",
                            new StateAction2(sheet, 0)));
        } else if (Intrinsics.areEqual(transport, ChatUtilsImpl.INSTANCE)) {
            OpenState state = session.pendingRequest;
            String s1;
            if (state != null) {
                s1 = state.infoText();
            } else {
                s1 = null;
            }
            String subject = s1 == null ? "" : s1;
            group = sheet.createSheetHeader("group-sheet-leave");
            group.addView(sheet.createTitle(binder.formatString(R.string.group_leave_title, subject)));
            group.addView(sheet.createCopyText(binder.formatString(R.string.group_leave_body)));
            group.addView(
                    sheet.buildActions(
                            binder.formatString(R.string.group_leave_btn),
                            "group-sheet-leave-go",
                            new StateAction2(sheet, 2)));
        } else {
            if (!(transport instanceof Delete)) {
                if (transport == null) {
                    return;
                }
                Checks.throwUnsupported();
                return;
            }
            Delete deleteAction = (Delete) transport;
            OpenState state = session.pendingRequest;
            String s1;
            if (state != null) {
                s1 = state.infoText();
            } else {
                s1 = null;
            }
            String subject = s1 != null ? s1 : "";
            group = sheet.createSheetHeader("group-sheet-delete");
            group.addView(sheet.createTitle(binder.formatString(R.string.group_delete_title, subject)));
            group.addView(
                    sheet.createCopyText(
                            binder.formatString(
                                    deleteAction.asMember ? R.string.group_delete_body_member : R.string.group_delete_body_out)));
            group.addView(
                    sheet.buildActions(
                            binder.formatString(R.string.group_delete_btn),
                            "group-sheet-delete-go",
                            new StateAction2(sheet, 1)));
        }
        // The sheet sits at the bottom (gravity 80) of a full-size scrim frame; the frame is
        // clickable, so taps on the scrim go to ClickHandler7 instead of the views beneath it.
        MainActivity activity = (MainActivity) binder.host.first;
        FrameLayout layout = new FrameLayout(activity);
        layout.setTag("group-sheet");
        layout.setBackgroundColor(((MainActivity) ((AppHub) sheet.ui).first).getColor(R.color.scrim));
        layout.setClickable(true);
        layout.setOnClickListener(new ClickHandler7(sheet, 17));
        layout.addView(group, new FrameLayout.LayoutParams(-1, -2, 80));
        sheet.slot = layout;
        HashAndLayoutHelpers.addFrameChild(-1, -1, container, layout);
    }

    /**
     * Attaches the panel for the current mode and renders it. INFO and MESSAGE_INFO first collapse
     * host.activity. session.active is true only in THREAD mode, maybeSendPending runs only on the
     * switch from inactive to active, and any other mode dismisses the conversation popup.
     */
    public final void showActiveView() {
        NavTarget mode = this.mode;
        mode.getClass();
        if (mode == NavTarget.INFO || mode == NavTarget.MESSAGE_INFO) {
            host.activity.collapse();
        }

        FrameLayout root = this.rootLayout;
        // Only one panel is attached at a time; the detached one keeps its content until it is
        // next rendered or cleared.
        root.removeAllViews();

        final GroupMenuController conversation = this.headerPanel;
        final FrameLayout target;
        switch (this.mode.ordinal()) {
            case 0:
                target = conversation.root;
                break;
            case 1:
                target = this.threadPanel.root;
                break;
            case 2:
                target = this.infoPanel.root;
                break;
            case 3:
                target = (FrameLayout) composer.root;
                break;
            default:
                Checks.throwUnsupported();
                return;
        }
        // The chosen panel fills the root at MATCH_PARENT (-1) in both directions.
        HashAndLayoutHelpers.addFrameChild(-1, -1, root, target);
        boolean visible = this.mode == NavTarget.THREAD;
        final SessionController session = conversation.screen.store;
        boolean wasActive = session.active;
        session.active = visible;
        if (visible && !wasActive) {
            session.maybeSendPending();
        }
        if (!visible) {
            conversation.dismissPopup();
        }
        // renderMode runs after the panel is attached, so it fills a panel that is already in the
        // view hierarchy.
        renderMode();
    }
}
