/*
 * Four plain constants; UNKNOWN is declared first, so its ordinal is 0.
 */
package app.core;

// Result of an update check.
public enum UpdateState {

	UNKNOWN,
	NOT_FOR_THIS_BUILD,
	UP_TO_DATE,
	AVAILABLE,
}
