/*
 * The companion object of RingKind (RingKind.companion); it carries no members of its own.
 */
package app.core;

public final class RingKindCompanion {
}
