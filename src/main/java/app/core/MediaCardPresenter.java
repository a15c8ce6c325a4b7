/*
 * Builds and removes the media overlays of a chat screen (gallery explainer card, short-timer send
 * panel, remove-unsent dialog, full-screen viewer and notice card) and throttles preview
 * refreshes. Each update method compares the wanted state with the state it last built, by
 * reference or by equals for the notice. Only on a change does it remove the old view and add a
 * new one, so repeated calls with the same state do nothing. The two constructors put different
 * kinds of objects in the same fields, so an instance works only with the methods that cast those
 * fields to what its constructor stored.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import app.core.ref.ObjectRef;

public final class MediaCardPresenter {

    // The fields serve two roles. The first constructor fills them for preview
    // scheduling (scheduler, suppliers, callbacks and two flags); the second
    // fills them for building the media overlays (controller, screen, containers
    // and the state of each overlay).
    public final Object owner;
    public final Object screen;
    public final Object root;
    public final Object noticeContainer;
    public Object galleryView;
    public Object removeConfirmView;
    public Object previewPanel;
    public Object previewKey;
    public Object galleryState;
    public Object viewerView;
    public Object viewerPicture;
    public Object noticeState;

    public MediaCardPresenter(
            TaskListener       scheduler,
            StateSupplier   didFg,
            StateSupplier   active,
            SettingsCallback       onClick,
            StateSupplier galleryShowing,
            SettingsCallback      onGalleryGotIt,
            StateSupplier applyPreview,
            StateSupplier captionShowing,
            StateSupplier confirmRemove,
            SettingsCallback      onRemoveConfirmed) {
        this.owner                = scheduler;
        this.screen               = didFg;
        this.root                 = active;
        this.noticeContainer      = onClick;
        this.galleryView          = galleryShowing;
        this.removeConfirmView    = onGalleryGotIt;
        this.previewPanel         = applyPreview;
        this.previewKey           = captionShowing;
        this.galleryState         = confirmRemove;
        this.viewerView           = onRemoveConfirmed;
        // Both flags start false: requestRefresh uses viewerPicture as the "refresh already
        // posted" flag and noticeState as the "preview is dirty" flag.
        this.viewerPicture        = new AtomicBoolean(false);
        this.noticeState          = new AtomicBoolean(false);
    }

    /**
     * Overlay-mode constructor: overlays are added to ff and the notice card to fg, and every
     * state field starts null so the first update call with a non-null state builds its view.
     */
    public MediaCardPresenter(ScreenBinder host, ChatMediaController media, ScreenBuilder builder, FrameLayout ff, FrameLayout fg) {
        owner    = media;
        screen   = builder;
        root     = ff;
        noticeContainer = fg;
    }

    // Shows the gallery explainer card for the given source; rebuilds only when it changed.
    public void updateGallery(MediaSource rx) {
        FrameLayout fg=(FrameLayout) root;
        // Skips the rebuild when the source is unchanged and either no card is wanted or one is
        // already shown; e.g. calling twice with SYSTEM_PICKER builds the card only once.
        if (rx == galleryState && (rx == null || galleryView != null)) return;
        // The old card is removed before the state is replaced, so there is never more than one
        // gallery card in the root.
        FrameLayout dead=(FrameLayout) galleryView;if(dead!=null)fg.removeView(dead);
        galleryView=null;
        galleryState = rx;
        if (rx == null) return;

        ScreenBuilder s = (ScreenBuilder) screen;
        ScreenBinder host = (ScreenBinder) s.owner;
        FrameLayout sc = new FrameLayout(s.getContext());
        sc.setTag("media-card-card-gallery");
        AppHub k = (AppHub) s.slotB;
        sc.setBackgroundColor(((MainActivity) k.activity).getColor(R.color.scrim));
        sc.setClickable(true);

        LinearLayout c = k.verticalColumn();
        c.setTag("media-card-body");
        Context activity = (MainActivity) k.activity;
        c.setBackground(AppHub.roundedBg(k,activity.getColor(R.color.warn_card_fill),k.dpToPx(18),
                activity.getColor(R.color.warn_card_border),1f,16));
        c.setPadding(k.dpToPx(18), k.dpToPx(16), k.dpToPx(18), k.dpToPx(16));

        switch (rx) {
            case GALLERY:
                for(ConnKeyState t:new ConnKeyState[]{ConnKeyState.MEDIA_CARD_GALLERY_BODY,ConnKeyState.MEDIA_CARD_GALLERY_CAMERA}){
                    TextView txt = AppHub.makeTextView(k, host.formatString(t.resId), 14.5f, R.color.silver_white, false, false, 0f, 0, 120);
                    // Adds to the line height so each line comes to about 21dp, taking the font's
                    // natural line height as roughly 1.17 times the text size.
                    txt.setLineSpacing(k.dpToPx(21) - txt.getTextSize() * 1.17f, 1f);
                    txt.setPadding(0, 0, 0, k.dpToPx(6));
                    c.addView(txt);
                }
                c.addView(AppHub.makeSpacer(k, k.dpToPx(8), 0, 2));
                View gotIt = ChatUiHelpers.makeActionButton(k, host.formatString(R.string.media_got_it), "media-got-it", new ChatTask2(s, 7));
                gotIt.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                c.addView(gotIt);
                break;
            default:
                // Any other source is not supported; galleryState already holds it and galleryView
                // stays null.
                Checks.throwUnsupported();
                return;
        }
        // Full width, content height, gravity 80 (Gravity.BOTTOM), so the body sits at the bottom
        // of the scrim with 20dp side and 28dp bottom margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, 80);
        lp.leftMargin = k.dpToPx(20); lp.rightMargin = k.dpToPx(20);
        lp.bottomMargin = k.dpToPx(28);
        sc.addView(c, lp);
        galleryView = sc;
        // The scrim fills the whole root and is clickable, so taps do not reach the views beneath
        // it.
        HashAndLayoutHelpers.addFrameChild(-1, -1, fg, sc);
    }

    // Marks the preview dirty and posts one refresh at a time while the caption is showing.
    public void requestRefresh() {
        AtomicBoolean pending = (AtomicBoolean) viewerPicture;
        TaskListener scheduler = (TaskListener) owner;
        // Acts only when the scheduler reports it can be dismissed and the caption supplier
        // returns true; otherwise the call is dropped without marking anything dirty.
        if (scheduler.isDismissable() && (Boolean) ((StateSupplier) previewKey).get()) {
            ((AtomicBoolean) noticeState).set(true);
            // compareAndSet lets only the first caller post the refresh; while the flag stays
            // true, later calls just set the dirty flag again, so several requests collapse into
            // one posted task.
            if (pending.compareAndSet(false, true)) {
                try {
                    scheduler.onHide(new TaskRunnable(this, 23));
                } catch (Throwable ff2) {
                    // If posting throws, the flag is cleared before the error is rethrown; without
                    // this every later call would believe a refresh is still pending and never
                    // post again.
                    pending.set(false);
                    throw ff2;
                }
            }
        }
    }

    public void showNotice(TextMessage cardState) {
        FrameLayout notice=(FrameLayout) noticeContainer;
        // Uses Objects.equals, so an equal notice keeps the current card and null clears the
        // container once.
        if (!Objects.equals(cardState, noticeState)) {
            noticeState = cardState;
            notice.removeAllViews();
            if (cardState == null) return;
            ScreenBuilder s = (ScreenBuilder) screen;
            AppHub k = (AppHub) s.slotB;
            LinearLayout card = k.horizontalRow(true);
            card.setTag("media-notice");
            // Polite live region, one contiguous tap target, plain-language label.
            card.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
            card.setPadding(k.dpToPx(16), k.dpToPx(8), k.dpToPx(16), k.dpToPx(8));
            card.setClickable(true);
            ScreenBinder host = (ScreenBinder) s.owner;
            // The same formatted template is used for the content description and the visible
            // text, so screen readers read exactly what is shown.
            card.setContentDescription(host.formatTemplate(cardState));
            card.setOnClickListener(new ClickAction2(s, 1));

            View dot = new View(s.getContext());
            // A 3dp corner radius on a 6dp square makes the amber dot a circle.
            dot.setBackground(AppHub.roundedBg(k, ((MainActivity) k.activity).getColor(R.color.amber), s.dp(3), 0, 0f, 28));
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(k.dpToPx(6), k.dpToPx(6));
            dlp.rightMargin = k.dpToPx(10); dot.setLayoutParams(dlp);
            card.addView(dot);

            TextView txt = AppHub.makeTextView((AppHub) s.slotB, host.formatTemplate(cardState), 14f, R.color.text, false, false, 0f, 0, 120);
            txt.setLineSpacing(0, 1.15f);
            // Width 0 with weight 1 gives the text all the row width left after the dot.
            HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1f, txt);
            card.addView(txt);
            notice.addView(card);
        }
    }

    // Queues a preview job for the current id when the caption is showing and the state is ready.
    public void scheduleTick() {
        // Nothing is queued while the caption supplier returns false.
        if (!(Boolean) ((StateSupplier) previewKey).get()) return;
        long did = ((Number) ((StateSupplier) root).get()).longValue();
        Object h = ((StateSupplier) screen).get();
        // Only an Ok state is queued, together with the id read just before it; any other state is
        // skipped without retrying.
        if (h instanceof SuccessResult) ((TaskListener) owner).reject(new DeferredJob(this, did, (SuccessResult) h, 4));
    }

    // Shows, rebinds or removes the short-timer send panel.
    public void updateShortTimer(PresendView cardState) {
        ScreenBuilder s = (ScreenBuilder) screen;
        AppHub k = (AppHub) s.slotB;
        FrameLayout fg = (FrameLayout) root;
        // A null or closed state tears the panel down: it removes the view, recycles the loaded
        // picture and clears the ring, then resets previewKey so the next open state builds a
        // fresh panel.
        if (cardState == null) {
            ScreenBuilder dead = (ScreenBuilder) previewPanel;
            if (dead != null) {
                fg.removeView((FrameLayout) dead.owner);
                RingView ring = (RingView) dead.content;
                Recyclable picture = ring.getPicture();
                if (picture != null) ((BitmapHolder) picture).recycle();
                ring.setPicture(null);
            }
            previewPanel = null;
            previewKey = null;
            return;
        }
        ScreenBuilder p = (ScreenBuilder) previewPanel;
        StreamSource track = cardState.source;
        // The panel is rebuilt when none exists or when the track is a different object (reference
        // comparison); the same track only rebinds.
        if (p == null || track != previewKey) {
            if (p != null) {
                fg.removeView((FrameLayout) p.owner);
                RingView ring = (RingView) p.content;
                Recyclable picture = ring.getPicture();
                if (picture != null) ((BitmapHolder) picture).recycle();
                ring.setPicture(null);
            }

            long ms = cardState.timerSecs;
            // The duration label is formatted only for a positive length; zero or negative passes
            // null to the renderer.
            String dur = ms > 0 ? (String) new DurationFormatter((ScreenBinder) s.owner).format(Long.valueOf(ms)) : null;
            // Filled by the renderer with the preview ring.
            ObjectRef preview = new ObjectRef();
            LinearLayout row = k.horizontalRow(true);
            Context activity = (MainActivity) k.activity;
            row.setTag("media-short-timer");
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(-1, -2);
            rlp.topMargin = k.dpToPx(6); row.setLayoutParams(rlp);
            View clock = k.makeIconView(IconKind.CLOCK, R.color.amber, 16);
            ((LinearLayout.LayoutParams) clock.getLayoutParams()).rightMargin = k.dpToPx(6);
            row.addView(clock);
            ScreenBinder host = (ScreenBinder) s.owner;
            row.addView(AppHub.makeTextView((AppHub) s.slotB, host.formatString( R.string.media_short_timer), 13.5f, R.color.amber, false, false, 0f, 0, 120));

            Context ctx=s.getContext();
            EditText caption=new EditText(ctx);
            caption.setTag("media-caption");
            caption.setHint(host.formatString( R.string.media_caption_hint));
            caption.setHintTextColor(activity.getColor(R.color.very_muted));
            caption.setTextColor(activity.getColor(R.color.text));caption.setTextSize(16f);caption.setMaxLines(3);
            // Transparent fill with a thin underline at the bottom.
            LayerDrawable uline=new LayerDrawable(
                new ColorDrawable[]{new ColorDrawable(0)
                    ,new ColorDrawable(activity.getColor(R.color.grabber))});
            // The second layer is pinned to the bottom edge at full width with a 1.5dp height,
            // which draws the underline over the transparent first layer.
            uline.setLayerInset(1,0,0,0,0);uline.setLayerGravity(1,Gravity.BOTTOM);
            uline.setLayerHeight(1,k.dpToPx(1.5f));
            caption.setBackground(uline);
            caption.setPadding(0,k.dpToPx(12),0,k.dpToPx(8));caption.setMinHeight(k.dpToPx(48));caption.setGravity(Gravity.CENTER_VERTICAL);
            caption.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // Private input: no suggestions for text fields and no personalized IME learning.
            int inputType=caption.getInputType();
            // Adds NO_SUGGESTIONS only when the input class is text, which always holds here
            // because the input type set just above uses TYPE_CLASS_TEXT.
            caption.setInputType((inputType&InputType.TYPE_MASK_CLASS)==InputType.TYPE_CLASS_TEXT?inputType|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS:inputType);
            caption.setImeOptions(caption.getImeOptions()|EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
            caption.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            caption.addTextChangedListener(new TextWatcherAdapter(s,5));
            TextView send = AppHub.makeActionButton((AppHub) s.slotB, host.formatString( R.string.media_send), 56, k.dpToPx(28f), new ChatTask2(s, 1), 16);
            send.setTag("media-send");
            send.setTextSize(17f);
            ChatTask2 dismiss = new ChatTask2(s, 2);
            MediaPreviewBuilder render = new MediaPreviewBuilder(preview, s, row, caption, dur, send, cardState);
            LinearLayout body = ViewUtils.createSheetPanel(k, 24, 30);
            render.invoke(body);
            // Dismissing through the scrim runs the dismiss callback wrapped in a task.
            FrameLayout card = ViewUtils.createScrimContainer(k, body, new TaskRunnable(dismiss, 14));
            card.setTag("media-presend");
            RingView ring = (RingView) preview.value;
            ScreenBuilder panel = new ScreenBuilder(card, ring, row, caption, send);
            // The state is bound right after the panel is built and again below; the second bind
            // is what updates a panel that was kept.
            panel.bindComposer(cardState);
            previewPanel = panel;
            // previewKey is set only after the panel exists, so a preview that fails to build is
            // tried again on the next call.
            previewKey = track;
            fg.addView(card, new FrameLayout.LayoutParams(-1, -1));
            // Loads the preview picture off the main thread.
            Thread pft = new Thread(new BackgroundTask3(this, track, panel, 3), "media-preview");
            // The loader is a daemon thread, so it never keeps the process alive; it gets the
            // panel it was started for, not whatever panel is current.
            pft.setDaemon(true);pft.start();
        }
        ScreenBuilder current = (ScreenBuilder) previewPanel;
        if (current != null) current.bindComposer(cardState);
    }

    // Shows the remove-unsent confirm dialog while a notice is given, removes it otherwise.
    public void updateRemoveConfirm(String cancelNotice) {
        FrameLayout fg=(FrameLayout) root;
        FrameLayout dead=(FrameLayout) removeConfirmView;
        // Returns when no notice is given and no dialog is shown, or when a notice is given and a
        // dialog already exists; so a new notice text while the dialog is open does not rebuild
        // it.
        if (!(cancelNotice!=null) ==
                (dead==null)) return;
        if(dead!=null)fg.removeView(dead);
        removeConfirmView=null;
        if (cancelNotice == null) return;
        ScreenBuilder s = (ScreenBuilder) screen;
        ScreenBinder host = (ScreenBinder) s.owner;
        FrameLayout d = ChatUiHelpers.buildDialog((AppHub) s.slotB, new MediaSettingsScreen(
                "media-remove-unsent"
                ,host.formatString( R.string.media_unsent_title)
                ,host.formatString( R.string.media_unsent_body)
                ,host.formatString( R.string.media_remove),host.formatString( R.string.media_keep), "media-remove-confirm","media-keep",
                new ChatTask2(s, 5)
                ,new ChatTask2(s, 6)
                ,32
        ));
        removeConfirmView = d;
        // The dialog covers the whole root.
        HashAndLayoutHelpers.addFrameChild(-1, -1, fg, d);
    }

    // Shows the full-screen viewer with a close button for the given picture;
    // rebuilds only when the picture changed.
    public void updateViewer(ViewerView cardState) {
        FrameLayout fg=(FrameLayout) root;
        Recyclable pic = cardState != null ? cardState.picture : null;
        // The viewer is rebuilt only when the picture object changes; the same picture with a
        // viewer already shown does nothing.
        if (pic == viewerPicture && (pic == null || viewerView!=null)) return;
        View dead=(View) viewerView;if(dead!=null)fg.removeView(dead);
        viewerView = null;
        viewerPicture = pic;
        // A state without a picture removes the viewer and leaves none.
        if (cardState == null || pic == null) return;
        ScreenBuilder s = (ScreenBuilder) screen;
        AppHub k = (AppHub) s.slotB;
        Recyclable current = cardState.picture;
        View surface;
        if (current == null) {
            surface = new View(s.getContext());
        } else {
            Context ctx = s.getContext();
            Scheduler clock = Scheduler.INSTANCE;
            ChatTask2 onTimeout = new ChatTask2(s, 4);
            // Passes the shared Scheduler's nowMs and later methods as function objects, so the
            // idle timer reads the time and schedules its timeout through that scheduler.
            StateProbe nowMs = new StateProbe(0, clock, Scheduler.class, "nowMs", "nowMs()J", 2);
            NativeCallAdapter later = new NativeCallAdapter(2, clock, Scheduler.class, "later",
                    "later(JLkotlin/jvm/functions/Function0;)Lapp/ghostline/chat/ViewClock$Cancel;", 1);
            // Closes the viewer after a minute.
            RetryScheduler timer = new RetryScheduler(60000L, nowMs, later, onTimeout);
            // The viewer reports activity to the idle watcher, which drives the timer that fires
            // the timeout callback.
            FingerprintRingView viewer = new FingerprintRingView(ctx, new AttachmentScheduler(timer));
            viewer.setTag("media-viewer");
            viewer.setBackgroundColor(((MainActivity) k.activity).getColor(R.color.ink));
            viewer.setClickable(true);

            Context b=s.getContext();
            viewer.addView(new MediaPictureView(s, b,current),
                new FrameLayout.LayoutParams(-1, -1));
            Context iconContext=s.getContext();
            int color=((MainActivity) k.activity).getColor(R.color.text);
            View x=new IconView(iconContext, IconKind.BACK, color);
            x.setTag("media-viewer-close");
            x.setContentDescription(((ScreenBinder) s.owner).formatString( R.string.media_close));
            x.setClickable(true);
            x.setFocusable(true);
            x.setPadding(k.dpToPx(8), k.dpToPx(8), k.dpToPx(8), k.dpToPx(8));
            x.setOnClickListener(new ClickAction2(s, 0));
            // The close button is a 50dp square placed 10dp from the left and 52dp from the top,
            // over the picture.
            FrameLayout.LayoutParams xlp = new FrameLayout.LayoutParams(k.dpToPx(50), k.dpToPx(50));
            xlp.leftMargin = k.dpToPx(10); xlp.topMargin = k.dpToPx(52);
            viewer.addView(x, xlp);
            surface = viewer;
        }

        viewerView = surface;
        fg.addView(surface, new FrameLayout.LayoutParams(-1, -1));
    }
}
