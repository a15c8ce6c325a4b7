/*
 * Value object that pairs a RetentionState tier with string resource ids and a line count. equals
 * and hashCode use all four fields.
 */
package app.core;

import app.ghostline.chat.R;

public final class Reading
{
   public final RetentionState tier;
   public final int hintRes;
   public final int lineRes;
   public final int lineCount;

   public Reading ( RetentionState tier , int hintRes , int lineRes , int lineCount )
   {
      this.tier = tier;
      this.hintRes = hintRes;
      this.lineRes = lineRes;
      this.lineCount = lineCount;
   }

   public Reading ( RetentionState tier , int hintRes , int extra )
   {
      // When bit 4 of extra is set, lineRes is 0; otherwise it is pwm1_level_unchecked. lineCount
      // is always 0. For example, extra=4 gives lineRes 0, and extra=0 gives the unchecked string.
      this ( tier , hintRes , ( extra & 4 ) != 0 ? 0 : R.string.pwm1_level_unchecked , 0 );
   }

   @Override
   public final boolean equals ( Object other )
   {
      if ( this == other )
      {
         return true;
      }
      else if ( !(other  instanceof Reading) )
      {
         return false;
      }
      else
      {
         Reading reading = (Reading) other;
         if ( tier != reading.tier )
         {
            return false;
         }
         else if ( hintRes != reading.hintRes )
         {
            return false;
         }
         else if ( lineRes != reading.lineRes )
         {
            return false;
         }
         else
         {
            return lineCount == reading.lineCount;
         }
      }
   }

   @Override
   public final int hashCode ( )
   {
      // The fields are folded in the order tier, hintRes, lineRes, lineCount, each step using the
      // multiplier 31.
      int result = tier.hashCode() * 31;
      int hinted = HashAndLayoutHelpers.hashInt ( hintRes , result , 31 );
      int lined = HashAndLayoutHelpers.hashInt ( lineRes , hinted , 31 );
      return Integer.hashCode ( lineCount ) + lined;
   }

   @Override
   public final String toString ( )
   {
      return "Reading(tier=" + tier + ", hintRes=" + hintRes + ", lineRes=" + lineRes + ", lineCount=" + lineCount + ")";
   }
}
