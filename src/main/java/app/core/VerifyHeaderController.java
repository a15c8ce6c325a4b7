/*
 * The constructor that is called sets kind and fills the shared Object fields: source is the clock
 * or header screen, handler the scheduler or launcher, and extra the listener, expiry runnable or
 * UI builder. data holds the call timer, the expiring items or the key view, and pending holds the
 * next scheduled handle, or the key view for kind 1. reschedule always cancels the previous
 * handle, then schedules one new callback only while active is true, so at most one is
 * outstanding. stop clears active, resets data to CallTimer.IDLE and cancels.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;

/**
 * Holds one of three helpers, told apart by {@link #kind}: 0 ticks a call timer
 * on each whole second, 1 owns the verification key in the chat header, 2
 * schedules the next wake-up for expiring items.
 */
public final class VerifyHeaderController {
    public boolean active;
    public final int kind;
    public final Object source;
    public final Object handler;
    public final Object extra;
    public Object data;
    public Object pending;

    /**
     * Builds the header key: a 48 dp square, clickable and focusable frame tagged
     * "verify-header-key", holding a small badge and wired to ClickHandler7 kind 29.
     */
    public VerifyHeaderController(ScreenBinder source, ViewTask handler) {
        kind = 1;
        this.source = source;
        this.handler = handler;
        extra = source.host;

        AppHub host = (AppHub) extra;
        FrameLayout target = new FrameLayout((MainActivity) host.first);
        float touchSize = 48;
        target.setLayoutParams(new LinearLayout.LayoutParams(host.dpToPx(touchSize), host.dpToPx(touchSize)));
        target.setTag("verify-header-key");
        target.setClickable(true);
        target.setFocusable(true);
        // Starts GONE, so it takes no header space until it is shown.
        target.setVisibility(View.GONE);

        target.addView(buildBadge(false));

        target.setOnClickListener(new ClickHandler7(this, 29));

        this.pending = target;
        data = target;
    }

    /**
     * Kind 0 starts idle; data later holds the CallTimer whose startedAt reschedule reads.
     */
    public VerifyHeaderController(Supplier source, Function2 handler, StateLoader extra) {
        kind = 0;
        this.source = source;
        this.handler = handler;
        this.extra = extra;
        data = ClockSpec.EMPTY;
    }

    /**
     * Kind 2 has data read in reschedule as an Iterable of ExpiringItem.
     */
    public VerifyHeaderController(Supplier source, Function2 handler, BackgroundTask extra) {
        kind = 2;
        this.source = source;
        this.handler = handler;
        this.extra = extra;
        data = EmptyList.INSTANCE;
    }

    /**
     * Only fits kind 1, where extra is the screen's UiBuilder. A large badge is filled green and a
     * small one with the text colour; both are outlined green, 24 dp square and centred by gravity
     * 17 (Gravity.CENTER).
     */
    public CheckMarkView buildBadge(boolean large) {
        int fill = large ? R.color.green : R.color.text;
        int outline = R.color.green;
        AppHub host = (AppHub) this.extra;
        CheckMarkView checkMark = new CheckMarkView((MainActivity) ((ScreenBinder) source).host.first, large,
                ((MainActivity) host.first).getColor(fill), ((MainActivity) host.first).getColor(outline));
        float size = 24;
        checkMark.setLayoutParams(new FrameLayout.LayoutParams(host.dpToPx(size), host.dpToPx(size), 17));
        return checkMark;
    }

    public void reschedule() {
        switch (kind) {
            case 0:
                {
                    Cancellable handle = (Cancellable) this.pending;
                    if (handle != null) {
                        handle.cancel();
                    }
                    this.pending = null;
                    if (this.active) {
                        Function2 scheduler = (Function2) this.handler;
                        // E.g. 2350 ms since start gives a delay of 650 ms, landing on 3000, while
                        // exactly 3000 gives a full 1000; a negative elapsed value counts as 0.
                        long elapsed = ((Number) ((Supplier) source).get()).longValue() - ((ClockSpec) this.data).sinceMs;
                        // Fire again on the timer's next whole second.
                        this.pending = (Cancellable) scheduler.invoke(1000L - (elapsed < 0L ? 0L : elapsed) % 1000L,
                                new TaskRunner4(this, 17));
                    }
                    return;
                }
            default:
                {
                    Cancellable handle = (Cancellable) this.pending;
                    if (handle != null) {
                        handle.cancel();
                    }
                    Long next = null;
                    this.pending = null;
                    // now is read once, so every item's delay below is measured from the same
                    // instant.
                    long now = ((Number) ((Supplier) source).get()).longValue();
                    if (this.active) {
                        Object items = this.data;
                        ArrayList list = new ArrayList<>();
                        for (Iterator iterator = ((Iterable) items).iterator(); iterator.hasNext();) {
                            BurnRow item = (BurnRow) iterator.next();
                            long expiresAt = item.expiresAtMs;
                            long lifetimeSec = item.timerSecs;
                            // An expiresAt of 0 or less means the item does not expire and is
                            // skipped, as is one already past.
                            if (expiresAt > 0L) {
                                long left = expiresAt - now;
                                if (left > 0L) {
                                    if (left <= 60000L) {
                                        // Last minute: wake on each whole second.
                                        long rest = left % 1000L;
                                        // E.g. 2350 ms left gives 350, waking when 2000 ms are
                                        // left; exactly 3000 left gives 1000 rather than 0.
                                        next = rest == 0L ? Long.valueOf(1000L) : Long.valueOf(rest);
                                    } else {
                                        // Beyond the last minute, wake no later than when it
                                        // begins, but never wait more than 60 s: 90000 left gives
                                        // 30000, and 200000 left gives 60000.
                                        long min = Math.min(60000L, left - 60000L);
                                        long lifetimeMs = lifetimeSec * 1000L;
                                        if (lifetimeMs > 0L) {
                                            // Also wake when the last tenth of the lifetime begins.
                                            long tenthLeft = left - (long) (lifetimeMs * 0.1);
                                            if (1L <= tenthLeft && tenthLeft < min) {
                                                min = tenthLeft;
                                            }
                                        }
                                        // The floor of 1 ms keeps the delay positive.
                                        next = Math.max(min, 1L);
                                    }
                                }
                            }
                            if (next != null) {
                                list.add(next);
                            }
                            // next is cleared so one item's delay never carries into the next
                            // item.
                            next = null;
                        }
                        next = (Long) CollectionsKt.minOrNull((Iterable<Long>) list);
                    }
                    // Nothing is scheduled when inactive or when next comes back null.
                    if (next != null) {
                        this.pending = (Cancellable) ((Function2) this.handler).invoke(next, new BackgroundTask(this, 4));
                    }
                    return;
                }
        }
    }

    /**
     * Cancels any pending callback; data becomes CallTimer.IDLE whatever the kind.
     */
    public void stop() {
        active = false;
        data = ClockSpec.EMPTY;
        Cancellable handle = (Cancellable) this.pending;
        if (handle != null) {
            handle.cancel();
        }
        this.pending = null;
    }
}
