/*
 * Provides one shared DefaultSpec instance of ChatUiHelpers.
 */
package app.core;

public final class DefaultSpec extends ChatUiHelpers {
	public static final DefaultSpec INSTANCE = new DefaultSpec();
}
