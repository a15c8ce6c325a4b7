/*
 * Two-way answer to a delete prompt: delete or keep.
 */
package app.core;

public enum DeleteChoice { DELETE, KEEP }
