/*
 * Builds the call screen or handles a keep-key confirmation result, depending on variant, using
 * four captured values plus the invoke argument. Variant 0 fills a vertical LinearLayout from top
 * to bottom with the picture, the name rows, a subtitle, and then either an ask card or a security
 * hero block with status, compare, second-line and trouble rows. Any other variant reacts to an
 * AuthPair. A CONFIRMED result either opens a turn-off sheet or applies the chosen keep-alive
 * mode. Anything else shows the notice text and puts focus back on the password field. Both paths
 * return NoResult.INSTANCE.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.Collection;

public final class CallScreenLambda implements Function1 {
    /**
     * Selects the branch in invoke: 0 builds the call screen, and every other value handles the
     * keep-key result.
     */
    public final int variant;
    /**
     * arg0 to arg3 are cast per variant. For 0 they are the ScreenBuilder, the current CallSpec,
     * an optional ask CallSpec and an ActionHandler2. Otherwise they are a KeepAliveOption, a
     * KeepKeyPanel, a TextView and a PasswordInputView.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public CallScreenLambda(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.variant = i;
        this.arg0 = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
        this.arg3 = obj4;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        Object obj2 = this.arg3;
        Object obj3 = this.arg2;
        Object obj4 = this.arg1;
        Object obj5 = this.arg0;
        switch (i) {
            case 0:
                ScreenBuilder screenBuilder = (ScreenBuilder) obj5;
                CallScreenState callSpec = (CallScreenState) obj4;
                CallScreenState callSpec2 = (CallScreenState) obj3;
                Function1 actionHandler2 = (Function1) obj2;
                LinearLayout linearLayout = (LinearLayout) obj;
                // The argument is the column to fill; getClass throws a NullPointerException on
                // null before any view is built.
                linearLayout.getClass();
                View verticalColumn = screenBuilder.buildPictureLayout(callSpec, 88, 20);
                AppHub appHub = (AppHub) screenBuilder.content;
                Function1 actionHandler22 = (Function1) screenBuilder.slotA;
                Collection collection = callSpec.status;
                CallSecurityState callSecurityState = callSpec.hero;
                // The cast below requires that buildPictureLayout returns a view that already
                // carries LinearLayout.LayoutParams; any other params type throws
                // ClassCastException.
                ViewGroup.LayoutParams layoutParams = verticalColumn.getLayoutParams();
                layoutParams.getClass();
                ((LinearLayout.LayoutParams) layoutParams).topMargin = screenBuilder.px(12);
                linearLayout.addView(verticalColumn);
                // fillNameRows adds its rows straight into the column, so they land between the
                // picture and the optional verified row.
                screenBuilder.fillNameRows(linearLayout, callSpec, 23.0f, 12);
                LinearLayout buildVerifiedRow = screenBuilder.buildWhoRow(callSpec);
                // buildVerifiedRow returns null when there is nothing to show, and then no row is
                // added.
                if (buildVerifiedRow != null) {
                    linearLayout.addView(buildVerifiedRow);
                }
                // The subtitle uses the dimmer very_muted colour while the call clock is PAUSED,
                // and muted otherwise.
                TextView makeTextView = AppHub.makeTextView((AppHub) screenBuilder.content, screenBuilder.subtitleText(callSpec), 16.0f, callSpec.clock.kind == CallState.PAUSED ? R.color.very_muted : R.color.muted, false, false, 0.0f, 0, 120);
                // Gravity 17 is Gravity.CENTER; in the LayoutParams below, -1 and -2 are
                // MATCH_PARENT and WRAP_CONTENT.
                makeTextView.setGravity(17);
                // The tag is "call-clock" when kind is IN_CALL and "call-slot" for every other
                // kind.
                makeTextView.setTag(callSpec.kind == CallState2.IN_CALL ? "call-clock" : "call-slot");
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams2.topMargin = screenBuilder.px(14);
                makeTextView.setLayoutParams(layoutParams2);
                linearLayout.addView(makeTextView);
                // A non-null ask CallSpec adds an inset card with px(16) on top and both sides,
                // and the check below then skips the whole hero block.
                if (callSpec2 != null) {
                    View buildAskCard = screenBuilder.buildAskCard(callSpec2, actionHandler2);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams3.topMargin = screenBuilder.px(16);
                    layoutParams3.leftMargin = screenBuilder.px(16);
                    layoutParams3.rightMargin = screenBuilder.px(16);
                    buildAskCard.setLayoutParams(layoutParams3);
                    linearLayout.addView(buildAskCard);
                }
                // Without an ask, the hero block is added in a fixed order: badge, status line,
                // compare row, second line, then trouble row.
                if (callSpec2 == null) {
                    MainActivity mainActivity = (MainActivity) screenBuilder.owner;
                    int px = screenBuilder.px(170);
                    // The badge is created with px(170), then laid out with height px(96) and
                    // weight 1, so it also takes a share of any spare vertical space in the
                    // column.
                    AvatarBadgeLayout avatarBadgeLayout = new AvatarBadgeLayout(mainActivity, px);
                    avatarBadgeLayout.setTag("call-hero");
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, screenBuilder.px(96), 1.0f);
                    layoutParams4.topMargin = screenBuilder.px(22);
                    avatarBadgeLayout.setLayoutParams(layoutParams4);
                    // The status glyph fills the whole frame; the lock icon added after it draws
                    // on top because FrameLayout stacks children in the order they are added.
                    avatarBadgeLayout.addView(new StatusGlyphView(mainActivity, callSecurityState), new FrameLayout.LayoutParams(-1, -1));
                    int ordinal = callSecurityState.ordinal();
                    // The boolean passed to StrokeIconView is true for every state except
                    // RING_SECURE. The colour is chosen by ordinal: one value for ordinals 1 and
                    // 3, and the other value for all remaining states.
                    StrokeIconView strokeIconView = new StrokeIconView(mainActivity, callSecurityState != CallSecurityState.RING_SECURE, (ordinal != 1 && ordinal != 3) ? -218340 : -1643790);
                    strokeIconView.setTag("call-lock");
                    // The lock icon is px(54) square and centred, since 17 is Gravity.CENTER.
                    avatarBadgeLayout.addView(strokeIconView, new FrameLayout.LayoutParams(screenBuilder.px(54), screenBuilder.px(54), 17));
                    linearLayout.addView(avatarBadgeLayout);
                    String statusText = screenBuilder.statusText(callSpec);
                    // A null status text means no status line at all.
                    if (statusText != null) {
                        CallSecurityState callSecurityState2 = CallSecurityState.RING_RECONNECTING;
                        // In RING_RECONNECTING the line uses size 17 and passes true as the fifth
                        // makeTextView argument; all other states use 13.5. An AMBER line1Tone
                        // gives amber text, and any other tone gives muted.
                        boolean z = callSecurityState == callSecurityState2;
                        AppHub appHub2 = (AppHub) screenBuilder.content;
                        float f = z ? 17.0f : 13.5f;
                        int i2 = callSpec.line1Tone == AlertLevel.AMBER ? R.color.amber : R.color.muted;
                        TextView makeTextView2 = AppHub.makeTextView(appHub2, statusText, f, i2, z, false, 0.0f, 0, 112);
                        makeTextView2.setGravity(17);
                        makeTextView2.setTag("call-line1");
                        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -2);
                        layoutParams5.topMargin = screenBuilder.px(20);
                        makeTextView2.setLayoutParams(layoutParams5);
                        // The line becomes clickable only when the state is not reconnecting and
                        // callSpec.status has entries. Its content description is the
                        // callscr_pq_info text resolved through slotA's handler. The px(24)
                        // minimum height below is applied under the same condition.
                        if (!z && !collection.isEmpty()) {
                            makeTextView2.setClickable(true);
                            makeTextView2.setContentDescription((CharSequence) actionHandler22.invoke(new CallText(R.string.callscr_pq_info)));
                            makeTextView2.setOnClickListener(new ClickHandler7(actionHandler2, 1));
                        }
                        if (!z && !collection.isEmpty()) {
                            makeTextView2.setMinimumHeight(screenBuilder.px(24));
                        }
                        linearLayout.addView(makeTextView2);
                    }
                    // The compare row appears only in RING_SECURE and only when buildCompare
                    // returns non-null; it is wrap-content width, with px(10) above it.
                    if (callSecurityState == CallSecurityState.RING_SECURE) {
                        LinearLayout buildCompare = screenBuilder.buildCompareRow(callSpec, actionHandler2);
                        if (buildCompare != null) {
                            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-2, -2);
                            layoutParams6.topMargin = screenBuilder.px(10);
                            linearLayout.addView(buildCompare, layoutParams6);
                        }
                    }
                    CallText callText = callSpec.line2;
                    if (callText != null) {
                        // line2 is resolved to text through slotA's handler and inset px(32) on
                        // each side.
                        TextView makeTextView3 = AppHub.makeTextView((AppHub) screenBuilder.content, (CharSequence) actionHandler22.invoke(callText), 13.5f, R.color.muted, false, false, 0.0f, 0, 120);
                        makeTextView3.setGravity(17);
                        makeTextView3.setTag("call-line2");
                        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -2);
                        layoutParams7.topMargin = screenBuilder.px(8);
                        layoutParams7.leftMargin = screenBuilder.px(32);
                        layoutParams7.rightMargin = screenBuilder.px(32);
                        makeTextView3.setLayoutParams(layoutParams7);
                        linearLayout.addView(makeTextView3);
                    }
                    CallText callText2 = callSpec.trouble;
                    LinearLayout horizontalRow;
                    // The trouble row exists only when callSpec.trouble is set; horizontalRow
                    // stays null otherwise, so the add below is skipped.
                    if (callText2 == null) {
                        horizontalRow = null;
                    } else {
                        // The VIDEO_OFF icon is used only for the callscr_video_paused text; any
                        // other trouble text shows SIGNAL.
                        IconKind iconKind = callText2.id == R.string.callscr_video_paused ? IconKind.VIDEO_OFF : IconKind.SIGNAL;
                        horizontalRow = appHub.horizontalRow(true);
                        Context context = (MainActivity) appHub.activity;
                        horizontalRow.setTag("call-trouble");
                        // Live region 1 is ACCESSIBILITY_LIVE_REGION_POLITE, so accessibility
                        // services announce changes to this row without interrupting current
                        // speech.
                        horizontalRow.setAccessibilityLiveRegion(1);
                        horizontalRow.setMinimumHeight(screenBuilder.px(42));
                        horizontalRow.setPadding(screenBuilder.px(12), screenBuilder.px(10), screenBuilder.px(12), screenBuilder.px(10));
                        // The rounded background is built from the surface colour and the amber
                        // colour, matching the amber icon and amber text inside the row.
                        horizontalRow.setBackground(AppHub.roundedBg(appHub, context.getColor(R.color.surface), screenBuilder.px(12), context.getColor(R.color.amber), 0.0f, 24));
                        horizontalRow.addView(appHub.makeIconView(iconKind, R.color.amber, 18));
                        TextView makeTextView4 = AppHub.makeTextView((AppHub) screenBuilder.content, (CharSequence) actionHandler22.invoke(callText2), 14.0f, R.color.amber, false, false, 0.0f, 0, 120);
                        makeTextView4.setPadding(screenBuilder.px(10), 0, 0, 0);
                        horizontalRow.addView(makeTextView4);
                        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-1, -2);
                        layoutParams8.topMargin = screenBuilder.px(12);
                        horizontalRow.setLayoutParams(layoutParams8);
                    }
                    if (horizontalRow != null) {
                        linearLayout.addView(horizontalRow);
                    }
                }
                return Unit.INSTANCE;
            default:
                // The AuthPair argument's first field decides between acting on the chosen option
                // and reporting a failure.
                KeepAliveOption keepAliveOption = (KeepAliveOption) obj5;
                KeepKeyPanel keepKeyPanel = (KeepKeyPanel) obj4;
                MainActivity mainActivity2 = keepKeyPanel.activity;
                SecurityScreen securityScreen = keepKeyPanel.controller;
                TextView textView = (TextView) obj3;
                PasswordInputView passwordInputView = (PasswordInputView) obj2;
                AuthPair authPair = (AuthPair) obj;
                authPair.getClass();
                if (authPair.first == MessageStatus2.CONFIRMED) {
                    // Choosing ALWAYS is not applied here. Instead a sheet with a header and two
                    // buttons is shown, and SettingsAction2 variants 1 and 2 carry the choice back
                    // to keepKeyPanel.
                    if (keepAliveOption == KeepAliveOption.ALWAYS) {
                        AppHub appHub3 = keepKeyPanel.ui;
                        LinearLayout verticalColumn2 = appHub3.verticalColumn();
                        String string = mainActivity2.getString(R.string.keepkey_off_title);
                        string.getClass();
                        String string2 = mainActivity2.getString(R.string.keepkey_off_body);
                        string2.getClass();
                        SecurityScreen.addSectionHeader(securityScreen, verticalColumn2, string, string2, 48);
                        // Each addSpacerLabel call adds its spacer to the column before its button
                        // is added. So a dpToPx(20) gap comes before the turn-off button and a
                        // dpToPx(8) gap before the keep-on button.
                        View turnOffButton = ChatUtils2.createButton(appHub3,
                                HashAndLayoutHelpers.addViewAndGetString(verticalColumn2, AppHub.makeSpacer(appHub3, appHub3.dpToPx(20), 0, 2), mainActivity2, R.string.keepkey_off_turn_off),
                                "danger", true, new SettingsAction2(keepKeyPanel, 1));
                        turnOffButton.setTag("keepkey-turn-off");
                        verticalColumn2.addView(turnOffButton);
                        View keepOnButton = ChatUtils2.createButton(appHub3,
                                HashAndLayoutHelpers.addViewAndGetString(verticalColumn2, AppHub.makeSpacer(appHub3, appHub3.dpToPx(8), 0, 2), mainActivity2, R.string.keepkey_off_keep_on),
                                "cyan", true, new SettingsAction2(keepKeyPanel, 2));
                        keepOnButton.setTag("keepkey-keep-on");
                        verticalColumn2.addView(keepOnButton);
                        SecurityScreen.showSheet(securityScreen, verticalColumn2, 30);
                    } else {
                        // Any option other than ALWAYS is applied at once: the mode is stored, any
                        // open sheet is dismissed and the rows are rebuilt.
                        keepKeyPanel.keys.startKeepKeyThread(keepAliveOption);
                        securityScreen.dismissSheet();
                        securityScreen.rebuildRows();
                    }
                } else {
                    // For a result that is not CONFIRMED, the message view gets the resolved
                    // notice text. It gets an empty string when there is no notice or the notice
                    // resolves to null, so an older message is cleared either way.
                    TextMessage cancelNotice = authPair.second;
                    String resolveText2 = cancelNotice != null ? ChatUtils2.resolveText(mainActivity2, cancelNotice) : null;
                    if (resolveText2 == null) {
                        resolveText2 = "";
                    }
                    textView.setText(resolveText2);
                    ProtocolReader protocolReader = passwordInputView.keyboardListener;
                    protocolReader.getClass();
                    // Focus goes back to the first field through the password view's
                    // keyboardListener; getClass throws if that listener is null.
                    protocolReader.focusFirstField();
                }
                return Unit.INSTANCE;
        }
    }
}
