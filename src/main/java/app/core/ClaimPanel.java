/*
 * Renders a peer's claim state into two containers: a compact card in cardContainer and a
 * full-screen decision page in pageContainer. renderState is the single entry point. It reads the
 * Resolver held in host.vibrator, derives a card key and a ClaimPageSpec, and rebuilds each view
 * only when the key or spec differs from the one cached in claimKey or page. Clicks on the card
 * and page go back to that same Resolver through listener objects, so renderState must be called
 * again after the resolver changes for the views to follow. When the page is replaced, the old
 * page's scroll offset is handed to a task posted on the new one.
 */
package app.core;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ClaimPanel {
    public final ScreenBinder host;
    public final ViewGroup pageContainer;
    public final ViewGroup cardContainer;
    public final ViewTask callback;
    /**
     * Key of the card currently shown, or null when the card container is empty. It is compared
     * with the freshly built key so that an unchanged card keeps its views.
     */
    public String claimKey;
    /**
     * Spec of the page currently shown, or null when there is none. It is compared by equals, so
     * ClaimPageSpec equality decides when the page is rebuilt.
     */
    public ClaimPageSpec page;
    /**
     * Root of the page view added to pageContainer. It is kept so the view can be removed, and its
     * scroll position read, before a replacement is built.
     */
    public FrameLayout pageView;

    /**
     * Host and both containers must be non-null: the getClass() calls throw NullPointerException
     * here rather than later during rendering. callback gets no such check and is run each time a
     * new card is added.
     */
    public ClaimPanel(ScreenBinder host, FrameLayout pageContainer, FrameLayout cardContainer, ViewTask callback) {
        host.getClass();
        pageContainer.getClass();
        cardContainer.getClass();
        this.host = host;
        this.pageContainer = pageContainer;
        this.cardContainer = cardContainer;
        this.callback = callback;
    }

    /**
     * Depth-first, pre-order search. It returns the view itself if it is a ScrollView, otherwise
     * the first ScrollView among its descendants in child order. It returns null when there is
     * none or the view is not a ViewGroup. Used to read the page's scroll offset before the page
     * is replaced.
     */
    public static ScrollView findScrollView(View view) {
        if (view instanceof ScrollView)
            return (ScrollView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = group.getChildAt(i);
                childAt.getClass();
                ScrollView findScrollView = findScrollView(childAt);
                if (findScrollView != null)
                    return findScrollView;
            }
        }
        return null;
    }

    /**
     * Brings both the card and the page in line with the resolver's current state for peer, which
     * must be non-null. With force set, or when host.vibrator is null, both are treated as absent,
     * so any card and page already shown are removed.
     */
    public final void renderState(String peer, boolean force) {
        ClaimDraw draw;
        ClaimPageSpec page;
        PendingRequests peers;
        peer.getClass();
        peers = this.host.vibrator;
        String displayName = this.host.resources.displayName(peer);
        if (peers != null && !force) {
            draw = peers.lookup(peer);
        } else {
            draw = null;
        }
        // Identifies the card's content; the card is rebuilt only when this changes.
        String key = draw != null ? draw.shape.name() + "|" + displayName + "|" + draw.claim.kind : null;
        if (!Intrinsics.areEqual(key, this.claimKey)) {
            this.claimKey = key;
            // Cleared on every key change, including a change to null, so a peer with no draw
            // loses its card. The callback only runs below when a new card is actually added.
            this.cardContainer.removeAllViews();
            if (draw != null && peers != null) {
                ChatViewFactory2 factory = new ChatViewFactory2(this.host, 2);
                // A LEGACY draw gets the fixed legacy title and body and no compare action. Any
                // other shape gets a title and body formatted with the display name, plus a
                // compare button.
                ClaimCardSpec card = draw.shape == ClaimMode.LEGACY ? new ClaimCardSpec(ClaimMode.LEGACY, new CallText(R.string.kc2_legacy_title), new CallText(R.string.kc2_legacy_body), null) : new ClaimCardSpec(draw.shape, new CallText(R.string.kc2_card_title, CollectionsKt.listOf(displayName)), new CallText(R.string.kc2_card_body, CollectionsKt.listOf(displayName)), new CallText(R.string.kc2_card_compare));
                boolean legacy = card.shape == ClaimMode.LEGACY;
                LinearLayout cardView = factory.viewKit.verticalColumn();
                cardView.setTag("claim-card");
                int surfaceColor = ((MainActivity) factory.viewKit.first).getColor(R.color.surface);
                float radius = factory.viewKit.dpToPx(16);
                // Legacy cards get a neutral outline, all others the warning colour.
                int strokeColorRes = legacy ? R.color.hairline : R.color.amber;
                cardView.setBackground(AppHub.roundedBg(factory.viewKit, surfaceColor, radius, ((MainActivity) factory.viewKit.first).getColor(strokeColorRes), 1.5f, 16));
                cardView.setPadding(factory.viewKit.dpToPx(16), factory.viewKit.dpToPx(16), factory.viewKit.dpToPx(16), factory.viewKit.dpToPx(16));
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the card spans the container's
                // width and wraps the height of its content.
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
                cardParams.topMargin = factory.viewKit.dpToPx(12);
                cardParams.bottomMargin = factory.viewKit.dpToPx(8);
                cardView.setLayoutParams(cardParams);
                View cardTitleView = AppHub.makeTextView(factory.viewKit, ChatUiHelpers.resolveText(card.title, new DispatchFunction2(factory, 4)), 16.0f, R.color.amber, false, false, 0.0f, 600, 56);
                cardTitleView.setTag("claim-card-title");
                cardView.addView(cardTitleView);
                TextView cardBodyView = AppHub.makeTextView(factory.viewKit, ChatUiHelpers.resolveText(card.body, new DispatchFunction2(factory, 4)), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
                cardBodyView.setTag("claim-card-body");
                cardBodyView.setLineSpacing(0.0f, 1.2f);
                cardBodyView.setPadding(0, factory.viewKit.dpToPx(8), 0, 0);
                cardView.addView(cardBodyView);
                CallText compare = card.pill;
                if (compare != null) {
                    LinearLayout compareButton = factory.viewKit.horizontalRow(true);
                    compareButton.setTag("claim-card-compare");
                    compareButton.setGravity(17);
                    compareButton.setClickable(true);
                    compareButton.setFocusable(true);
                    // The accessibility description uses the same resolved text as the visible
                    // label, so screen readers announce what is shown.
                    compareButton.setContentDescription(ChatUiHelpers.resolveText(compare, new DispatchFunction2(factory, 4)));
                    compareButton.setBackground(AppHub.roundedBg(factory.viewKit, ((MainActivity) factory.viewKit.first).getColor(R.color.amber), factory.viewKit.dpToPx(22), 0, 0.0f, 28));
                    compareButton.addView(AppHub.makeTextView(factory.viewKit, ChatUiHelpers.resolveText(compare, new DispatchFunction2(factory, 4)), 15.0f, R.color.ink, true, false, 0.0f, 0, 112));
                    // Tapping compare hands peers and this peer to ClickDispatcher2. The card
                    // itself is not changed here, only by a later renderState.
                    compareButton.setOnClickListener(new ClickDispatcher2(peers, peer, 5));
                    LinearLayout.LayoutParams compareParams = new LinearLayout.LayoutParams(-1, factory.viewKit.dpToPx(44));
                    compareParams.topMargin = factory.viewKit.dpToPx(14);
                    compareButton.setLayoutParams(compareParams);
                    cardView.addView(compareButton);
                }
                this.cardContainer.addView(cardView);
                // Runs only after a new card has been attached, never when the card was merely
                // cleared.
                this.callback.get();
            }
        }
        // A page is offered only for the claim the resolver marks as pending. peers.pendingKey
        // selects an entry through selectClaimable over peers.entries, using a fresh context from
        // peers.factory. A LEGACY entry, no match, or a claim for another peer leaves pending
        // null, so no page is shown.
        Claim pending = null;
        if (peers != null && !force) {
            String pendingKey = peers.pendingKey;
            if (pendingKey != null) {
                List<ClaimDraw> list = peers.entries;
                ClaimContext context = (ClaimContext) peers.factory.invoke();
                list.getClass();
                ClaimDraw entry = ChatUtils.selectClaimable(list, context, pendingKey);
                if (entry != null) {
                    pending = entry.claim;
                    if (entry.shape == ClaimMode.LEGACY) {
                        pending = null;
                    }
                }
            }
            // Drops a pending claim whose peer differs from the one being rendered, so one peer's
            // page never appears while another is rendered.
            if (pending != null && !pending.peer.equals(peer)) {
                pending = null;
            }
        }
        if (pending != null) {
            // status must be non-null. FAILED adds the failure text, and KEEPING or ACCEPTING sets
            // the busy flag that dims both buttons.
            SyncState status = peers.status;
            List emptyList = EmptyList.INSTANCE;
            status.getClass();
            // A revoked claim yields a null page, which removes any page currently shown.
            if (pending.isRevoked()) {
                page = null;
            } else {
                // Only a valid claim offers the accept action and its note. The keep action is
                // always offered.
                boolean acceptable = pending.isValid();
                CallText title = new CallText(R.string.kc2_card_title, CollectionsKt.listOf(displayName));
                CallText newLabel = new CallText(R.string.kc2_page_new);
                // Numbers that fail to parse fall back to an empty list, so the code grid shows no
                // groups instead of failing. emptyList starts as the shared empty list and is
                // replaced by the old groups when those parse.
                List<String> newGroups = ViewUtils.parseNumericCode(pending.newNumber);
                if (newGroups == null) {
                    newGroups = emptyList;
                }
                CallText oldLabel = new CallText(R.string.kc2_page_old);
                List<String> oldGroups = ViewUtils.parseNumericCode(pending.oldNumber);
                if (oldGroups != null) {
                    emptyList = oldGroups;
                }
                page = new ClaimPageSpec(pending.peer, title, newLabel, newGroups, oldLabel, emptyList, new CallText(R.string.kc2_page_text_a, CollectionsKt.listOf(displayName)), new CallText(R.string.kc2_page_text_b, CollectionsKt.listOf(displayName)), new CallText(R.string.kc2_keep), acceptable ? new CallText(R.string.kc2_accept) : null, acceptable ? new CallText(R.string.kc2_accept_note, CollectionsKt.listOf(displayName)) : null, status == SyncState.FAILED ? new CallText(R.string.kc2_failed) : null, status == SyncState.KEEPING || status == SyncState.ACCEPTING);
            }
        } else {
            page = null;
        }
        // Rebuilds only when the spec changes. An equal spec keeps the existing view, listeners
        // and scroll position untouched.
        if (!Intrinsics.areEqual(page, this.page)) {
            this.page = page;
            FrameLayout frameLayout = this.pageView;
            // Scroll offset of the outgoing page. It is 0 when there was no page or the page held
            // no ScrollView, and it is passed to the task posted on the new page.
            int scrollY = 0;
            if (frameLayout != null) {
                ScrollView child = findScrollView(frameLayout);
                Integer scroll = null;
                if (child != null) {
                    scroll = Integer.valueOf(child.getScrollY());
                }
                if (scroll != null) {
                    scrollY = scroll.intValue();
                }
            }
            FrameLayout view = this.pageView;
            if (view != null) {
                this.pageContainer.removeView(view);
            }
            // Cleared before rebuilding so that, when page is null, the panel ends with no page
            // and a later call has nothing to remove.
            this.pageView = null;
            if (page != null && peers != null) {
                ChatViewFactory2 factory = new ChatViewFactory2(this.host, 3);
                // Before the container is laid out its width is 0, so the display width is used
                // instead. For example, width 0 on a display 1080 pixels wide gives a pageWidth of
                // 1080. This width sizes both code grids.
                int width = this.pageContainer.getWidth();
                Integer measured = Integer.valueOf(width);
                if (width <= 0) {
                    measured = null;
                }
                int pageWidth = measured != null ? measured.intValue() : ((MainActivity) this.host.host.activity).getResources().getDisplayMetrics().widthPixels;
                boolean busy = page.busy;
                CallText keep = page.keep;
                Dispatcher dispatcher = new Dispatcher(factory, 8);
                FrameLayout pageLayout = new FrameLayout((MainActivity) this.host.host.activity);
                pageLayout.setBackgroundColor(((MainActivity) factory.viewKit.first).getColor(R.color.background));
                // A clickable full-screen root consumes touches, so taps do not fall through to
                // views beneath the page in the container.
                pageLayout.setClickable(true);
                pageLayout.setTag("claim-page");
                LinearLayout column = factory.viewKit.verticalColumn();
                column.setPadding(0, factory.viewKit.dpToPx(8), 0, factory.viewKit.dpToPx(24));
                pageLayout.addView(column, new FrameLayout.LayoutParams(-1, -1));
                FrameLayout header = new FrameLayout((MainActivity) this.host.host.activity);
                header.setLayoutParams(new LinearLayout.LayoutParams(-1, factory.viewKit.dpToPx(48)));
                TextView backView = AppHub.makeTextView(factory.viewKit, "\u2039", 34.0f, R.color.text, false, false, 0.0f, 300, 56);
                backView.setTag("claim-back");
                backView.setGravity(17);
                backView.setClickable(true);
                backView.setFocusable(true);
                backView.setContentDescription(this.host.formatString(R.string.generic_back));
                // The back control hands peers to ClickHandler7. As with the other actions, the
                // page only changes on a later renderState.
                backView.setOnClickListener(new ClickHandler7(peers, 5));
                header.addView(backView, new FrameLayout.LayoutParams(factory.viewKit.dpToPx(48), factory.viewKit.dpToPx(48), 8388627));
                column.addView(header);
                LinearLayout content = factory.viewKit.verticalColumn();
                content.setGravity(1);
                FrameLayout ring = new FrameLayout((MainActivity) this.host.host.activity);
                ring.setTag("claim-ring");
                // Fixed 110dp square holding a StatusBadgeView, with the centred '!' added after
                // it so that it draws on top.
                LinearLayout.LayoutParams ringParams = new LinearLayout.LayoutParams(factory.viewKit.dpToPx(110), factory.viewKit.dpToPx(110));
                ringParams.gravity = 1;
                ringParams.topMargin = factory.viewKit.dpToPx(16);
                ring.setLayoutParams(ringParams);
                ring.addView(new StatusBadgeView((MainActivity) this.host.host.activity, 1), new FrameLayout.LayoutParams(-1, -1));
                TextView markView = AppHub.makeTextView(factory.viewKit, "!", 54.0f, R.color.amber, false, false, 0.0f, 300, 56);
                markView.setGravity(17);
                ring.addView(markView, new FrameLayout.LayoutParams(-2, -2, 17));
                content.addView(ring);
                TextView titleView = AppHub.makeTextView(factory.viewKit, (CharSequence) dispatcher.invoke(page.title), 24.0f, R.color.text, true, false, 0.0f, 0, 112);
                titleView.setTag("claim-title");
                titleView.setGravity(17);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
                titleParams.topMargin = factory.viewKit.dpToPx(24);
                titleParams.leftMargin = factory.viewKit.dpToPx(28);
                titleParams.rightMargin = factory.viewKit.dpToPx(28);
                titleView.setLayoutParams(titleParams);
                content.addView(titleView);
                TextView newLabelView = AppHub.makeTextView(factory.viewKit, (CharSequence) dispatcher.invoke(page.newLabel), 14.0f, R.color.muted, true, false, 0.0f, 0, 112);
                newLabelView.setTag("claim-new-label");
                newLabelView.setGravity(17);
                newLabelView.setPadding(0, factory.viewKit.dpToPx(24), 0, factory.viewKit.dpToPx(10));
                content.addView(newLabelView);
                // Both grids get the same pageWidth and differ only in their groups and tag
                // prefix.
                content.addView(factory.makeCodeGrid((List) page.newGroups, pageWidth, "claim-new"));
                TextView oldLabelView = AppHub.makeTextView(factory.viewKit, (CharSequence) dispatcher.invoke(page.oldLabel), 14.0f, R.color.muted, true, false, 0.0f, 0, 112);
                oldLabelView.setTag("claim-old-label");
                oldLabelView.setGravity(17);
                oldLabelView.setPadding(0, factory.viewKit.dpToPx(12), 0, factory.viewKit.dpToPx(10));
                content.addView(oldLabelView);
                content.addView(factory.makeCodeGrid((List) page.oldGroups, pageWidth, "claim-old"));
                // textA and textB are joined with a space. length is read after the space, so the
                // spans cover exactly textB. For example, a 10-character textA gives a span
                // running from 11 to the end of the builder.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((CharSequence) dispatcher.invoke(page.textA)).append(' ');
                int length = spannableStringBuilder.length();
                spannableStringBuilder.append((CharSequence) dispatcher.invoke(page.textB));
                // Style 1 is bold, and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended at
                // either edge is not absorbed into the span.
                spannableStringBuilder.setSpan(new StyleSpan(1), length, spannableStringBuilder.length(), 33);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(((MainActivity) factory.viewKit.first).getColor(R.color.text)), length, spannableStringBuilder.length(), 33);
                TextView textView = AppHub.makeTextView(factory.viewKit, spannableStringBuilder, 15.0f, R.color.muted, false, false, 0.0f, 0, 120);
                textView.setTag("claim-text");
                textView.setGravity(17);
                textView.setLineSpacing(0.0f, 1.2f);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
                textParams.topMargin = factory.viewKit.dpToPx(16);
                textParams.leftMargin = factory.viewKit.dpToPx(32);
                textParams.rightMargin = factory.viewKit.dpToPx(32);
                textView.setLayoutParams(textParams);
                content.addView(textView);
                CallText failed = page.failed;
                if (failed != null) {
                    TextView failedView = AppHub.makeTextView(factory.viewKit, (CharSequence) dispatcher.invoke(failed), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
                    failedView.setTag("claim-failed");
                    failedView.setGravity(17);
                    failedView.setPadding(factory.viewKit.dpToPx(24), factory.viewKit.dpToPx(8), factory.viewKit.dpToPx(24), factory.viewKit.dpToPx(4));
                    content.addView(failedView);
                }
                LinearLayout keepButton = factory.viewKit.horizontalRow(true);
                keepButton.setGravity(17);
                keepButton.setTag("claim-keep");
                keepButton.setContentDescription((CharSequence) dispatcher.invoke(keep));
                keepButton.setClickable(true);
                keepButton.setFocusable(true);
                // While a keep or accept is in progress, both buttons are drawn at half opacity.
                // Their listeners stay attached.
                keepButton.setAlpha(busy ? 0.5f : 1.0f);
                keepButton.setBackground(AppHub.roundedBg(factory.viewKit, ((MainActivity) factory.viewKit.first).getColor(R.color.amber), factory.viewKit.dpToPx(28), 0, 0.0f, 28));
                keepButton.addView(AppHub.makeTextView(factory.viewKit, (CharSequence) dispatcher.invoke(keep), 17.0f, R.color.ink, true, false, 0.0f, 0, 112));
                // Keep and accept both use PeerDecisionClickListener with the page spec and the
                // resolver, and differ only in the last argument: 0 for keep, 1 for accept.
                keepButton.setOnClickListener(new PeerDecisionClickListener(page, peers, 0));
                LinearLayout.LayoutParams keepParams = new LinearLayout.LayoutParams(-1, factory.viewKit.dpToPx(56));
                keepParams.leftMargin = factory.viewKit.dpToPx(24);
                keepParams.rightMargin = factory.viewKit.dpToPx(24);
                keepParams.topMargin = factory.viewKit.dpToPx(8);
                keepButton.setLayoutParams(keepParams);
                content.addView(keepButton);
                CallText accept = page.accept;
                if (accept != null) {
                    LinearLayout acceptButton = factory.viewKit.horizontalRow(true);
                    acceptButton.setGravity(17);
                    acceptButton.setTag("claim-accept");
                    acceptButton.setContentDescription((CharSequence) dispatcher.invoke(accept));
                    acceptButton.setClickable(true);
                    acceptButton.setFocusable(true);
                    acceptButton.setAlpha(busy ? 0.5f : 1.0f);
                    acceptButton.addView(AppHub.makeTextView(factory.viewKit, (CharSequence) dispatcher.invoke(accept), 15.0f, R.color.muted, true, false, 0.0f, 0, 112));
                    acceptButton.setOnClickListener(new PeerDecisionClickListener(page, peers, 1));
                    LinearLayout.LayoutParams acceptParams = new LinearLayout.LayoutParams(-1, factory.viewKit.dpToPx(48));
                    acceptParams.leftMargin = factory.viewKit.dpToPx(24);
                    acceptParams.rightMargin = factory.viewKit.dpToPx(24);
                    acceptParams.topMargin = factory.viewKit.dpToPx(4);
                    acceptButton.setLayoutParams(acceptParams);
                    content.addView(acceptButton);
                    CallText acceptNote = page.acceptNote;
                    // Both the accept text and the note are set from isValid, so the note appears
                    // only together with the accept button.
                    if (acceptNote != null) {
                        TextView noteView = AppHub.makeTextView(factory.viewKit, (CharSequence) dispatcher.invoke(acceptNote), 13.5f, R.color.muted, false, false, 0.0f, 0, 120);
                        noteView.setTag("claim-accept-note");
                        noteView.setGravity(17);
                        noteView.setLineSpacing(0.0f, 1.2f);
                        noteView.setPadding(factory.viewKit.dpToPx(32), 0, factory.viewKit.dpToPx(32), 0);
                        content.addView(noteView);
                    }
                }
                ScrollView scroller = new ScrollView((MainActivity) this.host.host.activity);
                // fillViewport stretches short content to the viewport height. A height of 0 with
                // weight 1 lets the scroller fill the column below the 48dp header.
                scroller.setFillViewport(true);
                scroller.setVerticalScrollBarEnabled(false);
                scroller.addView(content, new FrameLayout.LayoutParams(-1, -2));
                column.addView(scroller, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                // Recorded before being added so the next spec change can find the view and remove
                // it.
                this.pageView = pageLayout;
                this.pageContainer.addView(pageLayout, new FrameLayout.LayoutParams(-1, -1));
                // Posting queues the task on the UI message loop, so it runs after this call
                // returns and the page is attached. It receives the panel, the new page, its spec
                // and the saved scroll offset.
                pageLayout.post(new ScrollToBottom(this, pageLayout, page, scrollY));
            }
        }
    }
}
