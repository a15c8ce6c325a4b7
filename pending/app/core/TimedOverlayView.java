/*
 * A view that plays a one-second overlay: ActionTask7 kind 2 is its frame step (elapsed from
 * startTime by clock, onFinished once the second is up, otherwise another frameTick through
 * frameListener). No file of the first commit builds one or sends kind 2, so this type carries only
 * what that step reads.
 */
package app.core;

import android.content.Context;
import android.view.View;

import app.core.functions.Supplier;
import kotlin.jvm.functions.Function1;

public abstract class TimedOverlayView extends View {
    public Supplier clock;
    public long startTime;
    public long elapsed;
    public Function1 onFinished;
    public View frameListener;
    public Runnable frameTick;

    public TimedOverlayView(Context context) {
        super(context);
    }
}
