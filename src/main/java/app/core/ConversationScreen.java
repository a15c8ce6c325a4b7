/*
 * Builds and refreshes the chat conversation screen. The constructor assembles one fixed view
 * tree: a header with the avatar, name, encryption line and call buttons; the transcript list with
 * its footers and overlay containers; several notice lines; and the composer row. It keeps a field
 * for every view that later changes. bindConversation is the refresh path: it reads the selected
 * ChatEntry from screenHost.resources, pushes title, connection, encryption, timer, receipt and
 * locked state into those views, and merges bubbles with call rows, media bubbles and name-change
 * lines into displayedItems for transcriptAdapter. updateComposerControls runs at construction and
 * after every bind to set the send, attach, edit, camera and mic controls. showPqSheet and
 * removePqSheet add and drop a bottom sheet above root.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.builders.ListBuilder;
import kotlin.collections.MapsKt;
import app.core.ref.ObjectRef;
import kotlin.Pair;
import kotlin.text.StringsKt;

/**
 * Two kinds of state live here: the final fields are views created once in the constructor, while
 * items, displayedItems, previousLabels, reactions, currentConversationId and avatar are
 * reassigned by bindConversation and carry what the previous bind showed into the next one.
 */
public final class ConversationScreen {
    /**
     * Created by bindConversation the first time both keyStore and notifier are present, then
     * reused, so later binds only push new MediaState pieces into the same sheet.
     */
    public MediaCardPresenter ghostSheet;
    public RingPicture avatar;
    public ClaimPanel activeTypingNotifier;
    /**
     * Read by showPqSheet to choose the chevron and to decide whether the extra technical text is
     * added; a change shows only once the sheet is rebuilt.
     */
    public boolean technicalExpanded;
    /**
     * Last AppState.changeCounter that bindConversation handled; starts at 0, and the tunnel
     * indicator records a new event only when the counter differs from this value.
     */
    public int lastTunnelEpoch;
    /**
     * Whether listContainer currently holds the PQ composer instead of contentLayout;
     * bindConversation compares it with the new locked state to decide whether to swap views when
     * unlocked.
     */
    public boolean lockedOverlayShown;
    /**
     * Non-null exactly while a PQ sheet is attached to root: showPqSheet sets it, removePqSheet
     * clears it, and bindConversation rebuilds the sheet whenever it is set.
     */
    public FrameLayout pqSheetView;
    /**
     * When set, the next bindConversation re-attaches transcriptAdapter to the list before
     * anything else and clears the flag.
     */
    public boolean pendingAdapterReset;
    public final ScreenBinder screenHost;
    public final FrameLayout root;
    public final AppHub uiFactory;
    public final AnchoredListView transcriptList;
    public final ChatListAdapter transcriptAdapter;
    public final MultilineEditText composer;
    public final TextView titleView;
    public final TextView subtitleView;
    public final Typeface semiBoldFont;
    public final Typeface monoFont;
    public final TunnelView tunnelIndicator;
    public final TextView tunnelStatusView;
    public final TextFlexLayout encryptionLine;
    public final TextView keysRefreshedView;
    public final TextView emptyView;
    public final TextView pqNoticeView;
    public final TextView sendNoteView;
    public final FrameLayout listContainer;
    public final FrameLayout detailContainer;
    /**
     * Bubbles of the bound entry, replaced on every bind; the time merge and the burn-line pass
     * both read them.
     */
    public List items;
    /**
     * Rows given to the adapter: BubbleItem, CallEvent, Picture and ContactName objects in
     * transcript order.
     */
    public Object displayedItems;
    /**
     * One string key per displayed row, kept so the next bind can tell whether older rows were
     * prepended and where the first visible row went.
     */
    public Object previousLabels;
    public final StatusRecord selectionState;
    /**
     * Call header buttons keyed by CallHeaderStyle; bindConversation walks its values to hide, dim
     * or disable every call button at once.
     */
    public final HashMap iconCache;
    public final VerifyHeaderController attachmentPanel;
    public final TextView callNoteView;
    public final FrameLayout receiptSlot;
    public final FrameLayout mediaSlot;
    public final UnlockVault stripController;
    public final IconView attachIcon;
    public final IconView sendIcon;
    /**
     * Burn-timer lines keyed by message id, rebuilt on each bind before the adapter is notified.
     */
    public Object reactions;
    /**
     * Peer of the entry last bound; compared with entry.peer through Intrinsics.areEqual, and starts empty so
     * the first bind with a real peer runs the reset path.
     */
    public String currentConversationId;
    public final FrameLayout claimFooter;
    public final FrameLayout groupFooter;
    public final Lazy typingNotifier;
    public final FrameLayout sendButton;
    /**
     * Composer column; listContainer shows it while the entry is unlocked and swaps it for the PQ
     * composer while locked.
     */
    public final LinearLayout contentLayout;

    /**
     * Every view is created here and only its content changes later, so code below and in
     * bindConversation finds several views by the tags set here (avatar-slot, name-clock-host,
     * attach-camera, msg-edit-check); renaming a tag breaks those lookups. The final
     * updateComposerControls call needs sendButton assigned and the input already inside inputRow,
     * which is why it comes after both.
     */
    public ConversationScreen(ScreenBinder screenHost) {
        this.screenHost = screenHost;
        AppHub hub = screenHost.host;
        MainActivity hostActivity = (MainActivity) hub.activity;
        this.root = new FrameLayout(hostActivity);
        this.uiFactory = hub;
        MainActivity activity = (MainActivity) this.uiFactory.activity;
        this.transcriptList = new AnchoredListView(activity);
        this.transcriptAdapter = new ChatListAdapter(this, 0);
        this.composer = new MultilineEditText(activity, this.uiFactory);
        this.titleView = AppHub.makeTextView(this.uiFactory, "", 18.0F, 0, true, true, 0.0F, 0, 100);
        TextView subtitle = AppHub.makeTextView(this.uiFactory, "", 12.0F, app.ghostline.chat.R.color.muted, false, true, 0.0F, 0, 104);
        subtitle.setTag("conversation-id-line");
        // Gone until a bind supplies an idLine for the entry.
        subtitle.setVisibility(8);
        this.subtitleView = subtitle;
        // Weight 600 on the sans-serif face; bindConversation uses it for titles that have an
        // idLine and monoFont for titles that don't.
        Typeface typeface = Typeface.create(Typeface.create("sans-serif", 0), 600, false);
        this.semiBoldFont = typeface;
        this.monoFont = Typeface.create(Typeface.MONOSPACE, 1);
        this.tunnelIndicator = new TunnelView(activity, this.uiFactory);
        TextView tunnelStatus = AppHub.makeTextView(this.uiFactory, "", 13.0F, app.ghostline.chat.R.color.muted, false, false, 0.0F, 0, 120);
        tunnelStatus.setTag("tunnel-words");
        this.tunnelStatusView = tunnelStatus;
        TextFlexLayout flexLine = new TextFlexLayout(activity);
        // Horizontal and vertically centered; bindConversation clears and refills it with the
        // level icon and level text on every bind.
        flexLine.setOrientation(0);
        flexLine.setGravity(16);
        this.encryptionLine = flexLine;
        // Kept in locals so the header assembly further down can place these views into the name
        // column.
        TextFlexLayout pqLine = this.encryptionLine;
        TextView keysRefreshed = AppHub.makeTextView(this.uiFactory, "", 12.0F, app.ghostline.chat.R.color.muted, false, false, 0.0F, 0, 120);
        keysRefreshed.setGravity(17);
        keysRefreshed.setVisibility(8);
        keysRefreshed.setTag("keys-refreshed");
        this.keysRefreshedView = keysRefreshed;
        String emptyText = screenHost.formatString(app.ghostline.chat.R.string.conv_empty);
        TextView keysLine = this.keysRefreshedView;
        TextView empty = AppHub.makeTextView(this.uiFactory, emptyText, 14.0F, app.ghostline.chat.R.color.muted, false, false, 0.0F, 0, 120);
        empty.setGravity(17);
        this.emptyView = empty;
        TextView pqNotice = AppHub.makeTextView(this.uiFactory, "", 12.0F, app.ghostline.chat.R.color.red, false, false, 0.0F, 0, 120);
        pqNotice.setVisibility(8);
        // Live region 1 (polite) lets accessibility services announce a new notice without
        // interrupting current speech.
        pqNotice.setAccessibilityLiveRegion(1);
        this.pqNoticeView = pqNotice;
        TextView sendNote = AppHub.makeTextView(this.uiFactory, "", 14.0F, app.ghostline.chat.R.color.muted, false, false, 0.0F, 0, 120);
        sendNote.setVisibility(8);
        sendNote.setGravity(17);
        sendNote.setTag("send-note");
        this.sendNoteView = sendNote;
        this.listContainer = new FrameLayout(activity);
        this.detailContainer = new FrameLayout(activity);
        // items, displayedItems and previousLabels all start as the same EmptyList.INSTANCE value, so the
        // first bind measures growth and prepends against it.
        EmptyList emptyList = EmptyList.INSTANCE;
        this.items = emptyList;
        this.displayedItems = emptyList;
        this.previousLabels = emptyList;
        this.selectionState = new StatusRecord();
        this.iconCache = new HashMap<>();
        ViewTask verifyTask = new ViewTask(this, 0);
        this.attachmentPanel = new VerifyHeaderController(screenHost, verifyTask);
        VerifyHeaderController verifyHeader = this.attachmentPanel;
        TextView callNote = AppHub.makeTextView(this.uiFactory, "", 14.0F, app.ghostline.chat.R.color.muted, false, false, 0.0F, 0, 120);
        callNote.setVisibility(8);
        callNote.setTag("call-note");
        callNote.setGravity(17);
        // Polite live region here too, so a changing call note is announced.
        callNote.setAccessibilityLiveRegion(1);
        this.callNoteView = callNote;
        FrameLayout receipt = new FrameLayout(activity);
        receipt.setTag("receipt-slot");
        this.receiptSlot = receipt;
        FrameLayout media = new FrameLayout(activity);
        media.setTag("media-slot");
        this.mediaSlot = media;
        // Refreshed at the end of every bindConversation.
        this.stripController = new UnlockVault(screenHost, this.root);
        Context hubContext = (MainActivity) this.uiFactory.activity;
        int amberColor = hubContext.getColor(app.ghostline.chat.R.color.amber);
        IconKind plusKind = IconKind.PLUS;
        IconView plusIcon = new IconView(activity, plusKind, amberColor);
        // One 24dp size shared by the attach, send, call and check glyphs.
        float iconSize = 24;
        int plusWidth = this.uiFactory.dpToPx(iconSize);
        int plusHeight = this.uiFactory.dpToPx(iconSize);
        // The attach and send glyphs both sit centered in sendButton; updateComposerControls never
        // makes both visible at the same time.
        plusIcon.setLayoutParams(new FrameLayout.LayoutParams(plusWidth, plusHeight, 17));
        plusIcon.setTag("attach-icon");
        this.attachIcon = plusIcon;
        IconKind sendKind = IconKind.SEND;
        int sendColor = hubContext.getColor(app.ghostline.chat.R.color.amber);
        IconView sendGlyph = new IconView(activity, sendKind, sendColor);
        int sendWidth = this.uiFactory.dpToPx(iconSize);
        int sendHeight = this.uiFactory.dpToPx(iconSize);
        sendGlyph.setLayoutParams(new FrameLayout.LayoutParams(sendWidth, sendHeight, 17));
        this.sendIcon = sendGlyph;
        // Same value bindConversation stores when there is no burn controller.
        this.reactions = MapsKt.emptyMap();
        this.currentConversationId = "";
        FrameLayout claim = new FrameLayout(activity);
        claim.setTag("claim-footer");
        this.claimFooter = claim;
        FrameLayout group = new FrameLayout(activity);
        group.setTag("group-footer");
        this.groupFooter = group;
        ViewTask typingTask = new ViewTask(this, 4);
        this.typingNotifier = LazyKt.lazy(typingTask);
        LinearLayout column = this.uiFactory.verticalColumn();
        column.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        LinearLayout header = this.uiFactory.horizontalRow(true);
        // 64dp header height; the same float is reused below as the base of the second gesture
        // threshold.
        float headerHeight = 64;
        int headerPx = this.uiFactory.dpToPx(headerHeight);
        header.setLayoutParams(new LinearLayout.LayoutParams(-1, headerPx));
        float dp8 = 8;
        header.setPadding(this.uiFactory.dpToPx(dp8), 0, this.uiFactory.dpToPx(dp8), 0);
        header.setBackground(AppHub.roundedBg(this.uiFactory, hubContext.getColor(app.ghostline.chat.R.color.background), 0.0F, 0, 0.0F, 28));
        // The back button placeholder comes first, before the avatar slot.
        header.addView(ViewUtils.makeBackButton(screenHost));
        View avatarSlot = new FrameLayout(activity);
        float avatarSize = 40;
        int avatarWidth = this.uiFactory.dpToPx(avatarSize);
        int avatarHeight = this.uiFactory.dpToPx(avatarSize);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarWidth, avatarHeight);
        float dp4 = 4;
        avatarParams.leftMargin = this.uiFactory.dpToPx(dp4);
        float dp10 = 10;
        avatarParams.rightMargin = this.uiFactory.dpToPx(dp10);
        avatarSlot.setLayoutParams(avatarParams);
        // bindConversation finds this slot by its tag and replaces its content with a PictureView
        // whenever the avatar changes.
        avatarSlot.setTag("avatar-slot");
        header.addView(avatarSlot);
        // The name column sits inside AutoSizeTextFrame so bindConversation can later add the burn
        // clock badge into the same frame, found by the name-clock-host tag.
        AutoSizeTextFrame nameHost = new AutoSizeTextFrame(activity, this.titleView);
        // Zero width with weight 1 lets the name host take the width left between the avatar slot
        // and the call buttons.
        nameHost.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0F));
        nameHost.setTag("name-clock-host");
        LinearLayout nameColumn = this.uiFactory.verticalColumn();
        nameColumn.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        nameColumn.setGravity(16);
        nameColumn.setTag("conversation-name");
        nameColumn.setClickable(true);
        nameColumn.setFocusable(true);
        // Taps on the name column go to ActionClickListener4 with code 4.
        nameColumn.setOnClickListener(new ActionClickListener4(this, 4));
        this.titleView.setSingleLine(true);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        nameColumn.addView(this.titleView);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, -2);
        float dp2 = 2;
        lineParams.topMargin = this.uiFactory.dpToPx(dp2);
        pqLine.setLayoutParams(lineParams);
        pqLine.setGravity(16);
        pqLine.setClickable(true);
        pqLine.setFocusable(true);
        // The encryption line is itself clickable, so a tap on it is consumed there with code 5
        // and does not reach the name column's listener.
        pqLine.setOnClickListener(new ActionClickListener4(this, 5));
        nameColumn.addView(pqLine);
        nameColumn.addView(keysLine);
        nameHost.addView(nameColumn);
        header.addView(nameHost);
        // The verify header's timer view sits between the name host and the call buttons.
        header.addView((FrameLayout) verifyHeader.pending);
        ListBuilder callSpecs = new ListBuilder(10);
        // Two call specs are listed, video first and voice second; only the video spec passes true
        // as its last IconSpec argument, and the header shows them in list order.
        CallText videoText = new CallText(app.ghostline.chat.R.string.callscr_video_call);
        IconKind videoKind = IconKind.VIDEO;
        CallHeaderStyle videoStyle = CallHeaderStyle.VIDEO_CALL;
        callSpecs.add(new IconSpec(videoStyle, videoText, videoKind, true));
        CallText callText = new CallText(app.ghostline.chat.R.string.call_call);
        IconKind callKind = IconKind.CALL;
        CallHeaderStyle callStyle = CallHeaderStyle.CALL;
        callSpecs.add(new IconSpec(callStyle, callText, callKind, false));
        ListIterator specIterator = callSpecs.build().listIterator(0);
        while (true) {
            ListIterator cursor = (ListIterator) specIterator;
            if (!cursor.hasNext()) {
                break;
            }
            // A button is built only on an iconCache miss and reused otherwise, so each spec.slot
            // maps to one FrameLayout and the header never holds two buttons for the same style.
            IconSpec spec = (IconSpec) cursor.next();
            HashMap cache = this.iconCache;
            CallHeaderStyle slot = spec.slot;
            Object button = cache.get(slot);
            if (button == null) {
                FrameLayout slotLayout = new FrameLayout(activity);
                button = slotLayout;
                float buttonSize = 48;
                int buttonWidth = hub.dpToPx(buttonSize);
                int buttonHeight = hub.dpToPx(buttonSize);
                slotLayout.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
                // Tagged with the style's styleName so each call button can be found by its kind.
                slotLayout.setTag(spec.slot.styleName);
                // The content description is resolved from the spec text with a SheetClickListener
                // using code 2.
                slotLayout.setContentDescription(ChatUiHelpers.resolveText(spec.description, new DispatchFunction2(this, 15)));
                slotLayout.setClickable(true);
                slotLayout.setFocusable(true);
                IconKind glyph = spec.glyph;
                int textColor = hubContext.getColor(app.ghostline.chat.R.color.text);
                View glyphView = new IconView(activity, glyph, textColor);
                int glyphWidth = hub.dpToPx(iconSize);
                int glyphHeight = hub.dpToPx(iconSize);
                glyphView.setLayoutParams(new FrameLayout.LayoutParams(glyphWidth, glyphHeight, 17));
                slotLayout.addView(glyphView);
                // The click listener carries the spec itself, so one dispatcher class serves every
                // call button.
                slotLayout.setOnClickListener(new ClickDispatcher2(this, spec, 8));
                cache.put(slot, button);
            }
            header.addView((View) button);
        }
        column.addView(header);
        MainActivity dividerContext = (MainActivity) this.screenHost.host.activity;
        View divider = new View(dividerContext);
        divider.setBackgroundColor(((MainActivity) this.uiFactory.activity).getColor(app.ghostline.chat.R.color.hairline));
        // Height 1 is a raw pixel, so the divider stays one pixel thick at any density.
        divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        column.addView(divider);
        TextView callNoteLine = this.callNoteView;
        float dp16 = 16;
        callNoteLine.setPadding(this.uiFactory.dpToPx(dp16), this.uiFactory.dpToPx(dp4), this.uiFactory.dpToPx(dp16), this.uiFactory.dpToPx(dp8));
        column.addView(callNoteLine);
        // Only with an overlay scope: a 4dp gap under the call note; the hidden once-button
        // further down depends on the same scope.
        if (this.screenHost.scope != null) {
            MainActivity gapContext = (MainActivity) this.screenHost.host.activity;
            View gap = new View(gapContext);
            gap.setTag("header-gap");
            int gapHeight = this.uiFactory.dpToPx(dp4);
            gap.setLayoutParams(new LinearLayout.LayoutParams(-1, gapHeight));
            column.addView(gap);
        }
        AnchoredListView list = this.transcriptList;
        // No dividers and, below, a transparent selector and cache hint, so rows draw only their
        // own backgrounds.
        list.setDivider(null);
        list.setDividerHeight(0);
        // Claim and group footers are added before setAdapter, are not selectable, and always sit
        // below the last row.
        list.addFooterView(this.claimFooter, null, false);
        list.addFooterView(this.groupFooter, null, false);
        list.setAdapter(this.transcriptAdapter);
        list.setPadding(this.uiFactory.dpToPx(dp16), this.uiFactory.dpToPx(dp8), this.uiFactory.dpToPx(dp16), this.uiFactory.dpToPx(dp8));
        // Rows scroll through the list padding instead of being clipped at it.
        list.setClipToPadding(false);
        // Transcript mode 1 (normal) scrolls to new rows on a data change only when the last row
        // is already visible; over-scroll mode 2 turns off the over-scroll glow, and rows stack
        // from the top.
        list.setTranscriptMode(1);
        list.setSelector(new ColorDrawable(0));
        list.setCacheColorHint(0);
        list.setOverScrollMode(2);
        list.setStackFromBottom(false);
        list.setOnScrollListener(new ScrollLoadListener(list, this));
        this.transcriptList.addOnAttachStateChangeListener(new AttachStateListener(this, 0));
        MainActivity listContext = (MainActivity) this.screenHost.host.activity;
        FrameLayout listFrame = new FrameLayout(listContext);
        // Zero height with weight 1 gives the list frame all vertical room the header, notices and
        // composer leave.
        listFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        listFrame.addView(this.transcriptList, new FrameLayout.LayoutParams(-1, -1));
        // The empty label is centered over the list; bindConversation decides when it is visible.
        listFrame.addView(this.emptyView, new FrameLayout.LayoutParams(-1, -2, 17));
        // detailContainer covers the whole list area; bindConversation fills it with the PQ panel
        // while the entry is locked.
        HashAndLayoutHelpers.addFrameChild(-1, -1, listFrame, this.detailContainer);
        column.addView(listFrame);
        TextView pqNoticeLine = this.pqNoticeView;
        pqNoticeLine.setPadding(this.uiFactory.dpToPx(dp16), this.uiFactory.dpToPx(dp4), this.uiFactory.dpToPx(dp16), this.uiFactory.dpToPx(dp4));
        column.addView(pqNoticeLine);
        TextView sendNoteLine = this.sendNoteView;
        sendNoteLine.setPadding(this.uiFactory.dpToPx(dp16), this.uiFactory.dpToPx(dp4), this.uiFactory.dpToPx(dp16), this.uiFactory.dpToPx(dp4));
        column.addView(sendNoteLine);
        // Below the list, in order: media slot, photo notice slot, receipt slot, then the
        // composer.
        column.addView(this.mediaSlot);
        MainActivity photoContext = (MainActivity) this.screenHost.host.activity;
        View photoNoticeSlot = new FrameLayout(photoContext);
        photoNoticeSlot.setTag("photo-notice-slot");
        column.addView(photoNoticeSlot);
        column.addView(this.receiptSlot);
        MultilineEditText input = this.composer;
        AppHub factory = this.uiFactory;
        LinearLayout composerColumn = factory.verticalColumn();
        MainActivity composerContext = (MainActivity) factory.activity;
        AppHub backgroundFactory = this.uiFactory;
        composerColumn.setBackground(AppHub.roundedBg(backgroundFactory, ((MainActivity) backgroundFactory.activity).getColor(app.ghostline.chat.R.color.background),
                0.0F, 0, 0.0F, 28));
        ScreenBinder host = this.screenHost;
        MessageMenuController session = host.session;
        // With a menu session, its edit strip and more row are placed above the input row, and its
        // overlay binder's changeListener is set to a ProtocolReader with code 7.
        if (session != null) {
            composerColumn.addView((LinearLayout) session.dateFormatter.slot);
            composerColumn.addView((LinearLayout) session.deleteViews.pending);
            session.state.inputBar = new ProtocolReader(this, 7);
        }
        LinearLayout inputRow = factory.horizontalRow(true);
        // Bottom gravity keeps the buttons level with the last line as the input grows up to four
        // lines.
        inputRow.setGravity(80);
        float dp12 = 12;
        inputRow.setPadding(factory.dpToPx(dp12), factory.dpToPx(dp12), factory.dpToPx(dp12), factory.dpToPx(dp12));
        input.setHint(host.formatString(app.ghostline.chat.R.string.conv_input_hint));
        input.setHintTextColor(composerContext.getColor(app.ghostline.chat.R.color.muted));
        input.setTextColor(composerContext.getColor(app.ghostline.chat.R.color.text));
        input.setTextSize(15.0F);
        AppHub surfaceFactory = this.uiFactory;
        input.setBackground(AppHub.roundedBg(surfaceFactory, ((MainActivity) surfaceFactory.activity).getColor(app.ghostline.chat.R.color.surface), factory.dpToPx(26),
                0, 0.0F, 28));
        input.setPadding(factory.dpToPx(dp16), factory.dpToPx(dp10), factory.dpToPx(dp16), factory.dpToPx(dp10));
        // The input type is set, then read back, and 0x80000 is added when the low four class bits
        // equal 1; the result is set again.
        input.setInputType(147457);
        int inputType = input.getInputType();
        input.setInputType((inputType & 0xf) == 1 ? inputType | 0x80000 : inputType);
        // Bit 0x1000000 is added to the IME options already present, and autofill importance 2
        // keeps this field out of autofill.
        input.setImeOptions(input.getImeOptions() | 0x1000000);
        input.setImportantForAutofill(2);
        input.setMaxLines(4);
        input.setLineSpacing(factory.dpToPx(dp2), 1.0F);
        input.setMinHeight(factory.dpToPx(52));
        input.setGravity(16);
        // Weight 1 gives the input all row width the buttons leave; the 8dp right margin is later
        // switched between 0 and 8dp by updateComposerControls.
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        inputParams.rightMargin = factory.dpToPx(dp8);
        input.setLayoutParams(inputParams);
        input.setTag("input");
        // The composer's text watcher is a TextWatcherAdapter with code 1.
        input.addTextChangedListener(new TextWatcherAdapter(this, 1));
        inputRow.addView(input);
        String attachDescription = host.formatString(app.ghostline.chat.R.string.media_attach_desc);
        ViewTask cameraTask = new ViewTask(this, 2);
        FrameLayout cameraButton = new FrameLayout(composerContext);
        cameraButton.setTag("attach-camera");
        cameraButton.setContentDescription(attachDescription);
        cameraButton.setClickable(true);
        cameraButton.setFocusable(true);
        // Starts gone; updateComposerControls shows it only while the composer is in the state
        // where canSend is true.
        cameraButton.setVisibility(8);
        float smallButtonSize = 44;
        int cameraWidth = factory.dpToPx(smallButtonSize);
        int cameraHeight = factory.dpToPx(smallButtonSize);
        LinearLayout.LayoutParams cameraParams = new LinearLayout.LayoutParams(cameraWidth, cameraHeight);
        // The -54dp left margin pulls the 44dp button back over the input's right end. 44dp plus
        // the 10dp right margin equals the 54dp right padding updateComposerControls gives the
        // input while the camera shows, so text never runs under the button.
        cameraParams.leftMargin = factory.dpToPx(-54);
        cameraParams.rightMargin = factory.dpToPx(10);
        cameraParams.bottomMargin = factory.dpToPx(dp4);
        cameraButton.setLayoutParams(cameraParams);
        int silverWhite = composerContext.getColor(app.ghostline.chat.R.color.silver_white);
        AttachmentKind cameraGlyph = AttachmentKind.CAMERA;
        GlyphView cameraIcon = new GlyphView(composerContext, cameraGlyph, silverWhite, 1.25F);
        float cameraIconSize = 28;
        int cameraIconWidth = factory.dpToPx(cameraIconSize);
        int cameraIconHeight = factory.dpToPx(cameraIconSize);
        ViewGroup contentGroup = column;
        cameraButton.addView(cameraIcon, new FrameLayout.LayoutParams(cameraIconWidth, cameraIconHeight, 17));
        cameraButton.setOnClickListener(new IndexedClickListener(6, cameraTask));
        inputRow.addView(cameraButton);
        // Only with an overlay scope: a placeholder that stays gone. A View built here has no
        // layout params yet, so the fallback creates wrap-content params before 4dp is added to
        // their bottom margin.
        ChatOverlayController overlay = host.scope;
        if (overlay != null) {
            MainActivity overlayContext = (MainActivity) overlay.uiFactory.activity;
            View onceButton = new View(overlayContext);
            onceButton.setVisibility(8);
            onceButton.setTag("once-button-hidden");
            ViewGroup.LayoutParams existingParams = onceButton.getLayoutParams();
            LinearLayout.LayoutParams onceParams;
            if (existingParams instanceof LinearLayout.LayoutParams) {
                onceParams = (LinearLayout.LayoutParams) existingParams;
            } else {
                onceParams = null;
            }
            if (onceParams == null) {
                onceParams = new LinearLayout.LayoutParams(-2, -2);
            }
            int bottomMargin = onceParams.bottomMargin;
            onceParams.bottomMargin = factory.dpToPx(dp4) + bottomMargin;
            onceButton.setLayoutParams(onceParams);
            inputRow.addView(onceButton);
        }
        ViewTask accessoryTask = new ViewTask(this, 3);
        Context applicationContext = composerContext.getApplicationContext();
        GhostApp ghostApp = (GhostApp) applicationContext;
        SensorValueSupplier thresholdTask = new SensorValueSupplier(13);
        float density = composerContext.getResources().getDisplayMetrics().density;
        // Both thresholds are converted from dp with the display density: 88dp and the 64dp header
        // height, e.g. density 2.0 gives 176 px and 128 px.
        MotionState thresholds = new MotionState(thresholdTask, 88 * density, density * headerHeight);
        BiometricHelper feedback = new BiometricHelper((MainActivity) composerContext);
        SyncState2 feedbackAdapter = new SyncState2(feedback);
        // Shared reference so the callbacks can reach the button once it exists
        ObjectRef buttonRef = new ObjectRef();
        SensorValueSupplier configTask = new SensorValueSupplier(14);
        Task refTask = new Task(ghostApp, buttonRef, 3);
        AppActionTask appTask = new AppActionTask(ghostApp, 3);
        AppAction appAction = new AppAction(ghostApp, 7);
        GroupCreateScreen accessoryConfig = new GroupCreateScreen(configTask, refTask, accessoryTask, appTask, feedbackAdapter, thresholds, appAction);
        // The button is constructed after its config, so AppRefTask receives buttonRef while it is
        // still empty and can reach the button only once this assignment fills it.
        buttonRef.value = new VoiceMicView(factory, accessoryConfig, input, false);
        VoiceMicView accessory = (VoiceMicView) buttonRef.value;
        // Published through a WeakReference, which does not keep the button alive once the screen
        // releases it.
        InputAccessoryRegistry.current = new WeakReference<>(accessory);
        inputRow.addView((VoiceMicView) buttonRef.value);
        MainActivity sendContext = (MainActivity) host.host.activity;
        FrameLayout sendFrame = new FrameLayout(sendContext);
        int sendFrameWidth = factory.dpToPx(smallButtonSize);
        int sendFrameHeight = factory.dpToPx(smallButtonSize);
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(sendFrameWidth, sendFrameHeight);
        sendParams.bottomMargin = factory.dpToPx(dp4);
        sendFrame.setLayoutParams(sendParams);
        AppHub ringFactory = this.uiFactory;
        // The 22dp value is half the 44dp frame size; the frame draws an amber outline with no
        // fill color.
        sendFrame.setBackground(AppHub.roundedBg(ringFactory, 0, ringFactory.dpToPx(22), composerContext.getColor(app.ghostline.chat.R.color.amber), 2.0F, 16));
        sendFrame.setClickable(true);
        sendFrame.setFocusable(true);
        sendFrame.setTag("send");
        sendFrame.setContentDescription(host.formatString(app.ghostline.chat.R.string.conv_send_desc));
        // Both glyphs are stacked in the same frame; the attach glyph is added last, so it draws
        // on top when both are laid out.
        sendFrame.addView(this.sendIcon);
        sendFrame.addView(this.attachIcon);
        this.sendButton = sendFrame;
        // Taps on the send frame go to ActionClickListener4 with code 3, whichever glyph is
        // showing.
        this.sendButton.setOnClickListener(new ActionClickListener4(this, 3));
        updateComposerControls();
        inputRow.addView(this.sendButton);
        composerColumn.addView(inputRow);
        this.contentLayout = composerColumn;
        // contentLayout lives inside listContainer so bindConversation can swap it for the PQ
        // composer without changing the column order.
        ViewGroup container = this.listContainer;
        container.addView(this.contentLayout);
        contentGroup.addView(container);
        this.root.addView(contentGroup);
        // The hierarchy listener on root sees the sheet and overlays that are added to or removed
        // from root later.
        this.root.setOnHierarchyChangeListener(new OwnerHierarchyListener(this));
    }

    /**
     * Builds one transcript row for a name change. An empty name gives the chat_name_removed text
     * with arguments from EmptyList.INSTANCE; any other name gives chat_name_changed with arguments from
     * CollectionsKt.listOf(name). The same text serves as the row's content description, so screen readers read
     * the whole row.
     */
    public static final LinearLayout buildNameChangeLine(ConversationScreen screen, NameLine nameLine) {
        ScreenBinder host = screen.screenHost;
        AppHub factory = screen.uiFactory;
        String name = nameLine.name;
        String description;
        if (name.length() == 0) {
            Object[] args = EmptyList.INSTANCE.toArray(new Object[0]);
            description = host.formatString(app.ghostline.chat.R.string.chat_name_removed, Arrays.copyOf(args, args.length));
        } else {
            Object[] args = CollectionsKt.listOf(name).toArray(new Object[0]);
            description = host.formatString(app.ghostline.chat.R.string.chat_name_changed, Arrays.copyOf(args, args.length));
        }
        LinearLayout row = factory.horizontalRow(true);
        row.setGravity(17);
        row.setTag("name-line");
        // AbsListView params because the row is returned as a list item view.
        row.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        // At least 44dp tall, with 10dp above and 2dp below the centered label.
        row.setMinimumHeight(factory.dpToPx(44));
        row.setPadding(0, factory.dpToPx(10), 0, factory.dpToPx(2));
        row.setContentDescription(description);
        TextView label = AppHub.makeTextView(screen.uiFactory, description, 13.5F, app.ghostline.chat.R.color.muted, false, false, 0.0F, 0, 120);
        label.setGravity(17);
        float sidePadding = 24;
        label.setPadding(factory.dpToPx(sidePadding), 0, factory.dpToPx(sidePadding), 0);
        row.addView(label);
        return row;
    }

    /**
     * True only when a notifier exists, StringsKt.isBlank returns true for the composer text, and no edit
     * target is set; updateComposerControls uses the result to choose between the attach and send
     * glyphs.
     */
    public final boolean canSend() {
        ScreenBinder host = this.screenHost;
        if (host.notifier != null) {
            Editable text = this.composer.getText();
            if (StringsKt.isBlank(text)) {
                MessageMenuController session = host.session;
                if (session == null || session.state.state.edit == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing to root when no sheet is shown; the field is cleared either way, so
     * bindConversation stops rebuilding the sheet.
     */
    public final void removePqSheet() {
        FrameLayout sheet = this.pqSheetView;
        if (sheet != null) {
            this.root.removeView(sheet);
        }
        this.pqSheetView = null;
    }

    /**
     * Full refresh from screenHost.resources.selectedConversation; with no selected entry nothing
     * changes. The order matters: the scroll anchor is captured before items is replaced,
     * displayedItems and reactions are both set before notifyDataSetChanged, and the scroll
     * restore runs after that call, so list positions refer to the new rows.
     */
    public final void bindConversation() {
        ConversationState entry = this.screenHost.resources.selectedConversation;
        if (entry != null) {
            if (this.pendingAdapterReset) {
                this.pendingAdapterReset = false;
                this.transcriptList.setAdapter(this.transcriptAdapter);
            }
            // A new peer clears selectionState, resets the edit overlay, empties the composer and
            // drops the avatar, so state from the previous conversation never carries over.
            if (!Intrinsics.areEqual(entry.peer, this.currentConversationId)) {
                this.currentConversationId = entry.peer;
                StatusRecord selection = this.selectionState;
                selection.label = null;
                selection.active = false;
                MessageMenuController session = this.screenHost.session;
                if (session != null) {
                    session.state.cancelReply();
                }
                this.composer.setText("");
                this.avatar = null;
            }
            ChatSessionController appState = this.screenHost.resources;
            String conversationId = this.currentConversationId;
            ArrayList outbox = appState.sentHistory;
            String pendingText;
            found: {
                notFound: {
                    // Queued outbox entries for this peer become composer text. Their b values are
                    // collected in outbox order, the outbox is passed to CollectionsKt.removeAll with a
                    // ConversationMatcher for this peer, and the texts are handed to CollectionsKt.joinToString with
                    // a newline separator. When no entry matches, pendingText stays null and the
                    // composer is left alone.
                    if (outbox == null || !outbox.isEmpty()) {
                        int size = outbox.size();
                        int index = 0;
                        Object candidate;
                        do {
                            // This first scan only checks whether any entry matches; the second
                            // scan collects every match.
                            if (index >= size) {
                                break notFound;
                            }
                            candidate = outbox.get(index);
                            index++;
                        } while (!Intrinsics.areEqual(((Pair) candidate).getFirst(), conversationId));
                        ArrayList matching = new ArrayList<>();
                        int matchSize = outbox.size();
                        int matchIndex = 0;
                        while (matchIndex < matchSize) {
                            Object value = outbox.get(matchIndex);
                            matchIndex++;
                            if (Intrinsics.areEqual(((Pair) value).getFirst(), conversationId)) {
                                matching.add(value);
                            }
                        }
                        int capacity = CollectionsKt.collectionSizeOrDefault(matching, 10);
                        ArrayList texts = new ArrayList<>(capacity);
                        int textSize = matching.size();
                        int textIndex = 0;
                        while (textIndex < textSize) {
                            Object value = matching.get(textIndex);
                            textIndex++;
                            texts.add((String) ((Pair) value).getSecond());
                        }
                        CollectionsKt.removeAll(outbox, new Dispatcher(conversationId, 7));
                        pendingText = CollectionsKt.joinToString(texts, "\n", "", "", -1, "...", null);
                        break found;
                    }
                }
                pendingText = null;
            }
            if (pendingText != null) {
                String currentText = this.composer.getText().toString();
                // The drafts go in front of the existing text with a newline between, unless StringsKt.isBlank
                // returns true for the current text, in which case they replace it; the cursor
                // then moves to the end.
                if (!StringsKt.isBlank(currentText)) {
                    pendingText = HashAndLayoutHelpers.concatThree(pendingText, "\n", currentText);
                }
                this.composer.setText(pendingText);
                this.composer.setSelection(pendingText.length());
            }
            float[] ring = RingStyles.ringAlphas;
            RingPicture conversationAvatar = RingStyles.ringFor(this.currentConversationId);
            // The avatar view is rebuilt only when AvatarFactory returns an avatar that Intrinsics.areEqual does
            // not match with the held one, so rebinding the same conversation keeps the existing
            // view.
            if (!Intrinsics.areEqual(conversationAvatar, this.avatar)) {
                this.avatar = conversationAvatar;
                ViewGroup avatarSlot = (FrameLayout) this.root.findViewWithTag("avatar-slot");
                avatarSlot.removeAllViews();
                MainActivity activity = (MainActivity) this.screenHost.host.activity;
                avatarSlot.addView(new RingSpinnerView(activity, conversationAvatar, 12), new FrameLayout.LayoutParams(-1, -1));
            }
            this.titleView.setText(entry.title);
            this.screenHost.resources.displayName(this.currentConversationId);
            // Entries with an idLine get the semibold title; others get monospace and no subtitle.
            this.titleView.setTypeface(entry.idLine != null ? this.semiBoldFont : this.monoFont);
            TextView subtitle = this.subtitleView;
            String idLine = entry.idLine;
            subtitle.setText(idLine == null ? "" : idLine);
            this.subtitleView.setVisibility(entry.idLine == null ? 8 : 0);
            View title = this.titleView;
            ScreenBinder host = this.screenHost;
            // The title gets a content description only when contactInfo is present; otherwise it
            // is cleared to null.
            title.setContentDescription(host.ticker != null ? host.formatString(app.ghostline.chat.R.string.ds2_ct_header_desc, entry.title, this.currentConversationId)
                    : null);
            ScreenBinder statusHost = this.screenHost;
            ChatSessionController state = statusHost.resources;
            TextView tunnelStatus = this.tunnelStatusView;
            // Connection ordinal 0 shows hdr_tunnel_up, 1 hdr_tunnel_down, 2 hdr_tunnel_back and 3
            // conn_headline_reconnecting; any other ordinal calls Unreachable.fail and leaves the
            // rest of the bind undone.
            int ordinal = state.connectionState().ordinal();
            int headline;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            Checks.throwUnsupported();
                            return;
                        }
                        headline = app.ghostline.chat.R.string.conn_headline_reconnecting;
                    } else {
                        headline = app.ghostline.chat.R.string.hdr_tunnel_back;
                    }
                } else {
                    headline = app.ghostline.chat.R.string.hdr_tunnel_down;
                }
            } else {
                headline = app.ghostline.chat.R.string.hdr_tunnel_up;
            }
            tunnelStatus.setText(statusHost.formatString(headline));
            TextView tunnelColorView = this.tunnelStatusView;
            AppHub factory = this.uiFactory;
            // Colors follow the same ordinals: 0 muted, 1 red, 2 green, 3 amber.
            int colorOrdinal = state.connectionState().ordinal();
            int colorRes;
            if (colorOrdinal != 0) {
                if (colorOrdinal != 1) {
                    if (colorOrdinal != 2) {
                        if (colorOrdinal != 3) {
                            Checks.throwUnsupported();
                            return;
                        }
                        colorRes = app.ghostline.chat.R.color.amber;
                    } else {
                        colorRes = app.ghostline.chat.R.color.green;
                    }
                } else {
                    colorRes = app.ghostline.chat.R.color.red;
                }
            } else {
                colorRes = app.ghostline.chat.R.color.muted;
            }
            tunnelColorView.setTextColor(((MainActivity) factory.activity).getColor(colorRes));
            // The status words are hidden while the state is UP and shown in every other state.
            this.tunnelStatusView.setVisibility(state.connectionState() == NavigationEvent.UP ? 8 : 0);
            int epoch = state.changeCounter;
            // When the counter moved, the latest change reason is stored on the indicator's driver
            // with the current uptime and the view is redrawn; a moved counter with no reason only
            // records the new epoch.
            if (epoch != this.lastTunnelEpoch) {
                this.lastTunnelEpoch = epoch;
                TunnelEvent event = state.lastChangeReason;
                if (event != null) {
                    TunnelView tunnel = this.tunnelIndicator;
                    SlotState driver = tunnel.driver;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    driver.task = event;
                    driver.since = uptimeMillis;
                    // Event ordinal 1 clears driver.ready and 2 sets it; ordinal 0 leaves ready as
                    // it was but still records the event and the time.
                    int eventOrdinal = event.ordinal();
                    if (eventOrdinal != 0) {
                        if (eventOrdinal != 1) {
                            if (eventOrdinal != 2) {
                                Checks.throwUnsupported();
                                return;
                            }
                            driver.ready = true;
                        } else {
                            driver.ready = false;
                        }
                    }
                    tunnel.invalidate();
                }
            } else {
                // With no new event, the indicator just reflects whether the state is anything
                // other than DOWN.
                this.tunnelIndicator.setTunnelUp(state.connectionState() != NavigationEvent.DOWN);
            }
            // The line is cleared and its flex view dropped first, so repeated binds never stack
            // icons or labels.
            this.encryptionLine.removeAllViews();
            this.encryptionLine.setFlex(null);
            EncryptionLevel level = entry.level;
            ScreenBinder levelHost = this.screenHost;
            // Level ordinal 0 shows CONV_PQ, 1 CONV_ENCRYPTED and 2 CONV_NO_SESSION; any other
            // ordinal stops the bind through Unreachable.fail.
            int levelOrdinal = level.ordinal();
            ConnKeyState levelKey;
            if (levelOrdinal != 0) {
                if (levelOrdinal != 1) {
                    if (levelOrdinal != 2) {
                        Checks.throwUnsupported();
                        return;
                    }
                    levelKey = ConnKeyState.CONV_NO_SESSION;
                } else {
                    levelKey = ConnKeyState.CONV_ENCRYPTED;
                }
            } else {
                levelKey = ConnKeyState.CONV_PQ;
            }
            String levelText = levelHost.formatString(levelKey.resId);
            // NONE gets the info icon and every other level the lock; only POST_QUANTUM is green.
            this.encryptionLine.addView(this.uiFactory.makeIconView(level == EncryptionLevel.NONE ? IconKind.INFO : IconKind.LOCK,
                    level == EncryptionLevel.POST_QUANTUM ? app.ghostline.chat.R.color.green : app.ghostline.chat.R.color.muted, 13));
            ViewGroup pqLine = this.encryptionLine;
            TextView levelView = AppHub.makeTextView(this.uiFactory, levelText, 12.0F, app.ghostline.chat.R.color.muted, false, false, 0.0F, 0, 120);
            levelView.setMaxLines(1);
            levelView.setEllipsize(TextUtils.TruncateAt.END);
            // The level text is registered as the line's flex view and limited to one ellipsized
            // line, 4dp right of the icon.
            this.encryptionLine.setFlex(levelView);
            ViewGroup.LayoutParams layoutParams = levelView.getLayoutParams();
            LinearLayout.LayoutParams params;
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                params = (LinearLayout.LayoutParams) layoutParams;
            } else {
                params = null;
            }
            if (params == null) {
                params = new LinearLayout.LayoutParams(-2, -2);
            }
            params.leftMargin = this.uiFactory.dpToPx(4);
            levelView.setLayoutParams(params);
            pqLine.addView(levelView);
            // With an overlay scope, the clock badge beside the title is replaced only when no
            // badge exists or the default timer differs from clockKey, the timer the current badge
            // was built for.
            ChatOverlayController overlay = this.screenHost.scope;
            if (overlay != null) {
                long defaultTimer = overlay.burnController.state.setting;
                AutoSizeTextFrame nameHost = (AutoSizeTextFrame) this.root.findViewWithTag("name-clock-host");
                if (nameHost != null) {
                    BurnTimerTask badgeFactory = new BurnTimerTask(this, defaultTimer, 1);
                    View clockView = nameHost.content;
                    if (clockView == null || nameHost.timestamp != defaultTimer) {
                        if (clockView != null) {
                            nameHost.removeView(clockView);
                        }
                        nameHost.timestamp = defaultTimer;
                        View clockBadge = (View) badgeFactory.get();
                        nameHost.addView(clockBadge, new FrameLayout.LayoutParams(-2, -2));
                        nameHost.content = clockBadge;
                        nameHost.requestLayout();
                    }
                }
            }
            this.encryptionLine.setTag("pq-line");
            this.encryptionLine.setContentDescription(levelText);
            TextMessage keyLine = entry.keyLine;
            TextView keysView = this.keysRefreshedView;
            String keyText;
            // The keys line shows formatted text only when the entry has a keyLine; otherwise it
            // is emptied and gone.
            if (keyLine != null) {
                keyText = this.screenHost.formatTemplate(keyLine);
            } else {
                keyText = null;
            }
            keysView.setText(keyText == null ? "" : keyText);
            this.keysRefreshedView.setVisibility(keyLine == null ? 8 : 0);
            // Captured before items changes: e.g. first visible position 0 with its top at -12 px
            // lets a later prepend put that same row back at -12 px.
            int previousSize = ((List) this.displayedItems).size();
            Object oldLabels = this.previousLabels;
            int firstVisiblePosition = this.transcriptList.getFirstVisiblePosition();
            View childAt = this.transcriptList.getChildAt(0);
            int top = childAt != null ? childAt.getTop() : 0;
            this.items = entry.bubbles;
            ScreenBinder mediaHost = this.screenHost;
            List mediaBubbles;
            // Media bubbles come from the notifier's state only when a keyStore exists and that
            // state is present; otherwise the EmptyList.INSTANCE value is used.
            if (mediaHost.keyStore != null) {
                ChatMediaController job = mediaHost.notifier;
                MediaState mediaState;
                if (job != null && (mediaState = job.mediaState) != null) {
                    mediaBubbles = mediaState.bubbles;
                } else {
                    mediaBubbles = null;
                }
                if (mediaBubbles == null) {
                    mediaBubbles = EmptyList.INSTANCE;
                }
            } else {
                mediaBubbles = EmptyList.INSTANCE;
            }
            ChatSessionController nameState = this.screenHost.resources;
            String nameKey = this.currentConversationId;
            // Name-change lines for this conversation come from mutedIds, keyed by the
            // conversation id.
            List nameLines = (List) nameState.mutedIds.get(nameKey);
            if (nameLines == null) {
                nameLines = EmptyList.INSTANCE;
            }
            Iterable bubbles = this.items;
            int bubbleCount = CollectionsKt.collectionSizeOrDefault(bubbles, 10);
            ArrayList bubbleTimes = new ArrayList<>(bubbleCount);
            for (MessageItem bubble : (Iterable<MessageItem>) bubbles) {
                bubbleTimes.add(Long.valueOf(bubble.atMs));
            }
            int mediaCount = CollectionsKt.collectionSizeOrDefault(mediaBubbles, 10);
            ArrayList mediaTimes = new ArrayList<>(mediaCount);
            Iterator mediaIterator = mediaBubbles.iterator();
            while (mediaIterator.hasNext()) {
                mediaTimes.add(Long.valueOf(((MediaBubbleState) mediaIterator.next()).atMs));
            }
            // messageTimes is built from the bubble and media send times; name lines are tested
            // against it below.
            List messageTimes = CollectionsKt.plus(bubbleTimes, mediaTimes);
            List sortedNames = CollectionsKt.sortedWith(nameLines, new SortComparator(0));
            ArrayList visibleNames = new ArrayList<>();
            Iterator nameIterator = sortedNames.iterator();
            int nameIndex = 0;
            // A name change is shown only when a message falls between it and the next change
            names: while (nameIterator.hasNext()) {
                nameIndex++;
                NameLine current = (NameLine) nameIterator.next();
                // e.g. changes at 100 and 200 with a message at 150 keep the first; with messages
                // only at 250 the first is dropped. The last change has no next change and is
                // always kept, and with no message times every earlier change is dropped.
                NameLine next = (NameLine) CollectionsKt.getOrNull(sortedNames, nameIndex);
                if (next != null) {
                    if (messageTimes.isEmpty()) {
                        continue;
                    }
                    int timeCount = messageTimes.size();
                    int timeIndex = 0;
                    long time;
                    do {
                        if (timeIndex >= timeCount) {
                            continue names;
                        }
                        Object value = messageTimes.get(timeIndex);
                        timeIndex++;
                        time = ((Number) value).longValue();
                    } while (time <= current.atMs || time > next.atMs);
                }
                visibleNames.add(current);
            }
            long nameFloor = entry.floorMs;
            // A positive floorMs hides name lines older than it; the same floor is applied below
            // to call rows and media bubbles, but never to the bubbles themselves.
            if (nameFloor > 0L) {
                ArrayList keptNames = new ArrayList<>();
                int visibleCount = visibleNames.size();
                int visibleIndex = 0;
                while (visibleIndex < visibleCount) {
                    Object value = visibleNames.get(visibleIndex);
                    visibleIndex++;
                    NameLine nameLine = (NameLine) value;
                    if (nameLine.atMs >= nameFloor) {
                        keptNames.add(value);
                    }
                }
                visibleNames = keptNames;
            }
            List transcript = this.items;
            StatusController callState = this.screenHost.sound;
            List calls;
            if (callState != null) {
                String callKey = this.currentConversationId;
                // Call rows are looked up in the call history by conversation id.
                calls = (List) callState.state.rows.get(callKey);
                if (calls == null) {
                    calls = EmptyList.INSTANCE;
                }
                ArrayList pendingTimes;
                // Pending calls are read under a lock on the pendingCalls list itself, and only
                // this peer's times are copied out, so the matching below runs without holding the
                // lock.
                synchronized (callState.queue) {
                    ArrayList pending = callState.queue;
                    ArrayList matching = new ArrayList<>();
                    int pendingSize = pending.size();
                    int pendingScan = 0;
                    while (pendingScan < pendingSize) {
                        Object value = pending.get(pendingScan);
                        pendingScan++;
                        if (Intrinsics.areEqual(((Pair) value).getFirst(), callKey)) {
                            matching.add(value);
                        }
                    }
                    int capacity = CollectionsKt.collectionSizeOrDefault(matching, 10);
                    pendingTimes = new ArrayList<>(capacity);
                    int matchSize = matching.size();
                    int matchIndex = 0;
                    while (matchIndex < matchSize) {
                        Object value = matching.get(matchIndex);
                        matchIndex++;
                        pendingTimes.add(Long.valueOf(((Number) ((Pair) value).getSecond()).longValue()));
                    }
                }
                if (!pendingTimes.isEmpty()) {
                    HashSet lostIndexes = new HashSet<>();
                    int pendingCount = pendingTimes.size();
                    int pendingIndex = 0;
                    // Each pending call marks the latest nearby placed call as lost, unless one is already lost
                    pending: while (pendingIndex < pendingCount) {
                        Object value = pendingTimes.get(pendingIndex);
                        pendingIndex++;
                        long pendingTime = ((Number) value).longValue();
                        // A LOST row from 10 s before to 30 s after the pending time means this
                        // pending call is already covered, so it marks nothing.
                        if (!calls.isEmpty()) {
                            for (CallRow row : (List<CallRow>) calls) {
                                if (row.kind == CallType.LOST) {
                                    long rowTime = row.atMs;
                                    if (pendingTime - 10000L <= rowTime && rowTime <= pendingTime + 30000L) {
                                        continue pending;
                                    }
                                }
                            }
                        }
                        Object emptyRange = IntRange.Companion.getEMPTY();
                        int lastIndex = calls.size() - 1;
                        IntRange range = new IntRange(0, lastIndex);
                        ArrayList candidates = new ArrayList<>();
                        Iterator rangeIterator = range.iterator();
                        while (true) {
                            IntProgressionIterator progression = (IntProgressionIterator) rangeIterator;
                            if (!progression.hasNext()) {
                                break;
                            }
                            Object candidate = progression.next();
                            int callIndex = ((Number) candidate).intValue();
                            // Candidates are CALL rows in the same window whose index no earlier
                            // pending time has claimed; rows relabeled in this pass exist only in
                            // lostIndexes, which is what stops two pending times from claiming the
                            // same row.
                            if (!lostIndexes.contains(callIndex) && ((CallRow) calls.get(callIndex)).kind == CallType.CALL) {
                                long callTime = ((CallRow) calls.get(callIndex)).atMs;
                                if (pendingTime - 10000L <= callTime && callTime <= pendingTime + 30000L) {
                                    candidates.add(candidate);
                                }
                            }
                        }
                        // The candidate with the latest timestamp wins, the first one on ties:
                        // pending time 100000 with CALL rows at 95000 and 120000 (window 90000 to
                        // 130000) picks 120000.
                        Iterator candidateIterator = candidates.iterator();
                        Object best;
                        if (!candidateIterator.hasNext()) {
                            best = null;
                        } else {
                            best = candidateIterator.next();
                            if (candidateIterator.hasNext()) {
                                long bestTime = ((CallRow) calls.get(((Number) best).intValue())).atMs;
                                do {
                                    Object nextCandidate = candidateIterator.next();
                                    long nextTime = ((CallRow) calls.get(((Number) nextCandidate).intValue())).atMs;
                                    if (bestTime < nextTime) {
                                        bestTime = nextTime;
                                        best = nextCandidate;
                                    }
                                } while (candidateIterator.hasNext());
                            }
                        }
                        Integer chosen = (Integer) best;
                        if (chosen != null) {
                            lostIndexes.add(chosen);
                        }
                    }
                    // Rows whose index was chosen are replaced by new LOST rows keeping direction,
                    // duration and timestamp; every other row is kept as it is.
                    Iterable callIterable = calls;
                    int relabelCapacity = CollectionsKt.collectionSizeOrDefault(callIterable, 10);
                    ArrayList relabeled = new ArrayList<>(relabelCapacity);
                    int rowIndex = 0;
                    for (Object value : callIterable) {
                        int nextIndex = rowIndex + 1;
                        if (rowIndex < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        CallRow row = (CallRow) value;
                        if (lostIndexes.contains(rowIndex)) {
                            CallType lost = CallType.LOST;
                            boolean outgoing = row.video;
                            int duration = row.minutes;
                            long timestamp = row.atMs;
                            row = new CallRow(lost, outgoing, duration, timestamp);
                        }
                        relabeled.add(row);
                        rowIndex = nextIndex;
                    }
                    calls = relabeled;
                }
            } else {
                calls = null;
            }
            if (calls == null) {
                calls = EmptyList.INSTANCE;
            }
            long callFloor = entry.floorMs;
            if (callFloor > 0L) {
                ArrayList keptCalls = new ArrayList<>();
                Iterator callIterator = calls.iterator();
                while (callIterator.hasNext()) {
                    Object value = callIterator.next();
                    CallRow row = (CallRow) value;
                    if (row.atMs >= callFloor) {
                        keptCalls.add(value);
                    }
                }
                calls = keptCalls;
            }
            long mediaFloor = entry.floorMs;
            if (mediaFloor > 0L) {
                ArrayList keptMedia = new ArrayList<>();
                Iterator keptIterator = mediaBubbles.iterator();
                while (keptIterator.hasNext()) {
                    Object value = keptIterator.next();
                    MediaBubbleState mediaBubble = (MediaBubbleState) value;
                    if (mediaBubble.atMs >= mediaFloor) {
                        keptMedia.add(value);
                    }
                }
                mediaBubbles = keptMedia;
            }
            ArrayList rows;
            // With no calls, media or name lines, each bubble simply becomes a BubbleItem and no
            // merge is needed.
            if (calls.isEmpty() && mediaBubbles.isEmpty() && visibleNames.isEmpty()) {
                int capacity = CollectionsKt.collectionSizeOrDefault(transcript, 10);
                rows = new ArrayList<>(capacity);
                for (MessageItem bubble : (List<MessageItem>) transcript) {
                    rows.add(new BubbleItem(bubble));
                }
            } else {
                int callCount = calls.size();
                int eventCount = mediaBubbles.size() + callCount;
                int total = visibleNames.size() + eventCount;
                // Each event is paired with its time so calls, pictures and name lines can be
                // sorted together before the merge.
                ArrayList events = new ArrayList<>(total);
                for (CallRow row : (List<CallRow>) calls) {
                    Long time = row.atMs;
                    CallEvent callEvent = new CallEvent(row);
                    events.add(new Pair(time, callEvent));
                }
                for (MediaBubbleState mediaBubble : (List<MediaBubbleState>) mediaBubbles) {
                    Long time = mediaBubble.atMs;
                    Picture picture = new Picture(mediaBubble);
                    events.add(new Pair(time, picture));
                }
                int namesCount = visibleNames.size();
                int namesIndex = 0;
                while (namesIndex < namesCount) {
                    Object value = visibleNames.get(namesIndex);
                    namesIndex++;
                    NameLine nameLine = (NameLine) value;
                    Long time = nameLine.atMs;
                    ContactName contactName = new ContactName(nameLine);
                    events.add(new Pair(time, contactName));
                }
                List sortedEvents = CollectionsKt.sortedWith(events, new SortComparator(2));
                int transcriptCount = transcript.size();
                int rowCapacity = sortedEvents.size() + transcriptCount;
                rows = new ArrayList<>(rowCapacity);
                int eventIndex = 0;
                // Interleave the timed events with the transcript in time order
                for (MessageItem bubble : (List<MessageItem>) transcript) {
                    // An event goes before a bubble only when it is strictly earlier, so an event
                    // with the same time lands after it: events 5 and 10 with bubbles at 10 and 20
                    // give event 5, bubble 10, event 10, bubble 20.
                    for (; eventIndex < sortedEvents.size() && ((Number) ((Pair) sortedEvents.get(eventIndex)).getFirst()).longValue() < bubble.atMs; eventIndex++) {
                        rows.add(((Pair) sortedEvents.get(eventIndex)).getSecond());
                    }
                    rows.add(new BubbleItem(bubble));
                }
                // Events later than the last bubble are appended at the end.
                for (; eventIndex < sortedEvents.size(); eventIndex++) {
                    rows.add(((Pair) sortedEvents.get(eventIndex)).getSecond());
                }
            }
            this.displayedItems = rows;
            int labelCount = CollectionsKt.collectionSizeOrDefault(rows, 10);
            ArrayList labels = new ArrayList<>(labelCount);
            int rowCount = rows.size();
            int labelIndex = 0;
            // Each row gets a key: b plus the bubble id, c plus call time, a colon and type, p
            // plus the media id, or n plus the name-change time. Any other row type stops the bind
            // through Unreachable.fail. Because the type is part of a call key, a row relabeled
            // LOST gets a new key.
            while (labelIndex < rowCount) {
                Object value = rows.get(labelIndex);
                labelIndex++;
                ChatRowItem item = (ChatRowItem) value;
                String label;
                String id;
                StringBuilder builder;
                if (item instanceof BubbleItem) {
                    id = ((BubbleItem) item).payload.id;
                    builder = new StringBuilder("b");
                    label = builder.append(id).toString();
                } else if (item instanceof CallEvent) {
                    CallRow call = ((CallEvent) item).result;
                    label = "c" + call.atMs + ":" + call.kind;
                } else if (!(item instanceof Picture)) {
                    if (!(item instanceof ContactName)) {
                        Checks.throwUnsupported();
                        return;
                    }
                    label = "n" + ((ContactName) item).key.atMs;
                } else {
                    id = ((Picture) item).payload.messageId;
                    builder = new StringBuilder("p");
                    label = builder.append(id).toString();
                }
                labels.add(label);
            }
            this.previousLabels = labels;
            int grew;
            if (((List) this.displayedItems).size() > previousSize) {
                grew = 1;
            } else {
                grew = 0;
            }
            Object newLabels = this.previousLabels;
            // Older rows were prepended when the old labels form the tail of the new ones
            int prepended;
            // e.g. old [b3, b4] and new [b1, b2, b3, b4]: the last two new keys match the old
            // list, so prepended is 1. An empty old list never counts as a prepend.
            if (!((Collection) oldLabels).isEmpty() && ((List) newLabels).size() > ((List) oldLabels).size()
                    && Intrinsics.areEqual(((List) newLabels).subList(((List) newLabels).size() - ((List) oldLabels).size(), ((List) newLabels).size()), oldLabels)) {
                prepended = 1;
            } else {
                prepended = 0;
            }
            boolean waiting;
            if (entry.waitingLine != null) {
                waiting = true;
            } else {
                waiting = false;
            }
            TextView callNote = this.callNoteView;
            ScreenBinder callHost = this.screenHost;
            boolean online;
            if (callHost.resources.connectionState() == NavigationEvent.UP) {
                online = true;
            } else {
                online = false;
            }
            // Call buttons are hidden while the entry has a waitingLine, and at half opacity,
            // unclickable and disabled whenever the connection is not UP.
            float alpha = online ? 1.0F : 0.5F;
            for (Object value : this.iconCache.values()) {
                View button = (View) value;
                button.setVisibility(!waiting ? 0 : 8);
                button.setAlpha(alpha);
                button.setClickable(online);
                button.setEnabled(online);
            }
            // The call note is cleared first and shown again only when buildCallNote returns a
            // note for the current call status.
            callNote.setText("");
            callNote.setVisibility(8);
            CallText note = ChatUiHelpers.callFailureText((CallState3) callHost.callback.get(), online, waiting);
            if (note != null) {
                callNote.setText(ChatUiHelpers.resolveText(note, new DispatchFunction2(this, 15)));
                callNote.setVisibility(0);
            }
            VerifyHeaderController verifyHeader = this.attachmentPanel;
            // The verify badge is hidden while the entry has a waitingLine; the key counts as
            // verified only when a contact exists and has keyVerified set.
            int hidden = entry.waitingLine != null ? 1 : 0;
            String shortLabel = this.screenHost.resources.displayName(this.currentConversationId);
            Contact contact = this.screenHost.resources.findContact(this.currentConversationId);
            boolean verified;
            if (contact != null && contact.verified) {
                verified = true;
            } else {
                verified = false;
            }
            FrameLayout badge = (FrameLayout) verifyHeader.pending;
            badge.setVisibility(hidden == 0 ? 0 : 8);
            // The badge content is rebuilt only when the verified state changes; its description
            // is updated on every bind.
            if (verified != verifyHeader.active) {
                verifyHeader.active = verified;
                badge.removeAllViews();
                badge.addView(verifyHeader.buildBadge(verifyHeader.active));
            }
            int descriptionRes = verified ? app.ghostline.chat.R.string.bf5_key_desc_yes : app.ghostline.chat.R.string.bf5_key_desc_no;
            Object[] args = {shortLabel};
            badge.setContentDescription(((ScreenBinder) verifyHeader.source).formatString(descriptionRes, Arrays.copyOf(args, 1)));
            ChatOverlayController burnOverlay = this.screenHost.scope;
            ChatStore burnController;
            if (burnOverlay != null) {
                burnController = burnOverlay.burnController;
            } else {
                burnController = null;
            }
            boolean typingFallback;
            Object burnLines;
            // Without a burn controller, reactions becomes MapsKt.emptyMap() and no burn lines are computed.
            if (burnController == null) {
                burnLines = MapsKt.emptyMap();
                typingFallback = false;
            } else {
                Iterable bubbleList = this.items;
                int candidateCapacity = CollectionsKt.collectionSizeOrDefault(bubbleList, 10);
                ArrayList candidates = new ArrayList<>(candidateCapacity);
                for (MessageItem bubble : (Iterable<MessageItem>) bubbleList) {
                    String id = bubble.id;
                    boolean mine = bubble.out;
                    VanishMeta burnEntry = (VanishMeta) burnController.state.meta.get(id);
                    Long timer;
                    // A message's timer is the entry's timer unless the entry status is 2, 3 or 4,
                    // which gives null. Without an entry, ids in pendingIds or starting with
                    // "pending:" get null, and every other id gets 0.
                    if (burnEntry == null) {
                        if (!((Set) burnController.timerJob).contains(id) && !id.startsWith("pending:")) {
                            timer = 0L;
                        } else {
                            timer = null;
                        }
                    } else {
                        int status = burnEntry.kind;
                        if (status != 2 && status != 3 && status != 4) {
                            timer = burnEntry.timerSecs;
                        } else {
                            timer = null;
                        }
                    }
                    candidates.add(new Row2(id, mine, timer));
                }
                int burnCapacity = CollectionsKt.collectionSizeOrDefault(candidates, 10);
                // Each Row2 is copied field by field into a Row for the side-tracking pass.
                ArrayList burnRows = new ArrayList<>(burnCapacity);
                int candidateCount = candidates.size();
                int candidateIndex = 0;
                while (candidateIndex < candidateCount) {
                    Object value = candidates.get(candidateIndex);
                    candidateIndex++;
                    Row2 candidate = (Row2) value;
                    String id = candidate.rowId;
                    boolean mine = candidate.outgoing;
                    Long timer = candidate.timer;
                    burnRows.add(new Row(id, mine, timer));
                }
                LinkedHashMap lineMap = new LinkedHashMap<>();
                int burnCount = burnRows.size();
                Long lastTheirs = null;
                Long lastMine = null;
                int burnIndex = 0;
                // A burn line is shown where the timer changes from the previous message on the same side
                while (burnIndex < burnCount) {
                    Object value = burnRows.get(burnIndex);
                    burnIndex++;
                    Row row = (Row) value;
                    Long timer = row.timer;
                    String id = row.id;
                    boolean mine = row.out;
                    if (timer != null) {
                        long timerValue = timer;
                        MessageSide side = mine ? MessageSide.MINE : MessageSide.THEIRS;
                        Long previous;
                        if (mine) {
                            previous = lastMine;
                        } else {
                            previous = lastTheirs;
                        }
                        // The first timed message on a side starts a line only when its timer is
                        // non-zero, marked initial; later ones add a line when the value differs
                        // from the side's last one. e.g. my timers 0, 0, 30000, 30000 give one
                        // line, at the third message, not initial. Null timers are skipped and
                        // leave the side's last value as it was.
                        if (previous == null) {
                            if (timerValue != 0L) {
                                lineMap.put(id, new BurnLine(side, timerValue, true));
                            }
                        } else if (timerValue != previous.longValue()) {
                            lineMap.put(id, new BurnLine(side, timerValue, false));
                        }
                        if (mine) {
                            lastMine = timer;
                            continue;
                        }
                        lastTheirs = timer;
                    }
                }
                // typingFallback is false on both paths, so the typing update below depends only
                // on waitingLine.
                typingFallback = false;
                // When entry.more is set, lines marked initial are left out of the map.
                if (!entry.more) {
                    burnLines = lineMap;
                } else {
                    AbstractMap filtered = new LinkedHashMap<>();
                    for (Map.Entry mapEntry : (Set<Map.Entry>) lineMap.entrySet()) {
                        if (!((BurnLine) mapEntry.getValue()).first) {
                            filtered.put(mapEntry.getKey(), mapEntry.getValue());
                        }
                    }
                    burnLines = filtered;
                }
            }
            // reactions and displayedItems are both set before this notification, so the adapter's
            // next pass sees rows and burn lines from the same bind.
            this.reactions = burnLines;
            this.transcriptAdapter.notifyDataSetChanged();
            if (prepended != 0) {
                Object labelsNow = this.previousLabels;
                int indexOf;
                // The old first-visible key is looked up in the new keys; when the position was
                // outside the old list or the key is gone, the list stays where it is.
                if (firstVisiblePosition >= 0 && firstVisiblePosition < ((Collection) oldLabels).size()) {
                    indexOf = ((List) labelsNow).indexOf(((List) oldLabels).get(firstVisiblePosition));
                } else {
                    indexOf = -1;
                }
                if (indexOf >= 0) {
                    this.transcriptList.setSelectionFromTop(indexOf, top);
                }
            } else if (grew != 0) {
                // Without a prepend, a larger row count posts a SpinnerScroll to run after the
                // list has processed the change.
                this.transcriptList.post(new SpinnerScroll(this, 2));
            }
            boolean locked;
            if (entry.waitingLine != null) {
                locked = true;
            } else {
                locked = false;
            }
            this.receiptSlot.removeAllViews();
            PendingMessageQueue receipts = this.screenHost.clock;
            if (receipts != null) {
                String receiptPeer = receipts.sessionId;
                // A receipt row is added only when receipts names a conversation, Intrinsics.areEqual matches it
                // with the current one and the entry is not locked; the slot is emptied first so
                // receipts never stack.
                if (receiptPeer != null && (!Intrinsics.areEqual(receiptPeer, this.currentConversationId) || locked ? null : receiptPeer) != null) {
                    ChatViewFactory cache = this.screenHost.cache;
                    if (cache != null) {
                        this.receiptSlot.addView(cache.buildReceiptCard(entry.title));
                    }
                }
            }
            // While locked, the PQ composer and panel are rebuilt on every bind; on unlock,
            // contentLayout returns, the detail container is emptied and the transcript is shown
            // again.
            if (locked != this.lockedOverlayShown || locked) {
                this.listContainer.removeAllViews();
                this.listContainer.addView(locked ? ChatUiHelpers.buildWaitingComposer(this.screenHost, entry) : this.contentLayout);
                this.detailContainer.removeAllViews();
                if (locked) {
                    this.detailContainer.addView(ChatUiHelpers.buildWaitingPanel(this.screenHost, entry), new FrameLayout.LayoutParams(-1, -1));
                }
                this.transcriptList.setVisibility(locked ? 8 : 0);
                this.lockedOverlayShown = locked;
            }
            View emptyLabel = this.emptyView;
            boolean loaded = entry.loaded;
            Object shown = this.displayedItems;
            // The empty label shows only for a loaded entry with no rows that is not locked.
            emptyLabel.setVisibility(loaded && ((List) shown).isEmpty() && !locked ? 0 : 8);
            this.pqNoticeView.setVisibility(entry.error != null ? 0 : 8);
            TextView errorView = this.pqNoticeView;
            TextMessage error = entry.error;
            String errorText;
            if (error != null) {
                errorText = this.screenHost.formatTemplate(error);
            } else {
                errorText = null;
            }
            errorView.setText(errorText == null ? "" : errorText);
            TextMessage sendNote;
            // The send note shows when sendEnabled reports true and Intrinsics.areEqual matches anySent with
            // Boolean.FALSE; otherwise it is emptied and gone.
            if ((Boolean) state.sendEnabled.get() && Intrinsics.areEqual(state.anySent, Boolean.FALSE)) {
                ConnKeyState nothingSent = ConnKeyState.CONV_NOTHING_SENT;
                EmptyList noArgs = EmptyList.INSTANCE;
                sendNote = new TextMessage(nothingSent, noArgs);
            } else {
                sendNote = null;
            }
            TextView sendNoteLabel = this.sendNoteView;
            String sendNoteText;
            if (sendNote != null) {
                sendNoteText = this.screenHost.formatTemplate(sendNote);
            } else {
                sendNoteText = null;
            }
            sendNoteLabel.setText(sendNoteText == null ? "" : sendNoteText);
            this.sendNoteView.setVisibility(sendNote == null ? 8 : 0);
            // Rerun after a bind because the notifier, edit target and composer text may have
            // changed.
            updateComposerControls();
            ScreenBuilder keyStore = this.screenHost.keyStore;
            if (keyStore != null) {
                ChatMediaController job = this.screenHost.notifier;
                if (job != null) {
                    MediaCardPresenter sheet = this.ghostSheet;
                    if (sheet == null) {
                        ScreenBinder sheetHost = this.screenHost;
                        FrameLayout sheetRoot = this.root;
                        FrameLayout sheetSlot = this.mediaSlot;
                        sheet = this.ghostSheet = new MediaCardPresenter(sheetHost, job, keyStore, sheetRoot, sheetSlot);
                    }
                    // Each bind pushes the notice, gallery, short timer, remove confirmation and
                    // viewer from the current MediaState into the sheet.
                    MediaState sheetState = ((ChatMediaController) sheet.owner).mediaState;
                    sheet.showNotice(sheetState.notice);
                    sheet.updateGallery(sheetState.card);
                    sheet.updateShortTimer(sheetState.presend);
                    sheet.updateRemoveConfirm(sheetState.removeAsk);
                    sheet.updateViewer(sheetState.viewer);
                }
            }
            this.stripController.refreshBanner();
            // An open PQ sheet is rebuilt so its refresh time and expanded state follow the new
            // entry.
            if (this.pqSheetView != null) {
                showPqSheet();
            }
            ChatOverlayController overlayAfter = this.screenHost.scope;
            if (overlayAfter != null) {
                overlayAfter.attach(this.root, this.transcriptList);
            }
            MessageMenuController menu = this.screenHost.session;
            if (menu != null) {
                menu.showMessageSheet(this.root);
            }
            ((ClaimPanel) this.typingNotifier.getValue()).renderState(this.currentConversationId, entry.waitingLine != null ? true : typingFallback);
            // The group footer is bound with the current conversation id and a ViewTask using code
            // 5.
            GroupView groupBinder = this.screenHost.alarms;
            if (groupBinder != null) {
                groupBinder.populateRows(this.groupFooter, this.currentConversationId, new ViewTask(this, 5));
            }
        }
    }

    /**
     * Builds the PQ bottom sheet from the selected entry and adds it to root; with no entry it
     * returns without touching an open sheet. Any existing sheet is removed first, so calling it
     * again, as bindConversation does, replaces the sheet instead of stacking a second one.
     */
    public final void showPqSheet() {
        ConversationState entry = this.screenHost.resources.selectedConversation;
        if (entry == null) {
            return;
        }
        removePqSheet();
        FrameLayout sheet = new FrameLayout((MainActivity) this.screenHost.host.activity);
        sheet.setTag("pq-sheet");
        sheet.setBackgroundColor(((MainActivity) this.uiFactory.activity).getColor(app.ghostline.chat.R.color.scrim));
        // The scrim covers the screen and sends taps to ActionClickListener4 with code 0.
        sheet.setClickable(true);
        sheet.setOnClickListener(new ActionClickListener4(this, 0));
        LinearLayout panel = this.uiFactory.verticalColumn();
        AppHub factory = this.uiFactory;
        int surfaceColor = ((MainActivity) factory.activity).getColor(app.ghostline.chat.R.color.surface);
        panel.setBackground(factory.cornerRadiiDrawable(this.uiFactory.dimenPx(app.ghostline.chat.R.dimen.r3),
                this.uiFactory.dimenPx(app.ghostline.chat.R.dimen.r3), 0.0F, 0.0F, surfaceColor,
                ((MainActivity) this.uiFactory.activity).getColor(app.ghostline.chat.R.color.hairline)));
        float dp24 = 24;
        int leftPadding = this.uiFactory.dpToPx(dp24);
        float dp12 = 12;
        panel.setPadding(leftPadding, this.uiFactory.dpToPx(dp12), this.uiFactory.dpToPx(dp24), this.uiFactory.dpToPx(28));
        // The panel is clickable, so taps on it are consumed there and never reach the scrim's
        // listener.
        panel.setClickable(true);
        View grabber = new View((MainActivity) this.screenHost.host.activity);
        AppHub grabberFactory = this.uiFactory;
        grabber.setBackground(AppHub.roundedBg(grabberFactory, ((MainActivity) grabberFactory.activity).getColor(app.ghostline.chat.R.color.muted),
                this.uiFactory.dpToPx(2), 0, 0.0F, 28));
        grabber.setAlpha(0.6F);
        LinearLayout.LayoutParams grabberParams = new LinearLayout.LayoutParams(this.uiFactory.dpToPx(36), this.uiFactory.dpToPx(4));
        // Gravity 1 centers the 36 by 4 dp grabber horizontally.
        grabberParams.gravity = 1;
        float dp16 = 16;
        grabberParams.bottomMargin = this.uiFactory.dpToPx(dp16);
        grabber.setLayoutParams(grabberParams);
        panel.addView(grabber);
        ViewGroup titleRow = this.uiFactory.horizontalRow(true);
        ScreenBinder host = this.screenHost;
        IconKind shieldKind = IconKind.SHIELD;
        FrameLayout shieldFrame = new FrameLayout((MainActivity) host.host.activity);
        float shieldSize = 40;
        AppHub hostFactory = host.host;
        shieldFrame.setLayoutParams(new LinearLayout.LayoutParams(hostFactory.dpToPx(shieldSize), hostFactory.dpToPx(shieldSize)));
        int shieldFill = ((MainActivity) hostFactory.activity).getColor(app.ghostline.chat.R.color.surface);
        Context hostContext = (MainActivity) hostFactory.activity;
        shieldFrame.setBackground(AppHub.layeredBackground(hostFactory, shieldFill, hostContext.getColor(app.ghostline.chat.R.color.hairline),
                hostFactory.dimenPx(app.ghostline.chat.R.dimen.r1), 0, 24));
        View shieldIcon = new IconView(hostContext, shieldKind, hostContext.getColor(app.ghostline.chat.R.color.muted));
        float shieldIconSize = 22;
        shieldIcon.setLayoutParams(new FrameLayout.LayoutParams(hostFactory.dpToPx(shieldIconSize), hostFactory.dpToPx(shieldIconSize), 17));
        shieldFrame.addView(shieldIcon);
        titleRow.addView(shieldFrame);
        LinearLayout titleColumn = this.uiFactory.verticalColumn();
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        titleParams.leftMargin = this.uiFactory.dpToPx(dp12);
        titleColumn.setLayoutParams(titleParams);
        titleColumn.addView(AppHub.makeTextView(this.uiFactory, this.screenHost.formatString(app.ghostline.chat.R.string.pq_title), 18.0F, 0, true, false, 0.0F,
                0, 116));
        titleColumn.addView(AppHub.makeTextView(this.uiFactory, this.screenHost.formatString(app.ghostline.chat.R.string.pq_sub, entry.peer), 12.0F,
                app.ghostline.chat.R.color.muted, false, true, 0.0F, 0, 104));
        titleRow.addView(titleColumn);
        // The close button runs a ViewTask with code 1.
        titleRow.addView(AppHub.makeIconButton(this.uiFactory, IconKind.CLOSE, app.ghostline.chat.R.color.muted,
                this.screenHost.formatString(app.ghostline.chat.R.string.generic_close), new ViewTask(this, 1)));
        panel.addView(titleRow);
        AppHub spacerFactory = this.uiFactory;
        panel.addView(AppHub.makeSpacer(spacerFactory, spacerFactory.dpToPx(dp16), 0, 2));
        TextView body = AppHub.makeTextView(this.uiFactory, this.screenHost.formatString(app.ghostline.chat.R.string.pq_body), 15.0F, 0, false, false, 0.0F,
                0, 124);
        body.setLineSpacing(0.0F, 1.25F);
        panel.addView(body);
        AppHub bodySpacerFactory = this.uiFactory;
        panel.addView(AppHub.makeSpacer(bodySpacerFactory, bodySpacerFactory.dpToPx(dp16), 0, 2));
        LinearLayout refreshRow = this.uiFactory.horizontalRow(true);
        AppHub refreshFactory = this.uiFactory;
        refreshRow.setBackground(AppHub.roundedBg(refreshFactory, ((MainActivity) refreshFactory.activity).getColor(app.ghostline.chat.R.color.surface),
                this.uiFactory.dimenPx(app.ghostline.chat.R.dimen.r1),
                ((MainActivity) this.uiFactory.activity).getColor(app.ghostline.chat.R.color.hairline), 0.0F, 24));
        refreshRow.setPadding(this.uiFactory.dpToPx(dp16), 0, this.uiFactory.dpToPx(dp16), 0);
        refreshRow.setMinimumHeight(this.uiFactory.dpToPx(52));
        refreshRow.addView(this.uiFactory.makeIconView(IconKind.CLOCK, app.ghostline.chat.R.color.muted, 20));
        AppHub labelFactory = this.uiFactory;
        String refreshLabel = this.screenHost.formatString(app.ghostline.chat.R.string.pq_refresh_label);
        ScreenBinder refreshHost = this.screenHost;
        ChatSessionController appState = refreshHost.resources;
        String peer = entry.peer;
        // The last refresh for this peer is read from recentSends; a missing value counts as 0.
        Long lastRefresh = (Long) appState.peerKeys.get(peer);
        long refreshedAt;
        if (lastRefresh != null) {
            refreshedAt = lastRefresh;
        } else {
            refreshedAt = 0L;
        }
        long currentTimeMillis = System.currentTimeMillis();
        TextMessage refreshText;
        // Zero or missing means no refresh. Otherwise seconds become milliseconds, e.g. 120
        // becomes 120000. A refresh on the same day shows only the clock time; any other day shows
        // the day and the time joined by a comma.
        if (refreshedAt <= 0L) {
            ConnKeyState key = ConnKeyState.PQ_REFRESH_NONE;
            Object[] args = new Object[0];
            refreshText = new TextMessage(key, ArraysKt.asList(args));
        } else {
            // Stored in seconds
            long refreshedMillis = refreshedAt * 1000L;
            if (TimeLabels.dayKey(refreshedMillis, TimeZone.getDefault()).equals(TimeLabels.dayKey(currentTimeMillis, TimeZone.getDefault()))) {
                ConnKeyState key = ConnKeyState.PQ_REFRESH_TODAY;
                Object[] args = {TimeLabels.timeOfDay(refreshedMillis, TimeZone.getDefault())};
                refreshText = new TextMessage(key, ArraysKt.asList(args));
            } else {
                ConnKeyState key = ConnKeyState.PLAIN;
                Object[] args = new Object[1];
                TimeZone zone = TimeZone.getDefault();
                args[0] = HashAndLayoutHelpers.concatThree(TimeLabels.relativeDay(refreshedMillis, currentTimeMillis, zone), ", ", TimeLabels.timeOfDay(refreshedMillis, zone));
                refreshText = new TextMessage(key, ArraysKt.asList(args));
            }
        }
        View refreshView = AppHub.makeTextView(labelFactory, HashAndLayoutHelpers.concatThree(refreshLabel, ": ", refreshHost.formatTemplate(refreshText)), 14.0F, 0, false, false, 0.0F, 0, 124);
        ViewGroup.LayoutParams layoutParams = refreshView.getLayoutParams();
        LinearLayout.LayoutParams refreshParams;
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            refreshParams = (LinearLayout.LayoutParams) layoutParams;
        } else {
            refreshParams = null;
        }
        if (refreshParams == null) {
            refreshParams = new LinearLayout.LayoutParams(-2, -2);
        }
        refreshParams.leftMargin = this.uiFactory.dpToPx(dp12);
        refreshView.setLayoutParams(refreshParams);
        refreshRow.addView(refreshView);
        panel.addView(refreshRow);
        AppHub refreshSpacerFactory = this.uiFactory;
        panel.addView(AppHub.makeSpacer(refreshSpacerFactory, refreshSpacerFactory.dpToPx(dp12), 0, 2));
        LinearLayout technical = this.uiFactory.verticalColumn();
        AppHub technicalFactory = this.uiFactory;
        technical.setBackground(AppHub.roundedBg(technicalFactory, ((MainActivity) technicalFactory.activity).getColor(app.ghostline.chat.R.color.background),
                this.uiFactory.dimenPx(app.ghostline.chat.R.dimen.r1),
                ((MainActivity) this.uiFactory.activity).getColor(app.ghostline.chat.R.color.hairline), 0.0F, 24));
        technical.setPadding(this.uiFactory.dpToPx(dp16), this.uiFactory.dpToPx(dp12), this.uiFactory.dpToPx(dp16), this.uiFactory.dpToPx(dp12));
        technical.setTag("pq-technical");
        technical.setClickable(true);
        // Taps on the technical card go to ActionClickListener4 with code 1.
        technical.setOnClickListener(new ActionClickListener4(this, 1));
        ViewGroup technicalRow = this.uiFactory.horizontalRow(true);
        technicalRow.addView(this.uiFactory.makeIconView(IconKind.KEY, app.ghostline.chat.R.color.muted, 20));
        LinearLayout technicalColumn = this.uiFactory.verticalColumn();
        LinearLayout.LayoutParams technicalParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        technicalParams.leftMargin = this.uiFactory.dpToPx(dp12);
        technicalColumn.setLayoutParams(technicalParams);
        technicalColumn.addView(AppHub.makeTextView(this.uiFactory, this.screenHost.formatString(app.ghostline.chat.R.string.pq_tech_title), 14.0F, 0, true, false,
                0.0F, 0, 116));
        technicalColumn.addView(AppHub.makeTextView(this.uiFactory, this.screenHost.formatString(app.ghostline.chat.R.string.pq_tech_value), 12.0F,
                app.ghostline.chat.R.color.muted, false, true, 0.0F, 0, 104));
        technicalRow.addView(technicalColumn);
        // The chevron points down while expanded and right while collapsed, matching whether the
        // extra text is added below.
        technicalRow.addView(this.uiFactory.makeIconView(this.technicalExpanded ? IconKind.CHEVRON_DOWN : IconKind.CHEVRON_RIGHT, app.ghostline.chat.R.color.muted, 20));
        technical.addView(technicalRow);
        if (this.technicalExpanded) {
            AppHub moreSpacerFactory = this.uiFactory;
            technical.addView(AppHub.makeSpacer(moreSpacerFactory, moreSpacerFactory.dpToPx(10), 0, 2));
            TextView more = AppHub.makeTextView(this.uiFactory, this.screenHost.formatString(app.ghostline.chat.R.string.pq_tech_more), 13.0F,
                    app.ghostline.chat.R.color.muted, false, false, 0.0F, 0, 120);
            more.setLineSpacing(0.0F, 1.2F);
            technical.addView(more);
        }
        panel.addView(technical);
        // Bottom gravity pins the panel to the bottom of the scrim at its wrapped height.
        sheet.addView(panel, new FrameLayout.LayoutParams(-1, -2, 80));
        this.pqSheetView = sheet;
        // Added to root last, so the sheet draws above the content column.
        HashAndLayoutHelpers.addFrameChild(-1, -1, this.root, sheet);
    }

    /**
     * Recomputes the composer controls from canSend, the edit target and the composer text. With
     * canSend only the attach glyph is visible; outside editing without canSend only the send
     * glyph is; with an edit target both are hidden and a check icon marks the edit. The gate at
     * the end uses the same test as canSend, so whenever the attach glyph is set visible the whole
     * send button is hidden and the camera shows instead.
     */
    public final void updateComposerControls() {
        boolean canSend = canSend();
        int gone = 8;
        int attachVisibility = canSend ? 0 : 8;
        this.attachIcon.setVisibility(attachVisibility);
        ScreenBinder host = this.screenHost;
        int sendVisibility;
        if (!canSend) {
            MessageMenuController editSession = host.session;
            if (editSession == null || editSession.state.state.edit == null) {
                sendVisibility = 0;
            } else {
                sendVisibility = 8;
            }
        } else {
            sendVisibility = 8;
        }
        this.sendIcon.setVisibility(sendVisibility);
        FrameLayout button = this.sendButton;
        // sendButton is final and assigned before the constructor's call, so this check holds
        // whenever the button exists.
        if (button != null) {
            button.setContentDescription(host.formatString(canSend ? app.ghostline.chat.R.string.media_attach_desc
                    : app.ghostline.chat.R.string.conv_send_desc));
        }
        MessageMenuController session = host.session;
        MultilineEditText input = this.composer;
        LinearLayout.LayoutParams params = null;
        int editingValue;
        if (session != null) {
            String composerText = input.getText().toString();
            MessageActionController binder = session.state;
            if (button != null) {
                EditMode target = binder.state.edit;
                EditVerdict check;
                if (target != null) {
                    // The edit is validated against the target's original text on every call, so
                    // the check follows each change to the composer text.
                    check = ChatUtils.validateNewTitle(target.original, composerText);
                } else {
                    check = null;
                }
                ChatViewFactory editButton = session.editedLabels;
                int editing;
                if (binder.state.edit != null) {
                    editing = 1;
                } else {
                    editing = 0;
                }
                boolean valid = check != null && check.valid;
                ScreenBinder buttonHost = (ScreenBinder) editButton.owner;
                AppHub buttonFactory = (AppHub) editButton.state;
                if (editing != 0) {
                    button.setContentDescription(buttonHost.formatString(app.ghostline.chat.R.string.msg_edit_save));
                }
                Boolean checkState;
                if (editing != 0) {
                    checkState = valid;
                } else {
                    checkState = null;
                }
                // The button is restyled only when checkState changes: null outside editing,
                // otherwise the validity. Its own background is saved on the first change away
                // from null and restored when editing ends.
                if (!Intrinsics.areEqual(checkState, (Boolean) editButton.builder)) {
                    if ((Boolean) editButton.builder == null) {
                        editButton.pending = button.getBackground();
                    }
                    editButton.builder = checkState;
                    // Any earlier check icon is found by tag and removed, so at most one check is
                    // ever inside the button.
                    View oldCheck = button.findViewWithTag("msg-edit-check");
                    if (oldCheck != null) {
                        button.removeView(oldCheck);
                    }
                    if (checkState == null) {
                        button.setBackground((Drawable) editButton.pending);
                    } else {
                        ColorToken token;
                        if (checkState) {
                            token = ColorToken.CHECK_ON;
                        } else {
                            token = ColorToken.CHECK_OFF;
                        }
                        int radiusPx = buttonFactory.dpToPx(22);
                        Context factoryContext = (MainActivity) buttonFactory.activity;
                        float radius = radiusPx;
                        int ringColor;
                        // The ring switch and the check switch map the same ColorToken ordinal, so
                        // the ring and the check always share one color; an unmapped ordinal stops
                        // the update through Unreachable.fail.
                        switch (token.ordinal()) {
                            case 0:
                            case 1:
                            case 17:
                            case 24:
                            case 26:
                            case 27:
                            case 28:
                            case 31:
                                ringColor = app.ghostline.chat.R.color.amber;
                                break;
                            case 2:
                            case 5:
                            case 8:
                                ringColor = app.ghostline.chat.R.color.red;
                                break;
                            case 3:
                            case 4:
                            case 10:
                            case 19:
                                ringColor = app.ghostline.chat.R.color.text;
                                break;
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
                                ringColor = app.ghostline.chat.R.color.muted;
                                break;
                            case 11:
                                ringColor = app.ghostline.chat.R.color.dialog_body;
                                break;
                            case 12:
                            case 21:
                                ringColor = app.ghostline.chat.R.color.surface;
                                break;
                            case 13:
                                ringColor = app.ghostline.chat.R.color.sheet_fill;
                                break;
                            case 14:
                                ringColor = app.ghostline.chat.R.color.grabber;
                                break;
                            case 15:
                            case 22:
                                ringColor = app.ghostline.chat.R.color.hairline;
                                break;
                            case 16:
                                ringColor = app.ghostline.chat.R.color.scrim;
                                break;
                            default:
                                Checks.throwUnsupported();
                                return;
                        }
                        button.setBackground(AppHub.roundedBg(buttonFactory, 0, radius, factoryContext.getColor(ringColor), 2.0F, 16));
                        MainActivity iconContext = (MainActivity) buttonHost.host.activity;
                        int checkColorRes;
                        switch (token.ordinal()) {
                            case 0:
                            case 1:
                            case 17:
                            case 24:
                            case 26:
                            case 27:
                            case 28:
                            case 31:
                                checkColorRes = app.ghostline.chat.R.color.amber;
                                break;
                            case 2:
                            case 5:
                            case 8:
                                checkColorRes = app.ghostline.chat.R.color.red;
                                break;
                            case 3:
                            case 4:
                            case 10:
                            case 19:
                                checkColorRes = app.ghostline.chat.R.color.text;
                                break;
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
                                checkColorRes = app.ghostline.chat.R.color.muted;
                                break;
                            case 11:
                                checkColorRes = app.ghostline.chat.R.color.dialog_body;
                                break;
                            case 12:
                            case 21:
                                checkColorRes = app.ghostline.chat.R.color.surface;
                                break;
                            case 13:
                                checkColorRes = app.ghostline.chat.R.color.sheet_fill;
                                break;
                            case 14:
                                checkColorRes = app.ghostline.chat.R.color.grabber;
                                break;
                            case 15:
                            case 22:
                                checkColorRes = app.ghostline.chat.R.color.hairline;
                                break;
                            case 16:
                                checkColorRes = app.ghostline.chat.R.color.scrim;
                                break;
                            default:
                                Checks.throwUnsupported();
                                return;
                        }
                        int checkColor = factoryContext.getColor(checkColorRes);
                        IconKind checkKind = IconKind.CHECK;
                        View checkIcon = new IconView(iconContext, checkKind, checkColor);
                        checkIcon.setTag("msg-edit-check");
                        float checkSize = 24;
                        int checkWidth = buttonFactory.dpToPx(checkSize);
                        int checkHeight = buttonFactory.dpToPx(checkSize);
                        button.addView(checkIcon, new FrameLayout.LayoutParams(checkWidth, checkHeight, 17));
                    }
                }
                // The edit strip is gone without an edit target and is shown, with its label set
                // by the validation kind, while one exists.
                ChatSheet strip = session.dateFormatter;
                TextView stripLabel = (TextView) strip.content;
                EditMode stripTarget = ((MessageActionController) strip.container).state.edit;
                EditVerdict stripCheck;
                if (stripTarget != null) {
                    stripCheck = ChatUtils.validateNewTitle(stripTarget.original, composerText);
                } else {
                    stripCheck = null;
                }
                View stripRoot = (LinearLayout) strip.slot;
                if (stripCheck == null) {
                    stripRoot.setVisibility(8);
                    strip.extra = null;
                    editingValue = 1;
                } else {
                    stripRoot.setVisibility(0);
                    TitleHint kind = stripCheck.hint;
                    // Label and color are rewritten only when the kind differs from lastKind;
                    // hiding the strip clears lastKind so the next edit always sets them.
                    if (kind != (TitleHint) strip.extra) {
                        strip.extra = kind;
                        int kindOrdinal = kind.ordinal();
                        ColorToken stripToken = ColorToken.EDIT_STRIP;
                        Pair textAndColor;
                        // Kind 0 shows msg_edit_title and kind 2 msg_too_long, both in EDIT_STRIP
                        // color; kind 1 shows msg_edit_empty in EDIT_STRIP_GREY.
                        if (kindOrdinal != 0) {
                            editingValue = 1;
                            if (kindOrdinal != 1) {
                                if (kindOrdinal != 2) {
                                    Checks.throwUnsupported();
                                    return;
                                }
                                Integer textRes = app.ghostline.chat.R.string.msg_too_long;
                                textAndColor = new Pair(textRes, stripToken);
                            } else {
                                Integer textRes = app.ghostline.chat.R.string.msg_edit_empty;
                                ColorToken greyToken = ColorToken.EDIT_STRIP_GREY;
                                textAndColor = new Pair(textRes, greyToken);
                            }
                        } else {
                            editingValue = 1;
                            Integer textRes = app.ghostline.chat.R.string.msg_edit_title;
                            textAndColor = new Pair(textRes, stripToken);
                        }
                        int labelRes = ((Number) textAndColor.getFirst()).intValue();
                        ColorToken labelToken = (ColorToken) textAndColor.getSecond();
                        stripLabel.setText(((ScreenBinder) strip.host).formatString(labelRes));
                        AppHub stripFactory = (AppHub) strip.ui;
                        int labelColor;
                        switch (labelToken.ordinal()) {
                            case 0:
                            case 1:
                            case 17:
                            case 24:
                            case 26:
                            case 27:
                            case 28:
                            case 31:
                                labelColor = app.ghostline.chat.R.color.amber;
                                break;
                            case 2:
                            case 5:
                            case 8:
                                labelColor = app.ghostline.chat.R.color.red;
                                break;
                            case 3:
                            case 4:
                            case 10:
                            case 19:
                                labelColor = app.ghostline.chat.R.color.text;
                                break;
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
                                labelColor = app.ghostline.chat.R.color.muted;
                                break;
                            case 11:
                                labelColor = app.ghostline.chat.R.color.dialog_body;
                                break;
                            case 12:
                            case 21:
                                labelColor = app.ghostline.chat.R.color.surface;
                                break;
                            case 13:
                                labelColor = app.ghostline.chat.R.color.sheet_fill;
                                break;
                            case 14:
                                labelColor = app.ghostline.chat.R.color.grabber;
                                break;
                            case 15:
                            case 22:
                                labelColor = app.ghostline.chat.R.color.hairline;
                                break;
                            case 16:
                                labelColor = app.ghostline.chat.R.color.scrim;
                                break;
                            default:
                                Checks.throwUnsupported();
                                return;
                        }
                        stripLabel.setTextColor(((MainActivity) stripFactory.activity).getColor(labelColor));
                    } else {
                        editingValue = 1;
                    }
                }
            } else {
                editingValue = 1;
            }
        } else {
            editingValue = 1;
        }
        int hasNotifier = host.notifier != null ? 1 : 0;
        Editable text = input.getText();
        boolean blank = StringsKt.isBlank(text);
        MessageMenuController gateSession = host.session;
        // editing is 1 only when a session exists and its edit target is set; editingValue is 1 on
        // every path that reaches here.
        int editing = gateSession == null || gateSession.state.state.edit == null ? 0 : editingValue;
        PeerFlags gate;
        // With a notifier, StringsKt.isBlank true and no edit: margin 0, padding 54, send hidden, camera
        // shown. Otherwise margin 8, padding 16, send shown, camera and mic hidden.
        if (hasNotifier != 0 && blank && editing == 0) {
            gate = new PeerFlags(0, 54, false, true, false);
        } else {
            gate = new PeerFlags(8, 16, true, false, false);
        }
        ViewParent parent = input.getParent();
        View inputParent;
        if (parent instanceof ViewGroup) {
            inputParent = (ViewGroup) parent;
        } else {
            inputParent = null;
        }
        View camera;
        // The camera button is found by tag in the input's parent, the input row, so the lookup
        // depends on the input staying in that row.
        if (inputParent != null) {
            camera = inputParent.findViewWithTag("attach-camera");
        } else {
            camera = null;
        }
        AppHub factory = this.uiFactory;
        ViewParent micParent = input.getParent();
        View micGroup;
        if (micParent instanceof ViewGroup) {
            micGroup = (ViewGroup) micParent;
        } else {
            micGroup = null;
        }
        View mic;
        if (micGroup != null) {
            mic = micGroup.findViewWithTag("voice-mic");
        } else {
            mic = null;
        }
        // When a view tagged voice-mic is in the row and the camera shows, the right padding grows
        // by 44dp, 54 to 98, and the mic is shown too.
        if (mic != null && gate.showCamera) {
            int widenedPadding = gate.paddingDp + 44;
            int margin = gate.marginDp;
            boolean showSend = gate.showSend;
            gate = new PeerFlags(margin, widenedPadding, showSend, true, true);
        }
        if (button != null) {
            button.setVisibility(gate.showSend ? 0 : 8);
        }
        if (camera != null) {
            camera.setVisibility(gate.showCamera ? 0 : 8);
        }
        ViewGroup.LayoutParams layoutParams = input.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            params = (LinearLayout.LayoutParams) layoutParams;
        }
        if (params != null) {
            int rightMargin = factory.dpToPx(gate.marginDp);
            // The margin and padding are written only when they differ, so repeated calls don't
            // trigger new layout passes.
            if (params.rightMargin != rightMargin) {
                params.rightMargin = rightMargin;
                input.setLayoutParams(params);
            }
        }
        int rightPadding = factory.dpToPx(gate.paddingDp);
        if (input.getPaddingRight() != rightPadding) {
            input.setPadding(input.getPaddingLeft(), input.getPaddingTop(), rightPadding, input.getPaddingBottom());
        }
        if (mic != null) {
            mic.setVisibility(gate.showMic ? 0 : gone);
        }
    }
}
