/*
 * Reads and writes one small marker file in several formats, each handled by its own read and
 * write methods. The formats are a checksummed level byte, a checksummed erase mode, a plain
 * decimal counter, line-based records for failures, daily counts and a refresh schedule, and an
 * opaque manifest of up to 16384 bytes. Every write passes the complete new content to
 * FileIo.safeWriter as a BackgroundJob. Most readers turn a missing, malformed or unreadable file
 * into a default value rather than an error. The synchronized methods share the instance lock, so
 * setEraseAll and setEraseMessages read and rewrite the mode without interleaving with the other
 * synchronized readers.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.Arrays;
import kotlin.collections.ArraysKt;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class WipePendingFile {
    public final File file;
    /** Header of the level marker ("GLP1"): header, level byte, 4-byte digest prefix. */
    public static final byte[] levelHeader = {71, 76, 80, 49};

    /** Header of the erase-mode marker ("GLQ1"): header, mode byte, SHA-256 of both. */
    public static final byte[] modeHeader = {71, 76, 81, 49};
    /**
     * Selects the record format in recordEvent: 3 writes the daily-count record, and any other
     * value writes the failure record. The directory constructor always sets 11.
     */
    public final int kind;

    public WipePendingFile(File dir, AppStateProvider settings) {
        this.kind = 11;
        this.file = new File(dir, ".wipe-pending");
    }

    public WipePendingFile(File file, int kind) {
        this.kind = kind;
        this.file = file;
    }

    /** The first four bytes of the SHA-256 of {@code bytes}. */
    public static byte[] digestPrefix(byte[] bytes) {
        try {
            // Any exception, including NoSuchAlgorithmException, is rethrown unchanged through
            // sneakyThrow.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            digest.getClass();
            return ArraysKt.copyOfRange(digest, 0, 4);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public int incrementCount() {
        File file = this.file;
        int count;
        // A missing file, unparsable text or a negative number all count as 0, so the first call
        // returns 1. A file holding 7 is rewritten as 8, and 8 is returned.
        if (file.isFile()) {
            String s = StringsKt.trim(FilesKt.readText(file, Charsets.UTF_8)).toString();
            s.getClass();
            CharsKt.checkRadix(10);
            Integer parsed = null;
            int length = s.length();
            parse:
            if (length != 0) {
                char first = s.charAt(0);
                // limit is the most negative accumulated value allowed: -Integer.MAX_VALUE for an
                // unsigned or plus-signed number, and Integer.MIN_VALUE after a minus sign.
                int limit = -Integer.MAX_VALUE;
                int index;
                boolean negative;
                if (first < '0') {
                    // A sign character on its own is rejected as not a number.
                    if (length == 1) {
                        break parse;
                    }
                    if (first == '+') {
                        negative = false;
                    } else if (first == '-') {
                        negative = true;
                        limit = Integer.MIN_VALUE;
                    } else {
                        break parse;
                    }
                    index = 1;
                } else {
                    negative = false;
                    index = 0;
                }
                // Digits are accumulated as a negative number so that MIN_VALUE fits;
                // -59652323 is -Integer.MAX_VALUE / 36.
                int value = 0;
                int limitBeforeMul = -59652323;
                for (; index < length; index++) {
                    int digit = Character.digit((int) s.charAt(index), 10);
                    if (digit < 0) {
                        break parse;
                    }
                    // When value falls below the first bound, the bound is replaced once by limit
                    // / 10. If value is still below it, one more digit would overflow, so parsing
                    // stops.
                    if (value < limitBeforeMul) {
                        if (limitBeforeMul != -59652323) {
                            break parse;
                        }
                        limitBeforeMul = limit / 10;
                        if (value < limitBeforeMul) {
                            break parse;
                        }
                    }
                    int shifted = value * 10;
                    // This check ensures that value * 10 - digit stays at or above limit. For
                    // example, "42" accumulates 0, -4, -42 and becomes 42 after the sign flip.
                    if (shifted < limit + digit) {
                        break parse;
                    }
                    value = shifted - digit;
                }
                parsed = negative ? value : -value;
            }
            if (parsed != null) {
                count = parsed;
                if (count < 0) {
                    count = 0;
                }
            } else {
                count = 0;
            }
        } else {
            count = 0;
        }
        int next = count + 1;
        byte[] bytes = String.valueOf(next).getBytes(Charsets.UTF_8);
        bytes.getClass();
        // The counter is stored as plain decimal text, with no header or checksum.
        FeatureGate.flags.runOrFail(new BackgroundJob(file, false, bytes, 0));
        return next;
    }

    public synchronized KeepAliveOption readLevel() {
        byte[] data;
        try {
            // A missing file, any IOException, a length other than 9, a wrong header or a digest
            // mismatch all return ChatUtils2.defaultAlert. Other exceptions propagate.
            if (!this.file.exists()) {
                return KeepAliveOption.NOT_AT_ALL;
            }
            data = FilesKt.readBytes(this.file);
        } catch (Exception e) {
            if (e instanceof IOException) {
                return KeepAliveOption.NOT_AT_ALL;
            }
            throw e;
        }
        byte[] expect = levelHeader;
        if (data.length == 9 && Arrays.equals(ArraysKt.copyOfRange(data, 0, 4), expect)) {
            // The digest covers both the header and the level byte, so a change to either one
            // fails the comparison with the stored four bytes.
            byte[] sealed = digestPrefix(ArraysKt.copyOfRange(data, 0, 5));
            byte[] stored = ArraysKt.copyOfRange(data, 5, data.length);
            if (!Arrays.equals(sealed, stored)) {
                return KeepAliveOption.NOT_AT_ALL;
            }
            // Only the low four bits select the AppModel by ordinal; the high four bits belong to
            // readStoredCount. If the lookup yields null, the default is returned.
            KeepAliveOption level = (KeepAliveOption) ArraysKt.getOrNull(KeepAliveOption.values(), data[4] & 15);
            return level == null ? KeepAliveOption.NOT_AT_ALL : level;
        }
        return KeepAliveOption.NOT_AT_ALL;
    }

    public long readSavedMillis() {
        File file = this.file;
        if (file.exists()) {
            // The file's text is parsed as a long. A missing file or a null parse result gives 0.
            Long saved = StringsKt.toLongOrNull(StringsKt.trim(FilesKt.readText(file, Charsets.UTF_8)).toString());
            if (saved != null) {
                return saved;
            }
        }
        return 0L;
    }

    public UpdateTries readFailureRecord() {
        File file = this.file;
        try {
            // Files over 128 bytes are not read. Those files, parse failures and any exception all
            // give a fresh UpdateTries.
            if (file.isFile() && file.length() <= 128L) {
                UpdateTries parsed = ChatHelpers2.parseGut1State(FilesKt.readText(file, Charsets.UTF_8));
                if (parsed == null) {
                    return new UpdateTries();
                }
                return parsed;
            }
            return new UpdateTries();
        } catch (Exception e) {
            return new UpdateTries();
        }
    }

    public synchronized AutoEraseMode readEraseMode() {
        try {
            byte[] data;
            try {
                // No exists check is made here. An IOException while reading gives OFF, and any
                // other exception is rethrown.
                data = FilesKt.readBytes(this.file);
            } catch (Exception e) {
                if (e instanceof IOException) {
                    return AutoEraseMode.OFF;
                }
                throw e;
            }
            byte[] expect = modeHeader;
            // Five payload bytes (header plus mode byte) followed by a 32-byte SHA-256 digest make
            // 37 bytes. Any other length is rejected.
            if (data.length != 37) {
                return AutoEraseMode.OFF;
            }
            byte[] payload = ArraysKt.copyOfRange(data, 0, 5);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(payload);
            byte[] stored = ArraysKt.copyOfRange(data, payload.length, data.length);
            // The digest is checked before the header, so a damaged file is rejected even when its
            // header still matches.
            if (!MessageDigest.isEqual(digest, stored)) {
                return AutoEraseMode.OFF;
            }
            if (!Arrays.equals(ArraysKt.copyOfRange(payload, 0, 4), expect)) {
                return AutoEraseMode.OFF;
            }
            byte modeByte = payload[4];
            // Mode byte 1 means ERASE_ALL and 2 means ERASE_MESSAGES; 0 or any other byte means
            // OFF.
            if (modeByte != 1) {
                return modeByte != 2 ? AutoEraseMode.OFF : AutoEraseMode.ERASE_MESSAGES;
            }
            return AutoEraseMode.ERASE_ALL;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public synchronized int readStoredCount() {
        byte[] data;
        try {
            if (!this.file.exists()) {
                return 0;
            }
            data = FilesKt.readBytes(this.file);
        } catch (Exception e) {
            if (e instanceof IOException) {
                return 0;
            }
            throw e;
        }
        // This applies the same 9-byte validation as readLevel but returns the high nibble. A
        // level byte of 50 gives 3.
        byte[] expect = levelHeader;
        if (data.length == 9 && Arrays.equals(ArraysKt.copyOfRange(data, 0, 4), expect)) {
            byte[] sealed = digestPrefix(ArraysKt.copyOfRange(data, 0, 5));
            byte[] stored = ArraysKt.copyOfRange(data, 5, data.length);
            if (!Arrays.equals(sealed, stored)) {
                return 0;
            }
            return (data[4] & 240) >>> 4;
        }
        return 0;
    }

    /** Whether the marker exists, without ever reading its contents. */
    public Presence2 checkPresence() {
        Presence2 result;
        try {
            Path path = this.file.toPath();
            // Because of NOFOLLOW_LINKS, a symbolic link counts as PRESENT even if its target is
            // gone.
            LinkOption[] options = {LinkOption.NOFOLLOW_LINKS};
            Files.readAttributes(path, BasicFileAttributes.class, options);
            return Presence2.PRESENT;
        } catch (NoSuchFileException e) {
            result = Presence2.ABSENT;
        } catch (Throwable th) {
            // Any failure other than NoSuchFileException, such as a permission error, is reported
            // as UNKNOWN rather than ABSENT.
            result = Presence2.UNKNOWN;
        }
        return result;
    }

    public byte[] readManifest() {
        try {
            long length = 0;
            // The size is checked before reading and again on the bytes read, since the file can
            // change in between. null covers a missing, empty, oversized or unreadable file.
            if (this.file.isFile()) {
                length = this.file.length();
            }
            if (length > 0 && length <= 16384) {
                byte[] bytes = FilesKt.readBytes(this.file);
                if (1 <= bytes.length && bytes.length < 16385) {
                    return bytes;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public void recordEvent(long code, long timestamp) {
        switch (this.kind) {
            case 3: {
                int count = countToday(code, timestamp);
                // day is the timestamp divided by 86400, so timestamps are taken in seconds;
                // 172800, for example, is day 2. The stored count is one more than today's count
                // for the same code, capped at 1000.
                byte[] bytes = ("GUI1\ncode=" + code + "\nday=" + (timestamp / 86400L) + "\ncount=" + Math.min(count + 1, 1000) + "\n").getBytes(Charsets.UTF_8);
                bytes.getClass();
                FeatureGate.flags.runOrFail(new BackgroundJob(this.file, true, bytes, 0));
                return;
            }
            default: {
                UpdateTries state = readFailureRecord();
                // fails grows by one while the same code repeats and restarts at 1 when the code
                // changes. A stored code 5 with 3 fails becomes 4 for code 5 but 1 for code 6. The
                // cap is 1000.
                int fails = state.code == code ? Math.min(state.fails + 1, 1000) : 1;
                byte[] bytes = ("GUT1\ncode=" + code + "\nfails=" + fails + "\nlast=" + timestamp + "\n").getBytes(Charsets.UTF_8);
                bytes.getClass();
                FeatureGate.flags.runOrFail(new BackgroundJob(this.file, true, bytes, 0));
                return;
            }
        }
    }

    public void writeSchedule(RefreshState schedule) {
        // Each RefreshState field is written as a labelled line, and no checksum guards this
        // record.
        byte[] bytes = ("GNR1\nnext=" + schedule.nextAllowedSecs + "\nfails=" + schedule.fails
                + "\nunreachable=" + schedule.unreachable + "\nstart=" + schedule.start
                + "\nends=" + schedule.listEnds + "\n").getBytes(Charsets.UTF_8);
        bytes.getClass();
        FeatureGate.flags.runOrFail(new BackgroundJob(this.file, true, bytes, 0));
    }

    public synchronized void setEraseAll(boolean enabled) {
        AutoEraseMode updated;
        // Enabling always writes ERASE_ALL. Disabling clears the mode only when the stored mode is
        // ERASE_ALL, so an ERASE_MESSAGES setting survives.
        if (enabled) {
            updated = AutoEraseMode.ERASE_ALL;
        } else if (readEraseMode() != AutoEraseMode.ERASE_ALL) {
            return;
        } else {
            updated = AutoEraseMode.OFF;
        }
        writeEraseMode(updated);
    }

    public synchronized void setEraseMessages(boolean enabled) {
        AutoEraseMode updated;
        if (enabled) {
            updated = AutoEraseMode.ERASE_MESSAGES;
        } else if (readEraseMode() != AutoEraseMode.ERASE_MESSAGES) {
            return;
        } else {
            updated = AutoEraseMode.OFF;
        }
        writeEraseMode(updated);
    }

    public int countToday(long code, long timestamp) {
        File file = this.file;
        InstallAttempts record;
        try {
            // As in readFailureRecord, a file over 128 bytes, an unparsable record or any
            // exception yields an empty InstallAttempts.
            if (file.isFile() && file.length() <= 128L) {
                record = ChatUtils.parseGuiRecord(FilesKt.readText(file, Charsets.UTF_8));
                if (record == null) {
                    record = new InstallAttempts();
                }
            } else {
                record = new InstallAttempts();
            }
        } catch (Exception e) {
            record = new InstallAttempts();
        }
        long day = timestamp / 86400L;
        int count = 0;
        if (record.code == code) {
            int stored = record.count;
            if (stored > 0) {
                long recordDay = record.day;
                // A stored count is reused only when the code matches, the count is positive and
                // the record's day equals the current day. A record from an earlier day gives 0,
                // so counting restarts each day.
                if (recordDay <= 1L + day && recordDay == day) {
                    count = stored;
                }
            }
        }
        return count;
    }

    public void writeLevel(KeepAliveOption index, int strength) {
        // The ordinal goes in the low four bits and strength in the high four. Example: ordinal 2
        // with strength 3 gives 50. Strength must be 0 to 15 to read back unchanged, because the
        // byte cast drops higher bits; 17, for instance, reads back as 1.
        byte[] inner = {(byte) (index.ordinal() & 15 | strength << 4)};
        byte[] payload = ArraysKt.plus(levelHeader, inner);
        byte[] full = ArraysKt.plus(payload, digestPrefix(payload));
        FeatureGate.flags.runOrFail(new BackgroundJob(this.file, false, full, 0));
    }

    public void writeEraseMode(AutoEraseMode mode) {
        try {
            byte[] payload;
            int ordinal = mode.ordinal();
            // The written mode byte equals the ordinal. The constants must therefore stay in the
            // order OFF, ERASE_ALL, ERASE_MESSAGES so that readEraseMode maps them back correctly.
            if (ordinal == 0) {
                payload = ArraysKt.plus(modeHeader, new byte[]{0});
            } else if (ordinal == 1) {
                payload = ArraysKt.plus(modeHeader, new byte[]{1});
            } else if (ordinal != 2) {
                Checks.throwUnsupported();
                return;
            } else {
                payload = ArraysKt.plus(modeHeader, new byte[]{2});
            }
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(payload);
            bytes.getClass();
            FeatureGate.flags.runIfActive(new BackgroundJob(this.file, false, ArraysKt.plus(payload, bytes), 0));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public void writeManifest(byte[] bytes) {
        bytes.getClass();
        // The bounds match readManifest: 1 to 16384 bytes. Anything else goes to Checks.fail and
        // is not written.
        if (1 <= bytes.length && bytes.length < 16385) {
            FeatureGate.flags.runOrFail(new BackgroundJob(this.file, true, bytes, 0));
        } else {
            Checks.fail("a manifest is 1 to 16384 bytes");
        }
    }

    /** Rethrows {@code thrown} unchanged, checked or not. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
