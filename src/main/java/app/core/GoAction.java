/*
 * A NoticeAction3 that carries one line string. Two GoActions are equal exactly when their line
 * strings are equal, and the hash is that string's hash, so equal actions hash alike.
 */
package app.core;

/** Action that opens the given line. */
public final class GoAction extends ChatUtils {
    public final String line;

    public GoAction(String line) {
        this.line = line;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GoAction) {
                GoAction other = (GoAction) o;
                if (line.equals(other.line)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return line.hashCode();
    }

    @Override
    public final String toString() {
        // Builds the Go(line=…) text through Outlined.concat.
        return HashAndLayoutHelpers.concatWrapped("Go(line=", line, ")");
    }
}
