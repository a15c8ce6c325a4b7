/*
 * Input filter of the chat-name field: no line breaks, and at most 24 characters (code points, so
 * an emoji counts as one).
 */
package app.core;

import android.text.InputFilter;
import android.text.Spanned;

public final class ChatNameFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c != '\n' && c != '\r') {
                kept.append(c);
            }
        }
        String before = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        int room = 24 - before.codePointCount(0, before.length());
        if (room <= 0) {
            return "";
        }
        String text = kept.toString();
        if (text.codePointCount(0, text.length()) > room) {
            text = text.substring(0, text.offsetByCodePoints(0, room));
        } else if (text.length() == end - start) {
            // Nothing dropped: keep the source as it is.
            return null;
        }
        return text;
    }
}
