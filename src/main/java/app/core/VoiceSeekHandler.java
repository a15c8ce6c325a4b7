/*
 * The seek of a voice bubble's waveform bar (WaveformSeekBar.onSeek, set by ScreenBuilder's voice
 * row): invoke gets the position the finger was lifted at. When the player is on this message it
 * seeks there; another message is started at that position (as a play tap starts it, ClickHandler2
 * kind 3). Without a player the seek does nothing.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VoiceSeekHandler implements Function1 {
    public final ChatViewFactory factory;
    public final VoiceBubbleFacts voice;
    public final MediaBubbleState message;

    public VoiceSeekHandler(ChatViewFactory factory, VoiceBubbleFacts voice, MediaBubbleState message) {
        this.factory = factory;
        this.voice = voice;
        this.message = message;
    }

    @Override
    public final Object invoke(Object position) {
        long positionMs = ((Number) position).longValue();
        TimerSession session = this.factory.getPlayer();
        if (session == null) {
            return Unit.INSTANCE;
        }
        if (Intrinsics.areEqual(session.messageId, this.message.messageId)) {
            session.state.seekTo(positionMs);
        } else {
            session.start(this.voice.peer, this.message.messageId, positionMs, this.voice.unplayed);
        }
        return Unit.INSTANCE;
    }
}
