/*
 * Creates threads named from a prefix and a counter, wrapping each task in a PolicyRunnable with
 * the given context and policy.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory2 implements ThreadFactory {
    public NamedThreadFactory2(AtomicInteger counter, String prefix, ViewUtils context, IoOp policy) {
        super();
        this.counter = counter;
        this.prefix = prefix;
        this.context = context;
        this.policy = policy;
    }

    @Override
    public final Thread newThread(Runnable r) {
        int i = this.counter.incrementAndGet();
        r = new PolicyRunnable(this.context, this.policy, r);
        // The first thread takes the bare prefix and later ones add the count, so prefix io gives
        // io, io-2, io-3.
        String threadName = i == 1 ? this.prefix : this.prefix + '-' + i;
        return new Thread(r, threadName);
    }

    public final AtomicInteger counter;
    public final String prefix;
    public final ViewUtils context;
    public final IoOp policy;
}
