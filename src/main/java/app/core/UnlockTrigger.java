/*
 * Two trigger values, TURN_ON and UNLOCK, in that ordinal order.
 */
package app.core;

public enum UnlockTrigger { TURN_ON, UNLOCK }
