/*
 * Lookup table from ItemType ordinal to a switch label. Ordinal 0 maps to 1, ordinal 2 maps to 2,
 * and every other ordinal maps to 0, the default branch.
 */
package app.core;

/**
 * Maps {@link ItemType} ordinals to switch case labels.
 */
public abstract class TypeSwitchMap {
  public static final int[] itemTypeOrdinals;

  static {
    int[] ordinals = new int[ItemType.values().length];
    try {
      ordinals[0] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ordinals[2] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    itemTypeOrdinals = ordinals;
  }
}
