/*
 * Outcomes that an update attempt can report, from a newer version found to the attempt not
 * starting.
 */
package app.core;

public enum UpdateResult {
    NEWER,
    UP_TO_DATE,
    NOTHING_USABLE,
    UNREACHABLE,
    NO_NETWORK,
    NO_LICENCE_PROOF,
    NOT_DUE,
    NOT_STARTED
}
