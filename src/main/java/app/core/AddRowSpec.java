/*
 * Immutable description of one row for adding a contact: the invite way, an icon, title and
 * subtitle ids, a tag string and a step-line int. Equality, hashing and toString cover all six
 * fields.
 */
package app.core;

public final class AddRowSpec {
    public final WayRef way;
    public final IconKind glyph;
    public final int title;
    public final int sub;
    public final String tag;
    public final int stepLine;

    public AddRowSpec(
            WayRef way,
            IconKind glyph,
            int title,
            int sub,
            String tag,
            int stepLine
    ) {
        this.way = way;
        this.glyph = glyph;
        this.title = title;
        this.sub = sub;
        this.tag = tag;
        this.stepLine = stepLine;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AddRowSpec)) return false;
        AddRowSpec that = (AddRowSpec) other;
        // way, glyph and tag must be non-null: equals calls tag.equals, and hashCode calls
        // hashCode on all three directly. The enums are compared by identity and the ints by
        // value.
        return this.way == that.way
                && this.glyph == that.glyph
                && this.title == that.title
                && this.sub == that.sub
                && this.tag.equals(that.tag)
                && this.stepLine == that.stepLine;
    }

    @Override
    public int hashCode() {
        int h = way.hashCode();
        h = 31 * h + glyph.hashCode();
        h = 31 * h + Integer.hashCode(title);
        h = 31 * h + Integer.hashCode(sub);
        h = 31 * h + tag.hashCode();
        h = 31 * h + Integer.hashCode(stepLine);
        return h;
    }

    @Override
    public String toString() {
        return "AddRowSpec(way=" + way + ", glyph=" + glyph + ", title=" + title + ", sub=" + sub + ", tag=" + tag + ", stepLine=" + stepLine + ")";
    }
}
