/*
 * The state of one step row on the first-start screen (LicenceScreen.buildStep), in the order its
 * badge, label and colour switches read the ordinals: waiting, running, done.
 */
package app.core;

public enum TaskState {
    WAITING,
    RUNNING,
    DONE
}
