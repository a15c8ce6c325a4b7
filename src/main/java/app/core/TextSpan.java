/*
 * Holds a piece of text with start and end indexes, a level and a list of parts, all stored as
 * given, with no range checks and no other methods.
 */
package app.core;

import java.util.List;

public final class TextSpan {

	public final String text;
	public final int startIndex;
	public final int endIndex;
	public final int level;
	public final List parts;

	public TextSpan(String text, int startIndex, int endIndex, int level,
	                List parts) {
		this.text = text;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.level = level;
		this.parts = parts;
	}
}
