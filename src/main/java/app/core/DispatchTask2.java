/*
 * Deferred task that switches on kind to act on one of several owners. In most kinds, token is a
 * sequence number checked against the owner's current generation, so late results are dropped.
 * Kinds 2 to 4 forward token and a byte payload to a native invoker and return its reply. Kind 5
 * runs a native request and posts the result onward. The other kinds apply a finished Result or
 * status to the owner's state. The three constructors differ only in argument order, and the first
 * always fixes kind to 1.
 */
package app.core;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.Unit;
import kotlin.collections.MapsKt;

/**
 * Deferred callback; {@code kind} selects which owner it acts on and how
 * {@code token} and {@code payload} are used.
 */
public final class DispatchTask2 implements Supplier {
    /**
     * Selects the branch in run. Any value outside 0 to 7 falls into the VoiceRecorder branch.
     */
    public final int kind;
    /**
     * A sequence number in most kinds; in kinds 2 to 4 it is the first argument of the native
     * call.
     */
    public final int token;
    public final Object owner;
    public final Object payload;

    /**
     * The only constructor that fixes kind; it always builds the ProgressTracker variant.
     */
    public DispatchTask2(int token, ProgressTracker owner, ViewUtils payload) {
        this.kind = 1;
        this.token = token;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: {
                StatusController owner0 = (StatusController) owner;
                ViewUtils payload0 = (ViewUtils) payload;
                int seq0 = token;
                // prev and next start as the same snapshot. next is replaced only on success, so
                // after a failure setState receives the unchanged state.
                CallHistoryState prev = owner0.state;
                CallHistoryState next = owner0.state;
                boolean ok = payload0 instanceof SuccessResult;
                if (ok) {
                    Iterable missed0 = (Iterable) ((SuccessResult) payload0).value;
                    // The map is presized from the list size but never below 16. LinkedHashMap
                    // keeps first-insertion order, while a later entry for the same peer replaces
                    // the earlier value.
                    int capacity0 = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(missed0, 10));
                    LinkedHashMap<Object, Object> byPeer0 = new LinkedHashMap<>(capacity0 < 16 ? 16 : capacity0);
                    for (Object entry : missed0) {
                        byPeer0.put(((MissedCallInfo) entry).peer, entry);
                    }
                    next = CallHistoryState.copy(next, null, byPeer0, false, 5);
                }
                owner0.setState(next);
                if (ok && !Intrinsics.areEqual(next.missed, prev.missed)) {
                    SettingsCallback sink0 = owner0.sink;
                    if (sink0 != null) sink0.invoke(next.missed);
                }
                // An empty success list for the current seq fires retryHook. An older seq or a
                // non-empty list does not.
                if (ok && ((List) ((SuccessResult) payload0).value).isEmpty() && seq0 == owner0.seq) {
                    MainActivityAction hook0 = owner0.retryHook;
                    if (hook0 != null) hook0.get();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                int seq = token;
                ProgressTracker tracker = (ProgressTracker) owner;
                ViewUtils result = (ViewUtils) payload;
                // A result from an older epoch is ignored entirely, leaving snapshot and the
                // pending work untouched.
                if (seq == tracker.epoch) {
                    boolean ok2 = result instanceof SuccessResult;
                    GroupDraft base = tracker.snapshot;
                    // On success the list is stored with code 0. On failure the list is null and
                    // the code comes from the ErrorResponse. The last argument also differs
                    // between the two outcomes.
                    tracker.snapshot = GroupDraft.copy(base,
                            null, 0L, null, ok2 ? (List) ((SuccessResult) result).value : null, false,
                            ok2 ? 0 : ((ErrorResult) result).code, null,
                            ok2 ? 231 : 175);
                    // Pending work is cancelled only after the new snapshot is stored.
                    tracker.cancelPending();
                }
                return Unit.INSTANCE;
            }
            case 2:
                return (byte[]) ((ChatClient) owner).nativeChat.invoke(token, (byte[]) payload);
            case 3:
            case 4:
                return (byte[]) ((NativeChatClient) owner).invoker.invoke(token, (byte[]) payload);
            case 5: {
                SessionHolder owner5 = (SessionHolder) owner;
                ReplyTarget payload5 = (ReplyTarget) payload;
                int seq5 = token;
                ViewUtils result5;
                // Any Exception from dispatchNative becomes ErrorResponse(-5), so the posted task
                // always carries a result.
                try {
                    result5 = owner5.scope.dispatchNative(120, new FrameEncoder(4, payload5.peer, payload5.id),
                            new PayloadDecoder(1, HexCodec2.INSTANCE, HexCodec2.class, "check",
                                    "check([B)Lapp/ghostline/chat/ReplyCheck;", 1));
                } catch (Exception e) {
                    result5 = new ErrorResult(-5);
                }
                // The result is not applied here. It is posted to owner5.dispatcher together with
                // seq5 and the target.
                owner5.dispatcher.reject(new DeferredTask5(seq5, owner5, payload5, result5));
                return Unit.INSTANCE;
            }
            case 6: {
                StateHolder owner6 = (StateHolder) owner;
                int token6 = token;
                SuccessResult wrap6 = payload instanceof SuccessResult ? ((SuccessResult) payload) : null;
                ShownStep step6 = wrap6 != null ? ((ShownStep) wrap6.value) : null;
                if (step6 != null) {
                    // The listener hears about any positive change count even when the token is
                    // stale. Only the follow-up send checks the token.
                    if (step6.changed > 0L) {
                        ((ChatActionTask) owner6.cards).get();
                    }
                    if (token6 == owner6.counter) {
                        long wait6 = step6.waitMs;
                        if (wait6 > 0L) {
                            ((DelayedTaskFactory) owner6.queued).invoke(wait6 + 25L, new ShownSender(token6, owner6));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                PlaybackState idle7 = PlaybackState.IDLE;
                PlaybackController2 owner7 = (PlaybackController2) owner;
                int seq7 = token;
                ViewUtils payload7 = (ViewUtils) payload;
                // Only the current generation while in OPENING may start playback. Any other case
                // goes to the stale branch below.
                if (seq7 == owner7.generation && owner7.state == PlaybackState.OPENING) {
                    if (payload7 instanceof ErrorResult) {
                        owner7.transitionTo(idle7);
                    } else {
                        // A Result that is neither an error nor a success is treated as
                        // unsupported.
                        if (!(payload7 instanceof SuccessResult)) {
                            Checks.throwUnsupported();
                            return null;
                        }
                        VoicePlayOpen wrap7 = (VoicePlayOpen) ((SuccessResult) payload7).value;
                        owner7.pendingStart = wrap7.handle;
                        owner7.totalFrames = wrap7.packets;
                        owner7.durationFrames = wrap7.durationMs;
                        // Playback needs the clock. If tryAcquire refuses, the controller returns
                        // to IDLE without building a track.
                        if (!owner7.clock.requestFocus(new CallbackAdapter(seq7, 2, owner7))) {
                            owner7.transitionTo(idle7);
                        } else {
                            int threshold7 = 1;
                            owner7.needsRelease = true;
                            PcmQueue d7 = owner7.track;
                            // The buffer is at least 192000 bytes. At 48000 Hz mono 16-bit (2
                            // bytes per frame), that is 96000 frames, two seconds of audio.
                            int bufferBytes7 = Math.max(AudioTrack.getMinBufferSize(48000,
                                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 192000);
                            // Every failure path breaks out of this block to the single
                            // transitionTo(IDLE) after it. Only a track that is initialized and
                            // playing returns from inside.
                            opened:
                            {
                                AudioTrack track7;
                                try {
                                    track7 = new AudioTrack.Builder()
                                            .setAudioAttributes(new AudioAttributes.Builder()
                                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                                    .setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_NONE)
                                                    .build())
                                            .setAudioFormat(new AudioFormat.Builder()
                                                    .setSampleRate(48000)
                                                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                                    .build())
                                            .setBufferSizeInBytes(bufferBytes7)
                                            .setTransferMode(AudioTrack.MODE_STREAM)
                                            .build();
                                } catch (Exception e) {
                                    break opened;
                                }
                                if (track7.getState() == AudioTrack.STATE_INITIALIZED) {
                                    try {
                                        // The start threshold is the buffer size in frames, capped
                                        // at 96000 and raised to at least 1. If setting it throws,
                                        // threshold7 stays 1.
                                        int min7 = Math.min(track7.getBufferSizeInFrames(), 96000);
                                        threshold7 = track7.setStartThresholdInFrames(min7 < 1 ? 1 : min7);
                                    } catch (Exception ignored) {
                                    }
                                    // The threshold the track actually granted is recorded in the
                                    // queue before play starts.
                                    d7.state = threshold7;
                                    try {
                                        track7.play();
                                    } catch (Exception e) {
                                        // A track that fails to play is released before falling
                                        // back to IDLE, so its native audio resources are not left
                                        // open.
                                        track7.release();
                                        break opened;
                                    }
                                    // The track and its frame counters are installed only after
                                    // play succeeds, and the counters restart at zero for the new
                                    // voice.
                                    d7.track = track7;
                                    d7.writtenFrames = 0L;
                                    d7.pendingFrames = 0L;
                                    owner7.state = PlaybackState.PLAYING;
                                    // A RetryableTask is scheduled 250 later with this seq, then
                                    // tick and a position update run at once.
                                    owner7.scheduledTask = owner7.scheduler.schedule(250L, new RetryableTask(owner7, seq7, 1));
                                    owner7.tick();
                                    owner7.requestPositionUpdate();
                                    return Unit.INSTANCE;
                                }
                                // Reached when the built track did not reach STATE_INITIALIZED; it
                                // is released before the fall back to IDLE.
                                track7.release();
                            }
                            owner7.transitionTo(idle7);
                        }
                    }
                } else if (payload7 instanceof SuccessResult) {
                    // A late open for a superseded voice: hand its handle back.
                    int stale7 = ((VoicePlayOpen) ((SuccessResult) payload7).value).handle;
                    owner7.callbacks.accept(new RetryableTask(owner7, stale7, 0));
                }
                return Unit.INSTANCE;
            }
            default: {
                VoiceRecorder owner8 = (VoiceRecorder) owner;
                int seq8 = token;
                ServiceStatus status8 = (ServiceStatus) payload;
                // Stale generations are ignored. A current status always clears wasStarted first.
                if (seq8 == owner8.generation) {
                    owner8.wasStarted = false;
                    // Ordinal 0 finishes an active session and drains the live recording. Ordinals
                    // 1 and 2 stop with MIC_ERROR. Any other ordinal is unsupported.
                    int ordinal8 = status8.ordinal();
                    if (ordinal8 != 0) {
                        if (ordinal8 != 1 && ordinal8 != 2) {
                            Checks.throwUnsupported();
                            return null;
                        }
                        owner8.stopWith(EndReason2.MIC_ERROR);
                    } else {
                        RecorderState state8 = owner8.state;
                        // Only ARMING, RECORDING and LOCKED sessions are finished. Other states
                        // skip straight to draining.
                        if (state8 == RecorderState.ARMING || state8 == RecorderState.RECORDING
                                || state8 == RecorderState.LOCKED) {
                            owner8.finishSession();
                        }
                        VoicePlaybackFeeder live = owner8.currentRecording;
                        if (live != null) {
                            // draining is set before scheduleFinish, so the recording is already
                            // marked when the finish is scheduled.
                            live.draining = true;
                            live.scheduleFinish();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    public DispatchTask2(Object owner, int token, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.token = token;
        this.payload = payload;
    }

    /**
     * Stores the same four fields as the constructor above, with payload and token swapped in the
     * parameter list. Both store kind as given.
     */
    public DispatchTask2(Object owner, Object payload, int token, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.token = token;
    }
}
