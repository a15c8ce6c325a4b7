/*
 * An Executor that hands each runnable to the Handler's post method, so it runs on that handler's
 * looper thread. Both mode values behave the same way.
 */
package app.core;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Executor that posts runnables to a Handler. */
public final class MainThreadExecutor implements Executor {
  public final int mode;
  public final Handler handler;

  public MainThreadExecutor(final Handler handler, final int mode) {
    super();
    this.mode = mode;
    this.handler = handler;
  }

  @Override
  public final void execute(final Runnable it) {
    final Handler target = this.handler;
    switch (this.mode) {
      case 0:
        target.post(it);
        return;
      default:
        target.post(it);
        return;
    }
  }
}
