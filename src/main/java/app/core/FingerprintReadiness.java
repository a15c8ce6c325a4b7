/*
 * Whether the stored fingerprint record can unlock (UnlockVault.status): OFF without a record,
 * STALE when it cannot be read or the device value changed, NEEDS_PASSWORD after a reboot (the boot
 * hash differs) and READY when everything matches.
 */
package app.core;

public enum FingerprintReadiness {
    OFF,
    STALE,
    NEEDS_PASSWORD,
    READY
}
