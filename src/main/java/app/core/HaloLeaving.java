/*
 * Immutable value holding a message level and two lists, with equality, hash and text form all
 * taken from those three fields. sessions and callTails must be non-null, because equals and
 * hashCode call them directly.
 */
package app.core;

import java.util.ArrayList;

public final class HaloLeaving {
    public final int messageLevel;
    public final ArrayList sessions;
    public final ArrayList callTails;

    public HaloLeaving(int messageLevel, ArrayList sessions, ArrayList callTails) {
        this.messageLevel = messageLevel;
        this.sessions = sessions;
        this.callTails = callTails;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HaloLeaving)) {
            return false;
        }
        HaloLeaving other = (HaloLeaving) o;
        return messageLevel == other.messageLevel && sessions.equals(other.sessions) && callTails.equals(other.callTails);
    }

    @Override
    public final int hashCode() {
        // The hash is 31*(31*h(level) + h(sessions)) + h(callTails). For example, level 1 with two
        // empty lists (list hash 1 each) gives 31, then (1+31)*31 = 992, then 993.
        int result = Integer.hashCode(messageLevel) * 31;
        result = (sessions.hashCode() + result) * 31;
        return callTails.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "HaloLeaving(messageLevel=" + messageLevel + ", sessions=" + sessions + ", callTails=" + callTails + ")";
    }
}
