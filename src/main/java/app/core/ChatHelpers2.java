/*
 * Gathers static helpers for a chat app: a full data wipe that ends the process, decoders for byte
 * responses and for two small line-based text records, update dialog and notification builders,
 * view teardown, and audio controller setup. The class is abstract and also serves as the common
 * return type of parseStatus and parseVerifyToken, whose results are its subclasses. The byte
 * parsers share a cursor held in a Comparison.IntHolder: each read checks space with hasRemaining
 * or an inline bound, reads, then advances the cursor, so fields must be read in wire order. The
 * update flow goes from a TransferProgress through buildUpdateDialog or buildFallbackDialog into
 * handleUpdateAction, which rebuilds the same dialog to decide whether an action is allowed. The
 * only shared mutable state is the cached AudioSession.
 */
package app.core;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;
import app.ghostline.chat.WipeRestartActivity;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.RandomAccess;
import java.util.TimeZone;
import java.util.regex.Pattern;
import kotlin.collections.SlidingWindowKt;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyIterator;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;
import app.core.ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;

/**
 * Only static members are declared here. parseStatus and parseVerifyToken return instances of its
 * subclasses, so callers tell outcomes apart by subclass.
 */
public abstract class ChatHelpers2 {
    public static volatile WeakReference weakActivity;
    /**
     * Process-wide AudioSession cache, set by getOrCreateController after it builds a controller.
     * It is volatile so a session published on one thread is visible to readers on another.
     */
    public static volatile VoiceRecorderController voiceController;
    public static WeakReference cachedRef;

    /**
     * Runs teardown steps in a fixed order, each in its own try, so a failing step never stops the
     * later ones. Every path ends by killing the current process and calling System.exit. Only
     * when guard.wipeData completed and guard.armed is set does it first start
     * WipeRestartActivity.
     */
    public static void wipeAllData(WipeGuard guard) {
        try {
            // The retired flag and native op 141 run before the wipe. A failure in either is
            // swallowed and the wipe still runs.
            FeatureGate.flags.retired = true;
            NativeBridge.nativeChat(141, new byte[0]);
        } catch (Throwable ignored) {
        }
        // Records whether wipeData returned without throwing. Only that outcome lets the restart
        // activity start below.
        boolean wiped;
        try {
            guard.wipeData();
            wiped = true;
        } catch (Throwable ignored) {
            wiped = false;
        }
        try {
            // Two ServiceAction suppliers are built from the same guard with selectors 0 and 1 and
            // run one after the other. Each get() has its own catch, so the second still runs when
            // the first throws.
            Supplier[] suppliers = {new ServiceAction(guard, 0), new ServiceAction(guard, 1)};
            for (Supplier supplier : suppliers) {
                try {
                    supplier.get();
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            RetiredGuard flags = FeatureGate.flags;
            // nativeClose runs while holding FeatureGate.flags.lock, so it cannot overlap any
            // other block that synchronizes on that same lock object.
            synchronized (flags.lock) {
                NativeBridge.nativeClose();
            }
        } catch (Throwable ignored) {
        }
        try {
            // The guard's app is cast to GhostApp here and below. A ClassCastException is
            // swallowed by the surrounding catch.
            KeyStoreProbe.INSTANCE.probeKeyStore((GhostApp) guard.app);
        } catch (Throwable ignored) {
        }
        try {
            // A restart is tried only after a completed wipe with the guard armed. Otherwise
            // control falls straight through to the kill.
            if (wiped && guard.armed) {
                GhostApp app = (GhostApp) guard.app;
                // The current pid is passed as old_pid, so the started activity receives the pid
                // of the process that is about to end.
                Intent intent = new Intent(app, WipeRestartActivity.class)
                        .putExtra("old_pid", Process.myPid())
                        .addFlags(276824064);
                app.startActivity(intent);
            }
        } catch (Throwable ignored) {
            // If building or starting the restart intent throws, the process is killed at once
            // instead of falling through.
            Process.killProcess(Process.myPid());
            System.exit(0);
            // Only reached if System.exit returns. The throw keeps the method from completing
            // normally.
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        // Reached after the restart activity was started or skipped; the kill and exit run in
        // either case.
        Process.killProcess(Process.myPid());
        System.exit(0);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    /**
     * Rounds up to whole mebibytes of 1048576 bytes and never reports less than 1. For example, 0
     * bytes gives "1 MB", 1048576 gives "1 MB", and 1048577 gives 1 + 1 = "2 MB". Negative input
     * is treated as 0.
     */
    public static String formatMegabytes(long bytes) {
        if (bytes < 0L) {
            bytes = 0L;
        }
        return Math.max(1L, (bytes / 1048576L) + (bytes % 1048576L != 0L ? 1L : 0L)) + " MB";
    }

    /**
     * Prefixes a 1-based step number out of 12 and puts single spaces between the characters of
     * arg. For example, step 0 with "AB" gives "1/12: A B". A null arg throws at toCharArray.
     */
    public static String describeStep(int step, String arg) {
        int num = step + 1;
        char[] chars = arg.toCharArray();
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // started is false only for the first character, so a space goes before every character
        // except the first.
        boolean started = false;
        for (char c : chars) {
            if (!started) {
                started = true;
            } else {
                sb.append(" ");
            }
            sb.append(c);
        }
        sb.append("");
        return num + "/12: " + sb.toString();
    }

    /**
     * INSTALL and UPDATE always count. TRY_AGAIN counts only when the dialog's timer list ends
     * with the message buildUpdateDialog shows when Android did not install, so a retry there is
     * treated like an install.
     */
    public static boolean isInstallAction(DraftWatcher dialog, DialogAction action) {
        return action == DialogAction.INSTALL || action == DialogAction.UPDATE
                || (action == DialogAction.TRY_AGAIN && Intrinsics.areEqual(
                        CollectionsKt.lastOrNull((List) dialog.timer), "Android didn't install the update."));
    }

    /**
     * Reads eight bytes from offset as one big-endian long, most significant byte first. Each byte
     * is masked with 0xFF so sign extension cannot set the upper bits. For example, bytes 00 00 00
     * 00 00 00 01 02 give 258. The caller must ensure offset + 8 is within the array.
     */
    public static long readInt64At(int offset, byte[] bytes) {
        long acc = 0L;
        for (int i = 0; i < 8; i++) {
            acc = (acc << 8) | (bytes[offset + i] & 0xFFL);
        }
        return acc;
    }

    /**
     * Same big-endian eight-byte read as readInt64At. Bytes 80 00 00 00 00 00 00 00 give
     * Long.MIN_VALUE, which is why callers reject negative results.
     */
    public static long readInt64Be(int offset, byte[] bytes) {
        long acc = 0L;
        for (int i = 0; i < 8; i++) {
            acc = (acc << 8) | (bytes[offset + i] & 0xFFL);
        }
        return acc;
    }

    // Detaches listeners and content from a view tree, at most 64 levels deep.
    public static void releaseView(View view, int depth) {
        // Each group of clears sits in its own try, so a view that throws on one setter still has
        // the remaining groups cleared.
        try {
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            view.setOnTouchListener(null);
            view.setOnFocusChangeListener(null);
            view.setOnKeyListener(null);
            view.setOnDragListener(null);
            view.setOnGenericMotionListener(null);
            view.setOnHoverListener(null);
            view.setOnScrollChangeListener(null);
            view.setOnCreateContextMenuListener(null);
            view.setOnApplyWindowInsetsListener(null);
        } catch (Throwable ignored) {
        }
        try {
            view.setContentDescription(null);
            view.setTag(null);
        } catch (Throwable ignored) {
        }
        // EditText extends TextView, so it is tested first. An EditText keeps its text and only
        // loses its editor-action listener, while any other TextView is blanked.
        if (view instanceof TextView) {
            try {
                if (view instanceof EditText) {
                    ((EditText) view).setOnEditorActionListener(null);
                } else {
                    ((TextView) view).setText("");
                }
            } catch (Throwable ignored) {
            }
        }
        if (view instanceof ImageView) {
            try {
                ((ImageView) view).setImageDrawable(null);
            } catch (Throwable ignored) {
            }
        }
        // A ListView is both an AbsListView and an AdapterView, so it passes through this block
        // and the two below it.
        if (view instanceof AbsListView) {
            try {
                ((AbsListView) view).setOnScrollListener(null);
            } catch (Throwable ignored) {
            }
        }
        if (view instanceof AdapterView) {
            try {
                ((AdapterView) view).setOnItemClickListener(null);
                ((AdapterView) view).setOnItemLongClickListener(null);
                ((AdapterView) view).setOnItemSelectedListener(null);
            } catch (Throwable ignored) {
            }
        }
        if (view instanceof ListView) {
            try {
                ((ListView) view).setAdapter(null);
            } catch (Throwable ignored) {
            }
        }
        if (view instanceof ViewGroup) {
            try {
                ((ViewGroup) view).setOnHierarchyChangeListener(null);
            } catch (Throwable ignored) {
            }
            // At depth 64 the children are not visited but are still removed by removeAllViews
            // below. A call with depth 0 therefore clears views up to 64 levels below the root.
            if (depth < 64) {
                // The child count is read once before the loop. Recursion only clears each child
                // and empties that child's own children, so the indices of this group stay valid.
                int childCount = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    try {
                        View child = ((ViewGroup) view).getChildAt(i);
                        releaseView(child, depth + 1);
                    } catch (Throwable ignored) {
                    }
                }
            }
            // Children are detached only after all of them were cleared, so each child is reached
            // by index before the list changes.
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Formats both timestamps as yyyyMMdd in the given zone and compares the strings. A same-day
     * message returns just HH:mm. Otherwise the resolver gets R.string.wrong_time_other_day with
     * the clock and a d MMM day and month. For example, 23:30 on an earlier day gives args
     * ["23:30", day and short month].
     */
    public static String formatMessageTime(long time, long now, TimeZone zone, Function2 resolver) {
        // Locale.US keeps the digits and month abbreviations fixed whatever the device locale.
        Locale locale = Locale.US;
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", locale);
        // Each formatter gets the zone set explicitly; without it, the day comparison would use
        // the JVM default zone instead of the given one.
        timeFormat.setTimeZone(zone);
        String clock = timeFormat.format(new Date(time));
        DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", locale);
        dayFormat.setTimeZone(zone);
        if (Intrinsics.areEqual(dayFormat.format(new Date(time)), dayFormat.format(new Date(now)))) {
            return clock;
        }
        Integer resId = R.string.wrong_time_other_day;
        Object[] args = new Object[2];
        args[0] = clock;
        DateFormat dateFormat = new SimpleDateFormat("d MMM", locale);
        dateFormat.setTimeZone(zone);
        args[1] = dateFormat.format(new Date(time));
        return (String) resolver.invoke(resId, args);
    }

    /**
     * Maps the account chip's label to the wording shown for the user themselves, keyed on the
     * label's resource id. All-on becomes green, the two off variants become red, and anything
     * else keeps the original label in muted tone. A null chip gives a muted result with no text.
     */
    public static Pair selfStatusChip(ValueHolder chip) {
        SignalLevel muted = SignalLevel.MUTED;
        if (chip == null) {
            return new Pair(null, muted);
        }
        CallText label = chip.value;
        int resId = label.id;
        if (resId == R.string.account_chip_all_on) {
            CallText text = new CallText(R.string.ds1_you_all_on);
            return new Pair(text, SignalLevel.GREEN);
        }
        SignalLevel red = SignalLevel.RED;
        if (resId == R.string.account_chip_off_one) {
            CallText text = new CallText(R.string.ds1_you_off_one);
            return new Pair(text, red);
        }
        if (resId == R.string.account_chip_off_many) {
            // Only the many-off variant carries the label's argument into the new text.
            CallText text = new CallText(R.string.ds1_you_off_many, label.args);
            return new Pair(text, red);
        }
        return new Pair(label, muted);
    }

    /**
     * Decodes the first four bytes as a little-endian int, with byte 0 lowest: 01 00 00 00 gives
     * 1. A null or shorter array returns -5 instead.
     */
    public static int readLeInt32(byte[] response) {
        if (response == null || response.length < 4) {
            return -5;
        }
        return (response[0] & 0xFF)
                | ((response[1] & 0xFF) << 8)
                | ((response[2] & 0xFF) << 16)
                | ((response[3] & 0xFF) << 24);
    }

    /**
     * Decodes a status response. The first four bytes are a big-endian code. A code of 0 means a
     * body follows; -44, -49 and -60 map to SourceHolder reminder states; any other code or any
     * malformed body gives null. A full body yields an ItemWithData wrapping a MessageCache.
     */
    public static ChatHelpers2 parseStatus(byte[] response) {
        long contactFetchControl;
        long reminderControl;
        if (response == null || response.length < 4) {
            return null;
        }
        int status = ((response[0] & 0xFF) << 24)
                | ((response[1] & 0xFF) << 16)
                | ((response[2] & 0xFF) << 8)
                | (response[3] & 0xFF);
        // The smallest accepted body has code 0, three index bytes, a flag byte, 24 bytes of
        // longs, two zero length bytes for the strings and 00 00 for the key length: 36 bytes in
        // all. It passes only when the update status is not NEWER and the update state is not
        // AVAILABLE.
        if (status == 0) {
            IntRef reader = new IntRef();
            reader.value = 4;
            // 28 bytes from offset 4 cover the four single-byte fields and the three 8-byte longs,
            // so a valid body needs at least 32 bytes before the strings.
            if (!hasRemaining(reader, response, 28)) {
                return null;
            }
            // The bytes at offsets 4, 5 and 6 are indices into the values() of ContactFetchState,
            // FileUpdateStatus and UpdateState. An index that getOrNull turns into null rejects
            // the response.
            ContactFetchState fetchState = (ContactFetchState) ArraysKt.getOrNull(ContactFetchState.values(), response[reader.value] & 0xFF);
            if (fetchState == null) {
                return null;
            }
            FileUpdateStatus updateStatus = (FileUpdateStatus) ArraysKt.getOrNull(FileUpdateStatus.values(), response[reader.value + 1] & 0xFF);
            if (updateStatus == null) {
                return null;
            }
            UpdateState updateState = (UpdateState) ArraysKt.getOrNull(UpdateState.values(), response[reader.value + 2] & 0xFF);
            if (updateState == null) {
                return null;
            }
            // The byte at offset 7 must be 0 or 1 and later becomes the boolean reminderState ==
            // 1. Any larger value rejects the response.
            int reminderState = response[reader.value + 3] & 0xFF;
            if (reminderState <= 1) {
                // The cursor moves to offset 8, and the three longs sit at offsets 8, 16 and 24,
                // leaving the cursor at 32.
                reader.value += 4;
                contactFetchControl = readInt64At(reader.value, response);
                reader.value += 8;
                long commandControl = readInt64At(reader.value, response);
                reader.value += 8;
                reminderControl = readInt64At(reader.value, response);
                reader.value += 8;
                // A set top bit makes a long negative, and that is rejected for all three
                // controls.
                if (contactFetchControl < 0 || commandControl < 0 || reminderControl < 0) {
                    return null;
                }
                // Two length-prefixed printable-ASCII strings follow. readPrefixedAscii advances
                // the shared cursor past each one.
                String manifestVersion = readPrefixedAscii(response, reader);
                if (manifestVersion == null) {
                    return null;
                }
                String manifestXor = readPrefixedAscii(response, reader);
                if (manifestXor == null || !hasRemaining(reader, response, 2)) {
                    return null;
                }
                // A two-byte big-endian length for the media key, so bytes 00 20 give 32. It must
                // be a multiple of 16, at most 128, and fully present.
                int msgLen = ((response[reader.value] & 0xFF) << 8) | (response[reader.value + 1] & 0xFF);
                reader.value += 2;
                if (msgLen % 16 != 0 || msgLen > 128 || !hasRemaining(reader, response, msgLen)) {
                    return null;
                }
                byte[] mediaKey = ArraysKt.copyOfRange(response, reader.value, reader.value + msgLen);
                reader.value += msgLen;
                byte[] updateWrappedKey = null;
                // Any bytes after the media key form the wrapped update key; if none are left it
                // stays null.
                if (reader.value < response.length) {
                    updateWrappedKey = ArraysKt.copyOfRange(response, reader.value, response.length);
                }
                // The wrapped key must be present exactly when the update status is NEWER. A NEWER
                // status with no trailing bytes, or trailing bytes with any other status, rejects
                // the response.
                if ((updateStatus == FileUpdateStatus.NEWER) != (updateWrappedKey != null)) {
                    return null;
                }
                // A trailing key over 16384 bytes rejects the response. When the update state is
                // AVAILABLE, contactFetchControl must also be non-zero and manifestVersion must
                // have a non-zero length; other states skip that check.
                if (updateWrappedKey == null || updateWrappedKey.length <= 16384) {
                    return (updateState != UpdateState.AVAILABLE || (contactFetchControl != 0 && manifestVersion.length() != 0)) ? new ItemWithData(new MessageCache(fetchState, updateStatus, updateState, reminderState == 1, contactFetchControl, commandControl, reminderControl, manifestVersion, manifestXor, mediaKey, updateWrappedKey)) : null;
                }
                return null;
            }
            return null;
        }
        // Only three non-zero codes have a meaning here. Any other non-zero code gives null.
        switch (status) {
            case -44: return new SourceHolder(ReminderState.NOT_STARTED);
            case -49: return new SourceHolder(ReminderState.NOT_DUE);
            case -60: return new SourceHolder(ReminderState.OFF);
            default: return null;
        }
    }

    /**
     * Decodes a count byte followed by count fixed 11-byte little-endian records. A count of 0 or
     * over 16, or fewer than count * 11 + 1 bytes, gives the shared empty list. For example, count
     * 2 needs at least 23 bytes; bytes past the last record are ignored.
     */
    public static List parseEntries(byte[] response) {
        if (response != null && response.length != 0) {
            int count = response[0] & 0xFF;
            if (count == 0 || count > 16 || response.length < (count * 11) + 1) {
                return EmptyList.INSTANCE;
            }
            // The buffer view starts at offset 1 and is little-endian, so each getShort and getInt
            // reads the low byte first.
            ByteBuffer buffer = ByteBuffer.wrap(response, 1, response.length - 1).order(ByteOrder.LITTLE_ENDIAN);
            ArrayList entries = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                // Every record is read in full before its kind is checked, so unknown kinds are
                // skipped without shifting the next record.
                int kind = buffer.get() & 0xFF;
                int width = buffer.get() & 0xFF;
                int height = buffer.getShort() & 0xFFFF;
                int bitrateKbps = buffer.getShort() & 0xFFFF;
                int fps = buffer.get() & 0xFF;
                int durationMs = buffer.getInt();
                if (kind == 1) {
                    entries.add(IdleMode.INSTANCE);
                } else if (kind == 2) {
                    // Kind 2 becomes a SetRateEvent, with durationMs passed through clamp with
                    // bounds 0 and 2000 before it reaches VideoProfile.
                    entries.add(new SetRateEvent(new VideoProfile(width, height, bitrateKbps, fps, RangesKt.coerceIn(durationMs, 0, 2000))));
                }
            }
            return entries;
        }
        return EmptyList.INSTANCE;
    }

    /**
     * True when length more bytes are available from the cursor. With the cursor at 30 in a
     * 32-byte array, length 2 fits and length 3 does not. The cursor is not moved.
     */
    public static final boolean hasRemaining(IntRef reader, byte[] data, int length) {
        return reader.value + length <= data.length;
    }

    /**
     * Reads one unsigned length byte, then that many bytes, and accepts them only if each is
     * printable ASCII from 32 to 126; on success the cursor sits after the payload. For example, a
     * length byte of 3 followed by three letters gives a three-character string and moves the
     * cursor by 4. The cursor is already advanced when a non-printable byte causes null, and every
     * caller abandons the parse on null.
     */
    public static final String readPrefixedAscii(byte[] response, IntRef reader) {
        if (!hasRemaining(reader, response, 1)) {
            return null;
        }
        int len = response[reader.value] & 0xFF;
        reader.value++;
        if (!hasRemaining(reader, response, len)) {
            return null;
        }
        byte[] payload = ArraysKt.copyOfRange(response, reader.value, reader.value + len);
        reader.value += len;
        for (byte value : payload) {
            int byteValue = value & 0xFF;
            if (32 > byteValue || byteValue >= 127) {
                return null;
            }
        }
        return new String(payload, Charsets.UTF_8);
    }

    /**
     * Decodes an update result: a big-endian code, and for code 0 a positive big-endian sequence
     * at offsets 4 to 11 followed by the APK bytes. Every failure returns a SourceBackedState
     * rather than null, with UNKNOWN for short or malformed input.
     */
    public static ViewUtils parseUpdateResult(byte[] response) {
        ProofStatus androidUpdateStatus;
        if (response == null || response.length < 4) {
            return new SourceBackedState(ProofStatus.UNKNOWN);
        }
        int code = readBeInt32(response);
        if (code != 0) {
            switch (code) {
                // Known non-zero codes map to specific ProofStatus values. The nested switch
                // covers a second group of codes, and any other code becomes UNKNOWN.
                case -65:
                    androidUpdateStatus = ProofStatus.NO_NETWORK;
                    break;
                case -64:
                    androidUpdateStatus = ProofStatus.WRONG;
                    break;
                case -63:
                    androidUpdateStatus = ProofStatus.NOTHING_THERE;
                    break;
                case -62:
                    androidUpdateStatus = ProofStatus.SILENT;
                    break;
                case -61:
                    androidUpdateStatus = ProofStatus.BAD_ASK;
                    break;
                default:
                    switch (code) {
                        case -49: androidUpdateStatus = ProofStatus.NOT_DUE; break;
                        case -48: androidUpdateStatus = ProofStatus.NO_PROOF; break;
                        case -44: androidUpdateStatus = ProofStatus.NOT_STARTED; break;
                        default: androidUpdateStatus = ProofStatus.UNKNOWN; break;
                    }
            }
            return new SourceBackedState(androidUpdateStatus);
        }
        // 13 bytes is the minimum body: 4 for the code, 8 for the sequence and at least one APK
        // byte, so apkBytes has at least one byte here.
        if (response.length < 13) {
            return new SourceBackedState(ProofStatus.UNKNOWN);
        }
        long androidProofSequence = readInt64Be(4, response);
        // A zero or negative sequence, including one whose top bit is set, is reported as UNKNOWN.
        if (androidProofSequence <= 0) {
            return new SourceBackedState(ProofStatus.UNKNOWN);
        }
        byte[] apkBytes = ArraysKt.copyOfRange(response, 12, response.length);
        return new BytesResult(androidProofSequence, apkBytes);
    }

    /**
     * Decodes a proof result. A non-zero big-endian code gives a PlaceholderState, and malformed
     * input gives null. A valid body gives a BinaryPayload of the freshness, an optional KeyPacket
     * and optional trailing bytes.
     */
    public static ViewUtils parseProofResult(byte[] response) {
        if (response == null || response.length < 4) {
            return null;
        }
        int code = readBeInt32(response);
        if (code != 0) {
            return new PlaceholderState();
        }
        // Byte 4 indexes CacheFreshness, and byte 5 is a 0 or 1 flag telling whether a KeyPacket
        // block follows from offset 6.
        if (response.length < 6) {
            return null;
        }
        CacheFreshness frontendUpdateStatus = (CacheFreshness) ArraysKt.getOrNull(CacheFreshness.values(), response[4] & 0xFF);
        if (frontendUpdateStatus == null) {
            return null;
        }
        int inlineApkFlag = response[5] & 0xFF;
        if (inlineApkFlag > 1) {
            return null;
        }
        IntRef reader = new IntRef();
        reader.value = 6;
        KeyPacket androidProofRow = null;
        if (inlineApkFlag == 1) {
            // The fixed part of the block is 80 bytes: two 8-byte sequences and two 32-byte
            // arrays. This puts the first string's length byte at offset 86.
            if (reader.value + 80 > response.length) {
                return null;
            }
            long androidProofSequence = readInt64Be(reader.value, response);
            reader.value += 8;
            long frontendProofSeq = readInt64Be(reader.value, response);
            reader.value += 8;
            byte[] signature = ArraysKt.copyOfRange(response, reader.value, reader.value + 32);
            reader.value += 32;
            byte[] signatureTail = ArraysKt.copyOfRange(response, reader.value, reader.value + 32);
            reader.value += 32;
            // Checked after the reads. The first sequence must be positive, while the second may
            // be zero.
            if (androidProofSequence <= 0 || frontendProofSeq < 0) {
                return null;
            }
            String androidVersion = readPrefixedText(response, reader);
            if (androidVersion == null) {
                return null;
            }
            String sha = readPrefixedText(response, reader);
            // The version text must have a non-zero length, while sha may have length zero.
            if (sha == null || androidVersion.length() == 0) {
                return null;
            }
            androidProofRow = new KeyPacket(androidProofSequence, frontendProofSeq, signature, signatureTail, androidVersion, sha);
        }
        // Whatever follows the cursor is the inline APK. The same presence rule as in parseStatus
        // applies: bytes exactly when the freshness is NEWER, and at most 16384 of them.
        byte[] inlineApkBytes = reader.value < response.length ? ArraysKt.copyOfRange(response, reader.value, response.length) : null;
        boolean hasApk = frontendUpdateStatus == CacheFreshness.NEWER;
        if (hasApk != (inlineApkBytes != null)) {
            return null;
        }
        if (inlineApkBytes == null || inlineApkBytes.length <= 16384) {
            return new BinaryPayload(frontendUpdateStatus, androidProofRow, inlineApkBytes);
        }
        return null;
    }

    /**
     * Same length-prefixed printable-ASCII read as readPrefixedAscii, with the bound checks
     * written inline. The cursor moves past the payload even when a byte outside 32 to 126 returns
     * null.
     */
    public static final String readPrefixedText(byte[] data, IntRef reader) {
        if (reader.value + 1 > data.length) {
            return null;
        }
        int len = data[reader.value] & 0xFF;
        reader.value++;
        if (reader.value + len > data.length) {
            return null;
        }
        byte[] payload = ArraysKt.copyOfRange(data, reader.value, reader.value + len);
        reader.value += len;
        for (byte it : payload) {
            int byteValue = it & 0xFF;
            if (32 > byteValue || byteValue >= 127) {
                return null;
            }
        }
        return new String(payload, Charsets.UTF_8);
    }

    /**
     * Maps the download state's ordinal to the dialog contents: a title or null, message lines, an
     * optional percent, the action buttons, a boolean and a constant 4. Ordinal 0 gives null, and
     * callers fill that case with buildFallbackDialog. Because the cases follow the order of the
     * state enum's constants, reordering that enum changes which dialog appears.
     */
    public static DraftWatcher buildUpdateDialog(TransferProgress progress) {
        long apkSize = progress.total;
        boolean showRetryHint = progress.flag;
        switch (progress.state.ordinal()) {
            case 0:
                return null;
            case 1:
                return new DraftWatcher(null, CollectionsKt.listOf("Looking for the update..."), null, CollectionsKt.listOf(DialogAction.CANCEL), false, 4);
            case 2:
                return new DraftWatcher("Downloading update", CollectionsKt.listOf(progress.progressPercent() + "%"), Integer.valueOf(progress.progressPercent()), CollectionsKt.listOf(DialogAction.CANCEL), false, 4);
            case 3:
                return new DraftWatcher("Downloading update", CollectionsKt.listOf(new String[]{progress.progressPercent() + "%", "Waiting for the connection. The download continues where it stopped."}), Integer.valueOf(progress.progressPercent()), CollectionsKt.listOf(DialogAction.CANCEL), false, 4);
            case 4:
                return new DraftWatcher("Downloading update", CollectionsKt.listOf(new String[]{progress.progressPercent() + "%", "Paused during your call."}), Integer.valueOf(progress.progressPercent()), CollectionsKt.listOf(DialogAction.CANCEL), false, 4);
            case 5:
                // When apkSize is 0 or less, the percent line and percent value are left out and
                // only the resume note shows.
                return new DraftWatcher("Download paused", apkSize > 0L ? CollectionsKt.listOf(new String[]{progress.progressPercent() + "%", "It continues the next time you open GHOSTLINE."}) : CollectionsKt.listOf("It continues the next time you open GHOSTLINE."), apkSize > 0L ? Integer.valueOf(progress.progressPercent()) : null, CollectionsKt.listOf(new DialogAction[]{DialogAction.TRY_AGAIN, DialogAction.CANCEL}), false, 4);
            case 6:
                return new DraftWatcher(null, CollectionsKt.listOf("Checking the file..."), null, EmptyList.INSTANCE, false, 4);
            case 7:
                return new DraftWatcher("Update ready", CollectionsKt.listOf("Android will ask you to confirm. GHOSTLINE closes while it updates."), null, CollectionsKt.listOf(new DialogAction[]{DialogAction.INSTALL, DialogAction.LATER}), false, 4);
            case 8:
                // Here and in case 14, progress.flag both adds the "Try again later." line and is
                // passed through as the dialog's boolean argument.
                return new DraftWatcher(null, showRetryHint ? CollectionsKt.listOf(new String[]{"The downloaded file didn't pass the check. It was deleted and nothing was installed.", "Try again later."}) : CollectionsKt.listOf("The downloaded file didn't pass the check. It was deleted and nothing was installed."), null, CollectionsKt.listOf(new DialogAction[]{DialogAction.TRY_AGAIN, DialogAction.CLOSE}), progress.flag, 4);
            case 9:
                return new DraftWatcher(null, CollectionsKt.listOf("Not enough space on this phone. Free some space and try again."), null, CollectionsKt.listOf(DialogAction.CLOSE), false, 4);
            case 10:
                return new DraftWatcher(null, CollectionsKt.listOf("Could not connect. Check the connection and try again."), null, CollectionsKt.listOf(new DialogAction[]{DialogAction.TRY_AGAIN, DialogAction.CLOSE}), false, 4);
            case 11:
                return new DraftWatcher(null, CollectionsKt.listOf("No update was found."), null, CollectionsKt.listOf(DialogAction.CLOSE), false, 4);
            case 12:
                return new DraftWatcher("Allow updates", CollectionsKt.listOf("To install an update, GHOSTLINE needs your permission to install apps. Android will open a settings page for GHOSTLINE. Switch it on, then come back."), null, CollectionsKt.listOf(new DialogAction[]{DialogAction.OPEN_SETTINGS, DialogAction.NOT_NOW}), false, 4);
            case 13:
                return new DraftWatcher("Allow updates", CollectionsKt.listOf(new String[]{"Updates are not allowed yet.", "To install an update, GHOSTLINE needs your permission to install apps. Android will open a settings page for GHOSTLINE. Switch it on, then come back."}), null, CollectionsKt.listOf(new DialogAction[]{DialogAction.OPEN_SETTINGS, DialogAction.NOT_NOW}), false, 4);
            case 14:
                // This first line is the exact text isInstallAction compares against, so editing
                // it here changes how TRY_AGAIN is treated during a call.
                return new DraftWatcher(null, showRetryHint ? CollectionsKt.listOf(new String[]{"Android didn't install the update.", "Try again later."}) : CollectionsKt.listOf("Android didn't install the update."), null, CollectionsKt.listOf(new DialogAction[]{DialogAction.TRY_AGAIN, DialogAction.CLOSE}), progress.flag, 4);
            default:
                // Any ordinal past 14 goes to Unreachable.fail; the null return after it lets the
                // method compile.
                Checks.throwUnsupported();
                return null;
        }
    }

    /**
     * Accepts exactly 12 groups of exactly five ASCII digits, 60 digits in total, which is the
     * count parseVerifyToken requires after verify.v1. Any other size, group length or character
     * gives null.
     */
    public static String encodeVerifyCode(List groups) {
        if (groups != null && groups.size() == 12) {
            if (!groups.isEmpty()) {
                for (String group : (List<String>) groups) {
                    if (group.length() != 5) {
                        return null;
                    }
                    for (int i = 0; i < group.length(); i++) {
                        char ch = group.charAt(i);
                        if ('0' > ch || ch >= ':') {
                            return null;
                        }
                    }
                }
            }
            return "GHOSTLINE:I2:verify.v1.".concat(CollectionsKt.joinToString(groups, "", "", "", -1, "...", null));
        }
        return null;
    }

    // Each part is written as its length in 4 little-endian bytes followed by its bytes.
    public static byte[] packLengthPrefixed(byte[]... parts) {
        // Each part takes four length bytes plus its own bytes, so parts of 1 and 3 bytes need 5 +
        // 7 = 12. A null part throws, and no parts gives a zero-length array.
        int total = 0;
        for (byte[] part : parts) {
            total += part.length + 4;
        }
        byte[] out = new byte[total];
        int pos = 0;
        for (byte[] part : parts) {
            int shift = 0;
            while (shift < 4) {
                // shift counts bytes, so part.length is written lowest byte first: a length of 258
                // is written as 02 01 00 00.
                out[pos] = (byte) (part.length >> shift * 8);
                shift++;
                pos++;
            }
            System.arraycopy(part, 0, out, pos, part.length);
            pos += part.length;
        }
        return out;
    }

    /**
     * Returns the cached AudioSession if there is one. Otherwise it builds a recorder and a
     * playback controller that share one Outbox and the app worker, and wraps them in a new
     * AudioSession. It then publishes the session to sharedController and registers a screen-off
     * receiver for it.
     */
    public static synchronized VoiceRecorderController getOrCreateController(GhostApp app) {
        VoiceRecorderController existing = voiceController;
        if (existing != null) {
            return existing;
        }
        NativeChatClient outbox = new NativeChatClient(10);
        LazyValue liveness = new LazyValue();
        Object systemService = app.getSystemService("audio");
        AudioManager audioManager = (AudioManager) systemService;
        GhostAppCallbacks chatServiceCallbacks = new GhostAppCallbacks(app);
        // The recorder's CallAudioController gets false and the playback one gets true; both wrap
        // the same AudioManager.
        VoiceRecorder recorder = new VoiceRecorder(outbox, app.taskExecutor(), liveness, new CallAudioController(audioManager, false), new Slot(new SensorValueSupplier(12)), chatServiceCallbacks);
        recorder.startProvider = new GhostTask(app, 1);
        recorder.stopProvider = new GhostTask(app, 30);
        recorder.mediaCache = app.messageCache;
        PlaybackController2 playbackManager = new PlaybackController2(outbox, app.taskExecutor(), new Scheduler2(), new PcmQueue(), new CallAudioController(audioManager, true));
        VoiceRecorderController newController = new VoiceRecorderController(recorder, playbackManager, new AppStateSupplier(app, 5), new AppStateSupplier(app, 6), new Scheduler2());
        // The session is published before the foreground check, so one created while the app is in
        // the background is still cached and returned to later calls.
        voiceController = newController;
        newController.armed = app.inForeground;
        // When the app is not in the foreground, the new session starts disarmed. It is reset, and
        // the recorder, session and playback are all stopped with the left-app reason.
        if (!newController.armed) {
            newController.reset();
            recorder.stopWith(EndReason2.LEFT_APP);
            newController.applyDiscardReason(EndReason2.LEFT_APP);
            playbackManager.onSourceChanged(EndReason.LEFT_APP);
        }
        AppBroadcastReceiver screenOffReceiver = new AppBroadcastReceiver(newController, 3);
        IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_OFF");
        // API 33 and later use the registerReceiver overload that takes a flags argument; older
        // levels use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(screenOffReceiver, filter, 4);
        } else {
            app.registerReceiver(screenOffReceiver, filter);
        }
        return newController;
    }

    /**
     * Big-endian counterpart of readLeInt32 with no bounds check; every caller first verifies at
     * least four bytes. 00 00 01 00 gives 256.
     */
    public static int readBeInt32(byte[] response) {
        return ((response[0] & 0xFF) << 24) | ((response[1] & 0xFF) << 16) | ((response[2] & 0xFF) << 8) | (response[3] & 0xFF);
    }

    /**
     * Builds a voice chat message from a note. When bits 0x80, 0x100 or 0x200 of defaultsMask are
     * set, the matching boolean argument to ChatMessage becomes false, and bit 0x400 forces
     * expanded to false. For example, mask 0x480 makes noFlag80 false, leaves the other two true,
     * and ignores expanded.
     */
    public static MediaBubbleState buildVoiceSession(MediaItem note, long time, MessageState2 waveform, Integer position, TextMessage delivery, ViewUtils result, boolean listened, boolean expanded, int defaultsMask) {
        boolean noFlag80 = (defaultsMask & 0x80) == 0;
        boolean noFlag100 = (defaultsMask & 0x100) == 0;
        boolean noFlag200 = (defaultsMask & 0x200) == 0;
        boolean expandedValue = (defaultsMask & 0x400) != 0 ? false : expanded;
        String id = note.mediaId;
        boolean outgoing = note.outgoing;
        long createdAt = note.timerSecs;
        long editedAt = note.endsAt;
        String filePath = note.peer;
        long durationMs = note.width;
        long sizeBytes = note.totalLen;
        // The waveform, file path, duration and size go into VoiceContent, while the note's id,
        // direction and timestamps go onto the message itself.
        VoiceBubbleFacts content = new VoiceBubbleFacts(waveform, filePath, durationMs, sizeBytes, expandedValue, listened);
        MessageKind kind = MessageKind.VOICE;
        // The positional false, 0L and 0L are the same for every voice item built here.
        return new MediaBubbleState(id, outgoing, kind, time, position, delivery, result, false, noFlag80, noFlag100, noFlag200, 0L, 0L, createdAt, editedAt, content);
    }

    // Lines that are only "#" or start with "# " are left out of the index.
    public static ChatViewFactory indexLines(boolean linesOnly, byte[] fileData) {
        // Two passes over the bytes apply the same skip rule. The first only counts kept lines so
        // the arrays can be sized exactly; the second records each line's start and exclusive end.
        // For example, "a\n# c\n#b\n" keeps lines [0,1) and [6,8) and skips the comment line.
        int sortedIndex = 0;
        int lineCount = 0;
        int end;
        for (int start = 0; start < fileData.length; start = end + 1) {
            // Scans to the next byte 10 or to the end of the data. end is exclusive, and the outer
            // loop resumes one past it, so a trailing newline adds no extra line.
            for (end = start; end < fileData.length && fileData[end] != 10; end++) {
            }
            // Empty lines are skipped too. A line like "#b" is kept because its second byte is not
            // a space.
            if (end > start && (fileData[start] != 35 || (end != start + 1 && fileData[start + 1] != 32))) {
                lineCount++;
            }
        }
        int[] lineStart = new int[lineCount];
        int[] lineEnd = new int[lineCount];
        int filled = 0;
        int stop;
        for (int start = 0; start < fileData.length; start = stop + 1) {
            for (stop = start; stop < fileData.length && fileData[stop] != 10; stop++) {
            }
            // This pass must keep exactly the lines counted above; otherwise filled would run past
            // lineCount or leave slots unset.
            if (stop > start) {
                if (fileData[start] == 35) {
                    int next = start + 1;
                    if (stop == next || fileData[next] == 32) {
                        continue;
                    }
                }
                lineStart[filled] = start;
                lineEnd[filled] = stop;
                filled++;
            }
        }
        // With linesOnly set, no sort order is built and the order array is null.
        if (linesOnly) {
            return new ChatViewFactory(fileData, lineStart, lineEnd, null);
        }
        // Line indices 0 to lineCount-1 are sorted with SuffixComparator over each line's bytes,
        // and the sorted indices become order.
        IntRange range = RangesKt.until(0, lineCount);
        SuffixComparator suffixComparator = new SuffixComparator(lineStart, lineEnd, fileData);
        Collection sorted = CollectionsKt.sortedWith(range, new KeyComparator(suffixComparator, 0));
        int[] order = new int[sorted.size()];
        Iterator iterator = sorted.iterator();
        while (iterator.hasNext()) {
            order[sortedIndex] = ((Number) iterator.next()).intValue();
            sortedIndex++;
        }
        return new ChatViewFactory(fileData, lineStart, lineEnd, order);
    }

    /**
     * Classifies a token into a result kind. Either of two scheme prefixes is stripped, and the
     * rest must be verify., a version of v plus digits, a dot and 60 ASCII digits. For example,
     * "GHOSTLINE:I2:verify.v2.1" passes the version pattern but is not v1, so it gives FOURTH; v1
     * with 59 digits gives FOURTH_PLACEHOLDER.
     */
    public static ChatHelpers2 parseVerifyToken(String token) {
        // A null or zero-length token gives FIRST, kept apart from the malformed cases.
        if (token == null || token.length() == 0) {
            return SingletonKind.FIRST;
        }
        String key = token.startsWith("GHOSTLINE:I2:") ? token.substring("GHOSTLINE:I2:".length()) : token.startsWith("ghostline:i2/") ? token.substring("ghostline:i2/".length()) : null;
        if (key == null) {
            return SingletonKind.SECOND;
        }
        if (!key.startsWith("verify.")) {
            return SingletonKind.SECOND;
        }
        String tag = key.substring("verify.".length());
        int versionEnd = StringsKt.indexOf(tag, '.', 0, false);
        // versionEnd is the first dot in the tag. A result of 0 or below means there is no version
        // segment before a dot.
        if (versionEnd <= 0) {
            return SingletonKind.FOURTH_PLACEHOLDER;
        }
        Pattern compile = Pattern.compile("v[0-9]+");
        String version = tag.substring(0, versionEnd);
        if (!compile.matcher(version).matches()) {
            return SingletonKind.FOURTH_PLACEHOLDER;
        }
        // Any well-formed version other than exactly v1, including v01, gives FOURTH rather than
        // FOURTH_PLACEHOLDER.
        if (!tag.substring(0, versionEnd + 1).equals("v1.")) {
            return SingletonKind.FOURTH;
        }
        String packed = tag.substring(versionEnd + 1);
        // packed must be exactly 60 ASCII digits, matching the count encodeVerifyCode requires.
        if (packed.length() != 60) {
            return SingletonKind.FOURTH_PLACEHOLDER;
        }
        for (int i = 0; i < packed.length(); i++) {
            char it = packed.charAt(i);
            if ('0' > it || it >= ':') {
                return SingletonKind.FOURTH_PLACEHOLDER;
            }
        }
        return new NumberItem(packed);
    }

    public static UpdateState2 parseGuc1Config(String content) {
        List fileLines = StringsKt.split(content, new String[]{"\n"}, false, 0);
        // Requiring the last piece to be empty means the content must end with a newline; without
        // it the last piece has content and the record is rejected.
        if ((fileLines.size() == 7 || fileLines.size() == 8) && ((CharSequence) fileLines.get(fileLines.size() - 1)).length() <= 0) {
            int index = 0;
            if (Intrinsics.areEqual(fileLines.get(0), "GUC1")) {
                AskDays quota;
                resolved: {
                    // The 7-piece form has no asks line and gets AskQuota.EMPTY; the 8-piece form
                    // must carry one.
                    if (fileLines.size() == 8) {
                        String deliveryLine = (String) fileLines.get(6);
                        legacy: {
                            if (deliveryLine.startsWith("asks=")) {
                                String wireValue = deliveryLine.substring(5);
                                int colon = StringsKt.indexOf(wireValue, ':', 0, false);
                                // The first shape checked is asks=H:T, with H of 1 to 7 digits not
                                // starting with 0 and T exactly 50 digits, since the value length
                                // must be colon + 51. If H is at most 1111111, the quota is EMPTY.
                                if (1 <= colon && colon < 8 && wireValue.length() == colon + 51 && wireValue.charAt(0) != '0') {
                                    String head = wireValue.substring(0, colon);
                                    for (int i = 0; i < head.length(); i++) {
                                        char ch = head.charAt(i);
                                        if ('0' > ch || ch >= ':') {
                                            break legacy;
                                        }
                                    }
                                    String tail = wireValue.substring(colon + 1);
                                    for (int i = 0; i < tail.length(); i++) {
                                        char ch = tail.charAt(i);
                                        if ('0' > ch || ch >= ':') {
                                            break legacy;
                                        }
                                    }
                                    // Larger heads fall through to the three-field parse below.
                                    // That parse fails because this shape has only one colon, so
                                    // the record is rejected.
                                    if (Long.parseLong(wireValue.substring(0, colon)) <= 1111111L) {
                                        quota = AskDays.EMPTY;
                                        break resolved;
                                    }
                                }
                            }
                        }
                        String asksLine = (String) fileLines.get(6);
                        List parts;
                        // The three-field shape asks=slots:used:answered bounds its fields at
                        // 46296, 9999 and 9999. A null from parseAtMost or a zero slot count
                        // leaves quota null, which rejects the whole record.
                        if (asksLine.startsWith("asks=") && (parts = StringsKt.split(asksLine.substring(5), new char[]{':'}, false, 0)).size() == 3) {
                            Long inviteSlots = ViewUtils.parseBoundedNumber(46296L, (String) parts.get(0));
                            if (inviteSlots != null) {
                                long slots = inviteSlots;
                                Long used = ViewUtils.parseBoundedNumber(9999L, (String) parts.get(1));
                                if (used != null) {
                                    long usedValue = used;
                                    Long answered = ViewUtils.parseBoundedNumber(9999L, (String) parts.get(2));
                                    if (answered != null) {
                                        long answeredValue = answered;
                                        if (slots != 0L) {
                                            quota = new AskDays(slots, (int) usedValue, (int) answeredValue);
                                        } else {
                                            quota = null;
                                        }
                                    } else {
                                        quota = null;
                                    }
                                } else {
                                    quota = null;
                                }
                            } else {
                                quota = null;
                            }
                        } else {
                            quota = null;
                        }
                        if (quota == null) {
                            return null;
                        }
                    } else {
                        quota = AskDays.EMPTY;
                    }
                }
                // Each keyed field is checked in line order, and the first failure returns null.
                // fails is bounded at 100000, so the later int cast keeps its value.
                Long nextValue = parseBoundedLongValue(fileLines, 1, "next", 4000000000L);
                if (nextValue != null) {
                    long next = nextValue;
                    Long failsValue = parseBoundedLongValue(fileLines, 2, "fails", 100000L);
                    if (failsValue != null) {
                        long fails = failsValue;
                        Long sinceValue = parseBoundedLongValue(fileLines, 3, "since", 4000000000L);
                        if (sinceValue != null) {
                            long sinceMs = sinceValue;
                            Long validValue = parseBoundedLongValue(fileLines, 4, "valid", 4000000000L);
                            if (validValue != null) {
                                long valid = validValue;
                                String seenLine = (String) fileLines.get(5);
                                if (StringsKt.startsWith(seenLine, "seen=", false)) {
                                    String seenAllHex = seenLine.substring(5);
                                    // seen= must be lowercase hex, a multiple of 32 characters and
                                    // at most 256, so it decodes to whole 16-byte blocks of at
                                    // most 128 bytes; 64 characters give two blocks.
                                    if (seenAllHex.length() % 32 == 0 && seenAllHex.length() <= 256) {
                                        for (int i = 0; i < seenAllHex.length(); i++) {
                                            char ch = seenAllHex.charAt(i);
                                            // Only 0-9 and a-f pass; uppercase hex digits reject
                                            // the record.
                                            if (('0' > ch || ch >= ':') && ('a' > ch || ch >= 'g')) {
                                                return null;
                                            }
                                        }
                                        int outLength = seenAllHex.length() / 2;
                                        byte[] out = new byte[outLength];
                                        // index starts at 0 from its declaration above. Each pair
                                        // of characters becomes one byte, high nibble first, so
                                        // "1f" gives 0x1f.
                                        for (; index < outLength; index++) {
                                            int pos = index * 2;
                                            int high = Character.digit(seenAllHex.charAt(pos), 16) << 4;
                                            out[index] = (byte) (Character.digit(seenAllHex.charAt(pos + 1), 16) | high);
                                        }
                                        return new UpdateState2(next, (int) fails, sinceMs, valid, out, quota);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public static UpdateTries parseGut1State(String content) {
        List fileLines = StringsKt.split(content, new String[]{"\n"}, false, 0);
        if (fileLines.size() != 5 || ((CharSequence) fileLines.get(4)).length() > 0 || !Intrinsics.areEqual(fileLines.get(0), "GUT1")) {
            return null;
        }
        // code and last are bounded at 4000000000 and fails at 100000; the first field that fails
        // returns null.
        Long code = parseBoundedLong(fileLines, 1, "code", 4000000000L);
        if (code != null) {
            long codeVal = code.longValue();
            Long fails = parseBoundedLong(fileLines, 2, "fails", 100000L);
            if (fails != null) {
                long failsVal = fails.longValue();
                Long last = parseBoundedLong(fileLines, 3, "last", 4000000000L);
                if (last != null) {
                    return new UpdateTries((int) failsVal, codeVal, last.longValue());
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Reads lines[i] as key=digits. The value must be 1 to 12 ASCII digits, which keeps
     * Long.parseLong from overflowing or throwing, and must be at most max. For example, with key
     * fails and max 100000, "fails=007" gives 7 and "fails=100001" gives null. An index beyond the
     * list throws instead of returning null.
     */
    public static final Long parseBoundedLongValue(List lines, int i, String key, long max) {
        String line = (String) lines.get(i);
        if (!StringsKt.startsWith(line, key.concat("="), false)) {
            return null;
        }
        String rawValue = line.substring(key.length() + 1);
        if (rawValue.length() == 0) {
            return null;
        }
        if (rawValue.length() > 12) {
            return null;
        }
        for (int i2 = 0; i2 < rawValue.length(); i2++) {
            char ch = rawValue.charAt(i2);
            if ('0' > ch || ch >= ':') {
                return null;
            }
        }
        long value = Long.parseLong(rawValue);
        if (value <= max) {
            return Long.valueOf(value);
        }
        return null;
    }

    /**
     * Same rule as parseBoundedLongValue: key= prefix, 1 to 12 ASCII digits, value at most max.
     * parseGut1State uses this one.
     */
    public static final Long parseBoundedLong(List lines, int i, String key, long max) {
        String line = (String) lines.get(i);
        if (!StringsKt.startsWith(line, key.concat("="), false)) {
            return null;
        }
        String rawValue = line.substring(key.length() + 1);
        if (rawValue.length() == 0) {
            return null;
        }
        if (rawValue.length() > 12) {
            return null;
        }
        for (int i2 = 0; i2 < rawValue.length(); i2++) {
            char ch = rawValue.charAt(i2);
            if ('0' > ch || ch >= ':') {
                return null;
            }
        }
        long value = Long.parseLong(rawValue);
        if (value <= max) {
            return Long.valueOf(value);
        }
        return null;
    }

    /**
     * Returns the bytes after a four-byte header whose little-endian value is 0. A null array, a
     * short array or any other header value gives null. A header with nothing after it gives a
     * zero-length array.
     */
    public static byte[] stripHeader(byte[] response) {
        if (response == null || response.length < 4 || readLeInt32(response) != 0) {
            return null;
        }
        return ArraysKt.copyOfRange(response, 4, response.length);
    }

    /**
     * Handles a dialog button. The dialog is rebuilt from the checker's current progress as it
     * would be shown, with buildFallbackDialog covering the null case, so the guards judge the
     * action against what the user saw. TRY_AGAIN is ignored when that dialog's armed field is
     * set, and install-type actions are ignored during a call. The rest is dispatched on the
     * action's ordinal, so the case numbers follow the declaration order of DialogAction.
     */
    public static void handleUpdateAction(UpdateChecker updateChecker, DialogAction action) {
        TransferProgress progress = updateChecker.currentResult();
        DraftWatcher dialog = buildUpdateDialog(progress);
        if (dialog == null) {
            dialog = buildFallbackDialog(progress);
        }
        // inCall must supply a non-null Boolean; a null would throw on unboxing.
        boolean inCall = (Boolean) updateChecker.inCall.get();
        if ((action == DialogAction.TRY_AGAIN && dialog.armed) || (inCall && isInstallAction(dialog, action))) {
            return;
        }
        switch (action.ordinal()) {
            case 0: {
                SessionState pieceDownloader = updateChecker.fallbackProvider;
                if (pieceDownloader != null) {
                    pieceDownloader.cancel();
                }
                break;
            }
            case 1: {
                UpdateInstaller updateInstaller = updateChecker.primaryProvider;
                TransferProgress installerProgress;
                DownloadState state;
                // The installer's last progress is read only when an installer exists. A missing
                // installer or progress leaves state null and leads to the download path.
                if (updateInstaller != null && (installerProgress = updateInstaller.currentStatus()) != null) {
                    state = installerProgress.state;
                } else {
                    state = null;
                }
                // After a failed install, this action opens the settings intent instead of
                // downloading again; with no installer it does nothing.
                if (state == DownloadState.INSTALL_FAILED) {
                    UpdateInstaller updateInstaller2 = updateChecker.primaryProvider;
                    if (updateInstaller2 != null) {
                        updateInstaller2.startInstall(null);
                        return;
                    }
                    break;
                }
                SessionState pieceDownloader2 = updateChecker.fallbackProvider;
                if (pieceDownloader2 != null) {
                    // begin is called with false and true, the same as on ordinal 7.
                    pieceDownloader2.start(false, true);
                    return;
                }
                break;
            }
            case 2: {
                // Cancels the installer and stops the downloader, each only if it is present.
                UpdateInstaller updateInstaller3 = updateChecker.primaryProvider;
                if (updateInstaller3 != null) {
                    updateInstaller3.cancelAll();
                }
                SessionState pieceDownloader3 = updateChecker.fallbackProvider;
                if (pieceDownloader3 != null) {
                    pieceDownloader3.clearFinishedState();
                    return;
                }
                break;
            }
            case 3: {
                UpdateInstaller updateInstaller4 = updateChecker.primaryProvider;
                if (updateInstaller4 != null) {
                    updateInstaller4.startInstall(null);
                    return;
                }
                break;
            }
            // Ordinal 4 takes no action.
            case 4:
                break;
            case 5: {
                UpdateInstaller updateInstaller5 = updateChecker.primaryProvider;
                if (updateInstaller5 != null) {
                    updateInstaller5.requestPermission();
                    return;
                }
                break;
            }
            case 6: {
                UpdateInstaller updateInstaller6 = updateChecker.primaryProvider;
                if (updateInstaller6 != null) {
                    updateInstaller6.cancelAll();
                    return;
                }
                break;
            }
            case 7: {
                SessionState pieceDownloader4 = updateChecker.fallbackProvider;
                if (pieceDownloader4 != null) {
                    pieceDownloader4.start(false, true);
                    return;
                }
                break;
            }
            default:
                Checks.throwUnsupported();
                return;
        }
    }

    /**
     * Used when buildUpdateDialog gives null. Ordinal 0 becomes an update prompt with UPDATE only,
     * and ordinal 7 becomes the ready dialog with INSTALL alone and no LATER. All other states
     * reuse buildUpdateDialog and fall back to the update prompt if it still gives null.
     */
    public static DraftWatcher buildFallbackDialog(TransferProgress progress) {
        switch (progress.state.ordinal()) {
            case 0:
                return new DraftWatcher("Update required", CollectionsKt.listOf("This version is no longer supported. Update to keep using GHOSTLINE."), null, CollectionsKt.listOf(DialogAction.UPDATE), false, 4);
            case 7:
                return new DraftWatcher("Update ready", CollectionsKt.listOf("Android will ask you to confirm. GHOSTLINE closes while it updates."), null, CollectionsKt.listOf(DialogAction.INSTALL), false, 4);
            default:
                DraftWatcher dialog = buildUpdateDialog(progress);
                return dialog == null ? new DraftWatcher("Update required", CollectionsKt.listOf("This version is no longer supported. Update to keep using GHOSTLINE."), null, CollectionsKt.listOf(DialogAction.UPDATE), false, 4) : dialog;
        }
    }

    /**
     * Builds the short status line and tint for the download, check, ready, permission and
     * install-failed states; every other state returns null. Ordinals 2 to 4 share one percent
     * line, for example "Downloading update 42%".
     */
    public static ProtocolReader buildNotificationState(TransferProgress progress) {
        String version = progress.label;
        switch (progress.state.ordinal()) {
            case 2:
            case 3:
            case 4:
                return new ProtocolReader("Downloading update ".concat(progress.progressPercent() + "%"), StatusTint.AMBER, 20);
            case 5:
                return new ProtocolReader("Download paused", StatusTint.AMBER, 20);
            case 6:
                return new ProtocolReader("Checking the file...", StatusTint.MUTED, 20);
            case 7:
                // With a label of non-zero length, the line is built from "Version ", the label
                // and " is ready"; otherwise it reads Update ready.
                return new ProtocolReader(version.length() > 0 ? HashAndLayoutHelpers.concatWrapped("Version ", version, " is ready") : "Update ready", StatusTint.AMBER, 20);
            case 12:
            case 13:
                return new ProtocolReader("Allow updates", StatusTint.AMBER, 20);
            case 14:
                return new ProtocolReader("Android didn't install the update.", StatusTint.AMBER, 20);
            default:
                return null;
        }
    }

    /**
     * Splits list into consecutive chunks of chunkSize, with the last one shorter if needed.
     * RandomAccess lists are copied by index; others go through a chunked iterator. For example,
     * seven items with chunkSize 3 give chunks of 3, 3 and 1, and an empty list gives an empty
     * result.
     */
    public static ArrayList partitionList(int chunkSize, List list) {
        SlidingWindowKt.checkWindowSizeStep(chunkSize, chunkSize);
        if (list instanceof RandomAccess) {
            int size = list.size();
            // Ceiling division sizes the result exactly: 7 / 3 = 2, plus 1 for the remainder.
            int chunksCount = (size / chunkSize) + (size % chunkSize == 0 ? 0 : 1);
            ArrayList result = new ArrayList(chunksCount);
            // The index >= 0 test stops the loop if index + chunkSize overflows int.
            for (int index = 0; index >= 0 && index < size; index += chunkSize) {
                // windowSize becomes the smaller of chunkSize and the items left, so only the last
                // chunk can be short.
                int windowSize = size - index;
                if (chunkSize <= windowSize) {
                    windowSize = chunkSize;
                }
                ArrayList window = new ArrayList(windowSize);
                for (int offset = 0; offset < windowSize; offset++) {
                    window.add(list.get(offset + index));
                }
                result.add(window);
            }
            return result;
        }
        ArrayList chunks = new ArrayList();
        Iterator iterator = list.iterator();
        Iterator chunkIterator;
        // An empty iterator skips the chunker and yields no chunks.
        if (!iterator.hasNext()) {
            chunkIterator = EmptyIterator.INSTANCE;
        } else {
            Iterator yieldIterator = SlidingWindowKt.windowedIterator(iterator, chunkSize, chunkSize, true, false);
            // Window size and step are both chunkSize, so chunks do not overlap.
            chunkIterator = yieldIterator;
        }
        while (chunkIterator.hasNext()) {
            chunks.add((List) chunkIterator.next());
        }
        return chunks;
    }
}
