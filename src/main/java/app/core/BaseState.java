/*
 * The base of DefaultState, the shared state object of the first commit; no other file names this
 * base or adds members to it.
 */
package app.core;

public abstract class BaseState {
}
