/*
 * Lists time span units from seconds up to days.
 */
package app.core;

public enum TimeSpanUnit { SECONDS, MINUTES, HOURS, DAYS }
