/*
 * Watches the chat-name field: shows the count of characters out of 24, marks the draft as
 * changed (flushed) once the user typed, so saving compares it with the name it started from, and
 * runs onChange.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.core.functions.Supplier;
import app.core.ref.BoolRef;

public final class ChatNameWatcher implements TextWatcher {
    public final BoolRef changed;
    public final TextView counter;
    public final AudioHost draft;
    public final Supplier onChange;
    public final EditText field;

    public ChatNameWatcher(BoolRef changed, TextView counter, AudioHost draft, Supplier onChange, EditText field) {
        this.changed = changed;
        this.counter = counter;
        this.draft = draft;
        this.onChange = onChange;
        this.field = field;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        this.counter.setText(text.codePointCount(0, text.length()) + "/24");
        this.draft.flushed = true;
        this.changed.value = true;
        this.onChange.get();
    }
}
