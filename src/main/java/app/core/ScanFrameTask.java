/*
 * A Supplier that forwards its stored row and column to the session's callback when called. It
 * reads the callback at call time, so a callback replaced or cleared later is honoured, and it
 * returns Unit whether or not one was set.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScanFrameTask implements Supplier {
    public final VideoSession scanner;

    public final int row;
    public final int col;

    public ScanFrameTask(VideoSession scanner, int row, int col) {
        this.scanner = scanner;
        this.row = row;
        this.col = col;
    }

    @Override // m.a_2
    public final Object get() {
        VideoSession videoSession = this.scanner;
        int row = this.row;
        int col = this.col;
        Function2 mapper = videoSession.callback;
        if (mapper == null) {
            return Unit.INSTANCE;
        }
        mapper.invoke(row, col);
        return Unit.INSTANCE;
    }
}
