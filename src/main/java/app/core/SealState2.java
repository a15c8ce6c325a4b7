/*
 * Four seal states: absent, sealed, plain pending or failed.
 */
package app.core;

public enum SealState2 {
    ABSENT,
    SEALED,
    PLAIN_PENDING,
    FAILED;

    private SealState2() {
    }
}
