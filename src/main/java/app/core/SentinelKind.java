/*
 * Defines thirteen DialCallAction constants of one subclass that declares no fields.
 */
package app.core;

/**
 * All thirteen come from the same implicit no-argument constructor, so they differ only as
 * separate objects.
 */
public final class SentinelKind extends DialCallAction {
    public static final SentinelKind KIND_01 = new SentinelKind();
    public static final SentinelKind KIND_02 = new SentinelKind();
    public static final SentinelKind KIND_03 = new SentinelKind();
    public static final SentinelKind KIND_04 = new SentinelKind();
    public static final SentinelKind KIND_05 = new SentinelKind();
    public static final SentinelKind KIND_06 = new SentinelKind();
    public static final SentinelKind KIND_07 = new SentinelKind();
    public static final SentinelKind KIND_08 = new SentinelKind();
    public static final SentinelKind KIND_09 = new SentinelKind();
    public static final SentinelKind KIND_10 = new SentinelKind();
    public static final SentinelKind KIND_11 = new SentinelKind();
    public static final SentinelKind KIND_12 = new SentinelKind();
    public static final SentinelKind KIND_13 = new SentinelKind();
}
