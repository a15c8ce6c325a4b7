/*
 * Fills a vertical LinearLayout with a media send preview: a preview view, the caption row and
 * input, an optional burn-timer line, the footer and, for an available photo, a Retake link. The
 * instance captures every input except the container. apply hands that container to the static
 * populate, which does all the work. The preview view is also stored in the holder's value.
 * Children are added in a fixed order, which is the order they appear on screen.
 */
package app.core;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import app.core.ref.ObjectRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class MediaPreviewBuilder implements Function1 {
    public final ObjectRef viewHolder;
    public final String burnTimer;
    public final PresendView media;
    public final LinearLayout captionRow;
    public final EditText captionInput;
    public final ScreenBuilder session;
    public final TextView footerView;

    public MediaPreviewBuilder(ObjectRef viewHolder, ScreenBuilder session, LinearLayout captionRow, EditText captionInput, String burnTimer, TextView footerView, PresendView media) {
        this.viewHolder = viewHolder;
        this.session = session;
        this.captionRow = captionRow;
        this.captionInput = captionInput;
        this.burnTimer = burnTimer;
        this.footerView = footerView;
        this.media = media;
    }

    /**
     * The caption row, caption input and footer are existing views that get added as children.
     * Android rejects a view that already has a parent, so a second populate with the same views
     * throws unless they were removed first.
     */
    public static Unit populate(ObjectRef viewHolder, ScreenBuilder session, LinearLayout captionRow, EditText captionInput, String burnTimer, TextView footerView, PresendView media, LinearLayout group) {
        Objects.requireNonNull(group);
        RingView preview = new RingView(session, session.getContext(), false, true);
        preview.setTag("media-preview");
        ScreenBinder screenHost = (ScreenBinder) session.owner;
        String pictureDesc = screenHost.formatString(R.string.media_picture_desc);
        ConnKeyState mediaTo = ConnKeyState.MEDIA_TO;
        Iterable titleArgs = ArraysKt.asList(new Object[]{media.toTitle});
        Context hostContext = (MainActivity) screenHost.host.activity;
        int resId = mediaTo.resId;
        ArrayList<Object> formatted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(titleArgs, 10));
        // The recipient title is the only format argument; any TextTemplate among the arguments is
        // turned into text before getString formats the string resource.
        for (Object arg : titleArgs) {
            if (arg instanceof TextMessage) {
                arg = screenHost.formatTemplate((TextMessage) arg);
            }
            formatted.add(arg);
        }
        Object[] formatArgs = formatted.toArray(new Object[0]);
        String mediaToText = hostContext.getString(resId, Arrays.copyOf(formatArgs, formatArgs.length));
        Objects.requireNonNull(mediaToText);
        // The read-out text is the picture description, a comma, then the formatted recipient
        // line.
        preview.setContentDescription(pictureDesc + ", " + mediaToText);
        viewHolder.value = preview;
        AppHub appHub = (AppHub) session.slotB;
        // Width -1 is MATCH_PARENT; the preview is a fixed 230 dp tall, converted to pixels for
        // the screen density.
        group.addView(preview, new LinearLayout.LayoutParams(-1, appHub.dpToPx(230)));
        group.addView(captionRow);
        // Full width, height -2 (WRAP_CONTENT), placed 12 dp below the caption row.
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-1, -2);
        inputParams.topMargin = appHub.dpToPx(12);
        captionInput.setLayoutParams(inputParams);
        group.addView(captionInput);
        // The timer line exists only when burn timer text is given; with a null timer the footer
        // sits directly under the input.
        if (burnTimer != null) {
            TextView timerChip = AppHub.makeTextView((AppHub) session.slotB, screenHost.formatString(R.string.burn_line_first_mine, burnTimer), 13.5f, R.color.muted, false, false, 0.0f, 0, 120);
            timerChip.setTag("media-timer-chip");
            timerChip.setPadding(0, appHub.dpToPx(10), 0, 0);
            group.addView(timerChip);
        }
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(-1, appHub.dpToPx(56));
        footerParams.topMargin = appHub.dpToPx(20);
        footerView.setLayoutParams(footerParams);
        group.addView(footerView);
        // The Retake link needs three things: a photo stream source, a photo flagged available
        // (read under the source's lock), and media that is not working.
        if ((media.source instanceof PhotoStreamSource)) {
            PhotoSource photoSource = ((PhotoStreamSource) media.source).photo;
            boolean available;
            synchronized (photoSource.lock) {
                available = photoSource.available;
            }
            if (available && !media.working) {
                TextView retakeLink = AppHub.makeTextView(appHub, "Retake", 15.0f, R.color.muted, false, false, 0.0f, 600, 56);
                retakeLink.setTag("photo-retake-link");
                // Gravity 17 centres the text both horizontally and vertically.
                retakeLink.setGravity(17);
                retakeLink.setMinimumHeight(appHub.dpToPx(40));
                retakeLink.setClickable(true);
                retakeLink.setFocusable(true);
                retakeLink.setOnClickListener(new ChatClickListener());
                LinearLayout.LayoutParams retakeParams = new LinearLayout.LayoutParams(-1, -2);
                retakeParams.topMargin = appHub.dpToPx(8);
                group.addView(retakeLink, retakeParams);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object container) {
        // Throws ClassCastException unless the container is a LinearLayout.
        return populate(this.viewHolder, this.session, this.captionRow, this.captionInput, this.burnTimer, this.footerView, this.media, (LinearLayout) container);
    }
}
