/*
 * Provides one shared IdleMode instance of Mode.
 */
package app.core;

public final class IdleMode extends VideoCommand {
	public static final IdleMode INSTANCE = new IdleMode();
}
