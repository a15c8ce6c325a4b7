/*
 * Plain mutable record of a label, a count and an active flag.
 */
package app.core;

public final class StatusRecord {
  public String label;

  public int count;

  public boolean active;
}
