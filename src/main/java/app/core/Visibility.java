/*
 * Three visibility levels: none, public or secret.
 */
package app.core;

public enum Visibility {
    NONE,
    PUBLIC,
    SECRET;
}
