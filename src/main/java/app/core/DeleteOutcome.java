/*
 * The possible results of a delete attempt, including two ways an item is kept.
 */
package app.core;

public enum DeleteOutcome {
    NOTHING_TO_DO,
    DELETED,
    KEPT_INSTALLING,
    KEPT_DOWNLOADING,
    DELETE_FAILED
}
