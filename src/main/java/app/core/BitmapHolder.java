/*
 * Holds one decoded bitmap (ViewUtils.loadScaledBitmap makes it); recycle frees its pixels.
 */
package app.core;

import android.graphics.Bitmap;

public final class BitmapHolder implements Recyclable {
    public final Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void recycle() {
        // A bitmap that is recycled already is left alone, so recycling twice is harmless.
        if (!this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
    }
}
