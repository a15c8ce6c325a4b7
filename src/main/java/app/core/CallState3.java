/*
 * Plain constants with no fields or methods; ordinals follow declaration order, so CONNECTING,
 * listed last, has ordinal 20.
 */
package app.core;

/**
 * Where a call stands in its lifecycle.
 */
public enum CallState3 {
   NONE,
   CALLING,
   RINGING,
   INCOMING,
   CONNECTED,
   RECONNECTING,
   POOR_CONNECTION,
   ENDED,
   CONNECTION_LOST,
   DECLINED,
   BUSY,
   NO_ANSWER,
   CANCELLED,
   FAILED,
   MIC_REFUSED,
   NO_TUNNEL,
   NOT_A_CONTACT,
   ANOTHER_CALL,
   CAMERA_REFUSED,
   CAMERA_FAILED,
   CONNECTING,
   }
