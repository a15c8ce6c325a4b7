/*
 * Holds the voice mic button of the open conversation screen (VoiceMicView), published by the
 * screen when it builds its input row. Only a WeakReference is kept, so the registry does not keep
 * the button alive once the screen lets it go.
 */
package app.core;

import java.lang.ref.WeakReference;

public final class InputAccessoryRegistry {
    public static volatile WeakReference<VoiceMicView> current;
}
