/*
 * Pairs a delete choice with a label value for one row of a menu. Equality and hashing cover both
 * fields.
 */
package app.core;

public final class RowAction {
  public final DeleteChoice id;
  public final int label;

  /**
   * textRes is stored as label as given and is not checked.
   */
  public RowAction(DeleteChoice dialogChoice, int textRes) {
    this.id = dialogChoice;
    this.label = textRes;
  }

  public final boolean equals(Object obj) {
    boolean ok;
    if (this == obj) {
      ok = true;
    } else {
      ok = false;
      if (obj instanceof RowAction) {
        RowAction other = (RowAction) obj;
        // The choice is compared with ==, so the same constant is required, not just an equal
        // value.
        if (this.id == other.id && this.label == other.label) {
          ok = true;
        }
      }
    }
    return ok;
  }

  public final int hashCode() {
    // Computes id hash × 31 + label, so a null id throws NullPointerException.
    return Integer.hashCode(this.label) + (this.id.hashCode() * 31);
  }

  public final String toString() {
    return "RowAction(id=" + this.id + ", label=" + this.label + ")";
  }
}
