/*
 * Three composer modes: NONE, EDIT and REPLY, ordered as declared.
 */
package app.core;

public enum ComposerMode {
    NONE,
    EDIT,
    REPLY
}
