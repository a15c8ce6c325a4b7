/*
 * Static helpers that map expiry durations in seconds to slider positions, fill fractions and
 * labels. steps holds the six preset durations, indices 0 to 5. toLogScale turns any duration into
 * a fractional index over those presets. describeDuration picks the largest unit that divides the
 * duration evenly. buildOption combines both, either for a preset at index i or for a custom
 * amount in a given unit.
 */
package app.core;

import app.ghostline.chat.R;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.List;

public abstract class Ids
{
   public final static List<Long> steps = IntervalSeconds.INTERVAL_SECONDS;

   /**
    * Rounds half up with floor(f + 0.5) and clamps the result to 0 through segments. For example,
    * 2.5 becomes 3 and −1 becomes 0. Only i == 6 uses the DEFAULT stops.
    */
   public static int quantize ( float f , int i )
   {
      SliderStops ds = SliderStops.DEFAULT;
      if ( i == 6 )
      {
         ds = SliderStops.DEFAULT;
      }
      else
      {
         ds = new SliderStops ( i );
      }
      ds.getClass();

      return (int) RangesKt.coerceIn ( (int)Math.floor ( f + 0.5f ) ,0 , ds.segments );
   }

   /**
    * Non-positive input gives 0, an exact preset gives its index, and anything above steps[5]
    * gives 5. Between presets the result is interpolated logarithmically. For example, a value at
    * the geometric mean of steps[2] and steps[3] gives 2.5.
    */
   public static float toLogScale ( long l )
   {
      if ( l <= 0L )
      {
         return 0.0f;
      }
      else
      {
         int index = Ids.steps.indexOf ( l );
         if ( index >= 0 )
         {
            return (float) index;
         }
         else
         {
            int i;
            if ( l >= ( (Number) ( Ids.steps.get (  1 )  ) ).longValue() )
            {
               if ( l > ((Number) ( Ids.steps.get(5)) ).longValue())
               {
                  return 5.0f;
               }
               else
               {
                  // find the step interval that contains l and interpolate logarithmically inside it
                  int i2 = 1;
                  // This stops at the first i2 where l ≤ steps[i2+1]. Because l ≤ steps[5] is
                  // already known, it always stops by i2 = 4, and steps.get(i2 + 1) stays in
                  // range.
                  while ( i2 < 5 )
                  {
                     i = i2 + 1;
                     long long2 = ( (Number) (
                           Ids.steps.get ( i ))
                     ).longValue();
                     if ( l <= long2 )
                     {
                        break;
                     }
                     i2 = i;
                  }
                  double d = (double) ((Number) Ids.steps.get (  i2   ) ).longValue();
                  double d2 = (double) ( (Number) ( steps.get (  i2 + 1   ) ) ).longValue();
                  double log = Math.log ( (double) l / d ) / Math.log ( d2 / d );
                  return (float) ( (double) i2 + log );
               }
            }
            else
            {
               // Below steps[1] the result is log(l) / log(steps[1]). l is first raised to at
               // least 1, so the logarithm is never taken of zero.
               return (float) ( Math.log (  (double) Math.max ( l , 1L ) ) / Math.log ( (double) ( (Number) (
                     Ids.steps.get (  1  )    ) ).longValue() ) );
            }

         }

      }
   }

   /**
    * Maps a coordinate to a slider position. The first 40 units are subtracted, the rest is
    * divided by stepDp and clamped to 0 through segments, so f = 40 gives 0.
    */
   public static float toRange(float f, int i)
   {
      SliderStops ds = SliderStops.DEFAULT;
      if (i == 6) {
         ds = SliderStops.DEFAULT;
      } else {
         ds = new SliderStops ( i );
      }

      return (float) RangesKt.coerceIn((f - 40.0f) / ds.stepDp, 0.0f, ds.segments);
   }

   /**
    * Non-positive durations get the "off" notice, with no amount.
    */
   public static VanishLabel describeDuration ( long seconds )
   {
      if ( seconds <= 0L )
      {
         return new VanishLabel ( R.string.ds3_t_off , null , null , 6 );
      }
      else
      {
         // use the largest unit that divides the duration evenly
         Multiplier resultUnit = Multiplier.SECONDS;
         boolean found = false;
         Object[] units = Multiplier.values();

         // Units are scanned from the last, meaning the largest, down, and the first whose
         // durationSeconds divides the value evenly is kept. For example, if a unit is 60 seconds,
         // 120 becomes amount 2 in that unit unless a larger unit also divides 120.
         for ( int unitIndex = units.length - 1; unitIndex >= 0; --unitIndex )
         {
            Multiplier u = (Multiplier) units[ unitIndex ];
            if ( seconds % u.durationSeconds == 0L )
            {
               found = true;
               resultUnit = u;
               break;
            }
         }

         // If no unit divides the value evenly, seconds are used.
         Multiplier unit = found ? resultUnit : Multiplier.SECONDS;
         long amount = seconds / unit.durationSeconds;

         int resId = 0;
         // Hours, days and weeks choose a singular string when amount is 1. Seconds and minutes
         // use one string each, and any ordinal above 4 throws through Checks.throwUnsupported.
         switch ( unit.ordinal() )
         {
            case 0:
               resId = R.string.ds3_t_s;
               break;
            case 1:
               resId = R.string.ds3_t_min;
               break;
            case 2:
               if ( amount == 1L )
               {
                  resId = R.string.ds3_t_hour;
               }
               else
               {
                  resId = R.string.ds3_t_hours;
               }

               break;
            case 3:
               if ( amount == 1L )
               {
                  resId = R.string.ds3_t_day;
               }
               else
               {
                  resId = R.string.ds3_t_days;
               }

               break;
            case 4:
               if ( amount == 1L )
               {
                  resId = R.string.ds3_t_week;
               }
               else
               {
                  resId = R.string.ds3_t_weeks;
               }

               break;
            default:
               Checks.throwUnsupported();
               return null;
         }

         return new VanishLabel ( resId , amount , null , 4 );
      }
   }


   /**
    * Indices 0 to 5 pick a preset from steps, and any other index builds a custom option from
    * amountText and unit. The getClass calls reject null arguments.
    */
   public static DragTracker buildOption( int i, String amountText, Multiplier unit) {
      amountText.getClass();
      unit.getClass();
      if (i >= 0 && i < 6) {
         long durationSeconds = ((Number) steps.get(i)).longValue();
         float position = (float) i;
         float valueInRange0To1 = 0.0F;
         if (durationSeconds > 0L) {
            // The fill is 0.1 + 0.15 × the log-scale position, capped at 0.85. Position 3 gives
            // 0.55 and position 5 reaches the 0.85 cap. A zero-length preset keeps a fill of 0 and
            // is marked disabled.
            valueInRange0To1 = 0.1f + 0.15f * toLogScale(durationSeconds);
            if (valueInRange0To1 > 0.85F) {
               valueInRange0To1 = 0.85F;
            }
         }

         return new DragTracker( position,
                 valueInRange0To1, describeDuration(durationSeconds),
                 durationSeconds > 0L);

      } else {
         // The text is trimmed and parsed. Unparsable text becomes 0, which the range check below
         // rejects.
         Long parsed = StringsKt.toLongOrNull ( StringsKt.trim ( (CharSequence) amountText ).toString() );
         long amount;
         if ( parsed != null )
         {
            amount = parsed.longValue();
         }
         else
         {
            amount = 0L;
         }

         // custom durations must stay within 1 .. 4294967279 seconds
         Long seconds;
         long total;
         // Both the amount and the product must be at least 1, and the product may be at most
         // 4294967279. For example, an amount of 0 or a negative product yields null.
         if ( amount >= 1L && ( total = amount * unit.durationSeconds ) >= 1L && total <= 4294967279L )
         {
            seconds = total;
         }
         else
         {
            seconds = null;
         }

         if (seconds != null) {
            long value = seconds.longValue();
            float valueInRange0To1 = toLogScale(value);

            float t3;
            if ( value <= 0L )
            {
               t3 = 0.0F;
            }
            else {
               t3 = 0.1f + 0.15f * toLogScale(value);
               if ( t3 > 0.85F)
               {
                  t3 = 0.85F;
               }
            }

            // A custom option is positioned at its fractional log-scale value instead of a whole
            // index, and it is always enabled.
            return new DragTracker( valueInRange0To1,
                    t3, describeDuration( value),
                    true);
         } else {
            // Invalid custom input gives position and fill 0, the burn_custom label, and a
            // disabled option.
            return new DragTracker(0.0F, 0.0F,
                    new VanishLabel(R.string.burn_custom, null, null, 6), false);
         }
      }
   }

}
