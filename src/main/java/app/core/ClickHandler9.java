/*
 * Click listener that passes the model's id to presenter.handle. Both index branches do the same
 * thing, so index has no effect on the outcome.
 */
package app.core;

import android.view.View;
import kotlin.jvm.functions.Function1;

public final class ClickHandler9 implements View.OnClickListener
{
   public final int index;
   public final Function1 presenter;
   public final CallAction2 model;

   public ClickHandler9 ( int index, CallAction2 model , Function1 presenter )
   {
      this.index = index;
      this.presenter = presenter;
      this.model = model;
   }

   @Override
   public final void onClick ( View view )
   {
      ButtonKind same;
      switch ( index )
      {
         case 0:
            same = model.id;
            presenter.invoke(same);
            return;
         default:
            same = model.id;
            presenter.invoke(same);

            return;
      }
   }
}
