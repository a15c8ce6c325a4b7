/*
 * What an engine thread does: read (engine-read) or transfer (engine-xfer); NamedThreadFactory2
 * hands it to each task it wraps.
 */
package app.core;

public enum IoOp {
    READ,
    TRANSFER
}
