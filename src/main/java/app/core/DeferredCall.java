/*
 * Calls openStream() on the source on every invocation and returns its result. Both kind values
 * behave the same way.
 */
package app.core;

import app.core.functions.Supplier;

/**
 * Opens the stream of a source when invoked.
 */
public final class DeferredCall implements Supplier {
  public final int kind;
  public final StreamSource target;

  public DeferredCall(final StreamSource source, final int kind) {
    this.kind = kind;
    this.target = source;
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        return this.target.openStream();
      default:
        return this.target.openStream();
    }
  }
}
