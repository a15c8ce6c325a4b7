/*
 * Pads the content view by the system bar and cutout insets, using the larger of the bar and
 * keyboard bottom insets, and then returns the insets unchanged. The top inset is cached in
 * ListenerRegistry2.generation, and every Runnable in ListenerRegistry2.listeners runs only when
 * that value changes.
 */
package app.core;

import android.view.View;
import android.view.WindowInsets;

import app.ghostline.chat.MainActivity;

import java.util.Iterator;

/** Applies system insets to content and notifies listeners when the top inset changes. */
public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View content, WindowInsets insets) {
        int state = MainActivity.DEFAULT_MODE;
        var system = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        var keyboard = insets.getInsets(WindowInsets.Type.ime());
        // For example, a bar bottom of 48 and a keyboard bottom of 900 give bottom padding 900;
        // with the keyboard hidden (0), the padding is 48.
        content.setPadding(system.left, system.top, system.right,
                Math.max(system.bottom, keyboard.bottom));
        int previousTop = ListenerRegistry2.generation;
        // Repeated calls with the same top inset skip the listeners entirely, and the cache is
        // updated before any listener runs.
        if (system.top != ListenerRegistry2.generation) {
            ListenerRegistry2.generation = system.top;
            Iterator iterator = ListenerRegistry2.listeners.iterator();
            while (iterator.hasNext()) {
                ((Runnable) iterator.next()).run();
            }
        }
        return insets;
    }
}
