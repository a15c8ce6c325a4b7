/*
 * The ended call screen's "back to the chat in N s" line: counts down once a second from when it
 * is attached, through the call screen's clock and delayed-post callback, and stops at 0 or when
 * it is detached. Its text for the time passed comes from a BackInAction.
 */
package app.core;

import android.widget.TextView;

import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BackInView extends TextView implements Supplier {
    public final Supplier clock;
    public final Function2 scheduler;
    public final BackInAction text;
    public long startMs;
    public Cancellable tick;

    public BackInView(MainActivity activity, Supplier clock, Function2 scheduler, BackInAction text) {
        super(activity);
        this.clock = clock;
        this.scheduler = scheduler;
        this.text = text;
        setGravity(17);
        setTextSize(14.0f);
        setTextColor(activity.getColor(R.color.muted));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startMs = ((Number) this.clock.get()).longValue();
        get();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (this.tick != null) {
            this.tick.cancel();
            this.tick = null;
        }
        super.onDetachedFromWindow();
    }

    /** Shows the seconds left and, while some are left, asks for the next tick. */
    @Override
    public final Object get() {
        this.tick = null;
        long elapsed = ((Number) this.clock.get()).longValue() - this.startMs;
        setText((CharSequence) this.text.invoke(elapsed));
        if (this.text.secondsLeft(elapsed) > 0) {
            this.tick = (Cancellable) this.scheduler.invoke(1000L - elapsed % 1000L, this);
        }
        return Unit.INSTANCE;
    }
}
