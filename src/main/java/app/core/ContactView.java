/*
 * Builds and updates two kinds of screen parts from one holder of eleven untyped fields, whose
 * meaning depends on the constructor used. The input constructor builds a four-segment meter under
 * an EditText. Text changes reach scheduleUpdate, which cancels the posted runnable and then
 * either resets the meter at once or posts the runnable again after 150 ms, and applyReading
 * recolors the segments and texts. The contact constructor builds a back header over a scrolling
 * column that renderContact refills from the selected contact. That path keeps the overlay panel
 * in extra, the burn panel in state and a selected burn key in pending for flushPendingKey.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.collections.ArraysKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every field is typed Object and cast at each use, so a method only works on an instance whose
 * fields hold the types it casts to. Any other instance fails with a ClassCastException at the
 * first cast.
 */
public final class ContactView {

    /**
     * The AppHub in both view constructors; it supplies dp conversion, text views, rows, columns
     * and backgrounds.
     */
    public final Object host;
    /**
     * The watched EditText in the meter constructor, or the ScreenBinder in the contact
     * constructor.
     */
    public final Object source;
    /**
     * A vertical column from the hub: the meter container, or the content column that
     * renderContact clears and refills.
     */
    public final Object root;
    /**
     * The activity in the meter constructor, or the ChatStateController whose selection picks the
     * contact.
     */
    public final Object owner;
    /**
     * The four segment views of the meter, or the ChatViewFactory2 used for avatars and switches.
     */
    public final Object parts;
    /**
     * The horizontal row holding the meter segments, or the navigate handler in the contact
     * constructor.
     */
    public final Object bar;
    /**
     * The strength text view of the meter, or the open-chat action in the contact constructor.
     */
    public final Object label;
    /**
     * The two-line hint text view of the meter, or the FrameLayout that hosts the contact column
     * and overlays.
     */
    public final Object frame;
    /**
     * The caption text view of the meter, or a ContactOverlay that renderContact creates once and
     * then reuses.
     */
    public Object extra;
    /**
     * The debounce runnable of the meter, or the ghost id that renderContact selected in the burn
     * controller and that flushPendingKey consumes.
     */
    public Object pending;
    /**
     * The last Reading applied to the meter, used by applyReading to skip repeats, or the
     * BurnPanel created once by renderContact.
     */
    public Object state;

    /**
     * Builds the meter column: a row of four equal segments, then the strength text, the hint and
     * the caption, and hooks it to the password input.
     */
    public ContactView(AppHub host, EditText passwordInput) {
        this.host = host;
        this.source = passwordInput;
        this.root = host.verticalColumn();
        this.owner = (MainActivity) host.activity;
        List<Object> bars = new ArrayList<>(4);
        int barIndex = 0;
        // Always exactly four segments; applyReading colors them by position, so the segment count
        // limits how many levels can show.
        while (barIndex < 4) {
            View segment = new View((MainActivity) owner);
            // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO: single segments are hidden from screen
            // readers, and the meter row describes the whole reading instead.
            segment.setImportantForAccessibility(2);
            bars.add(segment);
            barIndex++;
        }
        this.parts = bars;
        this.bar = ((AppHub) this.host).horizontalRow(true);
        TextView time = AppHub.makeTextView((AppHub) this.host, "", 14.0f, R.color.text, false,
                false, 0.0f, 600, 56);
        time.setMinHeight(((AppHub) this.host).dpToPx(18));
        time.setTag("pwm2-time");
        time.setImportantForAccessibility(2);
        this.label = time;
        TextView hint = AppHub.makeTextView((AppHub) this.host, "", 14.0f,
                R.color.muted, false, false, 0.0f, 0, 120);
        hint.setMinHeight(((AppHub) this.host).dpToPx(18));
        hint.setMaxLines(2);
        hint.setTag("pwm1-hint");
        this.frame = hint;
        AppHub appHub = (AppHub) this.host;
        String captionText = ((MainActivity) owner).getString(R.string.pwm1_caption);
        TextView shown = AppHub.makeTextView(appHub, captionText, 12.0f, R.color.muted, false,
                false, 0.0f, 0, 120);
        // 8388611 is Gravity.START, so the caption aligns to the leading edge in right-to-left
        // layouts too.
        shown.setGravity(8388611);
        shown.setTag("pwm1-caption");
        this.extra = shown;
        // The runnable that scheduleUpdate removes and reposts on the root column; it is the only
        // delayed update of the meter.
        this.pending = new TaskRunner3(this, 13);
        AppHub appHub2 = (AppHub) this.host;
        LinearLayout rootColumn = (LinearLayout) root;
        rootColumn.setTag("pwm1-meter");
        LinearLayout rootColumn2 = (LinearLayout) root;
        rootColumn2.setPadding(appHub2.dpToPx(2), appHub2.dpToPx(10), appHub2.dpToPx(2), 0);
        List<Object> list = (List<Object>) parts;
        int n = 0;
        for (Object o : list) {
            View view = (View) o;
            LinearLayout strengthBar = (LinearLayout) bar;
            int heightPx = appHub2.dpToPx(4);
            // Zero width with weight 1 splits the row evenly; with a 4 dp gap before every segment
            // but the first, the four bars plus three gaps fill the row.
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(0, heightPx, 1.0f);
            if (n > 0) {
                barParams.leftMargin = appHub2.dpToPx(4);
            }
            strengthBar.addView(view, barParams);
            n++;
        }
        LinearLayout strengthBar = (LinearLayout) bar;
        strengthBar.setTag("pwm1-bar");
        LinearLayout rootInner = (LinearLayout) root;
        View meter = (View) bar;
        int barHeight = appHub2.dpToPx(4);
        // -1 is MATCH_PARENT: the segment row spans the column at a fixed 4 dp height.
        rootInner.addView(meter, new LinearLayout.LayoutParams(-1, barHeight));
        LinearLayout rootInner2 = (LinearLayout) root;
        TextView time1 = (TextView) label;
        int timeMargin = appHub2.dpToPx(8);
        // Full width, content height; the 8 dp top margin separates the strength text from the
        // bars.
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(-1, -2);
        timeParams.topMargin = timeMargin;
        rootInner2.addView(time1, timeParams);
        LinearLayout rootInner3 = (LinearLayout) root;
        TextView hintView = (TextView) frame;
        int hintMargin = appHub2.dpToPx(2);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-1, -2);
        hintParams.topMargin = hintMargin;
        rootInner3.addView(hintView, hintParams);
        LinearLayout rootInner4 = (LinearLayout) root;
        TextView captionView = (TextView) extra;
        int captionMargin = appHub2.dpToPx(2);
        LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(-1, -2);
        captionParams.topMargin = captionMargin;
        rootInner4.addView(captionView, captionParams);
        ((EditText) source).addTextChangedListener(new TextWatcherAdapter(this, 7));
        ((LinearLayout) root).addOnAttachStateChangeListener(new AttachStateListener(this, 1));
        // Starts the meter from the empty reading, because state is still null here and the
        // equality guard in applyReading does not skip the call.
        applyReading(ElapsedFormatter.noneStatus);
    }

    /**
     * Debounces meter updates. The text watcher calls this on each edit, and only the last edit
     * within 150 ms runs the posted task.
     */
    public static final void scheduleUpdate(ContactView contactView) {
        LinearLayout rootColumn = (LinearLayout) contactView.root;
        TaskRunner3 pendingTask = (TaskRunner3) contactView.pending;
        // Removing first ensures at most one posted task, so typing five characters quickly yields
        // one delayed update, not five.
        rootColumn.removeCallbacks(pendingTask);
        CharSequence text = ((EditText) contactView.source).getText();
        // An empty field resets the meter at once, without the delay, and nothing stays posted
        // because it was just removed.
        if (text.length() == 0) {
            contactView.applyReading(ElapsedFormatter.noneStatus);
        } else {
            rootColumn.postDelayed(pendingTask, 150L);
        }
    }

    /**
     * Deletes the vault's primary file, then the fingerprint key, then calls invokeSuspend with
     * FALSE on frame, in that order.
     */
    public void clearStoredKey() {
        UnlockVault vault = (UnlockVault) source;
        // Deletion happens while holding the vault's monitor, so it cannot interleave with other
        // code that synchronizes on the same vault object.
        synchronized (vault) {
            ((File) vault.primary).delete();
        }
        ((KeystoreCipher) owner).deleteFingerprintKey();
        ((GhostTask) frame).invoke(Boolean.FALSE);
    }

    /**
     * Decides submission in a fixed order. A false from root blocks submission. If extra reports
     * false, pending's value decides and the vault is not consulted. Otherwise the vault must be
     * READY, and state's value decides.
     */
    public boolean canSubmit() {
        if (!((Boolean) ((TaskRunner4) root).get()).booleanValue()) {
            return false;
        } else if (!((Boolean) ((AppStateProvider) extra).get()).booleanValue()) {
            return ((Boolean) ((AppStateProvider) pending).get()).booleanValue();
        } else if (((UnlockVault) source).status() != FingerprintReadiness.READY) {
            return false;
        } else {
            return ((Boolean) ((AppStateProvider) state).get()).booleanValue();
        }
    }

    /**
     * Releases the burn selection that renderContact made on its own, once. A second call finds
     * pending null and returns.
     */
    public void flushPendingKey() {
        String pendingKey = (String) this.pending;
        if (pendingKey == null) {
            return;
        }
        // Cleared before the scope check, so the key is consumed even when no overlay scope
        // exists.
        this.pending = null;
        ChatOverlayController burnScope = ((ScreenBinder) source).scope;
        if (burnScope == null) {
            return;
        }
        ChatStore burn = burnScope.burnController;
        // Resets only if the burn controller still holds this same key; a selection made elsewhere
        // after renderContact is left untouched.
        if (Intrinsics.areEqual(burn.state.peer, pendingKey)) {
            burn.reset();
        }
    }

    /** Rebuilds the contact detail screen for the contact selected in the sheet state. */
    public void renderContact() {
        // Any throwable, checked or not, is passed through rethrow unchanged, so callers see the
        // original exception, not a wrapper.
        try {
            FrameLayout overlay = (FrameLayout) this.frame;
            ChatViewFactory2 factory = (ChatViewFactory2) this.parts;
            LinearLayout content = (LinearLayout) this.root;
            ScreenBinder binder = (ScreenBinder) this.source;
            AppHub appHost = (AppHub) this.host;
            ChatStateController sheetState = (ChatStateController) this.owner;
            String contactId = sheetState.state.open;
            Contact contact;
            // No selected id means no contact, which takes the overlay-only branch below.
            if (contactId != null) {
                contact = binder.resources.findContact(contactId);
            } else {
                contact = null;
            }
            // Every call rebuilds from scratch, so repeated renders never duplicate rows.
            content.removeAllViews();
            float small = 4;
            int topPad = appHost.dpToPx(small);
            Context context = (MainActivity) appHost.activity;
            float wide = 24;
            content.setPadding(0, topPad, 0, appHost.dpToPx(wide));
            // Without a contact the column stays empty apart from padding; only the shared overlay
            // panel is refreshed.
            if (contact == null) {
                ChatSheets overlayPanel = (ChatSheets) this.extra;
                // The panel is created once and kept in extra, so later renders refresh the same
                // instance.
                if (overlayPanel == null) {
                    overlayPanel = new ChatSheets(binder, overlay, sheetState, factory);
                }
                overlayPanel.updateSheet();
                this.extra = overlayPanel;
                return;
            }
            String fingerprint = contact.avatarSeed;
            String displayName = contact.title;
            boolean verified = contact.verified;
            String ghostId = contact.peer;
            LinearLayout hero = appHost.verticalColumn();
            // Gravity 1 is CENTER_HORIZONTAL, centering the avatar, name and id lines.
            hero.setGravity(1);
            hero.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            hero.addView(factory.makeAvatar(ghostId, 104, verified, 24));
            TextView nameView = AppHub.makeTextView(appHost, displayName, 26.0f, 0, false, contact.name == null,
                    0.0f, 600, 44);
            nameView.setMaxLines(1);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            // 17 is Gravity.CENTER; one line with an end ellipsis keeps long names from wrapping.
            nameView.setGravity(17);
            nameView.setTag("contact-hero-name");
            int sidePad = appHost.dpToPx(wide);
            Object[] idArgs = new Object[1];
            idArgs[0] = ghostId;
            float medium = 16;
            nameView.setPadding(sidePad, appHost.dpToPx(medium), appHost.dpToPx(wide), 0);
            nameView.setClickable(true);
            nameView.setFocusable(true);
            String editLabel = binder.formatString(R.string.ct_edit_name);
            ChatSessionController contacts = binder.resources;
            AppHub binderHost = binder.host;
            // Screen readers hear the edit action followed by the name, matching the click
            // listener that opens name editing.
            nameView.setContentDescription(editLabel + ", " + displayName);
            nameView.setOnClickListener(new ContactClickListener(this, contact, 7));
            hero.addView(nameView);
            TextView idView = AppHub.makeTextView(appHost, binder.formatString(R.string.ct_ghost_id, idArgs), 14.0f,
                    R.color.muted, false, true, 0.0f, 0, 104);
            idView.setGravity(17);
            idView.setTag("contact-hero-id");
            idView.setPadding(0, appHost.dpToPx(small), 0, 0);
            hero.addView(idView);
            String chatName = contact.chatName;
            if (chatName != null) {
                TextView chatNameView = AppHub.makeTextView(appHost,
                        binder.formatString(R.string.chat_name_contact, chatName), 14.0f, R.color.muted, false,
                        false, 0.0f, 0, 120);
                chatNameView.setGravity(17);
                chatNameView.setTag("contact-hero-chat-name");
                chatNameView.setPadding(appHost.dpToPx(wide), appHost.dpToPx(2), appHost.dpToPx(wide), 0);
                hero.addView(chatNameView);
            }
            content.addView(hero);
            // Contact actions other than messaging depend on the link being UP.
            boolean online = contacts.connectionState() == NavigationEvent.UP;
            LinearLayout actionRow = appHost.horizontalRow(true);
            actionRow.setGravity(17);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            rowParams.topMargin = appHost.dpToPx(22);
            rowParams.bottomMargin = appHost.dpToPx(18);
            actionRow.setLayoutParams(rowParams);
            Iterator iterator = ContactActions.contactActions.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int nextIndex = index + 1;
                // Guards the running index against int overflow after 2^31 elements; it cannot
                // trigger for a list of normal size.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ContactActSpec action = (ContactActSpec) next;
                // MESSAGE is always enabled; other actions need the link up. Disabled buttons show
                // at half alpha, and GatedClickListener receives the same flag.
                boolean enabled = action.id == MediaKind.MESSAGE || online;
                ContactCallback callback = new ContactCallback(action, this, contact, 11);
                LinearLayout button = appHost.verticalColumn();
                // Setting LinearLayout params here lets the margin code below cast getLayoutParams
                // safely.
                button.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                button.setGravity(1);
                String tag = action.tag;
                int labelRes = action.label;
                button.setTag(tag);
                button.setClickable(true);
                button.setFocusable(true);
                button.setAlpha(enabled ? 1.0f : 0.5f);
                button.setContentDescription(binder.formatString(labelRes));
                FrameLayout ring = new FrameLayout((MainActivity) binderHost.activity);
                ring.setBackground(AppHub.roundedBg(appHost, 0, appHost.dpToPx(28),
                        context.getColor(R.color.amber), 1.5f, 16));
                int iconColor = context.getColor(R.color.amber);
                View icon = new IconView((MainActivity) binderHost.activity, action.glyph, iconColor);
                int iconWidth = appHost.dpToPx(wide);
                int iconHeight = appHost.dpToPx(wide);
                icon.setLayoutParams(new FrameLayout.LayoutParams(iconWidth, iconHeight, 17));
                ring.addView(icon);
                float ringSize = 56;
                int ringWidth = appHost.dpToPx(ringSize);
                int ringHeight = appHost.dpToPx(ringSize);
                button.addView(ring, new LinearLayout.LayoutParams(ringWidth, ringHeight));
                TextView actionLabel = AppHub.makeTextView(appHost, binder.formatString(labelRes), 12.0f,
                        R.color.muted, false, false, 0.0f, 0, 120);
                actionLabel.setGravity(17);
                actionLabel.setPadding(0, appHost.dpToPx(7), 0, 0);
                actionLabel.setMaxLines(1);
                int minWidth = appHost.dpToPx(ringSize);
                int textWidth = (int) Math.ceil(actionLabel.getPaint().measureText(actionLabel.getText().toString()));
                // The label is at least as wide as the 56 dp ring, or wider for long text. For
                // example, if dpToPx(56) is 112 and the text measures 130 px, the width is
                // max(112, dpToPx(2)+130).
                int width = Math.max(minWidth, appHost.dpToPx(2) + textWidth);
                actionLabel.setLayoutParams(new LinearLayout.LayoutParams(width, -2));
                button.addView(actionLabel);
                button.setOnClickListener(new ConditionalClickListener2(enabled, callback));
                // Every button after the first gets a 34 dp left margin, spacing the row evenly
                // from the centered first button.
                if (index > 0) {
                    ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                    ((LinearLayout.LayoutParams) layoutParams).leftMargin = appHost.dpToPx(34);
                }
                actionRow.addView(button);
                index = nextIndex;
            }
            content.addView(actionRow);
            // The renewal time prefers the rekey time, then the first key time, then 0 for none.
            // The stored values are in seconds and are multiplied by 1000 below.
            Long rekeyedAt = (Long) contacts.peerKeys.get(ghostId);
            long renewedSeconds;
            if (rekeyedAt != null) {
                renewedSeconds = rekeyedAt;
            } else {
                Long keyedAt = (Long) contacts.peerKeys.get(ghostId);
                if (keyedAt != null) {
                    renewedSeconds = keyedAt;
                } else {
                    renewedSeconds = 0L;
                }
            }
            long noSeconds = 0L;
            long addedAt = contact.addedMs;
            long now = System.currentTimeMillis();
            TimeZone zone = TimeZone.getDefault();
            StringResolver resolver = new StringResolver(this, 12);
            String caption = (String) resolver.resolve(
                    new TextMessage(ConnKeyState.KEY_CARD_CAPTION, ArraysKt.asList(new Object[0])));
            String compact;
            // Removes spaces and uppercases in the root locale, so "ab12 cd34" becomes "AB12CD34".
            // An all-space fingerprint becomes null, the same as no fingerprint.
            if (fingerprint != null) {
                StringBuilder builder = new StringBuilder();
                int length = fingerprint.length();
                for (int position = 0; position < length; position++) {
                    char charAt = fingerprint.charAt(position);
                    if (charAt != ' ') {
                        builder.append(charAt);
                    }
                }
                compact = builder.toString().toUpperCase(Locale.ROOT);
                if (compact.length() <= 0) {
                    compact = null;
                }
            } else {
                compact = null;
            }
            String grouped;
            if (compact != null) {
                // Groups the compact form in blocks of four, so "AB12CD34EF" is shown as "AB12
                // CD34 EF".
                grouped = CollectionsKt.joinToString(StringsKt.chunked(compact, 4), " ", "", "", -1, "...", null);
            } else {
                grouped = null;
            }
            String renewal;
            // With no recorded time, the line reads the refresh label, a colon and the none text.
            if (renewedSeconds <= 0L) {
                Object refreshLabel = resolver.resolve(
                        new TextMessage(ConnKeyState.PQ_REFRESH_LABEL, ArraysKt.asList(new Object[0])));
                Object refreshNone = resolver.resolve(
                        new TextMessage(ConnKeyState.PQ_REFRESH_NONE, ArraysKt.asList(new Object[0])));
                renewal = refreshLabel + ": " + refreshNone;
            } else {
                long renewedMillis = 1000L * renewedSeconds;
                // Day keys in the default time zone decide "today": a renewal earlier the same
                // calendar day shows only the time, and anything else shows a relative day plus
                // the time.
                if (TimeLabels.dayKey(renewedMillis, zone).equals(TimeLabels.dayKey(now, zone))) {
                    List todayArgs = ArraysKt.asList(new Object[]{TimeLabels.timeOfDay(renewedMillis, zone)});
                    renewal = (String) resolver.resolve(new TextMessage(ConnKeyState.KEY_CARD_RENEWED_TODAY, todayArgs));
                } else {
                    List renewedArgs = ArraysKt.asList(new Object[]{HashAndLayoutHelpers.concatThree(
                            TimeLabels.relativeDay(renewedMillis, now, zone), ", ",
                            TimeLabels.timeOfDay(renewedMillis, zone))});
                    renewal = (String) resolver.resolve(new TextMessage(ConnKeyState.KEY_CARD_RENEWED, renewedArgs));
                }
            }
            String addedDate;
            if (addedAt <= 0L) {
                addedDate = null;
            } else {
                // Fixed pattern and US locale: the day without padding, an abbreviated English
                // month and a four-digit year, whatever the device language. A zero or negative
                // addedAt shows no added part.
                DateFormat format = new SimpleDateFormat("d MMM yyyy", Locale.US);
                format.setTimeZone(zone);
                addedDate = format.format(new Date(addedAt));
            }
            String added;
            if (addedDate != null) {
                added = (String) resolver.resolve(
                        new TextMessage(ConnKeyState.KEY_CARD_ADDED, ArraysKt.asList(new Object[]{addedDate})));
            } else {
                added = null;
            }
            String cardLine;
            // Without an added date the card line is just the renewal text; otherwise both go into
            // one localized line.
            if (added == null) {
                cardLine = renewal;
            } else {
                cardLine = (String) resolver.resolve(
                        new TextMessage(ConnKeyState.KEY_CARD_LINE, ArraysKt.asList(new Object[]{renewal, added})));
            }
            String spoken;
            // The first eight characters are joined with ", " so a screen reader reads them one by
            // one: "AB12CD34" becomes "A, B, 1, 2, C, D, 3, 4". The length branches only pick the
            // list shape, and every branch joins the same way.
            if (compact != null) {
                String head = StringsKt.take(compact, 8);
                int length = head.length();
                List characters;
                if (length != 0) {
                    if (length != 1) {
                        ArrayList<Character> characterList = new ArrayList<>(head.length());
                        characters = characterList;
                        for (int position = 0; position < head.length(); position++) {
                            characterList.add(Character.valueOf(head.charAt(position)));
                        }
                    } else {
                        characters = CollectionsKt.listOf(head.charAt(0));
                    }
                } else {
                    characters = EmptyList.INSTANCE;
                }
                spoken = CollectionsKt.joinToString(characters, ", ", "", "", -1, "...", null);
            } else {
                spoken = null;
            }
            // Builds caption, optional spoken characters, renewal and optional added date as
            // sentences. When added is null the text ends with ". ", and trim removes the trailing
            // space.
            String description = StringsKt.trim((spoken == null ? caption : HashAndLayoutHelpers.concatThree(caption, " ", spoken))
                    + ". " + renewal + ". " + (added == null ? "" : added.concat("."))).toString();
            KeyCardModel model = new KeyCardModel(caption, grouped, cardLine, description);
            KeyCardView card = new KeyCardView((MainActivity) binderHost.activity, appHost, model);
            card.setTag("contact-key-card");
            // The fingerprint art is appended only when a raw fingerprint exists, even if it
            // compacted to nothing.
            if (fingerprint != null) {
                StatusBadgeView2 art = new StatusBadgeView2((MainActivity) binderHost.activity, fingerprint);
                AppHub cardHost = card.host;
                int artWidth = cardHost.dpToPx(100);
                int artHeight = cardHost.dpToPx(37);
                LinearLayout.LayoutParams artParams = new LinearLayout.LayoutParams(artWidth, artHeight);
                artParams.leftMargin = cardHost.dpToPx(8);
                card.row.addView(art, artParams);
            }
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
            cardParams.leftMargin = appHost.dpToPx(medium);
            cardParams.rightMargin = appHost.dpToPx(medium);
            cardParams.bottomMargin = appHost.dpToPx(medium);
            content.addView(card, cardParams);
            ChatOverlayController scope = binder.scope;
            IndexedItems timerValue;
            if (scope != null) {
                ChatStore burn = scope.burnController;
                // If nothing is selected in the burn controller, this contact is selected, and the
                // id is kept in pending so flushPendingKey can undo exactly this selection later.
                if (burn.state.peer == null) {
                    burn.setMessage(ghostId);
                    this.pending = ghostId;
                }
                // The timer value is shown only when the burn controller's key is this contact. A
                // timer option without seconds passes 0 as its argument.
                if (Intrinsics.areEqual(burn.state.peer, ghostId)) {
                    VanishLabel option = ChatUtils2.findTimerOption(burn.state.setting);
                    if (option != null) {
                        int optionLabel = option.id;
                        Long seconds = option.number;
                        List optionArgs = CollectionsKt.listOf(seconds != null ? seconds.longValue() : noSeconds);
                        timerValue = new IndexedItems(optionLabel, optionArgs);
                    } else {
                        timerValue = null;
                    }
                } else {
                    timerValue = null;
                }
            } else {
                timerValue = null;
            }
            boolean muted = contact.muteCalls;
            int statusRes = contact.claimRes;
            Number status = statusRes;
            // A status resource of 0 means no status note.
            if (statusRes == 0) {
                status = null;
            }
            IndexedItems note;
            if (status != null) {
                note = new IndexedItems(status.intValue());
            } else {
                note = null;
            }
            IndexedItems verifyValue;
            // A status note replaces the verified or not-verified text and forces the amber tone.
            // Otherwise verified is green and unverified is muted.
            if (note == null) {
                verifyValue = new IndexedItems(verified ? R.string.ct_verified : R.string.ct_not_verified);
            } else {
                verifyValue = note;
            }
            SignalLevel amber = SignalLevel.AMBER;
            SignalLevel mutedTone = SignalLevel.MUTED;
            SignalLevel verifyTone = note != null ? amber : verified ? SignalLevel.GREEN : mutedTone;
            ContactRowSpec verifyItem = new ContactRowSpec(ChatToggle.VERIFY, R.string.ct_settings_verify, verifyValue,
                    verifyTone, null);
            // Without an active timer the row shows the off text in the muted tone.
            IndexedItems timerText = timerValue == null ? new IndexedItems(R.string.ct_off) : timerValue;
            SignalLevel timerTone = timerValue != null ? amber : mutedTone;
            ContactRowSpec[] items = new ContactRowSpec[3];
            items[0] = verifyItem;
            items[1] = new ContactRowSpec(ChatToggle.DISAPPEARING, R.string.ds2_ct_disappearing, timerText, timerTone,
                    null);
            Boolean muteToggle = muted;
            // Mute has no value text; its Boolean makes the row show a switch instead of a
            // chevron.
            items[2] = new ContactRowSpec(ChatToggle.MUTE, R.string.ct_mute, null, mutedTone, muteToggle);
            for (ContactRowSpec item : (List<ContactRowSpec>) CollectionsKt.listOf(items)) {
                ContactCallback rowCallback = new ContactCallback(item, this, contact, 12);
                LinearLayout row = appHost.horizontalRow(true);
                String rowName = item.id.name();
                Locale locale = Locale.ROOT;
                String rowKey = rowName.toLowerCase(locale);
                // The tag derives from the enum name, so VERIFY gives "contact-row-verify" and the
                // value view gets "contact-value-verify".
                row.setTag("contact-row-".concat(rowKey));
                row.setMinimumHeight(appHost.dpToPx(58));
                int rowPad = appHost.dpToPx(wide);
                float vertical = 6;
                row.setPadding(rowPad, appHost.dpToPx(vertical), appHost.dpToPx(wide), appHost.dpToPx(vertical));
                row.setClickable(true);
                row.setFocusable(true);
                row.setOnClickListener(new IndexedClickListener(7, rowCallback));
                int labelRes = item.title;
                TextView title = AppHub.makeTextView(appHost, binder.formatString(labelRes), 17.0f, 0, false, false,
                        0.0f, 500, 60);
                HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, title);
                row.addView(title);
                IndexedItems value = item.value;
                if (value != null) {
                    // Tone ordinals 0 to 3 map to muted, green, red and amber colors. Any other
                    // ordinal goes to Unreachable.fail, and if that returns, rendering stops with
                    // the screen partly built.
                    int ordinal = item.tone.ordinal();
                    int colorRes;
                    switch (ordinal) {
                        case 0:
                            colorRes = R.color.muted;
                            break;
                        case 1:
                            colorRes = R.color.green;
                            break;
                        case 2:
                            colorRes = R.color.red;
                            break;
                        case 3:
                            colorRes = R.color.amber;
                            break;
                        default:
                            Checks.throwUnsupported();
                            return;
                    }
                    Object[] valueArgs = value.items.toArray(new Object[0]);
                    TextView valueView = AppHub.makeTextView(appHost,
                            binder.formatString(value.index, Arrays.copyOf(valueArgs, valueArgs.length)), 15.0f,
                            colorRes, false, false, 0.0f, 0, 120);
                    String valueKey = item.id.name().toLowerCase(locale);
                    valueView.setTag("contact-value-".concat(valueKey));
                    float gap = 8;
                    valueView.setPadding(appHost.dpToPx(gap), 0, appHost.dpToPx(gap), 0);
                    row.addView(valueView);
                }
                Boolean toggle = item.switchState;
                // A toggle row shows a switch set to the current value; other rows show a chevron.
                if (toggle != null) {
                    row.addView(ChatViewFactory2.makeSwitch(factory, toggle.booleanValue()));
                } else {
                    row.addView(appHost.makeIconView(IconKind.CHEVRON_RIGHT, R.color.muted, 16));
                }
                String rowLabel = binder.formatString(labelRes);
                String suffix;
                // The spoken suffix is the formatted value, else on or off for a toggle, else
                // nothing, so a row reads like its label followed by its value.
                if (value != null) {
                    Object[] valueArgs = value.items.toArray(new Object[0]);
                    String valueText = binder.formatString(value.index, Arrays.copyOf(valueArgs, valueArgs.length));
                    suffix = ", ".concat(valueText);
                } else if (Intrinsics.areEqual(toggle, Boolean.TRUE)) {
                    suffix = ", ".concat(binder.formatString(R.string.ds2_on));
                } else if (!Intrinsics.areEqual(toggle, Boolean.FALSE)) {
                    suffix = "";
                } else {
                    suffix = ", ".concat(binder.formatString(R.string.ds2_off));
                }
                row.setContentDescription(rowLabel.concat(suffix));
                content.addView(row);
            }
            // A divider separates the setting rows from the destructive actions below it.
            content.addView(AppHub.makeSpacer(appHost, appHost.dpToPx(26), 0, 2));
            Iterator dangerIterator = ContactActions.removeActions.iterator();
            int position = 0;
            while (dangerIterator.hasNext()) {
                Object next = dangerIterator.next();
                int nextPosition = position + 1;
                if (position < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Each danger entry is a pair of a label resource and a view tag; its position in
                // the list tells DangerActionClick which action runs.
                Pair entry = (Pair) next;
                int labelRes = ((Number) entry.getFirst()).intValue();
                String tag = (String) entry.getSecond();
                TextView dangerView = AppHub.makeTextView(appHost, binder.formatString(labelRes), 17.0f,
                        R.color.red, false, false, 0.0f, 500, 56);
                dangerView.setGravity(16);
                dangerView.setMinimumHeight(appHost.dpToPx(58));
                dangerView.setPadding(appHost.dpToPx(wide), 0, appHost.dpToPx(wide), 0);
                dangerView.setClickable(true);
                dangerView.setFocusable(true);
                dangerView.setTag(tag);
                dangerView.setOnClickListener(new ActionClickListener2(position, this, contact));
                content.addView(dangerView);
                position = nextPosition;
            }
            // The overlay panel is refreshed after the content is rebuilt, with the same
            // create-once reuse as the no-contact branch.
            ChatSheets overlayPanel = (ChatSheets) this.extra;
            if (overlayPanel == null) {
                overlayPanel = new ChatSheets(binder, overlay, sheetState, factory);
            }
            overlayPanel.updateSheet();
            this.extra = overlayPanel;
            ChatOverlayController burnScope = binder.scope;
            if (burnScope != null) {
                ChatStore burn = burnScope.burnController;
                // The burn panel is built once, stored in state and shown on every render while an
                // overlay scope exists.
                BurnSheet burnPanel = (BurnSheet) this.state;
                if (burnPanel == null) {
                    burnPanel = new BurnSheet(binder, overlay, burn, R.string.burn_title, R.string.burn_limit,
                            R.string.burn_body);
                    this.state = burnPanel;
                }
                burnPanel.refresh();
            }
        } catch (Throwable thrown) {
            // The call form lets the compiler treat this line as a throw, while rethrow actually
            // throws the original object.
            throw rethrow(thrown);
        }
    }

    /**
     * Applies a strength reading to the meter: segment colors, strength text, hint, visibility and
     * the accessibility description.
     */
    public void applyReading(Reading strength) {
        LinearLayout meter = (LinearLayout) bar;
        TextView hint = (TextView) frame;
        TextView time = (TextView) label;
        Context context = (MainActivity) owner;
        // An equal reading is skipped, so repeated posts with the same result do not rebuild
        // drawables or texts.
        if (Intrinsics.areEqual(state, strength)) {
            return;
        }
        state = strength;
        AppHub appHost = (AppHub) host;
        boolean hasRetention = strength.tier != RetentionState.NONE;
        List<Object> segments = (List<Object>) parts;
        int index = 0;
        for (Object segment : segments) {
            View segmentView = (View) segment;
            RetentionState tier = strength.tier;
            int strengthLevel = tier.code;
            int colorRes = R.color.button_grey;
            // Segments below the tier's code are colored by tier ordinal (2 red, 3 amber, 4 or 5
            // silver-white); the rest, and every segment of other ordinals, stay grey. For
            // example, code 2 at ordinal 3 gives two amber and two grey bars.
            if (index < strengthLevel) {
                int ordinal = tier.ordinal();
                if (ordinal == 2) {
                    colorRes = R.color.red;
                } else if (ordinal == 3) {
                    colorRes = R.color.amber;
                } else if (ordinal == 4 || ordinal == 5) {
                    colorRes = R.color.silver_white;
                }
            }
            Drawable segmentBg = AppHub.roundedBg(appHost, ((MainActivity) appHost.activity).getColor(colorRes),
                    appHost.dpToPx(2), 0, 0.0f, 28);
            segmentView.setBackground(segmentBg);
            index++;
        }
        String hintText;
        if (strength.hintRes == 0) {
            hintText = "";
        } else {
            // A positive line count is passed as a format argument; otherwise the label resource
            // is read without arguments.
            int lineCount = strength.lineCount;
            String strengthLine = lineCount > 0
                    ? context.getString(strength.hintRes, Integer.valueOf(lineCount))
                    : context.getString(strength.hintRes);
            hintText = strengthLine;
        }
        time.setText(hintText);
        if (strength.lineRes != 0) {
            String descText = strength.lineCount > 0 ? context.getString(strength.lineRes, Integer.valueOf(strength.lineCount)) : context.getString(strength.lineRes);
            hint.setText(descText);
        } else {
            hint.setText("");
        }
        // 0 is VISIBLE and 4 is INVISIBLE, which hides the texts without freeing their space, so
        // the layout does not jump when a reading appears.
        int visibility = hasRetention ? 0 : 4;
        time.setVisibility(visibility);
        hint.setVisibility(visibility);
        TextView caption = (TextView) extra;
        caption.setVisibility(visibility);
        // The meter is announced only when there is retention and a non-empty strength text:
        // importance 1 (yes) with a description, otherwise 2 (no) with none.
        boolean a11y = hasRetention && hintText.length() > 0;
        String accessibilityDesc = a11y ? context.getString(R.string.pwm1_bar_desc, hintText) : null;
        meter.setContentDescription(accessibilityDesc);
        int importanceMode = a11y ? 1 : 2;
        meter.setImportantForAccessibility(importanceMode);
    }

    /**
     * Stores every field as given, with no checks; the methods used later decide which types the
     * arguments must have.
     */
    public ContactView(Object source, Object owner, Object parts, Object bar, Object label, Object frame,
            Object host, Object root, Object extra, Object state, Object pending) {
        this.source = source;
        this.owner = owner;
        this.parts = parts;
        this.bar = bar;
        this.label = label;
        this.frame = frame;
        this.host = host;
        this.root = root;
        this.extra = extra;
        this.state = state;
        this.pending = pending;
    }

    /**
     * Builds the contact screen: frame holds a column with a back header above root inside a
     * scroll view, which renderContact fills.
     */
    public ContactView(ScreenBinder binder, ChatStateController sheetState,
            ChatViewFactory2 chatViewFactory,
            ActionHandler onNavigate, MainActivityAction onOpenChat) {
        this.source = binder;
        this.owner = sheetState;
        this.parts = chatViewFactory;
        this.bar = onNavigate;
        this.label = onOpenChat;
        AppHub binderHost = binder.host;
        this.frame = new FrameLayout((MainActivity) binderHost.activity);
        this.host = binderHost;
        this.root = ((AppHub) host).verticalColumn();
        LinearLayout column = ((AppHub) host).verticalColumn();
        column.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        String backDesc = binder.formatString(R.string.ct_back_desc);
        // The back button runs this runnable, built on this instance.
        TaskRunner4 onBack = new TaskRunner4(this, 23);
        column.addView(ViewUtils.makeTitledContainer(binder, "",
                AppHub.makeIconButton((AppHub) host, IconKind.BACK, R.color.text, backDesc, onBack),
                null, 52, 40));
        View scrollable = ViewUtils.wrapInScrollView(binder, (LinearLayout) root);
        // Zero height with weight 1 lets the scroll view take all height left under the header.
        scrollable.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        column.addView(scrollable);
        ((ViewGroup) frame).addView(column);
    }

    // Rethrows any throwable without requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original throwable is
        // thrown unchanged. No value is ever returned.
        throw (T) thrown;
    }
}
