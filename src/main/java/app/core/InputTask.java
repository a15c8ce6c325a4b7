/*
 * The buttons of a chat's burn-timer sheet shown by a BurnSheet, picked by kind: 0 (the info
 * button) shows or hides the explanation and builds the sheet again; 1 (done) takes the chosen
 * timer, a preset row or the custom number times its unit, closes the sheet, marks the store
 * working and sets the timer in the background (ApplyTask 8); a custom amount outside 1 to
 * 4294967279 seconds keeps the sheet open with its error line; 2 (a tap on the scrim) closes it.
 */
package app.core;

import kotlin.Unit;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;

public final class InputTask implements Supplier {
    public final BurnSheet sheet;
    public final int kind;

    public InputTask(BurnSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        BurnSheet sheet = this.sheet;
        ChatStore store = sheet.chatState;
        switch (this.kind) {
            case 0:
                sheet.revealed = !sheet.revealed;
                sheet.refresh();
                return Unit.INSTANCE;
            case 1: {
                ChatState2 state = store.state;
                if (!(state.sheet instanceof DisappearingMessage)) {
                    return Unit.INSTANCE;
                }
                DisappearingMessage item = (DisappearingMessage) state.sheet;
                Long seconds = null;
                if (item.row >= 0 && item.row < Ids.steps.size()) {
                    seconds = ((Number) Ids.steps.get(item.row)).longValue();
                } else {
                    Long amount = StringsKt.toLongOrNull(StringsKt.trim((CharSequence) item.number).toString());
                    long total;
                    if (amount != null && amount >= 1L && (total = amount * item.unit.durationSeconds) >= 1L
                            && total <= 4294967279L) {
                        seconds = total;
                    }
                }
                if (seconds == null) {
                    // row, number and unit kept (mask 14), the error line shown
                    store.setState(ChatState2.copy(state, null, null, 0L, null, false,
                            DisappearingMessage.copy(item, 0, null, null, true, 14), null, null, false, 479));
                    return Unit.INSTANCE;
                }
                store.setState(ChatState2.copy(state, null, null, 0L, null, false, null, null, null, true, 223));
                store.dispatcher.accept(new ApplyTask(store, item, seconds, 8));
                return Unit.INSTANCE;
            }
            default:
                store.closeSheet();
                return Unit.INSTANCE;
        }
    }
}
