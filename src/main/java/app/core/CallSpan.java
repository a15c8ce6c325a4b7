/*
 * One recorded session span: its start and its end, where an end of 0 marks a span that is still
 * open. QuotaTracker.snapshot lists them and ValueMapper kinds 0 and 1 read them for sorting.
 */
package app.core;

public final class CallSpan {
    public final long start;
    public final long end;

    public CallSpan(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
