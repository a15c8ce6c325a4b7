/*
 * Builds the per-message UI around chat bubbles: edited-status labels with an optional retry
 * button, the long-press handler, and the overlay that shows the message menu, the delete-options
 * sheet or a delete confirmation dialog. showMessageSheet is a render pass driven by state owned
 * by the MessageActionController. It refreshes the pending-reply preview, rebuilds the overlay
 * only when the sheet model changes, and shows a toast once per new toast sequence number. The
 * helpers built in the constructor share the same ScreenBinder and controller, and the ChatSheets
 * host is created on the first render and reused after that.
 */
package app.core;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.collections.CollectionsKt;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class MessageMenuController
{
    public final ScreenBinder resolver;
    public final MessageActionController state;
    public final UnlockVault colors;
    public final ChatSheet dateFormatter;
    public final ChatViewFactory editedLabels;
    public final ChatViewFactory deleteViews;
    /**
     * Last toast sequence number acted on. It starts at 0, so a toastSeq of 0 never produces a
     * toast.
     */
    public int lastNoticeCode;
    /**
     * Null until the first showMessageSheet call, then reused for every later render; it holds the
     * overlay now shown and the model it was built from.
     */
    public ChatSheets sheet;

    public MessageMenuController(ScreenBinder r, MessageActionController s)
    {
        resolver = r;
        state = s;
        colors = new UnlockVault(r, s);
        dateFormatter = new ChatSheet(r, s);
        editedLabels = new ChatViewFactory(r, 8);
        // showMessageSheet reads this holder's state, pending view, label and owner to refresh the
        // pending-reply preview.
        deleteViews = new ChatViewFactory(r, s.replyController);
    }
    /**
     * Falls back to an empty string when there is no conversation or it has no display name, so
     * callers can pass the result straight into format strings.
     */
    public final String getDisplayName()
    {
        ConversationState cs = resolver.resources.selectedConversation;
        String display = cs != null ? cs.title : null;
        return display != null ? display : "";
    }

    /**
     * Adds an edited notice only when msg.edited is positive. Incoming messages always get the
     * grey edited text, while outgoing ones take their text, tone and retry from the edit-state
     * ordinal. Unnamed notices go to the meta row if one is given, otherwise to the tagged time
     * line. Notices that take the display name, or cases where neither row exists, get their own
     * line.
     */
    public final void bindEditedLabel(LinearLayout content, LinearLayout meta, MessageItem msg)
    {
        BubbleTone gray = BubbleTone.GREY;
        BubbleTone amber = BubbleTone.AMBER;
        ConversationState cs = resolver.resources.selectedConversation;
        // An empty peer is still passed to the retry listener. Unlike bindLongPress, this method
        // does not stop when there is no conversation.
        String peer = cs != null ? cs.peer : null;
        if (peer == null) {
            peer = "";
        }
        String edited = getDisplayName();
        ScreenBinder screen = (ScreenBinder) colors.primary;
        AppHub app = (AppHub) colors.secondary;
        MainActivity ctx = (MainActivity) app.first;
        boolean out = msg.out;
        int status = msg.edited;
        MessageStatus s = PayloadCodec.toCompression(msg.editState);

        MessageLine notice = null;

        if (status > 0) {
            if (!out) {
                notice = new MessageLine(R.string.msg_edited, gray, false, null);
            } else {
                // Ordinals 0, 1 and 6 show the amber unconfirmed text and 2 the plain grey edited
                // text. Ordinals 3, 4 and 5 take the display name, and only 5 adds a retry button.
                // Any other ordinal goes to Checks.throwUnsupported.
                switch (s.ordinal()) {
                    case 0:
                    case 1:
                    case 6:
                        notice = new MessageLine(R.string.msg_edit_unconfirmed, amber, false, null);
                        break;
                    case 2:
                        notice = new MessageLine(R.string.msg_edited, gray, false, null);
                        break;
                    case 3:
                        notice = new MessageLine(R.string.msg_edit_notfound, amber, true, null);
                        break;
                    case 4:
                        notice = new MessageLine(R.string.msg_edit_kept, amber, true, null);
                        break;
                    case 5:
                        notice = new MessageLine(R.string.msg_edit_expired, amber, true, R.string.msg_del_retry);
                        break;
                    default:
                        Checks.throwUnsupported();
                        return;
                }
            }
        }
        if (notice == null) {
            return;
        }
        int textRes = notice.resId;
        boolean named = notice.named;
        // Named notices fill the string with the display name. For example, ordinal 4 yields the
        // kept text with the peer's name, in amber.
        String text = named
            ? screen.formatString(textRes, edited) : screen.formatString(textRes);
        // Resolves the notice's tone to the grey or the amber label colour token.
        int color = UnlockVault.semanticColorId(notice.tone, ColorToken.LABEL_GREY, ColorToken.LABEL_AMBER);
        Number retry = notice.retryRes;
        TextView timeLine = (TextView) content.findViewWithTag("time-line");

        // Both inline branches require !named, so named notices never join the meta row or the
        // time line; they always reach the standalone view below.
        if (!named && meta != null) {
            // Append the label to the meta row
            View metaLabel = AppHub.makeTextView(app, " \u00b7 ".concat(text), 11.0f, color, false, false, 0.0f, 0, 120);
            metaLabel.setTag("edited-label");
            metaLabel.setContentDescription(text);
            meta.addView(metaLabel);
        } else if (!named && timeLine != null) {
            // Append the label as a coloured span to the time line
            SpannableStringBuilder sb = new SpannableStringBuilder(timeLine.getText());
            // start marks where the separator begins, so only the appended text gets coloured.
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the colour does not spread to text
            // inserted at either edge.
            int start = sb.length();
            sb.append(" \u00b7 ").append(text);
            sb.setSpan(new ForegroundColorSpan(ctx.getColor(color)), start, sb.length(), 33);
            timeLine.setText(sb);
            timeLine.setTag("time-line");
        } else {
            TextView noticeView = AppHub.makeTextView(app, text, 11.0f, color, false, false, 0.0f, 0, 120);
            noticeView.setTag("edited-label");
            // Aligns the standalone notice to the bubble's side: end gravity for outgoing
            // messages, start gravity for incoming ones.
            noticeView.setGravity(out ? 8388613 : 8388611);
            float cornerRadiusDp = 6;
            noticeView.setPadding(app.dpToPx(cornerRadiusDp), app.dpToPx(3), app.dpToPx(cornerRadiusDp), 0);
            content.addView(noticeView);
        }
        // retryRes is non-null only for ordinal 5 above, so the retry button appears only in that
        // case. It is end-aligned, vertically centred and at least 48 dp tall.
        if (retry != null) {
            var retryRes = retry.intValue();
            var retryBtn = AppHub.makeTextView(app, screen.formatString(retryRes), 14.0f, R.color.amber, true, false, 0.0f, 0, 112);
            retryBtn.setTag("edited-retry");
            retryBtn.setGravity(8388629);
            retryBtn.setMinimumHeight(app.dpToPx(48));
            retryBtn.setPadding(app.dpToPx(8), 0, app.dpToPx(4), 0);
            retryBtn.setClickable(true);
            retryBtn.setFocusable(true);
            retryBtn.setOnClickListener(new ClickHandler5(colors, peer, msg, 1));
            content.addView(retryBtn);
        }
    }

    /**
     * Installs the long-press listener that carries this message as a MsgTarget. Without a
     * conversation peer the method returns early, so the bubble gets no listener.
     */
    public final void bindLongPress(LinearLayout bubble, MessageItem msg, boolean hasLabel)
    {
        ConversationState cs = resolver.resources.selectedConversation;
        String peer = cs != null ? cs.peer : null;
        if (peer == null) {
            return;
        }

        String id = msg.id;
        boolean out = msg.out;
        // When hasLabel is false, the target carries an empty text instead of the message body.
        String text = hasLabel ? msg.text : "";
        long datedTime = msg.atMs;
        String time;
        // A positive timestamp is shown in 24-hour HH:mm in the device's current default time
        // zone, for example 14:05, and Locale.US keeps the digits ASCII. A zero or negative atMs
        // falls back to the stored msg.time string.
        if (datedTime > 0L) {
            TimeZone zone = TimeZone.getDefault();
            DateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
            format.setTimeZone(zone);
            time = format.format(new Date(datedTime));
        } else {
            time = msg.time;
        }
        MsgTarget target = new MsgTarget(peer, id, out, false, text, time);
        bubble.setOnLongClickListener(new LongClickHandler(this, target, 0));
    }

    /**
     * Renders the message overlay from the current controller state. Calling it repeatedly is
     * expected: the reply preview is refreshed every time, the overlay is rebuilt only when the
     * sheet model is not equal to the last one, and the toast fires only on a new sequence number.
     */
    public final void showMessageSheet(FrameLayout root)
    {
        ChatViewFactory replyPendingView = deleteViews;
        // With no pending reply the preview row is set to GONE (8); otherwise it is made VISIBLE
        // (0) and its label is filled.
        ReplyTarget rt = ((SessionHolder) replyPendingView.state).takeCurrent();
        View pendingView = (LinearLayout) replyPendingView.pending;
        if (rt == null) {
            pendingView.setVisibility(8);
        } else {
            pendingView.setVisibility(0);
            TextView label = (TextView) replyPendingView.builder;
            Object pattern = PreviewText.WHITESPACE;
            ViewUtils line = rt.preview;
            String replyText;
            // A reply preview is either a word excerpt, used as is, or a fixed label resolved from
            // a string resource. Any other preview type throws.
            if (!(line instanceof WordsExcerpt)) {
                if (!(line instanceof FixedLabel)) {
                    Checks.throwUnsupported();
                    return;
                }
                int resId = ((FixedLabel) line).resId;
                replyText = ((ScreenBinder) replyPendingView.owner).formatString(resId);
            } else {
                replyText = ((WordsExcerpt) line).excerpt;
            }
            label.setText(replyText);
        }
        ChatSheets sheet = this.sheet;
        // Built once and cached in this.sheet, so later calls reuse the same host along with its
        // lastKey and current overlay.
        if (sheet == null) {
            ActionTask7 removeSheet = new ActionTask7(this, 15);
            sheet = new ChatSheets(resolver, root, state, removeSheet);
            this.sheet = sheet;
        }
        MessageMenuController screen6 = (MessageMenuController) ((ActionTask7) sheet.host).target;
        ScreenBinder label6 = (ScreenBinder) sheet.owner;
        AppHub builder = (AppHub) sheet.ctx;
        MessageActionController screen2 = (MessageActionController) sheet.state;
        // The sheet model lives on the controller's state. A null model means no overlay, so any
        // overlay already shown is dismissed.
        ChatUtils model2 = screen2.state.sheet;
        if (model2 == null) {
            sheet.dismissSheet();
        } else {
            Object obj = sheet.lastKey;
            // An equal model skips the rebuild entirely, so repeated renders with the same model
            // keep the existing overlay views. A different model dismisses the old overlay and
            // records the new key before building.
            if (!model2.equals(obj)) {
                sheet.dismissSheet();
                sheet.lastKey = model2;
                AppHub holder = label6.host;
                MainActivity context = (MainActivity) holder.first;
                FrameLayout overlay = new FrameLayout(context);
                boolean isAcceptSheet = model2 instanceof ConfirmState;
                // The tag separates the centred confirm dialog from the two bottom sheets.
                String str = isAcceptSheet ? "msg-dialog" : "msg-sheet";
                overlay.setTag(str);
                Context sheetContext = (MainActivity) builder.first;
                overlay.setBackgroundColor(sheetContext.getColor(R.color.scrim));
                overlay.setClickable(true);
                // Tapping the scrim outside the content dispatches code 0 on the sheet.
                overlay.setOnClickListener(new SheetClickListener(sheet, 0));
                // Models are tried in this order: Menu, then DeleteFlow, then ConfirmState. Any
                // other model throws.
                if (!(model2 instanceof Menu)) {
                    if (!(model2 instanceof DeleteFlow)) {
                        if (!isAcceptSheet) {
                            Checks.throwUnsupported();
                            return;
                        }
                        DeleteMode kind = ((ConfirmState) model2).kind;
                        // Ordinal 0 uses the msg_del_all strings and ordinal 1 the msg_del_me
                        // strings, both filled with the display name. Ordinal 2 uses the unsent
                        // wording and no name, and any other ordinal throws.
                        int ordinal = kind.ordinal();
                        DialogSpec confirmWords;
                        if (ordinal == 0) {
                            confirmWords = new DialogSpec(R.string.msg_del_all_title, R.string.msg_del_all_body,
                                    R.string.msg_del_all_btn, true);
                        } else if (ordinal == 1) {
                            confirmWords = new DialogSpec(R.string.msg_del_me_title, R.string.msg_del_me_body,
                                    R.string.msg_del_me_btn, true);
                        } else if (ordinal == 2) {
                            confirmWords = new DialogSpec(R.string.msg_del_me_title, R.string.msg_del_unsent_body,
                                    R.string.msg_del_unsent_btn, false);
                        } else {
                            Checks.throwUnsupported();
                            return;
                        }
                        String displayName = screen6.getDisplayName();
                        LinearLayout addView = builder.verticalColumn();
                        String fillTokenName = kind.name();
                        String str2 = fillTokenName.toLowerCase(Locale.ROOT);
                        // The tag ends in the kind's enum name lower-cased with Locale.ROOT, so it
                        // does not depend on the device language.
                        addView.setTag("msg-confirm-" + str2);
                        int roundedBg = sheetContext.getColor(ChatSheets.colorFor(ColorToken.DIALOG_FILL));
                        addView.setBackground(AppHub.roundedBg(builder, roundedBg, builder.dpToPx(24), 0, 0.0f, 28));
                        int leftDp = builder.dpToPx(24);
                        int topDp = builder.dpToPx(24);
                        int rightDp = builder.dpToPx(22);
                        addView.setPadding(leftDp, topDp, rightDp, builder.dpToPx(12));
                        addView.setClickable(true);
                        // One named flag drives both the title and the body, so either both take
                        // the display name or neither does.
                        boolean formatTitle = confirmWords.named;
                        String title = formatTitle
                            ? label6.formatString(confirmWords.titleRes, displayName)
                            : label6.formatString(confirmWords.titleRes);
                        int dialogTitleColor = ChatSheets.colorFor(ColorToken.DIALOG_TITLE);
                        TextView view4 = AppHub.makeTextView(builder, title, 20.0f, dialogTitleColor, true, false, 0.0f, 0, 112);
                        float lineSpacingMultiplier = 1.1f;
                        view4.setLineSpacing(0.0f, lineSpacingMultiplier);
                        addView.addView(view4);
                        String bodyText = formatTitle
                            ? label6.formatString(confirmWords.bodyRes, displayName)
                            : label6.formatString(confirmWords.bodyRes);
                        int bodyColor = ChatSheets.colorFor(ColorToken.DIALOG_BODY);
                        TextView view5 = AppHub.makeTextView(builder, bodyText, 15.0f, bodyColor, false, false, 0.0f, 0, 120);
                        float lineSpacing = 1.2f;
                        view5.setLineSpacing(0.0f, lineSpacing);
                        view5.setPadding(0, builder.dpToPx(10), 0, 0);
                        view5.setTag("msg-confirm-body");
                        addView.addView(view5);
                        LinearLayout horizontalRow = builder.horizontalRow(true);
                        horizontalRow.setGravity(8388629);
                        horizontalRow.setPadding(0, builder.dpToPx(22), 0, builder.dpToPx(6));
                        String cancelText = label6.formatString(R.string.del_cancel);
                        int cancelTextColor = ChatSheets.colorFor(ColorToken.DIALOG_CANCEL);
                        TextView view6 = AppHub.makeTextView(builder, cancelText, 16.0f, cancelTextColor, true, false, 0.0f, 0, 112);
                        view6.setTag("msg-confirm-cancel");
                        view6.setClickable(true);
                        view6.setFocusable(true);
                        view6.setMinimumHeight(builder.dpToPx(40));
                        view6.setGravity(16);
                        // The cancel button dispatches code 2 on the sheet, and the destructive
                        // button below dispatches code 3.
                        view6.setOnClickListener(new SheetClickListener(sheet, 2));
                        horizontalRow.addView(view6);
                        int t2 = confirmWords.buttonRes;
                        String goText = label6.formatString(t2);
                        int goTextColor = ChatSheets.colorFor(ColorToken.DIALOG_DESTRUCTIVE);
                        TextView view7 = AppHub.makeTextView(builder, goText, 16.0f, goTextColor, true, false, 0.0f, 0, 112);
                        view7.setTag("msg-confirm-go");
                        view7.setClickable(true);
                        view7.setFocusable(true);
                        view7.setMinimumHeight(builder.dpToPx(40));
                        view7.setGravity(16);
                        view7.setOnClickListener(new SheetClickListener(sheet, 3));
                        // Keeps any LinearLayout params the view already has, otherwise creates
                        // wrap-content params. It then sets a 26 dp left margin that spaces the
                        // destructive button from cancel.
                        ViewGroup.LayoutParams layoutParams = view7.getLayoutParams();
                        LinearLayout.LayoutParams linearParams = null;
                        if (layoutParams instanceof LinearLayout.LayoutParams) {
                            linearParams = (LinearLayout.LayoutParams) layoutParams;
                        }
                        if (linearParams == null) {
                            linearParams = new LinearLayout.LayoutParams(-2, -2);
                        }
                        float topMarginDp = 26;
                        linearParams.leftMargin = builder.dpToPx(topMarginDp);
                        view7.setLayoutParams(linearParams);
                        horizontalRow.addView(view7);
                        addView.addView(horizontalRow);
                        // The dialog fills the overlay's width minus 28 dp on each side, wraps its
                        // height and is centred (gravity 17).
                        FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(-1, -2, 17);
                        float bottomMarginDp = 28;
                        dialogParams.leftMargin = builder.dpToPx(bottomMarginDp);
                        dialogParams.rightMargin = builder.dpToPx(bottomMarginDp);
                        overlay.addView(addView, dialogParams);
                    } else {
                        DeleteFlow current = (DeleteFlow) model2;
                        LinearLayout sheetLayout = sheet.createSheetLayout();
                        sheetLayout.setTag("msg-delete-sheet");
                        sheetLayout.addView(sheet.buildQuoteBar(current.target));
                        String displayName = screen6.getDisplayName();
                        Sheet so = current.flow;
                        // Rows follow the order in so.rows. Ordinal 0 adds delete-for-all with
                        // ActionProvider code 1, ordinal 1 adds delete-for-me with code 2, and any
                        // other ordinal throws. The all-row subtitle switches to the photo wording
                        // when so.photo is set.
                        for (DeleteChoice2 item : (List<DeleteChoice2>) so.rows) {
                            int which = item.ordinal();
                            if (which == 0) {
                                ColorToken iconColor = ColorToken.DELETE_ICON;
                                String title = label6.formatString(R.string.msg_del_all);
                                ColorToken titleColor = ColorToken.DELETE_TITLE;
                                int allSubRes = so.photo ? R.string.msg_del_all_sub_photo : R.string.msg_del_all_sub;
                                String subtitle = label6.formatString(allSubRes, displayName);
                                ActionProvider allAction = new ActionProvider(sheet, 1);
                                LinearLayout row = sheet.buildContactRow("msg-del-all", sheet.createRowBadge(IconKind.TRASH, iconColor), iconColor, title, titleColor, subtitle, true, allAction);
                                sheetLayout.addView(row);
                            } else if (which == 1) {
                                ColorToken color3 = ColorToken.DELETE_ICON;
                                String localDeleteTitle = label6.formatString(R.string.msg_del_me);
                                ColorToken localDelColor = ColorToken.DELETE_TITLE;
                                String localDeleteSub = label6.formatString(R.string.msg_del_me_sub, displayName);
                                ActionProvider localDeleteAction = new ActionProvider(sheet, 2);
                                LinearLayout localDeleteRow = sheet.buildContactRow("msg-del-me", sheet.createRowBadge(IconKind.TRASH, color3), color3, localDeleteTitle, localDelColor, localDeleteSub, true, localDeleteAction);
                                sheetLayout.addView(localDeleteRow);
                            } else {
                                Checks.throwUnsupported();
                                return;
                            }
                        }
                        // The optional note is filled with the display name and placed between the
                        // option rows and the cancel button.
                        Number noteRes = so.noteRes;
                        if (noteRes != null) {
                            int noteResId = noteRes.intValue();
                            String noteText = label6.formatString(noteResId, screen6.getDisplayName());
                            int marginColor = ChatSheets.colorFor(ColorToken.ROW_LINE);
                            TextView noteView = AppHub.makeTextView(builder, noteText, 13.5f, marginColor, false, false, 0.0f, 0, 120);
                            noteView.setTag("msg-del-note");
                            float lineSpacing3 = 1.15f;
                            noteView.setLineSpacing(0.0f, lineSpacing3);
                            int noteLeftPaddingDp = builder.dpToPx(24);
                            int noteTopPaddingDp = builder.dpToPx(8);
                            int noteRightPaddingDp = builder.dpToPx(24);
                            int notePaddingBottomDp = builder.dpToPx(4);
                            noteView.setPadding(noteLeftPaddingDp, noteTopPaddingDp, noteRightPaddingDp, notePaddingBottomDp);
                            sheetLayout.addView(noteView);
                        }
                        sheetLayout.addView(sheet.buildCancelButton("msg-del-cancel"));
                        // Bottom sheets fill the width, wrap their height and sit at the bottom of
                        // the overlay (gravity 80).
                        FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(-1, -2, 80);
                        overlay.addView(sheetLayout, deleteParams);
                    }
                } else {
                    Menu menu = (Menu) model2;
                    LinearLayout sheetLayout = sheet.createSheetLayout();
                    sheetLayout.setTag("msg-menu");
                    sheetLayout.addView(sheet.buildQuoteBar(menu.target));
                    int index = 0;
                    Iterator iter = menu.entries.iterator();
                    while (iter.hasNext()) {
                        Object obj2 = iter.next();
                        // index starts at 0 and only ever increments, so this test holds for every
                        // entry.
                        if (index >= 0) {
                            MenuEntry entry = (MenuEntry) obj2;
                            // Separate the delete entry from the ones above it
                            if (entry.item == MessageAction.DELETE && index > 0) {
                                MainActivity dividerContext = context;
                                View dividerView = new View(dividerContext);
                                dividerView.setBackgroundColor(sheetContext.getColor(ChatSheets.colorFor(ColorToken.HAIRLINE)));
                                // The divider is a 1 px full-width line with 6 dp vertical and 24
                                // dp side margins. The index > 0 test above keeps it out when
                                // delete is the first entry, so the sheet never starts with a
                                // line.
                                var dividerParams = new LinearLayout.LayoutParams(-1, 1);
                                dividerParams.topMargin = builder.dpToPx(6);
                                dividerParams.bottomMargin = builder.dpToPx(6);
                                dividerParams.leftMargin = builder.dpToPx(24);
                                dividerParams.rightMargin = builder.dpToPx(24);
                                dividerView.setLayoutParams(dividerParams);
                                sheetLayout.addView(dividerView);
                            }
                            // An entry may carry a note resource that becomes the row's subtitle.
                            // A null note leaves the row without one.
                            Number noteResId2 = entry.noteResId;
                            String note;
                            if (noteResId2 != null) {
                                note = label6.formatString(noteResId2.intValue());
                            } else {
                                note = null;
                            }
                            LinearLayout row;
                            // Entry ordinals map to rows and sheet action codes: 0 edit (3), 1
                            // copy (4), 2 delete (5), 3 remove (6), 4 retry (0). entry.enabled is
                            // passed through and the row is added either way. An unknown ordinal
                            // throws before the overlay is attached.
                            switch (entry.item.ordinal()) {
                                case 0: {
                                    ColorToken editIconToken = ColorToken.EDIT_ICON;
                                    int color6 = sheetContext.getColor(ChatSheets.colorFor(editIconToken));
                                    IconView6 editIcon = new IconView6(context, color6);
                                    String editTitle = label6.formatString(R.string.msg_menu_edit);
                                    boolean editEnabled = entry.enabled;
                                    ActionProvider editAction = new ActionProvider(sheet, 3);
                                    row = sheet.buildContactRow("msg-menu-edit", editIcon, editIconToken, editTitle, ColorToken.EDIT_TITLE, note, editEnabled, editAction);
                                    break;
                                }
                                case 1: {
                                    MainActivity copyContext = context;
                                    ColorToken copyIconToken = ColorToken.COPY_ICON;
                                    int color7 = sheetContext.getColor(ChatSheets.colorFor(copyIconToken));
                                    IconView copyIcon = new IconView(copyContext, color7);
                                    String copyText = label6.formatString(R.string.msg_menu_copy);
                                    ActionProvider copyProvider = new ActionProvider(sheet, 4);
                                    row = sheet.buildContactRow("msg-menu-copy", copyIcon, copyIconToken, copyText, ColorToken.COPY_TITLE, note, entry.enabled, copyProvider);
                                    break;
                                }
                                case 2:
                                    row = sheet.buildContactRow("msg-menu-delete", sheet.createRowBadge(IconKind.TRASH, ColorToken.DELETE_ICON), ColorToken.DELETE_ICON,
                                            label6.formatString(R.string.msg_menu_delete), ColorToken.DELETE_TITLE, note, entry.enabled, new ActionProvider(sheet, 5));
                                    break;
                                case 3:
                                    row = sheet.buildContactRow("msg-menu-remove", sheet.createRowBadge(IconKind.TRASH, ColorToken.DELETE_ICON), ColorToken.DELETE_ICON,
                                            label6.formatString(R.string.msg_menu_remove_line), ColorToken.DELETE_TITLE, note, entry.enabled, new ActionProvider(sheet, 6));
                                    break;
                                case 4:
                                    row = sheet.buildContactRow("msg-menu-retry", sheet.createRowBadge(IconKind.REFRESH, ColorToken.TRY_AGAIN), ColorToken.TRY_AGAIN,
                                            label6.formatString(R.string.msg_del_retry), ColorToken.COPY_TITLE, note, entry.enabled, new ActionProvider(sheet, 0));
                                    break;
                                default:
                                    Checks.throwUnsupported();
                                    return;
                            }
                            sheetLayout.addView(row);
                            index++;
                        } else {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                    sheetLayout.addView(sheet.buildCancelButton("msg-menu-cancel"));
                    FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(-1, -2, 80);
                    overlay.addView(sheetLayout, menuParams);
                }
                // Records the overlay as the sheet's current one, then attaches it to the holder
                // at full width and height (-1, -1).
                sheet.current = overlay;
                HashAndLayoutHelpers.addFrameChild(-1, -1, (FrameLayout) sheet.holder, overlay);
            }
        }
        // Runs on every call, whichever sheet branch was taken. For example, with lastNoticeCode 3
        // and toastSeq 4, it records 4 and shows the toast; a later call still at 4 does nothing.
        // A null toast still uses up the sequence number.
        int msgState = state.state.toastSeq;
        if (msgState != lastNoticeCode) {
            lastNoticeCode = msgState;
            Number notice = state.state.toast;
            if (notice != null) {
                int resId = notice.intValue();
                // Shows a short toast (duration 0) through the resolver's host context.
                Toast.makeText((Context) resolver.host.first, resolver.formatString(resId), 0).show();
            }
        }
    }

    /**
     * The delete flow's KEEP choice and a row swiped right: the chat stays and its kept mark flips
     * (native op 62 through the contacts controller, BackgroundJob 3; the contacts' muteCalls flag
     * is what the delete sheet reads as kept), which also refreshes the contacts.
     */
    public final void removeKeepingChat(String peer) {
        ChatStateController contacts = this.resolver.ticker;
        if (contacts != null) {
            Contact contact = this.resolver.resources.findContact(peer);
            contacts.settings.accept(new BackgroundJob(contacts, peer, contact == null || !contact.muteCalls, 3));
        }
    }

}
