/*
 * Defines twenty-six CallEvent constants that serve as distinct action tokens. CallTaskRunner, for
 * example, passes ACTION_E and ACTION_F to applyEvent. Each constant is a separate instance with
 * no fields of its own, so the constants differ only by which reference is held.
 */
package app.core;

public final class CallAction3 extends CallEvent {
    /**
     * The letters carry no meaning in this class; what each action does is decided wherever
     * applyEvent handles it.
     */
    public static final CallAction3 ACTION_A = new CallAction3();
    public static final CallAction3 ACTION_B = new CallAction3();
    public static final CallAction3 ACTION_C = new CallAction3();
    public static final CallAction3 ACTION_D = new CallAction3();
    public static final CallAction3 ACTION_E = new CallAction3();
    public static final CallAction3 ACTION_F = new CallAction3();
    public static final CallAction3 ACTION_G = new CallAction3();
    public static final CallAction3 ACTION_H = new CallAction3();
    public static final CallAction3 ACTION_I = new CallAction3();
    public static final CallAction3 ACTION_J = new CallAction3();
    public static final CallAction3 ACTION_K = new CallAction3();
    public static final CallAction3 ACTION_L = new CallAction3();
    public static final CallAction3 ACTION_M = new CallAction3();
    public static final CallAction3 ACTION_N = new CallAction3();
    public static final CallAction3 ACTION_O = new CallAction3();
    public static final CallAction3 ACTION_P = new CallAction3();
    public static final CallAction3 ACTION_Q = new CallAction3();
    public static final CallAction3 ACTION_R = new CallAction3();
    public static final CallAction3 ACTION_S = new CallAction3();
    public static final CallAction3 ACTION_T = new CallAction3();
    public static final CallAction3 ACTION_U = new CallAction3();
    public static final CallAction3 ACTION_V = new CallAction3();
    public static final CallAction3 ACTION_W = new CallAction3();
    public static final CallAction3 ACTION_X = new CallAction3();
    public static final CallAction3 ACTION_Y = new CallAction3();
    public static final CallAction3 ACTION_Z = new CallAction3();
}
