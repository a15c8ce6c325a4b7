/*
 * Five ring layout options as a plain enum with no fields.
 */
package app.core;

    public enum RingLayout {
        NATURAL,
        SHRINK,
        NO_RING,
        COMPACT,
        SCROLL
    }
