/*
 * Click handler whose fixed action index decides what is passed to the callback. Actions 0, 1 and
 * 2 pass the words-info, lock and close-sheet button kinds.
 */
package app.core;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class SheetClickListener implements View.OnClickListener {

    public final Function1 callback;

    public final int action;

    public SheetClickListener(final Function1 callback, final int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        switch (action) {
            case 0:
                callback.invoke(ButtonKind.WORDS_INFO);
                break;
            case 1:
                callback.invoke(ButtonKind.LOCK);
                break;
            case 2:
                callback.invoke(ButtonKind.CLOSE_SHEET);
                break;
            default:
                // Any other action passes the boxed Integer 6 instead of a ButtonKind, so the
                // callback must accept both types.
                final Integer value = 6;
                callback.invoke(value);
        }
    }
}
