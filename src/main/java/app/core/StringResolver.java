/*
 * Two-argument callback for CallScreenPresenter. Every kind except 3 treats the arguments as a
 * Long delay and an m.a_2 action, passes them to owner.postDelayed and returns its result. Kind 3
 * treats them as an Integer string resource id and a List of format arguments, and returns the
 * formatted string. The arguments must have these types, or the casts throw; a null delay or
 * resource id throws on unboxing.
 */
package app.core;

import android.content.Context;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;

/**
 * Two-argument callback of the call screen presenter: posts a delayed action, or resolves a
 * formatted string resource, depending on {@code kind}.
 */
public final class StringResolver implements Function2 {
  public final int kind;
  public final CallScreenPresenter owner;
  /** The contact page whose key card texts kind 12 resolves. */
  public final ContactView view;

  public StringResolver(final CallScreenPresenter binder, final int kind) {
    super();
    this.kind = kind;
    this.owner = binder;
    this.view = null;
  }

  /** Kind 12: resolves the contact page's texts through the page's ScreenBinder. */
  public StringResolver(final ContactView view, final int kind) {
    this.kind = kind;
    this.owner = null;
    this.view = view;
  }

  /** Kind 12: the template's string with its arguments, as the contact page's binder formats it. */
  public final Object resolve(final TextMessage template) {
    return ((ScreenBinder) this.view.source).formatTemplate(template);
  }

  @Override
  public final Object invoke(final Object arg0, final Object arg1) {
    switch (this.kind) {
      case 0:
      {
        // The delay is unboxed, so arg0 must be a non-null Long.
        final long thisTimeMsVal = (Long) arg0;
        final Supplier actionVal = (Supplier) arg1;
        return this.owner.postDelayed(thisTimeMsVal, actionVal);
      }
      case 1:
      {
        final long thisTimeMsVal2 = (Long) arg0;
        final Supplier actionVal2 = (Supplier) arg1;
        return this.owner.postDelayed(thisTimeMsVal2, actionVal2);
      }
      case 2:
      {
        final long thisTimeMsVal3 = (Long) arg0;
        final Supplier actionVal3 = (Supplier) arg1;
        return this.owner.postDelayed(thisTimeMsVal3, actionVal3);
      }
      case 3:
      {
        // Formats the resource with the list elements as arguments. For example, a resource "%1$s
        // of %2$d" with the list [A, 3] gives "A of 3". An unknown resource id makes getString
        // throw Resources.NotFoundException.
        final int resIdVal = (Integer) arg0;
        final Collection collectionVal = (List) arg1;
        final Context activityVal4 = this.owner.activity;
        // The list is turned into an Object array so its elements can be passed as the format
        // varargs.
        final Object[] resultVal2 = collectionVal.toArray(new Object[0]);
        final String resVal = activityVal4.getString(resIdVal, Arrays.copyOf(resultVal2, resultVal2.length));
        return resVal;
      }
      case 4:
      {
        final long thisTimeMsVal4 = (Long) arg0;
        final Supplier actionVal4 = (Supplier) arg1;
        return this.owner.postDelayed(thisTimeMsVal4, actionVal4);
      }
      default:
      {
        final long thisTimeMsVal5 = (Long) arg0;
        final Supplier actionVal5 = (Supplier) arg1;
        return this.owner.postDelayed(thisTimeMsVal5, actionVal5);
      }
    }
  }
}
