/*
 * Immutable description of one notification section: its kind, a title and subtitle notice, a chip
 * and the rows shown under it, with value equality over all five.
 */
package app.core;

import java.util.List;

public final class SectionView {

    public final NotificationKind id;

    public final TextMessage title;

    public final TextMessage subtitle;

    public final SectionChip chip;

    public final List rows;

    public SectionView(NotificationKind id, TextMessage title, TextMessage subtitle, SectionChip chip, List rows) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.chip = chip;
        this.rows = rows;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof SectionView)) {
                return false;
            }
            SectionView q = (SectionView) o;
            // id is compared by reference, while title, subtitle, chip and rows use equals; the
            // list comparison makes row order significant.
            if (this.id != q.id || !this.title.equals(q.title) || !this.subtitle.equals(q.subtitle) || !this.chip.equals(q.chip) || !this.rows.equals(q.rows)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds id, title, subtitle, chip and rows with factor 31, matching the fields equals
        // checks.
        return this.rows.hashCode() + ((this.chip.hashCode() + ((this.subtitle.hashCode() + ((this.title.hashCode() + (this.id.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "SectionView(id=" + this.id + ", title=" + this.title + ", subtitle=" + this.subtitle + ", chip=" + this.chip + ", rows=" + this.rows + ")";
    }
}
