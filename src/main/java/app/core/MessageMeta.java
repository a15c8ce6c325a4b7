/*
 * Immutable edit and delete state for one message: how many edits, the last edit time in seconds,
 * and a MessageStatus each for edit and delete. equals and hashCode both use all five fields.
 */
package app.core;

/**
 * Per-message edit/delete metadata.
 */
public final class MessageMeta {
    public final String messageId;
    public final int editCount;
    public final long editedAtSecs;
    public final MessageStatus editState;
    public final MessageStatus deleteState;

    public MessageMeta(String messageId,
                       int editCount,
                       long editedAtSecs,
                       MessageStatus editState,
                       MessageStatus deleteState) {
        this.messageId = messageId;
        this.editCount = editCount;
        this.editedAtSecs = editedAtSecs;
        this.editState = editState;
        this.deleteState = deleteState;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MessageMeta)) return false;
        MessageMeta thatMessageMeta = (MessageMeta) other;
        if (!messageId.equals(thatMessageMeta.messageId)) return false;
        if (editCount != thatMessageMeta.editCount) return false;
        if (editedAtSecs != thatMessageMeta.editedAtSecs) return false;
        // Both states are compared with ==, that is by reference.
        if (editState != thatMessageMeta.editState) return false;
        if (deleteState != thatMessageMeta.deleteState) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // messageId, editState and deleteState have methods called on them here, so a null in any
        // of them throws a NullPointerException, while equals tolerates null states.
        int result = messageId.hashCode();
        result = 31 * result + editCount;
        result = 31 * result + Long.hashCode(editedAtSecs);
        result = 31 * result + editState.hashCode();
        result = 31 * result + deleteState.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The printed name is MsgMeta, not MessageMeta.
        return "MsgMeta(id=" + messageId + ", editCount=" + editCount +
                ", editedAtSecs=" + editedAtSecs +
                ", editState=" + editState +
                ", deleteState=" + deleteState + ")";
    }
}
