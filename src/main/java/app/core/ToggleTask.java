/*
 * Runs one of two actions on a ContactsScreen, chosen by kind: either toggling the confirmed flag
 * or opening the add-contact screen (the empty list's add row).
 */
package app.core;

import android.widget.EditText;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ToggleTask implements Supplier {
   public final int kind;
   public final ContactsScreen owner;

   public ToggleTask(ContactsScreen owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object get() {
      switch(this.kind) {
      case 0:
         // Flips confirmed and rebinds before checking it, so focus is requested only when the
         // flag has just turned on.
         this.owner.confirmed ^= true;
         this.owner.bind();
         if (this.owner.confirmed) {
            // Casts the presenter to UnlockVault; any other presenter type throws
            // ClassCastException here.
            EditText field = (EditText)((UnlockVault)this.owner.presenter).tertiary;
            field.requestFocus();
         }

         return Unit.INSTANCE;
      default:
         this.owner.host.activity.showAddScreen();
         return Unit.INSTANCE;
      }
   }
}
