/*
 * Lists settings sections, with ordinals following the declared order.
 */
package app.core;

public enum SettingsSection2 { SECURITY_CHECK, SECURITY, CALLS, PICTURES, NOTIFICATIONS, ABOUT }
