package app.core;

/**
 * Event value that wraps a CallState5 kind. It equals another NotifyEvent with the same kind and
 * hashes by that kind.
 */
public final class NotifyEvent extends DialCallAction {
    public final CallState5 kind;

    public NotifyEvent(CallState5 kind) {
        this.kind = kind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof NotifyEvent) && this.kind == ((NotifyEvent) obj).kind;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.kind.hashCode();
    }

    @Override
    public final String toString() {
        return "Notify(kind=" + this.kind + ")";
    }
}
