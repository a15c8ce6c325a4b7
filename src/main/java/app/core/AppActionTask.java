/*
 * Runs one action against GhostApp, chosen by the integer code given at construction, so a single
 * Runnable class can carry many kinds of posted job. Most codes re-apply connection state to
 * appState and then fire either the connection callback or the list callback. Others spread a lock
 * change, run the auto-relock check, stop calls or recording, run view cleanups, or rewrite a
 * stored record. Each action checks its nullable collaborators and does nothing for one that is
 * absent, and any code above 15 falls to the default.
 */
package app.core;

import app.ghostline.chat.GhostApp;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.io.FilesKt;

public final class AppActionTask implements Runnable {
    public final int action;
    public final GhostApp app;

    public AppActionTask(GhostApp ghostApp, int i) {
        this.action = i;
        this.app = ghostApp;
    }

    @Override
    public final void run() {
        int i = this.action;
        GhostApp ghostApp = this.app;
        switch (i) {
            // Spreads the current lock state to call events, the shared audio session and the mode
            // watcher, then either locks or resumes the model and chat session. Nothing happens
            // while the gate is off.
            case 0:
                Set set = GhostApp.LIVE_LINK_REASONS;
                if (FeatureGate.isEnabled()) {
                    ghostApp.callController().setLocked(ghostApp.lockController().locked);
                    boolean zF = ghostApp.lockController().locked;
                    VoiceRecorderController audioSession = ChatHelpers2.voiceController;
                    if (audioSession != null) {
                        audioSession.onScreenLockChanged(zF);
                    }
                    boolean zF2 = ghostApp.lockController().locked;
                    ModeWatcher modeWatcher = ViewUtils.modeWatcher;
                    if (modeWatcher != null) {
                        modeWatcher.refresh(zF2);
                    }
                    boolean zF3 = ghostApp.lockController().locked;
                    ChatMediaController model = ghostApp.mediaController;
                    if (zF3) {
                        if (model != null) {
                            model.lockScreen();
                        }
                        SessionController chatSession2 = ghostApp.sessionController;
                        if (chatSession2 != null) {
                            chatSession2.clearState();
                        }
                        // On lock the list items are replaced by an empty value, so a locked app
                        // holds no chat rows there.
                        ChatSessionController appState = ghostApp.chatSession;
                        if (appState != null) {
                            appState.chatItems = EmptyList.INSTANCE;
                        }
                    } else {
                        if (model != null) {
                            model.resume();
                        }
                        SessionController chatSession22 = ghostApp.sessionController;
                        if (chatSession22 != null) {
                            chatSession22.scheduleRefresh();
                        }
                        // The list items emptied by the lock load again at once (the pending loop's sync).
                        new AppStateProvider(ghostApp, 10).get();
                    }
                    Callback2 callback2 = ghostApp.listCallback;
                    if (callback2 != null) {
                        callback2.invoke();
                    }
                    // After unlocking, the selected chat, if there is one, is queued on retryState
                    // again.
                    if (!ghostApp.lockController().locked) {
                        ChatSessionController appState2 = ghostApp.chatSession;
                        if (appState2 != null) {
                            String strSelectedChatIdOrNull = appState2.selectedChatIdOrNull();
                            if (strSelectedChatIdOrNull != null) {
                                PendingMessageQueue state = appState2.retryState;
                                if (state != null) {
                                    state.enqueue(strSelectedChatIdOrNull);
                                }
                            }
                        }
                    }
                    // The UI refresh comes last so that it sees every change made above.
                    ghostApp.refreshLockUi();
                    ghostApp.refreshState();
                    return;
                }
                return;
            case 1:
                Set set2 = GhostApp.LIVE_LINK_REASONS;
                ghostApp.runPending();
                return;
            // Codes 2 and 3 do the same thing.
            case 2:
                ChatSessionController appState3 = ghostApp.chatSession;
                if (appState3 != null) {
                    appState3.applyConnectionState();
                }
                Callback2 callback22 = ghostApp.connectionCallback;
                if (callback22 != null) {
                    callback22.invoke();
                    return;
                }
                return;
            case 3:
                ChatSessionController appState4 = ghostApp.chatSession;
                if (appState4 != null) {
                    appState4.applyConnectionState();
                }
                Callback2 callback23 = ghostApp.connectionCallback;
                if (callback23 != null) {
                    callback23.invoke();
                    return;
                }
                return;
            // Runs the auto-relock check while holding the connection's lock, which finally
            // releases. Any Throwable, including one from connection(), is swallowed so the thread
            // that posted this task keeps running.
            case 4:
                Set set3 = GhostApp.LIVE_LINK_REASONS;
                try {
                    UnlockController connection = ghostApp.unlockController();
                    ReentrantLock reentrantLock = connection.lock;
                    reentrantLock.lock();
                    try {
                        connection.checkAutoRelock();
                    } finally {
                        reentrantLock.unlock();
                    }
                } catch (Throwable unused) {
                }
                return;
            case 5:
                Callback2 callback24 = ghostApp.connectionCallback;
                if (callback24 != null) {
                    callback24.invoke();
                    return;
                }
                return;
            // Codes 6 and 8 are identical: they re-apply state and then fire the list callback
            // rather than the connection one.
            case 6:
                ChatSessionController appState5 = ghostApp.chatSession;
                if (appState5 != null) {
                    appState5.applyConnectionState();
                }
                Callback2 callback25 = ghostApp.listCallback;
                if (callback25 != null) {
                    callback25.invoke();
                    return;
                }
                return;
            // Schedules the next network retry only while the gate is on.
            case 7:
                Set set4 = GhostApp.LIVE_LINK_REASONS;
                if (FeatureGate.isEnabled()) {
                    NetworkRetryHandler networkRetryHandler = ghostApp.retryHandler;
                    if (networkRetryHandler != null) {
                        networkRetryHandler.scheduleNext();
                        return;
                    }
                    return;
                }
                return;
            case 8:
                ChatSessionController appState6 = ghostApp.chatSession;
                if (appState6 != null) {
                    appState6.applyConnectionState();
                }
                Callback2 callback26 = ghostApp.listCallback;
                if (callback26 != null) {
                    callback26.invoke();
                    return;
                }
                return;
            case 9:
                ChatSessionController appState7 = ghostApp.chatSession;
                if (appState7 != null) {
                    appState7.applyConnectionState();
                }
                ChatSessionController appState8 = ghostApp.chatSession;
                if (appState8 != null) {
                    appState8.openChats();
                    return;
                }
                return;
            case 10:
                ghostApp.callController().post(CallAction3.RESET);
                return;
            case 11:
                ghostApp.callManager().stop();
                return;
            // Turns off vibration and clears bypassDnd in the ringtone settings. It then detaches
            // the camera recorder before stopping it, so videoSession no longer refers to the
            // recorder once stop runs.
            case 12:
                CallController callControllerH = ghostApp.callManager();
                RingtoneSettings ringtoneSettings = callControllerH.callbacks;
                ringtoneSettings.vibrateEnabled = false;
                ringtoneSettings.bypassDnd = null;
                VideoSession videoSessionY = callControllerH.app.videoSession();
                CameraSession cameraSession = videoSessionY.recorder;
                videoSessionY.recorder = null;
                if (cameraSession != null) {
                    cameraSession.stop();
                    return;
                }
                return;
            case 13:
                ChatViewFactory chatViewFactory = ghostApp.chatViewFactory;
                if (chatViewFactory != null) {
                    chatViewFactory.runCleanups();
                    return;
                }
                return;
            // If unlock.fingerprint exists and parses as a SealedRecord, it is rewritten as
            // header, salt, an 8-byte all-zero field, ciphertext and mac. Nothing is written when
            // reading or parsing fails, and any exception from the write is swallowed.
            case 14:
                File filesDir = ghostApp.getFilesDir();
                File file = new File(filesDir, "unlock.fingerprint");
                if (file.exists()) {
                    FingerprintSeal sealedRecord = null;
                    try {
                        sealedRecord = ChatUiHelpers.parseSealedRecord(FileSealer.readFile(file));
                    } catch (IOException unused3) {
                    }
                    if (sealedRecord != null) {
                        try {
                            byte[] bArr = new byte[8];
                            Object obj = FingerprintSeal.HEADER;
                            byte[] bArr2 = sealedRecord.salt;
                            byte[] bArr3 = sealedRecord.ciphertext;
                            byte[] bArr4 = sealedRecord.mac;
                            byte[] bArr5 = ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(FingerprintSeal.HEADER, bArr2), bArr), bArr3), bArr4);
                            FeatureGate.flags.runIfActive(new BackgroundJob(file, false, bArr5, 0));
                        } catch (Exception unused2) {
                        }
                    }
                }
                return;
            case 15:
                ChatSessionController appState9 = ghostApp.chatSession;
                if (appState9 != null) {
                    appState9.applyConnectionState();
                }
                ghostApp.refreshState();
                return;
            // Any other code only re-applies connection state.
            default:
                ChatSessionController appState10 = ghostApp.chatSession;
                if (appState10 != null) {
                    appState10.applyConnectionState();
                    return;
                }
                return;
        }
    }
}
