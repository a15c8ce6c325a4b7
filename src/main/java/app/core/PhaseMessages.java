/*
 * Pairs three Screen2 values with explanatory texts through MapsKt.mapOf and keeps the result in one
 * static field.
 */
package app.core;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public abstract class PhaseMessages {
    public static final Object phases = MapsKt.mapOf(new Pair(Screen2.ACTIVATION, "no identity yet: there is nothing to fetch"), new Pair(Screen2.FIRST_START, "the first-start row is running: the phase is not READY"), new Pair(Screen2.SCAN, "the QR viewfinder: its render is a no-op, the camera and the decoder have the processor, and leaving it lands on Add where the poll runs"));
}
