/*
 * A tab's place along its bar; SortComparator's default kind orders tabs from the right.
 */
package app.core;

public final class TabRect {
    public final float left;

    public TabRect(float left) {
        this.left = left;
    }
}
