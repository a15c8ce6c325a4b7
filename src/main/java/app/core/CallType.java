/*
 * Kinds of call event, each bound to a fixed numeric code; no constant uses the code 0x06.
 */
package app.core;

public enum CallType
{
   CALL( 0x01 ),
   MISSED( 0x02 ),
   DECLINED( 0x03 ),
   NO_ANSWER( 0x04 ),
   LOST( 0x05 ),
   CLAIM( 0x07 ),
   REPLACED( 0x08 ),
   MISSED_CHANGED( 0x09 );

   public static final PayloadCodec lookup = new PayloadCodec();
   public final int code;

   CallType ( int code )
   {
      this.code = code;
   }
}
