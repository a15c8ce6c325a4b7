/*
 * Result value holding one excerpt string, compared by content: instances with equal excerpts are
 * equal and hash alike.
 */
package app.core;

public final class WordsExcerpt extends ViewUtils {
    public final String excerpt;

    public WordsExcerpt(String str) {
        this.excerpt = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WordsExcerpt) {
                // excerpt must be non-null, since equals and hashCode call methods on it directly.
                if (this.excerpt.equals(((WordsExcerpt) obj).excerpt)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.excerpt.hashCode();
    }

    @Override
    public final String toString() {
        return HashAndLayoutHelpers.concatWrapped("Words(excerpt=", this.excerpt, ")");
    }
}
