/*
 * Immutable value holding a session count and two longs named newest and oldest, with
 * field-by-field equality and a matching hash.
 */
package app.core;

public final class KeyRefreshSummary {
    public final int sessions;
    public final long newest;
    public final long oldest;

    public KeyRefreshSummary(int sessions, long newest, long oldest) {
        this.sessions = sessions;
        this.newest = newest;
        this.oldest = oldest;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof KeyRefreshSummary)) {
                return false;
            } else {
                // All three fields must match exactly; a difference in any one returns false.
                if (this.sessions != ((KeyRefreshSummary) o).sessions) {
                    return false;
                }
                if (this.newest != ((KeyRefreshSummary) o).newest) {
                    return false;
                }
                return this.oldest == ((KeyRefreshSummary) o).oldest;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Starts from the sessions hash and folds in newest through HashAndLayoutHelpers.hashLong
        // with the running result times 31. It then adds the oldest hash.
        int result = Integer.hashCode(this.sessions);
        result = HashAndLayoutHelpers.hashLong(this.newest, result * 31, 31);
        return Long.hashCode(this.oldest) + result;
    }

    @Override
    public final String toString() {
        return "KeyRefreshSummary(sessions=" + this.sessions + ", newest=" + this.newest + ", oldest=" + this.oldest + ")";
    }
}
