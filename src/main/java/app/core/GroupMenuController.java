/*
 * Builds and owns a group conversation screen. It has a header row (back button, avatar slot,
 * title and moment lines, menu button), a divider and a slot above the message list, the list with
 * its centred empty text, and an input row with a send button. All of it is created once in the
 * constructor and attached under root. Taps and text changes go to listener and task objects that
 * hold this controller. reset blanks the shared views for reuse, dismissPopup removes the single
 * overlay, and the create methods return new views for callers to place.
 */
package app.core;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.List;
import kotlin.collections.EmptyList;

public final class GroupMenuController {
    public final AppHub app;
    public final ChatListAdapter adapter;
    public final LinearLayout headerRow;
    public final FrameLayout avatarSlot;
    public final FrameLayout bodySlot;
    public final FrameLayout headerSlot;
    public final FrameLayout inputSlot;
    public final FrameLayout menuButton;
    public final TextView titleView;
    public final TextView momentView;
    public final TextView emptyView;
    public final MultilineEditText inputField;
    public final FrameLayout root;
    public final AnchoredListView messageList;
    public final ScreenBinder context;
    public final GroupView screen;
    /**
     * Rows behind the list; starts as EmptyList.INSTANCE and reset puts it back to that.
     */
    public List items;
    public Long selectedId;
    public String pendingTitle;
    public boolean isExpanded;
    /**
     * True from a send tap (ActionTask7 kind 0) until its result (Dispatcher kind 17) arrives.
     */
    public boolean submitting;
    /**
     * The one overlay currently added to root, or null; dismissPopup both removes it and clears
     * this field.
     */
    public FrameLayout overlayView;
    public String lastTitle;

    public GroupMenuController(ScreenBinder context, GroupView screen) {
        this.context = context;
        this.screen = screen;
        AppHub appHub = context.host;
        this.root = new FrameLayout((MainActivity) appHub.activity);
        this.app = context.host;
        MainActivity activity = (MainActivity) appHub.activity;
        this.messageList = new AnchoredListView(activity);
        this.adapter = new ChatListAdapter(this, 1);
        this.items = EmptyList.INSTANCE;
        // Single-line title, ellipsized at the end, so a long group name stays on one line inside
        // the weighted name column.
        TextView makeTextView = AppHub.makeTextView(this.app, "", 18.0f, 0, false, false, 0.0f, 600, 60);
        makeTextView.setSingleLine(true);
        makeTextView.setEllipsize(TextUtils.TruncateAt.END);
        makeTextView.setTag("group-title");
        this.titleView = makeTextView;
        TextView makeTextView2 = AppHub.makeTextView(this.app, "", 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
        // The moment line starts GONE (visibility 8), as does the empty text further down.
        makeTextView2.setVisibility(8);
        makeTextView2.setTag("group-moment-line");
        this.momentView = makeTextView2;
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setTag("avatar-slot");
        this.avatarSlot = frameLayout;
        FrameLayout frameLayout2 = new FrameLayout(activity);
        frameLayout2.setTag("group-top-slot");
        this.headerSlot = frameLayout2;
        this.bodySlot = new FrameLayout(activity);
        this.inputSlot = new FrameLayout(activity);
        String emptyText = this.context.formatString(R.string.conv_empty);
        // These locals are the same objects as the fields just assigned; the layout code below
        // adds them through these names.
        TextView textView = this.momentView;
        FrameLayout frameLayout3 = this.avatarSlot;
        FrameLayout frameLayout4 = this.headerSlot;
        FrameLayout frameLayout5 = this.bodySlot;
        FrameLayout frameLayout6 = this.inputSlot;
        TextView makeTextView3 = AppHub.makeTextView(this.app, emptyText, 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
        makeTextView3.setGravity(17);
        makeTextView3.setVisibility(8);
        this.emptyView = makeTextView3;
        this.inputField = new MultilineEditText(activity, this.app);
        MultilineEditText multilineEditText2 = this.inputField;
        // The outer column fills root (-1 is MATCH_PARENT). It stacks the header row, divider,
        // header slot, body and input slot in that order.
        LinearLayout verticalColumn = this.app.verticalColumn();
        verticalColumn.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        LinearLayout horizontalRow = this.app.horizontalRow(true);
        horizontalRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // Header row: at least 64dp tall, with 8dp horizontal and 4dp vertical padding, on a
        // rounded background-coloured drawable.
        horizontalRow.setMinimumHeight(this.app.dpToPx(64));
        float f = 8;
        horizontalRow.setPadding(this.app.dpToPx(f), this.app.dpToPx(4), this.app.dpToPx(f), this.app.dpToPx(4));
        horizontalRow.setTag("group-header");
        horizontalRow.setBackground(AppHub.roundedBg(this.app, activity.getColor(R.color.background), 0.0f, 0, 0.0f, 28));
        FrameLayout backButton = ViewUtils.makeBackButton(this.context);
        String backLabel = this.context.formatString(R.string.generic_back);
        TextView textView2 = this.titleView;
        // The back button is wrapped in a tap target labelled with the back string; a tap runs
        // TunnelTask with the context and mode 0.
        horizontalRow.addView(ChatUtils.wrapWithTapTarget(this.context, backButton, backLabel, null, null, new TunnelTask(this.context, 0)));
        float f2 = 40;
        float f3 = 4;
        float f4 = 10;
        // A 40dp square avatar slot with 4dp left and 10dp right margins, between the back button
        // and the name column.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.app.dpToPx(f2), this.app.dpToPx(f2));
        layoutParams.leftMargin = this.app.dpToPx(f3);
        layoutParams.rightMargin = this.app.dpToPx(f4);
        frameLayout3.setLayoutParams(layoutParams);
        horizontalRow.addView(frameLayout3);
        LinearLayout verticalColumn2 = this.app.verticalColumn();
        // Width 0 with weight 1 lets the name column take all the space its fixed-size siblings
        // leave.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
        verticalColumn2.setLayoutParams(layoutParams2);
        verticalColumn2.setGravity(16);
        verticalColumn2.setTag("group-name");
        verticalColumn2.setClickable(true);
        verticalColumn2.setFocusable(true);
        // The name column is a clickable, focusable target at least 48dp tall. Its click goes to
        // GroupMenuClickListener mode 0, while the dots button below uses mode 1.
        verticalColumn2.setMinimumHeight(this.app.dpToPx(48));
        verticalColumn2.setOnClickListener(new GroupMenuClickListener(this, 0));
        textView2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        verticalColumn2.addView(textView2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.topMargin = this.app.dpToPx(2);
        textView.setLayoutParams(layoutParams3);
        verticalColumn2.addView(textView);
        horizontalRow.addView(verticalColumn2);
        FrameLayout frameLayout7 = new FrameLayout(activity);
        frameLayout7.setLayoutParams(new LinearLayout.LayoutParams(this.app.dpToPx(48), this.app.dpToPx(48)));
        frameLayout7.setTag("group-dots");
        this.menuButton = frameLayout7;
        frameLayout7.setClickable(true);
        this.menuButton.setFocusable(true);
        this.menuButton.setContentDescription(this.context.formatString(R.string.group_menu_desc));
        IconView8 iconView8 = new IconView8(activity, activity.getColor(R.color.text), 0);
        // The icon is hidden from accessibility (2 means no) because its 48dp container already
        // carries the content description.
        iconView8.setImportantForAccessibility(2);
        this.menuButton.addView(iconView8, new FrameLayout.LayoutParams(this.app.dpToPx(24), this.app.dpToPx(24), 17));
        this.menuButton.setOnClickListener(new GroupMenuClickListener(this, 1));
        horizontalRow.addView(this.menuButton);
        this.headerRow = horizontalRow;
        verticalColumn.addView(horizontalRow);
        // The divider and then headerSlot sit between the header row and the list, so anything
        // placed in that slot appears above the messages.
        verticalColumn.addView(createDivider());
        verticalColumn.addView(frameLayout4);
        AnchoredListView listView = this.messageList;
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(this.adapter);
        listView.setPadding(this.app.dpToPx(16), this.app.dpToPx(f), this.app.dpToPx(16), this.app.dpToPx(f));
        listView.setClipToPadding(false);
        // Transcript mode 1 scrolls to the newest row on a data change when the list is already at
        // the bottom. The transparent selector, zero cache hint and no overscroll keep rows free
        // of tap highlights and edge glow.
        listView.setTranscriptMode(1);
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        listView.setOverScrollMode(2);
        // The body takes the remaining height through weight 1, and the empty text is layered
        // centred over the list.
        frameLayout5.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        frameLayout5.addView(listView, new FrameLayout.LayoutParams(-1, -1));
        frameLayout5.addView(makeTextView3, new FrameLayout.LayoutParams(-1, -2, 17));
        verticalColumn.addView(frameLayout5);
        LinearLayout verticalColumn3 = this.app.verticalColumn();
        verticalColumn3.setBackground(AppHub.roundedBg(this.app, activity.getColor(R.color.background), 0.0f, 0, 0.0f, 28));
        LinearLayout horizontalRow2 = this.app.horizontalRow(true);
        // Gravity 80 (bottom) keeps the send button on the bottom edge while the input grows
        // toward its 4-line maximum.
        horizontalRow2.setGravity(80);
        float f5 = 12;
        horizontalRow2.setPadding(this.app.dpToPx(f5), this.app.dpToPx(f5), this.app.dpToPx(f5), this.app.dpToPx(f5));
        multilineEditText2.setHint(this.context.formatString(R.string.conv_input_hint));
        multilineEditText2.setHintTextColor(activity.getColor(R.color.muted));
        multilineEditText2.setTextColor(activity.getColor(R.color.text));
        multilineEditText2.setTextSize(15.0f);
        multilineEditText2.setBackground(AppHub.roundedBg(this.app, activity.getColor(R.color.surface), this.app.dpToPx(26), 0, 0.0f, 28));
        multilineEditText2.setPadding(this.app.dpToPx(16), this.app.dpToPx(f4), this.app.dpToPx(16), this.app.dpToPx(f4));
        // 147457 is the text class with the sentence-capitalisation and multi-line flags. Its
        // class bits (mask 15) equal 1, which is what the check below tests.
        multilineEditText2.setInputType(147457);
        int inputType = multilineEditText2.getInputType();
        // Plain text inputs also get the no-suggestions flag.
        multilineEditText2.setInputType((inputType & 15) == 1 ? 524288 | inputType : inputType);
        // Keeps the keyboard from learning what is typed here.
        multilineEditText2.setImeOptions(multilineEditText2.getImeOptions() | 16777216);
        // Autofill is switched off for this field (2 means no).
        multilineEditText2.setImportantForAutofill(2);
        multilineEditText2.setMaxLines(4);
        multilineEditText2.setLineSpacing(this.app.dpToPx(2), 1.0f);
        // Minimum height 52dp, text centred vertically, and weight 1 so the field fills the row
        // beside the 48dp send target.
        multilineEditText2.setMinHeight(this.app.dpToPx(52));
        multilineEditText2.setGravity(16);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams4.rightMargin = this.app.dpToPx(8);
        multilineEditText2.setLayoutParams(layoutParams4);
        multilineEditText2.setTag("input");
        // Every text change is reported through TextWatcherAdapter mode 3, which holds this
        // controller.
        multilineEditText2.addTextChangedListener(new TextWatcherAdapter(this, 3));
        horizontalRow2.addView(multilineEditText2);
        FrameLayout frameLayout8 = new FrameLayout(activity);
        frameLayout8.setLayoutParams(new FrameLayout.LayoutParams(this.app.dpToPx(44), this.app.dpToPx(44), 17));
        // Send button: a 44dp frame on an amber-tinted rounded drawable with a centred 24dp amber
        // send icon.
        frameLayout8.setBackground(AppHub.roundedBg(this.app, 0, this.app.dpToPx(22), activity.getColor(R.color.amber), 2.0f, 16));
        IconView iconView = new IconView(activity, IconKind.SEND, activity.getColor(R.color.amber));
        iconView.setLayoutParams(new FrameLayout.LayoutParams(this.app.dpToPx(24), this.app.dpToPx(24), 17));
        frameLayout8.addView(iconView);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(this.app.dpToPx(48), this.app.dpToPx(48));
        layoutParams5.bottomMargin = this.app.dpToPx(Math.max(0, 2));
        // The send tap target is 48dp with a 2dp bottom margin and runs ActionTask7 mode 0 with
        // this controller.
        horizontalRow2.addView(ChatUtils.wrapWithTapTarget(this.context, frameLayout8, this.context.formatString(R.string.conv_send_desc), "send", layoutParams5, new ActionTask7(this, 0)));
        verticalColumn3.addView(horizontalRow2);
        frameLayout6.addView(verticalColumn3);
        verticalColumn.addView(frameLayout6);
        // Only the outer column is attached to root here. Overlays added to root later draw above
        // it, because a FrameLayout draws later children on top.
        this.root.addView(verticalColumn);
    }

    /**
     * Returns false when no overlay is showing; otherwise detaches it from root, forgets it and
     * returns true.
     */
    public final boolean dismissPopup() {
        FrameLayout frameLayout = this.overlayView;
        if (frameLayout == null) {
            return false;
        }
        this.root.removeView(frameLayout);
        this.overlayView = null;
        return true;
    }

    /**
     * Builds a centred day label for a timestamp in seconds. Multiplying by 1000 matches the
     * milliseconds of currentTimeMillis, so 60 becomes 60000. The today string is passed in for
     * formatDayLabel to use.
     */
    public final TextView createDayPill(long timestamp) {
        long currentTimeMillis = System.currentTimeMillis();
        Object[] formatArgs = new Object[0];
        String dayLabel = ViewUtils.formatDayLabel(timestamp * 1000, currentTimeMillis, this.context.formatString(R.string.conv_today, formatArgs));
        AppHub appHub = this.app;
        TextView makeTextView = AppHub.makeTextView(appHub, dayLabel, 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
        makeTextView.setGravity(17);
        makeTextView.setTag("day-pill");
        // Fixed 26dp height and wrap-content width, centred horizontally (gravity 1), with 8dp
        // above and 6dp below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, appHub.dpToPx(26));
        layoutParams.gravity = 1;
        layoutParams.topMargin = appHub.dpToPx(8);
        layoutParams.bottomMargin = appHub.dpToPx(6);
        makeTextView.setLayoutParams(layoutParams);
        return makeTextView;
    }

    /**
     * A full-width hairline, 1px high. Each call returns a new view because a view can have only
     * one parent.
     */
    public final View createDivider() {
        View view = new View((MainActivity) this.context.host.activity);
        view.setBackgroundColor(((MainActivity) this.app.activity).getColor(R.color.hairline));
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        return view;
    }

    /**
     * Returns the screen to a blank state: items, list rows and adapter, header slot, title,
     * moment line, input text, overlay and lastTitle.
     */
    public final void reset() {
        this.items = EmptyList.INSTANCE;
        AbsListView listView = this.messageList;
        ChatUtils.clearChildViews(listView);
        // Detaching and reattaching the adapter makes the list drop its recycled rows and rebuild
        // them from the reset items.
        listView.setAdapter(null);
        listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        ViewGroup viewGroup = this.headerSlot;
        // The header slot's children go through MenuModel.clearChildViews before removeAllViews
        // detaches them.
        ChatUtils.clearChildViews(viewGroup);
        this.titleView.setText("");
        this.momentView.setText("");
        viewGroup.removeAllViews();
        this.inputField.setText("");
        dismissPopup();
        this.lastTitle = null;
    }

    /**
     * Column with a centred, muted header line above a divider, filling the parent's width.
     */
    public final LinearLayout createGroupTopWithLine(String header) {
        AppHub appHub = this.app;
        LinearLayout verticalColumn = appHub.verticalColumn();
        verticalColumn.setTag("group-top-with-line");
        verticalColumn.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        TextView makeTextView = AppHub.makeTextView(this.app, header, 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
        makeTextView.setTag("group-top-line");
        makeTextView.setGravity(17);
        // Live region 1 (polite) lets accessibility services announce later changes to this line's
        // text.
        makeTextView.setAccessibilityLiveRegion(1);
        float f = 24;
        float f2 = 12;
        makeTextView.setPadding(appHub.dpToPx(f), appHub.dpToPx(f2), appHub.dpToPx(f), appHub.dpToPx(f2));
        makeTextView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        verticalColumn.addView(makeTextView);
        verticalColumn.addView(createDivider());
        return verticalColumn;
    }
}
