/*
 * Lists three compare modes as plain constants with no attached data.
 */
package app.core;

public enum CompareMode {
    COMPARE,
    SCAN,
    MISMATCH
}
