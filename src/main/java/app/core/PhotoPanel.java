/*
 * Builds and refreshes the Android views of a photo flow inside a host FrameLayout: a sheet
 * listing photo sources, a card asking to allow the camera, a full-screen camera preview with
 * close, flip, flash and shutter buttons, and a one-line notice row. render reads the
 * PhotoController's current state and adds, updates or removes each overlay to match its stage, so
 * it is meant to run again after every state change. Views it creates are kept in public fields so
 * later renders update them in place, and several last* fields remember the inputs of the previous
 * redraw so unchanged parts are skipped. updatePreviewTransform sizes and turns the TextureView
 * from the active CameraSession's preview size and the camera's sensor rotation, and release
 * detaches every overlay and drops the controller listener.
 */
package app.core;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.List;
import java.util.Locale;

import app.core.functions.Supplier;
import kotlin.collections.CollectionsKt;

public final class PhotoPanel {

    public final ScreenBinder host;
    public final FrameLayout root;
    /**
     * Source of all state that render draws; the constructor installs this panel's listener on it,
     * and release removes it.
     */
    public final CameraController controller;
    /**
     * Taken from the host once so every helper builds views with the same UiBuilder and activity.
     */
    public final AppHub ui;

    /**
     * Each overlay is non-null only while render's current stage wants it on screen, and render
     * builds each one only when its field is null.
     */
    public QuietFrameLayout attachSheet;
    public QuietFrameLayout cameraCard;
    public QuietFrameLayout previewScreen;
    /**
     * Child views of previewScreen; render sets them all together when it builds the screen and
     * nulls them all together when it tears it down.
     */
    public TextureView previewView;
    public FrameLayout bottomBar;
    public FrameLayout shutterButton;
    public FrameLayout flipButton;
    public LinearLayout noticeView;
    /**
     * Holds the centred failure card while the stage is FAILED; render empties it whenever the
     * slot key changes.
     */
    public FrameLayout failedSlot;
    public FrameLayout flashButton;
    /**
     * Notice shown last, so render rebuilds the notice row only when state.notice changes or the
     * row is missing.
     */
    public CameraError lastNotice;
    /**
     * The stage, error, canRetry and canOpenSettings values from the last bottom-bar redraw; if
     * equal, the bottom bar and failed slot are left as they are.
     */
    public List lastSlotState;
    /**
     * Flash mode whose icon is currently drawn; null forces the next render to redraw the flash
     * icon.
     */
    public AutoMode lastFlashMode;
    /**
     * Preview width and height, screen width and height, and rotation used for the current
     * transform; null forces a recompute.
     */
    public List lastLayoutKey;

    public PhotoPanel(ScreenBinder host, FrameLayout root, CameraController controller) {
        this.host = host;
        this.root = root;
        this.controller = controller;
        this.ui = host.host;
        // Setting the listener replaces any earlier one, so only the most recently built panel
        // receives the controller's callbacks until release clears it.
        controller.previewSession = new CameraActionTask(this, 0);
    }

    /**
     * Makes the round 48dp button used for close, flip and flash: the background radius is half of
     * 48dp, so the background is a circle, and the content is centred at 24dp by 24dp.
     */
    public final FrameLayout createButton(String tag, String description, View content, Supplier onClick) {
        FrameLayout button = new FrameLayout((MainActivity) this.host.host.first);
        button.setTag(tag);
        button.setContentDescription(description);
        button.setClickable(true);
        button.setFocusable(true);
        AppHub ui = this.ui;
        button.setBackground(AppHub.roundedBg(ui, ((MainActivity) ui.first).getColor(R.color.video_disc), ui.dpToPx(48) / 2.0F, 0, 0.0F, 28));
        // Gravity 17 is Gravity.CENTER, placing the icon in the middle of the disc.
        button.addView(content, new FrameLayout.LayoutParams(ui.dpToPx(24), ui.dpToPx(24), 17));
        button.setOnClickListener(new IndexedClickListener(19, onClick));
        return button;
    }

    /**
     * Marks the overlay quiet before detaching it from root; callers null their field afterwards
     * so render builds a new overlay next time.
     */
    public final void removeOverlay(QuietFrameLayout overlay) {
        overlay.setQuiet(true);
        this.root.removeView(overlay);
    }

    /**
     * Detaches the notice from whatever ViewGroup holds it, which is the slot found by tag rather
     * than root, then forgets it even if it had no parent.
     */
    public final void removeNotice() {
        View notice = this.noticeView;
        if (notice != null) {
            ViewParent parent = notice.getParent();
            ViewGroup group;
            if (parent instanceof ViewGroup) {
                group = (ViewGroup) parent;
            } else {
                group = null;
            }
            if (group != null) {
                group.removeView(notice);
            }
        }
        this.noticeView = null;
    }

    // Fits the camera frame into the screen and turns it by the sensor rotation.
    public final void updatePreviewTransform() {
        // Each early return leaves the current transform and lastLayoutKey untouched, so a later
        // call once the view, screen, session and preview size all exist still does the work.
        TextureView preview = this.previewView;
        if (preview == null) return;
        View screen = this.previewScreen;
        if (screen == null) return;
        CameraSession2 session = this.controller.device;
        if (session == null) return;
        StillSize size = session.platform.selectedSize;
        if (size == null) return;
        int width = screen.getWidth();
        int height = screen.getHeight();
        // A screen not measured yet reports 0 by 0; the else branch waits for layout instead of
        // dividing by those sizes.
        if (width > 0 && height > 0) {
            int rotation = session.selection.sensorOrientation;
            // The key bundles every input of the matrix, so an equal key means the matrix already
            // applied is still right and repeated calls from each render cost only a list
            // comparison.
            List key = CollectionsKt.listOf(new Integer[]{
                size.width,
                size.height,
                width,
                height,
                rotation
            });
            if (!key.equals(this.lastLayoutKey)) {
                this.lastLayoutKey = key;
                int sourceWidth = size.width;
                int sourceHeight = size.height;
                // Normalises any multiple of 90 degrees to 0..3 quarter turns, including
                // negatives: 270 gives 3, and -90 gives -1 % 4 = -1 in Java, plus 4 and mod 4 is
                // also 3; 450 gives 1.
                int quarterTurns = (rotation / 90 % 4 + 4) % 4;
                // One or three quarter turns swap the frame's width and height on screen.
                boolean sideways = quarterTurns == 1 || quarterTurns == 3;
                // Clamping to 1 keeps a zero preview dimension from dividing by zero below.
                int safeWidth = Math.max(1, sourceWidth);
                int safeHeight = Math.max(1, sourceHeight);
                float numerator;
                float denominator;
                if (sideways) {
                    numerator = safeWidth;
                    denominator = safeHeight;
                } else {
                    numerator = safeHeight;
                    denominator = safeWidth;
                }
                // aspect is the displayed height over width for unturned frames; the sideways
                // branch uses the source width over height.
                float aspect = numerator / denominator;
                // Fits the frame inside the screen: first keep the full width; if that is too
                // tall, keep the full height instead. For a 1920x1080 preview at 0 degrees, aspect
                // is 1080/1920 = 0.5625; on a 1080x2340 screen fittedHeight is 1920, which fits,
                // so the view is 1080x1920; on a 1080x1600 screen 1920 exceeds 1600, so width
                // becomes (int)(1600 x 0.5625) = 900 and height stays 1600.
                int fittedHeight = (int) (width / aspect);
                if (fittedHeight > height) {
                    width = (int) (height * aspect);
                } else {
                    height = fittedHeight;
                }
                float viewWidth = width;
                float viewHeight = height;
                float centerX = viewWidth / 2.0F;
                float centerY = viewHeight / 2.0F;
                // For 0 quarter turns the TextureView draws with Transform2D.DEFAULT as it is.
                Transform2D identity = Transform2D.DEFAULT;
                Transform2D transform;
                if (sideways) {
                    float rotatedWidth = safeHeight;
                    float rotatedHeight = safeWidth;
                    // The scale-and-shift step maps the view box onto a box of the swapped source
                    // size centred on the view centre: scaleX and scaleY stretch it, and shiftX
                    // and shiftY move its centre onto centerX and centerY.
                    float scaleX = rotatedWidth / viewWidth;
                    float scaleY = rotatedHeight / viewHeight;
                    float shiftX = centerX - rotatedWidth / 2.0F;
                    float shiftY = centerY - rotatedHeight / 2.0F;
                    // fill is the larger of the two view-to-swapped-source ratios and is passed to
                    // Result.rotationMatrix as both scale factors around the view centre.
                    float fill = Math.max(viewHeight / rotatedWidth, viewWidth / rotatedHeight);
                    Transform2D fillScale = ViewUtils.rotationMatrix(centerX, centerY, fill, fill, 0.0);
                    // The lines below write out the 2x3 affine product of fillScale with the
                    // matrix [scaleX 0 shiftX; 0 scaleY shiftY], keeping the zero terms; offsetX,
                    // offsetY, scale act as the first row and cosTilt, sinTilt, depth as the
                    // second, matching how values[] is filled below.
                    float fillM00 = fillScale.offsetX;
                    float fillM01 = fillScale.offsetY;
                    float m00 = fillM01 * 0.0F + fillM00 * scaleX;
                    float m01 = fillM01 * scaleY + fillM00 * 0.0F;
                    float m02 = fillM01 * shiftY + fillM00 * shiftX + fillScale.scale;
                    float fillM10 = fillScale.cosTilt;
                    float fillM11 = fillScale.sinTilt;
                    float m10 = fillM11 * 0.0F + scaleX * fillM10;
                    float m11 = scaleY * fillM11 + fillM10 * 0.0F;
                    float m12 = fillM11 * shiftY + fillM10 * shiftX + fillScale.depth;
                    // The angle is (quarterTurns - 2) x 90 degrees, so 1 quarter turn gives -90
                    // and 3 give +90; the next lines multiply this turn matrix on the left of the
                    // product above, so a point is scaled and shifted first, then passes through
                    // fillScale, then the turn.
                    Transform2D turn = ViewUtils.rotationMatrix(centerX, centerY, 1.0F, 1.0F, Math.toRadians((quarterTurns - 2) * 90.0));
                    float turnM00 = turn.offsetX;
                    float turnM01 = turn.offsetY;
                    float translateX = turnM01 * m12 + turnM00 * m02 + turn.scale;
                    float turnM10 = turn.cosTilt;
                    float turnM11 = turn.sinTilt;
                    float translateY = turnM11 * m12 + turnM10 * m02 + turn.depth;
                    transform = new Transform2D(
                        turnM01 * m10 + turnM00 * m00,
                        turnM01 * m11 + turnM00 * m01,
                        translateX,
                        m10 * turnM11 + m00 * turnM10,
                        m11 * turnM11 + m01 * turnM10,
                        translateY
                    );
                } else {
                    // A half turn uses a pure PI rotation about the view centre; no swap or
                    // rescale is needed because width and height keep their roles.
                    transform = quarterTurns == 2 ? ViewUtils.rotationMatrix(centerX, centerY, 1.0F, 1.0F, Math.PI) : identity;
                }
                // Matrix.setValues reads nine floats row by row, so the six fields form the affine
                // rows and the fixed 0, 0, 1 last row keeps the map free of perspective.
                float[] values = new float[]{
                    transform.offsetX,
                    transform.offsetY,
                    transform.scale,
                    transform.cosTilt,
                    transform.sinTilt,
                    transform.depth,
                    0f,
                    0f,
                    1f
                };
                // The int casts above can shrink a side to 0; the key is already stored by then,
                // so the same inputs are not tried again.
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams layoutParams = preview.getLayoutParams();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                    // Layout params are reassigned only on a size change because setLayoutParams
                    // asks for a new layout pass; the cast holds since render adds the TextureView
                    // with FrameLayout.LayoutParams, and gravity 17 keeps it centred in the
                    // screen.
                    if (params.width != width || params.height != height) {
                        params.width = width;
                        params.height = height;
                        params.gravity = 17;
                        preview.setLayoutParams(params);
                    }
                    Matrix matrix = new Matrix();
                    matrix.setValues(values);
                    preview.setTransform(matrix);
                    return;
                }
            }
        } else {
            // Posting puts the IndexedRunnable on the screen view's message queue so it runs
            // later, after the current layout work.
            screen.post(new LayoutChangeListener(this));
        }
    }

    /**
     * Builds a row with a small amber dot and a wrapping label for a CameraError; the same text is
     * set as the content description and the label, and only ordinals 0 to 7 are handled.
     */
    public final LinearLayout buildNoticeView(CameraError error, String tag) {
        AppHub ui = this.ui;
        LinearLayout notice = ui.horizontalRow(true);
        notice.setTag(tag);
        // Live region 1 is the polite mode, so accessibility services announce the text when it
        // changes without cutting off other speech.
        notice.setAccessibilityLiveRegion(1);
        notice.setPadding(ui.dpToPx(16), ui.dpToPx(8), ui.dpToPx(16), ui.dpToPx(8));
        notice.setClickable(true);
        String description;
        switch (error.ordinal()) {
            case 0:
                description = "The camera is off for GHOSTLINE. You can turn it on in your phone's settings.";
                break;
            case 1:
                description = "The camera is in use for the call.";
                break;
            case 2:
                description = "The camera could not be opened.";
                break;
            case 3:
                description = "This photo could not be taken. Try again.";
                break;
            case 4:
                description = "Photo discarded. The screen locked.";
                break;
            case 5:
                description = "Photo discarded. A call came in.";
                break;
            case 6:
                description = "Photo discarded. You left the app.";
                break;
            case 7:
                description = "The camera is switched off on your phone. Turn on Camera access in your phone settings.";
                break;
            default:
                Checks.throwUnsupported();
                return null;
        }
        notice.setContentDescription(description);
        // The dot is a 6dp square with a 3dp corner radius, which draws as a circle, and 10dp of
        // space separates it from the label.
        View dot = new View((MainActivity) this.host.host.first);
        dot.setBackground(AppHub.roundedBg(ui, ((MainActivity) ui.first).getColor(R.color.amber), ui.dpToPx(3), 0, 0f, 28));
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(ui.dpToPx(6), ui.dpToPx(6));
        dotParams.rightMargin = ui.dpToPx(10);
        dot.setLayoutParams(dotParams);
        notice.addView(dot);
        String text;
        switch (error.ordinal()) {
            case 0:
                text = "The camera is off for GHOSTLINE. You can turn it on in your phone's settings.";
                break;
            case 1:
                text = "The camera is in use for the call.";
                break;
            case 2:
                text = "The camera could not be opened.";
                break;
            case 3:
                text = "This photo could not be taken. Try again.";
                break;
            case 4:
                text = "Photo discarded. The screen locked.";
                break;
            case 5:
                text = "Photo discarded. A call came in.";
                break;
            case 6:
                text = "Photo discarded. You left the app.";
                break;
            case 7:
                text = "The camera is switched off on your phone. Turn on Camera access in your phone settings.";
                break;
            default:
                Checks.throwUnsupported();
                return null;
        }
        TextView label = AppHub.makeTextView(this.ui, text, 14.0F, R.color.text, false, false, 0.0F, 0, 120);
        label.setLineSpacing(0f, 1.15f);
        // Width 0 with weight 1 lets the label take the rest of the row after the dot and wrap
        // inside it instead of pushing past the edge.
        HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1f, label);
        notice.addView(label);
        return notice;
    }

    /**
     * Undoes everything render and the constructor set up; after it, render would rebuild every
     * overlay from nothing because each field is null again.
     */
    public final void release() {
        // Cleared first so controller callbacks stop reaching this panel while its views are being
        // removed.
        this.controller.previewSession = null;
        QuietFrameLayout sheet = this.attachSheet;
        if (sheet != null) this.removeOverlay(sheet);
        QuietFrameLayout card = this.cameraCard;
        if (card != null) this.removeOverlay(card);
        QuietFrameLayout screen = this.previewScreen;
        if (screen != null) this.removeOverlay(screen);
        // The notice lives in a slot found by tag rather than directly under root, so it needs
        // removeNotice instead of removeOverlay.
        this.removeNotice();
        this.attachSheet = null;
        this.cameraCard = null;
        this.previewScreen = null;
        this.previewView = null;
        this.bottomBar = null;
        this.shutterButton = null;
        this.flipButton = null;
        this.noticeView = null;
        this.failedSlot = null;
        this.flashButton = null;
        this.lastFlashMode = null;
        this.lastSlotState = null;
        this.lastLayoutKey = null;
    }

    /**
     * Brings the screen in line with controller.state in a fixed order: attach sheet, camera card,
     * preview screen with its bottom bar and failed slot, then the notice. Each section builds its
     * overlay only when missing and removes it when the stage no longer wants it, so calling
     * render twice with the same state adds nothing.
     */
    public final void render(boolean justTaken) {
        CameraController controller = this.controller;
        // handleDiscard is called before state is read, so any change it makes to the state is
        // drawn in this same pass; with justTaken true it is skipped.
        if (!justTaken) controller.handleDiscard();
        PhotoScreenState state = controller.state;
        CaptureSheetState stage = state.stage;
        QuietFrameLayout sheet = this.attachSheet;
        ScreenBinder host = this.host;
        FrameLayout root = this.root;
        // The sheet is built once on entering SHEET; later changes to state.rows while it is open
        // are not drawn until it is removed and rebuilt.
        if (stage != CaptureSheetState.SHEET) {
            if (sheet != null) this.removeOverlay(sheet);
            this.attachSheet = null;
        } else if (sheet == null) {
            MainActivity activity = (MainActivity) host.host.first;
            QuietFrameLayout overlay = new QuietFrameLayout(activity, controller);
            UnlockVault resolver = new UnlockVault(host, controller);
            AppHub builder = (AppHub) resolver.secondary;
            // One row per PhotoSource, in list order; an empty list gives an empty sheet panel.
            List<PhotoSource2> rows = state.rows;
            ViewGroup list = ViewUtils.createSheetPanel(builder, 0, 30);
            for (PhotoSource2 source : rows) {
                LinearLayout row = builder.horizontalRow(true);
                // Tags come from the enum name in lower case with Locale.ROOT, so they read the
                // same in every device language.
                String name = source.name().toLowerCase(Locale.ROOT);
                row.setTag("photo-attach-".concat(name));
                row.setGravity(16);
                row.setMinimumHeight(builder.dpToPx(70));
                row.setPadding(builder.dpToPx(24), 0, builder.dpToPx(24), 0);
                row.setClickable(true);
                row.setFocusable(true);
                List sources = MediaSourceKinds.sources;
                int ordinal = source.ordinal();
                String description;
                // Ordinal 0 is the gallery source and 1 the camera source; the icon and label
                // below switch on the same ordinals, and any other value stops the render early.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        Checks.throwUnsupported();
                        return;
                    }
                    description = "Take a photo";
                } else {
                    description = "Photo from gallery";
                }
                row.setContentDescription(description);
                // The click listener receives both the source and the resolver, and the sheet's
                // own action gets the same resolver.
                row.setOnClickListener(new ClickDispatcher2(source, resolver, 18));
                MainActivity rowActivity = (MainActivity) ((ScreenBinder) resolver.primary).host.first;
                int glyphOrdinal = source.ordinal();
                AttachmentKind glyph;
                if (glyphOrdinal != 0) {
                    if (glyphOrdinal != 1) {
                        Checks.throwUnsupported();
                        return;
                    }
                    glyph = AttachmentKind.CAMERA;
                } else {
                    glyph = AttachmentKind.PICTURE;
                }
                // Both row kinds use the amber icon colour and a 24dp icon, followed by a 17sp
                // label with a 16dp left margin.
                int color = ((MainActivity) builder.first).getColor(R.color.amber);
                GlyphView icon = new GlyphView(rowActivity, glyph, color, 1.75f);
                row.addView(icon, new LinearLayout.LayoutParams(builder.dpToPx(24), builder.dpToPx(24)));
                AppHub labelBuilder = (AppHub) resolver.secondary;
                int labelOrdinal = source.ordinal();
                String label;
                if (labelOrdinal != 0) {
                    if (labelOrdinal != 1) {
                        Checks.throwUnsupported();
                        return;
                    }
                    label = "Take a photo";
                } else {
                    label = "Photo from gallery";
                }
                View labelView = AppHub.makeTextView(labelBuilder, label, 17.0F, R.color.text, false, false, 0.0F, 600, 56);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
                labelParams.leftMargin = builder.dpToPx(16);
                labelView.setLayoutParams(labelParams);
                row.addView(labelView);
                list.addView(row);
            }
            // The finished list is wrapped into a sheet view that fills the overlay; the overlay
            // is stored before it is added to root.
            View sheetView = ViewUtils.createScrimContainer(builder, list, new ActionTask7(resolver, 20));
            sheetView.setTag("photo-attach-sheet");
            overlay.addView(sheetView, new FrameLayout.LayoutParams(-1, -1));
            this.attachSheet = overlay;
            root.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        }
        AppHub ui = this.ui;
        // The camera card shows for both CARD and ASKING, and is torn down in every other stage.
        if (stage != CaptureSheetState.CARD && stage != CaptureSheetState.ASKING) {
            QuietFrameLayout card = this.cameraCard;
            if (card != null) this.removeOverlay(card);
            this.cameraCard = null;
        } else if (this.cameraCard == null) {
            MainActivity activity = (MainActivity) host.host.first;
            QuietFrameLayout overlay = new QuietFrameLayout(activity, controller);
            overlay.setTag("photo-camera-card");
            overlay.setBackgroundColor(((MainActivity) ui.first).getColor(R.color.scrim));
            overlay.setClickable(true);
            ViewGroup body = ChatUiHelpers.buildWarningCard(ui, "photo-camera-card-body");
            TextView text = ChatUiHelpers.makeBodyText(ui, "Allow the camera so GHOSTLINE can take your pictures. It is only on while the camera is open.");
            text.setPadding(0, 0, 0, ui.dpToPx(6));
            body.addView(text);
            body.addView(AppHub.makeSpacer(ui, ui.dpToPx(8), 0, 2));
            ViewGroup actions = ui.horizontalRow(true);
            // The Allow button and the Not now label get different action objects; a 20dp spacer
            // separates them.
            actions.addView(ChatUiHelpers.makeActionButton(ui, "Allow", "photo-camera-allow", new CameraActionTask(this, 3)));
            actions.addView(AppHub.makeSpacer(ui, 0, ui.dpToPx(20), 1));
            TextView notNow = AppHub.makeTextView(this.ui, "Not now", 15.0F, R.color.muted, false, false, 0.0F, 600, 56);
            notNow.setTag("photo-camera-not-now");
            notNow.setGravity(17);
            notNow.setMinimumHeight(ui.dpToPx(40));
            notNow.setClickable(true);
            notNow.setFocusable(true);
            notNow.setOnClickListener(new ActionClickListener3(this, 1));
            actions.addView(notNow);
            body.addView(actions);
            // Gravity 80 is Gravity.BOTTOM, so the card sits 20dp above the bottom edge with 20dp
            // side margins over a full-screen scrim.
            FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(-1, -2, 80);
            bodyParams.leftMargin = ui.dpToPx(20);
            bodyParams.rightMargin = ui.dpToPx(20);
            bodyParams.bottomMargin = ui.dpToPx(20);
            overlay.addView(body, bodyParams);
            this.cameraCard = overlay;
            root.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        }
        AutoMode flash = state.flash;
        boolean flipEnabled = state.flip;
        CaptureSheetState failed = CaptureSheetState.FAILED;
        // OPENING, PREVIEW, CAPTURING and FAILED share one preview screen; leaving them discards
        // the screen and resets every cache tied to it.
        if (stage != CaptureSheetState.OPENING && stage != CaptureSheetState.PREVIEW && stage != CaptureSheetState.CAPTURING && stage != failed) {
            QuietFrameLayout screen = this.previewScreen;
            if (screen != null) this.removeOverlay(screen);
            this.previewScreen = null;
            this.previewView = null;
            this.bottomBar = null;
            this.shutterButton = null;
            this.flipButton = null;
            // Clearing the slot and layout keys makes the bottom bar and transform redraw when a
            // new screen is built, since the old keys describe views that no longer exist.
            this.lastSlotState = null;
            this.lastLayoutKey = null;
            this.failedSlot = null;
            this.flashButton = null;
            this.lastFlashMode = null;
        } else {
            // The TextureView fills the overlay at first; updatePreviewTransform later resizes it
            // to the fitted frame and applies the turn.
            if (this.previewScreen == null) {
                AppHub hostUi = host.host;
                MainActivity activity = (MainActivity) hostUi.first;
                QuietFrameLayout overlay = new QuietFrameLayout(activity, controller);
                overlay.setTag("photo-screen");
                Context context = (MainActivity) ui.first;
                overlay.setBackgroundColor(context.getColor(R.color.ink));
                overlay.setClickable(true);
                MainActivity viewContext = (MainActivity) hostUi.first;
                TextureView preview = new TextureView(viewContext);
                preview.setTag("photo-preview");
                preview.setSurfaceTextureListener(new TextureListener(this));
                overlay.addView(preview, new FrameLayout.LayoutParams(-1, -1, 17));
                // The layout change listener and the surface texture listener both receive this
                // panel, so later view events can call back into it.
                overlay.addOnLayoutChangeListener(new LayoutChangeListener(this));
                String closeLabel = host.formatString(R.string.media_close);
                int closeColor = context.getColor(R.color.text);
                FrameLayout close = this.createButton(
                    "photo-close",
                    closeLabel,
                    new IconView(viewContext, IconKind.CLOSE, closeColor),
                    new CameraActionTask(this, 4)
                );
                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ui.dpToPx(48), ui.dpToPx(48));
                // headerCenter is (34 + 16) / 2 = 25, so the close button sits 11dp from the left
                // and 53dp from the top.
                int headerCenter = (34 + 16) / 2;
                closeParams.leftMargin = ui.dpToPx(headerCenter - 14);
                closeParams.topMargin = ui.dpToPx(headerCenter + 28);
                overlay.addView(close, closeParams);
                String flipLabel = host.formatString(R.string.callscr_flip);
                int flipColor = context.getColor(R.color.text);
                FrameLayout flip = this.createButton(
                    "photo-flip",
                    flipLabel,
                    new IconView(viewContext, IconKind.FLIP, flipColor),
                    new CameraActionTask(this, 5)
                );
                // Gravity 8388691 is Gravity.BOTTOM | Gravity.START; flip sits at 11dp and flash
                // at 71dp from the start edge, both 68dp above the bottom.
                FrameLayout.LayoutParams flipParams = new FrameLayout.LayoutParams(ui.dpToPx(48), ui.dpToPx(48), 8388691);
                flipParams.leftMargin = ui.dpToPx(11);
                flipParams.bottomMargin = ui.dpToPx(68);
                overlay.addView(flip, flipParams);
                FrameLayout flashView = this.createButton(
                    "photo-flash",
                    "Flash off",
                    new View(viewContext),
                    new CameraActionTask(this, 6)
                );
                // Visibility 8 is View.GONE; the flash button stays hidden until the state carries
                // a flash mode, and its empty placeholder View is replaced by the real icon on the
                // first flash redraw.
                flashView.setVisibility(8);
                FrameLayout.LayoutParams flashParams = new FrameLayout.LayoutParams(ui.dpToPx(48), ui.dpToPx(48), 8388691);
                flashParams.leftMargin = ui.dpToPx(71);
                flashParams.bottomMargin = ui.dpToPx(68);
                overlay.addView(flashView, flashParams);
                this.flashButton = flashView;
                FrameLayout shutter = new FrameLayout(viewContext);
                shutter.setTag("photo-shutter");
                shutter.setContentDescription("Take a photo");
                shutter.setClickable(true);
                shutter.setFocusable(true);
                shutter.setOnClickListener(new ActionClickListener3(this, 2));
                View ring = new View(viewContext);
                ring.setTag("photo-shutter-ring");
                // The shutter is a 72dp amber ring with a centred 56dp amber disc; gravity 81 is
                // bottom and centred horizontally, 56dp above the bottom.
                ring.setBackground(AppHub.roundedBg(ui, 0, ui.dpToPx(72) / 2f, context.getColor(R.color.amber), 2f, 16));
                shutter.addView(ring, new FrameLayout.LayoutParams(-1, -1));
                View disc = new View(viewContext);
                disc.setTag("photo-shutter-disc");
                int discColor = ((MainActivity) ui.first).getColor(R.color.amber);
                disc.setBackground(AppHub.roundedBg(ui, discColor, ui.dpToPx(56) / 2f, 0, 0f, 28));
                shutter.addView(disc, new FrameLayout.LayoutParams(ui.dpToPx(56), ui.dpToPx(56), 17));
                FrameLayout.LayoutParams shutterParams = new FrameLayout.LayoutParams(ui.dpToPx(72), ui.dpToPx(72), 81);
                shutterParams.bottomMargin = ui.dpToPx(56);
                overlay.addView(shutter, shutterParams);
                // The bottom bar sits 148dp above the bottom, above the shutter, and only holds
                // the photo-take-failed notice.
                FrameLayout bottom = new FrameLayout(viewContext);
                bottom.setTag("photo-bottom");
                FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(-1, -2, 80);
                bottomParams.leftMargin = ui.dpToPx(20);
                bottomParams.rightMargin = ui.dpToPx(20);
                bottomParams.bottomMargin = ui.dpToPx(148);
                overlay.addView(bottom, bottomParams);
                FrameLayout failedView = new FrameLayout(viewContext);
                failedView.setTag("photo-failed-slot");
                // Gravity 16 centres the failed slot vertically on the screen.
                FrameLayout.LayoutParams failedParams = new FrameLayout.LayoutParams(-1, -2, 16);
                failedParams.leftMargin = ui.dpToPx(20);
                failedParams.rightMargin = ui.dpToPx(20);
                overlay.addView(failedView, failedParams);
                this.failedSlot = failedView;
                this.previewScreen = overlay;
                this.previewView = preview;
                this.shutterButton = shutter;
                this.flipButton = flip;
                this.bottomBar = bottom;
                // Fields are set before the overlay is attached, so listeners fired by attaching
                // already find them.
                root.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
            }
            // The updates below run on every render, for a newly built screen and an existing one
            // alike; 0.4 alpha marks a disabled control and visibility 8 hides shutter and flip in
            // FAILED.
            View shutterView = this.shutterButton;
            float dimmed = 0.4F;
            if (shutterView != null) {
                shutterView.setAlpha(state.shutter ? 1f : 0.4f);
            }
            View shutterAgain = this.shutterButton;
            if (shutterAgain != null) {
                shutterAgain.setVisibility(stage == failed ? 8 : 0);
            }
            View flipView = this.flipButton;
            if (flipView != null) {
                flipView.setAlpha(flipEnabled ? 1f : 0.4f);
            }
            View flipAgain = this.flipButton;
            if (flipAgain != null) {
                flipAgain.setVisibility(stage == failed ? 8 : 0);
            }
            View flashView = this.flashButton;
            if (flashView != null) {
                flashView.setAlpha(flipEnabled ? 1f : dimmed);
            }
            View flashAgain = this.flashButton;
            if (flashAgain != null) {
                // The flash button is visible only when the state has a flash mode and the stage
                // is not FAILED; 0 is View.VISIBLE.
                flashAgain.setVisibility(flash != null && stage != failed ? 0 : 8);
            }
            // Comparing with lastFlashMode means the flash icon is only rebuilt when the mode
            // changes, not on every render.
            if (flash != null && flash != this.lastFlashMode) {
                FrameLayout flashFrame = this.flashButton;
                if (flashFrame != null) {
                    int ordinal = flash.ordinal();
                    CardStyle amber = CardStyle.AMBER;
                    CardStyle text = CardStyle.TEXT;
                    CameraResult style;
                    // Ordinal 0 is drawn in the text colour and announced as "Flash off", 1 in
                    // amber as "Flash on", and 2 in the text colour as "Flash auto"; the two flags
                    // passed to FlashStyle differ between 0 and 2.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                Checks.throwUnsupported();
                                return;
                            }
                            style = new CameraResult(text, false, true);
                        } else {
                            style = new CameraResult(amber, false, false);
                        }
                    } else {
                        style = new CameraResult(text, true, false);
                    }
                    // Recorded before the rebuild, so a later unknown ordinal cannot retrigger a
                    // redraw for this mode.
                    this.lastFlashMode = flash;
                    flashFrame.removeAllViews();
                    MainActivity activity = (MainActivity) host.host.first;
                    // The style stores a ColorRole, which is mapped here to a colour resource
                    // before the GlyphView is made.
                    int colorRes = style.state == amber ? R.color.amber : R.color.text;
                    int color = ((MainActivity) ui.first).getColor(colorRes);
                    GlyphView icon = new GlyphView(
                        activity,
                        AttachmentKind.FLASH,
                        color,
                        1.75f,
                        style.flagOne,
                        style.flagTwo
                    );
                    flashFrame.addView(icon, new FrameLayout.LayoutParams(ui.dpToPx(24), ui.dpToPx(24), 17));
                    int labelOrdinal = flash.ordinal();
                    String description;
                    if (labelOrdinal != 0) {
                        if (labelOrdinal != 1) {
                            if (labelOrdinal != 2) {
                                Checks.throwUnsupported();
                                return;
                            }
                            description = "Flash auto";
                        } else {
                            description = "Flash on";
                        }
                    } else {
                        description = "Flash off";
                    }
                    flashFrame.setContentDescription(description);
                }
            }
            ViewGroup bottom = this.bottomBar;
            if (bottom != null) {
                CameraError error = state.line;
                boolean canOpenSettings = state.settings;
                boolean canRetry = state.retry;
                // Any change to stage, error, canRetry or canOpenSettings clears both the bottom
                // bar and the failed slot and redraws them; with an equal key both are left
                // untouched.
                List slotKey = CollectionsKt.listOf(new Object[]{
                    stage,
                    error,
                    canRetry,
                    canOpenSettings
                });
                if (!slotKey.equals(this.lastSlotState)) {
                    this.lastSlotState = slotKey;
                    bottom.removeAllViews();
                    ViewGroup slot = this.failedSlot;
                    if (slot != null) {
                        slot.removeAllViews();
                    }
                    // A null error leaves both areas empty; in FAILED the error becomes a centred
                    // card in the failed slot, in any other preview stage a notice row in the
                    // bottom bar.
                    if (error != null) {
                        if (stage == failed) {
                            // message holds a title in first and an optional detail in second.
                            // Ordinal 0 gets a short title with the settings hint as detail, 2
                            // gets its full text with "Another app may be using it." as detail, 7
                            // is split into title and detail, and every other ordinal uses its
                            // full text as title with no detail.
                            int ordinal = error.ordinal();
                            AppHub message;
                            if (ordinal != 0) {
                                String text = "The camera is off for GHOSTLINE. You can turn it on in your phone's settings.";
                                // The string assigned above stays as the title only for switch
                                // case 0, which cannot occur here because ordinal 0 was handled
                                // earlier.
                                if (ordinal != 2) {
                                    if (ordinal != 7) {
                                        switch (error.ordinal()) {
                                            case 0:
                                                break;
                                            case 1:
                                                text = "The camera is in use for the call.";
                                                break;
                                            case 2:
                                                text = "The camera could not be opened.";
                                                break;
                                            case 3:
                                                text = "This photo could not be taken. Try again.";
                                                break;
                                            case 4:
                                                text = "Photo discarded. The screen locked.";
                                                break;
                                            case 5:
                                                text = "Photo discarded. A call came in.";
                                                break;
                                            case 6:
                                                text = "Photo discarded. You left the app.";
                                                break;
                                            case 7:
                                                text = "The camera is switched off on your phone. Turn on Camera access in your phone settings.";
                                                break;
                                            default:
                                                Checks.throwUnsupported();
                                                return;
                                        }
                                        message = new AppHub(text, null, 10);
                                    } else {
                                        message = new AppHub("The camera is switched off on your phone.",
                                                "Turn on Camera access in your phone settings.", 10);
                                    }
                                } else {
                                    switch (error.ordinal()) {
                                        case 0:
                                            break;
                                        case 1:
                                            text = "The camera is in use for the call.";
                                            break;
                                        case 2:
                                            text = "The camera could not be opened.";
                                            break;
                                        case 3:
                                            text = "This photo could not be taken. Try again.";
                                            break;
                                        case 4:
                                            text = "Photo discarded. The screen locked.";
                                            break;
                                        case 5:
                                            text = "Photo discarded. A call came in.";
                                            break;
                                        case 6:
                                            text = "Photo discarded. You left the app.";
                                            break;
                                        case 7:
                                            text = "The camera is switched off on your phone. Turn on Camera access in your phone settings.";
                                            break;
                                        default:
                                            Checks.throwUnsupported();
                                            return;
                                    }
                                    message = new AppHub(text, "Another app may be using it.", 10);
                                }
                            } else {
                                message = new AppHub("The camera is off for GHOSTLINE.", "Turn it on in your phone's settings.", 10);
                            }
                            // Without a failed slot the message is computed but nothing is drawn.
                            ViewGroup failedView = this.failedSlot;
                            if (failedView != null) {
                                ViewGroup card = ChatUiHelpers.buildWarningCard(ui, "photo-failed");
                                // The title is amber and 17sp with 6dp below it; the detail line
                                // is added only when message.second is non-null.
                                TextView title = AppHub.makeTextView(ui, (String) message.first, 17.0F, R.color.amber, true, false, 0.0F, 0, 112);
                                title.setPadding(0, 0, 0, ui.dpToPx(6));
                                card.addView(title);
                                String detail = (String) message.second;
                                if (detail != null) {
                                    TextView detailView = ChatUiHelpers.makeBodyText(ui, detail);
                                    detailView.setPadding(0, 0, 0, ui.dpToPx(6));
                                    card.addView(detailView);
                                }
                                // The button row appears only if at least one action is allowed;
                                // the 20dp spacer is added only when both buttons are shown, so a
                                // single button has no gap beside it.
                                if (canRetry || canOpenSettings) {
                                    card.addView(AppHub.makeSpacer(ui, ui.dpToPx(8), 0, 2));
                                    ViewGroup buttons = ui.horizontalRow(true);
                                    if (canRetry) {
                                        buttons.addView(ChatUiHelpers.makeActionButton(ui, "Try again", "photo-retry", new CameraActionTask(this, 1)));
                                    }
                                    if (canRetry && canOpenSettings) {
                                        buttons.addView(AppHub.makeSpacer(ui, 0, ui.dpToPx(20), 1));
                                    }
                                    if (canOpenSettings) {
                                        buttons.addView(ChatUiHelpers.makeActionButton(ui, "Open settings", "photo-open-settings", new CameraActionTask(this, 2)));
                                    }
                                    card.addView(buttons);
                                }
                                failedView.addView(card, new FrameLayout.LayoutParams(-1, -2));
                            }
                        } else {
                            // Outside FAILED the error is not fatal to the preview, so it appears
                            // as a short notice above the shutter while the camera stays in use.
                            bottom.addView(this.buildNoticeView(error, "photo-take-failed"), new FrameLayout.LayoutParams(-1, -2));
                        }
                    }
                }
            }
            // Called on every render in a preview stage; the layout key makes it cheap when
            // nothing changed.
            this.updatePreviewTransform();
        }
        // The notice section runs in every stage, including when no overlay is shown.
        CameraError notice = state.notice;
        if (notice == null) {
            this.removeNotice();
            this.lastNotice = null;
            return;
        }
        // A missing noticeView forces a rebuild even for the same notice, which covers the case
        // where the slot was not found last time.
        if (this.lastNotice != notice || this.noticeView == null) {
            this.removeNotice();
            this.lastNotice = notice;
            // The slot is found by tag anywhere under root, so the notice can only appear while
            // some view tagged photo-notice-slot is attached; if none is, lastNotice is still set
            // and noticeView stays null, so the next render tries again.
            ViewGroup slot = (FrameLayout) root.findViewWithTag("photo-notice-slot");
            if (slot != null) {
                LinearLayout noticeLayout = this.buildNoticeView(notice, "photo-notice");
                noticeLayout.setOnClickListener(new ActionClickListener3(this, 0));
                this.noticeView = noticeLayout;
                slot.addView(noticeLayout, new FrameLayout.LayoutParams(-1, -2));
            }
        }
    }

}
