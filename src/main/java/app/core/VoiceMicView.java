/*
 * Implements a hold-to-record microphone control for a chat composer, plus the permission and
 * discard notices it places in a slot tagged "photo-notice-slot" elsewhere in the view tree. Touch
 * events drive a HoldTracker owned by the GroupCreateScreen controller: a down starts a recording
 * through the recorder of a VoiceRecorderController, a move can cancel or lock it, and an up
 * either discards a quick tap or finishes the take. Touches, attaching and regaining window focus
 * all end in refreshState, which lays the view out from controller.holdStatus(), updates the timer
 * and then calls refreshNotices to sync the notice views. Shared state lives in
 * AppState2.voiceController, which every method null-checks, and in the controller's clearPending
 * and onNoticeDismiss fields.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;

/**
 * At rest the view is a compact 44 dp mic button. While a recording is held or locked it widens
 * into a slide row drawn over the anchor, and setVisibility is overridden so that hide requests
 * made during a recording are deferred.
 */
public final class VoiceMicView extends FrameLayout {
    /**
     * Zero, used both to clear levels and as padding in refreshState.
     */
    public static final int UNSET = 0;

    public final AppHub host;
    public final GroupCreateScreen controller;
    public final View anchor;
    public final boolean inCall;

    /**
     * micButton shows only at rest and cancelButton only while held; cancelLabel and sendLabel
     * show only while locked. refreshState switches between them.
     */
    public final IconView micButton;
    public final IconView cancelButton;
    public final LinearLayout slideRow;
    public final TextView cancelLabel;
    public final TextView timerLabel;
    public final TextView hintLabel;
    public final IconView levelMeter;
    public final TextView sendLabel;

    /**
     * Discard notice left in the slot by refreshNotices. removeStaleCard removes it once the
     * controller no longer holds a pending callback with a reason for the current chat.
     */
    public LinearLayout voiceCard;

    /**
     * Last hold state applied by refreshState; the layout is rebuilt only when holdStatus()
     * differs from this value.
     */
    public HoldState micState = HoldState.REST;

    /**
     * Visibility last asked for through setVisibility, applied once the hold returns to REST. It
     * starts as GONE to match the constructor.
     */
    public int requestedVisibility = View.GONE;

    /**
     * Reset to UNSET every time the hold returns to REST.
     */
    public final int[] levels = new int[160];

    /**
     * True from onDetachedFromWindow until the next onAttachedToWindow; refreshNotices treats it
     * as not shown.
     */
    public boolean detached;

    /**
     * Mode of the permission card currently built in the notice slot, so refreshNotices rebuilds
     * the card only when the requested mode changes.
     */
    public ReminderMode noticeKind = ReminderMode.NONE;

    /**
     * Registered on the view tree observer on attach and removed on detach.
     */
    public final DraftWatcher2 layoutListener = new DraftWatcher2(this);

    /**
     * Any posts of this tick still pending are removed on detach.
     */
    public final DelayedTick dismisser = new DelayedTick(this, 1);

    /**
     * host.first is cast to MainActivity, so the host must carry that activity, and host.second
     * must be a Typeface because the timer uses it.
     */
    public VoiceMicView(AppHub host, GroupCreateScreen controller, View anchor, boolean inCall) {
        super((MainActivity) host.first);
        Context context = (MainActivity) host.first;
        this.host = host;
        this.controller = controller;
        this.anchor = anchor;
        this.inCall = inCall;
        this.micButton = new IconView(context, IconKind.MIC, context.getColor(R.color.silver_white));
        this.cancelButton = new IconView(context, IconKind.MIC, context.getColor(R.color.red));
        this.slideRow = new LinearLayout(context);
        this.cancelLabel = new TextView(context);
        View dot = new View(context);
        this.timerLabel = new TextView(context);
        this.hintLabel = new TextView(context);
        this.levelMeter = new IconView(this);
        IconView iconView = this.levelMeter;
        TextView sendLabel = new TextView(context);
        this.sendLabel = sendLabel;
        setTag("voice-mic");
        setContentDescription("Voice message");
        setClickable(true);
        setFocusable(true);
        // The overridden setVisibility reads controller.holdStatus(), so controller must already
        // be assigned at this point. The call also records GONE as the requested visibility.
        setVisibility(View.GONE);
        // Starts with the compact rest layout from buildLayoutParams.
        setLayoutParams(buildLayoutParams());

        // Horizontal row with vertically centered children; 0 and 16 are LinearLayout.HORIZONTAL
        // and Gravity.CENTER_VERTICAL.
        this.slideRow.setOrientation(0);
        this.slideRow.setGravity(16);
        this.slideRow.setVisibility(View.GONE);
        this.slideRow.setBackground(AppHub.roundedBg((AppHub) host, context.getColor(R.color.surface), host.dpToPx(26), 0, 0.0f, 28));
        // The 44 dp end padding leaves room for the cancel button, which sits over the row's end.
        // refreshState drops this padding to zero when the recording is locked.
        this.slideRow.setPadding(host.dpToPx(16), 0, host.dpToPx(44), 0);

        this.cancelLabel.setText((String) MapsKt.getValue(VoiceStrings.texts, "cancel"));
        this.cancelLabel.setTextColor(context.getColor(R.color.muted));
        this.cancelLabel.setTextSize(15.0f);
        this.cancelLabel.setPadding(0, 0, host.dpToPx(16), 0);
        this.cancelLabel.setClickable(true);
        this.cancelLabel.setOnClickListener(new ClickHandler4(this, 1));
        // Hidden until the hold is locked.
        this.cancelLabel.setVisibility(View.GONE);

        dot.setBackground(AppHub.roundedBg((AppHub) host, context.getColor(R.color.red), (float) host.dpToPx(5), 0, 0.0f, 28));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(host.dpToPx(10), host.dpToPx(10));
        params2.rightMargin = host.dpToPx(10);
        dot.setLayoutParams(params2);

        this.timerLabel.setTextColor(context.getColor(R.color.text));
        this.timerLabel.setTextSize(15.0f);
        // The timer draws with host.second as its typeface.
        this.timerLabel.setTypeface((Typeface) host.second);
        this.timerLabel.setPadding(0, 0, host.dpToPx(10), 0);

        this.hintLabel.setTextColor(context.getColor(R.color.muted));
        this.hintLabel.setTextSize(15.0f);
        this.hintLabel.setSingleLine(true);
        this.hintLabel.setEllipsize(TextUtils.TruncateAt.END);
        this.hintLabel.setPadding(0, 0, host.dpToPx(10), 0);
        this.hintLabel.setVisibility(View.GONE);

        // Weight 1 with a zero base width gives the level meter whatever width the row has left
        // over.
        iconView.setLayoutParams(new LinearLayout.LayoutParams(0, host.dpToPx(28), 1.0f));

        sendLabel.setText((String) MapsKt.getValue(VoiceStrings.texts, "send"));
        sendLabel.setTextColor(context.getColor(R.color.amber));
        sendLabel.setTextSize(15.0f);
        sendLabel.setPadding(host.dpToPx(16), 0, host.dpToPx(16), 0);
        sendLabel.setClickable(true);
        sendLabel.setOnClickListener(new ClickHandler4(this, 2));
        sendLabel.setVisibility(View.GONE);

        // Child order sets the row from start to end: cancel label, red dot, timer, hint, level
        // meter, send label.
        this.slideRow.addView(this.cancelLabel, new LinearLayout.LayoutParams(-2, -2));
        this.slideRow.addView(dot);
        this.slideRow.addView(this.timerLabel, new LinearLayout.LayoutParams(-2, -2));
        this.slideRow.addView(this.hintLabel, new LinearLayout.LayoutParams(-2, -2));
        this.slideRow.addView(iconView);
        this.slideRow.addView(sendLabel, new LinearLayout.LayoutParams(-2, -2));

        // The row fills the frame, and the 28 dp mic button sits centered above it; gravity 17 is
        // Gravity.CENTER.
        addView(this.slideRow, new FrameLayout.LayoutParams(-1, -1));
        addView(this.micButton, new FrameLayout.LayoutParams(host.dpToPx(28), host.dpToPx(28), 17));
        this.cancelButton.setVisibility(View.GONE);

        // 8388629 is Gravity.END | Gravity.CENTER_VERTICAL, so the cancel button sits 12 dp in
        // from the end, inside the row's 44 dp end padding.
        FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(host.dpToPx(28), host.dpToPx(28), 8388629);
        cancelParams.rightMargin = host.dpToPx(12);
        addView(this.cancelButton, cancelParams);
    }

    /**
     * Builds one text button for the permission card; a click goes through ClickDispatcher2 with
     * the given action, this view and code 21. The padding gives each button a 16 dp by 10 dp
     * touch margin around its text.
     */
    public static final TextView createNoticeButton(VoiceMicView owner, String text, int colorRes, Supplier action) {
        TextView button = new TextView((MainActivity) owner.host.first);
        button.setText(text);
        button.setTextColor(((MainActivity) owner.host.first).getColor(colorRes));
        button.setTextSize(15.0f);
        button.setPadding(owner.host.dpToPx(16), owner.host.dpToPx(10), owner.host.dpToPx(16), owner.host.dpToPx(10));
        button.setClickable(true);
        button.setOnClickListener(new ClickDispatcher2(action, owner, 21));
        return button;
    }

    /**
     * Rest layout: a 44 dp square whose negative left margin and positive right margin cancel out,
     * so it takes no net width in a LinearLayout and is drawn over the space before it. Outside a
     * call the left margin is -(32+0+34+32) = -98 dp and the right margin is 98-44 = 54 dp, and
     * -98+44+54 = 0. In a call the extra 44 dp gives -142 and 98 dp, which also sum to zero with
     * the width.
     */
    public final LinearLayout.LayoutParams buildLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.host.dpToPx(44), this.host.dpToPx(44));
        int gap = this.inCall ? 44 : 0;
        params.leftMargin = this.host.dpToPx(-(32 + gap + 34 + 32));
        params.rightMargin = this.host.dpToPx(((this.inCall ? 44 : 0) + 32 + 34 + 32) - 44);
        // Half the 8 dp difference between the 52 dp height and the 44 dp size, so the bottom
        // margin is 4 dp; the clamp matters only if those numbers change.
        int bottomExtra = (52 - 44) / 2;
        if (bottomExtra < 0) {
            bottomExtra = 0;
        }
        params.bottomMargin = this.host.dpToPx(bottomExtra);
        return params;
    }

    /**
     * Removes voiceCard unless the controller still holds a pending callback whose path equals the
     * current chat name and whose reason is set. An empty chat name counts as no chat, so in that
     * case the card is always removed. refreshNotices calls this before building new notices, and
     * detach calls it as well.
     */
    public final void removeStaleCard() {
        View card = this.voiceCard;
        if (card != null) {
            VoiceRecorderController recorderController = ChatHelpers2.voiceController;
            DiscardReason draftDiscard;
            if (recorderController != null) {
                CharSequence chatName = (CharSequence) ((ViewTask) this.controller.session).get();
                // An empty name becomes null so it can never match a pending path.
                String chatKey = (String) (chatName.length() == 0 ? null : chatName);
                ChatViewFactory pending = recorderController.pendingCallback;
                if (pending != null) {
                    // A callback for another chat does not keep this card alive.
                    if (chatKey == null || !((String) pending.state).equals(chatKey)) {
                        pending = null;
                    }
                    draftDiscard = pending != null ? (DiscardReason) pending.owner : null;
                } else {
                    draftDiscard = null;
                }
            } else {
                draftDiscard = null;
            }
            if (draftDiscard == null) {
                ViewParent parent = card.getParent();
                ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (parentGroup != null) {
                    parentGroup.removeView(card);
                }
                // Cleared even when the card had no parent, so a card that is already detached is
                // forgotten.
                this.voiceCard = null;
            }
        }
    }

    /**
     * Works out whether this view is truly visible and publishes that to the controller. When the
     * view is shown, it also syncs the permission card with micPermission.mode and shows at most
     * one discard notice taken from the controller or the recorder. Each discard reason is cleared
     * as it is read, so its notice is built only once.
     */
    public final void refreshNotices() {
        DiscardReason discardReason;
        boolean visible;
        if (hasWindowFocus() && isShown() && !this.detached) {
            // Not visible when a later full-size sibling in some FrameLayout ancestor covers this view.
            View parent = this;
            ViewParent checkForParent = parent.getParent();
            boolean covered = false;
            while (!covered && checkForParent instanceof ViewGroup) {
                if (checkForParent instanceof FrameLayout) {
                    ViewGroup viewGroup = (ViewGroup) checkForParent;
                    // Only children after the current branch are checked, because they draw on top
                    // of it; startIndex starts one past that branch's index.
                    int startIndex = viewGroup.indexOfChild(parent) + 1;
                    int childCount = viewGroup.getChildCount();
                    for (; startIndex < childCount; startIndex++) {
                        View view = viewGroup.getChildAt(startIndex);
                        ViewGroup.LayoutParams childLayoutParams = view.getLayoutParams();
                        // Only a sibling that is MATCH_PARENT in both dimensions counts; a visible
                        // but smaller sibling does not cover the view.
                        if (view.getVisibility() == View.VISIBLE && childLayoutParams != null && childLayoutParams.width == -1 && childLayoutParams.height == -1) {
                            covered = true;
                            break;
                        }
                    }
                }
                // Climb one level: the ancestor becomes the branch whose later siblings are
                // checked next, up to the root.
                View ancestor = (View) checkForParent;
                checkForParent = ancestor.getParent();
                parent = ancestor;
            }
            visible = !covered;
        } else {
            visible = false;
        }

        // clearPending mirrors the visibility just computed. The discard block below reads it back
        // as hasPending before a DISCARDED result may be consumed.
        this.controller.clearPending = visible;
        this.controller.listContainer = new PermissionTask(this, 2);
        // A hidden or covered view stops the controller, whatever the recorder is doing.
        if (!visible) {
            VoiceRecorderController cachedController = ChatHelpers2.voiceController;
            if (cachedController != null) {
                cachedController.stop();
            }
        }

        // Stale notices go before new ones are built, so a DISCARDED notice whose pending callback
        // has ended is not left behind.
        removeStaleCard();

        if (hasWindowFocus() && isShown() && !this.detached) {
            // The slot is looked up by tag from the root view on every call; if it is missing, no
            // notices are shown at all.
            FrameLayout slot = (FrameLayout) getRootView().findViewWithTag("photo-notice-slot");
            if (slot != null) {
                ReminderMode requested = (ReminderMode) ((SyncState2) this.controller.root).state;
                View existing = slot.findViewWithTag("voice-card");
                // If the card is missing from the slot, noticeKind is reset so that a card removed
                // elsewhere gets rebuilt.
                if (existing == null) {
                    this.noticeKind = ReminderMode.NONE;
                }
                // Rebuild only when the wanted mode differs from the one shown; with NONE the old
                // card is simply removed.
                if (requested != this.noticeKind) {
                    if (existing != null) {
                        slot.removeView(existing);
                    }
                    if (requested != ReminderMode.NONE) {
                        LinearLayout card = this.host.verticalColumn();
                        card.setTag("voice-card");
                        card.setBackground(AppHub.roundedBg((AppHub) this.host, ((MainActivity) this.host.first).getColor(R.color.surface), this.host.dpToPx(16), 0, 0.0f, 28));
                        card.setPadding(this.host.dpToPx(16), this.host.dpToPx(16), this.host.dpToPx(16), this.host.dpToPx(16));

                        // ASK gets the mic_card text; every other mode that is not NONE gets
                        // mic_off.
                        String description = requested == ReminderMode.ASK ? (String) MapsKt.getValue(VoiceStrings.texts, "mic_card") : (String) MapsKt.getValue(VoiceStrings.texts, "mic_off");
                        TextView message = AppHub.makeTextView(this.host, description, 14.0f, R.color.text, false, false, 0.0f, 0, 120);
                        message.setLineSpacing(0.0f, 1.15f);
                        card.addView(message);

                        LinearLayout buttons = this.host.horizontalRow(true);
                        buttons.setGravity(8388613);

                        // Buttons follow the mode's ordinal. Ordinal 1 gets not-now and allow, and
                        // ordinal 3 gets open-settings. Any other mode gets no buttons, and the
                        // whole card is made clickable instead.
                        switch (requested.ordinal()) {
                            case 1:
                                buttons.addView(createNoticeButton(this, (String) MapsKt.getValue(VoiceStrings.texts, "mic_not_now"), R.color.muted, new PermissionTask(this, 3)));
                                buttons.addView(createNoticeButton(this, (String) MapsKt.getValue(VoiceStrings.texts, "mic_allow"), R.color.amber, new PermissionTask(this, 0)));
                                break;
                            case 3:
                                buttons.addView(createNoticeButton(this, (String) MapsKt.getValue(VoiceStrings.texts, "open_settings"), R.color.amber, new PermissionTask(this, 1)));
                                break;
                            default:
                                card.setOnClickListener(new ClickHandler4(this, 0));
                        }

                        // The button row is attached only when it holds buttons, so a clickable
                        // card carries no empty row.
                        if (buttons.getChildCount() > 0) {
                            LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(-1, -2);
                            buttonsParams.topMargin = this.host.dpToPx(8);
                            card.addView(buttons, buttonsParams);
                        }
                        slot.addView(card, new FrameLayout.LayoutParams(-1, -2));
                    }
                    // Recorded even for NONE, so later calls do nothing until the mode changes.
                    this.noticeKind = requested;
                }

                // Pick one discard reason: the controller's pendingResult first, then the
                // recorder's discardReason. The first one that is set wins and is cleared.
                VoiceRecorderController cachedController2 = ChatHelpers2.voiceController;
                if (cachedController2 == null) {
                    discardReason = null;
                } else {
                    CharSequence chatName = (CharSequence) ((ViewTask) this.controller.session).get();
                    String trimmed = (String) (chatName.length() == 0 ? null : chatName);
                    boolean hasPending = this.controller.clearPending;
                    Supplier currentLock = (Supplier) this.controller.listContainer;
                    DiscardReason discardReason2 = cachedController2.pendingResult;
                    if (discardReason2 == null) {
                        discardReason2 = null;
                    } else if (discardReason2 == DiscardReason.DISCARDED) {
                        if (hasPending && trimmed != null && trimmed.equals(cachedController2.pendingPath)) {
                            cachedController2.pendingResult = null;
                            cachedController2.pendingPath = null;
                            // Moves the result into a pending callback that carries this chat and
                            // the current onNoticeDismiss; removeStaleCard later matches against
                            // this callback.
                            ChatViewFactory chatViewFactory = new ChatViewFactory(discardReason2, trimmed, currentLock);
                            cachedController2.pendingCallback = chatViewFactory;
                            // discardCount is incremented and handed to the 5000 ms task, so each
                            // scheduled task carries the count of its own discard.
                            int count = ++cachedController2.discardCount;
                            chatViewFactory.pending = cachedController2.clock.schedule(5000L, new DeferredTask(count, 8, cachedController2));
                        } else {
                            discardReason2 = null;
                        }
                    } else {
                        // Any other controller result is cleared and shown at once, without the
                        // chat check.
                        cachedController2.pendingResult = null;
                        cachedController2.pendingPath = null;
                    }
                    // Reached only when the controller gave nothing. The recorder's reason is
                    // taken, cleared and its handlers released, so it too shows only once.
                    if (discardReason2 == null) {
                        VoiceRecorder recorder = cachedController2.recorder;
                        discardReason2 = recorder.discardReason;
                        if (discardReason2 == null) {
                            discardReason2 = null;
                        } else {
                            recorder.discardReason = null;
                            recorder.releaseHandlers();
                        }
                    }
                    discardReason = discardReason2;
                }

                if (discardReason != null) {
                    DiscardReason reason = discardReason;
                    String toastText;
                    // DURING_CALL gets a fixed text before the ordinal switch is reached.
                    if (reason == DiscardReason.DURING_CALL) {
                        toastText = "Finish the call to record a voice message.";
                    } else {
                        // Other reasons map by ordinal to texts from discardTexts or texts; an
                        // ordinal outside 0 to 6 ends in Checks.throwUnsupported().
                        switch (reason.ordinal()) {
                            case 0:
                                toastText = (String) MapsKt.getValue(VoiceStrings.discardTexts, "discard_lock");
                                break;
                            case 1:
                                toastText = (String) MapsKt.getValue(VoiceStrings.discardTexts, "discard_call");
                                break;
                            case 2:
                                toastText = (String) MapsKt.getValue(VoiceStrings.discardTexts, "discard_left");
                                break;
                            case 3:
                                toastText = (String) MapsKt.getValue(VoiceStrings.discardTexts, "discard");
                                break;
                            case 4:
                                toastText = (String) MapsKt.getValue(VoiceStrings.texts, "too_short");
                                break;
                            case 5:
                                toastText = (String) MapsKt.getValue(VoiceStrings.texts, "cap");
                                break;
                            case 6:
                                toastText = (String) MapsKt.getValue(VoiceStrings.texts, "during_call");
                                break;
                            default:
                                Checks.throwUnsupported();
                                return;
                        }
                    }
                    // If the looked-up text is empty, nothing is shown and any older notice stays
                    // in place.
                    if (toastText.length() != 0) {
                        // At most one notice is shown: the previous one is removed first.
                        View existingToast = slot.findViewWithTag("voice-notice");
                        if (existingToast != null) {
                            slot.removeView(existingToast);
                        }
                        LinearLayout toastView = this.host.horizontalRow(true);
                        toastView.setTag("voice-notice");
                        toastView.setPadding(this.host.dpToPx(16), this.host.dpToPx(8), this.host.dpToPx(16), this.host.dpToPx(8));
                        toastView.setClickable(true);
                        toastView.setContentDescription(toastText);
                        toastView.setOnClickListener(new ClickDispatcher2(toastView, this, 22));

                        View amberDot = new View((MainActivity) this.host.first);
                        amberDot.setBackground(AppHub.roundedBg((AppHub) this.host, ((MainActivity) this.host.first).getColor(R.color.amber), (float) this.host.dpToPx(3), 0, 0.0f, 28));
                        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(this.host.dpToPx(6), this.host.dpToPx(6));
                        dotParams.rightMargin = this.host.dpToPx(10);
                        amberDot.setLayoutParams(dotParams);
                        toastView.addView(amberDot);

                        TextView label = AppHub.makeTextView(this.host, toastText, 14.0f, R.color.text, false, false, 0.0f, 0, 120);
                        label.setLineSpacing(0.0f, 1.15f);
                        // The label takes the row's remaining width through weight 1.
                        HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, label);
                        toastView.addView(label);

                        slot.addView(toastView, new FrameLayout.LayoutParams(-1, -2));
                        // Only a DISCARDED notice is kept as voiceCard, which ties its lifetime to
                        // the pending callback. Other notices stay until they are replaced or
                        // cleared by a new press.
                        this.voiceCard = reason == DiscardReason.DISCARDED ? toastView : null;
                    }
                }
            }
        }
    }

    /**
     * Applies controller.holdStatus() to the layout, rebuilding only when it differs from
     * micState. The timer, the level meter and the notices are refreshed on every call. Called
     * after each touch event, on attach and when window focus is gained.
     */
    public final void refreshState() {
        HoldState state = this.controller.holdStatus();
        if (state != this.micState) {
            this.micState = state;
            // The hint reads "Slide left to cancel" only while held; empty text hides the hint
            // just below.
            this.hintLabel.setText(state == HoldState.HELD ? "Slide left to cancel" : "");

            TextView autoSizeTextView = this.hintLabel;

            autoSizeTextView.setVisibility(autoSizeTextView.getText().length() == 0 ? View.GONE : View.VISIBLE);
            // Back at rest: compact layout, cleared levels, and any visibility that setVisibility
            // deferred during the recording is applied now.
            if (state == HoldState.REST) {
                this.slideRow.setVisibility(View.GONE);
                this.micButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.GONE);
                Arrays.fill(this.levels, UNSET);

                setLayoutParams(buildLayoutParams());
                int i2 = this.requestedVisibility;
                if (getVisibility() != i2) {
                    // super is called so that requestedVisibility is not overwritten.
                    super.setVisibility(i2);
                }
            } else {
                // Shown regardless of the requested visibility, so a running recording cannot be
                // hidden.
                super.setVisibility(View.VISIBLE);
                // On the first state that is not REST, the view grows to the anchor's size, at
                // least 44 by 52 dp. A leftMargin of minus the width keeps the net width at zero,
                // so the view is drawn over that width just before it. With 1 dp = 3 px, a 300 px
                // anchor keeps width 300 and leftMargin -300, while a 100 px anchor is raised to
                // 132 px.
                if (this.slideRow.getVisibility() != View.VISIBLE) {
                    int width = this.anchor.getWidth();
                    int i3 = this.host.dpToPx(44);
                    if (width < i3) {
                        width = i3;
                    }
                    int height = this.anchor.getHeight();
                    int i4 = this.host.dpToPx(52);
                    if (height < i4) {
                        height = i4;
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.leftMargin = -width;
                    params.rightMargin = 0;
                    params.bottomMargin = 0;
                    setLayoutParams(params);
                }

                this.slideRow.setVisibility(View.VISIBLE);

                // A locked recording uses the text cancel and send labels. A held recording shows
                // the cancel button instead, so the row keeps its end padding only for that
                // button.
                boolean z = state == HoldState.LOCKED;

                this.cancelLabel.setVisibility(z ? View.VISIBLE : View.GONE);
                this.sendLabel.setVisibility(z ? View.VISIBLE : View.GONE);
                this.micButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(z ? View.GONE : View.VISIBLE);
                this.slideRow.setPadding(this.host.dpToPx(16), UNSET, z ? UNSET : this.host.dpToPx(44), UNSET);

                post(new DeferredAction2(this, 0));
            }
        }
        if (state != HoldState.REST) {
            TextView textView = this.timerLabel;
            VoiceRecorderController recorderController = ChatHelpers2.voiceController;
            long millis;
            if (recorderController != null) {
                VoicePlaybackFeeder session = recorderController.recorder.currentRecording;
                // Each captured frame accounts for 20 ms; the shown time is capped at three minutes.
                millis = Math.min((session != null ? session.framesSent : 0L) * 20, 180000L);
            } else {
                millis = 0L;
            }

            // Negative values clamp to 0. For example, 4,650 frames give 93,000 ms, or 93 s, shown
            // as "1:" followed by StringsKt.padStart("33", 2). 10,000 frames are capped at 180,000 ms, or 180
            // s, giving minutes 3 and seconds "0" passed to StringsKt.padStart.
            int sec = (int) ((millis >= 0L ? millis : 0L) / 1000L);

            textView.setText(sec / 60 + ":" + StringsKt.padStart(String.valueOf(sec % 60), 2, '0'));

            // The meter is redrawn on every call while not at rest.
            this.levelMeter.invalidate();
        }

        // Notices are refreshed even when the hold state has not changed.
        refreshNotices();
    }

    /**
     * Marks the view attached and registers the layout listener. It then stores a weak reference
     * to the activity's window in AppState2.weakActivity, or null when the context is not an
     * Activity, and finally applies the current state.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
        getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);

        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        Window window = activity != null ? activity.getWindow() : null;
        ChatHelpers2.weakActivity = window != null ? new WeakReference<>(window) : null;

        refreshState();
    }

    /**
     * Tears down in order: marks the view detached, tells the controller it is no longer visible,
     * stops the controller, drops stale notices, unregisters the listener and removes pending
     * dismisser posts. The recording is cancelled unless the activity is only being recreated for
     * a configuration change, and the recorder controller is unlocked only if this screen holds
     * it.
     */
    @Override
    public final void onDetachedFromWindow() {
        this.detached = true;
        this.controller.clearPending = false;
        // onNoticeDismiss is replaced with a SensorValueSupplier, so it no longer holds the
        // PermissionTask built around this view.
        this.controller.listContainer = new SensorValueSupplier(15);
        VoiceRecorderController controller = ChatHelpers2.voiceController;
        if (controller != null) {
            controller.stop();
        }
        removeStaleCard();
        // ViewTreeObserver throws when used after it is no longer alive, so the listener is
        // removed only while the observer is alive.
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
        View dismiss = this;
        dismiss.removeCallbacks(this.dismisser);

        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;

        // A configuration change keeps the recording going across the recreation; any other detach
        // cancels it.
        if (activity == null || !activity.isChangingConfigurations()) {
            VoiceRecorderController it = ChatHelpers2.voiceController;
            if (it != null) {
                it.cancel();
            }
        }
        GroupCreateScreen groupCreateScreen2 = this.controller;
        VoiceRecorderController cachedController = ChatHelpers2.voiceController;
        // Clears only the lock this screen set on touch down, so a lock held by another screen is
        // left alone.
        if (cachedController != null && cachedController.lock == groupCreateScreen2) {
            cachedController.timer = null;
            cachedController.lock = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Drives the hold gesture. A down starts a recording unless one is locked, a move may turn a
     * hold into cancel or lock, an up ends it as a tap or a release, and a cancel discards a held
     * recording. Every handled action ends in refreshState, and all of them return true, so this
     * view keeps the gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked == MotionEvent.ACTION_UP) {
                // Lets the parent intercept touches again, undoing the request made on down.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                MotionState tracker = (MotionState) this.controller.activity;
                HoldState2 previous = tracker.state;
                // The tracker is reset to OFF on every up, whatever phase it was in. Only a HELD
                // phase yields an action, so a locked or cancelled recording is left untouched
                // here.
                tracker.state = HoldState2.OFF;
                HoldAction upAction = null;
                if (previous == HoldState2.HELD) {
                    // A press shorter than 250 ms counts as a tap.
                    if (((Number) ((Supplier) tracker.source).get()).longValue() - tracker.startTime < 250L) {
                        upAction = HoldAction.TAP;
                    } else {
                        upAction = HoldAction.RELEASE;
                    }
                }
                // A tap cancels the recording rather than sending it; a longer hold finishes it,
                // but only while the recorder is arming or recording.
                if (upAction == HoldAction.TAP) {
                    VoiceRecorderController recorderController = ChatHelpers2.voiceController;
                    if (recorderController != null) {
                        recorderController.recorder.cancelIfActive();
                    }
                } else if (upAction == HoldAction.RELEASE) {
                    VoiceRecorderController recorderController = ChatHelpers2.voiceController;
                    if (recorderController != null) {
                        VoiceRecorder recorder = recorderController.recorder;
                        RecorderState recorderState = recorder.state;
                        if (recorderState == RecorderState.ARMING || recorderState == RecorderState.RECORDING) {
                            recorder.finishSession();
                        }
                    }
                }
                refreshState();
                return true;
            }
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                // Raw screen coordinates are used, so the distances stay correct even if the
                // view's layout changes during the gesture.
                float rawX = motionEvent.getRawX();
                float rawY = motionEvent.getRawY();
                MotionState tracker = (MotionState) this.controller.activity;
                HoldAction moveAction;
                if (tracker.state == HoldState2.HELD) {
                    // Progress toward each goal is a fraction of its distance; a goal is reached
                    // at 1.0, and if either is reached the larger fraction wins. With
                    // cancelDistance 100 and lockDistance 120, moving 110 px left and 30 px up
                    // gives 1.1 and 0.25, so the hold is cancelled. Moving 20 px left and 150 px
                    // up gives 0.2 and 1.25, which locks it.
                    float towardCancel = (tracker.offsetX - rawX) / tracker.minValue;
                    float towardLock = (tracker.offsetY - rawY) / tracker.maxValue;
                    if (!(towardCancel < 1.0F) || !(towardLock < 1.0F)) {
                        if (towardCancel > towardLock) {
                            // Once the tracker leaves HELD, later moves do nothing until the next
                            // down.
                            tracker.state = HoldState2.CANCELLED;
                            moveAction = HoldAction.CANCEL;
                        } else {
                            tracker.state = HoldState2.LOCKED;
                            moveAction = HoldAction.LOCK;
                        }
                    } else {
                        moveAction = null;
                    }
                } else {
                    moveAction = null;
                }
                if (moveAction == HoldAction.CANCEL) {
                    VoiceRecorderController recorderController = ChatHelpers2.voiceController;
                    if (recorderController != null) {
                        recorderController.recorder.cancelIfActive();
                    }
                } else if (moveAction == HoldAction.LOCK) {
                    VoiceRecorderController recorderController = ChatHelpers2.voiceController;
                    if (recorderController != null) {
                        VoiceRecorder recorder = recorderController.recorder;
                        RecorderState recorderState = recorder.state;
                        if (recorderState == RecorderState.ARMING || recorderState == RecorderState.RECORDING) {
                            // The recorder switches to LOCKED, and since the tracker is no longer
                            // HELD, lifting the finger does not end the recording.
                            recorder.state = RecorderState.LOCKED;
                            recorder.releaseHandlers();
                        }
                    }
                }
                refreshState();
                return true;
            }
            // A cancelled gesture discards a held recording; a locked one keeps going.
            if (actionMasked == MotionEvent.ACTION_CANCEL) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                MotionState tracker = (MotionState) this.controller.activity;
                HoldState2 previous = tracker.state;
                tracker.state = HoldState2.OFF;
                HoldAction cancelAction = previous == HoldState2.HELD ? HoldAction.CANCEL : null;
                if (cancelAction == HoldAction.CANCEL) {
                    VoiceRecorderController recorderController = ChatHelpers2.voiceController;
                    if (recorderController != null) {
                        recorderController.recorder.cancelIfActive();
                    }
                }
                refreshState();
                return true;
            }
        } else if (this.controller.holdStatus() != HoldState.LOCKED) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops parent views from intercepting the drag while the finger is held.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            VoiceRecorderController cachedController = ChatHelpers2.voiceController;
            if (cachedController != null) {
                // A new press clears earlier notices. The pending discard callback is dropped,
                // voiceCard is forgotten, the OFF, OFF_FOR_GOOD and ASK reminder modes are reset
                // to NONE, and both notice views are removed from the slot.
                ChatViewFactory pending = cachedController.pendingCallback;
                if (pending != null) {
                    cachedController.discardPending(pending);
                    cachedController.pendingCallback = null;
                }
            }
            this.voiceCard = null;
            SyncState2 permission = (SyncState2) this.controller.root;
            ReminderMode mode = (ReminderMode) permission.state;
            if (mode == ReminderMode.OFF || mode == ReminderMode.OFF_FOR_GOOD || mode == ReminderMode.ASK) {
                permission.state = ReminderMode.NONE;
            }
            FrameLayout slot = (FrameLayout) getRootView().findViewWithTag("photo-notice-slot");
            if (slot != null) {
                for (String tag : (List<String>) CollectionsKt.listOf(new String[]{"voice-notice", "voice-card"})) {
                    View view = slot.findViewWithTag(tag);
                    if (view != null) {
                        slot.removeView(view);
                    }
                }
                this.noticeKind = ReminderMode.NONE;
            }
            GroupCreateScreen screen = this.controller;
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            // The controller comes from the screen's provider and is locked to this screen;
            // onDetachedFromWindow clears that lock.
            VoiceRecorderController recorderController = (VoiceRecorderController) ((Supplier) screen.host).get();
            recorderController.lock = screen;
            String chatKey = ((ViewTask) screen.session).owner.currentConversationId;
            // An empty chat id starts nothing, but the notices above have still been cleared.
            if (chatKey.length() != 0) {
                VoiceRecorder recorder = recorderController.recorder;
                long sizeLimit = ((Number) ((Function1) screen.nameField).invoke(chatKey)).longValue();
                RecorderState recorderState = recorder.state;
                ViewUtils result;
                // Start checks run in order: busy recorder, locked app or an open lock prompt,
                // controller not in front, an active call, then microphone permission. The first
                // check that fails decides the result.
                if (recorderState != RecorderState.IDLE) {
                    result = new RefusedReason(BlockReason.BUSY);
                } else {
                    GhostAppCallbacks owner = recorder.sessionLogger;
                    boolean locked = owner.ghostApp.isLocked();
                    if (!locked) {
                        MainActivity lockGate = (MainActivity) this.host.first;
                        locked = lockGate.lockActive;
                    }
                    if (locked) {
                        result = new RefusedReason(BlockReason.LOCKED);
                    } else {
                        VoiceRecorderController activeController = ChatHelpers2.voiceController;
                        if (activeController == null || !activeController.armed) {
                            result = new RefusedReason(BlockReason.NOT_IN_FRONT);
                        } else {
                            CallPhase2 callPhase = recorder.sessionLogger.ghostApp.callController().session.state;
                            if (callPhase != CallPhase2.IDLE) {
                                // A call leaves a DURING_CALL discard reason, so refreshNotices
                                // shows the fixed call text.
                                recorder.discardReason = DiscardReason.DURING_CALL;
                                recorder.releaseHandlers();
                                result = new RefusedReason(BlockReason.DURING_CALL);
                            } else if (recorder.sessionLogger.ghostApp.checkSelfPermission("android.permission.RECORD_AUDIO") == 0) {
                                // Each start gets a new attempt number, which is passed to the
                                // audio-focus task, the session callback, the start task and the
                                // finish task. The per-take fields are reset before audio focus is
                                // requested.
                                recorder.generation++;
                                int attempt = recorder.generation;
                                recorder.discardReason = null;
                                recorder.expectedKey = chatKey;
                                recorder.startTime = 0L;
                                recorder.cancelRequested = false;
                                recorder.guard = new ProtocolReader(24);
                                recorder.stopNotified = false;
                                recorder.pendingRequestId = null;
                                // Refused audio focus is handled like a call: focus is abandoned
                                // and a DURING_CALL reason is left for the notice.
                                if (!recorder.feedbackSink.requestFocus(new CallbackAdapter(attempt, 0, recorder))) {
                                    recorder.feedbackSink.abandonFocus();
                                    recorder.discardReason = DiscardReason.DURING_CALL;
                                    recorder.releaseHandlers();
                                    result = new RefusedReason(BlockReason.DURING_CALL);
                                } else {
                                    recorder.mediaSessionActive = true;
                                    Slot screenHold = recorder.windowRef;
                                    Window window = (Window) ((SensorValueSupplier) screenHold.initial).get();
                                    if (window != null) {
                                        // The window is registered with WindowKeeper under "voice"
                                        // and kept weakly in screenHold.windowRef.
                                        WindowHolders.holderFor(window).acquire("voice");
                                        screenHold.value = new WeakReference<>(window);
                                    }
                                    recorder.windowLocked = true;
                                    SecureBuffer recorderParams = recorder.audioBuffer = (SecureBuffer) recorder.clock.get();
                                    SecretBuffer levelBuffer = recorder.pcmBuffer = new SecretBuffer();
                                    CounterHolder pcmBuffer = new CounterHolder();
                                    VoicePlaybackFeeder session = recorder.currentRecording = new VoicePlaybackFeeder(recorderParams, recorder.context, recorder.executorRef,
                                            new BackgroundTask(pcmBuffer, 6), levelBuffer, new TokenGate(attempt, recorder));
                                    // The state becomes ARMING before StartTask is posted to the
                                    // worker and before the capture thread starts.
                                    recorder.state = RecorderState.ARMING;
                                    recorder.executorRef.accept(new ChatHandleTask(recorder, chatKey, sizeLimit, pcmBuffer, attempt));
                                    recorder.wasStarted = true;
                                    LazyValue captureRunner = recorder.audioCapture;
                                    MultiActionLambda sink = new MultiActionLambda(session, 3);
                                    CallbackAdapter onFinished = new CallbackAdapter(recorder, attempt);
                                    // Stop any capture thread that is still running before starting a new one.
                                    VolatileFlag previousToken = (VolatileFlag) captureRunner.cachedValue;
                                    if (previousToken != null) {
                                        previousToken.flag = true;
                                    }
                                    // A fresh token for this thread, stored as current so that the
                                    // next start can cancel it.
                                    VolatileFlag token = (VolatileFlag) (captureRunner.cachedValue = new VolatileFlag());
                                    MicRecorder stream = (MicRecorder) ((Function1) captureRunner.source).invoke(captureRunner.cachedBytes);
                                    // Capture runs on its own thread named "voice-mic", reading
                                    // from the stream opened for the runner's config into the
                                    // session sink.
                                    new Thread(new RecordingTask(captureRunner, token, stream, sink, onFinished, 1), "voice-mic").start();
                                    recorder.releaseHandlers();
                                    result = StartOutcome.STARTED;
                                }
                            } else {
                                result = StartOutcome.NEED_PERMISSION;
                            }
                        }
                    }
                }
                // Only a started recording arms the tracker, storing the down time and the raw
                // position that move and up events measure against.
                if (result.equals(StartOutcome.STARTED)) {
                    MotionState tracker = (MotionState) screen.activity;
                    tracker.state = HoldState2.HELD;
                    tracker.startTime = ((Number) ((Supplier) tracker.source).get()).longValue();
                    tracker.offsetX = rawX;
                    tracker.offsetY = rawY;
                } else if (result.equals(StartOutcome.NEED_PERMISSION)) {
                    // Without permission: if it has since been granted, the reminder is cleared.
                    // Otherwise, unless the reminder was dismissed, the mode is ASK the first
                    // time. After that it is OFF when the activity says a rationale should be
                    // shown, and OFF_FOR_GOOD when it says none should.
                    SyncState2 micPermission = (SyncState2) screen.root;
                    BiometricHelper contextRef = (BiometricHelper) micPermission.source;
                    if (contextRef.activity.checkSelfPermission("android.permission.RECORD_AUDIO") == 0) {
                        micPermission.state = ReminderMode.NONE;
                    } else if (!micPermission.active) {
                        ReminderMode next = ReminderMode.ASK;
                        if (micPermission.requested) {
                            Context current = contextRef.activity;
                            Activity activity;
                            while (true) {
                                // Unwraps ContextWrapper layers until an Activity is found; a
                                // context that is not a wrapper gives null and therefore
                                // OFF_FOR_GOOD.
                                if (current instanceof ContextWrapper) {
                                    if (!(current instanceof Activity)) {
                                        current = ((ContextWrapper) current).getBaseContext();
                                        continue;
                                    }
                                    activity = (Activity) current;
                                } else {
                                    activity = null;
                                }
                                next = (activity != null
                                        ? activity.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")
                                        : false) ? ReminderMode.OFF : ReminderMode.OFF_FOR_GOOD;
                                break;
                            }
                        }
                        micPermission.state = next;
                    }
                } else if (!(result instanceof RefusedReason)) {
                    Checks.throwUnsupported();
                    return false;
                }
            }
            refreshState();
            return true;
        }
        return true;
    }

    /**
     * Hiding this view or any ancestor while attached cancels the recording, unless the activity
     * is being recreated for a configuration change. After any visibility change, a
     * DeferredAction2 is posted whenever the view is attached.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE && isAttachedToWindow()) {
            Context context = getContext();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity == null || !activity.isChangingConfigurations()) {
                VoiceRecorderController it = ChatHelpers2.voiceController;
                if (it != null) {
                    it.cancel();
                }
            }
        }
        if (isAttachedToWindow()) {
            post(new DeferredAction2(this, 1));
        }
    }

    /**
     * Losing focus stops the controller, and if the recorder is arming, recording or locked, stops
     * it with FOCUS_LOST; recording is then set to true exactly when the recorder is no longer
     * active. Gaining focus clears recording and refreshes the state and notices; refreshState is
     * not called on loss.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        RecorderState recorderState;
        VoiceRecorderController cachedController = ChatHelpers2.voiceController;
        if (cachedController != null) {
            VoiceRecorder recorder = cachedController.recorder;
            if (hasWindowFocus) {
                cachedController.recording = false;
            } else {
                cachedController.stop();
                recorderState = recorder.state;
                if (recorderState == RecorderState.ARMING || recorderState == RecorderState.RECORDING || recorderState == RecorderState.LOCKED) {
                    recorder.stopWith(EndReason2.FOCUS_LOST);
                    cachedController.recording = !recorder.isActive();
                }
            }
        }
        if (hasWindowFocus) {
            refreshState();
        }
    }

    /**
     * Every request is stored in requestedVisibility, and refreshState applies the stored value
     * once the hold returns to REST.
     */
    @Override
    public void setVisibility(int visibility) {
        this.requestedVisibility = visibility;
        // While a recording is shown, hiding requests are only remembered.
        if (visibility == View.VISIBLE || this.controller.holdStatus() == HoldState.REST) {
            super.setVisibility(visibility);
        }
    }
}
