/*
 * Ordinals follow declaration order: GALLERY is 0 and TAKE is 1.
 */
package app.core;

/** Where an added photo comes from: library picker or camera. */
public enum PhotoSource2 {
	GALLERY,
	TAKE
}
