/*
 * Runnable that does one of two jobs, chosen by kind, on four untyped slots whose types depend on
 * that kind. Kind 0 runs a computation while holding char arrays, wipes them, and posts the result
 * to a handler; any other kind puts a loaded picture into a media preview only if that preview is
 * still current.
 */
package app.core;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;

public final class BackgroundTask2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public BackgroundTask2(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                char[][] variants = (char[][]) first;
                Supplier oc = (Supplier) second;
                LockScreenController vc = (LockScreenController) third;
                Function1 done = (Function1) fourth;
                if (!FeatureGate.isEnabled()) {
                    // With the feature off, the arrays are wiped and nothing is posted, so done
                    // never receives a result.
                    for (char[] c : variants) ArraysKt.fill(c, (char) 0, 0, c.length);
                    break;
                }
                TaggedValue result;
                try {
                    result = (TaggedValue) oc.get();
                } finally {
                    for (char[] c : variants) ArraysKt.fill(c, (char) 0, 0, c.length);
                }
                // The result goes back through vc.handler as a BackgroundTask3 of kind 1.
                vc.handler.post(new BackgroundTask3(vc, result, done, 1));
                break;
            }
            default: {
                MediaCardPresenter mgr = (MediaCardPresenter) first;
                ScreenBuilder panel = (ScreenBuilder) second;
                StreamSource gen = (StreamSource) third;
                Recyclable picture = (Recyclable) fourth;
                // A panel or gate that changed since the load started means the picture is stale,
                // so it is recycled instead of shown.
                if (mgr.previewPanel != panel || mgr.previewKey != gen) {
                    if (picture != null) ((BitmapHolder) picture).recycle();
                    break;
                }
                RingView preview = (RingView) panel.content;
                Recyclable previous = preview.getPicture();
                // The old picture is recycled before the new one replaces it.
                if (previous != null) ((BitmapHolder) previous).recycle();
                preview.setPicture(picture);
                // Width over height, with height floored at 1 so a zero height cannot divide by
                // zero: 1920 by 1080 gives about 1.78, and no picture falls back to 1.5.
                preview.setAspect(picture != null ? (float) ((BitmapHolder) picture).bitmap.getWidth() / (float) Math.max(1, ((BitmapHolder) picture).bitmap.getHeight()) : 1.5f);
                preview.requestLayout();
                preview.invalidate();
                break;
            }
        }
    }
}
