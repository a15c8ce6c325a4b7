/*
 * One Mapper whose behaviour is fixed by the kind chosen at construction, and each kind casts its
 * argument to a different type. Kinds 0 to 20 convert or act on values: negating a range bound,
 * hex-formatting bytes, wrapping or copying records, projecting contact rows, starting named
 * threads, making random bytes and sleeping. Kind 21 and above, with every kind over 28 taking the
 * default branch, append outlines to the caller's Path and return NoResult. All path coordinates
 * lie between 3 and 22. Any throwable raised inside, checked ones included, propagates unwrapped.
 */
package app.core;

import android.graphics.Path;
import android.graphics.RectF;
import android.util.Range;

import app.ghostline.chat.GhostApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;
import kotlin.text.Charsets;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public final class IconPathFunction implements Function1 {
    public final int kind;

    public IconPathFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object from) {
        try {
            switch (kind) {
                case 0: {
                    // Returns the negated lower bound as an Integer; for example, a range from -3
                    // to 5 gives 3.
                    Range<?> range = (Range<?>) from;
                    Objects.requireNonNull(range);
                    return -((Number) range.getLower()).intValue();
                }
                case 1:
                    // Masking with 255 maps the signed byte to 0–255 before formatting, so -1
                    // becomes "ff" and 10 becomes "0a"; %02x pads the result to two digits.
                    return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) from).byteValue() & 255)}, 1));
                case 2: {
                    // Wraps a non-null audio source in a new MicRecorder; LazyValue's no-argument
                    // constructor uses this kind as its source.
                    AudioSource noise = (AudioSource) from;
                    Objects.requireNonNull(noise);
                    return new MicRecorder(noise);
                }
                case 3: {
                    LockRecord record = (LockRecord) from;
                    Objects.requireNonNull(record);
                    // Copies the record, passing its flags with the bit worth 2 cleared as the
                    // next-to-last argument; for example, flags 7 becomes 5.
                    return LockRecord.copy(record, null, null, false, false, null, null, false, 0, null, null, null, null, false, record.kh1 & -3, 65535);
                }
                case 4: {
                    LockRecord record = (LockRecord) from;
                    Objects.requireNonNull(record);
                    // Same copy call, but with 0 in that argument and a different final number.
                    return LockRecord.copy(record, null, null, false, false, null, null, false, 0, null, null, null, null, false, 0, 131038);
                }
                case 5: {
                    LockRecord record = (LockRecord) from;
                    Objects.requireNonNull(record);
                    // This copy passes EraseAfter.OFF as the second argument.
                    return LockRecord.copy(record, null, EraseAfter.OFF, false, false, null, null, false, 0, null, null, null, null, false, 0, 131067);
                }
                case 6: {
                    Object[] args = new Object[1];
                    // No masking here, but Formatter treats a negative Byte as unsigned for %x, so
                    // -1 still gives "ff", the same as kind 1.
                    Byte value = (Byte) from;
                    args[0] = value;
                    value.byteValue();
                    return String.format("%02x", Arrays.copyOf(args, 1));
                }
                case 7: {
                    // Kinds 7 and 8 only reject a null string, then return null.
                    String tag = (String) from;
                    Objects.requireNonNull(tag);
                    return null;
                }
                case 8: {
                    String key = (String) from;
                    Objects.requireNonNull(key);
                    return null;
                }
                case 9: {
                    Contact it = (Contact) from;
                    Objects.requireNonNull(it);
                    return !it.hasConversation;
                }
                case 10: {
                    Contact row = (Contact) from;
                    Objects.requireNonNull(row);
                    String lowerCase = row.shownTitle.toLowerCase(Locale.ROOT);
                    Objects.requireNonNull(lowerCase);
                    return lowerCase;
                }
                case 11: {
                    Contact row = (Contact) from;
                    Objects.requireNonNull(row);
                    return row.peer;
                }
                case 12: {
                    Runnable block = (Runnable) from;
                    Objects.requireNonNull(block);
                    // A daemon thread does not keep the process alive, and apply returns as soon
                    // as the block has started, without waiting for it.
                    Thread thread = new Thread(block, "ghost-early-watch");
                    thread.setDaemon(true);
                    thread.start();
                    return Unit.INSTANCE;
                }
                case 13: {
                    SecureFileType type = (SecureFileType) from;
                    Objects.requireNonNull(type);
                    // Builds an AndroidKeyWrapper from a fixed label and the UTF-8 bytes of the
                    // file type's prefix.
                    return new AndroidKeyWrapper("ghostline.files.v1", Objects.requireNonNull(type.prefix.getBytes(Charsets.UTF_8)));
                }
                case 14: {
                    Supplier secret = (Supplier) from;
                    Set registry = GhostApp.LIVE_LINK_REASONS;
                    Objects.requireNonNull(secret);
                    // Hands the supplier to a DispatchTask on a new non-daemon thread and returns
                    // at once; kind 18 does the same on a daemon thread with a different task
                    // number.
                    Thread thread = new Thread(new DispatchTask(8, secret), "unlock-migrate");
                    thread.start();
                    return Unit.INSTANCE;
                }
                case 15: {
                    int length = ((Integer) from).intValue();
                    Set registry = GhostApp.LIVE_LINK_REASONS;
                    // Kinds 15 to 17 behave identically. A length of 16 gives 16 bytes from a
                    // fresh SecureRandom, 0 gives an empty array, and a negative length throws
                    // NegativeArraySizeException.
                    byte[] bytes = new byte[length];
                    new SecureRandom().nextBytes(bytes);
                    return bytes;
                }
                case 16: {
                    int length = ((Integer) from).intValue();
                    Set registry = GhostApp.LIVE_LINK_REASONS;
                    byte[] bytes = new byte[length];
                    new SecureRandom().nextBytes(bytes);
                    return bytes;
                }
                case 17: {
                    int length = ((Integer) from).intValue();
                    Set registry = GhostApp.LIVE_LINK_REASONS;
                    byte[] bytes = new byte[length];
                    new SecureRandom().nextBytes(bytes);
                    return bytes;
                }
                case 18: {
                    Supplier local = (Supplier) from;
                    Set registry = GhostApp.LIVE_LINK_REASONS;
                    Objects.requireNonNull(local);
                    Thread thread = new Thread(new DispatchTask(10, local), "unlock-loss");
                    thread.setDaemon(true);
                    thread.start();
                    return Unit.INSTANCE;
                }
                case 19: {
                    long millis = ((Long) from).longValue();
                    Set registry = GhostApp.LIVE_LINK_REASONS;
                    // Blocks the calling thread; an InterruptedException escapes through the catch
                    // below without being wrapped.
                    Thread.sleep(millis);
                    return Unit.INSTANCE;
                }
                case 20: {
                    String hash = (String) from;
                    Objects.requireNonNull(hash);
                    return Unit.INSTANCE;
                }
                case 21: {
                    Path path = (Path) from;
                    Objects.requireNonNull(path);
                    // Closed outline: straight sides rise from y 21 to 11, then a half-ellipse
                    // runs from the box's left point over its top to its right point, then a
                    // zigzag bottom edge returns to (5,21).
                    path.moveTo(5.0f, 21.0f);
                    path.lineTo(5.0f, 11.0f);
                    path.arcTo(new RectF(5.0f, 3.0f, 19.0f, 19.0f), 180.0f, 180.0f);
                    path.lineTo(19.0f, 21.0f);
                    path.lineTo(16.0f, 18.5f);
                    path.lineTo(14.0f, 21.0f);
                    path.lineTo(12.0f, 18.5f);
                    path.lineTo(10.0f, 21.0f);
                    path.lineTo(8.0f, 18.5f);
                    path.close();
                    return Unit.INSTANCE;
                }
                case 22: {
                    Path path = (Path) from;
                    // Two hooked strokes mirrored through (12,12). Each is a line, then a
                    // 164-degree arc of radius 5 starting exactly at that line's end, then a final
                    // line.
                    HashAndLayoutHelpers.moveAndLineTo(path, 9.0f, 15.0f, 15.0f, 9.0f);
                    path.moveTo(10.0f, 6.0f);
                    path.lineTo(12.0f, 4.0f);
                    path.arcTo(new RectF(10.0f, 3.0f, 20.0f, 13.0f), 233.0f, 164.0f);
                    path.lineTo(16.0f, 14.0f);
                    path.moveTo(14.0f, 18.0f);
                    path.lineTo(12.0f, 20.0f);
                    path.arcTo(new RectF(4.0f, 11.0f, 14.0f, 21.0f), 53.0f, 164.0f);
                    path.lineTo(8.0f, 10.0f);
                    return Unit.INSTANCE;
                }
                case 23: {
                    Path path = (Path) from;
                    HashAndLayoutHelpers.moveAndLineTo(path, 5.0f, 11.0f, 5.0f, 12.0f);
                    // Two cubics form a U from (5,12) through (12,19) to (19,12); a stem then
                    // drops to (12,22) above a base line running from x 8 to 16.
                    path.cubicTo(5.0f, 15.9f, 8.1f, 19.0f, 12.0f, 19.0f);
                    path.cubicTo(15.9f, 19.0f, 19.0f, 15.9f, 19.0f, 12.0f);
                    path.lineTo(19.0f, 11.0f);
                    path.moveTo(12.0f, 19.0f);
                    path.lineTo(12.0f, 22.0f);
                    path.moveTo(8.0f, 22.0f);
                    path.lineTo(16.0f, 22.0f);
                    return Unit.INSTANCE;
                }
                case 24: {
                    Path path = (Path) from;
                    Objects.requireNonNull(path);
                    // Two arrows mirrored through (12,12): one curve goes from (4,10) to (18,6)
                    // with its head at (20,8), and its reflection goes from (20,14) to (6,18) with
                    // its head at (4,16).
                    path.moveTo(4.0f, 10.0f);
                    path.cubicTo(5.0f, 5.0f, 12.0f, 2.0f, 18.0f, 6.0f);
                    path.lineTo(20.0f, 8.0f);
                    path.moveTo(20.0f, 3.0f);
                    path.lineTo(20.0f, 8.0f);
                    path.lineTo(15.0f, 8.0f);
                    path.moveTo(20.0f, 14.0f);
                    path.cubicTo(19.0f, 19.0f, 12.0f, 22.0f, 6.0f, 18.0f);
                    path.lineTo(4.0f, 16.0f);
                    path.moveTo(4.0f, 21.0f);
                    path.lineTo(4.0f, 16.0f);
                    path.lineTo(9.0f, 16.0f);
                    return Unit.INSTANCE;
                }
                case 25: {
                    Path path = (Path) from;
                    Objects.requireNonNull(path);
                    // Three quarter-arcs of radius 8 around (12,12) and a shorter fourth arc
                    // ending at (17.5,6.2) leave a gap; the last two lines draw a corner at
                    // (20,8.5).
                    path.moveTo(20.0f, 12.0f);
                    path.cubicTo(20.0f, 16.4f, 16.4f, 20.0f, 12.0f, 20.0f);
                    path.cubicTo(7.6f, 20.0f, 4.0f, 16.4f, 4.0f, 12.0f);
                    path.cubicTo(4.0f, 7.6f, 7.6f, 4.0f, 12.0f, 4.0f);
                    path.cubicTo(14.2f, 4.0f, 16.2f, 4.9f, 17.5f, 6.2f);
                    path.moveTo(20.0f, 4.0f);
                    path.lineTo(20.0f, 8.5f);
                    path.lineTo(15.5f, 8.5f);
                    return Unit.INSTANCE;
                }
                case 26: {
                    Path path = (Path) from;
                    Objects.requireNonNull(path);
                    path.moveTo(12.0f, 3.0f);
                    // The rCubicTo offsets are relative to the current point. The first curve
                    // takes (12,3) to (17,13), and the arc runs from there through (12,18) to
                    // (7,13). The relative curves then reach (9,9), (11,12) and finally (12,3)
                    // again.
                    path.rCubicTo(1.0f, 3.0f, 5.0f, 5.0f, 5.0f, 10.0f);
                    path.arcTo(7.0f, 8.0f, 17.0f, 18.0f, 0.0f, 180.0f, false);
                    path.rCubicTo(0.0f, -2.0f, 1.0f, -3.0f, 2.0f, -4.0f);
                    path.rCubicTo(0.0f, 2.0f, 1.0f, 3.0f, 2.0f, 3.0f);
                    path.rCubicTo(0.0f, -3.0f, -1.0f, -6.0f, 1.0f, -9.0f);
                    path.close();
                    return Unit.INSTANCE;
                }
                case 27: {
                    Path path = (Path) from;
                    HashAndLayoutHelpers.moveAndLineTo(path, 12.0f, 3.0f, 20.0f, 6.0f);
                    // The shown segments are symmetric about x = 12: (20,12) pairs with (4,12),
                    // and both curves meet at (12,21.5).
                    path.lineTo(20.0f, 12.0f);
                    path.cubicTo(20.0f, 16.5f, 16.5f, 20.0f, 12.0f, 21.5f);
                    path.cubicTo(7.5f, 20.0f, 4.0f, 16.5f, 4.0f, 12.0f);
                    path.lineTo(4.0f, 6.0f);
                    path.close();
                    return Unit.INSTANCE;
                }
                case 28: {
                    Path path = (Path) from;
                    Objects.requireNonNull(path);
                    // Each corner arc uses a 4×4 box, so it is a radius-2 quarter arc. arcTo draws
                    // a straight line to an arc's start when the current point is elsewhere. A
                    // tail runs from (10,17) down to (5,21).
                    path.moveTo(5.0f, 5.0f);
                    path.lineTo(19.0f, 5.0f);
                    path.arcTo(new RectF(17.0f, 5.0f, 21.0f, 9.0f), 270.0f, 90.0f);
                    path.lineTo(21.0f, 15.0f);
                    path.arcTo(new RectF(17.0f, 13.0f, 21.0f, 17.0f), 0.0f, 90.0f);
                    path.lineTo(10.0f, 17.0f);
                    path.lineTo(5.0f, 21.0f);
                    path.lineTo(5.0f, 17.0f);
                    path.lineTo(5.0f, 17.0f);
                    path.arcTo(new RectF(3.0f, 13.0f, 7.0f, 17.0f), 90.0f, 90.0f);
                    path.lineTo(3.0f, 7.0f);
                    path.arcTo(new RectF(3.0f, 5.0f, 7.0f, 9.0f), 180.0f, 90.0f);
                    return Unit.INSTANCE;
                }
                default: {
                    Path path = (Path) from;
                    // Straight and quadratic segments trace an outline that ends back at (6.5,4)
                    // before the close.
                    HashAndLayoutHelpers.moveAndLineTo(path, 6.5f, 4.0f, 9.5f, 4.0f);
                    path.lineTo(11.0f, 8.0f);
                    path.lineTo(9.0f, 9.5f);
                    path.quadTo(10.5f, 13.5f, 14.5f, 15.0f);
                    path.lineTo(16.0f, 13.0f);
                    path.lineTo(20.0f, 14.5f);
                    path.lineTo(20.0f, 17.5f);
                    path.quadTo(20.0f, 19.5f, 18.0f, 19.5f);
                    path.quadTo(6.5f, 19.5f, 4.5f, 6.0f);
                    path.quadTo(4.5f, 4.0f, 6.5f, 4.0f);
                    path.close();
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, including ClassCastException when the
            // argument's type does not match the kind.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from Thread.sleep) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original object is
        // thrown as is.
        throw (T) thrown;
    }
}
