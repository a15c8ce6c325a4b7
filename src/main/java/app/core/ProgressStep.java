/*
 * Five steps in declared order, from screen lock to promotion.
 */
package app.core;

public enum ProgressStep {
   SCREEN_LOCK,
   PART_MADE,
   NEXT_WRITTEN,
   NEXT_PROVEN,
   PROMOTED;
}
