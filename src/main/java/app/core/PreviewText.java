/*
 * Builds a single-line preview from text. The whitespace pattern is compiled once in the static
 * block and reused on every call.
 */
package app.core;

import java.util.regex.Pattern;
import java.util.Iterator;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlin.text.CharsKt;

public abstract class PreviewText {
    public static final Regex WHITESPACE;

    static {
        WHITESPACE = new Regex("\\s+");
    }

    // First non-blank line with collapsed whitespace, cut below 100 chars and ended with an ellipsis.
    public static String truncatePreview(String text) {
        text.getClass();
        Iterator lines = StringsKt.lineSequence(text).iterator();
        String str;
        while (true) {
            if (!lines.hasNext()) {
                str = null;
                break;
            } else {
                String line = (String) lines.next();
                line.getClass();
                str = StringsKt.trim(line).toString();
                if (((CharSequence) str).length() > 0) {
                    break;
                }
            }
        }
        // When no item gives a non-empty result, including for empty input, an empty string is
        // returned with no ellipsis.
        if (str == null) {
            return "";
        }
        String replaceAll = WHITESPACE.toPattern().matcher(str).replaceAll(" ");
        replaceAll.getClass();
        // Up to 100 chars pass unchanged; 101 or more are cut, so a 150-char line becomes 99 chars
        // plus the ellipsis.
        if (replaceAll.length() <= 100) {
            return replaceAll;
        }
        // Cuts at 98 when char 98 is a high surrogate, so a surrogate pair is never split;
        // otherwise it cuts at 99.
        final int cut = Character.isHighSurrogate(replaceAll.charAt(98)) ? 98 : 99;
        String substring = replaceAll.substring(0, cut);
        int i = substring.length() - 1;
        CharSequence charSequence = "";
        // Scans back from the end and drops trailing chars for which CharsKt.isWhitespace holds. If every char
        // matches, only the ellipsis is returned.
        if (i >= 0) {
            while (true) {
                int previous = i - 1;
                if (!CharsKt.isWhitespace(substring.charAt(i))) {
                    i = i + 1;
                    charSequence = substring.subSequence(0, i);
                    break;
                }
                if (previous >= 0) {
                    i = previous;
                } else {
                    break;
                }
            }
        }
        return charSequence.toString() + "\u2026";
    }
}
