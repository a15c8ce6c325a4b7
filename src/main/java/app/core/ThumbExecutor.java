/*
 * Runs commands on a four-thread pool named thumb-decode, but first routes each one through a
 * shared KeystoreCipher2 queue that decides which tasks are ready. execute appends the wrapped
 * command under that queue's lock and drains the ready list. After the lock is released, it hands
 * each drained task to the pool as a TaskRunner, so pool.execute is never called while the lock is
 * held.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.collections.ArrayDeque;
import app.core.functions.Supplier;

public final class ThumbExecutor implements Executor {
    public final ThumbQueue state;
    public final ThreadPoolExecutor pool;

    public ThumbExecutor(CachedStatusSource bgRunner, AppStateSupplier dispatcher) {
        ViewUtils helpers = ViewUtils.defaultInstance;
        this.state = new ThumbQueue(bgRunner, dispatcher);
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        AtomicInteger counter = new AtomicInteger(0);
        IoOp priority = IoOp.BULK;
        NamedThreadFactory2 factory = new NamedThreadFactory2(counter, "thumb-decode", helpers, priority);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Core and maximum are both 4 and the queue is unbounded, so the pool never grows past
        // four threads; the core timeout lets idle threads exit after 30000 ms.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30000L, unit, queue, factory);
        executor.allowCoreThreadTimeOut(true);
        this.pool = executor;
    }

    /**
     * Every element must be an m.a_2; a wrong type throws at the cast, and later elements are not
     * submitted.
     */
    public final void dispatchAll(ArrayList list) {
        int size = list.size();
        int i = 0;
        while (i < size) {
            Object item = list.get(i);
            i++;
            Supplier task = (Supplier) item;
            ThumbRun runner = new ThumbRun(task, this);
            this.pool.execute(runner);
        }
    }

    @Override
    public void execute(Runnable command) {
        ThumbQueue thumbExecutor = this.state;
        TaskRunner4 task = new TaskRunner4(command, 10);
        ArrayList arrayList;
        synchronized (thumbExecutor) {
            ((ArrayDeque) thumbExecutor.store).addLast(task);
            arrayList = thumbExecutor.drainPending();
        }
        dispatchAll(arrayList);
    }
}
