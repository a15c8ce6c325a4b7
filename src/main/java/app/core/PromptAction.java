/*
 * Turns one prompt answer, picked by kind, into an emission on onFire followed by running
 * lineCount. Kinds 0 and 2 both send false and kind 1 sends true. Any other kind runs lineCount
 * without emitting anything.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

/**
 * Answers the prompt, chosen by kind, and closes it.
 */
public final class PromptAction implements Supplier {
    public final int kind;
    public final LiveLineWatchdog ui;

    @Override
    public final Object get() {
        switch (kind) {
            case 0 -> {
                LiveLineWatchdog ui = this.ui;
                // The answer is emitted before lineCount runs, so listeners receive it first.
                ui.onFire.invoke(Boolean.FALSE);
                ui.lineCount.get();
                return Unit.INSTANCE;
            }
            case 1 -> {
                LiveLineWatchdog ui = this.ui;
                ui.onFire.invoke(Boolean.TRUE);
                ui.lineCount.get();
                return Unit.INSTANCE;
            }
            case 2 -> {
                LiveLineWatchdog ui = this.ui;
                ui.onFire.invoke(Boolean.FALSE);
                ui.lineCount.get();
                return Unit.INSTANCE;
            }
            default -> {
                this.ui.lineCount.get();
                return Unit.INSTANCE;
            }
        }
    }

    public PromptAction(LiveLineWatchdog ui, int kind) {
        super();

        this.kind = kind;
        this.ui = ui;
    }
}
