/*
 * Send results, each with a fixed numeric code; OTHER uses -1.
 */
package app.core;

public enum SendOutcome {
   OK(0),
   NO_ID_KEPT(1),
   GONE(2),
   VIEW_ONCE(3),
   NOT_SENT_YET(4),
   OTHER(-1);

   public static final PayloadCodec Companion = new PayloadCodec();
   public final int code;

   SendOutcome(int code) {
      this.code = code;
   }
}
