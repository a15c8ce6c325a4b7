/*
 * Plain constants for the stages of a connect flow, with no data.
 */
package app.core;

// Stage of the connect flow.
public enum ConnectStep {

	EMPTY,
	LIST_TRY_AGAIN,
	WAITING_CONNECTION,
	UNLOCK_WHEN_CONNECTED,
	KEY_TRY_AGAIN,
}
