/*
 * Immutable value pairing a list of titles with one flag, with equals, hashCode and toString over
 * both fields.
 */
package app.core;

import java.util.ArrayList;

/**
 * Shared group fields: the titles and whether copies are waiting for a line.
 */
public final class GroupShared {
    public final ArrayList titles;
    public final boolean copiesWaitingForLine;

    public GroupShared(ArrayList titles, boolean copiesWaitingForLine) {
        this.titles = titles;
        this.copiesWaitingForLine = copiesWaitingForLine;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GroupShared) {
                GroupShared other = (GroupShared) o;
                // titles is compared with ArrayList.equals, so element order and each element's
                // equals decide the result.
                if (titles.equals(other.titles) && copiesWaitingForLine == other.copiesWaitingForLine) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash combines the titles hash times 31 with the flag's hash, so it uses the same two
        // fields that equals compares.
        return Boolean.hashCode(copiesWaitingForLine) + (titles.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "GroupShared(titles=" + titles + ", copiesWaitingForLine=" + copiesWaitingForLine + ")";
    }
}
