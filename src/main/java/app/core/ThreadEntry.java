/*
 * Base of the rows a group thread shows: a message bubble (Bubble2) or a notice line (Notice).
 * The group thread list adapter tells them apart by type.
 */
package app.core;

public abstract class ThreadEntry {
}
