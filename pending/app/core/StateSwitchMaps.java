/*
 * Builds two static tables, indexed by enum ordinal, that give the case label for StateKind and
 * ModeKind switches. An entry left at 0 means that ordinal has no case.
 */
package app.core;

// Maps enum ordinals to switch case labels.
public abstract class StateSwitchMaps {
   public static final int[] $SwitchMap$a$StateKind;
   public static final int[] $SwitchMap$a$ModeKind;

   static {
      // Index 0 is never set, so StateKind ordinal 0 maps to 0 and falls to the default branch.
      // StateKind needs at least four constants, or this static block throws.
      int[] stateMap = new int[StateKind.values().length];
      try {
         stateMap[1] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         stateMap[2] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         stateMap[3] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$a$StateKind = stateMap;
      int[] modeMap = new int[ModeKind.values().length];
      // The labels do not follow the ordinals: ordinal 3 maps to 3 and ordinal 2 maps to 4.
      try {
         modeMap[0] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         modeMap[1] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         modeMap[3] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         modeMap[2] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$a$ModeKind = modeMap;
   }
}
