/*
 * Lists three results of an update check: up to date, available or uncertain.
 */
package app.core;

public enum UpdateStatus {
    UP_TO_DATE,
    AVAILABLE,
    UNCERTAIN
}
