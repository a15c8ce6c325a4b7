/*
 * Recognises incoming-call notifications and ring channels. A NoticeSpec on the call_ring channel
 * with an ANSWER_OPENS_APP action gets extra flags. isRingingActive requires an incoming ring in a
 * visible, focused foreground window, and matchesCall checks a channel's ring settings.
 */
package app.core;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.List;

public abstract class CallRingUtils {
    /**
     * Vibration pattern that matchesCall requires a channel to match exactly, compared as a list.
     */
    public static final List RING_DURATIONS = ArraysKt.asList(new Long[]{0L, 700L, 500L, 700L, 500L});

    public static NoticeSpec applyRingFlags(NoticeSpec noticeSpec) {
        return hasAnswerOpensApp(noticeSpec) ? NoticeSpec.copy(noticeSpec, 16355) : noticeSpec;
    }

    public static boolean hasAnswerOpensApp(NoticeSpec noticeSpec) {
        if (!Intrinsics.areEqual(noticeSpec.channel, "call_ring")) {
            return false;
        }
        List list = noticeSpec.actions;
        // An empty actions list returns false without iterating.
        if (list == null || !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((NoticeAction) it.next()).kind == AppOpenChoice.ANSWER_OPENS_APP) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isRingingActive(RingFacts ringFacts) {
        return ringFacts.phase == CallPhase2.RINGING_IN && ringFacts.screenOn && ringFacts.appInFront && ringFacts.windowVisible && ringFacts.windowFocus && ringFacts.layer != null && CallStateRules.shouldShowCall(ringFacts.phase, ringFacts.appLocked, ringFacts.appInFront, ringFacts.layer);
    }

    public static final boolean matchesCall(RingChannelFacts ringChannelFacts, int i) {
        // Importance must equal i exactly, and a channel that bypasses Do Not Disturb never
        // matches.
        return ringChannelFacts != null && ringChannelFacts.importance == i && ringChannelFacts.soundIsDefaultRingtone && ringChannelFacts.vibrates && Intrinsics.areEqual(ringChannelFacts.pattern, RING_DURATIONS) && ringChannelFacts.ringtoneUsage && !ringChannelFacts.bypassDnd;
    }
}
