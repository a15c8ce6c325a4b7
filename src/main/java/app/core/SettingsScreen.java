/*
 * Builds the unlock screen and keeps it in step with unlock state. The constructor creates every
 * view once inside a vertical scrolling column. It wires clicks, the editor action and a text
 * watcher to small listener classes that call back into this object. It also creates a ChatSheets
 * controller, seeded with an idle UnlockStateMachine, which drives the ring. applyState turns one
 * UnlockVisual into text, colours, visibility and enabled flags across all the views, and writes
 * only what changed where that matters. submit hides the keyboard and hands the typed password to
 * the sender, or runs the retry supplier. reset stops running animations and clears pending input.
 */
package app.core;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class SettingsScreen {
    public final AppHub factory;
    public final LockScreenTask session;
    public final CallbackRouter sender;
    public final LockScreenTask dispatcher;
    public final FocusScrollView scroller;
    public final Supplier timer;
    public final Supplier scheduler;
    public final StatusGaugeView ring;
    public final StatusIconView unlockButton;
    public final PasswordInputView inputRow;
    public final ProtocolReader field;
    public final TextView statusText;
    public final TextView titleText;
    public final TextView sentenceText;
    public final TextView captionText;
    public final TextView eraseWarning;
    public final TextView fingerprintButton;
    public final TextView fingerprintFailed;
    public final TextView fingerprintNeeded;
    public final TextView fingerprintWhy;
    /**
     * Holds the lock view whose notice can replace the ready status text; it may be null, and
     * applyState then falls back to the ready string.
     */
    public AppLockView message;
    public String draft;
    public final ChatSheets controller;
    public final MainActivity activity;

    /**
     * The constructor only stores callback in the password row, and stores timer and scheduler as
     * Supplier fields; scheduler is the one submit calls on retry. Views are created first and
     * then added to the column in display order, so moving an addView call changes what appears on
     * screen.
     */
    public SettingsScreen(AppHub factory, LockScreenTask session, CallbackRouter sender, LockScreenTask dispatcher, CallbackRouter callback, LockScreenTask timer, LockScreenTask scheduler) {
        // The probe goes only to the ChatSheets controller created further down.
        SystemProbe probe = new SystemProbe(10);
        this.factory = factory;
        this.session = session;
        this.sender = sender;
        this.dispatcher = dispatcher;
        this.timer = timer;
        this.scheduler = scheduler;
        FocusScrollView scroller;
        // factory.first must be a MainActivity, or this cast throws ClassCastException; the same
        // activity serves as the context for every view and string below.
        MainActivity host = (MainActivity) factory.first;
        scroller = new FocusScrollView(host);
        // Fill-viewport lets the column stretch to the screen height even when its content is
        // shorter. Over-scroll mode 2 is OVER_SCROLL_NEVER, which turns off the edge glow.
        scroller.setFillViewport(true);
        scroller.setOverScrollMode(2);
        scroller.setBackgroundColor(host.getColor(R.color.dome_ground));
        this.scroller = scroller;
        this.activity = host;
        CollapsibleLayout layout = new CollapsibleLayout(factory);
        // Orientation 1 is VERTICAL.
        layout.setOrientation(1);
        // The ring and the unlock button share this single mapper instance with variant 0; the
        // button gets a second mapper with variant 1.
        UnlockLabelMapper ringMapper = new UnlockLabelMapper(this, 0);
        this.ring = new StatusGaugeView(this.activity, ringMapper);
        StatusIconView unlockBtn = new StatusIconView(this.activity, ringMapper, Objects.requireNonNull(this.activity.getString(R.string.lock_key_try_again)), new UnlockLabelMapper(this, 1));
        unlockBtn.setTag("lock-unlock");
        this.unlockButton = unlockBtn;
        PasswordInputView inputRow = new PasswordInputView(factory, R.string.lock_field_label, R.string.lock_field_hint, callback);
        View row = inputRow.passwordInput;
        // The row layout is needed for the padding below, so a missing row fails here before any
        // layout work.
        if (row == null) {
            Intrinsics.throwUninitializedPropertyAccessException("row");
            throw null;
        }
        // The 112 dp right padding keeps typed text clear of the end of the field. That space
        // holds the eye toggle, moved 59 dp in from the right, and the 48 dp unlock button, 7 dp
        // in from the right (7 + 48 = 55 dp).
        row.setPadding(factory.dpToPx(14), 0, factory.dpToPx(112), 0);
        ViewGroup.LayoutParams eyeLayoutParams = inputRow.eyeContainer.getLayoutParams();
        FrameLayout.LayoutParams eyeParams = (FrameLayout.LayoutParams) eyeLayoutParams;
        eyeParams.rightMargin = factory.dpToPx(59);
        float buttonSize = 48;
        // Gravity 8388629 is END | CENTER_VERTICAL, so the square button sits against the trailing
        // edge and is centred vertically in the input container.
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(factory.dpToPx(buttonSize), factory.dpToPx(buttonSize), 8388629);
        buttonParams.rightMargin = factory.dpToPx(7);
        ContainerFrame inputContainer = inputRow.container;
        inputContainer.addView(this.unlockButton, buttonParams);
        // Setting hasError alone does not redraw; applyState(state) re-renders the row with the
        // flag in effect.
        inputRow.hasError = true;
        inputRow.applyState(inputRow.state);
        this.inputRow = inputRow;
        // field is the row's keyboard listener; submit reads the same listener's value to find the
        // row that owns the keyboard.
        this.field = this.inputRow.keyboardListener;
        StatusGaugeView ringView = this.ring;
        StatusIconView unlockIcon = this.unlockButton;
        PasswordInputView inputField = this.inputRow;
        TextView statusLabel = AppHub.makeTextView(
                factory,
                "",
                14.0F,
                R.color.muted,
                false,
                false,
                0.0F,
                0,
                120
        );
        // Gravity 17 is CENTER.
        statusLabel.setGravity(17);
        // The 40 dp minimum height keeps the layout from jumping when the status text is short or
        // empty.
        statusLabel.setMinHeight(factory.dpToPx(40));
        statusLabel.setTag("lock-status");
        // Mode 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip this label; the ring's
        // content description carries the phase instead.
        statusLabel.setImportantForAccessibility(2);
        this.statusText = statusLabel;
        TextView statusView = this.statusText;
        TextView titleLabel = AppHub.makeTextView(
                factory,
                "",
                24.0F,
                0,
                false,
                false,
                -0.01F,
                600,
                28
        );
        titleLabel.setGravity(17);
        titleLabel.setTag("lock-title");
        this.titleText = titleLabel;
        TextView titleView = this.titleText;
        TextView sentenceLabel = AppHub.makeTextView(
                factory,
                "",
                14.0F,
                R.color.muted,
                false,
                false,
                0.0F,
                0,
                120
        );
        sentenceLabel.setGravity(17);
        sentenceLabel.setLineSpacing(0.0F, 1.25F);
        // Visibility 8 is GONE. The sentence stays hidden until applyState sees the LOCKED title.
        sentenceLabel.setVisibility(8);
        sentenceLabel.setTag("lock-sentence");
        this.sentenceText = sentenceLabel;
        TextView sentenceView = this.sentenceText;
        TextView captionLabel = AppHub.makeTextView(
                factory,
                "",
                14.0F,
                R.color.muted,
                false,
                false,
                0.0F,
                0,
                120
        );
        captionLabel.setGravity(17);
        // The caption starts hidden; applyState shows it only when the chosen hint text is
        // non-empty.
        captionLabel.setVisibility(8);
        captionLabel.setTag("lock-caption");
        this.captionText = captionLabel;
        View captionView = this.captionText;
        TextView eraseLabel = AppHub.makeTextView(
                factory,
                "",
                14.0F,
                R.color.red,
                false,
                false,
                0.0F,
                0,
                120
        );
        eraseLabel.setGravity(17);
        // Nothing in this class ever makes the erase warning visible; it stays GONE.
        eraseLabel.setVisibility(8);
        eraseLabel.setTag("lock-erase-warning");
        this.eraseWarning = eraseLabel;
        String fpLabel = this.activity.getString(R.string.ds2_lock_use_fingerprint);
        TextView eraseView = this.eraseWarning;
        TextView fingerprintView = AppHub.makeTextView(
                factory,
                fpLabel,
                15.0F,
                R.color.amber,
                false,
                false,
                0.0F,
                600,
                56
        );
        fingerprintView.setGravity(17);
        // A 48 dp minimum height gives the fingerprint text a touch-sized tap target; the same
        // buttonSize also sizes the unlock button.
        fingerprintView.setMinHeight(factory.dpToPx(buttonSize));
        fingerprintView.setTag("lock-fingerprint");
        // The view must be clickable and focusable to work as a button for touch and for keyboard
        // or accessibility focus.
        fingerprintView.setClickable(true);
        fingerprintView.setFocusable(true);
        this.fingerprintButton = fingerprintView;
        String failedLabel = this.activity.getString(R.string.lock_fp_failed);
        TextView fingerprintLabel = this.fingerprintButton;
        TextView failedText = AppHub.makeTextView(
                factory,
                failedLabel,
                14.0F,
                R.color.red,
                false,
                false,
                0.0F,
                0,
                120
        );
        failedText.setGravity(17);
        failedText.setVisibility(8);
        failedText.setTag("lock-fp-failed");
        this.fingerprintFailed = failedText;
        String neededLabel = this.activity.getString(R.string.lock_fp_needed);
        TextView failedView = this.fingerprintFailed;
        TextView neededText = AppHub.makeTextView(
                factory,
                neededLabel,
                16.0F,
                0,
                false,
                false,
                0.0F,
                600,
                60
        );
        neededText.setGravity(17);
        neededText.setVisibility(8);
        neededText.setTag("lock-fp-needed");
        this.fingerprintNeeded = neededText;
        String whyLabel = this.activity.getString(R.string.lock_fp_needed_why);
        TextView neededView = this.fingerprintNeeded;
        TextView whyText = AppHub.makeTextView(
                factory,
                whyLabel,
                14.0F,
                R.color.muted,
                false,
                false,
                0.0F,
                0,
                120
        );
        whyText.setGravity(17);
        whyText.setLineSpacing(0.0F, 1.25F);
        whyText.setVisibility(8);
        whyText.setTag("lock-fp-why");
        this.fingerprintWhy = whyText;
        LinearLayout fingerprintRow = factory.verticalColumn();
        fingerprintRow.setGravity(1);
        // Long.MIN_VALUE in the time fields marks that no touch, hold or grace start has been
        // recorded yet. The link starts UP and the line check as active.
        UnlockStateMachine initialState = new UnlockStateMachine();
        initialState.phase = UnlockPhase.IDLE;
        initialState.pendingStep = UnlockState.IDLE;
        initialState.lastTouchTime = Long.MIN_VALUE;
        initialState.holdStartTime = Long.MIN_VALUE;
        initialState.linkState = LinkState.UP;
        initialState.checkingLine = true;
        initialState.scanState = MountState.IDLE;
        initialState.present = true;
        initialState.graceStart = Long.MIN_VALUE;
        // The controller draws through the ring's host, and reports back through the mapper with
        // variant 2. reset and submit later read this controller's scope, host and current state.
        ChatSheets controller = new ChatSheets(initialState, ringView.getHost(), probe, new AppHub(), new UnlockLabelMapper(this, 2));
        this.controller = controller;
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT; with fill-viewport the column
        // still fills a short screen.
        this.scroller.addView(layout, new FrameLayout.LayoutParams(-1, -2));
        float sidePadding = 24;
        // 24 dp on the left, right and bottom sides, with no top padding; the first spacer
        // supplies the top gap.
        layout.setPadding(factory.dpToPx(sidePadding), 0, factory.dpToPx(sidePadding), factory.dpToPx(sidePadding));
        layout.setGravity(1);
        // The dp heights given to spacer1 through spacer4 (12, 32, 8, 20) match the first number
        // of the ViewAnchor built for each spacer in cardState.
        View spacer1 = AppHub.makeSpacer(factory, factory.dpToPx(12), 0, 2);
        View spacer2 = AppHub.makeSpacer(factory, factory.dpToPx(32), 0, 2);
        float smallGap = 8;
        View spacer3 = AppHub.makeSpacer(factory, factory.dpToPx(smallGap), 0, 2);
        float sectionGap = 20;
        TextView whyView = this.fingerprintWhy;
        View spacer4 = AppHub.makeSpacer(factory, factory.dpToPx(sectionGap), 0, 2);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(-1, -2);
        statusParams.topMargin = factory.dpToPx(4);
        layout.addView(spacer1);
        // Locale.ROOT keeps upper-casing the same on every device, whatever the user's locale.
        String appName = this.activity.getString(R.string.app_name).toUpperCase(Locale.ROOT);
        TextView wordmark = AppHub.makeTextView(
                factory,
                appName,
                19.0F,
                R.color.amber,
                false,
                false,
                0.316F,
                800,
                24
        );
        wordmark.setTag("lock-wordmark");
        wordmark.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        layout.addView(wordmark);
        layout.addView(spacer2);
        // Wrap-content with gravity 1 (CENTER_HORIZONTAL) centres the ring at its natural size
        // instead of stretching it across the column.
        LinearLayout.LayoutParams ringParams = new LinearLayout.LayoutParams(-2, -2);
        ringParams.gravity = 1;
        layout.addView(ringView, ringParams);
        layout.addView(statusView, statusParams);
        layout.addView(spacer3);
        layout.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams sentenceParams = new LinearLayout.LayoutParams(-1, -2);
        sentenceParams.topMargin = factory.dpToPx(smallGap);
        layout.addView(sentenceView, sentenceParams);
        layout.addView(spacer4);
        // The input container already holds the password row and the unlock button, so one addView
        // places both.
        // The field leaves the label column it was built in; this screen shows it without the label.
        ConnectionView.detach(inputContainer);
        layout.addView(inputContainer);
        LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(-1, -2);
        float captionGap = 10;
        captionParams.topMargin = factory.dpToPx(captionGap);
        layout.addView(captionView, captionParams);
        LinearLayout.LayoutParams eraseParams = new LinearLayout.LayoutParams(-1, -2);
        eraseParams.topMargin = factory.dpToPx(captionGap);
        layout.addView(eraseView, eraseParams);
        // This last gap spacer is not among the four anchors in cardState.
        layout.addView(AppHub.makeSpacer(factory, factory.dpToPx(sectionGap), 0, 2));
        // The fingerprint button wraps its content so only its label area is tappable. The failed,
        // needed and why texts span the full width under it.
        fingerprintRow.addView(fingerprintLabel, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout.LayoutParams failedParams = new LinearLayout.LayoutParams(-1, -2);
        failedParams.topMargin = factory.dpToPx(smallGap);
        fingerprintRow.addView(failedView, failedParams);
        fingerprintRow.addView(neededView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams whyParams = new LinearLayout.LayoutParams(-1, -2);
        whyParams.topMargin = factory.dpToPx(6);
        fingerprintRow.addView(whyView, whyParams);
        layout.addView(fingerprintRow, new LinearLayout.LayoutParams(-1, -2));
        // cardState hands the ring, the input container, the status label with its params, and the
        // four spacer anchors to ScreenBuilder. Each anchor pairs a spacer with the dp height it
        // was built at and a second number.
        layout.cardState = new ScreenBuilder(
                ringView,
                inputContainer,
                statusView,
                statusParams,
                CollectionsKt.listOf(new ViewAnchor[]{
                        new ViewAnchor(spacer1, 12, 4),
                        new ViewAnchor(spacer2, 32, 4),
                        new ViewAnchor(spacer3, 8, 4),
                        new ViewAnchor(spacer4, 20, 12)
                })
        );
        // LockClickListener variants route clicks: 0 for the unlock button, 1 for the caption, 2
        // for the fingerprint button.
        unlockIcon.setOnClickListener(new LockClickListener(this, 0));
        captionView.setOnClickListener(new LockClickListener(this, 1));
        EditorActionHandler editorHandler = new EditorActionHandler(this, 0);
        TextView fieldEditText = inputField.passwordInput;
        fieldEditText.setOnEditorActionListener(editorHandler);
        TextWatcher fieldWatcher = new TextWatcherAdapter(this, 4);
        fieldEditText.addTextChangedListener(fieldWatcher);
        fingerprintLabel.setOnClickListener(new LockClickListener(this, 2));
        // The touch listener goes on the scroll view, so touches anywhere on the screen's
        // background reach it.
        scroller.setOnTouchListener(new TouchDismissListener(this));
    }

    /**
     * Compares the displayed text with s as plain strings and calls setText only when they differ,
     * which skips a needless relayout and does not fire text watchers again. s must not be null.
     */
    public static void setTextIfChanged(TextView view, String s) {
        if (!Intrinsics.areEqual(view.getText().toString(), s.toString())) {
            view.setText(s);
        }
    }

    public final void applyState(UnlockVisual uiState) {
        StatusGaugeView ringView = this.ring;
        // An equal visual leaves the ring untouched; otherwise the ring takes the new visual and
        // redraws.
        if (!uiState.equals(ringView.state)) {
            UnlockVisual previous = ringView.state;
            // On the first call previous is null, so any non-null phase counts as a change and
            // sets the content description.
            boolean phaseChanged = (previous != null ? previous.a11y : null) != uiState.a11y;
            ringView.state = uiState;
            if (phaseChanged) {
                ringView.setContentDescription((CharSequence) ringView.config.invoke(uiState.a11y));
            }
            ringView.invalidate();
        }

        StatusIconView unlockIcon = this.unlockButton;
        WorkState control = uiState.control;
        // Ring progress expressed as an angle in degrees
        float angle = (float) (uiState.rotationSecs * 360.0 % 360.0);
        // The icon updates when the control or phase changes, and also when the angle changes, but
        // the angle counts only while the control is WORKING. For example, progress 0.25 gives 90
        // degrees, and progress 1.0 gives 0 because of the modulo.
        if (control != unlockIcon.state
                || uiState.a11y != unlockIcon.errorKind
                || angle != unlockIcon.rotation && control == WorkState.WORKING) {
            unlockIcon.state = control;
            unlockIcon.errorKind = uiState.a11y;
            unlockIcon.rotation = angle;
            // The button is enabled only outside the WORKING, SUCCESS, DISABLED and HOLD controls;
            // submit checks this same enabled flag before sending.
            unlockIcon.setEnabled(control != WorkState.WORKING
                    && control != WorkState.SUCCESS
                    && control != WorkState.DISABLED
                    && control != WorkState.HOLD);
            unlockIcon.updateDescriptions();
            unlockIcon.invalidate();
        }

        MainActivity host = this.activity;
        String statusStd;
        // Cases are keyed on the LockStatus ordinal, so they depend on the order of that enum's
        // constants; reordering it would map statuses to the wrong strings.
        switch (uiState.status.ordinal()) {
            case 0 -> {
                AppLockView lockView = this.message;
                String notice = lockView != null ? lockView.sendLine : null;
                // The unsent-message notice is dropped here because it is appended below as a
                // separate line. Any other non-null notice replaces the ready text.
                if (Intrinsics.areEqual(notice, "Something may not have been sent. Check after you unlock.")) {
                    notice = null;
                }
                statusStd = Objects.requireNonNullElseGet(
                        notice,
                        () -> host.getString(R.string.lock_status_ready)
                );
            }
            case 1 -> statusStd = host.getString(R.string.lock_status_checking);
            case 2 -> statusStd = host.getString(R.string.lock_status_key);
            case 3 -> statusStd = host.getString(R.string.lock_status_wrong);
            case 4 -> statusStd = host.getString(R.string.lock_status_waiting);
            case 5 -> statusStd = host.getString(R.string.lock_status_back);
            case 6 -> statusStd = "";
            case 7 -> statusStd = host.getString(R.string.lock_status_key_late);
            case 8 -> statusStd = host.getString(R.string.lock_status_connecting);
            case 9 -> statusStd = host.getString(R.string.lock_status_checking_line);
            // Ordinals 10 and 11 use fixed English strings rather than string resources. The
            // nested switch only ever sees those two ordinals.
            case 10, 11 -> {
                String reason;
                switch (uiState.status.ordinal()) {
                    case 10 -> reason = "Connection details expired. Check your internet and try again.";
                    case 11 -> reason = "This version of NIGHTWIRE no longer connects. Install the latest version.";
                    default -> reason = null;
                }
                statusStd = Objects.requireNonNullElse(reason, "");
            }
            default -> {
                Checks.throwUnsupported();
                return;
            }
        }

        // When the lock view's send line is the unsent-message warning, the warning becomes a second
        // line. For example, a status of "Checking" becomes "Checking\nSomething may not have been
        // sent. Check after you unlock."
        String suffix = "Something may not have been sent. Check after you unlock.";
        AppLockView lockView = this.message;
        if (!Intrinsics.areEqual(lockView != null ? lockView.sendLine : null, "Something may not have been sent. Check after you unlock.")) {
            suffix = null;
        }

        String suffixLine;
        if (suffix != null) {
            suffixLine = "\n".concat(suffix);
        } else {
            suffixLine = null;
        }

        String statusMessage = statusStd.concat(suffixLine == null ? "" : suffixLine);
        setTextIfChanged(this.statusText, statusMessage);

        String title;
        switch (uiState.title.ordinal()) {
            case 0 -> title = host.getString(R.string.lock_title);
            // The countdown argument is built from the seconds left of the wait, and resolveText
            // turns it into a string before it is formatted into the title.
            case 1 -> title = host.getString(
                    R.string.lock_try_again_in,
                    resolveText(ChatUtils.formatCountdown(uiState.waitSecsLeft * 1000L))
            );
            case 2 -> title = host.getString(R.string.lock_locked_title);
            default -> {
                Checks.throwUnsupported();
                return;
            }
        }

        TextView titleView = this.titleText;
        setTextIfChanged(titleView, title);
        // Only the TRY_AGAIN_IN title uses the amber colour; the other titles use the normal text
        // colour.
        int textColorRes = uiState.title == PasswordLockState.TRY_AGAIN_IN
                ? R.color.amber
                : R.color.text;
        titleView.setTextColor(((MainActivity) this.factory.first).getColor(textColorRes));
        boolean showSentence = uiState.title == PasswordLockState.LOCKED;
        String sentence = showSentence ? host.getString(R.string.lock_lost_sentence) : "";

        TextView sentenceView = this.sentenceText;
        // The sentence is set directly on every call, to the lost-access sentence when the title
        // is LOCKED and to an empty string otherwise.
        sentenceView.setText(sentence);
        sentenceView.setVisibility(showSentence ? 0 : 8);

        // Order of precedence: LIST_CANNOT always gives no hint, LIST_TRYING comes next, then
        // WAITING with a lost line, then WAITING or HOLD, then RETRY. For example, WAITING with
        // LINE_LOST gives WAITING_CONNECTION rather than UNLOCK_WHEN_CONNECTED.
        ConnectStep hint = ConnectStep.EMPTY;
        if (uiState.status != KeyState.LIST_CANNOT) {
            if (uiState.status == KeyState.LIST_TRYING) {
                hint = ConnectStep.LIST_TRY_AGAIN;
            } else if (control == WorkState.WAITING && uiState.state == WorkerState.LINE_LOST) {
                hint = ConnectStep.WAITING_CONNECTION;
            } else if (control == WorkState.WAITING || control == WorkState.HOLD) {
                hint = ConnectStep.UNLOCK_WHEN_CONNECTED;
            } else if (control == WorkState.RETRY) {
                hint = ConnectStep.KEY_TRY_AGAIN;
            }
        }

        String hintText;
        switch (hint.ordinal()) {
            case 0 -> hintText = "";
            // The list retry hint uses a fixed English string; the other hints come from
            // resources.
            case 1 -> hintText = "Try again";
            case 2 -> hintText = host.getString(R.string.lock_waiting_connection);
            case 3 -> hintText = host.getString(R.string.lock_unlock_when_connected);
            case 4 -> hintText = host.getString(R.string.lock_key_try_again);
            default -> {
                Checks.throwUnsupported();
                return;
            }
        }

        TextView captionView = this.captionText;
        setTextIfChanged(captionView, hintText);
        // An empty hint hides the caption entirely (GONE), so it takes up no space.
        captionView.setVisibility(hintText.length() == 0 ? 8 : 0);
        // Only the two try-again hints are tappable. They get a 48 dp touch target and amber text,
        // and the informational hints stay muted and not clickable.
        boolean clickable = hint == ConnectStep.LIST_TRY_AGAIN || hint == ConnectStep.KEY_TRY_AGAIN;
        captionView.setClickable(clickable);
        captionView.setMinHeight(clickable ? this.factory.dpToPx(48) : 0);
        int captionColorRes = !clickable ? R.color.muted : R.color.amber;
        captionView.setTextColor(((MainActivity) this.factory.first).getColor(captionColorRes));

        MountState scanState = uiState.fingerprint;
        StreamConfig fp;
        // Keyed on the MountState ordinal. For each state, width is the label resource, height is
        // the text colour, muted decides visibility and loop decides whether the button is
        // enabled. For example, ordinal 2 shows the scanning label, visible but disabled, while
        // ordinals 0 and 4 hide the button.
        switch (scanState.ordinal()) {
            case 1, 3 ->
                fp = new StreamConfig(R.string.ds2_lock_use_fingerprint, -218340, true, true);
            case 2 ->
                fp = new StreamConfig(R.string.lock_fp_scanning, -6118493, true, false);
            case 0, 4 ->
                fp = new StreamConfig(R.string.ds2_lock_use_fingerprint, -218340, false, false);
            case 5 ->
                fp = new StreamConfig(R.string.ds2_lock_use_fingerprint, -9472648, true, false);
            default -> {
                Checks.throwUnsupported();
                return;
            }
        }

        boolean showFp = fp.muted;
        int fpVisibility = showFp ? 0 : 8;
        this.fingerprintButton.setVisibility(fpVisibility);
        // Label, colour and enabled state are only written while the button is visible, so a
        // hidden button keeps its last values.
        if (showFp) {
            String fpLabel = host.getString(fp.width);
            setTextIfChanged(this.fingerprintButton, fpLabel);
            this.fingerprintButton.setTextColor(fp.height);
            this.fingerprintButton.setEnabled(fp.loop);
            // The content description stays the same for every state. The state description adds
            // scanning or failed for screen readers and is cleared to null otherwise.
            this.fingerprintButton.setContentDescription(host.getString(R.string.ds2_lock_use_fingerprint));
            String stateLabel;
            if (scanState == MountState.SCANNING) {
                stateLabel = host.getString(R.string.lock_fp_scanning);
            } else if (scanState == MountState.FAILED) {
                stateLabel = host.getString(R.string.lock_fp_failed);
            } else {
                stateLabel = null;
            }

            this.fingerprintButton.setStateDescription(stateLabel);
        }

        // The failed line shows only in FAILED; the needed and why texts show together only in
        // PASSWORD_NEEDED.
        int failedVisibility = scanState == MountState.FAILED ? 0 : 8;
        this.fingerprintFailed.setVisibility(failedVisibility);
        int neededVisibility = scanState == MountState.PASSWORD_NEEDED ? 0 : 8;
        this.fingerprintNeeded.setVisibility(neededVisibility);
        int whyVisibility = scanState == MountState.PASSWORD_NEEDED ? 0 : 8;
        this.fingerprintWhy.setVisibility(whyVisibility);
    }

    /**
     * Returns the screen to a resting state. It resets the controller, stops both frame drivers,
     * clears the hero buffer's touch time and transition, then deals with the password input.
     */
    public final void reset() {
        ChatSheets controller = this.controller;
        // The state is set first; after that the running scope is stopped and any active handle on
        // the sheet host is cleared.
        controller.send(StateMarker.CANCEL);
        FrameDriver scope = (FrameDriver) controller.state;
        if (scope.pending) {
            scope.cancel();
        }

        AppHub sheetHost = (AppHub) controller.host;
        if ((DispatchTask) sheetHost.second != null) {
            sheetHost.cancelPending();
        }

        controller.lastKey = null;
        PlaybackController hero = this.ring.getHero().loader;
        FrameDriver heroDriver = hero.listener;
        // The hero's driver is stopped only when active, and its buffer is reset afterwards with
        // Long.MIN_VALUE marking no recorded touch.
        if (heroDriver.pending) {
            heroDriver.cancel();
        }

        RingAnimator buffer = hero.buffer;
        buffer.lastTouchTime = Long.MIN_VALUE;
        buffer.phase = TransitionMode.NONE;
        PasswordInputView inputRow = this.inputRow;
        DraftWatcher pending = inputRow.strengthSession;
        // When a debounce is pending and has text, it is cancelled and the method returns without
        // touching the field. When a debounce is pending without text, nothing more happens. The
        // field is cleared only when no debounce is pending and it holds text.
        if (pending != null) {
            if (pending.hasText()) {
                pending.cancel();
                return;
            }
        } else {
            CharSequence text = inputRow.passwordInput.getText();
            boolean empty = text == null || text.length() == 0;
            if (!empty) {
                inputRow.clearPassword();
            }
        }
    }

    /**
     * Resolves a string resource with its format arguments. Any argument that is itself a
     * TextMessage is resolved recursively first. For example, a key whose args are [inner message,
     * 5] formats the inner message to a string, then calls getString(resId, thatString, 5). Other
     * arguments pass through unchanged.
     */
    public final String resolveText(TextMessage token) {
        int resId = token.key.resId;
        Iterable args = token.args;
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(args, 10));
        for (Object arg : args) {
            if (arg instanceof TextMessage) {
                arg = this.resolveText((TextMessage) arg);
            }

            list.add(arg);
        }

        Object[] values = list.toArray(new Object[0]);
        // The list is copied into an Object array so it can be passed as the varargs format
        // arguments.
        return this.activity.getString(resId, Arrays.copyOf(values, values.length));
    }

    public final void submit() {
        PasswordInputView inputRow = this.inputRow;
        // The keyboard listener's value is cast to the row that owns the keyboard; the keyboard is
        // hidden for that row's input.
        PasswordInputView owner = (PasswordInputView) inputRow.keyboardListener.value;
        View input = owner.passwordInput;
        // The keyboard is hidden only when the input is attached to a window, since a detached
        // view has no window token to pass. "input_method" is Context.INPUT_METHOD_SERVICE.
        if (input.isAttachedToWindow()) {
            Object service = ((MainActivity) owner.screen.first).getSystemService("input_method");
            InputMethodManager manager;
            if (service instanceof InputMethodManager) {
                manager = (InputMethodManager) service;
            } else {
                manager = null;
            }

            if (manager != null) {
                manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }

            // Focus moves to the row's focus sink so the password field loses focus after the
            // keyboard closes.
            owner.focusSink.requestFocus();
        }

        // On RETRY the submit action runs the scheduler supplier instead of sending anything, and
        // returns.
        if (((UnlockVisual) this.controller.current).control == WorkState.RETRY) {
            this.scheduler.get();
            return;
        }

        // Sending follows the unlock button's enabled flag as set by applyState. An empty field
        // sends nothing. Otherwise consumePassword supplies the value passed to the sender.
        if (this.unlockButton.isEnabled()) {
            CharSequence text = inputRow.passwordInput.getText();
            if (text.length() == 0) {
                return;
            }

            this.sender.invoke(inputRow.consumePassword());
        }
    }
}
