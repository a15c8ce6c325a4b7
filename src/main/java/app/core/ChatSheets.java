/*
 * Builds Android views for a chat app's overlays and rows: a gate screen with an input, notice and
 * confirm button; bottom sheets for editing, deleting and removing contacts; quote bars; contact
 * rows; and the timer-driven refresh of an unlock screen. Every field is typed Object and holds
 * something different depending on which constructor created the instance. Each method casts the
 * fields to the types one particular constructor stores, so a method works only on an instance
 * built by the matching constructor. In sheet mode, current and lastKey track the overlay on
 * screen and the key of the state it was built from. In unlock mode, they hold the latest visual
 * state and the scheduled refresh deadline.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import app.core.functions.Supplier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Iterator;
import kotlin.text.StringsKt;

public final class ChatSheets {
    /**
     * Callback, UnlockStateMachine, ScreenHost or RecordStore, depending on the constructor.
     */
    public final Object owner;
    /**
     * Supplier clock, the FrameLayout that hosts sheet overlays, or a String key.
     */
    public final Object holder;
    /**
     * LinearLayout gate column, FrameDriver, MessageActionController, ContactOrchestrator or List,
     * depending on the constructor.
     */
    public final Object state;
    /**
     * MainActivity, the AppHub used as a delayed-refresh scheduler, ConversationScreen, Integer or
     * ChatViewFactory2.
     */
    public final Object host;
    /**
     * InputRow, UnlockLabelMapper, the screen's AppHub, or a List.
     */
    public final Object ctx;
    /**
     * Mutable; holds the gate's EditText, the shown sheet overlay (null when none) or the last
     * UnlockVisual, depending on mode.
     */
    public Object current;
    /**
     * Mutable; holds the gate notice view, the equality key of the shown sheet, or the deadline of
     * the pending refresh as a Long.
     */
    public Object lastKey;

    /**
     * Gate mode: fills a vertical column with a 16dp spacer, the input row, a 10dp spacer, a red
     * notice, a 12dp spacer, the confirm button, an 8dp spacer and the footer, in that order.
     */
    public ChatSheets(AppHub hub, Function2 onConfirm, Supplier clock, TextView footer, Function1 onChange) {
        this.owner = onConfirm;
        this.holder = clock;
        LinearLayout layout = hub.verticalColumn();
        this.state = layout;
        this.host = (MainActivity) hub.activity;
        this.ctx = new PasswordInputView(hub, R.string.current_label, R.string.current_hint, onChange);
        // current keeps the input field and lastKey keeps the notice, so other code can reach both
        // after construction.
        this.current = ((PasswordInputView) ctx).passwordInput;
        TextView notice = AppHub.makeTextView(hub, "", 14.0f, R.color.red, false, false, 0.0f, 0, 120);
        // 8388611 is Gravity.START, so notice text aligns to the leading edge.
        notice.setGravity(8388611);
        notice.setTag("gate-notice");
        notice.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.lastKey = notice;
        layout.addView(AppHub.makeSpacer(hub, hub.dpToPx(16), 0, 2));
        View field = ((PasswordInputView) ctx).view;
        // Detach the input row from any previous parent before adding it here.
        ViewParent parent = field.getParent();
        ViewGroup group;
        if (parent instanceof ViewGroup) {
            group = (ViewGroup) parent;
        } else {
            group = null;
        }
        // ViewGroup.addView throws if the child still has a parent, so this removal must come
        // before the addView below.
        if (group != null) {
            group.removeView(field);
        }
        layout.addView(field);
        layout.addView(AppHub.makeSpacer(hub, hub.dpToPx(10), 0, 2));
        layout.addView(notice);
        // The 12dp spacer and the label resource both go to ViewKit.appendAndGetString, whose
        // returned string becomes the confirm button's label.
        View confirm = ChatUtils2.createButton(hub,
                HashAndLayoutHelpers.addViewAndGetString(layout, AppHub.makeSpacer(hub, hub.dpToPx(12), 0, 2), (MainActivity) host,
                        R.string.gate_confirm_button),
                "cyan", true, new KeyboardListener(this, 22));
        confirm.setTag("gate-confirm");
        layout.addView(confirm);
        layout.addView(AppHub.makeSpacer(hub, hub.dpToPx(8), 0, 2));
        layout.addView(footer);
    }

    /** Maps a color token to its color resource. */
    public static int colorFor(ColorToken colorToken) {
        // The mapping depends on enum ordinals, so adding or reordering ColorToken constants
        // silently changes which color each token gets. Any ordinal not listed falls to
        // Checks.throwUnsupported.
        switch (colorToken.ordinal()) {
            case 0:
            case 1:
            case 17:
            case 24:
            case 26:
            case 27:
            case 28:
            case 31:
                return R.color.amber;
            case 2:
            case 5:
            case 8:
                return R.color.red;
            case 3:
            case 4:
            case 10:
            case 19:
                return R.color.text;
            case 6:
            case 7:
            case 9:
            case 18:
            case 20:
            case 23:
            case 25:
            case 29:
            case 30:
            case 32:
                return R.color.muted;
            case 11:
                return R.color.dialog_body;
            case 12:
            case 21:
                return R.color.surface;
            case 13:
                return R.color.sheet_fill;
            case 14:
                return R.color.grabber;
            case 15:
            case 22:
                return R.color.hairline;
            case 16:
                return R.color.scrim;
            default:
                Checks.throwUnsupported();
                return 0;
        }
    }

    /**
     * Needs the AppHub in ctx and the ScreenHost in owner, as set by the screen-based
     * constructors. The caller's string becomes the view tag. Gravity 17 centers the label, and
     * the 48dp minimum height keeps it a full-size touch target.
     */
    public TextView buildCancelButton(String str) {
        AppHub hub = (AppHub) this.ctx;
        TextView textView = AppHub.makeTextView(hub, ((ScreenBinder) owner).formatString(R.string.del_cancel), 16.0f,
                colorFor(ColorToken.CANCEL), false, false, 0.0f, 600, 56);
        textView.setTag(str);
        textView.setGravity(17);
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setMinimumHeight(hub.dpToPx(48));
        textView.setOnClickListener(new SheetClickListener(this, 1));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = hub.dpToPx(4);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Sets two of the four corner radii to 28dp and the other two to zero, then adds a centered
     * 40x4dp grabber bar with 18dp below it.
     */
    public LinearLayout createSheetLayout() {
        AppHub hub = (AppHub) this.ctx;
        float f = hub.dpToPx(28);
        LinearLayout rVar = hub.verticalColumn();
        int fill = colorFor(ColorToken.SHEET_FILL);
        rVar.setBackground(hub.cornerRadiiDrawable(f, f, 0.0f, 0.0f, ((MainActivity) hub.activity).getColor(fill), 0));
        rVar.setPadding(0, hub.dpToPx(12), 0, hub.dpToPx(30));
        // A clickable panel consumes taps, so taps on the panel do not fall through to a clickable
        // scrim behind it.
        rVar.setClickable(true);
        View view = new View((MainActivity) ((ScreenBinder) owner).host.activity);
        int grabber = colorFor(ColorToken.GRABBER);
        view.setBackground(AppHub.roundedBg(hub, ((MainActivity) hub.activity).getColor(grabber), hub.dpToPx(2), 0, 0.0f, 28));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(hub.dpToPx(40), hub.dpToPx(4));
        params.gravity = 1;
        params.bottomMargin = hub.dpToPx(18);
        view.setLayoutParams(params);
        rVar.addView(view);
        return rVar;
    }

    /**
     * Clearing lastKey as well as current means the next updateSheet treats any non-null state as
     * new and builds a fresh sheet.
     */
    public void dismissSheet() {
        FrameLayout sheet = (FrameLayout) this.current;
        if (sheet != null) {
            ((FrameLayout) holder).removeView(sheet);
        }
        this.current = null;
        lastKey = null;
    }

    /**
     * Body copy is 14sp in the muted color with 1.2x line spacing; mono is passed through to
     * makeTextView.
     */
    public TextView buildBodyText(String text, boolean mono) {
        AppHub hub = (AppHub) this.ctx;
        TextView f = AppHub.makeTextView(hub, text, 14.0f, R.color.muted, false, mono, 0.0f, 0, 104);
        f.setLineSpacing(0.0f, 1.2f);
        f.setPadding(0, hub.dpToPx(8), 0, 0);
        return f;
    }

    /**
     * The fill is always the background color with a 16dp radius; only the stroke changes, amber
     * when accent is true and muted otherwise.
     */
    public GradientDrawable buildInputBackground(boolean accent) {
        AppHub hub = (AppHub) this.ctx;
        int fill = ((MainActivity) hub.activity).getColor(R.color.background);
        float dpToPx = hub.dpToPx(16);
        int stroke = accent ? R.color.amber : R.color.muted;
        return AppHub.roundedBg(hub, fill, dpToPx, ((MainActivity) hub.activity).getColor(stroke), 0.0f, 24);
    }

    public IconView createRowBadge(IconKind kind, ColorToken tint) {
        MainActivity activity = (MainActivity) ((ScreenBinder) owner).host.activity;
        AppHub hub = (AppHub) this.ctx;
        int color = ((MainActivity) hub.activity).getColor(colorFor(tint));
        return new IconView(activity, kind, color);
    }

    /**
     * Unlock mode only. The event is handled at the clock's current time, then scheduleRefresh
     * runs at once so labels, frame ticks and the delayed refresh match the new state before the
     * effects go back to the caller.
     */
    public UnlockEffects send(ChatHelpers2 event) {
        UnlockEffects effects = ((UnlockStateMachine) owner).handleEvent(event,
                ((Number) ((Supplier) holder).get()).longValue());
        scheduleRefresh();
        return effects;
    }

    /**
     * The same shape as createSheetLayout, but on the surface color with a hairline stroke, 24dp
     * radii, 16dp side padding and a smaller 36x4dp muted grabber. This is the panel that
     * updateSheet passes to showSheet.
     */
    public LinearLayout createPanelLayout() {
        AppHub hub = (AppHub) this.ctx;
        LinearLayout rVar = hub.verticalColumn();
        int surface = ((MainActivity) hub.activity).getColor(R.color.surface);
        float radius = 24;
        rVar.setBackground(hub.cornerRadiiDrawable(hub.dpToPx(radius), hub.dpToPx(radius), 0.0f, 0.0f, surface,
                ((MainActivity) hub.activity).getColor(R.color.hairline)));
        float side = 16;
        rVar.setPadding(hub.dpToPx(side), hub.dpToPx(10), hub.dpToPx(side), hub.dpToPx(side));
        rVar.setClickable(true);
        View view = new View((MainActivity) ((ScreenBinder) owner).host.activity);
        view.setBackground(AppHub.roundedBg(hub, ((MainActivity) hub.activity).getColor(R.color.muted), hub.dpToPx(2), 0, 0.0f, 28));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(hub.dpToPx(36), hub.dpToPx(4));
        params.gravity = 1;
        params.bottomMargin = hub.dpToPx(14);
        view.setLayoutParams(params);
        rVar.addView(view);
        return rVar;
    }

    /**
     * Unlock mode only. Builds the UI state for the current time, stores it in current and binds
     * it to the label mapper. It then starts or stops per-frame ticks and keeps at most one
     * delayed refresh posted.
     */
    public void scheduleRefresh() {
        UnlockStateMachine workflow = (UnlockStateMachine) this.owner;
        Supplier clock = (Supplier) holder;
        UnlockVisual ajVar = workflow.buildUiState(((Number) clock.get()).longValue());
        this.current = ajVar;
        ((UnlockLabelMapper) ctx).invoke(ajVar);
        boolean needsFrames = ajVar.needsFrames;
        FrameDriver ticker = (FrameDriver) this.state;
        if (needsFrames) {
            // Checking pending first keeps repeated refreshes from queuing more than one frame
            // request.
            if (!ticker.pending) {
                ticker.post(new IdleTimeoutCallback(this, 0));
            }
        } else if (ticker.pending) {
            ticker.cancel();
        }
        AppHub scheduler = (AppHub) this.host;
        long graceStart = workflow.graceStart;
        // A refresh is due 15 seconds after the grace start while working, or while idle in an active session.
        Long l;
        // Long.MIN_VALUE marks that there is no grace start. && binds tighter than ||, so the
        // condition is WORKING, or IDLE while sessionActive is true.
        if (graceStart != Long.MIN_VALUE) {
            UnlockPhase phase = workflow.phase;
            if (phase == UnlockPhase.WORKING || workflow.sessionActive && phase == UnlockPhase.IDLE) {
                l = graceStart + 15000L;
            } else {
                l = null;
            }
        } else {
            l = null;
        }
        DispatchTask cVar = (DispatchTask) scheduler.second;
        // With no deadline, any posted refresh is cancelled and the remembered deadline is
        // cleared.
        if (l == null) {
            if (cVar != null) {
                scheduler.cancelPending();
            }
            this.lastKey = null;
            return;
        }
        if (cVar != null) {
            Long last = (Long) this.lastKey;
            long longValue = l;
            // If a refresh is still recorded as pending for the same deadline, it is left alone.
            // Reposting on every refresh would push the timer back each time.
            if (last != null && last.longValue() == longValue) {
                return;
            }
        }
        this.lastKey = l;
        // For example, with graceStart 100000 and now 108000, the deadline is 115000 and the delay
        // is 7000ms. If now were 120000, the delay would clamp to 0 and the refresh would post
        // immediately.
        long delay = Math.max(0L, l.longValue() - ((Number) clock.get()).longValue());
        IdleTimeoutCallback jd = new IdleTimeoutCallback(this, 1);
        // The old runnable is cancelled before the new one is stored in scheduler.pending, so only
        // the newest deadline can fire.
        scheduler.cancelPending();
        DispatchTask refresh = new DispatchTask(7, jd);
        scheduler.second = refresh;
        ((Handler) scheduler.first).postDelayed(refresh, delay);
    }

    /**
     * Needs the MessageMenuController behind host to name the peer. The header reads "author · meta", or
     * just the author when meta is empty.
     */
    public LinearLayout buildQuoteBar(MsgTarget message) {
        ScreenBinder screen = (ScreenBinder) this.owner;
        AppHub hub = (AppHub) this.ctx;
        boolean fromSelf = message.outgoing;
        String meta = message.time;
        String author;
        if (fromSelf) {
            author = screen.formatString(R.string.callscr_you);
        } else {
            author = ((MessageMenuController) ((ActionTask7) this.host).target).getDisplayName();
        }
        String preview;
        if (message.photo) {
            preview = screen.formatString(R.string.media_photo_desc);
        } else {
            String text = message.text;
            Iterator lines = StringsKt.lineSequence(text).iterator();
            String firstLine = (String) (!lines.hasNext() ? null : lines.next());
            // Only the first line is previewed, cut to 80 by TextUtil.truncate. For example,
            // "Hi\nthere" previews as "Hi", and text with no lines previews as "", which drops the
            // preview row.
            preview = StringsKt.take(firstLine == null ? "" : firstLine, 80);
        }
        LinearLayout layout = hub.horizontalRow(false);
        layout.setTag("msg-quote");
        float side = 24;
        layout.setPadding(hub.dpToPx(side), 0, hub.dpToPx(side), hub.dpToPx(14));
        View bar = new View((MainActivity) screen.host.activity);
        int barColor = ((MainActivity) hub.activity).getColor(colorFor(ColorToken.QUOTE_BAR));
        float radius = 2;
        bar.setBackground(AppHub.roundedBg(hub, barColor, hub.dpToPx(radius), 0, 0.0f, 28));
        // The bar is 3dp wide, and -1 (MATCH_PARENT) makes it as tall as the row.
        bar.setLayoutParams(new LinearLayout.LayoutParams(hub.dpToPx(3), -1));
        layout.addView(bar);
        LinearLayout column = hub.verticalColumn();
        column.setPadding(hub.dpToPx(12), 0, 0, 0);
        column.addView(AppHub.makeTextView(hub, meta.length() != 0 ? HashAndLayoutHelpers.concatThree(author, " \u00b7 ", meta) : author,
                13.0f, R.color.muted, false, false, 0.0f, 0, 120));
        if (preview.length() > 0) {
            TextView previewView = AppHub.makeTextView(hub, preview, 15.0f, R.color.text, false, false, 0.0f, 0, 120);
            previewView.setMaxLines(1);
            previewView.setEllipsize(TextUtils.TruncateAt.END);
            // The 2dp radius value is reused here as the preview's top padding.
            previewView.setPadding(0, hub.dpToPx(radius), 0, 0);
            column.addView(previewView);
        }
        layout.addView(column);
        return layout;
    }

    /**
     * Sheet mode. Turns the orchestrator's sheet state into an equality key and rebuilds the
     * overlay only when that key changes, or when a sheet is wanted but none is shown. A null
     * state removes the sheet, and an unknown state type throws after the old sheet is removed.
     */
    public void updateSheet() {
        AppHub hub = (AppHub) this.ctx;
        ScreenBinder c = (ScreenBinder) this.owner;
        ContactsState contactState = ((ChatStateController) this.state).state;
        ChatUiHelpers zVar = contactState.sheet;
        boolean z = contactState.working;
        Object wVar;
        if (zVar instanceof EditNameState) {
            EditNameState edit = (EditNameState) zVar;
            // The draft is left out of the key, so typing in the name field does not tear the
            // sheet down and rebuild it, which would reset the text and focus.
            wVar = CollectionsKt.listOf(new Object[]{"edit", edit.peer, edit.error, z});
        } else if (zVar != null) {
            wVar = new Pair(zVar, Boolean.valueOf(z));
        } else {
            wVar = null;
        }
        // The first clause catches a changed key. The second rebuilds a sheet that was dismissed
        // while the state stayed the same.
        if (!Intrinsics.areEqual(wVar, this.lastKey) || (FrameLayout) this.current == null && wVar != null) {
            FrameLayout obj = (FrameLayout) this.current;
            if (obj != null) {
                ((FrameLayout) this.holder).removeView(obj);
            }
            this.current = null;
            this.lastKey = wVar;
            ChatViewFactory2 factory = (ChatViewFactory2) this.host;
            if (zVar instanceof EditNameState) {
                EditNameState ajVar = (EditNameState) zVar;
                LinearLayout createPanelLayout = createPanelLayout();
                createPanelLayout.setTag("sheet-edit-name");
                createPanelLayout.addView(makeTitleText(c.formatString(R.string.ct_edit_title)));
                createPanelLayout.addView(buildBodyText(c.formatString(R.string.ct_ghost_id, ajVar.peer), true));
                TextView b2 = AppHub.makeTextView(hub, c.formatString(R.string.ct_name_label), 14.0f, 0, false, false, 0.0f, 0, 124);
                Context activity = (MainActivity) hub.activity;
                float gap = 8;
                b2.setPadding(0, hub.dpToPx(18), 0, hub.dpToPx(gap));
                createPanelLayout.addView(b2);
                EditText editText = new EditText((MainActivity) c.host.activity);
                String draft = ajVar.draft;
                editText.setText(draft);
                // Puts the cursor at the end of the restored draft; the draft must be non-null.
                editText.setSelection(draft.length());
                editText.setTextColor(activity.getColor(R.color.text));
                editText.setHintTextColor(activity.getColor(R.color.muted));
                editText.setTextSize(16.0f);
                editText.setInputType(532481);
                // Turn off suggestions for plain text input.
                int inputType = editText.getInputType();
                // Masking with 0xf picks the input class, and the flag is added only when that
                // class is 1, plain text.
                editText.setInputType((inputType & 0xf) == 1 ? inputType | 0x80000 : inputType);
                editText.setImeOptions(editText.getImeOptions() | 16777216);
                editText.setImportantForAutofill(2);
                // The filter caps a name at 40 characters, whether typed or pasted.
                editText.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(40)});
                editText.setSingleLine(true);
                editText.setGravity(16);
                float inset = 14;
                editText.setPadding(hub.dpToPx(inset), 0, hub.dpToPx(inset), 0);
                editText.setBackground(buildInputBackground(true));
                editText.setOnFocusChangeListener(new KeyboardListener(this, 0));
                editText.setLayoutParams(new LinearLayout.LayoutParams(-1, hub.dpToPx(56)));
                editText.setTag("name-input");
                editText.addTextChangedListener(new TextWatcherAdapter(this, 0));
                createPanelLayout.addView(editText);
                // Posted rather than run now, so the focus request comes after showSheet attaches
                // the panel.
                editText.post(new FocusRequester(editText, 1));
                if (ajVar.error) {
                    ConnKeyState errorText = ConnKeyState.CT_NAME_ERR;
                    // CT_NAME_ERR takes no arguments, so args is empty and getString gets a
                    // zero-length format array. Any UiString argument would first be resolved
                    // through the screen.
                    Iterable args = ArraysKt.asList(new Object[0]);
                    Context context = (MainActivity) c.host.activity;
                    int resId = errorText.resId;
                    ArrayList<Object> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(args, 10));
                    for (Object arg : args) {
                        if (arg instanceof TextMessage) {
                            arg = c.formatTemplate((TextMessage) arg);
                        }
                        list.add(arg);
                    }
                    Object[] formatArgs = list.toArray(new Object[0]);
                    String message = context.getString(resId, Arrays.copyOf(formatArgs, formatArgs.length));
                    TextView b3 = AppHub.makeTextView(hub, message, 14.0f, R.color.red, false, false, 0.0f, 0, 120);
                    b3.setTag("name-error");
                    b3.setPadding(0, hub.dpToPx(gap), 0, 0);
                    createPanelLayout.addView(b3);
                }
                createPanelLayout.addView(buildBodyText(c.formatString(R.string.ct_edit_copy), false));
                LinearLayout rVar = hub.verticalColumn();
                rVar.setPadding(0, hub.dpToPx(20), 0, 0);
                // StateAction codes tie each button to a handler: 2 saves and 3 cancels here, 5
                // and 6 for delete, 7 and 8 for remove, and 4 for a scrim tap.
                rVar.addView(ChatViewFactory2.buildBadgeButton(factory, c.formatString(R.string.ct_save), ButtonStyle.PRIMARY, "name-save", new StateAction3(this, 2), 56));
                rVar.addView(AppHub.makeSpacer(hub, hub.dpToPx(gap), 0, 2));
                rVar.addView(ChatViewFactory2.buildBadgeButton(factory, c.formatString(R.string.ct_cancel), ButtonStyle.NEUTRAL, "name-cancel", new StateAction3(this, 3), 56));
                createPanelLayout.addView(rVar);
                showSheet(createPanelLayout);
                return;
            }
            if (zVar instanceof DeleteConversation) {
                DeleteConversation ajVar2 = (DeleteConversation) zVar;
                String name = c.resources.displayName(ajVar2.peer);
                LinearLayout createPanelLayout3 = createPanelLayout();
                createPanelLayout3.setTag("sheet-delete-conversation");
                createPanelLayout3.addView(makeTitleText(c.formatString(R.string.ct_delete_title)));
                createPanelLayout3.addView(buildBodyText(c.formatString(R.string.ct_delete_body, name), false));
                LinearLayout rVar3 = hub.verticalColumn();
                rVar3.setPadding(0, hub.dpToPx(20), 0, 0);
                rVar3.addView(ChatViewFactory2.buildBadgeButton(factory, c.formatString(R.string.ct_delete_conv), ButtonStyle.DESTRUCTIVE, "delete-conversation-go", new StateAction3(this, 5), 56));
                rVar3.addView(AppHub.makeSpacer(hub, hub.dpToPx(8), 0, 2));
                rVar3.addView(ChatViewFactory2.buildBadgeButton(factory, c.formatString(R.string.ct_cancel), ButtonStyle.NEUTRAL, "delete-conversation-cancel", new StateAction3(this, 6), 56));
                createPanelLayout3.addView(rVar3);
                showSheet(createPanelLayout3);
                return;
            }
            if (zVar instanceof RemoveContactAction) {
                RemoveContactAction uVar = (RemoveContactAction) zVar;
                String peer = uVar.peer;
                String name = c.resources.displayName(peer);
                LinearLayout createPanelLayout4 = createPanelLayout();
                createPanelLayout4.setTag("sheet-remove-contact");
                createPanelLayout4.addView(makeTitleText(c.formatString(R.string.ct_remove_title, name)));
                createPanelLayout4.addView(buildBodyText(c.formatString(R.string.ct_ghost_id, peer), true));
                List groups;
                // While copiesWaiting is true, the group list is replaced with an empty one, which
                // also switches the body text to the plain removal message.
                if (uVar.copiesWaiting) {
                    groups = EmptyList.INSTANCE;
                } else {
                    groups = uVar.groups;
                }
                createPanelLayout4.addView(buildBodyText(c.formatString(groups.isEmpty() ? R.string.ct_remove_body : R.string.group_remove_contact_body, name), false));
                // Adds one tagged line per group. For example, groups ["A","B"] add two lines
                // naming A and B.
                for (Object group : groups) {
                    TextView body = buildBodyText(c.formatString(R.string.group_stays_line, name, (String) group), false);
                    body.setTag("remove-contact-group-line");
                    createPanelLayout4.addView(body);
                }
                LinearLayout buttons = hub.horizontalRow(true);
                buttons.setPadding(0, hub.dpToPx(14), 0, 0);
                buttons.addView(ChatViewFactory2.buildBadgeButton(factory, c.formatString(R.string.ct_remove_btn), ButtonStyle.DESTRUCTIVE, "remove-contact-go", new StateAction3(this, 7), 40));
                buttons.addView(AppHub.makeSpacer(hub, 0, hub.dpToPx(8), 1));
                buttons.addView(ChatViewFactory2.buildBadgeButton(factory, c.formatString(R.string.ct_cancel), ButtonStyle.NEUTRAL, "remove-contact-cancel", new StateAction3(this, 8), 40));
                createPanelLayout4.addView(buttons);
                showSheet(createPanelLayout4);
                return;
            }
            if (zVar != null) {
                Checks.throwUnsupported();
                return;
            }
        }
    }

    /**
     * The enabled flag z controls clickability, focus, the click listener and opacity: 1.0 when
     * enabled, 0.45 when not.
     */
    public LinearLayout buildContactRow(String str, View view, ColorToken cVar, String str2, ColorToken cVar2, String str3, boolean z, Supplier aVar) {
        AppHub hub = (AppHub) this.ctx;
        LinearLayout rVar = hub.horizontalRow(true);
        rVar.setTag(str);
        rVar.setMinimumHeight(hub.dpToPx(70));
        float side = 24;
        rVar.setPadding(hub.dpToPx(side), 0, hub.dpToPx(side), 0);
        rVar.setClickable(z);
        rVar.setFocusable(z);
        rVar.setAlpha(z ? 1.0f : 0.45f);
        // The row's accessibility label joins the title and the optional line with " · ", so the
        // badge below is hidden from accessibility (value 2).
        rVar.setContentDescription(str3 == null ? str2 : HashAndLayoutHelpers.concatThree(str2, " \u00b7 ", str3));
        if (z) {
            rVar.setOnClickListener(new IndexedClickListener(18, aVar));
        }
        FrameLayout eVar = new FrameLayout((MainActivity) ((ScreenBinder) owner).host.activity);
        float iconSize = 22;
        float dpToPx = hub.dpToPx(iconSize);
        int it = colorFor(cVar);
        // A transparent fill with a 1.5 stroke in the token's color draws a ring around the 22dp
        // icon, which is centered (17) in a 44dp square.
        eVar.setBackground(AppHub.roundedBg(hub, 0, dpToPx, ((MainActivity) hub.activity).getColor(it), 1.5f, 16));
        float badgeSize = 44;
        eVar.setLayoutParams(new LinearLayout.LayoutParams(hub.dpToPx(badgeSize), hub.dpToPx(badgeSize)));
        eVar.addView(view, new FrameLayout.LayoutParams(hub.dpToPx(iconSize), hub.dpToPx(iconSize), 17));
        eVar.setImportantForAccessibility(2);
        rVar.addView(eVar);
        LinearLayout rVar3 = hub.verticalColumn();
        // A width of 0 with weight 1 lets the text column take all the space left after the badge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
        params.leftMargin = hub.dpToPx(16);
        rVar3.setLayoutParams(params);
        View b = AppHub.makeTextView(hub, str2, 17.0f, colorFor(cVar2), false, false, 0.0f, 600, 56);
        b.setTag(str.concat("-title"));
        rVar3.addView(b);
        if (str3 != null) {
            TextView textView = AppHub.makeTextView(hub, str3, 13.5f, colorFor(ColorToken.ROW_LINE), false, false, 0.0f, 0, 120);
            textView.setLineSpacing(0.0f, 1.15f);
            textView.setPadding(0, hub.dpToPx(1), 0, 0);
            textView.setTag(str.concat("-line"));
            rVar3.addView(textView);
        }
        rVar.addView(rVar3);
        return rVar;
    }

    /**
     * Wraps the panel in a full-size scrim tagged "contact-sheet". A tap on the scrim runs
     * StateAction code 4, while the clickable panel absorbs its own taps. Gravity 80 pins the
     * panel to the bottom.
     */
    public void showSheet(LinearLayout rVar) {
        StateAction3 dismiss = new StateAction3(this, 4);
        FrameLayout eVar2 = new FrameLayout((MainActivity) ((ScreenBinder) owner).host.activity);
        eVar2.setTag("contact-sheet");
        eVar2.setBackgroundColor(((MainActivity) ((AppHub) this.ctx).activity).getColor(R.color.scrim));
        eVar2.setClickable(true);
        eVar2.setOnClickListener(new IndexedClickListener(8, dismiss));
        eVar2.addView(rVar, new FrameLayout.LayoutParams(-1, -2, 80));
        // current is set before the overlay is attached, so updateSheet and dismissSheet can
        // always find and remove it.
        this.current = eVar2;
        HashAndLayoutHelpers.addFrameChild(-1, -1, (FrameLayout) this.holder, eVar2);
    }

    public TextView makeTitleText(String text) {
        return AppHub.makeTextView((AppHub) this.ctx, text, 20.0f, 0, false, false, 0.0f, 600, 60);
    }

    /**
     * Unlock mode. current gets an initial UI state built at construction time, and lastKey stays
     * null until scheduleRefresh posts a deadline.
     */
    public ChatSheets(UnlockStateMachine ijVar, FrameDriver ticker, Supplier aVar, AppHub scheduler, UnlockLabelMapper ajVar) {
        this.owner = ijVar;
        this.state = ticker;
        this.holder = aVar;
        this.host = scheduler;
        this.ctx = ajVar;
        this.current = ijVar.buildUiState(((Number) aVar.get()).longValue());
    }

    /**
     * Message mode: the quote bar reads the peer from the conversation screen in host, and ctx is
     * the screen's AppHub.
     */
    public ChatSheets(ScreenBinder c, FrameLayout eVar, MessageActionController nVar, ActionTask7 conversation) {
        this.owner = c;
        this.holder = eVar;
        this.state = nVar;
        this.host = conversation;
        this.ctx = c.host;
    }

    /**
     * Stores the seven values in field order; no method shown here reads them in this role.
     */
    public ChatSheets(StatusIcon store, String key, List items, Integer index, List extras, String first, String second) {
        this.owner = store;
        this.holder = key;
        this.state = items;
        this.host = index;
        this.ctx = extras;
        this.current = first;
        this.lastKey = second;
    }

    /**
     * Contact-sheet mode, used by updateSheet: state is the ContactOrchestrator, holder is the
     * overlay container and host is the button factory.
     */
    public ChatSheets(ScreenBinder c, FrameLayout eVar, ChatStateController nVar, ChatViewFactory2 fv) {
        this.owner = c;
        this.holder = eVar;
        this.state = nVar;
        this.host = fv;
        this.ctx = c.host;
    }
}
