/*
 * Puts the key panel's actions behind one Supplier picked by kind, and every branch returns Unit.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

/**
 * Runs one of the key panel's actions, chosen by kind.
 */
public final class SettingsAction2 implements Supplier {
    public final int kind;
    public final KeepKeyPanel panel;

    @Override
    public final Object get() {
        switch (kind) {
            case 0 -> {
                KeepKeyPanel panel = this.panel;
                // Re-reads the key state from the token and hides the helper before redrawing, so
                // the panel shows the current state.
                panel.keyState = panel.keys.getKeepKey();
                panel.showHelper = false;
                panel.showPanel();
                return Unit.INSTANCE;
            }
            case 1 -> {
                KeepKeyPanel panel = this.panel;
                // Stores the always-on keep-alive choice on the "keepkey" thread, which redraws the
                // lock screen when done; the sheet closes and the rows are rebuilt meanwhile.
                panel.keys.startKeepKeyThread(KeepAliveOption.ALWAYS);
                SecurityScreen controller = panel.controller;
                controller.dismissSheet();
                controller.rebuildRows();
                return Unit.INSTANCE;
            }
            case 2 -> {
                SecurityScreen controller = this.panel.controller;
                controller.dismissSheet();
                controller.rebuildRows();
                return Unit.INSTANCE;
            }
            default -> {
                KeepKeyPanel panel = this.panel;
                // XOR with true flips the flag, so false becomes true and true becomes false; the
                // panel then redraws.
                panel.showHelper ^= true;
                panel.showPanel();
                return Unit.INSTANCE;
            }
        }
    }

    public SettingsAction2(KeepKeyPanel panel, int kind) {
        super();

        this.kind = kind;
        this.panel = panel;
    }
}
