/*
 * TextWatcher that recomputes the expiry from the typed text after each change. It then pushes the
 * result to the ring and slider found by tag in the controller's sheet. Only afterTextChanged does
 * work, so the result always reflects the final text.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.ghostline.chat.R;

public final class BurnTextWatcher implements TextWatcher {
    public final BurnSheet owner;
    public final DisappearingMessage source;

    public BurnTextWatcher(BurnSheet inputController, DisappearingMessage inputItem) {
        this.owner = inputController;
        this.source = inputItem;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String str;
        if (editable != null) {
            str = editable.toString();
        } else {
            str = null;
        }
        // A null Editable is treated as an empty string before resolving the expiry.
        if (str == null) {
            str = "";
        }
        BurnSheet inputController = this.owner;
        // The number is kept as updateDuration keeps it, without the redraw that would rebuild the
        // field being typed in: the ring and slider are redrawn here.
        ChatStore store = inputController.chatState;
        store.state = ChatState2.copy(store.state, null, null, 0L, null, false, DisappearingMessage.copy(this.source, 6, str, this.source.unit, false, 1), null, null, false, 479);
        // Resolves offset, maxOffset, label and enabled flag from the text and the source item's
        // expiryMode.
        DragTracker expiryOf = Ids.buildOption(6, str, this.source.unit);
        VanishLabel label = (VanishLabel) expiryOf.gestureDetector;
        View sheet = inputController.sheet;
        if (sheet != null) {
            // Views are found by tag, and a missing sheet or missing view silently skips that
            // update.
            ArcGaugeView ring = (ArcGaugeView) sheet.findViewWithTag("burn-ring");
            if (ring != null) {
                // The main text formats label.id with label.number, or 0 when number is null; the
                // per-message sub-text appears only when the expiry is enabled.
                ring.update(expiryOf.offset, -218340, inputController.host.formatString(label.id, label.number != null ? label.number.longValue() : 0), expiryOf.enabled ? inputController.host.formatString(R.string.ds3_per_message) : "", -6118493);
            }
        }
        // The sheet is read again before the slider update instead of reusing the earlier value.
        sheet = inputController.sheet;
        if (sheet != null) {
            TickSeekBar slider = (TickSeekBar) sheet.findViewWithTag("burn-slider");
            if (slider != null) {
                slider.update(expiryOf.maxOffset, -218340, 788310812);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
