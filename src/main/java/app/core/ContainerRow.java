/*
 * A LinearLayout subclass that adds nothing beyond the context constructor.
 */
package app.core;

import android.content.Context;
import android.widget.LinearLayout;

public final class ContainerRow extends LinearLayout {
    public ContainerRow(Context context) {
        super(context);
    }
}
