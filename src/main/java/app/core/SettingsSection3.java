/*
 * Fixed list of settings sections, in declaration order.
 */
package app.core;

public enum SettingsSection3 { IDENTITY, SHARE, SECURITY, LICENCE, BACKGROUND, SAFETY, TEST }
