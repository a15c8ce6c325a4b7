/*
 * One timing entry of the call report that CallSession.report builds from the engine's stage
 * stamps and the UI stamps (the report keeps no values of its own).
 */
package app.core;

public final class TimingEntry {
}
