/*
 * Engine is a TaskListener that routes tasks to three places. accept wraps each task in a
 * TaskRunner for the TaskDispatcher, and reject hands the task to that same dispatcher. onShow
 * runs the task on a single transfer thread and onHide on a single read thread. Because each
 * executor has one thread, tasks sent to the same one run one at a time in submission order.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import app.core.functions.Supplier;

public final class Engine implements TaskListener {
    public final TaskDispatcher store;
    public final ViewUtils clock;
    public final ExecutorService readExecutor;
    public final ExecutorService transferExecutor;
    public final AtomicBoolean ready;

    public Engine() {
        TaskDispatcher store = new TaskDispatcher();
        ViewUtils clock = ViewUtils.defaultInstance;
        this.store = store;
        this.clock = clock;
        ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory2(new AtomicInteger(0), "engine-read", clock, IoOp.READ));
        executor.getClass();
        this.readExecutor = executor;
        ExecutorService transfer = Executors.newSingleThreadExecutor(new NamedThreadFactory2(new AtomicInteger(0), "engine-xfer", clock, IoOp.TRANSFER));
        transfer.getClass();
        this.transferExecutor = transfer;
        // ready starts false, and nothing in this class sets it.
        this.ready = new AtomicBoolean(false);
        // Constructing an Engine stores a RequestDispatcher bound to it in the static
        // SystemUtilsKt.nativeChatClient, so a later Engine replaces the earlier one there.
        ClientHolder.client = new RequestDispatcher(1, this, Engine.class, "afterTransfer",
                "afterTransfer(Lkotlin/jvm/functions/Function0;)V", 7);
    }

    @Override
    public final void accept(Supplier task) {
        task.getClass();
        TaskRunner dispatcher = new TaskRunner(this, task, 27);
        this.store.accept(dispatcher);
    }

    @Override
    public final boolean isDismissable() {
        return true;
    }

    @Override
    public final void reject(Supplier task) {
        task.getClass();
        this.store.reject(task);
    }

    @Override
    public final void onShow(Supplier task) {
        task.getClass();
        EngineTask dispatcher = new EngineTask(task, this, 8);
        this.transferExecutor.execute(dispatcher);
    }

    @Override
    public final void onHide(Supplier task) {
        task.getClass();
        EngineTask dispatcher = new EngineTask(task, this, 8);
        this.readExecutor.execute(dispatcher);
    }
}
