/*
 * Plain FrameLayout subclass that adds only a context-only constructor.
 */
package app.core;

import android.content.Context;
import android.widget.FrameLayout;

public final class ContainerFrame extends FrameLayout {
    public ContainerFrame(Context context) {
        super(context);
    }
}
