/*
 * AppState2 variant wrapping a digit string. It is equal and hashed by that string alone, so
 * digits must not be null.
 */
package app.core;

public final class NumberItem extends ChatHelpers2 {

    public final String digits;

    public NumberItem(String str) {
        this.digits = str;
    }

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof NumberItem && this.digits.equals(((NumberItem) obj).digits));
    }

    public final int hashCode() {
        return this.digits.hashCode();
    }

    public final String toString() {
        return HashAndLayoutHelpers.concatWrapped("Number(digits=", this.digits, ")");
    }
}
