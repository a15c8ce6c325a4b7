/*
 * Connection setup phases, from SKELETON through three key steps to READY.
 */
package app.core;

public enum ConnectionPhase {
   SKELETON,
   CHECKING,
   LICENCE,
   KEY1,
   KEY2,
   KEY3,
   CONNECTING,
   TUNNEL_UP,
   READY;

   private ConnectionPhase() {
   }
}
