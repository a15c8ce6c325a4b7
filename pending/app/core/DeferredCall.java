/*
 * Calls openStream() on the source on every invocation and returns its result. Both kind values
 * behave the same way.
 */
package app.core;

/**
 * Opens the stream of a source when invoked.
 */
public final class DeferredCall implements m.a_2 {
  public final int kind;
  public final StreamSource target;

  public DeferredCall(final StreamSource source, final int kind) {
    this.kind = kind;
    this.target = source;
  }

  @Override
  public final Object a() {
    switch (this.kind) {
      case 0:
        return this.target.openStream();
      default:
        return this.target.openStream();
    }
  }
}
