/*
 * Builds and refreshes the views of one of two screens that share this class: a searchable contact
 * list with a floating add button and a bottom sheet, or a verification screen that compares
 * twelve code groups, shows them as a QR card, or warns of a mismatch. Each constructor fixes the
 * mode and fills the shared fields with mode-specific objects, so one field holds different types
 * depending on the mode. bind() must run after construction and again whenever state changes. Each
 * call clears the dynamic views and rebuilds them from the host's ChatSessionController. release()
 * stops the verification screen's scheduler.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

// Mode 0 shows the contact list, mode 1 the safety-number verification screen.
public final class ContactsScreen {
    /**
     * Rebuilds the screen for the current mode. Case 0 reads contact rows and the search query
     * from host.resources, filters them, and refills listContainer. The default branch handles
     * mode 1 and reads the SafetyState in controller.frameBuffer to refill the column held in
     * state. Each branch first removes the views it owns, so calling bind repeatedly never
     * duplicates rows. Every cast below relies on the field types set by the matching constructor;
     * calling this on the wrong mode's fields would throw ClassCastException.
     */
    public final void bind() {
        int mode = this.mode;
        Object session = this.session;
        FrameLayout root = this.root;
        ScreenBinder host = this.host;
        AppHub ui = this.ui;
        Object state = this.state;
        switch (mode) {
            case 0: {
                // In mode 0 the constructor stores a ChatViewFactory2 in session and a
                // ChatStateController in state; the casts here depend on that.
                ChatViewFactory2 factory = (ChatViewFactory2) session;
                ChatSessionController controller = host.resources;
                List contacts = controller.contactRows();
                // The filter result drives the rest of the branch: empty selects the empty-state
                // column, noMatch adds a notice above the rows, rows supplies the rows to draw,
                // and showSearch gates the search bar.
                ContactsLook filtered = ChatUiHelpers.filterContacts(controller.searchQuery, contacts);
                ChatStateController stateController = (ChatStateController) state;
                ContactsState contactsState = stateController.state;
                ScreenBuilder actionBar = (ScreenBuilder) toolbar;
                ChatSessionController current = host.resources;
                actionBar.updateConnState(current.connectionState());
                UnlockVault searchBar = (UnlockVault) presenter;
                String query = current.searchQuery;
                // The query is passed through every time, but the search bar is told to show only
                // when filtering allows search and either the confirmed flag is set or the query
                // is non-empty. For example, with showSearch true, confirmed false and query "",
                // the bar gets false.
                searchBar.setQuery(query, filtered.showSearch && (confirmed || query.length() > 0));
                LinearLayout list = listContainer;
                // The list is emptied before anything is added, so the notice, empty state and
                // rows below always reflect only this call's data.
                list.removeAllViews();
                // The 112dp bottom padding leaves scroll room past the last row, more than the
                // 60dp floating button plus its 16dp margin added in the constructor.
                // clipToPadding(false) lets rows draw into that padding as they scroll.
                list.setPadding(0, 0, 0, ui.dpToPx(112));
                list.setClipToPadding(false);
                TextMessage notice = contactsState.notice;
                // The notice is optional. When contactsState.notice is null, no notice row is
                // built and the list starts directly with the empty state or the rows.
                if (notice != null) {
                    String noticeText = host.formatTemplate(notice);
                    factory.getClass();
                    AppHub noticeUi = factory.viewKit;
                    LinearLayout noticeRow = noticeUi.horizontalRow(true);
                    Context noticeContext = (MainActivity) noticeUi.first;
                    noticeRow.setTag("contacts-notice");
                    // A live region value of 1 (polite) makes accessibility services announce the
                    // notice text when the row appears, without interrupting current speech.
                    noticeRow.setAccessibilityLiveRegion(1);
                    int surfaceColor = noticeContext.getColor(R.color.surface);
                    noticeRow.setBackground(AppHub.roundedBg(noticeUi, surfaceColor, noticeUi.dpToPx(12),
                            noticeContext.getColor(R.color.hairline), 0.0F, 24));
                    noticeRow.setPadding(noticeUi.dpToPx(12), noticeUi.dpToPx(10), noticeUi.dpToPx(12),
                            noticeUi.dpToPx(10));
                    LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(-1, -2);
                    noticeParams.topMargin = noticeUi.dpToPx(8);
                    noticeParams.bottomMargin = noticeUi.dpToPx(8);
                    noticeRow.setLayoutParams(noticeParams);
                    View checkIcon = noticeUi.makeIconView(IconKind.CHECK, R.color.green, 18);
                    ViewGroup.LayoutParams iconParams = checkIcon.getLayoutParams();
                    // getClass() on the params acts as a null check: a view without layout params
                    // throws here, before the cast to LinearLayout.LayoutParams.
                    iconParams.getClass();
                    ((LinearLayout.LayoutParams) iconParams).rightMargin = noticeUi.dpToPx(8);
                    noticeRow.addView(checkIcon);
                    TextView noticeLabel = AppHub.makeTextView(factory.viewKit, noticeText, 14.0F, R.color.text,
                            false, false, 0.0F, 0, 120);
                    HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0F, noticeLabel);
                    noticeRow.addView(noticeLabel);
                    ViewGroup.LayoutParams rowParams = noticeRow.getLayoutParams();
                    rowParams.getClass();
                    LinearLayout.LayoutParams rowMargins = (LinearLayout.LayoutParams) rowParams;
                    // The 16dp side margins are applied through the LinearLayout.LayoutParams set
                    // a few lines earlier. The margins are measured with the screen's own ui
                    // rather than noticeUi.
                    rowMargins.leftMargin = ui.dpToPx(16);
                    rowMargins.rightMargin = ui.dpToPx(16);
                    list.addView(noticeRow);
                }
                // The empty branch replaces the whole row list with a centred column that holds a
                // title, a body and an add action. noMatch is only consulted when the list is not
                // empty.
                if (filtered.empty) {
                    LinearLayout emptyColumn = ui.verticalColumn();
                    emptyColumn.setTag("contacts-empty");
                    // Gravity 1 is CENTER_HORIZONTAL, so the column centres its children across
                    // the width; 17 on the views below is CENTER.
                    emptyColumn.setGravity(1);
                    emptyColumn.setPadding(ui.dpToPx(24), ui.dpToPx(48), ui.dpToPx(24), 0);
                    String emptyTitle = host.formatString(R.string.ct_empty_title);
                    emptyColumn.addView(AppHub.makeTextView(this.ui, emptyTitle, 17.0F, 0, true, false, 0.0F, 0, 116));
                    String emptyBody = host.formatString(R.string.ct_empty_body);
                    TextView bodyView = AppHub.makeTextView(this.ui, emptyBody, 14.0F, R.color.muted, false, false,
                            0.0F, 0, 120);
                    bodyView.setGravity(17);
                    bodyView.setPadding(0, ui.dpToPx(6), 0, 0);
                    emptyColumn.addView(bodyView);
                    String addText = host.formatString(R.string.ct_add);
                    // ToggleTask with selector 1 is the add behaviour. It is wrapped in
                    // ClickHandler7 with 10, while the floating button uses ClickHandler7(this,
                    // 9); both carry the same ct_add description and the contacts-add tag.
                    ToggleTask addAction = new ToggleTask(this, 1);
                    factory.getClass();
                    AppHub addUi = factory.viewKit;
                    LinearLayout addRow = addUi.horizontalRow(true);
                    int addHeight = addUi.dpToPx(44);
                    // The add row is full width (-1 is MATCH_PARENT) and 44dp tall, so the centred
                    // icon and label together form one tappable strip.
                    addRow.setLayoutParams(new LinearLayout.LayoutParams(-1, addHeight));
                    addRow.setGravity(17);
                    addRow.setClickable(true);
                    addRow.setFocusable(true);
                    addRow.setTag("contacts-add");
                    addRow.setContentDescription(addText);
                    addRow.setOnClickListener(new ClickHandler7(addAction, 10));
                    View plusIcon = addUi.makeIconView(IconKind.PLUS, R.color.amber, 18);
                    ViewGroup.LayoutParams plusParams = plusIcon.getLayoutParams();
                    plusParams.getClass();
                    ((LinearLayout.LayoutParams) plusParams).rightMargin = addUi.dpToPx(6);
                    addRow.addView(plusIcon);
                    addRow.addView(AppHub.makeTextView(factory.viewKit, addText, 14.0F, R.color.amber, false, false,
                            0.0F, 0, 120));
                    emptyColumn.addView(addRow);
                    list.addView(emptyColumn);
                } else {
                    // The no-match text is added above the rows rather than instead of them, so
                    // whatever rows the filter still returns are drawn beneath it.
                    if (filtered.noMatch) {
                        String noMatchText = host.formatString(R.string.chats_no_match);
                        TextView noMatchView = AppHub.makeTextView(this.ui, noMatchText, 14.0F, R.color.muted, false,
                                false, 0.0F, 0, 120);
                        noMatchView.setGravity(17);
                        noMatchView.setPadding(0, ui.dpToPx(32), 0, 0);
                        noMatchView.setTag("contacts-no-match");
                        list.addView(noMatchView);
                    }
                    ArrayList rows = filtered.rows;
                    for (Object obj : rows) {
                        Contact row = (Contact) obj;
                        // Each row gets its own ContactRowAction bound to that row, so a tap
                        // reports the row that was drawn. The tag prefix "contact-row-" is handed
                        // to the factory.
                        list.addView(factory.makeContactRow(row, "contact-row-", new TaskRunner(this, row, 17)));
                        // At most the rows whose peer equals contactsState.deletedFor get the
                        // muted deleted note directly beneath them. The note is indented 94dp on
                        // the left.
                        if (Intrinsics.areEqual(contactsState.deletedFor, row.peer)) {
                            String deletedText = host.formatString(R.string.ct_deleted_note);
                            TextView deletedView = AppHub.makeTextView(this.ui, deletedText, 14.0F, R.color.muted,
                                    false, false, 0.0F, 0, 120);
                            deletedView.setTag("contacts-deleted-note");
                            deletedView.setPadding(ui.dpToPx(94), 0, ui.dpToPx(24), ui.dpToPx(8));
                            list.addView(deletedView);
                        }
                    }
                }
                // The bottom sheet is created on the first bind and kept in content, so later
                // binds reuse the same instance and only call updateSheet on it.
                ChatSheets sheet = (ChatSheets) content;
                if (sheet == null) {
                    sheet = new ChatSheets(host, root, stateController, factory);
                }
                sheet.updateSheet();
                content = sheet;
                return;
            }
            default: {
                // In mode 1, state holds the plain column built by the second constructor, and
                // this branch refills it.
                LinearLayout column = (LinearLayout) state;
                ChatSessionController controller = host.resources;
                SafetyState safety = controller.frameBuffer;
                // With no SafetyState in frameBuffer, nothing is rebuilt: the column keeps
                // whatever the previous bind drew.
                if (safety != null) {
                    List groups = safety.groups;
                    String peer = safety.peer;
                    Contact contact = controller.findContact(peer);
                    CompareMode verify = (CompareMode) verifyState;
                    // An unknown peer (findContact returns null) counts as not stored-verified.
                    boolean storedVerified = contact != null && contact.storedVerified;
                    boolean confirmedNow = this.confirmed;
                    verify.getClass();
                    // done means the stored verification was also confirmed on this screen
                    // instance. Together with storedVerified it picks between the doubt and again
                    // links and the grid colouring below.
                    boolean done = confirmedNow && storedVerified;
                    // Only a list of exactly twelve groups counts as usable codes. Null or any
                    // other size leads to the safety-none text and hides the QR button.
                    boolean hasCodes = groups != null && groups.size() == 12;
                    TextView title = (TextView) content;
                    // content holds the centred header title found by tag in the constructor. It
                    // may be null if no view carried that tag, hence the check.
                    if (title != null) {
                        title.setText(host.formatString(verify == CompareMode.SCAN ? R.string.ds2_verify_scan_title
                                : R.string.ds2_verify_title));
                    }
                    CompareMode compare = CompareMode.COMPARE;
                    if (root != null) {
                        // root is the QR icon button in this mode. It is visible (0) only when
                        // comparing with twelve groups; otherwise it is INVISIBLE (4) and still
                        // keeps its space in the header.
                        root.setVisibility(verify == compare && hasCodes ? 0 : 4);
                    }
                    column.removeAllViews();
                    column.setPadding(ui.dpToPx(24), ui.dpToPx(8), ui.dpToPx(24), ui.dpToPx(24));
                    // The contact's title is used when one exists; otherwise the raw peer string
                    // stands in as the displayed name in every string below.
                    String name = contact != null ? contact.title : peer;
                    ChatViewFactory2 factory = (ChatViewFactory2) session;
                    // The display width in pixels feeds the column-count check for the code grid
                    // further down.
                    int widthPixels = ((MainActivity) host.host.first).getResources().getDisplayMetrics().widthPixels;
                    // Callbacks are created fresh on every bind and bound to this screen. Only
                    // those needed by the chosen ordinal branch are attached to views.
                    SyncTask confirmAction = new SyncTask(this, safety, 16);
                    VerifyScanStep scanAction = new VerifyScanStep(this, 2);
                    VerifyScanStep doubtAction = new VerifyScanStep(this, 3);
                    VerifyScanStep againAction = new VerifyScanStep(this, 4);
                    VerifyScanStep closeAction = new VerifyScanStep(this, 5);
                    VerifyScanStep insteadAction = new VerifyScanStep(this, 6);
                    ScreenBinder factoryHost = factory.host;
                    AppHub kit = factory.viewKit;
                    // Ordinal 0 builds the picture, status and code grid, ordinal 1 the QR card
                    // with a scan button, and ordinal 2 the mismatch warning; any other ordinal
                    // goes to WhenBranches.noMatch().
                    int ordinal = verify.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                column.setGravity(1);
                                MainActivity activity = (MainActivity) factoryHost.host.first;
                                FrameLayout ring = new FrameLayout(activity);
                                ring.setTag("verify-mismatch-ring");
                                // The 55dp value is half the 110dp box the ring is given below, so
                                // the red-stroked background renders as a circle around the "!"
                                // mark.
                                ring.setBackground(AppHub.roundedBg(kit, 0, kit.dpToPx(55),
                                        ((MainActivity) kit.first).getColor(R.color.red), 3.0F, 16));
                                TextView mark = AppHub.makeTextView(factory.viewKit, "!", 56.0F, R.color.red, true,
                                        false, 0.0F, 0, 112);
                                mark.setGravity(17);
                                ring.addView(mark, new FrameLayout.LayoutParams(-2, -2, 17));
                                LinearLayout.LayoutParams ringParams = new LinearLayout.LayoutParams(kit.dpToPx(110),
                                        kit.dpToPx(110));
                                ringParams.topMargin = kit.dpToPx(32);
                                ringParams.gravity = 1;
                                column.addView(ring, ringParams);
                                TextView headline = AppHub.makeTextView(factory.viewKit,
                                        factoryHost.formatString(R.string.ds2_verify_mismatch_headline), 24.0F, 0, true,
                                        false, 0.0F, 0, 116);
                                headline.setGravity(17);
                                headline.setTag("verify-mismatch-headline");
                                headline.setPadding(0, kit.dpToPx(24), 0, kit.dpToPx(12));
                                column.addView(headline);
                                // The contact name is inserted into the mismatch text, then only
                                // the part after the first ". " gets emphasis, so a sentence-level
                                // prompt stands out.
                                String bodyText = factoryHost.formatString(R.string.ds2_verify_mismatch_text, name);
                                // The part after the first ". " is emphasised.
                                int splitIndex = StringsKt.indexOf(bodyText, ". ", 0, false);
                                String actionText;
                                // Example: "Codes differ. Check again." has ". " at 12, so
                                // actionText becomes "Check again." (from index 14). Without any
                                // ". " actionText equals the whole text and is cleared below,
                                // leaving nothing emphasised.
                                if (splitIndex == -1) {
                                    actionText = bodyText;
                                } else {
                                    actionText = bodyText.substring(2 + splitIndex, bodyText.length());
                                }
                                // actionText reaches the full length only when no ". " was found.
                                // Clearing it here keeps the whole text from being bolded.
                                if (actionText.length() >= bodyText.length()) {
                                    actionText = "";
                                }
                                AppHub bodyKit = factory.viewKit;
                                SpannableString spanned = new SpannableString(bodyText);
                                if (actionText.length() > 0) {
                                    // start is the index just after ". ". StyleSpan(1) is bold,
                                    // and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at
                                    // either edge would not inherit the spans.
                                    int start = bodyText.length() - actionText.length();
                                    spanned.setSpan(new StyleSpan(1), start, bodyText.length(), 33);
                                    int textColor = ((MainActivity) kit.first).getColor(R.color.text);
                                    spanned.setSpan(new ForegroundColorSpan(textColor), start, bodyText.length(), 33);
                                }
                                TextView bodyView = AppHub.makeTextView(bodyKit, spanned, 15.0F, R.color.muted, false,
                                        false, 0.0F, 0, 120);
                                bodyView.setGravity(17);
                                bodyView.setLineSpacing(0.0F, 1.25F);
                                bodyView.setTag("verify-mismatch-text");
                                bodyView.setPadding(0, 0, 0, kit.dpToPx(32));
                                column.addView(bodyView);
                                column.addView(factory.makeColoredButton(factoryHost.formatString(R.string.ds2_verify_again),
                                        "verify-mismatch-again", R.color.amber, againAction));
                                column.addView(factory.makeTextLink(factoryHost.formatString(R.string.ds2_verify_close),
                                        "verify-mismatch-close", closeAction));
                            } else {
                                Checks.throwUnsupported();
                            }
                        } else {
                            column.setGravity(1);
                            // The twelve groups are encoded into one string for the QR payload. A
                            // null result leaves the card as an empty white-rounded frame that
                            // still carries its content description.
                            String code = ChatHelpers2.encodeVerifyCode(groups);
                            MainActivity activity = (MainActivity) factoryHost.host.first;
                            FrameLayout qrCard = new FrameLayout(activity);
                            qrCard.setTag("verify-qr-card");
                            qrCard.setBackground(AppHub.roundedBg(kit, -1, kit.dpToPx(28), 0, 0.0F, 28));
                            qrCard.setPadding(kit.dpToPx(22), kit.dpToPx(22), kit.dpToPx(22), kit.dpToPx(22));
                            if (code != null) {
                                MainActivity glyphContext = (MainActivity) factoryHost.host.first;
                                StatusGlyphView glyphs = new StatusGlyphView(glyphContext, 2);
                                // The payload is set directly on the glyph view, and invalidate()
                                // forces a redraw so the new code appears.
                                glyphs.payload = (FlagSet) factoryHost.lockSink.invoke(code);
                                glyphs.invalidate();
                                qrCard.addView(glyphs, new FrameLayout.LayoutParams(-1, -2));
                            }
                            qrCard.setContentDescription(factoryHost.formatString(R.string.ds2_verify_your_code, name));
                            // The card is fixed at 280dp square, centred horizontally, regardless
                            // of screen width.
                            LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(kit.dpToPx(280),
                                    kit.dpToPx(280));
                            qrParams.gravity = 1;
                            column.addView(qrCard, qrParams);
                            TextView yourCode = AppHub.makeTextView(factory.viewKit,
                                    factoryHost.formatString(R.string.ds2_verify_your_code, name), 15.0F, R.color.muted,
                                    false, false, 0.0F, 0, 120);
                            yourCode.setGravity(17);
                            yourCode.setPadding(0, kit.dpToPx(18), 0, kit.dpToPx(8));
                            yourCode.setTag("verify-your-code");
                            column.addView(yourCode);
                            // highlightMatch is given the help text and the name, so the name
                            // inside the sentence can be set apart.
                            TextView scanHelp = AppHub.makeTextView(factory.viewKit,
                                    factory.highlightMatch(factoryHost.formatString(R.string.ds2_verify_scan_help, name),
                                            name),
                                    14.5F, R.color.muted, false, false, 0.0F, 0, 120);
                            scanHelp.setGravity(17);
                            scanHelp.setLineSpacing(0.0F, 1.25F);
                            scanHelp.setPadding(0, 0, 0, kit.dpToPx(24));
                            scanHelp.setTag("verify-scan-help");
                            column.addView(scanHelp);
                            column.addView(factory.makeColoredButton(
                                    factoryHost.formatString(R.string.ds2_verify_scan_button, name), "verify-scan",
                                    R.color.amber, scanAction));
                            column.addView(factory.makeTextLink(factoryHost.formatString(R.string.ds2_verify_instead),
                                    "verify-instead", insteadAction));
                        }
                    } else {
                        LinearLayout header = kit.verticalColumn();
                        header.setGravity(1);
                        header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        AppHub hostUi = factoryHost.host;
                        MainActivity activity = (MainActivity) hostUi.first;
                        FrameLayout picture = new FrameLayout(activity);
                        // Disabling child clipping lets the check badge, pushed 5dp past the
                        // bottom-right corner, draw outside the 84dp picture.
                        picture.setClipChildren(false);
                        picture.setTag("verify-picture");
                        RingPicture ringPicture = RingStyles.ringFor(peer);
                        View ringView = new RingSpinnerView(activity, ringPicture, 12);
                        ringView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        picture.addView(ringView);
                        // The check badge appears only for a stored-verified contact in COMPARE
                        // mode. Importance 2 (NO) hides it from accessibility, since the status
                        // row below already states the verified state in text.
                        if (storedVerified && verify == compare) {
                            View badge = new StatusBadgeView(activity, 0);
                            badge.setTag("verify-check-badge");
                            badge.setImportantForAccessibility(2);
                            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(kit.dpToPx(32),
                                    kit.dpToPx(32), 8388693);
                            badgeParams.rightMargin = -kit.dpToPx(5);
                            badgeParams.bottomMargin = -kit.dpToPx(5);
                            picture.addView(badge, badgeParams);
                        }
                        header.addView(picture, new LinearLayout.LayoutParams(kit.dpToPx(84), kit.dpToPx(84)));
                        TextView nameView = AppHub.makeTextView(factory.viewKit, name, 20.0F, 0, true, true, 0.075F,
                                0, 68);
                        nameView.setTag("verify-name");
                        nameView.setGravity(17);
                        nameView.setPadding(0, kit.dpToPx(14), 0, 0);
                        header.addView(nameView);
                        LinearLayout statusRow = kit.horizontalRow(true);
                        statusRow.setGravity(17);
                        statusRow.setPadding(0, kit.dpToPx(8), 0, kit.dpToPx(24));
                        // The dot and status text both switch on the stored flag: green with
                        // ct_verified, or amber dot with muted ds2_verify_status_no text.
                        int dotColor = storedVerified ? R.color.green : R.color.amber;
                        View dot = new View(activity);
                        dot.setBackground(AppHub.roundedBg(kit, ((MainActivity) kit.first).getColor(dotColor),
                                kit.dpToPx(4), 0, 0.0F, 28));
                        dot.setTag("verify-dot");
                        Context context = activity;
                        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(kit.dpToPx(8), kit.dpToPx(8));
                        dotParams.rightMargin = kit.dpToPx(8);
                        statusRow.addView(dot, dotParams);
                        View statusView = AppHub.makeTextView(factory.viewKit,
                                factoryHost.formatString(storedVerified ? R.string.ct_verified
                                        : R.string.ds2_verify_status_no),
                                14.0F, storedVerified ? R.color.green : R.color.muted, false, false, 0.0F, 0, 120);
                        statusView.setTag("verify-status");
                        statusRow.addView(statusView);
                        header.addView(statusRow);
                        column.addView(header);
                        // This repeats the hasCodes test, so the grid and its actions appear only
                        // with twelve groups; otherwise the safety-none text replaces them.
                        if (groups != null && groups.size() == 12) {
                            Paint paint = new Paint();
                            paint.setTypeface((Typeface) kit.second);
                            // The paint is set to the cell font at 25sp converted with
                            // scaledDensity, so measuring "00000" approximates the pixel width of
                            // one cell of the 25sp text drawn below.
                            paint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 25.0F);
                            float cellWidth = paint.measureText("00000");
                            float available = widthPixels - kit.dpToPx(24) * 2;
                            int columns;
                            // Three columns are used when three cells plus two 12dp gaps fit in
                            // the width minus 24dp padding per side. Example: with 900px available
                            // and 12dp at 30px, three fit while a cell measures at most 280px;
                            // wider cells fall back to two.
                            if ((float) 2 * kit.dpToPx(12) + 3 * cellWidth <= available) {
                                columns = 3;
                            } else {
                                columns = 2;
                            }
                            // The groups are split by the chosen column count, and each resulting
                            // list becomes one centred horizontal row of equal-weight cells.
                            ArrayList rows = ChatHelpers2.partitionList(columns, groups);
                            LinearLayout grid = kit.verticalColumn();
                            grid.setTag("safety-grid");
                            grid.setPadding(0, 0, 0, kit.dpToPx(8));
                            int rowIndex = 0;
                            for (Object rowObject : rows) {
                                int nextRow = rowIndex + 1;
                                // The negative-index guard trips only if the counter has wrapped
                                // past Integer.MAX_VALUE, which cannot happen with twelve groups.
                                if (rowIndex < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                Iterable row = (List) rowObject;
                                LinearLayout rowLayout = kit.horizontalRow(true);
                                rowLayout.setGravity(17);
                                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                                rowParams.bottomMargin = kit.dpToPx(14);
                                rowLayout.setLayoutParams(rowParams);
                                int cellIndex = 0;
                                for (Object codeObject : row) {
                                    int nextCell = cellIndex + 1;
                                    if (cellIndex < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                        throw null;
                                    }
                                    String group = (String) codeObject;
                                    // The group's position in the original list, e.g. with three
                                    // columns row 2 cell 1 is group 7. It names the tag
                                    // safety-group-7 and is passed to describeStep for the spoken
                                    // description.
                                    int groupIndex = rowIndex * columns + cellIndex;
                                    TextView cell = AppHub.makeTextView(factory.viewKit, group, 25.0F, R.color.text,
                                            false, true, 0.0F, 500, 40);
                                    int rowTotal = rows.size();
                                    // Stored but unconfirmed codes are plain; otherwise each row gets a band colour.
                                    int cellColor;
                                    if (storedVerified && !done) {
                                        cellColor = -1;
                                    } else {
                                        // Rows map onto four colour bands. Four rows use the row
                                        // index directly; otherwise rowIndex*4/rowTotal scales it,
                                        // e.g. six rows give bands 0,0,1,2,2,3. The clamp keeps
                                        // the palette index within 0..3.
                                        int band = rowTotal == 4 ? rowIndex : rowIndex * 4 / rowTotal;
                                        cellColor = ChatUtils2.ACCENT_COLORS[RangesKt.coerceIn(band, 0, 3)];
                                    }
                                    cell.setTextColor(cellColor);
                                    cell.setGravity(17);
                                    cell.setTag("safety-group-" + groupIndex);
                                    cell.setContentDescription(ChatHelpers2.describeStep(groupIndex, group));
                                    // One line per cell keeps each code group from wrapping when
                                    // the equal-weight cell is narrower than the measured text.
                                    cell.setMaxLines(1);
                                    HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0F, cell);
                                    rowLayout.addView(cell);
                                    cellIndex = nextCell;
                                }
                                grid.addView(rowLayout);
                                rowIndex = nextRow;
                            }
                            column.addView(grid);
                            // The status line uses the same stored-but-unconfirmed test as the
                            // cell colouring. In that state it shows the plain verified wording;
                            // otherwise it shows the compare prompt with the name highlighted.
                            String statusText = storedVerified && !done
                                    ? factoryHost.formatString(R.string.ct_verify_status_yes)
                                    : factoryHost.formatString(R.string.ds2_verify_compare, name);
                            TextView statusLine = AppHub.makeTextView(factory.viewKit,
                                    factory.highlightMatch(statusText, name), 14.5F, R.color.muted, false, false, 0.0F,
                                    0, 120);
                            statusLine.setTag("safety-status-line");
                            statusLine.setGravity(17);
                            statusLine.setLineSpacing(0.0F, 1.25F);
                            statusLine.setPadding(0, kit.dpToPx(8), 0, kit.dpToPx(24));
                            column.addView(statusLine);
                            // The confirm button appears only while comparing twelve groups for a
                            // contact not yet stored as verified.
                            if (verify == compare && !storedVerified && hasCodes) {
                                column.addView(factory.makeColoredButton(
                                        factoryHost.formatString(R.string.ct_verify_confirm), "safety-confirm",
                                        R.color.green, confirmAction));
                            }
                            // With stored verification, exactly one of the doubt and again links
                            // shows: doubt once confirmed on this screen (done), again before
                            // that. Unverified contacts always get doubt next to the confirm
                            // button.
                            if (verify == compare && hasCodes && (!storedVerified || done)) {
                                column.addView(factory.makeTextLink(factoryHost.formatString(R.string.ds2_verify_doubt),
                                        "safety-doubt", doubtAction));
                            }
                            if (verify == compare && storedVerified && !done) {
                                column.addView(factory.makeTextLink(factoryHost.formatString(R.string.ds2_verify_again),
                                        "safety-again", againAction));
                            }
                        } else {
                            TextView none = AppHub.makeTextView(factory.viewKit,
                                    factoryHost.formatString(R.string.safety_none), 14.0F, R.color.muted, false, false,
                                    0.0F, 0, 120);
                            none.setTag("safety-none");
                            none.setGravity(17);
                            none.setPadding(0, kit.dpToPx(32), 0, 0);
                            column.addView(none);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Only meaningful for the verification screen, whose presenter is the PreviewScheduler; in
     * mode 0 presenter holds an UnlockVault and the cast would fail.
     */
    public void release() {
        ((PreviewScheduler) presenter).stop();
    }

    /**
     * Shared host that supplies the view builder, string formatting and the ChatSessionController
     * read by bind.
     */
    public final ScreenBinder host;
    /**
     * View builder from host.host, used for dp conversion and for building rows, columns and text
     * views.
     */
    public final AppHub ui;
    /**
     * ChatStateController in mode 0, whose state supplies notices and the deleted marker; in mode
     * 1 it is the column that bind refills.
     */
    public final Object state;
    /**
     * Chosen by the constructor and never changed, so each instance only ever runs one branch of
     * bind.
     */
    public final int mode;
    /**
     * Always a ChatViewFactory2: the one passed in for mode 0, or one created with selector 8 for
     * mode 1.
     */
    public final Object session;
    /**
     * Holds the ContactsArgs in mode 0 and the CompareMode in mode 1. The verification branch
     * reads it as the current view choice, and it is the only typed field left non-final for
     * updates.
     */
    public Object verifyState;
    /**
     * The list of contact views in mode 0; in mode 1 the outer column holding the titled header
     * and the scrolling body.
     */
    public final LinearLayout listContainer;
    /**
     * UnlockVault in mode 0, which bind gives the query; PreviewScheduler in mode 1, which release
     * stops.
     */
    public final Object presenter;
    /**
     * ActionBar in mode 0, which gets the connection state on each bind; in mode 1 the scroll
     * wrapper around the content column.
     */
    public final Object toolbar;
    /**
     * Top-level frame holding the list and floating button in mode 0; in mode 1 the QR icon
     * button, whose visibility bind switches.
     */
    public final FrameLayout root;
    /**
     * Lazily created BottomSheet in mode 0; the header title TextView, possibly null, in mode 1.
     */
    public Object content;

    /**
     * In mode 0 it helps decide whether the search bar shows; in mode 1 it marks that the stored
     * verification was confirmed on this screen (done in bind).
     */
    public boolean confirmed;

    /**
     * Builds the contact-list layout once: the action bar slot, a badge, the caption, the search
     * view, the scrolling list and the floating add button. bind fills the list later. The
     * getClass() calls reject null arguments up front.
     */
    public ContactsScreen(ScreenBinder host, ChatStateController state, ChatViewFactory2 factory, Consumer args) {
        this.mode = 0;
        host.getClass();
        state.getClass();
        factory.getClass();
        this.host = host;
        this.state = state;
        this.session = factory;
        this.verifyState = args;
        AppHub hostUi = host.host;
        this.root = new FrameLayout((MainActivity) hostUi.first);
        this.ui = hostUi;
        // listContainer is created before the search presenter and the scroll column so that later
        // binds can refill it in place.
        this.listContainer = this.ui.verticalColumn();
        this.presenter = new UnlockVault(host, new Dispatcher(this, 13));

        LinearLayout column = this.ui.verticalColumn();
        column.addView(this.listContainer);
        View scroll = ViewUtils.wrapInScrollView(host, column);
        this.toolbar = new ScreenBuilder(host, 7);

        LinearLayout body = this.ui.verticalColumn();
        // The body fills the root frame, and the floating button added afterwards stacks above it
        // in the same frame.
        body.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        View slot = (FrameLayout) ((ScreenBuilder) this.toolbar).slotC;
        body.addView(slot);
        slot.getClass();
        MainActivity activity = (MainActivity) this.ui.first;
        float density = activity.getResources().getDisplayMetrics().density;
        slot.setBackground(new RoundedBackground(activity.getColor(R.color.bar_fill),
                activity.getColor(R.color.bar_hairline), new ComputedCount(density), false));
        body.addView(new StatusBadgeView(activity, 2), new LinearLayout.LayoutParams(-1, -2));
        ((ScreenBuilder) this.toolbar).slotA = new ToggleTask(this, 0);
        List filters = CollectionsKt.emptyList();

        TextView caption = AppHub.makeTextView(this.ui, host.formatString(R.string.ds2_ct_caption), 12.0F,
                R.color.very_muted, false, false, 0.1F, 0, 88);
        caption.setAllCaps(true);
        caption.setAccessibilityHeading(true);
        caption.setTag("contacts-caption");
        caption.setPadding(this.ui.dpToPx(24), this.ui.dpToPx(4), this.ui.dpToPx(24), this.ui.dpToPx(8));
        body.addView(caption);

        body.addView((LinearLayout) ((UnlockVault) this.presenter).secondary);
        // A zero height with weight 1 makes the scroll view take all vertical space left after the
        // bar, badge, caption and search view.
        scroll.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        body.addView(scroll);
        this.root.addView(body);

        // Floating add button in the bottom-right corner.
        Context fabCtx = activity;
        FrameLayout fab = new FrameLayout(fabCtx);
        // 60dp square anchored bottom-end (8388693). The list's 112dp bottom padding in bind keeps
        // the last rows reachable above it.
        FrameLayout.LayoutParams fabParams = new FrameLayout.LayoutParams(this.ui.dpToPx(60), this.ui.dpToPx(60),
                8388693);
        fabParams.rightMargin = this.ui.dpToPx(16);
        fabParams.bottomMargin = this.ui.dpToPx(16);
        fab.setLayoutParams(fabParams);
        // The 30dp value is half of the 60dp size, giving a round button with an amber 2dp stroke
        // around the amber plus icon.
        fab.setBackground(AppHub.roundedBg(this.ui, 0, this.ui.dpToPx(30), fabCtx.getColor(R.color.amber), 2.0F,
                16));
        fab.setElevation(0.0F);
        fab.setClickable(true);
        fab.setFocusable(true);
        fab.setContentDescription(host.formatString(R.string.ct_add));
        View plusIcon = new IconView(fabCtx, IconKind.PLUS, fabCtx.getColor(R.color.amber));
        plusIcon.setLayoutParams(new FrameLayout.LayoutParams(this.ui.dpToPx(26), this.ui.dpToPx(26), 17));
        fab.addView(plusIcon);
        fab.setTag("contacts-add");
        fab.setOnClickListener(new ClickHandler7(this, 9));
        this.root.addView(fab);
    }

    /**
     * Builds the verification layout: an outer column with a titled header (back button plus QR
     * button) over a scroll view wrapping the column that bind fills. The initial view choice is
     * COMPARE.
     */
    public ContactsScreen(ScreenBinder host) {
        this.mode = 1;
        host.getClass();
        this.host = host;
        AppHub hostUi = host.host;
        this.listContainer = hostUi.verticalColumn();
        this.ui = hostUi;
        this.state = this.ui.verticalColumn();
        this.session = new ChatViewFactory2(host, 8);
        this.verifyState = CompareMode.COMPARE;
        // The scheduler is paired with VerifyScanStep selector 0 as its callback and must be
        // stopped through release when the screen goes away.
        this.presenter = new PreviewScheduler(new Scheduler2(), new VerifyScanStep(this, 0));
        this.toolbar = ViewUtils.wrapInScrollView(host, (LinearLayout) this.state);
        String qrDescription = host.formatString(R.string.ds2_verify_qr_desc);
        VerifyScanStep qrAction = new VerifyScanStep(this, 1);
        // root is reused here as the header's QR button, hence bind's visibility toggling on root
        // in this mode.
        this.root = AppHub.makeIconButton(this.ui, IconKind.QR, R.color.text, qrDescription, qrAction);
        this.listContainer.addView(ViewUtils.makeTitledContainer(host, host.formatString(R.string.ds2_verify_title),
                ViewUtils.makeBackButton(host), this.root, 0, 56));
        // The title view is looked up by tag after the titled container is added. If
        // makeTitledContainer produced no such tag, content stays null and bind skips the
        // retitling.
        this.content = (TextView) this.listContainer.findViewWithTag("header-title-centred");
        ((View) this.toolbar).setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        this.listContainer.addView((View) this.toolbar);
    }
}
