/*
 * Carries whether something wired is present as a call action with value equality. Two instances
 * are equal exactly when their present flags match.
 */
package app.core;

public final class WiredPresent extends RouteAction {
  public final boolean present;

  public WiredPresent(boolean arg) {
    this.present = arg;
  }

  @Override
  public final boolean equals(Object arg) {
    if (this != arg) {
      if (arg instanceof WiredPresent) {
        WiredPresent action = (WiredPresent) arg;
        if (this.present == action.present) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Boolean.hashCode gives 1231 or 1237, so equal instances always hash the same.
    return Boolean.hashCode(this.present);
  }

  @Override
  public final String toString() {
    return "WiredPresent(present=" + this.present + ")";
  }
}
