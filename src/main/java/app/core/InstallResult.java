/*
 * The possible outcomes of an install attempt, as enum constants.
 */
package app.core;

public enum InstallResult {
   INSTALLED,
   CONFIRM,
   PERSON_SAID_NO,
   NO_SPACE,
   REFUSED;
}
