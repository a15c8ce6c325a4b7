/*
 * Builds a floating plus menu over existing content. The constructor places a click-catching dim
 * view and a fan holding one row per controller item in the given container, registers as the
 * controller's listener and syncs once. refreshState mirrors the controller state: it snaps to
 * closed or open, or runs a linear animator from the current progress. applyProgress maps a 0 to 1
 * progress onto icon rotation, dim alpha, content blur and a staggered fade and slide of each row.
 * The accessibility order it sets needs at least three rows.
 */
package app.core;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Plus menu as a floating overlay: dims and blurs the content and fans out the menu items.
 * Driven by {@link SwipeSheetController}.
 */
public final class PlusMenu {

    /**
     * A progress of 1 equals 480 px of virtual travel, and every easing window below is measured
     * on this scale.
     */
    private static final float FANOUT_PX = 480f;

    public final ScreenBinder menuHost;
    public final AppHub context;
    public final MainActivity activity;
    public final FrameLayout dimContainer;
    public final View contentView;
    public final View plusButton;
    public final View rotatingIcon;
    public final float density;
    public final SwipeSheetController state;

    public final View dimView;
    public final KeypadLayout fanView;
    public final ArrayList<MarkerLayout> items;
    public ValueAnimator animator;

    public PlusMenu(ScreenBinder menuHost, FrameLayout dimContainer, LinearLayout contentView,
             FrameLayout plusButton, IconView rotatingIcon, SwipeSheetController state) {
        this.menuHost = menuHost;
        this.dimContainer = dimContainer;
        this.contentView = contentView;
        this.plusButton = plusButton;
        this.rotatingIcon = rotatingIcon;
        this.state = state;
        this.context = menuHost.host;
        // The hub's first object must be a MainActivity, or the cast fails.
        this.activity = (MainActivity) this.context.first;
        this.density = this.activity.getResources().getDisplayMetrics().density;

        dimView = new View(this.activity);
        dimView.setBackgroundColor(((MainActivity) this.context.first).getColor(R.color.plus_dim));
        dimView.setAlpha(0f);
        dimView.setVisibility(View.GONE);
        // Being clickable, the dim view takes taps that would otherwise reach the content beneath
        // it.
        dimView.setClickable(true);
        dimView.setSoundEffectsEnabled(false);
        dimView.setHapticFeedbackEnabled(false);
        dimView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        dimView.setTag("plus-dim");
        dimView.setOnClickListener(new ClickHandler7(this, 22));

        ArrayList<MarkerLayout> built = new ArrayList<>();
        // Rows follow the order of the controller's items, and this order drives both the stagger
        // delay and the accessibility order.
        for (PlusMenuItem item : (List<PlusMenuItem>) state.sheetStates) {
            MarkerLayout row = new MarkerLayout(this, item);
            row.setId(View.generateViewId());
            row.setClickable(true);
            row.setFocusable(true);
            row.setEnabled(true);
            row.setSoundEffectsEnabled(false);
            row.setHapticFeedbackEnabled(false);
            row.setContentDescription(menuHost.formatString(item.descRes));
            row.setTag(item.labelKey);
            row.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            row.setOnClickListener(new ClickDispatcher2(this, item, 19));
            row.setAccessibilityDelegate(new ButtonAccessibilityDelegate());
            built.add(row);
        }
        items = built;

        KeypadLayout fan = new KeypadLayout(this);
        fan.setVisibility(View.GONE);
        fan.setTag("plus-fan");
        for (MarkerLayout row : items) {
            fan.addView(row);
        }
        fanView = fan;

        // The dim view is added before the fan, so the fan draws above it. Both fill the
        // container.
        this.dimContainer.addView(dimView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.dimContainer.addView(fanView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.dimContainer.addOnAttachStateChangeListener(new AttachStateListener(this, 2));

        // The listener is set before the first sync, so later state changes reach refreshState.
        this.state.listener = new ActionTask7(this, 21);
        refreshState();
    }

    // ── State-Mirror ─────────────────────────────────────────────────────────────

    public void refreshState() {
        SwipeSheetController s = state;
        plusButton.setContentDescription(menuHost.formatString(
                s.isOpen() ? R.string.plus_close_desc : R.string.plus_desc, new Object[0]));
        switch (s.state) {
            case CLOSED -> setOpenProgress(0f);
            case OPEN -> setOpenProgress(1f);
            case OPENING, CLOSING -> {
                // Animating from the current progress lets a reversal mid-way continue smoothly
                // instead of jumping.
                float from = s.progress;
                float to = s.isOpen() ? 1f : 0f;
                if (animator != null) animator.cancel();
                dimView.setVisibility(View.VISIBLE);
                fanView.setVisibility(View.VISIBLE);
                applyProgress(from); // start from the current progress
                if (ValueAnimator.areAnimatorsEnabled() && !ViewUtils.animationsDisabled(activity)) {
                    ValueAnimator a = ValueAnimator.ofFloat(from, to);
                    float span = Math.abs(to - from);
                    // Duration scales with the distance left. From 0.25 to 1 takes 0.75 × 480 =
                    // 360 ms; from 0.5 to 0 takes 0.5 × 200 = 100 ms.
                    a.setDuration(Math.round((double) span * (to > from ? 480 : 200))); // 480 ms open, 200 ms close
                    a.setInterpolator(new LinearInterpolator());
                    a.addUpdateListener(new AnimationUpdateListener(this));
                    a.addListener(new SheetCloseListener(this));
                    animator = a;
                    a.start();
                } else {
                    /* With animations off, jump straight to the resting state. */
                    s.setProgress(to);
                    switch (s.state) {
                        case OPENING -> s.setState(PanelState.OPEN, 1f);
                        case CLOSING -> s.setState(PanelState.CLOSED, 0f);
                    }
                }
            }
        }
        /* While the menu is not closed, hide the content behind it from accessibility. */
        boolean tree = s.state != PanelState.CLOSED;
        contentView.setImportantForAccessibility(tree
                ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        if (tree) {
            // items in order, then the plus button.
            items.get(1).setAccessibilityTraversalAfter(items.get(0).getId());
            items.get(2).setAccessibilityTraversalAfter(items.get(1).getId());
            plusButton.setAccessibilityTraversalAfter(items.get(2).getId());
        } else {
            // -1 clears the traversal link once the menu is closed.
            plusButton.setAccessibilityTraversalAfter(-1);
        }
    }

    /** Wende Öffnungsgrad wie beim Öffnen an. */
    public void setOpenProgress(float target) {
        // Any running animation is cancelled first so its updates cannot overwrite the snapped
        // state.
        if (animator != null) animator.cancel();
        animator = null;
        if (target == 0f) {
            dimView.setVisibility(View.GONE);
            fanView.setVisibility(View.GONE);
            contentView.setRenderEffect(null);
            rotatingIcon.setRotation(0f);
        } else {
            dimView.setVisibility(View.VISIBLE);
            fanView.setVisibility(View.VISIBLE);
            // Any non-zero target shows the fully open look; 0.3, for example, renders as 1.
            applyProgress(1f);
        }
    }

    public void applyProgress(float open) {
        // Example: a progress of 0.5 gives 240 px of travel.
        float travel = RangesKt.coerceIn(open, 0f, 1f) * FANOUT_PX;
        float elapsed = travel - 0f;

        // easeOutCubic over 300 px for dim and blur
        float gatherT = 1f - RangesKt.coerceIn(RangesKt.coerceIn(elapsed / 300f, 0f, 1f), 0f, 1f);
        float gather = 1f - gatherT * gatherT * gatherT;

        // easeInOutCubic over 280 px for the icon rotation
        float turnT = RangesKt.coerceIn(RangesKt.coerceIn(elapsed / 280f, 0f, 1f), 0f, 1f);
        float turn;
        if (turnT < 0.5f) {
            // The rotation is complete at 280 px, a little before the dim.
            turn = turnT * 4f * turnT * turnT;
        } else {
            float back = turnT * -2f + 2f;
            turn = 1f - back * back * back / 2f;
        }
        float rotation = turn * 45f;
        float dimAlpha = 0.62f * gather;
        float backdropBlur = gather * 4f;

        int count = PlusMenuItem.values().length;
        ArrayList<Offset2> result = new ArrayList<Offset2>(count);
        for (int index = 0; index < count; index++) {
            // Each row starts 80 px after the one before, so row 2 begins at 160 px.
            float delay = index * 80;
            float local = travel - delay;
            // easeOutCubic fade-in over 170 px
            float fadeT = 1f - RangesKt.coerceIn(RangesKt.coerceIn(local / (170 + delay - delay), 0f, 1f), 0f, 1f);
            float alphaValue = 1f - fadeT * fadeT * fadeT;
            // easeOutBack slide over 320 px
            float slideT = RangesKt.coerceIn(RangesKt.coerceIn(local / (320 + delay - delay), 0f, 1f), 0f, 1f) - 1f;
            // slideT runs from −1 to 0. At −1 the offset is 20, and at 0 it is 0. In between it
            // goes slightly negative, so rows rise past their rest position before settling. It is
            // scaled to dp below.
            float translateY = (1f - (1.35f * slideT * slideT + (2.35f * slideT * slideT * slideT + 1f))) * 20f;
            result.add(new Offset2(alphaValue, translateY));
        }

        rotatingIcon.setRotation(rotation);
        dimView.setAlpha(dimAlpha);
        float blur = backdropBlur * density;
        // Blur under 0.5 px is dropped entirely. For example, density 2 with gather 0.05 gives 0.4
        // px, so no effect.
        contentView.setRenderEffect(blur >= 0.5f
                ? RenderEffect.createBlurEffect(blur, blur, Shader.TileMode.CLAMP)
                : null);
        int idx = 0;
        for (MarkerLayout item : items) {
            // Offsets are built per enum constant but read per row, so there must be no more rows
            // than constants.
            Offset2 off = result.get(idx);
            item.setAlpha(off.x * 1f);
            item.setTranslationY(off.y * density);
            idx++;
        }
    }

}
