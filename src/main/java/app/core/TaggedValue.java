/*
 * An immutable triple of an AuthPair key, a flag and an arbitrary value, with no behaviour of its
 * own.
 */
package app.core;

public final class TaggedValue {
    public final AuthPair key;
    public final boolean flag;
    public final Object value;

    public TaggedValue(AuthPair key, boolean flag, Object value) {
        this.key = key;
        this.flag = flag;
        this.value = value;
    }
}
