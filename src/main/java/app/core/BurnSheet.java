/*
 * Shows and hides a modal panel inside container, driven by the sheet field of chatState.state.
 * refresh is the only entry point. When that field is not an InputItem, refresh detaches any shown
 * sheet and resets numberInput and revealed. Otherwise it builds a fresh panel through
 * BurnPanelCallbacks from a ConnectionSettings snapshot, adds a row with a number field and a unit
 * picker when the item's kind is 6, wraps the panel in a scrim and swaps it in for the previous
 * sheet. The sheet and numberInput fields point at the views currently attached.
 */
package app.core;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

public final class BurnSheet {

    public final ScreenBinder host;
    public final FrameLayout container;
    public final ChatStore chatState;
    public final int chatId;
    public final int messageCount;
    public final int ttlValue;
    public FrameLayout sheet;
    public EditText numberInput;
    public final AppHub ui;
    /**
     * Copied into every rebuilt panel's settings and set back to false when the sheet closes, so
     * it lasts only while the sheet stays open.
     */
    public boolean revealed;

    public BurnSheet(ScreenBinder host, FrameLayout container, ChatStore chatState, int chatId,
        int messageCount, int ttlValue)
    {
        super();
        this.host = host;
        this.container = container;
        this.chatState = chatState;
        this.chatId = chatId;
        this.messageCount = messageCount;
        this.ttlValue = ttlValue;
        this.ui = host.host;
    }

    /**
     * Each call builds a whole new view tree; the number field is refilled from the item's text
     * rather than carried over from the old view.
     */
    public final void refresh() {
        ChatHelpers2 mode = chatState.state.sheet;
        DisappearingMessage third = mode instanceof DisappearingMessage ? (DisappearingMessage) mode : null;
        FrameLayout frameLayout = container;
        if (third == null) {
            FrameLayout frameLayout2 = sheet;
            if (frameLayout2 != null) {
                frameLayout.removeView(frameLayout2);
            }
            sheet = null;
            numberInput = null;
            revealed = false;
            return;
        }

        CardPanelBuilder callbacks = new CardPanelBuilder(
            ui, new DispatchFunction2(this, 7), 1);
        AppHub hub = ui;
        Context context = (MainActivity) hub.activity;
        ConnectionSettings settings = new ConnectionSettings(
            chatId, messageCount, ttlValue,
            third.row, third.number, third.unit, third.error, revealed, true);

        Dispatcher cb2 = new Dispatcher(this, 14);
        InputTask cb3 = new InputTask(this, 0);
        LinearLayout phoneBlock = null;
        // Only kind 6 gets the inline number row; for any other kind phoneBlock stays null and is
        // passed to build as null.
        if (((DisappearingMessage) third).row == 6) {
            LinearLayout row = hub.horizontalRow(true);
            float margin = 12;
            row.setPadding(
                hub.dpToPx(margin),
                hub.dpToPx(4),
                hub.dpToPx(margin),
                0);
            final ScreenBinder screenRef = host;
            MainActivity context3 = (MainActivity) screenRef.host.activity;
            EditText input = new EditText(context3);
            input.setHint(screenRef.formatString(R.string.burn_number_hint));
            input.setHintTextColor(context.getColor(R.color.muted));
            input.setTextColor(context.getColor(R.color.text));
            input.setTextSize(16.0f);
            // Input type 2 is the numeric class, so the keyboard offers digits.
            input.setInputType(2);
            int inputType = input.getInputType();
            input.setInputType((inputType & 0xf) == 1 ? inputType | 0x80000 : inputType);
            // 0x1000000 asks the keyboard not to learn from what is typed here.
            input.setImeOptions(input.getImeOptions() | 0x1000000);
            // 2 keeps this field out of autofill.
            input.setImportantForAutofill(2);
            input.setBackground(AppHub.roundedBg(hub, context.getColor(R.color.background), hub.dimenPx(R.dimen.r1), context.getColor(R.color.muted), 0.0f, 24));
            input.setPadding(hub.dpToPx(margin), 0, hub.dpToPx(margin), 0);
            input.setMinHeight(hub.dpToPx(44));
            LinearLayout.LayoutParams lpInput = new LinearLayout.LayoutParams(0, hub.dpToPx(44), 1.0f);
            lpInput.rightMargin = hub.dpToPx(10);
            input.setLayoutParams(lpInput);
            input.setText(((DisappearingMessage) third).number);
            input.setTag("burn-number");
            // The watcher holds the same InputItem the sheet was built from, so edits are tied to
            // that item.
            input.addTextChangedListener(new BurnTextWatcher(this, (DisappearingMessage) third));
            numberInput = input;
            row.addView(input);
            LinearLayout unitButton = hub.horizontalRow(true);
            LinearLayout.LayoutParams lpUnit = new LinearLayout.LayoutParams(0, hub.dpToPx(44), 2.0f);
            unitButton.setLayoutParams(lpUnit);
            unitButton.setBackground(AppHub.roundedBg(hub, context.getColor(R.color.background), hub.dimenPx(R.dimen.r1), context.getColor(R.color.muted), 0.0f, 24));
            unitButton.setPadding(hub.dpToPx(margin), 0, hub.dpToPx(8), 0);
            unitButton.setClickable(true);
            unitButton.setTag("burn-unit");
            int resId;
            // The unit's ordinal picks the label; an ordinal past 4 reaches Unreachable.fail, and
            // refresh returns before attaching anything.
            switch (((DisappearingMessage) third).unit.ordinal()) {
                case 0:
                    resId = R.string.burn_unit_name_seconds;
                    break;
                case 1:
                    resId = R.string.burn_unit_name_minutes;
                    break;
                case 2:
                    resId = R.string.burn_unit_name_hours;
                    break;
                case 3:
                    resId = R.string.burn_unit_name_days;
                    break;
                case 4:
                    resId = R.string.burn_unit_name_weeks;
                    break;
                default:
                    Checks.throwUnsupported();
                    return;
            }
            String unitText = screenRef.formatString(resId);
            TextView unitLabel = AppHub.makeTextView(ui, unitText, 16.0f, 0, false, false, 0.0f, 0, 124);
            HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, unitLabel);
            unitButton.addView(unitLabel);
            unitButton.addView(hub.makeIconView(IconKind.CHEVRON_DOWN, R.color.muted, 20));
            unitButton.setOnClickListener(new ClickHandler2(third, this, input, 2));
            row.addView(unitButton);
            phoneBlock = row;
        }
        LinearLayout burnPanel = callbacks.buildBurnPanel(settings, cb2, cb3, phoneBlock, new InputTask(this, 1));
        // The old sheet is removed only after the new panel is fully built; the scrim is then
        // added with -1 for both sizes and kept as the current sheet.
        FrameLayout frameLayout3 = sheet;
        if (frameLayout3 != null) {
            frameLayout.removeView(frameLayout3);
        }
        FrameLayout scrim = ViewUtils.createScrimContainer(hub, burnPanel, new InputTask(this, 2));
        scrim.setTag("burn-sheet");
        HashAndLayoutHelpers.addFrameChild(-1, -1, frameLayout, scrim);
        sheet = scrim;
    }
}
