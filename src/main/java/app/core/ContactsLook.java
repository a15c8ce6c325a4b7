/*
 * Immutable value holding what the contacts list should show: its rows and three visibility flags.
 * It has value equality, so two looks with the same content compare equal.
 */
package app.core;

import java.util.ArrayList;

/**
 * What the contacts list shows: its rows and whether search, the empty state or the
 * no-match state are visible.
 */
public final class ContactsLook {
    public final ArrayList rows;
    public final boolean showSearch;
    public final boolean empty;
    public final boolean noMatch;

    public ContactsLook(ArrayList rows, boolean showSearch, boolean empty, boolean noMatch) {
        this.rows = rows;
        this.showSearch = showSearch;
        this.empty = empty;
        this.noMatch = noMatch;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ContactsLook) {
                ContactsLook other = (ContactsLook) o;
                // Rows are compared with ArrayList.equals, so the same contacts in a different
                // order make a different look.
                if (rows.equals(other.rows) && showSearch == other.showSearch && empty == other.empty && noMatch == other.noMatch) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = rows.hashCode();
        // All four fields feed the hash, the same fields that equals compares.
        return Boolean.hashCode(noMatch) + HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(result * 31, 31, showSearch), 31, empty);
    }

    @Override
    public String toString() {
        return "ContactsLook(rows=" + rows + ", showSearch=" + showSearch + ", empty=" + empty + ", noMatch=" + noMatch + ")";
    }
}
