/*
 * Keeps focus and the soft keyboard under control inside a container. The constructor adds an
 * invisible focusable 1x1 view, records the parent's descendant focusability and registers a
 * global focus listener built from this guard. hideKeyboard hides the soft input for the
 * container's window and then moves focus to the hidden view.
 */
package app.core;

import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ghostline.chat.MainActivity;
import app.core.functions.Supplier;

public final class FocusGuard {
   public final MainActivity activity;
   public final FrameLayout container;
   public final ViewGroup parent;
   public Supplier listener;
   public final View focusView;
   public int savedFocusability;
   public boolean suppressFocus;

   public FocusGuard(MainActivity activity, FrameLayout container, LinearLayout parent) {
      this.activity = activity;
      this.container = container;
      this.parent = parent;
      this.listener = new ValueSupplier2(1);
      // Invisible 1x1 view that takes focus away from input fields.
      View view = new View(activity);
      view.setFocusableInTouchMode(true);
      view.setDefaultFocusHighlightEnabled(false);
      view.setImportantForAccessibility(2);
      view.setImportantForAutofill(2);
      this.focusView = view;
      // Captured once here, before anything changes the parent's focusability.
      this.savedFocusability = parent.getDescendantFocusability();
      container.addView(this.focusView, new FrameLayout.LayoutParams(1, 1));
      // The listener gets this guard, so its state is shared with every focus change in the
      // container.
      container.getViewTreeObserver().addOnGlobalFocusChangeListener(new FocusKeyboardListener(this));
   }

   public final void hideKeyboard() {
      Object service = this.activity.getSystemService("input_method");
      InputMethodManager manager = null;
      if (service instanceof InputMethodManager) {
         manager = (InputMethodManager) service;
      }

      // When the container has no window token, the hide request is skipped, but focus still moves
      // to the hidden view.
      IBinder windowToken = this.container.getWindowToken();
      if (windowToken != null && manager != null) {
         manager.hideSoftInputFromWindow(windowToken, 0);
      }

      this.focusView.requestFocus();
   }
}
