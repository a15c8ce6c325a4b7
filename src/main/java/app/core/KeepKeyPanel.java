/*
 * Builds two bottom sheets on the SecurityScreen for the keep-key setting. showAskDialog shows a
 * header, a focused password field, a red message line that starts empty, a continue button and a
 * cancel button. The continue action receives the field, this panel, the option passed in and that
 * message line. showPanel renders keyState as a ring gauge with a risk line, a tick slider over
 * every option and an optional subtitle, then adds a done button.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class KeepKeyPanel
{
    public final AppHub ui;
    public final SecurityScreen controller;
    /**
     * Holds the stored keep-key option. showPanel reads it once, at the start of each build.
     */
    public final LockScreenController keys;
    public final MainActivity activity;
    /**
     * The gauge, risk text, slider position and subtitle are all derived from this value, not from
     * the stored option.
     */
    public KeepAliveOption keyState;
    /**
     * When true, showPanel inserts the helper text below the title row.
     */
    public boolean showHelper;
    public KeepKeyPanel(final AppHub ui, final SecurityScreen controller, final LockScreenController keys) {
        // A null ui or keys throws NullPointerException here; controller is not checked.
        ui.getClass();
        keys.getClass();
        this.ui = ui;
        this.controller = controller;
        this.keys = keys;
        // ui.first must be a MainActivity, or this cast throws ClassCastException.
        this.activity = (MainActivity)ui.first;
        this.keyState = KeepAliveOption.NOT_AT_ALL;
    }
    
    public final void showAskDialog(final KeepAliveOption keyState) {
        final AppHub ui = this.ui;
        final LinearLayout verticalColumn = ui.verticalColumn();
        final MainActivity activity = this.activity;
        final String string = activity.getString(R.string.keepkey_ask_title);
        string.getClass();
        final String string2 = activity.getString(R.string.keepkey_ask_body);
        string2.getClass();
        SecurityScreen.addSectionHeader(this.controller, verticalColumn, string, string2, 56);
        verticalColumn.addView(AppHub.makeSpacer(ui, ui.dpToPx(16), 0, 2));
        final PasswordInputView passwordInputView = new PasswordInputView(ui, R.string.lock_field_label, R.string.lock_field_hint, new ModeFunction(this, 0));
        passwordInputView.applyState(ButtonState.FOCUS);
        ConnectionView.detach(passwordInputView.container);
        verticalColumn.addView(passwordInputView.container);
        // Starts empty and is handed to the continue action, together with the field and the
        // option.
        final TextView textView = AppHub.makeTextView(ui, "", 14.0f, R.color.red, false, false, 0.0f, 0, 120);
        textView.setPadding(0, ui.dpToPx(8), 0, 0);
        textView.setTag("keepkey-ask-msg");
        verticalColumn.addView(textView);
        // The button label comes from addViewAndGetString, which is given the column, a 16 dp
        // spacer and the button string resource.
        final View binding = ChatUtils2.createButton(ui, HashAndLayoutHelpers.addViewAndGetString(verticalColumn, AppHub.makeSpacer(ui, ui.dpToPx(16), 0, 2), activity, R.string.keepkey_ask_button), "cyan", true, new LambdaTask(passwordInputView, this, keyState, textView, 6));
        binding.setTag("keepkey-ask-continue");
        verticalColumn.addView(binding);
        verticalColumn.addView(AppHub.makeSpacer(ui, ui.dpToPx(8), 0, 2));
        verticalColumn.addView(this.controller.buildCancelButton());
        SecurityScreen.showSheet(this.controller, verticalColumn, 30);
    }
    
    public final void showPanel() {
        final KeepAliveOption keys = this.keys.getKeepKey();
        final List all_DURATIONS = MuteOptions.ALL_DURATIONS;
        final int colorFor = MuteOptions.colorFor(this.keyState);
        final AppHub ui = this.ui;
        final int n = 24;
        final int n2 = 22;
        final LinearLayout sheetPanel = ViewUtils.createSheetPanel(ui, n, n2);
        sheetPanel.setTag("keepkey-panel");
        final MainActivity activity = this.activity;
        final String string = activity.getString(R.string.keepkey_title);
        string.getClass();
        sheetPanel.addView(AppHub.makeTextView(ui, string, 21.0f, 0, true, false, 0.0f, 0, 116));
        final LinearLayout horizontalRow = ui.horizontalRow(true);
        horizontalRow.setPadding(0, ui.dpToPx(6), 0, 0);
        final String string2 = activity.getString(R.string.ds3_key_line);
        string2.getClass();
        final TextView textView = AppHub.makeTextView(ui, string2, 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
        // The extra spacing is 20 dp less 1.17 times the text size in pixels, so larger text
        // receives less added gap.
        textView.setLineSpacing(ui.dpToPx(20) - textView.getTextSize() * 1.17f, 1.0f);
        HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, textView);
        horizontalRow.addView(textView);
        String s = activity.getString(R.string.keepkey_title);
        // The info button's description is ds2_i_desc with the panel title substituted into it.
        s = activity.getString(R.string.ds2_i_desc, new Object[] { s });
        s.getClass();
        final View buildInfoButton = ChatUtils.buildInfoButton(ui, s, new SettingsAction2(this, 3));
        buildInfoButton.setTag("keepkey-info");
        horizontalRow.addView(buildInfoButton);
        sheetPanel.addView(horizontalRow);
        if (this.showHelper) {
            s = activity.getString(R.string.keepkey_helper);
            s.getClass();
            final View buildInfoText = ChatUtils.buildInfoText(ui, s);
            buildInfoText.setPadding(0, 0, 0, ui.dpToPx(4));
            sheetPanel.addView(buildInfoText);
        }
        sheetPanel.addView(AppHub.makeSpacer(ui, ui.dpToPx(18), 0, 2));
        final ArcGaugeView arcGaugeView = new ArcGaugeView(activity, 140, 58.0f, 46.0f, 26.0f, 12.0f);
        arcGaugeView.setTag("keepkey-ring");
        final KeepAliveOption current = this.keyState;
        current.getClass();
        // Fill grows by 0.21 per ordinal from 0.1. Example: ordinal 0 gives 0.1 and ordinal 4
        // gives 0.94. Ordinal 5 would give 1.15, which is clamped to 1.0.
        final float n3 = 0.1f + current.ordinal() * 0.21f;
        float glow = n3;
        if (n3 > 1.0f) {
            glow = 1.0f;
        }
        final String string3 = activity.getString(MuteOptions.labelFor(this.keyState));
        string3.getClass();
        final KeepAliveOption forRisk = this.keyState;
        forRisk.getClass();
        final int colorFor2 = MuteOptions.colorFor(forRisk);
        String s2;
        // The value of colorFor selects the risk text: the first constant gives amber, the second
        // gives green, and any other value gives red.
        if (colorFor2 != -218340) {
            if (colorFor2 != -12344539) {
                s2 = activity.getString(R.string.ds3_key_risk_red);
            }
            else {
                s2 = activity.getString(R.string.ds3_key_risk_green);
            }
        }
        else {
            s2 = activity.getString(R.string.ds3_key_risk_amber);
        }
        s2.getClass();
        // colorFor and colorFor2 both come from keyState, so the gauge receives the same colour in
        // both slots.
        arcGaugeView.update(glow, colorFor, string3, s2, colorFor);
        final View view = arcGaugeView;
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ui.dpToPx(140), ui.dpToPx(140));
        // Gravity 1 centres the 140 dp square gauge horizontally.
        layoutParams.gravity = 1;
        view.setLayoutParams(layoutParams);
        sheetPanel.addView(view);
        sheetPanel.addView(AppHub.makeSpacer(ui, ui.dpToPx(14), 0, 2));
        final Iterable iterable = MuteOptions.ALL_DURATIONS;
        final ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        // One label per entry of MuteOptions.ALL_DURATIONS, in list order. The slider is
        // positioned at keyState.ordinal(), so the list order must match the enum order for the
        // thumb to sit on the right label.
        for (final Object option : iterable) {
            final String str = activity.getString(MuteOptions.labelFor((KeepAliveOption)option));
            str.getClass();
            arrayList.add(StringsKt.replace(str, ' ', '\n', false));
        }
        final TickSeekBar tickSeekBar = new TickSeekBar(activity, arrayList, 12.0f, new ModeFunction(this, 1), new ModeFunction(this, 2));
        tickSeekBar.setTag("keepkey-slider");
        tickSeekBar.setDotColour(new ModeFunction(this, 3));
        final float n4 = (float)this.keyState.ordinal();
        final List all_DURATIONS2 = MuteOptions.ALL_DURATIONS;
        final KeepAliveOption forSlider = this.keyState;
        forSlider.getClass();
        // The track colour keeps the RGB bits of keyState's colour and takes its alpha byte from
        // 788529152.
        tickSeekBar.update(n4, colorFor, 0xFFFFFF & MuteOptions.colorFor(forSlider) | 788529152);
        tickSeekBar.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        sheetPanel.addView(tickSeekBar);
        final KeepAliveOption forSub = this.keyState;
        forSub.getClass();
        final int ordinal = forSub.ordinal();
        Integer n5;
        // Only the first option (ordinal 0) and the fifth option (ordinal 4) get a subtitle; every
        // other ordinal shows none.
        if (ordinal != 0) {
            if (ordinal != 4) {
                n5 = null;
            }
            else {
                n5 = R.string.ds3_key_sub_7d;
            }
        }
        else {
            n5 = R.string.ds3_key_sub_not;
        }
        if (n5 != null) {
            final String string4 = activity.getString((int)n5);
            string4.getClass();
            final TextView textView2 = AppHub.makeTextView(ui, string4, 13.5f, R.color.muted, false, false, 0.0f, 0, 120);
            textView2.setTag("keepkey-sub");
            textView2.setGravity(17);
            textView2.setPadding(0, ui.dpToPx(8), 0, 0);
            sheetPanel.addView(textView2);
        }
        final String string5 = activity.getString(R.string.burn_done);
        string5.getClass();
        // The done action captures the option read from keys when this method began, not the
        // slider's current keyState.
        final TextView actionButton = AppHub.makeActionButton(ui, string5, 56, ui.dpToPx(28), new PermissionCheck(this, keys), 16);
        actionButton.setTag("keepkey-done");
        actionButton.setTextSize(17.0f);
        final ViewGroup.LayoutParams layoutParams2 = actionButton.getLayoutParams();
        layoutParams2.getClass();
        ((LinearLayout.LayoutParams)layoutParams2).topMargin = ui.dpToPx(6);
        sheetPanel.addView(actionButton);
        SecurityScreen.showSheet(this.controller, sheetPanel, 14);
    }
}
