/*
 * Predicate that returns Boolean true exactly when a MessageRecord's rowId equals targetId; input
 * of any other type throws ClassCastException.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class IdMatcher implements Function1
{
   public final long targetId;

   public IdMatcher( long targetId )
   {
      this.targetId = targetId;
   }

   @Override
   public final Object invoke ( Object message )
   {
      MessageRecord record = (MessageRecord) message;

      return record.rowId == this.targetId;
   }
}
