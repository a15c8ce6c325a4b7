/*
 * Four shared AppState2 instances without fields, told apart only by reference.
 */
package app.core;

public final class SingletonKind extends ChatHelpers2 {
    public static final SingletonKind FIRST  = new SingletonKind();
    public static final SingletonKind SECOND = new SingletonKind();
    public static final SingletonKind FOURTH_PLACEHOLDER = new SingletonKind();
    public static final SingletonKind FOURTH = new SingletonKind();
}
