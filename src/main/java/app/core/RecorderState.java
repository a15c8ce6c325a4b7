/*
 * Recorder stages, from idle through arming, recording, locked and finishing.
 */
package app.core;

public enum RecorderState {
   IDLE,
   ARMING,
   RECORDING,
   LOCKED,
   FINISHING;
}
