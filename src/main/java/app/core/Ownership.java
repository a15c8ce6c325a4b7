/*
 * Whose Ghost ID a typed or pasted candidate is: a new one, not among the contacts, or the user's
 * own.
 */
package app.core;

public enum Ownership {
    NEW, OWN
}
