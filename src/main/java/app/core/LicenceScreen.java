/*
 * Builds and refreshes the first-start screen, which asks for a licence key and then shows setup
 * progress. The constructor creates a scroll view, a content column, a key input and a connection
 * status view once. render empties the column and rebuilds every child from a FirstStartState on
 * each call, reusing the key input and status view by detaching them from their old parent first.
 * render picks one of two layouts: a key-entry form when the state needs a key, or else a card of
 * five step rows made by buildStep followed by a continue button, a failure box or a locked
 * notice. The string helper supplies all localized text.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;

/** First-start licence screen. */
public final class LicenceScreen {
    /**
     * Supplies the activity, the typeface and all the view-building helpers used below.
     */
    public final AppHub factory;
    public final ActionHandler navigator;
    public final MainActionSupplier secureStore;
    public final MainActionSupplier prefs;
    public final MainActionSupplier keyStore;

    /**
     * Root view of the screen; contentLayout is its only child and is emptied and refilled on
     * every render call.
     */
    public final ScrollView scrollView;
    public final LinearLayout contentLayout;
    /**
     * Created once so that text typed into it survives re-renders; render re-attaches this same
     * instance into a new field row each time.
     */
    public final EditText keyInput;
    /**
     * Also reused across renders; render updates its phase timer and fingerprints instead of
     * replacing it.
     */
    public final ConnectionStatusView domeView;
    public final MainActivity activity;

    public LicenceScreen(
        AppHub factory,
        ActionHandler navigator,
        MainActionSupplier secureStore,
        MainActionSupplier prefs,
        MainActionSupplier keyStore)
    {
        this.factory = factory;
        this.navigator = navigator;
        this.secureStore = secureStore;
        this.prefs = prefs;
        this.keyStore = keyStore;
        MainActivity context = (MainActivity) factory.activity;
        scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(context.getColor(R.color.dome_ground));
        contentLayout = factory.verticalColumn();
        keyInput = new EditText(context);
        domeView = new ConnectionStatusView(context, factory);
        activity = context;

        // Fill viewport stretches the column to the full screen height when its content is shorter
        // than the screen.
        scrollView.setFillViewport(true);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the column spans the full width and its
        // height grows with the content, which lets the scroll view scroll.
        scrollView.addView(contentLayout,
            new LinearLayout.LayoutParams(-1, -2));
        int pad = factory.dpToPx(16);
        contentLayout.setPadding(pad, 0, pad, factory.dpToPx(16));

        keyInput.setHint(string(R.string.fs_key_hint));
        keyInput.setTextSize(17);
        keyInput.setTypeface((Typeface) factory.second);
        keyInput.setTextColor(activity.getColor(R.color.text));
        keyInput.setHintTextColor(activity.getColor(R.color.muted));
        // Single-line text with no suggestion strip and capitals by default. Together with the IME
        // flag below and autofill turned off, the keyboard is asked not to propose, learn or fill
        // in the typed key.
        keyInput.setInputType(InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        keyInput.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
        keyInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        keyInput.setSingleLine(true);
        // The input has no background or padding of its own; the field row built in render draws
        // the amber frame and the key icon around it.
        keyInput.setBackground(null);
        keyInput.setPadding(0, 0, 0, 0);
        keyInput.setTag("licence-key");
    }

    /**
     * Builds one step row: status badge, title, detail, optional extra rows and a status label.
     * Bits of {@code defaults} select default values: 8 = not highlighted, 0x10 = no extra rows,
     * 0x20 = standard running label.
     */
    public static LinearLayout buildStep(LicenceScreen screen, String title, String detail, TaskState state,
        boolean highlight, LinearLayout extra, String runningLabel, int defaults)
    {
        // Worked example: render passes 24 (8|0x10) for the licence step, so that step is
        // unhighlighted, has no extras and keeps the caller's fs_checking label. 40 (8|0x20) keeps
        // keyRows but swaps in fs_running. 48 (0x10|0x20) leaves highlight as passed, which the ID
        // step relies on.
        if ((defaults & 8) != 0) {
            highlight = false;
        }
        LinearLayout extraRows;
        if ((defaults & 0x10) != 0) {
            extraRows = null;
        } else {
            extraRows = extra;
        }
        // The chosen label only survives in the running state; the second switch below replaces it
        // for the other two states.
        String statusLabel = (defaults & 0x20) != 0 ? screen.string(R.string.fs_running) : runningLabel;
        AppHub factory = screen.factory;
        LinearLayout row = factory.horizontalRow(false);
        Context context = (MainActivity) factory.activity;
        float rowPad = 9;
        row.setPadding(0, factory.dpToPx(rowPad), 0, factory.dpToPx(rowPad));
        MainActivity activity = screen.activity;

        FrameLayout badge = new FrameLayout(activity);
        float badgeSize = 28;
        LinearLayout.LayoutParams badgeParams =
            new LinearLayout.LayoutParams(factory.dpToPx(badgeSize), factory.dpToPx(badgeSize));
        badgeParams.topMargin = factory.dpToPx(5);
        badge.setLayoutParams(badgeParams);
        GradientDrawable ring;
        // Badge background by state ordinal: 0 gets a muted outline, 1 a thicker amber outline,
        // and 2 a filled green disc. A 14dp radius on a 28dp badge makes each one round.
        switch (state.ordinal()) {
            case 0:
                ring = AppHub.roundedBg(factory, 0, factory.dpToPx(14), context.getColor(R.color.very_muted), 2.0f, 16);
                break;
            case 1:
                ring = AppHub.roundedBg(factory, 0, factory.dpToPx(14), context.getColor(R.color.amber), 2.5f, 16);
                break;
            case 2:
                ring = AppHub.roundedBg(factory, context.getColor(R.color.green), factory.dpToPx(14), 0, 0.0f, 28);
                break;
            // Any other ordinal ends in Unreachable.fail, and no row is returned.
            default:
                Checks.throwUnsupported();
                return null;
        }
        badge.setBackground(ring);
        // DONE gets a 16dp check mark in ink colour; gravity 17 is Gravity.CENTER, so the mark
        // sits in the middle of the badge.
        if (state == TaskState.DONE) {
            View check = new IconView(activity, IconKind.CHECK, context.getColor(R.color.ink));
            float checkSize = 16;
            check.setLayoutParams(new FrameLayout.LayoutParams(factory.dpToPx(checkSize), factory.dpToPx(checkSize), 17));
            badge.addView(check);
        }
        // RUNNING gets a 7dp amber dot; its 4dp radius is at least half its size, so it draws as a
        // circle.
        if (state == TaskState.RUNNING) {
            View dot = new View(activity);
            dot.setBackground(AppHub.roundedBg(factory, context.getColor(R.color.amber), factory.dpToPx(4), 0, 0.0f, 28));
            float dotSize = 7;
            dot.setLayoutParams(new FrameLayout.LayoutParams(factory.dpToPx(dotSize), factory.dpToPx(dotSize), 17));
            badge.addView(dot);
        }
        row.addView(badge);

        LinearLayout texts = factory.verticalColumn();
        // Width 0 with weight 1 makes the text column take all the space between the badge and the
        // status label.
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        textsParams.leftMargin = factory.dpToPx(12);
        texts.setLayoutParams(textsParams);
        texts.addView(AppHub.makeTextView(factory, title, 15.0f, R.color.text, true, false, 0.0f, 0, 112));
        // A highlighted detail is larger, uses the main text colour and is letter-spaced. Only the
        // ID step can pass highlight through, because its defaults leave bit 8 clear.
        TextView detailView = AppHub.makeTextView(factory, detail, highlight ? 15.0f : 13.0f,
            highlight ? R.color.text : R.color.muted, highlight, highlight, highlight ? 0.06f : 0.0f, 0, 64);
        detailView.setPadding(0, factory.dpToPx(2), 0, 0);
        texts.addView(detailView);
        if (extraRows != null) {
            texts.addView(extraRows);
        }
        row.addView(texts);

        // Waiting and done states replace the label with fs_waiting and fs_done. Ordinal 1 keeps
        // the running label chosen above.
        switch (state.ordinal()) {
            case 0:
                statusLabel = screen.string(R.string.fs_waiting);
                break;
            case 1:
                break;
            case 2:
                statusLabel = screen.string(R.string.fs_done);
                break;
            default:
                Checks.throwUnsupported();
                return null;
        }
        int statusColor;
        switch (state.ordinal()) {
            case 0:
                statusColor = R.color.muted;
                break;
            case 1:
                statusColor = R.color.amber;
                break;
            case 2:
                statusColor = R.color.green;
                break;
            default:
                Checks.throwUnsupported();
                return null;
        }
        // The status text is bold unless the step is waiting. The 6dp top margin and 8dp left
        // margin place it beside the title line.
        View statusView = AppHub.makeTextView(factory, statusLabel, 13.0f, statusColor, state != TaskState.WAITING, false,
            0.0f, 0, 112);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(-2, -2);
        statusParams.topMargin = factory.dpToPx(6);
        statusParams.leftMargin = factory.dpToPx(8);
        statusView.setLayoutParams(statusParams);
        row.addView(statusView);
        return row;
    }

    /**
     * Both variants are full-width, 56dp tall amber buttons with the given tag and action. They
     * differ only in the trailing arrow icon and in the code given to ClickAction: 8 with the
     * arrow, 9 without.
     */
    public final View button(String text, String tag, boolean withArrow, Supplier action) {
        if (withArrow) {
            LinearLayout layout = factory.horizontalRow(true);
            layout.setGravity(17);
            layout.setBackground(factory.solidBackground(factory.dimenPx(R.dimen.r2), R.color.amber));
            layout.setClickable(true);
            layout.setFocusable(true);
            layout.setTag(tag);
            layout.addView(AppHub.makeTextView(factory, text, 16.0f, R.color.ink, true, false, 0.0f, 0, 112));
            View arrow = factory.makeIconView(IconKind.ARROW_RIGHT, R.color.ink, 20);
            // The cast expects factory.icon to have already given the arrow LinearLayout params;
            // those params are changed in place to leave an 8dp gap after the label.
            ViewGroup.LayoutParams arrowParams = arrow.getLayoutParams();
            ((LinearLayout.LayoutParams) arrowParams).leftMargin = factory.dpToPx(8);
            layout.addView(arrow);
            layout.setOnClickListener(new IndexedClickListener(8, action));
            layout.setLayoutParams(new LinearLayout.LayoutParams(-1, factory.dpToPx(56)));
            return layout;
        }
        TextView view = AppHub.makeTextView(factory, text, 16.0f, R.color.ink, true, false, 0.0f, 0, 112);
        view.setGravity(17);
        view.setBackground(factory.solidBackground(factory.dimenPx(R.dimen.r2), R.color.amber));
        view.setClickable(true);
        view.setFocusable(true);
        view.setTag(tag);
        view.setOnClickListener(new IndexedClickListener(9, action));
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, factory.dpToPx(56)));
        return view;
    }

    /**
     * Builds a red-tinted, 16dp-padded, full-width card holding the message, tagged failure and
     * placed 12dp below the view above it.
     */
    public final LinearLayout failureBox(String message) {
        LinearLayout box = factory.verticalColumn();
        Context context = (MainActivity) factory.activity;
        box.setBackground(AppHub.layeredBackground(factory, context.getColor(R.color.red_tint),
            context.getColor(R.color.red_border), factory.dimenPx(R.dimen.r2), context.getColor(R.color.surface), 16));
        float pad = 16;
        box.setPadding(factory.dpToPx(pad), factory.dpToPx(pad), factory.dpToPx(pad), factory.dpToPx(pad));
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(-1, -2);
        boxParams.topMargin = factory.dpToPx(12);
        box.setLayoutParams(boxParams);
        box.setTag("failure");
        // A polite live region makes accessibility services announce the message when it appears,
        // without the user moving focus.
        box.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        box.addView(AppHub.makeTextView(factory, message, 14.0f, R.color.text, false, false, 0.0f, 0, 120));
        return box;
    }

    /**
     * A full-width line exactly 1 pixel tall, not 1dp, so it stays a hairline at every screen
     * density.
     */
    public final View divider() {
        View view = new View(activity);
        view.setBackgroundColor(((MainActivity) factory.activity).getColor(R.color.hairline));
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        return view;
    }

    /**
     * Builds a centred lock icon and muted text, at least 28dp tall. It serves as the notice under
     * the activate button and as the footer when there is nothing to tap.
     */
    public final LinearLayout lockedNotice(String text) {
        LinearLayout layout = factory.horizontalRow(true);
        layout.setGravity(17);
        layout.setMinimumHeight(factory.dpToPx(28));
        layout.addView(factory.makeIconView(IconKind.LOCK, R.color.muted, 14));
        TextView view = AppHub.makeTextView(factory, text, 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
        view.setGravity(17);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.leftMargin = factory.dpToPx(8);
        view.setLayoutParams(params);
        layout.addView(view);
        return layout;
    }

    /**
     * Rebuilds contentLayout from scratch, so the result depends only on state, apart from the
     * text kept in keyInput and the timing kept in domeView.
     */
    public final void render(FirstStartState state) {
        String failure = state.failure;
        List fingerprints = state.fingerprints;
        ConnectionPhase stage = state.stage;
        String ghostId = state.ghostId;
        boolean needsKey = state.needsKey;
        // Clearing first means each call produces one complete layout; nothing from the previous
        // render remains except the reused views, which are detached below.
        contentLayout.removeAllViews();

        // Header: mark · wordmark.
        LinearLayout header = factory.horizontalRow(true);
        Context context = (MainActivity) factory.activity;
        header.setLayoutParams(new LinearLayout.LayoutParams(-1, factory.dpToPx(48)));
        // The mark is green only when the state can proceed, and amber otherwise.
        int mark = state.canProceed() ? R.color.green : R.color.amber;
        header.addView(factory.makeIconView(IconKind.GHOST, mark, 22));
        View wordmark = AppHub.makeTextView(factory, string(R.string.brand), 14.0f, R.color.muted,
            false, false, 0.16f, 700, 24);
        LinearLayout.LayoutParams wordParams = new LinearLayout.LayoutParams(-2, -2);
        wordParams.leftMargin = factory.dpToPx(10);
        wordmark.setLayoutParams(wordParams);
        header.addView(wordmark);
        contentLayout.addView(header);

        // Title + sub-line.
        Pair titlePair;
        // Order matters: needing a key wins over being ready, so a state that needs a key always
        // shows the activation title.
        if (needsKey) {
            titlePair = new Pair(string(R.string.fs_title_activate), string(R.string.fs_sub_activate));
        } else if (state.canProceed()) {
            // A null ghostId is formatted as an empty string, so the ready sub-line never shows
            // the word null.
            titlePair = new Pair(string(R.string.fs_title_ready), string(R.string.fs_sub_ready, ghostId != null ? ghostId : ""));
        } else {
            titlePair = new Pair(string(R.string.fs_title_setting_up), string(R.string.fs_sub_setting_up));
        }
        String title = (String) titlePair.getFirst();
        String subLine = (String) titlePair.getSecond();
        contentLayout.addView(AppHub.makeTextView(factory, title, 28.0f, 0, false, false, -0.02f, 700, 28));
        // Emphasis is tried only for a non-empty ghostId; a negative index leaves the sub-line
        // plain.
        int indexOfId = ghostId != null && !ghostId.isEmpty() ? StringsKt.indexOf(subLine, ghostId, 0, false) : -1;
        CharSequence subText;
        if (indexOfId >= 0) {
            // The same range, from indexOfId up to indexOfId plus the ID length, gets bold,
            // monospace and the full text colour. For example, an 8-character ID at index 10
            // covers characters 10 to 17.
            SpannableString span = new SpannableString(subLine);
            span.setSpan(new StyleSpan(Typeface.BOLD), indexOfId, indexOfId + ghostId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new TypefaceSpan("monospace"), indexOfId, indexOfId + ghostId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(context.getColor(R.color.text)), indexOfId, indexOfId + ghostId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subText = span;
        } else {
            subText = subLine;
        }
        TextView subLabel = AppHub.makeTextView(factory, subText, 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
        subLabel.setPadding(0, factory.dpToPx(4), 0, 0);
        contentLayout.addView(subLabel);
        contentLayout.addView(AppHub.makeSpacer(factory, factory.dpToPx(10), 0, 2));

        // Dome card.
        if (domeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) domeView.getParent()).removeView(domeView);
        }
        TrackPosition timer = domeView.driver;
        // List equality compares elements, so a new list holding the same fingerprints does not
        // count as a change.
        boolean changed = !(stage == timer.track && fingerprints.equals(domeView.items));
        long now = SystemClock.uptimeMillis();
        // since is reset only when the phase actually changes, so repeated renders within one
        // phase keep the same start time.
        if (stage != timer.track) {
            timer.track = stage;
            timer.offset = now;
        }
        domeView.items = fingerprints;
        // Redraws only when the phase or the fingerprints differ, so other state changes do not
        // force a redraw.
        if (changed) {
            domeView.invalidate();
        }
        FrameLayout domeCard = new FrameLayout(activity);
        domeCard.setBackground(AppHub.roundedBg(factory,
            context.getColor(R.color.dome_card),
            factory.dimenPx(R.dimen.r3),
            context.getColor(R.color.dome_hairline),
            0, 24));
        // Clipping to the outline keeps the status view inside the card's rounded corners.
        domeCard.setClipToOutline(true);
        domeCard.addView(domeView, new FrameLayout.LayoutParams(-1, -2));
        contentLayout.addView(domeCard, new LinearLayout.LayoutParams(-1, -2));
        contentLayout.addView(AppHub.makeSpacer(factory, factory.dpToPx(10), 0, 2));

        // Key-entry layout: a label, a framed field with a key icon, the input and a paste chip,
        // then the activate button and a notice. It returns early, so no step rows are drawn.
        if (needsKey) {
            contentLayout.addView(AppHub.makeTextView(factory, string(R.string.fs_key_label), 13.0f, R.color.muted,
                false, false, 0.0f, 0, 120));
            contentLayout.addView(AppHub.makeSpacer(factory, factory.dpToPx(6), 0, 2));

            LinearLayout field = factory.horizontalRow(true);
            field.setLayoutParams(new LinearLayout.LayoutParams(-1, factory.dpToPx(56)));
            field.setBackground(AppHub.roundedBg(factory,
                context.getColor(R.color.dome_card),
                factory.dimenPx(R.dimen.r2),
                context.getColor(R.color.amber),
                1.5f, 16));
            field.setPadding(factory.dpToPx(16), 0, factory.dpToPx(6), 0);
            field.addView(factory.makeIconView(IconKind.KEY, R.color.amber, 20));

            EditText key = keyInput;
            // Same reason as for domeView: keyInput is reused and must leave its old field row
            // before it joins the new one.
            if (key.getParent() instanceof ViewGroup) {
                ((ViewGroup) key.getParent()).removeView(key);
            }
            LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            keyParams.leftMargin = factory.dpToPx(8);
            field.addView(key, keyParams);

            TextView paste = AppHub.makeTextView(factory, string(R.string.fs_paste), 14.0f, R.color.text,
                true, false, 0.0f, 0, 112);
            paste.setGravity(17);
            paste.setPadding(factory.dpToPx(14), 0, factory.dpToPx(14), 0);
            paste.setBackground(AppHub.roundedBg(factory,
                context.getColor(R.color.surface),
                factory.dimenPx(R.dimen.r1),
                context.getColor(R.color.hairline),
                0, 24));
            paste.setLayoutParams(new LinearLayout.LayoutParams(-2, factory.dpToPx(44)));
            paste.setClickable(true);
            paste.setTag("paste-key");
            paste.setOnClickListener(new ClickHandler7(this, 14));
            field.addView(paste);
            contentLayout.addView(field);

            contentLayout.addView(AppHub.makeSpacer(factory, factory.dpToPx(10), 0, 2));
            contentLayout.addView(button(string(R.string.fs_activate), "activate", true, new ButtonClickTask(this, 2)));
            contentLayout.addView(AppHub.makeSpacer(factory, factory.dpToPx(10), 0, 2));
            contentLayout.addView(lockedNotice(string(R.string.fs_keys_never_leave)));
            if (failure != null) {
                contentLayout.addView(failureBox(failure));
                // Posted, so it runs after the newly added views have been attached and laid out.
                scrollView.post(new TaskRunner3(this, 6));
            }
            return;
        }

        // Step rows.
        Iterable<FsRow> rows = state.rows;
        // Labels are collected so the presence checks below can use contains. rows is walked
        // several times, so it must be iterable more than once.
        ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));
        for (FsRow row : rows) {
            labels.add(row.label);
        }
        // licenceRow and idRow, set by the loops below, decide the licence and ID steps; null
        // means no row passed the check.
        FsRow licenceRow = null;
        for (FsRow row : rows) {
            if (Intrinsics.areEqual(row.label, "Licence accepted")) {
                licenceRow = row;
                break;
            }
        }
        // Key generation counts as done once a Post-quantum key row exists. Before that it is
        // running if key creation was reported or the licence row already exists. For example,
        // labels of only Licence accepted give keysRunning true and keysDone false.
        boolean keysDone = labels.contains("Post-quantum key");
        boolean keysRunning = !keysDone && (labels.contains("Creating your keys") || licenceRow != null);
        boolean connecting = labels.contains("Connecting securely");
        // isReady compares stage by enum ordinal, so it depends on the declaration order of
        // ConnectionPhase.
        boolean isReady = stage.ordinal() >= 7;
        FsRow idRow = null;
        for (FsRow row : rows) {
            if (Intrinsics.areEqual(row.label, "Your Ghost ID is ready")) {
                idRow = row;
                break;
            }
        }

        LinearLayout stepsCard = factory.verticalColumn();
        stepsCard.setBackground(AppHub.roundedBg(factory,
            context.getColor(R.color.dome_card),
            factory.dpToPx(20),
            context.getColor(R.color.dome_hairline),
            0, 24));
        stepsCard.setPadding(factory.dpToPx(14), 0, factory.dpToPx(14), 0);
        stepsCard.setTag("steps");

        // Licence step: DONE when a licence row exists, RUNNING while stage is CHECKING without
        // one, and WAITING otherwise.
        boolean licenceChecking = stage == ConnectionPhase.CHECKING && licenceRow == null;
        String licenceTitle = licenceRow != null ? "Licence accepted" : "Checking your licence key";
        String licenceDetail;
        // The fallback detail covers both a missing row and a null detail; the assignment inside
        // the condition reads detail only when the row exists.
        if (licenceRow == null || (licenceDetail = licenceRow.detail) == null) {
            licenceDetail = string(R.string.fs_check_detail);
        }
        TaskState licenceTask = licenceRow != null ? TaskState.DONE : (licenceChecking ? TaskState.RUNNING : TaskState.WAITING);
        stepsCard.addView(buildStep(this, licenceTitle, licenceDetail, licenceTask, false, null,
            string(R.string.fs_checking), 24));
        stepsCard.addView(divider());

        String keysTitle = string(R.string.fs_keys_title);
        String keysDetail = string(R.string.fs_keys_detail);
        TaskState keysTask = keysDone ? TaskState.DONE : (keysRunning ? TaskState.RUNNING : TaskState.WAITING);
        // Three fixed key slots: index i pairs a name, a colour and the i-th fingerprint.
        List<String> keyNames = (List<String>) CollectionsKt.listOf(new String[]{"Identity key", "Message key", "Post-quantum key"});
        List<Integer> keyColors = (List<Integer>) CollectionsKt.listOf(new Integer[]{R.color.amber, R.color.silver_white, R.color.amber_light});
        LinearLayout keyRows = factory.verticalColumn();
        keyRows.setBackground(AppHub.roundedBg(factory,
            context.getColor(R.color.background),
            factory.dimenPx(R.dimen.r1),
            context.getColor(R.color.hairline),
            0, 24));
        keyRows.setPadding(factory.dpToPx(10), factory.dpToPx(4), factory.dpToPx(10), factory.dpToPx(4));
        LinearLayout.LayoutParams keyRowsParams = new LinearLayout.LayoutParams(-1, -2);
        keyRowsParams.topMargin = factory.dpToPx(6);
        keyRows.setLayoutParams(keyRowsParams);
        keyRows.setTag("key-rows");

        for (int i = 0; i < 3; i++) {
            String fullFingerprint = (String) CollectionsKt.getOrNull(fingerprints, i);
            String fingerprint = fullFingerprint != null ? StringsKt.take(fullFingerprint, 8) : null;
            // A null or empty fingerprint marks the slot as missing, which gives it a muted icon
            // and name and a dotted placeholder.
            if (fingerprint == null) {
                fingerprint = "";
            }
            boolean hasKey = fingerprint.length() > 0;
            LinearLayout keyRow = factory.horizontalRow(true);
            keyRow.setLayoutParams(new LinearLayout.LayoutParams(-1, factory.dpToPx(24)));
            keyRow.addView(factory.makeIconView(IconKind.KEY, hasKey ? keyColors.get(i) : R.color.muted, 14));
            TextView keyName = AppHub.makeTextView(factory, keyNames.get(i), 13.0f, hasKey ? R.color.text : R.color.muted,
                false, false, 0.0f, 0, 120);
            LinearLayout.LayoutParams keyNameParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            keyNameParams.leftMargin = factory.dpToPx(8);
            keyName.setLayoutParams(keyNameParams);
            keyRow.addView(keyName);
            if (!hasKey) {
                // The placeholder is set after hasKey is computed, so it never counts as a key.
                fingerprint = "....";
            }
            TextView fpText = AppHub.makeTextView(factory, fingerprint, 13.0f,
                hasKey ? R.color.text : R.color.muted,
                hasKey, true, hasKey ? 0.04f : 0.2f, 0, 64);
            // The tags fp-0 to fp-2 identify each fingerprint text by slot.
            fpText.setTag("fp-" + i);
            keyRow.addView(fpText);
            keyRows.addView(keyRow);
        }
        // defaults 40 keeps keyRows as the extra content and uses the standard running label.
        stepsCard.addView(buildStep(this, keysTitle, keysDetail, keysTask, false, keyRows, null, 40));
        stepsCard.addView(divider());

        // Connecting step: DONE once ready, RUNNING while a Connecting securely row exists, and
        // WAITING otherwise.
        stepsCard.addView(buildStep(this, "Connecting securely",
            isReady ? string(R.string.fs_tunnel_up_detail) : string(R.string.fs_connecting_detail),
            isReady ? TaskState.DONE : (connecting ? TaskState.RUNNING : TaskState.WAITING),
            false, null, null, 56));
        stepsCard.addView(divider());

        String idDetail;
        if (idRow == null || (idDetail = idRow.detail) == null) {
            idDetail = string(R.string.fs_id_detail);
        }
        // The ID step is RUNNING once ready but before the ID row arrives. When the row exists,
        // the step is DONE and, through defaults 48, highlighted.
        TaskState idState = idRow != null ? TaskState.DONE : (isReady ? TaskState.RUNNING : TaskState.WAITING);
        stepsCard.addView(buildStep(this, "Your Ghost ID is ready", idDetail, idState,
            idRow != null, null, null, 48));
        stepsCard.addView(divider());

        // The Ready step finishes only when state.done is set; it shows as running as soon as the
        // ID row exists.
        stepsCard.addView(buildStep(this, "Ready", string(R.string.fs_ready_detail),
            state.done ? TaskState.DONE : (idRow != null ? TaskState.RUNNING : TaskState.WAITING),
            false, null, null, 56));

        contentLayout.addView(stepsCard);
        contentLayout.addView(AppHub.makeSpacer(factory, factory.dpToPx(12), 0, 2));

        // Footer, in order of priority: a continue button when the state can proceed; otherwise
        // the failure, plus a retry button unless busy; otherwise a locked notice.
        if (state.canProceed()) {
            contentLayout.addView(button(string(R.string.fs_continue), "continue", false, new ButtonClickTask(this, 0)));
        } else if (failure != null) {
            contentLayout.addView(failureBox(failure));
            if (!state.busy) {
                contentLayout.addView(AppHub.makeSpacer(factory, factory.dpToPx(12), 0, 2));
                contentLayout.addView(factory.makeSecondaryButton(string(R.string.fs_try_again), new ButtonClickTask(this, 1)));
            }
        } else {
            contentLayout.addView(lockedNotice(string(R.string.fs_nothing_to_tap)));
        }
    }

    /**
     * Formats the resource text with a copy of the given arguments; a call with no arguments
     * passes an empty array.
     */
    public final String string(int resId, Object... args) {
        Object[] formatArgs = Arrays.copyOf(args, args.length);
        String text = activity.getString(resId, formatArgs);
        return text;
    }
}
