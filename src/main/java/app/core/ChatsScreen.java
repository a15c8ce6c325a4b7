/*
 * Builds and refreshes the chats list screen. The constructor assembles a root frame that holds a
 * column (header box, search bar and a weighted scrolling list) with a round floating plus button
 * laid over it. refreshRows is the repeated entry point. It reads the current look from
 * host.resources and decides which prompt card, if any, to show. It rebuilds the head rows only
 * when their inputs change, reuses per-peer row views from rowCache, and then reconciles
 * rowContainer's children in place. buildEmptyBlock and buildErasedLine are helpers it calls;
 * state carried between calls lives in lastState, cachedRows, lastCancelNotice, emptyBlockCache,
 * retainedViews and rowCache.
 */
package app.core;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.Triple;
import kotlin.Pair;
import kotlin.text.Charsets;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

// The chats list screen: header, search bar, the list of rows and the floating plus button.
public final class ChatsScreen {
    /**
     * Supplies the view kit (host.host), resources, store, scope and activity that every builder
     * here reads from.
     */
    public final ScreenBinder host;

    public final FrameLayout root;
    public final ScreenBuilder header;
    public final LinearLayout rowContainer;
    public final ChatViewFactory2 rowBuilder;
    public final UnlockVault searchBar;
    /**
     * Search toggle; refreshRows shows the search bar when this is true or when the query is
     * non-empty, provided the look allows search at all.
     */
    public boolean showSearch;
    /**
     * Signature of the inputs that produced cachedRows; refreshRows compares it with a freshly
     * built signature to decide whether the head rows must be rebuilt.
     */
    public ListPrefixSig lastState;
    /**
     * Peer of the selected row; refreshRows clears it, together with selectedItem, once that peer
     * no longer appears in look.rows.
     */
    public String selectedKey;
    public SwipeDeleteRow selectedItem;

    /**
     * first holds the ChatRowFactory that builds row views; second is a HashMap from peer to
     * ObjectPair(row key, built view), so each peer keeps one view across refreshes.
     */
    public final AppHub rowCache;
    /**
     * Identity-based set of views this screen placed in rowContainer during the last refresh; the
     * next refresh uses it to tell its own leading children from ones it never placed.
     */
    public final Set retainedViews;

    /**
     * Head rows (notices, prompt cards, request and waiting sections, candidate row, no-match
     * block) from the last rebuild; null forces a rebuild on the next refresh.
     */
    public ArrayList cachedRows;
    /**
     * Cancel notice seen at the last refresh; a change drops cachedRows because the notice is not
     * part of lastState.
     */
    public TextMessage lastCancelNotice;

    public final LinearLayout column;
    public final IconView fabIcon;
    public final FrameLayout fab;
    /**
     * Created lazily by refreshRows, once, after host.renderer becomes non-null.
     */
    public PlusMenu fabOverlay;

    /**
     * Pairs the EmptyKind and connection state with the view built for them, so repeated
     * refreshes with the same kind and state reuse one view.
     */
    public Pair emptyBlockCache;

    /**
     * Only builds and attaches views; rows appear once refreshRows runs, although the header
     * already shows the connection state at construction time.
     */
    public ChatsScreen(ScreenBinder host, boolean initShowSearch) {
        this.host = host;
        AppHub kit = host.host;
        this.root = new FrameLayout((MainActivity) kit.first);
        this.header = new ScreenBuilder(host, 7);
        this.rowContainer = kit.verticalColumn();
        this.rowBuilder = new ChatViewFactory2(host, 1);
        this.searchBar = new UnlockVault(host, new ActionCallback(host, 3));
        this.showSearch = initShowSearch;
        LinearLayout content = kit.verticalColumn();
        content.addView(rowContainer);
        ScrollView scroll = ViewUtils.wrapInScrollView(host, content);
        MainActivity context = (MainActivity) kit.first;
        UnlockVault searchHolder = new UnlockVault(context, scroll, new ToggleFocusAction(this, 0));
        LinearLayout column = kit.verticalColumn();
        // The column fills the root frame; the button added later sits above it because it is
        // added to the frame afterwards.
        column.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        ViewGroup headerBox = kit.verticalColumn();
        View headerView = (FrameLayout) this.header.slotC;
        headerBox.addView(headerView);
        float density = context.getResources().getDisplayMetrics().density;
        // The header background is built from the bar fill and hairline colours, with a count
        // derived from the screen density.
        RoundedBackground fillHairline = new RoundedBackground(context.getColor(R.color.bar_fill), context.getColor(R.color.bar_hairline), new ComputedCount(density), false);
        headerView.setBackground(fillHairline);
        headerBox.addView(new StatusBadgeView(context, 2), new LinearLayout.LayoutParams(-1, -2));
        column.addView(headerBox);
        // Sets the connection state immediately so the header is correct before the first refresh.
        this.header.updateConnState(host.resources.connectionState());
        this.header.slotA = new ToggleFocusAction(this, 1);
        column.addView((LinearLayout) searchBar.secondary);
        View list = (View) searchHolder.secondary;
        // Zero height with weight 1 makes the list take whatever height is left below the header
        // box and the search bar.
        list.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        column.addView(list);
        this.column = column;
        this.root.addView(this.column);

        FrameLayout fab = new FrameLayout(context);
        // The button is a 60dp square; with the 16dp right and bottom margins it sits inset from
        // the edge of the frame.
        FrameLayout.LayoutParams fabParams = new FrameLayout.LayoutParams(host.host.dpToPx(60), host.host.dpToPx(60), 8388693);
        fabParams.rightMargin = host.host.dpToPx(16);
        fabParams.bottomMargin = host.host.dpToPx(16);
        fab.setLayoutParams(fabParams);
        // The background has a transparent fill and an amber outline; the 30dp value passed is
        // half of the 60dp side.
        fab.setBackground(AppHub.roundedBg(host.host, 0, host.host.dpToPx(30), context.getColor(R.color.amber), 2.0f, 16));
        fab.setElevation(0.0f);
        fab.setContentDescription(host.formatString(R.string.plus_desc));
        fab.setClickable(true);
        fab.setTag("chats-plus");

        this.fabIcon = new IconView(context, IconKind.PLUS, context.getColor(R.color.amber));
        fabIcon.setLayoutParams(new FrameLayout.LayoutParams(host.host.dpToPx(26), host.host.dpToPx(26), 17));
        fab.addView(fabIcon);
        // Taps are routed through ClickHandler7 with this screen and code 4.
        fab.setOnClickListener(new ClickHandler7(this, 4));

        this.fab = fab;
        this.root.addView(fab);

        this.rowCache = new AppHub(new ChatRowFactory(this, 0));
        // Identity-based so two views are treated as distinct even if equals would match them.
        this.retainedViews = Collections.newSetFromMap(new IdentityHashMap<>());
    }

    /**
     * Returns the cached view when emptyBlockCache already holds this kind for the current
     * connection state, so a reused block keeps a hero that matches that state.
     */
    public View buildEmptyBlock(EmptyKind kind) {
        Pair cacheKey = new Pair(kind, rowBuilder.host.resources.connectionState());
        Pair cached = emptyBlockCache;
        if (cached != null && Intrinsics.areEqual(cached.getFirst(), cacheKey)) return (View) cached.getSecond();

        ChatViewFactory2 f = this.rowBuilder;
        final ScreenBinder host = f.host;
        final AppHub c = f.viewKit;

        LinearLayout column = c.verticalColumn();
        column.setTag("chats-empty-block");
        column.setGravity(1);
        column.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        column.setMinimumHeight(c.dpToPx(280));
        column.setPadding(c.dpToPx(24), c.dpToPx(48), c.dpToPx(24), c.dpToPx(24));

        final boolean startChat = kind == EmptyKind.START_CHAT;

        MainActivity activity = (MainActivity) host.host.first;
        TunnelState3 tunnelStatus;
        // Maps the connection state ordinal: 0 and 2 give CONNECTED, 1 gives NO_TUNNEL and 3 gives
        // CONNECTING. Any other ordinal returns null without filling the cache.
        switch (host.resources.connectionState().ordinal()) {
            case 0:
            case 2:
                tunnelStatus = TunnelState3.CONNECTED;
                break;
            case 1:
                tunnelStatus = TunnelState3.NO_TUNNEL;
                break;
            case 3:
                tunnelStatus = TunnelState3.CONNECTING;
                break;
            default:
                Checks.throwUnsupported();
                return null;
        }

        final TunnelState3 t4 = tunnelStatus;
        // CONNECTED picks one StatusResult with a false flag; every other state picks another with
        // a true flag. This choice drives the hero icon.
        StatusResult identity = (t4 == TunnelState3.CONNECTED)
            ? new StatusResult(-12344539, false) : new StatusResult(-218340, true);

        FixedSizeFrame hero = new FixedSizeFrame(activity, 0);
        IconView heroIcon = new IconView(activity, identity);
        hero.setTag("chats-empty-hero");
        // Importance 2 keeps the decorative hero out of the accessibility tree.
        hero.setImportantForAccessibility(2);
        hero.addView(heroIcon, new FrameLayout.LayoutParams(-1, -1));
        // The inner glyph is 62dp, converted with the display density, and is centred inside the
        // 150dp hero.
        int innerPx = (int) (62 * activity.getResources().getDisplayMetrics().density);
        StatusGlyphView heroGlyph = new StatusGlyphView(activity, 1);
        hero.addView(heroGlyph, new FrameLayout.LayoutParams(innerPx, innerPx, 17));
        hero.setLayoutParams(new LinearLayout.LayoutParams(c.dpToPx(150), c.dpToPx(150)));
        column.addView(hero);

        column.addView(AppHub.makeSpacer(c, c.dpToPx(22), 0, 2));

        TextView title = AppHub.makeTextView(c,
            host.formatString(startChat ? R.string.chats_start_title : R.string.chats_block_title),
            20.0f, 0, true, false, 0.0f, 0, 116);
        title.setGravity(17);
        title.setTag("chats-block-title");
        column.addView(title);

        column.addView(AppHub.makeSpacer(c, c.dpToPx(8), 0, 2));

        // START_CHAT takes the start-chat title and body; every other kind takes the blocked-state
        // texts.
        String sheetRaw = startChat
            ? host.formatString(R.string.chats_start_body)
            : host.formatString(R.string.chats_block_body);

        TextView sheet = AppHub.makeTextView(c, sheetRaw, 15.0f, R.color.muted, false, false, 0.0f, 0, 120);
        sheet.setGravity(17);
        sheet.setTag("chats-block-body");
        // Extra spacing is 22dp minus 1.17 times the text size, which aims for about 22dp per
        // line. At density 2 with 15sp text (30px), the extra is 44 - 35.1 = 8.9px.
        sheet.setLineSpacing(c.dpToPx(22) - sheet.getTextSize() * 1.17f, 1.0f);
        sheet.setPadding(c.dpToPx(24), 0, c.dpToPx(24), 0);
        column.addView(sheet);

        column.addView(AppHub.makeSpacer(c, c.dpToPx(28), 0, 2));

        StartAction primary = null;
        // Ordinal 0 leaves primary null, so isNew is false and it gets the add-contact button, the
        // same as ordinal 1. Only ordinal 2 gets the new-chat button. Unknown ordinals return null
        // without caching.
        switch (kind.ordinal()) {
            case 0: break;
            case 1: primary = StartAction.ADD_CONTACT; break;
            case 2: primary = StartAction.NEW_CHAT; break;
            default:
                Checks.throwUnsupported();
                return null;
        }

        boolean isNew = primary == StartAction.NEW_CHAT;
        final Triple btn = isNew
            ? new Triple(R.string.chats_start_button, "chats-start-new-chat", new ChatActionTask3(f, 0))
            : new Triple(R.string.ct_add, "chats-add-contact", new ChatActionTask3(f, 1));
        // The label, tag and task come from the ButtonSpec chosen above, so the button text and
        // the click task always stay paired.
        TextView button = AppHub.makeActionButton(c,
            host.formatString(((Integer) btn.getFirst()).intValue()),
            56,
            c.dpToPx(28.0f),
            new TaskRunner4(btn, 21),
            16);
        button.setTag(btn.getSecond());
        button.setTextSize(17.0f);
        button.setLayoutParams(new LinearLayout.LayoutParams(-1, c.dpToPx(56)));
        column.addView(button);

        // Only START_CHAT gets the secondary add link under the main button, at least 48dp tall so
        // it stays easy to tap.
        final boolean showAdd = kind == EmptyKind.START_CHAT;
        if (showAdd) {
            column.addView(AppHub.makeSpacer(c, c.dpToPx(8), 0, 2));
            TextView addTitle = AppHub.makeTextView(c,
                host.formatString(R.string.chats_start_add),
                14.0f, R.color.amber, true, false, 0.0f, 0, 112);
            addTitle.setTag("chats-start-add");
            addTitle.setGravity(17);
            addTitle.setMinimumHeight(c.dpToPx(48));
            addTitle.setPadding(c.dpToPx(20), 0, c.dpToPx(20), 0);
            addTitle.setClickable(true);
            addTitle.setFocusable(true);
            addTitle.setOnClickListener(new ClickHandler6(f, 1));
            addTitle.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            column.addView(addTitle);
        }

        // Cached only after a complete build, so an early null return leaves the previous cache in
        // place.
        this.emptyBlockCache = new Pair(cacheKey, column);
        return column;
    }

    /**
     * Builds a rounded notice row used both for the erased notice and for the cancel notice. The
     * green check icon is shown only for the chats_all_erased text.
     */
    public LinearLayout buildErasedLine(int textRes) {
        AppHub c = host.host;
        boolean isErased = textRes == R.string.chats_all_erased;

        LinearLayout line = c.horizontalRow(true);
        Context context = (MainActivity) c.first;
        line.setTag("chats-erased-line");
        // Live region mode 1 lets accessibility services announce the notice when it appears.
        line.setAccessibilityLiveRegion(1);
        line.setBackground(AppHub.roundedBg(c, context.getColor(R.color.surface),
            c.dpToPx(12), context.getColor(R.color.hairline), 0.0f, 24));
        line.setPadding(c.dpToPx(12), c.dpToPx(10), c.dpToPx(12), c.dpToPx(10));
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(-1, -2);
        lineLp.topMargin = c.dpToPx(8);
        lineLp.bottomMargin = c.dpToPx(8);
        line.setLayoutParams(lineLp);

        if (isErased) {
            View dot = c.makeIconView(IconKind.CHECK, R.color.green, 18);
            ViewGroup.LayoutParams dotLp = dot.getLayoutParams();
            ((LinearLayout.LayoutParams) dotLp).rightMargin = c.dpToPx(8);
            line.addView(dot);
        }

        TextView textView = AppHub.makeTextView(c, host.formatString(textRes), 14.0f, R.color.text, false, false, 0.0f, 0, 120);
        // Zero width with weight 1 lets the text fill the row after the optional icon.
        HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, textView);
        line.addView(textView);
        return line;
    }

    /**
     * Runs the full refresh. It syncs the search bar and header, queues pending permission asks,
     * checks for a ready update, and rebuilds the head rows if their inputs changed. It then
     * collects per-peer rows, adds the empty block if needed, and reconciles rowContainer's
     * children against the resulting ordered list.
     */
    public void refreshRows() {
        final AppHub c = host.host;
        final ChatListLook look = host.resources.chatListLook();
        String query = host.resources.searchQuery;
        // Example: look.showSearch true, toggle off and query "an" means the bar is shown with the
        // query; with an empty query and the toggle off it is hidden.
        this.searchBar.setQuery(query, look.showSearch && (showSearch || query.length() > 0));
        // The 96dp bottom padding, with clipping off, lets the last row scroll clear of the 60dp
        // button and its 16dp margin.
        this.rowContainer.setPadding(c.dpToPx(16), 0, c.dpToPx(16), c.dpToPx(96));
        this.rowContainer.setClipToPadding(false);
        this.header.updateConnState(host.resources.connectionState());
        // The overlay needs the renderer, so it is created on the first refresh that finds one and
        // is never rebuilt.
        if (host.renderer != null && fabOverlay == null) {
            this.fabOverlay = new PlusMenu(host, root, column, fab, fabIcon, host.renderer);
        }

        MainActivity activity = host.activity;
        ArrayList pendingPrompts = new ArrayList<>();

        AskedFlag notificationsFlag = AskedFlag.NOTIFICATIONS;
        NotificationManager notificationManager =
                (NotificationManager) activity.systemInfo().activity.getSystemService("notification");
        // The notifications ask is queued when askOnce.needsFetch reports it, given whether
        // notifications are currently enabled.
        if (activity.ghostApp.askOnce.needsFetch(notificationsFlag, notificationManager.areNotificationsEnabled())) {
            pendingPrompts.add(notificationsFlag);
        }

        AskedFlag backgroundFlag = AskedFlag.BACKGROUND;
        Activity systemActivity = activity.systemInfo().activity;
        PowerManager powerManager = (PowerManager) systemActivity.getSystemService("power");
        // The background ask is judged in the same way, from whether the app is currently exempt
        // from battery optimisation.
        if (activity.ghostApp.askOnce.needsFetch(backgroundFlag,
                powerManager.isIgnoringBatteryOptimizations(systemActivity.getPackageName()))) {
            pendingPrompts.add(backgroundFlag);
        }

        // Remember the prompt that gets a card (the first pending one) as asked, in memory and as
        // a marker file.
        int promptCount = Math.min(pendingPrompts.size(), 1);
        for (int i = 0; i < promptCount; i++) {
            AskedFlag flag = (AskedFlag) pendingPrompts.get(i);
            AppHub askOnce = activity.ghostApp.askOnce;
            // Synchronised on askOnce so the in-memory set and the marker file change together. A
            // retired app generation or a write failure throws, and the exception is dropped, so
            // the flag stays recorded in memory only.
            synchronized (askOnce) {
                ((HashSet) askOnce.second).add(flag);
                File marker = new File((File) askOnce.first, flag.prefKey);
                if (!marker.exists()) {
                    try {
                        RetiredGuard guard = FeatureGate.flags;
                        synchronized (guard.lock) {
                            if (guard.retired) {
                                throw new IOException("App generation retired");
                            }
                            File parent = marker.getParentFile();
                            if (parent != null) {
                                parent.mkdirs();
                            }
                            // The marker is written empty; its existence is what records the ask.
                            FilesKt.writeText(marker, "", Charsets.UTF_8);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        GhostApp app = this.host.activity.ghostApp;
        UpdateChecker updates = app.updateChecker;
        UpdateChecker updatePrompt;
        // An update card is kept only when the checker has its key and the server keys are valid. It
        // must also be enabled and allowed, a download must not have found nothing, and the resolved
        // update must be AVAILABLE and marked active. Failing any one of these clears it.
        if (updates != null && updates.keyProvider.get() != null) {
            updatePrompt = app.updateChecker;
        } else {
            updatePrompt = null;
        }
        if (updatePrompt != null && updatePrompt.keyProvider.get() != null) {
            DownloadState download;
            PeerInfo install;
            if (HybridKeys.validatedHybridKeys() == null || !(Boolean) updatePrompt.isEnabled.get()
                    || !(Boolean) updatePrompt.isFeatureEnabled.get()
                    || (download = updatePrompt.currentResult().state) == DownloadState.NOTHING_FOUND
                    || (install = updatePrompt.resolveResult()).kind != UpdateState.AVAILABLE
                    || !install.active) {
                updatePrompt = null;
            }
        } else {
            updatePrompt = null;
        }

        PromptMode mode;
        // Pending asks take priority; e.g. a pending notifications ask together with a ready
        // update shows the ask card, and the update card waits for a later refresh.
        if (!pendingPrompts.isEmpty()) {
            mode = PromptMode.ASK;
        } else if (updatePrompt != null) {
            mode = PromptMode.UPDATE;
        } else {
            mode = PromptMode.NONE;
        }

        boolean tunnelUp = host.resources.connectionState() == NavigationEvent.UP;

        List rows = look.rows;
        String callNote = null;
        // Only the first row with a missed line is looked at. The loop stops there even if no call
        // notice results, so callNote stays null.
        Iterator iterator = rows.iterator();
        while (iterator.hasNext()) {
            RowLook rowLook = (RowLook) iterator.next();
            if (rowLook.missedLine != null) {
                CallText notice = ChatUiHelpers.callFailureText((CallState3) host.callback.get(), tunnelUp, false);
                if (notice != null) {
                    callNote = ChatUiHelpers.resolveText(notice, new DispatchFunction2(this, 3));
                }
                break;
            }
        }

        Integer erased = host.store.eraseMessageRes();
        // Collects every input the head rows depend on except the cancel notice, which is tracked
        // separately through lastCancelNotice.
        ListPrefixSig nextSig = new ListPrefixSig(erased, look.requestsStrip, look.requests, look.requestsTotal, look.seeAll, look.counter, callNote, look.waiting, look.candidate, look.empty);

        TextMessage note = host.resources.lastError;
        if (!Intrinsics.areEqual(note, lastCancelNotice)) {
            lastCancelNotice = note;
            cachedRows = null;
        }

        // Any active prompt forces a rebuild on every refresh; otherwise head rows are rebuilt
        // only when the signature differs or the cache was dropped.
        if (mode != PromptMode.NONE || !Intrinsics.areEqual(lastState, nextSig) || cachedRows == null) {
            ArrayList rebuiltRows = new ArrayList<>();
            Integer erased2 = host.store.eraseMessageRes();
            if (erased2 != null) {
                rebuiltRows.add(buildErasedLine(erased2.intValue()));
            }
            if (note != null) {
                // The cancel notice reuses the erased-line layout with its key id as the text
                // resource, then gets its own tag.
                LinearLayout cancelNotice = buildErasedLine(note.key.resId);
                cancelNotice.setTag("chats-cancel-notice");
                rebuiltRows.add(cancelNotice);
            }
            switch (mode.ordinal()) {
                case 0:
                    break;
                case 1:
                    // Only the first pending ask gets a card; it is the only flag recorded as
                    // asked above, so any other pending ask gets its card on a later refresh.
                    AskedFlag flag3 = (AskedFlag) CollectionsKt.first(pendingPrompts);
                    rebuiltRows.add((LinearLayout) new ProtocolReader(host, flag3).value);
                    rebuiltRows.add(AppHub.makeSpacer(c, c.dpToPx(10), 0, 2));
                    break;
                case 2:
                    if (updatePrompt != null) {
                        ScreenBinder host2 = this.host;
                        AppHub wrapper = host2.host;
                        ChatActionHandler actionHandler = new ChatActionHandler(updatePrompt, this, 5);
                        // The fallback dialog supplies the heading, info lines, optional progress,
                        // the list of actions and the tryAgainBlocked flag that shape the card.
                        DraftWatcher dialog = ChatHelpers2.buildFallbackDialog(updatePrompt.currentResult());

                        LinearLayout layout = wrapper.verticalColumn();
                        layout.setTag("updates-required");
                        Context context = (MainActivity) wrapper.first;
                        layout.setBackground(AppHub.roundedBg(wrapper, context.getColor(R.color.warn_card_fill), wrapper.dpToPx(18), context.getColor(R.color.warn_card_border), 1.0f, 16));
                        layout.setPadding(wrapper.dpToPx(18), wrapper.dpToPx(16), wrapper.dpToPx(18), wrapper.dpToPx(16));
                        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

                        boolean inCall = (Boolean) updatePrompt.inCall.get();
                        List actions = (List) dialog.callback;
                        List infoLines = (List) dialog.timer;
                        String title = (String) dialog.host;
                        if (title != null) {
                            TextView heading = AppHub.makeTextView(wrapper, title, 17.0f, R.color.amber, true, false, 0.0f, 0, 112);
                            heading.setTag("updates-required".concat("-heading"));
                            layout.addView(heading);
                            layout.addView(AppHub.makeSpacer(wrapper, wrapper.dpToPx(6), 0, 2));
                        }

                        for (String str : (List<String>) infoLines) {
                            TextView line = AppHub.makeTextView(wrapper, str, 14.5f, R.color.silver_white, false, false, 0.0f, 0, 120);
                            line.setLineSpacing(wrapper.dpToPx(21) - line.getTextSize() * 1.17f, 1.0f);
                            line.setTag("updates-required".concat("-line"));
                            layout.addView(line);
                            layout.addView(AppHub.makeSpacer(wrapper, wrapper.dpToPx(6), 0, 2));
                        }

                        Integer progress = (Integer) dialog.pending;
                        if (progress != null) {
                            layout.addView(ViewUtils.createUpdatesProgressBar(wrapper, progress.intValue(), -1));
                        }

                        // The hint row appears when INSTALL is offered or the first info line
                        // reports a failed install. Its longer detail text starts hidden and is
                        // handed to the info button's task.
                        boolean hasPlayProtect = actions.contains(DialogAction.INSTALL) || Intrinsics.areEqual(CollectionsKt.firstOrNull(infoLines), "Android didn't install the update.");
                        if (hasPlayProtect) {
                            View infoLine = ChatUtils.buildInfoText(wrapper, "If Android offers to send or scan the app, choose Don't send, or Install without scanning. If it says the app may be harmful, tap More details, then Install anyway. GHOSTLINE has already checked the file before Android asks.");
                            infoLine.setTag("updates-required".concat("-playprotect-more"));
                            infoLine.setVisibility(8);
                            infoLine.setPadding(0, 0, 0, 0);

                            LinearLayout row = wrapper.horizontalRow(true);
                            row.setGravity(16);

                            TextView lbl = AppHub.makeTextView(wrapper,
                                    "Android may show a Google Play Protect screen. GHOSTLINE is not sent to Google.",
                                    13.5f, R.color.muted, false, false, 0.0f, 0, 120);
                            lbl.setTag("updates-required".concat("-playprotect"));
                            lbl.setLineSpacing(0.0f, 1.2f);
                            HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, lbl);
                            row.addView(lbl);

                            View infoButton = ChatUtils.buildInfoButton(wrapper,
                                    host2.formatString(R.string.ds2_i_desc,
                                            "Android may show a Google Play Protect screen. GHOSTLINE is not sent to Google."),
                                    new BackgroundTask(infoLine, 10));
                            infoButton.setTag("updates-required".concat("-playprotect-info"));
                            row.addView(infoButton);
                            layout.addView(row);
                            layout.addView(infoLine);
                        }

                        for (DialogAction action : (List<DialogAction>) actions) {
                            DialogAction ta = DialogAction.TRY_AGAIN;
                            // An action is disabled when TRY_AGAIN is blocked by the dialog.
                            // During a call, INSTALL, UPDATE, and TRY_AGAIN after a failed-install
                            // line are also disabled. Example: inCall true with actions [LATER,
                            // UPDATE] disables UPDATE only.
                            boolean disabled = (action == ta && dialog.armed)
                                    || (inCall && (action == DialogAction.INSTALL || action == DialogAction.UPDATE || (action == ta
                                            && Intrinsics.areEqual(CollectionsKt.firstOrNull(infoLines),
                                            "Android didn't install the update."))));

                            layout.addView(AppHub.makeSpacer(wrapper, wrapper.dpToPx(10), 0, 2));

                            String label;
                            // Labels follow the action ordinal. An unknown ordinal returns from
                            // the whole refresh before cachedRows and lastState are updated, and
                            // before the rows are reconciled.
                            switch (action.ordinal()) {
                                case 0:
                                    label = "Cancel";
                                    break;
                                case 1:
                                    label = "Try again";
                                    break;
                                case 2:
                                    label = "Close";
                                    break;
                                case 3:
                                    label = "Install";
                                    break;
                                case 4:
                                    label = "Later";
                                    break;
                                case 5:
                                    label = "Open settings";
                                    break;
                                case 6:
                                    label = "Not now";
                                    break;
                                case 7:
                                    label = "Update";
                                    break;
                                default:
                                    Checks.throwUnsupported();
                                    return;
                            }

                            TextView view;
                            // UPDATE, INSTALL, TRY_AGAIN and OPEN_SETTINGS become full action
                            // buttons; every other action is a plain text link at least 44dp tall.
                            if (action != DialogAction.UPDATE && action != DialogAction.INSTALL && action != ta
                                    && action != DialogAction.OPEN_SETTINGS) {
                                view = AppHub.makeTextView(wrapper, label, 14.0f, R.color.muted, true, false, 0.0f, 0, 112);
                                view.setTag("updates-required-".concat(action.name().toLowerCase(Locale.ROOT)));
                                view.setMinimumHeight(wrapper.dpToPx(44));
                                view.setGravity(16);
                                boolean clickable = !disabled;
                                view.setClickable(clickable);
                                view.setFocusable(clickable);
                                view.setOnClickListener(new ConditionalClickListener(disabled, actionHandler, action));
                            } else {
                                view = ChatUiHelpers.makeActionButton(wrapper, label,
                                        "updates-required-".concat(action.name().toLowerCase(Locale.ROOT)),
                                        new BackgroundJob(disabled, actionHandler, action, 7));
                            }

                            // Applies to both styles: a disabled action is dimmed to 0.4 alpha and
                            // loses its click listener, including the button whose task already
                            // carries the disabled flag.
                            if (disabled) {
                                view.setAlpha(0.4f);
                                view.setClickable(false);
                                view.setOnClickListener(null);
                            }

                            if (view.getLayoutParams() == null) {
                                view.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                            }
                            layout.addView(view);
                        }

                        // Adds one "available after your call" note, at most once, when some
                        // action was disabled because of the call.
                        if (inCall && !actions.isEmpty()) {
                            Iterator iterator3 = actions.iterator();
                            while (iterator3.hasNext()) {
                                DialogAction newArg = (DialogAction) iterator3.next();
                                if (newArg == DialogAction.INSTALL || newArg == DialogAction.UPDATE
                                        || (newArg == DialogAction.TRY_AGAIN && Intrinsics.areEqual(CollectionsKt.firstOrNull(infoLines),
                                        "Android didn't install the update."))) {
                                    layout.addView(AppHub.makeSpacer(wrapper, wrapper.dpToPx(10), 0, 2));
                                    TextView note3 = AppHub.makeTextView(wrapper, "Available after your call.", 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
                                    note3.setTag("updates-required".concat("-u9"));
                                    note3.setLineSpacing(0.0f, 1.2f);
                                    layout.addView(note3);
                                    break;
                                }
                            }
                        }

                        rebuiltRows.add(layout);
                        rebuiltRows.add(AppHub.makeSpacer(c, c.dpToPx(10), 0, 2));
                    }
                    break;
                default:
                    Checks.throwUnsupported();
                    return;
            }
            // The requests strip and the inline requests section exclude each other; the section
            // below is built only when the strip is null.
            if (look.requestsStrip != null) {
                ChatViewFactory2 rowBuilder2 = this.rowBuilder;
                String stripText = host.formatTemplate(look.requestsStrip);

                AppHub wrapper3 = rowBuilder2.viewKit;
                LinearLayout strip = wrapper3.horizontalRow(true);
                strip.setTag("requests-strip");
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, wrapper3.dpToPx(48));
                lp3.topMargin = wrapper3.dpToPx(2);
                lp3.bottomMargin = wrapper3.dpToPx(8);
                strip.setLayoutParams(lp3);
                strip.setPadding(wrapper3.dpToPx(12), 0, wrapper3.dpToPx(12), 0);
                strip.setBackground(AppHub.layeredBackground(rowBuilder2.viewKit, ((MainActivity) rowBuilder2.viewKit.first).getColor(R.color.amber_tint),
                        ((MainActivity) wrapper3.first).getColor(R.color.amber_border),
                        wrapper3.dimenPx(R.dimen.r2),
                        ((MainActivity) wrapper3.first).getColor(R.color.surface), 16));
                strip.setClickable(true);
                strip.setFocusable(true);
                strip.setContentDescription(stripText);
                strip.setOnClickListener(new ClickHandler6(rowBuilder2, 0));

                View glyph = wrapper3.makeIconView(IconKind.INBOX, R.color.amber, 20);
                strip.addView(glyph);

                TextView label = AppHub.makeTextView(rowBuilder2.viewKit, stripText, 14.0f, R.color.amber, true, false, 0.0f, 0, 112);
                LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
                labelLp.leftMargin = wrapper3.dpToPx(10);
                label.setLayoutParams(labelLp);
                strip.addView(label);

                View chevron = wrapper3.makeIconView(IconKind.CHEVRON_RIGHT, R.color.amber, 18);
                strip.addView(chevron);

                rebuiltRows.add(strip);
            }
            // The section has an uppercase header with an optional counter, then each request card
            // followed by a 10dp spacer, and a see-all entry when look.seeAll is set.
            if (!look.requests.isEmpty() && look.requestsStrip == null) {
                String title2 = host.formatString(R.string.chats_requests_section);
                TextMessage textMessage0 = look.counter;
                final String counter = textMessage0 != null ? host.formatTemplate(textMessage0) : null;
                AppHub wrapper5 = host.host;
                LinearLayout header = wrapper5.horizontalRow(true);
                header.setPadding(0, wrapper5.dpToPx(10), 0, wrapper5.dpToPx(8));
                String upperTitle = title2.toUpperCase(Locale.ROOT);
                TextView upper = AppHub.makeTextView(wrapper5, upperTitle, 12.0f, R.color.muted, true, false, 0.08f, 0, 80);
                HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, upper);
                header.addView(upper);
                if (counter != null) {
                    String str = counter;
                    TextView countView = AppHub.makeTextView(wrapper5, str, 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
                    header.addView(countView);
                }
                rebuiltRows.add(header);
                for (RequestView request : (List<RequestView>) look.requests) {
                    LinearLayout card = ChatUiHelpers.buildRequestCard(this.host, request);
                    rebuiltRows.add(card);
                    rebuiltRows.add(AppHub.makeSpacer(c, c.dpToPx(10), 0, 2));
                }
                if (look.seeAll) {
                    LinearLayout more = ChatUiHelpers.buildRequestsEntry(this.host, look.requestsTotal, R.string.chats_requests_more);
                    rebuiltRows.add(more);
                }
            }
            if (callNote != null) {
                String text = callNote;
                TextView callNoteEl = AppHub.makeTextView(c, text, 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
                callNoteEl.setTag("chats-call-note");
                callNoteEl.setAccessibilityLiveRegion(1);
                callNoteEl.setLineSpacing(0.0f, 1.2f);
                callNoteEl.setPadding(c.dpToPx(4), c.dpToPx(4), c.dpToPx(4), c.dpToPx(8));
                rebuiltRows.add(callNoteEl);
            }
            // Waiting rows get their own headed section, listed in look.waiting order.
            if (!look.waiting.isEmpty()) {
                TextView header = AppHub.makeTextView(c, host.formatString(R.string.wait_section), 12.0f, R.color.muted, true, false, 0.08f, 0, 80);
                header.setPadding(0, c.dpToPx(12), 0, c.dpToPx(8));
                rebuiltRows.add(header);
                for (WaitingView w : (List<WaitingView>) look.waiting) {
                    LinearLayout newRow = ChatUiHelpers.buildWaitingRow(this.host, w);
                    rebuiltRows.add(newRow);
                }
            }
            if (look.candidate != null) {
                ChatViewFactory2 factory = this.rowBuilder;
                IdCandidate safeCandidate = look.candidate;
                LinearLayout candidateRow = factory.makeCandidateRow(safeCandidate);
                rebuiltRows.add(candidateRow);
            }
            // Only ordinal 2 adds the no-match block with the chat glyph; ordinals 0 and 1 add
            // nothing here. An unknown ordinal returns before the cache is updated.
            switch (look.empty.ordinal()) {
                case 0:
                case 1:
                    break;
                case 2:
                    LinearLayout roomColumn = c.verticalColumn();
                    roomColumn.setGravity(1);
                    roomColumn.setPadding(0, c.dpToPx(56), 0, 0);
                    roomColumn.setTag("chats-empty");
                    MainActivity context = (MainActivity) c.first;
                    FrameLayout glyphFrame = new FrameLayout(context);
                    glyphFrame.setLayoutParams(new LinearLayout.LayoutParams(c.dpToPx(72), c.dpToPx(72)));
                    glyphFrame.setBackground(AppHub.layeredBackground(c, context.getColor(R.color.amber_tint),
                            context.getColor(R.color.amber_border), c.dimenPx(R.dimen.r3), context.getColor(R.color.surface), 16));
                    View chatGlyph = new IconView(context, IconKind.CHAT, context.getColor(R.color.amber));
                    chatGlyph.setLayoutParams(new FrameLayout.LayoutParams(c.dpToPx(32), c.dpToPx(32), 17));
                    glyphFrame.addView(chatGlyph);
                    roomColumn.addView(glyphFrame);
                    roomColumn.addView(AppHub.makeSpacer(c, c.dpToPx(20), 0, 2));
                    TextView msg = AppHub.makeTextView(c, host.formatString(R.string.chats_no_match), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
                    msg.setGravity(17);
                    msg.setLineSpacing(0.0f, 1.2f);
                    msg.setTag("chats-empty-line");
                    roomColumn.addView(msg);
                    rebuiltRows.add(roomColumn);
                    break;
                default:
                    Checks.throwUnsupported();
                    return;
            }
            // The cache and signature are stored together and only after a complete rebuild, so
            // the next refresh compares against the rows actually built; rows with a prompt card
            // keep no signature, so the refresh after the prompt ends rebuilds them.
            this.cachedRows = rebuiltRows;
            this.lastState = mode == PromptMode.NONE ? nextSig : null;
        }

        // Clears the selection when its peer is absent from this refresh's rows; e.g. a deleted
        // chat drops both selectedKey and selectedItem.
        if (selectedKey != null) {
            boolean selectedExists = false;
            Iterator<RowLook> iterator2 = rows.iterator();
            while (iterator2.hasNext()) {
                if (iterator2.next().peer.equals(selectedKey)) {
                    selectedExists = true;
                    break;
                }
            }
            if (!selectedExists) {
                selectedItem = null;
                selectedKey = null;
            }
        }

        // Per-peer vanish settings come from the scope's burn controller when one exists; without
        // a scope every row's vanish value is null.
        ChatOverlayController scope = host.scope;
        Map vanish = null;
        if (scope != null) {
            ChatState2 vService = scope.burnController.state;
            if (vService != null) {
                vanish = vService.settings;
            }
        }
        final Map vanishFinal = vanish;

        Set retained = retainedViews;
        AppHub cache = this.rowCache;
        List currentRows = look.rows;
        HashMap seen = (HashMap) cache.second;
        ArrayList builtRows = new ArrayList<>(currentRows.size());
        HashSet activities = new HashSet<>();

        // Reuse a row view while its row data and vanish setting are unchanged.
        for (RowLook rowLook : (List<RowLook>) currentRows) {
            Long vanishData = vanishFinal != null ? (Long) vanishFinal.get(rowLook.peer) : null;
            Pair key = new Pair(rowLook, vanishData);
            String peer = rowLook.peer;

            ObjectPair value = (ObjectPair) seen.get(peer);
            Object item;
            // The key pairs the RowLook with the peer's vanish value. If either differs from the
            // stored key, the factory builds a new view and replaces the entry, so a changed
            // vanish timer alone is enough to rebuild a row.
            if (value != null && Intrinsics.areEqual(value.first, key)) {
                item = value.second;
            } else {
                item = ((ChatRowFactory) cache.first).invoke(rowLook);
                seen.put(peer, new ObjectPair(key, item));
            }

            activities.add(peer);
            builtRows.add(item);
        }

        // Drops cache entries for peers not listed in this refresh, so a peer that returns later
        // gets a freshly built view.
        seen.keySet().retainAll(activities);

        GroupView groupView = host.alarms;
        List visibleRows;
        if (groupView != null) {
            List dateData = look.rows;
            String filterText = host.resources.searchQuery;
            // When a group view exists it produces the visible list from the row data, the built
            // views and the search query, and may return fewer rows than were built.
            visibleRows = groupView.buildRowList(dateData, builtRows, filterText, new ChatRowFactory(this, 1));
        } else {
            visibleRows = builtRows;
        }

        List emptyBlockList;
        // The empty block is added only when the look asks for it and no built row was dropped;
        // e.g. 5 built rows filtered down to 3 means no block.
        if (look.emptyBlock && visibleRows.size() == builtRows.size()) {
            emptyBlockList = CollectionsKt.listOf(buildEmptyBlock(look.emptyKind));
        } else {
            emptyBlockList = EmptyList.INSTANCE;
        }

        List headRows = this.cachedRows;
        int headSize = (headRows == null ? EmptyList.INSTANCE : headRows).size();
        // Final order is head rows, then visible chat rows, then the empty block.
        ArrayList newRows = new ArrayList<>(emptyBlockList.size() + visibleRows.size() + headSize);
        Collection target = this.cachedRows;
        newRows.addAll(target == null ? EmptyList.INSTANCE : target);
        newRows.addAll(visibleRows);
        newRows.addAll(emptyBlockList);

        // False only when there are no chat rows and nothing was added beyond the built rows. Then
        // start stays 0 and every child not in the new list is removed, leading ones included.
        boolean skipForeign = !(look.rows.isEmpty() && visibleRows.size() <= builtRows.size());

        ViewGroup container = this.rowContainer;
        ArrayList viewsList = new ArrayList<>(container.getChildCount());
        int childCount = container.getChildCount();
        for (int k = 0; k < childCount; k++) {
            viewsList.add(container.getChildAt(k));
        }

        // Leading children that this screen never placed are left where they are.
        int start;
        // A child is skipped only if it was not placed by the last refresh and is not in the new
        // list; the first child that fails either test ends the skip.
        for (start = 0; skipForeign && start < viewsList.size() && !retained.contains(viewsList.get(start))
                && !newRows.contains(viewsList.get(start)); start++) {
        }

        // Marks every view about to be placed as this screen's, so the next refresh does not skip
        // it as a foreign child.
        retained.addAll(newRows);
        Set newSet = Collections.newSetFromMap(new IdentityHashMap<>());
        newSet.addAll(newRows);

        int index = start;
        // Removes, from start onward, every child not in the new list, so after this pass the
        // children past start are a subset of newRows.
        while (index < viewsList.size()) {
            Object currentView = viewsList.get(index);
            if (newSet.contains(currentView)) {
                index++;
                continue;
            }
            viewsList.remove(index);
            container.removeView((View) currentView);
        }

        // Places each target at start plus its index. A view found further on is moved; a missing
        // one is inserted. Example: children [A,B,C] with targets [B,A,C] moves B from index 1 to
        // 0, and A and C are then already in place.
        int position = 0;
        for (Object targetItem : newRows) {
            int targetPos = position + start;
            if (targetPos >= viewsList.size() || viewsList.get(targetPos) != targetItem) {
                int foundIdx = -1;
                int size = viewsList.size();
                // The search starts at targetPos because earlier positions already hold their
                // final views.
                for (int findIdx = targetPos; findIdx < size; findIdx++) {
                    if (viewsList.get(findIdx) == targetItem) {
                        foundIdx = findIdx;
                        break;
                    }
                }
                if (foundIdx >= 0) {
                    viewsList.remove(foundIdx);
                    container.removeView((View) targetItem);
                }
                viewsList.add(targetPos, targetItem);
                container.addView((View) targetItem, targetPos);
            }
            position++;
        }

        Set activeViews = Collections.newSetFromMap(new IdentityHashMap<>());
        activeViews.addAll(newRows);
        // Trims the retained set down to exactly the views placed in this refresh.
        retained.retainAll(activeViews);

        // Visibility 8 hides the plus button only while the ADD_SOMEONE empty block is requested;
        // otherwise it is shown.
        fab.setVisibility(look.emptyBlock && look.emptyKind == EmptyKind.ADD_SOMEONE ? 8 : 0);
        if (!look.rows.isEmpty()) {
            ChatOverlayController sheetScope = host.scope;
            if (sheetScope != null) {
                // The sheet is bound to the root and row container only when there are chat rows
                // and a scope exists.
                sheetScope.bindSheet(root, rowContainer);
            }
        }
    }
}
