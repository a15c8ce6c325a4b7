/*
 * Two delete choices, DELETE_ALL and DELETE_ME, declared in that ordinal order.
 */
package app.core;

public enum DeleteChoice2 {
    DELETE_ALL,
    DELETE_ME
}
