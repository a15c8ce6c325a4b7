/*
 * Lists settings row styles: chevron, value, switch, risky switch and red.
 */
package app.core;

public enum ItemStyle { CHEVRON, VALUE, SWITCH, SWITCH_RISKY, RED }
