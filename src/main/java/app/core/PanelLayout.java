/*
 * Groups a parent menu item with boxes for the left, center and right; it only holds the
 * references.
 */
package app.core;

public final class PanelLayout
{
    public final PlusMenuItem parent;
    public final Box left;
    public final Box center;
    public final Box right;
    
    public PanelLayout(final PlusMenuItem parent, final Box left, final Box center, final Box right) {
        this.parent = parent;
        this.left = left;
        this.center = center;
        this.right = right;
    }
}
