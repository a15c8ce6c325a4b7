/*
 * Click listener that passes the id of a CallAction2 to an ActionHandler2. Every kind takes the
 * same path: on each click source.id is read again and given to handler.onAction, so the handler
 * gets whatever id holds at click time.
 */
package app.core;

import android.view.View;
import kotlin.jvm.functions.Function1;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Function1 handler;
    public final CallAction2 source;

    public ClickHandler(int i, CallAction2 callAction2, Function1 actionHandler2) {
        this.kind = i;
        this.handler = actionHandler2;
        this.source = callAction2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Function1 actionHandler2 = this.handler;
        ButtonKind buttonKind = this.source.id;
        switch (i) {
            case 0:
                actionHandler2.invoke(buttonKind);
                return;
            case 1:
                actionHandler2.invoke(buttonKind);
                return;
            default:
                actionHandler2.invoke(buttonKind);
                return;
        }
    }
}
