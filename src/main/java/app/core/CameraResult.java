/*
 * Immutable triple of a card style and two flags, with no equals override, so two instances are
 * equal only if they are the same object.
 */
package app.core;

public final class CameraResult {

    public final CardStyle state;

    public final boolean flagOne;

    public final boolean flagTwo;

    public CameraResult(CardStyle state, boolean flagOne, boolean flagTwo) {
        this.state = state;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }
}
