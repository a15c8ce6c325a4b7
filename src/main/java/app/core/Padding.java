/*
 * Holds left, top and right values as passed to the constructor.
 */
package app.core;

public final class Padding {

	public final int left;
	public final int top;
	public final int right;

	public Padding(Object to, int left, int top, int right) {
		this.left = left;
		this.top = top;
		this.right = right;
	}

}
