/*
 * Seven plain outcome constants from NONE to NOTHING_ON_OFFER, with no data.
 */
package app.core;

public enum GrantOutcome {
    NONE,
    ALLOW,
    ALLOW_AGAIN,
    FAILED,
    NO_SPACE,
    CHECK_FAILED,
    NOTHING_ON_OFFER;

    private GrantOutcome() {
    }
}
