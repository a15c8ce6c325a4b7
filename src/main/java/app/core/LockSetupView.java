/*
 * Builds the password choose, change and emergency screen as a scroll view with one content
 * column, which rebuild empties and refills. The constructor reads the mask defaults and creates
 * the three password fields once. For the change case it wires a shared strength session, then
 * starts the word-list loader thread and calls rebuild once. Which variant appears follows from
 * emergency, isFirstRun and whether recoveryKey is null. helperOverride and waitingForTunnel are
 * public and take effect only on the next rebuild, which reuses the same field views each time.
 */
package app.core;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * Password choose / change / emergency screen: current, new and repeat fields,
 * the word suggestions and the save action, laid out inside a scroll view.
 */
public final class LockSetupView {

    /**
     * Source of the suggested passphrase: rebuild calls generatePassphrase on it and hands it to
     * the click dispatcher of the other-suggestion row.
     */
    public final ProtocolReader suggestions;
    public final MainActivity activity;
    public final FocusScrollView scrollView;
    /**
     * The only child of scrollView, added once in the constructor; rebuild only empties and
     * refills it.
     */
    public final LinearLayout content;
    // null when there is no current password to confirm; the current-password field is then hidden.
    public final VaultUnlocker recoveryKey;
    public final boolean emergency;
    public final boolean isFirstRun;
    public final boolean showRemove;
    public final Function2 submitHandler;
    public final Supplier onCancel;
    public final AppHub viewFactory;
    /**
     * These three fields are created once and reused across rebuilds; currentField is put on
     * screen only when recoveryKey is non-null.
     */
    public final PasswordInputView currentField;
    public final PasswordInputView newField;
    public final PasswordInputView repeatField;

    public final ContactView listsSection;
    public final ProtocolReader rebuildTrigger;
    /**
     * When non-null, replaces the helper text under the repeat field and turns it red; only
     * rebuild reads it.
     */
    public String helperOverride;
    /**
     * Matters only on first run: the helper then shows the waiting-tunnel string and the save
     * button is disabled with the wait style.
     */
    public boolean waitingForTunnel;

    public LockSetupView(final AppHub host, final boolean emergency, final boolean isFirstRun, Function2 submitHandler,
                         Supplier onCancel, Function1 verifyDraft,
                         VaultUnlocker recoveryKey, boolean showRemove, int __mask) {
        // Mask bits 0x40, 0x80 and 0x100 select the defaults for recoveryKey, showRemove and weak mode.
        if ((__mask & 0x40) != 0) recoveryKey = null;
        if ((__mask & 0x80) != 0) showRemove = false;
        // Weak mode is on unless bit 0x100 is set. For example, mask 0x40 gives recoveryKey null,
        // showRemove as passed and weakMode true.
        boolean weakMode = (__mask & 0x100) == 0;
        this.viewFactory = host;
        this.emergency = emergency;
        this.isFirstRun = isFirstRun;
        this.submitHandler = submitHandler;
        this.onCancel = onCancel;
        this.recoveryKey = recoveryKey;
        this.showRemove = showRemove;
        this.weakMode = weakMode;
        // host.first must be the MainActivity or this cast fails; it serves as the Context for the
        // scroll view, colors and strings.
        MainActivity __host = (MainActivity) host.first;
        FocusScrollView sv = new FocusScrollView(__host);
        sv.setFillViewport(true);
        sv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // First run uses the dome_ground background; every other variant uses the plain background
        // color.
        sv.setBackgroundColor(__host.getColor(isFirstRun ? R.color.dome_ground : R.color.background));
        this.scrollView = sv;
        this.content = host.verticalColumn();
        MainActivity c = __host;
        this.activity = c;
        this.currentField = new PasswordInputView(host, R.string.current_label, R.string.current_hint, verifyDraft);
        // Label precedence: emergency wins, then a present recoveryKey selects the change label,
        // else the choose label; the repeat field follows the same rule.
        this.newField = new PasswordInputView(host,
                emergency ? R.string.emergency_label : (recoveryKey != null ? R.string.change_new_label : R.string.lock_field_label),
                R.string.lock_field_hint, verifyDraft);
        newField.firstRun = isFirstRun;
        // firstRun is set before applyState re-runs with the unchanged state, so whatever the
        // field derives from firstRun is computed with it already in place.
        newField.applyState(newField.state);
        this.repeatField = new PasswordInputView(host, emergency ? R.string.emergency_repeat_label : (recoveryKey != null ? R.string.change_new_repeat_label : R.string.choose_repeat_label), R.string.choose_repeat_hint, verifyDraft);
        repeatField.firstRun = isFirstRun;
        repeatField.applyState(repeatField.state);
        this.suggestions = new ProtocolReader(18, false);
        // The lists section is bound to the new field's edit text, and rebuild places it directly
        // under that field.
        this.listsSection = new ContactView(host, newField.passwordInput);
        // A strength session exists only on the change screen, with a recoveryKey and not in
        // emergency mode; otherwise the fields get no session.
        DraftWatcher __strengthSession = (recoveryKey != null && !emergency) ? new DraftWatcher(new SensorValueSupplier(7), new ProtocolReader(1)) : null;
        DraftWatcher session = __strengthSession;
        if (session != null) {
            // All three fields share the one session, each registered through its own ValueHolder2
            // in the session's listener list; the scroll view's attach-state listener is also
            // given the session.
            List<PasswordInputView> seats = (List<PasswordInputView>) CollectionsKt.listOf(new PasswordInputView[]{currentField, newField, repeatField});
            java.util.Iterator<PasswordInputView> it = seats.iterator();
            while (it.hasNext()) {
                PasswordInputView seat = it.next();
                seat.strengthSession = session;
                ValueHolder2 holder = new ValueHolder2(seat);
                ((ArrayList) session.pending).add(holder);
            }
            sv.addOnAttachStateChangeListener(new AttachStateListener(session, 3));
        }
        this.rebuildTrigger = new ProtocolReader(this, 19);
        // content is added to the scroll view only here and rebuild never re-adds it, so the
        // scroll view keeps a single child.
        sv.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        PayloadCodec lists = WordLists.loadLock;
        // The suggestion word lists load on a background daemon thread; a first build made
        // without them builds again once they are in.
        Thread loader = new Thread(() -> {
            lists.loadModel();
            sv.post(() -> {
                if (suggestions.value == null) {
                    rebuild();
                }
            });
        }, "pw-lists");
        loader.setDaemon(true);
        loader.start();
        // rebuild runs at once, without waiting for the loader thread.
        rebuild();
    }

    /**
     * Set once in the constructor from bit 0x100 of the mask; when true, rebuild shows the amber
     * weak-mode text in place of any title bar.
     */
    public final boolean weakMode;

    /** Rebuilds the screen body from the current fields, helper text and waiting state. */
    public final void rebuild() {
        // Emptying content first is what makes rebuild repeatable. Every view added below is
        // created fresh on each call, except the three fields and the lists section.
        content.removeAllViews();
        MainActivity hostActivity = (MainActivity) viewFactory.first;
        // 24dp of padding on the sides and bottom, none on top; the title bar below offsets the
        // sides with negative 8dp margins.
        content.setPadding(viewFactory.dpToPx(24), 0, viewFactory.dpToPx(24), viewFactory.dpToPx(24));
        if (weakMode) {
            TextView m = AppHub.makeTextView(viewFactory,
                    HashAndLayoutHelpers.addViewAndGetString(content, AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(48), 0, 2), hostActivity, R.string.kh1_weak_body),
                    18f, R.color.amber, false, false, 0f, 600, 0x38);
            m.setGravity(Gravity.CENTER);
            m.setLineSpacing(0f, 1.3f);
            m.setTag("kh1-weak-text");
            content.addView(m);
        } else {
            // First-run setup has no title bar; emergency and change screens get one with a back button.
            boolean resume = !emergency && isFirstRun;
            if (!resume) {
                String kh1Title = activity.getString(emergency ? R.string.security_emergency : R.string.change_title);
                String back = activity.getString(R.string.generic_back);
                View header = ViewUtils.makeTitleBar(viewFactory, kh1Title,
                        AppHub.makeIconButton(viewFactory, IconKind.BACK, R.color.muted, back, new LockSetupTask(this, 0)), null, 20f, null, 0, 0x164);
                android.widget.LinearLayout.LayoutParams hParams =
                        new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewFactory.dpToPx(48));
                // Negative side margins let the 48dp title bar reach 8dp into the 24dp side
                // padding, so it spans wider than the fields.
                hParams.leftMargin = -viewFactory.dpToPx(8);
                hParams.rightMargin = -viewFactory.dpToPx(8);
                header.setLayoutParams(hParams);
                content.addView(header);
            }
        }
        // The intro block depends on the variant. Emergency shows the emergency copy, then a 24dp
        // gap with a recoveryKey or 40dp without. The change screen shows the no-recovery note
        // with 24dp above and 28dp below. The choose screen shows that note 62dp down, then the
        // title, the required notice and a 24dp gap.
        if (emergency) {
            TextView marker = AppHub.makeTextView(viewFactory,
                    HashAndLayoutHelpers.addViewAndGetString(content, AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(20), 0, 2), activity, R.string.emergency_copy),
                    14f, R.color.muted, false, false, 0f, 0, 0x78);
            marker.setLineSpacing(0f, 1.3f);
            content.addView(marker);
            content.addView(AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(recoveryKey != null ? 24 : 40), 0, 2));
        } else if (recoveryKey != null) {
            TextView marker = AppHub.makeTextView(viewFactory,
                    HashAndLayoutHelpers.addViewAndGetString(content, AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(24), 0, 2), activity, R.string.lock_no_recovery),
                    14f, R.color.muted, false, false, 0f, 0, 0x78);
            marker.setGravity(Gravity.CENTER);
            marker.setLineSpacing(0f, 1.3f);
            marker.setPadding(viewFactory.dpToPx(4), 0, viewFactory.dpToPx(4), 0);
            content.addView(marker);
            content.addView(AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(28), 0, 2));
        } else {
            TextView marker = AppHub.makeTextView(viewFactory,
                    HashAndLayoutHelpers.addViewAndGetString(content, AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(62), 0, 2), activity, R.string.lock_no_recovery),
                    14f, R.color.muted, false, false, 0f, 0, 0x78);
            marker.setGravity(Gravity.CENTER);
            marker.setLineSpacing(0f, 1.3f);
            marker.setPadding(viewFactory.dpToPx(4), 0, viewFactory.dpToPx(4), 0);
            content.addView(marker);
            TextView headline = AppHub.makeTextView(viewFactory,
                    HashAndLayoutHelpers.addViewAndGetString(content, AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(40), 0, 2), activity, R.string.choose_title),
                    24f, 0, false, false, -0.01f, 600, 0x1C);
            headline.setGravity(Gravity.CENTER);
            content.addView(headline);
            TextView __helper = AppHub.makeTextView(viewFactory,
                    HashAndLayoutHelpers.addViewAndGetString(content, AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(12), 0, 2), activity, R.string.choose_required),
                    14f, R.color.muted, false, false, 0f, 0, 0x78);
            __helper.setGravity(Gravity.CENTER);
            __helper.setLineSpacing(0f, 1.3f);
            __helper.setPadding(viewFactory.dpToPx(4), 0, viewFactory.dpToPx(4), 0);
            __helper.setTag("choose-required");
            content.addView(__helper);
            content.addView(AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(24), 0, 2));
        }
        // The field views outlive a rebuild, so detach them from their previous parent first.
        List<PasswordInputView> rows = (List<PasswordInputView>) CollectionsKt.listOf(new PasswordInputView[]{currentField, newField, repeatField});
        java.util.Iterator<PasswordInputView> it = rows.iterator();
        while (it.hasNext()) {
            PasswordInputView row = it.next();
            ViewParent anchor = row.view.getParent();
            ViewGroup vg = (ViewGroup) (anchor instanceof ViewGroup ? anchor : null);
            if (vg != null) {
                vg.removeView(row.view);
            }
        }
        // The current-password field appears only with a recoveryKey, giving the order current,
        // new, lists section, repeat.
        if (recoveryKey != null) {
            content.addView(currentField.view);
            content.addView(AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(16), 0, 2));
        }
        content.addView(newField.view);
        content.addView((LinearLayout) listsSection.root);
        content.addView(AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(16), 0, 2));
        content.addView(repeatField.view);
        content.addView(AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(12), 0, 2));
        // Helper precedence: helperOverride first, then the emergency must-differ text, then the
        // waiting-tunnel text on first run, else the default helper. Example: first run with
        // waitingForTunnel true and no override shows the waiting-tunnel string in muted color.
        String helperText = (helperOverride != null) ? helperOverride
                : (emergency ? activity.getString(R.string.emergency_must_differ)
                : ((isFirstRun && waitingForTunnel) ? activity.getString(R.string.choose_waiting_tunnel) : activity.getString(R.string.lock_helper)));
        TextView __helper = AppHub.makeTextView(viewFactory, helperText, 14f, (helperOverride != null) ? R.color.red : R.color.muted, false, false, 0f, 0, 0x78);
        // Emergency helper text aligns to the start; every other variant centers it.
        __helper.setGravity(emergency ? Gravity.START : Gravity.CENTER);
        __helper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        __helper.setTag("two-fields-helper");
        content.addView(__helper);
        TextFieldCallback useWords = new TextFieldCallback(this, 0);
        LockSetupTask showOther = new LockSetupTask(this, 1);
        ProtocolReader session = suggestions;
        // A null result selects the lists-missing notice; otherwise the same char array feeds both
        // the displayed words and the action of the use button.
        char[] __suggestions = session.generatePassphrase();
        View generatorRow;
        if (__suggestions == null) {
            // No word lists available: show a notice instead of suggested words.
            generatorRow = AppHub.makeTextView(viewFactory,
                    HashAndLayoutHelpers.addViewAndGetString(content, AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(20), 0, 2), hostActivity, R.string.kh1b_lists_missing),
                    14f, R.color.amber, false, false, 0f, 0, 0x78);
            ((TextView) generatorRow).setGravity(Gravity.CENTER);
            ((TextView) generatorRow).setLineSpacing(0f, 1.3f);
            generatorRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            generatorRow.setTag("kh1b-lists-missing");
            content.addView(generatorRow);
        } else {
            TextView intro = AppHub.makeTextView(viewFactory,
                    HashAndLayoutHelpers.addViewAndGetString(content, AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(20), 0, 2), hostActivity, R.string.kh1_suggest_intro),
                    14f, R.color.muted, false, false, 0f, 0, 0x78);
            intro.setGravity(Gravity.CENTER);
            intro.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content.addView(intro);
            content.addView(AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(8), 0, 2));
            TextView words = AppHub.makeTextView(viewFactory, new String(__suggestions), 18f, R.color.text, false, true, 0f, 0, 0x68);
            words.setGravity(Gravity.CENTER);
            words.setLineSpacing(0f, 1.3f);
            words.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            words.setTag("kh1-suggest-words");
            content.addView(words);
            View use = ChatUtils2.createButton(viewFactory,
                    HashAndLayoutHelpers.addViewAndGetString(content, AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(12), 0, 2), hostActivity, R.string.kh1_suggest_use),
                    "cyan", true,
                    new ContactRowAction(useWords, __suggestions, 26));
            use.setTag("kh1-suggest-use");
            content.addView(use);
            generatorRow = AppHub.makeTextView(viewFactory, hostActivity.getString(R.string.kh1_suggest_other), 15f, R.color.muted, false, false, 0f, 600, 0x38);
            ((TextView) generatorRow).setGravity(Gravity.CENTER);
            generatorRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewFactory.dpToPx(44)));
            generatorRow.setClickable(true);
            generatorRow.setFocusable(true);
            // The other-suggestion row hands both the suggestion source and showOther to its click
            // dispatcher.
            generatorRow.setOnClickListener(new ClickDispatcher2(session, showOther, 16));
            generatorRow.setTag("kh1-suggest-other");
            content.addView(generatorRow);
        }
        // The first-run warning follows the suggestion block on first run only, whether or not
        // emergency is set.
        if (isFirstRun) {
            TextView warning = AppHub.makeTextView(viewFactory,
                    HashAndLayoutHelpers.addViewAndGetString(content, AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(20), 0, 2), hostActivity, R.string.kh1b_first_warning),
                    14f, R.color.muted, false, false, 0f, 0, 0x78);
            warning.setGravity(Gravity.CENTER);
            warning.setLineSpacing(0f, 1.3f);
            warning.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            warning.setTag("kh1b-first-warning");
            content.addView(warning);
        }
        content.addView(AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(40), 0, 2));
        // On first run, saving stays disabled while waiting for the tunnel.
        boolean saveEnabled = !(isFirstRun && waitingForTunnel);
        String saveText = activity.getString(emergency ? R.string.emergency_save : R.string.choose_save);
        // The emergency save is always styled as danger, even when disabled; otherwise it is cyan
        // when enabled and wait when not.
        View save = ChatUtils2.createButton(viewFactory, saveText,
                emergency ? "danger" : (saveEnabled ? "cyan" : "wait"),
                saveEnabled, new LockSetupTask(this, 2));
        content.addView(save);
        // The remove link needs all three: emergency mode, showRemove and a recoveryKey. With mask
        // bit 0x80 set, showRemove is false and the link never shows.
        if (emergency && showRemove && recoveryKey != null) {
            TextView remove = AppHub.makeTextView(viewFactory,
                    HashAndLayoutHelpers.addViewAndGetString(content, AppHub.makeSpacer(viewFactory, viewFactory.dpToPx(8), 0, 2), activity, R.string.emergency_remove),
                    15f, R.color.muted, false, false, 0f, 600, 0x38);
            remove.setGravity(Gravity.CENTER);
            remove.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewFactory.dpToPx(44)));
            remove.setClickable(true);
            remove.setFocusable(true);
            remove.setOnClickListener(new ClickHandler7(this, 27));
            remove.setTag("emergency-remove");
            content.addView(remove);
        }
    }
}
