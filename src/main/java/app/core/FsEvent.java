/*
 * Immutable pair of an event kind and its text, with equality on both fields. hashCode adds text's
 * hash to kind times 31. For example, kind 1 with text "a" gives 97 plus 31, which is 128.
 */
package app.core;

public final class FsEvent {
    public final int kind;
    public final String text;

    public FsEvent(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof FsEvent) && this.kind == ((FsEvent) obj).kind && this.text.equals(((FsEvent) obj).text);
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.text.hashCode() + (Integer.hashCode(this.kind) * 31);
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        String text = this.text;
        StringBuilder stringBuilder = new StringBuilder("FsEvent(kind=");
        stringBuilder.append(kind);
        stringBuilder.append(", text=");
        stringBuilder.append(text);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
