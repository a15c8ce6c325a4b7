/*
 * Three risk levels, whose ordinals run ORDINARY, PROTECTION, RISKY.
 */
package app.core;

public enum RiskLevel {
    ORDINARY,
    PROTECTION,
    RISKY;

    RiskLevel() {
    }
}
