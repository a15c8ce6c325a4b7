package app.core;

/** A ViewUtils state without extra data. */
public final class PlaceholderState extends ViewUtils {
}
