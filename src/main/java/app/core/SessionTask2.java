/*
 * Runs one of several deferred actions, chosen by kind, against a VoicePlaybackFeeder and the
 * VoiceRecorder stored as its config owner. Actions that touch the recorder first check that the
 * feeder is not closed and that its config generation still equals the recorder's, so a task
 * queued for an earlier recording does nothing. Kind 0 ends the recording as an overflow. Kind 3
 * finishes a recording that is in FINISHING. Every other kind only calls pump on the feeder.
 */
package app.core;

import java.util.Arrays;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class SessionTask2 implements Supplier {
    public final int kind;
    public final app.core.VoicePlaybackFeeder session;

    public SessionTask2(app.core.VoicePlaybackFeeder feeder, int kind) {
        this.kind = kind;
        this.session = feeder;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
        case 0: {
            final app.core.VoicePlaybackFeeder feeder = this.session;
            if (!feeder.closed && feeder.config.token == ((app.core.VoiceRecorder)feeder.config.owner).generation) {
                app.core.VoiceRecorder recorder = (app.core.VoiceRecorder)feeder.config.owner;
                recorder.stopWith(app.core.EndReason2.OVERFLOW);
            }
            return Unit.INSTANCE;
        }
        case 1: {
            this.session.pump();
            return Unit.INSTANCE;
        }
        case 2: {
            this.session.pump();
            return Unit.INSTANCE;
        }
        case 3: {
            final app.core.VoicePlaybackFeeder feeder = this.session;
            // Finishing also requires the recorder to still be in FINISHING, so a repeat run after
            // the state has moved on is a no-op.
            if (!feeder.closed && feeder.config.token == ((app.core.VoiceRecorder)feeder.config.owner).generation && (((app.core.VoiceRecorder)feeder.config.owner).state == app.core.RecorderState.FINISHING)) {
                final app.core.VoiceRecorder recorder = (app.core.VoiceRecorder)feeder.config.owner;
                if (recorder.mediaSessionActive) {
                    recorder.feedbackSink.abandonFocus();
                    recorder.mediaSessionActive = false;
                }
                // Zero the captured audio before dropping the references.
                final app.core.SecureBuffer audio = recorder.audioBuffer;
                if (audio != null) {
                    Arrays.fill(audio.buffer, (byte) 0);
                }
                recorder.audioBuffer = null;
                final app.core.SecretBuffer pcm = recorder.pcmBuffer;
                if (pcm != null) {
                    pcm.wiped = true;
                    Arrays.fill(pcm.bytes, (byte) 0);
                    pcm.timestamp = 0L;
                }
                recorder.pcmBuffer = null;
                recorder.currentRecording = null;
                // pendingRequestId is read before either branch can clear it, so the too-short
                // path can still post a DeferredTask carrying the id.
                final long age = recorder.startTime;
                final Integer routeId = recorder.pendingRequestId;
                // A startTime value below 50 counts as too short: the state returns to IDLE, the
                // reason becomes TOO_SHORT, and a DeferredTask of kind 9 is posted if an id was
                // pending. For example, startTime 30 with id 7 posts DeferredTask(7, 9, recorder).
                if (age < 50L) {
                    recorder.pendingRequestId = null;
                    recorder.startTime = 0L;
                    recorder.state = app.core.RecorderState.IDLE;
                    recorder.discardReason = app.core.DiscardReason.TOO_SHORT;
                    if (routeId != null) {
                        final int requestId = routeId.intValue();
                        recorder.executorRef.reject(new app.core.DeferredTask(requestId, 9, recorder));
                    }
                    recorder.releaseHandlers();
                    return Unit.INSTANCE;
                }
                // Past the length check, a missing request id ends the recording as an engine
                // error instead of handing it on.
                if (routeId == null) {
                    recorder.stopWith(app.core.EndReason2.ENGINE_ERROR);
                    return Unit.INSTANCE;
                }
                // Generation, guard and expectedKey are copied before releaseHandlers runs, so the
                // posted ChatStateTask gets the values as they stood here.
                final int generation = recorder.generation;
                final app.core.ProtocolReader guard = recorder.guard;
                final String expectedKey = recorder.expectedKey;
                // A pending cancel only records CAP as the discard reason; the recording is still
                // handed to the ChatStateTask.
                if (recorder.cancelRequested) {
                    recorder.discardReason = app.core.DiscardReason.CAP;
                }
                recorder.releaseHandlers();
                recorder.executorRef.reject(new app.core.ChatStateTask(generation, recorder, guard, routeId, expectedKey, 3));
            }
            return Unit.INSTANCE;
        }
        default: {
            this.session.pump();
            return Unit.INSTANCE;
        }
        }
    }
}
