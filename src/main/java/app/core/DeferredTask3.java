/*
 * Supplier that runs one of two account-session jobs for a ChatSessionController, chosen by the branch number fixed
 * at construction. Note that the constructor takes its arguments as (chat, since, branch).
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class DeferredTask3
implements Supplier {
    public final int branch;
    public final ChatSessionController source;
    public final long since;

    public DeferredTask3(ChatSessionController chat, long l, int n) {
        this.branch = n;
        this.source = chat;
        this.since = l;
    }

    @Override
    public final Object get() {
        // Branch 0 queries the session since `since`. An Ok result posts a SessionResultTask,
        // wrapped in a TaskRunner, to the background executor; any other result runs the task at
        // once on the calling thread. Every other branch refreshes the session, reads the current
        // value and hands both to a ContactRequestUpdater on the background executor. Both
        // branches return UnitValue.INSTANCE.
        switch (this.branch) {
            case 0: {
                long since = this.since;
                ChatSessionController chat = this.source;
                ViewUtils user = chat.accountSession.seekTo(since);
                Supplier answer = new UpdateTask(chat, user, 4);
                // Once the answer is posted, this request alone stops working (ChatSessionController.answered).
                Supplier runner = () -> { answer.get(); chat.backgroundExecutor.reject(() -> chat.answered(since)); return Unit.INSTANCE; };
                if (user instanceof SuccessResult) {
                    chat.backgroundExecutor.accept(new TaskRunner(chat, runner, 10));
                } else {
                    runner.get();
                }
                return Unit.INSTANCE;
            }
            default: {
                ChatSessionController chat = this.source;
                ViewUtils auto = chat.accountSession.waitFor(this.since);
                ViewUtils latest = chat.accountSession.refreshAll();
                chat.backgroundExecutor.reject(new ContactRequestUpdater(latest, chat, auto, 2));
                chat.backgroundExecutor.reject(() -> chat.answered(this.since));
                return Unit.INSTANCE;
            }
        }
    }
}
