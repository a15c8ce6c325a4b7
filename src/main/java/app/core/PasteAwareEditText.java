/*
 * Text field that feeds user activity to a PasswordInputView controller. Every key or touch resets its idle
 * timer, a menu paste hands the whole field text to its callback, and hiding the window clears its
 * password. It also shrinks an overlong hint to fit the width and, after detaching, posts a
 * deferred controller action one second later.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.ghostline.chat.MainActivity;

public final class PasteAwareEditText extends EditText {

    public final PasswordInputView controller;

    public PasteAwareEditText(final PasswordInputView controller,
                              final MainActivity context) {
        super(context);
        this.controller = controller;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        controller.resetIdleTimer();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        controller.resetIdleTimer();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A fresh main-looper Handler carries the action, so it does not depend on this view still
        // being attached.
        mainHandler.postDelayed(new DetachedFieldAction(this, controller, 10), 1000L);
    }

    @Override
    public void onSizeChanged(final int w, final int h,
                              final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float availableWidth = w - getPaddingLeft() - getPaddingRight();
        final CharSequence original = getHint();
        if (original == null) return;
        // The hint is measured as a plain string, dropping any earlier span, so the scale is
        // always computed against the full-size paint and never compounds.
        final String text = original.toString();
        if (text.length() == 0) return;
        float scale = 1.0f;
        if (availableWidth > 0.0f) {
            final float textWidth = getPaint().measureText(text);
            if (textWidth > 0.0f && textWidth > availableWidth) {
                // Example: 300 px of free width and a 400 px hint give 300 x 0.98 / 400 = 0.735; a
                // 600 px hint would give 0.49 and is held at the 0.6 floor.
                scale = Math.max(0.6f, (availableWidth * 0.98f) / textWidth);
            }
        }
        final Spanned spannedOriginal = original instanceof Spanned
                ? (Spanned) original : null;
        float currentScale = 1.0f;
        if (spannedOriginal != null) {
            final RelativeSizeSpan[] spans = spannedOriginal.getSpans(
                    0, text.length(), RelativeSizeSpan.class);
            if (spans != null) {
                // Only the first RelativeSizeSpan counts as the current scale; with none, 1.0 is
                // assumed.
                final RelativeSizeSpan best = spans.length == 0 ? null : spans[0];
                if (best != null) currentScale = best.getSizeChange();
            }
        }
        // Returning when the scale is unchanged keeps setHint from running again on every size
        // change.
        if (scale == currentScale) return;
        CharSequence base = text;
        // At scale 1.0 the plain string is set, which removes a span left by an earlier shrink.
        if (scale != 1.0f) {
            final SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new RelativeSizeSpan(scale), 0,
                    text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            base = spannable;
        }
        setHint(base);
    }

    @Override
    public boolean onTextContextMenuItem(final int id) {
        // The menu action runs first, so the text read below already includes the pasted content.
        final boolean result = super.onTextContextMenuItem(id);
        boolean isPaste = false;
        if (id != android.R.id.paste) {
            if (id == android.R.id.pasteAsPlainText) isPaste = true;
        } else {
            isPaste = true;
        }
        if (isPaste) {
            final String text = getText().toString();
            controller.callback.invoke(text);
        }
        return result;
    }

    @Override
    public void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both INVISIBLE and GONE count as hidden.
        // A field taken out of a window still shown (the set-up's rebuild moves it) is told GONE
        // too; that is left to DetachedFieldAction.
        if (visibility != View.VISIBLE && getWindowVisibility() != View.VISIBLE) controller.clearPassword();
    }
}
