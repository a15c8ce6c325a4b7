package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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

import kotlin.Lazy;
import kotlin.collections.ArrayDeque;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.ranges.RangesKt;
import app.core.functions.Supplier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.text.StringsKt;

/**
 * Serves two roles: the security settings screen (first constructor) and the
 * first-start licence/key progress flow (second constructor). Fields are shared
 * between both roles, so they are held as plain objects.
 */
public final class SecurityScreen {
    public boolean keysStarted;
    public final Object builder;
    public final Object settings;
    public final Object root;
    public final Object content;
    public final Object rowsContainer;
    public final Object activity;
    public Object eraseWord;
    public final Object lockAppProvider;
    public Object newChatProvider;
    public Object licenceState;
    public Object fingerprintProvider;
    public Object screen;
    public Object scrollView;
    public Object eraseOverlay;
    public Object pendingQueue;
    public Object statusRows;

    public SecurityScreen(AppHub ui, LockScreenController keys) {
        this.builder = ui;
        this.settings = keys;
        Context context;
        View view = new FrameLayout(context = (MainActivity) ui.activity);
        view.setBackgroundColor(context.getColor(R.color.background));
        root = view;
        content = ui.verticalColumn();
        rowsContainer = ui.verticalColumn();
        activity = context;
        eraseWord = "";
        lockAppProvider = LazyKt.lazy(new SettingsBuilder(this, 4));
        newChatProvider = LazyKt.lazy(new SettingsBuilder(this, 7));
        licenceState = LazyKt.lazy(new SettingsBuilder(this, 9));
        fingerprintProvider = LazyKt.lazy(new SettingsBuilder(this, 10));
        screen = LockStage.FIRST;
        ScrollView scroll = new ScrollView((Context) activity);
        scroll.setFillViewport(true);
        scroll.setOverScrollMode(2);
        scrollView = scroll;
        scroll.addView((View) rowsContainer);
        ((ViewGroup) content).addView(makeTitleBar());
        ((ViewGroup) content).addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        ((ViewGroup) root).addView((View) content, new FrameLayout.LayoutParams(-1, -1));
    }

    public static void showSheet(SecurityScreen session, LinearLayout sheet, int defaults) {
        int plain = (defaults & 0x10) != 0 ? 0 : 1;
        session.dismissSheet();
        AppHub ui = (AppHub) session.builder;
        FrameLayout overlay = new FrameLayout((MainActivity) session.activity);
        Context context = (MainActivity) ui.activity;
        overlay.setBackgroundColor(context.getColor(R.color.scrim));
        overlay.setClickable(true);
        overlay.setOnClickListener(new ClickAction3(session, 3));
        if (plain == 0) {
            int color = context.getColor(R.color.surface);
            sheet.setBackground(ui.cornerRadiiDrawable(ui.dimenPx(R.dimen.r3), ui.dimenPx(R.dimen.r3), 0.0F, 0.0F, color,
                    context.getColor(R.color.hairline)));
            float side = 16;
            sheet.setPadding(ui.dpToPx(side), ui.dpToPx(12), ui.dpToPx(side), ui.dpToPx(16));
        }
        sheet.setClickable(true);
        overlay.addView(sheet, new FrameLayout.LayoutParams(-1, -2, 80));
        HashAndLayoutHelpers.addFrameChild(-1, -1, (FrameLayout) session.root, overlay);
        session.eraseOverlay = overlay;
    }

    public static final void renderEraseButton(SecurityScreen session, AppHub ui, FrameLayout holder) {
        holder.removeAllViews();
        String word = (String) session.eraseWord;
        IndexedFlag style;
        // The button only arms once the confirmation word is typed exactly
        if (Intrinsics.areEqual(StringsKt.trim(word.toString()).toString(), "ERASE")) {
            style = new IndexedFlag(-2137508, -1, true);
        } else {
            style = new IndexedFlag(-13618121, -9472648, false);
        }
        String string = ((MainActivity) session.activity).getString(R.string.erase_button);
        TextView view = AppHub.makeTextView(ui, string, 17.0F, 0, true, false, 0.0F, 0, 116);
        view.setTag("erase-everything");
        view.setGravity(17);
        view.setTextColor(style.count);
        float radius = ui.dpToPx(28);
        view.setBackground(AppHub.roundedBg(ui, style.index, radius, 0, 0.0F, 28));
        boolean enabled = style.enabled;
        view.setEnabled(enabled);
        view.setClickable(enabled);
        view.setFocusable(enabled);
        if (enabled) {
            view.setOnClickListener(new ClickAction3(session, 2));
        }
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, ui.dpToPx(56)));
        holder.addView(view);
    }

    public static LinearLayout buildSecurityRow(SecurityScreen session, String title, String value, FrameLayout control,
            String info, Supplier action, int defaults) {
        String valueText;
        if ((defaults & 2) != 0) {
            valueText = null;
        } else {
            valueText = value;
        }
        FrameLayout controlView = (defaults & 4) != 0 ? null : control;
        int hasChevron = (defaults & 8) != 0 ? 0 : 1;
        String infoText;
        if ((defaults & 0x10) != 0) {
            infoText = null;
        } else {
            infoText = info;
        }
        int sidePadding;
        if ((defaults & 0x40) != 0) {
            sidePadding = 24;
        } else {
            sidePadding = 0;
        }
        Supplier clickAction = (defaults & 0x80) != 0 ? null : action;
        Context context = (MainActivity) session.activity;
        AppHub ui = (AppHub) session.builder;
        LinearLayout row = ui.horizontalRow(true);
        row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        row.setMinimumHeight(ui.dpToPx(56));
        int left = ui.dpToPx(sidePadding);
        float vertical = 8;
        row.setPadding(left, ui.dpToPx(vertical),
                ui.dpToPx(infoText != null && sidePadding > 12 ? sidePadding - 12 : sidePadding), ui.dpToPx(vertical));
        TextView titleView = AppHub.makeTextView(ui, title, 17.0F, 0, false, false, 0.0F, 500, 60);
        HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0F, titleView);
        row.addView(titleView);
        if (valueText != null) {
            TextView valueView = AppHub.makeTextView(ui, valueText, 15.0F, R.color.muted, false, false, 0.0F, 0, 120);
            valueView.setPadding(ui.dpToPx(vertical), 0, ui.dpToPx(vertical), 0);
            valueView.setGravity(8388613);
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            Paint paint = valueView.getPaint();
            // Never narrower than the longest word of the value
            Iterator iterator = StringsKt.split(valueText, new char[]{' '}, false, 0).iterator();
            Object longest;
            if (!iterator.hasNext()) {
                longest = null;
            } else {
                longest = iterator.next();
                if (iterator.hasNext()) {
                    int length = ((String) longest).length();
                    do {
                        Object next = iterator.next();
                        int nextLength = ((String) next).length();
                        if (length < nextLength) {
                            length = nextLength;
                            longest = next;
                        }
                    } while (iterator.hasNext());
                }
            }
            String longestWord = (String) longest;
            float measureText = paint.measureText(longestWord == null ? "" : longestWord);
            int paddingLeft = valueView.getPaddingLeft();
            int horizontalPadding = valueView.getPaddingRight() + paddingLeft;
            valueView.setMaxWidth(Math.max((int) (widthPixels * 0.4F), (int) Math.ceil(measureText) + horizontalPadding));
            row.addView(valueView);
        }
        if (controlView != null) {
            row.addView(controlView);
        }
        if (hasChevron != 0) {
            row.addView(ui.makeIconView(IconKind.CHEVRON_RIGHT, R.color.muted, 16));
        }
        if (infoText != null) {
            String string = context.getString(R.string.ds2_i_desc, title);
            row.addView(ChatUtils.buildInfoButton(ui, string, new SyncTask(session, title, 21)));
        }
        if (clickAction != null) {
            row.setClickable(true);
            row.setFocusable(true);
            row.setOnClickListener(new IndexedClickListener(20, clickAction));
        }
        row.setTag("security-row-".concat(title));
        // The row whose info was opened shows its explanation underneath
        if (infoText != null && Intrinsics.areEqual((String) session.pendingQueue, title)) {
            LinearLayout column = ui.verticalColumn();
            column.addView(row);
            column.addView(ChatUtils.buildInfoText(ui, infoText));
            return column;
        }
        return row;
    }

    public static ArrayList withKeyAt(List keys, int index, String key) {
        ArrayList list = new ArrayList<>(keys);
        while (list.size() <= index) {
            list.add("");
        }
        list.set(index, StringsKt.take(key, 8));
        return list;
    }

    public static void addSectionHeader(SecurityScreen session, LinearLayout sheet, String title, String body, int defaults) {
        int titleColor = (defaults & 8) != 0 ? R.color.text : R.color.red;
        AppHub ui = (AppHub) session.builder;
        View handle = new View((MainActivity) session.activity);
        handle.setBackground(AppHub.roundedBg(ui, ((MainActivity) ui.activity).getColor(R.color.muted),
                ui.dpToPx(2), 0, 0.0F, 28));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ui.dpToPx(36), ui.dpToPx(4));
        params.gravity = 1;
        params.bottomMargin = ui.dpToPx(12);
        handle.setLayoutParams(params);
        sheet.addView(handle);
        sheet.addView(AppHub.makeTextView(ui, title, 20.0F, titleColor, false, false, 0.0F, 600, 56));
        TextView bodyView = AppHub.makeTextView(ui, body, 14.0F, R.color.muted, false, false, 0.0F, 0, 120);
        bodyView.setPadding(0, ui.dpToPx(8), 0, 0);
        bodyView.setLineSpacing(0.0F, 1.25F);
        sheet.addView(bodyView);
    }

    public static final void showUnlockSheet(SecurityScreen session, BoundedValue setting, SettingsBuilder preview) {
        showSheet(session, new CardPanelBuilder((AppHub) session.builder, new ResourceFormatter(session, 1), 0)
                .buildStopPanel(SecurityOptions.eraseAfterPreset, setting.value, session.keysStarted,
                        new ApplyChoiceAction(session, setting, preview), new ApplyTask(session, setting, preview, 6),
                        new ActionTask(setting, 0), (View) preview.get()),
                14);
    }

    public static final void showSetupSheet(SecurityScreen session, BoundedValue setting) {
        showSheet(session, new CardPanelBuilder((AppHub) session.builder, new ResourceFormatter(session, 2), 0)
                .buildStopPanel(SecurityOptions.lockAfterPreset, setting.value, session.keysStarted, new ChatActionHandler(setting, session, 13),
                        new SyncTask(session, setting, 22), new ActionTask(setting, 1), null),
                14);
    }

    public void runWhenIdle(Supplier action) {
        if (((ArrayDeque) this.pendingQueue).isEmpty() && screen == null) {
            action.get();
            return;
        }
        this.scrollView = action;
    }

    public void enqueue(List events) {
        if (!events.isEmpty()) {
            ((ArrayDeque) pendingQueue).addAll(events);
            if (screen == null) {
                processNext();
            }
        }
    }

    public TextView buildCancelButton() {
        AppHub ui = (AppHub) this.builder;
        String string = ((MainActivity) activity).getString(R.string.erase_cancel);
        TextView view = AppHub.makeTextView(ui, string, 15.0F, R.color.muted, false, false, 0.0F, 600, 56);
        view.setGravity(17);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, ui.dpToPx(44)));
        view.setClickable(true);
        view.setFocusable(true);
        view.setOnClickListener(new ClickAction3(this, 4));
        return view;
    }

    public LinearLayout buildChoiceRow(String label, boolean selected, boolean tall, Supplier action) {
        MainActivity context = (MainActivity) this.activity;
        AppHub ui = (AppHub) this.builder;
        int textColor = selected ? R.color.amber : R.color.text;
        LinearLayout row = ui.horizontalRow(true);
        Context hubContext = (MainActivity) ui.activity;
        row.setLayoutParams(tall ? new LinearLayout.LayoutParams(-1, -2) : new LinearLayout.LayoutParams(-1, ui.dpToPx(44)));
        if (tall) {
            row.setMinimumHeight(ui.dpToPx(56));
            float vertical = 8;
            row.setPadding(0, ui.dpToPx(vertical), 0, ui.dpToPx(vertical));
        }
        View labelView = AppHub.makeTextView(ui, label, 15.0F, textColor, false, false, 0.0F, 0, 120);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
        params.rightMargin = ui.dpToPx(12);
        labelView.setLayoutParams(params);
        row.addView(labelView);
        FrameLayout radio = new FrameLayout(context);
        float radioSize;
        radio.setLayoutParams(new LinearLayout.LayoutParams(ui.dpToPx(radioSize = 20), ui.dpToPx(radioSize)));
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(1);
        ring.setColor(0);
        ring.setStroke(ui.dpToPx(1.5F), hubContext.getColor(selected ? R.color.amber : R.color.muted));
        radio.setBackground(ring);
        if (selected) {
            View dot = new View(context);
            GradientDrawable dotDrawable = new GradientDrawable();
            dotDrawable.setShape(1);
            dotDrawable.setColor(hubContext.getColor(R.color.amber));
            dot.setBackground(dotDrawable);
            float dotSize;
            dot.setLayoutParams(new FrameLayout.LayoutParams(ui.dpToPx(dotSize = 10), ui.dpToPx(dotSize), 17));
            radio.addView(dot);
        }
        row.addView(radio);
        row.setClickable(true);
        row.setFocusable(true);
        row.setOnClickListener(new IndexedClickListener(21, action));
        row.setTag("choice-".concat(label));
        return row;
    }

    public boolean dismissSheet() {
        FrameLayout overlay = (FrameLayout) this.eraseOverlay;
        if (overlay == null) {
            return false;
        }
        ((FrameLayout) root).removeView(overlay);
        this.eraseOverlay = null;
        eraseWord = "";
        return true;
    }

    public void startLicenceCheck() {
        Scheduler2 scheduler = (Scheduler2) this.activity;
        FirstStartState state = FirstStartState.copyWith((FirstStartState) licenceState, null, null, true, false, false, null,
                null, null, 233);
        licenceState = state;
        if (state.stage == ConnectionPhase.SKELETON) {
            licenceState = FirstStartState.copyWith(state, null, null, false, false, false, ConnectionPhase.LICENCE, null,
                    null, 223);
        }
        postUpdate();
        Object pending = fingerprintProvider;
        if (pending != null) {
            scheduler.cancel(pending);
        }
        fingerprintProvider = null;
        fingerprintProvider = scheduler.schedule(100L, new CallTask(this, 2));
        ((TaskListener) rowsContainer).accept(new CallTask(this, 0));
    }

    public View buildDivider() {
        View view = new View((MainActivity) activity);
        view.setBackgroundColor(((MainActivity) ((AppHub) builder).activity).getColor(R.color.hairline));
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        return view;
    }

    public boolean isAuthRequired() {
        ScrollView scroll = (ScrollView) this.scrollView;
        if (dismissSheet()) {
            return true;
        }
        LockStage current = (LockStage) this.screen;
        LockStage first = LockStage.FIRST;
        if (current == first) {
            return false;
        }
        if (current == LockStage.ERASE_NOW) {
            this.screen = LockStage.ERASE_PANIC;
            pendingQueue = null;
            eraseWord = "";
            rebuildRows();
            scroll.scrollTo(0, 0);
            return true;
        }
        this.screen = first;
        pendingQueue = null;
        rebuildRows();
        scroll.scrollTo(0, 0);
        return true;
    }

    public FrameLayout makeTitleBar() {
        AppHub ui = (AppHub) this.builder;
        Context context = (MainActivity) this.activity;
        LockStage stage = (LockStage) this.screen;
        int ordinal = stage.ordinal();
        int overviewTitle = R.string.security_title;
        int titleRes;
        switch (ordinal) {
            case 0:
                titleRes = R.string.security_title;
                break;
            case 1:
                titleRes = R.string.ds2_sec_password_lock;
                break;
            case 2:
                titleRes = R.string.ds2_sec_tunnel_lock;
                break;
            case 3:
                titleRes = R.string.ds2_sec_privacy;
                break;
            case 4:
                titleRes = R.string.ds2_sec_erase_panic;
                break;
            case 5:
                titleRes = R.string.erase_title;
                break;
            default:
                Checks.throwUnsupported();
                return null;
        }
        String title = context.getString(titleRes);
        String backLabel = context.getString(R.string.generic_back);
        SettingsBuilder back = new SettingsBuilder(this, 11);
        FrameLayout backButton = AppHub.makeIconButton(ui, IconKind.BACK, R.color.muted, backLabel, back);
        LockStage current = (LockStage) this.screen;
        FrameLayout titleBar = ViewUtils.makeTitleBar(ui, title, backButton, null, 20.0F,
                context.getString(current == LockStage.FIRST ? R.string.security_crumb : overviewTitle), 0, 260);
        // Grows with the system font scale
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                ui.dpToPx(Math.max(56,
                        (int) Math.ceil(Math.max(context.getResources().getConfiguration().fontScale, 1.0F) * 32.0F * 1.25F + 8.0F))));
        float margin = 16;
        params.leftMargin = ui.dpToPx(margin);
        params.rightMargin = ui.dpToPx(margin);
        titleBar.setLayoutParams(params);
        return titleBar;
    }

    public void pollEvents() {
        fingerprintProvider = null;
        enqueue(((SessionPort) builder).listPeers());
        if (((FirstStartState) licenceState).busy) {
            fingerprintProvider = ((Scheduler2) activity).schedule(100L, new CallTask(this, 3));
        }
    }

    public void postUpdate() {
        BackgroundTask3 binding = (BackgroundTask3) this.newChatProvider;
        if (binding != null) {
            Activity host = (MainActivity) binding.arg1;
            LicenceScreen startScreen = (LicenceScreen) binding.arg2;
            SecurityScreen session = (SecurityScreen) binding.arg3;
            host.runOnUiThread(new BackgroundTask3(host, startScreen, session, 2));
        }
    }

    public void rebuildRows() {
        ViewGroup tunnelRows = (LinearLayout) this.statusRows;
        if (tunnelRows != null) {
            LockScreenController keys = (LockScreenController) this.settings;
            LockRecord lockState = keys.currentState();
            tunnelRows.removeAllViews();
            for (SecRowSpec row : (List<SecRowSpec>) SecurityRows.securityRows(LockStage.TUNNEL_LOCK, keys.isKeyStored())) {
                View view = buildRow(row, lockState);
                if (view != null) {
                    tunnelRows.addView(view);
                }
            }
            return;
        }
        AppHub ui = (AppHub) this.builder;
        LockRecord lockState = ((LockScreenController) this.settings).currentState();
        ((LinearLayout) this.rowsContainer).removeAllViews();
        ((LinearLayout) this.content).removeViewAt(0);
        ((LinearLayout) this.content).addView(makeTitleBar(), 0);
        View rowsView = (LinearLayout) this.rowsContainer;
        int top = ui.dpToPx(16);
        float side = 24;
        rowsView.setPadding(0, top, 0, ui.dpToPx(side));
        LockStage stage = (LockStage) this.screen;
        if (stage == LockStage.FIRST) {
            ViewGroup rows = (LinearLayout) this.rowsContainer;
            String lockTitle = ((MainActivity) this.activity).getString(R.string.quick_lock_now);
            String lockSub = ((MainActivity) this.activity).getString(R.string.ds2_sec_lock_sub);
            SettingsBuilder lockNow = new SettingsBuilder(this, 12);
            LinearLayout lockBlock = ui.verticalColumn();
            lockBlock.setTag("security-lock-now");
            lockBlock.setGravity(1);
            lockBlock.setClickable(true);
            lockBlock.setFocusable(true);
            lockBlock.setContentDescription(lockTitle + ". " + lockSub);
            Context hubContext = (MainActivity) ui.activity;
            FrameLayout ring = new FrameLayout(hubContext);
            ring.setBackground(AppHub.roundedBg(ui, 0, ui.dpToPx(46), hubContext.getColor(R.color.amber), 3.0F, 16));
            IconView lockIcon = ui.makeIconView(IconKind.LOCK, R.color.amber, 40);
            float iconSize = 40;
            int iconWidth = ui.dpToPx(iconSize);
            int iconHeight = ui.dpToPx(iconSize);
            ring.addView(lockIcon, new FrameLayout.LayoutParams(iconWidth, iconHeight, 17));
            ring.setTag("security-lock-ring");
            float ringSize = 92;
            int ringWidth = ui.dpToPx(ringSize);
            int ringHeight = ui.dpToPx(ringSize);
            lockBlock.addView(ring, new LinearLayout.LayoutParams(ringWidth, ringHeight));
            TextView lockTitleView = AppHub.makeTextView(ui, lockTitle, 19.0F, R.color.text, true, false, 0.0F, 0, 112);
            lockTitleView.setGravity(17);
            lockTitleView.setPadding(0, ui.dpToPx(12), 0, 0);
            lockBlock.addView(lockTitleView);
            TextView lockSubView = AppHub.makeTextView(ui, lockSub, 13.5F, R.color.muted, false, false, 0.0F, 0, 120);
            lockSubView.setGravity(17);
            float dotRadius = 4;
            lockSubView.setPadding(0, ui.dpToPx(dotRadius), 0, 0);
            lockBlock.addView(lockSubView);
            lockBlock.setOnClickListener(new ClickHandler7(lockNow, 24));
            rows.addView(lockBlock);
            ((LinearLayout) this.rowsContainer).addView(AppHub.makeSpacer(ui, ui.dpToPx(iconSize), 0, 2));
            ContactView profile = null;
            try {
                profile = ((LockScreenController) this.settings).buildStatus();
            } catch (Throwable ignored) {
            }
            ValueHolder check;
            if (profile != null) {
                try {
                    check = AccountChips.chipFor(ViewUtils.buildChecks(profile));
                } catch (Throwable ignored) {
                    check = null;
                }
            } else {
                check = null;
            }
            Context applicationContext = ((MainActivity) this.activity).getApplicationContext();
            GhostApp app;
            if (applicationContext instanceof GhostApp) {
                app = (GhostApp) applicationContext;
            } else {
                app = null;
            }
            LockScreenController keys = (LockScreenController) this.settings;
            boolean fingerprintOn = keys.canUseBiometrics();
            boolean biometricsAvailable = keys.warnings.isBiometricAvailable();
            boolean keyStored = keys.isKeyStored();
            boolean tunnelOn = keys.getKeepKey() != KeepAliveOption.ALWAYS;
            boolean profilePrivacy = profile != null ? Intrinsics.areEqual((Boolean) profile.root, Boolean.TRUE) : false;
            boolean clipboardProtected = !(lockState != null && !lockState.clearClipboard);
            boolean receiptsOn;
            ChatViewFactory receipts;
            if (app != null && (receipts = app.readReceipts) != null) {
                receiptsOn = ((PendingMessageQueue) receipts.state).running;
            } else {
                receiptsOn = true;
            }
            int newChatIndex;
            readIndex: {
                if (app != null) {
                    SealedFile store = app.newChatTimers();
                    if (store != null) {
                        synchronized (store) {
                            newChatIndex = store.read().size;
                            break readIndex;
                        }
                    }
                }
                newChatIndex = 0;
            }
            boolean newChatSet = newChatIndex != 0;
            boolean eraseAfterOn = lockState != null && lockState.eraseAfter != EraseAfter.OFF;
            boolean decoySet = lockState != null && lockState.emergencySet;
            boolean shakeAll = keys.quickLock.readEraseMode() == AutoEraseMode.ERASE_ALL;
            boolean shakeMessages = keys.quickLock.readEraseMode() == AutoEraseMode.ERASE_MESSAGES;
            Pair summary = ChatHelpers2.selfStatusChip(check);
            CallText checkValue = (CallText) summary.getFirst();
            SignalLevel checkLevel = (SignalLevel) summary.getSecond();
            ArrayList list = new ArrayList<>();
            CallText checkTitle = new CallText(R.string.check_row);
            boolean checkDot = checkValue != null && checkLevel != SignalLevel.MUTED;
            list.add(new SecFirstRow(null, checkTitle, checkValue, checkLevel, checkDot));
            int fingerprintRes = !biometricsAvailable ? R.string.ds2_sec_fp_none
                    : fingerprintOn ? R.string.ds2_sec_fp_on : R.string.ds2_sec_fp_off;
            list.add(new SecFirstRow(LockStage.PASSWORD_LOCK, new CallText(R.string.ds2_sec_password_lock),
                    new CallText(fingerprintRes), SignalLevel.MUTED, false));
            int offRes = R.string.ds2_off;
            if (keyStored) {
                int tunnelRes = tunnelOn ? R.string.ds2_on : R.string.ds2_off;
                list.add(new SecFirstRow(LockStage.TUNNEL_LOCK, new CallText(R.string.ds2_sec_tunnel_lock),
                        new CallText(tunnelRes), SignalLevel.MUTED, false));
            }
            List privacyFlags = CollectionsKt.listOf(new Boolean[]{profilePrivacy, clipboardProtected, !receiptsOn, newChatSet});
            int privacyCount;
            if (privacyFlags.isEmpty()) {
                privacyCount = 0;
            } else {
                Iterator iterator = privacyFlags.iterator();
                privacyCount = 0;
                while (iterator.hasNext()) {
                    if ((Boolean) iterator.next() && ++privacyCount < 0) {
                        CollectionsKt.throwCountOverflow();
                    }
                }
            }
            List countArgs = CollectionsKt.listOf(privacyCount);
            list.add(new SecFirstRow(LockStage.PRIVACY, new CallText(R.string.ds2_sec_privacy),
                    new CallText(R.string.ds2_sec_privacy_n, countArgs), SignalLevel.MUTED, false));
            int eraseRes = eraseAfterOn || decoySet || shakeAll || shakeMessages ? R.string.ds2_on : offRes;
            list.add(new SecFirstRow(LockStage.ERASE_PANIC, new CallText(R.string.ds2_sec_erase_panic),
                    new CallText(eraseRes), SignalLevel.MUTED, false));
            int size = list.size();
            int index = 0;
            while (index < size) {
                Object item = list.get(index);
                index++;
                SecFirstRow entry = (SecFirstRow) item;
                String title = ((MainActivity) this.activity).getString(entry.name.id);
                CallText value = entry.value;
                String valueText;
                if (value != null) {
                    Context context = (MainActivity) this.activity;
                    Object[] args = value.args.toArray(new Object[0]);
                    valueText = context.getString(value.id, args);
                } else {
                    valueText = null;
                }
                SignalLevel level = entry.tone;
                int levelColor;
                switch (level.ordinal()) {
                    case 0:
                        levelColor = R.color.muted;
                        break;
                    case 1:
                        levelColor = R.color.green;
                        break;
                    case 2:
                        levelColor = R.color.red;
                        break;
                    case 3:
                        levelColor = R.color.amber;
                        break;
                    default:
                        Checks.throwUnsupported();
                        return;
                }
                ViewGroup target = (LinearLayout) this.rowsContainer;
                boolean showDot = entry.dot;
                SyncTask open = new SyncTask(entry, this, 24);
                LinearLayout row = ui.horizontalRow(true);
                row.setTag("security-first-".concat(title));
                row.setMinimumHeight(ui.dpToPx(56));
                int rowSide = ui.dpToPx(side);
                float gap = 8;
                row.setPadding(rowSide, ui.dpToPx(gap), ui.dpToPx(side), ui.dpToPx(gap));
                row.setClickable(true);
                row.setFocusable(true);
                TextView titleView = AppHub.makeTextView(ui, title, 17.0F, 0, false, false, 0.0F, 500, 60);
                HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0F, titleView);
                row.addView(titleView);
                if (showDot) {
                    View dot = new View(hubContext);
                    dot.setBackground(AppHub.roundedBg(ui, hubContext.getColor(levelColor), ui.dpToPx(dotRadius), 0, 0.0F, 28));
                    dot.setTag("security-check-dot");
                    int dotWidth = ui.dpToPx(gap);
                    int dotHeight = ui.dpToPx(gap);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
                    params.rightMargin = ui.dpToPx(gap);
                    row.addView(dot, params);
                }
                if (valueText != null) {
                    TextView valueView = AppHub.makeTextView(ui, valueText, 15.0F, levelColor, false, false, 0.0F, 0, 120);
                    valueView.setPadding(0, 0, ui.dpToPx(gap), 0);
                    valueView.setGravity(8388613);
                    int widthPixels = hubContext.getResources().getDisplayMetrics().widthPixels;
                    Paint paint = valueView.getPaint();
                    Iterator iterator = StringsKt.split(valueText, new char[]{' '}, false, 0).iterator();
                    Object longest;
                    if (!iterator.hasNext()) {
                        longest = null;
                    } else {
                        longest = iterator.next();
                        if (iterator.hasNext()) {
                            int length = ((String) longest).length();
                            do {
                                Object next = iterator.next();
                                int nextLength = ((String) next).length();
                                if (length < nextLength) {
                                    length = nextLength;
                                    longest = next;
                                }
                            } while (iterator.hasNext());
                        }
                    }
                    String longestWord = (String) longest;
                    if (longestWord == null) {
                        longestWord = "";
                    }
                    float measureText = paint.measureText(longestWord);
                    int paddingLeft = valueView.getPaddingLeft();
                    int horizontalPadding = valueView.getPaddingRight() + paddingLeft;
                    valueView.setMaxWidth(Math.max((int) (widthPixels * 0.4F), (int) Math.ceil(measureText) + horizontalPadding));
                    row.addView(valueView);
                }
                row.addView(ui.makeIconView(IconKind.CHEVRON_RIGHT, R.color.muted, 16));
                if (valueText != null) {
                    title = HashAndLayoutHelpers.concatThree(title, ", ", valueText);
                }
                row.setContentDescription(title);
                row.setOnClickListener(new ClickHandler7(open, 25));
                target.addView(row);
            }
        } else {
            ViewGroup rows = (LinearLayout) this.rowsContainer;
            if (stage == LockStage.ERASE_NOW) {
                Context context = (MainActivity) this.activity;
                String body = context.getString(R.string.erase_body);
                int warningStart = StringsKt.indexOf(body, "There is no way back.", 0, false);
                SpannableString styledBody = new SpannableString(body);
                if (warningStart >= 0) {
                    styledBody.setSpan(new StyleSpan(1), warningStart, warningStart + 21, 0);
                    int color = ((MainActivity) ui.activity).getColor(R.color.text);
                    styledBody.setSpan(new ForegroundColorSpan(color), warningStart, styledBody.length(), 0);
                }
                TextView bodyView = AppHub.makeTextView(ui, styledBody, 16.0F, R.color.card_text, false, false, 0.0F, 0, 120);
                bodyView.setTag("erase-body");
                bodyView.setLineSpacing(ui.dpToPx(side) - bodyView.getTextSize() * 1.17F, 1.0F);
                bodyView.setPadding(ui.dpToPx(side), ui.dpToPx(8), ui.dpToPx(side), 0);
                rows.addView(bodyView);
                rows.addView(AppHub.makeSpacer(ui, ui.dpToPx(28), 0, 2));
                FrameLayout buttonHolder = new FrameLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.leftMargin = ui.dpToPx(side);
                params.rightMargin = ui.dpToPx(side);
                params.topMargin = ui.dpToPx(30);
                buttonHolder.setLayoutParams(params);
                EditText wordInput = new EditText(context);
                wordInput.setHint(context.getString(R.string.erase_type_word));
                wordInput.setTextSize(2, 18.0F);
                wordInput.setTypeface((Typeface) ui.second);
                wordInput.setTextColor(((MainActivity) ui.activity).getColor(R.color.text));
                wordInput.setHintTextColor(-9472648);
                wordInput.setInputType(528385);
                wordInput.setImeOptions(16777222);
                wordInput.setImportantForAutofill(2);
                wordInput.setSingleLine(true);
                ColorDrawable[] drawables = {new ColorDrawable(0), new ColorDrawable(-12959678)};
                LayerDrawable underline = new LayerDrawable(drawables);
                underline.setLayerGravity(1, 80);
                underline.setLayerHeight(1, ui.dpToPx(1.5F));
                wordInput.setBackground(underline);
                float inputPadding = 12;
                wordInput.setPadding(0, ui.dpToPx(inputPadding), 0, ui.dpToPx(10));
                int inputHeight = ui.dpToPx(52);
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-1, inputHeight);
                inputParams.leftMargin = ui.dpToPx(side);
                inputParams.rightMargin = ui.dpToPx(side);
                wordInput.setLayoutParams(inputParams);
                wordInput.setText((String) this.eraseWord);
                wordInput.addTextChangedListener(new ComposeTextWatcher(this, ui, buttonHolder));
                wordInput.setTag("erase-word");
                rows.addView(wordInput);
                rows.addView(buttonHolder);
                renderEraseButton(this, ui, buttonHolder);
                String cancel = context.getString(R.string.erase_cancel);
                TextView cancelView = AppHub.makeTextView(ui, cancel, 16.0F, R.color.muted, true, false, 0.0F, 0, 112);
                cancelView.setTag("erase-cancel");
                cancelView.setGravity(17);
                cancelView.setClickable(true);
                cancelView.setFocusable(true);
                cancelView.setOnClickListener(new ClickAction3(this, 0));
                int cancelHeight = ui.dpToPx(56);
                LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(-1, cancelHeight);
                cancelParams.topMargin = ui.dpToPx(inputPadding);
                cancelView.setLayoutParams(cancelParams);
                rows.addView(cancelView);
                return;
            }
            for (SecRowSpec row : (List<SecRowSpec>) SecurityRows.securityRows(stage, ((LockScreenController) this.settings).isKeyStored())) {
                if (row.tone == ItemStyle.RED) {
                    rows.addView(AppHub.makeSpacer(ui, ui.dpToPx(side), 0, 2));
                }
                View view = buildRow(row, lockState);
                if (view != null) {
                    rows.addView(view);
                }
                if (row.section == PrivacySetting.SHAKE_MSGS) {
                    ScreenBinder2 panel = (ScreenBinder2) ((Lazy) licenceState).getValue();
                    AppHub host = panel.host;
                    Number note = panel.controller.pendingError;
                    TextView noteView;
                    if (note != null) {
                        int intValue = note.intValue();
                        String string = panel.activity.getString(intValue);
                        noteView = AppHub.makeTextView(panel.host, string, 14.0F, R.color.muted, false, false, 0.0F, 0, 120);
                        noteView.setTag("shake-switch-note");
                        noteView.setAccessibilityLiveRegion(1);
                        noteView.setPadding(host.dpToPx(side), host.dpToPx(4), host.dpToPx(side), host.dpToPx(12));
                        noteView.setLineSpacing(0.0F, 1.2F);
                    } else {
                        noteView = null;
                    }
                    if (noteView != null) {
                        rows.addView(noteView);
                    }
                }
            }
        }
    }

    public void processNext() {
        ArrayDeque queue = (ArrayDeque) this.pendingQueue;
        boolean empty = queue.isEmpty();
        String detail = null;
        FsEvent event = (FsEvent) (empty ? null : queue.removeFirst());
        if (event == null) {
            screen = null;
            Supplier done = (Supplier) this.scrollView;
            this.scrollView = null;
            if (done != null) {
                done.get();
            }
            return;
        }
        ((ArrayList) statusRows).add(event);
        FirstStartState state = (FirstStartState) this.licenceState;
        List steps = state.rows;
        boolean ready = state.done;
        ConnectionPhase phase = state.stage;
        List keyPrints = state.fingerprints;
        String ghostId = state.ghostId;
        String payload = event.text;
        int code = event.kind;
        String error;
        switch (code) {
            case 10:
                error = "That licence key was not accepted. Check it and try again.";
                break;
            case 11:
                error = "This licence has expired.";
                break;
            case 12:
                error = "Could not connect. Check the connection and try again.";
                break;
            case 13:
                error = "Your licence is not active.";
                break;
            case 14:
                error = "This licence is already in use on as many phones as it allows.";
                break;
            default:
                error = null;
                break;
        }
        ConnectionPhase keysDone = ConnectionPhase.KEY3;
        ConnectionPhase connecting = ConnectionPhase.CONNECTING;
        if (error != null) {
            if (code == 12) {
                if (phase == connecting) {
                    phase = keysDone;
                }
            } else {
                phase = ConnectionPhase.SKELETON;
            }
            this.licenceState = FirstStartState.copyWith(state, null, error, false, false, false, phase, null, null, 221);
        } else {
            Pair step;
            switch (code) {
                case 1:
                    step = new Pair("Checking your licence key", null);
                    break;
                case 2: {
                    Long seconds = StringsKt.toLongOrNull(payload);
                    if (seconds != null) {
                        long value = seconds;
                        if (value > 0L) {
                            Date date = new Date(value * 1000L);
                            Locale locale = Locale.US;
                            detail = "valid until " + new SimpleDateFormat("d MMM yyyy", locale).format(date);
                        }
                    }
                    step = new Pair("Licence accepted", detail);
                    break;
                }
                case 3:
                    step = new Pair("Identity key", payload);
                    break;
                case 4:
                    step = new Pair("Message key", payload);
                    break;
                case 5:
                    step = new Pair("Post-quantum key", payload);
                    break;
                case 6:
                    step = new Pair("Connecting securely", null);
                    break;
                case 7:
                    step = new Pair("Connected", null);
                    break;
                case 8:
                    step = new Pair("Your Ghost ID is ready", payload);
                    break;
                case 9:
                    step = new Pair("Ready", null);
                    break;
                default:
                    step = null;
                    break;
            }
            if (step != null) {
                if (!this.keysStarted && (code == 3 || code == 4 || code == 5)) {
                    this.keysStarted = true;
                    steps = CollectionsKt.plus(steps, new FsRow("Creating your keys", null));
                }
                appendStep: {
                    if (code == 7) {
                        FsRow last = (FsRow) CollectionsKt.lastOrNull(steps);
                        if (Intrinsics.areEqual(last != null ? last.label : null, "Connecting securely")) {
                            break appendStep;
                        }
                    }
                    String stepTitle = (String) step.getFirst();
                    String stepDetail = (String) step.getSecond();
                    steps = CollectionsKt.plus(steps, new FsRow(stepTitle, stepDetail));
                }
                switch (code) {
                    case 2:
                        phase = ConnectionPhase.LICENCE;
                        break;
                    case 3:
                        keyPrints = withKeyAt(keyPrints, 0, payload);
                        phase = ConnectionPhase.KEY1;
                        break;
                    case 4:
                        keyPrints = withKeyAt(keyPrints, 1, payload);
                        phase = ConnectionPhase.KEY2;
                        break;
                    case 5:
                        keyPrints = withKeyAt(keyPrints, 2, payload);
                        phase = keysDone;
                        break;
                    case 6:
                        phase = connecting;
                        break;
                    case 7:
                        phase = ConnectionPhase.TUNNEL_UP;
                        break;
                    case 8:
                        ghostId = payload;
                        break;
                    case 9:
                        phase = ConnectionPhase.READY;
                        ready = true;
                        break;
                    default:
                        break;
                }
                this.licenceState = FirstStartState.copyWith((FirstStartState) this.licenceState, steps, null, false, ready,
                        false, phase, keyPrints, ghostId, 22);
            }
        }
        postUpdate();
        screen = ((Scheduler2) this.activity).schedule(700L, new CallTask(this, 1));
    }

    public View buildRow(SecRowSpec row, LockRecord lockState) {
        String string = ((MainActivity) this.activity).getString(row.title);
        Number infoRes = row.info;
        String info;
        if (infoRes != null) {
            int intValue = infoRes.intValue();
            info = ((MainActivity) this.activity).getString(intValue);
        } else {
            info = null;
        }
        AppHub ui = (AppHub) this.builder;
        int ordinal = row.section.ordinal();
        switch (ordinal) {
            case 0:
                return buildSecurityRow(this, string, null, null, null, new SettingsBuilder(this, 13), 118);
            case 1: {
                String alwaysOn = ((MainActivity) this.activity).getString(R.string.security_always_on);
                Context context = (MainActivity) this.activity;
                boolean keyStored = ((LockScreenController) this.settings).isKeyStored();
                SealState sealState = (SealState) ChatUtils2.sealState.get();
                View view = buildSecurityRow(this, string, alwaysOn, null,
                        context.getString(!keyStored ? R.string.security_scope
                                : sealState == SealState.ACTIVE ? R.string.security_scope_dev
                                : sealState == SealState.MOVING ? R.string.kh1b_scope_moving
                                : sealState == SealState.PENDING ? R.string.security_scope_dev_pending
                                : sealState == SealState.NOT_USABLE ? R.string.security_scope_dev_refused
                                : sealState == SealState.FAILED ? R.string.kh1b_scope_failed : R.string.security_scope_sealed),
                        null, 236);
                view.setTag("security-app-lock");
                return view;
            }
            case 2: {
                ActivityBinding fingerprint = (ActivityBinding) ((Lazy) fingerprintProvider).getValue();
                boolean hasKey = (lockState != null ? lockState.normal : null) != null;
                boolean available = ((LockScreenController) this.settings).warnings.isBiometricAvailable();
                Context context = fingerprint.activity;
                boolean on = fingerprint.lockScreen.canUseBiometrics() && available;
                boolean enabled = available && hasKey;
                int subRes = available ? R.string.security_fingerprint_sub : R.string.security_fingerprint_add;
                // The switch's action (TaskRunner 20) reads switchOn as "the switch may act" and
                // switchEnabled as "fingerprint unlock is on": on turns it off, off opens the sheet.
                SwitchRowSpec fingerprintState = new SwitchRowSpec(subRes, enabled, on);
                SecurityScreen owner = fingerprint.session;
                String title = context.getString(R.string.security_fingerprint);
                String description = context.getString(available ? R.string.ds2_i_fingerprint : subRes);
                AppHub fingerprintUi = fingerprint.holder;
                String switchLabel = context.getString(R.string.security_fingerprint);
                return buildSecurityRow(owner, title, null,
                        ChatUtils2.createStatusRow(fingerprintUi, on, enabled, switchLabel, null,
                                new TaskRunner(fingerprintState, fingerprint, 20), 24),
                        description, null, 234);
            }
            case 3: {
                Context context = (MainActivity) this.activity;
                LockDelay lockAfter;
                if (lockState == null || (lockAfter = lockState.lockAfter) == null) {
                    lockAfter = LockDelay.IMMEDIATELY;
                }
                return buildSecurityRow(this, string, context.getString(lockAfter.labelRes), null, info,
                        new SettingsBuilder(this, 14), 100);
            }
            case 4: {
                KeepKeyPanel panel = (KeepKeyPanel) ((Lazy) lockAppProvider).getValue();
                Context context = panel.activity;
                LockScreenController keys = panel.keys;
                if (!keys.isKeyStored()) {
                    break;
                }
                KeepAliveOption mode = keys.getKeepKey();
                SecurityScreen owner = panel.controller;
                String title = context.getString(R.string.lockapp_row);
                AppHub panelUi = panel.ui;
                boolean on = mode != KeepAliveOption.ALWAYS;
                String switchLabel = context.getString(R.string.lockapp_row);
                return buildSecurityRow(owner, title, null,
                        ChatUtils2.createStatusRow(panelUi, on, true, switchLabel, "lockapp_row", new PermissionCheck(mode, panel), 8),
                        info, null, 234);
            }
            case 5: {
                KeepKeyPanel panel = (KeepKeyPanel) ((Lazy) lockAppProvider).getValue();
                Context context = panel.activity;
                LockScreenController keys = panel.keys;
                if (!keys.isKeyStored()) {
                    break;
                }
                SecurityScreen owner = panel.controller;
                String title = context.getString(R.string.keepkey_row);
                KeepAliveOption mode = keys.getKeepKey();
                String label = context.getString(MuteOptions.labelFor(mode));
                // Only the part before " - " is shown as the value
                int dash = StringsKt.indexOf(label, " - ", 0, false);
                return buildSecurityRow(owner, title, dash != -1 ? label.substring(0, dash) : label, null, info,
                        new SettingsAction2(panel, 0), 100);
            }
            case 6: {
                LockScreenController keys;
                ChatViewFactory picker = new ChatViewFactory((AppHub) this.builder, this, keys = (LockScreenController) this.settings);
                Context context = (MainActivity) picker.pending;
                if (!keys.isKeyStored()) {
                    break;
                }
                String title = context.getString(R.string.lossw_row);
                LockRecord current = keys.currentState();
                LockDelay2 lossWait;
                if (current == null || (lossWait = current.lossWait) == null) {
                    lossWait = LockDelay2.IMMEDIATELY;
                }
                return buildSecurityRow(this, title, context.getString(lossWait.labelRes), null, info,
                        new ActionTask7(picker, 10), 100);
            }
            case 7:
                return buildSecurityRow(this, string, null,
                        ChatUtils2.createStatusRow(ui, true, false, string, "security_block_shots", null, 32), info, null, 234);
            case 8:
                return buildSecurityRow(this, string, null,
                        ChatUtils2.createStatusRow(ui, !(lockState != null && !lockState.clearClipboard), true, string,
                                "security_clipboard", new SyncTask(this, lockState, 19), 8),
                        info, null, 234);
            case 9: {
                Context applicationContext = ((MainActivity) this.activity).getApplicationContext();
                GhostApp app;
                if (applicationContext instanceof GhostApp) {
                    app = (GhostApp) applicationContext;
                } else {
                    app = null;
                }
                if (app != null) {
                    ChatViewFactory receipts = app.readReceipts;
                    if (receipts != null) {
                        SettingsBuilder refresh = new SettingsBuilder(this, 0);
                        String title = ((MainActivity) receipts.pending).getString(R.string.rcpt_row);
                        AppHub receiptsUi = (AppHub) receipts.owner;
                        boolean enabled = ((PendingMessageQueue) receipts.state).running;
                        String switchLabel = ((MainActivity) receipts.pending).getString(R.string.rcpt_switch_desc);
                        View view = buildSecurityRow(this, title, null,
                                ChatUtils2.createStatusRow(receiptsUi, enabled, true, switchLabel, null,
                                        new SyncTask(receipts, refresh, 15), 24),
                                info, null, 234);
                        view.setTag("security-read-receipts");
                        return view;
                    }
                }
                break;
            }
            case 10: {
                NewChatSheet newChat = (NewChatSheet) ((Lazy) newChatProvider).getValue();
                SecurityScreen owner = newChat.screen;
                Context context = newChat.activity;
                String title = context.getString(R.string.newchat_row);
                Context applicationContext = newChat.activity.getApplicationContext();
                SealedFile store = ((GhostApp) applicationContext).newChatTimers();
                int current;
                synchronized (store) {
                    current = store.read().size;
                }
                List labels = BurnOptions.burnLabels;
                return buildSecurityRow(owner, title,
                        context.getString(((Number) labels.get(RangesKt.coerceIn(current, 0, labels.size() - 1))).intValue()),
                        null, info, new TimerSettingsTask(newChat, 0), 100);
            }
            case 11: {
                Context context = (MainActivity) this.activity;
                EraseAfter eraseAfter;
                if (lockState == null || (eraseAfter = lockState.eraseAfter) == null) {
                    eraseAfter = EraseAfter.OFF;
                }
                return buildSecurityRow(this, string, context.getString(eraseAfter.labelRes), null, null,
                        new SettingsBuilder(this, 1), 116);
            }
            case 12:
                return buildSecurityRow(this, string,
                        ((MainActivity) this.activity)
                                .getString(lockState != null && lockState.emergencySet ? R.string.security_set : R.string.security_not_set),
                        null, null, new SettingsBuilder(this, 2), 116);
            case 13: {
                ScreenBinder2 panel = (ScreenBinder2) ((Lazy) licenceState).getValue();
                boolean on;
                if (panel.controller.quickLock.readEraseMode() == AutoEraseMode.ERASE_ALL) {
                    on = true;
                } else {
                    on = false;
                }
                String title = panel.activity.getString(R.string.security_shake_row);
                return buildSecurityRow(panel.store, title, null,
                        ChatUtils2.createStatusRow(panel.host, on, true, title, "security_shake", new ShakeDialogAction(on, panel, 1), 8),
                        info, null, 234);
            }
            case 14: {
                ScreenBinder2 panel = (ScreenBinder2) ((Lazy) licenceState).getValue();
                boolean on;
                if (panel.controller.quickLock.readEraseMode() == AutoEraseMode.ERASE_MESSAGES) {
                    on = true;
                } else {
                    on = false;
                }
                String title = panel.activity.getString(R.string.security_shake_msgs_row);
                return buildSecurityRow(panel.store, title, null,
                        ChatUtils2.createStatusRow(panel.host, on, true, title, "security_shake_msgs",
                                new ShakeDialogAction(on, panel, 0), 8),
                        info, null, 234);
            }
            case 15: {
                Context context = (MainActivity) this.activity;
                EraseMode eraseMode;
                if (lockState == null || (eraseMode = lockState.eraseMode) == null) {
                    eraseMode = EraseMode.QUIET;
                }
                return buildSecurityRow(this, string, context.getString(eraseMode.labelRes), null, null,
                        new SettingsBuilder(this, 3), 116);
            }
            case 16: {
                TextView view = AppHub.makeTextView(ui, string, 17.0F, R.color.red, false, false, 0.0F, 500, 56);
                view.setGravity(16);
                view.setMinimumHeight(ui.dpToPx(56));
                float side = 24;
                view.setPadding(ui.dpToPx(side), 0, ui.dpToPx(side), 0);
                view.setClickable(true);
                view.setFocusable(true);
                view.setOnClickListener(new ClickAction3(this, 1));
                view.setTag("security-erase");
                return view;
            }
            default:
                Checks.throwUnsupported();
                return null;
        }
        return null;
    }

    public SecurityScreen(SessionPort events, AppHub ui, AppStateProvider root, AppStateProvider content,
            TaskListener rowsContainer, Scheduler2 activity, AppStateProvider eraseOverlay, GhostTask eraseWord,
            ProtocolReader lockAppProvider) {
        this.builder = events;
        this.settings = ui;
        this.root = root;
        this.content = content;
        this.rowsContainer = rowsContainer;
        this.activity = activity;
        this.eraseOverlay = eraseOverlay;
        this.eraseWord = eraseWord;
        this.lockAppProvider = lockAppProvider;
        licenceState = new FirstStartState(255, null);
        pendingQueue = new ArrayDeque();
        statusRows = new ArrayList<>();
    }
}
