/*
 * Custom Android view that draws a rounded tile. It draws a surface-colored background, an
 * optional bitmap scaled to cover the tile, an overlay color, and an optional circular progress
 * ring with an upward arrow. When the view is selectable it also draws an accent border. The
 * owner's slotB supplies an AppHub for dp conversion and for the activity used to read colors.
 * Setters only store state, and onMeasure either fills the given spec or uses a 171dp width with a
 * height derived from aspect.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import kotlin.ranges.RangesKt;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

public final class RingView extends View {

    public final ScreenBuilder owner;
    public final boolean selectable;
    /**
     * Both flags are fixed at construction. The border is drawn only when selectable is true,
     * fixedSize is false and burning is false.
     */
    public final boolean fixedSize;
    /**
     * Width-to-height ratio used only when fixedSize is false. The default 1.5 turns a 171dp width
     * into a 114dp height before clamping.
     */
    public float aspect;

    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint ringPaint;
    public final Path clipPath;
    /**
     * The paints, path and rect are reused on every draw. bounds and clipPath are overwritten each
     * time, first for the background and then for the border.
     */
    public final RectF bounds;

    /**
     * Only a BitmapHolder whose bitmap is non-null and not recycled gets drawn. Any other
     * Recyclable leaves just the background.
     */
    public Recyclable picture;
    /**
     * Color painted over the tile shape after the picture; 0 means no overlay is drawn.
     */
    public int overlay;
    public ScaleOption ring;
    public boolean burning;
    public boolean dim;

    public RingView(ScreenBuilder owner, Context context, boolean selectable, boolean fixedSize) {
        super(context);
        context.getClass();

        this.owner = owner;
        this.selectable = selectable;
        this.fixedSize = fixedSize;
        this.aspect = 1.5f;

        // Flag 1 is Paint.ANTI_ALIAS_FLAG, used for all three paints.
        this.fillPaint = new Paint(1);

        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        this.strokePaint = paint;

        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        this.ringPaint = paint2;

        this.clipPath = new Path();
        this.bounds = new RectF();
    }

    public final float getAspect() {
        return this.aspect;
    }

    public final boolean getBurning() {
        return this.burning;
    }

    public final boolean getDim() {
        return this.dim;
    }

    // View.getOverlay() already exists with another return type
    public final int getOverlayColor() {
        return this.overlay;
    }

    public final Recyclable getPicture() {
        return this.picture;
    }

    public final ScaleOption getRing() {
        return this.ring;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.getClass();

        Object slotB = this.owner.slotB;
        AppHub ui = (AppHub) slotB;

        // density is the pixel size of 1dp and scales the ring, arrow and border. radius is the
        // 18dp corner radius.
        float density = ui.dpToPx(1.0f);
        float radius = (float) ui.dpToPx(18);

        float width = (float) this.getWidth();
        float height = (float) this.getHeight();
        RectF rect = this.bounds;
        rect.set(0.0f, 0.0f, width, height);

        Path clip = this.clipPath;
        clip.reset();
        // This rounded path is both the background shape and the clip for the bitmap.
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);

        Object owner = ui.first;
        int surfaceColor = ((MainActivity) owner).getColor(R.color.surface);

        Paint fill = this.fillPaint;
        fill.setColor(surfaceColor);
        canvas.drawPath(clip, fill);

        Recyclable picture = this.picture;
        BitmapHolder holder = picture instanceof BitmapHolder ? (BitmapHolder) picture : null;
        Bitmap bitmap = holder != null ? holder.bitmap : null;

        // A recycled bitmap is skipped because Android throws when a recycled bitmap is drawn.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.save();
            canvas.clipPath(clip);

            float widthScale = (float) this.getWidth() / (float) bitmap.getWidth();
            float heightScale = (float) this.getHeight() / (float) bitmap.getHeight();
            // The larger scale makes the image cover the whole tile. A 200x100 bitmap in a 171x114
            // view gives scales 0.855 and 1.14. Using 1.14 makes the bitmap 228x114, and the
            // translation (171-228)/2 = -28.5 shifts it left to centre it.
            float scale = Math.max(widthScale, heightScale);

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(
                    ((float) this.getWidth() - (float) bitmap.getWidth() * scale) / 2.0f,
                    ((float) this.getHeight() - (float) bitmap.getHeight() * scale) / 2.0f
            );

            // fill still carries the surface color's alpha. Resetting it to 255 draws the bitmap
            // fully opaque.
            fill.setAlpha(255);
            canvas.drawBitmap(bitmap, matrix, fill);
            canvas.restore();
        }

        int overlay = this.overlay;
        if (overlay != 0) {
            // The overlay reuses fill, whose color is set back to the surface color at the start
            // of the next draw.
            fill.setColor(overlay);
            canvas.drawPath(clip, fill);
        }

        ScaleOption ring = this.ring;
        if (ring != null) {
            // ring.scale is the progress fraction. The arc starts at 12 o'clock (-90 degrees) and
            // sweeps 360 × progress clockwise, so 0.25 covers the top-right quarter.
            float progress = ring.scale;
            float centerX = (float) this.getWidth() / 2.0f;
            float centerY = (float) this.getHeight() / 2.0f;
            // The ring radius is a fixed 29.5dp centred in the view, independent of the view size.
            float radiusRing = 29.5f * density;

            Paint ringPaint = this.ringPaint;
            ringPaint.setStrokeWidth(4.0f * density);
            // A track circle with a 4dp stroke is drawn first. The progress arc goes on top with a
            // 5dp stroke in the ring.index color.
            ringPaint.setColor(0x47FFFFFF);
            canvas.drawCircle(centerX, centerY, radiusRing, ringPaint);

            if (progress > 0.0f) {
                ringPaint.setStrokeWidth(5.0f * density);
                ringPaint.setColor(ring.index);

                RectF arc = new RectF(
                        centerX - radiusRing,
                        centerY - radiusRing,
                        centerX + radiusRing,
                        centerY + radiusRing
                );
                canvas.drawArc(arc, -90.0f, 360.0f * progress, false, ringPaint);
            }

            // When enabled, an upward arrow is drawn. Its 20dp shaft runs from centre+10dp to
            // centre-10dp, and two strokes from 8dp either side at 2dp above centre meet at the
            // tip.
            if (ring.enabled) {
                ringPaint.setStrokeWidth(3.0f * density);
                ringPaint.setColor(-1);

                float topY = centerY - (float) 10 * density;
                canvas.drawLine(centerX, centerY + (float) 10 * density, centerX, topY, ringPaint);

                float spread = (float) 8 * density;
                float lowerY = centerY - 2.0f * density;
                canvas.drawLine(centerX - spread, lowerY, centerX, topY, ringPaint);
                canvas.drawLine(centerX + spread, lowerY, centerX, topY, ringPaint);
            }
        }

        // The border is inset by half its stroke so the stroke stays inside the view, and the
        // corner radius shrinks by the same inset to stay concentric. At density 2 the stroke is
        // 3px, the inset 1.5px and the radius 36-1.5 = 34.5px.
        if (this.selectable && !this.fixedSize && !this.burning) {
            float strokeWidth = 1.5f * density;

            Paint strokePaint = this.strokePaint;
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(-218340);

            float inset = strokeWidth / 2.0f;
            rect.set(
                    inset,
                    inset,
                    (float) this.getWidth() - inset,
                    (float) this.getHeight() - inset
            );

            clip.reset();
            clip.addRoundRect(rect, radius - inset, radius - inset, Path.Direction.CW);
            canvas.drawPath(clip, strokePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object slotB = this.owner.slotB;
        AppHub ui = (AppHub) slotB;

        int width;
        // In fixed mode the width is the spec's size whatever its mode. Otherwise the tile is
        // always 171dp wide.
        if (this.fixedSize) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = ui.dpToPx(171);
        }

        int height;
        if (this.fixedSize) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // A height size of 0 falls back to 230dp.
            Integer sizeValue = size > 0 ? size : null;
            if (sizeValue != null) {
                height = sizeValue;
            } else {
                height = ui.dpToPx(230);
            }
        } else {
            // Height is width / aspect, passed to StreamUtils.clamp with 96dp and 240dp as bounds.
            // At aspect 1.5 that gives 171/1.5 = 114dp, and at 0.5 it gives 342dp, above the 240dp
            // bound.
            int rawHeight = (int) ((float) width / this.aspect);
            int minHeight = ui.dpToPx(96);
            int maxHeight = ui.dpToPx(240);
            height = RangesKt.coerceIn(rawHeight, minHeight, maxHeight);
        }

        this.setMeasuredDimension(width, height);
    }

    /**
     * This and the setters below only store the value. Nothing here calls invalidate or
     * requestLayout, so the change appears on the next draw or measure that the caller triggers.
     */
    public final void setAspect(float value) {
        this.aspect = value;
    }

    public final void setBurning(boolean value) {
        this.burning = value;
    }

    public final void setDim(boolean value) {
        this.dim = value;
    }

    public final void setOverlay(int value) {
        this.overlay = value;
    }

    public final void setPicture(Recyclable value) {
        this.picture = value;
    }

    public final void setRing(ScaleOption value) {
        this.ring = value;
    }
}
