/*
 * Lists lookup outcomes, each with a fixed integer code, and shares one PayloadCodec.
 */
package app.core;

public enum ResolveState {
    /**
     * Each code equals the constant's ordinal.
     */
    FOUND(0), PHOTO(1), GONE(2), UNRESOLVED(3);

    public static final PayloadCodec LOOKUP = new PayloadCodec();

    public final int code;

    ResolveState(int code) {
        this.code = code;
    }
}
