/*
 * Holds one PasswordInputView reference, fixed at construction.
 */
package app.core;

public final class ValueHolder2 {

   public final PasswordInputView view;

   public ValueHolder2(PasswordInputView view) {
      this.view = view;
   }
}
