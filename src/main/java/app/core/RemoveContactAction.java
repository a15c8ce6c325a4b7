/*
 * Value object for removing a contact, holding the peer, its groups and whether copies are
 * waiting, with equality over all three fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RemoveContactAction extends ChatUiHelpers {
    public final String peer;
    public final List groups;
    public final boolean copiesWaiting;

    public RemoveContactAction(String peer, List groups, boolean copiesWaiting) {
        super();
        this.peer = peer;
        this.groups = groups;
        this.copiesWaiting = copiesWaiting;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RemoveContactAction)) {
            return false;
        }
        RemoveContactAction action = (RemoveContactAction) other;
        // peer must be non-null, since both equals and hashCode call into it; groups go through
        // Equality.areEqual.
        if (!this.peer.equals(action.peer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groups, action.groups)) {
            return false;
        }
        return this.copiesWaiting == action.copiesWaiting;
    }

    @Override
    public final int hashCode() {
        // The hash folds in peer and then groups with multiplier 31 and adds the boolean's hash
        // last, covering the same fields equals compares.
        return Boolean.hashCode(this.copiesWaiting) + (HashAndLayoutHelpers.hashList(this.groups, this.peer.hashCode() * 0x1F, 0x1F));
    }

    @Override
    public final String toString() {
        return HashAndLayoutHelpers.appendBoolAndString(new StringBuilder("RemoveContact(peer=").append(this.peer).append(", groups=").append(this.groups).append(", copiesWaiting="), this.copiesWaiting, ")");
    }
}
