/*
 * Builds lookup tables when the class loads, each turning an enum constant's ordinal into a small
 * case number, with 0 for any ordinal not listed. Each table is sized from the enum's values(), so
 * every ordinal has a slot. Each assignment sits in its own try, so a NoSuchFieldError leaves only
 * that slot at 0 and the remaining slots are still filled.
 */
package app.core;

public abstract class EnumOrdinalMaps {
   /**
    * Indexed by DisplayMode ordinal: ordinal 1 maps to 1 and every other ordinal gives 0.
    */
   public static final int[] $SwitchMap$app$core$DisplayMode;

   static {
      int[] displayModeMap = new int[Importance.values().length];
      try {
         displayModeMap[1] = 1;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$app$core$DisplayMode = displayModeMap;
      // Ordinals 2, 1 and 0 map to 1, 2 and 3, reversing their order.
      int[] levelMap = new int[Level.values().length];
      try {
         levelMap[2] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         levelMap[1] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         levelMap[0] = 3;
      } catch (NoSuchFieldError e) {}
      // Ordinals 0, 1, 3 and 2 map to 1 to 4, so ordinals 2 and 3 swap case numbers.
      int[] stageMap = new int[Stage.values().length];
      try {
         stageMap[0] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         stageMap[1] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         stageMap[3] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         stageMap[2] = 4;
      } catch (NoSuchFieldError e) {}
      // Ordinal 9 takes case 3, and ordinals 2 to 8 move up to cases 4 to 10.
      int[] eventKindMap = new int[EventKind.values().length];
      try {
         eventKindMap[0] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         eventKindMap[1] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         eventKindMap[9] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         eventKindMap[2] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         eventKindMap[3] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         eventKindMap[4] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         eventKindMap[5] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         eventKindMap[6] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         eventKindMap[7] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         eventKindMap[8] = 10;
      } catch (NoSuchFieldError e) {}
      // Ten ordinals each get a distinct case number from 1 to 10, in the order listed.
      int[] screenKindMap = new int[ScreenKind.values().length];
      try {
         screenKindMap[1] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         screenKindMap[7] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         screenKindMap[4] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         screenKindMap[6] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         screenKindMap[8] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         screenKindMap[0] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         screenKindMap[2] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         screenKindMap[3] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         screenKindMap[5] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         screenKindMap[9] = 10;
      } catch (NoSuchFieldError e) {}
   }
}
