/*
 * Three protocol modes; declaration order fixes each constant's ordinal.
 */
package app.core;

public enum ProtocolMode {
    IDENTITY,
    MESSAGE,
    POST_QUANTUM
}
