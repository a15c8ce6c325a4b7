/*
 * The buttons of a delete-flow sheet shown by a DeleteSheetPresenter, picked by kind: 1 confirms
 * the action the sheet asks about (the sheet closes, the store is marked working and the action
 * runs in the background), 0 (a tap on the scrim) and 2 (cancel) close the sheet.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class HolderTask implements Supplier {
    public final DeleteSheetPresenter presenter;
    public final int kind;

    public HolderTask(DeleteSheetPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        ChatStore store = this.presenter.controller;
        if (this.kind == 1) {
            ChatState2 state = store.state;
            if (state.sheet instanceof ConfirmPrompt) {
                store.setState(ChatState2.copy(state, null, null, 0L, null, false, null, null, null, true, 223));
                store.dispatcher.accept(new SyncTask(state.sheet, store, 29));
            }
            return Unit.INSTANCE;
        }
        store.closeSheet();
        return Unit.INSTANCE;
    }
}
