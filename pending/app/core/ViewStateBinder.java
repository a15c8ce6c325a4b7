/*
 * Callback whose behaviour is picked by kind: 0 records a sheet chip and shows it once a key is
 * known, 1 toggles paired views from a frame's per-chip values, and any other kind toggles the
 * selected ring on the LockController.
 */
package app.core;

import android.view.View;

import java.util.Map;
import java.util.Set;

public final class ViewStateBinder implements m.l {
    public final LockController owner;
    public final int kind;

    public ViewStateBinder(LockController lockController, int i) {
        this.kind = i;
        this.owner = lockController;
    }

    @Override
    public final Object b(Object obj) {
        switch (this.kind) {
            case 0:
                ShapeKind chip = (ShapeKind) obj;
                chip.getClass();
                this.owner.pendingSheet = chip;
                final ConnectionView2 consumer2 = this.owner.lastKey;
                // Without lastKey the chip only stays in pendingSheet for later.
                if (consumer2 != null) {
                    this.owner.showSheet(chip, consumer2);
                }
                return b.g_2.c;
            case 1:
                WheelFrame frame = (WheelFrame) obj;
                frame.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) this.owner.sheetChips.entrySet()) {
                    ShapeKind chip2 = (ShapeKind) entry.getKey();
                    b.b_2 views = (b.b_2) entry.getValue();
                    Float invoke = (Float) ((Map) frame.marker).get(chip2);
                    // A chip missing from frame.marker counts as 0, so its views.a stays visible
                    // and views.b is hidden; any positive value swaps them.
                    float floatValue = invoke != null ? invoke.floatValue() : 0.0f;
                    boolean pressed = floatValue > 0.0f;
                    ((View) views.a).setVisibility(pressed ? View.GONE : View.VISIBLE);
                    ((View) views.b).setVisibility(!pressed ? View.GONE : View.VISIBLE);
                }
                return b.g_2.c;
            default:
                RingKind ring = (RingKind) obj;
                RingKind layer = this.owner.selectedRing;
                // Choosing the selected ring again, or null, clears the selection: with A
                // selected, A gives null and B gives B.
                this.owner.selectedRing = ring == null || ring == layer ? null : ring;
                this.owner.refreshHighlight();
                return b.g_2.c;
        }
    }
}
