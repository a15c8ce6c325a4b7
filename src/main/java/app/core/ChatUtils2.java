/*
 * Collects the chat app's stateless helpers. serialize and parseSettings are mirror images over
 * one checksummed byte layout for lock settings. parseItems decodes a little-endian list of call
 * events. Other methods handle timer and duration formatting, image signature checks, tables that
 * map enum ordinals to resources, delays or transitions, and the angle arithmetic for a five-slot
 * dial animation. Almost every method is a pure function of its arguments; shared state is limited
 * to public statics, two of them mutable. initAnimation, updateAngles and copyAngles all write the
 * same five slots of a DrawState's parallel arrays.
 */
package app.core;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.core.ref.DoubleRef;
import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;
import kotlin.ranges.RangesKt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Abstract so that the instance method getTitle can branch on which subclass it is running in;
 * every other member is static and needs no instance.
 */
public abstract class ChatUtils2 {

    /**
     * Seven zero counters, shared as one array instance, so any caller that writes into it changes
     * it for every other reader.
     */
    public static final long[] EMPTY_COUNTS = {0L, 0L, 0L, 0L, 0L, 0L, 0L};
    /** The app lock's waits after the 1st to 7th wrong passcode in a row (LockController). */
    public static final long[] retryDelays = {0L, 0L, 30000L, 60000L, 300000L, 900000L, 3600000L};
    /**
     * Returned by makeTimerState whenever no deadline is set (endMs of zero or less): not running,
     * not expired, full progress, lowest urgency, zero seconds left.
     */
    public static final BurnReading DEFAULT_TIMER_STATE = new BurnReading(false, false, 1.0f, CountdownLevel.PLENTY, 0L);
    public static final SweepDirection DEFAULT_TAIL_STYLE = SweepDirection.TAIL_CLOCKWISE;
    /**
     * Volatile so that a replacement Task assigned on one thread is seen by readers on other
     * threads without further locking.
     */
    public static volatile Supplier callback = new ValueSupplier2(0);
    /**
     * A one-slot array shared by every caller, so two users on different threads would overwrite
     * each other's value.
     */
    public static final double[] SCRATCH_VALUE = new double[1];
    /**
     * Per-slot rates multiplied by the animation time in updateAngles; the sign sets the turning
     * direction of each of the five slots, and the magnitude sets its speed.
     */
    public static final double[] swayFactors = {1.0, -0.7, 1.35, -1.0, 0.55};
    public static final float[] STEP_OFFSETS = {0.0f, 1.5f, 2.5f, 3.5f, 4.5f, 5.5f, 6.0f, 6.5f, 7.0f};
    /**
     * FADE_STOPS and FADE_VALUES are parallel six-entry arrays: the entry at index i of one pairs
     * with the entry at index i of the other.
     */
    public static final float[] FADE_STOPS = {0.0f, 0.222f, 0.444f, 0.667f, 0.889f, 1.0f};
    public static final float[] FADE_VALUES = {0.234f, 0.156f, 0.088f, 0.042f, 0.017f, 0.0f};
    public static final IndicatorFrame DEFAULT_SHADE = new IndicatorFrame(1.0f, 0.28f, 1.0f);
    public static final Object SHARED_STATE = new Object();
    /**
     * Erase interval that applyDefaults installs when a profile still has erasing switched off.
     */
    public static final EraseAfter defaultTtl = EraseAfter.TEN;
    /**
     * Leading signatures that isValidImage compares through startsWith; only as many bytes as each
     * array holds are checked.
     */
    public static final byte[] JPEG_MAGIC = {-1, -40, -1};
    public static final byte[] PNG_MAGIC = {-119, 80, 78, 71, 13, 10, 26, 10};
    public static final RequestNoticeSpec NEW_REQUEST_MAIL = new RequestNoticeSpec(6, R.string.mail_new_request);
    public static final RequestNoticeSpec REQUEST_BELL_NOTICE = new RequestNoticeSpec(6, R.string.bell_request_notice);
    public static final AppHub DEFAULT_BUILDER = new AppHub(8);
    /**
     * A plain mutable static with no volatile or locking, so a write on one thread has no
     * guaranteed visibility on another.
     */
    public static boolean isEnabled = true;
    public static final Importance DEFAULT_DISPLAY_MODE = Importance.DEFAULT;
    public static final KeepAliveOption DEFAULT_DEGREE = KeepAliveOption.NOT_AT_ALL;
    public static final RequestNoticeSpec ENTER_PASSWORD_NOTICE = new RequestNoticeSpec(7, R.string.notice_enter_password);
    public static final float[] CIRCLE_SPEC = {8.0f, 15.0f, 4.0f};
    public static final float[] POLYGON_POINTS = {11.0f, 12.0f, 20.0f, 3.0f, 16.0f, 7.0f, 19.0f, 10.0f, 13.5f, 9.5f, 15.5f, 11.5f};
    public static final float[] TRIANGLE_POINTS = {14.5f, 19.0f, 17.0f, 21.5f, 21.5f, 16.5f};
    public static final int[] ACCENT_COLORS = {-218340, -11654, -1643790, -6118493};
    public static final VideoProfile DEFAULT_VIDEO_PROFILE = new VideoProfile(2, 640, 360, 24, 500);

    /**
     * Pads values below ten with a leading zero.
     *
     * @param value The numerical value.
     * @return The formatted string.
     */
    public static String twoDigits(long value) {
        // Only values below ten get a prefix, so 7 becomes "07" while 42 and 123 pass through
        // unchanged; callers in this class pass only non-negative values.
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    /**
     * Checks whether the minimum spacing has passed since the gate's timestamps,
     * measured on either the wall clock or the elapsed-realtime clock.
     *
     * @param gate                The stored timestamps.
     * @param minSpacingMs        Minimum time required between operations.
     * @param wallNowMs           Current system wall-clock time in ms.
     * @param elapsedRealtimeMs   Current elapsed-realtime value in ms.
     * @return False if the spacing is Long.MAX_VALUE; true if the spacing is not positive
     * or enough time has passed on either clock; false otherwise.
     */
    public static boolean isThrottled(
            TimeStamp gate,
            long minSpacingMs,
            long wallNowMs,
            long elapsedRealtimeMs
    ) {
        boolean within;
        // Long.MAX_VALUE means the spacing can never be met, so the result is false whatever the
        // clocks say.
        if (minSpacingMs == Long.MAX_VALUE) {
            within = false;
        } else {
            boolean passedWallTime;
            boolean passedRealtime;
            // A spacing of zero or less imposes no wait, so the operation is allowed at once.
            if (minSpacingMs > 0) {
                // Example: stored wallMs 10,000, wallNowMs 14,000 and spacing 5,000 gives 4,000,
                // which is less than 5,000, so the wall-clock test fails and the realtime clock
                // alone decides.
                passedWallTime = wallNowMs - gate.wallMs >= minSpacingMs;
                // If the current realtime reading is below the stored write reading, the realtime
                // test fails, so a lower reading can only allow the operation through the wall
                // clock.
                if (elapsedRealtimeMs >= gate.elapsedAtWriteMs) {
                    passedRealtime = (elapsedRealtimeMs - gate.elapsedMs) >= minSpacingMs;
                } else {
                    passedRealtime = false;
                }
                // Either clock alone is enough. A wall clock set back by the user therefore cannot
                // hold the gate shut while realtime still advances.
                within = passedWallTime || passedRealtime;
            } else {
                within = true;
            }
        }
        return within;
    }

    /**
     * Formats the display label for the disappearing (burn) status line.
     *
     * @param line    The burn message status.
     * @param callback  Formatting callback.
     * @return The formatted label string.
     */
    public static String burnLineText(BurnLine line, Function2 callback) {
        String formatted;
        // Sides other than MINE pick the "theirs" strings.
        boolean isMe = line.side == MessageSide.MINE;
        // Zero seconds means the timer is off, so a fixed off-message is used and no duration is
        // formatted.
        if (line.secs == 0) {
            int resId = isMe ? R.string.burn_line_off_mine : R.string.burn_line_off_theirs;
            formatted = (String) callback.invoke(resId, EmptyList.INSTANCE);
        } else {
            // findTimerOption returns null for values outside validOrZero's range, so the ct_off
            // notice stands in as a fallback label.
            VanishLabel option = findTimerOption(line.secs);
            if (option == null) {
                option = new VanishLabel(R.string.ct_off, null, null, 6);
            }
            Long longValue = option.number;
            // The fallback notice carries no number, so zero is passed as the format argument in
            // that case.
            long durationVal = longValue != null ? longValue : 0L;
            String formattedDuration = (String) callback.invoke(
                    option.id,
                    CollectionsKt.listOf(durationVal)
            );

            int labelRes;
            // first picks the wording for a timer that is being set for the first time; otherwise
            // the "now" wording for a changed timer is used.
            if (line.first) {
                labelRes = isMe
                        ? R.string.burn_line_first_mine
                        : R.string.burn_line_first_theirs;
            } else {
                labelRes = isMe
                        ? R.string.burn_line_now_mine
                        : R.string.burn_line_now_theirs;
            }
            // Two-stage formatting: the duration phrase built above is passed as the single
            // argument of the outer sentence.
            formatted = (String) callback.invoke(labelRes, CollectionsKt.listOf(formattedDuration));
        }
        return formatted;
    }

    /**
     * Validates the magic number signature of an image file byte array.
     * Supported formats: JPEG, PNG, and WebP.
     *
     * @param format        The expected format (1 for JPEG, 2 for PNG, 3 for WebP).
     * @param width         The image width in pixels.
     * @param height        The image height in pixels.
     * @param data          The raw byte payload to verify.
     * @return True if the data matches the expected signature and dimension limits, false otherwise.
     */
    public static boolean isValidImage(int format, long width, long height, byte[] data) {
        boolean isValid;

        // The per-side cap of one million keeps width * height at no more than 10^12, so the
        // product cannot overflow a long. The area cap still rejects 20,000 × 20,000 = 400,000,000
        // even though each side is allowed.
        if (width < 1L
                || height < 1L
                || width > 1000000L
                || height > 1000000L
                || width * height > 268435456L) {
            isValid = false;
        } else if (1 == format) {
            isValid = ChatUtils2.startsWith(data, JPEG_MAGIC);
        } else if (2 == format) {
            isValid = ChatUtils2.startsWith(data, PNG_MAGIC);
        } else {
            isValid = false;
            // A WebP check reads up to byte 11, so at least 12 bytes are required. Without this
            // check, copyOfRange would be asked for bytes past the end of a short payload.
            if (3 == format && data.length >= 12) {
                byte[] riffBytes = "RIFF".getBytes(Charsets.US_ASCII);

                if (ChatUtils2.startsWith(data, riffBytes)) {
                    // Bytes 4 to 7 between the two tags are not examined; only offsets 0–3 and
                    // 8–11 decide the result.
                    byte[] webpSegment = ArraysKt.copyOfRange(data, 8, 12);
                    byte[] webpBytes = "WEBP".getBytes(Charsets.US_ASCII);
                    isValid = Arrays.equals(webpSegment, webpBytes);
                } else {
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * Maps a raw timer duration in seconds to the largest time unit that divides it evenly.
     *
     * @param seconds The raw burn-time duration in seconds.
     * @return A Notice object containing the label and quantity, or null if the value is out of range.
     */
    public static VanishLabel findTimerOption(long seconds) {
        VanishLabel bestMatch;

        // Zero, negative values and values at or above validOrZero's upper bound yield null, and
        // burnLineText replaces null with its ct_off fallback.
        if (validOrZero(seconds) == 0L) {
            bestMatch = null;
        } else {
            Multiplier[] units = Multiplier.values();

            Iterable listToSearch;
            if (units.length == 0) {
                listToSearch = EmptyList.INSTANCE;
            } else {
                ArrayList mutableList = new ArrayList(
                        ArraysKt.asList(units)
                );
                // The declared order of BurnUnit is reversed, so the units declared last are tried
                // first. The first unit that divides evenly wins, which gives the largest unit
                // only if BurnUnit is declared smallest first.
                Collections.reverse(mutableList);
                listToSearch = mutableList;
            }

            Object foundMatch = null;
            for (Object element : listToSearch) {
                // Example: with a unit of 3600 seconds, 7200 divides evenly and gives quantity 2,
                // while 5400 does not and moves the search to the next unit.
                if (seconds % ((Multiplier) element).durationSeconds == 0L) {
                    foundMatch = element;
                    break;
                }
            }

            Multiplier chosen = (Multiplier) foundMatch;
            if (chosen == null) {
                // If no unit divides the value, SECONDS is used, and the quantity is then the raw
                // count.
                chosen = Multiplier.SECONDS;
            }

            long calculatedQuantity = seconds / chosen.durationSeconds;
            bestMatch = new VanishLabel(
                    calculatedQuantity == 1L ? chosen.singularLabel : chosen.pluralLabel,
                    calculatedQuantity,
                    null,
                    4
            );
        }
        return bestMatch;
    }

    /**
     * Formats a time duration in seconds as H:MM:SS, or MM:SS when under an hour.
     *
     * @param seconds Total duration in seconds; negative values count as zero.
     * @return Formatted time string.
     */
    public static String formatDuration(long seconds) {
        // Negative input is clamped to zero, so the output reads "00:00" rather than showing minus
        // signs.
        if (seconds < 0L) {
            seconds = 0L;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;

        // Hours are not zero-padded and have no upper limit. 3725 gives "1:02:05" and 125 gives
        // "02:05".
        if (hours > 0L) {
            return hours + ":" + twoDigits(minutes) + ":" + twoDigits(secs);
        }
        return HashAndLayoutHelpers.concatThree(twoDigits(minutes), ":", twoDigits(secs));
    }

    /**
     * Parses binary setting data into a LockRecord.
     *
     * @param blob The binary payload followed by its SHA-256 digest.
     * @return A LockRecord object, or null if parsing fails or the format is invalid.
     */
    public static LockRecord parseSettings(byte[] blob) {
        try {
            LockRecord profile = null;

            // 36 bytes is the smallest blob that can hold the 4-byte header plus a 32-byte SHA-256
            // digest. The digest always occupies the last 32 bytes.
            if (blob.length >= 36) {
                byte[] payload = ArraysKt.copyOfRange(blob, 0, blob.length - 32);
                byte[] checksum = ArraysKt.copyOfRange(blob, blob.length - 32, blob.length);
                MessageDigest digest = MessageDigest.getInstance("SHA-256");

                // The digest is compared in constant time; on a mismatch nothing is parsed and
                // null is returned.
                if (MessageDigest.isEqual(digest.digest(payload), checksum)) {
                    try {
                        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(payload));
                        byte[] versionHeader = new byte[4];
                        stream.readFully(versionHeader);

                        boolean isV2 = Arrays.equals(versionHeader, PasswordVault.HEADER_V2);
                        boolean isV3 = Arrays.equals(versionHeader, PasswordVault.HEADER_V3);

                        // All three headers share the same layout except for V2's extra 81-byte
                        // block below. serialize only ever writes V1 or V3, with V3 chosen when
                        // peppered is set.
                        if (isV2 || isV3 || Arrays.equals(versionHeader, PasswordVault.HEADER_V1)) {
                            int iterations = stream.readInt();
                            // Records with fewer than 100,000 iterations are rejected outright and
                            // produce null.
                            if (iterations >= 100000) {
                                boolean enabled = stream.readBoolean();

                                // Two enum ordinals share one byte, low nibble first. An ordinal
                                // beyond an enum's range throws an index exception, which the
                                // inner catch turns into a null result.
                                int packed = stream.readUnsignedByte();
                                LockDelay lockAfter = LockDelay.values()[packed & 15];
                                NotifyMode notifyMode = NotifyMode.values()[packed >>> 4];

                                packed = stream.readUnsignedByte();
                                EraseAfter eraseAfter = EraseAfter.values()[packed & 15];
                                EraseMode eraseMode = EraseMode.values()[packed >>> 4];

                                packed = stream.readUnsignedByte();
                                // The upper nibble must be zero. serialize keeps it zero by
                                // storing only flags & 7 in bits 1 to 3, so a set high nibble
                                // marks the record as invalid.
                                if ((packed >>> 4) == 0) {
                                    boolean clearClipboard = (packed & 1) != 0;
                                    int otherFlags = (packed >>> 1) & 7;
                                    boolean fingerprint = stream.readBoolean();

                                    packed = stream.readUnsignedByte();
                                    boolean offered = (packed & 1) != 0;
                                    int lossCode = packed >>> 1;
                                    // The loss code maps 0 to ONE_MINUTE, 2 to FIVE_MINUTES and
                                    // any other value to IMMEDIATELY, which is how the value
                                    // written from lossWait.code << 1 is read back.
                                    LockDelay2 lossWait = lossCode != 0
                                            ? lossCode != 2 ? LockDelay2.IMMEDIATELY : LockDelay2.FIVE_MINUTES
                                            : LockDelay2.ONE_MINUTE;

                                    KeyPair normal = null;
                                    // A presence flag comes before the optional normal key: 16
                                    // salt bytes plus 64 wrapped bytes. The emergency key that
                                    // follows is always present.
                                    if (stream.readBoolean()) {
                                        byte[] salt = new byte[16];
                                        stream.readFully(salt);
                                        byte[] wrapped = new byte[64];
                                        stream.readFully(wrapped);
                                        normal = new KeyPair(salt, wrapped);
                                    }

                                    byte[] emergencySalt = new byte[16];
                                    stream.readFully(emergencySalt);
                                    byte[] emergencyWrapped = new byte[64];
                                    stream.readFully(emergencyWrapped);
                                    KeyPair emergency = new KeyPair(emergencySalt, emergencyWrapped);

                                    boolean emergencySet = stream.readBoolean();

                                    if (isV2) {
                                        // Only V2 records carry these 81 bytes; they are read and
                                        // discarded to keep the stream aligned.
                                        stream.readFully(new byte[81]);
                                    }

                                    int failures = stream.readInt();
                                    WaitDeadline wait = new WaitDeadline(
                                            stream.readLong(),
                                            stream.readLong(),
                                            stream.readLong()
                                    );

                                    // Trailing bytes make the record invalid. The accepted payload
                                    // is 124 bytes, or 204 with a normal key, which puts the whole
                                    // blob at 156 or 236 bytes.
                                    if (stream.available() == 0) {
                                        profile = new LockRecord(
                                                enabled,
                                                lockAfter,
                                                eraseAfter,
                                                clearClipboard,
                                                fingerprint,
                                                offered,
                                                iterations,
                                                normal,
                                                emergency,
                                                emergencySet,
                                                failures,
                                                wait,
                                                eraseMode,
                                                notifyMode,
                                                lossWait,
                                                isV3,
                                                otherFlags
                                        );
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            return profile;
        } catch (Throwable thrown) {
            // Throwables that reach here, such as a failed SHA-256 lookup, are rethrown without
            // being declared or wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Parses an array of binary bytes into a list of items; unknown kinds are skipped.
     *
     * @param bytes The packed history bytes.
     * @return The parsed items, or an empty list if the header is missing or invalid.
     */
    public static List parseItems(byte[] bytes) {
        List resultList;

        if (bytes == null || bytes.length < 4) {
            resultList = EmptyList.INSTANCE;
        } else {
            // Every multi-byte field in this format is little-endian, unlike the big-endian
            // DataInputStream format used for lock settings.
            ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            int itemCount = buffer.getInt();

            // A negative or very large count is treated as corrupt and yields an empty list. The
            // cap also bounds the initial capacity given to the ArrayList.
            if (itemCount < 0 || itemCount > 4096) {
                resultList = EmptyList.INSTANCE;
            } else {
                ArrayList shadowedArrayList = new ArrayList(itemCount);
                // 12 bytes is the fixed part of each item: kind, param, four 16-bit values and a
                // 16-bit string length. The loop stops early when fewer remain, and items already
                // decoded are kept.
                for (int i = 0; i < itemCount && buffer.remaining() >= 12; i++) {
                    int kind = buffer.get() & 0xFF;
                    int param = buffer.get() & 0xFF;

                    ArrayList integers = new ArrayList(4);
                    for (int j = 0; j < 4; j++) {
                        // Masking reads the four values as unsigned, in the range 0 to 65535.
                        int hVal = buffer.getShort() & 0xFFFF;
                        integers.add(hVal);
                    }

                    int strByteLen = buffer.getShort() & 0xFFFF;
                    // A string length longer than the remaining bytes means the data is truncated.
                    // Decoding stops there instead of throwing BufferUnderflowException.
                    if (buffer.remaining() < strByteLen) {
                        break;
                    }

                    byte[] strBytes = new byte[strByteLen];
                    buffer.get(strBytes);
                    String strValue = new String(strBytes, Charsets.UTF_8);
                    NoValueBase parsedItem = null;

                    // param serves as a boolean flag, an enum code or a plain number, depending on
                    // kind. Kinds outside 1 to 11 leave parsedItem null and are skipped; their
                    // bytes have already been consumed, so decoding continues with the next item.
                    switch (kind) {
                        case 1:
                            parsedItem = new IncomingCall(strValue, integers, param != 0);
                            break;
                        case 2:
                            parsedItem = new RingingEvent(integers);
                            break;
                        case 3:
                            parsedItem = NullMarker.INSTANCE;
                            break;
                        case 4:
                            parsedItem = new Reconnecting(param != 0);
                            break;
                        case 5:
                            parsedItem = new PoorConnectionEvent(param != 0);
                            break;
                        case 6:
                            parsedItem = new PeerMuted(param != 0);
                            break;
                        case 7:
                            CallEndReason matchedReason = null;
                            for (CallEndReason reason : CallEndReason.values()) {
                                if (reason.code == param) {
                                    matchedReason = reason;
                                    break;
                                }
                            }
                            if (matchedReason == null) {
                                // An unrecognized end-reason code decodes as FAILED rather than
                                // rejecting the item.
                                matchedReason = CallEndReason.FAILED;
                            }
                            parsedItem = new Ended(matchedReason);
                            break;
                        case 8:
                            parsedItem = new MissedCall(param, strValue);
                            break;
                        case 9:
                            ToggleState matchedMode = null;
                            for (ToggleState mode : ToggleState.values()) {
                                if (mode.value == param) {
                                    matchedMode = mode;
                                    break;
                                }
                            }
                            if (matchedMode == null) {
                                // An unrecognized video code decodes as OFF.
                                matchedMode = ToggleState.OFF;
                            }
                            parsedItem = new PeerVideoState(matchedMode);
                            break;
                        case 10:
                            parsedItem = new VideoPausedEvent(param != 0);
                            break;
                        case 11:
                            parsedItem = EmptyState.INSTANCE;
                            break;
                    }

                    if (parsedItem != null) {
                        shadowedArrayList.add(parsedItem);
                    }
                }
                resultList = shadowedArrayList;
            }
        }
        return resultList;
    }

    /**
     * Maps a ConnectionState2 enum value to an Android string resource ID for display.
     *
     * @param state The current connection state.
     * @return The string resource ID representing the state headline.
     */
    public static int connectionLabel(NavigationEvent state) {
        int resId;

        // The switch works on ordinals, so reordering ConnectionState2's constants changes which
        // headline each state gets. The assignment after Check.throwUnsupported only gives the
        // variable a value on that path.
        switch (state.ordinal()) {
            case 0:
                resId = R.string.hdr_tunnel_up;
                break;
            case 1:
                resId = R.string.hdr_tunnel_down;
                break;
            case 2:
                resId = R.string.hdr_tunnel_back;
                break;
            case 3:
                resId = R.string.conn_headline_reconnecting;
                break;
            default:
                Checks.throwUnsupported();
                resId = 0;
                break;
        }
        return resId;
    }

    /**
     * Resets the five elements of a DrawState to their starting values.
     *
     * @param state   The target drawing state.
     * @param centerY The value written to every color stop.
     */
    public static void initAnimation(AnimState state, int centerY) {
        for (int i = 0; i < 5; i++) {
            state.progress[i] = 1.0f;
            state.offsetY[i] = 0.0f;
            state.durations[i] = (float) AnimationConfig.durations[i];
            state.radii[i] = 4.2f;
            state.colors[i] = centerY;
            state.highlights[i] = 1.0f;
        }
    }

    /**
     * Retrieves the animation duration in milliseconds for a transition.
     *
     * @param style The specific transition.
     * @return The duration value in milliseconds.
     */
    public static long durationOf(TransitionMode style) {
        long delay;

        // Ordinal-based like connectionLabel, so this table must be updated in step with any
        // reordering of TransitionMode. Cases 2 and 3 share 300 ms.
        switch (style.ordinal()) {
            case 0:
                delay = 0L;
                break;
            case 1:
                delay = 350L;
                break;
            case 2:
            case 3:
                delay = 300L;
                break;
            case 4:
                delay = 600L;
                break;
            case 5:
                delay = 800L;
                break;
            default:
                Checks.throwUnsupported();
                delay = 0L;
                break;
        }
        return delay;
    }

    /**
     * Serializes a LockRecord into a byte payload followed by its SHA-256 digest.
     *
     * @param profile The lock settings.
     * @return A byte array containing the serialized payload and its trailing digest.
     */
    public static byte[] serialize(LockRecord profile) {
        try {
            KeyPair emergency = profile.emergency;
            KeyPair normal = profile.normal;
            WaitDeadline wait = profile.wait;

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(byteStream);

            // Version 2 is never written. A record read as V2 and saved again comes out as V1 or
            // V3 without its 81-byte block.
            stream.write(profile.peppered ? PasswordVault.HEADER_V3 : PasswordVault.HEADER_V1);
            stream.writeInt(profile.iterations);
            stream.writeBoolean(profile.enabled);
            // Each ordinal must be below 16, or the low nibble spills into the high one and
            // parseSettings reads back the wrong constants.
            stream.writeByte(profile.notifyMode.ordinal() << 4 | profile.lockAfter.ordinal());
            stream.writeByte(profile.eraseMode.ordinal() << 4 | profile.eraseAfter.ordinal());
            stream.writeByte((profile.clearClipboard ? 1 : 0) | (profile.kh1 & 7) << 1);
            stream.writeBoolean(profile.fingerprint);
            // parseSettings decodes only the codes 0 and 2 to specific values and maps every other
            // code to IMMEDIATELY, so the mapping stays stable only while lossWait's codes keep
            // that shape.
            stream.writeByte(profile.lossWait.code << 1 | (profile.offered ? 1 : 0));

            stream.writeBoolean(normal != null);
            if (normal != null) {
                stream.write(normal.first);
                stream.write(normal.second);
            }
            // emergency is written without a null check, so a profile whose emergency key is null
            // throws a NullPointerException here, which sneakyThrow then rethrows.
            stream.write(emergency.first);
            stream.write(emergency.second);

            stream.writeBoolean(profile.emergencySet);
            stream.writeInt(profile.failures);
            stream.writeLong(wait.wallDeadlineMs);
            stream.writeLong(wait.elapsedDeadlineMs);
            stream.writeLong(wait.elapsedAtWriteMs);
            stream.flush();

            byte[] payload = byteStream.toByteArray();
            // The digest covers the payload only. parseSettings recomputes it over everything
            // except the last 32 bytes.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(payload);

            return ArraysKt.plus(payload, digest);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a copy of the provided LockRecord with flag bit 4 set.
     *
     * @param profile The existing LockRecord instance.
     * @return A new LockRecord instance with the modified flags variable.
     */
    public static LockRecord withExtraFlag(LockRecord profile) {
        // Only flags changes, with bit value 4 OR-ed in. 4 lies within the flags & 7 mask that
        // serialize keeps, so the new bit survives a save and reload.
        return LockRecord.copy(
                profile,
                null,
                null,
                false,
                false,
                null,
                null,
                false,
                0,
                null,
                null,
                null,
                null,
                false,
                profile.kh1 | 4,
                65535
        );
    }

    /**
     * Performs a linear interpolation between two values.
     *
     * @param start        The initial value.
     * @param end          The target value.
     * @param progress       A fraction representing progress (0.0 to 1.0).
     * @return The interpolated float value.
     */
    public static float lerp(float start, float end, float progress) {
        // progress is not clamped, so values outside 0 to 1 extrapolate past start or end.
        return start + (end - start) * progress;
    }

    /**
     * Performs a linear rotational interpolation between two angles,
     * taking the shortest path around the circle.
     *
     * @param from         The initial rotation angle in degrees.
     * @param to           The target rotation angle in degrees.
     * @param progress       A fraction representing progress (0.0 to 1.0).
     * @return The interpolated angle in degrees.
     */
    public static float lerpAngle(float from, float to, float progress) {
        // A progress of 1 or more returns to exactly, so a finished animation lands on the
        // caller's angle and not on an equivalent one that differs by 360.
        if (progress >= 1.0f) {
            return to;
        }
        float difference = to - from;
        // The difference is wrapped into [0, 360) and then into (-180, 180], so the turn takes the
        // short way round. Example: from 350 to 10 gives -340, which wraps to 20, so progress 0.5
        // yields 360.
        float shortestPath = difference - ((float) Math.floor(difference / 360.0f)) * 360.0f;

        return from + (shortestPath > 180.0f ? shortestPath - 360.0f : shortestPath) * progress;
    }

    /**
     * Returns the text carried by this item, or null if it has none.
     */
    public String getTitle() {
        String text;
        // Dispatch is by runtime subclass. TextFailure deliberately carries no text, and any other
        // subclass reaches Check.throwUnsupported.
        if (this instanceof TextPayload) {
            text = ((TextPayload) this).text;
        } else if (this instanceof MessageState) {
            text = ((MessageState) this).text;
        } else if (this instanceof TextFailure) {
            text = null;
        } else {
            Checks.throwUnsupported();
            text = null;
        }
        return text;
    }

    /**
     * Factory function to construct a styled TextView button.
     *
     * @param label         The action text shown inside the button.
     * @param variant       The visual variant identifier (e.g., "cyan", "danger", or default).
     * @param enabled       Whether the button is enabled.
     * @param action       Click action callback.
     * @return A configured TextView representing the interactive button.
     */
    public static TextView createButton(
            AppHub builder,
            String label,
            String variant,
            boolean enabled,
            Supplier action
    ) {
        Pair themeConfig;
        TextView textView;
        int fontSize = 16;
        // The cast requires builder.first to hold a MainActivity; any other object throws
        // ClassCastException.
        MainActivity context = (MainActivity) builder.first;

        // The variant is compared exactly and case-sensitively. Any string other than "cyan" or
        // "danger" gets the muted default look.
        if (variant.equals("cyan")) {
            GradientDrawable baseBg = builder.solidBackground(builder.dimenPx(R.dimen.r2), R.color.amber);
            Pair ink = new Pair(baseBg, R.color.ink);
            themeConfig = ink;
        } else if (variant.equals("danger")) {
            GradientDrawable baseBg = builder.makeRoundedDrawable(
                    context.getColor(R.color.surface),
                    builder.dimenPx(R.dimen.r2),
                    context.getColor(R.color.red),
                    1.0f,
                    !enabled
            );
            Pair danger = new Pair(baseBg, R.color.red);
            themeConfig = danger;
        } else {
            Pair grey = new Pair(
                    AppHub.roundedBg(builder, context.getColor(R.color.surface), builder.dimenPx(R.dimen.r2), context.getColor(R.color.hairline), 0.0f, 24),
                    R.color.muted
            );
            themeConfig = grey;
        }

        GradientDrawable appearance = (GradientDrawable) themeConfig.getFirst();
        // SessionKey is used here as a pair: a background drawable first and a color resource
        // second.
        int textColorRes = (Integer) themeConfig.getSecond();

        // Create Text View
        AppHub builder2 = builder;
        String label2 = label;
        int color = textColorRes;
        textView = AppHub.makeTextView(builder2, label2, (float) fontSize, color, false, false, 0f, 600, 56);

        TextView textView2 = textView;
        // 17 is Gravity.CENTER, so the label is centered both horizontally and vertically.
        textView2.setGravity(17);
        textView2.setBackground(appearance);
        textView2.setClickable(enabled);
        textView2.setFocusable(enabled);
        textView2.setEnabled(enabled);

        // A disabled button gets no listener at all, on top of being unclickable.
        if (enabled) {
            textView2.setOnClickListener(new IndexedClickListener(1, action));
        }

        // -1 is MATCH_PARENT, so the button fills its parent's width at a fixed height of 56 dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, builder.dpToPx(56));
        textView2.setLayoutParams(lp);

        return textView2;
    }

    /**
     * Updates the swing angles and related values for five elements
     * based on the current animation time.
     *
     * @param state          The drawing state object to update.
     * @param time           The current animation time.
     * @param maxAngleLimits Optional per-element base offsets; zero when null.
     */
    public static void updateAngles(AnimState state, double time, double[] maxAngleLimits) {
        int group = 0;
        while (group < 5) {
            // offsetX and weights are set to zero on every frame, and springY gets a different
            // value from initAnimation's.
            state.progress[group] = 0.0f;

            float[] targetOffsetArray = state.offsetY;
            double baseline = (maxAngleLimits == null) ? 0.0 : maxAngleLimits[group];

            double rawCalculation = swayFactors[group] * time + baseline;
            // Wraps the angle into (-180, 180]. Example: a rate of 1.35 at time 200 gives 270, and
            // floor(450 / 360) = 1, so the result is -90.
            double normalizedAngle = rawCalculation - 360.0 * Math.floor((180.0 + rawCalculation) / 360.0);

            // Floating-point rounding can land exactly on -180 (raw 180 gives -180 here); the
            // shift keeps the range open at -180 so that value becomes 180.
            if (normalizedAngle <= -180.0) {
                normalizedAngle += 360.0;
            }
            targetOffsetArray[group] = (float) normalizedAngle;
            state.durations[group] = (float) AnimationConfig.durations[group];
            state.radii[group] = 3.8f;
            state.highlights[group] = 0.0f;

            group++;
        }
    }

    /**
     * Sets flag bit 1 once. If erasing is off, the default erase interval is also applied,
     * and flag bit 2 is set when outgoing is true.
     *
     * @param current The current settings profile.
     * @param outgoing Whether to also set flag bit 2 when the default interval is applied.
     * @return The patched LockRecord object, or the same one if bit 1 was already set.
     */
    public static LockRecord applyDefaults(LockRecord current, boolean outgoing) {
        int existingFlags = current.kh1;
        LockRecord result;

        // Bit value 1 marks a profile that has already been through this step, so repeated calls
        // return the same object without changes.
        if ((existingFlags & 1) != 0) {
            result = current;
        } else if (current.eraseAfter == EraseAfter.OFF) {
            // outgoing records bit value 2 only on this branch; a profile that already had an
            // erase interval never gets it.
            int p2Marker = outgoing ? 2 : 0;
            int updatedFlags = existingFlags | 1 | p2Marker;
            result = LockRecord.copy(
                    current,
                    null,
                    defaultTtl,
                    false,
                    false,
                    null,
                    null,
                    false,
                    0,
                    null,
                    null,
                    null,
                    null,
                    false,
                    updatedFlags,
                    65531
            );
        } else {
            result = LockRecord.copy(
                    current,
                    null,
                    null,
                    false,
                    false,
                    null,
                    null,
                    false,
                    0,
                    null,
                    null,
                    null,
                    null,
                    false,
                    existingFlags | 1,
                    65535
            );
        }
        return result;
    }

    /**
     * Evaluates background restrictions and system settings to build a BackgroundCardState.
     *
     * @param facts The collected background facts.
     * @return A mapped BackgroundCardState describing the current power and notification policies.
     */
    public static BackgroundCardState buildPermissionState(BackgroundFacts facts) {
        boolean isActiveService = facts.service;

        boolean isLimited;
        // Either an explicit background restriction or the RESTRICTED standby bucket counts as
        // limited.
        if (facts.backgroundRestricted) {
            isLimited = true;
        } else {
            isLimited = (facts.bucket == StandbyBucket.RESTRICTED);
        }

        // Precedence: LIMITED wins over REFUSED, and REFUSED applies only when a start was refused
        // and no service is running; otherwise NONE.
        AccessState calculatedAccessMode = AccessState.NONE;
        if (isLimited) {
            calculatedAccessMode = AccessState.LIMITED;
        } else if (facts.startRefused && !isActiveService) {
            calculatedAccessMode = AccessState.REFUSED;
        }

        boolean isOk = facts.notifications && !isLimited && isActiveService;
        // The doze warning shows only when the app is not battery-exempt and no stronger access
        // problem is already being reported.
        boolean isDoze = !facts.batteryExempt && (calculatedAccessMode == AccessState.NONE);

        return new BackgroundCardState(isOk, calculatedAccessMode, !facts.notifications, isDoze);
    }

    /**
     * Resolves a timing value in milliseconds for a tunnel state.
     *
     * @param state The current network tunnel state.
     * @return The timing duration in milliseconds.
     */
    public static long delayOf(TunnelState3 state) {
        long delayMs;

        switch (state.ordinal()) {
            case 0:
                // Ordinal-based like the other tables, so reordering TunnelState changes these
                // delays.
                delayMs = 3200L;
                break;
            case 1:
                delayMs = 1200L;
                break;
            case 2:
                delayMs = 0L;
                break;
            default:
                Checks.throwUnsupported();
                delayMs = 0L;
                break;
        }
        return delayMs;
    }

    /**
     * Creates a BurnReading containing progress ratio, urgency level, and remaining seconds relative to a deadline.
     *
     * @param nowMs           The current time reference in milliseconds.
     * @param endMs           The deadline cutoff time in milliseconds.
     * @param durationSeconds The total timer length in seconds.
     * @return A descriptive BurnReading.
     */
    public static BurnReading makeTimerState(long nowMs, long endMs, long durationSeconds) {
        BurnReading result;

        // An end time of zero or less means no timer is running, so the shared default is
        // returned.
        if (endMs <= 0L) {
            result = DEFAULT_TIMER_STATE;
        } else {
            long remainingMs = endMs - nowMs;
            if (remainingMs <= 0L) {
                // Once the deadline has passed, the state is reported as expired with zero
                // progress, the highest urgency and no seconds left.
                result = new BurnReading(true, true, 0.0f, CountdownLevel.LAST_SECONDS, 0L);
            } else {
                long totalMs = durationSeconds * 1000L;

                float uiProgress;
                if (totalMs <= 0L) {
                    // A total of zero or less cannot give a ratio, so progress is shown as full.
                    uiProgress = 1.0f;
                } else {
                    double ratio = (double) remainingMs / totalMs;
                    uiProgress = (float) RangesKt.coerceIn(ratio, 0.0, 1.0);
                }

                CountdownLevel level;
                // Checks run from most to least urgent. Example: with a 600,000 ms total, 45,000
                // ms left is LAST_MINUTE, 90,000 ms is PLENTY (above the 60,000 ms tenth), and
                // 4,000 ms is LAST_SECONDS.
                if (remainingMs <= 5000L) {
                    level = CountdownLevel.LAST_SECONDS;
                } else if (remainingMs <= 60000L) {
                    level = CountdownLevel.LAST_MINUTE;
                } else if (totalMs > 0L && remainingMs <= (0.1 * totalMs)) {
                    level = CountdownLevel.WATCH;
                } else {
                    level = CountdownLevel.PLENTY;
                }

                // Rounds up, so 1,001 ms left shows 2 seconds and the display reaches 0 only at
                // expiry.
                long roundedSeconds = (remainingMs + 999L) / 1000L;
                result = new BurnReading(true, false, uiProgress, level, roundedSeconds);
            }
        }
        return result;
    }

    /**
     * Checks whether a value lies within the accepted range.
     *
     * @param value The value to check.
     * @return The given value if within bounds, otherwise 0L.
     */
    public static long validOrZero(long value) {
        long result;
        // Lower bound inclusive, upper bound exclusive; zero and negatives fall outside and map to
        // 0.
        if (1L <= value && value < 4294967280L) {
            result = value;
        } else {
            result = 0L;
        }
        return result;
    }

    /**
     * Lowers the scale so that the sum of the two extents, once scaled, does not exceed the limit.
     *
     * @param scaleRef    Mutable wrapper containing the scale value.
     * @param currentWidth Initial width.
     * @param currentHeight Initial height.
     * @param maxArea      Upper limit for the sum; negative values count as zero.
     */
    public static final void limitScale(DoubleRef scaleRef, double currentWidth, double currentHeight, double maxArea) {
        if (maxArea < 0.0) {
            maxArea = 0.0;
        }
        // Adds the two extents rather than multiplying them. Example: 300 + 500 = 800 against a
        // limit of 400 gives a factor of 0.5.
        double currentArea = currentWidth + currentHeight;
        if (currentArea > maxArea) {
            // Math.min means this call only ever lowers the scale, so an already smaller scale is
            // kept. A limit of zero forces the scale to zero or below.
            scaleRef.value = Math.min(scaleRef.value, maxArea / currentArea);
        }
    }

    /**
     * Copies the properties of a source state into a target state, then wraps the angles into range.
     *
     * @param source The originating DrawState.
     * @param target The target DrawState.
     */
    public static void copyAngles(AnimState source, AnimState target) {
        // The reference to offsetY is taken before copyFrom runs, and the loop below reads and
        // writes through it.
        float[] idleReference = target.offsetY;

        target.copyFrom(source);
        for (int i = 0; i < 5; i++) {
            float[] velocityRef = target.durations;
            float velVal = velocityRef[i];
            // Velocity is wrapped into [0, 360), so negative values wrap as well: -30 becomes 330.
            velocityRef[i] = velVal - ((float) Math.floor(velVal / 360.0f)) * 360.0f;

            // Only slots whose offsetX is zero or less have their offsetY wrapped into (-180,
            // 180], so a value of 270 becomes -90.
            if (target.progress[i] <= 0.0f) {
                float positionVal = idleReference[i];
                float wrapped = positionVal - ((float) Math.floor(positionVal / 360.0f)) * 360.0f;
                idleReference[i] = wrapped > 180.0f ? wrapped - 360.0f : wrapped;
            }
        }

        // Clears the pending target and skew after copying, so the copied state no longer carries
        // them.
        target.pulseFrame = null;
        target.dotY = 0.0f;
    }

    /**
     * Returns false rather than throwing when data is shorter than prefix; an empty prefix always
     * matches.
     */
    public static boolean startsWith(byte[] data, byte[] prefix) {
        return data.length >= prefix.length && Arrays.equals(ArraysKt.copyOfRange(data, 0, prefix.length), prefix);
    }

    /**
     * Constructs a toggle switch wrapped in a touch area.
     *
     * @param checked       Whether the switch is on; used to pick its look.
     * @param enabled       Whether the switch accepts touches.
     * @param description   Content description of the touch area.
     * @param styleKey      Style key used to pick the look; "" when bit 16 of defaultsMask is set.
     * @param onClick       Click action; ignored when bit 32 of defaultsMask is set.
     * @param defaultsMask  Bit mask selecting default values for the optional arguments.
     * @return The wrapping FrameLayout.
     */
    public static FrameLayout createStatusRow(
            AppHub builder,
            boolean checked,
            boolean enabled,
            String description,
            String styleKey,
            Supplier onClick,
            int defaultsMask
    ) {

        // Bit 8 makes a disabled switch look dimmed
        boolean dimWhenDisabled = (defaultsMask & 8) != 0;
        // Bits 16 and 32 replace the styleKey and onClick arguments with "" and null, so the
        // values a caller passes are ignored when those bits are set.
        String labelDesc = ((defaultsMask & 16) == 0) ? styleKey : "";
        Supplier finalToggle = ((defaultsMask & 32) == 0) ? onClick : null;

        int togglableMin = builder.dpToPx(18);
        SwitchLook stylePreset = SwitchLook.themeFor(labelDesc, checked);

        MainActivity context = (MainActivity) builder.first;
        FrameLayout container = new FrameLayout(context);
        // A track 44 dp by 26 dp, centered (17) inside the touch area.
        container.setLayoutParams(new FrameLayout.LayoutParams(builder.dpToPx(44), builder.dpToPx(26), 17));

        container.setBackground(AppHub.roundedBg(
                builder,
                (int) stylePreset.trackFill,
                builder.dpToPx(13),
                0,
                0.0f,
                28
        ));

        View knob = new View(context);
        GradientDrawable knobDrawable = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL, which makes the knob round.
        knobDrawable.setShape(1);
        knobDrawable.setColor((int) stylePreset.knob);
        knob.setBackground(knobDrawable);

        FrameLayout.LayoutParams knobParams = new FrameLayout.LayoutParams(togglableMin, togglableMin, 16);
        // The left margin is the only thing that moves the knob: 3 dp puts it at the left end and
        // 21 dp at the right, with the 18 dp knob vertically centered (16).
        knobParams.leftMargin = builder.dpToPx(stylePreset.knobOnRight ? 21 : 3);
        knob.setLayoutParams(knobParams);
        container.addView(knob);

        FrameLayout styledWrapper = new FrameLayout(context);
        // The 52 dp by 44 dp wrapper gives the switch a larger touch area than the visible track.
        styledWrapper.setLayoutParams(new LinearLayout.LayoutParams(builder.dpToPx(52), builder.dpToPx(44)));
        styledWrapper.setContentDescription(description);

        // Without an action the wrapper is not clickable even when enabled, and focusability
        // follows clickability.
        boolean clickable = enabled && finalToggle != null;
        styledWrapper.setClickable(clickable);
        styledWrapper.setFocusable(styledWrapper.isClickable());
        styledWrapper.setEnabled(enabled);
        // The switch is dimmed only when it is disabled and bit 8 was set; otherwise it is drawn
        // at full opacity whatever its state.
        styledWrapper.setAlpha((!enabled && dimWhenDisabled) ? 0.6f : 1.0f);
        styledWrapper.addView(container);

        if (finalToggle != null && enabled) {
            styledWrapper.setOnClickListener(new IndexedClickListener(0, finalToggle));
        }

        return styledWrapper;
    }

    /**
     * Translates a TextMessage into a localized string, resolving nested messages recursively.
     *
     * @param ctx     The activity used to look up strings.
     * @param message   The structural composite message.
     * @return The formatted text message string.
     */
    public static final String resolveText(MainActivity ctx, TextMessage message) {
        int resId = message.key.resId;
        Iterable args = message.args;

        ArrayList argValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(args, 10));
        for (Object item : args) {
            if (item instanceof TextMessage) {
                // Nested messages are resolved depth-first before their parent's string is
                // formatted. Deep nesting therefore deepens recursion, and a cycle would never
                // terminate.
                item = resolveText(ctx, (TextMessage) item);
            }
            argValues.add(item);
        }

        Object[] values = argValues.toArray(new Object[0]);
        // The resolved values fill the resource's format placeholders in order, so the argument
        // count and types must match the string resource.
        String resolved = ctx.getString(resId, Arrays.copyOf(values, values.length));

        return resolved;
    }

    /**
     * Maps the previous and current phases to the animation used between them.
     *
     * @param previousPhase The old UI mode phase.
     * @param currentPhase   The new UI mode phase.
     * @return The equivalent TransitionMode enum specifying how components transition.
     */
    public static TransitionMode transitionOf(WorkerState previousPhase, WorkerState currentPhase) {
        int logicCode = currentPhase.ordinal();

        // Switches on ordinals of both phases, so reordering Phase changes the result. Phases 3 to
        // 5 form one group: moves within the group get NONE, and moves into it from 0 to 2 get
        // FLATTEN.
        switch (logicCode) {
            case 0:
                // Entering phase 0 from phase 2 uses LINE_BACK, while entering phase 1 or 2 from
                // outside the 3–5 group uses CROSS.
                switch (previousPhase.ordinal()) {
                    case 0:
                        return TransitionMode.NONE;
                    case 1:
                        return TransitionMode.CROSS;
                    case 2:
                        return TransitionMode.LINE_BACK;
                    case 3:
                    case 4:
                    case 5:
                        return TransitionMode.SPINUP;
                    default:
                        Checks.throwUnsupported();
                        return null;
                }
            case 1:
                switch (previousPhase.ordinal()) {
                    case 0:
                    case 2:
                        return TransitionMode.CROSS;
                    case 1:
                        return TransitionMode.NONE;
                    case 3:
                    case 4:
                    case 5:
                        return TransitionMode.REFOLD;
                    default:
                        Checks.throwUnsupported();
                        return null;
                }
            case 2:
                switch (previousPhase.ordinal()) {
                    case 0:
                    case 1:
                        return TransitionMode.CROSS;
                    case 2:
                        return TransitionMode.NONE;
                    case 3:
                    case 4:
                    case 5:
                        return TransitionMode.SPINUP;
                    default:
                        Checks.throwUnsupported();
                        return null;
                }
            case 3:
            case 4:
            case 5:
                switch (previousPhase.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                        return TransitionMode.FLATTEN;
                    case 3:
                    case 4:
                    case 5:
                        return TransitionMode.NONE;
                    default:
                        Checks.throwUnsupported();
                        return null;
                }
            default:
                Checks.throwUnsupported();
                return null;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees the path end.
        throw (T) thrown;
    }

    /** ConnectionPulseView's still frame, for a line state that does not breathe (breath 0). */
    public static final IndicatorFrame defaultSpring = DEFAULT_SHADE;
    /** ConnectionPulseView's glow: the alpha of each of six stops from the dot edge outwards. */
    public static final float[] fadeSteps = FADE_VALUES;
    /** Where those six stops lie between the dot edge (0) and the glow edge (1). */
    public static final float[] cumulativeAt = FADE_STOPS;

    /**
     * Reads the device key's seal state (a SealState) for the security screen and the checks list;
     * the app sets it to its unlock controller's getSealStatus.
     */
    public static volatile Supplier sealState;

    /** The lock screen's once-per-unlock prompt for sealing the key with the phone's screen lock. */
    public static final SealPrompt unlockPrompt = new SealPrompt();

    /**
     * Reads the app's background standing from the system (notifications allowed, background
     * restriction, standby bucket, battery exemption) and whether LineService runs, and maps it
     * through buildPermissionState. Nothing records a refused foreground start, so a start counts
     * as refused when the identity is ready (the app then starts LineService, MainActivityAction
     * 9) and the service is still not running.
     */
    public static BackgroundCardState backgroundState(android.content.Context context) {
        String pkg = context.getPackageName();
        boolean notifications = ((android.app.NotificationManager) context.getSystemService("notification")).areNotificationsEnabled();
        boolean restricted = ((android.app.ActivityManager) context.getSystemService("activity")).isBackgroundRestricted();
        StandbyBucket bucket;
        switch (((android.app.usage.UsageStatsManager) context.getSystemService("usagestats")).getAppStandbyBucket()) {
            case 5:
            case 10:
                bucket = StandbyBucket.ACTIVE;
                break;
            case 20:
                bucket = StandbyBucket.WORKING_SET;
                break;
            case 30:
                bucket = StandbyBucket.FREQUENT;
                break;
            case 40:
                bucket = StandbyBucket.RARE;
                break;
            case 45:
                bucket = StandbyBucket.RESTRICTED;
                break;
            case 50:
                bucket = StandbyBucket.NEVER;
                break;
            default:
                bucket = StandbyBucket.UNKNOWN;
                break;
        }
        android.content.Context appContext = context.getApplicationContext();
        boolean service = appContext instanceof app.ghostline.chat.GhostApp && ((app.ghostline.chat.GhostApp) appContext).lineService != null;
        boolean exempt = ((android.os.PowerManager) context.getSystemService("power")).isIgnoringBatteryOptimizations(pkg);
        boolean refused = !service && ChatUtils.isIdentityReady(context);
        return buildPermissionState(new BackgroundFacts(notifications, restricted, bucket, service, exempt, refused));
    }
}
