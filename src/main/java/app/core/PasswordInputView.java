/*
 * A password field with its label, as the lock set-up, unlock, keep-key and settings screens show
 * it. view is the whole block: the label above container, which holds the text field
 * (passwordInput) and the show/hide toggle (eyeContainer). applyState draws the field for a
 * ButtonState (hasError keeps the error border, firstRun uses the first-run background).
 * consumePassword hands the typed characters over and empties the field; clearPassword only
 * empties it. A typed password left alone for IDLE_CLEAR_MS is cleared through scheduleAutoClear.
 * keyboardListener (kind 13) and focusSink let callers hide the keyboard and move focus away.
 * callback gets the whole text when something is pasted into the field. strengthSession is the
 * idle session (DraftWatcher kind 2) the change screen shares among its fields.
 */
package app.core;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import app.core.functions.Supplier;

import kotlin.jvm.functions.Function1;

public final class PasswordInputView {
    public static final long IDLE_CLEAR_MS = 60_000L;

    public final AppHub screen;
    public final Function1 callback;
    public final LinearLayout view;
    public final ContainerFrame container;
    public final PasteAwareEditText passwordInput;
    public final FrameLayout eyeContainer;
    public final View focusSink;
    public final ProtocolReader keyboardListener;
    public final TimeSample idleTimer;
    public ButtonState state;
    public boolean hasError;
    public boolean firstRun;
    public boolean passwordVisible;
    public DraftWatcher strengthSession;

    public PasswordInputView(AppHub screen, int labelRes, int hintRes, Function1 callback) {
        this.screen = screen;
        this.callback = callback;
        this.state = ButtonState.NORMAL;
        MainActivity activity = (MainActivity) screen.first;
        this.idleTimer = new TimeSample(IDLE_CLEAR_MS, new ValueSupplier2(12));
        this.keyboardListener = new ProtocolReader(this, 13);

        LinearLayout column = screen.verticalColumn();
        TextView label = new TextView(activity);
        label.setText(labelRes);
        label.setTextSize(14.0f);
        label.setTextColor(activity.getColor(R.color.muted));
        label.setPadding(0, 0, 0, screen.dpToPx(6));
        column.addView(label);

        ContainerFrame frame = new ContainerFrame(activity);
        frame.setLayoutParams(new LinearLayout.LayoutParams(-1, screen.dpToPx(56)));
        PasteAwareEditText input = new PasteAwareEditText(this, activity);
        input.setHint(hintRes);
        input.setTextColor(activity.getColor(R.color.text));
        input.setHintTextColor(activity.getColor(R.color.muted));
        input.setTextSize(16.0f);
        // 129 is a text field with the password variation; no suggestions are learned from it.
        input.setInputType(129);
        input.setImeOptions(input.getImeOptions() | 0x1000000);
        input.setImportantForAutofill(2);
        input.setSingleLine(true);
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        input.setPadding(screen.dpToPx(14), 0, screen.dpToPx(56), 0);
        input.setTag("password-input");
        input.setOnFocusChangeListener(new FocusListener(this, 1));
        input.setOnEditorActionListener(new EditorActionHandler(this, 1));
        input.addTextChangedListener(new TextWatcherAdapter(this, 6));
        frame.addView(input, new FrameLayout.LayoutParams(-1, -1));

        FrameLayout eye = new FrameLayout(activity);
        eye.setClickable(true);
        eye.setFocusable(true);
        eye.setContentDescription(activity.getString(R.string.lock_show_password));
        eye.setTag("password-eye");
        eye.setOnClickListener(new ClickHandler7(this, 21));
        // 8388629 is END | CENTER_VERTICAL.
        FrameLayout.LayoutParams eyeParams = new FrameLayout.LayoutParams(screen.dpToPx(44), screen.dpToPx(44), 8388629);
        eyeParams.rightMargin = screen.dpToPx(6);
        frame.addView(eye, eyeParams);

        View sink = new View(activity);
        sink.setFocusable(true);
        sink.setFocusableInTouchMode(true);
        frame.addView(sink, new FrameLayout.LayoutParams(0, 0));
        column.addView(frame);

        this.view = column;
        this.container = frame;
        this.passwordInput = input;
        this.eyeContainer = eye;
        this.focusSink = sink;
        updateEyeIcon();
        applyState(ButtonState.NORMAL);
    }

    /**
     * NORMAL draws a muted border, FOCUS an amber one, ERROR (or hasError) a red one, and DIM
     * turns the field off and fades it.
     */
    public final void applyState(ButtonState next) {
        this.state = next;
        MainActivity activity = (MainActivity) this.screen.first;
        int border = this.hasError || next == ButtonState.ERROR ? R.color.red
                : next == ButtonState.FOCUS ? R.color.amber : R.color.muted;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(activity.getColor(this.firstRun ? R.color.dome_ground : R.color.surface));
        bg.setCornerRadius(this.screen.dpToPx(12));
        bg.setStroke(this.screen.dpToPx(1), activity.getColor(border));
        this.container.setBackground(bg);
        boolean enabled = next != ButtonState.DIM;
        this.passwordInput.setEnabled(enabled);
        this.eyeContainer.setEnabled(enabled);
        this.view.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * The typed characters, taken out of the field, which is then emptied. An empty field gives an
     * empty array.
     */
    public final char[] consumePassword() {
        Editable text = this.passwordInput.getText();
        int length = text == null ? 0 : text.length();
        char[] chars = new char[length];
        if (length > 0) {
            text.getChars(0, length, chars, 0);
        }
        clearPassword();
        return chars;
    }

    /** A copy of the typed characters; the field keeps its text. */
    public final char[] readChars() {
        Editable text = this.passwordInput.getText();
        int length = text == null ? 0 : text.length();
        char[] chars = new char[length];
        if (length > 0) {
            text.getChars(0, length, chars, 0);
        }
        return chars;
    }

    public final void clearPassword() {
        Editable text = this.passwordInput.getText();
        if (text != null && text.length() != 0) {
            text.clear();
        }
        this.passwordInput.removeCallbacks(this.autoClear);
    }

    public final Runnable autoClear = new DelayedInputAction(this, 0);

    /**
     * Restarts the idle wait, and arms the auto-clear check while the field holds text; a field
     * in a shared session restarts the session's wait too.
     */
    public final void resetIdleTimer() {
        this.idleTimer.value = ((Number) ((Supplier) this.idleTimer.tag).get()).longValue();
        scheduleAutoClear();
        DraftWatcher session = this.strengthSession;
        if (session != null) {
            session.touch();
        }
    }

    public final void scheduleAutoClear() {
        this.passwordInput.removeCallbacks(this.autoClear);
        Editable text = this.passwordInput.getText();
        if (text != null && text.length() != 0) {
            this.passwordInput.postDelayed(this.autoClear, IDLE_CLEAR_MS);
        }
    }

    /** The toggle shows a key while the password is shown and a lock while it is hidden. */
    public final void updateEyeIcon() {
        MainActivity activity = (MainActivity) this.screen.first;
        this.eyeContainer.removeAllViews();
        IconView icon = new IconView(activity, this.passwordVisible ? IconKind.KEY : IconKind.LOCK, activity.getColor(R.color.muted));
        this.eyeContainer.addView(icon, new FrameLayout.LayoutParams(this.screen.dpToPx(24), this.screen.dpToPx(24), 17));
    }
}
