/*
 * Builds a static table, indexed by HeaderKind ordinal, that gives each ordinal a switch case
 * label. Ordinals 0 to 6 map to labels 1 to 7. HeaderKind needs at least seven constants, since an
 * index past the array's length throws ArrayIndexOutOfBoundsException, which these blocks do not
 * catch.
 */
package app.core;

// Maps enum ordinals to switch case labels.
public abstract class HeaderSwitchMaps {
   public static final int[] $SwitchMap$a$HeaderKind;

   static {
      int[] headerMap = new int[HeaderKind.values().length];
      try {
         headerMap[0] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         headerMap[1] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         headerMap[2] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         headerMap[3] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         headerMap[4] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         headerMap[5] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         headerMap[6] = 7;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$a$HeaderKind = headerMap;
   }
}
