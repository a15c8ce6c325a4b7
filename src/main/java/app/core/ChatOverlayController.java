/*
 * Keeps the burn-timer overlays and the delete and burn sheets of a chat screen in step with a
 * VoiceMessageController. addRow registers rows and gives each an ArcProgressDrawable foreground.
 * updateRow and applyRowState recompute that drawable's progress and tone from a BurnReading.
 * refreshRows hands the expiry spans of currently shown rows to the VerifyHeaderController ticker,
 * which syncTicker starts or stops. bindSheet rebuilds, per frame, the delete-choice or
 * delete-confirm sheet from the controller's state.sheet, and replaces the vanish line at the top
 * of the given sheet. attach builds the burn and chat sheets once, shows them on every call,
 * installs the scroll listener and refreshes the rows.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.WeakHashMap;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import app.core.functions.Supplier;

public final class ChatOverlayController {
    public final ScreenBinder appContext;
    /**
     * The host's AppHub, captured once; it supplies dp conversion, the view builders, and the
     * activity whose getColor resolves the resource ids returned by colorsFor.
     */
    public final AppHub uiFactory;

    public final ChatStore burnController;
    public final MainAction chatSession;

    public final Handler mainHandler;
    /**
     * Holds the RowViews appended by addRow; refreshRows passes the list through CollectionsKt.removeAll with a
     * ValueMapper and then reads only rows whose views are shown.
     */
    public final ArrayList burnRows;
    /**
     * Holds one DeleteSheetPresenter per container frame, so repeated bindSheet calls reuse it;
     * the weak keys let an entry go once its frame is otherwise unreferenced.
     */
    public final WeakHashMap overlayCache;

    /**
     * Receives the active burn spans from refreshRows; syncTicker flips its running flag and
     * cancels its timer.
     */
    public final VerifyHeaderController ticker;

    /**
     * The ticker runs only while both visible and enabled are true; enabled starts true and
     * visible starts false.
     */
    public boolean visible;
    public boolean enabled;

    /**
     * Set when addRow posts a DelayedRunnable, so further addRow calls post nothing more while it
     * stays true.
     */
    public boolean frameScheduled;

    public BurnSheet burnDialog;
    public ChatSheet chatSheet;

    /**
     * The TextView that bindSheet last put at index 0 of a sheet; each bindSheet detaches it
     * before deciding whether to add a new one.
     */
    public TextView vanishLine;

    public final ScrollLoader scrollListener;
    public final HashSet trackedRows;

    public ChatOverlayController(ScreenBinder host, ChatStore vc, MainAction session) {
        appContext = host;
        burnController = vc;
        chatSession = session;
        uiFactory = host.host;
        // Bound to the main looper, so the runnable that addRow posts runs on the UI thread
        // whatever thread adds the row.
        mainHandler = new Handler(Looper.getMainLooper());
        burnRows = new ArrayList();
        overlayCache = new WeakHashMap();
        ticker = new VerifyHeaderController(
                new SensorValueSupplier(10),
                new HandlerBridge(this),
                new BackgroundTask(this, 3));
        // Registers this controller, wrapped in a HandlerBridge, as the voice controller's
        // listener, replacing whatever listener it had.
        vc.listener = new HandlerBridge(this);
        enabled = true;
        scrollListener = new ScrollLoader(this);
        trackedRows = new HashSet();
    }

    /**
     * Returns two colour resource ids, the second being the matching _tip colour. RED wins over
     * side; otherwise right-aligned rows get amber and left rows silver_white. Callers read the
     * pair as a and b and resolve both with getColor; for example, colorsFor(true, BASE) gives
     * amber and amber_tip.
     */
    public static Pair colorsFor(boolean rightAligned, ThemeColor state) {
        return new Pair(
                state == ThemeColor.RED ? R.color.red : (rightAligned ? R.color.amber : R.color.silver_white),
                state == ThemeColor.RED ? R.color.red_tip : (rightAligned ? R.color.amber_tip : R.color.silver_tip));
    }

    /**
     * Consumes one dismiss step: an open viewer is handled first, with refresh, and otherwise an
     * open sheet, with clearFlags. Returns false only when neither is open, leaving the caller to
     * handle the event.
     */
    public final boolean tryDismissBurnPrompt() {
        if (burnController.state.viewer != null) {
            burnController.refresh();
            return true;
        }
        if (burnController.state.sheet != null) {
            burnController.closeSheet();
            return true;
        }
        return false;
    }

    /**
     * Brings one row up to date for time now. Timed rows, the ones addRow creates, are left
     * untouched while their view is not shown. Other rows with a ring swap in normalBg the first
     * time the reading is gone, and otherwise repaint the ring. After that, every row gets its
     * accessibility state description refreshed and any armed pending label applied.
     */
    public final void updateRow(RowViews row, long now) {
        BurnReading ts = ChatUtils2.makeTimerState(now, row.timerStart, row.timerSecs);
        if (row.timed) {
            if (row.view.isShown()) {
                applyRowState(row, ts);
            }
        } else {
            ArcProgressDrawable ring = row.ring;
            if (ring != null) {
                if (ts.gone) {
                    if (!row.backgroundSet) {
                        row.backgroundSet = true;
                        row.view.setBackground(row.normalBg);
                    }
                } else {
                    // Reading states 0 and 1 draw in the base tone, 2 and 3 in red
                    int ordinal = ts.state.ordinal();
                    ThemeColor tone;
                    if (ordinal == 0 || ordinal == 1) {
                        tone = ThemeColor.BASE;
                    } else if (ordinal == 2 || ordinal == 3) {
                        tone = ThemeColor.RED;
                    } else {
                        // An ordinal outside 0 to 3 ends the whole update here, so the state
                        // description and label below are not touched.
                        Checks.throwUnsupported();
                        return;
                    }
                    Pair colors = colorsFor(row.rightSide, tone);
                    ring.setProgress(
                            ts.fraction,
                            ((MainActivity) uiFactory.activity).getColor(((Number) colors.getFirst()).intValue()),
                            ((MainActivity) uiFactory.activity).getColor(((Number) colors.getSecond()).intValue()));
                }
            }
        }
        View stateView = row.stateView;
        if (stateView != null) {
            // Remaining time is rounded down to one unit. Up to 60 s stays in seconds, with a
            // floor of 1; below an hour it becomes minutes, below a day hours, and otherwise days.
            // For example, 0 gives 1 s, 60 gives 60 s, 61 gives 1 min, 3599 gives 59 min, 7199
            // gives 1 hour and 90000 gives 1 day. A reading that is not started or is gone yields
            // null.
            BurnLeft leftApprox = (!ts.started) ? null
                    : (ts.gone ? null
                    : (ts.secsLeft <= 60L
                            ? new BurnLeft(TimeSpanUnit.SECONDS, Math.max(ts.secsLeft, 1L))
                            : (ts.secsLeft < 3600L
                                    ? new BurnLeft(TimeSpanUnit.MINUTES, ts.secsLeft / 60L)
                                    : (ts.secsLeft < 86400L
                                            ? new BurnLeft(TimeSpanUnit.HOURS, ts.secsLeft / 3600L)
                                            : new BurnLeft(TimeSpanUnit.DAYS, ts.secsLeft / 86400L)))));
            VanishLabel line;
            if (leftApprox != null) {
                long count = leftApprox.count;
                int ordinal = leftApprox.unit.ordinal();
                // Ordinals 0 to 3 pick the seconds, minutes, hours and days strings; hours and
                // days use the singular form only when count is exactly 1.
                if (ordinal == 0) {
                    line = new VanishLabel(R.string.burn_in_s, count, null, 4);
                } else if (ordinal == 1) {
                    line = new VanishLabel(R.string.burn_in_min, count, null, 4);
                } else if (ordinal == 2) {
                    line = new VanishLabel(count == 1L ? R.string.burn_in_hour : R.string.burn_in_hours, count, null, 4);
                } else if (ordinal == 3) {
                    line = new VanishLabel(count == 1L ? R.string.burn_in_day : R.string.burn_in_days, count, null, 4);
                } else {
                    Checks.throwUnsupported();
                    return;
                }
            } else {
                // A reading that has not started but is not gone gets the not-started text with no
                // number; a gone reading gets null, which clears the description.
                line = ts.gone ? null : new VanishLabel(R.string.burn_in_not_started, null, null, 6);
            }
            // The description is rewritten only when Intrinsics.areEqual(line, row.lastNotice) is false, and
            // lastNotice then caches the new line for the next comparison.
            if (!Intrinsics.areEqual(line, row.lastNotice)) {
                row.lastNotice = line;
                stateView.setStateDescription((line != null)
                        ? (line.number != null
                                ? appContext.formatString(line.id, line.number)
                                : appContext.formatString(line.id))
                        : null);
            }
        }
        WipeGuard lbl = row.pendingLabel;
        if (lbl != null) {
            String next = null;
            // The label text is consumed once: armed is cleared before the text is applied, so
            // when label is null the text is dropped rather than retried.
            if (lbl.armed) {
                lbl.armed = false;
                next = (String) lbl.app;
            }
            if (next != null) {
                TextView label = row.label;
                if (label != null) label.setText(next);
            }
        }
    }

    /**
     * Registers a timed row and draws its first state at once. Rows with a non-positive duration
     * or expiry are ignored, so nothing is added and onExpired never fires for them.
     */
    public final void addRow(View view, String peer, boolean rightAligned, long expiresAtMs, long secs, Supplier onExpired) {
        if (secs <= 0L || expiresAtMs <= 0L) return;
        RowViews rv = new RowViews(peer, view, null, expiresAtMs, secs);
        rv.timed = true;
        rv.rightSide = rightAligned;
        rv.onShown = onExpired;
        AppHub x = uiFactory;
        // The stroke is 1.5 dp, and each of the four corner radii is 18 dp minus half the stroke.
        // Where dpToPx(1) gives 2 and dpToPx(18) gives 36, that is a 3 px stroke and radii of 34.5
        // px.
        float strokePx = 1.5f * x.dpToPx(1.0f);
        float c = x.dpToPx(18);
        ArrayList r = new ArrayList(4);
        for (int i = 0; i < 4; i++) r.add(c - (strokePx / 2.0f));
        int hair = ((MainActivity) uiFactory.activity).getColor(R.color.hairline);
        // The track corner follows the bubble side: bottom-right for right-aligned rows,
        // bottom-left otherwise.
        Corner trackOn = rightAligned ? Corner.BR : Corner.BL;
        ArcProgressDrawable ring = new ArcProgressDrawable(
                0,
                hair,
                r,
                strokePx,
                trackOn,
                ((MainActivity) appContext.host.activity).getResources().getDisplayMetrics().density);
        rv.ring = ring;
        view.setForeground(ring);
        burnRows.add(rv);
        // Only one DelayedRunnable is queued while frameScheduled is set, however many rows are
        // added before it runs.
        if (!frameScheduled) {
            frameScheduled = true;
            Runnable runnable = new DelayedRunnable(this, 0);
            mainHandler.post(runnable);
        }
        // Painting now with the wall clock makes the ring correct before the posted runnable runs.
        // A row already past expiry has its foreground removed and onExpired called within this
        // call.
        applyRowState(rv, ChatUtils2.makeTimerState(System.currentTimeMillis(), expiresAtMs, secs));
    }

    /**
     * Repaints a row's ring from a reading and does nothing for rows without a ring. While the
     * reading is not gone, states 0 and 1 use the base tone and states 2 and 3 use red. The first
     * gone reading removes the foreground and calls onShown; backgroundSet then stops later gone
     * readings from calling it again.
     */
    public final void applyRowState(RowViews row, BurnReading ts) {
        ArcProgressDrawable ring = row.ring;
        if (ring != null) {
            if (!ts.gone) {
                int ordinal = ts.state.ordinal();
                ThemeColor tone;
                if (ordinal == 0 || ordinal == 1) {
                    tone = ThemeColor.BASE;
                } else if (ordinal == 2 || ordinal == 3) {
                    tone = ThemeColor.RED;
                } else {
                    Checks.throwUnsupported();
                    return;
                }
                Pair colors = colorsFor(row.rightSide, tone);
                ring.setProgress(
                        ts.fraction,
                        ((MainActivity) uiFactory.activity).getColor(((Number) colors.getFirst()).intValue()),
                        ((MainActivity) uiFactory.activity).getColor(((Number) colors.getSecond()).intValue()));
            } else if (!row.backgroundSet) {
                row.backgroundSet = true;
                row.view.setForeground(null);
                Supplier fn = row.onShown;
                if (fn != null) fn.get();
            }
        }
    }

    /**
     * Rebuilds the ticker's input from the rows whose views are shown. Each such row becomes a
     * BurnRow built from timerStart and timerSecs, and only BurnRows whose expiresAtMs is above
     * zero are kept. Hidden rows drop out until the next call, and the ticker is rescheduled on
     * the new list.
     */
    public final void refreshRows() {
        ValueMapper mapper = new ValueMapper(10);
        CollectionsKt.removeAll(burnRows, mapper);
        ArrayList shownRows = new ArrayList();
        for (Object it : burnRows) {
            if (((RowViews) it).view.isShown()) {
                shownRows.add(it);
            }
        }
        ArrayList burnSpans = new ArrayList(CollectionsKt.collectionSizeOrDefault(shownRows, 10));
        for (Object item : shownRows) {
            RowViews it = (RowViews) item;
            burnSpans.add(new BurnRow(it.timerStart, it.timerSecs));
        }
        VerifyHeaderController verifyHeaderController = ticker;
        ArrayList activeSpans = new ArrayList();
        for (Object element : burnSpans) {
            if (((BurnRow) element).expiresAtMs > 0) {
                activeSpans.add(element);
            }
        }
        verifyHeaderController.data = activeSpans;
        ticker.reschedule();
    }

    /**
     * Renders whatever the voice controller's state.sheet asks for into frame, through a presenter
     * cached per frame. A DeleteChoicesRequest builds the choice list, a DeleteConfirmRequest
     * builds a confirmation, and any other value, null included, removes the current sheet view.
     * The vanish line in sheet is then replaced from state.line. An unmatched confirm action
     * returns early and skips that replacement.
     */
    public final void bindSheet(FrameLayout frame, LinearLayout sheet) {
        DeleteSheetPresenter sheetDialog = (DeleteSheetPresenter) overlayCache.get(frame);
        if (sheetDialog == null) {
            sheetDialog = new DeleteSheetPresenter(appContext, frame, burnController);
            overlayCache.put(frame, sheetDialog);
        }
        AppHub ui = sheetDialog.ui;
        ScreenBinder presenterHost = sheetDialog.appContext;
        ChatSessionController contactBook = presenterHost.resources;
        ChatHelpers2 request = sheetDialog.controller.state.sheet;
        if (request instanceof PeerChoices) {
            String contactId = ((PeerChoices) request).peer;
            AppHub hub = presenterHost.host;
            Contact contact = null;
            // Finds the contact by a linear search on id. An unknown id falls back to the book's
            // placeholder name, leaves kept false, and omits the avatar and handle.
            for (Object entry : contactBook.contactRows()) {
                if (((Contact) entry).peer.equals(contactId)) {
                    contact = (Contact) entry;
                    break;
                }
            }
            String name = contact != null ? contact.name : contactBook.displayName(contactId);
            boolean kept = contact != null && contact.muteCalls;
            LinearLayout choices = ViewUtils.createSheetPanel(ui, 0, 30);
            choices.setTag("delete-choices");
            LinearLayout header = ui.horizontalRow(true);
            header.setGravity(16);
            float sidePad = 24;
            header.setPadding(ui.dpToPx(sidePad), 0, ui.dpToPx(sidePad), ui.dpToPx(14));
            if (contact != null) {
                MainActivity avatarContext = (MainActivity) hub.activity;
                String avatar = contact.avatarSeed;
                View avatarView = new RingSpinnerView(avatarContext, RingStyles.ringFor(avatar), 12);
                float avatarSize = 46;
                int avatarWidth = ui.dpToPx(avatarSize);
                int avatarHeight = ui.dpToPx(avatarSize);
                avatarView.setLayoutParams(new LinearLayout.LayoutParams(avatarWidth, avatarHeight));
                header.addView(avatarView);
            }
            LinearLayout titles = ui.verticalColumn();
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            titleParams.leftMargin = ui.dpToPx(contact != null ? 14 : 0);
            titles.setLayoutParams(titleParams);
            TextView nameView = AppHub.makeTextView(sheetDialog.ui, name, 20.0f, 0, true, false, 0.0f, 0, 116);
            nameView.setMaxLines(1);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setTag("delete-sheet-name");
            titles.addView(nameView);
            if (contact != null) {
                String handle = contact.shownIdLine;
                if (handle != null) {
                    View handleView = AppHub.makeTextView(sheetDialog.ui, handle, 13.0f, R.color.muted, false, true, 0.06f, 0, 72);
                    handleView.setTag("delete-sheet-id");
                    titles.addView(handleView);
                }
            }
            header.addView(titles);
            choices.addView(header);
            // The first row toggles: a kept contact is offered unkeep, and any other contact is
            // offered keep.
            MessageState3 keepRow = kept
                    ? new MessageState3(R.string.row_action_unkeep, R.string.ds3_row_unkeep_line)
                    : new MessageState3(R.string.row_action_keep, R.string.ds3_row_keep_line);
            MessageState3[] rows = new MessageState3[]{
                    keepRow,
                    new MessageState3(ChatRemovalAction.DELETE_CHAT, R.string.row_action_delete, R.string.ds3_row_delete_line,
                            IconKind.TRASH, -2137508, -2137508, ChatAction2.DELETE_CHAT),
                    new MessageState3(ChatRemovalAction.BURN, R.string.del_burn, R.string.ds3_row_burn_line,
                            IconKind.FLAME, -2137508, -2137508, ChatAction2.BURN_CONVERSATION),
                    new MessageState3(ChatRemovalAction.REMOVE_CONTACT, R.string.del_remove, R.string.ds3_row_remove_line,
                            IconKind.PERSON_MINUS, -2137508, -2137508, ChatAction2.REMOVE_CONTACT)
            };
            int index = 0;
            for (Object item : CollectionsKt.listOf(rows)) {
                MessageState3 row = (MessageState3) item;
                // A hairline separates the keep row from the destructive rows
                if (index == 1) {
                    MainActivity dividerContext = (MainActivity) hub.activity;
                    View divider = new View(dividerContext);
                    divider.setBackgroundColor(((MainActivity) ui.activity).getColor(R.color.hairline));
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 1);
                    dividerParams.leftMargin = ui.dpToPx(sidePad);
                    dividerParams.rightMargin = ui.dpToPx(sidePad);
                    divider.setLayoutParams(dividerParams);
                    choices.addView(divider);
                }
                LinearLayout rowLayout = ui.horizontalRow(true);
                String tagSuffix;
                // Each tag is delete-choice- plus KEEP or the action name, for example
                // delete-choice-BURN_CONVERSATION; the keep row is recognised by its kind, so its
                // action is never read.
                if (row.rule == ChatRemovalAction.KEEP) {
                    tagSuffix = "KEEP";
                } else {
                    ChatAction2 action = row.options;
                    tagSuffix = action.name();
                }
                rowLayout.setTag("delete-choice-" + tagSuffix);
                rowLayout.setGravity(16);
                rowLayout.setMinimumHeight(ui.dpToPx(70));
                rowLayout.setPadding(ui.dpToPx(sidePad), 0, ui.dpToPx(sidePad), 0);
                rowLayout.setClickable(true);
                rowLayout.setFocusable(true);
                // A click on any row goes to a ChoiceClick that carries the row, the presenter and
                // the contact id.
                rowLayout.setOnClickListener(new ClickHandler2(row, sheetDialog, contactId, 1));
                MainActivity rowContext = (MainActivity) hub.activity;
                IconKind icon = row.keepState;
                int iconTint = row.leftMargin;
                rowLayout.addView(new RingIndicator(rowContext, icon, iconTint, 44));
                LinearLayout texts = ui.verticalColumn();
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                textParams.leftMargin = ui.dpToPx(16);
                texts.setLayoutParams(textParams);
                // A title is red only when its row's textColor equals -2137508, the value the
                // three destructive rows are built with; other rows use R.color.text.
                texts.addView(AppHub.makeTextView(sheetDialog.ui, presenterHost.formatString(row.lineStart), 17.0f,
                        row.rightMargin == -2137508 ? R.color.red : R.color.text,
                        false, false, 0.0f, 600, 56));
                // The subline string is formatted with the contact's name, or with the placeholder
                // name when no contact matched.
                TextView lineView = AppHub.makeTextView(sheetDialog.ui, presenterHost.formatString(row.lineEnd, name),
                        13.5f, R.color.muted, false, false, 0.0f, 0, 120);
                lineView.setPadding(0, ui.dpToPx(2), 0, 0);
                texts.addView(lineView);
                rowLayout.addView(texts);
                choices.addView(rowLayout);
                index++;
            }
            TextView cancel = AppHub.makeTextView(sheetDialog.ui, presenterHost.formatString(R.string.del_cancel),
                    16.0f, R.color.muted, true, false, 0.0f, 0, 112);
            cancel.setTag("delete-sheet-cancel");
            cancel.setGravity(17);
            float cancelHeight = 52;
            cancel.setMinimumHeight(ui.dpToPx(cancelHeight));
            cancel.setClickable(true);
            cancel.setFocusable(true);
            cancel.setOnClickListener(new ClickHandler7(sheetDialog, 11));
            int cancelPx = ui.dpToPx(cancelHeight);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(-1, cancelPx);
            cancelParams.topMargin = ui.dpToPx(4);
            cancelParams.bottomMargin = ui.dpToPx(10);
            cancel.setLayoutParams(cancelParams);
            choices.addView(cancel);
            // showSheet wraps this column in a scrim because its tag does not start with
            // delete-confirm-.
            DeleteSheetPresenter.showSheet(sheetDialog, choices);
        } else if (request instanceof ConfirmPrompt) {
            ConfirmPrompt confirm = (ConfirmPrompt) request;
            ChatAction2 action = confirm.kind;
            String contactId = confirm.peer;
            int ordinal = action.ordinal();
            ConfirmTexts texts;
            // Action ordinals 0 to 2 select the delete, burn and remove texts; any other ordinal
            // returns before anything is shown.
            if (ordinal == 0) {
                texts = new ConfirmTexts(action, R.string.del_confirm_delete_title, R.string.del_confirm_delete_body,
                        R.string.del_confirm_delete_btn);
            } else if (ordinal == 1) {
                texts = new ConfirmTexts(action, R.string.del_confirm_burn_title, R.string.del_confirm_burn_body,
                        R.string.del_confirm_burn_btn);
            } else if (ordinal == 2) {
                texts = new ConfirmTexts(action, R.string.del_confirm_remove_title, R.string.del_confirm_remove_body,
                        R.string.del_confirm_remove_btn);
            } else {
                Checks.throwUnsupported();
                return;
            }
            Contact contact = null;
            for (Object entry : contactBook.contactRows()) {
                if (((Contact) entry).peer.equals(contactId)) {
                    contact = (Contact) entry;
                    break;
                }
            }
            String name = contact != null ? contact.name : contactBook.displayName(contactId);
            // The delete-confirm- prefix makes showSheet add the built view directly instead of
            // wrapping it in a scrim.
            String tag = "delete-confirm-" + action.name();
            String title = presenterHost.formatString(texts.title, name);
            String body = presenterHost.formatString(texts.body, name);
            String confirmLabel = presenterHost.formatString(texts.button);
            String cancelLabel = presenterHost.formatString(R.string.del_cancel);
            // Confirm and cancel are both HolderTasks on the same presenter, told apart by the
            // values 1 and 2.
            HolderTask onConfirm = new HolderTask(sheetDialog, 1);
            HolderTask onCancel = new HolderTask(sheetDialog, 2);
            DeleteSheetPresenter.showSheet(sheetDialog, ChatUiHelpers.buildDialog(ui,
                    new MediaSettingsScreen(tag, title, body, confirmLabel, cancelLabel, null, null, onConfirm, onCancel, 224)));
        } else {
            // With no recognised request, the presenter's current view is removed and forgotten,
            // leaving the frame without a sheet.
            FrameLayout shown = sheetDialog.sheetView;
            if (shown != null) {
                sheetDialog.container.removeView(shown);
            }
            sheetDialog.sheetView = null;
        }
        VanishLabel msg = burnController.state.line;
        View previous = vanishLine;
        if (previous != null) {
            // The old line is detached only when its parent is a LinearLayout; the reference to it
            // is dropped either way.
            ViewParent parent = previous.getParent();
            ViewGroup group = parent instanceof LinearLayout ? (LinearLayout) parent : null;
            if (group != null) {
                group.removeView(previous);
            }
        }
        vanishLine = null;
        if (msg != null) {
            String resolved = msg.text;
            // When state.line has text, that text is the single format argument for its string id.
            String text = resolved != null
                    ? appContext.formatString(msg.id, resolved)
                    : appContext.formatString(msg.id);
            TextView line = AppHub.makeTextView(
                    uiFactory,
                    text,
                    14.0f,
                    R.color.muted,
                    false,
                    false,
                    0.0f,
                    0,
                    120);
            line.setLineSpacing(0.0f, 1.2f);
            AppHub dpHelper = uiFactory;
            line.setPadding(0, dpHelper.dpToPx(8), 0, dpHelper.dpToPx(8));
            line.setTag("vanish-line");
            vanishLine = line;
            // Inserting at index 0 puts the line above everything already in sheet.
            sheet.addView(line, 0);
        }
    }

    public final void attach(FrameLayout photoFrame, ListView chatList) {
        // The burn sheet and chat sheet are built on the first attach and then kept, so later
        // calls reuse the photoFrame given first; show runs on every call.
        if (burnDialog == null) {
            burnDialog = new BurnSheet(
                    appContext,
                    photoFrame,
                    burnController,
                    R.string.burn_title,
                    R.string.burn_limit,
                    R.string.burn_body);
        }
        BurnSheet bridge = burnDialog;
        bridge.refresh();
        if (chatSheet == null) {
            chatSheet = new ChatSheet(appContext, photoFrame, burnController);
        }
        ChatSheet sheet = chatSheet;
        sheet.render();
        // Replaces any scroll listener the list already had.
        chatList.setOnScrollListener(scrollListener);
        // Refreshing here hands the ticker the rows that are visible right after attaching.
        refreshRows();
    }

    /**
     * Runs the ticker only while both visible and enabled hold. Otherwise it clears running,
     * cancels any pending ScheduledJob and drops the reference to it.
     */
    public final void syncTicker() {
        if (visible && enabled) {
            ticker.active = true;
            ticker.reschedule();
        } else {
            ticker.active = false;
            Cancellable timer = (Cancellable) ticker.pending;
            if (timer != null) timer.cancel();
            ticker.pending = null;
        }
    }
}
