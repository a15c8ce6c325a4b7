/*
 * Immutable record of one finished media item, holding a message id with part count, cleaned
 * length, dimensions and format. It is compared and hashed by all six values.
 */
package app.core;

public final class MediaFinishEvent {
    /**
     * Must be non-null, because equals and hashCode dereference it without a check.
     */
    public final String messageId;
    public final long parts;
    public final long cleanedLength;
    public final long width;
    public final long height;
    public final int format;

    public MediaFinishEvent(final String messageId, final long parts,
                            final long cleanedLength, final long width,
                            final long height, final int format) {
        this.messageId = messageId;
        this.parts = parts;
        this.cleanedLength = cleanedLength;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof MediaFinishEvent) {
                final MediaFinishEvent m = (MediaFinishEvent) o;
                // Every field must match; a null or foreign-type argument yields false through the
                // instanceof test.
                return messageId.equals(m.messageId) && parts == m.parts &&
                        cleanedLength == m.cleanedLength && width == m.width &&
                        height == m.height && format == m.format;
            } else return false;
        } else return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order that equals compares them, using the usual
        // multiply-by-31 step, so equal events always hash alike.
        int result = messageId.hashCode();
        result = 31 * result + Long.hashCode(parts);
        result = 31 * result + Long.hashCode(cleanedLength);
        result = 31 * result + Long.hashCode(width);
        result = 31 * result + Long.hashCode(height);
        result = 31 * result + Integer.hashCode(format);
        return result;
    }

    @Override
    public String toString() {
        return "MediaFinish(id=" + messageId + ", parts=" + parts +
                ", cleanedLen=" + cleanedLength + ", width=" + width +
                ", height=" + height + ", format=" + format + ")";
    }
}
