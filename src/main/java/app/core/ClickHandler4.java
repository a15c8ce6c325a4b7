/*
 * Handles a click on a VoiceMicView in one of three ways chosen by kind, then refreshes the view.
 * Kind 0 moves some reminder modes to NONE and kind 1 cancels an active recording. Any other kind
 * cancels recording on a key change and finishes a session that is still locked.
 */
package app.core;

import android.view.View;

public final class ClickHandler4 implements View.OnClickListener {
    public final int kind;
    public final VoiceMicView target;

    public ClickHandler4(VoiceMicView view, int kind) {
        this.kind = kind;
        target = view;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        VoiceMicView micView = target;
        switch (kind) {
            case 0: {
                SyncState2 tracker = (SyncState2) micView.controller.root;
                ReminderMode mode = (ReminderMode) tracker.state;
                // Only OFF, OFF_FOR_GOOD and ASK are cleared and every other mode is kept, but
                // notices are refreshed either way.
                if (mode == ReminderMode.OFF || mode == ReminderMode.OFF_FOR_GOOD || mode == ReminderMode.ASK) {
                    tracker.state = ReminderMode.NONE;
                }

                micView.refreshNotices();
                return;
            }
            case 1: {
                micView.controller.getClass();
                VoiceRecorderController shared = ChatHelpers2.voiceController;
                // With no shared controller there is nothing to cancel, yet the state is still
                // refreshed.
                if (shared != null) {
                    shared.recorder.cancelIfActive();
                }
                micView.refreshState();
                return;
            }
            default: {
                GroupCreateScreen screen = micView.controller;
                screen.getClass();
                VoiceRecorderController shared = ChatHelpers2.voiceController;
                if (shared != null) {
                    VoiceRecorder recorder = shared.recorder;
                    String key = ((ViewTask) screen.session).owner.currentConversationId;
                    // an empty key counts as no key
                    recorder.cancelOnKeyChange(key.length() == 0 ? null : key);
                    // Checked after cancelOnKeyChange, so only a recording still LOCKED after it
                    // is finished.
                    if (recorder.state == RecorderState.LOCKED) {
                        recorder.finishSession();
                    }
                }

                micView.refreshState();
                return;
            }
        }
    }
}
