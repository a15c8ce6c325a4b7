/*
 * Three transaction outcomes: sealed, plain rollback, or failed.
 */
package app.core;

public enum TransactionState {
    SEALED,
    PLAIN_ROLLBACK,
    FAILED,
    ;

    TransactionState() {

    }

}
