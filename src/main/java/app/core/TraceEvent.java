/*
 * Labels for trace log entries, grouped by prefix such as LINE, REFRESH, NOTIFY, WL, WATCHDOG and
 * CALL. The ordinal order follows the declaration order.
 */
package app.core;

public enum TraceEvent {
    LINE_UP,
    LINE_DOWN,
    TICK_RECEIVED,
    REFRESH_REQUESTED,
    REFRESH_STARTED,
    REFRESH_SKIPPED,
    REFRESH_FINISHED,
    FETCH_ABORTED,
    NOTIFY_POSTED,
    NOTIFY_SUPPRESSED,
    NOTIFY_RESULT,
    UI_PUBLISHED,
    SEND_STARTED,
    SEND_FINISHED,
    WL_ACQUIRED,
    WL_RELEASED,
    WL_TIMEOUT,
    WL_DENIED,
    WATCHDOG_FIRED,
    WATCHDOG_CLEARED,
    EARLY_NOTICE,
    EARLY_FETCH,
    RENEWALS,
    SEAL_REPORT,
    LINE_MODE,
    CALL_ANCHOR,
    CALL_STAGES,
    CALL_GUARD,
    EXEC_STATS
}
