/*
 * A task bound to an owner, picked by kind. Kind 23: the media presenter's posted preview refresh
 * (MediaCardPresenter.requestRefresh); it clears the "posted" flag and applies the preview once if
 * it was marked dirty since. Kind 14: runs the wrapped callback (the presend card's dismiss).
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class TaskRunnable implements Supplier {
    public final Object owner;
    public final int kind;

    public TaskRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        if (this.kind == 23) {
            MediaCardPresenter presenter = (MediaCardPresenter) this.owner;
            ((AtomicBoolean) presenter.viewerPicture).set(false);
            if (((AtomicBoolean) presenter.noticeState).getAndSet(false)) {
                ((Supplier) presenter.previewPanel).get();
            }
            return Unit.INSTANCE;
        }
        ((Supplier) this.owner).get();
        return Unit.INSTANCE;
    }
}
