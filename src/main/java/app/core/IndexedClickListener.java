/*
 * Click handler pairing an index with a supplier; every tap calls the supplier once and discards
 * its result. The switch branches on the index, yet every branch, default included, makes the same
 * call. Any index, negative or above 27, therefore behaves the same way.
 */
package app.core;

import android.view.View;

import app.core.functions.Supplier;

public final class IndexedClickListener implements View.OnClickListener {
    public final Supplier action;
    public final int index;

    /**
     * Arguments come index first, then the action, the reverse of the field order.
     */
    public IndexedClickListener(int index, Supplier action) {
        this.index = index;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                // A supplier that throws lets the exception escape onClick. A null supplier fails
                // on the first click rather than at construction, since the constructor does not
                // check it.
                action.get();
                return;
            case 1:
                action.get();
                return;
            case 2:
                action.get();
                return;
            case 3:
                action.get();
                return;
            case 4:
                action.get();
                return;
            case 5:
                action.get();
                return;
            case 6:
                action.get();
                return;
            case 7:
                action.get();
                return;
            case 8:
                action.get();
                return;
            case 9:
                action.get();
                return;
            case 10:
                action.get();
                return;
            case 11:
                action.get();
                return;
            case 12:
                action.get();
                return;
            case 13:
                action.get();
                return;
            case 14:
                action.get();
                return;
            case 15:
                action.get();
                return;
            case 16:
                action.get();
                return;
            case 17:
                action.get();
                return;
            case 18:
                action.get();
                return;
            case 19:
                action.get();
                return;
            case 20:
                action.get();
                return;
            case 21:
                action.get();
                return;
            case 22:
                action.get();
                return;
            case 23:
                action.get();
                return;
            case 24:
                action.get();
                return;
            case 25:
                action.get();
                return;
            case 26:
                action.get();
                return;
            case 27:
                action.get();
                return;
            default:
                // Indexes outside 0 to 27 arrive here and still run the action.
                action.get();
                return;
        }
    }
}
