/*
 * DetailsKeyRow is an immutable row of three kind values and three TextMessage texts, with
 * value-based equals, hashCode and toString.
 */
package app.core;

public final class DetailsKeyRow {
    public final NotifyCategory id;
    public final RingKind element;
    public final ShapeKind sheet;
    public final TextMessage title;
    public final TextMessage rule;
    public final TextMessage value;

    public DetailsKeyRow(NotifyCategory id, RingKind element, ShapeKind sheet, TextMessage title, TextMessage rule, TextMessage value) {
        this.id = id;
        this.element = element;
        this.sheet = sheet;
        this.title = title;
        this.rule = rule;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DetailsKeyRow) {
                DetailsKeyRow other = (DetailsKeyRow) o;
                // id, element and sheet are compared by reference, and the three TextMessage
                // fields with equals. title, rule and value must be non-null on this instance.
                if (id == other.id && element == other.element && sheet == other.sheet && title.equals(other.title) && rule.equals(other.rule) && value.equals(other.value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = id.hashCode() * 31;
        int h1 = (element.hashCode() + h) * 31;
        ShapeKind sheetValue = this.sheet;
        // sheet is the only field allowed to be null when hashing, and then it contributes 0. A
        // null in any other field throws NullPointerException.
        int h2 = (h1 + (sheetValue == null ? 0 : sheetValue.hashCode())) * 31;
        int h3 = (title.hashCode() + h2) * 31;
        int h4 = (rule.hashCode() + h3) * 31;
        // value is added last, without a trailing multiply by 31.
        return value.hashCode() + h4;
    }

    @Override
    public final String toString() {
        return "DetailsKeyRow(id=" + id + ", element=" + element + ", sheet=" + sheet + ", title=" + title + ", rule=" + rule + ", value=" + value + ")";
    }
}
