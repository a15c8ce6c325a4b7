/*
 * One probe of the live-line watchdog's stats round (DispatchRunnable): a marker that is only
 * collected into the round's list; it carries no data of its own.
 */
package app.core;

public final class Probe {
}
