/*
 * A fixed-size View that paints one of seven small icons, chosen by the ordinal of its IconStyle,
 * in the given tint. onDraw points the reused ScreenBuilder at the frame's canvas and scales the
 * canvas so a 24-unit grid fills the smaller side. It then issues that icon's drawing calls and
 * restores the canvas. onMeasure always reports a square of size by size.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public final class IconView7 extends View {
    public final IconStyle look;

    public final int tint;

    public final int size;

    public final ScreenBuilder painter;

    public IconView7(Context context, IconStyle look, int tint, int size) {
        super(context);
        this.look = look;
        this.tint = tint;
        this.size = size;
        // One painter is made per view and reused on every draw; its canvas is replaced each time
        // in onDraw.
        this.painter = new ScreenBuilder(2);
    }

    public final IconStyle getLook() {
        return this.look;
    }

    @Override // android.view.View
    public final void onDraw(Canvas mCanvas) {
        // getClass on the canvas throws if it is null.
        mCanvas.getClass();
        ScreenBuilder actionBar = this.painter;
        actionBar.getClass();
        // The painter must point at this frame's canvas before any of the drawing calls below.
        actionBar.owner = mCanvas;
        mCanvas.save();
        // Icons are drawn on a 24x24 grid
        mCanvas.scale(Math.min(getWidth(), getHeight()) / 24.0f, Math.min(getWidth(), getHeight()) / 24.0f);
        IconStyle style = this.look;
        style.getClass();
        switch (style.ordinal()) {
            case 0:
                // Ten calls with the fourth argument stepping by 36 (0, 36, up to 324), spread
                // evenly round the full circle.
                for (int i = 0; i < 10; i++) {
                    actionBar.drawArc(12.0f, 12.0f, 9.0f, i * 36.0f, 20.0f, 2.0f, this.tint);
                }
                break;
            case 1:
                actionBar.setBounds(5.0f, 12.5f, 9.5f, 17.0f, 2.0f, this.tint);
                actionBar.setBounds(9.5f, 17.0f, 19.0f, 7.0f, 2.0f, this.tint);
                break;
            case 2:
                ViewUtils.drawGlyph(actionBar, 1.0f, 0.0f, 0.0f, 2.0f, this.tint);
                break;
            case 3:
                actionBar.drawDot(12.0f, 12.0f, 12.0f, this.tint);
                // Cases 3 and 4 first draw a tinted disc, then draw their marks over it in a fixed
                // colour rather than the tint.
                ViewUtils.drawGlyph(actionBar, 0.68f, 3.5f, 4.18f, 1.9f, -16777216);
                break;
            case 4:
                actionBar.drawDot(12.0f, 12.0f, 12.0f, this.tint);
                actionBar.setBounds(12.0f, 8.4f, 12.0f, 13.2f, 1.9f, -16777216);
                actionBar.drawDot(12.0f, 15.5f, 1.0f, -16777216);
                break;
            case 5:
                actionBar.drawRing(12.0f, 12.0f, 9.0f, 1.8f, this.tint);
                actionBar.setBounds(12.0f, 7.0f, 12.0f, 12.0f, 1.8f, this.tint);
                actionBar.setBounds(12.0f, 12.0f, 15.5f, 14.0f, 1.8f, this.tint);
                break;
            case 6:
                actionBar.drawRing(12.0f, 12.0f, 9.0f, 1.8f, this.tint);
                actionBar.setBounds(12.0f, 11.0f, 12.0f, 16.0f, 1.8f, this.tint);
                actionBar.drawDot(12.0f, 7.8f, 1.0f, this.tint);
                break;
            default:
                Checks.throwUnsupported();
                return;
        }
        mCanvas.restore();
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the parent's constraints never change the size.
        setMeasuredDimension(this.size, this.size);
    }
}
