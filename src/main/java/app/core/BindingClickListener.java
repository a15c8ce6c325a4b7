/*
 * Closes the connection view's sheet on click; both kind values do the same, so kind has no effect
 * on what happens.
 */
package app.core;

import android.view.View;

public final class BindingClickListener implements View.OnClickListener {
    public final int kind;
    public final ConnectionView host;

    public BindingClickListener(ConnectionView connectionView, int i) {
        this.kind = i;
        this.host = connectionView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        ConnectionView connectionView = this.host;
        switch (i) {
            case 0:
                connectionView.hideSheet();
                return;
            default:
                connectionView.hideSheet();
                return;
        }
    }
}
