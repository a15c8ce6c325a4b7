/*
 * Forwards a width and height pair to the owner's pendingJob, read afresh on each call and skipped
 * when null; the mode decides the order of the two values.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OrderedNotifier implements Function2 {
    public final int mode;
    public final VideoDecoder owner;

    public OrderedNotifier(int mode, VideoDecoder owner) {
        this.mode = mode;
        this.owner = owner;
    }

    // Odd modes pass the two values in swapped order.
    @Override
    public final Object invoke(Object first, Object second) {
        int mode = this.mode;
        VideoDecoder owner = this.owner;
        Integer width = (Integer) first;
        // Both values must be non-null Integers; getClass() throws before pendingJob is read.
        width.getClass();
        Integer height = (Integer) second;
        height.getClass();
        DispatchFunction2 notifier = owner.pendingJob;
        // -1 % 2 is -1 in Java, so negative odd modes swap as well.
        if (mode % 2 != 0) {
            if (notifier != null) {
                notifier.invoke(height, width);
            }
        } else if (notifier != null) {
            notifier.invoke(width, height);
        }
        return Unit.INSTANCE;
    }
}
