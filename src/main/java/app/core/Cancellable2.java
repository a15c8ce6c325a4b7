/*
 * A contract for work that can be cancelled or marked complete.
 */
package app.core;

public interface Cancellable2 {
    void cancel();
    void complete();
}
