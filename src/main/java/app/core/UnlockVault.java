/*
 * Bundles many small adapters into one class whose three untyped slots, primary, secondary and
 * tertiary, are filled by whichever constructor ran, and every method casts them to the types it
 * expects. Calling a method built for another constructor's slot layout fails with a
 * ClassCastException. The parts include a search bar and several screens, and RemoteApi forwarding
 * that runs a Hook after successful calls. Key storage wraps a 32-byte key with a keystore cipher
 * and writes it behind a four-byte tag. A fingerprint record is checked against a device value and
 * a boot hash to yield an UnlockStatus. There are also loss-policy evaluation, drawing forwards
 * and a content stream.
 */
package app.core;

import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.core.ref.ObjectRef;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;

/**
 * Shared implementation behind several small adapters (search bar, key files, drawing,
 * API decoration, picture streams). What the three slots hold depends on the constructor.
 */
public final class UnlockVault implements DataSource, StateSink, BoundsConsumer, RemoteApi, StreamSource {
    /**
     * Header written before the wrapped device key in unlock.dev; read() treats any file whose
     * first four bytes differ as an unusable key.
     */
    public static final byte[] DEVICE_KEY_TAG = {'G', 'L', 'D', '1'};
    /**
     * Header for the file written by loadOrCreateKey, kept distinct from the device key header so
     * one file type is never parsed as the other.
     */
    public static final byte[] KEY_FILE_TAG = {'G', 'L', 'K', '1'};
    /**
     * Fixed at construction; secondary and tertiary stay public and mutable, because refreshBanner
     * replaces secondary and the drawing constructor leaves tertiary to be assigned later.
     */
    public final Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Search bar layout: primary holds the query callback, secondary the row and tertiary the
     * EditText, which is the layout setQuery casts back.
     */
    public UnlockVault(ScreenBinder screen, Function1 onQueryChanged) {
        this.primary = onQueryChanged;
        AppHub ui = screen.host;
        EditText text = new EditText((MainActivity) ui.activity);
        tertiary = text;
        LinearLayout layout = ui.horizontalRow(true);
        secondary = layout;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ui.dpToPx(44));
        float margin = 16;
        params.leftMargin = ui.dpToPx(margin);
        params.rightMargin = ui.dpToPx(margin);
        params.topMargin = ui.dpToPx(4);
        params.bottomMargin = ui.dpToPx(6);
        layout.setLayoutParams(params);
        Context context = (MainActivity) ui.activity;
        int color = context.getColor(R.color.surface);
        float radius = 12;
        // The same 12dp value serves as the corner radius here and as the horizontal padding
        // below, so the search icon sits inside the curve.
        layout.setBackground(AppHub.roundedBg(ui, color, ui.dpToPx(radius), context.getColor(R.color.hairline), 0.0F, 24));
        layout.setPadding(ui.dpToPx(radius), 0, ui.dpToPx(radius), 0);
        layout.setTag("search-bar");
        layout.addView(ui.makeIconView(IconKind.SEARCH, R.color.muted, 20));
        text.setHint(screen.formatString(R.string.chats_search_hint));
        text.setHintTextColor(context.getColor(R.color.muted));
        text.setTextColor(context.getColor(R.color.text));
        text.setTextSize(14.0F);
        text.setBackground(null);
        text.setPadding(ui.dpToPx(8), 0, 0, 0);
        text.setInputType(524289);
        text.setImeOptions(6);
        // Disable suggestions for plain text input and keep the keyboard out of personalized learning
        int inputType = text.getInputType();
        text.setInputType((inputType & 0xf) == 1 ? inputType | 0x80000 : inputType);
        text.setImeOptions(text.getImeOptions() | 0x1000000);
        text.setImportantForAutofill(2);
        text.setMaxLines(1);
        text.setSingleLine(true);
        text.setGravity(16);
        text.setTag("search-field");
        // Zero width with weight 1 lets the field take whatever row space the icon leaves.
        text.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0F));
        text.addTextChangedListener(new TextWatcherAdapter(this, 8));
        layout.addView(text);
    }

    /**
     * Picks alertToken only for the AMBER tone, otherwise primaryToken, then maps that token's
     * ordinal to a colour resource, so reordering ColorToken changes every colour. An ordinal
     * outside the listed cases reaches Unreachable.fail(); the return 0 after it only satisfies
     * the compiler.
     */
    public static int semanticColorId(BubbleTone bubbleTone, ColorToken primaryToken, ColorToken alertToken) {
        switch ((bubbleTone == BubbleTone.AMBER ? alertToken : primaryToken).ordinal()) {
            case 0:
            case 1:
            case 17:
            case 24:
            case 26:
            case 27:
            case 28:
            case 31:
                return R.color.amber;
            case 2:
            case 5:
            case 8:
                return R.color.red;
            case 3:
            case 4:
            case 10:
            case 19:
                return R.color.text;
            case 6:
            case 7:
            case 9:
            case 18:
            case 20:
            case 23:
            case 25:
            case 29:
            case 30:
            case 32:
                return R.color.muted;
            case 11:
                return R.color.dialog_body;
            case 12:
            case 21:
                return R.color.surface;
            case 13:
                return R.color.sheet_fill;
            case 14:
                return R.color.grabber;
            case 15:
            case 22:
                return R.color.hairline;
            case 16:
                return R.color.scrim;
            default:
                Checks.throwUnsupported();
                return 0;
        }
    }

    @Override
    public ViewUtils fetchMessage(long messageId, String gid) throws IOException {
        // Pure forwarding; unlike the group and post calls, it runs no hook.
        return ((RemoteApi) primary).fetchMessage(messageId, gid);
    }

    public void drawFilledRect(float x, float y, float w, float h, int color) {
        ((ScreenBuilder) primary).drawRing(x, y, w, h, color);
    }

    @Override
    public ViewUtils createGroup(String title) {
        // The group-change hook in secondary gets the title only when the inner call returns Ok;
        // failures come back unchanged and never notify.
        ViewUtils r = ((RemoteApi) primary).createGroup(title);
        if (r instanceof SuccessResult) {
            ((Function1) secondary).invoke(title);
        }
        return r;
    }

    @Override
    public ViewUtils renameGroup(String gid, String newTitle) {
        return ((RemoteApi) primary).renameGroup(gid, newTitle);
    }

    @Override
    public ViewUtils leaveGroup(String gid) {
        // On success the same secondary hook receives the group id, so a single listener sees both
        // creations and departures.
        ViewUtils r = ((RemoteApi) primary).leaveGroup(gid);
        if (r instanceof SuccessResult) {
            ((Function1) secondary).invoke(gid);
        }
        return r;
    }

    @Override
    public ViewUtils fetchStatus(int page, long since) {
        return ((RemoteApi) primary).fetchStatus(page, since);
    }

    public void drawFilledCircle(float x, float y, float radius, int color) {
        ((ScreenBuilder) primary).drawDot(x, y, radius, color);
    }

    /**
     * Deletes unlock.dev first and ignores its result, then removes the keystore alias. The file
     * goes even when the keystore step throws, so a stale wrapped key cannot outlive a failed
     * cleanup.
     */
    public void wipeKeyMaterial() {
        devFile().delete();
        try {
            AndroidKeyWrapper cipher = (AndroidKeyWrapper) tertiary;
            ((KeyStore) cipher.keyStore).deleteEntry((String) cipher.alias);
        } catch (Exception ignored) {
            // the keystore entry may already be gone
        }
    }

    public File devFile() {
        // Builds a new File under the primary directory on each call; peek, read, isOpen and
        // wipeKeyMaterial all depend on this one name.
        return new File((File) primary, "unlock.dev");
    }

    /**
     * Long.MIN_VALUE in startedAt means no backoff, giving null. Otherwise the end is startedAt +
     * duration, pushed later to lastAttempt when that is larger. For example, start 1000 and
     * duration 500 give 1500; a lastAttempt of 1800 gives 1800, and one of 1200 still gives 1500.
     */
    public Long nextUnlockTime() {
        RetryGate2 policy = (RetryGate2) primary;
        ThrottleGate backoff = policy.backoff;
        long startedAt = backoff.startedAt;
        Number number;
        if (startedAt == Long.MIN_VALUE) {
            number = null;
        } else {
            number = startedAt + backoff.timeoutMs;
        }
        if (number != null) {
            long until = number.longValue();
            long lastAttempt = policy.lastAttempt;
            return lastAttempt != Long.MIN_VALUE ? Math.max(until, lastAttempt) : until;
        }
        return null;
    }

    /**
     * An existing file is only read, never replaced: a damaged or unreadable file returns a
     * failure instead of a new key. A key is generated and written only when no file exists.
     */
    public ChatUtils loadOrCreateKey() {
        AndroidKeyWrapper wrapper = (AndroidKeyWrapper) tertiary;
        File file = (File) primary;
        boolean exists = file.exists();
        byte[] tag = KEY_FILE_TAG;
        if (exists) {
            byte[] data;
            try {
                if (false) {
                    throw (IOException) null;
                }
                data = FilesKt.readBytes(file);
            } catch (IOException e) {
                return new ReasonedFailure("key file unreadable");
            }
            // The check needs more than four bytes, so a file holding only the tag counts as
            // damaged.
            if (data.length > 4 && Arrays.equals(ArraysKt.copyOfRange(data, 0, 4), tag)) {
                byte[] key;
                try {
                    key = wrapper.decrypt(ArraysKt.copyOfRange(data, 4, data.length));
                } catch (Exception e) {
                    // Only the exception's simple class name goes into the reason; its message is
                    // dropped.
                    return new ReasonedFailure(HashAndLayoutHelpers.concatWrapped("the key was not unwrapped (", e.getClass().getSimpleName(), ")"));
                }
                // An unwrapped key that is not exactly 32 bytes is zeroed before the failure is
                // returned, so no partial key stays in memory.
                if (key.length != 32) {
                    Arrays.fill(key, 0, key.length, (byte) 0);
                    return new ReasonedFailure("stored key has the wrong length");
                }
                return new ByteBody(key);
            }
            return new ReasonedFailure("key file damaged");
        }
        // The secondary slot must yield a byte[]; the key-file constructor puts a RandomKeyFactory
        // there.
        byte[] freshKey = (byte[]) ((Supplier) secondary).get();
        if (freshKey.length != 32) {
            Arrays.fill(freshKey, 0, freshKey.length, (byte) 0);
            return new ReasonedFailure("random source returned the wrong length");
        }
        try {
            // Stored form is KEY_FILE_TAG followed by the wrapped bytes. If wrapping or writing
            // throws, the fresh key is zeroed and a failure returned. On success the raw key goes
            // to the caller inside a ByteBody.
            byte[] wrapped = ArraysKt.plus(tag, wrapper.encrypt(freshKey));
            FeatureGate.flags.runIfActive(new BackgroundJob(file, false, wrapped, 0));
        } catch (Exception e) {
            Arrays.fill(freshKey, 0, freshKey.length, (byte) 0);
            return new ReasonedFailure(HashAndLayoutHelpers.concatWrapped("the key was not written (", e.getClass().getSimpleName(), ")"));
        }
        return new ByteBody(freshKey);
    }

    /**
     * Returns null when the record file is absent or cannot be read; status() treats null as
     * STALE.
     */
    public synchronized FingerprintSeal readFingerprint() {
        FingerprintSeal seal = null;
        try {
            if (false) {
                throw (IOException) null;
            }
            if (((File) primary).exists()) {
                byte[] header = FingerprintSeal.HEADER;
                seal = ChatUiHelpers.parseSealedRecord(FilesKt.readBytes((File) primary));
            }
        } catch (IOException ignored) {
            // an unreadable record counts as missing
        }
        return seal;
    }

    public void refreshBanner() {
        // The controller is read from a static on every call, so this method alone decides when
        // the panel follows a change.
        CameraController controller = ViewUtils.cameraController;
        PhotoPanel panel = (PhotoPanel) secondary;
        // No controller means no banner: any panel is released and secondary cleared, so a later
        // call builds a fresh one.
        if (controller == null) {
            if (panel != null) {
                panel.release();
            }
            secondary = null;
            return;
        }
        // A new panel is built only when the controller object changed, and the old one is
        // released after its replacement exists. Repeated calls with the same controller just
        // re-render.
        if (panel == null || panel.controller != controller) {
            PhotoPanel fresh = new PhotoPanel((ScreenBinder) primary, (FrameLayout) tertiary, controller);
            if (panel != null) {
                panel.release();
            }
            secondary = fresh;
            panel = fresh;
        }
        panel.render(false);
    }

    /**
     * Does nothing and returns false unless the decision sets lockNow. Once it does, the method
     * returns true even when locking or some zeroizing threw.
     */
    public boolean applyResult(LossDecision result) {
        GhostAppCallbacks handler = (GhostAppCallbacks) tertiary;
        if (!result.lockNow) {
            return false;
        }
        try {
            GhostApp app = handler.ghostApp;
            LockController lockController = app.lockController();
            if (!lockController.hasKey()) {
                // lock() runs only when hasKey() reports false; afterLock() runs either way.
                lockController.lock();
            }
            app.afterLock();
        } catch (Throwable ignored) {
            // locking is best effort; zeroizing still runs
        }
        // Each target gets its own try, so one failing target cannot stop the rest from being
        // zeroized.
        for (PermissionKind target : (List<PermissionKind>) result.zeroize) {
            try {
                handler.handleAction(target);
            } catch (Throwable ignored) {
                // keep going with the remaining targets
            }
        }
        return true;
    }

    /**
     * Uses the stroke Paint made by the no-argument constructor, and mutates it on every call. The
     * canvas in tertiary must be assigned before drawing, because a null canvas ends in an
     * exception.
     */
    public void drawStroke(float x, float y, float w, float h, float length, int color) {
        Paint paint = (Paint) secondary;
        paint.setStrokeWidth(length);
        paint.setColor(color);
        Canvas canvas = (Canvas) tertiary;
        if (canvas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("canvas");
            throw null;
        }
        canvas.drawLine(x, y, w, h, paint);
    }

    public LossDecision track(Supplier action) {
        ThrottleGate backoff = ((RetryGate2) primary).backoff;
        // Reads the backoff state before and after running the action, so only a transition can be
        // seen.
        boolean wasActive = backoff.isRunning();
        LossDecision decision = (LossDecision) action.get();
        // notify once when the backoff has just become active
        if (!wasActive && backoff.isRunning()) {
            ((Supplier) secondary).invoke();
        }
        return decision;
    }

    /**
     * Checks run in a fixed order. A missing record file gives OFF. An unreadable record, or a
     * device value that is missing or differs from the stored salt, gives STALE. A boot hash that
     * is missing or differs from the stored iv gives NEEDS_PASSWORD. Only when everything matches
     * is the result READY.
     */
    public synchronized FingerprintReadiness status() {
        if (!((File) primary).exists()) {
            return FingerprintReadiness.OFF;
        }
        FingerprintSeal seal = readFingerprint();
        if (seal == null) {
            return FingerprintReadiness.STALE;
        }
        byte[] current = (byte[]) ((Supplier) tertiary).get();
        if (current == null) {
            return FingerprintReadiness.STALE;
        }
        // MessageDigest.isEqual compares in time that does not depend on where the bytes differ.
        if (!MessageDigest.isEqual(seal.salt, current)) {
            return FingerprintReadiness.STALE;
        }
        byte[] boot = bootFingerprint();
        if (boot == null) {
            return FingerprintReadiness.NEEDS_PASSWORD;
        }
        if (!MessageDigest.isEqual(seal.iv, boot)) {
            return FingerprintReadiness.NEEDS_PASSWORD;
        }
        return FingerprintReadiness.READY;
    }

    /**
     * Gives NOTHING_TO_DO when maxAge is zero or negative or the update directory is missing.
     * Unless force is set, a true from the downloading Action keeps the files.
     */
    public DeleteOutcome cleanUp(long maxAge, boolean force) {
        DeleteOutcome result = DeleteOutcome.NOTHING_TO_DO;
        if (maxAge > 0L && ((UpdateFile) primary).dir.isDirectory()) {
            if (!force && (Boolean) ((Supplier) secondary).invoke()) {
                return DeleteOutcome.KEPT_DOWNLOADING;
            }
            // The holder starts at NOTHING_TO_DO and the DeferredTask may overwrite it. When the
            // installer hook answers true, whatever the task stored is returned; false means
            // KEPT_INSTALLING.
            ObjectRef outcome = new ObjectRef();
            outcome.value = result;
            if ((Boolean) ((Function1) tertiary).invoke(new DeferredJob(outcome, this, maxAge, 5))) {
                return (DeleteOutcome) outcome.value;
            }
            return DeleteOutcome.KEPT_INSTALLING;
        }
        return result;
    }

    public void setQuery(String query, boolean visible) {
        EditText searchField = (EditText) tertiary;
        ((LinearLayout) secondary).setVisibility(visible ? View.VISIBLE : View.GONE);
        // Skipping equal text avoids setText, which would fire the text watcher and reset the
        // cursor for no change.
        if (searchField.getText().toString().equals(query)) return;
        searchField.setText(query);
    }

    public boolean evaluate(boolean confirmed) {
        RetryGate2 policy = (RetryGate2) primary;
        LossDecision decision;
        // An inactive backoff always means no action.
        if (!policy.backoff.isRunning()) {
            decision = LossDecision.DEFAULT;
        } else if ((Boolean) policy.sessionClock.get() && policy.isLimited() && policy.clock.get() == KeepAliveOption.NOT_AT_ALL) {
            long lastAttempt = policy.lastAttempt;
            // A clock reading earlier than the last attempt means time went backwards, so nothing
            // is decided from it.
            if (lastAttempt != Long.MIN_VALUE && ((Number) policy.limiter.get()).longValue() < lastAttempt) {
                decision = LossDecision.DEFAULT;
            } else if (policy.backoff.isExpired()) {
                decision = policy.decide();
            } else {
                // Before expiry an unconfirmed call only marks pending. A confirmed call resets
                // the backoff if a pending or deferred mark exists.
                if (!confirmed) {
                    policy.pendingRetry = true;
                } else if (policy.pendingRetry || policy.paused) {
                    policy.backoff.reset();
                }
                decision = LossDecision.DEFAULT;
            }
        } else {
            // Any active backoff that fails the enabled, armed or exposure test is reset here.
            policy.backoff.reset();
            decision = LossDecision.DEFAULT;
        }
        // Every branch goes through applyResult, so this returns true only when the chosen
        // decision locked.
        return applyResult(decision);
    }

    public synchronized boolean writeFingerprint(FingerprintSeal seal) {
        boolean written = false;
        try {
            File file = (File) primary;
            // Record layout is FORMAT_TAG, salt, iv, ciphertext and mac joined in that order, and
            // parseSealedRecord reads the same file.
            byte[] body = ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(FingerprintSeal.HEADER, seal.salt), seal.iv), seal.ciphertext), seal.mac);
            FeatureGate.flags.runIfActive(new BackgroundJob(file, false, body, 0));
            written = true;
        } catch (Exception ignored) {
            // reported to the caller as false
        }
        return written;
    }

    @Override
    public void start() {
        ((StateSink) primary).start();
    }

    @Override
    public void stop() {
        ((StateSink) tertiary).stop();
        KeyGateController alarmHost = ((GhostApp) secondary).keyGate();
        // After stopping the sink, an AlarmTask is scheduled on the app's alarm host with a delay
        // argument of 1000.
        alarmHost.scheduler.schedule(1000L, new StateTask2(alarmHost, 0));
    }

    @Override
    public void setBounds(float x, float y, float w, float h, float width, int color) {
        ((ScreenBuilder) primary).setBounds(x, y, w, h, width, color);
    }

    @Override
    public void onFinished() {
        GhostApp app = (GhostApp) secondary;
        Set sessions = GhostApp.LIVE_LINK_REASONS;
        Handler handler = app.mainHandler();
        GhostApp target = (GhostApp) secondary;
        // The AppTask is posted to the app handler and runs later; the foreground fetch task, if
        // any, fires at once on the calling thread.
        handler.post(new AppActionTask(target, 16));
        FetchTask foregroundFetchTask = ((GhostApp) secondary).foregroundFetchTask;
        if (foregroundFetchTask != null) {
            foregroundFetchTask.onFire();
        }
    }

    @Override
    public ViewUtils fetchProfile() {
        return ((RemoteApi) primary).fetchProfile();
    }

    @Override
    public ViewUtils checkThread(long messageId) throws IOException {
        return ((RemoteApi) primary).checkThread(messageId);
    }

    @Override
    public InputStream openStream() {
        try {
            InputStream stream = ((ContentResolver) primary).openInputStream((Uri) tertiary);
            // ContentResolver.openInputStream may return null, which is turned into an IOException
            // here. Checked exceptions escape through sneakyThrow, so open() needs no throws
            // clause. The caller owns and closes the stream.
            if (stream == null) {
                throw new IOException("the picture cannot be opened");
            }
            return stream;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ViewUtils logout() {
        return ((RemoteApi) primary).logout();
    }

    @Override
    public long length() {
        // Value comes from the object the ContentResolver constructor puts in secondary, built
        // around a LengthProbe on this instance.
        return ((Number) ((Lazy) secondary).getValue()).longValue();
    }

    @Override
    public ViewUtils updateMessage(long messageId, String encryptedBody) {
        return ((RemoteApi) primary).updateMessage(messageId, encryptedBody);
    }

    @Override
    public synchronized boolean isOpen() {
        // Only checks that unlock.dev exists, not that it still decrypts.
        return devFile().exists();
    }

    @Override
    public ViewUtils addMember(String userId, String role) {
        return ((RemoteApi) primary).addMember(userId, role);
    }

    @Override
    public ViewUtils removeMember(String userId) {
        return ((RemoteApi) primary).removeMember(userId);
    }

    @Override
    public ViewUtils fetchInvite(String inviteId) {
        return ((RemoteApi) primary).fetchInvite(inviteId);
    }

    /**
     * Returns the stored key when one exists. Otherwise it makes, wraps and writes a new 32-byte
     * device key, then reads it back to prove the round trip before returning.
     */
    @Override
    public synchronized ChatUiHelpers peek() {
        if (devFile().exists()) {
            return read();
        }
        byte[] deviceKey = (byte[]) ((RandomBytesGenerator) secondary).invoke(32);
        try {
            byte[] wrapped;
            try {
                if (false) {
                    throw (AbortException) null;
                }
                wrapped = ((AndroidKeyWrapper) tertiary).encrypt(deviceKey);
            } catch (AbortException e) {
                return DefaultInstance2.INSTANCE;
            } catch (Exception e) {
                return DefaultSpec.INSTANCE;
            }
            try {
                File file = devFile();
                byte[] body = ArraysKt.plus(DEVICE_KEY_TAG, wrapped);
                FeatureGate.flags.runIfActive(new BackgroundJob(file, false, body, 0));
            } catch (Exception e) {
                // A failed write also removes the keystore entry just used, so no half-made key
                // material remains.
                wipeKeyMaterial();
                return DefaultSpec.INSTANCE;
            }
            // read the file back and make sure it yields the same key
            ChatUiHelpers verifyResult = read();
            // The caller gets the key as read back from disk, and only when it equals the
            // generated bytes. A mismatching copy is zeroed here.
            if (verifyResult instanceof BytesPayload) {
                if (MessageDigest.isEqual(((BytesPayload) verifyResult).data, deviceKey)) {
                    return verifyResult;
                }
                byte[] stored = ((BytesPayload) verifyResult).data;
                Arrays.fill(stored, 0, stored.length, (byte) 0);
            }
            // Any failed check wipes both file and keystore entry. A read failure of the
            // ConnectionRecord2 kind keeps that kind; every other failure becomes DefaultSpec.
            wipeKeyMaterial();
            return verifyResult instanceof DefaultInstance2 ? DefaultInstance2.INSTANCE : DefaultSpec.INSTANCE;
        } finally {
            // Zeroes the generated buffer on every path, success included.
            Arrays.fill(deviceKey, 0, deviceKey.length, (byte) 0);
        }
    }

    @Override
    public void setPaused(boolean paused) {
        ((StateSink) primary).setPaused(paused);
    }

    @Override
    public void onReady() {
        // Errors are swallowed here; read() and peek() handle them when the key is really used.
        try {
            ((AndroidKeyWrapper) tertiary).getOrCreateKey();
        } catch (Exception ignored) {
            // failures show up again on first real use
        }
    }

    @Override
    public void reset() {
        ((StateSink) primary).reset();
    }

    @Override
    public synchronized ChatUiHelpers read() {
        // Each outcome is a distinct kind: no file, a read or decrypt error, or a key that cannot
        // be used.
        if (!devFile().exists()) {
            return DefaultInstance.INSTANCE;
        }
        byte[] data;
        try {
            if (false) {
                throw (IOException) null;
            }
            data = FilesKt.readBytes(devFile());
        } catch (IOException e) {
            return DefaultInstance2.INSTANCE;
        }
        int length = data.length;
        byte[] tag = DEVICE_KEY_TAG;
        // A file of four bytes or fewer, or one with the wrong header, counts as an unusable key,
        // not a read error.
        if (length > 4 && Arrays.equals(ArraysKt.copyOfRange(data, 0, 4), tag)) {
            byte[] key;
            try {
                key = ((AndroidKeyWrapper) tertiary).decrypt(ArraysKt.copyOfRange(data, 4, data.length));
            } catch (KeyPermanentlyInvalidatedException e) {
                return NoopEasing.INSTANCE;
            } catch (Exception e) {
                return DefaultInstance2.INSTANCE;
            }
            ChatUiHelpers result;
            // Any length other than 32 is zeroed and treated as unusable.
            if (key.length == 32) {
                result = new BytesPayload(key);
            } else {
                Arrays.fill(key, 0, key.length, (byte) 0);
                result = NoopEasing.INSTANCE;
            }
            return result;
        }
        return NoopEasing.INSTANCE;
    }

    @Override
    public ViewUtils sendReceipt(long messageId, String gid) throws IOException {
        ViewUtils r = ((RemoteApi) primary).sendReceipt(messageId, gid);
        // The post hook in tertiary fires only for an Ok whose value is a number greater than
        // zero; a zero or failed result does not notify.
        if (r instanceof SuccessResult && ((Number) ((SuccessResult) r).value).longValue() > 0L) {
            ((Function1) tertiary).invoke(gid);
        }
        return r;
    }

    public void drawRoundRect(float x, float y, float w, float h, float rx, float ry, int color) {
        ((ScreenBuilder) primary).drawArc(x, y, w, h, rx, ry, color);
    }

    @Override
    public ViewUtils fetchThread(long messageId) {
        return ((RemoteApi) primary).fetchThread(messageId);
    }

    @Override
    public ViewUtils fetchMedia(long messageId) throws IOException {
        return ((RemoteApi) primary).fetchMedia(messageId);
    }

    /** Short hash of the current boot, taken from the boot count or the kernel boot id. */
    public byte[] bootFingerprint() {
        try {
            CallNotifier holder = (CallNotifier) secondary;
            int bootCount = -1;
            try {
                // The -1 default, and any exception, send the code to the boot-id fallback. A boot
                // count of 0 is still used.
                bootCount = Settings.Global.getInt(holder.context.getContentResolver(), "boot_count", -1);
            } catch (Exception ignored) {
                // fall back to the boot id below
            }
            byte[] fingerprint = null;
            String source;
            if (bootCount >= 0) {
                source = "bc:" + bootCount;
            } else {
                try {
                    String bootId = StringsKt.trim(FilesKt.readText(new File("/proc/sys/kernel/random/boot_id"), Charsets.UTF_8)).toString();
                    int length = bootId.length();
                    // Only ids of 8 to 64 characters count; a standard 36-character id passes,
                    // while an empty or oversized file is ignored.
                    if (8 > length || length >= 65) {
                        bootId = null;
                    }
                    if (bootId != null) {
                        source = "id:".concat(bootId);
                    } else {
                        source = null;
                    }
                } catch (Exception e) {
                    source = null;
                }
            }
            // The input is BOOT_TAG followed by the source text. For example "bc:12" becomes tag
            // plus those five bytes, is hashed with SHA-256, and only the first 8 bytes of the
            // digest are kept.
            if (source != null) {
                byte[] salt = FingerprintSeal.BOOT_TAG;
                byte[] bytes = source.getBytes(Charsets.UTF_8);
                byte[] input = ArraysKt.plus(salt, bytes);
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(input);
                fingerprint = ArraysKt.copyOfRange(digest, 0, 8);
            }
            // Null when neither source is usable, which status() reports as NEEDS_PASSWORD.
            return fingerprint;
        } catch (Throwable thrown) {
            // Checked exceptions such as the one from MessageDigest.getInstance leave unchecked.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ViewUtils fetchSettings() {
        return ((RemoteApi) primary).fetchSettings();
    }

    @Override
    public ViewUtils login(String gid) {
        ViewUtils r = ((RemoteApi) primary).login(gid);
        // Same secondary hook as createGroup and leaveGroup, called with the joined group's id.
        if (r instanceof SuccessResult) {
            ((Function1) secondary).invoke(gid);
        }
        return r;
    }

    @Override
    public synchronized void refresh() {
        // Synchronized like read and peek, so a wipe cannot interleave with a read of unlock.dev.
        wipeKeyMaterial();
    }

    /**
     * Post hook goes in tertiary and group hook in secondary, which is where postMessage and the
     * group methods look.
     */
    public UnlockVault(RemoteApi inner, Function1 onPosted, Function1 onGroupChanged) {
        this.primary = inner;
        tertiary = onPosted;
        this.secondary = onGroupChanged;
    }

    /**
     * A new SlotTable goes in primary and a ChangeLog in tertiary, with the device-id source in
     * secondary.
     */
    public UnlockVault(Supplier deviceId) {
        ProtocolReader slots = new ProtocolReader(11);
        ChatClient log = new ChatClient();
        primary = slots;
        tertiary = log;
        this.secondary = deviceId;
    }

    /**
     * Drawing setup: primary is a ScreenBuilder for the forwarding draw calls, secondary a stroke
     * Paint with butt caps for drawStroke. The canvas slot starts null.
     */
    public UnlockVault() {
        primary = new ScreenBuilder(2);
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        secondary = paint;
    }

    /**
     * The screen goes in primary, its ui in secondary and the controller in tertiary.
     */
    public UnlockVault(ScreenBinder screen, CameraController controller) {
        this.primary = screen;
        tertiary = controller;
        secondary = screen.host;
    }

    /**
     * Fingerprint setup: primary is unlock.fingerprint inside dir, tertiary the device value
     * status() compares, and secondary the context holder bootFingerprint needs.
     */
    public UnlockVault(File dir, KeystoreCipher spec, Supplier deviceId, CallNotifier holder) {
        tertiary = deviceId;
        this.secondary = holder;
        primary = new File(dir, "unlock.fingerprint");
    }

    public UnlockVault(AppHub ui) {
        this.primary = ui;
        ScrollView view = new ScrollView((MainActivity) ui.activity);
        // Fill-viewport stretches the column to at least the visible height even when its content
        // is shorter.
        view.setFillViewport(true);
        view.setOverScrollMode(2);
        tertiary = view;
        LinearLayout layout = ui.verticalColumn();
        secondary = layout;
        view.addView(layout, new LinearLayout.LayoutParams(-1, -2));
    }

    public UnlockVault(ScreenBinder screen, Object binder) {
        this.primary = screen;
        tertiary = binder;
        secondary = screen.host;
    }

    /**
     * Store in primary, downloading check in secondary and installer hook in tertiary, the layout
     * cleanUp expects.
     */
    public UnlockVault(UpdateFile store, Function1 installer, Supplier downloading) {
        this.primary = store;
        tertiary = installer;
        this.secondary = downloading;
    }

    public UnlockVault(ContentResolver resolver, Uri uri) {
        this.primary = resolver;
        tertiary = uri;
        // The probe refers back to this instance, so length() ties to the same resolver and uri as
        // open().
        BackgroundTask probe = new BackgroundTask(this, 2);
        secondary = LazyKt.lazy(probe);
    }

    public UnlockVault(File keyFile, AndroidKeyWrapper wrapper) {
        // Key-file setup: loadOrCreateKey draws fresh keys from this factory in secondary.
        RandomBytesGenerator keyFactory = new RandomBytesGenerator(new SecureRandom(), 14);
        this.primary = keyFile;
        tertiary = wrapper;
        secondary = keyFactory;
    }

    /**
     * Secondary starts null, so the first refreshBanner call builds the panel.
     */
    public UnlockVault(ScreenBinder screen, FrameLayout overlay) {
        this.primary = screen;
        tertiary = overlay;
    }

    /**
     * Arguments run first, third, second, so the tertiary value comes before the secondary one.
     */
    public UnlockVault(Object first, Object third, Object second) {
        primary = first;
        tertiary = third;
        secondary = second;
    }

    /**
     * The column goes in tertiary, with WELCOME in secondary as the starting page.
     */
    public UnlockVault(ScreenBinder screen) {
        this.primary = screen;
        tertiary = screen.host.verticalColumn();
        secondary = SetupStage.WELCOME;
    }

    public UnlockVault(AudioManager audioManager, Function1 listener) {
        this.primary = audioManager;
        // Secondary stays null in this layout.
        tertiary = listener;
    }

    public UnlockVault(MainActivity activity, ScrollView scroll, Supplier handler) {
        this.primary = scroll;
        tertiary = handler;
        // The swipe frame is built around this instance and holds the scroll view filling it; the
        // frame goes in secondary.
        ViewGroup group = new PullToDismissLayout(activity, this);
        secondary = group;
        group.addView(scroll, new FrameLayout.LayoutParams(-1, -1));
    }

    public UnlockVault(StateSink inner, GhostApp app) {
        // The same sink goes in primary and tertiary, with the app in secondary for stop and wake.
        tertiary = inner;
        this.secondary = app;
        primary = inner;
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast does nothing at run time, so any Throwable propagates; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
