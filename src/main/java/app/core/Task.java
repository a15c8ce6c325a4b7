/*
 * Runs one of six deferred actions chosen by kind, casting owner and arg to that kind's types. It
 * returns either Unit.INSTANCE or an object it built. Kinds 0, 2 and 4 act on chat or recording state,
 * kinds 1 and 3 build objects around the recorder controller from AppState2, and every other kind
 * copies text to the clipboard.
 */
package app.core;

import android.widget.Toast;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import app.core.ref.ObjectRef;
import app.core.functions.Supplier;
import kotlin.Unit;

/**
 * A deferred action with several uses, picked by [kind].
 */
public final class Task implements Supplier {
    /**
     * Any value above 4 falls through to the clipboard copy.
     */
    public final int kind;
    public final Object owner;
    public final Object arg;

    public Task(Object owner, Object arg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                ChatOverlayController controller = (ChatOverlayController) owner;
                MessageItem bubble = (MessageItem) arg;
                ChatStore store = controller.burnController;
                String bubbleId = bubble.id;
                bubbleId.getClass();
                ChatState2 state = store.state;
                String peer = state.peer;
                // The message action is submitted only when a peer is set, no viewer is open and
                // no session is current; otherwise nothing happens.
                if (peer != null && state.viewer == null && store.session.blockingState == null) {
                    store.dispatcher.accept(new ApplyTask(store, peer, bubbleId, 7));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                GhostApp app = (GhostApp) owner;
                ChatMediaController media = (ChatMediaController) ((ChatViewFactory) arg).state;
                media.getClass();
                VoiceRecorderController recorderController = ChatHelpers2.getOrCreateController(app);
                return new TimerSession(recorderController.events, app.taskExecutor(), media.remoteService, new AppStateSupplier(app, 8), new RenameCallback(media));
            }
            case 2: {
                VoicePlaybackFeeder feeder = (VoicePlaybackFeeder) owner;
                VoiceFeedAnswer answer = (VoiceFeedAnswer) arg;
                // A closed feeder ignores every answer.
                if (!feeder.closed) {
                    TokenGate gate = feeder.config;
                    answer.getClass();
                    // only act on answers for the recording that is still current
                    if (gate.token == ((VoiceRecorder) gate.owner).generation) {
                        VoiceRecorder recorder = (VoiceRecorder) gate.owner;
                        // answer.packets is stored into startTime first; a value of 9000 or more
                        // also cancels and finishes the recording, and handlers are released
                        // either way.
                        if ((recorder.startTime = answer.packets) >= 9000L) {
                            VoiceRecorder.markCancelledAndFinish(recorder);
                        }
                        ((VoiceRecorder) gate.owner).releaseHandlers();
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                GhostApp app = (GhostApp) owner;
                ObjectRef holder = (ObjectRef) arg;
                VoiceRecorderController recorderController = ChatHelpers2.getOrCreateController(app);
                // Replaces whatever timer the controller held before returning the controller.
                recorderController.timer = new BackgroundTask(holder, 5);
                return recorderController;
            }
            case 4: {
                VoiceRecorder recorder = (VoiceRecorder) owner;
                String message = (String) arg;
                // The command goes out before delivery, so it is sent even when message is null or
                // the callback throws.
                recorder.context.invokeNativeWithWipe(107, new byte[0], false, new PayloadDecoder(1, EmptyHolder.INSTANCE, EmptyHolder.class, "pumpAnswer", "pumpAnswer([B)Lapp/ghostline/chat/PumpResult;", 16));
                // Exceptions from the stop callback are swallowed, so the task still returns
                // normally.
                if (message != null) {
                    try {
                        GhostTask callback = recorder.stopProvider;
                        if (callback != null) {
                            callback.invoke(message);
                        }
                    } catch (Exception ignored) {
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                ChatViewFactory2 factory = (ChatViewFactory2) owner;
                String text = (String) arg;
                MainActivity activity = (MainActivity) factory.host.activity;
                int privacyDefault = ChatPrivacyDefaults.NONE;
                text.getClass();
                // A toast duration of 0 is Toast.LENGTH_SHORT.
                activity.copyToClipboard(text);
                Toast.makeText(activity, R.string.add_copied, 0).show();
                return Unit.INSTANCE;
            }
        }
    }
}
