/*
 * Callback whose behaviour is picked by kind: 0 records a sheet chip and shows it once a key is
 * known, 1 toggles paired views from a frame's per-chip values, and any other kind toggles the
 * selected ring on the ConnectionView.
 */
package app.core;

import android.view.View;

import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kotlin.Unit;

public final class ViewStateBinder implements Function1 {
    public final ConnectionView owner;
    public final int kind;

    public ViewStateBinder(ConnectionView lockController, int i) {
        this.kind = i;
        this.owner = lockController;
    }

    @Override
    public final Object invoke(Object obj) {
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
                return Unit.INSTANCE;
            case 1:
                WheelFrame frame = (WheelFrame) obj;
                frame.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) this.owner.sheetChips.entrySet()) {
                    ShapeKind chip2 = (ShapeKind) entry.getKey();
                    Pair views = (Pair) entry.getValue();
                    Float invoke = (Float) ((Map) frame.marker).get(chip2);
                    // A chip missing from frame.marker counts as 0, so its views.a stays visible
                    // and views.b is hidden; any positive value swaps them.
                    float floatValue = invoke != null ? invoke.floatValue() : 0.0f;
                    boolean pressed = floatValue > 0.0f;
                    ((View) views.getFirst()).setVisibility(pressed ? View.GONE : View.VISIBLE);
                    ((View) views.getSecond()).setVisibility(!pressed ? View.GONE : View.VISIBLE);
                }
                return Unit.INSTANCE;
            default:
                RingKind ring = (RingKind) obj;
                RingKind layer = this.owner.selectedRing;
                // Choosing the selected ring again, or null, clears the selection: with A
                // selected, A gives null and B gives B.
                this.owner.selectedRing = ring == null || ring == layer ? null : ring;
                this.owner.refreshHighlight();
                return Unit.INSTANCE;
        }
    }
}
