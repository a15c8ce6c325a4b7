/*
 * Turns a single-argument callback into one of three actions picked by kind, using index either as
 * a generation to match or as a position. Kinds 0 and 1 act on a VoiceRecorder, and any other kind
 * acts on a PlaybackController2. Generation-checked branches ignore results from an older session.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class CallbackAdapter implements Function1 {
    public final int kind;
    public final Object target;
    public final int index;

    /**
     * This constructor always sets kind to 1, so index is the position forwarded to DispatchTask2.
     */
    public CallbackAdapter(app.core.VoiceRecorder voiceRecorder, int index) {
        super();
        this.kind = 1;
        this.target = voiceRecorder;
        this.index = index;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
        default: {
            final int generation = this.index;
            final app.core.PlaybackController2 playbackController2 = (app.core.PlaybackController2)this.target;
            // The argument must be a Boolean: true pauses playback, and false ends it with reason
            // FOCUS.
            final boolean blocked = ((Boolean)object).booleanValue();
            if (generation == playbackController2.generation) {
                if (blocked) {
                    playbackController2.pause();
                } else {
                    playbackController2.onSourceChanged(app.core.EndReason.FOCUS);
                }
            }
            return Unit.INSTANCE;
        }
        case 1: {
            final app.core.VoiceRecorder voiceRecorder = (app.core.VoiceRecorder)this.target;
            final int pos = this.index;
            final app.core.ServiceStatus status = (app.core.ServiceStatus)object;
            // getClass throws a NullPointerException on a null status before any task is queued.
            status.getClass();
            voiceRecorder.executorRef.reject(new DispatchTask2(voiceRecorder, pos, status, 8));
            return Unit.INSTANCE;
        }
        case 0: {
            final int generation = this.index;
            final app.core.VoiceRecorder voiceRecorder2 = (app.core.VoiceRecorder)this.target;
            // True ends the recording with reason CALL, and false ends it with FOCUS_LOST.
            final boolean surrendered = ((Boolean)object).booleanValue();
            if (generation == voiceRecorder2.generation) {
                if (surrendered) {
                    voiceRecorder2.stopWith(app.core.EndReason2.CALL);
                } else {
                    voiceRecorder2.stopWith(app.core.EndReason2.FOCUS_LOST);
                }
            }
            return Unit.INSTANCE;
        }
        }
    }

    public CallbackAdapter(int index, int kind, Object target) {
        super();
        this.kind = kind;
        this.index = index;
        this.target = target;
    }
}
