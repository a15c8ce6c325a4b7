/*
 * Lists five call security states; the declaration order fixes each ordinal, starting with NONE at
 * 0.
 */
package app.core;

public enum CallSecurityState {
  NONE,
  LOCK_OPEN_SILVER,
  LOCK_OPEN_AMBER,
  RING_SECURE,
  RING_RECONNECTING
}
