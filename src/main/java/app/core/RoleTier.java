/*
 * Two shared tiers whose ids, hero and legend, are passed to the Labeled constructor.
 */
package app.core;

/**
 * The two tiers, identified by their id strings.
 */
public final class RoleTier extends Labeled {
  public static final RoleTier hero = new RoleTier("hero");

  public static final RoleTier legend = new RoleTier("legend");

  public RoleTier(final String id) {
    super(id);
  }
}
