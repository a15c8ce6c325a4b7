/*
 * Static helpers in three groups. Hash steps add a seed to a value's hash and multiply; string
 * builders concatenate mixed values; view and path helpers attach children with layout params or
 * add one line segment. Several helpers call getClass on an argument or result only to throw
 * NullPointerException early when it is null.
 */
package app.core;

import android.graphics.Path;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;

import java.nio.charset.Charset;
import java.util.List;

public abstract class HashAndLayoutHelpers {

    /** {@code (Float.hashCode(value) + seed) * mul}. */
    public static int hashFloat(final float value, final int seed, final int mul) { return (Float.hashCode(value) + seed) * mul; }

    /**
     * Each hash helper computes (hash + seed) * mul with wrapping int arithmetic. For example,
     * hashInt(5, 7, 31) = (5 + 7) * 31 = 372.
     */
    public static int hashInt(final int value, final int seed, final int mul) { return (Integer.hashCode(value) + seed) * mul; }

    /**
     * Throws NullPointerException for a null value.
     */
    public static int hashString(final int seed, final int mul, final String value) { return (value.hashCode() + seed) * mul; }

    public static int hashBoolean(final int seed, final int mul, final boolean value) { return (Boolean.hashCode(value) + seed) * mul; }

    public static int hashLong(final long value, final int seed, final int mul) { return (Long.hashCode(value) + seed) * mul; }

    /**
     * List.hashCode combines its elements' hashes in order, so lists with equal contents give
     * equal results.
     */
    public static int hashList(final List value, final int seed, final int mul) { return (value.hashCode() + seed) * mul; }

    /**
     * {@code prefix + count + suffix + total}, built with one StringBuilder.
     */
    public static String joinWithNumbers(final int count, final int total, final String prefix, final String suffix) {
        // Example: joinWithNumbers(3, 10, "Page ", " of ") returns "Page 3 of 10".
        return new StringBuilder(prefix).append(count).append(suffix).append(total).toString();
    }

    /**
     * Adds the view to layout, then returns the string for resId from ctx. The getClass call
     * throws NullPointerException if that string is null.
     */
    public static String addViewAndGetString(final LinearLayout layout, final View view, final MainActivity ctx, final int resId) {
        layout.addView(view);
        final String text = ctx.getString(resId);
        text.getClass();
        return text;
    }

    public static String concatThree(final String first, final String second, final String third) { return first + second + third; }

    /**
     * Appends to the caller's builder, so sb keeps the added text. A boolean appends as true or
     * false.
     */
    public static String appendBoolAndString(final StringBuilder sb, final boolean folder, final String name) { return sb.append(folder).append(name).toString(); }

    /**
     * Returns the builder itself rather than a String, so callers can keep appending.
     */
    public static StringBuilder concatFive(final String a, final String b, final String c, final String d, final String e) { return new StringBuilder(a).append(b).append(c).append(d).append(e); }

    public static void applyLinearLayoutParams(final int width, final int height, final float weight, final TextView view) {
        // Width and height take pixel sizes or the LayoutParams constants MATCH_PARENT and
        // WRAP_CONTENT. weight shares leftover space inside a LinearLayout parent.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
    }

    public static void addFrameChild(final int width, final int height, final FrameLayout parent, final FrameLayout child) {
        // Attaches child with new FrameLayout params of the given size.
        parent.addView(child, new FrameLayout.LayoutParams(width, height));
    }

    public static void moveAndLineTo(final Path path, final float moveX, final float moveY, final float lineX, final float lineY) {
        // Fails early on a null path, then adds one separate contour from (moveX, moveY) to
        // (lineX, lineY).
        path.getClass();
        path.moveTo(moveX, moveY);
        path.lineTo(lineX, lineY);
    }

    /** Appends first, value and last to the builder. */
    public static void appendLong(final StringBuilder builder, final String first, final long value, final String last) {
        builder.append(first);
        builder.append(value);
        builder.append(last);
    }

    /** {@code append(first).append(mid).append(second).append(last)}. */
    public static void appendBooleans(final StringBuilder builder, final boolean first, final String mid, final boolean second, final String last) {
        // Booleans append as true or false, and nothing is inserted between the four parts.
        builder.append(first);
        builder.append(mid);
        builder.append(second);
        builder.append(last);
    }

    /** Encodes value with charsets; charset is only null-checked. */
    public static byte[] encodeString(final Charset charset, final String value, final Charset charsets) {
        charset.getClass();
        // The bytes come from charsets. A character that charset cannot encode becomes that
        // charset's replacement bytes.
        final byte[] bytes = value.getBytes(charsets);
        bytes.getClass();
        return bytes;
    }

    /** {@code first + middle + last}. */
    public static String concatWrapped(final String first, final String middle, final String last) {
        return new StringBuilder(first).append(middle).append(last).toString();
    }
}
