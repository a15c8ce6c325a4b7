/*
 * Wraps a list row in a horizontally swipeable frame. Under the row sit a keep column on the start
 * edge and a delete column on the end edge. The intercept handler claims a gesture only once
 * SwipeDetector decides it is horizontal. onTouchEvent then drags the row and, on release, picks
 * one of three outcomes by how far it moved in dp. offset, keepOpen and keptOnDown are shared
 * across these calls, and setOffset is the single place that moves the row and switches which
 * column is visible.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kotlin.ranges.RangesKt;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

public final class SwipeDeleteRow extends FrameLayout {
    public final ChainedCallback changeListener;
    public final ChatJob callbacks;
    public final LinearLayout contentLayout;
    public final float density;
    public final LinearLayout deleteLayout;
    public final SwipeDetector gestureTracker;
    /**
     * Whether the row is pinned open, and changeListener is told whenever this flips through
     * close() or a release.
     */
    public boolean keepOpen;
    public final LinearLayout keepLayout;
    /**
     * Copy of keepOpen taken at ACTION_DOWN, so drags and cancels measure from the position the
     * gesture started at.
     */
    public boolean keptOnDown;
    public final TaskRunner listener;
    /**
     * Current horizontal translation in pixels, not dp: negative values uncover the delete column
     * and positive values the keep column.
     */
    public float offset;
    public final RowLook strings;
    public final ScreenBinder viewModel;

    public SwipeDeleteRow(MainActivity activity, ScreenBinder viewModel, RowLook strings, LinearLayout content, boolean keptOpen, ChatJob jobDestination, TaskRunner listener, ChainedCallback changeListener) {
        super(activity);
        // Null checks on viewModel and strings run before any view is built.
        viewModel.getClass();
        strings.getClass();
        this.viewModel = viewModel;
        this.strings = strings;
        this.contentLayout = content;
        this.callbacks = jobDestination;
        this.listener = listener;
        this.changeListener = changeListener;
        AppHub ui = viewModel.host;
        this.density = activity.getResources().getDisplayMetrics().density;
        float scaledTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // The platform's scaled touch slop is the movement threshold SwipeDetector uses to decide
        // the gesture's direction.
        this.gestureTracker = new SwipeDetector(scaledTouchSlop);
        LinearLayout deleteColumn = ui.verticalColumn();
        deleteColumn.setTag("row-swipe-delete");
        // Gravity 17 is Gravity.CENTER, so the icon, spacer and label sit centred in the column.
        deleteColumn.setGravity(17);
        Context context = (MainActivity) ui.activity;
        deleteColumn.setBackground(AppHub.roundedBg(ui, context.getColor(R.color.red), 0.0f, 0, 0.0f, 28));
        deleteColumn.setClickable(true);
        deleteColumn.setFocusable(true);
        deleteColumn.setContentDescription(viewModel.formatString(R.string.row_swipe_delete));
        deleteColumn.addView(ui.makeIconView(IconKind.TRASH, R.color.text, 22));
        deleteColumn.addView(AppHub.makeSpacer(ui, ui.dpToPx(4), 0, 2));
        deleteColumn.addView(AppHub.makeTextView(ui, viewModel.formatString(R.string.row_swipe_delete), 14.0f, R.color.text, true, false, 0.0f, 0, 112));
        deleteColumn.setOnClickListener(new ClickHandler7(this, 26));
        this.deleteLayout = deleteColumn;
        LinearLayout keepColumn = ui.verticalColumn();
        keepColumn.setTag("row-swipe-keep");
        keepColumn.setGravity(17);
        keepColumn.setBackground(AppHub.layeredBackground(ui, context.getColor(R.color.amber_tint), 0, 0.0f, context.getColor(R.color.surface), 16));
        // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so the keep column is invisible to
        // accessibility services while the delete column stays focusable.
        keepColumn.setImportantForAccessibility(2);
        keepColumn.addView(ui.makeIconView(IconKind.KEPT, R.color.amber, 22));
        this.keepLayout = keepColumn;
        setTag("row-swipe-".concat(strings.peer));
        LinearLayout linearLayout = this.keepLayout;
        // The keep column is 96dp wide and pinned to the start edge, which matches the 96dp upper
        // drag limit in onTouchEvent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ui.dpToPx(96.0f), -1, 8388611);
        addView(linearLayout, layoutParams);
        LinearLayout linearLayout2 = this.deleteLayout;
        // The delete column is 80dp wide at the end edge, which matches the -80dp lower drag limit
        // and the open position.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ui.dpToPx(80.0f), -1, 8388613);
        addView(linearLayout2, layoutParams2);
        // Content is added last so it draws above both columns and hides them until it is
        // translated.
        addView(content, new FrameLayout.LayoutParams(-1, -2));
        if (keptOpen) {
            this.keepOpen = true;
            // Starts already pinned at -80dp, for example -160px at density 2, without calling
            // changeListener.
            setOffset(density * -80.0f);
        } else {
            setOffset(0.0f);
        }
        setAccessibilityDelegate(new RowAccessibilityDelegate(this));
    }

    /**
     * Visibility values are View.VISIBLE (0) and INVISIBLE (4), so at offset 0 both columns are
     * hidden.
     */
    private final void setOffset(float f) {
        this.offset = f;
        this.contentLayout.setTranslationX(f);
        this.deleteLayout.setVisibility(f < 0.0f ? 0 : 4);
        this.keepLayout.setVisibility(f > 0.0f ? 0 : 4);
    }

    /**
     * Reports false to changeListener only when the row had been kept open, then always snaps back
     * to 0.
     */
    public final void close() {
        if (this.keepOpen) {
            this.keepOpen = false;
            this.changeListener.invoke(this, Boolean.FALSE);
        }
        setOffset(0.0f);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        ev.getClass();
        int actionMasked = ev.getActionMasked();
        // On ACTION_DOWN the detector is reset and keepOpen is captured, but the event is not
        // intercepted, so children still receive taps.
        if (actionMasked == 0) {
            float x = ev.getX();
            float y = ev.getY();
            SwipeDetector swipeDetector = this.gestureTracker;
            swipeDetector.startX = x;
            swipeDetector.startY = y;
            swipeDetector.direction = ScrollAxis.UNDECIDED;
            this.keptOnDown = this.keepOpen;
        } else if (actionMasked == 2 && this.gestureTracker.decideDirection(ev.getX(), ev.getY()) == ScrollAxis.HORIZONTAL) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        event.getClass();
        int actionMasked = event.getActionMasked();
        float f = this.density;
        if (actionMasked != 1) {
            if (actionMasked != 2) {
                if (actionMasked == 3) {
                    // ACTION_CANCEL puts the row back where the gesture began, either pinned at
                    // -80dp or closed.
                    setOffset(this.keptOnDown ? f * (-80.0f) : 0.0f);
                    return true;
                }
                return false;
            }
            // Works in dp: the start position plus the finger movement, clamped to -80..96, then
            // converted to pixels. Example at density 2 from closed: a 100px drag right is 50dp,
            // and the offset becomes 100px.
            setOffset(RangesKt.coerceIn((this.keptOnDown ? -80.0f : 0.0f) + ((event.getX() - this.gestureTracker.startX) / f), -80.0f, 96.0f) * f);
            return true;
        }
        float offsetDp = this.offset / f;
        // Thresholds are in dp: at or below -40 chooses OPEN_DELETE, at or above 64 chooses
        // TOGGLE_KEEP, and anything between chooses CLOSE. For example -50dp chooses OPEN_DELETE.
        int action = (offsetDp <= -40.0f ? RowAction2.OPEN_DELETE : offsetDp >= 64.0f ? RowAction2.TOGGLE_KEEP : RowAction2.CLOSE).ordinal();
        if (action == 0) {
            close();
            return true;
        } else if (action == 1) {
            boolean wasOpen = this.keepOpen;
            this.keepOpen = true;
            setOffset(f * (-80.0f));
            if (!wasOpen) {
                this.changeListener.invoke(this, Boolean.TRUE);
            }
            return true;
        } else if (action == 2) {
            close();
            this.listener.get();
            return true;
        }
        Checks.throwUnsupported();
        return false;
    }
}
