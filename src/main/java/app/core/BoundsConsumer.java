/*
 * Single-method callback that receives a rectangle's edges, an extent and int flags in one call.
 */
package app.core;

public interface BoundsConsumer {
	   void setBounds(float left, float top, float right, float bottom, float extent, int flags);
	}
