/*
 * Stateless DialCallAction value: every instance equals every other, and both hash and string come
 * from CallState5.INCOMING.
 */
package app.core;

public final class CancelNotify extends DialCallAction {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CancelNotify) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return CallState5.INCOMING.hashCode();
    }

    @Override
    public final String toString() {
        return "CancelNotify(kind=" + CallState5.INCOMING + ")";
    }
}
