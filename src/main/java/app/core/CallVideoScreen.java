/*
 * Builds and drives a full-screen video call view. The constructor creates a fixed view tree once
 * and stacks it in root in this order: the video area, the text overlay, the self-preview
 * thumbnail, the control layer (videoLayer holding panel) and overlayLayer on top for sheets.
 * render rebuilds only the dynamic children from each CallSpec, sets which video surfaces show,
 * and stores a new controlState. refreshTimer and resetTimer then combine callTimer with
 * controlState to show or fade the control layer, and chain themselves through scheduler using
 * tickTask. render must run before the timers give meaningful results, since controlState starts
 * with every flag false.
 */
package app.core;

import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.Locale;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Holds both the built views and the show/hide state; every field except controlState,
 * overlayShown and tickTask is fixed in the constructor.
 */
public final class CallVideoScreen {

    public final MainActivity activity;
    public final AppHub views;
    public final ScreenBuilder helper;
    public final Function1 strings;
    public final VideoSession callState;
    public final StringResolver scheduler;
    public final FrameLayout root;
    public final FrameLayout videoArea;
    public final LinearLayout overlay;
    public final LinearLayout cardContainer;
    public final LinearLayout panel;
    public final FrameLayout overlayLayer;
    public final AspectSurfaceView remoteVideo;
    public final SurfaceView selfVideo;
    public final FrameLayout logoBlock;
    public final TextView bannerLabel;
    public final TextView selfLabel;
    public final FrameLayout thumbRow;
    public final LinearLayout troubleContainer;
    public final ProtocolReader callTimer;
    public final FingerprintRingView videoLayer;
    public final HideViewAction tickAction;
    /**
     * Replaced wholesale on every render; the timer methods read whichever instance is current.
     */
    public Guards controlState;
    /**
     * Starts true because videoLayer starts visible; refreshTimer only touches the layer when the
     * computed visibility differs from this.
     */
    public boolean overlayShown;
    /**
     * At most one pending tick is kept: every reschedule cancels this before storing the new one.
     */
    public Cancellable tickTask;

    public CallVideoScreen(MainActivity activity, AppHub views, ScreenBuilder helper,
                                Function1 strings, VideoSession callState, StringResolver scheduler) {
        super();
        this.activity = activity;
        this.views = views;
        this.helper = helper;
        this.strings = strings;
        this.callState = callState;
        this.scheduler = scheduler;
        // root is clickable so taps on empty areas are consumed here and do not pass to whatever
        // lies beneath the screen.
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setBackgroundColor(((MainActivity) views.activity).getColor(R.color.background));
        frameLayout.setClickable(true);
        frameLayout.setTag("call-video");
        this.root = frameLayout;
        FrameLayout frameLayout2 = new FrameLayout(activity);
        frameLayout2.setTag("call-video-area");
        this.videoArea = frameLayout2;
        LinearLayout linearLayout = views.verticalColumn();
        linearLayout.setPadding(dp(12), dp(56), dp(12), dp(16));
        linearLayout.setTag("call-video-overlay");
        this.overlay = linearLayout;
        LinearLayout linearLayout2 = views.verticalColumn();
        // Gravity 1 is CENTER_HORIZONTAL, so the card rebuilt by render is centred.
        linearLayout2.setGravity(1);
        this.cardContainer = linearLayout2;
        LinearLayout troubleColumn = views.verticalColumn();
        this.troubleContainer = troubleColumn;
        FrameLayout frameLayout3 = new FrameLayout(activity);
        frameLayout3.setTag("call-video-thumb-row");
        this.thumbRow = frameLayout3;
        LinearLayout linearLayout3 = views.verticalColumn();
        this.panel = linearLayout3;
        FrameLayout frameLayout4 = new FrameLayout(activity);
        this.overlayLayer = frameLayout4;
        AspectSurfaceView aspectSurfaceView = new AspectSurfaceView(activity);
        // A 9:16 portrait ratio is set on the remote surface.
        aspectSurfaceView.videoWidth = 9;
        aspectSurfaceView.videoHeight = 16;
        this.remoteVideo = aspectSurfaceView;
        this.selfVideo = new SurfaceView(activity);
        MainActivity helperActivity = (MainActivity) this.helper.owner;
        AppHub helperViews = (AppHub) this.helper.content;
        // Sizes below are in the units helper.px converts: logoSize is 1.8 × 120 = 216, glow is
        // 1.4 × 120 = 168 and pad is 1.6 × 120 = 192, all built around the 120 mark.
        int logoSize = (int) (1.8f * 120);

        FrameLayout logo = new FrameLayout(helperActivity);
        logo.setTag("call-logo-block");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.helper.px(logoSize), this.helper.px(logoSize));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        logo.setLayoutParams(lp);
        int glow = (int) (1.4f * 120);
        View halo = new View(helperActivity);
        halo.setTag("call-glow");
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.OVAL);
        g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        g.setGradientRadius(this.helper.px(glow) / 2f);
        // A radial gradient from amber_border to fully transparent, with radius half the halo
        // width, fades the glow to nothing at the halo edge.
        g.setColors(new int[]{((MainActivity) helperViews.activity).getColor(R.color.amber_border), 0x00000000});
        halo.setBackground(g);
        logo.addView(halo, new FrameLayout.LayoutParams(this.helper.px(glow), this.helper.px(glow), Gravity.CENTER));
        int[] sizes = new int[]{glow, logoSize};
        int i = 0;
        // Two rings, one per entry in sizes (168 then 216). Because i is incremented inside the
        // tag expression, the first ring gets tag call-ring-0 and sees i == 1, so it is
        // amber_border; the second gets call-ring-1 and amber_tint.
        for (int v : sizes) {
            View ringView = new View(helperActivity);
            ringView.setTag("call-ring-" + (i++));
            int ringColor = i == 1 ? R.color.amber_border : R.color.amber_tint;
            ringView.setBackground(AppHub.roundedBg(helperViews, 0, this.helper.px(v) / 2.0F,
                    ((MainActivity) helperViews.activity).getColor(ringColor), 1.0f, 16));
            // Each ring is laid out two units smaller than its nominal size (166 and 214), while
            // its corner radius still uses the full size, so it stays a circle.
            int s = v - 2;
            logo.addView(ringView, new FrameLayout.LayoutParams(this.helper.px(s), this.helper.px(s), Gravity.CENTER));
        }
        FrameLayout mark = new FrameLayout(helperActivity);
        mark.setTag("call-logo");
        mark.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        float mr = this.helper.px(30);
        mark.setBackground(AppHub.roundedBg(helperViews, ((MainActivity) helperViews.activity).getColor(R.color.background), mr,
                ((MainActivity) helperViews.activity).getColor(R.color.amber_border), 1.0f, 16));
        // The 192-unit image is larger than the 120-unit mark; clipping to the round outline trims
        // it to the mark's rounded shape.
        mark.setClipToOutline(true);
        mark.setOutlineProvider(new RoundOutlineProvider(mr));
        ImageView img = new ImageView(helperActivity);
        img.setImageResource(R.drawable.ic_launcher_fg);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int pad = (int) (1.6f * 120);
        mark.addView(img, new FrameLayout.LayoutParams(this.helper.px(pad), this.helper.px(pad), Gravity.CENTER));
        logo.addView(mark, new FrameLayout.LayoutParams(this.helper.px(120), this.helper.px(120),
                Gravity.CENTER));
        // This tag overwrites "call-logo-block" set above, so only "call-video-logo" can be used
        // to find this view.
        logo.setTag("call-video-logo");
        this.logoBlock = logo;
        this.bannerLabel = createLabel(R.color.card_text, "call-video-banner");
        TextView label = AppHub.makeTextView(views, "", 12.0F, R.color.text, true, false, 0.0F, 0, 112);
        label.setTag("call-video-self-label");
        label.setShadowLayer((float) dp(4), 0.0F, (float) dp(1),
                ((MainActivity) views.activity).getColor(R.color.background));
        this.selfLabel = label;
        // Its value field is reset in render when controls become unblocked; checkCooldown and
        // remainingCooldown measure from it.
        this.callTimer = new ProtocolReader(21, false);
        // All four flags start false until the first render supplies real call state.
        this.controlState = (new Guards(false, false, false, false));
        this.overlayShown = true;
        this.videoLayer = new FingerprintRingView(this, this.activity);
        this.videoLayer.setTag("call-video-layer");
        // One instance is reused for every scheduled tick, so cancelling tickTask is the only way
        // to stop a pending one.
        this.tickAction = new HideViewAction(CallVideoScreen.this, 0);
        this.remoteVideo.setTag("call-video-remote");
        this.remoteVideo.getHolder().addCallback(new SurfaceCallback(CallVideoScreen.this, 0));
        this.selfVideo.setTag("call-video-self");
        // Both videos are SurfaceViews; media-overlay Z order puts the self preview above the
        // remote surface, which it would otherwise risk being drawn behind.
        this.selfVideo.setZOrderMediaOverlay(true);
        this.selfVideo.setClipToOutline(true);
        this.selfVideo.setOutlineProvider((android.view.ViewOutlineProvider)new SelfOutlineProvider(CallVideoScreen.this));
        // The remote surface registers SurfaceCallback mode 0 and the self preview mode 1, so the
        // two holders are reported separately.
        this.selfVideo.getHolder().addCallback(new SurfaceCallback(CallVideoScreen.this, 1));
        // Assigning the field replaces any callback another screen set on this VideoSession.
        this.callState.callback = new DispatchFunction2(CallVideoScreen.this, 1);
        this.videoArea.setBackgroundColor(((MainActivity) this.views.activity).getColor(R.color.surface));
        // The logo is added before the remote surface so both share the centre; render makes
        // exactly one of them visible.
        this.videoArea.addView(this.logoBlock, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        this.videoArea.addView(this.remoteVideo, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        FrameLayout frameLayout8 = new FrameLayout(this.activity);
        frameLayout8.addView(this.selfVideo, new FrameLayout.LayoutParams(-1, -1));
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        labelParams.bottomMargin = dp(8);
        frameLayout8.addView(this.selfLabel, labelParams);
        // The border is set as a foreground so it draws above the preview surface and the "you"
        // label rather than behind them.
        frameLayout8.setForeground(AppHub.roundedBg(this.views, 0, dp(14),
                ((MainActivity) this.views.activity).getColor(R.color.self_edge), 1.5F, 16));
        // The preview thumbnail is 92 × 130 dp, pinned to the top end of thumbRow.
        this.thumbRow.addView(frameLayout8, new FrameLayout.LayoutParams(dp(92), dp(130), Gravity.TOP | Gravity.END));
        this.overlay.addView(this.cardContainer, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams banner = new LinearLayout.LayoutParams(-2, -2);
        banner.gravity = 1;
        banner.topMargin = dp(8);
        this.overlay.addView(this.bannerLabel, banner);
        this.overlay.addView(this.troubleContainer, new LinearLayout.LayoutParams(-1, -2));
        HashAndLayoutHelpers.addFrameChild(-1, -1, this.root, this.videoArea);
        this.videoArea.setClickable(true);
        // Taps on the video area go to ClickHandler7 mode 3 with this screen.
        this.videoArea.setOnClickListener((android.view.View.OnClickListener)new ClickHandler7(CallVideoScreen.this, 3));
        this.root.addView(this.overlay, new FrameLayout.LayoutParams(-1, -1));
        FrameLayout.LayoutParams thumb = new FrameLayout.LayoutParams(-1, dp(130), Gravity.TOP);
        // The thumbnail row sits 116 dp below the top and 16 dp from the right, at the same 130 dp
        // height as the thumbnail.
        thumb.topMargin = dp(116);
        thumb.rightMargin = dp(16);
        this.root.addView(this.thumbRow, thumb);
        // panel sits at the bottom of videoLayer, which fills root, so fading videoLayer fades all
        // call controls at once.
        this.videoLayer.addView(this.panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        this.root.addView((android.view.View)this.videoLayer, new FrameLayout.LayoutParams(-1, -1));
        // Added last, so any sheet placed here draws above the video, overlay and controls.
        HashAndLayoutHelpers.addFrameChild(-1, -1, this.root, this.overlayLayer);
    }

    /**
     * Converts through views, not helper; the constructor mixes this with helper.px for the logo.
     */
    public final int dp(int n) { return this.views.dpToPx(n); }

    /**
     * Shared by the banner and the trouble warning: centred 13.5 text with a background-coloured
     * shadow so it stays readable over moving video.
     */
    public final TextView createLabel(int n, String string2) {
        TextView textView = AppHub.makeTextView(views, "", 13.5f, n, false, false, 0.0F, 0, 120);
        textView.setTag(string2);
        textView.setGravity(17);
        textView.setShadowLayer((float)dp(4), 0.0f, (float)dp(1),
                ((MainActivity) views.activity).getColor(R.color.background));
        return textView;
    }

    /**
     * Rebuilds cardContainer, troubleContainer, panel and overlayLayer from scratch on each call,
     * so no view from an earlier render survives. onAction receives the taps from every button;
     * onClose is passed only to the sheet.
     */
    public final void render(CallScreenState spec, Function1 onAction, Function1 onClose) {
        CallScreenState callSpec = spec;
        Function1 handler = onAction;
        Function1 handler2 = onClose;
        Iterable<CallAction2> list = callSpec.actions;
        ConnectionQuality quality = callSpec.signal;
        VideoSpec video = callSpec.video;
        // Without video data the method returns before touching anything, so the previous render
        // stays on screen and controlState and the timers are left unchanged.
        if (video == null) {
            return;
        }
        boolean selfView = video.selfView;
        this.cardContainer.removeAllViews();
        LinearLayout group2 = this.views.verticalColumn();
        MainActivity context = this.activity;
        MainActivity themeContext = (MainActivity) this.views.activity;
        LinearLayout card = group2;
        card.setTag("call-video-card");
        card.setGravity(1);
        // An empty name produces no headline at all rather than an empty line.
        if (callSpec.name.length() > 0) {
            TextView headline = AppHub.makeTextView(this.views, callSpec.name, 20.0f, R.color.text, true, callSpec.idLine == null, 0.0F,0,96);
            headline.setTag("call-name");
            headline.setMaxLines(1);
            headline.setGravity(17);
            card.addView(headline);
        }
        LinearLayout row = this.views.horizontalRow(true);
        row.setTag("call-who");
        row.setGravity(17);
        row.setPadding(0, dp(2), 0, 0);
        VerificationState ver = callSpec.who;
        // NOT_VERIFIED shows a 9 dp amber dot; VERIFIED, any other value and null all show the
        // green lock.
        if (ver == VerificationState.NOT_VERIFIED) {
            View dot = new View(context);
            dot.setTag("call-who-dot");
            dot.setBackground(AppHub.roundedBg(this.views, themeContext.getColor(R.color.amber), dp(9) / 2.0F, 0, 0.0F, 28));
            row.addView(dot, new LinearLayout.LayoutParams(dp(9), dp(9)));
        } else {
            row.addView(this.views.makeIconView(IconKind.LOCK, R.color.green, 13));
        }
        // The word is added only for a non-null state: VERIFIED resolves ct_verified and anything
        // else callscr_not_verified. A " · " is appended to separate it from the clock. With a
        // null state the row shows just the lock and the clock.
        if (ver != null) {
            boolean yes = ver == VerificationState.VERIFIED;
            TextView txt = AppHub.makeTextView(this.views, this.strings.invoke(new CallText(yes ? R.string.ct_verified : R.string.callscr_not_verified)) + " \u00b7 ", 13.0F, R.color.card_text, false,false, 0.0F,0,120);
            txt.setPadding(dp(5), 0, 0, 0);
            txt.setTag("call-who-word");
            row.addView(txt);
        }
        Function1 helperStrings = (Function1) this.helper.slotA;
        AppHub helperViews = (AppHub) this.helper.content;
        MainActivity helperActivity = (MainActivity) this.helper.owner;
        String time = this.helper.clockText(callSpec);
        // clockText may return null; the clock view is still added, showing empty text.
        if (time == null) time = "";
        TextView clock = AppHub.makeTextView(this.views, time, 13.0F, R.color.card_text, false, false,
                0.0F,0,120);
        clock.setTag("call-clock");
        row.addView(clock);
        card.addView(row);
        this.cardContainer.addView(card);
        // Remote video shows only when the remote mode is ON and it is marked visible. Otherwise
        // the surface is made INVISIBLE and the logo takes its place. When live, the logo becomes
        // GONE.
        boolean live = video.remote == ToggleState.ON && video.remoteVisible;
        this.remoteVideo.setVisibility(live ? 0 : 4);
        this.logoBlock.setVisibility(live ? 8 : 0);
        this.selfVideo.setVisibility(selfView ? 0 : 4);
        // Without a self view the preview surface goes INVISIBLE and its whole thumbnail row GONE.
        this.thumbRow.setVisibility(selfView ? 0 : 8);
        String who = selfView ? (String) this.strings.invoke(new CallText(R.string.callscr_you)) : null;
        if (who == null) who = "";
        this.selfLabel.setText(who);
        this.selfLabel.setVisibility(selfView ? View.VISIBLE : View.GONE);
        String note = video.banner != null ? (String) this.strings.invoke(video.banner) : null;
        if (note == null) note = "";
        this.bannerLabel.setText(note);
        // An absent banner or one that resolves to null becomes "", which removes the label from
        // layout instead of leaving an empty gap.
        this.bannerLabel.setVisibility(note.length() == 0 ? View.GONE : View.VISIBLE);
        this.troubleContainer.removeAllViews();
        CallText trouble = callSpec.trouble;
        if (trouble != null) {
            TextView warn = createLabel(R.color.amber, "call-trouble");
            warn.setText((CharSequence) this.strings.invoke(trouble));
            LinearLayout.LayoutParams warnLp = new LinearLayout.LayoutParams(-1, -2);
            warnLp.topMargin = dp(8);
            this.troubleContainer.addView(warn, warnLp);
        }
        this.panel.removeAllViews();
        FrameLayout head = new FrameLayout(context);
        head.setTag("call-head");
        String label = (String) this.strings.invoke(new CallText(R.string.callscr_minimize));
        // The minimize chevron passes onAction to TaskRunner4 with mode 20.
        TaskRunner4 taskRunner4 = new TaskRunner4(handler, 20);
        View mini = AppHub.makeIconButton(this.views, IconKind.CHEVRON_DOWN, R.color.text, label, taskRunner4);
        mini.setTag("call-minimize");
        mini.setLayoutParams(new FrameLayout.LayoutParams(dp(44), dp(44), Gravity.CENTER_VERTICAL | Gravity.START));
        head.addView(mini);
        // The lock button is added to the same header frame as the minimize button, only when the
        // spec asks for it.
        if (callSpec.lockButton) {
            head.addView(this.helper.buildLockButton(handler));
        }
        LinearLayout.LayoutParams headLp = new LinearLayout.LayoutParams(-1, -2);
        headLp.leftMargin = dp(4);
        headLp.rightMargin = dp(4);
        headLp.bottomMargin = dp(8);
        this.panel.addView(head, headLp);
        // Only the first status entry is shown; the rest of callSpec.status is ignored here.
        CallText info = (CallText)CollectionsKt.firstOrNull(callSpec.status);
        LinearLayout pq = null;
        if (info != null) {
            pq = helperViews.horizontalRow(true);
            pq.setGravity(17);
            pq.setTag("call-pq");
            pq.setMinimumHeight(this.helper.px(44));
            pq.setClickable(true);
            pq.setFocusable(true);
            ((android.view.View)pq).setContentDescription((CharSequence)helperStrings.invoke(new CallText(R.string.callscr_pq_info)));
            pq.addView(helperViews.makeIconView(IconKind.SHIELD, R.color.muted, 16));
            TextView textView3 = AppHub.makeTextView(helperViews, (CharSequence)helperStrings.invoke(info), 14.0F, R.color.muted, false, false, 0.0F, 0, 120);
            textView3.setPadding(this.helper.px(6), 0, this.helper.px(2), 0);
            pq.addView((android.view.View)textView3);
            pq.addView(helperViews.makeIconView(IconKind.CHEVRON_RIGHT, R.color.muted, 14));
            // The whole row is one click target and announces the callscr_pq_info description
            // instead of its parts.
            pq.setOnClickListener((android.view.View.OnClickListener)new ClickHandler7(handler, 2));
        }
        if (pq != null) {
            pq.setGravity(17);
            this.panel.addView((android.view.View)pq, (ViewGroup.LayoutParams)new LinearLayout.LayoutParams(-1, -2));
        }
        LinearLayout signal = helperViews.horizontalRow(true);
        signal.setGravity(17);
        signal.setTag("call-signal");
        // The signal row is added even when quality is null; its 24-unit minimum height keeps the
        // panel spacing the same either way.
        signal.setMinimumHeight(this.helper.px(24));
        if (quality != null) {
            // Bars lit, bar colour and wording per connection quality
            int level;
            int paint;
            int wordId;
            // The mapping keys on the declaration order of ConnectionQuality, so reordering its
            // constants changes the result: ordinal 0 gets 3 bars green "good", ordinal 1 gets 1
            // bar amber "poor", and every later one gets 0 bars amber "reconnecting".
            switch (quality.ordinal()) {
                case 0:
                    level = 3;
                    paint = R.color.green;
                    wordId = R.string.callscr_signal_good;
                    break;
                case 1:
                    level = 1;
                    paint = R.color.amber;
                    wordId = R.string.call_line_poor;
                    break;
                default:
                    level = 0;
                    paint = R.color.amber;
                    wordId = R.string.call_line_reconnecting;
                    break;
            }
            ((android.view.View)signal).setContentDescription((CharSequence)helperStrings.invoke(new CallText(wordId)));
            LinearLayout columnar = helperViews.horizontalRow(true);
            columnar.setGravity(80);
            columnar.setTag("call-bars");
            columnar.setImportantForAccessibility(2);
            int index = 0;
            // Bars of height 6, 10 and 14 are bottom-aligned. A bar is coloured when its index is
            // below level, and hairline otherwise. For example, level 1 colours only the 6-high
            // bar, and level 0 leaves all three hairline.
            for (int height : new int[]{6, 10, 14}) {
                int barIndex = index++;
                View barView = new View(helperActivity);
                int color = barIndex < level ? paint : R.color.hairline;
                barView.setBackground(AppHub.roundedBg(helperViews, ((MainActivity) helperViews.activity).getColor(color), (float)this.helper.px(1), 0, 0.0f, 28));
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(this.helper.px(4), this.helper.px(height));
                if (barIndex > 0) {
                    layoutParams4.leftMargin = this.helper.px(2);
                }
                columnar.addView((android.view.View)barView, (ViewGroup.LayoutParams)layoutParams4);
            }
            // The container is 14 high, matching the tallest bar.
            LinearLayout.LayoutParams bars = new LinearLayout.LayoutParams(-2, this.helper.px(14));
            bars.rightMargin = this.helper.px(8);
            signal.addView((android.view.View)columnar, (ViewGroup.LayoutParams)bars);
            CharSequence text = (CharSequence) helperStrings.invoke(new CallText(wordId));
            // The text colour compares against GOOD by name, so it stays muted only for GOOD and
            // turns amber for every other quality.
            TextView hint = AppHub.makeTextView(helperViews, text, 12.0F, quality == ConnectionQuality.GOOD ? R.color.muted : R.color.amber, false, false, 0.0F, 0, 120);
            hint.setTag("call-signal-word");
            signal.addView((android.view.View)hint);
        }
        this.panel.addView((android.view.View)signal, (ViewGroup.LayoutParams)new LinearLayout.LayoutParams(-1, -2));
        // buildCompare may return null, in which case no compare block or its 10 dp gap is added.
        LinearLayout linearLayout15 = this.helper.buildCompareRow(callSpec, handler);
        if (linearLayout15 != null) {
            LinearLayout block = (LinearLayout)linearLayout15;
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams5.gravity = 1;
            layoutParams5.topMargin = this.dp(10);
            this.panel.addView(block, (ViewGroup.LayoutParams)layoutParams5);
        }
        ArrayList<CallAction2> row2 = new ArrayList<CallAction2>();
        // Non-END actions keep their order for the disc row; END is pulled out and drawn
        // separately below as a full-width button.
        for (CallAction2 action2 : list) {
            if (action2.id == ButtonKind.END) continue;
            row2.add(action2);
        }
        LinearLayout bar2 = this.views.horizontalRow(true);
        bar2.setTag("call-video-bar");
        bar2.setGravity(17);
        for (int c = 0; c < row2.size(); c++) {
            CallAction2 act = row2.get(c);
            FrameLayout disc = new FrameLayout(context);
            // Tags use the lowercase id under Locale.ROOT so they do not change with the device
            // language.
            disc.setTag("call-btn-".concat(act.id.name().toLowerCase(Locale.ROOT)));
            disc.setContentDescription((CharSequence)this.strings.invoke(act.label));
            // A dimmed action is drawn at 40% opacity and made unclickable, unfocusable and
            // disabled, and it gets no listener, so taps on it never reach onAction.
            disc.setAlpha(act.dim ? 0.4F : 1.0F);
            disc.setClickable(!act.dim);
            disc.setFocusable(!act.dim);
            disc.setEnabled(!act.dim);
            disc.setBackground(AppHub.roundedBg(this.views, themeContext.getColor(R.color.video_disc), this.dp(58) / 2.0F, 0, 0.0f, 28));
            if (act.icon != null) {
                View iconView = this.views.makeIconView((IconKind)act.icon, act.active ? R.color.amber : R.color.text, 26);
                iconView.setLayoutParams((ViewGroup.LayoutParams)new FrameLayout.LayoutParams(this.dp(26), this.dp(26), 17));
                disc.addView(iconView);
            }
            if (!act.dim) {
                disc.setOnClickListener((android.view.View.OnClickListener)new ClickHandler9(1, act, handler));
            }
            LinearLayout.LayoutParams discParams = new LinearLayout.LayoutParams(this.dp(58), this.dp(58));
            // Discs are 58 dp circles with 22 dp between neighbours; the first has no leading
            // margin.
            if (c > 0) {
                discParams.leftMargin = this.dp(22);
            }
            bar2.addView((android.view.View)disc, (ViewGroup.LayoutParams)discParams);
        }
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(-1, -2);
        linearLayout.topMargin = this.dp(14);
        linearLayout.bottomMargin = this.dp(26);
        this.panel.addView((android.view.View)bar2, (ViewGroup.LayoutParams)linearLayout);
        Object obj12 = null;
        // Only the first END action is used; any later duplicates are dropped.
        for (CallAction2 candidate : list) {
            if (candidate.id != ButtonKind.END) continue;
            obj12 = candidate;
            break;
        }
        CallAction2 call = (CallAction2)obj12;
        if (call != null) {
            CallAction2 action3 = call;
            CharSequence label2 = (CharSequence) this.strings.invoke(action3.label);
            TextView end = AppHub.makeTextView(this.views, label2, 17.0F, R.color.text, true, false, 0.0F, 0, 112);
            end.setTag("call-btn-end");
            end.setGravity(17);
            end.setContentDescription((CharSequence)this.strings.invoke(action3.label));
            end.setBackground(AppHub.roundedBg(this.views, themeContext.getColor(R.color.red), this.dp(54) / 2.0F, 0, 0.0f, 28));
            end.setClickable(true);
            end.setFocusable(true);
            end.setOnClickListener((android.view.View.OnClickListener)new ClickHandler9(0, action3, handler));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, this.dp(54));
            layoutParams.leftMargin = this.dp(16);
            layoutParams.rightMargin = this.dp(16);
            layoutParams.bottomMargin = this.dp(26);
            this.panel.addView((android.view.View)end, (ViewGroup.LayoutParams)layoutParams);
        }
        this.overlayLayer.removeAllViews();
        SheetSpec sheet3 = callSpec.sheet;
        if (sheet3 != null) {
            SheetSpec s = sheet3;
            // The sheet is built with both handlers and fills overlayLayer, covering everything
            // beneath it.
            HashAndLayoutHelpers.addFrameChild(-1, -1, this.overlayLayer, this.helper.buildSheet(s, handler, handler2));
        }
        // The blocked state must be read before controlState is replaced, to detect the transition
        // below.
        boolean wasBlocked = this.controlState.isBlocked();
        Object service1 = this.activity.getSystemService("accessibility");
        AccessibilityManager tea = service1 instanceof AccessibilityManager ? (AccessibilityManager)service1 : null;
        // Counts as on only when touch exploration is enabled, not merely when some accessibility
        // service is running.
        boolean accessibilityOn = tea != null && tea.isEnabled() && tea.isTouchExplorationEnabled();
        // Flags, in order: an in-call video with a secure ring, a connected clock with unknown or
        // GOOD quality, a sheet being open, and touch exploration being on.
        this.controlState = new Guards(
                callSpec.kind == CallState2.IN_CALL && video != null && callSpec.hero == CallSecurityState.RING_SECURE,
                callSpec.clock.kind == CallState.CONNECTED && (quality == null || quality == ConnectionQuality.GOOD),
                callSpec.sheet != null,
                accessibilityOn
        );
        // Only a change from blocked to unblocked resets callTimer's value to the current time, so
        // the period measured by checkCooldown restarts from that moment rather than from an older
        // value.
        if (wasBlocked && !controlState.isBlocked()) {
            Long now = SystemClock.elapsedRealtime();
            this.callTimer.value = now;
        }
        // Passing true also cancels and replaces any pending tick for the new controlState.
        refreshTimer(true);
    }

    /**
     * Computes whether the control layer should show from callTimer and the current controlState,
     * and acts only on a change. Showing is immediate: the layer is made visible at full opacity.
     * Hiding first fades the layer to half opacity and leaves it visible, then schedules
     * HideViewAction mode 1 after 100 ms.
     */
    public final void refreshTimer(boolean reschedule) {
        long now = SystemClock.elapsedRealtime();
        boolean visible = this.callTimer.checkCooldown(now, this.controlState);
        if (visible != this.overlayShown) {
            this.overlayShown = visible;
            android.view.View layer = this.videoLayer;
            if (visible) {
                layer.setVisibility(0);
                layer.setAlpha(1.0F);
            } else {
                layer.setAlpha(0.5F);
                this.scheduler.invoke(100L, new HideViewAction(CallVideoScreen.this, 1));
            }
        }
        // Chains the next check: any pending tick is cancelled and a new one is set one
        // millisecond past the remaining time. For example, 2999 ms remaining gives a delay of
        // 3000, so the tick lands after the boundary rather than on it. A null remainder leaves no
        // tick scheduled.
        if (reschedule) {
            Cancellable pending = this.tickTask;
            if (pending != null) pending.cancel();
            this.tickTask = null;
            Number wait = this.callTimer.remainingCooldown(SystemClock.elapsedRealtime(), this.controlState);
            if (wait != null) {
                long delay = wait.longValue() + 1L;
                this.tickTask = (Cancellable)this.scheduler.invoke(delay, this.tickAction);
            }
        }
    }

    /**
     * Does the same rescheduling as refreshTimer, but before updating visibility, then calls
     * refreshTimer(false) so the tick just stored is not cancelled and scheduled a second time.
     */
    public final void resetTimer() {
        Cancellable task = this.tickTask;
        if (task != null) task.cancel();
        this.tickTask = null;
        Number wait = this.callTimer.remainingCooldown(SystemClock.elapsedRealtime(), this.controlState);
        if (wait != null) {
            long back = wait.longValue() + 1L;
            HideViewAction action = this.tickAction;
            this.tickTask = (Cancellable)this.scheduler.invoke(back, action);
        }
        refreshTimer(false);
    }
}
