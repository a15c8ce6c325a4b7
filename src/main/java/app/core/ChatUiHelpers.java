/*
 * Collects static helpers shared by the screens and the lock code. View builders assemble cards,
 * panels, dialogs and input fields from an AppHub host and a ScreenBinder's formatters; they hold
 * no state, so each call returns a fresh, tagged view tree with listeners attached. Pure mappers
 * turn result codes, call rows, status blobs and epoch-second times into text keys or models, and
 * several of them depend on enum ordinals. The key routines derive HMAC-SHA512 values from a
 * 32-byte device-bound part and zero those bytes in finally blocks once used. The reseal flow
 * writes a candidate seal, proves it opens, and only then promotes it.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;
import kotlin.collections.ArraysKt;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Abstract so that payloadBytes can be inherited by the payload subtypes; every other member is
 * static and takes all it needs as arguments, and several routines get a ColorMath back from a
 * DataSource and branch on its subtype.
 */
public abstract class ChatUiHelpers {
    /**
     * Returns true for a blank query and when the peer contains the query, compared upper-cased in
     * Locale.ROOT so the device locale plays no part. Otherwise the local name is tried
     * lower-cased, and the remote name is consulted only when there is no local name, so a contact
     * whose local name misses never matches on its remote name. The peer is dereferenced, so it
     * must not be null.
     */
    public static boolean matchesQuery(String query, String peer, String localName, String remoteName) {
        String trimmed = StringsKt.trim(query).toString();
        if (trimmed.length() != 0) {
            Locale locale = Locale.ROOT;
            String upperCase = peer.toUpperCase(locale);
            String upperCase2 = trimmed.toUpperCase(locale);
            if (!StringsKt.contains(upperCase, upperCase2, false)) {
                if (localName != null) {
                    String lowerCase = localName.toLowerCase(locale);
                    String lowerCase2 = trimmed.toLowerCase(locale);
                    if (StringsKt.contains(lowerCase, lowerCase2, false)) {
                        return true;
                    }
                }
                if (localName == null && remoteName != null) {
                    String lowerCase3 = remoteName.toLowerCase(locale);
                    String lowerCase4 = trimmed.toLowerCase(locale);
                    if (StringsKt.contains(lowerCase3, lowerCase4, false)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Mixes two packed 32-bit colors lane by lane, alpha included; the weight is clamped to 0..1,
     * where 0 yields i and 1 yields i2. Example: f = 0.5, i = 0xFF000000, i2 = 0xFFFFFFFF gives
     * alpha 255 and each color lane 127.5 + 0 + 0.5 = 128, so 0xFF808080.
     */
    public static final int blendColor(float f, int i, int i2) {
        float g = RangesKt.coerceIn(f, 0.0f, 1.0f);
        int i3 = (blendChannel(i, g, i2, 24) << 24) | (blendChannel(i, g, i2, 16) << 16) | (blendChannel(i, g, i2, 8) << 8);
        return blendChannel(i, g, i2, 0) | i3;
    }

    public static final int blendChannel(int i, float f, int i2, int i3) {
        // Extracts the lane at bit offset i3 with an unsigned shift so the sign bit of an opaque
        // color does not leak in, weights the two lanes, and adds 0.5 before the int cast to round
        // to nearest; the clamp keeps the lane in 0..255 before it is shifted back into place.
        return RangesKt.coerceIn((int) ((((i2 >>> i3) & 255) * f) + (((i >>> i3) & 255) * (1.0f - f)) + 0.5f), 0, 255);
    }

    public static Object traceSection(int i, Supplier supplier) {
        // Timing happens only when the current thread has a KeyedStats installed. The provider is
        // read once before and once after the supplier, and the difference is recorded under key
        // i; for example, readings of 1000 and 1250 record 250. An exception from the supplier
        // still propagates after the finally block has run.
        KeyedStats keyedStats = (KeyedStats) KeyedStats.threadState.get();
        if (keyedStats != null) {
            SharedResourceSupplier sharedResourceSupplier = keyedStats.provider;
            long longValue = ((Number) sharedResourceSupplier.get()).longValue();
            try {
                return supplier.get();
            } finally {
                // Failing to record the timing never affects the result.
                try {
                    KeyedStats.record(keyedStats, i, ((Number) sharedResourceSupplier.get()).longValue() - longValue);
                } catch (Throwable unused) {
                }
            }
        } else {
            return supplier.get();
        }
    }

    // Reads a code leniently: drops spaces and dashes, upper-cases, and maps look-alike letters to digits.
    public static String normalizeCode(String str) {
        // Each character is filtered and folded first, and the length and alphabet checks below
        // run on the folded result, so separators never count toward the eight. Example: "ab-cd
        // ef12" folds to "ABCDEF12" and passes.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            boolean z = CharsKt.isWhitespace(charAt) || charAt == '-';
            if (!z) {
                // Lower-case ASCII letters ('a' up to but not including '{', the character after
                // 'z') become upper case by subtracting 32, the distance between the two cases.
                if ('a' <= charAt && charAt < '{') {
                    charAt = (char) (charAt - ' ');
                }
                // This folding runs after upper-casing, so 'i', 'l' and 'o' are caught too, and
                // because it runs before the alphabet check, I, L and O can never appear in an
                // accepted code.
                if (charAt == 'I' || charAt == 'L') {
                    charAt = '1';
                } else if (charAt == 'O') {
                    charAt = '0';
                }
                sb.append(charAt);
            }
        }
        // Anything other than exactly eight kept characters is rejected with null; nothing is
        // padded or cut.
        if (sb.length() != 8) {
            return null;
        }
        for (int i2 = 0; i2 < sb.length(); i2++) {
            // The allowed set holds the ten digits and 22 letters, leaving out I, L, O and U.
            // Since I, L and O were already folded to digits, a U or any other symbol makes the
            // whole code null.
            if (!StringsKt.contains("0123456789ABCDEFGHJKMNPQRSTVWXYZ", sb.charAt(i2), false)) {
                return null;
            }
        }
        return sb.toString();
    }

    /**
     * Condenses a connection view into the status model. A lost line gives an amber light and one
     * of two headlines: the reconnecting one if the page headline says RECONNECTING, otherwise the
     * none one. Any other line gives green with the up headline. Technical info is passed on only
     * while the line is up.
     */
    public static EncryptionFirst buildConnectionStatus(ConnectionView2 connectionView2, TimeZone timeZone) {
        ConnectionPage connectionPage = connectionView2.page;
        ConnectionState3 connectionState3 = connectionPage.headline;
        boolean z2 = connectionView2.line == ConnectionState.LOST;
        int headline = z2 && connectionState3 == ConnectionState3.RECONNECTING ? R.string.conn_headline_reconnecting
                : z2 ? R.string.conn_headline_none : R.string.conn_headline_up;
        String since;
        if (!z2) {
            ArrayList cards = connectionPage.cards;
            ConnectionCard upCard = null;
            for (int i = 0; i < cards.size(); i++) {
                ConnectionCard card = (ConnectionCard) cards.get(i);
                if (card.kind == StatusKind.UP_SINCE) {
                    upCard = card;
                    break;
                }
            }
            since = upCard != null ? upCard.value : null;
        } else {
            Number downSince = connectionView2.downSince;
            since = downSince != null ? formatClockTime(downSince.longValue(), timeZone) : null;
        }
        // formatClockTime answers "" for a non-positive time, and a card may carry an empty
        // detail; both collapse to null here so no since line is built from empty text.
        if (since != null && since.length() <= 0) {
            since = null;
        }
        CallText indexedItems = since != null ? new CallText(R.string.ds2_enc_since, CollectionsKt.listOf(since)) : null;
        CallText indexedItems2 = null;
        // The line-back subline appears only while the line is up but the page headline still
        // reports LINE_RECONNECTING.
        if (!z2 && connectionState3 == ConnectionState3.LINE_RECONNECTING) {
            indexedItems2 = new CallText(R.string.conn_sub_line_back);
        }
        TechnicalInfo technicalInfo = !z2 ? connectionPage.technical : null;
        return new EncryptionFirst(z2 ? LightState.AMBER : LightState.GREEN, new CallText(headline), z2, indexedItems, indexedItems2, connectionView2.downNote, technicalInfo);
    }

    /**
     * Builds a pill-shaped amber button: str is the label, str2 becomes the view tag, and the
     * supplier is wrapped in an IndexedClickListener so it runs on click. Horizontal padding and
     * the 40dp minimum height keep the touch target usable when the label is short.
     */
    public static TextView makeActionButton(AppHub appHub, String str, String str2, Supplier supplier) {
        TextView button = AppHub.makeTextView(appHub, str, 15.0f, R.color.ink, true, false, 0.0f, 0, 112);
        button.setTag(str2);
        button.setGravity(17);
        button.setBackground(AppHub.roundedBg(appHub, ((MainActivity) appHub.first).getColor(R.color.amber), appHub.dpToPx(20), 0, 0.0f, 28));
        button.setPadding(appHub.dpToPx(20), appHub.dpToPx(9), appHub.dpToPx(20), appHub.dpToPx(9));
        button.setMinHeight(appHub.dpToPx(40));
        button.setClickable(true);
        button.setFocusable(true);
        button.setOnClickListener(new IndexedClickListener(5, supplier));
        return button;
    }

    /**
     * Assembles a request card from top to bottom: a header with the ring, a title and an optional
     * subtitle; a detail row with an optional key chip and the remaining-time pill; then
     * full-width accept and decline buttons. Whether the subtitle, the key chip and the fallback
     * ring appear all comes from the RequestCardLook chosen by requestView.member, so members and
     * non-members differ only there.
     */
    public static LinearLayout buildRequestCard(ScreenBinder screenBinder, RequestView requestView) {
        AppHub appHub = screenBinder.host;
        boolean member = requestView.member;
        String title = requestView.title;
        RequestCardLook requestCardLook;
        if (member) {
            requestCardLook = new RequestCardLook(title, null, false, true);
        } else {
            requestCardLook = new RequestCardLook(title, Integer.valueOf(R.string.ct_req_sub), true, false);
        }
        LinearLayout card = appHub.verticalColumn();
        MainActivity mainActivity = (MainActivity) appHub.first;
        card.setBackground(AppHub.layeredBackground(appHub, mainActivity.getColor(R.color.amber_tint), mainActivity.getColor(R.color.amber_border), appHub.dimenPx(R.dimen.r2), mainActivity.getColor(R.color.surface), 16));
        card.setPadding(appHub.dpToPx(12), appHub.dpToPx(12), appHub.dpToPx(12), appHub.dpToPx(12));
        // The tag built from the request id lets each card be found on its own, while the inner
        // views share fixed tags such as "req-title".
        card.setTag("req-card-" + requestView.id);
        LinearLayout header = appHub.horizontalRow(true);
        RingPicture ringStyle;
        // When fallbackRing is set, the shared default ring is used; otherwise RingStyles.ringFor
        // picks one from the title.
        if (requestCardLook.fallbackRing) {
            ringStyle = RingStyles.defaultRing;
        } else {
            float[] ringAlphas = RingStyles.ringAlphas;
            ringStyle = RingStyles.ringFor(title);
        }
        View ringView = new RingSpinnerView(mainActivity, ringStyle, 12);
        ringView.setLayoutParams(new LinearLayout.LayoutParams(appHub.dpToPx(40), appHub.dpToPx(40)));
        header.addView(ringView);
        LinearLayout texts = appHub.verticalColumn();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams.leftMargin = appHub.dpToPx(12);
        texts.setLayoutParams(layoutParams);
        // The title is formatted from the look's ghostId and held to a single line with an end
        // ellipsis, so a long value cannot push the ring or the texts out of the row.
        TextView titleView = AppHub.makeTextView(appHub, screenBinder.formatString(R.string.req_wants_to_add, requestCardLook.ghostId), 15.0f, R.color.text, true, false, 0.0f, 0, 112);
        titleView.setTag("req-title");
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        Integer num = requestCardLook.subId;
        if (num != null) {
            TextView viaView = AppHub.makeTextView(appHub, screenBinder.formatString(num.intValue()), 13.0f, R.color.muted, false, false, 0.0f, 0, 120);
            viaView.setTag("req-via");
            texts.addView(viaView);
        }
        header.addView(texts);
        card.addView(header);
        LinearLayout details = appHub.horizontalRow(true);
        details.setPadding(0, appHub.dpToPx(8), 0, 0);
        if (requestCardLook.keyChip) {
            String str = requestView.key;
            LinearLayout keyChip = appHub.horizontalRow(true);
            keyChip.setLayoutParams(new LinearLayout.LayoutParams(-2, appHub.dpToPx(26)));
            keyChip.setBackground(AppHub.roundedBg(appHub, mainActivity.getColor(R.color.background), appHub.dpToPx(13), mainActivity.getColor(R.color.hairline), 0.0f, 24));
            keyChip.setPadding(appHub.dpToPx(10), 0, appHub.dpToPx(10), 0);
            keyChip.setTag("fp-chip");
            keyChip.addView(appHub.makeIconView(IconKind.KEY, R.color.muted, 14));
            // The key is shown compactly: spaces are dropped, then the first eight characters are
            // upper-cased in Locale.ROOT. Example: "ab12 cd34 ef56" becomes "AB12CD34".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                char charAt = str.charAt(i);
                if (charAt != ' ') {
                    builder.append(charAt);
                }
            }
            String keyText = StringsKt.take(builder.toString(), 8).toUpperCase(Locale.ROOT);
            TextView keyView = AppHub.makeTextView(appHub, keyText, 13.0f, R.color.text, true, true, 0.04f, 0, 64);
            keyView.setTag("req-key");
            LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(-2, -2);
            keyParams.leftMargin = appHub.dpToPx(6);
            keyView.setLayoutParams(keyParams);
            keyChip.addView(keyView);
            details.addView(keyChip);
            details.addView(AppHub.makeSpacer(appHub, 0, appHub.dpToPx(8), 1));
        }
        View remainingView = appHub.makeChip(R.color.amber, mainActivity.getColor(R.color.amber_tint), mainActivity.getColor(R.color.amber_border), screenBinder.formatTemplate(requestView.remaining));
        remainingView.setTag("req-remaining");
        remainingView.setLayoutParams(new LinearLayout.LayoutParams(-2, appHub.dpToPx(26)));
        details.addView(remainingView);
        card.addView(details);
        card.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(10), 0, 2));
        LinearLayout actions = appHub.verticalColumn();
        // While the request is being worked on, both buttons are disabled and the accept label
        // switches, so neither listener fires until the card is rebuilt with working set to false.
        boolean working = requestView.working;
        TextView acceptView = AppHub.makeTextView(appHub, working ? screenBinder.formatString(R.string.req_working) : screenBinder.formatString(R.string.req_accept), 14.0f, R.color.ink, true, false, 0.0f, 0, 112);
        acceptView.setGravity(17);
        acceptView.setBackground(appHub.solidBackground(appHub.dimenPx(R.dimen.r1), R.color.amber));
        acceptView.setClickable(true);
        acceptView.setFocusable(true);
        acceptView.setEnabled(!working);
        acceptView.setTag("accept");
        acceptView.setLayoutParams(new LinearLayout.LayoutParams(-1, appHub.dpToPx(44)));
        // Accept and decline use the same listener class with the same binder and request; only
        // the last argument tells them apart.
        acceptView.setOnClickListener(new TaskClickListener(screenBinder, requestView, 0));
        actions.addView(acceptView);
        actions.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(8), 0, 2));
        TextView declineView = AppHub.makeTextView(appHub, screenBinder.formatString(R.string.req_decline), 14.0f, R.color.red, true, false, 0.0f, 0, 112);
        declineView.setGravity(17);
        declineView.setBackground(AppHub.roundedBg(appHub, mainActivity.getColor(R.color.surface), appHub.dimenPx(R.dimen.r1), mainActivity.getColor(R.color.red_border), 0.0f, 24));
        declineView.setClickable(true);
        declineView.setFocusable(true);
        declineView.setEnabled(!working);
        declineView.setTag("decline");
        declineView.setLayoutParams(new LinearLayout.LayoutParams(-1, appHub.dpToPx(44)));
        declineView.setOnClickListener(new TaskClickListener(screenBinder, requestView, 1));
        actions.addView(declineView);
        card.addView(actions);
        return card;
    }

    /**
     * Builds the tappable row that leads to the requests: an icon, a title from resource i2, an
     * amber count line and a badge. Tapping it runs ClickAction with this screen binder.
     */
    public static LinearLayout buildRequestsEntry(ScreenBinder screenBinder, int i, int i2) {
        AppHub appHub = screenBinder.host;
        LinearLayout entry = appHub.horizontalRow(true);
        entry.setLayoutParams(new LinearLayout.LayoutParams(-1, appHub.dpToPx(64)));
        entry.setPadding(appHub.dpToPx(12), 0, appHub.dpToPx(12), 0);
        MainActivity mainActivity = (MainActivity) appHub.first;
        entry.setBackground(AppHub.layeredBackground(appHub, mainActivity.getColor(R.color.amber_tint), mainActivity.getColor(R.color.amber_border), appHub.dimenPx(R.dimen.r2), mainActivity.getColor(R.color.surface), 16));
        entry.setClickable(true);
        entry.setFocusable(true);
        entry.setTag("requests-entry");
        entry.setOnClickListener(new ClickAction(screenBinder, 1));
        entry.addView(appHub.makeIconView(IconKind.USER_PLUS, R.color.amber, 24));
        LinearLayout texts = appHub.verticalColumn();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams.leftMargin = appHub.dpToPx(12);
        texts.setLayoutParams(layoutParams);
        texts.addView(AppHub.makeTextView(appHub, screenBinder.formatString(i2), 16.0f, 0, true, false, 0.0f, 0, 116));
        // The count line is formatted inline instead of through formatString. Each argument that
        // is a TextMessage is first turned into text by formatTemplate, and the resolved list is
        // then passed to getString as format arguments.
        ConnKeyState uiText = ConnKeyState.REQ_ENTRY_COUNT;
        List args = ArraysKt.asList(new Object[]{Integer.valueOf(i)});
        Context context = (MainActivity) appHub.first;
        int i3 = uiText.resId;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(args, 10));
        Iterator it = args.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof TextMessage) {
                next = screenBinder.formatTemplate((TextMessage) next);
            }
            arrayList.add(next);
        }
        String string = context.getString(i3, arrayList.toArray(new Object[0]));
        TextView countView = AppHub.makeTextView(appHub, string, 14.0f, R.color.amber, false, false, 0.0f, 0, 120);
        countView.setTag("requests-count");
        texts.addView(countView);
        entry.addView(texts);
        String str = null;
        // The badge caps at 99: a count of 120 shows "99+", 7 shows "7", and a count of zero or
        // less gives an empty badge.
        if (i > 0) {
            str = i > 99 ? "99+" : String.valueOf(i);
        }
        entry.addView(appHub.makeBadge(str == null ? "" : str));
        return entry;
    }

    /**
     * Turns event times (list, in epoch seconds) and key rows (list2) into ring segments over the
     * day ending at j2. Rows are indexed by their at time, and when two rows share a time the
     * later one wins because put replaces the earlier. Each surviving time becomes one segment,
     * placed by fractionalHourOfDay and given the matching row's state, or the default state i
     * when no row has that time.
     */
    public static KeyRing buildActivityChart(List list, List list2, long j, long j2, TimeZone timeZone, int i) {
        long j3 = j2 - 86400;
        // The map is presized from the row count, with a floor of 16, before it is filled.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list2, 10));
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator it = list2.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            linkedHashMap.put(Long.valueOf(((KeyRow) next).at), next);
        }
        // Only times within the last day up to j2 are drawn.
        ArrayList inRange = new ArrayList();
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            long longValue = ((Number) next).longValue();
            // The window is half-open. With j2 = 100000, the lower bound j3 is 13600, so a time of
            // 13600 is dropped while 13601 and 100000 are kept.
            if (longValue > j3 && longValue <= j2) {
                inRange.add(next);
            }
        }
        // Repeated times collapse into one segment, and the segments are built in sorted time
        // order whatever the input order.
        Iterable times = CollectionsKt.sorted(CollectionsKt.distinct(inRange));
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(times, 10));
        for (Object time : times) {
            long longValue = ((Number) time).longValue();
            KeyRow keyRow = (KeyRow) linkedHashMap.get(Long.valueOf(longValue));
            arrayList.add(new RingSegment(fractionalHourOfDay(longValue, timeZone), keyRow != null ? keyRow.state : i));
        }
        // A non-positive j means no marker at all.
        Float marker = j > 0 ? Float.valueOf(fractionalHourOfDay(j, timeZone)) : null;
        // The marker is dropped when a segment already sits at the same place.
        if (marker != null) {
            float floatValue = marker.floatValue();
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                // The test uses exact float equality, so the marker is dropped only when it falls
                // on the very same minute-and-second position as a segment.
                if (((RingSegment) arrayList.get(i2)).angleDeg == floatValue) {
                    marker = null;
                    break;
                }
            }
        }
        return new KeyRing(arrayList, marker);
    }

    /**
     * Reseals the unlock record with a fresh phone-bound part and reports progress steps along the
     * way; each early return carries the status that stopped it. Nothing is done when there is no
     * current seal or when it is already armed, and a screen lock (z) is required before any key
     * work starts. Because the steps run as write, then prove, then promote, commitSealFile is
     * reached only after the new seal has been saved and opened once.
     */
    public static AppHub runUnlockFlow(ScreenBuilder screenBuilder, CipherSession cipherSession, DataSource dataSource, boolean z, byte[] bArr, byte[] bArr2, RandomBytesGenerator randomBytesGenerator, boolean z2, MultiActionLambda progressListener) {
        DraftWatcher readSeal = screenBuilder.readSeal();
        if (readSeal == null) {
            return new AppHub(ResealStatus.NOT_NEEDED);
        }
        if (readSeal.armed) {
            return new AppHub(ResealStatus.NOT_NEEDED);
        }
        if (!z) {
            return new AppHub(ResealStatus.NO_SCREEN_LOCK);
        }
        progressListener.invoke(ProgressStep.SCREEN_LOCK);
        // The current part from the data source must end up null for the flow to continue. With z2
        // set, a NoopEasing part triggers one recreate and a re-read. A BytesPayload counts as
        // success: its bytes are wiped at once and the part is treated as absent. Any other part
        // aborts the flow with NO_PART and is returned inside the result.
        ChatUiHelpers part = dataSource.peek();
        if (z2 && (part instanceof NoopEasing)) {
            dataSource.refresh();
            part = dataSource.peek();
        }
        if (part instanceof BytesPayload) {
            byte[] data = ((BytesPayload) part).data;
            Arrays.fill(data, 0, data.length, (byte) 0);
            part = null;
        }
        if (part != null) {
            return new AppHub(ResealStatus.NO_PART, part, 12);
        }
        progressListener.invoke(ProgressStep.PART_MADE);
        // This phone key copy is wiped in the finally block below whether sealing succeeds, fails
        // or throws.
        byte[] readPhoneKey = screenBuilder.readPhoneKey(false);
        if (readPhoneKey == null) {
            return new AppHub(ResealStatus.NO_PHONE_PART);
        }
        try {
            // Each reseal uses fresh randomness: 32 bytes that are also stored in the new
            // DraftWatcher, and 12 bytes passed only to sealWithPhonePart. Any result other than
            // exactly 60 bytes counts as a failed seal, and the session's lastStatus is reported
            // with it.
            byte[] bArr5 = (byte[]) randomBytesGenerator.invoke(32);
            byte[] sealWithPhonePart = cipherSession.sealWithPhonePart(readPhoneKey, bArr, bArr2, readSeal, bArr2, true, bArr5, (byte[]) randomBytesGenerator.invoke(12));
            if (sealWithPhonePart == null || sealWithPhonePart.length != 60) {
                return new AppHub(ResealStatus.RESEAL_FAILED, cipherSession.lastStatus, 12);
            }
            // The new record keeps host and pending from the current seal and takes the new 32
            // random bytes and the sealed bytes. A false answer from saveSeal stops the flow
            // before any proof is attempted.
            if (!screenBuilder.saveSeal(new DraftWatcher((byte[]) readSeal.host, bArr5, (byte[]) readSeal.pending, sealWithPhonePart, true, 0))) {
                return new AppHub(ResealStatus.WRITE_FAILED);
            }
            progressListener.invoke(ProgressStep.NEXT_WRITTEN);
        } finally {
            Arrays.fill(readPhoneKey, 0, readPhoneKey.length, (byte) 0);
        }
        // The new seal is only promoted once it opens with the phone part.
        DraftWatcher readSealNext = screenBuilder.readSealNext();
        // The phone key is read a second time because the first copy has already been wiped; this
        // second copy is zeroed on both the throwing path and the normal path.
        byte[] readPhoneKey2 = screenBuilder.readPhoneKey(false);
        boolean z3 = false;
        if (readSealNext != null) {
            try {
                // Proof needs all three: the saved next seal must be armed, a phone key must be
                // available, and verifySeal must answer 0.
                if (readSealNext.armed && readPhoneKey2 != null && cipherSession.verifyInt(readPhoneKey2, bArr, bArr2, readSealNext) == 0) {
                    z3 = true;
                }
            } catch (Throwable th) {
                if (readPhoneKey2 != null) {
                    Arrays.fill(readPhoneKey2, 0, readPhoneKey2.length, (byte) 0);
                }
                throw th;
            }
        }
        if (readPhoneKey2 != null) {
            Arrays.fill(readPhoneKey2, 0, readPhoneKey2.length, (byte) 0);
        }
        // When proof fails, the candidate file "unlock.seal.next" in the owner directory is
        // deleted while the screenBuilder lock is held, and the session's lastStatus goes back
        // with PROOF_FAILED.
        if (!z3) {
            synchronized (screenBuilder) {
                new File((File) screenBuilder.owner, "unlock.seal.next").delete();
            }
            return new AppHub(ResealStatus.PROOF_FAILED, cipherSession.lastStatus, 12);
        }
        progressListener.invoke(ProgressStep.NEXT_PROVEN);
        // Promotion is the last step; if it fails the result is PROMOTE_FAILED even though the
        // next seal was proven.
        if (!screenBuilder.commitSealFile()) {
            return new AppHub(ResealStatus.PROMOTE_FAILED);
        }
        progressListener.invoke(ProgressStep.PROMOTED);
        return new AppHub(ResealStatus.DONE);
    }

    /**
     * Trims the id and keeps up to eight characters; a longer id gets ".." after its fourth
     * character, so "abcdef123" shows as "abcd..ef12". Ids of four characters or fewer come back
     * unchanged.
     */
    public static String shortenId(String str) {
        String shortened = StringsKt.take(StringsKt.trim(str).toString(), 8);
        return shortened.length() <= 4 ? shortened : HashAndLayoutHelpers.concatThree(shortened.substring(0, 4), "..", shortened.substring(4));
    }

    /**
     * Returns the stored form of the verifier input. Records that are not peppered use bArr
     * directly; peppered ones need the device-bound part and get an HMAC-SHA512 of bArr keyed by
     * it. The result is null when the part is not a BytesPayload, so callers can tell a missing
     * part from a result. withVerifier and unsealState use the same label and key scheme, so all
     * three agree on the 64-byte verifier for the same input.
     */
    public static byte[] deriveVerifier(DataSource dataSource, LockRecord lockRecord, byte[] bArr) {
        try {
            if (!lockRecord.peppered) {
                return bArr;
            }
            ChatUiHelpers part = dataSource.read();
            if (!(part instanceof BytesPayload)) {
                return null;
            }
            byte[] verifier;
            try {
                byte[] key = ((BytesPayload) part).data;
                // A part of the wrong length is refused with an exception, and the finally block
                // below still wipes its bytes.
                if (key.length != 32) {
                    throw new IllegalArgumentException("the device-bound part has 32 bytes");
                }
                Mac mac = Mac.getInstance("HmacSHA512");
                mac.init(new SecretKeySpec(key, "HmacSHA512"));
                // The fixed verifier label is fed into the MAC before the input, which keeps this
                // use of the key apart from foldKey's MAC under a different label.
                byte[] bytes = "ghostline-kdev-verifier-v1".getBytes(Charsets.UTF_8);
                mac.update(bytes);
                verifier = mac.doFinal(bArr);
            } finally {
                // The device-bound bytes are zeroed whether or not the MAC succeeds; bArr is left
                // to the caller.
                byte[] bArr2 = ((BytesPayload) part).data;
                Arrays.fill(bArr2, 0, bArr2.length, (byte) 0);
            }
            return verifier;
        } catch (GeneralSecurityException e) {
            // Checked security exceptions leave unchanged through sneakyThrow, so the method
            // declares none.
            throw sneakyThrow(e);
        }
    }

    /**
     * Picks the history line text by the ordinal of the row's kind, so reordering that enum's
     * constants changes which text each kind gets. Only ordinal 0, a call with duration, carries
     * an argument built from the row's minutes, and it uses the video wording when the row is
     * flagged as video. Ordinal 5 uses str as its argument, and the other kinds take none.
     */
    public static CallText callHistoryLabel(CallRow callRow, String str) {
        switch (callRow.kind.ordinal()) {
            case 0:
                {
                    int i = callRow.video ? R.string.callscr_hist_video_call : R.string.callscr_hist_call;
                    int unit = CallScreens.unit;
                    return new CallText(i, CollectionsKt.listOf(CallScreens.durationText(callRow.minutes)));
                }
            case 1:
                return new CallText(R.string.call_notice_missed);
            case 2:
                return new CallText(R.string.call_line_declined);
            case 3:
                return new CallText(R.string.call_line_no_answer);
            case 4:
                return new CallText(R.string.ds1_line_lost);
            case 5:
                return new CallText(R.string.kc2_marker_claim, CollectionsKt.listOf(str));
            case 6:
                return new CallText(R.string.kc2_marker_replaced);
            case 7:
                return new CallText(R.string.kc2_missed_changed);
            default:
                Checks.throwUnsupported();
                return null;
        }
    }

    public static TextView makeBodyText(AppHub appHub, String str) {
        TextView bodyView = AppHub.makeTextView(appHub, str, 14.5f, R.color.silver_white, false, false, 0.0f, 0, 120);
        // Sets the extra line spacing to the gap between 21dp and 1.17 times the text size in
        // pixels, so lines land near a 21dp pitch; a larger font shrinks the gap and can make it
        // negative. Example: if dp(21) is 42 px and the text is 29 px, the gap is 42 - 33.93 =
        // 8.07 px.
        bodyView.setLineSpacing(appHub.dpToPx(21) - (bodyView.getTextSize() * 1.17f), 1.0f);
        return bodyView;
    }

    /**
     * Shows a composer that looks like the normal one but cannot send. The input is a plain
     * TextView hint naming the peer, the send frame is disabled and shows a muted icon, and a
     * footnote below names the peer again.
     */
    public static LinearLayout buildWaitingComposer(ScreenBinder screenBinder, ConversationState conversationState) {
        AppHub appHub = screenBinder.host;
        LinearLayout composer = appHub.verticalColumn();
        composer.setTag("waiting-composer");
        MainActivity mainActivity = (MainActivity) appHub.first;
        composer.setBackground(AppHub.roundedBg(appHub, mainActivity.getColor(R.color.surface), 0.0f, 0, 0.0f, 28));
        composer.setPadding(appHub.dpToPx(16), appHub.dpToPx(8), appHub.dpToPx(16), appHub.dpToPx(6));
        LinearLayout inputRow = appHub.horizontalRow(true);
        TextView hintView = AppHub.makeTextView(appHub, screenBinder.formatString(R.string.wait_input_hint, conversationState.peer), 15.0f, R.color.muted, false, false, 0.0f, 0, 120);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, appHub.dpToPx(52), 1.0f);
        layoutParams.rightMargin = appHub.dpToPx(8);
        hintView.setLayoutParams(layoutParams);
        hintView.setGravity(16);
        hintView.setBackground(AppHub.roundedBg(appHub, mainActivity.getColor(R.color.background), appHub.dpToPx(26), mainActivity.getColor(R.color.hairline), 0.0f, 24));
        hintView.setPadding(appHub.dpToPx(16), 0, appHub.dpToPx(16), 0);
        inputRow.addView(hintView);
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(appHub.dpToPx(52), appHub.dpToPx(52)));
        frameLayout.setBackground(AppHub.roundedBg(appHub, mainActivity.getColor(R.color.surface), appHub.dpToPx(26), mainActivity.getColor(R.color.hairline), 0.0f, 24));
        frameLayout.setEnabled(false);
        View iconView = new IconView(mainActivity, IconKind.SEND, mainActivity.getColor(R.color.muted));
        iconView.setLayoutParams(new FrameLayout.LayoutParams(appHub.dpToPx(24), appHub.dpToPx(24), 17));
        frameLayout.addView(iconView);
        inputRow.addView(frameLayout);
        composer.addView(inputRow);
        TextView footnoteView = AppHub.makeTextView(appHub, screenBinder.formatString(R.string.wait_footnote, conversationState.peer), 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
        footnoteView.setGravity(17);
        footnoteView.setPadding(0, appHub.dpToPx(4), 0, 0);
        composer.addView(footnoteView);
        return composer;
    }

    public static LinearLayout buildWaitingPanel(ScreenBinder screenBinder, ConversationState conversationState) {
        Object obj;
        String str = conversationState.peer;
        AppHub appHub = screenBinder.host;
        // Finds the first waiting entry whose peer equals the conversation's peer. When none is
        // found, waitingView stays null, which hides the asked line, the days-left line and the
        // closing lines below.
        Iterator it = ((Iterable) screenBinder.resources.requestList).iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((WaitingView) obj).peer.equals(str)) {
                break;
            }
        }
        WaitingView waitingView = (WaitingView) obj;
        LinearLayout panel = appHub.verticalColumn();
        MainActivity mainActivity = (MainActivity) appHub.first;
        panel.setTag("waiting-panel");
        panel.setGravity(1);
        panel.setPadding(appHub.dpToPx(20), appHub.dpToPx(36), appHub.dpToPx(20), appHub.dpToPx(16));
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(appHub.dpToPx(72), appHub.dpToPx(72)));
        frameLayout.setBackground(AppHub.layeredBackground(appHub, mainActivity.getColor(R.color.amber_tint), mainActivity.getColor(R.color.amber_border), appHub.dimenPx(R.dimen.r3), mainActivity.getColor(R.color.surface), 16));
        View iconView = new IconView(mainActivity, IconKind.CLOCK, mainActivity.getColor(R.color.amber));
        iconView.setLayoutParams(new FrameLayout.LayoutParams(appHub.dpToPx(32), appHub.dpToPx(32), 17));
        frameLayout.addView(iconView);
        panel.addView(frameLayout);
        panel.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(16), 0, 2));
        TextMessage waitingLine = conversationState.waitingLine;
        String title = waitingLine != null ? screenBinder.formatTemplate(waitingLine) : null;
        TextView titleView = AppHub.makeTextView(appHub, title == null ? "" : title, 24.0f, R.color.text, true, false, 0.0f, 0, 112);
        titleView.setGravity(17);
        titleView.setTag("waiting-title");
        panel.addView(titleView);
        panel.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(12), 0, 2));
        LinearLayout chips = appHub.horizontalRow(true);
        chips.setGravity(17);
        Chip chip = conversationState.waitingChip;
        if (chip != null) {
            AuthState authState = chip.tone;
            View chipView = appHub.makeChip(AppHub.textColorFor(authState), AppHub.tintColorFor(authState), AppHub.borderColorFor(authState), screenBinder.formatTemplate(chip.text));
            chipView.setTag("waiting-chip");
            chipView.setLayoutParams(new LinearLayout.LayoutParams(-2, appHub.dpToPx(26)));
            chips.addView(chipView);
        }
        chips.addView(AppHub.makeSpacer(appHub, 0, appHub.dpToPx(8), 1));
        LinearLayout idChip = appHub.horizontalRow(true);
        idChip.setLayoutParams(new LinearLayout.LayoutParams(-2, appHub.dpToPx(26)));
        idChip.setBackground(AppHub.roundedBg(appHub, mainActivity.getColor(R.color.background), appHub.dpToPx(13), mainActivity.getColor(R.color.hairline), 0.0f, 24));
        idChip.setPadding(appHub.dpToPx(10), 0, appHub.dpToPx(10), 0);
        TextView idView = AppHub.makeTextView(appHub, StringsKt.take(str, 8), 13.0f, R.color.text, true, true, 0.04f, 0, 64);
        idView.setTag("waiting-id");
        idChip.addView(idView);
        chips.addView(idChip);
        panel.addView(chips);
        panel.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(12), 0, 2));
        if (waitingView != null && !waitingView.ended) {
            // The asked moment is rebuilt as now minus the age, and the age in whole days picks
            // the wording. Example: ageSecs 3600 gives today at the HH:mm of an hour ago in the
            // device's default zone; 90000 gives yesterday; 200000 gives two days ago.
            long currentTimeMillis = System.currentTimeMillis() - (waitingView.ageSecs * 1000);
            int i = (int) (waitingView.ageSecs / 86400);
            String askedWhen = i == 0 ? screenBinder.formatString(R.string.wait_today_at, new SimpleDateFormat("HH:mm", Locale.US).format(new Date(currentTimeMillis))) : i != 1 ? screenBinder.formatString(R.string.wait_days_ago, Integer.valueOf(i)) : screenBinder.formatString(R.string.wait_yesterday);
            TextView askedView = AppHub.makeTextView(appHub, screenBinder.formatString(R.string.wait_asked, askedWhen, screenBinder.formatTemplate(waitingView.via)), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
            askedView.setGravity(17);
            askedView.setTag("waiting-asked");
            panel.addView(askedView);
        }
        // The days-left line is also hidden for cancelled entries. Example: remainingSecs 200000
        // is 2 whole days under integer division, so the plural form with 2; 100000 is one day;
        // 50000 is less than a day; 0 or less says the wait has ended.
        if (waitingView != null && !waitingView.ended && !waitingView.cancelled) {
            panel.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(4), 0, 2));
            long j = waitingView.remainingSecs;
            long j2 = j / 86400;
            TextMessage textMessage = j <= 0 ? new TextMessage(ConnKeyState.WAIT_ENDED, ArraysKt.asList(new Object[0])) : j2 >= 2 ? new TextMessage(ConnKeyState.WAIT_DAYS_LEFT, ArraysKt.asList(new Object[]{Integer.valueOf((int) j2)})) : j2 == 1 ? new TextMessage(ConnKeyState.WAIT_DAY_LEFT, ArraysKt.asList(new Object[0])) : new TextMessage(ConnKeyState.WAIT_LESS_THAN_A_DAY_LEFT, ArraysKt.asList(new Object[0]));
            TextView daysLeftView = AppHub.makeTextView(appHub, screenBinder.formatTemplate(textMessage), 14.0f, R.color.amber, false, false, 0.0f, 0, 120);
            daysLeftView.setGravity(17);
            daysLeftView.setTag("waiting-days-left");
            panel.addView(daysLeftView);
        }
        // The cancel action and the ask-again button depend only on the conversation flags, not on
        // the waiting entry.
        if (conversationState.canCancel) {
            TextView cancelView = AppHub.makeTextView(appHub, screenBinder.formatString(R.string.wait_cancel_request), 14.0f, R.color.amber, true, false, 0.0f, 0, 112);
            cancelView.setGravity(17);
            cancelView.setLayoutParams(new LinearLayout.LayoutParams(-2, appHub.dpToPx(44)));
            cancelView.setPadding(appHub.dpToPx(12), 0, appHub.dpToPx(12), 0);
            cancelView.setClickable(true);
            cancelView.setFocusable(true);
            cancelView.setOnClickListener(new ClickDispatcher2(screenBinder, conversationState, 11));
            cancelView.setTag("cancel-request");
            panel.addView(cancelView);
        }
        panel.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(8), 0, 2));
        TextMessage waitingBody = conversationState.waitingBody;
        String body = waitingBody != null ? screenBinder.formatTemplate(waitingBody) : null;
        TextView bodyView = AppHub.makeTextView(appHub, body == null ? "" : body, 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
        bodyView.setLineSpacing(0.0f, 1.25f);
        bodyView.setGravity(17);
        bodyView.setTag("waiting-body");
        panel.addView(bodyView);
        if (conversationState.canAskAgain) {
            panel.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(16), 0, 2));
            View askAgainView = AppHub.makeActionButton(appHub, screenBinder.formatString(R.string.wait_ask_again), 44, 0.0f, new TaskRunner(screenBinder, conversationState, 23), 4);
            askAgainView.setTag("ask-again");
            askAgainView.setLayoutParams(new LinearLayout.LayoutParams(-1, appHub.dpToPx(44)));
            panel.addView(askAgainView);
        }
        // The two extra lines formatted with the peer name appear only while a waiting entry
        // exists and has not ended.
        if (waitingView != null && !waitingView.ended) {
            panel.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(8), 0, 2));
            TextView seesView = AppHub.makeTextView(appHub, screenBinder.formatString(R.string.wait_sees, str), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
            seesView.setLineSpacing(0.0f, 1.25f);
            seesView.setGravity(17);
            panel.addView(seesView);
            panel.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(8), 0, 2));
            TextView nextView = AppHub.makeTextView(appHub, screenBinder.formatString(R.string.wait_next, str), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
            nextView.setLineSpacing(0.0f, 1.25f);
            nextView.setGravity(17);
            panel.addView(nextView);
        }
        return panel;
    }

    /**
     * Builds one list row for a waiting entry: a ring from the peer, the peer name, and a one-line
     * status that is amber while waiting and muted once ended. The tag "waiting-" plus the peer
     * makes each row findable, and the pending chip is added only while the entry has not ended.
     */
    public static LinearLayout buildWaitingRow(ScreenBinder screenBinder, WaitingView waitingView) {
        AppHub appHub = screenBinder.host;
        LinearLayout rowLayout = appHub.horizontalRow(true);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        rowLayout.setMinimumHeight(appHub.dpToPx(72));
        rowLayout.setPadding(appHub.dpToPx(4), appHub.dpToPx(6), appHub.dpToPx(4), appHub.dpToPx(6));
        rowLayout.setClickable(true);
        rowLayout.setFocusable(true);
        String str = waitingView.peer;
        rowLayout.setTag("waiting-".concat(str));
        rowLayout.setOnClickListener(new ClickDispatcher2(screenBinder, waitingView, 10));
        View ringView = new RingSpinnerView((MainActivity) appHub.first, RingStyles.ringFor(str), 12);
        ringView.setLayoutParams(new LinearLayout.LayoutParams(appHub.dpToPx(48), appHub.dpToPx(48)));
        rowLayout.addView(ringView);
        LinearLayout texts = appHub.verticalColumn();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams.leftMargin = appHub.dpToPx(12);
        layoutParams.rightMargin = appHub.dpToPx(8);
        texts.setLayoutParams(layoutParams);
        texts.addView(AppHub.makeTextView(appHub, str, 16.0f, 0, true, true, 0.0f, 0, 100));
        texts.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(2), 0, 2));
        String line = screenBinder.formatTemplate(waitingView.line);
        boolean ended = waitingView.ended;
        TextView lineView = AppHub.makeTextView(appHub, line, 14.0f, ended ? R.color.muted : R.color.amber, false, false, 0.0f, 0, 120);
        lineView.setMaxLines(1);
        lineView.setEllipsize(TextUtils.TruncateAt.END);
        lineView.setTag("waiting-line");
        texts.addView(lineView);
        rowLayout.addView(texts);
        if (!ended) {
            String label = screenBinder.formatString(R.string.chip_waiting);
            AuthState authState = AuthState.PENDING;
            View chipView = appHub.makeChip(AppHub.textColorFor(authState), AppHub.tintColorFor(authState), AppHub.borderColorFor(authState), label);
            chipView.setLayoutParams(new LinearLayout.LayoutParams(-2, appHub.dpToPx(24)));
            rowLayout.addView(chipView);
        }
        return rowLayout;
    }

    /**
     * Builds a row with an icon and bold text, both in color i; the text view carries tag str2.
     * Marking the row as a live accessibility region makes screen readers announce the text when
     * it changes.
     */
    public static final LinearLayout buildInfoBanner(ScreenBinder screenBinder, String str, int i, String str2) {
        LinearLayout banner = screenBinder.host.horizontalRow(false);
        AppHub appHub = screenBinder.host;
        banner.setAccessibilityLiveRegion(1);
        banner.setPadding(0, appHub.dpToPx(10), 0, 0);
        banner.addView(appHub.makeIconView(IconKind.INFO, i, 16));
        TextView textView = AppHub.makeTextView(appHub, str, 14.0f, i, true, false, 0.0f, 0, 112);
        textView.setTag(str2);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Reuses any LinearLayout params that makeText already set, so their other fields survive,
        // and only falls back to fresh wrap-content params before the left margin is added.
        LinearLayout.LayoutParams layoutParams2 = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
        if (layoutParams2 == null) {
            layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        }
        layoutParams2.leftMargin = appHub.dpToPx(8);
        textView.setLayoutParams(layoutParams2);
        banner.addView(textView);
        return banner;
    }

    /**
     * Maps the choice's ordinal to a fixed action string: 0 answer, 1 decline, 2 end notice, 3
     * open. Any other ordinal goes to Checks.throwUnsupported, and renumbering the enum changes
     * these pairings.
     */
    public static String callActionName(AppOpenChoice appOpenChoice) {
        int ordinal = appOpenChoice.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return "app.ghostline.chat.CALL_DECLINE";
            }
            if (ordinal == 2) {
                return "app.ghostline.chat.CALL_END_NOTICE";
            }
            if (ordinal != 3) {
                Checks.throwUnsupported();
                return null;
            }
            return "app.ghostline.chat.CALL_OPEN";
        }
        return "app.ghostline.chat.CALL_ANSWER";
    }

    /**
     * Translates a negative add result code into a message with no arguments. Some codes share a
     * message (-32 with -13, -23 with -14), and every code not listed falls through to the generic
     * message, including zero, positive codes and gaps such as -16.
     */
    public static TextMessage mapAddError(int i) {
        switch (i) {
            case -33:
                return new TextMessage(ConnKeyState.ADD_ERR_BUSY, ArraysKt.asList(new Object[0]));
            case -32:
            case -13:
                return new TextMessage(ConnKeyState.ADD_ERR_MALFORMED, ArraysKt.asList(new Object[0]));
            case -31:
                return new TextMessage(ConnKeyState.ADD_ERR_WRONG_CODE, ArraysKt.asList(new Object[0]));
            case -30:
                return new TextMessage(ConnKeyState.ADD_ERR_TAMPERED, ArraysKt.asList(new Object[0]));
            case -29:
                return new TextMessage(ConnKeyState.ADD_ERR_USED, ArraysKt.asList(new Object[0]));
            case -28:
                return new TextMessage(ConnKeyState.ADD_ERR_EXPIRED, ArraysKt.asList(new Object[0]));
            case -27:
                return new TextMessage(ConnKeyState.ADD_ERR_NOT_FOUND, ArraysKt.asList(new Object[0]));
            case -26:
                return new TextMessage(ConnKeyState.ADD_ERR_NO_DIRECTORY, ArraysKt.asList(new Object[0]));
            case -25:
                return new TextMessage(ConnKeyState.ADD_ERR_BAD_INTRO, ArraysKt.asList(new Object[0]));
            case -24:
                return new TextMessage(ConnKeyState.ADD_ERR_STILL_WAITING, ArraysKt.asList(new Object[0]));
            case -23:
            case -14:
                return new TextMessage(ConnKeyState.ADD_ERR_OWN_ID, ArraysKt.asList(new Object[0]));
            case -22:
                return new TextMessage(ConnKeyState.ADD_ERR_BAD_ID, ArraysKt.asList(new Object[0]));
            case -21:
                return new TextMessage(ConnKeyState.ADD_ERR_NOT_ADDED, ArraysKt.asList(new Object[0]));
            case -17:
                return new TextMessage(ConnKeyState.ADD_ERR_NETWORK, ArraysKt.asList(new Object[0]));
            case -15:
                return new TextMessage(ConnKeyState.ADD_ERR_ALREADY, ArraysKt.asList(new Object[0]));
            default:
                return new TextMessage(ConnKeyState.ADD_ERR_OTHER, ArraysKt.asList(new Object[0]));
        }
    }

    /**
     * Returns an empty padded column with the warning fill and border and with str as its tag;
     * callers add the content.
     */
    public static LinearLayout buildWarningCard(AppHub appHub, String str) {
        LinearLayout card = appHub.verticalColumn();
        card.setTag(str);
        MainActivity mainActivity = (MainActivity) appHub.first;
        card.setBackground(AppHub.roundedBg(appHub, mainActivity.getColor(R.color.warn_card_fill), appHub.dpToPx(18), mainActivity.getColor(R.color.warn_card_border), 1.0f, 16));
        card.setPadding(appHub.dpToPx(18), appHub.dpToPx(16), appHub.dpToPx(18), appHub.dpToPx(16));
        return card;
    }

    // Minutes into the day divided by four, so a whole day spans 360.
    public static float fractionalHourOfDay(long j, TimeZone timeZone) {
        // Takes epoch seconds. Example: 06:30:30 local time is 390 minutes plus 0.5, and 390.5 / 4
        // = 97.625. The seconds keep the result fractional, which matters for the exact equality
        // test in buildActivityChart.
        Calendar instance = Calendar.getInstance(timeZone);
        instance.setTimeInMillis(j * 1000);
        int i = instance.get(11) * 60;
        float f = instance.get(12) + i;
        return (instance.get(13) / 60.0f + f) / 4.0f;
    }

    /**
     * Builds a full-screen scrim that holds a sheet with a title, a body and two end-aligned
     * buttons, all taken from the spec's fields as named. Taps on the scrim go to ClickHandler7
     * with the spec. The sheet is clickable too, so taps inside it are consumed there and never
     * reach the scrim's listener.
     */
    public static FrameLayout buildDialog(AppHub appHub, MediaSettingsScreen dialogSpec) {
        MainActivity mainActivity = (MainActivity) appHub.first;
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        frameLayout.setTag((String) dialogSpec.host);
        frameLayout.setBackgroundColor(mainActivity.getColor(R.color.scrim));
        frameLayout.setClickable(true);
        frameLayout.setOnClickListener(new ClickHandler7(dialogSpec, 12));
        LinearLayout sheet = appHub.verticalColumn();
        sheet.setBackground(AppHub.roundedBg(appHub, mainActivity.getColor(R.color.surface), appHub.dpToPx(24), 0, 0.0f, 28));
        sheet.setPadding(appHub.dpToPx(22), appHub.dpToPx(24), appHub.dpToPx(22), appHub.dpToPx(12));
        sheet.setClickable(true);
        TextView titleView = AppHub.makeTextView(appHub, (String) dialogSpec.model, 20.0f, 0, true, false, 0.0f, 0, 116);
        titleView.setLineSpacing(0.0f, 1.0f);
        titleView.setMinimumHeight(appHub.dpToPx(26));
        titleView.setTag("dialog-title");
        sheet.addView(titleView);
        TextView bodyView = AppHub.makeTextView(appHub, (String) dialogSpec.canvas, 15.0f, R.color.dialog_body, false, false, 0.0f, 0, 120);
        bodyView.setLineSpacing(appHub.dpToPx(22) - (bodyView.getTextSize() * 1.17f), 1.0f);
        bodyView.setPadding(0, appHub.dpToPx(10), 0, 0);
        bodyView.setTag("dialog-body");
        sheet.addView(bodyView);
        sheet.addView(AppHub.makeSpacer(appHub, appHub.dpToPx(22), 0, 2));
        LinearLayout buttons = appHub.horizontalRow(true);
        buttons.setGravity(8388629);
        // The first button uses fillPaint as its label, dashEffect as its tag and bounds as its
        // action, in the muted color; the second uses root, listLayout and path, in red.
        buttons.addView(makeDialogButton(appHub, (String) dialogSpec.fillPaint, R.color.muted, (String) dialogSpec.dashEffect, (Supplier) dialogSpec.bounds));
        buttons.addView(AppHub.makeSpacer(appHub, 0, appHub.dpToPx(6), 1));
        buttons.addView(makeDialogButton(appHub, (String) dialogSpec.root, R.color.red, (String) dialogSpec.listLayout, (Supplier) dialogSpec.path));
        sheet.addView(buttons);
        // The sheet's top offset scales with screen height at a ratio of 300 to 844. On a display
        // 1688 pixels tall it sits 600 pixels down, and the int cast drops any fraction.
        int i = (int) ((mainActivity.getResources().getDisplayMetrics().heightPixels * 300) / 844.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, 48);
        layoutParams.leftMargin = appHub.dpToPx(28);
        layoutParams.rightMargin = appHub.dpToPx(28);
        layoutParams.topMargin = i;
        frameLayout.addView(sheet, layoutParams);
        return frameLayout;
    }

    /**
     * Builds a text-only dialog button: label str in color i, tag str2, a 48dp minimum height for
     * touch, and the supplier run through an IndexedClickListener on click.
     */
    public static final TextView makeDialogButton(AppHub appHub, String str, int i, String str2, Supplier supplier) {
        TextView button = AppHub.makeTextView(appHub, str, 16.0f, i, true, false, 0.0f, 0, 112);
        button.setTag(str2);
        button.setGravity(17);
        button.setMinimumHeight(appHub.dpToPx(48));
        button.setPadding(appHub.dpToPx(10), 0, appHub.dpToPx(10), 0);
        button.setClickable(true);
        button.setFocusable(true);
        button.setOnClickListener(new IndexedClickListener(6, supplier));
        return button;
    }

    /**
     * Resolves a text tree depth-first: nested CallText arguments become strings before their
     * parent, then biConsumer.apply gets the key and the resolved list, and its answer is cast to
     * String. Example: key A with arguments [CallText B with no arguments, 5] calls apply(B, [])
     * first and then apply(A, [that string, 5]).
     */
    public static final String resolveText(CallText callText, Function2 biConsumer) {
        Integer key = callText.id;
        Iterable args = callText.args;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(args, 10));
        for (Object next : args) {
            if (next instanceof CallText) {
                next = resolveText((CallText) next, biConsumer);
            }
            arrayList.add(next);
        }
        return (String) biConsumer.invoke(key, arrayList);
    }

    public static Integer keyCheckMessageId(SealState sealState) {
        // A null state maps to -1 and so to null. Otherwise the state's ordinal is looked up in
        // StatusSwitchMap.sealStateMap, values 1 to 5 each pick a message, and any other value
        // gives null.
        int i = sealState == null ? -1 : StatusSwitchMap.sealStateMap[sealState.ordinal()];
        if (i == 1) {
            return Integer.valueOf((int) R.string.check_s_key_dev);
        }
        if (i == 2) {
            return Integer.valueOf((int) R.string.kh1b_check_moving);
        }
        if (i == 3) {
            return Integer.valueOf((int) R.string.check_s_key_dev_pending);
        }
        if (i == 4) {
            return Integer.valueOf((int) R.string.check_s_key_dev_refused);
        }
        if (i != 5) {
            return null;
        }
        return Integer.valueOf((int) R.string.kh1b_check_failed);
    }

    /**
     * Renders epoch seconds as a zero-padded 24-hour HH:mm in the given zone, so 7:05 prints as
     * 07:05. A time of 0 or less returns "", which callers such as buildConnectionStatus treat as
     * absent.
     */
    public static String formatClockTime(long j, TimeZone timeZone) {
        if (j <= 0) {
            return "";
        }
        Calendar instance = Calendar.getInstance(timeZone);
        instance.setTimeInMillis(j * 1000);
        return String.format("%02d:%02d", Integer.valueOf(instance.get(11)), Integer.valueOf(instance.get(12)));
    }

    /**
     * Gives three codes their own wording for codes: -36 ended, -27 not found and -15 already;
     * every other code falls back to mapAddError.
     */
    public static TextMessage mapAddErrorCode(int i) {
        if (i == -36) {
            return new TextMessage(ConnKeyState.ADD_ERR_CODE_ENDED, ArraysKt.asList(new Object[0]));
        }
        if (i == -27) {
            return new TextMessage(ConnKeyState.ADD_ERR_CODE_NOT_FOUND, ArraysKt.asList(new Object[0]));
        }
        if (i != -15) {
            return mapAddError(i);
        }
        return new TextMessage(ConnKeyState.ADD_ERR_CODE_ALREADY, ArraysKt.asList(new Object[0]));
    }

    /**
     * Shows a system authentication prompt, and BiometricCallback reports the outcome to
     * resultCallback on the main executor. Any exception while building or starting the prompt is
     * reported as false instead of propagating. The CancellationSignal is not kept, so this code
     * never cancels the prompt itself.
     */
    public static void promptDeviceUnlock(Activity activity, Function1 resultCallback) {
        try {
            Executor mainExecutor = activity.getMainExecutor();
            // Strong biometrics or the device credential.
            BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                    .setTitle(activity.getString(R.string.kh1_confirm_title))
                    .setSubtitle(activity.getString(R.string.kh1_confirm_body)).setAllowedAuthenticators(32783).build();
            prompt.authenticate(new CancellationSignal(), mainExecutor, new BiometricCallback(resultCallback, 0));
        } catch (Exception unused) {
            resultCallback.invoke(Boolean.FALSE);
        }
    }

    /**
     * Builds a per-day key in the given zone as year times 1000 plus day of year. Since day of
     * year never exceeds 366, two days never share a key and later days always get larger keys.
     * Example: day 45 of year Y gives Y * 1000 + 45.
     */
    public static int dayKey(long j, TimeZone timeZone) {
        Calendar instance = Calendar.getInstance(timeZone);
        instance.setTimeInMillis(j * 1000);
        return instance.get(6) + (instance.get(1) * 1000);
    }

    /**
     * Decodes a status blob. Bytes 0 to 3 are a big-endian signed status, bytes 4 to 11 a
     * big-endian 64-bit value, and any bytes after offset 12 a payload. A null blob or one shorter
     * than four bytes means not started.
     */
    public static LicenceState parseStatusBlob(byte[] bArr) {
        if (bArr == null || bArr.length < 4) {
            return LicenceState.NOT_STARTED;
        }
        int i = ((bArr[3] & 255) << 0) | 0 | ((bArr[0] & 255) << 24) | ((bArr[1] & 255) << 16) | ((bArr[2] & 255) << 8);
        // The two special negative codes are checked before the 12-byte length check, so a 4-byte
        // blob is enough for them; any other negative status means not started.
        if (i == -48) {
            return LicenceState.NO_LICENCE_PROOF;
        }
        if (i == -49) {
            return LicenceState.NOT_DUE;
        }
        if (i < 0 || bArr.length < 12) {
            return LicenceState.NOT_STARTED;
        }
        long j = 0;
        for (int i2 = 4; i2 < 12; i2++) {
            j = (j << 8) | (bArr[i2] & 255);
        }
        // A value whose top byte has its high bit set would read as negative, so it is clamped to
        // 0.
        if (j < 0) {
            j = 0;
        }
        // Status 0 expects a payload: bytes past offset 12 are copied out as NEWER, and with none
        // the result drops to NOTHING_USABLE. Example: 00 00 00 01 followed by eight value bytes
        // gives UP_TO_DATE with that value. Statuses above 4 fall back to not started.
        if (i == 0) {
            if (bArr.length <= 12) {
                return new LicenceState(UpdateResult.NOTHING_USABLE, null, j);
            }
            return new LicenceState(UpdateResult.NEWER, ArraysKt.copyOfRange(bArr, 12, bArr.length), j);
        } else if (i == 1) {
            return new LicenceState(UpdateResult.UP_TO_DATE, null, j);
        } else {
            if (i == 2) {
                return new LicenceState(UpdateResult.NOTHING_USABLE, null, j);
            }
            if (i == 3) {
                return new LicenceState(UpdateResult.UNREACHABLE, null, j);
            }
            if (i == 4) {
                return new LicenceState(UpdateResult.NO_NETWORK, null, j);
            }
            return LicenceState.NOT_STARTED;
        }
    }

    public static FingerprintSeal parseSealedRecord(byte[] bArr) {
        // Accepts only an 80-byte record that starts with the 4-byte HEADER, and slices the rest
        // into 8 bytes (4 to 12), 8 bytes (12 to 20), 12 bytes (20 to 32) and 48 bytes (32 to 80).
        // Any other length or header gives null.
        if (bArr.length != 80 || !Arrays.equals(ArraysKt.copyOfRange(bArr, 0, 4), FingerprintSeal.HEADER)) {
            return null;
        }
        return new FingerprintSeal(ArraysKt.copyOfRange(bArr, 4, 12), ArraysKt.copyOfRange(bArr, 12, 20), ArraysKt.copyOfRange(bArr, 20, 32), ArraysKt.copyOfRange(bArr, 32, 80));
    }

    /**
     * Cubic ease in and out over an input clamped to 0..1: the first half rises as 4t^3 and the
     * second half mirrors it. Example: 0.25 gives 0.0625, 0.75 gives 1 - 0.5^3 / 2 = 0.9375, and
     * 0.5 gives 0.5.
     */
    public static final float easeInOutCubic(float f) {
        float g = RangesKt.coerceIn(f, 0.0f, 1.0f);
        if (g < 0.5f) {
            return 4.0f * g * g * g;
        }
        float f2 = (-2.0f) * g + 2.0f;
        return 1.0f - f2 * f2 * f2 / 2.0f;
    }

    /**
     * Derives a 32-byte key from the 32-byte device-bound part bArr and the input bArr2 with
     * HMAC-SHA512 under its own fold label. The first 32 bytes of the 64-byte MAC are copied out,
     * and the full MAC buffer is zeroed afterwards. Neither input array is wiped here.
     */
    public static byte[] foldKey(byte[] bArr, byte[] bArr2) {
        try {
            if (bArr.length != 32) {
                Checks.fail("the device-bound part has 32 bytes");
                return null;
            }
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(bArr, "HmacSHA512"));
            byte[] bytes = "ghostline-kdev-fold-v1".getBytes(Charsets.UTF_8);
            mac.update(bytes);
            byte[] doFinal = mac.doFinal(bArr2);
            try {
                return ArraysKt.copyOfRange(doFinal, 0, 32);
            } finally {
                Arrays.fill(doFinal, 0, doFinal.length, (byte) 0);
            }
        } catch (GeneralSecurityException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Moves a lock record to the peppered form. A record with no normal pair gives null, and an
     * already peppered record is returned as is. Otherwise the pair's second value is replaced by
     * its HMAC-SHA512 verifier, keyed by the 32-byte part bArr, in a copy of the record. Because
     * the label matches deriveVerifier, a later deriveVerifier over the same second value and part
     * yields this stored verifier.
     */
    public static LockRecord withVerifier(LockRecord lockRecord, byte[] bArr) {
        try {
            KeyPair keyPair = lockRecord.normal;
            if (keyPair == null) {
                return null;
            }
            if (lockRecord.peppered) {
                return lockRecord;
            }
            byte[] first = keyPair.first;
            byte[] second = keyPair.second;
            if (bArr.length != 32) {
                Checks.fail("the device-bound part has 32 bytes");
                return null;
            }
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(bArr, "HmacSHA512"));
            byte[] bytes = "ghostline-kdev-verifier-v1".getBytes(Charsets.UTF_8);
            mac.update(bytes);
            byte[] verifier = mac.doFinal(second);
            return LockRecord.copy(lockRecord, null, null, false, false, new KeyPair(first, verifier), null, false, 0, null, null, null, null, true, 0, 98175);
        } catch (GeneralSecurityException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a themed EditText with a hint from resource i, tag str, i2 as the minimum line count,
     * and the hub's typeface when z is set. The background is a single 1.5dp muted line placed by
     * layer gravity.
     */
    public static final EditText buildInputField(ScreenBinder screenBinder, int i, String str, int i2, boolean z) {
        EditText editText = new EditText((MainActivity) screenBinder.host.first);
        AppHub appHub = screenBinder.host;
        editText.setHint(screenBinder.formatString(i));
        editText.setHintTextColor(((MainActivity) appHub.first).getColor(R.color.muted));
        Context context = (MainActivity) appHub.first;
        editText.setTextColor(context.getColor(R.color.text));
        if (z) {
            editText.setTypeface((Typeface) appHub.second);
        }
        editText.setMinHeight(appHub.dpToPx(48));
        editText.setTextSize(17.0f);
        LayerDrawable layerDrawable = new LayerDrawable(new ColorDrawable[]{new ColorDrawable(context.getColor(R.color.very_muted))});
        layerDrawable.setLayerHeight(0, appHub.dpToPx(1.5f));
        layerDrawable.setLayerGravity(0, 80);
        editText.setBackground(layerDrawable);
        editText.setPadding(0, appHub.dpToPx(12), 0, appHub.dpToPx(12));
        // Plain text without suggestions, multi-line when more than one line is asked for.
        editText.setInputType(524289 | (i2 > 1 ? 131072 : 0));
        // The type is read back, and when its low four class bits hold 1 the flag 524288 is ORed
        // in again; that flag was already part of the value set just above.
        int inputType = editText.getInputType();
        editText.setInputType((inputType & 15) == 1 ? inputType | 524288 : inputType);
        // Keeps the keyboard from learning what is typed.
        editText.setImeOptions(editText.getImeOptions() | 16777216);
        editText.setImportantForAutofill(2);
        // At least three lines may show, or i2 when it is larger: i2 = 1 allows one to three
        // lines, and i2 = 5 gives exactly five.
        editText.setMinLines(i2);
        editText.setMaxLines(Math.max(i2, 3));
        editText.setGravity(48);
        editText.setTag(str);
        return editText;
    }

    /**
     * Reads two flag bits from i2: with bit 4 set the field is one line, otherwise two, and the
     * hub typeface is used unless bit 8 is set. Example: i2 = 12 gives a one-line field without
     * the typeface, and i2 = 0 gives a two-line field with it.
     */
    public static EditText buildDefaultInputField(ScreenBinder screenBinder, int i, String str, int i2) {
        return buildInputField(screenBinder, i, str, (i2 & 4) != 0 ? 1 : 2, (i2 & 8) == 0);
    }

    /**
     * The divisor is chosen from j but applied to j2, so the two can differ. Below 1000, j2 prints
     * unscaled; otherwise j2 is divided by 1e3, 1e6 or 1e9 and printed with one decimal in
     * Locale.US, with no suffix. Example: j = 2500 with j2 = 2500 prints 2.5, and j = 2500 with j2
     * = 999 prints 1.0.
     */
    public static String formatScaledCount(long j, long j2) {
        double d = j < 1000 ? 1.0d : j < 1000000 ? 1000.0d : j < 1000000000 ? 1000000.0d : 1.0E9d;
        return d == 1.0d ? String.valueOf(j2) : String.format(Locale.US, "%.1f", Double.valueOf(j2 / d));
    }

    /**
     * When a lock setup step other than NONE is active, the answer is true only for LOCK and
     * CHOOSE_FIRST. Without one, it is true only when z is false and the screen is FIRST_START or
     * CONNECTION.
     */
    public static boolean needsSetupScreen(Screen2 screen2, LockSetupStep lockSetupStep, boolean z) {
        if (lockSetupStep != null && lockSetupStep != LockSetupStep.NONE
                ? lockSetupStep != LockSetupStep.LOCK && lockSetupStep != LockSetupStep.CHOOSE_FIRST
                : z || screen2 != Screen2.FIRST_START && screen2 != Screen2.CONNECTION) {
            return false;
        }
        return true;
    }

    /**
     * z2 suppresses any text first, and with z false the gate text is returned before the call
     * state is read. Otherwise each refusal state has its own text, NO_TUNNEL reuses the gate
     * text, and any other state, null included, gives null.
     */
    public static CallText callFailureText(CallState3 callState3, boolean z, boolean z2) {
        if (z2) {
            return null;
        }
        if (!z) {
            return new CallText(R.string.callscr_gate);
        }
        if (callState3 == CallState3.MIC_REFUSED) {
            return new CallText(R.string.call_line_mic_refused);
        }
        if (callState3 == CallState3.CAMERA_REFUSED) {
            return new CallText(R.string.callscr_cam_refused);
        }
        if (callState3 == CallState3.NO_TUNNEL) {
            return new CallText(R.string.callscr_gate);
        }
        if (callState3 == CallState3.NOT_A_CONTACT) {
            return new CallText(R.string.call_line_not_contact);
        }
        if (callState3 == CallState3.ANOTHER_CALL) {
            return new CallText(R.string.call_line_another_call);
        }
        if (callState3 == CallState3.FAILED) {
            return new CallText(R.string.call_line_failed);
        }
        return null;
    }

    /**
     * Keeps, in their original order, the contacts whose peer, local name or chat name matches the
     * query through matchesQuery, so a blank query keeps them all. The three flags tell the cases
     * apart: contacts exist, none exist, or contacts exist but none matched.
     */
    public static ContactsLook filterContacts(String str, List list) {
        ArrayList matches = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Contact contactRow = (Contact) next;
            if (matchesQuery(str, contactRow.peer, contactRow.name, contactRow.chatName)) {
                matches.add(next);
            }
        }
        return new ContactsLook(matches, !list.isEmpty(), list.isEmpty(), !list.isEmpty() && matches.isEmpty());
    }

    /**
     * Builds the key pair to check against. When the device-bound part is readable, the second
     * value becomes the HMAC-SHA512 verifier of bArr2 and the flag is true. Without the part, an
     * unpeppered record falls back to bArr2 itself with the flag false, while a peppered record
     * cannot be checked and gives null.
     */
    public static WipeGuard unsealState(DataSource dataSource, LockRecord lockRecord, byte[] bArr, byte[] bArr2) {
        try {
            ChatUiHelpers part = dataSource.read();
            byte[] bArr3;
            if (!(part instanceof BytesPayload)) {
                bArr3 = null;
            } else {
                try {
                    byte[] key = ((BytesPayload) part).data;
                    if (key.length != 32) {
                        throw new IllegalArgumentException("the device-bound part has 32 bytes");
                    }
                    Mac mac = Mac.getInstance("HmacSHA512");
                    mac.init(new SecretKeySpec(key, "HmacSHA512"));
                    byte[] bytes = "ghostline-kdev-verifier-v1".getBytes(Charsets.UTF_8);
                    mac.update(bytes);
                    bArr3 = mac.doFinal(bArr2);
                } finally {
                    byte[] bArr4 = ((BytesPayload) part).data;
                    Arrays.fill(bArr4, 0, bArr4.length, (byte) 0);
                }
            }
            // bArr2 is zeroed whenever it is not passed on, after a verifier replaces it and
            // before the null return; in the fallback it is left intact because it goes into the
            // returned pair.
            if (bArr3 != null) {
                Arrays.fill(bArr2, 0, bArr2.length, (byte) 0);
                return new WipeGuard(new KeyPair(bArr, bArr3), true);
            }
            if (lockRecord.peppered) {
                Arrays.fill(bArr2, 0, bArr2.length, (byte) 0);
                return null;
            }
            return new WipeGuard(new KeyPair(bArr, bArr2), false);
        } catch (GeneralSecurityException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the raw bytes of the concrete subtype: the data field of ByteArrayBody or
     * RawPayload, and a DataFrame's payload only when fin is set. Defaults2 and an unfinished
     * frame give null, and any other subtype goes to Checks.throwUnsupported. The field's own
     * array is returned, so writes to it change the object.
     */
    public byte[] payloadBytes() {
        if (this instanceof ByteArrayBody) {
            return ((ByteArrayBody) this).data;
        }
        if (this instanceof RawPayload) {
            return ((RawPayload) this).data;
        }
        if (this instanceof DataFrame) {
            DataFrame dataFrame = (DataFrame) this;
            if (dataFrame.fin) {
                return dataFrame.payload;
            }
            return null;
        } else if (this instanceof Defaults2) {
            return null;
        } else {
            Checks.throwUnsupported();
            return null;
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original exception escapes as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e), so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}
