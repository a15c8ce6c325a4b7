/*
 * Two fixed colour choices for a bubble, with no data attached.
 */
package app.core;

/**
 * Colour of a bubble: grey or amber.
 */
public enum BubbleTone {
  GREY,
  AMBER
}
