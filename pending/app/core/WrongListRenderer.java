/*
 * The third slot of the shake-setting PIN sheets (ShakeDialogAction: kind 1 for shake, kind 2 for
 * shake messages): it closes the sheet and rebuilds the security screen's rows, as TaskRunner4
 * kind 27 does for the fingerprint PIN sheet.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class WrongListRenderer implements Supplier {
    public final ScreenBinder2 owner;
    public final int kind;

    public WrongListRenderer(ScreenBinder2 owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        SecurityScreen screen = this.owner.store;
        screen.dismissSheet();
        screen.rebuildRows();
        return Unit.INSTANCE;
    }
}
