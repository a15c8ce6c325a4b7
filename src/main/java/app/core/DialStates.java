/*
 * Holds the call phases DIALING, RINGING_OUT and CONNECTED as one shared static Set.
 */
package app.core;

import java.util.Set;
import kotlin.collections.SetsKt;

public abstract class DialStates {

    public static final Set activeStates = SetsKt.setOf(new CallPhase2[]{CallPhase2.DIALING, CallPhase2.RINGING_OUT, CallPhase2.CONNECTED});

}
