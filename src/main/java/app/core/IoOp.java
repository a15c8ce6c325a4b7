/*
 * What an engine thread does: read (engine-read), transfer (engine-xfer) or bulk work such as
 * decoding thumbnails (thumb-decode, ThumbExecutor); NamedThreadFactory2 hands it to each task it
 * wraps.
 */
package app.core;

public enum IoOp {
    READ,
    TRANSFER,
    BULK
}
