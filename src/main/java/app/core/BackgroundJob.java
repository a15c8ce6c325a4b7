/*
 * A task that runs one of eight jobs selected by switching, using an owner, a payload and a
 * boolean captured at construction; the three constructors differ only in parameter order. The
 * jobs cover an atomic file write, refreshing app state and posting a screen update, delivering a
 * result, sending an encoded command to the native host, a token exchange with backoff
 * bookkeeping, a guarded request with release, a one-time connection wipe, and applying a dialog
 * action. Every throwable escaping a branch is rethrown through rethrow without being wrapped.
 */
package app.core;

import app.ghostline.chat.NativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class BackgroundJob implements Supplier {
    /**
     * Its meaning depends on the branch: owner-only permissions, whether a sync started, the flag
     * sent to native code, fresh bootstrap, the release flag, a reset, or init mode.
     */
    public final boolean $permanent;
    public final Object $payload;
    public final Object $owner;
    /**
     * Values 0 to 6 have their own case, and all other values run the dialog-action default.
     */
    public final int switching;

    public BackgroundJob(boolean permanent, Object owner, Serializable payload, int switching) {
        this.switching = switching;
        this.$permanent = permanent;
        this.$owner = owner;
        this.$payload = payload;
    }

    @Override
    public final Object get() {
        try {
            int i = this.switching;
            Object unit = Unit.INSTANCE;
            switch (i) {
                case 0: {
                    File target = (File) this.$owner;
                    boolean restricted = this.$permanent;
                    byte[] data = (byte[]) this.$payload;
                    File parentFile = target.getParentFile();
                    // The mkdirs result is ignored; if the directory cannot be created, opening
                    // the stream throws.
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    // written to a temporary file first, then moved over the target in one step
                    File temp = new File(target.getParentFile(), target.getName() + ".tmp");
                    FileOutputStream stream = new FileOutputStream(temp);
                    try {
                        if (restricted) {
                            // readable and writable by the owner only
                            temp.setReadable(false, false);
                            // The false/false calls first remove the permission for everyone, and
                            // the true/true calls then grant it back to the owner only.
                            temp.setWritable(false, false);
                            temp.setExecutable(false, false);
                            temp.setReadable(true, true);
                            temp.setWritable(true, true);
                        }
                        stream.write(data);
                        // Syncing the descriptor puts the data on disk before the rename makes it
                        // visible under the target name.
                        stream.getFD().sync();
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            // On failure the stream and the throwable go to CloseableKt.closeFinally, and the
                            // throwable still propagates, so the move never runs.
                            CloseableKt.closeFinally(stream, th);
                        }
                    }
                    stream.close();
                    // ATOMIC_MOVE throws if the file system cannot rename atomically, and
                    // REPLACE_EXISTING lets the move overwrite an existing target.
                    Files.move(temp.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE,
                            StandardCopyOption.REPLACE_EXISTING);
                    return unit;
                }
                case 1: {
                    boolean started = this.$permanent;
                    ChatSessionController state = (ChatSessionController) this.$owner;
                    AtomicBoolean once = (AtomicBoolean) this.$payload;
                    try {
                        // syncNow runs only when the sync was started; otherwise synced stays
                        // null.
                        ViewUtils synced = started ? state.syncNow() : null;
                        int taskCount = state.syncProgressCount;
                        int taskTotal = state.syncProgressPercent;
                        // Each run takes a new sequence number, so the screen update can tell runs
                        // apart.
                        long publishSeq = state.outgoingSeq.incrementAndGet();
                        ViewUtils snapshot = state.refreshState();
                        Long nextDueMs = null;
                        if (started) {
                            // nextDueMs is set only from an Ok receipt that holds a non-null
                            // record; in every other case it stays null.
                            ViewUtils receipt = state.receiptHolder.observeAll();
                            SuccessResult ok = receipt instanceof SuccessResult ? (SuccessResult) receipt : null;
                            if (ok != null) {
                                NameDueRecord due = (NameDueRecord) ok.value;
                                if (due != null) {
                                    nextDueMs = due.nextDueMs;
                                }
                            }
                        }
                        ViewUtils identity = state.accountSession.refreshAll();
                        ViewUtils contacts = state.accountSession.waiting();
                        // All results are gathered on this thread and handed, together with the
                        // once flag, to a ScreenUpdateTask on backgroundExecutor.
                        state.backgroundExecutor.reject(new ScreenUpdateTask(once, nextDueMs, state, snapshot, publishSeq, identity, contacts, synced, taskTotal, taskCount));
                    } catch (Throwable th) {
                        // On any failure a ChatActionTask with tag 11 is posted before the
                        // throwable is rethrown.
                        state.backgroundExecutor.reject(new ChatActionTask(state, 11));
                        throw th;
                    }
                    return unit;
                }
                case 2: {
                    boolean started = this.$permanent;
                    Function1 callback = (Function1) this.$owner;
                    ViewUtils result = (ViewUtils) this.$payload;
                    String value = null;
                    if (started) {
                        // When started, the result must be an Ok or the cast throws; when not
                        // started, the callback receives null.
                        value = (String) ((SuccessResult) result).value;
                    }
                    callback.invoke(value);
                    return unit;
                }
                case 3: {
                    ChatStateController controller = (ChatStateController) this.$owner;
                    String value = (String) this.$payload;
                    boolean set = this.$permanent;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    DataOutputStream out = new DataOutputStream(stream);
                    Charset charset = StandardCharsets.UTF_8;
                    byte[] bytes = HashAndLayoutHelpers.encodeString(charset, value, charset);
                    // The message is a 4-byte big-endian length, the encoded bytes, then one flag
                    // byte; for example, 2 encoded bytes with set true give 00 00 00 02, the two
                    // bytes, then 01.
                    out.writeInt(bytes.length);
                    out.write(bytes);
                    out.writeByte(set ? 1 : 0);
                    // The settings task is queued only after the native call returns.
                    controller.host.invokeNative(62, stream.toByteArray(), new ByteDecoder(3));
                    controller.settings.reject(new Refresh(controller, 2));
                    return unit;
                }
                case 4: {
                    LicenseTokenChecker lic = (LicenseTokenChecker) this.$owner;
                    String token = (String) this.$payload;
                    boolean isFreshBootstrap = this.$permanent;
                    try {
                        ChatUtils2 result;
                        try {
                            // Any throwable from exchange becomes SyncError(-54), so the code
                            // below always has a result to classify.
                            result = lic.store.openChannel(token, (String) lic.callbacks.get(), lic.expectedFingerprint, isFreshBootstrap);
                        } catch (Throwable th2) {
                            result = new SyncError(-54);
                        }
                        // The clock is read after the exchange, so backoff is scheduled from the
                        // time of the response.
                        long now = ((Number) lic.wallClock.get()).longValue();
                        if (result instanceof EncryptedPayload) {
                            byte[] payload = ((EncryptedPayload) result).ciphertext;
                            try {
                                lic.keyStore.writeEncryptedBlob(payload);
                            } finally {
                                // The key bytes are zeroed in finally, even when storeKey throws.
                                Arrays.fill(payload, 0, payload.length, (byte) 0);
                            }
                            lic.uiExecutor.invoke(((EncryptedPayload) result).edited);
                            // A successful exchange clears parsed and resets both backoffs to no
                            // failures and no wait.
                            lic.parsed = false;
                            Backoff backoff = lic.notBefore;
                            backoff.failures = 0;
                            backoff.nextRetryAtMs = 0L;
                            Backoff backoff2 = lic.notAfter;
                            backoff2.failures = 0;
                            backoff2.nextRetryAtMs = 0L;
                        } else if ((result instanceof SyncError) && ((SyncError) result).code == -55 && isFreshBootstrap) {
                            // A -55 error during fresh bootstrap resets both backoffs and reports
                            // the failure to the listener.
                            Backoff backoff3 = lic.notBefore;
                            backoff3.failures = 0;
                            backoff3.nextRetryAtMs = 0L;
                            Backoff backoff4 = lic.notAfter;
                            backoff4.failures = 0;
                            backoff4.nextRetryAtMs = 0L;
                            lic.parsed = false;
                            lic.listener.get();
                            throw null;
                        } else if (isFreshBootstrap) {
                            // Any other failure advances a single backoff from now: notBefore
                            // during bootstrap, notAfter otherwise.
                            lic.notBefore.scheduleNext(now);
                        } else {
                            lic.notAfter.scheduleNext(now);
                        }
                    } catch (Throwable th4) {
                        // The same cleanup runs on both paths, clearing both flags and running any
                        // pending task; here it runs before the throwable is rethrown.
                        lic.forced = false;
                        lic.started = false;
                        Supplier pending2 = lic.pending;
                        if (pending2 != null) {
                            pending2.get();
                        }
                        throw th4;
                    }
                    lic.forced = false;
                    lic.started = false;
                    Supplier pending = lic.pending;
                    if (pending != null) {
                        pending.get();
                    }
                    return unit;
                }
                case 5: {
                    OneShotReporter listener2 = (OneShotReporter) this.$owner;
                    Supplier request = (Supplier) this.$payload;
                    boolean success = this.$permanent;
                    // The generation is captured before the request runs.
                    listener2.generation = listener2.owner.generation.get();
                    try {
                        request.get();
                        // release runs whether the request returns or throws, and it always gets
                        // the constructor flag, not the outcome.
                        listener2.release(success);
                        return unit;
                    } catch (Throwable th5) {
                        listener2.release(success);
                        throw th5;
                    }
                }
                case 6: {
                    boolean reset = this.$permanent;
                    AtomicBoolean hasRun = (AtomicBoolean) this.$owner;
                    UnlockController connection = (UnlockController) this.$payload;
                    // compareAndSet lets only the first job that shares this flag do the wipe;
                    // later runs return without touching the connection.
                    if (hasRun.compareAndSet(false, true)) {
                        // The whole wipe and the listener notification happen under the connection
                        // lock.
                        connection.lock.lock();
                        try {
                            connection.clearKeys();
                            if (connection.storage.windowExists()) {
                                connection.storage.deleteWindow();
                            }
                            connection.lastAuth = null;
                            connection.halfReady = false;
                            connection.retryAfter = 0L;
                            if (reset) {
                                try {
                                    // Failures from nativeClose are ignored, so the listener reset
                                    // and the notification still run.
                                    NativeBridge.nativeClose();
                                } catch (Throwable ignored) {
                                }
                                StateSink sink = connection.listener;
                                if (sink != null) {
                                    sink.reset();
                                }
                            }
                            connection.notifyListener();
                        } finally {
                            connection.lock.unlock();
                        }
                    }
                    return unit;
                }
                default: {
                    boolean initMode = this.$permanent;
                    ChatActionHandler handler = (ChatActionHandler) this.$owner;
                    DialogAction action = (DialogAction) this.$payload;
                    // In init mode the action is not applied.
                    if (!initMode) {
                        handler.invoke(action);
                    }
                    return unit;
                }
            }
        } catch (Throwable th6) {
            throw rethrow(th6);
        }
    }

    public BackgroundJob(Object owner, Object payload, boolean permanent, int switching) {
        this.switching = switching;
        this.$owner = owner;
        this.$payload = payload;
        this.$permanent = permanent;
    }

    public BackgroundJob(Object owner, boolean permanent, Object payload, int switching) {
        this.switching = switching;
        this.$owner = owner;
        this.$permanent = permanent;
        this.$payload = payload;
    }

    // passes checked exceptions on without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
