/*
 * Immutable record of one call-log entry. The constructor stores chat as source, direction as
 * status, phoneAccountType as contactId and phone as number. contactId is boxed and may be null.
 */
package app.core;

public final class CallLogEntry
{
   public final NotificationPrivacy source;
   public final PieceKind status;
   public final int durationSeconds;
   public final Integer contactId;
   public final String number;

   public CallLogEntry ( NotificationPrivacy chat , PieceKind direction , int durationSeconds,
         Integer phoneAccountType , String phone )
   {
      this.source = chat;
      this.status = direction;
      this.durationSeconds = durationSeconds;
      this.contactId = phoneAccountType;
      this.number = phone;
   }
}
