/*
 * Text of the ended call screen's countdown: the CallText's first argument is the number of
 * seconds to count from, and invoke(elapsed ms) resolves the text with the whole seconds left
 * (rounded up, never below 0) through the call screen builder's resolver.
 */
package app.core;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class BackInAction implements Function1 {
    public final ScreenBuilder owner;
    public final CallText backIn;
    public final int kind;

    public BackInAction(ScreenBuilder owner, CallText backIn, int kind) {
        this.owner = owner;
        this.backIn = backIn;
        this.kind = kind;
    }

    public final long secondsLeft(long elapsedMs) {
        long totalMs = ((Number) this.backIn.args.get(0)).longValue() * 1000L;
        return Math.max(0L, (totalMs - elapsedMs + 999L) / 1000L);
    }

    @Override
    public final Object invoke(Object elapsedMs) {
        long left = secondsLeft(((Number) elapsedMs).longValue());
        return ((Function1) this.owner.slotA).invoke(new CallText(this.backIn.id, CollectionsKt.listOf((int) left)));
    }
}
