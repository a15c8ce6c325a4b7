/*
 * A single action with no arguments and no result, run by calling invoke.
 */
package app.core;

public interface Callback {
  void invoke();
}
