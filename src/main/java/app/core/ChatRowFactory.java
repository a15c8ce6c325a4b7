/*
 * Builds chat-list row views and looks up chat timestamps for a ChatListController, choosing the
 * job from the kind fixed at construction. Kind 0 turns a ChatRow into a SwipeDeleteRow. That row
 * holds an avatar with an optional timer badge, a text column with the title and exactly one
 * secondary line, a trailing column of marks, time and either an unread badge or an auth chip, and
 * for call rows a call-back button. Any other kind takes a chat key string and returns the
 * timestamp of the first matching session entry, or 0. A row build reads controller.rowParts,
 * controller.screen and controller.selectedKey, and writes controller.selectedRow when the row's
 * key is the selected one.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import app.core.ref.ObjectRef;

/**
 * Instances hold nothing but the two final fields, so one factory can be called again and again;
 * each kind-0 call builds a fresh view tree, and each other call rescans the session.
 */
public final class ChatRowFactory implements Function1 {
    /**
     * Selects the branch of b: 0 builds a row view from a ChatRow argument, and any other value
     * treats the argument as a chat key and returns a timestamp.
     */
    public final int kind;
    /**
     * Supplies the row parts, screen, session and selected key read during a build, and owns the
     * selectedRow field written when the built row is the selected one.
     */
    public final ChatsScreen controller;

    public ChatRowFactory(ChatsScreen controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.kind;
        ChatsScreen controller = this.controller;
        switch (kind) {
            case 0:
                {
                    RowLook row = (RowLook) o;
                    RingPicture picture = row.ring;
                    CallText callText = row.missedLine;
                    int deliveryState = row.previewLevel;
                    boolean showTick = row.sentTick;
                    boolean voiceActive = row.unplayedVoice;
                    boolean claimPending = row.claimMark;
                    // parts builds the call line, the kept mark and the call-back button, while
                    // screen supplies strings, template formatting, the timer badges and the
                    // session.
                    ChatViewFactory2 parts = controller.rowBuilder;
                    ScreenBinder screen = controller.host;
                    AppHub uiBuilder = screen.host;
                    AppHub uiBuilder2 = screen.host;
                    Chip chip = row.chip;
                    String idLine = row.idLine;
                    // key must be non-null, because String.concat and key.equals below both
                    // dereference it.
                    String key = row.peer;
                    // A null chip makes the left side null, which never equals HELD, so held is
                    // false; when true, held widens the start inset and adds the amber background
                    // and the blended badge color.
                    boolean held = (chip != null ? chip.tone : null) == AuthState.HELD;
                    RowStyle rowStyle;
                    // Unread rows get (700, true) and read rows get (600, false); the flag later
                    // turns the time amber, and the number is used for the title only when an id
                    // line is present.
                    if (row.unreadCount > 0) {
                        rowStyle = new RowStyle(700, true);
                    } else {
                        rowStyle = new RowStyle(600, false);
                    }
                    // 16dp is both the row's side padding and the tick size; the same pixel value
                    // is taken back off as negative side margins on the swipe row at the end.
                    float sideDp = 16;
                    int dpToPx = uiBuilder.dpToPx(sideDp);
                    Context context = (MainActivity) uiBuilder.activity;
                    // The extra 6dp of minimum height makes room for the id line under the title.
                    int minHeightDp = idLine != null ? 78 : 72;
                    // rowRef starts empty and is handed to the click listener and the swipe task
                    // before the SwipeDeleteRow exists; its b field is filled once that row has
                    // been built.
                    ObjectRef rowRef = new ObjectRef();
                    LinearLayout horizontalRow = uiBuilder.horizontalRow(true);
                    horizontalRow.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                    horizontalRow.setMinimumHeight(uiBuilder.dpToPx(minHeightDp));
                    // Start padding is the side padding plus this inset: 16 + 12 = 28dp for a held
                    // row and 16 + 4 = 20dp otherwise, while end padding is 16 + 4 = 20dp and top
                    // and bottom are 6dp each.
                    int startInset = uiBuilder.dpToPx(held ? (float) 12 : 4);
                    float smallDp = 6;
                    int topPadding = uiBuilder.dpToPx(smallDp);
                    float tinyDp = 4;
                    horizontalRow.setPadding(dpToPx + startInset, topPadding, uiBuilder.dpToPx(tinyDp) + dpToPx,
                            uiBuilder.dpToPx(smallDp));
                    horizontalRow.setClickable(true);
                    horizontalRow.setFocusable(true);
                    if (held) {
                        horizontalRow.setBackground(AppHub.layeredBackground(uiBuilder,
                                context.getColor(R.color.amber_tint), 0, 0.0F, context.getColor(R.color.background), 16));
                    }
                    // The listeners go on the inner row, so taps and long presses on its content
                    // reach the controller together with this ChatRow.
                    horizontalRow.setOnClickListener(new ClickHandler2(rowRef, controller, row, 0));
                    horizontalRow.setOnLongClickListener(new LongClickAction(controller, row, 0));
                    horizontalRow.setTag("row-".concat(key));
                    ChatOverlayController timerBadges = screen.scope;
                    IconKind clockIcon = IconKind.CLOCK;
                    // Avatar with a timer badge, built only when the chat has an active timer.
                    FrameLayout avatarFrame;
                    // The badge needs three things in turn: a TimerBadges on the screen, a stored
                    // expiry for this key, and a non-null remaining time from TimerText. If any of
                    // them fails, avatarFrame stays null and the plain avatar is used.
                    if (timerBadges != null) {
                        Long expiry = (Long) timerBadges.burnController.state.settings.get(key);
                        if (expiry != null) {
                            long longValue = expiry.longValue();
                            ScreenBinder badgeScreen = timerBadges.appContext;
                            AppHub badgeUi = badgeScreen.host;
                            if (ChatUtils2.findTimerOption(longValue) != null) {
                                String description = ChatUtils2.burnLineText(
                                        new BurnLine(MessageSide.MINE, ChatUtils2.validOrZero(longValue), true),
                                        new ArrayCallAdapter(badgeScreen, 1));
                                Context badgeContext = (MainActivity) badgeUi.activity;
                                int color = badgeContext.getColor(R.color.background);
                                int tintColor = badgeContext.getColor(R.color.amber_tint);
                                if (held) {
                                    // Blend the translucent tint over the background so the badge matches the row.
                                    int alpha = tintColor >>> 24;
                                    color = ViewUtils.blendChannel(color, alpha, tintColor, 16) << 16 | 0xff000000
                                            | ViewUtils.blendChannel(color, alpha, tintColor, 8) << 8
                                            | ViewUtils.blendChannel(color, alpha, tintColor, 0);
                                }
                                // The framed avatar keeps the same 48dp size as the plain one, so
                                // rows line up either way.
                                avatarFrame = new FrameLayout(badgeContext);
                                float avatarDp = 48;
                                avatarFrame.setLayoutParams(
                                        new LinearLayout.LayoutParams(badgeUi.dpToPx(avatarDp), badgeUi.dpToPx(avatarDp)));
                                // Clipping is off so the badge, pulled 4dp past the bottom-end
                                // corner by negative margins, can draw outside the avatar; the row
                                // also disables clipping whenever this frame is used.
                                avatarFrame.setClipChildren(false);
                                avatarFrame.addView(new RingSpinnerView((MainActivity) uiBuilder2.activity, picture, 12),
                                        new FrameLayout.LayoutParams(-1, -1));
                                // The badge is built in layers: a 24dp rounded background in the
                                // row-matching color, a 20dp clock disc centered in it, and a 12dp
                                // clock icon centered in the disc.
                                FrameLayout badge = new FrameLayout(badgeContext);
                                badge.setTag("timer-badge");
                                // The badge carries the timer description for accessibility, while
                                // its clock icon is marked not important so it is not announced
                                // twice.
                                badge.setContentDescription(description);
                                float clockDp = 12;
                                badge.setBackground(AppHub.roundedBg(badgeUi, color, badgeUi.dpToPx(clockDp), 0, 0.0F, 28));
                                FrameLayout disc = new FrameLayout(badgeContext);
                                disc.setBackground(AppHub.roundedBg(badgeUi, badgeContext.getColor(R.color.clock_disc),
                                        badgeUi.dpToPx(10), 0, 0.0F, 28));
                                View clockView = new IconView(badgeContext, clockIcon,
                                        badgeContext.getColor(R.color.silver_white));
                                clockView.setImportantForAccessibility(2);
                                clockView.setLayoutParams(
                                        new FrameLayout.LayoutParams(badgeUi.dpToPx(clockDp), badgeUi.dpToPx(clockDp), 17));
                                disc.addView(clockView);
                                float discDp = 20;
                                badge.addView(disc,
                                        new FrameLayout.LayoutParams(badgeUi.dpToPx(discDp), badgeUi.dpToPx(discDp), 17));
                                float badgeDp = 24;
                                // 8388693 is the Android bottom|end gravity, which pins the badge
                                // to the avatar's lower trailing corner.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(badgeUi.dpToPx(badgeDp),
                                        badgeUi.dpToPx(badgeDp), 8388693);
                                params.rightMargin = -badgeUi.dpToPx(tinyDp);
                                params.bottomMargin = -badgeUi.dpToPx(tinyDp);
                                avatarFrame.addView(badge, params);
                            } else {
                                avatarFrame = null;
                            }
                        } else {
                            avatarFrame = null;
                        }
                    } else {
                        avatarFrame = null;
                    }
                    if (avatarFrame == null) {
                        // Without a badge the avatar is added on its own and the row keeps its
                        // default clipping.
                        View avatarView = new RingSpinnerView(context, picture, 12);
                        float avatarDp = 48;
                        avatarView.setLayoutParams(
                                new LinearLayout.LayoutParams(uiBuilder.dpToPx(avatarDp), uiBuilder.dpToPx(avatarDp)));
                        horizontalRow.addView(avatarView);
                    } else {
                        horizontalRow.setClipChildren(false);
                        horizontalRow.addView(avatarFrame);
                    }
                    LinearLayout verticalColumn = uiBuilder.verticalColumn();
                    // Zero width with weight 1 lets the text column take all the width left over
                    // after the avatar, the trailing column and any call-back button.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                    layoutParams.leftMargin = uiBuilder.dpToPx(12);
                    float dotDp = 8;
                    layoutParams.rightMargin = uiBuilder.dpToPx(dotDp);
                    verticalColumn.setLayoutParams(layoutParams);
                    ViewGroup titleRow = uiBuilder.horizontalRow(true);
                    String title = row.title;
                    TextView titleView;
                    // Without an id line the title uses one set of builder flags; with one, the
                    // title is forced to a single ellipsized line and is given rowStyle.nameWeight.
                    if (idLine == null) {
                        titleView = AppHub.makeTextView(uiBuilder, title, 16.0F, 0, true, true, 0.0F, 0, 100);
                    } else {
                        titleView = AppHub.makeTextView(uiBuilder, title, 16.0F, 0, false, false, 0.0F,
                                rowStyle.nameWeight, 60);
                        titleView.setSingleLine(true);
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    titleRow.addView(titleView);
                    verticalColumn.addView(titleRow);
                    if (idLine != null) {
                        View idLineView = AppHub.makeTextView(uiBuilder, idLine, 12.0F, R.color.muted, false, true,
                                0.0F, 0, 104);
                        idLineView.setTag("row-id-line");
                        verticalColumn.addView(idLineView);
                    }
                    verticalColumn.addView(AppHub.makeSpacer(uiBuilder, uiBuilder.dpToPx(2), 0, 2));
                    TextMessage scheduledNote = row.stateLine;
                    // Exactly one secondary line is shown, picked in this order: a call line when
                    // callText is set, the claim line when a claim is pending, the scheduled note,
                    // and otherwise the message preview.
                    if (callText != null) {
                        AppHub partsUi = parts.viewKit;
                        View missedView;
                        if (callText == null) {
                            missedView = new View((MainActivity) parts.host.host.activity);
                            missedView.setVisibility(8);
                        } else {
                            LinearLayout missedLine = partsUi.horizontalRow(true);
                            missedLine.setTag("row-missed-line");
                            AppHub partsUi2 = parts.viewKit;
                            String callLabel = ChatUiHelpers.resolveText(callText, new DispatchFunction2(parts, 2));
                            String time = row.time;
                            // The call line puts the row time after a middle dot, which is why the
                            // trailing column skips its own time for call rows.
                            TextView missedText = AppHub.makeTextView(partsUi2, callLabel + " \u00b7 " + time, 14.5F,
                                    R.color.red, false, false, 0.0F, 0, 120);
                            missedText.setMaxLines(1);
                            missedText.setEllipsize(TextUtils.TruncateAt.END);
                            ViewGroup.LayoutParams missedParams = missedText.getLayoutParams();
                            LinearLayout.LayoutParams linearParams;
                            // The builder may already have given the text view layout params. They
                            // are reused when they are LinearLayout params, otherwise wrap-content
                            // params are created, and only the left margin is changed.
                            if (missedParams instanceof LinearLayout.LayoutParams) {
                                linearParams = (LinearLayout.LayoutParams) missedParams;
                            } else {
                                linearParams = null;
                            }
                            if (linearParams == null) {
                                linearParams = new LinearLayout.LayoutParams(-2, -2);
                            }
                            linearParams.leftMargin = partsUi.dpToPx(5);
                            missedText.setLayoutParams(linearParams);
                            missedLine.addView(missedText);
                            missedView = missedLine;
                        }
                        verticalColumn.addView(missedView);
                    } else if (claimPending) {
                        // A pending claim shows one amber line of fixed text, and an amber dot is
                        // also added to the trailing marks further down.
                        TextView claimLine = AppHub.makeTextView(uiBuilder, screen.formatString(R.string.kc2_chats_line),
                                14.0F, R.color.amber, false, false, 0.0F, 0, 120);
                        claimLine.setTag("row-claim-line");
                        claimLine.setMaxLines(1);
                        claimLine.setEllipsize(TextUtils.TruncateAt.END);
                        verticalColumn.addView(claimLine);
                    } else if (scheduledNote != null) {
                        // A scheduled note shows a 14dp amber clock icon followed by the formatted
                        // note, ellipsized to one line.
                        ViewGroup noteRow = uiBuilder.horizontalRow(true);
                        noteRow.addView(uiBuilder.makeIconView(clockIcon, R.color.amber, 14));
                        TextView noteText = AppHub.makeTextView(uiBuilder, screen.formatTemplate(scheduledNote), 14.0F,
                                R.color.amber, false, false, 0.0F, 0, 120);
                        noteText.setMaxLines(1);
                        noteText.setEllipsize(TextUtils.TruncateAt.END);
                        ViewGroup.LayoutParams noteParams = noteText.getLayoutParams();
                        LinearLayout.LayoutParams linearParams;
                        if (noteParams instanceof LinearLayout.LayoutParams) {
                            linearParams = (LinearLayout.LayoutParams) noteParams;
                        } else {
                            linearParams = null;
                        }
                        if (linearParams == null) {
                            linearParams = new LinearLayout.LayoutParams(-2, -2);
                        }
                        linearParams.leftMargin = uiBuilder.dpToPx(tinyDp);
                        noteText.setLayoutParams(linearParams);
                        noteRow.addView(noteText);
                        verticalColumn.addView(noteRow);
                    } else {
                        String preview = row.previewText;
                        TextMessage previewText = row.previewWord;
                        // A row without preformatted text falls back to its raw preview. An empty
                        // preview becomes the no-messages text with no arguments, and any other
                        // preview is wrapped as plain text; preview must be non-null on this path.
                        if (previewText == null) {
                            if (preview.length() == 0) {
                                ConnKeyState uiText = ConnKeyState.ROW_NO_MESSAGES;
                                Object[] args = new Object[0];
                                previewText = new TextMessage(uiText, ArraysKt.asList(args));
                            } else {
                                ConnKeyState uiText = ConnKeyState.PLAIN;
                                Object[] args = {preview};
                                previewText = new TextMessage(uiText, ArraysKt.asList(args));
                            }
                        }
                        String previewString = screen.formatTemplate(previewText);
                        LinearLayout previewRow;
                        // A voice row uses a horizontal, vertically centered TextFlexLayout, so
                        // the preview can be set as its flex child ahead of the trailing dot;
                        // other rows use the plain builder row.
                        if (voiceActive) {
                            previewRow = new TextFlexLayout(context);
                            previewRow.setOrientation(0);
                            previewRow.setGravity(16);
                        } else {
                            previewRow = uiBuilder.horizontalRow(true);
                        }
                        if (showTick) {
                            StatusMark mark = ViewUtils.iconForIndex(deliveryState);
                            Integer markColor = mark.colorRes;
                            View tickView = new IconView7(context, mark.look,
                                    context.getColor(markColor != null ? markColor.intValue() : R.color.muted),
                                    uiBuilder.dpToPx(sideDp));
                            tickView.setLayoutParams(
                                    new LinearLayout.LayoutParams(uiBuilder.dpToPx(sideDp), uiBuilder.dpToPx(sideDp)));
                            // Delivery state 1 maps to delivered and 2 to read, and any other
                            // value, such as 0, reads as sent; the tick's shape and color come
                            // separately from Either.statusMarkFor.
                            int descRes = (deliveryState != 1 ? deliveryState != 2 ? ConnKeyState.MSG_SENT : ConnKeyState.MSG_READ
                                    : ConnKeyState.MSG_DELIVERED).resId;
                            Object[] formatArgs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(EmptyList.INSTANCE, 10)).toArray(new Object[0]);
                            String string = context.getString(descRes, Arrays.copyOf(formatArgs, formatArgs.length));
                            tickView.setContentDescription(string);
                            tickView.setTag("row-sent-tick");
                            previewRow.addView(tickView);
                        }
                        TextView previewView = AppHub.makeTextView(uiBuilder, previewString, 14.0F, R.color.muted,
                                false, false, 0.0F, 0, 120);
                        previewView.setMaxLines(1);
                        previewView.setEllipsize(TextUtils.TruncateAt.END);
                        ViewGroup.LayoutParams previewParams = previewView.getLayoutParams();
                        LinearLayout.LayoutParams linearParams;
                        if (previewParams instanceof LinearLayout.LayoutParams) {
                            linearParams = (LinearLayout.LayoutParams) previewParams;
                        } else {
                            linearParams = null;
                        }
                        if (linearParams == null) {
                            linearParams = new LinearLayout.LayoutParams(-2, -2);
                        }
                        // The 4dp gap before the preview is only added when a tick comes before
                        // it.
                        linearParams.leftMargin = showTick ? uiBuilder.dpToPx(tinyDp) : 0;
                        previewView.setLayoutParams(linearParams);
                        previewRow.addView(previewView);
                        if (voiceActive) {
                            TextFlexLayout flexLayout;
                            if (previewRow instanceof TextFlexLayout) {
                                flexLayout = (TextFlexLayout) previewRow;
                            } else {
                                flexLayout = null;
                            }
                            if (flexLayout != null) {
                                flexLayout.setFlex(previewView);
                            }
                            // The voice dot is an 8dp circle placed 6dp after the preview; it is
                            // not focusable, not clickable and hidden from accessibility, so it
                            // only shows state.
                            View voiceDot = new CircleView(context);
                            voiceDot.setTag("row-voice-dot");
                            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(uiBuilder.dpToPx(dotDp),
                                    uiBuilder.dpToPx(dotDp));
                            dotParams.leftMargin = uiBuilder.dpToPx(smallDp);
                            dotParams.gravity = 16;
                            voiceDot.setLayoutParams(dotParams);
                            voiceDot.setFocusable(false);
                            voiceDot.setClickable(false);
                            voiceDot.setImportantForAccessibility(2);
                            previewRow.addView(voiceDot);
                        }
                        verticalColumn.addView(previewRow);
                    }
                    horizontalRow.addView(verticalColumn);
                    LinearLayout trailingColumn = uiBuilder.verticalColumn();
                    // 8388613 is the Android end gravity, which aligns the marks, time and badge
                    // to the trailing edge.
                    trailingColumn.setGravity(8388613);
                    trailingColumn.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                    LinearLayout markRow = uiBuilder.horizontalRow(true);
                    LinearLayout.LayoutParams markRowParams = new LinearLayout.LayoutParams(-2, -2);
                    markRowParams.gravity = 8388613;
                    markRow.setLayoutParams(markRowParams);
                    // The marks row fills in this order: kept icon, then claim dot, then time, all
                    // end-aligned on one line.
                    if (row.pinned) {
                        AppHub partsUi = parts.viewKit;
                        View keptMark = partsUi.makeIconView(IconKind.KEPT, R.color.muted, 14);
                        keptMark.setTag("row-kept-mark");
                        keptMark.setContentDescription(parts.host.formatString(R.string.row_kept_desc));
                        ViewGroup.LayoutParams keptParams = keptMark.getLayoutParams();
                        ((LinearLayout.LayoutParams) keptParams).rightMargin = partsUi.dpToPx(tinyDp);
                        markRow.addView(keptMark);
                    }
                    ViewGroup markGroup;
                    if (claimPending) {
                        View claimDot = new View(context);
                        claimDot.setTag("row-claim-dot");
                        int color = context.getColor(R.color.amber);
                        // A 4dp corner radius on an 8dp square produces a round dot.
                        float radius = uiBuilder.dpToPx(tinyDp);
                        markGroup = markRow;
                        claimDot.setBackground(AppHub.roundedBg(uiBuilder, color, radius, 0, 0.0F, 28));
                        LinearLayout.LayoutParams claimParams = new LinearLayout.LayoutParams(uiBuilder.dpToPx(dotDp),
                                uiBuilder.dpToPx(dotDp));
                        claimParams.rightMargin = uiBuilder.dpToPx(smallDp);
                        claimParams.gravity = 16;
                        claimDot.setLayoutParams(claimParams);
                        markGroup.addView(claimDot);
                    } else {
                        markGroup = markRow;
                    }
                    // Call rows get no separate time here because their call line already contains
                    // it; other rows show the time in amber when the style is highlighted (unread)
                    // and muted otherwise.
                    if (callText == null) {
                        TextView timeView = AppHub.makeTextView(uiBuilder, row.time, 12.0F,
                                rowStyle.timeCyan ? R.color.amber : R.color.muted, false, false, 0.0F, 0, 120);
                        timeView.setMaxLines(1);
                        markGroup.addView(timeView);
                    }
                    trailingColumn.addView(markGroup);
                    trailingColumn.addView(AppHub.makeSpacer(uiBuilder, uiBuilder.dpToPx(smallDp), 0, 2));
                    String badgeText = row.badge;
                    // An unread badge takes precedence, so the auth chip appears only when the row
                    // has no badge text; both are 24dp tall and end-aligned.
                    if (badgeText != null) {
                        View badgeView = uiBuilder.makeBadge(badgeText);
                        badgeView.setContentDescription(screen.formatString(R.string.row_unread_desc, badgeText));
                        badgeView.setTag("row-badge");
                        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(-2, uiBuilder.dpToPx(24));
                        badgeParams.gravity = 8388613;
                        badgeView.setLayoutParams(badgeParams);
                        trailingColumn.addView(badgeView);
                    } else if (chip != null) {
                        AuthState chipState = chip.tone;
                        String chipLabel = screen.formatTemplate(chip.text);
                        View chipView = uiBuilder.makeChip(AppHub.textColorFor(chipState),
                                AppHub.tintColorFor(chipState), AppHub.borderColorFor(chipState), chipLabel);
                        LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(-2, uiBuilder.dpToPx(24));
                        chipParams.gravity = 8388613;
                        chipView.setLayoutParams(chipParams);
                        trailingColumn.addView(chipView);
                    }
                    horizontalRow.addView(trailingColumn);
                    // Call rows get a 48dp call-back button after the trailing column, and its
                    // click goes to parts through ViewClickTask with this row.
                    if (callText != null) {
                        AppHub partsUi = parts.viewKit;
                        ScreenBinder partsScreen = parts.host;
                        ChatSessionController session = partsScreen.resources;
                        AppHub partsUi2 = partsScreen.host;
                        // Calling back is only possible while the link is up.
                        boolean enabled;
                        if (session.connectionState() == NavigationEvent.UP) {
                            enabled = true;
                        } else {
                            enabled = false;
                        }
                        // When the link is not up, the button is dimmed to half opacity, disabled
                        // and made unclickable, yet it stays focusable.
                        float alpha = enabled ? 1.0F : 0.5F;
                        FrameLayout callBack = new FrameLayout((MainActivity) partsUi2.activity);
                        float callBackDp = 48;
                        callBack.setLayoutParams(
                                new LinearLayout.LayoutParams(partsUi.dpToPx(callBackDp), partsUi.dpToPx(callBackDp)));
                        callBack.setTag("row-call-back");
                        callBack.setContentDescription(partsScreen.formatString(R.string.row_call_back_desc));
                        callBack.setClickable(enabled);
                        callBack.setFocusable(true);
                        callBack.setAlpha(alpha);
                        callBack.setEnabled(enabled);
                        float callIconDp = 42;
                        callBack.addView(new RingIndicator((MainActivity) partsUi2.activity, IconKind.CALL, -218340, 42),
                                new FrameLayout.LayoutParams(partsUi.dpToPx(callIconDp), partsUi.dpToPx(callIconDp), 17));
                        callBack.setOnClickListener(new ClickDispatcher2(parts, row, 4));
                        // The cast below holds because the button's params were created as
                        // LinearLayout params when it was sized.
                        ViewGroup.LayoutParams callBackParams = callBack.getLayoutParams();
                        ((LinearLayout.LayoutParams) callBackParams).leftMargin = uiBuilder.dpToPx(tinyDp);
                        horizontalRow.addView(callBack);
                    }
                    // The inner row is wrapped in a FrameLayout and then in a column with the
                    // solid background color; that column is what SwipeDeleteRow receives as its
                    // content.
                    ViewGroup rowFrame = new FrameLayout(context);
                    rowFrame.addView(horizontalRow);
                    LinearLayout content = uiBuilder.verticalColumn();
                    content.setBackgroundColor(context.getColor(R.color.background));
                    content.addView(rowFrame);
                    // Besides the content, the swipe row gets whether this key is the controller's
                    // selected key, plus a TripleTask, a PairTask and a RowSwipeCallback, all
                    // bound to this controller and row.
                    SwipeDeleteRow swipeDeleteRow = new SwipeDeleteRow((MainActivity) uiBuilder2.activity, screen, row,
                            content, key.equals(controller.selectedKey), new ChatJob(controller, row, rowRef, 10),
                            new TaskRunner(controller, row, 14), new ChainedCallback(controller, row));
                    // Filling rowRef now gives the click listener and the TripleTask created
                    // earlier access to the finished swipe row.
                    rowRef.value = swipeDeleteRow;
                    // Only a matching key writes selectedRow; a build for any other key leaves the
                    // controller's current value untouched.
                    if (key.equals(controller.selectedKey)) {
                        controller.selectedItem = swipeDeleteRow;
                    }
                    LinearLayout.LayoutParams swipeParams = new LinearLayout.LayoutParams(-1, -2);
                    // Margins of minus 16dp on each side stretch the swipe row 16dp beyond the
                    // width its parent gives it, while the inner row's padding, which starts from
                    // the same 16dp, keeps the content inset.
                    swipeParams.rightMargin = swipeParams.leftMargin = -dpToPx;
                    swipeDeleteRow.setLayoutParams(swipeParams);
                    return swipeDeleteRow;
                }
            default:
                {
                    // Scans session.chatEntries in order for the first entry whose key equals the
                    // argument; with duplicates the earliest entry wins, and an empty list or no
                    // match yields 0.
                    String chatKey = (String) o;
                    ChatSessionController session = controller.host.resources;
                    Iterator iterator = session.chatItems.iterator();
                    Conversation found = null;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (((Conversation) next).peer.equals(chatKey)) {
                            found = (Conversation) next;
                            break;
                        }
                    }
                    return found != null ? found.lastTsMs : 0L;
                }
        }
    }
}
