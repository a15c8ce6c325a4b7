/*
 * Watches outside events that must end a voice recording and records why it ended. The constructor
 * reads a starting counter from sleepGate and installs a ProtocolReader on the recorder. On a
 * screen-lock signal, the counter is compared with its last value to choose between tunnel end and
 * screen lock. The recorder is then stopped, a discard reason is stored, and the events listener
 * is told. A pending callback runs once: its scheduled handle is cancelled, and its saved result
 * and path are restored before its builder runs.
 */
package app.core;

import app.core.functions.Supplier;

public final class VoiceRecorderController {
	public ChatViewFactory pendingCallback;
	public DiscardReason pendingResult;
	public String pendingPath;
	public boolean recording;
	public volatile BackgroundTask timer;
	public boolean paused;
	public int discardCount;
	public boolean armed;
	public Object lock;

	public final VoiceRecorder recorder;
	public final PlaybackController2 events;
	public final AppStateSupplier sleepGate;
	public final AppStateSupplier lockGate;
	public final Scheduler2 clock;
	public int lastValue;

	public VoiceRecorderController(
			VoiceRecorder recorder,
			PlaybackController2 events,
			AppStateSupplier sleepGate,
			AppStateSupplier lockGate,
			Scheduler2 clock) {
		this.recorder = recorder;
		this.events = events;
		this.sleepGate = sleepGate;
		this.lockGate = lockGate;
		this.clock = clock;
		// This baseline is read here so that the first lock event is compared against a real value
		// and not taken as a tunnel end.
		this.lastValue = ((Number) sleepGate.get()).intValue();
		recorder.activeSession = new ProtocolReader(this, 22);
	}

	/** A changed counter value means a tunnel end, otherwise the screen was locked. */
	public final void onScreenLockChanged(boolean current) {
		if (current) {
			int v = ((Number) this.sleepGate.get()).intValue();
			boolean tunnel = v != this.lastValue;
			this.lastValue = v;
			EndReason2 reason = tunnel ? EndReason2.TUNNEL : EndReason2.SCREEN_LOCKED;
			this.recorder.stopWith(reason);
			this.applyDiscardReason(reason);
			this.events.onSourceChanged(tunnel
					? EndReason.TUNNEL
					: EndReason.SCREEN_LOCKED);
		}
	}

	/** Restores the stored result and path of the pending callback, then runs it. */
	public final void runPendingCallback() {
		ChatViewFactory deferred = this.pendingCallback;
		if (deferred == null) {
			return;
		}
		// The handle is cancelled and the slot cleared before the callback runs, so it runs at
		// most once from here.
		this.discardPending(deferred);
		this.pendingCallback = null;
		this.pendingResult = (DiscardReason) deferred.owner;
		this.pendingPath = (String) deferred.state;
		((Supplier) deferred.builder).get();
	}

	public final void discardPending(ChatViewFactory slot) {
		// discardCount rises on every call, even when no handle is pending.
		this.discardCount++;
		Object handle = slot.pending;
		if (handle != null) {
			this.clock.cancel(handle);
		}
		slot.pending = null;
	}

	public final void applyDiscardReason(EndReason2 reason) {
		// This acts only while recording is set and the recorder is no longer active; otherwise
		// the earlier result stays. Ordinals 0 to 2 set a specific reason and clear the path, and
		// 3 to 8 set DISCARDED but keep pendingPath. Ordinal 9 clears both, and any other ordinal
		// goes to Checks.throwUnsupported.
		if (this.recording && !this.recorder.isActive()) {
			switch (reason.ordinal()) {
				case 0:
					this.pendingResult = DiscardReason.DISCARDED_LOCK;
					this.pendingPath = null;
					break;
				case 2:
					this.pendingResult = DiscardReason.DISCARDED_LEFT;
					this.pendingPath = null;
					break;
				case 1:
					this.pendingResult = DiscardReason.DISCARDED_CALL;
					this.pendingPath = null;
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					this.pendingResult = DiscardReason.DISCARDED;
					break;
				case 9:
					this.pendingResult = null;
					this.pendingPath = null;
					break;
				default:
					Checks.throwUnsupported();
					break;
			}
		}
	}

	/** Pauses a playing voice message: the mic view is hidden, covered or out of focus. */
	public final void stop() {
		this.events.pause();
	}

	/** Cancels a recording in progress (the chat's mic view is gone). */
	public final void cancel() {
		this.recorder.cancelIfActive();
	}

	/** Drops the pending discard notice: its result, path and callback. */
	public final void reset() {
		this.pendingResult = null;
		this.pendingPath = null;
		ChatViewFactory callback = this.pendingCallback;
		if (callback != null) {
			this.discardPending(callback);
			this.pendingCallback = null;
		}
	}

	/** Stops the recorder when it is arming, recording or locked. */
	public final void onFocusLost() {
		RecorderState state = this.recorder.state;
		if (state == RecorderState.ARMING || state == RecorderState.RECORDING || state == RecorderState.LOCKED) {
			this.recorder.stopWith(EndReason2.FOCUS_LOST);
		}
	}
}
