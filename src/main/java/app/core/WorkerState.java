/*
 * Seven worker states, REST first; declaration order fixes the ordinals.
 */
package app.core;

public enum WorkerState {
    REST, WORKING, NO_CONNECTION, WRONG, WAIT, LINE_LOST, SUCCESS
}
