/*
 * Bundles many small app-level queries and actions behind one Fn0, and the kind number fixed at
 * construction picks which one get() runs. Every branch works on the shared GhostApp. Some return
 * flags built from the unlock controller, lock services and app phase. Some build fresh helper
 * objects. Others run side effects, such as flushing state or tearing down secrets, and return
 * Unit. Any Throwable, including checked ones from Os calls or MessageDigest, is rethrown
 * unchanged through sneakyThrow, so callers see the original exception type without a declared
 * throws clause.
 */
package app.core;

import android.app.NotificationManager;
import android.system.Os;
import android.system.OsConstants;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.NativeBridge;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;

import java.io.File;
import java.io.FileDescriptor;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.Set;

public final class AppStateProvider implements Supplier {
    /**
     * Selects the branch in get(): values 0 through 28 have their own cases, and any other value
     * falls through to describe().
     */
    public final int kind;
    public final GhostApp app;

    public AppStateProvider(GhostApp ghostApp, int i) {
        this.kind = i;
        this.app = ghostApp;
    }

    @Override
    public final Object get() {
        try {
            int i = this.kind;
            GhostApp app2 = this.app;
            Object obj = null;
            boolean z = true;
            boolean z2 = false;
            switch (i) {
                case 0:
                    // Opens the app data directory read-only and fsyncs it, so directory entry
                    // changes reach storage. The descriptor is closed in finally even when fsync
                    // throws.
                    File bdKeystore = app2.getDataDir();
                    bdKeystore.getClass();
                    FileDescriptor open = Os.open(bdKeystore.getAbsolutePath(), OsConstants.O_RDONLY, 0);
                    try {
                        Os.fsync(open);
                        return Unit.INSTANCE;
                    } finally {
                        Os.close(open);
                    }
                case 1:
                    try {
                        // Any failure while asking the notification service, including a missing
                        // service, is reported as false rather than thrown.
                        Object systemService = app2.getApplicationContext().getSystemService("notification");
                        systemService.getClass();
                        return Boolean.valueOf(((NotificationManager) systemService).areNotificationsEnabled());
                    } catch (Exception ignored) {
                        return Boolean.FALSE;
                    }
                case 2:
                    return app2.phase;
                case 3:
                    // First 8 bytes of SHA-256 over the header followed by the slot bytes.
                    DraftWatcher s = app2.unlockController().storage.readSeal();
                    // With no stored slot the result stays null. Otherwise the result is an 8-byte
                    // array: bytes 0 through 7 of the 32-byte digest.
                    if (s != null) {
                        byte[] hex = (byte[]) s.host;
                        byte[] originKey = ArraysKt.plus(FingerprintSeal.HEADER, hex);
                        byte[] digest = MessageDigest.getInstance("SHA-256").digest(originKey);
                        digest.getClass();
                        obj = ArraysKt.copyOfRange(digest, 0, 8);
                    }
                    return obj;
                case 4:
                    return Boolean.valueOf(app2.unlockController().isSealPresent());
                case 5:
                    // True only when the lock state computed right now equals READY.
                    return Boolean.valueOf(app2.unlockController().computeLockState() == TunnelState.READY);
                case 6:
                    LockRecord v = app2.vault().loadData();
                    // True only when a lock record exists, its fingerprint flag is set and the
                    // unlock session is already open. Any missing piece yields false.
                    if (v == null || !v.fingerprint || !app2.unlockController().sessionOpen) {
                        z = false;
                    }
                    return Boolean.valueOf(z);
                case 7:
                    Set set = GhostApp.LIVE_LINK_REASONS;
                    Engine v2 = new Engine();
                    // Each call builds a fresh SessionDelegate with its own Engine and a
                    // SharedResourceSupplier of kind 0, so no instance is shared between callers.
                    return new SessionDelegate(v2, new SharedResourceSupplier(0), app2.taskExecutor());
                case 8:
                    Set set2 = GhostApp.LIVE_LINK_REASONS;
                    Dispatcher2 bdKeystore2 = app2.workers();
                    bdKeystore2.getClass();
                    // The two saves are independent. A failure in the section save is swallowed so
                    // the sink is still saved, and a sink failure is swallowed too, so save errors
                    // never escape this branch.
                    try {
                        StateStore bdKeystore3 = bdKeystore2.host;
                        // Saving under the section's monitor keeps it from running alongside other
                        // code that locks the same object.
                        synchronized (bdKeystore3) {
                            bdKeystore3.saveState();
                        }
                    } catch (Throwable ignored) {
                    }
                    try {
                        bdKeystore2.sink.flushStats();
                    } catch (Throwable ignored) {
                    }
                    return Unit.INSTANCE;
                case 9:
                    Set set3 = GhostApp.LIVE_LINK_REASONS;
                    EncryptedKeyVault bdAppFiles = (EncryptedKeyVault) app2.keyVaultSupplier.getValue();
                    // The vault work runs only when its enabled check returns true; otherwise this
                    // branch does nothing.
                    if (((Boolean) bdAppFiles.enabledCheck.get()).booleanValue()) {
                        bdAppFiles.encryptPayload(3, new byte[32]);
                    }
                    return Unit.INSTANCE;
                case 10:
                    ChatSessionController bdChatSession = app2.chatSession;
                    // Nothing happens when no chat session exists. Otherwise an action task of
                    // kind 8 is queued on the background executor only when the sync filter holds
                    // a code or a code line. Then the session reconnects, and the clock task
                    // runs if there is one.
                    if (bdChatSession != null) {
                        AddWaysState bdVolumeTiming = bdChatSession.syncFilter;
                        if ((bdVolumeTiming.code != null || bdVolumeTiming.codeLine != null) && (bdVolumeTiming.code != null || bdVolumeTiming.codeLine != null)) {
                            bdChatSession.backgroundExecutor.accept(new ChatActionTask(bdChatSession, 8));
                        }
                        bdChatSession.rateLimiter.getClass();
                        bdChatSession.reconnect();
                        ActionTask3 bdProbeScheduler = bdChatSession.clock;
                        if (bdProbeScheduler != null) {
                            bdProbeScheduler.invoke();
                        }
                    }
                    return Unit.INSTANCE;
                case 11:
                    Set set4 = GhostApp.LIVE_LINK_REASONS;
                    // Teardown runs in this order: secrets are cleared, the chat session's
                    // connection state is applied, locks are reset, then resources are released.
                    app2.clearSecrets();
                    ChatSessionController bdChatSession2 = app2.chatSession;
                    if (bdChatSession2 != null) {
                        bdChatSession2.applyConnectionState();
                    }
                    app2.resetLocks();
                    app2.releaseResources();
                    return Unit.INSTANCE;
                case 12:
                    Set set5 = GhostApp.LIVE_LINK_REASONS;
                    // The returned PendingState2 carries a provider of kind 10, so running it
                    // later performs the chat reconnect branch.
                    return new PendingQueue(new Scheduler2(), new AppStateProvider(app2, 10));
                case 13:
                    Set set6 = GhostApp.LIVE_LINK_REASONS;
                    AppHub v3 = app2.seatToken;
                    if (v3 != null) {
                        return v3.loadOrCreateSeatToken();
                    }
                    // Without an app hub, throwUninitialized reports the missing seatToken instead
                    // of returning a value.
                    Intrinsics.throwUninitializedPropertyAccessException("seatToken");
                    throw null;
                case 14:
                    ChatUtils2 bdGroupState = app2.startupState;
                    // A startup state with a non-null title is reused as is. Otherwise startApp
                    // runs once, and a state that is still null becomes a TextFailure. A state
                    // that exists after startApp but has a null title is returned anyway.
                    if ((bdGroupState != null ? bdGroupState.getTitle() : null) != null) {
                        bdGroupState = app2.startupState;
                        bdGroupState.getClass();
                    } else {
                        app2.startApp();
                        bdGroupState = app2.startupState;
                        if (bdGroupState == null) {
                            return new TextFailure("Start-up failed.");
                        }
                    }
                    return bdGroupState;
                case 15:
                    Set set7 = GhostApp.LIVE_LINK_REASONS;
                    if (FeatureGate.isEnabled()) {
                        // When the feature gate is open, the phase is set to READY before
                        // refreshPhase runs, so refreshPhase sees the new phase.
                        app2.phase = AppPhase.READY;
                        app2.refreshPhase();
                    }
                    return Unit.INSTANCE;
                case 16:
                    Set set8 = GhostApp.LIVE_LINK_REASONS;
                    return app2.lockController().locked;
                case 17:
                    Set set9 = GhostApp.LIVE_LINK_REASONS;
                    return app2.lockController().unlockCount.get();
                case 18:
                    UnlockController bd;
                    // True only when a session lock exists, the session is not open, and neither
                    // half nor the temporary key is held. bd is assigned inside the condition only
                    // after the earlier checks have passed.
                    if (app2.sessionLock == null || app2.unlockController().sessionOpen || (bd = app2.unlockController()).secondHalf != null || bd.firstHalf != null || bd.tempKey != null) {
                        z = false;
                    }
                    return Boolean.valueOf(z);
                case 19:
                    Set set10 = GhostApp.LIVE_LINK_REASONS;
                    File dir = Objects.requireNonNull(app2.getFilesDir());
                    // Pairs the two fixed label strings with the phone and token domains;
                    // readPhoneKey(false) on the assembled ScreenBuilder gives this branch's
                    // result.
                    AndroidKeyWrapper psChaCha20 = new AndroidKeyWrapper("ghostline.unlock.phone.v1", UnlockDomains.phoneDomain);
                    AndroidKeyWrapper psChaCha202 = new AndroidKeyWrapper("ghostline.unlock.token.v1", UnlockDomains.tokenDomain);
                    KeystoreCipher bdComputeCost = new KeystoreCipher(1);
                    IconPathFunction bdEncryptionDone = new IconPathFunction(15);
                    return new ScreenBuilder(dir, psChaCha20, psChaCha202, bdComputeCost, bdEncryptionDone).readPhoneKey(false);
                case 20:
                    Set set11 = GhostApp.LIVE_LINK_REASONS;
                    // True only when the feature gate is open and the phase is READY.
                    if (!FeatureGate.isEnabled() || app2.phase != AppPhase.READY) {
                        z = false;
                    }
                    return Boolean.valueOf(z);
                case 21:
                    // True when a session lock exists and a seal is present but the session is not
                    // yet open.
                    if (app2.sessionLock == null || !app2.unlockController().isSealPresent() || app2.unlockController().sessionOpen) {
                        z = false;
                    }
                    return Boolean.valueOf(z);
                case 22:
                    Set set12 = GhostApp.LIVE_LINK_REASONS;
                    // Returns the absolute path of "identity" under the files directory; nothing
                    // is created on disk here.
                    String bdKeystore4 = new File(app2.getFilesDir(), "identity").getAbsolutePath();
                    bdKeystore4.getClass();
                    return bdKeystore4;
                case 23:
                    // The stored load failure is reported only while the native bridge has no load
                    // error of its own; in every other case the result is null.
                    if (app2.loadFailure == null || NativeBridge.INSTANCE.getLoadError() != null) {
                        return null;
                    }
                    return app2.loadFailure;
                case 24:
                    // True for the SEALED and READY phases, false for every other phase.
                    if (app2.phase == AppPhase.SEALED || app2.phase == AppPhase.READY) {
                        z2 = true;
                    }
                    return Boolean.valueOf(z2);
                case 25:
                    Set set13 = GhostApp.LIVE_LINK_REASONS;
                    return new PinFileStore(new File(app2.getFilesDir(), "chat-pins"));
                case 26:
                    Set set14 = GhostApp.LIVE_LINK_REASONS;
                    LockDelayDefaults factory = LockDelay2.factory;
                    LockRecord bdPurgeEveryone = app2.vault().loadData();
                    factory.getClass();
                    // A missing lock record and a null lossWait both fall back to IMMEDIATELY.
                    if (bdPurgeEveryone != null) {
                        obj = bdPurgeEveryone.lossWait;
                    }
                    if (obj != null) {
                        return obj;
                    }
                    return LockDelay2.IMMEDIATELY;
                case 27:
                    GhostAppTask psHandlerFactory = new GhostAppTask(app2, 16);
                    Set set15 = GhostApp.LIVE_LINK_REASONS;
                    GhostAppTask psHandlerFactory2 = new GhostAppTask(app2, 17);
                    // Wires GhostAppTask kinds 16, 17 and 18, the guard set, a GhostTask of kind 7
                    // and a SharedResourceSupplier of kind 2 into a fresh SessionState on every
                    // call.
                    return new SessionState(psHandlerFactory, set15, psHandlerFactory2, new GhostAppTask(app2, 18), new GhostTask(app2, 7), new SharedResourceSupplier(2));
                case 28:
                    // False when there is no chat session, or when a seal is present and the
                    // session is still closed. True otherwise, including whenever no seal exists.
                    if (app2.chatSession == null || (app2.unlockController().isSealPresent() && !app2.unlockController().sessionOpen)) {
                        z = false;
                    }
                    return Boolean.valueOf(z);
                default:
                    Set set16 = GhostApp.LIVE_LINK_REASONS;
                    return app2.describe();
            }
        } catch (Throwable thrown) {
            // Wrapping the whole switch means checked exceptions from any branch leave get() with
            // their original type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so no ClassCastException arises and the original throwable
        // propagates. The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
