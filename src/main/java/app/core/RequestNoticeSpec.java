/*
 * Value pair of an id and a title string resource. Equality and the hash, 31·id + title, use both
 * fields, so two specs with the same id but different titles are not equal.
 */
package app.core;

import androidx.annotation.StringRes;

public final class RequestNoticeSpec {
    public final int id;
    @StringRes
    public final int title;

    public RequestNoticeSpec(int id, @StringRes int title) {
        this.id = id; this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof RequestNoticeSpec
                && id == ((RequestNoticeSpec) o).id
                && title == ((RequestNoticeSpec) o).title;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(id) * 31 + Integer.hashCode(title);
    }

    @Override
    public String toString() {
        return "RequestNoticeSpec(id=" + id + ", title=" + title + ")";
    }
}
