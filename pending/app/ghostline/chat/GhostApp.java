/*
 * The Application: Android creates it from the manifest before any activity or service, and it
 * holds the app's long-lived parts and its phase for the screens, services and tasks that look
 * them up. The phase starts at NEEDS_ACTIVATION; BootAction, ActionHandler and AppStateProvider
 * move it. Members whose types still wait in pending/ are listed in /work/brief/shell-members.md.
 */
package app.ghostline.chat;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.core.AppPhase;

import java.util.Collections;
import java.util.Set;

public final class GhostApp extends Application {
    /**
     * The link reasons that count as a live line besides an open link (TaskSupplier 14). No
     * first-commit file names one, so the set is empty. Every other read of it only loads
     * GhostApp's statics.
     */
    public static final Set<Integer> LIVE_LINK_REASONS = Collections.emptySet();

    public volatile AppPhase phase = AppPhase.NEEDS_ACTIVATION;
    /** The running LineService, or null while none runs. */
    public volatile LineService lineService;
    /** The running CallService (a call is up), or null while none runs. */
    public volatile CallService callService;
    /** True while MainActivity is resumed. */
    public volatile boolean inForeground;
    public volatile boolean callsAllowed;
    public volatile boolean callActive;
    public volatile boolean pendingRestore;
    public volatile String currentSlot;
    public volatile String networkWarning;

    private final Handler mainLooperHandler = new Handler(Looper.getMainLooper());

    /** The handler of the main looper. */
    public final Handler mainHandler() {
        return this.mainLooperHandler;
    }

    /**
     * Brings the app with its call screen to the front (the call screen's unlock button over a
     * locked device): MainActivity gets the same CALL_OPEN action that a tap on the call notice sends.
     */
    public final void showActiveCall() {
        startActivity(new Intent(this, MainActivity.class).setAction("app.ghostline.chat.CALL_OPEN")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
