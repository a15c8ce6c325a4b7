/*
 * Declares a fixed set of shared AppState2 marker instances. They have no fields, so code can tell
 * them apart only by reference, by comparing against these constants.
 */
package app.core;

public final class StateMarker
extends ChatHelpers2 {
    public static final StateMarker stateD = new StateMarker();
    public static final StateMarker stateE = new StateMarker();
    public static final StateMarker stateF = new StateMarker();
    public static final StateMarker stateG = new StateMarker();
    public static final StateMarker stateH = new StateMarker();
    public static final StateMarker stateI = new StateMarker();
    public static final StateMarker stateJ = new StateMarker();
    public static final StateMarker stateK = new StateMarker();
    public static final StateMarker stateL = new StateMarker();
    public static final StateMarker stateM = new StateMarker();
    public static final StateMarker stateN = new StateMarker();
    public static final StateMarker stateO = new StateMarker();
    public static final StateMarker stateP = new StateMarker();
    public static final StateMarker stateQ = new StateMarker();
    public static final StateMarker stateR = new StateMarker();
    public static final StateMarker stateS = new StateMarker();
    public static final StateMarker stateT = new StateMarker();
    public static final StateMarker stateU = new StateMarker();
    public static final StateMarker stateV = new StateMarker();
}
