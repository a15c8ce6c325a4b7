/*
 * Value object for a CallAction that carries a single flag. Equality and hashCode depend only on
 * inFront, so any two instances with the same flag are interchangeable as keys.
 */
package app.core;

public final class CameraFront extends RouteAction
{
   public final boolean inFront;

   public CameraFront ( boolean inFront )
   {
      this.inFront = inFront;
   }

   @Override
   public final boolean equals ( Object other )
   {
      // Identity is checked first. Otherwise the other object must be a CameraFront with the same
      // inFront value.
      if ( this != other )
      {
         if ( other instanceof CameraFront )
         {
            CameraFront cameraFront = (CameraFront) other;
            if ( this.inFront == cameraFront.inFront )
            {
               return true;
            }
         }

         return false;
      }
      else
      {
         return true;
      }
   }

   @Override
   public final int hashCode ( )
   {
      return Boolean.hashCode ( this.inFront );
   }

   @Override
   public final String toString ( )
   {
      return "Front(inFront=" + this.inFront + ")";
   }
}
