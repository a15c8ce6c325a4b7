/*
 * Two light states, GREEN and AMBER, in that ordinal order.
 */
package app.core;

public enum LightState { GREEN, AMBER }
