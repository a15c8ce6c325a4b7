/*
 * Click listener that applies a tone option's style through the handler unless the option is
 * marked visible; both mode values behave the same way.
 */
package app.core;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final ToneOption item;
    public final ChatActionHandler handler;

    public ActionClickListener(ToneOption item, ChatActionHandler handler, int mode) {
        super();
        this.mode = mode;
        this.item = item;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0: {
                if(this.item.visible) {
                    return;
                }

                this.handler.invoke(this.item.style);
                break;
            }
            default: {
                if(this.item.visible) {
                    return;
                }

                this.handler.invoke(this.item.style);
                break;
            }
        }
    }
}
