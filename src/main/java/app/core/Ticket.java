/*
 * A keyed slot: the key must be non-null, and the value and ready flag start as null and false.
 */
package app.core;

public final class Ticket {
    public Object value;
    public boolean ready;
    public final String key;

    public Ticket(String str) {
        str.getClass();
        this.key = str;
    }
}
