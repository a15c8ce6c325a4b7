/*
 * Caps an Android text field at 24 Unicode code points. It accepts an edit whole when the result
 * fits, and otherwise shortens the inserted text to the room left after the replaced range is
 * removed.
 */
package app.core;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

public final class CodePointLimitFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inserted = source.subSequence(start, end).toString();
        String combined = StringsKt.replaceRange(dest.toString(), dstart, dend, inserted).toString();
        if (combined.codePointCount(0, combined.length()) <= 24) {
            // Returning null tells InputFilter to keep the source unchanged.
            return null;
        }
        String current = dest.toString();
        current.getClass();
        if (dend < dstart) {
            Checks.failIndex("End index (", dend, ") is less than start index (", dstart);
            return null;
        }
        CharSequence kept;
        if (dend == dstart) {
            kept = current.subSequence(0, current.length());
        } else {
            // Builds dest with the replaced range dstart..dend taken out, so the text being
            // replaced does not count against the limit.
            StringBuilder sb = new StringBuilder(current.length() - (dend - dstart));
            sb.append((CharSequence) current, 0, dstart);
            sb.append((CharSequence) current, dend, current.length());
            kept = sb;
        }
        String remaining = kept.toString();
        int room = 24 - remaining.codePointCount(0, remaining.length());
        if (room <= 0) {
            return "";
        }
        // Cuts at a code-point offset, so a surrogate pair is never split. Example: 20 code points
        // kept and 6 inserted leaves room 4, so only the first 4 code points are kept.
        return inserted.codePointCount(0, inserted.length()) <= room ? inserted : inserted.substring(0, inserted.offsetByCodePoints(0, room));
    }
}
