/*
 * Lists three claim modes as plain constants with no attached data.
 */
package app.core;

public enum ClaimMode {
    CLAIM,
    KEEP_ONLY,
    LEGACY
}
