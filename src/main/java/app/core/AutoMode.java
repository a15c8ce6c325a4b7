/*
 * Three-way setting; ordinals follow declaration order: OFF 0, ON 1, AUTO 2.
 */
package app.core;

public enum AutoMode {
   OFF, ON, AUTO;

}
