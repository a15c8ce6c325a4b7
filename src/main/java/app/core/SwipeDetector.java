/*
 * Classifies a drag as horizontal or vertical once it moves beyond touchSlop, and keeps returning
 * that first answer on later calls.
 */
package app.core;

public final class SwipeDetector {
    public final float touchSlop;
    public float startX;
    public float startY;
    public Object direction;

    public SwipeDetector(float touchSlop, float startX, float startY, PathData direction) {
        this.touchSlop = touchSlop;
        this.startX = startX;
        this.startY = startY;
        this.direction = direction;
    }

    public ScrollAxis decideDirection(float x, float y) {
        if ((ScrollAxis) this.direction == ScrollAxis.UNDECIDED) {
            float dx = x - this.startX;
            float dy = y - this.startY;
            float absDx = Math.abs(dx);
            float absDy = Math.abs(dy);
            float max = Math.max(absDx, absDy);
            float slop = this.touchSlop;
            if (max > slop) {
                // Horizontal requires |dx| beyond the slop and at least twice |dy|. Example: with
                // slop 8 and dx 20, dy 9 gives horizontal (20 >= 18), while dy 11 gives vertical.
                this.direction = (absDx > slop && absDx >= 2.0F * absDy) ? ScrollAxis.HORIZONTAL : ScrollAxis.VERTICAL;
            } else {
                this.direction = ScrollAxis.UNDECIDED;
            }
        }
        return (ScrollAxis) this.direction;
    }

    public SwipeDetector(float touchSlop) {
        this.touchSlop = touchSlop;
        this.direction = ScrollAxis.UNDECIDED;
    }
}
