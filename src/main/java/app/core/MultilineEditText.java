/*
 * An EditText that chooses its rounded background from its line count after each layout, using
 * colours and dp conversion from the given AppHub.
 */
package app.core;

import android.widget.EditText;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

public final class MultilineEditText extends EditText {

    public final AppHub theme;

    public boolean multiline;

    public MultilineEditText(MainActivity context, AppHub theme) {
        super(context);
        theme.getClass();
        this.theme = theme;
    }

    // switches to a smaller corner radius once the text wraps onto a second line
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int lines;
        // The drawable is rebuilt only when the line count crosses between one line and two or
        // more, so ordinary relayouts reuse it; the radius is 26dp for one line.
        if ((lines = getLineCount()) >= 2 != multiline) {
            multiline = lines >= 2 ?true:false;
            AppHub theme = this.theme;
            setBackground(AppHub.roundedBg(theme, ((MainActivity)theme.first).getColor(R.color.background), theme.dpToPx(lines >= 2 ? 18 : 26), ((MainActivity)theme.first).getColor(R.color.hairline), 0.0f, 24));
        }
    }
}
