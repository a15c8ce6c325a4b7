/*
 * Builds and refreshes several chat UI pieces, chosen by the kind each constructor sets: a message
 * edit strip, a contact picker state holder, a new-chat contact list, and a view-once message
 * viewer that sets the window's secure flag. It also builds sheet headers, titles, copy text and
 * action rows. The Object fields are untyped slots whose meaning depends on kind, so each method
 * casts them to what its constructor stored there. render branches on kind: kind 3 rebuilds the
 * contact list from an opener's picker state, and every other kind takes the viewer path. setState
 * and reset move the picker state and run callbacks.
 */
package app.core;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import app.core.ref.BoolRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;

public final class ChatSheet {

    /** Which variant this instance is; selects the constructor's layout and the render path. */
    public final int kind;
    /**
     * A ScreenBinder in kinds 0, 1, 3 and 4, and the StateSupplier of contacts in kind 2.
     */
    public final Object host;
    /**
     * An EditStripTarget in kind 1, ContactsArgs in kind 2, the root frame the viewer is added to
     * in kinds 0 and 4, and a new frame holding the whole new-chat sheet in kind 3.
     */
    public final Object container;
    /**
     * Holds the confirm callback in kind 2 and the opener sheet in kind 3. On the viewer path it
     * holds the viewer frame currently on screen, and it is null when no viewer is shown.
     */
    public Object extra;
    /**
     * The title TextView in kind 1, the close callback in kind 2, the SheetOwner in kind 0, the
     * list column that render fills in kind 3, and the VoiceMessageController in kind 4.
     */
    public final Object content;
    /** The UI hub in most variants, the picker state in the picker-state variant. */
    public Object ui;
    /**
     * Holds the edit strip in kind 1 and the UnlockVault in kind 3. On the viewer path it holds
     * the id of the message being shown. setState reads it as the callback to run after a state
     * change.
     */
    public Object slot;

    /** Message edit strip: title, close button and the edit mark. */
    public ChatSheet(ScreenBinder host, MessageActionController target) {
        kind = 1;
        this.host = host;
        this.container = target;
        AppHub hub = host.host;
        ui = hub;
        ColorToken stripRole = ColorToken.EDIT_STRIP;
        // The title starts empty, is cut to one line with an ellipsis, and has weight 1, so it
        // takes the width left between the mark and the cancel button.
        TextView title = AppHub.makeTextView(hub, "", 14.5f, ChatUtils.colorForStatus(stripRole), false, false, 0f, 600, 56);
        title.setTag("msg-edit-title");
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1f);
        titleParams.leftMargin = hub.dpToPx(10);
        title.setLayoutParams(titleParams);
        this.content = title;
        LinearLayout strip = hub.horizontalRow(true);
        strip.setTag("msg-edit-strip");
        // The strip is built hidden, and nothing here makes it visible.
        strip.setVisibility(View.GONE);
        float rowHeight = 40;
        strip.setMinimumHeight(hub.dpToPx(rowHeight));
        strip.setPadding(hub.dpToPx(18), hub.dpToPx(4), hub.dpToPx(6), 0);
        // hub.first must be the MainActivity, because colors and child views are created from it.
        MainActivity activity = (MainActivity) hub.first;
        int stripColor = activity.getColor(ChatUtils.colorForStatus(stripRole));
        View mark = new IconView6(activity, stripColor);
        float iconSize = 20;
        mark.setLayoutParams(new LinearLayout.LayoutParams(hub.dpToPx(iconSize), hub.dpToPx(iconSize)));
        strip.addView(mark);
        strip.addView((View) this.content);
        FrameLayout cancel = new FrameLayout(activity);
        cancel.setTag("msg-edit-cancel");
        cancel.setContentDescription(host.formatString(R.string.msg_edit_cancel));
        cancel.setClickable(true);
        cancel.setFocusable(true);
        // The touch target is a 40dp square that matches the row height, while the close icon
        // inside it is 20dp and centered.
        cancel.setLayoutParams(new LinearLayout.LayoutParams(hub.dpToPx(rowHeight), hub.dpToPx(rowHeight)));
        int closeColor = activity.getColor(ChatUtils.colorForStatus(ColorToken.EDIT_STRIP_CLOSE));
        IconView closeIcon = new IconView(activity, IconKind.CLOSE, closeColor);
        cancel.addView(closeIcon, new FrameLayout.LayoutParams(hub.dpToPx(iconSize), hub.dpToPx(iconSize), Gravity.CENTER));
        cancel.setOnClickListener(new ClickHandler7(this, 20));
        strip.addView(cancel);
        // The finished strip is kept in slot and the title in content, so both stay reachable
        // after construction.
        slot = strip;
    }

    public ChatSheet(StateSupplier host,
                     Function1 args,
                     Supplier onConfirm,
                     Supplier onClose) {
        this.kind = 2;
        this.host = host;
        this.container = args;
        this.extra = onConfirm;
        this.content = onClose;
        // The picker starts in PickerState(3). reset later moves it to PickerState(2).
        this.ui = new PickerState2(3);
    }

    /**
     * Only meaningful in kind 2. It first moves the picker to PickerState(2), which runs the
     * change callback if that is a real change, and then runs the close callback stored in
     * content.
     */
    public final void reset() {
        setState(new PickerState2(2));
        ((Supplier) content).get();
    }

    /**
     * Assumes ui holds a PickerState. Because of the equals check, setting a state equal to the
     * current one does nothing. A change stores the new state first, then runs the callback in
     * slot if one is set.
     */
    public void setState(PickerState2 newState) {
        if (!newState.equals((PickerState2) this.ui)) {
            this.ui = newState;
            Supplier cb = (Supplier) this.slot;
            if (cb != null) cb.get();
        }
    }

    /**
     * Rebuilds the view for this sheet's kind. Kind 3 redraws the contact list every time it is
     * called, while the viewer path rebuilds only when the shown message changes.
     */
    public void render() {
        switch (kind) {
            case 3: {
                // The opener is a kind-2 sheet. Its host supplies the contact list and its
                // PickerState supplies the query, so the picker and this list always read the same
                // state.
                ChatSheet opener = (ChatSheet) this.extra;
                List contacts = (List) ((StateSupplier) opener.host).get();
                ContactsLook result = ChatUiHelpers.filterContacts(((PickerState2) opener.ui).query, contacts);
                ScreenBinder host = (ScreenBinder) this.host;
                ChatViewFactory2 prefs = host.prefs;
                ((UnlockVault) this.slot).setQuery(((PickerState2) opener.ui).query, result.showSearch);

                // All rows are removed before adding new ones, so repeated renders never duplicate
                // them.
                LinearLayout container = (LinearLayout) content;
                container.removeAllViews();
                AppHub ui = (AppHub) this.ui;
                int dp = ui.dpToPx(16);
                MainActivity activity = (MainActivity) ui.first;
                int dpBottom = ui.dpToPx(24);
                container.setPadding(dp, 0, dp, dpBottom);

                // Without prefs, the container is left empty but keeps the padding set just above.
                if (prefs == null) return;

                // When there are no contacts at all, a rounded card is shown with a message and an
                // add button instead of any rows.
                if (result.empty) {
                    LinearLayout emptyBox = ui.verticalColumn();
                    emptyBox.setTag("new-chat-empty");
                    emptyBox.setGravity(Gravity.CENTER_HORIZONTAL);
                    float radius = ui.dimenPx(R.dimen.r2);
                    emptyBox.setBackground(AppHub.roundedBg(ui, activity.getColor(R.color.surface),
                            radius, activity.getColor(R.color.hairline), 0f, 24));
                    int m12 = ui.dpToPx(12);
                    int m16 = ui.dpToPx(16);
                    emptyBox.setPadding(m12, m16, m12, m12);
                    LinearLayout.LayoutParams box = new LinearLayout.LayoutParams(-1, -2);
                    box.topMargin = ui.dpToPx(12);
                    emptyBox.setLayoutParams(box);

                    TextView line = AppHub.makeTextView(ui, host.formatString(R.string.new_chat_empty), 16f, 0, true, false, 0f, 0, 116);
                    line.setTag("new-chat-empty-line");
                    emptyBox.addView(line);
                    emptyBox.addView(AppHub.makeSpacer(ui, ui.dpToPx(12), 0, 2));
                    String addLabel = host.formatString(R.string.ct_add);
                    ActionTask7 onAdd = new ActionTask7(this, 16);
                    emptyBox.addView(ChatViewFactory2.buildBadgeButton(
                            prefs, addLabel, ButtonStyle.PRIMARY, "new-chat-empty-add", onAdd, 16));
                    container.addView(emptyBox);
                } else {
                    // A no-match notice is placed above whatever rows the filter still returned.
                    if (result.noMatch) {
                        TextView noMatch = AppHub.makeTextView(ui, host.formatString(R.string.chats_no_match), 14f, R.color.muted, false, false, 0f, 0, 120);
                        noMatch.setGravity(Gravity.CENTER);
                        noMatch.setPadding(0, ui.dpToPx(32), 0, 0);
                        noMatch.setTag("new-chat-no-match");
                        container.addView(noMatch);
                    }

                    ArrayList<Contact> list = result.rows;
                    // The rows are split into two lists by the verified flag in two passes. Each
                    // list keeps the order the filter returned. For example, rows A (verified), B
                    // (not verified), C (verified) give a verified list of [A, C] and a
                    // not-verified list of [B].
                    final ArrayList<Contact> verified = new ArrayList<>();
                    for (Object element : list) {
                        Contact contact = (Contact) element;
                        boolean b = contact.verified;
                        if (b) verified.add(contact);
                    }
                    NewChatGroup verifiedGroup = new NewChatGroup(R.string.new_chat_verified, "new-chat-group-verified", verified);
                    final ArrayList<Contact> destination = new ArrayList<>();
                    for (Contact element : list) {
                        Contact contact = element;
                        boolean b2 = contact.verified;
                        if (!b2) destination.add(contact);
                    }
                    List<NewChatGroup> groups = new ArrayList<>();
                    groups.add(verifiedGroup);
                    groups.add(new NewChatGroup(R.string.new_chat_not_verified_yet, "new-chat-group-not-verified-yet", destination));
                    // Groups with no rows are dropped, so a heading is never shown without
                    // contacts under it.
                    ArrayList<NewChatGroup> nonEmpty = new ArrayList<>();
                    for (Object element : groups) {
                        NewChatGroup group = (NewChatGroup) element;
                        if (!group.rows.isEmpty()) nonEmpty.add(group);
                    }

                    for (NewChatGroup group : nonEmpty) {
                        int heading = group.heading;
                        ArrayList<Contact> rows = group.rows;
                        String title = host.formatString(heading);
                        String s = group.tag;
                        LinearLayout groupTitle = ui.horizontalRow(true);
                        groupTitle.setTag(s);
                        groupTitle.setPadding(0, ui.dpToPx(10), 0, ui.dpToPx(8));
                        // The heading is uppercased with Locale.ROOT, so the result does not
                        // change with the device locale (for example, the Turkish dotted i).
                        TextView text = AppHub.makeTextView(ui, title.toUpperCase(Locale.ROOT), 12f, R.color.muted, true, false, 0.08f, 0, 80);
                        HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1f, text);
                        groupTitle.addView(text);
                        container.addView(groupTitle);

                        // A divider follows every row except the last in its group. With 3 rows,
                        // lastIndex is 2, so dividers follow rows 0 and 1 only. A group with a
                        // single row gets none.
                        int lastIndex = rows.size() - 1;
                        int i = 0;
                        for (Object value : rows) {
                            Contact contact = (Contact) value;
                            // Each row gets its own SyncTask carrying its contact, so a tap knows
                            // which contact was picked.
                            View row = prefs.makeContactRow(contact, "pick-row-", new SyncTask(this, contact, 11));
                            container.addView(row);
                            if (i != lastIndex) {
                                View divider = new View((MainActivity) host.host.first);
                                divider.setBackgroundColor(activity.getColor(R.color.hairline));
                                divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                                container.addView(divider);
                            }
                            i++;
                        }
                    }
                }
                return;
            }
            // The view-once viewer path. The message to show is read from the controller's state
            // on every call.
            default: {
                FrameLayout root = (FrameLayout) this.container;
                ScreenBinder host = (ScreenBinder) this.host;
                AppHub hub = host.host;
                AppHub ui = (AppHub) this.ui;
                ViewerState message = ((ChatStore) content).state.viewer;
                // With no message, any viewer is removed from root, extra and slot are cleared,
                // and setSecureFlag(false) is called.
                if (message == null) {
                    FrameLayout viewer = (FrameLayout) this.extra;
                    if (viewer != null) {
                        root.removeView(viewer);
                    }
                    this.extra = null;
                    this.slot = null;
                    setSecureFlag(false);
                } else {
                    String id = message.id;
                    // A new viewer is built when no viewer frame exists, or when Intrinsics.areEqual returns
                    // false for the stored id and this message's id. Otherwise the current viewer
                    // is left as it is, which also keeps its info toggle state.
                    if (!Intrinsics.areEqual((String) this.slot, id) || (FrameLayout) this.extra == null) {
                        FrameLayout oldViewer = (FrameLayout) this.extra;
                        if (oldViewer != null) {
                            root.removeView(oldViewer);
                        }
                        this.extra = null;
                        this.slot = null;
                        setSecureFlag(false);
                        // The id is stored only after the teardown above, because that teardown
                        // sets slot to null.
                        this.slot = id;

                        FrameLayout viewer = new FrameLayout((MainActivity) hub.first);
                        viewer.setTag("once-viewer");
                        MainActivity uiActivity = (MainActivity) ui.first;
                        viewer.setBackgroundColor(uiActivity.getColor(R.color.background));
                        // A clickable full-screen frame takes the touches, so they do not reach
                        // the views under it in root.
                        viewer.setClickable(true);
                        BoolRef infoShown = new BoolRef();

                        TextView honest = AppHub.makeTextView(ui, host.formatString(R.string.once_honest), 13f, R.color.muted,
                                false, false, 0f, 0, 120);
                        honest.setTag("once-honest");
                        honest.setGravity(Gravity.CENTER);
                        // The honest note starts hidden. The info button's InfoToggle shows it,
                        // using infoShown as its flag.
                        honest.setVisibility(View.GONE);
                        honest.setLineSpacing(0f, 1.2f);
                        float side = 10;
                        float gap = 8;
                        honest.setPadding(ui.dpToPx(side), ui.dpToPx(gap), ui.dpToPx(side), 0);

                        LinearLayout column = ui.verticalColumn();
                        float edge = 24;
                        column.setPadding(ui.dpToPx(edge), ui.dpToPx(100), ui.dpToPx(edge), ui.dpToPx(48));
                        ScrollView scroll = new ScrollView((MainActivity) hub.first);
                        // A height of 0 with weight 1 lets the scroll area fill the column above
                        // the leave line and the note.
                        scroll.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1f));
                        scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        FrameLayout wordsFrame = new FrameLayout((MainActivity) hub.first);
                        // The words are centered vertically inside a frame at least 400dp tall, so
                        // short messages sit mid-screen and long ones scroll.
                        wordsFrame.setMinimumHeight(ui.dpToPx(400));
                        TextView words = AppHub.makeTextView(ui, message.text, 22f, 0, false, false, 0f, 0, 124);
                        words.setLineSpacing(0f, 1.3f);
                        words.setTag("once-words");
                        // Text selection is turned off, so the message words cannot be selected
                        // for copying.
                        words.setTextIsSelectable(false);
                        wordsFrame.addView(words, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER_VERTICAL));
                        scroll.addView(wordsFrame);
                        column.addView(scroll);

                        TextView leave = AppHub.makeTextView(ui, host.formatString(R.string.once_leave), 15f, R.color.card_text,
                                false, false, 0f, 0, 120);
                        leave.setGravity(Gravity.CENTER);
                        leave.setTag("once-line");
                        leave.setPadding(0, ui.dpToPx(12), 0, 0);
                        column.addView(leave);
                        column.addView(honest);
                        viewer.addView(column, new FrameLayout.LayoutParams(-1, -1));

                        int textColor = uiActivity.getColor(R.color.text);
                        View close = new IconView((MainActivity) hub.first, IconKind.BACK, textColor);
                        close.setTag("once-close");
                        close.setContentDescription(host.formatString(R.string.once_close));
                        close.setClickable(true);
                        close.setFocusable(true);
                        close.setPadding(ui.dpToPx(gap), ui.dpToPx(gap), ui.dpToPx(gap), ui.dpToPx(gap));
                        close.setOnClickListener(new ClickHandler3(this, 1));
                        float closeSize = 50;
                        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ui.dpToPx(closeSize), ui.dpToPx(closeSize));
                        closeParams.leftMargin = ui.dpToPx(side);
                        closeParams.topMargin = ui.dpToPx(52);
                        viewer.addView(close, closeParams);

                        FrameLayout info = new FrameLayout((MainActivity) hub.first);
                        info.setTag("once-info");
                        // The accessibility description puts the once_leave text into the
                        // ds2_i_desc string.
                        info.setContentDescription(host.formatString(R.string.ds2_i_desc, host.formatString(R.string.once_leave)));
                        info.setClickable(true);
                        info.setFocusable(true);
                        float infoSize = 44;
                        info.setMinimumWidth(ui.dpToPx(infoSize));
                        info.setMinimumHeight(ui.dpToPx(infoSize));
                        TextView infoGlyph = AppHub.makeTextView(ui, "i", 13f, R.color.muted, true, false, 0f, 0, 112);
                        infoGlyph.setGravity(Gravity.CENTER);
                        float badge = 22;
                        // The "i" glyph sits in a 22dp badge whose background is drawn in muted
                        // with a 1.4 width.
                        infoGlyph.setBackground(AppHub.roundedBg(ui, 0, ui.dpToPx(badge), uiActivity.getColor(R.color.muted), 1.4f, 16));
                        info.addView(infoGlyph, new FrameLayout.LayoutParams(ui.dpToPx(badge), ui.dpToPx(badge), Gravity.CENTER));
                        info.setOnClickListener(new ClickDispatcher2(infoShown, honest, 20));
                        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(
                                ui.dpToPx(infoSize), ui.dpToPx(infoSize), Gravity.TOP | Gravity.END);
                        infoParams.rightMargin = ui.dpToPx(13);
                        infoParams.topMargin = ui.dpToPx(51);
                        viewer.addView(info, infoParams);

                        // The viewer is stored before it is attached, and the secure flag is set
                        // last, once the message is on screen.
                        this.extra = viewer;
                        HashAndLayoutHelpers.addFrameChild(-1, -1, root, viewer);
                        setSecureFlag(true);
                    }
                }
                return;
            }
        }
    }

    /**
     * Lays out a destructive button, an 8dp spacer and a cancel button in one row. If prefs is
     * null, it returns an empty view from the activity instead. The destructive callback is
     * wrapped in a ConfirmTask, and cancel runs a StateAction bound to this sheet.
     */
    public View buildActions(String destructiveLabel, String destructiveTag, Supplier onDestructive) {
        final AppHub ui = (AppHub) this.ui;
        final ScreenBinder host = (ScreenBinder) this.host;
        final ChatViewFactory2 prefs = host.prefs;
        if (prefs == null) return new View((MainActivity) host.host.first);
        LinearLayout actions = ui.horizontalRow(true);
        actions.setPadding(0, ui.dpToPx(14), 0, 0);
        actions.addView(ChatViewFactory2.buildBadgeButton(
                prefs, destructiveLabel, ButtonStyle.DESTRUCTIVE, destructiveTag, new DelayedTask2(0, onDestructive), 40));
        actions.addView(AppHub.makeSpacer(ui, 0, ui.dpToPx(8), 1));
        actions.addView(ChatViewFactory2.buildBadgeButton(
                prefs, host.formatString(R.string.ct_cancel), ButtonStyle.NEUTRAL,
                "group-sheet-cancel", new StateAction2(this, 3), 40));
        return actions;
    }

    /**
     * Body text for a group sheet: 14sp muted, with 1.2 line spacing and an 8dp top gap.
     */
    public TextView createCopyText(String copyText) {
        AppHub ui = (AppHub) this.ui;
        TextView text = AppHub.makeTextView(ui, copyText, 14f, R.color.muted, false, false, 0f, 0, 120);
        text.setLineSpacing(0f, 1.2f);
        text.setPadding(0, ui.dpToPx(8), 0, 0);
        text.setTag("group-sheet-copy");
        return text;
    }

    /**
     * Sheet title at 20sp with weight 600, tagged so the title can be found.
     */
    public TextView createTitle(String title) {
        AppHub hub = (AppHub) ui;
        TextView titleTv = AppHub.makeTextView(hub, title, 20f, 0, false, false, 0f, 600, 60);
        titleTv.setTag("group-sheet-title");
        return titleTv;
    }

    /**
     * Builds a sheet column whose top corners are rounded by 24dp and whose bottom corners are
     * square. A 36x4dp drag handle is centered at the top, 14dp above whatever content is added
     * next.
     */
    public LinearLayout createSheetHeader(String tag) {
        AppHub hub = (AppHub) ui;
        LinearLayout layout = hub.verticalColumn();
        layout.setTag(tag);
        int bg = ((MainActivity) hub.first).getColor(R.color.surface);
        float radius = 24;
        layout.setBackground(hub.cornerRadiiDrawable(
                hub.dpToPx(radius), hub.dpToPx(radius), 0f, 0f, bg,
                ((MainActivity) hub.first).getColor(R.color.hairline)));
        float side = 16;
        layout.setPadding(hub.dpToPx(side), hub.dpToPx(10), hub.dpToPx(side), hub.dpToPx(side));
        // Being clickable, the sheet takes taps on its own background, so they do not fall through
        // to views behind it.
        layout.setClickable(true);
        View handle = new View((MainActivity) ((ScreenBinder) host).host.first);
        int drag = ((MainActivity) hub.first).getColor(R.color.muted);
        float handleRadius = hub.dpToPx(2);
        float zero = 0f;
        handle.setBackground(AppHub.roundedBg(hub, drag, handleRadius, 0, zero, 28));
        LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams(hub.dpToPx(36), hub.dpToPx(4));
        handleParams.gravity = Gravity.CENTER_HORIZONTAL;
        handleParams.bottomMargin = hub.dpToPx(14);
        handle.setLayoutParams(handleParams);
        layout.addView(handle);
        return layout;
    }

    /**
     * The window is taken from the host's activity, and nothing changes when there is none.
     * Passing true adds FLAG_SECURE, which keeps the window out of screenshots and off non-secure
     * displays.
     */
    public void setSecureFlag(boolean secure) {
        MainActivity activity = (MainActivity) ((ScreenBinder) this.host).host.first;
        Window window = activity.getWindow();
        if (window == null) return;

        if (secure) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            // Closing the viewer leaves the window secure as well.
            boolean wasSecureAlready = (window.getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_SECURE) != 0;
            if (!wasSecureAlready) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    public ChatSheet(ScreenBinder host, FrameLayout root, SessionController owner) {
        this.kind = 0;
        this.host = host;
        this.container = root;
        this.content = owner;
        // A plain holder: the root and owner are stored, and ui is the host's hub. No views are
        // built here.
        this.ui = host.host;
    }

    /** New-chat screen: title bar, search field and a scrolling list of contacts. */
    public ChatSheet(ScreenBinder host, ChatSheet selfOpener) {
        this.kind = 3;
        this.host = host;
        // The opener sheet whose contacts and query render reads.
        this.extra = selfOpener;
        AppHub hub = host.host;
        this.container = new FrameLayout((MainActivity) hub.first);
        this.ui = hub;
        // This empty column is what render clears and refills with contact rows.
        this.content = hub.verticalColumn();

        // The UnlockVault is kept in slot, and render passes it the query and whether the search
        // is shown. Its secondary layout sits right under the title bar.
        final UnlockVault ctr = new UnlockVault(host, new Dispatcher(this, 22));
        this.slot = ctr;

        LinearLayout body = hub.verticalColumn();
        body.addView((View) content);
        View doc = ViewUtils.wrapInScrollView(host, body);

        LinearLayout sheet = hub.verticalColumn();
        sheet.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        sheet.addView(ViewUtils.makeTitledContainer(
                host, host.formatString(R.string.new_chat_title),
                ViewUtils.makeBackButton(host), null, 52, 40));
        sheet.addView((LinearLayout) ctr.secondary);
        // A height of 0 with weight 1 makes the scrolling list fill the space below the title and
        // search bar.
        doc.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1f));
        sheet.addView(doc);
        ((ViewGroup) container).addView(sheet);
        ((View) container).setTag("new-chat");
    }

    /** View-once viewer over the given root frame. */
    public ChatSheet(ScreenBinder host, FrameLayout root, ChatStore controller) {
        this.kind = 4;
        this.host = host;
        this.container = root;
        // render reads this controller's state.onceMessage to decide whether a viewer is shown.
        this.content = controller;
        this.ui = host.host;
    }
}
