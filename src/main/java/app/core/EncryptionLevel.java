/*
 * Three levels in declaration order: POST_QUANTUM, ENCRYPTED_ONLY, then NONE.
 */
package app.core;

public enum EncryptionLevel {
    POST_QUANTUM,
    ENCRYPTED_ONLY,
    NONE
}
