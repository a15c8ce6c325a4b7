/*
 * Base of the rows a conversation's timeline shows: a bubble, a call line, a name change or a
 * picture. The subclasses carry the payload; the list adapter tells them apart by type.
 */
package app.core;

public abstract class ChatRowItem {
}
