/*
 * Seven standby bucket levels, ending in UNKNOWN, with a shared PayloadCodec resolver.
 */
package app.core;

public enum StandbyBucket {
   ACTIVE,
   WORKING_SET,
   FREQUENT,
   RARE,
   RESTRICTED,
   NEVER,
   UNKNOWN;

   public static final PayloadCodec resolver = new PayloadCodec();
}
