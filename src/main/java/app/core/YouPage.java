/*
 * Builds and rebuilds the "You" account page: a main list with the user's own ID, action buttons
 * and one row per setting, plus four sub-pages (call screen, background/notifications, updates and
 * chat name) chosen by the `mode` field. The constructor creates a fixed frame: a title band, a
 * hidden section header, a scrolling `contentList` and a hidden `updatesHost`, and `updateHeader`
 * decides which of these are visible. `render` is the single entry point. It delegates to
 * `renderSection` whenever `mode` is set, and otherwise clears `contentList` and fills it again
 * from live state (licence expiry, security state, update checker, session draft). Both paths
 * throw away and rebuild their views on every call. The exception is the chat-name page, which is
 * cached in `chatNamePage` so an edit in progress survives a re-render. Background work (loading
 * the chat name) is started from here, guarded by flags, so that repeated renders queue it only
 * once.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import kotlin.collections.ArraysKt;
import app.core.ref.BoolRef;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.Pair;
import kotlin.text.StringsKt;

/**
 * Owns every view of the page for its whole lifetime. Only the children of `contentList`,
 * `bandHeader` and `updatesHost` are replaced on each render, while the containers themselves are
 * created once in the constructor.
 */
public final class YouPage {
    public final ScreenBinder host;
    /**
     * Read on each render as a `Number` holding the licence expiry in seconds since the epoch. A
     * value of zero or less is treated as no expiry, so no licence row appears.
     */
    public final MainActivityAction licenceExpiry;
    /**
     * Read on each render and passed to `AppState2.mapAccountChip` to get the value and signal
     * level of the security-check row.
     */
    public final MainActivityAction securityState;
    /**
     * Read on each render as an `UpdateChecker`. The checker counts as absent when this returns
     * null or when its `keyProvider` yields null, and in that case the updates row and the updates
     * page stay empty.
     */
    public final MainActivityAction updateState;
    /**
     * Null means the main list is shown. Any other value makes `render` draw that sub-page instead
     * and makes `updateHeader` show the back-button header.
     */
    public NotifyTopic mode;
    /**
     * Compared against `SettingsSection2.ABOUT` on each render; when they match, the About row is
     * drawn as selected and its expanded version and notice block is inserted under it.
     */
    public SettingsSection2 selectedSection;
    public final LinearLayout root;
    public final AppHub viewFactory;
    public final LinearLayout contentList;
    public final ChatViewFactory2 rowFactory;
    public final ChatViewFactory2 updatesBuilder;
    public final ChatViewFactory2 chatNameBuilder;
    /**
     * Holds the titled header with a back button. It is GONE on the main list, and `updateHeader`
     * fills it and makes it visible when a section is open.
     */
    public final FrameLayout bandHeader;
    /**
     * Only matters together with the NOTIFICATIONS topic: when both hold, `renderSection` appends
     * the lock-screen display picker sheet to the end of `contentList`.
     */
    public boolean notifPickerOpen;
    /**
     * Shown only for the UPDATES topic, in place of `scroller`. It holds the updates page, which
     * brings its own `ScrollView` so the action buttons can sit at the bottom.
     */
    public final FrameLayout updatesHost;
    public final ChatViewFactory2 aboutBuilder;
    /**
     * Passed unchanged to every `settingRow` built in the sections; nothing in this class sets it.
     */
    public String focusTag;
    /**
     * Set the first time the chat-name page is opened without a draft, so that later renders do
     * not queue the background load again while it is still pending.
     */
    public boolean chatNameRequested;
    /**
     * Cache of the chat-name editor page. Once it is built it is reused as is, so the `EditText`
     * keeps its text and cursor across re-renders until this field is cleared elsewhere.
     */
    public LinearLayout chatNamePage;
    /**
     * Draft for the chat-name editor; its `value` is read as the initial text. While it is null
     * the chat-name page shows nothing and instead asks for a background load.
     */
    public AudioHost chatNameDraft;

    /**
     * Assembles the fixed frame in this order: title band, section header, scroller, updates host.
     * Both the scroller and the updates host get weight 1 with zero height, and since
     * `updateHeader` always hides one of them, the visible one takes all the space left under the
     * band or header.
     */
    public YouPage(ScreenBinder host, MainActivityAction licenceExpiry, MainActivityAction securityState, MainActivityAction updateState) {
        this.host = host;
        this.licenceExpiry = licenceExpiry;
        this.securityState = securityState;
        this.updateState = updateState;
        AppHub viewFactory = host.host;
        LinearLayout root = viewFactory.verticalColumn();
        this.root = root;
        this.viewFactory = viewFactory;
        this.contentList = viewFactory.verticalColumn();
        // Each part of the page gets its own builder instance. `rowFactory` serves the section
        // rows, `updatesBuilder` the updates page, `chatNameBuilder` the chat-name editor and
        // `aboutBuilder` the About block.
        this.rowFactory = new ChatViewFactory2(host, 6);
        this.updatesBuilder = new ChatViewFactory2(host, 7);
        this.chatNameBuilder = new ChatViewFactory2(host, 0);
        MainActivity activity = (MainActivity) viewFactory.first;
        FrameLayout q = new FrameLayout(activity);
        // Visibility 8 is GONE, so the header takes no space until `updateHeader` opens a section.
        q.setVisibility(8);
        q.setTag("you-page-header");
        this.bandHeader = q;
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setVisibility(8);
        frameLayout.setTag("you-page-host");
        this.updatesHost = frameLayout;
        String p = host.formatString(R.string.you_title);
        LinearLayout column = this.root;
        AppHub f = this.viewFactory;
        // Large bold page title, marked as an accessibility heading and vertically centred
        // (gravity 16) with 24dp side insets. It lives inside `youBand`, so it disappears together
        // with the band when a section opens.
        TextView makeTextView = AppHub.makeTextView(f, p, 28.0F, 0, true, false, 0.0F, 0, 116);
        makeTextView.setTag("you-title");
        makeTextView.setAccessibilityHeading(true);
        makeTextView.setGravity(16);
        makeTextView.setPadding(this.viewFactory.dpToPx(24), 0, this.viewFactory.dpToPx(24), 0);
        this.youBand = new YouBandLayout(activity, makeTextView);
        column.addView(this.youBand);
        column.addView(q, new LinearLayout.LayoutParams(-1, -2));
        // `contentList` sits inside a scroll view so that long setting lists scroll. `scroller` is
        // the view that `updateHeader` hides for the updates page.
        ScrollView a = ViewUtils.wrapInScrollView(host, contentList);
        a.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        scroller = a;
        column.addView(scroller);
        column.addView(frameLayout, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        this.aboutBuilder = new ChatViewFactory2(host, 10);
    }

    /**
     * Declared after the constructor but assigned inside it, so both fields are set before any
     * render can run.
     */
    public final YouBandLayout youBand;
    public final ScrollView scroller;

    /**
     * Rebuilds the main list from current state on every call; the only exception is the
     * delegation to `renderSection` when a section is open. The current time is read once, so the
     * licence row value and its accessibility text use the same moment. Row handlers are chosen by
     * the ordinal of each row's section.
     */
    public final void render() {
        SettingsSection boxUpdates = SettingsSection.UPDATES;
        SignalLevel amber = SignalLevel.AMBER;
        UpdateState upToDate = UpdateState.UP_TO_DATE;
        StatusTint mutedTint = StatusTint.MUTED;
        NotifyTopic h = this.mode;
        if (h != null) {
            renderSection(h);
            return;
        }
        // Passing null makes the title band visible and hides the section header, and it also
        // brings back the scroller in case the updates page was showing before.
        updateHeader(null);
        contentList.removeAllViews();
        // The main list uses 16dp side padding, while `renderSection` sets the side padding to
        // zero, so the padding has to be set again on every render.
        contentList.setPadding(viewFactory.dpToPx(16), viewFactory.dpToPx(8), viewFactory.dpToPx(16), viewFactory.dpToPx(24));
        long currentTimeMillis = System.currentTimeMillis();
        // A new hero builder is created on each render and also reused below to build every row of
        // the main list.
        ChatViewFactory2 heroFactory = new ChatViewFactory2(host, 9);
        LinearLayout contentList = this.contentList;
        ScreenBinder screen = this.host;
        AppHub hub = heroFactory.viewKit;
        LinearLayout hero = hub.verticalColumn();
        hero.setTag("you-hero");
        hero.setGravity(1);
        // The user's own ID comes from the session and feeds three places: the picture's ring
        // style, the large ID text and the copy button's task.
        String ownId = screen.resources.chatIdArg;
        RingSpinnerView pictureView = new RingSpinnerView((MainActivity) screen.host.first, RingStyles.ringFor(ownId), 12);
        pictureView.setTag("own-picture");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(hub.dpToPx(76), hub.dpToPx(76));
        layoutParams.topMargin = hub.dpToPx(8);
        pictureView.setLayoutParams(layoutParams);
        hero.addView(pictureView);
        TextView makeTextView = AppHub.makeTextView(heroFactory.viewKit, screen.formatString(R.string.ds1_you_your_id), 12.0F, R.color.muted, false, false, 0.12F, 0, 88);
        makeTextView.setGravity(17);
        makeTextView.setTag("you-id-label");
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.topMargin = hub.dpToPx(16);
        makeTextView.setLayoutParams(layoutParams2);
        hero.addView(makeTextView);
        // The ID is also set as the content description, so screen readers read the ID itself
        // rather than any styling of the text.
        TextView makeTextView2 = AppHub.makeTextView(heroFactory.viewKit, ownId, 30.0F, R.color.text, true, true, 0.04F, 0, 64);
        makeTextView2.setTag("own-ghost-id");
        makeTextView2.setContentDescription(ownId);
        makeTextView2.setGravity(17);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.topMargin = hub.dpToPx(6);
        makeTextView2.setLayoutParams(layoutParams3);
        hero.addView(makeTextView2);
        LinearLayout actionRow = hub.horizontalRow(true);
        actionRow.setGravity(17);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.topMargin = hub.dpToPx(16);
        layoutParams4.bottomMargin = hub.dpToPx(16);
        actionRow.setLayoutParams(layoutParams4);
        // The copy button gets `ownId` bound into its task when it is built, so it copies the ID
        // shown at the time of this render.
        actionRow.addView(heroFactory.makeIconButton("you-copy", IconKind.COPY, screen.formatString(R.string.ds1_you_copy_desc), new Task(heroFactory, ownId, 5)));
        View view = new View((MainActivity) screen.host.first);
        // A fixed 26dp-wide, 1px-high spacer keeps the copy and QR buttons apart inside the
        // centred row.
        ViewGroup.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(hub.dpToPx(26), 1);
        view.setLayoutParams(layoutParams5);
        actionRow.addView(view);
        actionRow.addView(heroFactory.makeIconButton("account-show-qr", IconKind.QR, screen.formatString(R.string.ds1_you_qr_desc), new BackgroundTask(heroFactory, 9)));
        hero.addView(actionRow);
        contentList.addView(hero);
        UpdateChecker be = (UpdateChecker) this.updateState.get();
        // Treats a checker without a key the same as no checker. Every later use of `be` depends
        // on this: no updates row and no status text.
        if (be == null || be.keyProvider.get() == null) {
            be = null;
        }
        boolean z = false;
        try {
            // Any failure while reading background access is swallowed and leaves `z` false, so
            // the notifications row then shows no warning instead of breaking the page.
            z = ChatUtils2.backgroundState(this.host.activity.context()).warning == AccessState.LIMITED;
        } catch (Throwable unused) {
        }
        boolean ps1WarnService = z;
        // Only resolved when a checker exists. Both the status text and `upToDateShown` depend on
        // it.
        PeerInfo resultState = be != null ? be.resolveResult() : null;
        ChatSessionController session = this.host.resources;
        SettingsAction ej = new SettingsAction(this, 0);
        // Load the chat name once in the background
        if (!session.nameResolved && !session.loadingOlder) {
            // The flag is set before the task is queued, so a render that happens while the load
            // is running skips this block. `SettingsAction(this, 0)` is the callback handed to the
            // load.
            session.loadingOlder = true;
            ChatActionHandler handler = new ChatActionHandler(session, ej, 4);
            session.backgroundExecutor.accept(new TaskRunner(session, handler, 7));
        }
        // Both supplier results are cast without a null check, so `licenceExpiry` must always give
        // a `Number`.
        long longValue = ((Number) this.licenceExpiry.get()).longValue();
        ValueHolder e = (ValueHolder) this.securityState.get();
        String str;
        if (be != null) {
            boolean checking = be.checking;
            TransferProgress updateCheckState = be.currentResult();
            ProtocolReader status;
            // Status text precedence: first a notification state built from the current result,
            // then "Checking..." while a check runs, then the text for the resolved kind.
            // AVAILABLE includes the version label.
            if (ChatHelpers2.buildNotificationState(updateCheckState) != null) {
                status = ChatHelpers2.buildNotificationState(updateCheckState);
            } else if (checking) {
                status = new ProtocolReader("Checking...", mutedTint, 20);
            } else {
                UpdateState kind = resultState.kind;
                if (kind == UpdateState.AVAILABLE) {
                    status = new ProtocolReader("Version " + resultState.label + " is available", StatusTint.AMBER, 20);
                } else if (kind == upToDate) {
                    status = new ProtocolReader("GHOSTLINE is up to date", mutedTint, 20);
                } else if (resultState.muted) {
                    status = new ProtocolReader("Couldn't check for updates", mutedTint, 20);
                } else {
                    status = new ProtocolReader("Not checked yet", mutedTint, 20);
                }
            }
            str = (String) status.value;
        } else {
            str = null;
        }
        // True only when the last result says up to date and no check is running. In that case the
        // updates row shows the fixed up-to-date string instead of `str`.
        boolean upToDateShown = (resultState != null ? resultState.kind : null) == upToDate && be != null && !be.checking;
        String draftText = this.host.resources.draftText;
        ArrayList els = new ArrayList<>();
        // A non-positive expiry means no licence row at all. Example: expiry = now + 864000 gives
        // j2 = 864000 seconds left, which is under 2592000, so the row is added.
        if (longValue > 0L) {
            long j2 = longValue - currentTimeMillis / 1000L;
            // The licence row only shows within 30 days of expiry
            if (j2 < 2592000L) {
                ValueHolder e2;
                if (longValue <= 0L) {
                    e2 = new ValueHolder(new CallText(R.string.you_licence_no_date), mutedTint);
                } else {
                    // Expiry dates are always formatted in UTC with US month names, so the date
                    // shown is the same whatever the device's time zone or locale.
                    DateFormat format = new SimpleDateFormat("d MMM yyyy", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String s = format.format(new Date(longValue * 1000L));
                    // A zero or negative remainder means the licence has ended; the row then uses
                    // the ended string with the date and the BAD tint.
                    if (j2 <= 0L) {
                        e2 = new ValueHolder(new CallText(R.string.you_licence_ended, CollectionsKt.listOf(s)), StatusTint.BAD);
                    } else {
                        // Integer division rounds down to whole days. For example, 172799 seconds
                        // gives 1 day and 172800 gives 2.
                        long days = j2 / 86400L;
                        if (days >= 2L) {
                            CollectionsKt.listOf((int) days);
                        }
                        e2 = new ValueHolder(new CallText(R.string.account_active_until, CollectionsKt.listOf(s)), days <= 30L ? StatusTint.MINT : StatusTint.GOOD);
                    }
                }
                // The signal is RED once the licence has ended and AMBER while it is still running
                // inside the 30-day window.
                els.add(new YouRow(SettingsSection.LICENCE, new IndexedItems(R.string.ds1_you_licence), new IndexedItems(e2.value.id, e2.value.args), j2 <= 0L ? SignalLevel.RED : amber, false, false, null, false, 496));
            }
        }
        String name;
        // A null draft, a null result or an empty result all leave `name` null. The row then falls
        // back to the "not set" string, and its flag argument is false.
        if (draftText == null || (name = StringsKt.trim(draftText).toString()) == null || name.length() <= 0) {
            name = null;
        }
        els.add(new YouRow(SettingsSection.CHAT_NAME, new IndexedItems(R.string.chat_name_title), name == null ? new IndexedItems(R.string.chat_name_not_set) : null, null, false, false, name, name != null, 120));
        Pair mapAccountChip = ChatHelpers2.selfStatusChip(e);
        CallText chip = (CallText) mapAccountChip.getFirst();
        IndexedItems a2 = chip == null ? null : new IndexedItems(chip.id, chip.args);
        SignalLevel level = (SignalLevel) mapAccountChip.getSecond();
        // The security row is flagged only when the chip has a value and its level is not MUTED.
        els.add(new YouRow(SettingsSection.SECURITY_CHECK, new IndexedItems(R.string.check_title), a2, level, a2 != null && level != SignalLevel.MUTED, false, null, false, 480));
        els.add(new YouRow(SettingsSection.SECURITY, new IndexedItems(R.string.you_security_row), null, null, false, false, null, false, 508));
        els.add(new YouRow(SettingsSection.CALLS, new IndexedItems(R.string.account_calls), null, null, false, false, null, false, 508));
        els.add(new YouRow(SettingsSection.PICTURES, new IndexedItems(R.string.media_settings_title), null, null, false, false, null, false, 508));
        // `ps1WarnService` is true only when background access was read as LIMITED. It is the only
        // dynamic flag on the notifications row.
        els.add(new YouRow(SettingsSection.NOTIFICATIONS, new IndexedItems(R.string.account_notifications), null, null, false, ps1WarnService, null, false, 476));
        // The updates row exists only when a status string was built, which requires an
        // `UpdateChecker` with a key.
        if (str != null) {
            els.add(upToDateShown ?
                    new YouRow(
                            boxUpdates,
                            new IndexedItems(R.string.ds1_you_updates),
                            new IndexedItems(R.string.ds1_you_up_to_date),
                            null,
                            false,
                            false,
                            null,
                            false,
                            504
                    ) :
                    new YouRow(
                            boxUpdates,
                            new IndexedItems(R.string.ds1_you_updates),
                            null,
                            amber,
                            false,
                            false,
                            str,
                            false,
                            372
                    ));
        }
        // About and Erase are always the last two rows, in that order, whatever other rows were
        // added.
        els.add(new YouRow(SettingsSection.ABOUT, new IndexedItems(R.string.account_about), null, null, false, false, null, false, 508));
        els.add(new YouRow(SettingsSection.ERASE, new IndexedItems(R.string.security_erase_app), null, null, false, false, null, false, 444));
        Iterator it = els.iterator();
        while (it.hasNext()) {
            YouRow bb = (YouRow) it.next();
            // Read once per row so that the About case compares against the value current at the
            // time of this render.
            SettingsSection2 selected = this.selectedSection;
            // Dispatches on the ordinal of the row's section. Each case uses a `SettingsAction`
            // code of its own as the click handler, and any ordinal not listed reaches
            // `Unreachable.fail()`.
            switch (bb.rowId.ordinal()) {
                case 0: {
                    LinearLayout contentList2 = this.contentList;
                    // This row gets a `StaticAction` instead of a `SettingsAction`. Its
                    // accessibility description is built from the expiry again, and it is longer
                    // than the visible value because it includes the days left.
                    View view2 = heroFactory.makeDetailRow(bb, false, new StaticAction(1));
                    ScreenBinder fi1 = this.host;
                    long longValue2 = ((Number) this.licenceExpiry.get()).longValue();
                    TextMessage m;
                    if (longValue2 <= 0L) {
                        m = new TextMessage(ConnKeyState.YOU_LICENCE_NO_DATE, ArraysKt.asList(new Object[0]));
                    } else {
                        DateFormat d = new SimpleDateFormat("d MMM yyyy", Locale.US);
                        d.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String format = d.format(new Date(longValue2 * 1000L));
                        // Same remainder as in the list above, taken from the same
                        // `currentTimeMillis`. Example: 90000 seconds left gives daysLeft 1 and
                        // the "day left" text; 3600 seconds gives 0 and "less than a day".
                        long secondsLeft = longValue2 - currentTimeMillis / 1000L;
                        if (secondsLeft <= 0L) {
                            m = new TextMessage(ConnKeyState.YOU_LICENCE_ENDED, ArraysKt.asList(new Object[]{format}));
                        } else {
                            long daysLeft = secondsLeft / 86400L;
                            TextMessage left;
                            if (daysLeft >= 2L) {
                                left = new TextMessage(ConnKeyState.WAIT_DAYS_LEFT, ArraysKt.asList(new Object[]{(int) daysLeft}));
                            } else if (daysLeft == 1L) {
                                left = new TextMessage(ConnKeyState.WAIT_DAY_LEFT, ArraysKt.asList(new Object[0]));
                            } else {
                                left = new TextMessage(ConnKeyState.WAIT_LESS_THAN_A_DAY_LEFT, ArraysKt.asList(new Object[0]));
                            }
                            m = new TextMessage(ConnKeyState.YOU_LICENCE_VALID_UNTIL, ArraysKt.asList(new Object[]{format, left}));
                        }
                    }
                    // The description replaces whatever the row builder set, so screen readers
                    // hear the full "valid until" sentence.
                    view2.setContentDescription(fi1.formatTemplate(m));
                    contentList2.addView(view2);
                    break;
                }
                case 1:
                    contentList.addView(heroFactory.makeDetailRow(bb, false, new SettingsAction(this, 6)));
                    break;
                case 2:
                    contentList.addView(heroFactory.makeDetailRow(bb, false, new SettingsAction(this, 11)));
                    break;
                case 3:
                    contentList.addView(heroFactory.makeDetailRow(bb, false, new SettingsAction(this, 12)));
                    break;
                case 4:
                    contentList.addView(heroFactory.makeDetailRow(bb, false, new SettingsAction(this, 8)));
                    break;
                case 5:
                    contentList.addView(heroFactory.makeDetailRow(bb, false, new SettingsAction(this, 13)));
                    break;
                case 6:
                    contentList.addView(heroFactory.makeDetailRow(bb, false, new SettingsAction(this, 9)));
                    break;
                case 7:
                    contentList.addView(heroFactory.makeDetailRow(bb, false, new SettingsAction(this, 7)));
                    break;
                case 8: {
                    SettingsSection2 about = SettingsSection2.ABOUT;
                    // The About row always gets its own row. The expanded block is appended right
                    // after it only while `selectedSection` is ABOUT.
                    contentList.addView(heroFactory.makeDetailRow(bb, selected == about, new SettingsAction(this, 10)));
                    if (selected == about) {
                        LinearLayout contentList3 = this.contentList;
                        ChatViewFactory2 n2 = this.aboutBuilder;
                        ScreenBinder fi2 = n2.host;
                        AppHub hub2 = n2.viewKit;
                        LinearLayout linearLayout = hub2.verticalColumn();
                        linearLayout.setTag("about-content");
                        String currentVersion = AppVersion.currentVersion();
                        // When `currentVersion` is empty it is treated as missing, and the block
                        // then shows only the spacer and the no-recovery notice.
                        if (currentVersion.length() <= 0) {
                            currentVersion = null;
                        }
                        if (currentVersion != null) {
                            AppHub hub3 = n2.viewKit;
                            // The version and a fixed build number are passed as two format
                            // arguments to the `account_version` string.
                            Object[] args = CollectionsKt.listOf(new String[]{currentVersion, String.valueOf(26112514)}).toArray(new Object[0]);
                            TextView makeTextView3 = AppHub.makeTextView(hub3, fi2.formatString(R.string.account_version, Arrays.copyOf(args, args.length)), 14.0F, R.color.text, true, false, 0.0F, 0, 112);
                            makeTextView3.setTag("about-version");
                            linearLayout.addView(makeTextView3);
                        }
                        linearLayout.addView(AppHub.makeSpacer(hub2, hub2.dpToPx(8), 0, 2));
                        TextView makeTextView4 = AppHub.makeTextView(n2.viewKit, fi2.formatString(R.string.about_no_recovery), 14.0F, R.color.muted, false, false, 0.0F, 0, 120);
                        makeTextView4.setLineSpacing(0.0F, 1.2F);
                        makeTextView4.setTag("about-no-recovery");
                        linearLayout.addView(makeTextView4);
                        contentList3.addView(linearLayout);
                    }
                    break;
                }
                case 9:
                    contentList.addView(heroFactory.makeDetailRow(bb, false, new SettingsAction(this, 5)));
                    break;
                default:
                    Checks.throwUnsupported();
                    return;
            }
        }
    }

    /**
     * Draws the sub-page for one topic into `contentList`, or into `updatesHost` for the updates
     * topic. It calls `updateHeader` first so that visibility and the header title match the
     * topic. The ordinals 0 to 3 select the call-screen, background, updates and chat-name
     * branches. Any other ordinal ends at `Unreachable.fail()` after the list has already been
     * cleared.
     */
    public final void renderSection(NotifyTopic aj) {
        AccessState accessNone = AccessState.NONE;
        UpdateStatus verdictUpToDate = UpdateStatus.UP_TO_DATE;
        UpdateStatus verdictAvailable = UpdateStatus.AVAILABLE;
        StatusIcon amberArrow = StatusIcon.AMBER_ARROW;
        StatusIcon amberDashed = StatusIcon.AMBER_DASHED;
        UpdatePromptAction notNow = UpdatePromptAction.NOT_NOW;
        UpdatePromptAction update = UpdatePromptAction.UPDATE;
        DialogAction progressUpdate = DialogAction.UPDATE;
        StatusIcon greyBang = StatusIcon.GREY_BANG;
        DialogAction tryAgain = DialogAction.TRY_AGAIN;
        UpdatePromptAction checkNow = UpdatePromptAction.CHECK_NOW;
        updateHeader(aj);
        contentList.removeAllViews();
        // Sections use zero side padding, unlike the 16dp of the main list, so the rows built
        // below control their own horizontal insets.
        contentList.setPadding(0, viewFactory.dpToPx(8), 0, viewFactory.dpToPx(24));
        // One focus callback is shared by every setting row drawn in this pass.
        SettingsAction fj = new SettingsAction(this, 0);
        int ordinal = aj.ordinal();
        if (ordinal != 0) {
            int veryMuted = R.color.very_muted;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        Checks.throwUnsupported();
                        return;
                    }
                    // The chat-name branch has three outcomes: a cached page, a freshly built
                    // page, or, with no draft yet, a single background load whose callback is
                    // `ChatStateUpdater(this, 1)`.
                    AudioHost draft = this.chatNameDraft;
                    if (draft != null) {
                        LinearLayout page = this.chatNamePage;
                        // The page is built only on first use and then kept in `chatNamePage`.
                        // Later renders re-add the same view, so user input in the `EditText` is
                        // kept.
                        if (page == null) {
                            ChatViewFactory2 builder = chatNameBuilder;
                            PageCallback onChange = new PageCallback(this, 13);
                            ChatActionHandler onSave = new ChatActionHandler(draft, this, 16);
                            AppHub kit = builder.viewKit;
                            String current = (String) draft.owner;
                            // The counter counts code points, not chars, so a character outside
                            // the BMP such as an emoji counts as one toward the limit of 24.
                            TextView counter = AppHub.makeTextView(kit, current.codePointCount(0, current.length()) + "/24", 12.0F, R.color.muted,
                                    false, false, 0.0F, 0, 120);
                            counter.setTag("chat-name-counter");
                            // One holder is shared with the text watcher. The watcher receives the
                            // counter, the draft, the change callback and the field, and keeps
                            // them in sync as the text changes.
                            BoolRef ref = new BoolRef();
                            ScreenBinder screen = builder.host;
                            MainActivity activity = (MainActivity) screen.host.first;
                            EditText text = new EditText(activity);
                            // A generated ID is needed because `label.setLabelFor` refers to the
                            // field by ID further down.
                            text.setId(View.generateViewId());
                            text.setText((String) draft.owner);
                            // Places the cursor after the existing draft text instead of at the
                            // start.
                            text.setSelection(text.getText().length());
                            text.setTextColor(((MainActivity) kit.first).getColor(R.color.text));
                            text.setTextSize(20.0F);
                            text.setInputType(532481);
                            int inputType = text.getInputType();
                            // Turn off suggestions on plain text input
                            text.setInputType((inputType & 0xf) == 1 ? inputType | 0x80000 : inputType);
                            // Adds `IME_FLAG_NO_PERSONALIZED_LEARNING` to the current IME options,
                            // so the keyboard is asked not to learn from what is typed here.
                            text.setImeOptions(text.getImeOptions() | 0x1000000);
                            // Value 2 is `IMPORTANT_FOR_AUTOFILL_NO`, so autofill services skip
                            // this field.
                            text.setImportantForAutofill(2);
                            text.setSingleLine(true);
                            text.setBackground(null);
                            text.setPadding(0, 0, 0, 0);
                            text.setTag("chat-name-input");
                            // This filter replaces any filters already set on the field, so
                            // `ChatNameFilter` alone decides which edits are accepted.
                            text.setFilters(new InputFilter[]{new ChatNameFilter()});
                            text.addTextChangedListener(new ChatNameWatcher(ref, counter, draft, onChange, text));
                            View label = AppHub.makeTextView(builder.viewKit, screen.formatString(R.string.chat_name_title), 12.0F, R.color.muted, false,
                                    false, 0.0F, 0, 120);
                            label.setTag("chat-name-label");
                            label.setLabelFor(text.getId());
                            LinearLayout field = kit.verticalColumn();
                            field.setTag("chat-name-field");
                            field.setBackground(AppHub.roundedBg(kit, ((MainActivity) kit.first).getColor(R.color.surface),
                                    kit.dpToPx(22), ((MainActivity) kit.first).getColor(R.color.silver_white), 0.0F, 24));
                            field.setPadding(kit.dpToPx(20), kit.dpToPx(10), kit.dpToPx(20), kit.dpToPx(10));
                            field.addView(label);
                            LinearLayout inputRow = kit.horizontalRow(true);
                            inputRow.setGravity(16);
                            inputRow.addView(text, new LinearLayout.LayoutParams(0, -2, 1.0F));
                            inputRow.addView(counter);
                            field.addView(inputRow);
                            LinearLayout hints = kit.verticalColumn();
                            hints.setPadding(kit.dpToPx(8), kit.dpToPx(14), kit.dpToPx(8), 0);
                            TextView hintA = AppHub.makeTextView(builder.viewKit, screen.formatString(R.string.chat_name_hint_a), 13.0F, R.color.muted,
                                    false, false, 0.0F, 0, 120);
                            hintA.setTag("chat-name-hint-a");
                            hintA.setLineSpacing(0.0F, 1.25F);
                            hints.addView(hintA);
                            TextView hintB = AppHub.makeTextView(builder.viewKit, screen.formatString(R.string.chat_name_hint_b), 13.0F, R.color.muted,
                                    false, false, 0.0F, 0, 120);
                            hintB.setTag("chat-name-hint-b");
                            hintB.setLineSpacing(0.0F, 1.25F);
                            hintB.setPadding(0, kit.dpToPx(6), 0, 0);
                            hints.addView(hintB);
                            // The save action gets both the field and the `onSave` handler, which
                            // was built with the draft and this page.
                            View save = AppHub.makeActionButton(builder.viewKit, screen.formatString(R.string.ct_save), 0, 0.0F, new EditorAction(builder, text, onSave, 9), 14);
                            save.setTag("chat-name-save");
                            page = kit.verticalColumn();
                            page.setTag("chat-name-page");
                            page.setPadding(kit.dpToPx(16), kit.dpToPx(24), kit.dpToPx(16), kit.dpToPx(24));
                            page.addView(field, new LinearLayout.LayoutParams(-1, -2));
                            page.addView(hints, new LinearLayout.LayoutParams(-1, -2));
                            page.addView(AppHub.makeSpacer(kit, kit.dpToPx(40), 0, 2));
                            page.addView(save);
                            // Focus is requested in a posted runnable, so it runs after the field
                            // has been attached to the window.
                            text.post(new FocusRequester(text, 0));
                            this.chatNamePage = page;
                        }
                        contentList.addView(page);
                    } else if (!chatNameRequested) {
                        chatNameRequested = true;
                        ChatSessionController session = this.host.resources;
                        SettingsAction onLoaded = new SettingsAction(this, 1);
                        session.backgroundExecutor.accept(new TaskRunner(session, onLoaded, 7));
                    }
                } else {
                    // The updates page is drawn into `updatesHost`, which is cleared first.
                    // Without a usable checker the host stays empty.
                    UpdateChecker be = (UpdateChecker) this.updateState.get();
                    if (be == null || be.keyProvider.get() == null) {
                        be = null;
                    }
                    this.updatesHost.removeAllViews();
                    if (be != null) {
                        FrameLayout updatesHost = this.updatesHost;
                        ChatViewFactory2 builder = this.updatesBuilder;
                        PeerInfo te = be.resolveResult();
                        boolean checking = be.checking;
                        TransferProgress checkState = be.currentResult();
                        // The call flag is unboxed directly, so the checker's `inCall` supplier
                        // must never return null.
                        boolean inCall = (Boolean) be.inCall.get();
                        String version = AppVersion.currentVersion();
                        CheckStatus outcome = be.status;
                        String note;
                        // Maps the ordinal of the last check outcome to a short note; a null
                        // outcome means no note.
                        if (outcome != null) {
                            int outcomeOrdinal = outcome.ordinal();
                            if (outcomeOrdinal != 0) {
                                if (outcomeOrdinal != 1) {
                                    if (outcomeOrdinal != 2) {
                                        if (outcomeOrdinal != 3) {
                                            Checks.throwUnsupported();
                                            return;
                                        }
                                        note = "Couldn't check just now.";
                                    } else {
                                        note = "Available after your call.";
                                    }
                                } else {
                                    note = "Waiting for the connection.";
                                }
                            } else {
                                note = "Checked a moment ago.";
                            }
                        } else {
                            note = null;
                        }
                        Set instances = GhostApp.LIVE_LINK_REASONS;
                        String calm;
                        // The calm message is shown only while `CallState.current()` reports a
                        // call.
                        if (this.host.activity.ghostApp.callController().session.state == CallPhase2.IDLE) {
                            calm = null;
                        } else {
                            calm = (String) be.random.get();
                        }
                        EmptyList emptyList = EmptyList.INSTANCE;
                        String label = te.label;
                        UpdateState kind = te.kind;
                        long size = te.sizeLimit;
                        // When a progress model exists it takes over the whole page: headline,
                        // lines, percent and buttons all come from it, and the kind-based branch
                        // below is skipped.
                        DraftWatcher progress = ChatHelpers2.buildUpdateDialog(checkState);
                        ChatSheets model;
                        if (progress != null) {
                            List actions = (List) progress.callback;
                            List lines = (List) progress.timer;
                            String title = (String) progress.host;
                            String headline;
                            // Without a title, the first progress line is used as the headline, or
                            // "" when there are no lines, and the body then comes from the other
                            // list expression.
                            if (title == null) {
                                String first = (String) CollectionsKt.firstOrNull(lines);
                                headline = first == null ? "" : first;
                            } else {
                                headline = title;
                            }
                            List shown = title != null ? lines : CollectionsKt.drop(lines, 1);
                            int capacity = CollectionsKt.collectionSizeOrDefault(actions, 10);
                            ArrayList buttons = new ArrayList<>(capacity);
                            // Each progress action is turned into a button. The label and the
                            // matching `UpdateAction` are both chosen by the action's ordinal, so
                            // the two switches must stay in the same order.
                            for (DialogAction action : (List<DialogAction>) actions) {
                                String buttonLabel;
                                switch (action.ordinal()) {
                                    case 0:
                                        buttonLabel = "Cancel";
                                        break;
                                    case 1:
                                        buttonLabel = "Try again";
                                        break;
                                    case 2:
                                        buttonLabel = "Close";
                                        break;
                                    case 3:
                                        buttonLabel = "Install";
                                        break;
                                    case 4:
                                        buttonLabel = "Later";
                                        break;
                                    case 5:
                                        buttonLabel = "Open settings";
                                        break;
                                    case 6:
                                        buttonLabel = "Not now";
                                        break;
                                    case 7:
                                        buttonLabel = "Download and install";
                                        break;
                                    default:
                                        Checks.throwUnsupported();
                                        return;
                                }
                                DialogAction install = DialogAction.INSTALL;
                                // Install, Try again, Open settings and Update are primary, drawn
                                // as large amber buttons. All other actions are drawn as plain
                                // text buttons.
                                boolean primary = action == install || action == tryAgain
                                        || action == DialogAction.OPEN_SETTINGS || action == progressUpdate;
                                // Disabled when Try again is pending while the progress is busy,
                                // or during a call for Install, Update, or a Try again whose first
                                // line reports that Android didn't install the update.
                                boolean disabled = action == tryAgain && progress.armed || inCall && (action == install || action == progressUpdate
                                        || action == tryAgain && "Android didn't install the update.".equals(CollectionsKt.firstOrNull(lines)));
                                UpdatePromptAction buttonAction;
                                switch (action.ordinal()) {
                                    case 0:
                                        buttonAction = UpdatePromptAction.CANCEL;
                                        break;
                                    case 1:
                                        buttonAction = UpdatePromptAction.TRY_AGAIN;
                                        break;
                                    case 2:
                                        buttonAction = UpdatePromptAction.CLOSE;
                                        break;
                                    case 3:
                                        buttonAction = UpdatePromptAction.INSTALL;
                                        break;
                                    case 4:
                                        buttonAction = UpdatePromptAction.LATER;
                                        break;
                                    case 5:
                                        buttonAction = UpdatePromptAction.OPEN_SETTINGS;
                                        break;
                                    case 6:
                                        buttonAction = notNow;
                                        break;
                                    case 7:
                                        buttonAction = update;
                                        break;
                                    default:
                                        Checks.throwUnsupported();
                                        return;
                                }
                                buttons.add(new ToneOption(buttonLabel, primary, disabled, buttonAction));
                            }
                            // Buttons are reordered with `RankComparator(6)` before drawing, so
                            // the list order here is not the order on screen.
                            List sorted = CollectionsKt.sortedWith(buttons, new RankComparator(6));
                            // During a call, note when one of the actions has to wait
                            boolean waitsForCall = false;
                            // During a call, if any action is blocked by
                            // `ChatHelpers2.isInstallAction`, one "Available after your call."
                            // line is added after the body lines.
                            if (inCall && !actions.isEmpty()) {
                                for (Object next : actions) {
                                    if (ChatHelpers2.isInstallAction(progress, (DialogAction) next)) {
                                        waitsForCall = true;
                                        break;
                                    }
                                }
                            }
                            List extra = waitsForCall ? CollectionsKt.listOf("Available after your call.") : emptyList;
                            // The grey bang is used when Try again is offered or when the actions
                            // match the close-only value compared here. Otherwise the arrow is
                            // used when a percent is known or the title is "Update ready" or
                            // "Allow updates", and the dashed icon in all other cases.
                            StatusIcon icon = !actions.contains(tryAgain) && !actions.equals(CollectionsKt.listOf(DialogAction.CLOSE))
                                    ? (Integer) progress.pending == null && !"Update ready".equals(title)
                                    && !"Allow updates".equals(title) ? amberDashed : amberArrow : greyBang;
                            List allLines = CollectionsKt.plus(shown, extra);
                            Integer percent = (Integer) progress.pending;
                            model = new ChatSheets(icon, headline, allLines, percent, sorted, note, calm);
                        } else {
                            // Without progress, the kind's ordinal decides the verdict: 0 or 1 is
                            // uncertain, 2 is up to date and 3 is available.
                            int kindOrdinal = kind.ordinal();
                            UpdateStatus verdict;
                            if (kindOrdinal != 0 && kindOrdinal != 1) {
                                if (kindOrdinal != 2) {
                                    if (kindOrdinal != 3) {
                                        Checks.throwUnsupported();
                                        return;
                                    }
                                    verdict = verdictAvailable;
                                } else {
                                    verdict = verdictUpToDate;
                                }
                            } else {
                                verdict = UpdateStatus.UNCERTAIN;
                            }
                            String appTitle = StringsKt.trim("GHOSTLINE ".concat(version)).toString();
                            // A running check overrides the verdict and shows a disabled "Check
                            // now". The other branches enable it, except the available case, which
                            // offers download instead.
                            if (checking) {
                                List lines = CollectionsKt.listOf("Checking...");
                                List buttons = CollectionsKt.listOf(new ToneOption("Check now", true, true, checkNow));
                                model = new ChatSheets(amberDashed, appTitle, lines, null, buttons, note, calm);
                            } else if (verdict == verdictAvailable) {
                                ChatHelpers2.formatMegabytes(size);
                                String notes = te.hint;
                                String sizeLine;
                                // Size line: "About <size>" when the kind is AVAILABLE and the
                                // size is positive. Otherwise the plain formatted size, but only
                                // for a positive size. A size of 0 gives no size line.
                                if (kind == UpdateState.AVAILABLE && size > 0L) {
                                    sizeLine = "About ".concat(ChatHelpers2.formatMegabytes(size));
                                } else {
                                    sizeLine = null;
                                }
                                String headline = "Version " + label + " is available";
                                if (sizeLine == null) {
                                    sizeLine = ChatHelpers2.formatMegabytes(size);
                                    if (size <= 0L) {
                                        sizeLine = null;
                                    }
                                }
                                List lines = CollectionsKt.plus(CollectionsKt.listOfNotNull(new String[]{sizeLine, notes.length() > 0 ? notes : null,
                                        "It is downloaded through GHOSTLINE's own connection and checked before anything is installed."}),
                                        inCall ? CollectionsKt.listOf("Available after your call.") : emptyList);
                                // "Download and install" is disabled during a call, and the lines
                                // list then ends with "Available after your call." to explain why.
                                List buttons = CollectionsKt.listOf(new ToneOption[]{new ToneOption("Download and install", true, inCall, update),
                                        new ToneOption("Not now", false, false, notNow)});
                                model = new ChatSheets(amberArrow, headline, lines, null, buttons, note, calm);
                            } else if (verdict == verdictUpToDate) {
                                StatusIcon greenCheck = StatusIcon.GREEN_CHECK;
                                List lines = CollectionsKt.listOf("You have the latest version.");
                                List buttons = CollectionsKt.listOf(new ToneOption("Check now", true, false, checkNow));
                                model = new ChatSheets(greenCheck, appTitle, lines, null, buttons, note, calm);
                            } else if (te.muted) {
                                List lines = CollectionsKt.listOf("Try again later.");
                                List buttons = CollectionsKt.listOf(new ToneOption("Check now", true, false, checkNow));
                                model = new ChatSheets(greyBang, "Couldn't check", lines, null, buttons, note, calm);
                            } else {
                                List lines = CollectionsKt.listOf("Not checked yet");
                                List buttons = CollectionsKt.listOf(new ToneOption("Check now", true, false, checkNow));
                                model = new ChatSheets(greyBang, appTitle, lines, null, buttons, note, calm);
                            }
                        }
                        // Every button's click goes through this one handler, which receives both
                        // the page and the checker.
                        ChatActionHandler onAction = new ChatActionHandler(this, be, 17);
                        ScreenBinder screen = builder.host;
                        MainActivity activity = (MainActivity) screen.host.first;
                        ScrollView view = new ScrollView(activity);
                        view.setTag("updates-page");
                        // `fillViewport` makes the inner column at least as tall as the screen, so
                        // the weighted spring below can push the buttons to the bottom.
                        // Over-scroll mode 2 turns off the over-scroll glow.
                        view.setFillViewport(true);
                        view.setOverScrollMode(2);
                        AppHub kit = builder.viewKit;
                        ViewGroup group = kit.verticalColumn();
                        LinearLayout layout = kit.verticalColumn();
                        layout.setGravity(1);
                        layout.setPadding(0, kit.dpToPx(28), 0, 0);
                        MainActivity ringActivity = (MainActivity) screen.host.first;
                        StatusIcon ringIcon = (StatusIcon) model.owner;
                        View ring = new StatusBadgeView2(ringActivity, ringIcon);
                        String ringName = ringIcon.name().toLowerCase(Locale.ROOT);
                        // The ring's tag is built from the icon's enum name in lower case, for
                        // example "updates-ring-" plus "amber_arrow".
                        ring.setTag("updates-ring-".concat(ringName));
                        layout.addView(ring);
                        TextView headlineView = AppHub.makeTextView(builder.viewKit, (String) model.holder, 26.0F, 0, true, false, 0.0F, 0, 116);
                        headlineView.setTag("updates-headline");
                        headlineView.setGravity(17);
                        headlineView.setPadding(kit.dpToPx(40), kit.dpToPx(18), kit.dpToPx(40), 0);
                        layout.addView(headlineView);
                        Iterator iterator = ((List) model.state).iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            int nextIndex = index + 1;
                            String line = (String) iterator.next();
                            TextView lineView = AppHub.makeTextView(builder.viewKit, line, 15.0F, R.color.muted, false, false, 0.0F, 0, 120);
                            lineView.setTag("updates-line");
                            lineView.setGravity(17);
                            lineView.setLineSpacing(0.0F, 1.2F);
                            lineView.setPadding(kit.dpToPx(40), kit.dpToPx(index == 0 ? 6 : 8), kit.dpToPx(40), 0);
                            layout.addView(lineView);
                            index = nextIndex;
                        }
                        // The progress bar appears only when the model carries a percent, which
                        // happens only on the progress path.
                        Number percent = (Integer) model.host;
                        if (percent != null) {
                            int intValue = percent.intValue();
                            View bar = UiGlobals.progressBar(builder.viewKit, intValue, -1);
                            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                            params.setMargins(kit.dpToPx(40), kit.dpToPx(16), kit.dpToPx(40), 0);
                            bar.setLayoutParams(params);
                            layout.addView(bar);
                        }
                        String noteText = (String) model.current;
                        if (noteText != null) {
                            TextView noteView = AppHub.makeTextView(builder.viewKit, noteText, 15.0F, R.color.muted, false, false, 0.0F, 0, 120);
                            noteView.setTag("updates-note");
                            noteView.setGravity(17);
                            noteView.setPadding(kit.dpToPx(40), kit.dpToPx(14), kit.dpToPx(40), 0);
                            layout.addView(noteView);
                        }
                        String calmText = (String) model.lastKey;
                        if (calmText != null) {
                            TextView calmView = AppHub.makeTextView(builder.viewKit, calmText, 15.0F, R.color.amber, false, false, 0.0F, 0, 120);
                            calmView.setTag("updates-calm");
                            calmView.setGravity(17);
                            calmView.setLineSpacing(0.0F, 1.2F);
                            calmView.setPadding(kit.dpToPx(40), kit.dpToPx(14), kit.dpToPx(40), 0);
                            layout.addView(calmView);
                        }
                        group.addView(layout, new LinearLayout.LayoutParams(-1, -2));
                        View spring = new View((MainActivity) screen.host.first);
                        spring.setTag("updates-spring");
                        // A zero-height view with weight 1 takes up the leftover space between the
                        // text block and the buttons.
                        group.addView(spring, new LinearLayout.LayoutParams(-1, 0, 1.0F));
                        LinearLayout buttonColumn = kit.verticalColumn();
                        buttonColumn.setPadding(kit.dpToPx(24), kit.dpToPx(16), kit.dpToPx(24), kit.dpToPx(24));
                        for (ToneOption td : (List<ToneOption>) model.ctx) {
                            UpdatePromptAction action = td.style;
                            boolean disabled = td.visible;
                            // Tags come from the action name in lower case with dashes: TRY_AGAIN
                            // becomes "updates-try-again".
                            String actionName = action.name().toLowerCase(Locale.ROOT);
                            String dashed = actionName.replace('_', '-');
                            String tag = "updates-".concat(dashed);
                            boolean primary = td.enabled;
                            AppHub buttonKit = builder.viewKit;
                            String buttonText = td.name;
                            TextView button;
                            // Secondary buttons are muted text with a 48dp minimum height. When
                            // disabled they can neither be clicked nor focused.
                            if (!primary) {
                                button = AppHub.makeTextView(buttonKit, buttonText, 15.0F, R.color.muted, true, false, 0.0F, 0, 112);
                                button.setTag(tag);
                                button.setGravity(17);
                                button.setMinHeight(kit.dpToPx(48));
                                boolean enabled = !disabled;
                                button.setClickable(enabled);
                                button.setFocusable(enabled);
                                button.setEnabled(enabled);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                                params.topMargin = kit.dpToPx(8);
                                button.setLayoutParams(params);
                                button.setOnClickListener(new ActionClickListener(td, onAction, 0));
                            } else {
                                button = AppHub.makeTextView(buttonKit, buttonText, 17.0F, disabled ? R.color.very_muted : R.color.ink, true, false,
                                        0.0F, 0, 112);
                                button.setTag(tag);
                                button.setGravity(17);
                                GradientDrawable drawable;
                                if (disabled) {
                                    drawable = AppHub.roundedBg(kit, ((MainActivity) kit.first).getColor(R.color.button_grey),
                                            kit.dpToPx(28), 0, 0.0F, 28);
                                } else {
                                    drawable = kit.solidBackground(kit.dpToPx(28), R.color.amber);
                                }
                                button.setBackground(drawable);
                                boolean enabled = !disabled;
                                button.setClickable(enabled);
                                // Primary buttons stay focusable even when disabled; only clicking
                                // and the enabled state follow the disabled flag.
                                button.setFocusable(true);
                                button.setEnabled(enabled);
                                int height = kit.dpToPx(56);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
                                params.topMargin = kit.dpToPx(10);
                                button.setLayoutParams(params);
                                button.setOnClickListener(new ActionClickListener(td, onAction, 1));
                            }
                            buttonColumn.addView(button);
                        }
                        group.addView(buttonColumn, new LinearLayout.LayoutParams(-1, -2));
                        view.addView(group, new FrameLayout.LayoutParams(-1, -2));
                        updatesHost.addView(view);
                    }
                }
            } else {
                BackgroundCardState state;
                try {
                    // If reading the background state fails, the branch uses an all-false NONE
                    // state, so no warning, tip or blocked card appears.
                    state = ChatUtils2.backgroundState(this.host.activity.context());
                } catch (Throwable e1) {
                    state = new BackgroundCardState(false, accessNone, false, false);
                }
                List callRows = SettingsRows.callScreenRows;
                AccessState access = state.warning;
                // Any access other than NONE counts as limited. That hides the status line and the
                // tip and shows a warning card whose title depends on the access ordinal.
                boolean limited = access != accessNone;
                int accessOrdinal = access.ordinal();
                Integer warning;
                if (accessOrdinal != 0) {
                    if (accessOrdinal != 1) {
                        if (accessOrdinal != 2) {
                            Checks.throwUnsupported();
                            return;
                        }
                        warning = Integer.valueOf(R.string.bg_refused_title);
                    } else {
                        warning = Integer.valueOf(R.string.bg_warn_title);
                    }
                } else {
                    warning = null;
                }
                List backgroundRows = SettingsRows.backgroundRows;
                boolean on = state.on;
                // The Samsung toggle is on only when notifications are not blocked and access was
                // not refused.
                boolean toggleOn = !state.askNotifications && access != AccessState.REFUSED;
                Integer status;
                if (limited) {
                    status = null;
                } else {
                    // Status applies only when access is not limited: "working" when on, the
                    // background-off string otherwise.
                    status = on ? R.string.ds2_n_working : R.string.you_background_off;
                }
                Integer tip;
                if (!limited && state.on && state.tip) {
                    tip = R.string.ds2_n_tip;
                } else {
                    tip = null;
                }
                boolean blocked = state.askNotifications;
                // SAMSUNG rows get a switch bound to `toggleOn`. Every other row shows the short
                // label of the current lock-screen mode and opens `SettingsAction(this, 3)`.
                for (CallLogEntry row : (List<CallLogEntry>) backgroundRows) {
                    NotificationPrivacy kind = row.source;
                    LinearLayout contentList = this.contentList;
                    ChatViewFactory2 rowFactory = this.rowFactory;
                    switch (kind) {
                        case MESSAGES_LOCKED: {
                            ChatViewFactory2 prefs = rowFactory.host.prefs;
                            contentList.addView(rowFactory.makeSettingsRow(row, ChatViewFactory2.makeSwitch(prefs, toggleOn), null, this.focusTag, fj, new SettingsAction(this, 2),
                                    this.host.formatString(R.string.you_background_samsung)));
                            break;
                        }
                        default: {
                            ScreenBinder screen = this.host;
                            LockRecord lock = (LockRecord) ViewUtils.imageLoader.get();
                            NotifyMode notifyMode;
                            // With no lock record or no mode stored, the row shows the HIDDEN
                            // mode's label.
                            if (lock == null || (notifyMode = lock.notifyMode) == null) {
                                notifyMode = NotifyMode.HIDDEN;
                            }
                            contentList.addView(rowFactory.makeSettingsRow(row, null, screen.formatString(notifyMode.modeTitleRes), this.focusTag, fj, new SettingsAction(this, 3), null));
                            break;
                        }
                    }
                }
                // The section heading is added after the rows, so it appears below them and above
                // the status line, tip and cards.
                ChatViewFactory2 rowFactory2 = this.rowFactory;
                TextView makeTextView = AppHub.makeTextView(rowFactory2.viewKit, rowFactory2.host.formatString(R.string.you_background_section), 12.0F, R.color.very_muted,
                        false, false, 0.1F, 500, 24);
                makeTextView.setTag("settings-section");
                AppHub hub = rowFactory2.viewKit;
                makeTextView.setPadding(hub.dpToPx(24), hub.dpToPx(20), hub.dpToPx(24), hub.dpToPx(6));
                contentList.addView(makeTextView);
                if (status != null) {
                    int intValue = status.intValue();
                    ChatViewFactory2 statusFactory = this.rowFactory;
                    AppHub statusHub = statusFactory.viewKit;
                    LinearLayout statusRow = statusHub.horizontalRow(true);
                    statusRow.setTag("notif-status");
                    statusRow.setGravity(16);
                    statusRow.setMinimumHeight(statusHub.dpToPx(40));
                    statusRow.setPadding(statusHub.dpToPx(24), 0, statusHub.dpToPx(24), 0);
                    ScreenBinder screen = statusFactory.host;
                    View dot = new View((MainActivity) screen.host.first);
                    // The dot is green while background work is on and very muted otherwise.
                    int dotColor = on ? R.color.green : veryMuted;
                    dot.setBackground(AppHub.roundedBg(statusHub, ((MainActivity) statusHub.first).getColor(dotColor), statusHub.dpToPx(4), 0, 0.0F, 28));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(statusHub.dpToPx(8), statusHub.dpToPx(8));
                    layoutParams.rightMargin = statusHub.dpToPx(10);
                    dot.setLayoutParams(layoutParams);
                    statusRow.addView(dot);
                    statusRow.addView(AppHub.makeTextView(statusHub, screen.formatString(intValue), 15.0F, R.color.muted, false, false, 0.0F, 0, 120));
                    contentList.addView(statusRow);
                }
                if (tip != null) {
                    int intValue = tip.intValue();
                    ChatViewFactory2 tipFactory = this.rowFactory;
                    TextView makeTextView2 = AppHub.makeTextView(tipFactory.viewKit, tipFactory.host.formatString(intValue), 13.5F, R.color.very_muted, false, false, 0.0F,
                            0, 120);
                    makeTextView2.setTag("notif-tip");
                    AppHub tipHub = tipFactory.viewKit;
                    makeTextView2.setPadding(tipHub.dpToPx(42), 0, tipHub.dpToPx(24), 0);
                    makeTextView2.setLineSpacing(0.0F, 1.2F);
                    contentList.addView(makeTextView2);
                }
                if (warning != null) {
                    contentList.addView(this.rowFactory.makeWarningCard(this.host.formatString(warning), this.host.formatString(R.string.ds2_n_limited_body),
                            this.host.formatString(R.string.bg_warn_button), new SettingsAction(this, 4), "background-warning"));
                }
                // When notifications are blocked, a notifications-permission card is added below a
                // 12dp spacer. Its existing layout params get 24dp side margins, or new full-width
                // params are set if it has none.
                if (blocked) {
                    AppHub viewFactory = this.viewFactory;
                    contentList.addView(AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(12), 0, 2));
                    LinearLayout card = (LinearLayout) new ProtocolReader(this.host, AskedFlag.NOTIFICATIONS).value;
                    ViewGroup.LayoutParams layoutParams2 = card.getLayoutParams();
                    ViewGroup.MarginLayoutParams params;
                    if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                        params = (LinearLayout.LayoutParams) layoutParams2;
                    } else {
                        params = null;
                    }
                    if (params != null) {
                        params.setMargins(viewFactory.dpToPx(24), 0, viewFactory.dpToPx(24), 0);
                    } else {
                        ViewGroup.MarginLayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                        layoutParams3.setMargins(viewFactory.dpToPx(24), 0, viewFactory.dpToPx(24), 0);
                        card.setLayoutParams(layoutParams3);
                    }
                    contentList.addView(card);
                }
            }
        } else {
            // The call-screen branch: every call-screen row shows the silenced state as its
            // switch, with a click task bound to the sound settings, the computed state and this
            // page.
            StatusController sound = this.host.sound;
            CallHistoryState soundState;
            boolean silenced;
            if (sound != null && (soundState = sound.state) != null && soundState.silence) {
                silenced = true;
            } else {
                silenced = false;
            }
            GhostApp app = this.host.activity.ghostApp;
            AppNotifier notifier = app.timerController().host;
            boolean canUseFullScreenIntent;
            // `canUseFullScreenIntent` exists only from API 34. Older versions are treated as
            // allowed, so the ask card never appears there.
            if (Build.VERSION.SDK_INT >= 34) {
                canUseFullScreenIntent = notifier.getNotificationManager().canUseFullScreenIntent();
            } else {
                canUseFullScreenIntent = true;
            }
            Block callState = new Block(silenced, !canUseFullScreenIntent);
            for (CallLogEntry row : (List<CallLogEntry>) SettingsRows.callScreenRows) {
                ChatViewFactory2 rowFactory = this.rowFactory;
                boolean silencedNow = callState.silenceOn;
                ChatViewFactory2 prefs = rowFactory.host.prefs;
                contentList.addView(rowFactory.makeSettingsRow(row, ChatViewFactory2.makeSwitch(prefs, silencedNow), null, this.focusTag, fj, new ApplyTask(sound, callState, this, 11), null));
            }
            // The full-screen ask card appears only when the full-screen-intent check returned
            // false.
            if (callState.askFullScreen) {
                contentList.addView(this.rowFactory.makeWarningCard(null, this.host.formatString(R.string.callscr_fsi_ask), this.host.formatString(R.string.ask_allow),
                        new SettingsAction(this, 1), "ask-fullscreen"));
            }
        }
        // The picker is drawn last, at the bottom of the notifications list, inside a fixed-height
        // scrim. It appears only while `notifPickerOpen` is set for this topic.
        if (aj == NotifyTopic.NOTIFICATIONS && this.notifPickerOpen) {
            Context applicationContext = ((MainActivity) this.host.host.first).getApplicationContext();
            GhostApp app1 = (GhostApp) applicationContext;
            LinearLayout sheet = this.viewFactory.verticalColumn();
            sheet.setTag("notif-picker");
            int color = ((MainActivity) viewFactory.first).getColor(R.color.surface);
            // Only the top two corners are rounded, matching a sheet that sits against the bottom
            // of the scrim.
            sheet.setBackground(viewFactory.cornerRadiiDrawable(viewFactory.dimenPx(R.dimen.r3), viewFactory.dimenPx(R.dimen.r3), 0.0F, 0.0F, color,
                    ((MainActivity) viewFactory.first).getColor(R.color.hairline)));
            sheet.setPadding(viewFactory.dpToPx(16), viewFactory.dpToPx(12), viewFactory.dpToPx(16), viewFactory.dpToPx(16));
            // Making the sheet clickable lets it consume taps, so taps inside the sheet do not
            // reach the scrim's click listener.
            sheet.setClickable(true);
            TextView title = AppHub.makeTextView(viewFactory, this.host.formatString(R.string.ds2_n_lock_shows), 18.0F, 0, true, false, 0.0F, 0, 116);
            title.setPadding(0, 0, 0, viewFactory.dpToPx(4));
            sheet.addView(title);
            TextView subtitle = AppHub.makeTextView(viewFactory, this.host.formatString(R.string.notify_sheet_sub), 14.0F, R.color.muted, false, false,
                    0.0F, 0, 120);
            subtitle.setLineSpacing(0.0F, 1.25F);
            subtitle.setPadding(0, 0, 0, viewFactory.dpToPx(10));
            sheet.addView(subtitle);
            LockRecord lock = (LockRecord) ViewUtils.imageLoader.get();
            NotifyMode currentMode;
            if (lock == null || (currentMode = lock.notifyMode) == null) {
                currentMode = NotifyMode.HIDDEN;
            }
            // One entry per `NotifyMode`. The current mode, with HIDDEN as the default, is bold
            // and amber, and each tap goes to a `PickerChoiceClick` that receives the app, the
            // mode and this page.
            for (NotifyMode choice : NotifyMode.values()) {
                TextView choiceView = AppHub.makeTextView(viewFactory, this.host.formatString(choice.choiceLabelRes), 16.0F, choice == currentMode ? R.color.amber : R.color.text,
                        choice == currentMode, false, 0.0F, 0, 112);
                String choiceName = choice.name().toLowerCase(Locale.ROOT);
                choiceView.setTag("notif-choice-".concat(choiceName));
                choiceView.setMinHeight(viewFactory.dpToPx(56));
                choiceView.setGravity(16);
                choiceView.setClickable(true);
                choiceView.setFocusable(true);
                choiceView.setOnClickListener(new ClickHandler2(app1, choice, this, 4));
                sheet.addView(choiceView);
            }
            TextView noteView = AppHub.makeTextView(viewFactory, this.host.formatString(R.string.notify_note), 14.0F, R.color.muted, false, false, 0.0F,
                    0, 120);
            noteView.setPadding(0, viewFactory.dpToPx(12), 0, 0);
            noteView.setLineSpacing(0.0F, 1.25F);
            sheet.addView(noteView);
            MainActivity activity = (MainActivity) this.host.host.first;
            FrameLayout scrim = new FrameLayout(activity);
            scrim.setTag("notif-picker-scrim");
            scrim.setBackgroundColor(((MainActivity) viewFactory.first).getColor(R.color.scrim));
            scrim.setClickable(true);
            scrim.setOnClickListener(new PageClickAction(this, 3));
            // Gravity 80 (BOTTOM) pins the sheet to the bottom of the 420dp scrim. The scrim's own
            // click handler gets the taps on the space above the sheet.
            scrim.addView(sheet, new FrameLayout.LayoutParams(-1, -2, 80));
            int height = viewFactory.dpToPx(420);
            scrim.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
            contentList.addView(scrim);
        }
    }

    /**
     * Sets visibility for the whole frame from the topic. Null shows the title band and the
     * scroller. A topic hides the band, fills the header with a title and a back button, and for
     * UPDATES also swaps the scroller for `updatesHost`.
     */
    public final void updateHeader(NotifyTopic aj) {
        youBand.setVisibility(aj == null ? 0 : 8);
        // The root view is invalidated after the band's visibility changes, so the whole window is
        // redrawn.
        youBand.getRootView().invalidate();
        FrameLayout bandHeader = this.bandHeader;
        // The old header is removed on every call, so switching between sections never stacks two
        // headers.
        bandHeader.removeAllViews();
        bandHeader.setVisibility(aj == null ? 8 : 0);
        if (aj != null) {
            List callRows = SettingsRows.callScreenRows;
            int title;
            // The header title is picked by the topic's ordinal, in the same order as the branches
            // of `renderSection`.
            switch (aj.ordinal()) {
                case 0:
                    title = R.string.ds2_calls_title;
                    break;
                case 1:
                    title = R.string.ds2_n_title;
                    break;
                case 2:
                    title = R.string.ds1_you_updates;
                    break;
                case 3:
                    title = R.string.chat_name_title;
                    break;
                default:
                    Checks.throwUnsupported();
                    return;
            }
            Object[] args = new Object[0];
            bandHeader.addView(ViewUtils.makeTitledContainer(host, host.formatString(title, args), ViewUtils.makeBackButton(host), null, 0, 56));
        }
        // Exactly one of `scroller` and `updatesHost` is visible at any time. This matters because
        // both take the remaining space in the root column.
        scroller.setVisibility(aj != null && aj == NotifyTopic.UPDATES ? 8 : 0);
        updatesHost.setVisibility(aj == NotifyTopic.UPDATES ? 0 : 8);
    }
}
