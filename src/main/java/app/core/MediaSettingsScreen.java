/*
 * Shares nine untyped fields across a settings view, a canvas painter and a dialog description;
 * each method casts the fields to the types its constructor stored. The settings constructor
 * builds the view tree once. refresh() then refills the rows from the controller's media state and
 * adds or removes a confirmation overlay, and handleBack() dismisses that overlay through the
 * controller. The painter methods draw onto the canvas field, which the caller must set before any
 * draw call.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.collections.CollectionsKt;

/**
 * Serves three uses with shared fields: the media settings screen, a canvas painter and the
 * description of a confirm dialog. Each constructor decides what the fields hold.
 */
public final class MediaSettingsScreen implements BoundsConsumer {
    public final Object host;
    public final Object model;
    /**
     * In the settings view this holds the dialog ActionBar and in the dialog the body text; the
     * painter leaves it null until a Canvas is assigned, which is why the field is not final.
     */
    public Object canvas;
    public final Object root;
    public final Object fillPaint;
    public final Object listLayout;
    public final Object path;
    /**
     * In the settings view this is the open confirmation overlay, or null when none is shown, and
     * refresh() compares it with the confirming flag. In the painter it is the dotted stroke
     * effect, and in the dialog the cancel tag.
     */
    public Object dashEffect;
    /**
     * In the painter this is the reused RectF for ovals, and in the dialog the cancel action. The
     * settings constructor never assigns it, so rows receive it as a null String unless it is set
     * later.
     */
    public Object bounds;

    public MediaSettingsScreen(ScreenBinder texts, ChatMediaController controller, ScreenBuilder dialogs) {
        this.host = texts;
        this.model = controller;
        this.canvas = dialogs;
        AppHub views = texts.host;
        this.root = new FrameLayout((MainActivity) views.activity);
        this.fillPaint = views;
        this.listLayout = ((AppHub) this.fillPaint).verticalColumn();
        LinearLayout layout = ((AppHub) this.fillPaint).verticalColumn();
        layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        layout.addView(ViewUtils.makeTitledContainer(texts, texts.formatString(R.string.media_settings_title), ViewUtils.makeBackButton(texts), null, 0, 56));
        View view = ViewUtils.wrapInScrollView(texts, (LinearLayout) this.listLayout);
        // Zero height with weight 1 lets the scrolling list take all the height left under the
        // 56-tall header.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        layout.addView(view);
        ((ViewGroup) this.root).addView(layout);
        this.path = new ChatViewFactory2(texts, 6);
    }

    public MediaSettingsScreen(MainActivity activity) {
        ScreenBuilder target = new ScreenBuilder(1);
        this.host = activity;
        this.model = target;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. strokeOval and drawLine share this stroke paint, so
        // each sets its own width, color and cap before drawing.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.root = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.FILL);
        this.fillPaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setTextAlign(Paint.Align.CENTER);
        this.listLayout = paint3;
        // Intervals of 1 on and 3 off with phase 0; drawLine applies them only when it is asked
        // for a dashed line.
        this.dashEffect = new DashPathEffect(new float[]{1.0f, 3.0f}, 0.0f);
        this.path = new Path();
        this.bounds = new RectF();
    }

    public MediaSettingsScreen(String tag, String title, String body, String confirmLabel, String cancelLabel, String confirmTag, String cancelTag, Supplier onConfirm, Supplier onCancel, int mask) {
        // Bits 0x40 and 0x80 swap in fixed confirm and cancel tags. refresh() passes mask 32,
        // which sets neither bit, so its own tags are kept.
        String confirm = (mask & 0x40) != 0 ? "delete-go" : confirmTag;
        String cancel = (mask & 0x80) != 0 ? "delete-cancel" : cancelTag;
        this.host = tag;
        this.model = title;
        this.canvas = body;
        this.root = confirmLabel;
        this.fillPaint = cancelLabel;
        this.listLayout = confirm;
        this.dashEffect = cancel;
        this.path = onConfirm;
        this.bounds = onCancel;
    }

    public final void strokeCircle(float cx, float cy, float radius, float strokeWidth, int color) {
        ((ScreenBuilder) this.model).drawRing(cx, cy, radius, strokeWidth, color);
    }

    public final void fillCircle(float cx, float cy, float radius, int color) {
        ((ScreenBuilder) this.model).drawDot(cx, cy, radius, color);
    }

    @Override
    public final void setBounds(float left, float top, float right, float bottom, float alpha, int envelopeBounds) {
        ((ScreenBuilder) this.model).setBounds(left, top, right, bottom, alpha, envelopeBounds);
    }

    public final void strokeOval(float cx, float cy, float rx, float ry, float strokeWidth, int color) {
        RectF rectF = (RectF) this.bounds;
        // Center and radii become a bounding box: cx 10, cy 5, rx 4 and ry 2 give left 6, top 3,
        // right 14 and bottom 7.
        rectF.set(cx - rx, cy - ry, cx + rx, cy + ry);
        Paint unpressed = (Paint) this.root;
        unpressed.setStrokeWidth(strokeWidth);
        unpressed.setColor(color);
        unpressed.setStrokeCap(Paint.Cap.BUTT);
        Canvas canvas = (Canvas) this.canvas;
        // Without a canvas the call fails rather than silently skipping the draw; the throw after
        // it ends the method even if fail returns.
        if (canvas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("canvas");
            throw null;
        }
        canvas.drawOval(rectF, unpressed);
    }

    public final void fillOval(float x, float y, float width, float height) {
        RectF area = (RectF) this.bounds;
        // The width and height arguments act as half-extents, like the radii in strokeOval; the
        // shader is cleared and a fixed color is set on every call because fillPaint is shared.
        area.set(x - width, y - height, x + width, y + height);
        Paint fill = (Paint) this.fillPaint;
        fill.setShader(null);
        fill.setColor(-15394790);
        Canvas canvas = (Canvas) this.canvas;
        if (canvas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("canvas");
            throw null;
        }
        canvas.drawOval(area, fill);
    }

    // Closes the remove-all confirmation if it is open; returns whether it was.
    public final boolean handleBack() {
        MediaSettingsState media = ((ChatMediaController) this.model).mediaState.settings;
        if (media == null || !media.removeAllAsk) {
            return false;
        }
        ((ChatMediaController) this.model).updateSizeInfo();
        return true;
    }

    // Each array holds x/y pairs of one polyline; arrays with fewer than two points are skipped.
    public final void strokePaths(List segments, float strokeWidth, int color, boolean round, boolean dashed) {
        Paint paint = (Paint) this.root;
        Path path = (Path) this.path;
        // rewind empties the shared Path, so each call draws only its own segments; all the
        // polylines go into one path and share one stroke.
        path.rewind();
        for (float[] points : (List<float[]>) segments) {
            // With an odd length the last lone coordinate is dropped: a length of 5 draws one
            // segment from (p0,p1) to (p2,p3) and ignores p4.
            if (points.length >= 4) {
                path.moveTo(points[0], points[1]);
                int index = 2;
                while (true) {
                    int next = index + 1;
                    if (next >= points.length) {
                        break;
                    }
                    path.lineTo(points[index], points[next]);
                    index += 2;
                }
            }
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStrokeCap(round ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setPathEffect(dashed ? (DashPathEffect) this.dashEffect : null);
        Canvas canvas = (Canvas) this.canvas;
        if (canvas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("canvas");
            throw null;
        }
        canvas.drawPath(path, paint);
        // Clears the dash so that later strokeOval calls on the same paint, which never set a path
        // effect, draw solid.
        paint.setPathEffect(null);
    }

    // Rebuilds the settings rows and shows or hides the remove-all confirmation.
    public final void refresh() {
        MediaSettingsState media = ((ChatMediaController) this.model).mediaState.settings;
        ((LinearLayout) this.listLayout).removeAllViews();
        ((LinearLayout) this.listLayout).setPadding(0, ((AppHub) this.fillPaint).dpToPx(8), 0, ((AppHub) this.fillPaint).dpToPx(24));
        FrameLayout layout = null;
        // With no media state the list stays empty and any open overlay is removed, so a later
        // refresh that is confirming builds a new overlay.
        if (media == null) {
            FrameLayout overlay = (FrameLayout) this.dashEffect;
            if (overlay != null) {
                ((FrameLayout) this.root).removeView(overlay);
            }
            this.dashEffect = null;
            return;
        }
        BoundAction onChange = new BoundAction(this, 20);
        for (CallLogEntry item : (List<CallLogEntry>) MediaSettingItems.items) {
            ViewGroup list = (LinearLayout) this.listLayout;
            // Ordinal 3 gives a row that shows the formatted stored size and ordinal 4 a row that
            // also gets a BoundListener; any other kind gets a 30dp spacer instead of a row.
            int ordinal = item.source.ordinal();
            ChatViewFactory2 rows = (ChatViewFactory2) this.path;
            View view;
            if (ordinal != 3) {
                if (ordinal != 4) {
                    AppHub views = rows.viewKit;
                    view = AppHub.makeSpacer(views, views.dpToPx(30), 0, 2);
                } else {
                    view = rows.makeSettingsRow(item, null, null, (String) this.bounds, onChange, new ActionTask7(this, 12), null);
                }
            } else {
                view = rows.makeSettingsRow(item, null, ((ScreenBinder) this.host).formatTemplate(media.storedSize), (String) this.bounds, onChange, null, null);
                View valueView = (TextView) view.findViewWithTag("settings-value");
                if (valueView != null) {
                    valueView.setTag("media-stored-size");
                }
            }
            list.addView(view);
        }
        boolean confirming = media.removeAllAsk;
        FrameLayout overlay = (FrameLayout) this.dashEffect;
        // The overlay is rebuilt only when the confirming flag and the overlay's presence
        // disagree, so refreshing while already confirming keeps the same overlay. When confirming
        // turns false, layout stays null and the field is cleared.
        if (confirming != (overlay != null)) {
            if (overlay != null) {
                ((FrameLayout) this.root).removeView(overlay);
            }
            if (confirming) {
                ScreenBuilder dialogs = (ScreenBuilder) this.canvas;
                TextMessage size = media.storedSize;
                AppHub views = (AppHub) dialogs.slotB;
                Object[] args = {size};
                ScreenBinder texts = (ScreenBinder) dialogs.owner;
                String title = texts.formatString(R.string.media_remove_all_title);
                ConnKeyState key = ConnKeyState.MEDIA_REMOVE_ALL_BODY;
                Iterable iterable = ArraysKt.asList(args);
                Context context = (MainActivity) texts.host.activity;
                key.getClass();
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                // StorageSize arguments are turned into display text before formatting, so the
                // body receives the formatted size rather than the object itself.
                for (Object arg : iterable) {
                    arg = arg instanceof TextMessage ? texts.formatTemplate((TextMessage) arg) : arg;
                    list.add(arg);
                }
                Object[] formatArgs = list.toArray(new Object[0]);
                layout = ChatUiHelpers.buildDialog(views,
                        new MediaSettingsScreen("media-remove-all", title,
                        Objects.requireNonNull(context.getString(R.string.media_remove_all_body,
                        Arrays.copyOf(formatArgs, formatArgs.length))),
                        texts.formatString(R.string.media_settings_remove_all), texts.formatString(R.string.media_cancel),
                        "media-remove-all-confirm", "media-remove-all-cancel", new ChatTask2(dialogs, 0), new ChatTask2(dialogs, 3), 32));
                HashAndLayoutHelpers.addFrameChild(-1, -1, (FrameLayout) this.root, layout);
            }
            this.dashEffect = layout;
        }
    }

    public final void drawLabel(String text, float x, float y) {
        Paint paint = (Paint) this.listLayout;
        // The size is 12 pixels times the system font scale, such as 15.6 at scale 1.3; it is not
        // converted from dp.
        paint.setTextSize(((MainActivity) this.host).getResources().getConfiguration().fontScale * 12.0F);
        paint.setColor(-6118493);
        Canvas canvas = (Canvas) this.canvas;
        if (canvas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("canvas");
            throw null;
        }
        canvas.drawText(text, x, y, paint);
    }
}
