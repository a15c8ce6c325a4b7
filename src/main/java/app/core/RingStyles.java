/*
 * Turns a code into three deterministic rings by hashing it, or falls back to one fixed ring when
 * there is no usable code.
 */
package app.core;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Ring animation styles derived from a code. */
public abstract class RingStyles {
    /** Opacity of each of the three rings. */
    public static final float[] ringAlphas = {0.78F, 0.58F, 0.38F};
    /** The single fixed ring used when there is no code. */
    public static final RingPicture defaultRing;

    /**
     * The rings for a code. Each ring's fields come from four bytes of the SHA-256 of
     * the prefixed, normalized code; the base hue comes from bytes 12 and 13 (big-endian)
     * modulo 360 and advances by 40 per ring.
     */
    public static RingPicture ringFor(String code) {
        try {
            int idx;
            // A null code, or one that ChatUiHelpers.normalizeCode turns into null, yields
            // defaultRing.
            String line = code == null ? null : ChatUiHelpers.normalizeCode(code);
            if (line == null) {
                return defaultRing;
            }
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] bytes = "ghostline.ring.v1:".concat(line).getBytes(Charsets.UTF_8);
            bytes.getClass();
            byte[] digest = sha.digest(bytes);
            digest.getClass();
            // Example: if bytes 12 and 13 are 1 and 44, the base hue is 300, which gives ring hues
            // of 300, 340 and 20.
            idx = (((digest[12] & 255) * 256 + (digest[13] & 255)) % 360);
            IntRange range = RangesKt.until(0, 3);
            ArrayList<RingSpec> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iter = range.iterator();
            while (true) {
                IntProgressionIterator ringIter = (IntProgressionIterator) iter;
                if (ringIter.hasNext()) {
                    int nextInt = ringIter.nextInt();
                    // Ring i reads digest bytes 4i to 4i+2, so the rings use bytes 0 to 10 and
                    // never the hue bytes. The three derived values fall in 9..50, 6..14 and
                    // 0..12.
                    destination.add(new RingSpec(ringAlphas[nextInt], (digest[nextInt * 4] & 255) % 42 + 9, (digest[nextInt * 4 + 1] & 255) % 9 + 6, (digest[nextInt * 4 + 2] & 255) % 13, ((nextInt * 40 + idx) % 360)));
                } else {
                    return new RingPicture(destination, false);
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Rethrows {@code thrown} unchanged, checked or not. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The fixed ring uses the first opacity and passes true, whereas hashed pictures pass
        // false.
        defaultRing = new RingPicture(CollectionsKt.listOf(new RingSpec(ringAlphas[0], 30, 12, 0, 0)), true);
    }
}
