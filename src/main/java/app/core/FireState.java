/*
 * Three-valued state; the ordinals run 0 to 2 in declared order.
 */
package app.core;

public enum FireState { NONE, FIRED, CLEARED }
