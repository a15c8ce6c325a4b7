/*
 * Static helpers for a chat app: they draw elliptical ring geometry, pick camera sizes, format
 * dates and last-seen labels, build call notifications and bottom-sheet views, recompress images
 * and pass packed byte frames to native unlock and tunnel calls. The instance side implements
 * several interfaces with fixed answers: every query returns a constant, a refusal or an error
 * result, and every command does nothing. The helpers keep no state between calls, apart from the
 * shared native gate that the tunnel openers lock. The date helpers share formatDateKey as their
 * same-day test, and the two last-seen builders use the same calendar-day difference. The image
 * and unlock paths zero their temporary byte buffers once they are done with them.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import app.ghostline.chat.ElapsedClock;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;
import kotlin.collections.CollectionsKt;
import app.core.functions.Supplier;
import kotlin.comparisons.ComparisonsKt;
import kotlin.ranges.RangesKt;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import kotlin.text.StringsKt;

/**
 * Every instance behaves the same way. The named static instances are separate objects, so code
 * that compares references can tell them apart even though they answer identically.
 */
public final
class ViewUtils
        implements SettingsSource, NameResolver, ValueSupplier, DataSource, Resettable, Cancellable2, TaskControl {
    /**
     * Each of these fields holds its own instance, created once when the class is initialised and
     * never replaced.
     */
    public static final ViewUtils defaultInstance = new ViewUtils();

    public static final ViewUtils timeInstance = new ViewUtils();

    public static final ViewUtils bitmapInstance = new ViewUtils();

    public static final ViewUtils audioInstance = new ViewUtils();

    public static final ViewUtils networkInstance = new ViewUtils();

    public static final ViewUtils sheetInstance = new ViewUtils();

    public static final ViewUtils tunnelInstance = new ViewUtils();

    public static final ViewUtils cacheInstance = new ViewUtils();

    public static final ViewUtils fileInstance = new ViewUtils();

    public static final ViewUtils clockInstance = new ViewUtils();

    /**
     * A replaceable supplier. Because it is volatile, a new value assigned on one thread is seen
     * by readers on other threads without extra locking.
     */
    public static volatile Supplier imageLoader = new ValueSupplier2(0);

    public static final ViewUtils sessionInstance = new ViewUtils();

    public static final ViewUtils pinInstance = new ViewUtils();

    public static final ViewUtils relayInstance = new ViewUtils();

    /**
     * Starts as null and is only ever assigned from outside this class, so readers must handle
     * null.
     */
    public static volatile CameraController2 sharedListener;

    /**
     * Always returns a new ErrorResult with code -6; the observe methods below return the same
     * code.
     */
    @Override
    public
    OpResult getSettings() {
        return new ErrorResult(-6);
    }

    /**
     * Always returns the shared DefaultInstance.INSTANCE. peek returns a different object,
     * DefaultSpec.INSTANCE.
     */
    @Override
    public
    ChatUiHelpers read() {
        return DefaultInstance.INSTANCE;
    }

    @Override
    public
    void reset() {
    }

    /**
     * Reports not ready and not open no matter what has been called before, because reset, close,
     * complete, stop and cancel change nothing.
     */
    @Override
    public
    boolean isReady() {
        return false;
    }

    @Override
    public
    boolean isOpen() {
        return false;
    }

    /**
     * The key must not be null. getClass throws NullPointerException before the fixed false is
     * returned.
     */
    @Override
    public
    boolean accepts(String key) {
        key.getClass();
        return false;
    }

    @Override
    public
    void close() {
    }

    /**
     * Never waits for the timeout; it refuses at once.
     */
    @Override
    public
    boolean tryAcquire(long timeoutMillis) {
        return false;
    }

    @Override
    public
    void complete() {
    }

    @Override
    public
    void stop() {
    }

    @Override
    public
    ChatUiHelpers peek() {
        return DefaultSpec.INSTANCE;
    }

    @Override
    public
    void cancel() {
    }

    @Override
    public
    OpResult observeAll() {
        return new ErrorResult(-6);
    }

    /**
     * The null check on key means a null argument fails with NullPointerException instead of
     * getting the error result.
     */
    @Override
    public
    OpResult observeText(String key) {
        key.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public
    OpResult observeFlag(String key) {
        key.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public
    OpResult observeWarning() {
        return new ErrorResult(-6);
    }

    @Override
    public
    OpResult observeCount(String key) {
        key.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public
    OpResult observeTotal() {
        return new ErrorResult(-6);
    }

    /**
     * Level p maps to an angle of -90 - 6p degrees, so p = 0 is the top of the ellipse and p = 15
     * gives -180, the leftmost point. Returns the outer point (r + halfWidth) then the inner point
     * (r - halfWidth) as x0, y0, x1, y1.
     */
    public static
    float[] arcEndpoints(ShapeStyle s, float r, float halfWidth, float p) {
        float a0 = -90.0f - (p * 6.0f);
        float[] outer = pointOnArc(s, r + halfWidth, a0);
        float[] inner = pointOnArc(s, r - halfWidth, a0);
        return new float[]{outer[0], outer[1], inner[0], inner[1]};
    }

    /**
     * Samples an elliptical arc from startDeg through a sweep of degrees into an interleaved x, y
     * array. For a 90-degree sweep, ceil(6.92) + 1 = 8 points. A zero or negative sweep still
     * yields 2 points, because of the max; both endpoints are still placed by the loop.
     */
    public static
    float[] arcPoints(ShapeStyle s, float r, float startDeg, float degrees) {
        // roughly one point per 13 degrees of sweep
        int n = Math.max(2, (int) (float) Math.ceil(degrees / 13.0f) + 1);
        float[] p = new float[2 * n];
        for (int i = 0; i < n; i++) {
            s.getClass();
            // i / (n - 1) runs from 0 to 1, so the first point sits exactly at startDeg and the
            // last at startDeg + degrees.
            double angleRad = Math.toRadians(i * degrees / (n - 1) + startDeg);
            p[2 * i] = (float) Math.cos(angleRad) * r + s.centerX;
            // The vertical radius is 0.74 of the horizontal one, which squashes the circle into
            // the same ellipse that pointOnArc uses.
            p[2 * i + 1] = 0.74f * r * (float) Math.sin(angleRad) + s.centerY;
        }
        return p;
    }

    /**
     * Like arcPoints, but the arc is given in levels. A positive segs forces the point count;
     * otherwise it comes from the sweep, e.g. levels 0 to 10 span 60 degrees, giving ceil(4.6) + 1
     * = 6 points.
     */
    public static
    float[] arcPointsRange(ShapeStyle s, float r, float fromLevel, float toLevel, int segs) {
        int n = (segs > 0) ? segs : Math.max(2,
                (int) (float) Math.ceil(Math.abs(toLevel - fromLevel) * 6.0f / 13.0f) + 1);
        float[] p = new float[2 * n];
        for (int i = 0; i < n; i++) {
            s.getClass();
            // one level step is 6 degrees, starting at the top of the ellipse
            double angleRad = Math.toRadians(-90.0f - ((toLevel - fromLevel) * i / (n - 1) + fromLevel) * 6.0f);
            p[2 * i] = (float) Math.cos(angleRad) * r + s.centerX;
            p[2 * i + 1] = 0.74f * r * (float) Math.sin(angleRad) + s.centerY;
        }
        return p;
    }

    /**
     * Takes the per-category override if the record has one, otherwise its default, then caps it
     * with the first debug item when the list has one. For example, an override of 30000 with a
     * debug item of 5000 gives 5000.
     */
    public static
    long resolveDeadline(CallRecord record, NotifyCategory key, List listOfDebugItems) {
        Long category = (Long) record.overrides.get(key);
        long resolved = category != null ? category : record.defaultValue;
        Long debugCap = (Long) CollectionsKt.firstOrNull(listOfDebugItems);
        return debugCap != null ? Math.min(resolved, debugCap.longValue()) : resolved;
    }

    /**
     * PBKDF2 with HMAC-SHA512. keyLen is in bytes and the spec takes bits, hence the
     * multiplication by 8. Any failure, checked exceptions included, reaches the caller undeclared
     * through sneakyThrow.
     */
    public static
    byte[] deriveKey(char[] password, byte[] salt, int iterations, int keyLen) {
        try {
            byte[] derived;
            password.getClass();
            salt.getClass();
            PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, keyLen * 8);
            try {
                derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512").generateSecret(spec).getEncoded();
                derived.getClass();
            } finally {
                // Runs even when derivation throws, so the password copy held by the spec is
                // cleared on every path. The caller's own char array is not touched.
                spec.clearPassword();
            }
            return derived;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the first of current, session and account that is non-empty after trimming, and
     * returns it trimmed, e.g. "  x  " gives "x". Null and whitespace-only values are skipped, and
     * fallback is returned when all three are skipped. fallback itself must be non-null.
     */
    public static
    String firstNonBlank(String fallback, String current, String session, String account) {
        fallback.getClass();
        String c = current;
        if (c != null) {
            String c2 = StringsKt.trim(c).toString();
            if (!(c2.length() > 0)) {
                c2 = null;
            }
            String v = c2;
            if (v != null) {
                return v;
            }
        }
        String s = session;
        if (s != null) {
            String s2 = StringsKt.trim(s).toString();
            if (!(s2.length() > 0)) {
                s2 = null;
            }
            String v2 = s2;
            if (v2 != null) {
                return v2;
            }
        }
        String a = account;
        if (a != null) {
            String a2 = StringsKt.trim(a).toString();
            if (!(a2.length() > 0)) {
                a2 = null;
            }
            String v3 = a2;
            if (v3 != null) {
                return v3;
            }
        }
        return fallback;
    }

    /**
     * Keeps only sizes with positive sides and a long edge of at most 1920. maxHint is used only
     * for its aspect ratio, never as a size limit.
     */
    public static
    StillSize selectBestVideoSize(List sizes, StillSize maxHint) {
        List sane = new ArrayList();
        for (Object o : sizes) {
            StillSize s = (StillSize) o;
            if (s.width > 0 && s.height > 0 && Math.max(s.width, s.height) <= 1920) {
                sane.add(o);
            }
        }
        // With no usable hint, or nothing left after filtering, the largest area wins, and null
        // comes back when the filtered list is empty. Because the comparison is strict, the
        // earlier size wins a tie.
        if (sane.isEmpty() || maxHint.width <= 0 || maxHint.height <= 0) {
            Iterator it = sane.iterator();
            if (!it.hasNext()) {
                return null;
            }
            Object acc = it.next();
            while (it.hasNext()) {
                Object e = it.next();
                if (((StillSize) acc).area() < ((StillSize) e).area()) {
                    acc = e;
                }
            }
            return (StillSize) acc;
        }
        // For example, a 1280x720 hint gives about 1.778. 1920x1080 is within 0.01 of it and is
        // kept, while 1440x1080 (1.333) is dropped.
        double targetAspect = (double) maxHint.width / maxHint.height;
        List sameAspect = new ArrayList();
        for (Object o2 : sane) {
            StillSize s2 = (StillSize) o2;
            if (Math.abs((double) s2.width / s2.height - targetAspect) < 0.01) {
                sameAspect.add(o2);
            }
        }
        // If no size matches the hint's aspect, every filtered size competes on area instead.
        List candidates = sameAspect.isEmpty() ? sane : sameAspect;
        Iterator it2 = candidates.iterator();
        if (!it2.hasNext()) {
            return null;
        }
        Object acc2 = it2.next();
        while (it2.hasNext()) {
            Object e2 = it2.next();
            if (((StillSize) acc2).area() < ((StillSize) e2).area()) {
                acc2 = e2;
            }
        }
        return (StillSize) acc2;
    }

    /**
     * Builds a 60-cell row in which a cell is 1 when at least one timestamp falls in its bucket.
     * Timestamps that dayIndex clamps to -1 or 60 fall outside 0..59 and are dropped. The selected
     * index is clamped into 0..59 so it always points at a real cell.
     */
    public static
    Timeline buildActivityChart(TextStyle style, List timestamps, long selectedMin, long nowMin) {
        int[] cells = new int[60];
        Iterator it = timestamps.iterator();
        while (it.hasNext()) {
            int i = dayIndex(((Number) it.next()).longValue(), nowMin);
            if (i >= 0 && i < 60) {
                cells[i] = 1;
            }
        }
        return new Timeline(style, ArraysKt.toList(cells), RangesKt.coerceIn(dayIndex(selectedMin, nowMin), 0, 60 - 1));
    }

    /**
     * selectedKey must be non-null. A null key, or the selected key itself, is drawn at full
     * alpha; every other key is dimmed to 0.35.
     */
    public static final
    float dimAlphaFor(RingKind key, RingKind selectedKey) {
        selectedKey.getClass();
        return (key == null || key == selectedKey) ? 1.0f : 0.35f;
    }

    /**
     * nz is a bit mask: bit 0x200 turns enabled off and bit 0x400 discards footer. When no footer
     * survives, statusText becomes the spoken text, so statusText must then be non-null.
     */
    public static
    SectionRow createPresenceState(AvatarState avatarState, TextMessage subtitle, TextMessage subtitleSpoken, boolean muted, TextMessage statusText, boolean pulse, boolean freshlyMatched, Timeline activity, ShapeKind dot, TextMessage footer, int nz) {
        boolean enabled = (nz & 0x200) == 0;
        TextMessage spoken = (nz & 0x400) != 0 ? null : footer;
        if (spoken == null) {
            List empty = EmptyList.INSTANCE;
            TextMessage unknown = new TextMessage(UiText.CONN_VALUE_UNKNOWN, empty);
            spoken = statusText;
            // An argument-free unknown-value status is swapped for its spoken variant; any other
            // status is spoken as it is shown.
            if (statusText.equals(unknown)) {
                spoken = new TextMessage(UiText.CONN_VALUE_UNKNOWN_SPOKEN, empty);
            }
        }
        return new SectionRow(avatarState, subtitle, subtitleSpoken, muted, statusText, spoken, pulse, freshlyMatched, activity, dot, enabled);
    }

    /**
     * Clamps alpha to 0..1 and rounds it to a byte, which replaces the top 8 bits of the colour
     * while the lower 24 bits are kept. For example, alpha 0.5 gives (int) 128.0 = 0x80, and
     * 0xFF3366 becomes 0x80FF3366.
     */
    public static
    int withAlpha(float alpha, int colorOpaque) {
        float f = RangesKt.coerceIn(alpha, 0.0f, 1.0f);
        return (colorOpaque & 16777215) | ((int) ((f * 255.0f) + 0.5f) << 24);
    }

    /**
     * Angle 0 lies to the right of the centre. The vertical radius is 0.74r, the same ellipse as
     * the other arc helpers.
     */
    public static
    float[] pointOnArc(ShapeStyle s, float r, float angleDeg) {
        s.getClass();
        double rad = Math.toRadians(angleDeg);
        return new float[]{(((float) Math.cos(rad)) * r) + s.centerX, (r * 0.74f * ((float) Math.sin(rad))) + s.centerY};
    }

    /**
     * Both times are in milliseconds. They count as the same day when their yyyyMMdd keys match in
     * the device's current default zone.
     */
    public static
    boolean isSameDay(long firstMillis, long secondMillis) {
        TimeZone zone = TimeZone.getDefault();
        zone.getClass();
        return formatDateKey(firstMillis, zone).equals(formatDateKey(secondMillis, zone));
    }

    /**
     * A non-positive time gives an empty string. A time on the same calendar day as now gives
     * HH:mm, and any other day gives day and short month, e.g. "5 Mar". Locale.US keeps the month
     * names English whatever the device language.
     */
    public static
    String formatRelativeDate(long epochMillis, long nowMillis, TimeZone zone) {
        if (epochMillis <= 0) {
            return "";
        }
        if (formatDateKey(epochMillis, zone).equals(formatDateKey(nowMillis, zone))) {
            return formatClockTimeIn(epochMillis, zone);
        }
        SimpleDateFormat fmt = new SimpleDateFormat("d MMM", Locale.US);
        fmt.setTimeZone(zone);
        String format = fmt.format(new Date(epochMillis));
        format.getClass();
        return format;
    }

    /**
     * Takes seconds, not milliseconds. zone must be non-null, and a non-positive time gives an
     * empty string before the calendar is used.
     */
    public static
    String formatHourMinute(long epochSec, TimeZone zone) {
        zone.getClass();
        if (epochSec <= 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTimeInMillis(epochSec * 1000);
        // Both fields are zero-padded to two digits by the format below.
        Object[] objArr = {Integer.valueOf(calendar.get(11)), Integer.valueOf(calendar.get(12))};
        return String.format("%02d:%02d", Arrays.copyOf(objArr, objArr.length));
    }

    /**
     * lastSeen and nowSec are epoch seconds. A non-positive lastSeen means none yet.
     */
    public static
    TextMessage buildLastSeenLabel(long lastSeen, long nowSec, TimeZone zone) {
        if (lastSeen <= 0) {
            return new TextMessage(UiText.CONN_VALUE_NONE_YET, EmptyList.INSTANCE);
        }
        String time = formatHourMinute(lastSeen, zone);
        ZoneId zoneId = zone.toZoneId();
        // Counts calendar days between local dates in the zone, not 24-hour spans, so 23:50
        // yesterday against 00:10 today gives 1.
        long daysBack = ChronoUnit.DAYS.between(Instant.ofEpochSecond(lastSeen).atZone(zoneId).toLocalDate(), Instant.ofEpochSecond(nowSec).atZone(zoneId).toLocalDate());
        // A zero or negative difference, which includes a lastSeen later than now, is treated as
        // today.
        if (daysBack <= 0) {
            return new TextMessage(UiText.CONN_VALUE_LAST, CollectionsKt.listOf(time));
        }
        if (daysBack == 1) {
            return new TextMessage(UiText.CONN_VALUE_LAST_YESTERDAY, CollectionsKt.listOf(time));
        }
        // Beyond yesterday, the message gets two arguments: the time string and the day count
        // narrowed to int.
        return new TextMessage(UiText.CONN_VALUE_LAST_DAYS, CollectionsKt.listOf(time, (int) daysBack));
    }

    /**
     * Uses the same day logic as buildLastSeenLabel but with the chat variants of the texts. A
     * positive participantCount wraps that message and a seen-count message into one combined
     * message.
     */
    public static
    TextMessage buildChatStatus(long lastSeen, long nowSec, TimeZone zone, int participantCount, boolean memberNamesKnown) {
        List emptyArgs = EmptyList.INSTANCE;
        if (lastSeen <= 0) {
            return new TextMessage(UiText.CONN_VALUE_NONE_YET, emptyArgs);
        }
        String time = formatHourMinute(lastSeen, zone);
        ZoneId zoneId = zone.toZoneId();
        long daysBack = ChronoUnit.DAYS.between(Instant.ofEpochSecond(lastSeen).atZone(zoneId).toLocalDate(), Instant.ofEpochSecond(nowSec).atZone(zoneId).toLocalDate());
        TextMessage lastSeenTm = daysBack <= 0 ? new TextMessage(UiText.CONN_VALUE_CHAT_LAST, CollectionsKt.listOf(time)) : daysBack == 1 ? new TextMessage(UiText.CONN_VALUE_CHAT_LAST_YESTERDAY, CollectionsKt.listOf(time)) : new TextMessage(UiText.CONN_VALUE_CHAT_LAST_DAYS, CollectionsKt.listOf(time, (int) daysBack));
        if (participantCount <= 0) {
            return lastSeenTm;
        }
        // One participant uses a text without arguments; more than one passes the count as the
        // only argument.
        TextMessage participants = participantCount == 1 ? new TextMessage(UiText.CONN_VALUE_SEEN_ONE, emptyArgs) : new TextMessage(UiText.CONN_VALUE_SEEN_N, CollectionsKt.listOf(Integer.valueOf(participantCount)));
        // memberNamesKnown only chooses which of the two combining texts holds the nested
        // messages.
        return new TextMessage(memberNamesKnown ? UiText.CONN_VALUE_JOIN_SPOKEN : UiText.CONN_VALUE_JOIN, CollectionsKt.listOf(new TextMessage[]{lastSeenTm, participants}));
    }

    /**
     * yyyyMMdd strings are equal exactly when both instants fall on the same calendar day in zone.
     * A new SimpleDateFormat is made on each call because that class is not thread-safe to share.
     */
    public static
    String formatDateKey(long epochMillis, TimeZone zone) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
        fmt.setTimeZone(zone);
        String format = fmt.format(new Date(epochMillis));
        format.getClass();
        return format;
    }

    /**
     * Uses the device's default zone. The same day as now returns todayLabel unchanged; any other
     * day gives e.g. "5 Mar 2024" in US English.
     */
    public static
    String formatDayLabel(long epochMillis, long nowMillis, String todayLabel) {
        TimeZone zone = TimeZone.getDefault();
        zone.getClass();
        if (formatDateKey(epochMillis, zone).equals(formatDateKey(nowMillis, zone))) {
            return todayLabel;
        }
        SimpleDateFormat fmt = new SimpleDateFormat("d MMM yyyy", Locale.US);
        fmt.setTimeZone(zone);
        String format = fmt.format(new Date(epochMillis));
        format.getClass();
        return format;
    }

    /**
     * Splits time into 360-unit buckets and numbers them so that the bucket holding nowSec is 59.
     * The result is clamped to -1..60. For example, nowSec 36000 gives bucket 100, so 36000 maps
     * to 59 and 0 maps to -41, which is clamped to -1.
     */
    public static
    int dayIndex(long epochSec, long nowSec) {
        // floorDiv rounds toward negative infinity, so negative times land in the right bucket
        // instead of rounding toward zero.
        return (int) RangesKt.coerceIn(Math.floorDiv(epochSec, 360L) - (Math.floorDiv(nowSec, 360L) - 59), -1L, 60L);
    }

    public static
    String formatClockTime(long epochMillis) {
        TimeZone zone = TimeZone.getDefault();
        zone.getClass();
        return formatClockTimeIn(epochMillis, zone);
    }

    /**
     * 24-hour HH:mm in the given zone. Locale.US keeps the digits ASCII.
     */
    public static
    String formatClockTimeIn(long epochMillis, TimeZone zone) {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.US);
        fmt.setTimeZone(zone);
        String format = fmt.format(new Date(epochMillis));
        format.getClass();
        return format;
    }

    /**
     * inputProvider is read twice: once fully, to find the orientation, and again by
     * decodeSampledBitmap, so it has to be able to provide the data a second time. i goes to
     * decodeSampledBitmap unchanged.
     */
    public static
    BitmapHolder loadScaledBitmap(int i, Supplier inputProvider) {
        try {
            byte[] bytes = OpResult.readAllBytes(inputProvider);
            int readJpegOrientation;
            try {
                readJpegOrientation = OpResult.readJpegOrientation(bytes);
            } finally {
                // The full copy of the image bytes is zeroed as soon as the orientation has been
                // read, even if reading it threw.
                Arrays.fill(bytes, 0, bytes.length, (byte) 0);
            }
            Bitmap decodeSampledBitmap = OpResult.decodeSampledBitmap(i, inputProvider);
            if (decodeSampledBitmap == null) {
                return null;
            }
            Bitmap applyExifOrientation = OpResult.applyExifOrientation(decodeSampledBitmap, readJpegOrientation);
            // The unrotated bitmap is recycled only when rotation produced a new object; recycling
            // it when it is the same object would destroy the result.
            if (applyExifOrientation != decodeSampledBitmap) {
                decodeSampledBitmap.recycle();
            }
            return new BitmapHolder(applyExifOrientation);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e2) {
            return null;
        }
    }

    /**
     * Reads the orientation from the first 64 KiB, decodes the image with a long-edge bound of
     * 2048 passed to the decoder, rotates it and scales it down, flattens any alpha and re-encodes
     * it as JPEG at quality 85. Returns null on failure; the output buffer is wiped on every path.
     */
    public static
    byte[] readCompressedImage(StreamSource source) {
        source.getClass();
        WipeableByteStream wipeableByteStream = new WipeableByteStream(600000);
        // the bitmap that still has to be recycled if anything below fails
        Bitmap bitmap2 = null;
        try {
            // only the head of the stream is needed to read the EXIF orientation
            byte[] magic = new byte[65536];
            int total = 0;
            InputStream input = source.openStream();
            try {
                while (total < 65536) {
                    // read may return fewer bytes than asked for, so the loop continues until
                    // 65536 bytes are in or the stream ends.
                    int read = input.read(magic, total, 65536 - total);
                    if (read < 0) {
                        break;
                    }
                    total += read;
                }
            } catch (Throwable e) {
                // The stream is closed on failure as well as on success; on success it is closed
                // just below with no pending exception.
                CloseableKt.closeFinally(input, e);
                throw e;
            }
            CloseableKt.closeFinally(input, null);
            byte[] jpeg = magic;
            // A shorter stream is copied to its exact length, and the larger buffer is zeroed so
            // no copy of the head survives.
            if (total != 65536) {
                byte[] copyOf = Arrays.copyOf(jpeg, total);
                Arrays.fill(jpeg, 0, 65536, (byte) 0);
                jpeg = copyOf;
            }
            int exif;
            try {
                exif = OpResult.readJpegOrientation(jpeg);
            } finally {
                Arrays.fill(jpeg, 0, jpeg.length, (byte) 0);
            }
            // A DeferredCall over the same source is handed to the decoder, so the source is
            // opened a second time for the full decode.
            Bitmap decodeSampledBitmap = OpResult.decodeSampledBitmap(2048, new DeferredCall(source, 0));
            if (decodeSampledBitmap == null) {
                wipeableByteStream.wipe();
                return null;
            }
            Bitmap applyExifOrientation = OpResult.applyExifOrientation(decodeSampledBitmap, exif);
            if (applyExifOrientation != decodeSampledBitmap) {
                decodeSampledBitmap.recycle();
            }
            int longEdge = Math.max(applyExifOrientation.getWidth(), applyExifOrientation.getHeight());
            // Scales by the same factor on both axes, e.g. 4000x3000 gives 0.512, i.e. 2048x1536.
            // max(1, ...) keeps very thin images from reaching a zero side.
            if (longEdge > 2048) {
                float scale = 2048.0f / longEdge;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(applyExifOrientation, Math.max(1, (int) (applyExifOrientation.getWidth() * scale)), Math.max(1, (int) (applyExifOrientation.getHeight() * scale)), true);
                scaledBitmap.getClass();
                if (scaledBitmap != applyExifOrientation) {
                    applyExifOrientation.recycle();
                }
                applyExifOrientation = scaledBitmap;
            }
            bitmap2 = applyExifOrientation;
            if (applyExifOrientation.hasAlpha()) {
                // JPEG has no alpha channel, so flatten onto white
                Bitmap createBitmap = Bitmap.createBitmap(applyExifOrientation.getWidth(), applyExifOrientation.getHeight(), Bitmap.Config.ARGB_8888);
                createBitmap.getClass();
                Canvas canvas = new Canvas(createBitmap);
                canvas.drawColor(-1);
                canvas.drawBitmap(applyExifOrientation, 0.0f, 0.0f, null);
                applyExifOrientation.recycle();
                applyExifOrientation = createBitmap;
                bitmap2 = createBitmap;
            }
            // A failed compress recycles the bitmap and wipes any partial output before returning
            // null.
            if (!applyExifOrientation.compress(Bitmap.CompressFormat.JPEG, 85, wipeableByteStream)) {
                applyExifOrientation.recycle();
                wipeableByteStream.wipe();
                return null;
            }
            // The bytes are copied out before wipe clears the stream's internal buffer.
            byte[] byteArray = wipeableByteStream.toByteArray();
            applyExifOrientation.recycle();
            wipeableByteStream.wipe();
            return byteArray;
        } catch (Exception e) {
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
            wipeableByteStream.wipe();
            return null;
        } catch (OutOfMemoryError e2) {
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
            wipeableByteStream.wipe();
            return null;
        } catch (Throwable e3) {
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
            wipeableByteStream.wipe();
            throw e3;
        }
    }

    /**
     * The division by 60 happens before the multiplication, so y = 30 with threshold 1 gives 0.5.
     * The result is not clamped and falls below 0 once y * threshold exceeds 60.
     */
    public static
    float computeFadeAlpha(float y, float threshold) {
        return 1.0f - (y / 60 * threshold);
    }

    /**
     * Returns -1 when the gate is closed. The closed check and the native call sit in one
     * synchronized block on gate.lock, so no other code holding that lock can run between them.
     */
    public static
    int openTunnel(String socketPath, byte[] pubkey) {
        NativeGate gate = NativeState.gate;
        Number number = -1;
        gate.getClass();
        synchronized (gate.lock) {
            if (!gate.closed) {
                number = NativeBridge.nativeOpenTunnelled(socketPath, pubkey, ElapsedClock.INSTANCE);
            }
        }
        return number.intValue();
    }

    /**
     * Same gating as openTunnel, with the native work wrapped in a GatedNativeCall. third must be
     * non-null, and the other arrays are passed on as given.
     */
    public static
    int openGatedTunnel(String path, byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth) {
        third.getClass();
        NativeGate gate = NativeState.gate;
        GatedNativeCall call = new GatedNativeCall(path, first, second, third, fourth, fifth);
        Object result = -1;
        synchronized (gate.lock) {
            if (!gate.closed) {
                result = call.invoke();
            }
        }
        return ((Number) result).intValue();
    }

    /**
     * Returns fallback only when current or session holds a non-blank value and the value chosen
     * by firstNonBlank differs from fallback. When only account is set, when all are blank, or
     * when the chosen value equals fallback, the result is null.
     */
    public static
    String fallbackSubtitle(String fallback, String current, String session, String account) {
        fallback.getClass();
        if (firstNonBlank(fallback, current, session, account).equals(fallback)
                || (current == null || StringsKt.isBlank(current)) && (session == null || StringsKt.isBlank(session))) {
            return null;
        }
        return fallback;
    }

    /**
     * Accepts 1 to 5 ASCII digits with no leading zero (a lone "0" is allowed) and a value of at
     * most max. Anything else is null, e.g. "00", "+1", "12a", or "150" with max 100. Five digits
     * keep the value well inside a long.
     */
    public static final
    Long parseBoundedNumber(long max, String text) {
        if (text.length() != 0 && text.length() <= 5) {
            int length = text.length();
            // no leading zeros
            if (length <= 1 || text.charAt(0) != '0') {
                for (int i = 0; i < text.length(); i++) {
                    char charAt = text.charAt(i);
                    // ':' is the character right after '9', so this rejects every character
                    // outside '0'..'9'.
                    if ('0' > charAt || charAt >= ':') {
                        return null;
                    }
                }
                Long value = Long.parseLong(text);
                if (value.longValue() <= max) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * The branch is chosen by ordinal: 0 and 3 share the ringing branch, 1 and 2 have their own,
     * and any other ordinal fails. Reordering the CallNoticeKind constants changes which branch
     * each kind takes.
     */
    public static
    CallNotification buildCallNotification(CallNoticeKind kind, boolean callStyle, boolean openToAnswer) {
        kind.getClass();
        // Only INCOMING_VIDEO gets the video text; it is used only by the ringing branch.
        int textRes = kind == CallNoticeKind.INCOMING_VIDEO ? R.string.call_notice_incoming_video : R.string.call_notice_incoming;
        int ordinal = kind.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                CallAction endAction = CallAction.END_STAYS_CLOSED;
                List actions = CollectionsKt.listOf(new CallActionButton(R.string.callscr_end_call, endAction));
                NoticePriority priority = NoticePriority.LOW;
                NoticeStyle style = NoticeStyle.CALL_ONGOING;
                return new CallNotification(kind, 4, "call_live", R.string.call_notice_in_progress, priority,
                        R.string.call_notice_in_progress, style, actions, false, true, false, false, null, 12288);
            }
            if (ordinal == 2) {
                NoticePriority priority = NoticePriority.DEFAULT;
                NoticeStyle style = NoticeStyle.PLAIN;
                List noActions = EmptyList.INSTANCE;
                return new CallNotification(kind, 5, "call_missed_dot", R.string.call_notice_missed, priority,
                        R.string.call_notice_missed, style, noActions, false, false, true, false, null, 4096);
            }
            if (ordinal != 3) {
                Unreachable.fail();
                return null;
            }
        }
        CallAction declineAction = CallAction.DECLINE_STAYS_CLOSED;
        NoticeStyle ringStyle = NoticeStyle.PLAIN_RING;
        NoticePriority priority = NoticePriority.HIGH;
        // The open-to-answer variant shows Open and Decline plus a hint text, and always uses the
        // plain ring style.
        if (openToAnswer) {
            CallActionButton[] buttons = new CallActionButton[2];
            CallAction openAction = CallAction.OPEN_APP;
            buttons[0] = new CallActionButton(R.string.call_open, openAction);
            buttons[1] = new CallActionButton(R.string.call_decline, declineAction);
            List actions = CollectionsKt.listOf(buttons);
            Integer hint = R.string.call_notice_open_to_answer;
            return new CallNotification(kind, 3, "call_ring", R.string.channel_call, priority, textRes, ringStyle,
                    actions, callStyle, true, false, true, hint, 8192);
        }
        List defaultActions = EmptyActions.LIST;
        // Without open-to-answer, callStyle picks the incoming call style, and the buttons are
        // Decline then Answer.
        NoticeStyle style = callStyle ? NoticeStyle.CALL_INCOMING : ringStyle;
        CallActionButton[] buttons = new CallActionButton[2];
        buttons[0] = new CallActionButton(R.string.call_decline, declineAction);
        CallAction answerAction = CallAction.ANSWER_OPENS_APP;
        buttons[1] = new CallActionButton(R.string.call_answer, answerAction);
        List actions = CollectionsKt.listOf(buttons);
        return new CallNotification(kind, 3, "call_ring", R.string.channel_call, priority, textRes, style, actions,
                callStyle, true, false, true, null, 12288);
    }

    /**
     * Builds a vertical panel with only the top corners rounded at 28dp and a small centred
     * grabber bar as its first child. Side padding is rounded from dp and the top is fixed at
     * 12dp.
     */
    public static
    LinearLayout buildSheetPanel(UiBuilder ui, int sidePaddingDp, int bottomPaddingDp) {
        ui.getClass();
        LinearLayout layout = ui.verticalLayout();
        layout.setTag("ds3-sheet-panel");
        float radius = ui.dp(28);
        Context context = (MainActivity) ui.activity;
        layout.setBackground(ui.roundedBackground(radius, radius, 0.0f, 0.0f, context.getColor(R.color.sheet_fill), 0));
        float side = sidePaddingDp;
        layout.setPadding(ui.dpRounded(side), ui.dp(12), ui.dpRounded(side), ui.dp(bottomPaddingDp));
        // A clickable view consumes taps, so taps on the panel do not fall through to a dismissing
        // scrim behind it.
        layout.setClickable(true);
        View grabber = new View(context);
        grabber.setBackground(UiBuilder.roundedBackgroundDefaults(ui, context.getColor(R.color.grabber), ui.dp(2), 0, 0.0f, 28));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ui.dp(40), ui.dp(4));
        params.gravity = 1;
        params.bottomMargin = ui.dp(18);
        grabber.setLayoutParams(params);
        layout.addView(grabber);
        return layout;
    }

    /**
     * percent is clamped to 0..100 for both the progress and the content description, e.g. 140
     * shows and reads as 100%. A negative widthDp makes the bar match its parent's width.
     */
    public static
    ProgressBar buildProgressBar(UiBuilder ui, int percent, int widthDp) {
        ui.getClass();
        Context context = (MainActivity) ui.activity;
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setTag("updates-bar");
        bar.setIndeterminate(false);
        bar.setMax(100);
        bar.setProgress(RangesKt.coerceIn(percent, 0, 100));
        bar.setProgressTintList(ColorStateList.valueOf(context.getColor(R.color.amber)));
        bar.setLayoutParams(new LinearLayout.LayoutParams(widthDp < 0 ? -1 : ui.dp(widthDp), ui.dp(6)));
        bar.setContentDescription(RangesKt.coerceIn(percent, 0, 100) + "%");
        return bar;
    }

    /**
     * The full-size scrim is clickable and calls onDismiss through its listener. content is
     * wrapped in a ScrollView that matches the width and wraps the height, so a tall sheet scrolls
     * instead of being cut off.
     */
    public static
    FrameLayout buildSheetScrim(UiBuilder ui, ViewGroup content, Supplier onDismiss) {
        ui.getClass();
        Context context = (MainActivity) ui.activity;
        FrameLayout layout = new FrameLayout(context);
        layout.setTag("ds3-sheet-scrim");
        layout.setBackgroundColor(context.getColor(R.color.scrim));
        layout.setClickable(true);
        layout.setOnClickListener(new ViewClickListener(7, onDismiss));
        ScrollView scroll = new ScrollView(context);
        scroll.setOverScrollMode(2);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.addView(content, new ViewGroup.LayoutParams(-1, -2));
        layout.addView(scroll, new FrameLayout.LayoutParams(-1, -2, 80));
        return layout;
    }

    /**
     * File.listFiles returns null when dir is not a directory or cannot be read, and that null is
     * passed on to the caller; an empty directory gives an empty list.
     */
    public static
    List listChildren(File dir) {
        dir.getClass();
        File[] files = dir.listFiles();
        if (files != null) {
            return ArraysKt.asList(files);
        }
        return null;
    }

    /**
     * Drops sizes with a non-positive side or an area above 100,000,000, then keeps the maximum
     * under two chained StillSizeKey comparisons. The earlier size wins ties, and an empty result
     * gives null.
     */
    public static
    StillSize selectLargestStillSize(List sizes) {
        List sane = new ArrayList();
        Iterator it = sizes.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            StillSize s = (StillSize) o;
            if (s.width > 0 && s.height > 0 && s.area() <= 100000000L) {
                sane.add(o);
            }
        }
        MultiComparator order = ComparisonsKt.compareBy(new StillSizeKey(6), new StillSizeKey(7));
        Iterator it2 = sane.iterator();
        Object best;
        if (!it2.hasNext()) {
            best = null;
        } else {
            best = it2.next();
            while (it2.hasNext()) {
                Object e = it2.next();
                if (order.compare(best, e) < 0) {
                    best = e;
                }
            }
        }
        return (StillSize) best;
    }

    /**
     * Builds the track from fixed attribute, format and buffer settings and hands it back wrapped
     * in a new AudioOut.
     */
    public static
    AudioOut createVoiceTrack() {
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(3).setContentType(4).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(16000).setChannelMask(4).setEncoding(2).build())
                .setBufferSizeInBytes(160000).setTransferMode(0).build();
        track.getClass();
        AudioOut out = new AudioOut();
        out.track = track;
        return out;
    }

    /**
     * The non-null checks on parts 1, 2, 5, 6 and 7 throw before anything is packed. The packed
     * frame is zeroed after the native call whether or not it throws.
     */
    public static
    byte[] unlockExtended(byte[] part0, byte[] part1, byte[] part2, byte[] part3, byte[] part4, byte[] part5,
            byte[] part6, byte[] part7) {
        part1.getClass();
        part2.getClass();
        part5.getClass();
        part6.getClass();
        part7.getClass();
        byte[] packed = NativeFrames.pack(part0, part1, part2, part3, part4, part5, part6, part7);
        byte[] result;
        try {
            result = NativeBridge.nativeUnlock(4, packed, ElapsedClock.INSTANCE);
        } finally {
            Arrays.fill(packed, 0, packed.length, (byte) 0);
        }
        return NativeFrames.unpackBytes(result);
    }

    /**
     * The same pattern as unlockExtended with six parts and mode 1; parts 4 and 5 are required.
     */
    public static
    byte[] unlockBasic(byte[] part0, byte[] part1, byte[] part2, byte[] part3, byte[] part4, byte[] part5) {
        part4.getClass();
        part5.getClass();
        byte[] packed = NativeFrames.pack(part0, part1, part2, part3, part4, part5);
        byte[] result;
        try {
            result = NativeBridge.nativeUnlock(1, packed, ElapsedClock.INSTANCE);
        } finally {
            Arrays.fill(packed, 0, packed.length, (byte) 0);
        }
        return NativeFrames.unpackBytes(result);
    }

    /**
     * Mode 3 returns a frame that is unpacked as an int status instead of bytes; parts 1 and 2 are
     * required.
     */
    public static
    int unlockStatus(byte[] part0, byte[] part1, byte[] part2, byte[] part3, byte[] part4) {
        part1.getClass();
        part2.getClass();
        byte[] packed = NativeFrames.pack(part0, part1, part2, part3, part4);
        byte[] result;
        try {
            result = NativeBridge.nativeUnlock(3, packed, ElapsedClock.INSTANCE);
        } finally {
            Arrays.fill(packed, 0, packed.length, (byte) 0);
        }
        return NativeFrames.unpackInt(result);
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static
    <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves unchanged. The
        // return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
