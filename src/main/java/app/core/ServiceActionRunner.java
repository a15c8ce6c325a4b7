/*
 * Wraps one of three actions of the host screen's activity as a Supplier: kind 0 runs the primary
 * action, 1 the secondary and any other value the tertiary, always returning Unit. The host's
 * owner must be a ScreenBinder or the cast throws.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class ServiceActionRunner implements Supplier {
    public final int kind;
    public final ScreenBuilder host;

    public ServiceActionRunner(ScreenBuilder host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        ScreenBuilder screenBuilder = this.host;
        switch (kind) {
            case 0:
                ((ScreenBinder) screenBuilder.owner).activity.runPrimaryAction();
                break;
            case 1:
                ((ScreenBinder) screenBuilder.owner).activity.runSecondaryAction();
                break;
            default:
                ((ScreenBinder) screenBuilder.owner).activity.runTertiaryAction();
                break;
        }
        return Unit.INSTANCE;
    }
}
