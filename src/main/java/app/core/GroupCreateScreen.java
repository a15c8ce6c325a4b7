/*
 * Builds a screen for naming a new group and choosing its members, and redraws the member area
 * from a model snapshot. The constructor creates the view tree once: a header bar, then a body
 * holding a name label, a 24-character name field and an empty column (listContainer). render()
 * asks ViewTask.buildSnapshot() for the current draft, empties that column and refills it with a
 * timer row, a members header with a count, one row per contact, any error lines and the create
 * button. holdStatus() separately reads the shared audio controller's recorder state. Click and
 * text listeners are built with this screen as their target.
 */
package app.core;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.text.StringsKt;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class GroupCreateScreen {
    /**
     * Fields are typed Object and render() casts them back to SensorValueSupplier, ViewTask,
     * AppHub, EditText and LinearLayout, so render() needs the objects the first constructor
     * stores.
     */
    public final Object host;
    public final Object session;
    public final Object model;
    public final Object root;
    public final Object activity;
    public final Object nameField;
    /**
     * When true, one render() leaves the name field's text alone even though the snapshot name is
     * empty; every render() resets it to false.
     */
    public boolean clearPending;
    /**
     * Column under the name field that render() empties and rebuilds on each call.
     */
    public Object listContainer;

    /**
     * Builds the layout once; every view uses ui.host, cast to MainActivity, as its Context.
     */
    public GroupCreateScreen(ScreenBinder host, GroupView session, ProgressTracker model) {
        this.host = host;
        this.session = session;
        this.model = model;
        AppHub ui = host.host;
        this.root = new FrameLayout((MainActivity) ui.activity);
        this.activity = ui;
        EditText field = new EditText((MainActivity) ui.activity);
        this.nameField = field;
        LinearLayout list = ui.verticalColumn();
        this.listContainer = list;
        LinearLayout screen = ui.verticalColumn();
        // -1 for both sides makes the column fill the root FrameLayout.
        screen.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        View topBar = ChatUtils.buildHeaderBar(host, host.formatString(R.string.plus_new_group));
        topBar.setTag("group-create-header");
        screen.addView(topBar);
        LinearLayout column = ui.verticalColumn();
        float gap = 16;
        float smallGap = 8;
        // Side padding is 16dp, top padding 8dp and bottom padding 24dp.
        column.setPadding(ui.dpToPx(gap), ui.dpToPx(smallGap), ui.dpToPx(gap), ui.dpToPx(24));
        String labelText = host.formatString(R.string.group_name_label);
        TextView label = AppHub.makeTextView(ui, labelText, 14.0F, R.color.muted, false, false, 0.0F, 600, 56);
        label.setTag("group-name-label");
        label.setPadding(0, ui.dpToPx(smallGap), 0, ui.dpToPx(smallGap));
        column.addView(label);
        field.setTag("group-name-field");
        Context context = (MainActivity) ui.activity;
        field.setTextColor(context.getColor(R.color.text));
        field.setTextSize(17.0F);
        field.setSingleLine(true);
        // The length filter limits both typed and set text to 24 characters.
        field.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(24)});
        // text with sentence capitalisation
        field.setInputType(16385);
        // 16385 has class bits equal to 1, so the check below always adds the flag here.
        int inputType = field.getInputType();
        // plain text fields also get "no suggestions"
        field.setInputType((inputType & 0xf) == 1 ? inputType | 0x80000 : inputType);
        // keep the keyboard from learning what is typed here
        field.setImeOptions(field.getImeOptions() | 0x1000000);
        // 2 excludes the field from autofill.
        field.setImportantForAutofill(2);
        // Rounded background using the 16dp gap as its corner value, with a 1.5 amber stroke.
        field.setBackground(AppHub.roundedBg(ui, context.getColor(R.color.surface), ui.dpToPx(gap),
                context.getColor(R.color.amber), 1.5F, 16));
        field.setPadding(ui.dpToPx(gap), 0, ui.dpToPx(gap), 0);
        float fieldHeight = 52;
        // 52dp is both the minimum height and the layout height, so the field keeps one fixed
        // height.
        field.setMinHeight(ui.dpToPx(fieldHeight));
        field.setContentDescription(host.formatString(R.string.group_name_label));
        field.setLayoutParams(new LinearLayout.LayoutParams(-1, ui.dpToPx(fieldHeight)));
        // TextWatcherAdapter receives this screen and code 2.
        field.addTextChangedListener(new TextWatcherAdapter(this, 2));
        column.addView(field);
        // The list column comes after the field, so everything render() adds appears below the
        // name.
        column.addView(list);
        View body = ViewUtils.wrapInScrollView(host, column);
        // Height 0 with weight 1 lets the body take all the height left under the header bar.
        body.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        screen.addView(body);
        ((ViewGroup) this.root).addView(screen);
    }

    /**
     * Maps the shared controller's recorder state to a hold state. Table value 1 or 2 gives HELD
     * and 3 gives LOCKED. Anything else gives REST, including a missing controller or state (index
     * -1).
     */
    public HoldState holdStatus() {
        VoiceRecorderController audio = ChatHelpers2.voiceController;
        RecorderState state;
        if (audio != null) {
            state = audio.recorder.state;
        } else {
            state = null;
        }
        int index;
        if (state == null) {
            index = -1;
        } else {
            // The WhenMappings table turns the enum ordinal into the case number tested below.
            index = state.ordinal();
        }
        if (index != 1 && index != 2) {
            if (index != 3) {
                return HoldState.REST;
            }
            return HoldState.LOCKED;
        }
        return HoldState.HELD;
    }

    /**
     * Rebuilds the member area from a new snapshot. All children are removed first, so repeated
     * calls never stack old rows.
     */
    public void render() {
        EditText nameField = (EditText) this.nameField;
        ScreenBinder host = (ScreenBinder) this.host;
        AppHub hostUi = host.host;
        AppHub activity = (AppHub) this.activity;
        ViewGroup listContainer = (LinearLayout) this.listContainer;
        GroupDraft snap = ((ProgressTracker) this.model).buildSnapshot();
        int error = snap.error;
        List rows = snap.rows;
        boolean loaded = snap.loaded;
        Set chosen = snap.chosen;
        // An empty snapshot name clears leftover text in the field unless clearPending asks to
        // keep it for this pass. The flag then resets, so it covers only one render.
        if (snap.name.length() == 0) {
            CharSequence text = nameField.getText();
            if (text.length() > 0 && !this.clearPending) {
                nameField.setText("");
            }
        }
        this.clearPending = false;
        listContainer.removeAllViews();
        // A null option shows the "off" string. Otherwise the option's label is formatted with its
        // seconds, or with 0 when those are null.
        VanishLabel option = ChatUtils2.findTimerOption(snap.lifetimeSecs);
        String timerLabel;
        if (option != null) {
            int labelRes = option.id;
            Long seconds = option.number;
            timerLabel = host.formatString(labelRes, seconds != null ? seconds.longValue() : 0L);
        } else {
            timerLabel = null;
        }
        String timerText;
        if (timerLabel == null) {
            timerText = host.formatString(R.string.ct_off);
        } else {
            timerText = timerLabel;
        }
        LinearLayout timeRow = activity.horizontalRow(true);
        Context context = (MainActivity) activity.activity;
        timeRow.setTag("group-time-row");
        timeRow.setMinimumHeight(activity.dpToPx(64));
        // Gravity 16 centres the row's children vertically.
        timeRow.setGravity(16);
        timeRow.setClickable(true);
        timeRow.setFocusable(true);
        // The row's description joins title and value as "title, value". The child views are
        // hidden from accessibility, so the row is read only once.
        timeRow.setContentDescription(host.formatString(R.string.group_time_title) + ", " + timerText);
        timeRow.setOnClickListener(new ClickHandler7(this, 15));
        View titleView = AppHub.makeTextView(activity, host.formatString(R.string.group_time_title), 17.0F, 0, false,
                false, 0.0F, 700, 60);
        // Width 0 with weight 1 gives the title the spare width and pushes the value and chevron
        // to the right end.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
        titleView.setImportantForAccessibility(2);
        timeRow.addView(titleView);
        View valueView = AppHub.makeTextView(activity, timerText, 16.0F,
                timerLabel != null ? R.color.amber : R.color.muted, false, false, 0.0F, 600, 56);
        valueView.setTag("group-time-value");
        valueView.setImportantForAccessibility(2);
        timeRow.addView(valueView);
        View chevron = new IconView((MainActivity) hostUi.activity, IconKind.CHEVRON_RIGHT,
                context.getColor(R.color.muted));
        float iconSize = 20;
        LinearLayout.LayoutParams chevronParams = new LinearLayout.LayoutParams(activity.dpToPx(iconSize),
                activity.dpToPx(iconSize));
        chevronParams.leftMargin = activity.dpToPx(4);
        chevron.setLayoutParams(chevronParams);
        chevron.setImportantForAccessibility(2);
        timeRow.addView(chevron);
        listContainer.addView(timeRow);
        LinearLayout header = activity.horizontalRow(true);
        float checkSize = 18;
        // Top padding reuses checkSize (18dp); bottom padding is 8dp.
        header.setPadding(0, activity.dpToPx(checkSize), 0, activity.dpToPx(8));
        header.setTag("group-create-members-header");
        // Locale.ROOT keeps the upper-casing independent of the device language.
        String headerText = host.formatString(R.string.group_members_header).toUpperCase(Locale.ROOT);
        TextView headerView = AppHub.makeTextView(activity, headerText, 12.0F, R.color.muted, true, false, 0.08F, 0, 80);
        HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0F, headerView);
        header.addView(headerView);
        // The count string receives the chosen size and the cap of 9; for example, 3 chosen gives
        // the arguments 3 and 9.
        View countView = AppHub.makeTextView(activity, host.formatString(R.string.group_members_count, chosen.size(), 9),
                12.0F, R.color.muted, false, false, 0.0F, 0, 120);
        countView.setTag("group-create-count");
        header.addView(countView);
        listContainer.addView(header);
        // The empty note appears only after loading has finished with no rows and no error, so it
        // never shows during loading or beside a failure.
        if (loaded && rows.isEmpty() && error == 0) {
            TextView emptyView = AppHub.makeTextView(activity, host.formatString(R.string.group_picker_empty), 14.0F,
                    R.color.muted, false, false, 0.0F, 0, 120);
            emptyView.setTag("group-picker-empty");
            float emptyPad = 12;
            emptyView.setPadding(0, activity.dpToPx(emptyPad), 0, activity.dpToPx(emptyPad));
            listContainer.addView(emptyView);
        }
        for (GroupPick pick : (List<GroupPick>) rows) {
            long contactId = pick.pick;
            String name = pick.name;
            boolean selected = chosen.contains(contactId);
            boolean offered = pick.offered;
            // a group holds at most 9 members besides the already chosen ones
            boolean pickable;
            // With 9 chosen, an offered contact that is already chosen stays pickable so it can be
            // unticked, while an unchosen one does not. A contact that isn't offered is never
            // pickable.
            if (offered && (chosen.contains(contactId) || chosen.size() < 9)) {
                pickable = true;
            } else {
                pickable = false;
            }
            String secondary;
            // Why codes 1 to 4 select the hello, old, name and line strings; any other code gives
            // the generic string.
            if (!offered) {
                int why = pick.why;
                secondary = host.formatString(why != 1
                        ? why != 2
                        ? why != 3 ? why != 4 ? R.string.group_why_other : R.string.group_why_line
                        : R.string.group_why_name : R.string.group_why_old : R.string.group_why_hello);
            } else if (offered && !chosen.contains(contactId) && chosen.size() >= 9) {
                secondary = host.formatString(R.string.group_full_line);
            } else {
                secondary = null;
            }
            LinearLayout row = activity.horizontalRow(true);
            row.setTag("group-pick-row");
            row.setMinimumHeight(activity.dpToPx(72));
            row.setGravity(16);
            // Rows that can't be picked are dimmed to 0.55 and are neither clickable nor
            // focusable.
            row.setAlpha(pickable ? 1.0F : 0.55F);
            row.setClickable(pickable);
            row.setFocusable(pickable);
            row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            FrameLayout box = new FrameLayout((MainActivity) hostUi.activity);
            box.setTag(selected ? "group-pick-on" : "group-pick-off");
            float boxSize = 26;
            LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(activity.dpToPx(boxSize),
                    activity.dpToPx(boxSize));
            boxParams.rightMargin = activity.dpToPx(14);
            box.setLayoutParams(boxParams);
            float radius;
            int fillColor;
            float strokeWidth;
            int mask;
            int strokeColor;
            // Selected boxes get an amber fill, no stroke and mask 28. Unselected boxes get fill
            // 0, a 2.0 muted stroke and mask 16.
            if (selected) {
                fillColor = context.getColor(R.color.amber);
                // The 13dp radius is half of the 26dp box side.
                radius = activity.dpToPx(13);
                strokeWidth = 0.0F;
                mask = 28;
                strokeColor = 0;
            } else {
                radius = activity.dpToPx(13);
                strokeColor = context.getColor(R.color.muted);
                strokeWidth = 2.0F;
                mask = 16;
                fillColor = 0;
            }
            box.setBackground(AppHub.roundedBg(activity, fillColor, radius, strokeColor, strokeWidth, mask));
            // Selected boxes get an 18dp check icon in ink colour, centred with gravity 17.
            if (selected) {
                int checkColor = context.getColor(R.color.ink);
                View check = new IconView((MainActivity) hostUi.activity, IconKind.CHECK, checkColor);
                check.setLayoutParams(new FrameLayout.LayoutParams(activity.dpToPx(checkSize),
                        activity.dpToPx(checkSize), 17));
                box.addView(check);
            }
            box.setImportantForAccessibility(2);
            row.addView(box);
            LinearLayout col = activity.verticalColumn();
            col.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
            // A blank name gets no name view. The reason text then stands alone at 15sp instead of
            // 13sp, without the 2dp top gap.
            if (!StringsKt.isBlank(name)) {
                TextView nameView = AppHub.makeTextView(activity, name, 17.0F, 0, false, false, 0.0F, 700, 60);
                nameView.setSingleLine(true);
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                nameView.setTag("group-pick-name");
                col.addView(nameView);
            }
            if (secondary != null) {
                TextView reasonView = AppHub.makeTextView(activity, secondary,
                        !StringsKt.isBlank(name) ? 13.0F : 15.0F, R.color.muted, false, false, 0.0F, 0, 120);
                reasonView.setTag("group-pick-reason");
                if (!StringsKt.isBlank(name)) {
                    reasonView.setPadding(0, activity.dpToPx(2), 0, 0);
                }
                col.addView(reasonView);
            }
            row.addView(col);
            // The description is "name, reason" when a reason line exists and just the name
            // otherwise. CheckBoxAccessibility receives the selected state.
            row.setContentDescription(secondary != null ? HashAndLayoutHelpers.concatThree(name, ", ", secondary) : name);
            row.setAccessibilityDelegate(new CheckBoxAccessibility(selected));
            if (pickable) {
                // Only pickable rows get a click handler, which carries this row's pick.
                row.setOnClickListener(new ClickDispatcher2(this, pick, 12));
            }
            listContainer.addView(row);
            // A 1px hairline follows every row.
            View divider = new View((MainActivity) hostUi.activity);
            divider.setBackgroundColor(context.getColor(R.color.hairline));
            divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
            listContainer.addView(divider);
        }
        // A name problem from isHidden suppresses the failure line. The failure line also needs a
        // nonzero error, finished loading and no work in progress.
        boolean taken = ChatUtils.isHidden(snap);
        boolean failed;
        if (!taken && error != 0 && (!snap.working && loaded)) {
            failed = true;
        } else {
            failed = false;
        }
        // canSend decides the create button's state; when it is false the button is disabled and
        // dimmed to 0.4.
        boolean ready = ChatUtils.canSend(snap);
        if (taken) {
            TextView ownNameView = AppHub.makeTextView(activity, host.formatString(R.string.group_why_own_name), 14.0F,
                    R.color.red, false, false, 0.0F, 0, 120);
            ownNameView.setTag("group-create-own-name");
            ownNameView.setPadding(0, activity.dpToPx(12), 0, 0);
            // Live region 1 makes screen readers announce the line when it appears.
            ownNameView.setAccessibilityLiveRegion(1);
            listContainer.addView(ownNameView);
        }
        if (failed) {
            TextView failedView = AppHub.makeTextView(activity, host.formatString(R.string.group_create_failed), 14.0F,
                    R.color.red, false, false, 0.0F, 0, 120);
            failedView.setTag("group-create-failed");
            failedView.setPadding(0, activity.dpToPx(12), 0, 0);
            failedView.setAccessibilityLiveRegion(1);
            listContainer.addView(failedView);
        }
        TextView createButton = AppHub.makeActionButton(activity, host.formatString(R.string.group_create_btn), 56, 0.0F,
                new TaskRunner4(this, 29), 28);
        createButton.setTag("group-create-go");
        createButton.setAlpha(ready ? 1.0F : 0.4F);
        createButton.setEnabled(ready);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, activity.dpToPx(56));
        // The top margin reuses iconSize, which is 20dp.
        buttonParams.topMargin = activity.dpToPx(iconSize);
        createButton.setLayoutParams(buttonParams);
        listContainer.addView(createButton);
    }

    /**
     * Stores its arguments in the same Object fields, starts with clearPending true and puts an
     * IndexedAction in listContainer. It builds no views.
     * This is the voice composer's config (VoiceMicView.controller): host supplies the recorder
     * controller, session the chat id, root is the mic permission, activity the hold tracker,
     * nameField the chat's recording limit, and listContainer the onNoticeDismiss callback.
     */
    public GroupCreateScreen(Object owner, Object store, Object queue, Object work,
            Object callback, Object tracker, Object motion) {
        this.host = store;
        this.session = queue;
        this.model = work;
        this.root = callback;
        this.activity = tracker;
        this.nameField = motion;
        clearPending = true;
        listContainer = new ActionDispatcher(1);
    }
}
