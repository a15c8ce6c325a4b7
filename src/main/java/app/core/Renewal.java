/*
 * Immutable pair of a ShapeKind and a time in seconds. equals, hashCode and toString all use
 * exactly these two fields.
 */
package app.core;

/** A renewal of a given kind at a time in seconds. */
public final class Renewal {
  public final ShapeKind kind;

  public final long atSecs;

  public Renewal(final ShapeKind kind, final long atSecs) {
    super();
    this.kind = kind;
    this.atSecs = atSecs;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this != obj) {
      if (!(obj instanceof Renewal)) {
        return false;
      }
      final Renewal obj2 = (Renewal) obj;
      // kind is compared by reference, and hashCode dereferences it, so it must be non-null.
      if (this.kind != obj2.kind) {
        return false;
      }
      if (this.atSecs != obj2.atSecs) {
        return false;
      }
      return true;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int r = this.kind.hashCode() * 31;
    // The result is the kind hash times 31 plus the hash of atSecs.
    return r + Long.hashCode(this.atSecs);
  }

  @Override
  public String toString() {
    return "Renewal(kind=" + this.kind + ", atSecs=" + this.atSecs + ')';
  }
}
