/*
 * Three states, each with a fixed int value of 0, 1 or 2 that matches declaration order. mapper is
 * one shared ResultMapper.
 */
package app.core;

/**
 * A three-way switch state with its numeric value.
 */
public enum ToggleState {
  OFF(0),
  ON(1),
  PAUSED(2);

  public static final PayloadCodec mapper = new PayloadCodec();

  public final int value;

  private ToggleState(final int value) {
    this.value = value;
  }
}
