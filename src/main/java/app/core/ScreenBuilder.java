/*
 * Builds and drives screens for a chat and call app from one class whose five Object slots (owner,
 * content, slotA, slotB, slotC) mean different things depending on which constructor ran, with
 * kind recording that choice. Call-screen instances (kind 5) turn CallScreenState into view trees,
 * media instances (kind 12) build message rows, and check-screen instances (9, 14) rebuild their
 * rows in rebuildChecks. Drawing instances (1, 2, 8) paint on a Canvas with cached Paint, Path and
 * RectF objects, and the file-backed instance (kind 0) reads and writes key, seal and window
 * records in a directory. Every method casts the slots to the types its own constructor stores, so
 * a method must be called on an instance built by the matching constructor, or a
 * ClassCastException follows. Several constructors finish by calling selectTab or rebuildChecks,
 * which read the slots they have just filled.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.Pair;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * setBounds overrides CanvasDrawer. It, drawDot and drawRing share one pattern: a kind 1 instance
 * forwards the call to the inner instance in owner, and any other kind draws directly with its own
 * paints.
 */
public final class ScreenBuilder implements BoundsConsumer {

    /**
     * Four-byte prefix that buildWindowRecord writes first and readWindow compares byte for byte;
     * a window file starting with anything else reads as null.
     */
    public static final byte[] WINDOW_MAGIC;
    /**
     * Prefix for the phone key file. readPhoneKey passes it to readOrCreateKey, which writes it
     * ahead of the wrapped key and rejects any file that does not start with it.
     */
    public static final byte[] PHONE_MAGIC;
    /**
     * Same role as PHONE_MAGIC, but for the token key file read through readTokenKey. The three
     * prefixes differ, so a record placed under another file name fails its prefix check.
     */
    public static final byte[] TOKEN_MAGIC;
    /**
     * Set once by each constructor and never changed. drawDot, drawRing, setBounds and
     * rebuildChecks branch on it; the other methods rely on the caller having used the matching
     * constructor. Values set here: 0 key files, 1 forwarding drawer, 2 and 8 drawers, 3 and 13
     * app helpers, 5 call screens, 6 and 10 plain holders, 7 chats header, 9 and 14 check screens,
     * 11 composer, 12 media rows. The tab bar keeps whatever int it was given.
     */
    public final int kind;
    /**
     * Holds, by kind: the ScreenHost for the header and tab bar, the MainActivity for call
     * screens, the key directory for kind 0, the GhostApp for kinds 3 and 13, the stroke Paint for
     * kind 8, the inner drawer for kind 1 and the UiBuilder for check screens. Kind 2 drawing
     * reads it as the Canvas, which the int constructor does not set, so the caller must assign it
     * before drawDot, drawRing, drawArc or drawGlowCircle run.
     */
    public Object owner;
    /**
     * Holds, by kind: the pulse view of the header, the tab row, the UiBuilder for call screens,
     * the ChatMediaController for media rows, the CheckItem list for kind 14, the phone key
     * wrapper for kind 0, the fill Paint for kind 8 and the butt-cap stroke Paint for kind 2.
     * drawPolyline reads it as a Canvas that the caller sets.
     */
    public Object content;
    /**
     * Holds, by kind: the CallText resolver for call screens, the Chats tab views, the text Paint
     * for kind 8, the round-cap stroke Paint for kind 2, the polygon Path for the forwarding
     * drawer, the token key wrapper for kind 0, the root view for kinds 9 and 14, and the composer
     * row for kind 11.
     */
    public Object slotA;
    /**
     * Holds, by kind: the current-time supplier read by statusText and clockText, the Contacts tab
     * views, the header indicator box, the card RectF for kind 8, the fill Paint for kind 2, the
     * KeystoreCipher for kind 0, a weak reference to the activity for kind 3, the UiBuilder for
     * kind 12, the KeyStatus for kind 9, the rows column for kind 14 and the text field for kind
     * 11.
     */
    public Object slotB;
    /**
     * Holds, by kind: the StringResolver for call screens, the You tab views, the whole header
     * frame, the glyph Path for kind 8, the arc RectF for kind 2, the key-byte generator for kind
     * 0, the main-thread Handler for kind 3, the ChatViewFactory for kind 12, the content column
     * for kind 9, the key of the expanded row for kind 14 and the send button for kind 11.
     */
    public Object slotC;

    /**
     * Builds either the chats header (kind 7) or the three-tab bottom bar (any other value) right
     * away. The finished views are stored in the slots so that later calls such as updateConnState
     * and selectTab can reach them.
     */
    public ScreenBuilder(ScreenBinder screenHost, int i) {
        this.kind = i;
        switch (i) {
            case 7:
                this.owner = screenHost;
                AppHub uiBuilder = screenHost.host;
                // The pulse view is kept in content because updateConnState reads and updates its
                // state, flag, start time and description every time the connection changes.
                ConnectionPulseView connectionPulseView = new ConnectionPulseView(
                        (MainActivity) screenHost.host.first);
                this.content = connectionPulseView;
                TextView makeTextView = AppHub.makeTextView(
                        uiBuilder,
                        screenHost.formatString(R.string.brand),
                        14f, 0, false, false, 0.3f, 700, 28);
                makeTextView.setTextColor(-218340);
                makeTextView.setTag("chats-wordmark");
                makeTextView.setImportantForAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                makeTextView.setAccessibilityHeading(true);
                slotA = new ValueSupplier2(1);
                FrameLayout frameLayout = new FrameLayout((MainActivity)screenHost.host.first);
                frameLayout.setTag("chats-search");
                frameLayout.setContentDescription(
                        screenHost.formatString(R.string.chats_search_hint));
                frameLayout.setClickable(true);
                frameLayout.setFocusable(true);

                // The 22 dp search icon is centred (gravity 17) inside a 48 dp touch box, so the
                // tappable area is larger than the drawn icon.
                frameLayout.addView(
                        uiBuilder.makeIconView(IconKind.SEARCH, R.color.muted, 22),
                        new FrameLayout.LayoutParams(
                                                     dpToPx(22),
                                                     dpToPx(22),
                                                     17));

                // Both header boxes use a ConnectionOpenListener on this instance. Only the second
                // argument, 0 for search and 1 for the indicator, tells the two taps apart.
                frameLayout.setOnClickListener(
                        new ConnectionOpenListener(
                                this,
                                0));

                FrameLayout frameLayout2 = new FrameLayout((MainActivity)screenHost.host.first
                );

                frameLayout2.setTag("chats-indicator-box");
                frameLayout2.setContentDescription(
                        screenHost.formatString(R.string.conn_open_desc));
                frameLayout2.setClickable(true);
                frameLayout2.setFocusable(true);
                frameLayout2.setOnClickListener(
                        new ConnectionOpenListener(
                                this,
                                1));

                // The pulse view fills the indicator box (-1 is MATCH_PARENT). The box, not the
                // pulse view, goes into slotB because updateConnState sets the state description
                // on the box, which is the focusable element.
                frameLayout2.addView(connectionPulseView,
                                     new FrameLayout.LayoutParams(-1, -1));
                this.slotB = frameLayout2;

                FrameLayout frameLayout3 = new FrameLayout((MainActivity)screenHost.host.first
                );

                frameLayout3.setTag("chats-header");
                // The Integer cast routes the call to dpToPx(Number), which rounds density × 48;
                // for example, density 2.75 gives 132 px.
                frameLayout3.setLayoutParams(new LinearLayout.LayoutParams(-1,
                                                                           dpToPx((Integer) 48)));
                // 8388627 is Gravity START | CENTER_VERTICAL, so the wordmark hugs the start edge,
                // inset by the 16 dp left margin.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2,
                                                                                     8388627);
                layoutParams.leftMargin = dpToPx(16.0f);
                frameLayout3.addView(makeTextView,
                                     layoutParams);
                // Both 48 dp boxes use END | CENTER_VERTICAL (8388629) and are placed only by
                // right margins. The indicator sits 9.333334 dp from the right edge and the search
                // box 57.333336 dp, which is exactly 48 + 9.333334, so the two boxes touch with no
                // gap and no overlap. Resizing one box means adjusting that margin as well.
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(dpToPx(48.0f),
                                                                                      dpToPx(48.0f),
                                                                                      8388629);
                layoutParams2.rightMargin = dpToPx(57.333336f);
                frameLayout3.addView(frameLayout, layoutParams2);
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(dpToPx(48.0f),
                                                                                      dpToPx(48.0f),
                                                                                      8388629);
                layoutParams3.rightMargin = dpToPx(9.333334f);
                frameLayout3.addView(frameLayout2, layoutParams3);
                // The whole header frame is left in slotC for the caller to attach; this
                // constructor adds it to no parent.
                this.slotC = frameLayout3;
                return;
            // Tab bar branch: slotA, slotB and slotC receive the Chats, Contacts and You tab views
            // in that order, which selectTab relies on when pairing each slot with its MainTab.
            default:
                this.owner = screenHost;
                AppHub uiBuilder2 = screenHost.host;
                LinearLayout horizontalRow = uiBuilder2.horizontalRow(false);
                this.content = horizontalRow;
                // Each tab gets its own ServiceActionRunner with index 0, 1 or 2, matching the tab
                // order, so a click identifies its tab.
                ServiceActionRunner
                        serviceActionRunner = new ServiceActionRunner(this, 0);
                CallViews callViews = buildTab(IconKind.CHAT,
                                               R.string.tab_chats,
                                               serviceActionRunner);
                this.slotA = callViews;
                ServiceActionRunner
                        serviceActionRunner2 = new ServiceActionRunner(this, 1);
                CallViews callViews2 = buildTab(IconKind.CONTACTS,
                                                R.string.tab_contacts,
                                                serviceActionRunner2);
                this.slotB = callViews2;
                ServiceActionRunner
                        serviceActionRunner3 = new ServiceActionRunner(this, 2);
                CallViews callViews3 = buildTab(IconKind.USER,
                                                R.string.tab_you,
                                                serviceActionRunner3);
                this.slotC = callViews3;
                // The row is full width and 64 dp tall. Its background combines the bar fill and
                // hairline colours with a TaskRunner4 using index 9.
                horizontalRow.setLayoutParams(new LinearLayout.LayoutParams(-1,
                                                                            uiBuilder2.dpToPx(64)));
                Context context = (MainActivity) uiBuilder2.first;
                horizontalRow.setBackground(new RoundedBackground(context.getColor(R.color.bar_fill),
                                            context.getColor(R.color.bar_hairline),
                                            new TaskRunner4(uiBuilder2, 9),
                                            true));
                // Only the three tab frames go into the row. At this point buildTab has left each
                // frame holding an empty column; icons and labels appear once selectTab runs.
                horizontalRow.addView(callViews.frame);
                horizontalRow.addView(callViews2.frame);
                horizontalRow.addView(callViews3.frame);
                // This first selectTab is required: without it the three frames have no icon,
                // label or indicator.
                selectTab(MainTab.CHATS);
                return;
        }
    }

    /**
     * Builds a bottom sheet over a full-screen scrim from a SheetSpec: a drag handle, the resolved
     * title, the joined words in WORDS mode, an optional body, one row per RouteOption and an
     * optional close button. Scrim taps and the close button report to function1, and a route row
     * passes its RouteOption to function12. Needs a kind 5 instance (owner MainActivity, content
     * UiBuilder, slotA resolver).
     */
    public FrameLayout buildSheet(SheetSpec sheetSpec, Function1 function1,
            Function1 function12) {
        Collection collection = sheetSpec.words;
        Object obj = sheetSpec.options;
        FrameLayout frameLayout = new FrameLayout((MainActivity) this.owner);
        FrameLayout frameLayout2 = frameLayout;
        AppHub uiBuilder = (AppHub) this.content;
        frameLayout.setBackgroundColor(((MainActivity) uiBuilder.first).getColor(R.color.scrim));
        // The scrim is clickable so touches do not fall through to the screen behind it; its taps
        // go to a SheetClickListener with index 2.
        frameLayout2.setClickable(true);
        PhraseMode phraseMode = sheetSpec.kind;
        String lowerCase = phraseMode.name().toLowerCase(Locale.ROOT);
        frameLayout2.setTag("call-sheet-".concat(lowerCase));
        frameLayout2.setOnClickListener(new SheetClickListener(function1,
                                                               2));
        LinearLayout verticalColumn = uiBuilder.verticalColumn();
        LinearLayout linearLayout = verticalColumn;
        // The sheet column is clickable too, so a tap inside the sheet is consumed there and never
        // reaches the scrim's listener.
        linearLayout.setClickable(true);
        Context context = (MainActivity) uiBuilder.first;
        // Only the two top corners are rounded (24 dp); the bottom corners are 0 because the sheet
        // rests on the bottom edge.
        linearLayout.setBackground(uiBuilder.cornerRadiiDrawable(px(24),
                                                                 px(24),
                                                                 0.0f,
                                                                 0.0f,
                                                                 ((MainActivity) uiBuilder.first).getColor(R.color.surface),
                                                                 context.getColor(R.color.hairline)));
        linearLayout.setPadding(px(16), px(10), px(16), px(16));
        // Drag handle: a 36 × 4 dp bar with 2 dp corners, centred horizontally (gravity 1) and
        // placed 14 dp above the title.
        View view = new View((MainActivity) this.owner);
        view.setBackground(AppHub.roundedBg(uiBuilder,
                                           ((MainActivity) uiBuilder.first).getColor(R.color.muted),
                                           px(2), 0, 0.0f, 28));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(px(36), px(4));
        layoutParams.gravity = 1;
        layoutParams.bottomMargin = px(14);
        view.setLayoutParams(layoutParams);
        linearLayout.addView(view);
        AppHub uiBuilder2 = (AppHub) this.content;
        Function1 actionHandler2 = (Function1) this.slotA;
        linearLayout.addView(
                AppHub.makeTextView(uiBuilder2,
                                         (CharSequence) actionHandler2.invoke(sheetSpec.title),
                                         20f, R.color.text, true, false, 0.0f, 0, 112));
        // The words line appears only when the mode is WORDS and the collection is non-empty,
        // joined by Joiner.joinToString with " – ". In every other case words is null and the
        // block below is skipped.
        String words = phraseMode == PhraseMode.WORDS && !collection.isEmpty() ? CollectionsKt.joinToString(collection, " – ", "", "", -1, "...", null) : null;
        if (words != null) {
            TextView makeTextView = AppHub.makeTextView((AppHub) this.content,
                                                       words,
                                                       16f, R.color.text, true, true, 0.0f, 0, 96);
            makeTextView.setTag("call-sheet-four-words");
            // Capped at two visible lines; the full text stays available to screen readers through
            // the content description.
            makeTextView.setMaxLines(2);
            makeTextView.setContentDescription(words);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams2.topMargin = px(10);
            makeTextView.setLayoutParams(layoutParams2);
            linearLayout.addView(makeTextView);
        }
        CallText callText = sheetSpec.body;
        if (callText != null) {
            TextView makeTextView2 = AppHub.makeTextView((AppHub) this.content,
                                                        (CharSequence) actionHandler2.invoke(callText),
                                                        14f, R.color.muted, false, false, 0.0f, 0, 120);
            makeTextView2.setLineSpacing(0.0f, 1.2f);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams3.topMargin = px(8);
            makeTextView2.setLayoutParams(layoutParams3);
            linearLayout.addView(makeTextView2);
        }
        if (!((Collection) obj).isEmpty()) {
            LinearLayout verticalColumn2 = uiBuilder.verticalColumn();
            LinearLayout linearLayout2 = verticalColumn2;
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams4.topMargin = px(10);
            linearLayout2.setLayoutParams(layoutParams4);
            // Each RouteOption becomes a full-width 44 dp row tagged with its lower-cased route
            // name.
            for (Iterator it = ((Iterable) obj).iterator(); it.hasNext();) {
                RouteOption routeOption = (RouteOption) it.next();
                CallText callText2 = routeOption.label;
                boolean z = routeOption.chosen;
                String label;
                // The label falls back in order: the resolved CallText, then the device name, then
                // an empty string. A row therefore always has text and a content description, even
                // when both sources are null.
                if (callText2 == null || (label = (String) actionHandler2.invoke(callText2)) == null) {
                    label = routeOption.deviceName;
                    if (label == null) {
                        label = "";
                    }
                }
                LinearLayout horizontalRow = uiBuilder.horizontalRow(true);
                String lowerCase2 = routeOption.route.name().toLowerCase(Locale.ROOT);
                horizontalRow.setTag("call-route-".concat(lowerCase2));
                horizontalRow.setClickable(true);
                horizontalRow.setFocusable(true);
                horizontalRow.setPadding(px(12), 0, px(12), 0);
                // A chosen row gets a surface background, an amber label, an amber ring and an 8
                // dp filled dot centred in the 20 dp ring. An unchosen row keeps a transparent
                // background, a text-coloured label and an empty muted ring.
                if (z) {
                    horizontalRow.setBackground(
                            AppHub.roundedBg(uiBuilder,
                                            ((MainActivity) uiBuilder.first).getColor(R.color.surface),
                                            px(12),
                                            0, 0.0f, 28));
                }
                TextView makeTextView3 = AppHub.makeTextView((AppHub) this.content, label, 15f,
                                                            z ? R.color.amber : R.color.text,
                                                            false, false, 0.0f, 0, 120);
                // Width 0 with weight 1 lets the label take all the space not used by the 20 dp
                // ring at the end of the row.
                HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, makeTextView3);
                horizontalRow.addView(makeTextView3);
                FrameLayout frameLayout3 = new FrameLayout((MainActivity) this.owner);
                frameLayout3.setBackground(
                        AppHub.roundedBg((AppHub) this.content, 0, px(10),
                                        context.getColor(z ? R.color.amber : R.color.muted),
                                        1.5f, 16));
                if (z) {
                    View view2 = new View((MainActivity) this.owner);
                    view2.setBackground(AppHub.roundedBg(uiBuilder,
                                                        ((MainActivity) uiBuilder.first).getColor(
                                                                R.color.amber),
                                                        px(4), 0, 0.0f, 28));
                    frameLayout3.addView(view2,
                                         new FrameLayout.LayoutParams(px(8),
                                                                      px(8),
                                                                      17));
                }
                frameLayout3.setLayoutParams(new LinearLayout.LayoutParams(px(20), px(20)));
                horizontalRow.addView(frameLayout3);
                horizontalRow.setContentDescription(label);
                // ClickDispatcher2 receives function12 and this RouteOption, so the handler knows
                // which route was tapped; index 3 selects the dispatcher's branch.
                horizontalRow.setOnClickListener(new ClickDispatcher2(function12,
                                                                        routeOption,
                                                                        3));
                horizontalRow.setLayoutParams(new LinearLayout.LayoutParams(-1, px(44)));
                linearLayout2.addView(horizontalRow);
            }
            linearLayout.addView(linearLayout2);
        }
        CallAction2 callAction2 = sheetSpec.close;
        if (callAction2 != null) {
            // buildRoundButton already gives the view LinearLayout.LayoutParams, which is why the
            // cast below succeeds and only the 12 dp top margin has to be added.
            View buildRoundButton = buildRoundButton(callAction2, function1, 44);
            ViewGroup.LayoutParams layoutParams5 = buildRoundButton.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams5).topMargin = px(12);
            linearLayout.addView(buildRoundButton);
        }
        // Gravity 80 is BOTTOM, so the wrap-content sheet sits at the bottom of the full-screen
        // scrim.
        frameLayout2.addView(linearLayout,
                             new FrameLayout.LayoutParams(-1, -2, 80));
        return frameLayout2;
    }

    /**
     * Maps the NavigationEvent to a TunnelState3 for the pulse view: ordinals 0 and 2 become
     * CONNECTED, 1 becomes NO_TUNNEL, 3 becomes CONNECTING, and anything else goes to
     * Checks.throwUnsupported. It then redraws only when something visible changed. Needs the kind
     * 7 header: content is the pulse view, slotB the indicator box and owner the ScreenHost.
     */
    public void updateConnState(NavigationEvent connState) {
        ConnectionPulseView connectionPulseView = (ConnectionPulseView) this.content;
        int ordinal = connState.ordinal();
        TunnelState3 tunnelState;
        if (ordinal != 0) {
            if (ordinal == 1) {
                tunnelState = TunnelState3.NO_TUNNEL;
            } else if (ordinal != 2) {
                if (ordinal != 3) {
                    Checks.throwUnsupported();
                    return;
                }
                tunnelState = TunnelState3.CONNECTING;
            } else {
                tunnelState = TunnelState3.CONNECTED;
            }
        } else {
            tunnelState = TunnelState3.CONNECTED;
        }
        // The flag supplier is read on every call, so a change in that flag alone is enough to
        // fail the unchanged test below and force a redraw.
        boolean booleanValue = (Boolean) connectionPulseView.flag.get();
        String string = connectionPulseView.getContext().getString(
                ChatUtils2.connectionLabel(connState));
        // Fast path: with the same tunnel state, the same flag and a description already equal to
        // the label, nothing on screen changes. Only the box's state description is refreshed, and
        // invalidate is skipped.
        if (tunnelState == connectionPulseView.state &&
            booleanValue == connectionPulseView.connectedFlag) {
            CharSequence contentDescription = connectionPulseView.getContentDescription();
            if (string.equals(contentDescription != null ?
                               contentDescription.toString() :
                               null)) {
                ((FrameLayout) this.slotB).setStateDescription(
                        ((ScreenBinder) this.owner).formatString(ChatUtils2.connectionLabel(connState)));
                return;
            }
        }
        // startTime is reset only when the tunnel state itself changes. A change of flag or label
        // keeps the previous startTime.
        if (tunnelState != connectionPulseView.state) {
            connectionPulseView.startTime = ((Number)connectionPulseView.clock.get()).longValue();
        }
        connectionPulseView.state = tunnelState;
        connectionPulseView.connectedFlag = booleanValue;
        connectionPulseView.setContentDescription(
                connectionPulseView.getContext().getString(
                        ChatUtils2.connectionLabel(connState)));
        // invalidate requests a redraw so the view draws with the new state and flag.
        connectionPulseView.invalidate();
        ((FrameLayout) this.slotB).setStateDescription(
                ((ScreenBinder) this.owner).formatString(ChatUtils2.connectionLabel(connState)));
    }

    /**
     * Fills the in-call column in a fixed order: the top bar, a weighted scroll area filled by
     * CallScreenLambda, a row holding every non-END action, and finally the END action as a
     * full-width button. callScreenState2 is the outer state when an inner call is shown, and only
     * the lambda receives it.
     */
    public void buildControls(LinearLayout linearLayout, CallScreenState callScreenState,
            Function1 actionHandler2, CallScreenState callScreenState2) {
        Function1 resolver = (Function1) this.slotA;
        linearLayout.setPadding(0, px(8), 0, px(24));
        CallText callText = callScreenState.title;
        Iterable iterable = callScreenState.actions;
        // Flags 120 is 0x78, which has both 0x20 and 0x40 set. buildCallTopBar therefore uses
        // ButtonKind.MINIMIZE and the resolved minimize text as the chevron's description, and the
        // null back label is never read.
        linearLayout.addView(
                buildCallTopBar(
                        this,
                        callScreenState,
                        actionHandler2,
                        callText != null ?
                        (String) resolver.invoke(callText) :
                        null,
                        null,
                        120));
        // The scroll area is added between the top bar and the controls. addScrollable gives it
        // height 0 with weight 1, so it absorbs the spare height and keeps the controls at the
        // bottom.
        addScrollable(linearLayout,
                      new CallScreenLambda(this,
                                                           callScreenState,
                                                           callScreenState2,
                                                           actionHandler2, 0));
        AppHub uiBuilder = (AppHub) this.content;
        // The actions are split. Every non-END action keeps its order for the circle row, and only
        // the first END action, if any, becomes the wide button below; a later END action is not
        // shown.
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (((CallAction2) obj).id != ButtonKind.END) {
                arrayList.add(obj);
            }
        }
        Object obj2 = null;
        for (Object next : iterable) {
            if (((CallAction2) next).id == ButtonKind.END) {
                obj2 = next;
                break;
            }
        }
        CallAction2 callAction2 = (CallAction2) obj2;
        LinearLayout horizontalRow = uiBuilder.horizontalRow(true);
        horizontalRow.setTag("call-controls");
        horizontalRow.setGravity(17);
        int size = arrayList.size();
        int index = 0;
        while (index < size) {
            Object next2 = arrayList.get(index);
            index++;
            CallAction2 callAction22 = (CallAction2) next2;
            LinearLayout verticalColumn = uiBuilder.verticalColumn();
            LinearLayout linearLayout2 = verticalColumn;
            linearLayout2.setGravity(1);
            String lowerCase = callAction22.id.name().toLowerCase(Locale.ROOT);
            linearLayout2.setTag("call-btn-".concat(lowerCase));
            CallText label = callAction22.label;
            linearLayout2.setContentDescription((CharSequence) resolver.invoke(label));
            boolean z = callAction22.dim;
            // Disabled actions are drawn at 40 % opacity, are not focusable and get no click
            // listener, so they stay visible but cannot fire.
            linearLayout2.setAlpha(z ? 0.4f : 1.0f);
            linearLayout2.setClickable(!z);
            linearLayout2.setFocusable(!z);
            linearLayout2.setEnabled(!z);
            // The circle is 60 dp with 30 dp corners. Its icon is amber when the action is
            // highlighted and text-coloured otherwise; an action without an icon shows an empty
            // circle.
            FrameLayout frameLayout = new FrameLayout((MainActivity) this.owner);
            frameLayout.setBackground(AppHub.roundedBg(uiBuilder,
                                                      ((MainActivity) uiBuilder.first).getColor(
                                                              R.color.button_grey),
                                                      px(30), 0, 0.0f, 28));
            IconKind iconKind = callAction22.icon;
            if (iconKind != null) {
                View buildIcon = uiBuilder.makeIconView(iconKind,
                                                        callAction22.active ? R.color.amber :
                                                        R.color.text, 26);
                buildIcon.setLayoutParams(new FrameLayout.LayoutParams(px(26),
                                                                       px(26),
                                                                       17));
                frameLayout.addView(buildIcon);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(px(60), px(60));
            layoutParams.gravity = 1;
            linearLayout2.addView(frameLayout,
                                  layoutParams);
            TextView makeTextView = AppHub.makeTextView((AppHub) this.content,
                                                       (CharSequence) resolver.invoke(label),
                                                       12f, R.color.muted, false, false, 0.0f, 0,
                                                       120);
            makeTextView.setGravity(17);
            makeTextView.setPadding(0, px(8), 0, 0);
            linearLayout2.addView(makeTextView);
            if (!z) {
                linearLayout2.setOnClickListener(new ClickHandler(1, callAction22,
                                                                    actionHandler2));
            }
            // Each column has width 0 and weight 1, so the actions share the row equally; for
            // example, four actions each take a quarter of the width left after the 30 dp side
            // margins.
            horizontalRow.addView(linearLayout2,
                                  new LinearLayout.LayoutParams(0, -2, 1.0f));
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.leftMargin = px(30);
        layoutParams2.rightMargin = px(30);
        layoutParams2.bottomMargin = px(30);
        horizontalRow.setLayoutParams(layoutParams2);
        linearLayout.addView(horizontalRow);
        // The END action uses buildCallButton with margin 28, giving it 28 dp side margins under
        // the circle row.
        if (callAction2 != null) {
            linearLayout.addView(buildCallButton(28, callAction2,
                                                                   actionHandler2));
        }
    }

    /**
     * Returns the first status line: null without line1, the resolved line1 when the clock is not
     * PAUSED, and otherwise a reconnecting message built from the seconds elapsed since
     * clock.sinceMs. slotA is the resolver and slotB the current-time supplier.
     */
    public String statusText(CallScreenState callScreenState) {
        CallText callText = callScreenState.line1;
        if (callText == null) {
            return null;
        }
        ClockSpec clockSpec = callScreenState.clock;
        CallState clockKind = clockSpec.kind;
        Function1 actionHandler2 = (Function1)this.slotA;
        if (clockKind != CallState.PAUSED) {
            return (String) actionHandler2.invoke(callText);
        }
        ValueSupplier2 nowGetter = (ValueSupplier2)this.slotB;
        // Elapsed time is clamped at 0 before dividing, so a time supplier behind sinceMs shows 0
        // instead of a negative count. For example, now 12 500 and sinceMs 5 000 give 7 500 ms,
        // which becomes 7 seconds after integer division.
        long longValue = ((Number) nowGetter.get()).longValue();
        long seconds = 0L;
        if (clockSpec.kind == CallState.PAUSED) {
            long elapsed = longValue - clockSpec.sinceMs;
            if (elapsed >= 0L) {
                seconds = elapsed;
            }
            seconds /= 1000L;
        }
        // In the paused case the reconnecting string replaces line1 rather than extending it; the
        // seconds are its only format argument.
        List args = CollectionsKt.listOf(seconds);
        callText = new CallText(R.string.ds1_call_reconnecting_secs, args);
        return (String) actionHandler2.invoke(callText);
    }

    /**
     * Builds the 48 dp lock button, placed at the end of the top bar frame by END |
     * CENTER_VERTICAL gravity (8388629) with a centred 24 dp IconView. Its description comes from
     * the slotA resolver, and taps go to function1 through SheetClickListener index 1.
     */
    public FrameLayout buildLockButton(Function1 function1) {
        MainActivity context = (MainActivity) this.owner;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setTag("call-lock");
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(px(48), px(48), 8388629));
        frameLayout.setContentDescription(
                (CharSequence) ((Function1) this.slotA).invoke(new CallText(R.string.line_lock_now)));
        frameLayout.setClickable(true);
        frameLayout.setFocusable(true);
        int color = ((MainActivity) ((AppHub) this.content).first).getColor(R.color.text);
        IconView iconView = new IconView(context, IconKind.LOCK, color);
        frameLayout.addView(iconView, new FrameLayout.LayoutParams(px(24), px(24), 17));
        frameLayout.setOnClickListener(new SheetClickListener(function1, 1));
        return frameLayout;
    }

    /**
     * Builds the square peer picture, i dp on each side: a RingSpinnerView filling the frame with
     * the RingStyle chosen for the peer. Only for VERIFIED it adds a check badge at the bottom-end
     * corner (gravity 8388693).
     */
    public FrameLayout buildPictureLayout(CallScreenState callScreenState, int i, int i2) {
        MainActivity context = (MainActivity) this.owner;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setTag("call-picture");
        // clipChildren is off because the badge is pushed 2 dp past the bottom and end edges by
        // negative margins; with clipping, that overhang would be cut off.
        frameLayout.setClipChildren(false);
        int dp = px(i);
        int dp2 = px(i);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp, dp2);
        layoutParams.gravity = 1;
        frameLayout.setLayoutParams(layoutParams);
        float[] stops = RingStyles.ringAlphas;
        RingPicture ringStyle = RingStyles.ringFor(callScreenState.peer);
        frameLayout.addView(
                new RingSpinnerView(context,
                                     ringStyle,
                                     8),
                new FrameLayout.LayoutParams(-1, -1));
        if (callScreenState.who == VerificationState.VERIFIED) {
            View badge = new StatusBadgeView(
                    context, 0);
            badge.setTag("call-check-badge");
            badge.setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // The badge size depends only on i2; for example, i2 = 20 gives a 28 dp badge whatever
            // the picture size i is.
            int dp5 = px(i2 + 8);
            int dp6 = px(i2 + 8);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(dp5,
                                                                                  dp6,
                                                                                  8388693);
            layoutParams2.rightMargin = -px(2);
            layoutParams2.bottomMargin = -px(2);
            frameLayout.addView(badge, layoutParams2);
        }
        return frameLayout;
    }

    /**
     * Builds a full-width pill button for one CallAction2. Style ordinal 0 gives an amber fill
     * with ink text, ordinals 2 and 3 a red fill with text colour, and any other ordinal no
     * background with muted text. Taps go to actionHandler through ClickHandler index 0.
     */
    public LinearLayout buildCallButton(int margin, CallAction2 callAction, Function1 actionHandler) {
        Function1 resolver = (Function1) this.slotA;
        AppHub uiBuilder = (AppHub) this.content;
        ButtonStyle style = callAction.look;
        CallText label = callAction.label;
        int ordinal = style.ordinal();
        Pair colors;
        if (ordinal != 0) {
            if (ordinal != 2 && ordinal != 3) {
                colors = new Pair(0, R.color.muted);
            } else {
                colors = new Pair(((MainActivity) uiBuilder.first).getColor(R.color.red), R.color.text);
            }
        } else {
            colors = new Pair(((MainActivity) uiBuilder.first).getColor(R.color.amber), R.color.ink);
        }
        // first: fill color (0 means no background), second: text color resource
        int fillColor = ((Number) colors.getFirst()).intValue();
        int textColor = ((Number) colors.getSecond()).intValue();
        LinearLayout layout = uiBuilder.horizontalRow(true);
        layout.setGravity(17);
        String name = callAction.id.name().toLowerCase(Locale.ROOT);
        layout.setTag("call-btn-".concat(name));
        layout.setContentDescription((CharSequence) resolver.invoke(label));
        layout.setClickable(true);
        layout.setFocusable(true);
        // A fill of 0 means no background at all. The same test sets the button height: 56 dp when
        // filled and 48 dp when not.
        if (fillColor != 0) {
            layout.setBackground(AppHub.roundedBg((AppHub) this.content, fillColor, px(28), 0, 0.0f, 28));
        }
        layout.addView(AppHub.makeTextView((AppHub) this.content, (CharSequence) resolver.invoke(label),
                                              17f, textColor, true, false, 0.0f, 0, 112));
        layout.setOnClickListener(new ClickHandler(0, callAction, actionHandler));
        // margin is in dp and applied to both sides; for example, 28 on a 360 dp wide screen
        // leaves a 304 dp button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, px(fillColor != 0 ? 56 : 48));
        params.leftMargin = px(margin);
        params.rightMargin = px(margin);
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Needs an instance whose owner is the GhostApp (kinds 3 and 13). The answer is whatever the
     * chat state's hasActiveSession reports at the moment of the call.
     */
    public boolean isUnlockEnabled() {
        return ((ChatStateHelper) ((GhostApp) this.owner).chatState.getValue()).hasActiveSession();
    }

    /**
     * Adds the centred name at f sp with an i dp top margin and, under it, the id line at 14 sp
     * with a 6 dp gap. An empty name adds nothing at all, not even the id line. The name's sixth
     * makeTextView argument is true only when there is no id line.
     */
    public void fillNameRows(LinearLayout linearLayout, CallScreenState callScreenState, float f,
            int i) {
        String str = callScreenState.name;
        String str2 = callScreenState.idLine;
        if (str.length() != 0) {
            AppHub uiBuilder = (AppHub) this.content;
            String str3 = callScreenState.name;
            TextView makeTextView = AppHub.makeTextView(uiBuilder, str3, f,
                                                        R.color.text, true, str2 == null, 0.0f, 0,
                                                        96);
            makeTextView.setGravity(17);
            makeTextView.setTag("call-name");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = px(i);
            makeTextView.setLayoutParams(layoutParams);
            linearLayout.addView(makeTextView);
            if (str2 != null) {
                TextView makeTextView2 = AppHub.makeTextView((AppHub) this.content,
                                                            str2,
                                                            14f, R.color.muted,
                                                            false, true,
                                                            0.06f, 0, 72);
                makeTextView2.setGravity(17);
                makeTextView2.setTag("call-id");
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams2.topMargin = px(6);
                makeTextView2.setLayoutParams(layoutParams2);
                linearLayout.addView(makeTextView2);
            }
        }
    }

    /**
     * Paints a route picture for kind 8 in this order: floor glow, halo glow, connecting segments,
     * core glow, the glyph over the core, then one card per KeyCard, so later items cover earlier
     * ones. Every coordinate in drawList is in layout units and f scales it to pixels. f2 is the
     * label text size with typeface2, and f3 the value text size with typeface.
     */
    public void drawRoutes(Canvas canvas, DrawList drawList, float f, float f2, float f3,
            Typeface typeface, Typeface typeface2) {
        // Slot roles for kind 8: slotB is a reusable card RectF, slotA the text paint, owner the
        // round-cap stroke paint for lines and card borders, content the fill paint for the glyph
        // and card bodies, and slotC the reusable glyph path.
        RectF rectF = (RectF) this.slotB;
        Paint paint = (Paint) this.slotA;
        Paint paint2 = (Paint) this.owner;
        Paint paint3 = (Paint) this.content;
        Path path = (Path) this.slotC;
        Blob blob = drawList.core;
        Blob blob2 = drawList.floor;
        // Floor and halo are optional and skipped when null; drawList.core must always be present
        // because it is drawn and used for the glyph below.
        if (blob2 != null) {
            drawGlow(canvas, blob2, f);
        }
        Blob blob3 = drawList.halo;
        if (blob3 != null) {
            drawGlow(canvas, blob3, f);
        }
        ArrayList segs = drawList.segs;
        int size = segs.size();
        for (int index = 0; index < size; index++) {
            Seg seg = (Seg) segs.get(index);
            paint2.setColor(seg.color);
            // Segment alpha is a 0..1 fraction converted to 0..255 with rounding and clamping. For
            // example, 0.5 gives (int)(127.5 + 0.5) = 128, and 1.2 is clamped to 255.
            paint2.setAlpha(RangesKt.coerceIn((int) ((seg.alpha * 255.0f) + 0.5f), 0, 255));
            paint2.setStrokeWidth(seg.width * f);
            canvas.drawLine(seg.x0 * f, seg.y0 * f, seg.x1 * f, seg.y1 * f, paint2);
        }
        // The core glow is drawn after the segments, so it covers the segment ends that meet the
        // core.
        drawGlow(canvas, blob, f);
        // key-shaped glyph over the core blob
        float f4 = blob.rx * f * 0.8f;
        path.reset();
        // The glyph scales with the core radius: f4 is 0.8 × rx in pixels. For example, rx 20, cx
        // 50, cy 50 and f 2 give f4 = 32; the sides run at x 84 and 116, the bottom is at y 119.2,
        // and the arc's oval spans y 77.6 to 109.6.
        float f5 = f4 * 0.5f;
        float f6 = (blob.cx * f) - f5;
        float f7 = (0.6f * f4) + (blob.cy * f);
        path.moveTo(f6, f7);
        path.lineTo(f6, (blob.cy * f) - (0.1f * f4));
        float f8 = (blob.cx * f) + f5;
        // Starting at 180° and sweeping 180° draws the upper half of that oval, from the left side
        // over the top to the right side, which forms the rounded top.
        path.arcTo(new RectF(f6, (blob.cy * f) - (0.7f * f4), f8, (0.3f * f4) + (blob.cy * f)),
                   180f, 180f);
        path.lineTo(f8, f7);
        float cx = (blob.cx * f) + (0.25f * f4);
        float cy = (blob.cy * f) + (0.4f * f4);
        // From the bottom-right corner, the outline goes up to a point a quarter of f4 right of
        // centre, down to the bottom middle, and up to the mirrored point on the left. close()
        // then returns to the bottom-left start, so the bottom edge has two notches.
        path.lineTo(cx, cy);
        path.lineTo(blob.cx * f, f7);
        path.lineTo((blob.cx * f) - (0.25f * f4), cy);
        path.close();
        // setColor also sets the paint's alpha from the colour, so the explicit 255 afterwards
        // overrides any alpha carried in coreGlyph.
        paint3.setColor(drawList.coreGlyph);
        paint3.setAlpha(255);
        canvas.drawPath(path, paint3);
        for (KeyCard keyCard : (List<KeyCard>)drawList.cards) {
            float f9 = keyCard.posX;
            String str = keyCard.value;
            float f10 = keyCard.posY;
            // Each card is 116 × 44 layout units at (posX, posY), scaled by f, with 12-unit
            // corners. The body is filled first and the 1-unit border stroked over it.
            rectF.set(f9 * f, f10 * f, (f9 + 116.0f) * f, (f10 + 44.0f) * f);
            int primary = ColorPalette.primary;
            paint3.setColor(-14407380);
            paint3.setAlpha(255);
            float f11 = 12.0f * f;
            canvas.drawRoundRect(rectF, f11, f11, paint3);
            paint2.setColor(-14210000);
            paint2.setAlpha(255);
            paint2.setStrokeWidth(f);
            canvas.drawRoundRect(rectF, f11, f11, paint2);
            paint3.setColor(keyCard.accent);
            paint3.setAlpha(255);
            // The accent bar is 3 units wide along the card's left edge, inset 6 units from top
            // and bottom, with 1.5-unit corners.
            float f12 = 6.0f * f;
            RectF rectF2 = new RectF(rectF.left, rectF.top + f12, (3.0f * f) + rectF.left, rectF.bottom - f12);
            float f13 = f * 1.5f;
            canvas.drawRoundRect(rectF2, f13, f13, paint3);
            paint.setTypeface(typeface2);
            paint.setTextSize(f2);
            // The label is white when the card is lit and dimmed otherwise. Its baseline is 17
            // units below the card top and 10 units in from the left.
            paint.setColor(keyCard.lit ? -1 : -6118493);
            canvas.drawText(keyCard.label, rectF.left + (10.0f * f), (17.0f * f) + rectF.top,
                            paint);
            paint.setTypeface(typeface);
            paint.setTextSize(f3);
            // A value of exactly "...." is drawn in the dimmed colour and any other value in
            // white, with its baseline 36 units down.
            paint.setColor(str.equals("....") ? -6118493 : -1);
            canvas.drawText(str, rectF.left + (10.0f * f), (36.0f * f) + rectF.top, paint);
        }
    }

    /**
     * Creates the parts of one bottom tab: a frame with width 0 and weight 1, so three tabs split
     * the bar evenly; an inner centred column; and a label. It returns them in CallViews together
     * with the icon kind. The icon is not created here, because selectTab builds it with the
     * correct tint.
     */
    public CallViews buildTab(IconKind iconKind, int i, Supplier supplier) {
        AppHub uiBuilder = ((ScreenBinder) this.owner).host;
        TextView makeTextView = AppHub.makeTextView(uiBuilder,
                                                   ((ScreenBinder) this.owner).formatString(i),
                                                   12f, R.color.muted, false, false, 0.0f, 0, 120);
        makeTextView.setGravity(17);
        LinearLayout verticalColumn = uiBuilder.verticalColumn();
        verticalColumn.setGravity(17);
        verticalColumn.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        FrameLayout frameLayout = new FrameLayout((MainActivity) ((ScreenBinder) this.owner).host.first);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        frameLayout.setClickable(true);
        frameLayout.setFocusable(true);
        frameLayout.setContentDescription(((ScreenBinder) this.owner).formatString(i));
        // The tag and the description both use the localized label, so the tag text changes with
        // the device language.
        frameLayout.setTag("tab-".concat(((ScreenBinder) this.owner).formatString(i)));
        frameLayout.addView(verticalColumn);
        // Taps reach the supplier from the constructor through IndexedClickListener index 2.
        frameLayout.setOnClickListener(new IndexedClickListener(2,
                                                                  supplier));
        return new CallViews(frameLayout, verticalColumn, makeTextView, iconKind);
    }

    /**
     * Rebuilds all three tabs from the CallViews in slotA, slotB and slotC, pairing each with
     * whether it matches mainTab, so at most one tab is marked selected. The selected tab gets
     * text colour, a bold label and an amber indicator; the others get muted colour and normal
     * weight.
     */
    public void selectTab(MainTab mainTab) {
        ScreenBinder screenHost = (ScreenBinder) this.owner;
        AppHub uiBuilder = screenHost.host;
        List<Pair> tabs = (List<Pair>) CollectionsKt.listOf(new Pair[]{
                new Pair(mainTab == MainTab.CHATS, (CallViews) this.slotA),
                new Pair(mainTab == MainTab.CONTACTS, (CallViews)this.slotB),
                new Pair(mainTab == MainTab.YOU, (CallViews) this.slotC)});
        for (Pair sessionKey : tabs) {
            boolean booleanValue = (Boolean) sessionKey.getFirst();
            CallViews callViews = (CallViews) sessionKey.getSecond();
            int i = booleanValue ? R.color.text : R.color.muted;
            int color = ((MainActivity)uiBuilder.first).getColor(i);
            ViewGroup viewGroup = callViews.frame;
            TextView textView = callViews.label;
            ViewGroup viewGroup2 = callViews.layout;
            // Both containers are cleared first because the same label and column are re-added on
            // every call, and ViewGroup.addView throws when a child already has a parent.
            viewGroup.removeAllViews();
            viewGroup2.removeAllViews();
            // A fresh IconView is made on each call because its colour is passed in at
            // construction.
            View iconView = new IconView((MainActivity) screenHost.host.first,
                                                       callViews.controller, color);
            iconView.setLayoutParams(new LinearLayout.LayoutParams(uiBuilder.dpToPx(24),
                                                                        uiBuilder.dpToPx(
                                                                                24)));
            viewGroup2.addView(iconView);
            viewGroup2.addView(AppHub.makeSpacer(uiBuilder, uiBuilder.dpToPx(2), 0, 2));
            textView.setTextColor(color);
            textView.setTypeface(booleanValue ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            viewGroup2.addView(textView);
            viewGroup.addView(viewGroup2);
            if (booleanValue) {
                View view = new View((MainActivity) screenHost.host.first);
                view.setTag("tab-indicator");
                view.setBackground(AppHub.roundedBg(uiBuilder,
                                                   ((MainActivity) uiBuilder.first).getColor(
                                                           R.color.amber),
                                                   uiBuilder.dpToPx(2), 0, 0.0f, 28));
                // The indicator is 28 × 2 dp, anchored BOTTOM | CENTER_HORIZONTAL (81) and lifted
                // 6 dp. It is added after the column, so it draws on top of it.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(uiBuilder.dpToPx(28),
                                                                                     uiBuilder.dpToPx(2),
                                                                                     81);
                layoutParams.bottomMargin = uiBuilder.dpToPx(6);
                view.setLayoutParams(layoutParams);
                viewGroup.addView(view);
            }
        }
    }

    /**
     * Converts dp to px with the activity's display density and rounds half up by adding 0.5
     * before truncating. For example, 57.333336 dp at density 2.75 is 157.67 px, and adding 0.5
     * truncates to 158. Needs the ScreenHost owner of the header or tab bar.
     */
    public int dpToPx(Number number) {
        return (int) ((number.floatValue() *
                       ((MainActivity) ((ScreenBinder) this.owner).host.first).getResources()
                               .getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Removes the window record and then its keystore entry, reporting neither result. The method
     * is synchronized, so it cannot interleave with readWindow or writeWindow on the same
     * instance.
     */
    public synchronized void deleteWindow() {
        windowFile().delete();
        // Any exception from deleting the keystore entry is swallowed; the file deletion above has
        // already happened either way.
        try {
            ((KeystoreCipher) this.slotB).store.deleteEntry("ghostline.unlock.window.v1");
        } catch (Exception unused) {
        }
    }

    /**
     * A kind 1 instance forwards to the inner drawer. Any other kind fills a circle of radius f3
     * at (f, f2) in colour i, using the slotB fill paint on the Canvas in owner.
     */
    public void drawDot(float f, float f2, float f3, int i) {
        switch (this.kind) {
            case 1:
                ((ScreenBuilder) this.owner).drawDot(f, f2, f3, i);
                return;
            default:
                Paint paint = (Paint) this.slotB;
                // The shader is cleared first so that a gradient left on this shared fill paint
                // cannot override the flat colour.
                paint.setShader(null);
                paint.setColor(i);
                Canvas canvas = (Canvas) this.owner;
                canvas.drawCircle(f, f2, f3, paint);
                return;
        }
    }

    /**
     * Strokes a circle outline of radius f3 and width f4 with the content paint, which has butt
     * caps in kind 2; a kind 1 instance forwards.
     */
    public void drawRing(float f, float f2, float f3, float f4, int i) {
        switch (this.kind) {
            case 1:
                ((ScreenBuilder) this.owner).drawRing(f, f2, f3, f4, i);
                return;
            default:
                Paint paint = (Paint) this.content;
                paint.setStrokeWidth(f4);
                paint.setColor(i);
                Canvas canvas = (Canvas) this.owner;
                canvas.drawCircle(f, f2, f3, paint);
                return;
        }
    }

    /**
     * Strokes part of a circle: (f, f2) is the centre, f3 the radius, f4 the start angle and f5
     * the sweep in degrees, and f6 the stroke width. Unlike drawDot it has no forwarding branch,
     * so it needs the kind 2 slots directly.
     */
    public void drawArc(float f, float f2, float f3, float f4, float f5, float f6, int i) {
        Paint paint = (Paint) this.content;
        paint.setStrokeWidth(f6);
        paint.setColor(i);
        RectF rectF = (RectF) this.slotC;
        // Builds the bounding square around the centre; for example, centre (100, 100) and radius
        // 40 give 60, 60, 140, 140. The RectF in slotC is reused, so no object is allocated per
        // call.
        rectF.set(f - f3, f2 - f3, f + f3, f2 + f3);
        Canvas canvas = (Canvas) this.owner;
        // useCenter is false, so only the curved stroke is drawn, without lines to the centre.
        canvas.drawArc(rectF, f4, f5, false, paint);
    }

    /**
     * Fills a closed polygon built from x, y pairs, using the Path in slotA, the fill paint in
     * slotC and the Canvas in content.
     */
    public void drawPolyline(float[] fArr, int i) {
        Paint paint = (Paint) this.slotC;
        Path path = (Path) this.slotA;
        // Fewer than six floats means fewer than three points, so nothing is drawn.
        if (fArr.length >= 6) {
            path.rewind();
            path.moveTo(fArr[0], fArr[1]);
            int index = 2;
            // The loop stops when no complete pair remains, so an odd trailing value is ignored.
            // For example, 7 floats give the points (0,1), (2,3), (4,5) and the seventh value is
            // skipped.
            while (index + 1 < fArr.length) {
                float f = fArr[index];
                float f2 = fArr[index + 1];
                index += 2;
                path.lineTo(f, f2);
            }
            // close() joins the last point back to the first before filling. The rewind at the
            // start lets the same Path be reused on every call.
            path.close();
            paint.setColor(i);
            Canvas canvas = (Canvas) this.content;
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Draws a soft oval glow for one Blob: solid colour from the centre to 35 % of the radius,
     * fading to fully transparent at the edge, confined to the blob's oval.
     */
    public void drawGlow(Canvas canvas, Blob blob, float f) {
        int a = RangesKt.coerceIn((int) ((blob.alpha * 255.0f) + 0.5f), 0, 255);
        // Keeps the RGB of blob.color and replaces its alpha byte. For example, alpha 0.5 gives
        // 128, so the top byte becomes 0x80.
        int argb = (blob.color & 16777215) | (a << 24);
        Paint paint = (Paint) this.content;
        // The gradient radius is the larger of rx and ry. On a wide oval the fade therefore
        // reaches the ends of the long axis, while drawOval cuts the short axis off before it
        // fully fades.
        paint.setShader(new RadialGradient(blob.cx * f,
                                           blob.cy * f,
                                           Math.max(blob.rx, blob.ry) * f,
                                           new int[]{argb, argb, argb & 16777215},
                                           new float[]{0.0f, 0.35f, 1.0f}, Shader.TileMode.CLAMP));
        // The paint alpha is forced to 255 so that only the gradient's own alpha controls
        // transparency, whatever the previous draw left on this shared paint.
        paint.setAlpha(255);
        RectF rectF = (RectF) this.slotB;
        rectF.set((blob.cx - blob.rx) * f,
                  (blob.cy - blob.ry) * f,
                  (blob.cx + blob.rx) * f,
                  (blob.cy + blob.ry) * f);
        canvas.drawOval(rectF, paint);
        // Clearing the shader matters because drawRoutes uses this same paint with flat colours
        // for the glyph and card bodies right afterwards.
        paint.setShader(null);
    }

    /**
     * Static helper for media rows, reading slotB as the UiBuilder (kind 12). It builds a 14.5 sp
     * text button in colour i with tag str2, at least 44 dp tall with 4 dp side padding, which
     * calls supplier through IndexedClickListener index 17.
     */
    public static final TextView makeTextButton(ScreenBuilder screenBuilder, String str, int i,
            String str2, Supplier supplier) {
        TextView makeTextView = AppHub.makeTextView((AppHub) screenBuilder.slotB, str, 14.5f, i,
                                                   true, false, 0.0f, 0, 112);
        makeTextView.setTag(str2);
        makeTextView.setGravity(17);
        AppHub uiBuilder = (AppHub) screenBuilder.slotB;
        makeTextView.setMinimumHeight(uiBuilder.dpToPx(44));
        makeTextView.setPadding(uiBuilder.dpToPx(4), 0, uiBuilder.dpToPx(4), 0);
        makeTextView.setClickable(true);
        makeTextView.setFocusable(true);
        makeTextView.setOnClickListener(new IndexedClickListener(17,
                                                                   supplier));
        return makeTextView;
    }

    /**
     * Builds the call top bar: a back chevron at the start, an optional centred title, and the
     * lock button at the end when showLock is set. Flag bit 0x20 picks ButtonKind.MINIMIZE over
     * BACK, and bit 0x40 picks the resolved minimize text over backLabel as the chevron's
     * description. For example, 24 (0x18) has neither bit and gives BACK with backLabel.
     */
    public static FrameLayout buildCallTopBar(ScreenBuilder screenBuilder, CallScreenState callScreenState,
            Function1 actionHandler2, String title, String backLabel, int flags) {
        ButtonKind buttonKind = (flags & 0x20) != 0 ? ButtonKind.MINIMIZE : ButtonKind.BACK;
        String description;
        if ((flags & 0x40) != 0) {
            description = (String) ((Function1) screenBuilder.slotA).invoke(new CallText(R.string.callscr_minimize));
        } else {
            description = backLabel;
        }
        FrameLayout frameLayout = new FrameLayout((MainActivity) screenBuilder.owner);
        frameLayout.setTag("call-topbar");
        frameLayout.setMinimumHeight(screenBuilder.px(48));
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        TextView backView = AppHub.makeTextView((AppHub) screenBuilder.content, "\u2039", 34.0f,
                                                   R.color.text, false, false, 0.0f, 300, 56);
        backView.setTag("call-minimize");
        backView.setGravity(17);
        backView.setClickable(true);
        backView.setFocusable(true);
        backView.setContentDescription(description);
        // The chevron reports buttonKind through ClickDispatcher2 index 2, so the handler receives
        // MINIMIZE or BACK as the flags decided.
        backView.setOnClickListener(new ClickDispatcher2(actionHandler2, buttonKind, 2));
        // The chevron sits in a 48 dp box at START | CENTER_VERTICAL (8388627).
        frameLayout.addView(backView, new FrameLayout.LayoutParams(screenBuilder.px(48), screenBuilder.px(48), 8388627));
        if (title != null) {
            TextView titleView = AppHub.makeTextView((AppHub) screenBuilder.content, title, 18.0f,
                                                        R.color.text, true, false, 0.0f, 0, 112);
            titleView.setTag("call-title");
            titleView.setGravity(17);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 17);
            // The 48 dp margins on both sides keep a centred title clear of the 48 dp chevron box
            // and the 48 dp lock button.
            params.leftMargin = screenBuilder.px(48);
            params.rightMargin = screenBuilder.px(48);
            frameLayout.addView(titleView, params);
        }
        // The lock button carries its own FrameLayout params with END gravity, so adding it last
        // places it at the end edge.
        if (callScreenState.lockButton) {
            frameLayout.addView(screenBuilder.buildLockButton(actionHandler2));
        }
        return frameLayout;
    }

    /**
     * Clears and rebuilds the content column of a check screen. Kind 9 shows a title, a body and
     * either a start button or, while KeyStatus.confirming is set, an erase button and a cancel
     * link. Every other kind lists one row per CheckItem in content. Each branch starts with
     * removeAllViews, so repeated calls replace the rows rather than append to them.
     */
    public void rebuildChecks() {
        switch (this.kind) {
            case 9:
                AppHub uiBuilder = (AppHub) this.owner;
                LinearLayout linearLayout = (LinearLayout) this.slotC;
                linearLayout.removeAllViews();
                linearLayout.addView(AppHub.makeSpacer(uiBuilder, uiBuilder.dpToPx(96), 0, 2));
                MainActivity context = (MainActivity) uiBuilder.first;
                String titleText = context.getString(R.string.kh1b_gone_title);
                TextView makeTextView = AppHub.makeTextView(uiBuilder, titleText, 24f, 0, false, false, -0.01f, 600, 28);
                makeTextView.setGravity(17);
                linearLayout.addView(makeTextView);
                linearLayout.addView(AppHub.makeSpacer(uiBuilder, uiBuilder.dpToPx(20), 0, 2));
                // slotB's KeyStatus decides both the body text and which buttons appear, so a
                // change to confirming shows only after rebuildChecks runs again.
                RetryGate keyStatus = (RetryGate) this.slotB;
                String bodyText = context.getString(
                        keyStatus.retryClaimed ? R.string.kh1b_gone_confirm : R.string.kh1b_gone_body);
                TextView makeTextView2 = AppHub.makeTextView(uiBuilder, bodyText, 16f,
                                                            R.color.text, false, false, 0.0f, 0,
                                                            120);
                makeTextView2.setGravity(17);
                makeTextView2.setLineSpacing(0.0f, 1.3f);
                makeTextView2.setTag("kh1b-gone-text");
                linearLayout.addView(makeTextView2);
                linearLayout.addView(AppHub.makeSpacer(uiBuilder, uiBuilder.dpToPx(40), 0, 2));
                // Not confirming: only the start button is added, wired to ToggleTask2 index 0,
                // and the method returns here.
                if (!keyStatus.retryClaimed) {
                    String string = context.getString(R.string.kh1b_gone_button);
                    View createButton = ChatUtils2.createButton(uiBuilder, string, "cyan", true,
                                                               new ToggleTask2(this,
                                                                               0));
                    createButton.setTag("kh1b-gone-start");
                    linearLayout.addView(createButton);
                    return;
                }
                // Confirming: the erase button uses ToggleTask2 index 1, and the 44 dp cancel text
                // below it uses ClickListener7 index 18.
                String eraseText = context.getString(R.string.kh1b_gone_confirm_button);
                View createButton2 = ChatUtils2.createButton(uiBuilder, eraseText, "cyan", true,
                                                            new ToggleTask2(this,
                                                                            1));
                createButton2.setTag("kh1b-gone-erase");
                linearLayout.addView(createButton2);
                String cancelText = context.getString(R.string.erase_cancel);
                TextView makeTextView3 = AppHub.makeTextView(uiBuilder, cancelText, 15f, R.color.muted,
                                                            false, false, 0.0f, 600, 56);
                makeTextView3.setGravity(17);
                makeTextView3.setLayoutParams(new LinearLayout.LayoutParams(-1, uiBuilder.dpToPx(
                        44)));
                makeTextView3.setClickable(true);
                makeTextView3.setFocusable(true);
                makeTextView3.setOnClickListener(new ClickHandler7(this,
                                                                      18));
                makeTextView3.setTag("kh1b-gone-cancel");
                linearLayout.addView(makeTextView3);
                return;
            // Check-list branch: rows go into the column in slotB in the order of the items list
            // held in content.
            default:
                AppHub uiBuilder2 = (AppHub) this.owner;
                MainActivity context2 = (MainActivity) uiBuilder2.first;
                LinearLayout linearLayout2 = (LinearLayout) this.slotB;
                linearLayout2.removeAllViews();
                ArrayList items = (ArrayList) this.content;
                int size = items.size();
                int index = 0;
                while (index < size) {
                    Object obj = items.get(index);
                    index++;
                    TextSpan checkSnapshot = ((Holder) obj).wrapped;
                    // endIndex holds the state's string resource and startIndex the title's, and
                    // the snapshot's parts fill the state string's format arguments.
                    int stateRes = checkSnapshot.endIndex;
                    Collection collection = checkSnapshot.parts;
                    String str = checkSnapshot.text;
                    Object[] args = collection.toArray(new Object[0]);
                    String stateText = context2.getString(stateRes, Arrays.copyOf(args, args.length));
                    String title = context2.getString(checkSnapshot.startIndex);
                    LinearLayout verticalColumn = uiBuilder2.verticalColumn();
                    verticalColumn.setTag("check-row-" + str);
                    LinearLayout horizontalRow = uiBuilder2.horizontalRow(true);
                    horizontalRow.setMinimumHeight(uiBuilder2.dpToPx(58));
                    horizontalRow.setPadding(uiBuilder2.dpToPx(24), uiBuilder2.dpToPx(8),
                                             uiBuilder2.dpToPx(12), uiBuilder2.dpToPx(8));
                    TextView makeTextView4 = AppHub.makeTextView(uiBuilder2, title, 17f,
                                                                0, false, false, 0.0f, 500, 60);
                    HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, makeTextView4);
                    horizontalRow.addView(makeTextView4);
                    View view = new View(context2);
                    view.setTag("check-dot-" + str);
                    view.setImportantForAccessibility(
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    Set onStates = CheckStates.onStates;
                    // The dot colour comes from the row key and its state resource. check_unknown
                    // always keeps the default grey value, whatever the key.
                    int dotState = checkSnapshot.endIndex;
                    // grey by default, green for a good state, amber for a warning state
                    int dotColor = -9472648;
                    if (dotState != R.string.check_unknown) {
                        switch (str) {
                            // fingerprint, stored and erase each switch to the good-state value
                            // for one specific state only; every other state leaves the dot grey.
                            case "fingerprint":
                                if (dotState == R.string.check_on) {
                                    dotColor = -12344539;
                                }
                                break;
                            // notify never changes its dot colour; it stays grey for every state.
                            case "notify":
                                break;
                            case "stored":
                                if (dotState == R.string.check_locked_away) {
                                    dotColor = -12344539;
                                }
                                break;
                            // keep_key takes the first NotifyMode in MuteOptions.ALL_DURATIONS
                            // whose label resource equals the state and uses that mode's colour.
                            // If none matches, the dot stays grey.
                            case "keep_key": {
                                Object found = null;
                                Iterator iterator = MuteOptions.ALL_DURATIONS.iterator();
                                while (iterator.hasNext()) {
                                    Object next = iterator.next();
                                    if (MuteOptions.labelFor((KeepAliveOption) next) == dotState) {
                                        found = next;
                                        break;
                                    }
                                }
                                KeepAliveOption notifyMode = (KeepAliveOption) found;
                                if (notifyMode != null) {
                                    dotColor = MuteOptions.colorFor(notifyMode);
                                }
                                break;
                            }
                            case "erase":
                                if (dotState == R.string.check_after) {
                                    dotColor = -12344539;
                                }
                                break;
                            // shake in the on state uses the warning value rather than the good
                            // one.
                            case "shake":
                                if (dotState == R.string.check_on) {
                                    dotColor = -218340;
                                }
                                break;
                            // These keys share one rule: a state in onStates gives the good value,
                            // a state in warnStates the warning value, and anything else grey.
                            // onStates is checked first, so a state listed in both counts as good.
                            case "tunnel":
                            case "key":
                            case "app_lock":
                            case "password":
                            case "emergency":
                            case "lock_app":
                            case "screens":
                                if (onStates.contains(dotState)) {
                                    dotColor = -12344539;
                                } else if (CheckStates.offStates.contains(dotState)) {
                                    dotColor = -218340;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // An 8 dp square with 4 dp corners renders as a circle.
                    view.setBackground(AppHub.roundedBg(uiBuilder2, dotColor, uiBuilder2.dpToPx(4), 0, 0.0f, 28));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(uiBuilder2.dpToPx(8),
                                                                                           uiBuilder2.dpToPx(8));
                    layoutParams.rightMargin = uiBuilder2.dpToPx(7);
                    view.setLayoutParams(layoutParams);
                    horizontalRow.addView(view);
                    View stateView = AppHub.makeTextView(uiBuilder2, stateText,
                                                                 15f, R.color.muted, false, false,
                                                                 0.0f, 0, 120);
                    stateView.setTag("check-state-".concat(str));
                    horizontalRow.addView(stateView);
                    // The info button's description names the row title, and its SyncTask carries
                    // this row's snapshot.
                    String string3 = context2.getString(R.string.ds2_i_desc, title);
                    View view2 = ChatUtils.buildInfoButton(
                            uiBuilder2,
                            string3,
                            new SyncTask(this,
                                                         checkSnapshot,
                                                         18));
                    view2.setTag("check-info-".concat(str));
                    horizontalRow.addView(view2);
                    verticalColumn.addView(horizontalRow);
                    // Only the row whose key equals slotC gets its explanatory sentence, formatted
                    // from the level resource with the same parts. The kind 14 constructor does
                    // not set slotC.
                    if (Intrinsics.areEqual((String)this.slotC, str)) {
                        int sentenceRes = checkSnapshot.level;
                        Object[] sentenceArgs = collection.toArray(new Object[0]);
                        String string4 = context2.getString(sentenceRes, Arrays.copyOf(sentenceArgs,
                                                                                       sentenceArgs.length));
                        View buildInfoText = ChatUtils.buildInfoText(uiBuilder2, string4);
                        buildInfoText.setTag("check-sentence-".concat(str));
                        verticalColumn.addView(buildInfoText);
                    }
                    linearLayout2.addView(verticalColumn);
                }
                return;
        }
    }

    /**
     * Returns the activity through the ScreenHost owner, so it works only for the header, the tab
     * bar and kind 12 media rows.
     */
    public Context getContext() {
        return (MainActivity) ((ScreenBinder) this.owner).host.first;
    }

    /**
     * Lets function1 fill a new horizontally centred column before wrapping it in a ScrollView.
     * The ScrollView is then added with height 0 and weight 1, so it takes whatever height the
     * other children of linearLayout leave.
     */
    public void addScrollable(LinearLayout linearLayout, Function1 function1) {
        AppHub uiBuilder = (AppHub) this.content;
        LinearLayout column = uiBuilder.verticalColumn();
        column.setGravity(1);
        function1.invoke(column);
        ScrollView scrollView = new ScrollView((MainActivity) this.owner);
        // fillViewport stretches a short column to at least the scroll view's visible height, so
        // the column still covers the whole middle area when nothing needs scrolling.
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setTag("call-middle");
        scrollView.addView(column,
                           new FrameLayout.LayoutParams(-1, -2));
        linearLayout.addView(scrollView,
                             new LinearLayout.LayoutParams(-1, 0, 1.0f));
    }

    /**
     * Draws a straight line from (left, top) to (right, bottom) with the given stroke width and
     * colour, using the round-cap paint in slotA on the owner Canvas; a kind 1 instance forwards
     * the call.
     */
    @Override
    public void setBounds(float left, float top, float right, float bottom, float width, int color) {
        switch (this.kind) {
            case 1:
                ((ScreenBuilder) this.owner).setBounds(left, top, right, bottom, width, color);
                return;
            default:
                Paint paint = (Paint) this.slotA;
                paint.setStrokeWidth(width);
                paint.setColor(color);
                Canvas canvas = (Canvas) this.owner;
                canvas.drawLine(left, top, right, bottom, paint);
                return;
        }
    }

    /**
     * Builds the line under the name from the optional kind marker and clockText, arranged by the
     * clock kind ordinal. Ordinal 0 gives the marker or "", 1 gives the marker then the clock, 2
     * the clock then the marker, 3 wraps the clock in a paused message, and anything else throws.
     * For example, ordinal 2 with clock "03:12" and marker "Encrypted" gives "03:12 · Encrypted".
     */
    public String subtitleText(CallScreenState callScreenState) {
        String str;
        Function1 actionHandler2 = (Function1)this.slotA;
        CallMarker callMarker = callScreenState.kindMarker;
        if (callMarker != null) {
            CallText callText = callMarker.label;
            str = (String) actionHandler2.invoke(callText);
        } else {
            str = null;
        }
        int ordinal = callScreenState.clock.kind.ordinal();
        if (ordinal == 0) {
            return str == null ? "" : str;
        } else if (ordinal == 1) {
            String str2 = str == null ? "" : str;
            String lineClock = clockText(callScreenState);
            // Ordinal 1: for example, marker "Ringing" and clock "5 s" give "Ringing · 5 s". A
            // null clock leaves the marker alone, and removeSuffix strips a trailing " · ".
            return StringsKt.removeSuffix(lineClock != null ? HashAndLayoutHelpers.concatThree(str2, " · ", lineClock) : str2, " · ");
        } else if (ordinal == 2) {
            String lineClock2 = clockText(callScreenState);
            if (lineClock2 == null) {
                lineClock2 = "";
            }
            // Without a marker, the clock text stands alone; a null clock has already become "".
            return str == null ? lineClock2 : HashAndLayoutHelpers.concatThree(lineClock2, " · ", str);
        } else if (ordinal != 3) {
            Checks.throwUnsupported();
            return null;
        } else {
            String lineClock3 = clockText(callScreenState);
            String str3 = (String)actionHandler2.invoke(
                    new CallText(R.string.ds1_call_time_paused,
                                                           CollectionsKt.listOf(lineClock3 != null ? lineClock3 : "")));
            return str3;
        }
    }

    /**
     * Float form of the dp conversion for media rows, through the slotB UiBuilder (kind 12). The
     * int from dpToPx is only widened, so the result is still a whole number of pixels.
     */
    public float dp(int i) {
        return ((AppHub) this.slotB).dpToPx(i);
    }

    /**
     * The same conversion for call screens, through the UiBuilder in content (kind 5); every size
     * in the call builders passes through it.
     */
    public int px(int i) {
        return ((AppHub) this.content).dpToPx(i);
    }

    /**
     * Builds the permission-ask card: a 40 dp icon tile (VIDEO for CAMERA_ASK, MIC otherwise), the
     * optional ask text beside it, then one full-width button per action. QUIET actions sit 4 dp
     * below the previous element and all others 12 dp.
     */
    public LinearLayout buildAskCard(CallScreenState callScreenState,
            Function1 actionHandler2) {
        AppHub uiBuilder = (AppHub) this.content;
        LinearLayout verticalColumn = uiBuilder.verticalColumn();
        LinearLayout linearLayout = verticalColumn;
        linearLayout.setTag("call-ask-card");
        linearLayout.setPadding(px(16), px(16), px(16), px(16));
        Context context = (MainActivity) uiBuilder.first;
        linearLayout.setBackground(AppHub.roundedBg(uiBuilder,
                                                   ((MainActivity) uiBuilder.first).getColor(R.color.surface),
                                                   px(24), context.getColor(R.color.hairline),
                                                   0.0f, 24));
        LinearLayout horizontalRow = uiBuilder.horizontalRow(true);
        // Gravity 48 is TOP, so the icon lines up with the first line of a multi-line ask text
        // rather than its middle.
        horizontalRow.setGravity(48);
        FrameLayout frameLayout = new FrameLayout((MainActivity) this.owner);
        frameLayout.setBackground(AppHub.roundedBg(uiBuilder,
                                                  ((MainActivity) uiBuilder.first).getColor(
                                                          R.color.surface),
                                                  px(12), context.getColor(R.color.hairline),
                                                  0.0f, 24));
        IconKind iconKind = callScreenState.kind == CallState2.CAMERA_ASK ?
                            IconKind.VIDEO :
                            IconKind.MIC;
        View iconView = uiBuilder.makeIconView(iconKind, R.color.amber, 22);
        iconView.setLayoutParams(new FrameLayout.LayoutParams(px(22), px(22), 17));
        frameLayout.addView(iconView);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(px(40), px(40)));
        horizontalRow.addView(frameLayout);
        CallText callText = callScreenState.ask;
        if (callText != null) {
            TextView makeTextView = AppHub.makeTextView((AppHub) this.content,
                                                       (CharSequence) ((Function1) this.slotA)
                                                               .invoke(callText),
                                                       15f, R.color.text, false, false, 0.0f, 0,
                                                       120);
            makeTextView.setLineSpacing(0.0f, 1.2f);
            makeTextView.setTag("call-ask-text");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            layoutParams.leftMargin = px(12);
            makeTextView.setLayoutParams(layoutParams);
            horizontalRow.addView(makeTextView);
        }
        linearLayout.addView(horizontalRow);
        // Height 48 is requested for every action, but buildRoundButton overrides it to 44 for
        // QUIET buttons.
        for (CallAction2 callAction2 : (List<CallAction2>)callScreenState.actions) {
            View buildRoundButton = buildRoundButton(callAction2, actionHandler2,
                                                                        48);
            ViewGroup.LayoutParams layoutParams2 = buildRoundButton.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams2).topMargin =
                    px(callAction2.look == ButtonStyle.QUIET ? 4 : 12);
            linearLayout.addView(buildRoundButton);
        }
        return linearLayout;
    }

    /**
     * Builds a full-width rounded button whose look follows the style ordinal. 0 gives an amber
     * fill with ink text, 1 and 6 a surface fill with a muted outline and text colour, 2 a surface
     * fill with a red outline and red text, 3 a red fill with ink, 4 a green fill with ink, and 5
     * no fill with a muted outline and muted text. Any other ordinal calls Checks.throwUnsupported
     * and returns null.
     */
    public LinearLayout buildRoundButton(CallAction2 callAction, Function1 function1, int height) {
        Function1 resolver = (Function1) this.slotA;
        Integer inkColor = R.color.ink;
        AppHub uiBuilder = (AppHub) this.content;
        CallText label = callAction.label;
        ButtonStyle style = callAction.look;
        Pair look;
        switch (style.ordinal()) {
            case 0: {
                GradientDrawable drawable = uiBuilder.solidBackground(px(16), R.color.amber);
                look = new Pair(drawable, inkColor);
                break;
            }
            case 1:
            case 6: {
                GradientDrawable drawable = AppHub.roundedBg(uiBuilder, ((MainActivity) uiBuilder.first).getColor(R.color.surface),
                        px(16), ((MainActivity) uiBuilder.first).getColor(R.color.muted), 0.0f, 24);
                Integer textColor = R.color.text;
                look = new Pair(drawable, textColor);
                break;
            }
            case 2: {
                GradientDrawable drawable = AppHub.roundedBg(uiBuilder, ((MainActivity) uiBuilder.first).getColor(R.color.surface),
                        px(16), ((MainActivity) uiBuilder.first).getColor(R.color.red), 0.0f, 24);
                Integer textColor = R.color.red;
                look = new Pair(drawable, textColor);
                break;
            }
            case 3: {
                GradientDrawable drawable = AppHub.roundedBg(uiBuilder, ((MainActivity) uiBuilder.first).getColor(R.color.red),
                        px(16), ((MainActivity) uiBuilder.first).getColor(R.color.red), 0.0f, 24);
                look = new Pair(drawable, inkColor);
                break;
            }
            case 4: {
                GradientDrawable drawable = AppHub.roundedBg(uiBuilder, ((MainActivity) uiBuilder.first).getColor(R.color.green),
                        px(16), ((MainActivity) uiBuilder.first).getColor(R.color.green), 0.0f, 24);
                look = new Pair(drawable, inkColor);
                break;
            }
            // Style 5 is the only one with 12 dp corners instead of 16 and a fill colour of 0,
            // which means transparent.
            case 5: {
                GradientDrawable drawable = AppHub.roundedBg((AppHub) this.content, 0, px(12),
                        ((MainActivity) uiBuilder.first).getColor(R.color.muted), 0.0f, 24);
                Integer textColor = R.color.muted;
                look = new Pair(drawable, textColor);
                break;
            }
            default:
                Checks.throwUnsupported();
                return null;
        }
        GradientDrawable background = (GradientDrawable) look.getFirst();
        int textColor = ((Number) look.getSecond()).intValue();
        ButtonStyle quiet = ButtonStyle.QUIET;
        // QUIET buttons are always 44 dp tall with 14 sp text; every other style uses the caller's
        // height and 16 sp text.
        int buttonHeight = style == quiet ? 44 : height;
        LinearLayout layout = uiBuilder.horizontalRow(true);
        layout.setGravity(17);
        layout.setBackground(background);
        layout.setClickable(true);
        layout.setFocusable(true);
        String name = callAction.id.name().toLowerCase(Locale.ROOT);
        layout.setTag("call-btn-".concat(name));
        layout.setContentDescription((CharSequence) resolver.invoke(label));
        IconKind icon = callAction.icon;
        // The icon, if any, uses the same colour resource as the text and sits 8 dp before the
        // label.
        if (icon != null) {
            View iconView = uiBuilder.makeIconView(icon, textColor, 22);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams).rightMargin = px(8);
            layout.addView(iconView);
        }
        layout.addView(AppHub.makeTextView((AppHub) this.content, (CharSequence) resolver.invoke(label),
                style == quiet ? 14.0f : 16.0f, textColor, style != quiet, false, 0.0f, 0, 112));
        // ClickDispatcher2 index 1 passes this action to function1 when the button is tapped.
        layout.setOnClickListener(new ClickDispatcher2(function1, callAction, 1));
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, px(buttonHeight)));
        return layout;
    }

    /**
     * Builds the full call screen for a CallScreenState, choosing the layout by the state ordinal,
     * and overlays the sheet on top when one is set. Needs a kind 5 instance: owner activity,
     * content UiBuilder, slotA resolver, slotB time supplier and slotC string resolver.
     */
    public FrameLayout buildCallScreen(CallScreenState callScreenState, Function1 actionHandler2,
            Function1 routeHandler) {
        Function1 resolver = (Function1) this.slotA;
        List actions = callScreenState.actions;
        MainActivity context = (MainActivity) this.owner;
        FrameLayout frameLayout = new FrameLayout(context);
        AppHub uiBuilder = (AppHub) this.content;
        frameLayout.setBackgroundColor(((MainActivity) uiBuilder.first).getColor(R.color.background));
        frameLayout.setClickable(true);
        CallState2 callState = callScreenState.kind;
        String name = callState.name().toLowerCase(Locale.ROOT);
        frameLayout.setTag("call-".concat(name));
        LinearLayout column = uiBuilder.verticalColumn();
        column.setPadding(px(24), px(8), px(24), px(24));
        frameLayout.addView(column, new FrameLayout.LayoutParams(-1, -1));
        String title = null;
        switch (callState.ordinal()) {
            case 0:
            // Ordinals 0 and 1: with an inner state, the screen shows that inner call's controls
            // and passes this state through as the outer one; without one, it shows the name, the
            // id line and the ask card.
            case 1: {
                CallScreenState inner = callScreenState.under;
                if (inner != null) {
                    buildControls(column, inner, actionHandler2, callScreenState);
                    break;
                }
                // The ask-card layout replaces the 24 dp padding set above with tighter sides and
                // more room at the top and bottom.
                column.setPadding(px(16), px(24), px(16), px(28));
                String idLine = callScreenState.idLine;
                if (callScreenState.name.length() != 0) {
                    TextView nameView = AppHub.makeTextView((AppHub) this.content, callScreenState.name,
                            24.0f, R.color.text, true, idLine == null, 0.0f, 0, 96);
                    nameView.setGravity(17);
                    nameView.setTag("call-name");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.topMargin = px(0);
                    nameView.setLayoutParams(params);
                    column.addView(nameView);
                    if (idLine != null) {
                        TextView idView = AppHub.makeTextView((AppHub) this.content, idLine, 14.0f,
                                R.color.muted, false, true, 0.0f, 0, 104);
                        idView.setGravity(17);
                        idView.setTag("call-id");
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
                        params2.topMargin = px(4);
                        idView.setLayoutParams(params2);
                        column.addView(idView);
                    }
                }
                // A fixed 20 dp gap separates the name block from the ask card.
                column.addView(new View(context), new LinearLayout.LayoutParams(-1, px(20)));
                column.addView(buildAskCard(callScreenState, actionHandler2), new LinearLayout.LayoutParams(-1, -2));
                break;
            }
            // Ordinals 2, 4 and 5 share the standard in-call controls, with no outer state.
            case 2:
            case 4:
            case 5:
                buildControls(column, callScreenState, actionHandler2, null);
                break;
            // Ordinal 3: a muted title, a scroll area filled by CallMiddleBuilder index 0, and a
            // row of 76 dp circles, green for ANSWER and red for every other action, each with an
            // icon and a label.
            case 3: {
                column.setPadding(0, px(16), 0, px(24));
                AppHub textBuilder = (AppHub) this.content;
                CallText titleText = callScreenState.title;
                if (titleText != null) {
                    title = (String) resolver.invoke(titleText);
                }
                TextView titleView = AppHub.makeTextView(textBuilder, title == null ? "" : title, 18.0f,
                        R.color.muted, false, false, 0.0f, 0, 120);
                titleView.setGravity(17);
                titleView.setTag("call-title");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.topMargin = px(8);
                titleView.setLayoutParams(params);
                column.addView(titleView);
                addScrollable(column, new CallRowBuilder(this, callScreenState, 0));
                LinearLayout controls = uiBuilder.horizontalRow(true);
                controls.setTag("call-controls");
                controls.setGravity(17);
                for (CallAction2 action : (List<CallAction2>) actions) {
                    ButtonKind id = action.id;
                    CallText label = action.label;
                    boolean answer = id == ButtonKind.ANSWER;
                    LinearLayout buttonColumn = uiBuilder.verticalColumn();
                    buttonColumn.setGravity(1);
                    String buttonName = action.id.name().toLowerCase(Locale.ROOT);
                    buttonColumn.setTag("call-btn-".concat(buttonName));
                    buttonColumn.setContentDescription((CharSequence) resolver.invoke(label));
                    buttonColumn.setClickable(true);
                    buttonColumn.setFocusable(true);
                    FrameLayout circle = new FrameLayout(context);
                    int colorRes = answer ? R.color.green : R.color.red;
                    circle.setBackground(AppHub.roundedBg(uiBuilder, ((MainActivity) uiBuilder.first).getColor(colorRes),
                            px(38), 0, 0.0f, 28));
                    IconKind icon = action.icon;
                    if (icon != null) {
                        View iconView = uiBuilder.makeIconView(icon, R.color.text, 30);
                        iconView.setLayoutParams(new FrameLayout.LayoutParams(px(30), px(30), 17));
                        circle.addView(iconView);
                    }
                    // A 38 dp corner radius on a 76 dp square draws a full circle.
                    LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(px(76), px(76));
                    circleParams.gravity = 1;
                    buttonColumn.addView(circle, circleParams);
                    TextView labelView = AppHub.makeTextView((AppHub) this.content,
                            (CharSequence) resolver.invoke(label), 13.0f, R.color.muted, false, false, 0.0f, 0, 120);
                    labelView.setGravity(17);
                    labelView.setPadding(0, px(10), 0, 0);
                    buttonColumn.addView(labelView);
                    buttonColumn.setOnClickListener(new ClickHandler(2, action, actionHandler2));
                    controls.addView(buttonColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
                }
                LinearLayout.LayoutParams controlsParams = new LinearLayout.LayoutParams(-1, -2);
                controlsParams.leftMargin = px(40);
                controlsParams.rightMargin = px(40);
                controlsParams.bottomMargin = px(32);
                controls.setLayoutParams(controlsParams);
                column.addView(controls);
                break;
            }
            // Ordinal 6: a top bar with BACK and the close text (flags 24), a scroll area filled
            // by CallMiddleBuilder index 1, the optional BackInView and then the action buttons.
            // PRIMARY buttons get 24 dp side margins and 12 dp below; the others get 28 dp and
            // nothing below.
            case 6: {
                column.setPadding(0, px(8), 0, px(24));
                column.addView(buildCallTopBar(this, callScreenState, actionHandler2, null,
                        (String) resolver.invoke(new CallText(R.string.ds1_call_close)), 24));
                addScrollable(column, new CallRowBuilder(this, callScreenState, 1));
                CallText backIn = callScreenState.backIn;
                if (backIn != null) {
                    View view = new BackInView(context, (ValueSupplier2) this.slotB, (StringResolver) this.slotC,
                            new BackInAction(this, backIn, 2));
                    view.setTag("call-ended-back-in");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.bottomMargin = px(22);
                    view.setLayoutParams(params);
                    column.addView(view);
                }
                for (CallAction2 action : (List<CallAction2>) actions) {
                    ButtonStyle style = action.look;
                    ButtonStyle primary = ButtonStyle.PRIMARY;
                    View button = buildCallButton(style == primary ? 24 : 28, action, actionHandler2);
                    ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                    ((LinearLayout.LayoutParams) layoutParams).bottomMargin = px(action.look == primary ? 12 : 0);
                    // While backIn is set, the CALL_AGAIN button is drawn at 90 % opacity.
                    if (backIn != null && action.id == ButtonKind.CALL_AGAIN) {
                        button.setAlpha(0.9f);
                    }
                    column.addView(button);
                }
                break;
            }
            default:
                Checks.throwUnsupported();
                return null;
        }
        // The sheet is added last, so it covers the whole screen above every other child.
        SheetSpec sheet = callScreenState.sheet;
        if (sheet != null) {
            HashAndLayoutHelpers.addFrameChild(-1, -1, frameLayout, buildSheet(sheet, actionHandler2, routeHandler));
            return frameLayout;
        }
        return frameLayout;
    }

    /**
     * Shows the peer's verification state under the name. It returns null when who is null, a
     * green check with the verified text for VERIFIED, and for any other state an amber 9 dp dot
     * with the not-verified text.
     */
    public LinearLayout buildWhoRow(CallScreenState callScreenState) {
        Function1 resolver = (Function1) this.slotA;
        AppHub uiBuilder = (AppHub) this.content;
        VerificationState who = callScreenState.who;
        if (who == null) {
            return null;
        }
        LinearLayout layout = uiBuilder.horizontalRow(true);
        layout.setTag("call-who");
        layout.setGravity(17);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = px(12);
        layout.setLayoutParams(params);
        int notVerified = R.string.callscr_not_verified;
        VerificationState verified = VerificationState.VERIFIED;
        if (who == verified) {
            layout.addView(uiBuilder.makeIconView(IconKind.CHECK, R.color.green, 16));
            TextView view = AppHub.makeTextView((AppHub) this.content,
                    (CharSequence) resolver.invoke(new CallText(who == verified ? R.string.ct_verified : notVerified)),
                    14.0f, R.color.green, false, false, 0.0f, 0, 120);
            view.setPadding(px(4), 0, 0, 0);
            layout.addView(view);
            return layout;
        }
        View dot = new View((MainActivity) this.owner);
        dot.setTag("call-who-dot");
        // A corner radius of half the 9 dp size turns the square into a circle.
        dot.setBackground(AppHub.roundedBg(uiBuilder, ((MainActivity) uiBuilder.first).getColor(R.color.amber),
                px(9) / 2.0f, 0, 0.0f, 28));
        layout.addView(dot, new LinearLayout.LayoutParams(px(9), px(9)));
        TextView label = AppHub.makeTextView((AppHub) this.content,
                (CharSequence) resolver.invoke(new CallText(who == verified ? R.string.ct_verified : notVerified)),
                14.0f, R.color.amber, false, false, 0.0f, 0, 120);
        label.setPadding(px(6), 0, 0, 0);
        layout.addView(label);
        return layout;
    }

    /**
     * Builds one list row for a media message. Voice messages are built through the
     * ChatViewFactory in slotC; all other types use this instance's slots (owner ScreenHost,
     * content ChatMediaController, slotB UiBuilder). Both paths add a status line, a cancel action
     * when the message is cancellable, and try-again and remove buttons when sending failed.
     */
    public View buildMediaRow(MediaBubbleState message, boolean showStatus) {
        MessageKind noSpaceType = MessageKind.NO_SPACE;
        Integer sentLabel = R.string.msg_sent;
        Integer deliveredLabel = R.string.msg_delivered;
        MessageState2 waitingRest = MessageState2.WAITING_REST;
        MessageState2 voiceNoSpace = MessageState2.NO_SPACE;
        MessageState2 voiceNotSent = MessageState2.NOT_SENT;
        MessageKind notSentType = MessageKind.NOT_SENT;
        if (message.tile == MessageKind.VOICE) {
            ChatViewFactory factory = (ChatViewFactory) this.slotC;
            ScreenBinder screenHost = (ScreenBinder) factory.owner;
            AppHub builder = (AppHub) factory.builder;
            long burnStart = message.endsAt;
            boolean outgoing = message.outgoing;
            String id = message.messageId;
            VoiceBubbleFacts voice = message.voice;
            // A voice message without voice data becomes an empty placeholder View.
            if (voice == null) {
                return new View((MainActivity) ((ScreenBinder) factory.owner).host.first);
            }
            MessageState2 voiceState = voice.phase;
            LinearLayout outer = builder.verticalColumn();
            outer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            LinearLayout bubble = builder.verticalColumn();
            bubble.setGravity(outgoing ? 8388613 : 8388611);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = factory.toPx(10);
            bubble.setLayoutParams(params);
            bubble.setTag("media-bubble-" + id);
            long durationMs = voice.durationMs;
            boolean playable = voice.canPlay;
            boolean failed = voiceState == voiceNotSent;
            LinearLayout panel = builder.horizontalRow(true);
            panel.setTag("voice-panel-" + id);
            panel.setLayoutParams(new LinearLayout.LayoutParams(factory.toPx(264), -2));
            panel.setPadding(factory.toPx(12), factory.toPx(10), factory.toPx(12), factory.toPx(10));
            panel.setBackground(AppHub.roundedBg((AppHub) factory.builder, -14407380, factory.toPx(18),
                    outgoing ? -218340 : -14210000, 1.5f, 16));
            // A failed voice note is dimmed to 55 % opacity but still built in full.
            if (failed) {
                panel.setAlpha(0.55f);
            }
            PlayPauseView playButton;
            if (playable) {
                playButton = new PlayPauseView((MainActivity) ((ScreenBinder) factory.owner).host.first, outgoing);
                playButton.setTag("voice-play-" + id);
                LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(factory.toPx(40), factory.toPx(40));
                playParams.rightMargin = factory.toPx(10);
                playButton.setLayoutParams(playParams);
                // The play button is shown for every playable note but accepts taps only when
                // either player is available.
                if (((ChatMediaController) factory.state).chatSession != null
                        || ((ChatMediaController) factory.state).loader != null) {
                    playButton.setClickable(true);
                    playButton.setFocusable(true);
                    playButton.setOnClickListener(new ClickHandler2(factory, voice, message, 3));
                }
                panel.addView(playButton);
            } else {
                playButton = null;
            }
            MessageState2 arriving = MessageState2.ARRIVING;
            byte[] bars;
            // A waveform is looked up only for a playable note that is not ARRIVING, WAITING_REST
            // or NO_SPACE, and only while the vault is unlocked. Otherwise bars stays null and
            // flat bars are drawn.
            if (voiceState != arriving && voiceState != waitingRest && voiceState != voiceNoSpace && playable) {
                ChatMediaController controller = (ChatMediaController) factory.state;
                if (!controller.connectivity.hasActiveSession()) {
                    StateHolder waveforms = controller.fileCache;
                    String fileId = voice.peer;
                    bars = (byte[]) ((HashMap) waveforms.cards).get(id);
                    if (bars == null) {
                        // HashSet.add returns false for an id that is already pending, so repeated
                        // binds of the same row post at most one load task while the id stays in
                        // pending.
                        if (((HashSet) waveforms.queued).add(id)) {
                            int generation = waveforms.counter;
                            waveforms.sessionRef.accept(new DeferredTask5(waveforms, fileId, id, generation, 7));
                        }
                        bars = null;
                    }
                } else {
                    bars = null;
                }
            } else {
                bars = null;
            }
            MainActivity activity = (MainActivity) ((ScreenBinder) factory.owner).host.first;
            boolean pending = voiceState == arriving || voiceState == waitingRest || voiceState == voiceNoSpace;
            // 64 bar heights, a flat minimum until the waveform is known
            float[] levels = new float[64];
            for (int index = 0; index < 64; index++) {
                float level = 0.10714286f;
                // Stored bytes are used only when there are exactly 64 of them and the note is not
                // pending. Each unsigned byte maps linearly from 0.10714286 (byte 0) to 1.0 (byte
                // 255); for example, 128 gives about 0.555.
                if (!pending && bars != null && bars.length == 64) {
                    level = (bars[index] & 0xff) / 255.0f * 0.89285713f + 0.10714286f;
                }
                levels[index] = level;
            }
            WaveformSeekBar barsView = new WaveformSeekBar(activity, outgoing, levels);
            barsView.setTag("voice-bars-" + id);
            barsView.setLayoutParams(new LinearLayout.LayoutParams(0, factory.toPx(36), 1.0f));
            // Seeking is wired under the same condition as play taps: a playable note and an
            // available player.
            if (playable && (((ChatMediaController) factory.state).chatSession != null
                    || ((ChatMediaController) factory.state).loader != null)) {
                barsView.setOnSeek(new VoiceSeekHandler(factory, voice, message));
            }
            barsView.setDurationMs(durationMs);
            panel.addView(barsView);
            AppHub timeBuilder = (AppHub) factory.builder;
            // A negative duration counts as 0. For example, 75 400 ms gives 75 s, shown as 1
            // minute and 15 seconds, with the seconds padded to two characters.
            long seconds = (durationMs < 0L ? 0L : durationMs) / 1000L;
            TextView timeView = AppHub.makeTextView(timeBuilder,
                    seconds / 60L + ":" + StringsKt.padStart(String.valueOf(seconds % 60L), 2, '0'), 13.0f, R.color.muted,
                    false, false, 0.0f, 0, 120);
            timeView.setTag("voice-time-" + id);
            timeView.setTextColor(-6118493);
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(-2, -2);
            timeParams.leftMargin = factory.toPx(8);
            timeView.setLayoutParams(timeParams);
            panel.addView(timeView);
            if (voice.unplayed) {
                View dot = new VoiceDotView((MainActivity) ((ScreenBinder) factory.owner).host.first);
                dot.setTag("voice-dot-" + id);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(factory.toPx(8), factory.toPx(8));
                dotParams.leftMargin = factory.toPx(10);
                dotParams.gravity = 16;
                dot.setLayoutParams(dotParams);
                dot.setFocusable(false);
                dot.setClickable(false);
                dot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                panel.addView(dot);
            }
            // The entry groups the row's play button, bars and time view under the message id and
            // file id.
            LabelledRow entry = new LabelledRow(message.messageId, voice.peer, voice.durationMs, playButton, barsView,
                    timeView);
            ProtocolReader registry = (ProtocolReader) factory.pending;
            // The registry stores only a WeakReference, so it does not keep the entry or its views
            // reachable once the row is discarded.
            barsView.setLiveEntry(entry);
            ((HashMap) registry.value).put(id, new WeakReference<>(entry));
            factory.updateRow(entry);
            bubble.addView(panel);
            // The burn bar appears only when both the burn duration and the start are positive and
            // the note is neither NOT_SENT nor NO_SPACE. burnStart is in seconds and is multiplied
            // by 1000 for the timer.
            if (message.timerSecs > 0L && burnStart > 0L) {
                MessageState2 current = voice.phase;
                if (current != voiceNotSent && current != voiceNoSpace) {
                    View burnBar = new View((MainActivity) ((ScreenBinder) factory.owner).host.first);
                    LinearLayout.LayoutParams burnParams = new LinearLayout.LayoutParams(factory.toPx(264), factory.toPx(3));
                    burnParams.topMargin = factory.toPx(3);
                    burnBar.setLayoutParams(burnParams);
                    bubble.addView(burnBar);
                    ChatOverlayController burnTimer = screenHost.scope;
                    if (burnTimer != null) {
                        burnTimer.addRow(panel, message.messageId, message.outgoing, burnStart * 1000L, message.timerSecs,
                                new ValueSupplier2(1));
                    }
                }
            }
            TextView statusView;
            // The labelled block yields a time row for an outgoing SENT or DELIVERED note with
            // showStatus and a sent or delivered delivery. In every other case it falls through to
            // the caption rules below.
            statusBlock: {
                if (showStatus) {
                    ViewUtils delivery = message.state;
                    if (outgoing && (voiceState == MessageState2.SENT || voiceState == MessageState2.DELIVERED)) {
                        Integer labelRes = delivery instanceof Stored ? sentLabel
                                : delivery instanceof DeliveredReceipt ? deliveredLabel : null;
                        if (labelRes != null) {
                            String label = screenHost.formatString(labelRes);
                            DeliveredReceipt delivered = delivery instanceof DeliveredReceipt
                                    ? (DeliveredReceipt) delivery : null;
                            long time;
                            // For a delivered message the delivery time is shown when it is
                            // positive and the send time otherwise; for example, deliveredAt 0
                            // falls back to sentAt.
                            if (delivered != null) {
                                Long deliveredAt = null;
                                long at = delivered.atMs;
                                if (at > 0L) {
                                    deliveredAt = at;
                                }
                                time = deliveredAt != null ? deliveredAt : message.atMs;
                            } else {
                                time = message.atMs;
                            }
                            // HH:mm is formatted with Locale.US in the default time zone.
                            String clock = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
                            statusView = AppHub.makeTextView((AppHub) factory.builder, clock + " \u00b7 " + label,
                                    12.5f, R.color.muted, false, false, 0.0f, 0, 120);
                            statusView.setTag("media-status-row");
                            statusView.setPadding(factory.toPx(4), factory.toPx(4), factory.toPx(4), 0);
                            break statusBlock;
                        }
                    }
                }
                TextMessage caption = message.label;
                if (caption == null) {
                    statusView = null;
                } else {
                    // The caption style follows the voice state ordinal: 2 or 3 amber, 7 red at 13
                    // sp with the other boolean argument set, anything else muted. A message
                    // without a caption gets no status line.
                    int ordinal = voiceState.ordinal();
                    if (ordinal != 2 && ordinal != 3) {
                        AppHub labelBuilder = (AppHub) factory.builder;
                        if (ordinal != 7) {
                            statusView = AppHub.makeTextView(labelBuilder, screenHost.formatTemplate(caption), 12.5f,
                                    R.color.muted, false, false, 0.0f, 0, 120);
                        } else {
                            statusView = AppHub.makeTextView(labelBuilder, screenHost.formatTemplate(caption), 13.0f,
                                    R.color.red, true, false, 0.0f, 0, 112);
                        }
                    } else {
                        statusView = AppHub.makeTextView((AppHub) factory.builder, screenHost.formatTemplate(caption),
                                12.5f, R.color.amber, false, false, 0.0f, 0, 120);
                    }
                    statusView.setTag("media-state-label");
                    statusView.setPadding(factory.toPx(4), factory.toPx(4), factory.toPx(4), 0);
                }
            }
            if (statusView != null) {
                bubble.addView(statusView);
            }
            if (message.canCancel) {
                ConnKeyState sentEvent = ConnKeyState.MSG_SENT;
                String tag = "media-cancel-".concat(id);
                StateUpdater cancelAction = new StateUpdater(this, message, 1);
                TextView cancelView = AppHub.makeTextView((AppHub) factory.builder,
                        screenHost.formatString(R.string.media_cancel), 14.0f, R.color.amber, true, false, 0.0f, 0, 112);
                cancelView.setTag(tag);
                cancelView.setMinimumHeight(factory.toPx(48));
                cancelView.setGravity(16);
                cancelView.setPadding(factory.toPx(8), 0, factory.toPx(8), 0);
                cancelView.setClickable(true);
                cancelView.setContentDescription(screenHost.formatString(R.string.media_cancel));
                cancelView.setOnClickListener(new ClickHandler7(cancelAction, 19));
                bubble.addView(cancelView);
            }
            // NOT_SENT notes get try-again and remove buttons aligned END | CENTER_VERTICAL with a
            // 14 dp spacer between them; MediaAction indexes 1 and 2 tell the two actions apart.
            if (voiceState == voiceNotSent) {
                LinearLayout buttons = builder.horizontalRow(true);
                buttons.setTag("media-failed-buttons");
                buttons.setGravity(8388629);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
                buttonParams.topMargin = factory.toPx(2);
                buttons.setLayoutParams(buttonParams);
                buttons.addView(ChatViewFactory.createTextButton(factory, screenHost.formatString(R.string.media_try_again),
                        R.color.amber, "media-try-again-".concat(id), new ConversationActionTask(factory, message, 1)));
                buttons.addView(AppHub.makeSpacer(builder, 0, factory.toPx(14), 1));
                buttons.addView(ChatViewFactory.createTextButton(factory, screenHost.formatString(R.string.media_remove),
                        R.color.red, "media-remove-".concat(id), new ConversationActionTask(factory, message, 2)));
                bubble.addView(buttons);
            }
            outer.addView(bubble);
            return outer;
        }
        // Non-voice path: outer spans the list width, and the bubble aligns its children to the
        // end for outgoing messages and to the start for incoming ones (8388613 and 8388611).
        LinearLayout outer = ((AppHub) this.slotB).verticalColumn();
        outer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        LinearLayout bubble = ((AppHub) this.slotB).verticalColumn();
        ViewGroup group = bubble;
        bubble.setGravity(message.outgoing ? 8388613 : 8388611);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        AppHub builder = (AppHub) this.slotB;
        params.topMargin = builder.dpToPx(10);
        group.setLayoutParams(params);
        group.setTag("media-bubble-" + message.messageId);
        ViewGroup container;
        // Type ordinals 0, 1, 2, 4 and 5 show a picture, 3 a text tile, and 6 leaves the bubble
        // empty before the status line; any other ordinal throws.
        switch (message.tile.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5: {
                container = outer;
                ScreenBinder screenHost = (ScreenBinder) this.owner;
                Context context = getContext();
                boolean outgoing = message.outgoing;
                MessageKind type = message.tile;
                String id = message.messageId;
                RingView pictureView = new RingView(this, context, outgoing, false);
                boolean hasPicture = message.canOpen;
                Recyclable picture;
                pictureBlock: {
                    if (hasPicture) {
                        ChatMediaController controller = (ChatMediaController) this.content;
                        RecentTimestamps queue = controller.lruTracker;
                        HashSet requested = controller.inFlight;
                        // A cached picture is used only while the vault is unlocked. When it is
                        // locked, or the message has no picture, the view is built without one.
                        if (!controller.connectivity.hasActiveSession()) {
                            picture = (Recyclable) controller.activeDownloads.get(id);
                            if (picture == null) {
                                // A load is considered only for media the controller can find and
                                // that has not already failed.
                                if (controller.findMessage(id) != null && !controller.completedIds.contains(id)) {
                                    // The first request for an id is always queued. An id already
                                    // requested is moved to the back of the queue only while it is
                                    // still queued, so an id that has left the queue is not
                                    // requested again from here.
                                    if (!requested.add(id)) {
                                        if (!((ArrayDeque) queue.buffer).contains(id)) {
                                            picture = null;
                                            break pictureBlock;
                                        }
                                    }
                                    // keep the 24 most recently shown pictures queued for loading
                                    ArrayDeque order = (ArrayDeque) queue.buffer;
                                    order.remove(id);
                                    order.addLast(id);
                                    String evicted;
                                    // The queue is capped at 24. Adding a 25th id evicts the
                                    // oldest one, and removing it from requested lets that id be
                                    // queued again the next time its row is built.
                                    if (order.size() > 24) {
                                        evicted = (String) order.removeFirst();
                                    } else {
                                        evicted = null;
                                    }
                                    if (evicted != null) {
                                        requested.remove(evicted);
                                    }
                                    controller.processQueue();
                                    picture = null;
                                } else {
                                    picture = null;
                                }
                            }
                        } else {
                            picture = null;
                        }
                    } else {
                        picture = null;
                    }
                }
                pictureView.setPicture(picture);
                pictureView.setRing(ViewUtils.statusStyle(message));
                // The overlay uses one fixed ARGB value for NOT_SENT messages, another whenever a
                // ring colour is set, and 0 (no overlay) otherwise.
                pictureView.setOverlay(type == notSentType ? -1946157056
                        : ViewUtils.statusStyle(message) != null ? 1929379840 : 0);
                Recyclable shown = pictureView.getPicture();
                float aspect;
                // The aspect ratio prefers the loaded bitmap, then the message's width and height,
                // then 1.5. For example, 1200 × 800 gives 1.5, and a zero-height bitmap divides by
                // 1 instead of 0.
                if (shown != null) {
                    Bitmap bitmap = ((BitmapHolder) shown).bitmap;
                    aspect = (float) bitmap.getWidth() / Math.max(1, bitmap.getHeight());
                } else {
                    long width = message.width;
                    if (width > 0L) {
                        long height = message.height;
                        if (height > 0L) {
                            aspect = (float) width / height;
                        } else {
                            aspect = 1.5f;
                        }
                    } else {
                        aspect = 1.5f;
                    }
                }
                pictureView.setAspect(aspect);
                pictureView.setTag("media-picture-" + id);
                ChatOverlayController burnTimer = screenHost.scope;
                View view;
                if (burnTimer != null) {
                    long burnDuration = message.timerSecs;
                    long burnStart;
                    BurnWindow burnWindow;
                    // Burning applies only with a positive duration, a positive start, and a type
                    // that is neither NOT_SENT nor NO_SPACE; the start is converted from seconds
                    // to milliseconds.
                    if (burnDuration > 0L && (burnStart = message.endsAt) > 0L && type != notSentType
                            && type != noSpaceType) {
                        burnWindow = new BurnWindow(burnStart * 1000L, burnDuration);
                    } else {
                        burnWindow = null;
                    }
                    if (burnWindow != null) {
                        pictureView.setBurning(true);
                        ActionTask7 onBurned = new ActionTask7(pictureView, 13);
                        view = pictureView;
                        burnTimer.addRow(view, message.messageId, message.outgoing, burnWindow.startMs, burnWindow.durationMs,
                                onBurned);
                    } else {
                        view = pictureView;
                    }
                } else {
                    view = pictureView;
                }
                TextMessage caption = message.label;
                view.setContentDescription(caption != null ? screenHost.formatTemplate(caption)
                        : screenHost.formatString(R.string.media_photo_desc));
                // Only messages with a picture become clickable; the tap goes through
                // ClickDispatcher2 index 17.
                if (hasPicture) {
                    view.setClickable(true);
                    view.setFocusable(true);
                    view.setOnClickListener(new ClickDispatcher2(this, message, 17));
                }
                group.addView(view);
                break;
            }
            case 3: {
                AppHub tileBuilder = (AppHub) this.slotB;
                boolean outgoing;
                // One corner is 6 dp instead of 18, and it is a different corner for outgoing and
                // incoming tiles. Outgoing tiles also get an amber border instead of the hairline.
                float[] radii = (outgoing = message.outgoing) ? new float[]{18.0f, 18.0f, 6.0f, 18.0f}
                        : new float[]{18.0f, 18.0f, 18.0f, 6.0f};
                LinearLayout tile = tileBuilder.verticalColumn();
                String id = message.messageId;
                container = outer;
                tile.setTag("media-tile-" + id);
                tile.setLayoutParams(new LinearLayout.LayoutParams(tileBuilder.dpToPx(171), -2));
                tile.setPadding(tileBuilder.dpToPx(12), tileBuilder.dpToPx(10), tileBuilder.dpToPx(12),
                        tileBuilder.dpToPx(10));
                AppHub fillBuilder = (AppHub) this.slotB;
                int color = ((MainActivity) fillBuilder.first).getColor(R.color.surface);
                float radius0 = dp((int) radii[0]);
                float radius1 = dp((int) radii[1]);
                float radius2 = dp((int) radii[2]);
                float radius3 = dp((int) radii[3]);
                int strokeRes = outgoing ? R.color.amber : R.color.hairline;
                tile.setBackground(fillBuilder.cornerRadiiDrawable(radius0, radius1, radius2, radius3, color,
                        ((MainActivity) tileBuilder.first).getColor(strokeRes)));
                ViewGroup labelRow = tileBuilder.horizontalRow(true);
                if (message.tile == noSpaceType) {
                    View icon = tileBuilder.makeIconView(IconKind.INFO, R.color.amber, 20);
                    ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                    ((LinearLayout.LayoutParams) layoutParams).rightMargin = tileBuilder.dpToPx(8);
                    labelRow.addView(icon);
                }
                AppHub textBuilder = (AppHub) this.slotB;
                TextMessage caption = message.label;
                String label;
                if (caption != null) {
                    label = ((ScreenBinder) this.owner).formatTemplate(caption);
                } else {
                    label = null;
                }
                TextView labelView = AppHub.makeTextView(textBuilder, label == null ? "" : label, 14.0f,
                        R.color.text, false, false, 0.0f, 0, 120);
                labelView.setTag("media-label");
                labelView.setLineSpacing(0.0f, 1.1f);
                labelRow.addView(labelView);
                tile.addView(labelRow);
                // A progress value adds a 4 dp track containing a fill that starts at width 0.
                Integer progress = message.percent;
                if (progress != null) {
                    int percent = progress;
                    FrameLayout track = new FrameLayout(getContext());
                    track.setTag("media-progress");
                    LinearLayout.LayoutParams trackParams = new LinearLayout.LayoutParams(-1, tileBuilder.dpToPx(4));
                    trackParams.topMargin = tileBuilder.dpToPx(8);
                    track.setLayoutParams(trackParams);
                    track.setBackground(AppHub.roundedBg(tileBuilder,
                            ((MainActivity) tileBuilder.first).getColor(R.color.hairline), dp(2), 0, 0.0f, 28));
                    View fill = new View(getContext());
                    fill.setBackground(AppHub.roundedBg(tileBuilder,
                            ((MainActivity) tileBuilder.first).getColor(R.color.amber), dp(2), 0, 0.0f, 28));
                    fill.setLayoutParams(new FrameLayout.LayoutParams(0, -1));
                    track.addView(fill, new FrameLayout.LayoutParams(0, -1));
                    // The update is posted to the track, so it runs later from the message queue
                    // rather than while this row is still being built.
                    track.post(new ProgressUpdater(track, percent, this));
                    tile.addView(track);
                }
                group.addView(tile);
                break;
            }
            case 6:
                container = outer;
                break;
            default:
                Checks.throwUnsupported();
                return null;
        }
        // The 171 dp burn bar matches the tile width and is left out for NOT_SENT messages.
        if (message.timerSecs > 0L && message.endsAt > 0L && message.tile != notSentType) {
            View burnBar = new View(getContext());
            int width = ((AppHub) this.slotB).dpToPx(171);
            AppHub barBuilder = (AppHub) this.slotB;
            int height = barBuilder.dpToPx(3);
            LinearLayout.LayoutParams burnParams = new LinearLayout.LayoutParams(width, height);
            burnParams.topMargin = ((AppHub) this.slotB).dpToPx(3);
            burnBar.setLayoutParams(burnParams);
            group.addView(burnBar);
        }
        ScreenBinder screenHost = (ScreenBinder) this.owner;
        AppHub rowBuilder = (AppHub) this.slotB;
        TextMessage caption = message.label;
        boolean outgoing = message.outgoing;
        MessageKind type = message.tile;
        ViewUtils delivery = message.state;
        TextView statusView;
        statusBlock: {
            // A time row appears only for outgoing PICTURE messages with showStatus and a sent or
            // delivered delivery. Otherwise the type ordinal picks a fixed state label: 2
            // waiting-rest, 4 not-sent, 5 preparing.
            if (showStatus && outgoing && type == MessageKind.PICTURE) {
                Integer labelRes = delivery instanceof Stored ? sentLabel
                        : delivery instanceof DeliveredReceipt ? deliveredLabel : null;
                if (labelRes != null) {
                    String label = screenHost.formatString(labelRes);
                    DeliveredReceipt delivered = delivery instanceof DeliveredReceipt
                            ? (DeliveredReceipt) delivery : null;
                    long time;
                    if (delivered != null) {
                        long at = delivered.atMs;
                        Long deliveredAt = at;
                        if (at <= 0L) {
                            deliveredAt = null;
                        }
                        time = deliveredAt != null ? deliveredAt : message.atMs;
                    } else {
                        time = message.atMs;
                    }
                    String clock = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
                    statusView = AppHub.makeTextView((AppHub) this.slotB, clock + " \u00b7 " + label, 12.5f,
                            R.color.muted, false, false, 0.0f, 0, 120);
                    statusView.setTag("media-status-row");
                    statusView.setPadding(rowBuilder.dpToPx(4), rowBuilder.dpToPx(4), rowBuilder.dpToPx(4), 0);
                    break statusBlock;
                }
            }
            int ordinal = type.ordinal();
            Number stateRes;
            if (ordinal != 2) {
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        stateRes = null;
                    } else {
                        stateRes = R.string.media_preparing;
                    }
                } else {
                    stateRes = R.string.media_not_sent;
                }
            } else {
                stateRes = R.string.media_waiting_rest;
            }
            // The state label is red with the other boolean set only for NOT_SENT. Without a state
            // label, an outgoing message with a caption and a delivery other than none, sent or
            // delivered shows the caption in amber; all remaining cases get no status line.
            if (stateRes != null) {
                statusView = AppHub.makeTextView((AppHub) this.slotB, screenHost.formatString(stateRes.intValue()),
                        13.0f, type == notSentType ? R.color.red : R.color.muted, type == notSentType, false, 0.0f, 0,
                        112);
                statusView.setTag("media-state-label");
                statusView.setPadding(rowBuilder.dpToPx(4), rowBuilder.dpToPx(4), rowBuilder.dpToPx(4), 0);
            } else if (outgoing && caption != null && delivery != null && !delivery.equals(PendingState.idle)
                    && !(delivery instanceof Stored) && !(delivery instanceof DeliveredReceipt)) {
                statusView = AppHub.makeTextView((AppHub) this.slotB, screenHost.formatTemplate(caption), 12.5f,
                        R.color.amber, false, false, 0.0f, 0, 120);
                statusView.setTag("media-state-label");
                statusView.setPadding(rowBuilder.dpToPx(4), rowBuilder.dpToPx(4), rowBuilder.dpToPx(4), 0);
            } else {
                statusView = null;
            }
        }
        if (statusView != null) {
            group.addView(statusView);
        }
        // The cancel text is at least 48 dp tall and calls MediaRowAction index 1 through
        // ClickListener7 index 19.
        if (message.canCancel) {
            ConnKeyState sentEvent = ConnKeyState.MSG_SENT;
            String tag = "media-cancel-" + message.messageId;
            StateUpdater cancelAction = new StateUpdater(this, message, 1);
            AppHub cancelBuilder = (AppHub) this.slotB;
            ScreenBinder host = (ScreenBinder) this.owner;
            TextView cancelView = AppHub.makeTextView(cancelBuilder, host.formatString(R.string.media_cancel), 14.0f,
                    R.color.amber, true, false, 0.0f, 0, 112);
            cancelView.setTag(tag);
            AppHub sizeBuilder = (AppHub) this.slotB;
            cancelView.setMinimumHeight(sizeBuilder.dpToPx(48));
            cancelView.setGravity(16);
            cancelView.setPadding(sizeBuilder.dpToPx(8), 0, sizeBuilder.dpToPx(8), 0);
            cancelView.setClickable(true);
            cancelView.setContentDescription(host.formatString(R.string.media_cancel));
            cancelView.setOnClickListener(new ClickHandler7(cancelAction, 19));
            group.addView(cancelView);
        }
        // Failed sends get try-again (MediaRowAction 2) and remove (MediaRowAction 0) buttons
        // built by makeTextButton.
        if (message.tile == notSentType) {
            AppHub buttonBuilder = (AppHub) this.slotB;
            LinearLayout buttons = buttonBuilder.horizontalRow(true);
            buttons.setTag("media-failed-buttons");
            buttons.setGravity(8388629);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
            buttonParams.topMargin = buttonBuilder.dpToPx(2);
            buttons.setLayoutParams(buttonParams);
            ScreenBinder host = (ScreenBinder) this.owner;
            buttons.addView(makeTextButton(this, host.formatString(R.string.media_try_again), R.color.amber,
                    "media-try-again-" + message.messageId, new StateUpdater(this, message, 2)));
            buttons.addView(AppHub.makeSpacer(buttonBuilder, 0, buttonBuilder.dpToPx(14), 1));
            buttons.addView(makeTextButton(this, host.formatString(R.string.media_remove), R.color.red,
                    "media-remove-" + message.messageId, new StateUpdater(this, message, 0)));
            group.addView(buttons);
        }
        // The long-press menu is attached only when there is a menu host and an active chat with
        // an id.
        MessageMenuController menuHost = ((ScreenBinder) this.owner).session;
        if (menuHost != null) {
            ConversationState chat = menuHost.resolver.resources.selectedConversation;
            String chatId;
            if (chat != null) {
                chatId = chat.peer;
            } else {
                chatId = null;
            }
            if (chatId != null) {
                String messageId = message.messageId;
                boolean isOutgoing = message.outgoing;
                long sentAt = message.atMs;
                TimeZone zone = TimeZone.getDefault();
                DateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
                format.setTimeZone(zone);
                String time = format.format(new Date(sentAt));
                MsgTarget menuSpec = new MsgTarget(chatId, messageId, isOutgoing, true, "", time);
                // The bubble gets the long-press handler, and so does every clickable child. A
                // clickable child handles the touch itself, so the bubble's own long press would
                // not fire over it.
                group.setOnLongClickListener(new LongClickHandler(menuHost, menuSpec, 1));
                int childCount = group.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View child = group.getChildAt(index);
                    if (child.isClickable()) {
                        child.setOnLongClickListener(new LongClickHandler(menuHost, menuSpec, 2));
                    }
                }
            }
        }
        // When a pick factory exists for an active chat with an id, the bubble is wrapped in a
        // PickableRow with the photo pick label. That wrapper, not the bubble, is what gets added
        // to outer.
        MessageMenuController pickHost = ((ScreenBinder) this.owner).session;
        if (pickHost != null) {
            ChatViewFactory factory = pickHost.deleteViews;
            if (factory != null) {
                String messageId = message.messageId;
                ConversationState chat = ((ScreenBinder) factory.owner).resources.selectedConversation;
                if (chat != null) {
                    String chatId = chat.peer;
                    if (chatId != null) {
                        FixedLabel pickLabel = new FixedLabel(R.string.pl1_row_photo);
                        ReplyTarget item = new ReplyTarget(chatId, messageId, pickLabel);
                        MainActivity activity = (MainActivity) ((ScreenBinder) factory.owner).host.first;
                        ActionTask2 callback = new ActionTask2(factory, item, 1);
                        group = new SwipeReplyLayout(activity, bubble, callback);
                    }
                }
            }
        }
        // At this point group is either the bubble or its PickableRow wrapper. outer is returned
        // as the list item root.
        container.addView(group);
        return container;
    }

    /**
     * True whenever the app's call phase is anything other than IDLE; needs the GhostApp owner.
     */
    public boolean isCallActive() {
        return ((GhostApp) this.owner).callController().session.state != CallPhase2.IDLE;
    }

    /**
     * The activity is reached through the WeakReference in slotB, so this helper does not keep it
     * reachable; once the activity is gone, the answer is false.
     */
    public boolean shouldShowCameraRationale() {
        Activity activity = (MainActivity) ((WeakReference) this.slotB).get();
        if (activity != null) {
            return activity.shouldShowRequestPermissionRationale("android.permission.CAMERA");
        }
        return false;
    }

    /**
     * Formats the call clock from the ClockSpec: ordinal 0 gives no text, 1 the elapsed seconds
     * through a string resource, 2 the elapsed time through formatDuration, 3 the frozen time, and
     * any other ordinal throws. Elapsed time is now minus sinceMs, clamped at 0.
     */
    public String clockText(CallScreenState callScreenState) {
        ClockSpec clockSpec = callScreenState.clock;
        long longValue = ((Number) ((ValueSupplier2) this.slotB).get()).longValue();
        long j = clockSpec.sinceMs;
        int ordinal = clockSpec.kind.ordinal();
        if (ordinal == 0) {
            return null;
        }
        // For example, now 65 000 and sinceMs 5 000 give 60, passed as the resource's only format
        // argument.
        if (ordinal == 1) {
            long j2 = 0;
            if (longValue - j >= 0L) {
                j2 = longValue - j;
            }
            Long valueOf = j2 / 1000;
            return (String) ((Function1) this.slotA).invoke(
                    new CallText(R.string.callscr_clock_seconds,
                                                           CollectionsKt.listOf(valueOf)));
        } else if (ordinal == 2) {
            long j3 = 0;
            if (longValue - j >= 0L) {
                j3 = longValue - j;
            }
            return ChatUtils2.formatDuration(j3 / 1000);
        } else if (ordinal == 3) {
            // The frozen value ignores the current time, so this text stays the same across
            // redraws.
            return ChatUtils2.formatDuration(clockSpec.frozenMs / 1000);
        } else {
            Checks.throwUnsupported();
            return null;
        }
    }

    /**
     * Builds the tappable compare row from checkWords. It returns null when there are none, and
     * otherwise a row with an icon, the compare label and up to two lines of the joined words.
     */
    public LinearLayout buildCompareRow(CallScreenState callScreenState,
            Function1 function1) {
        LinearLayout horizontalRow;
        Function1 actionHandler2 = (Function1)this.slotA;
        AppHub uiBuilder = (AppHub) this.content;
        List arrayList = callScreenState.checkWords;
        if (arrayList.isEmpty()) {
            return null;
        }
        String words = CollectionsKt.joinToString(arrayList, " – ", "", "", -1, "...", null);
        LinearLayout horizontalRow2 = uiBuilder.horizontalRow(true);
        LinearLayout linearLayout = horizontalRow2;
        Context context = (MainActivity) uiBuilder.first;
        LinearLayout linearLayout2 = linearLayout;
        linearLayout2.setTag("call-compare");
        horizontalRow = linearLayout2;
        horizontalRow.setGravity(17);
        horizontalRow.setMinimumHeight(px(48));
        horizontalRow.setClickable(true);
        horizontalRow.setFocusable(true);
        horizontalRow.setPadding(px(18), px(8), px(18), px(8));
        horizontalRow.setBackground(AppHub.layeredBackground(uiBuilder,
                                                            ((MainActivity) uiBuilder.first).getColor(R.color.amber_tint),
                                                            context.getColor(R.color.amber_border),
                                                            px(30),
                                                            context.getColor(R.color.surface), 16));
        // The description joins the label and the words with a space, so a screen reader announces
        // both together.
        horizontalRow.setContentDescription(
                actionHandler2.invoke(new CallText(R.string.callscr_compare)) + " " + words);
        horizontalRow.addView(uiBuilder.makeIconView(IconKind.WORDS, R.color.amber, 20));
        TextView makeTextView = AppHub.makeTextView((AppHub) this.content,
                                                   (CharSequence) actionHandler2.invoke(new CallText(R.string.callscr_compare)),
                                                   16f, R.color.text, false, false, 0.0f, 0, 120);
        makeTextView.setPadding(px(9), 0, px(8), 0);
        horizontalRow.addView(makeTextView);
        TextView makeTextView2 = AppHub.makeTextView((AppHub) this.content, words, 16f,
                                                      R.color.text, true, true, 0.0f, 0, 96);
        makeTextView2.setTag("call-compare-words");
        makeTextView2.setMaxLines(2);
        horizontalRow.addView(makeTextView2);
        // Taps go to function1 through SheetClickListener index 0.
        horizontalRow.setOnClickListener(
                new SheetClickListener(function1, 0));
        return horizontalRow;
    }

    /**
     * slotC holds a Handler on the main looper (kind 3), so the supplier runs on the main thread
     * later, even when this is called from the main thread.
     */
    public void postToMain(Supplier supplier) {
        ((Handler) this.slotC).post(new DispatchTask(3, supplier));
    }

    /**
     * Reads the 32-byte token key from unlock.token or, when createIfAbsent is set, creates it,
     * using the key wrapper in slotA. It is synchronized with the other file methods on the same
     * instance.
     */
    public synchronized byte[] readTokenKey(boolean createIfAbsent) {
        return readOrCreateKey(new File((File) this.owner, "unlock.token"), TOKEN_MAGIC,
                               (AndroidKeyWrapper) this.slotA, createIfAbsent);
    }

    /**
     * Fills a circle with a radial gradient: colour i at the centre, i2 at 30 % of the radius,
     * fading to i2 with zero alpha at the edge. The shader is removed afterwards so the shared
     * fill paint draws flat colours again.
     */
    public void drawGlowCircle(float f, float f2, float f3, int i, int i2) {
        Paint paint = (Paint) this.slotB;
        paint.setShader(new RadialGradient(f, f2, f3, new int[]{i, i2, i2 & 16777215}, new float[]{0.0f, 0.3f, 1.0f},
                                           Shader.TileMode.CLAMP));
        Canvas canvas = (Canvas) this.owner;
        canvas.drawCircle(f, f2, f3, paint);
        paint.setShader(null);
    }

    /**
     * Applies a PresendView to the composer views: the row's visibility (0 VISIBLE, 8 GONE), the
     * field's text, and the send button's enabled state and opacity.
     */
    public void bindComposer(PresendView presendView) {
        TextView sendButton = (TextView) this.slotC;
        EditText field = (EditText) this.slotB;
        boolean working = presendView.working;
        String text = presendView.caption;
        ((LinearLayout) this.slotA).setVisibility(presendView.shortTimer ? 0 : 8);
        // The text is replaced only when it differs, because setText resets the cursor and fires
        // text watchers; re-binding the same text on every update would otherwise disturb typing.
        if (!Intrinsics.areEqual(field.getText().toString(), text)) {
            field.setText(text);
        }
        // While working, the send button is disabled and drawn at half opacity.
        sendButton.setEnabled(!working);
        sendButton.setAlpha(working ? 0.5f : 1.0f);
    }

    /**
     * Returns only the path; the file may not exist. owner is the key directory (kind 0).
     */
    public File windowFile() {
        return new File((File) this.owner, "unlock.window");
    }

    /**
     * Reads the committed seal record. Only a 144-byte file whose first four bytes match headerV2
     * or headerV1 is accepted. The rest is sliced into 16, 32, 32 and 60-byte fields at offsets 4,
     * 20, 52 and 84, and the boolean passed on is true only for V2. A missing file, any other
     * length, an unknown header or an IOException gives null.
     */
    public synchronized DraftWatcher readSeal() {
        File file = new File((File) this.owner, "unlock.seal");
        try {
            if (!file.exists()) {
                return null;
            }
            byte[] data = FileSealer.readFile(file);
            boolean z = data.length == 144 && Arrays.equals(ArraysKt.copyOfRange(data, 0, 4), DraftWatcher.headerV2);
            if (data.length == 144 && (z || Arrays.equals(ArraysKt.copyOfRange(data, 0, 4), DraftWatcher.headerV1))) {
                return new DraftWatcher(ArraysKt.copyOfRange(data, 4, 20), ArraysKt.copyOfRange(data, 20, 52), ArraysKt.copyOfRange(data, 52, 84), ArraysKt.copyOfRange(data, 84, 144), z, 0);
            }
            return null;
        } catch (IOException unused) {
            return null;
        }
    }

    /**
     * Same parsing as readSeal, but for the pending file that saveSeal writes and commitSealFile
     * renames.
     */
    public synchronized DraftWatcher readSealNext() {
        File file = new File((File) this.owner, "unlock.seal.next");
        try {
            if (!file.exists()) {
                return null;
            }
            byte[] data = FileSealer.readFile(file);
            boolean z = data.length == 144 && Arrays.equals(ArraysKt.copyOfRange(data, 0, 4), DraftWatcher.headerV2);
            if (data.length == 144 && (z || Arrays.equals(ArraysKt.copyOfRange(data, 0, 4), DraftWatcher.headerV1))) {
                return new DraftWatcher(ArraysKt.copyOfRange(data, 4, 20), ArraysKt.copyOfRange(data, 20, 52), ArraysKt.copyOfRange(data, 52, 84), ArraysKt.copyOfRange(data, 84, 144), z, 0);
            }
            return null;
        } catch (IOException unused) {
            return null;
        }
    }

    /**
     * Serializes the record and hands the write of unlock.seal.next to the FeatureGate.flags
     * executor. true means the job was submitted without an exception; the method does not wait
     * for the write itself.
     */
    public synchronized boolean saveSeal(DraftWatcher sealRecord) {
        try {
            File file = new File((File) this.owner, "unlock.seal.next");
            byte[] bytes = sealRecord.toBytes();
            FeatureGate.flags.runIfActive(new BackgroundJob(file, false, bytes, 0));
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Promotes the pending seal by renaming unlock.seal.next to unlock.seal. It returns false when
     * no pending file exists or the rename fails, so it can succeed only after a saveSeal write
     * has created that file.
     */
    public synchronized boolean commitSealFile() {
        File file = new File((File) this.owner, "unlock.seal.next");
        if (!file.exists()) {
            return false;
        }
        File storedSeal = new File((File) this.owner, "unlock.seal");
        return new File((File) this.owner, "unlock.seal.next").renameTo(storedSeal);
    }

    /**
     * Same as readTokenKey, but for unlock.phone with the wrapper held in content.
     */
    public synchronized byte[] readPhoneKey(boolean z) {
        return readOrCreateKey(new File((File) this.owner, "unlock.phone"), PHONE_MAGIC, (AndroidKeyWrapper)this.content, z);
    }

    /**
     * Refreshes the stored window's three timestamps while keeping its validity value and payload.
     * With no readable window it does nothing, and any failure while building or submitting the
     * record is swallowed.
     */
    public synchronized void writeWindow(TimeStamp timeStampData) {
        LicenceState licenceState = readWindow();
        if (licenceState == null) {
            return;
        }
        try {
            File windowFile = windowFile();
            // readWindow put the validity long into LicenceState.timestamp and the bytes after the
            // header into payload, so both are written back unchanged.
            byte[] record = buildWindowRecord(timeStampData, licenceState.timestamp, (byte[]) licenceState.payload);
            FeatureGate.flags.runIfActive(new BackgroundJob(windowFile, false, record, 0));
        } catch (Exception unused) {
        }
    }

    /**
     * Encrypts windowKey with the keystore cipher in slotB for the given validity and writes a
     * fresh window record; a null validity is stored as 0. Any exception, including one from
     * encryption, ends the call silently without a write.
     */
    public synchronized void writeEncryptedWindow(byte[] windowKey, TimeStamp timeStampData, Long validityDurationMs) {
        try {
            byte[] encryptedData = ((KeystoreCipher) this.slotB).encryptWindowBlob(windowKey, validityDurationMs);
            File windowFile = windowFile();
            long elapsedTime = validityDurationMs != null ? validityDurationMs.longValue() : 0L;
            byte[] record = buildWindowRecord(timeStampData, elapsedTime, encryptedData);
            FeatureGate.flags.runIfActive(new BackgroundJob(windowFile, false, record, 0));
        } catch (Exception ignored) {
        }
    }

    /**
     * Checks only that the file exists; readWindow may still reject its contents.
     */
    public synchronized boolean windowExists() {
        return windowFile().exists();
    }

    /**
     * Parses the window record: a 4-byte prefix, three longs into a TimeStamp, one validity long,
     * and the remaining bytes as the payload.
     */
    public synchronized LicenceState readWindow() {
        if (!windowFile().exists()) {
            return null;
        }
        try {
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(FilesKt.readBytes(windowFile())));
            byte[] bArr = new byte[4];
            dataInputStream.readFully(bArr);
            if (!Arrays.equals(bArr, WINDOW_MAGIC)) {
                return null;
            }
            TimeStamp timeStampData = new TimeStamp(dataInputStream.readLong(), dataInputStream.readLong(), dataInputStream.readLong());
            long readLong = dataInputStream.readLong();
            // available() on a ByteArrayInputStream is exactly the number of unread bytes, so the
            // payload is everything after the 36-byte header.
            byte[] bArr2 = new byte[dataInputStream.available()];
            dataInputStream.readFully(bArr2);
            // A file that ends right after the header counts as absent. So does any read error;
            // for example, a file shorter than 36 bytes makes readLong throw EOFException, and the
            // method returns null.
            if (bArr2.length == 0) {
                return null;
            }
            LicenceState licenceState = new LicenceState();
            licenceState.state = timeStampData;
            licenceState.timestamp = readLong;
            licenceState.payload = bArr2;
            return licenceState;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Handles back on the media screen in priority order and returns true when the press was
     * consumed. It cancels an open viewer's session, keeps an open card, calls requestRefresh for
     * a presend view that is not working, clears a removal prompt, and calls updateSizeInfo while
     * the remove-all prompt is set; otherwise it returns false so the caller can handle back.
     */
    public boolean handleBack() {
        ChatMediaController chatMediaController = (ChatMediaController)this.content;
        MediaState mediaState = chatMediaController.mediaState;
        if (mediaState.viewer != null) {
            ((ChatMediaController) this.content).cancelSession();
            return true;
        } else if (mediaState.card != null) {
            // An open card consumes back without changing any state.
            return true;
        } else {
            PresendView presendView = mediaState.presend;
            // A presend view that is still working does not consume back, so control falls through
            // to the later checks.
            if (presendView != null && !presendView.working) {
                ((ChatMediaController) this.content).requestRefresh();
                return true;
            } else if (mediaState.removeAsk != null) {
                ChatMediaController controller = (ChatMediaController) this.content;
                // The state is replaced through MediaState.copy and setState rather than changed
                // in place.
                controller.setState(MediaState.copy(controller.mediaState, null, null, null, null, null, null, false, null, 0, 1007));
                return true;
            } else {
                MediaSettingsState mediaSettingsState = mediaState.settings;
                if (mediaSettingsState != null && mediaSettingsState.removeAllAsk) {
                    ((ChatMediaController) this.content).updateSizeInfo();
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Returns a 32-byte key stored in file as magic followed by the wrapped key. For a missing
     * file it returns null, or, when z is set, a new 32-byte value from the slotC generator that
     * is wrapped, queued for writing and returned. An existing file yields a key only if it is
     * longer than the prefix, starts with it, unwraps without error and gives exactly 32 bytes.
     */
    public byte[] readOrCreateKey(File file, byte[] magic, AndroidKeyWrapper keyWrapper, boolean z) {
        if (!file.exists()) {
            if (z) {
                byte[] invoked = (byte[])((Function1)this.slotC).invoke(32);
                try {
                    byte[] record = ArraysKt.plus(magic, keyWrapper.encrypt(invoked));
                    // The write runs under the feature gate's lock before the key is returned, so a
                    // later call finds the file.
                    FeatureGate.flags.runIfActive(new BackgroundJob(file, false, record, 0));
                    return invoked;
                } catch (Exception e) {
                    ArraysKt.fill(invoked, (byte) 0, 0, invoked.length);
                    file.delete();
                    return null;
                }
            }
            return null;
        }
        byte[] data;
        try {
            data = FileSealer.readFile(file);
        } catch (IOException iOException2) {
            return null;
        }
        // data.length <= magic.length rejects a file holding only the prefix, because nothing
        // would be left to unwrap.
        if (data.length <= magic.length || !Arrays.equals(ArraysKt.copyOfRange(data, 0, magic.length), magic)) {
            return null;
        }
        byte[] rawKey;
        try {
            rawKey = keyWrapper.decrypt(ArraysKt.copyOfRange(data, magic.length, data.length));
        } catch (Exception ignored) {
            return null;
        }
        // A result of the wrong length is zeroed before being dropped, so those bytes do not stay
        // in memory.
        if (rawKey.length == 32) {
            return rawKey;
        }
        Arrays.fill(rawKey, 0, rawKey.length, (byte)0);
        return null;    
    }

    static {
        // Each key file kind has its own prefix; readWindow and readOrCreateKey compare them byte
        // for byte.
        WINDOW_MAGIC = new byte[] { 71, 76, 87, 49 };
        PHONE_MAGIC = new byte[] { 71, 76, 85, 49 };
        TOKEN_MAGIC = new byte[] { 71, 76, 84, 49 };
    }

    /**
     * Media-row builder (kind 12): owner is the ScreenHost, content the ChatMediaController, slotA
     * the MediaListener, slotB the host's UiBuilder, and slotC a ChatViewFactory used for voice
     * rows.
     */
    public ScreenBuilder(ScreenBinder screenHost, ChatMediaController controller, Object listener) {
        this.kind = 12;
        this.owner = screenHost;
        this.content = controller;
        this.slotA = listener;
        this.slotB = screenHost.host;
        this.slotC = new ChatViewFactory(screenHost, controller);
    }

    /**
     * Call-screen builder (kind 5); px, statusText, clockText and every call build method read
     * these five slots.
     */
    public ScreenBuilder(MainActivity mainActivity, AppHub uiBuilder, Function1 actionHandler2, ValueSupplier2 valueSupplier2, StringResolver stringResolver) {
        this.kind = 5;
        this.owner = mainActivity;
        this.content = uiBuilder;
        this.slotA = actionHandler2;
        this.slotB = valueSupplier2;
        this.slotC = stringResolver;
    }

    /**
     * Drawing helpers built without a Canvas. Value 2 sets up a butt-cap stroke paint, a round-cap
     * stroke paint, a fill paint and a RectF; 8 sets up the route paints, a RectF and a Path. Any
     * other value makes a drawer whose owner is a new kind 2 instance, plus its own Path and two
     * paints for polygons.
     */
    public ScreenBuilder(int i) {
        this.kind = i;
        switch (i) {
            case 2:
                Paint paint = new Paint(1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.BUTT);
                this.content = paint;
                Paint paint2 = new Paint(1);
                paint2.setStyle(Paint.Style.STROKE);
                paint2.setStrokeCap(Paint.Cap.ROUND);
                this.slotA = paint2;
                Paint paint3 = new Paint(1);
                paint3.setStyle(Paint.Style.FILL);
                this.slotB = paint3;
                this.slotC = new RectF();
                return;
            case 8:
                Paint paint4 = new Paint(1);
                paint4.setStyle(Paint.Style.STROKE);
                paint4.setStrokeCap(Paint.Cap.ROUND);
                this.owner = paint4;
                Paint paint5 = new Paint(1);
                paint5.setStyle(Paint.Style.FILL);
                this.content = paint5;
                this.slotA = new Paint(1);
                this.slotB = new RectF();
                this.slotC = new Path();
                return;
            default:
                // For kind 1, drawDot, drawRing and setBounds are forwarded to this inner kind 2
                // instance, so its owner must hold the Canvas.
                ScreenBuilder screenBuilder = new ScreenBuilder(2);
                this.owner = screenBuilder;
                this.slotA = new Path();
                Paint paint6 = new Paint(1);
                paint6.setStyle(Paint.Style.STROKE);
                paint6.setStrokeCap(Paint.Cap.BUTT);
                paint6.setStrokeJoin(Paint.Join.ROUND);
                this.slotB = paint6;
                Paint paint7 = new Paint(1);
                paint7.setStyle(Paint.Style.FILL);
                this.slotC = paint7;
                return;
        }
    }

    /**
     * Kind 10 only stores a StatusGaugeView, a ContainerFrame, a label, layout params and a list;
     * no method here branches on kind 10.
     */
    public ScreenBuilder(StatusGaugeView statusGaugeView, ContainerFrame containerFrame, TextView textView, LinearLayout.LayoutParams layoutParams, List list) {
        this.kind = 10;
        this.owner = statusGaugeView;
        this.content = containerFrame;
        this.slotA = textView;
        this.slotB = layoutParams;
        this.slotC = list;
    }

    /**
     * Kind 9: builds a scroll frame and a centred column, then has rebuildChecks fill it. That
     * call must come after slotB and slotC are set, because the kind 9 branch reads the KeyStatus
     * and clears the column.
     */
    public ScreenBuilder(AppHub uiBuilder, LockScreenTask task) {
        this.kind = 9;
        this.owner = uiBuilder;
        this.content = task;
        MainActivity activity = (MainActivity) uiBuilder.first;
        final ScrollView frame = new ScrollView(activity);
        frame.setFillViewport(true);
        frame.setOverScrollMode(View.OVER_SCROLL_NEVER);
        frame.setBackgroundColor(activity.getColor(R.color.background));
        this.slotA = frame;
        this.slotB = new RetryGate();
        final LinearLayout linearLayout = uiBuilder.verticalColumn();
        linearLayout.setPadding(uiBuilder.dpToPx(24), 0, uiBuilder.dpToPx(24), uiBuilder.dpToPx(24));
        linearLayout.setGravity(1);
        this.slotC = linearLayout;
        frame.addView((View)linearLayout, new FrameLayout.LayoutParams(-1, -2));
        rebuildChecks();
    }

    /**
     * Kind 14: builds a back header, an intro text and the rows column, with rebuildChecks filling
     * the rows before the body is wrapped in the scroll view. slotC is left unset.
     */
    public ScreenBuilder(AppHub uiBuilder, ArrayList items, LockScreenTask task) {
        this.kind = 14;
        this.owner = uiBuilder;
        this.content = items;
        MainActivity activity = (MainActivity) uiBuilder.first;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(activity.getColor(R.color.background));
        this.slotA = root;
        View list = uiBuilder.verticalColumn();
        this.slotB = list;
        ViewGroup column = uiBuilder.verticalColumn();
        String title = activity.getString(R.string.check_title);
        String back = activity.getString(R.string.generic_back);
        ActionTask7 onBack = new ActionTask7(task, 26);
        View header = ViewUtils.makeTitleBar(uiBuilder, title,
                AppHub.makeIconButton(uiBuilder, IconKind.BACK, R.color.muted, back, onBack), null, 20.0f, null, 0, 356);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, uiBuilder.dpToPx(48));
        params.leftMargin = uiBuilder.dpToPx(16);
        params.rightMargin = uiBuilder.dpToPx(16);
        header.setLayoutParams(params);
        column.addView(header);
        LinearLayout body = uiBuilder.verticalColumn();
        body.setPadding(0, uiBuilder.dpToPx(16), 0, uiBuilder.dpToPx(24));
        String intro = activity.getString(R.string.ds3_check_intro);
        TextView introView = AppHub.makeTextView(uiBuilder, intro, 14.5f, R.color.muted, false, false, 0.0f, 0, 120);
        introView.setTag("check-intro");
        // The extra line spacing aims at 21 dp lines, taking one line as about 1.17 × the text
        // size. For example, 14.5 sp at density 2 is a 29 px text size, so 42 − 33.93 ≈ 8 px is
        // added.
        introView.setLineSpacing(uiBuilder.dpToPx(21) - introView.getTextSize() * 1.17f, 1.0f);
        introView.setPadding(uiBuilder.dpToPx(24), 0, uiBuilder.dpToPx(24), uiBuilder.dpToPx(14));
        body.addView(introView);
        list.setContentDescription(activity.getString(R.string.check_intro));
        body.addView(list);
        // The rows column is already inside body, so the rows are built in place before body is
        // wrapped in the scroll view.
        rebuildChecks();
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setFillViewport(true);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.addView(body);
        column.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        root.addView(column, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Kind 6 stores a WorkloadTask and three callbacks; slotC stays null.
     */
    public ScreenBuilder(DelayedTaskFactory task2, Supplier f, Supplier f2, Supplier f3) {
        this.kind = 6;
        this.owner = task2;
        this.content = f;
        this.slotA = f2;
        this.slotB = f3;
    }

    /**
     * Kind 11 holds the composer views that bindComposer updates: slotA the row, slotB the field
     * and slotC the send button.
     */
    public ScreenBuilder(FrameLayout ui, RingView ring, LinearLayout row, EditText field, TextView label) {
        this.kind = 11;
        this.owner = ui;
        this.content = ring;
        this.slotA = row;
        this.slotB = field;
        this.slotC = label;
    }

    /**
     * Kind 13: creates a main-looper Handler in slotA and a TaskRunner3 bound to this instance in
     * slotC; slotB stays null.
     */
    public ScreenBuilder(GhostApp ghostApp, NetworkRetryHandler networkRetryHandler) {
        this.kind = 13;
        Handler handler = new Handler(Looper.getMainLooper());
        this.owner = ghostApp;
        this.content = networkRetryHandler;
        this.slotA = handler;
        this.slotC = new TaskRunner3(this, 12);
    }

    /**
     * Kind 3: the activity is held only through a WeakReference, so this helper does not keep it
     * reachable, and slotC gets a main-looper Handler for postToMain.
     */
    public ScreenBuilder(MainActivity mainActivity, GhostApp ghostApp, ActionDispatcher actionDispatcher, ActionDispatcher actionDispatcher2) {
        this.kind = 3;
        this.owner = ghostApp;
        this.content = actionDispatcher;
        this.slotA = actionDispatcher2;
        this.slotB = new WeakReference<>(mainActivity);
        this.slotC = new Handler(Looper.getMainLooper());
    }

    /**
     * Kind 0 manages the key files in the given directory: content wraps the phone key, slotA the
     * token key, slotB is the window keystore cipher, and slotC produces new key bytes.
     */
    public ScreenBuilder(File file, AndroidKeyWrapper androidKeyWrapper, AndroidKeyWrapper androidKeyWrapper2, KeystoreCipher keystoreCipher, Function1 function1) {
        this.kind = 0;
        File file2 = file;
        this.owner = file2;
        this.content = androidKeyWrapper;
        this.slotA = androidKeyWrapper2;
        this.slotB = keystoreCipher;
        this.slotC = function1;
    }

    // record layout: magic, three clock longs, validity long, payload
    public static byte[] buildWindowRecord(TimeStamp timeStampData, long extraData, byte[] payload) throws IOException {
        // The header is 36 bytes, a 4-byte prefix plus four big-endian longs written by
        // DataOutputStream; readWindow reads them back in the same order.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        dataOutputStream.write(WINDOW_MAGIC);
        dataOutputStream.writeLong(timeStampData.wallMs);
        dataOutputStream.writeLong(timeStampData.elapsedMs);
        dataOutputStream.writeLong(timeStampData.elapsedAtWriteMs);
        // readWindow reads this long back into LicenceState.timestamp, and writeWindow passes it
        // through unchanged.
        dataOutputStream.writeLong(extraData);
        dataOutputStream.write(payload);
        dataOutputStream.flush();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns the display rotation in degrees (0, 90, 180 or 270), or 0 when the activity is gone
     * or has no display.
     */
    public int screenRotation() {
        Display display;
        Context activity = (MainActivity) ((WeakReference) this.slotB).get();
        int screenRotation;
        if (activity == null || (display = activity.getDisplay()) == null) {
            screenRotation = 0;
        } else {
            screenRotation = display.getRotation();
        }

        // The double modulo first brings any int into 0–3, and multiplying by 90 gives degrees;
        // for example, ROTATION_270 (3) gives 270.
        return (((screenRotation % 4) + 4) % 4) * 90;
    }
}
