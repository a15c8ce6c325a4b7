/*
 * Four call states, declared in a fixed order that sets their ordinals.
 */
package app.core;

public enum CallState5
{
    INCOMING,
    IN_PROGRESS,
    MISSED,
    INCOMING_VIDEO,
}
