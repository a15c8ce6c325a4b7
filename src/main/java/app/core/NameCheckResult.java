/*
 * The three possible outcomes of a name check: a name, empty, or refused.
 */
package app.core;

public enum NameCheckResult {
NAME,
EMPTY,
REFUSED}
