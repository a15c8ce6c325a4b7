/*
 * Three-way value: not yet known, set, or known to be none.
 */
package app.core;

public enum ValueState {
   UNKNOWN,
   SET,
   NONE;
}
