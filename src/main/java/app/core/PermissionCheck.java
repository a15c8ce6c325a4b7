/*
 * Task that applies or asks about a KeepAliveOption on a KeepKeyPanel. Which constructor is used
 * sets kind: (option, panel) gives kind 0 and (panel, option) gives kind 1. Kind 0 applies the
 * default alert when the required option is ALWAYS and otherwise asks about ALWAYS. Kind 1
 * compares the panel's current option with a maximum and either stores it at once or shows the ask
 * dialog.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class PermissionCheck implements Supplier {
    public final int kind;
    public final KeepAliveOption required;
    public final KeepKeyPanel flow;

    public PermissionCheck(KeepAliveOption keepAliveOption, KeepKeyPanel keepKeyPanel) {
        // Argument order alone tells the two constructors apart, so swapping the arguments changes
        // the behaviour.
        this.kind = 0;
        this.required = keepAliveOption;
        this.flow = keepKeyPanel;
    }

    public PermissionCheck(KeepKeyPanel keepKeyPanel, KeepAliveOption keepAliveOption) {
        this.kind = 1;
        this.flow = keepKeyPanel;
        this.required = keepAliveOption;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                KeepAliveOption required = this.required;
                KeepKeyPanel flow = this.flow;
                KeepAliveOption keepAliveOption = KeepAliveOption.ALWAYS;

                if (required == keepAliveOption) {
                    // Stores the default alert rather than the option itself, then rebuilds rows
                    // so the change shows.
                    flow.keys.startKeepKeyThread(KeepAliveOption.NOT_AT_ALL);
                    flow.controller.rebuildRows();
                } else {
                    // The dialog always asks about ALWAYS here, whatever the required option was.
                    flow.showAskDialog(keepAliveOption);
                }
                break;
            default:
                KeepKeyPanel flow2 = this.flow;
                KeepAliveOption current = flow2.keyState;
                SecurityScreen chatSession = flow2.controller;
                KeepAliveOption maxOption = this.required;

                maxOption.getClass();
                current.getClass();

                PasswordPrompt action = PasswordPrompt.APPLY;
                // An option equal to the maximum is applied at once.
                if (current != maxOption) {
                    // ALWAYS is checked first, so it asks then warns even if its ordinal does not
                    // exceed the maximum.
                    if (current == KeepAliveOption.ALWAYS) {
                        action = PasswordPrompt.ASK_PASSWORD_THEN_WARN;
                    } else if (current.ordinal() > maxOption.ordinal()) {
                        action = PasswordPrompt.ASK_PASSWORD;
                    }
                }

                switch (action) {
                    case APPLY:
                        flow2.keys.startKeepKeyThread(current);
                        // After storing, the sheet is closed and rows rebuilt so the list reflects
                        // the new option.
                        chatSession.dismissSheet();
                        chatSession.rebuildRows();
                        break;
                    case ASK_PASSWORD_THEN_WARN:
                        // Both ask branches show the same dialog with the current option; they
                        // differ only in the action chosen.
                        flow2.showAskDialog(current);
                        break;
                    case ASK_PASSWORD:
                        flow2.showAskDialog(current);
                        break;
                    default:
                        // Reached only if a new PasswordPrompt constant is added; it throws.
                        Checks.throwUnsupported();
                        return null;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
