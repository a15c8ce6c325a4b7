/*
 * Base of the events the native call engine reports (ChatUtils2.parseItems decodes
 * nativeCallEvents into them): incoming call, ringing, connected, reconnecting, poor connection,
 * peer muted, ended, missed call, peer video, video paused and the early-answer marker.
 */
package app.core;

public abstract class NoValueBase {
}
