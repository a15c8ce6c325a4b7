/*
 * Describes one line segment to draw, with its two end points, color, alpha and width. equals and
 * hashCode compare all seven fields, and toString prints them in declaration order.
 */
package app.core;

public final class Seg {
  public final float x0, y0, x1, y1;
  public final int color;
  public final float alpha, width;

  /**
   * alpha and width come before color among the arguments, unlike the field order, so callers must
   * keep that order.
   */
  public Seg(float x0, float y0, float x1, float y1, float alpha, float width, int color) {
    this.x0 = x0;
    this.y0 = y0;
    this.x1 = x1;
    this.y1 = y1;
    this.color = color;
    this.alpha = alpha;
    this.width = width;
  }

  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Seg)) return false;
    Seg t = (Seg) o;
    // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==, which
    // keeps equals consistent with Float.hashCode.
    if (Float.compare(x0, t.x0) != 0) return false;
    if (Float.compare(y0, t.y0) != 0) return false;
    if (Float.compare(x1, t.x1) != 0) return false;
    if (Float.compare(y1, t.y1) != 0) return false;
    if (color != t.color) return false;
    if (Float.compare(alpha, t.alpha) != 0) return false;
    return Float.compare(width, t.width) == 0;
  }

  public final int hashCode() {
    // Folds x0, y0, x1, y1, color and alpha in that order, each step multiplying by 31, then adds
    // width, matching the fields equals checks.
    int h = HashAndLayoutHelpers.hashFloat(y0, Float.hashCode(x0) * 31, 31);
    h = HashAndLayoutHelpers.hashFloat(x1, h, 31);
    h = HashAndLayoutHelpers.hashFloat(y1, h, 31);
    h = HashAndLayoutHelpers.hashInt(color, h, 31);
    h = HashAndLayoutHelpers.hashFloat(alpha, h, 31);
    return Float.hashCode(width) + h;
  }

  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Seg(x0="); sb.append(x0);
    sb.append(", y0="); sb.append(y0);
    sb.append(", x1="); sb.append(x1);
    sb.append(", y1="); sb.append(y1);
    sb.append(", color="); sb.append(color);
    sb.append(", alpha="); sb.append(alpha);
    sb.append(", width="); sb.append(width);
    sb.append(")");
    return sb.toString();
  }
}
