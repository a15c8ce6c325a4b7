/*
 * Carries a mute on/off setting as a call action with value equality. Two instances are equal
 * exactly when their muted flags match.
 */
package app.core;

public final class EngineMute extends DialCallAction {
  public final boolean muted;

  public EngineMute(boolean on) {
    this.muted = on;
  }

  @Override
  public final boolean equals(Object arg) {
    if (this == arg) return true;
    if (!(arg instanceof EngineMute)) return false;
    EngineMute action = (EngineMute) arg;
    return this.muted == action.muted;
  }

  @Override
  public final int hashCode() {
    // Boolean.hashCode gives 1231 for true and 1237 for false, which is consistent with equals.
    return Boolean.hashCode(this.muted);
  }

  @Override
  public final String toString() {
    return "EngineMute(on=" + this.muted + ")";
  }
}
