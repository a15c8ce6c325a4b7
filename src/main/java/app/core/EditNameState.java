/*
 * Holds value state for a rename sheet: the peer, the draft text and an error flag, with value
 * equality. Equality and hashing cover all three fields and call methods on peer and draft, so
 * both must be non-null. copy builds a new instance that always keeps the peer and always takes
 * the new error flag.
 */
package app.core;

/** Open "rename" sheet. */
public final class EditNameState extends ChatUiHelpers {
    /** Peer being renamed. */
    public final String peer;
    /** Current draft text. */
    public final String draft;
    /** Whether the draft shows an error. */
    public final boolean error;

    public EditNameState(String peer, String draft, boolean error) {
        this.peer = peer;
        this.draft = draft;
        this.error = error;
    }

    /** Copies the state; bit 2 of the mask keeps the old draft. */
    public static EditNameState copy(EditNameState state, String draft, boolean error, int mask) {
        String peer = state.peer;
        // The mask value 2 selects the old draft. Example: mask 2 ignores the draft argument,
        // while mask 0 uses it.
        String newDraft = (mask & 2) != 0 ? state.draft : draft;
        return new EditNameState(peer, newDraft, error);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EditNameState) {
                EditNameState other = (EditNameState) o;
                // Two instances are equal only when peer, draft and error all match.
                if (peer.equals(other.peer) && draft.equals(other.draft) && error == other.error) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the peer's hash times 31, folds in the draft through
        // DataClassHelpers.hashStep, then adds the error flag's hash, so equal instances hash the
        // same.
        int result = HashAndLayoutHelpers.hashString(peer.hashCode() * 31, 31, draft);
        return Boolean.hashCode(error) + result;
    }

    @Override
    public final String toString() {
        return HashAndLayoutHelpers.appendBoolAndString(
                HashAndLayoutHelpers.concatFive("EditName(peer=", peer, ", draft=", draft, ", error="), error, ")");
    }
}
