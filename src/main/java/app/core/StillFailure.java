/*
 * Value pair of kind and code, with equals, hashCode and toString all based on both fields.
 */
package app.core;

public final class StillFailure {
   public final int kind;
   public final int code;

   public StillFailure(int kind, int code) {
      super();
      this.kind = kind;
      this.code = code;
   }

   @Override
   public String toString() {
      return "StillFailure(kind=" + this.kind + ", code=" + this.code + ")";
   }

   @Override
   public int hashCode() {
      // Integer.hashCode returns the value itself, so kind 2 and code 5 hash to 2 * 31 + 5 = 67.
      return Integer.hashCode(this.kind) * 31 + Integer.hashCode(this.code);
   }

   @Override
   public boolean equals(Object other) {
      // The same instance is equal; otherwise both ints must match.
      if (this != other) {
         if (other instanceof StillFailure) {
            StillFailure failure = (StillFailure)other;
            if (this.kind == failure.kind && this.code == failure.code) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
