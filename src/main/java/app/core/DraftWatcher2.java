/*
 * Layout listener that refreshes VisualizerState when the name currently typed in the controller's
 * name field matches the audio session's pending item.
 */
package app.core;

import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;

public final class DraftWatcher2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VoiceMicView host;

    public DraftWatcher2(VoiceMicView visualizerState) {
        this.host = visualizerState;
    }

    @Override
    public final void onGlobalLayout() {
        VoiceMicView visualizerState = this.host;
        VoiceRecorderController sharedController = ChatHelpers2.voiceController;
        // No shared audio session means there is nothing to match against.
        if (sharedController == null) {
            return;
        }
        CharSequence text = (CharSequence) ((ViewTask) visualizerState.controller.session).get();
        // An empty field counts as no name, so an empty string never matches a pending item.
        String name = (String) (text.length() == 0 ? null : text);
        if (name == null) {
            return;
        }
        ChatViewFactory chatViewFactory = sharedController.pendingCallback;
        // Refreshes in two cases: the pending callback's state equals the name, or the pending
        // result was DISCARDED and the pending path equals the name.
        if (Intrinsics.areEqual(chatViewFactory == null ? null : (String) chatViewFactory.state, name) || (sharedController.pendingResult == DiscardReason.DISCARDED && Intrinsics.areEqual(sharedController.pendingPath, name))) {
            visualizerState.refreshState();
        }
    }
}
