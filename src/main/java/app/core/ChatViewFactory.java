/*
 * Builds chat-screen views and holds small pieces of chat-screen logic: swipe-to-reply wrappers,
 * the requests list, group-invitation and receipt cards, a reply strip, voice-message row updates,
 * clipboard-clearing tickets and a byte-key binary search. Each of the many constructors fills the
 * four untyped slots (owner, state, builder, pending) with different objects, and each method
 * casts those slots back to the types it expects. A method must therefore only be called on an
 * instance made by the matching constructor; otherwise its first cast throws ClassCastException.
 * Some constructors also wire callbacks that point back to this instance, such as CloseTask,
 * TaskRunner4 and ClickHandler7.
 */
package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;

public final class ChatViewFactory {
    /**
     * Set by every constructor and the only final slot, so its role never changes after
     * construction; the other three slots may be replaced or cleared later, as in dispose and
     * setCameraState.
     */
    public final Object owner;
    public Object state;

    /**
     * Returns the row unchanged unless a conversation with a peer is selected and the bubble
     * yields a non-empty preview. Otherwise it wraps the row in a SwipeReplyLayout whose action
     * (ActionTask2, kind 0) carries a ReplyTarget of peer, bubble id and excerpt. Needs owner to
     * be a ScreenBinder.
     */
    public View wrapSwipeToReply(LinearLayout linearLayout, MessageItem bubble) {
        // Throws NullPointerException on a null bubble before any view work.
        bubble.getClass();
        ConversationState conversationState = ((ScreenBinder) this.owner).resources.selectedConversation;
        String peerPublicHex = conversationState != null ? conversationState.peer : null;
        if (peerPublicHex == null) {
            return linearLayout;
        }
        ReplyTarget replyTarget = null;
        String previewText = PreviewText.truncatePreview(bubble.text);
        String id = bubble.id;
        // An empty preview, for example a bubble whose text truncates to "", gives length 0 and
        // disables the swipe action.
        if (previewText.length() <= 0) {
            previewText = null;
        }
        if (previewText != null) {
            replyTarget = new ReplyTarget(peerPublicHex, id, new WordsExcerpt(previewText));
        }
        return replyTarget != null ? new SwipeReplyLayout((MainActivity) ((ScreenBinder) this.owner).host.first, linearLayout, new ActionTask2(this, replyTarget, 0)) : linearLayout;
    }

    public Object builder;

    /**
     * pending must be the ProtocolReader from the ChatMediaController constructor; its value maps
     * keys to weak references of rows. Rows that were garbage-collected are pruned through the
     * iterator, which is the only way to remove entries during iteration without
     * ConcurrentModificationException. Live rows are refreshed through updateRow.
     */
    public void updateAllRows() {
        Iterator iterator = ((HashMap) ((ProtocolReader) this.pending).value).entrySet().iterator();
        while (iterator.hasNext()) {
            Object obj = ((WeakReference) ((Map.Entry) iterator.next()).getValue()).get();
            if (obj == null) {
                iterator.remove();
            } else {
                updateRow((LabelledRow) obj);
            }
        }
    }

    /**
     * Fully rebuilds the requests list held in pending, which is the inner column from the kind-12
     * constructor. It adds, in order, an error banner, an accepted banner, and then either the
     * empty placeholder or one card per request.
     */
    public void renderRequests() {
        ScreenBinder binder = (ScreenBinder) this.owner;
        ChatSessionController chatSessionController = binder.resources;
        AppHub hub = binder.host;
        RequestsState requestsState = chatSessionController.messageList;
        LinearLayout linearLayout = (LinearLayout) this.pending;
        // Each call starts from an empty column; without this, repeated renders would stack
        // duplicate cards.
        linearLayout.removeAllViews();
        AppHub ui = (AppHub) this.builder;
        linearLayout.setPadding(ui.dpToPx(22), ui.dpToPx(8), ui.dpToPx(22), ui.dpToPx(24));
        TextMessage textMessage = requestsState.error;
        List list = requestsState.rows;
        if (textMessage != null) {
            linearLayout.addView(ChatUiHelpers.buildInfoBanner(binder, binder.formatTemplate(textMessage), R.color.red, "req-error"));
        }
        String str = requestsState.accepted;
        if (str != null) {
            ConnKeyState uiText = ConnKeyState.REQ_ACCEPTED;
            Iterable iterable = ArraysKt.asList(new Object[]{str});
            Context appContext = (MainActivity) hub.first;
            uiText.getClass();
            // Arguments that are TextMessage are formatted through the binder first and others
            // pass through unchanged. Here the only argument is the accepted string, so it is
            // passed as is into req_accepted.
            ArrayList importantArgs = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Object obj : iterable) {
                if (obj instanceof TextMessage) {
                    TextMessage obj2 = (TextMessage) obj;
                    obj = binder.formatTemplate(obj2);
                }
                importantArgs.add(obj);
            }
            Object[] argArray = importantArgs.toArray(new Object[0]);
            String accepted = appContext.getString(R.string.req_accepted, Arrays.copyOf(argArray, argArray.length));
            accepted.getClass();
            linearLayout.addView(ChatUiHelpers.buildInfoBanner(binder, accepted, R.color.green, "req-accepted"));
        }
        // With no rows, the placeholder appears only once loading has finished; before that,
        // nothing shows below the banners.
        if (list.isEmpty()) {
            if (requestsState.loaded) {
                LinearLayout linearLayout2 = ui.verticalColumn();
                // Gravity 1 is CENTER_HORIZONTAL; 17 on the texts below is CENTER.
                linearLayout2.setGravity(1);
                linearLayout2.setPadding(0, ui.dpToPx(56), 0, 0);
                linearLayout2.setTag("req-empty");
                TextView textView = AppHub.makeTextView((AppHub) this.builder, binder.formatString(R.string.req_empty_title), 18.0f, 0, true, false, 0.0f, 0, 116);
                textView.setGravity(17);
                linearLayout2.addView(textView);
                linearLayout2.addView(AppHub.makeSpacer(ui, ui.dpToPx(8), 0, 2));
                TextView textView2 = AppHub.makeTextView((AppHub) this.builder, binder.formatString(R.string.req_empty_body), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
                textView2.setGravity(17);
                textView2.setLineSpacing(0.0f, 1.2f);
                linearLayout2.addView(textView2);
                linearLayout.addView(linearLayout2);
                return;
            }
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            RequestView requestView = (RequestView) it.next();
            LinearLayout linearLayout3 = ui.verticalColumn();
            long requestId = requestView.id;
            String requestText = requestView.title;
            boolean working = requestView.working;
            // The tag embeds the request id, so id 42 gives "req-42" and each card can be found by
            // id.
            linearLayout3.setTag("req-" + requestId);
            LinearLayout linearLayout4 = ui.horizontalRow(true);
            MainActivity activity = (MainActivity) hub.first;
            boolean member = requestView.member;
            // Members get the shared default ring; other requesters get a ring chosen from their
            // title text.
            RingPicture ring = member ? RingStyles.defaultRing : RingStyles.ringFor(requestText);
            RingSpinnerView avatar = new RingSpinnerView(activity, ring, 12);
            avatar.setLayoutParams(new LinearLayout.LayoutParams(ui.dpToPx(56), ui.dpToPx(56)));
            linearLayout4.addView(avatar);
            LinearLayout linearLayout5 = ui.verticalColumn();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
            params.leftMargin = ui.dpToPx(16);
            linearLayout5.setLayoutParams(params);
            TextView makeTextView = AppHub.makeTextView((AppHub) this.builder, requestText, 20.0f, 0, true, !member, 0.0f, 0, 100);
            makeTextView.setTag("req-title");
            linearLayout5.addView(makeTextView);
            linearLayout5.addView(AppHub.makeTextView((AppHub) this.builder, binder.formatString(R.string.req_wants), 14.0f, R.color.muted, false, false, 0.0f, 0, 120));
            linearLayout4.addView(linearLayout5);
            linearLayout3.addView(linearLayout4);
            TextMessage textMessage2 = requestView.wrote;
            // Shows the first argument of the written message in curly quotes, for example “hi”.
            // If there are no arguments or the first is null, the quotes are empty. The text is
            // capped at three lines with an end ellipsis.
            if (textMessage2 != null) {
                AppHub wroteUi = (AppHub) this.builder;
                Object firstArg = CollectionsKt.firstOrNull(textMessage2.args);
                String firstText = firstArg != null ? firstArg.toString() : null;
                TextView makeTextView2 = AppHub.makeTextView(wroteUi, HashAndLayoutHelpers.concatWrapped("“", firstText != null ? firstText : "", "”"), 16.0f, R.color.text, false, false, 0.0f, 0, 120);
                makeTextView2.setTag("req-wrote");
                makeTextView2.setMaxLines(3);
                makeTextView2.setEllipsize(TextUtils.TruncateAt.END);
                makeTextView2.setPadding(0, ui.dpToPx(18), 0, 0);
                linearLayout3.addView(makeTextView2);
            }
            AppHub remainingUi = (AppHub) this.builder;
            String formatTemplate = binder.formatTemplate(requestView.via);
            // The remaining value is remapped before formatting. For non-members the line becomes
            // "via · remaining"; members see only the remaining part.
            String formatTemplate2 = binder.formatTemplate(ViewUtils.remapRequest(requestView.remaining));
            if (!member) {
                formatTemplate2 = HashAndLayoutHelpers.concatThree(formatTemplate, " · ", formatTemplate2);
            }
            TextView makeTextView3 = AppHub.makeTextView(remainingUi, formatTemplate2, 12.5f, R.color.muted, false, false, 0.0f, 0, 120);
            makeTextView3.setTag("req-remaining");
            makeTextView3.setPadding(0, ui.dpToPx(8), 0, 0);
            linearLayout3.addView(makeTextView3);
            // Shown only when sameName is set, as an amber warning under the remaining line.
            String str2 = requestView.sameName;
            if (str2 != null) {
                TextView textView3 = AppHub.makeTextView((AppHub) this.builder, binder.formatString(R.string.kc2_same_name, str2), 12.5f, R.color.amber, false, false, 0.0f, 0, 120);
                textView3.setTag("req-same-name");
                textView3.setPadding(0, ui.dpToPx(8), 0, 0);
                linearLayout3.addView(textView3);
            }
            linearLayout3.addView(AppHub.makeSpacer(ui, ui.dpToPx(20), 0, 2));
            // hub is binder.host, which the kind-12 constructor also stores in builder, so both
            // buttons are styled by the same AppHub as the rest of the card.
            LinearLayout linearLayout6 = hub.verticalColumn();
            String internal = working ? binder.formatString(R.string.req_working) : binder.formatString(R.string.req_accept);
            TextView textView4 = AppHub.makeTextView(hub, internal, 17.0f, R.color.ink, true, false, 0.0f, 0, 112);
            textView4.setGravity(17);
            textView4.setBackground(hub.solidBackground(hub.dpToPx(28), R.color.amber));
            textView4.setClickable(true);
            textView4.setFocusable(true);
            // While a request is working, the accept label switches to req_working and both
            // buttons are disabled. This stops a second accept or decline from being sent for the
            // same request.
            boolean z = !working;
            textView4.setEnabled(z);
            textView4.setTag("accept");
            textView4.setLayoutParams(new LinearLayout.LayoutParams(-1, hub.dpToPx(56)));
            // The same TaskClickListener class serves both buttons: kind 2 is used here for accept
            // and kind 3 below for decline, each carrying the RequestView.
            textView4.setOnClickListener(new TaskClickListener(binder, requestView, 2));
            linearLayout6.addView(textView4);
            TextView makeTextView4 = AppHub.makeTextView(hub, binder.formatString(R.string.req_decline), 16.0f, R.color.red, true, false, 0.0f, 0, 112);
            makeTextView4.setGravity(17);
            makeTextView4.setClickable(true);
            makeTextView4.setFocusable(true);
            makeTextView4.setEnabled(z);
            makeTextView4.setTag("decline");
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, hub.dpToPx(44));
            params2.topMargin = hub.dpToPx(8);
            makeTextView4.setLayoutParams(params2);
            makeTextView4.setOnClickListener(new TaskClickListener(binder, requestView, 3));
            linearLayout6.addView(makeTextView4);
            linearLayout3.addView(linearLayout6);
            linearLayout.addView(linearLayout3);
            linearLayout.addView(AppHub.makeSpacer(ui, ui.dpToPx(28), 0, 2));
        }
    }

    public Object pending;

    /**
     * Generic constructor that stores four arbitrary objects in slot order.
     */
    public ChatViewFactory(Object obj, Object obj2, Object obj3, Object obj4) {
        this.owner = obj;
        this.state = obj2;
        this.builder = obj3;
        this.pending = obj4;
    }

    /**
     * Builds the invitation card. Needs builder to be an AppHub and owner to be a ScreenBinder.
     * Join runs a ChatJob (kind 22) carrying the invite and the callback; decline runs a
     * ClickDispatcher2 (kind 13) carrying the invite.
     */
    public LinearLayout buildGroupInvitation(GroupInvite groupInvite, Function1 callback) {
        AppHub ui = (AppHub) this.builder;
        groupInvite.getClass();
        int i = groupInvite.people;
        List<String> list = ChatTimeFormatter.DAYS;
        long endSec = groupInvite.endSec;
        TimeZone timeZone = TimeZone.getDefault();
        timeZone.getClass();
        // The end time is formatted in the device's default time zone. When the formatter returns
        // null, the open-ended body with only the people count is used.
        String formatTimestamp = ChatTimeFormatter.formatTimestamp(endSec, timeZone);
        ScreenBinder resourceProvider = (ScreenBinder) this.owner;
        String formatString = formatTimestamp != null ? resourceProvider.formatString(R.string.group_inv_body, Integer.valueOf(i), formatTimestamp) : resourceProvider.formatString(R.string.group_inv_body_open, Integer.valueOf(i));
        LinearLayout verticalColumn = ui.verticalColumn();
        verticalColumn.setTag("group-invitation");
        Context appContext = (MainActivity) ui.first;
        int color = appContext.getColor(R.color.surface);
        Context resources = (MainActivity) ui.first;
        // Surface-coloured background with 16dp rounded corners and a 1.5 amber border, marking
        // the invitation apart from normal bubbles.
        verticalColumn.setBackground(AppHub.roundedBg(ui, color, ui.dpToPx(16), resources.getColor(R.color.amber), 1.5f, 16));
        verticalColumn.setPadding(ui.dpToPx(16), ui.dpToPx(16), ui.dpToPx(16), ui.dpToPx(12));
        TextView makeTextView = AppHub.makeTextView((AppHub) this.builder, resourceProvider.formatString(R.string.group_inv_title, groupInvite.maker, groupInvite.title), 16.0f, 0, true, false, 0.0f, 0, 116);
        makeTextView.setLineSpacing(0.0f, 1.15f);
        verticalColumn.addView(makeTextView);
        TextView makeTextView2 = AppHub.makeTextView((AppHub) this.builder, formatString, 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
        makeTextView2.setLineSpacing(0.0f, 1.2f);
        makeTextView2.setPadding(0, ui.dpToPx(6), 0, ui.dpToPx(12));
        verticalColumn.addView(makeTextView2);
        View actionButton = AppHub.makeActionButton((AppHub) this.builder, resourceProvider.formatString(R.string.group_inv_join), 56, 0.0f, new ChatJob(this, groupInvite, callback, 22), 28);
        actionButton.setTag("group-join");
        verticalColumn.addView(actionButton);
        TextView makeTextView3 = AppHub.makeTextView((AppHub) this.builder, resourceProvider.formatString(R.string.req_decline), 15.0f, R.color.red, false, false, 0.0f, 600, 56);
        makeTextView3.setTag("group-decline");
        makeTextView3.setGravity(17);
        // A 48dp minimum height keeps the text-only decline control at a usable touch size.
        makeTextView3.setMinimumHeight(ui.dpToPx(48));
        makeTextView3.setClickable(true);
        makeTextView3.setFocusable(true);
        makeTextView3.setOnClickListener(new ClickDispatcher2(this, groupInvite, 13));
        verticalColumn.addView(makeTextView3);
        return verticalColumn;
    }

    /**
     * Expects owner to be an AppHub and pending to be a MainActivity, which matches the two
     * three-argument AppHub constructors below. Builds an icon and text row, then a row with a
     * security button (ActionRunnable kind 0) and an ok button (ActionRunnable kind 1).
     */
    public LinearLayout buildReceiptCard(String body) {
        // Throws NullPointerException on a null body before any views are created.
        body.getClass();
        AppHub ui = (AppHub) this.owner;
        LinearLayout verticalColumn = ui.verticalColumn();
        verticalColumn.setTag("receipt-card");
        int color = ((MainActivity) ui.first).getColor(R.color.amber_tint);
        MainActivity activity = (MainActivity) ui.first;
        verticalColumn.setBackground(AppHub.layeredBackground(ui, color, activity.getColor(R.color.amber_border), ui.dimenPx(R.dimen.r2), activity.getColor(R.color.surface), 16));
        verticalColumn.setPadding(ui.dpToPx(16), ui.dpToPx(14), ui.dpToPx(16), ui.dpToPx(14));
        // MATCH_PARENT width with WRAP_CONTENT height, inset 16dp at the sides and 8dp above and
        // below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(ui.dpToPx(16), ui.dpToPx(8), ui.dpToPx(16), ui.dpToPx(8));
        verticalColumn.setLayoutParams(params);
        LinearLayout horizontalRow = ui.horizontalRow(true);
        // Gravity 16 is CENTER_VERTICAL, so the 22dp icon lines up with the middle of multi-line
        // text.
        horizontalRow.setGravity(16);
        View iconView7 = new IconView7((MainActivity) this.pending, IconStyle.READ_DISC, activity.getColor(R.color.silver_white), ui.dpToPx(22));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ui.dpToPx(22), ui.dpToPx(22));
        params2.rightMargin = ui.dpToPx(10);
        iconView7.setLayoutParams(params2);
        horizontalRow.addView(iconView7);
        TextView makeTextView = AppHub.makeTextView(ui, ((MainActivity) this.pending).getString(R.string.rcpt_card, body), 14.0f, R.color.text, false, false, 0.0f, 0, 120);
        makeTextView.setTag("receipt-card-text");
        makeTextView.setLineSpacing(0.0f, 1.2f);
        // Zero width with weight 1 lets the text take all width left beside the icon and wrap
        // inside it.
        HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, makeTextView);
        horizontalRow.addView(makeTextView);
        verticalColumn.addView(horizontalRow);
        verticalColumn.addView(AppHub.makeSpacer(ui, ui.dpToPx(12), 0, 2));
        LinearLayout horizontalRow2 = ui.horizontalRow(true);
        String string = ((MainActivity) this.pending).getString(R.string.rcpt_card_security);
        string.getClass();
        View makeActionButton = AppHub.makeActionButton(ui, string, 44, 0.0f, new ActionRunnable(this, 0), 20);
        makeActionButton.setTag("receipt-card-security");
        // Both buttons use zero width and weight 1, so they split the row equally; the ok button
        // adds a 10dp gap on its left.
        makeActionButton.setLayoutParams(new LinearLayout.LayoutParams(0, ui.dpToPx(44), 1.0f));
        horizontalRow2.addView(makeActionButton);
        String string2 = ((MainActivity) this.pending).getString(R.string.rcpt_card_ok);
        string2.getClass();
        View makeSecondaryButton = ui.makeSecondaryButton(string2, new ActionRunnable(this, 1));
        makeSecondaryButton.setTag("receipt-card-ok");
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, ui.dpToPx(44), 1.0f);
        params3.leftMargin = ui.dpToPx(10);
        makeSecondaryButton.setLayoutParams(params3);
        horizontalRow2.addView(makeSecondaryButton);
        verticalColumn.addView(horizontalRow2);
        return verticalColumn;
    }

    public ChatViewFactory(kotlin.jvm.functions.Function2 actionCallback, Function1 actionHandler2) {
        this.owner = actionCallback;
        this.state = actionHandler2;
    }

    /**
     * The call screen's close timer (the constructor above): drops the armed end sequence in
     * builder and cancels the delayed close in pending, if any.
     */
    public void release() {
        Cancellable task = (Cancellable) this.pending;
        if (task != null) {
            task.cancel();
        }
        this.pending = null;
        this.builder = null;
    }

    public ChatViewFactory(DiscardReason reason, String str, Supplier supplier) {
        reason.getClass();
        this.owner = reason;
        this.state = str;
        this.builder = supplier;
    }

    /**
     * builder gets a fresh column from the hub and pending gets an ActionDispatcher of kind 1.
     */
    public ChatViewFactory(AppHub hub, MainActivityAction action) {
        hub.getClass();
        this.owner = hub;
        this.state = action;
        this.builder = hub.verticalColumn();
        this.pending = new ActionDispatcher(1);
    }

    /**
     * pending is a PreviewScheduler whose task (TaskRunner4, kind 25) refers back to this instance
     * while it is still being constructed.
     */
    public ChatViewFactory(Scheduler2 scheduler2) {
        ValueSupplier2 viewProvider = new ValueSupplier2(19);
        ValueSupplier2 binder = new ValueSupplier2(1);
        this.owner = viewProvider;
        this.state = binder;
        this.pending = new PreviewScheduler(scheduler2, new TaskRunner4(this, 25));
    }

    /**
     * builder is the binder's host, which methods such as dp and createTextButton use as their
     * AppHub.
     */
    public ChatViewFactory(ScreenBinder screenBinder, SessionController sessionController) {
        sessionController.getClass();
        this.owner = screenBinder;
        this.state = sessionController;
        this.builder = screenBinder.host;
    }

    /**
     * Sets up voice playback rows. pending becomes the ProtocolReader that updateAllRows reads as
     * a map of weak row references. An existing session gets a CloseTask (kind 0) callback. When
     * no loader exists and the application context is a GhostApp, a Task loader is installed so
     * getPlayer can create the session later.
     */
    public ChatViewFactory(ScreenBinder resourceProvider, ChatMediaController sessionController) {
        sessionController.getClass();
        this.owner = resourceProvider;
        this.state = sessionController;
        this.builder = resourceProvider.host;
        this.pending = new ProtocolReader(23);
        TimerSession chatSession = sessionController.chatSession;
        if (chatSession != null) {
            chatSession.callback = new CloseTask(this, 0);
        }
        if (sessionController.loader == null) {
            Context appContext = ((MainActivity) resourceProvider.host.first).getApplicationContext();
            GhostApp app = appContext instanceof GhostApp ? (GhostApp) appContext : null;
            if (app != null) {
                sessionController.loader = new Task(app, this, 1);
            }
        }
    }

    /**
     * Needs builder to be an AppHub; converts dp to pixels through it.
     */
    public int toPx(int i) {
        return ((AppHub) this.builder).dpToPx(i);
    }

    /**
     * Builds the reply strip. builder holds the two-line reply text and pending holds the bar,
     * which starts hidden (visibility 8 is GONE) until something shows it. The cancel control is a
     * 48dp touch target with a centred 20dp close icon and runs ClickHandler7 (kind 23).
     */
    public ChatViewFactory(ScreenBinder resourceProvider, SessionHolder sessionController) {
        sessionController.getClass();
        this.owner = resourceProvider;
        this.state = sessionController;
        AppHub ui = resourceProvider.host;
        TextView tv = AppHub.makeTextView(ui, "", 14.0f, R.color.text, false, false, 0.0f, 0, 120);
        tv.setTag("reply-strip-text");
        tv.setMaxLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
        textLp.leftMargin = ui.dpToPx(10);
        tv.setLayoutParams(textLp);
        this.builder = tv;
        LinearLayout bar = ui.horizontalRow(true);
        bar.setTag("reply-strip");
        bar.setVisibility(8);
        bar.setGravity(16);
        bar.setMinimumHeight(ui.dpToPx(48));
        bar.setPadding(ui.dpToPx(18), ui.dpToPx(4), ui.dpToPx(0), ui.dpToPx(4));
        // A 3 by 32dp rounded muted bar on the left edge marks the strip as a quote.
        View accent = new View((MainActivity) ui.first);
        accent.setTag("reply-strip-bar");
        accent.setBackground(AppHub.roundedBg(ui, ((MainActivity) ui.first).getColor(R.color.muted), ui
                .dpToPx(2), 0, 0.0f, 28));
        accent.setLayoutParams(new LinearLayout.LayoutParams(ui.dpToPx(3), ui.dpToPx(32)));
        bar.addView(accent);
        bar.addView(tv);
        FrameLayout cancel = new FrameLayout((MainActivity) ui.first);
        cancel.setTag("reply-strip-cancel");
        cancel.setContentDescription(resourceProvider.formatString(R.string.ry3_cancel_desc));
        cancel.setClickable(true);
        cancel.setFocusable(true);
        cancel.setLayoutParams(new LinearLayout.LayoutParams(ui.dpToPx(48), ui.dpToPx(48)));
        IconView closeIcon = new IconView((MainActivity) ui.first, IconKind.CLOSE, ((MainActivity) ui.first)
                .getColor(R.color.muted));
        cancel.addView(closeIcon, new FrameLayout.LayoutParams(ui.dpToPx(20), ui.dpToPx(20), 17));
        cancel.setOnClickListener(new ClickHandler7(this, 23));
        bar.addView(cancel);
        this.pending = bar;
    }

    /**
     * pending is the ticket list that flushAll and clearClipboard share, and it also serves as
     * their lock object.
     */
    public ChatViewFactory(BiometricHelper helper, Scheduler2 scheduler, LockScreenTask lockScreenTask) {
        this.owner = helper;
        this.state = scheduler;
        this.builder = lockScreenTask;
        this.pending = new ArrayList();
    }

    public ChatViewFactory(AppHub hub, SecurityScreen securityScreen, LockScreenController lockScreenController) {
        hub.getClass();
        lockScreenController.getClass();
        this.owner = hub;
        this.state = securityScreen;
        this.builder = lockScreenController;
        // pending holds the host activity, which buildReceiptCard uses for strings and the icon
        // view.
        this.pending = (MainActivity) hub.first;
    }

    public ChatViewFactory(AppHub hub, PendingMessageQueue pendingMessageQueue, MainAction mainAction) {
        hub.getClass();
        pendingMessageQueue.getClass();
        this.owner = hub;
        this.state = pendingMessageQueue;
        this.builder = mainAction;
        this.pending = (MainActivity) hub.first;
    }

    public ChatViewFactory(StateProbe probe, StateProbe stateProbe) {
        this.owner = probe;
        this.state = stateProbe;
        // Camera state starts IDLE; setCameraState replaces it later.
        this.pending = CameraPermissionState.IDLE;
    }

    public ChatViewFactory(DelayedTaskFactory watcher, CallTaskRunner firstReaction, CallTaskRunner secondReaction) {
        this.owner = watcher;
        this.state = firstReaction;
        this.builder = secondReaction;
    }

    /**
     * Kind 12 builds the requests screen. state is the outer column, pending is the inner list
     * that renderRequests fills, and builder is the hub. Any other kind stores only the binder and
     * its host.
     */
    public ChatViewFactory(ScreenBinder resourceProvider, int kind) {
        switch (kind) {
            case 12: {
                resourceProvider.getClass();
                this.owner = resourceProvider;
                AppHub hub = resourceProvider.host;
                LinearLayout column = hub.verticalColumn();
                this.state = column;
                this.builder = hub;
                LinearLayout requestList = hub.verticalColumn();
                this.pending = requestList;
                column.addView(ViewUtils.makeTitledContainer(resourceProvider, resourceProvider.formatString(R.string.req_title), ViewUtils.makeBackButton(resourceProvider), null, 64, 32));
                View scroller = ViewUtils.wrapInScrollView(resourceProvider, requestList);
                // Zero height with weight 1 makes the scroller fill whatever height the header
                // leaves.
                scroller.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
                column.addView(scroller);
                return;
            }
            default:
                this.owner = resourceProvider;
                this.state = resourceProvider.host;
                return;
        }
    }

    public ChatViewFactory(String firstText, String secondText, String thirdText, String fourthText) {
        // Only the first, third and fourth strings are null-checked; the second may be null.
        firstText.getClass();
        thirdText.getClass();
        fourthText.getClass();
        this.owner = firstText;
        this.state = secondText;
        this.builder = thirdText;
        this.pending = fourthText;
    }

    // Binary search over byte-encoded keys, optionally through an index permutation.
    public int indexOf(char[] x, int y, int z) {
        int startIndex;
        int comparison;
        int i = 0;
        // state holds start offsets and builder holds end offsets into the byte array in owner,
        // and entries are expected to be sorted by their bytes. pending may be a permutation from
        // sorted position to entry index. size is the last index, so an empty table gives -1, the
        // loop is skipped and -1 is returned.
        int size = ((int[]) this.state).length - 1;
        while (i <= size) {
            // The unsigned shift halves the sum correctly even if i + size overflows int.
            int median = (i + size) >>> 1;
            int[] iArr = (int[]) this.pending;

            if (iArr != null) {
                startIndex = iArr[median];
            } else {
                startIndex = median;
            }

            int start = ((int[]) this.state)[startIndex];
            int end = ((int[]) this.builder)[startIndex];
            int charCompareStart = y;

            while (true) {
                // When one side runs out, lengths decide: a shorter common prefix sorts first. For
                // example, stored bytes "ab" against query "abc" match for two steps, then
                // comparison = 2 - 3 = -1, and the search moves right.
                if (start >= end || charCompareStart >= z) {
                    comparison = (end - start) - (z - charCompareStart);
                    break;
                }

                // Stored bytes are masked to 0..255 and compared with the query's char values, so
                // a match is only possible where every query char is below 256.
                comparison = (((byte[]) owner)[start] & 0xff) - x[charCompareStart];
                if (comparison != 0) {
                    break;
                }

                start++;
                charCompareStart++;
            }
            if (comparison == 0) {
                // Returns the entry index after the permutation, not the sorted position.
                return startIndex;
            }

            if (comparison < 0) {
                i = median + 1;
            } else {
                size = median - 1;
            }
        }
        return -1;
    }

    /**
     * Cancels any pending job and clears both slots. A second call finds pending null and does
     * nothing.
     */
    public void dispose() {
        Cancellable cancellable = (Cancellable) this.pending;
        if (cancellable != null) {
            cancellable.cancel();
        }
        this.pending = null;
        this.builder = null;
    }

    /**
     * Copies the ticket list under its lock and processes the copy outside it. This lets
     * clearClipboard lock the same list and remove tickets while this loop runs. Each ticket runs
     * two CallTaskRunner steps, and a throw in either is swallowed so one failing ticket does not
     * stop the rest.
     */
    public void runCleanups() {
        List list;
        synchronized ((ArrayList) this.pending) {
            list = CollectionsKt.toList((ArrayList) this.pending);
        }

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Ticket ticket = (Ticket) iterator.next();
            CallbackTask firstTask = new CallbackTask(ticket, this);
            CallbackTask secondTask = new CallbackTask(this, ticket, 2);
            Supplier[] suppliers = {firstTask, secondTask};
            for (int i = 0; i < 2; i++) {
                try {
                    suppliers[i].get();
                } catch (Throwable ignoredException) {
                }
            }
        }
    }

    /**
     * Scanning is on only for SCANNING; every other state turns it off. The scanner view in
     * builder may still be null, in which case only the state is recorded.
     */
    public void setStatus(CameraPermissionState cameraPermissionState) {
        CameraPermissionState state = cameraPermissionState;
        this.pending = state;
        ScannerCameraView scannerCameraView = (ScannerCameraView) this.builder;
        if (scannerCameraView != null) {
            scannerCameraView.setScanning(state == CameraPermissionState.SCANNING);
        }
    }

    /**
     * With no erase result yet, the owner supplier decides: true gives the partial message and
     * false gives null, meaning no message. The supplier must return a non-null Boolean. Switch
     * case 1 gives all erased, case 2 gives partial, and any other value ends in NoBranch.fail.
     */
    public Integer eraseMessageRes() {
        Integer partial = R.string.chats_erase_partial;
        EraseResult eraseResult = (EraseResult) this.builder;
        int i = eraseResult == null ? -1 : eraseResult.ordinal() + 1;
        if (i == -1) {
            return !((Boolean) ((Supplier) this.owner).get()).booleanValue() ? null : partial;
        } else if (i == 1) {
            return R.string.chats_all_erased;
        } else if (i == 2) {
            return partial;
        } else {
            Checks.throwUnsupported();
            return null;
        }
    }

    /**
     * Creates the session lazily through the loader on first use and caches it on the controller.
     * A CloseTask (kind 1) is attached only when the session has no callback yet, so a callback
     * set by the constructor is kept. Returns null when there is neither a session nor a loader.
     */
    public TimerSession getPlayer() {
        ChatMediaController controller = (ChatMediaController) this.state;
        TimerSession session = controller.chatSession;
        if (session == null) {
            Task loader = controller.loader;
            if (loader != null) {
                session = (TimerSession) loader.get();
                controller.chatSession = session;
            } else {
                session = null;
            }
        }
        if (session != null) {
            if (session.callback == null) {
                session.callback = new CloseTask(this, 1);
            }
            return session;
        }
        return null;
    }

    /**
     * Refreshes one voice-message row's play icon, progress (0 to 64) and time text. Only the row
     * whose label equals the session's messageId shows live state; every other row is treated as
     * IDLE. With no session at all, the row is left untouched.
     */
    public void updateRow(LabelledRow labelledRow) {
        long timestamp;
        PlaybackState playbackState = PlaybackState.IDLE;
        PlaybackState state;
        TimerSession voiceMessagePlayer = ((ChatMediaController) this.state).chatSession;
        if (voiceMessagePlayer != null) {
            String kotlin = labelledRow.label;
            kotlin.getClass();
            if (Intrinsics.areEqual(voiceMessagePlayer.messageId, kotlin)) {
                state = voiceMessagePlayer.state.state;
            } else {
                state = playbackState;
            }
            String kotlin2 = labelledRow.label;
            kotlin2.getClass();
            timestamp = 0L;
            if (Intrinsics.areEqual(voiceMessagePlayer.messageId, kotlin2)) {
                final long basePosition = voiceMessagePlayer.state.basePosition;
                PcmQueue queue = voiceMessagePlayer.state.track;
                int i = 0;
                try {
                    AudioTrack audioTrack = queue.track;
                    if (audioTrack != null) {
                        i = audioTrack.getPlaybackHeadPosition();
                    }
                } catch (Exception exception) {
                }
                int i2 = i;
                // The head position is read as an unsigned 32-bit count. Pending frames are
                // subtracted and the result is floored at 0.
                long min = i2 & 0x00000000FFFFFFFFL;
                min -= queue.pendingFrames;
                if (min < 0L) {
                    min = 0L;
                }
                // 960 frames make one 20 ms chunk.
                timestamp = (basePosition + (min / 960)) * 20;
            }
            long timestamp2 = labelledRow.timestamp;
            boolean validState = (state != playbackState
                    && state != PlaybackState.ENDED);
            // IDLE and ENDED rows show no live position: progress stays 0 and the text falls back
            // to the full duration.
            if (!validState) {
                timestamp = 0L;
            }
            boolean z3 = state == PlaybackState.PLAYING || state == PlaybackState.OPENING;
            int i3 = 0;
            if (validState) {
                if (timestamp2 > 0L) {
                    long timestamp3 = RangesKt.coerceIn(timestamp, 0L, timestamp2);
                    // Progress is scaled to 64 steps; 2000 ms of 8000 ms gives 2000 * 64 / 8000 =
                    // 16. A zero duration skips the division and leaves progress at 0.
                    int value = (int) (timestamp3 * 64 / timestamp2);
                    i3 = RangesKt.coerceIn(value, 0, 64);
                }
            }
            timestamp = validState ? timestamp : timestamp2;
            long coerced = timestamp < 0L ? 0L : timestamp;
            long seconds = coerced / 1000L;
            long minutes = seconds / 60L;
            // Formats as m:ss; 125000 ms gives 125 s, which becomes "2:05".
            String formatted = String.valueOf(minutes) + ":" + StringsKt.padStart(String.valueOf(seconds % 60L), 2, '0');
            PlayPauseView statusIndicator = labelledRow.status;
            // Each view is touched only when its value differs, which avoids redundant invalidates
            // and text updates on every tick.
            if (statusIndicator != null && statusIndicator.getPlaying() != z3) {
                statusIndicator.setPlaying(z3);
                statusIndicator.setContentDescription(null);
                statusIndicator.invalidate();
            }
            if (labelledRow.meta.getPlayed() != i3) {
                labelledRow.meta.setPlayed(i3);
                labelledRow.meta.invalidate();
            }
            if (!Intrinsics.areEqual(labelledRow.bodyView.getText().toString(), formatted)) {
                labelledRow.bodyView.setText(formatted);
            }
        }
    }

    /**
     * Needs factory.builder to be an AppHub. Builds a centred, bold, clickable text with a 44dp
     * minimum height whose ClickRelay (kind 26) runs the given action.
     */
    public static final TextView createTextButton(ChatViewFactory factory, String text, int color, String tag, Supplier action) {
        TextView button = AppHub.makeTextView((AppHub) factory.builder, text, 14.5f, color, true, false, 0.0f, 0, 112);
        button.setTag(tag);
        button.setGravity(17);
        button.setMinimumHeight(factory.toPx(44));
        button.setPadding(factory.toPx(4), 0, factory.toPx(4), 0);
        button.setClickable(true);
        button.setFocusable(true);
        button.setOnClickListener(new IndexedClickListener(26, action));
        return button;
    }

    public void clearClipboardIfMatches(Ticket ticket, boolean isHardDeadline) {
        String clipboardText = null;
        boolean active = false;
        Object lock = this.pending;

        synchronized (lock) {
            // ticket.ready makes each ticket run once. The first caller marks it and removes it
            // from the list under the lock, and any later call returns early.
            if (ticket.ready) {
                active = true;
            }

            if (!active) {
                ticket.ready = true;
                ((ArrayList) this.pending).remove(ticket);
            }
        }

        if (active) {
            return;
        }

        // Reads the first clip item as text. Any failure, or a missing service, clip or item,
        // leaves clipboardText null.
        try {
            BiometricHelper helper = (BiometricHelper) this.owner;
            Object service = helper.activity.getSystemService("clipboard");
            ClipboardManager clipboardService;
            if (service instanceof ClipboardManager) {
                clipboardService = (ClipboardManager) service;
            } else {
                clipboardService = null;
            }

            if (clipboardService != null) {
                ClipData clip = clipboardService.getPrimaryClip();
                if (clip == null || clip.getItemCount() <= 0) {
                    clip = null;
                }

                if (clip != null) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null) {
                        CharSequence coerced = item.coerceToText(helper.activity);
                        if (coerced != null) {
                            clipboardText = coerced.toString();
                        }
                    }
                }
            }
        } catch (Throwable ignoredException) {
        }

        // The clipboard is cleared when it still holds this ticket's key, or when its text could
        // not be read and this is not the hard deadline. Content that differs from the key is
        // never cleared here.
        if (Intrinsics.areEqual(clipboardText, ticket.key) || (!isHardDeadline && clipboardText == null)) {
            Object service = ((BiometricHelper) this.owner).activity.getSystemService("clipboard");
            ((ClipboardManager) service).clearPrimaryClip();
        }
    }

    /**
     * Drops every clipboard ticket without clearing anything: each is marked done, so a timer
     * still due finds it spent, and its scheduled handle in the Scheduler2 state is cancelled.
     */
    public void clearCallbacks() {
        List list;
        synchronized ((ArrayList) this.pending) {
            list = CollectionsKt.toList((ArrayList) this.pending);
            ((ArrayList) this.pending).clear();
            for (Object item : list) {
                ((Ticket) item).ready = true;
            }
        }
        for (Object item : list) {
            Ticket ticket = (Ticket) item;
            if (ticket.value != null) {
                ((Scheduler2) this.state).cancel(ticket.value);
            }
        }
    }

}
