/*
 * Builds one of three full-screen notice screens and exposes it as a single scrollable root view.
 * Each constructor creates a ScrollView in the background colour, fills a padded vertical column
 * from hub with a 120dp top spacer, a centred title, a centred body and a cyan button, then
 * attaches the column as the scroll view's only child. The first constructor shows text supplied
 * by the caller and wraps onDismiss in a DelayedTask2 for the button. The other two show fixed
 * screen-lock or erase-notice strings and give the button an ActionTask7 built from the
 * LockScreenTask. The body and button get fixed string tags, which View.findViewWithTag can look
 * up.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;

public final class NoticeView {
    /**
     * The only view handed out; it holds the column and every child built below.
     */
    public final ScrollView scrollView;

    /**
     * hub must be non-null, which getClass enforces with NullPointerException, and hub.first must
     * be a MainActivity, or the cast throws ClassCastException.
     */
    public NoticeView(AppHub hub, String body, String title, Supplier onDismiss) {
        hub.getClass();
        MainActivity activity = (MainActivity) hub.first;
        ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(true);
        // 2 is View.OVER_SCROLL_NEVER, so no edge glow appears. setFillViewport lets the column
        // stretch to full height even when its content is shorter.
        scroll.setOverScrollMode(2);
        scroll.setBackgroundColor(activity.getColor(R.color.background));
        this.scrollView = scroll;
        LinearLayout col = hub.verticalColumn();
        // 24dp padding on the sides and bottom but none on top; the top gap comes from the 120dp
        // spacer added next.
        col.setPadding(hub.dpToPx(24), 0, hub.dpToPx(24), hub.dpToPx(24));
        col.setGravity(1);
        LinearLayout linearLayout = col;
        View spacer = AppHub.makeSpacer(hub, hub.dpToPx(120), 0, 2);
        linearLayout.addView(spacer);
        // The title and its 20dp gap are skipped when Intrinsics.areEqual(title, "") holds; if the block runs
        // with a null title, the wrong_notice_title resource is shown instead.
        if (!Intrinsics.areEqual(title, "")) {
            TextView titleTv = AppHub.makeTextView(hub, title == null ? activity.getString(R.string.wrong_notice_title) : title, 24.0f, 0, false, false, -0.01f, 600, 28);
            // 17 is Gravity.CENTER, so text is centred both ways within the view.
            titleTv.setGravity(17);
            linearLayout.addView(titleTv);
            linearLayout.addView(AppHub.makeSpacer(hub, hub.dpToPx(20), 0, 2));
        }
        TextView tv = AppHub.makeTextView(hub, body, 16.0f, R.color.text, false, false, 0.0f, 0, 120);
        tv.setGravity(17);
        tv.setLineSpacing(0.0f, 1.3f);
        tv.setTag("wrong-notice-text");
        linearLayout.addView(tv);
        // The button text comes from Outlines.addViewAndGetString, given the column, a 40dp spacer
        // and the wrong_notice_dismiss id. A press runs onDismiss through a DelayedTask2 of kind
        // 4.
        View btn = ChatUtils2.createButton(hub, HashAndLayoutHelpers.addViewAndGetString(linearLayout, AppHub.makeSpacer(hub, hub.dpToPx(40), 0, 2), activity, R.string.wrong_notice_dismiss), "cyan", true, new DelayedTask2(4, onDismiss));
        btn.setTag("wrong-notice-dismiss");
        linearLayout.addView(btn);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the column spans the width and grows with
        // its content, so the page scrolls once the text is taller than the screen.
        scroll.addView(col, new FrameLayout.LayoutParams(-1, -2));
    }

    /**
     * Screen-lock variant: it always shows the kh1_screen_lock strings and gives the button an
     * ActionTask7 of kind 24 built from task. The hub preconditions are the same as for the first
     * constructor.
     */
    public NoticeView(LockScreenTask task, AppHub hub, boolean erased) {
        hub.getClass();
        MainActivity activity = (MainActivity) hub.first;
        ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(true);
        scroll.setOverScrollMode(2);
        scroll.setBackgroundColor(activity.getColor(R.color.background));
        this.scrollView = scroll;
        LinearLayout col = hub.verticalColumn();
        col.setPadding(hub.dpToPx(24), 0, hub.dpToPx(24), hub.dpToPx(24));
        col.setGravity(1);
        LinearLayout linearLayout = col;
        View spacer = AppHub.makeSpacer(hub, hub.dpToPx(120), 0, 2);
        TextView titleTv = AppHub.makeTextView(hub, HashAndLayoutHelpers.addViewAndGetString(linearLayout, spacer, activity, R.string.kh1_screen_lock_title), 24.0f, 0, false, false, -0.01f, 600, 28);
        titleTv.setGravity(17);
        linearLayout.addView(titleTv);
        TextView tv = AppHub.makeTextView(hub, HashAndLayoutHelpers.addViewAndGetString(linearLayout, AppHub.makeSpacer(hub, hub.dpToPx(20), 0, 2), activity, R.string.kh1_screen_lock_body), 16.0f, R.color.text, false, false, 0.0f, 0, 120);
        tv.setGravity(17);
        tv.setLineSpacing(0.0f, 1.3f);
        tv.setTag("kh1-screen-lock-text");
        linearLayout.addView(tv);
        View btn = ChatUtils2.createButton(hub, HashAndLayoutHelpers.addViewAndGetString(linearLayout, AppHub.makeSpacer(hub, hub.dpToPx(40), 0, 2), activity, R.string.kh1_screen_lock_button), "cyan", true, new ActionTask7(task, 24));
        btn.setTag("kh1-screen-lock-button");
        linearLayout.addView(btn);
        scroll.addView(col, new FrameLayout.LayoutParams(-1, -2));
    }

    /**
     * Erase-notice variant, built exactly like the screen-lock one but with the kh1_erase_notice
     * strings and an ActionTask7 of kind 18 on the OK button.
     */
    public NoticeView(AppHub hub, LockScreenTask task) {
        hub.getClass();
        MainActivity activity = (MainActivity) hub.first;
        ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(true);
        scroll.setOverScrollMode(2);
        scroll.setBackgroundColor(activity.getColor(R.color.background));
        this.scrollView = scroll;
        LinearLayout col = hub.verticalColumn();
        col.setPadding(hub.dpToPx(24), 0, hub.dpToPx(24), hub.dpToPx(24));
        col.setGravity(1);
        LinearLayout linearLayout = col;
        View spacer = AppHub.makeSpacer(hub, hub.dpToPx(120), 0, 2);
        TextView titleTv = AppHub.makeTextView(hub, HashAndLayoutHelpers.addViewAndGetString(linearLayout, spacer, activity, R.string.kh1_erase_notice_title), 24.0f, 0, false, false, -0.01f, 600, 28);
        titleTv.setGravity(17);
        linearLayout.addView(titleTv);
        TextView tv = AppHub.makeTextView(hub, HashAndLayoutHelpers.addViewAndGetString(linearLayout, AppHub.makeSpacer(hub, hub.dpToPx(20), 0, 2), activity, R.string.kh1_erase_notice), 16.0f, R.color.text, false, false, 0.0f, 0, 120);
        tv.setGravity(17);
        tv.setLineSpacing(0.0f, 1.3f);
        tv.setTag("kh1-notice-text");
        linearLayout.addView(tv);
        View btn = ChatUtils2.createButton(hub, HashAndLayoutHelpers.addViewAndGetString(linearLayout, AppHub.makeSpacer(hub, hub.dpToPx(40), 0, 2), activity, R.string.kh1_erase_notice_ok), "cyan", true, new ActionTask7(task, 18));
        btn.setTag("kh1-notice-ok");
        linearLayout.addView(btn);
        scroll.addView(col, new FrameLayout.LayoutParams(-1, -2));
    }
}
