/*
 * The name and settings reads of the native chat core (commands 150 to 155, NameCodec's answers):
 * NativeChatClient asks the core, and ViewUtils' no-op object answers each with an error. Each
 * returns the call's result (ViewUtils), Ok with the decoded value or an ErrorResult.
 */
package app.core;

public interface SettingsSource {
    ViewUtils observeAll();

    ViewUtils observeText(String name);

    ViewUtils observeFlag(String name);

    ViewUtils observeWarning();

    ViewUtils observeCount(String name);

    ViewUtils observeTotal();
}
