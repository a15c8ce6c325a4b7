/*
 * Pairs a generation token with a CameraSession so that errors from an outdated session are
 * dropped. The two constructors take the same values in opposite order.
 */
package app.core;

public final class TokenGate {
   public final int token;
   public final Object owner;

   public TokenGate(int token, Object owner) {
      this.token = token;
      this.owner = owner;
   }

   // Forwards the error only while this gate's token is still the session's current one
   public void dispatch(CameraError error) {
      CameraSession session = (CameraSession) this.owner;
      boolean current;
      // generation is read under the session's lock. A token of 3 against generation 4 means the
      // error came from an earlier session, so it is not forwarded.
      synchronized(session.lock) {
         current = this.token == session.generation;
      }

      if(current) {
         ((CameraSession) this.owner).requestStop(error);
      }
   }

   public TokenGate(Object owner, int token) {
      this.owner = owner;
      this.token = token;
   }
}
