/*
 * Watches the compose field and, after each edit, stores the full current text in the session's
 * eraseWord. It then calls ChatSession.addEraseButton with the host and container. The before and
 * during callbacks do nothing.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;

public final class ComposeTextWatcher implements TextWatcher {

    public final SecurityScreen composer;
    public final FrameLayout container;
    public final AppHub host;

    public ComposeTextWatcher(final SecurityScreen composer, final AppHub host, final FrameLayout container) {
        this.composer = composer;
        this.container = container;
        this.host = host;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // A null Editable is stored as an empty string, so this path never leaves eraseWord null.
        String text = null;
        if (s != null) text = s.toString();
        if (text == null) text = "";
        composer.eraseWord = text;
        // Runs after eraseWord is updated, so addEraseButton sees the new text.
        SecurityScreen.renderEraseButton(composer, host, container);
    }
}
