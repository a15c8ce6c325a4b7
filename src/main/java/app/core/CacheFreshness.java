/*
 * Six freshness outcomes with no fields, told apart by identity.
 */
package app.core;

public enum CacheFreshness {
    HELD,
    NEWER,
    SAME,
    NOT_NEWER,
    EXPIRED,
    BAD;
}
