/*
 * The save button of the chat-name page (kind 9): hands the field's text to the save handler.
 */
package app.core;

import android.widget.EditText;

import app.core.functions.Supplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EditorAction implements Supplier {
    public final ChatViewFactory2 builder;
    public final EditText field;
    public final Function1 onSave;
    public final int kind;

    public EditorAction(ChatViewFactory2 builder, EditText field, Function1 onSave, int kind) {
        this.builder = builder;
        this.field = field;
        this.onSave = onSave;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        this.onSave.invoke(this.field.getText().toString());
        return Unit.INSTANCE;
    }
}
