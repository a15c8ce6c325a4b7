/*
 * Sets the constant NONE to zero and, when the class loads, builds a seven-element array of
 * SettingsSection3 values and passes it to Lists.of.
 */
package app.core;

import kotlin.collections.CollectionsKt;

/** Holds a zero default and lists every settings section when the class loads. */
public abstract class ChatPrivacyDefaults {
    public static final int NONE;

    static {
        NONE = 0;
        // The array holds IDENTITY through TEST in this fixed order, and that order is the one
        // passed to Lists.of.
        SettingsSection3[] sections = new SettingsSection3[7];
        sections[0] = SettingsSection3.IDENTITY;
        sections[1] = SettingsSection3.SHARE;
        sections[2] = SettingsSection3.SECURITY;
        sections[3] = SettingsSection3.LICENCE;
        sections[4] = SettingsSection3.BACKGROUND;
        sections[5] = SettingsSection3.SAFETY;
        sections[6] = SettingsSection3.TEST;
        CollectionsKt.listOf(sections);
    }
}
