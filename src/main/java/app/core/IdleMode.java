/*
 * Provides one shared IdleMode instance of Mode.
 */
package app.core;

public final class IdleMode extends ChatHelpers2 {
	public static final IdleMode INSTANCE = new IdleMode();
}
