/*
 * Two untyped slots hold whatever the constructor stored for a given kind, and each group of
 * methods casts them to the type it expects. The groups are view builders that read a MainActivity
 * from first, file-backed state, token and encrypted blob storage, installer and wake lock access,
 * device condition checks, and delegates that forward to an UnlockVault, VaultUnlocker or
 * listener. A caller must only use the methods that match the constructor it called, because a
 * mismatched cast throws ClassCastException. The static $default builders fill omitted arguments
 * from bit masks before building views. The flood and scrub runners spread work over daemon
 * threads and join them all, while the static stress methods run one share at the lowest priority
 * and poll a stop check. File writes are handed to BackgroundExecutor.flags as BackgroundJob
 * posts.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.CallService;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Phaser;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;

// Shared holder class; `kind` tells which role an instance plays and what `first` and `second` hold.
public final class AppHub implements ResponsiveLayout, TaskControl, SecureCharSink, RemoteApi, StateListener {
    // File header of the current encrypted blob format.
    public static final byte[] MAGIC_V2 = {71, 76, 87, 50};
    // File header of the previous encrypted blob format.
    public static final byte[] MAGIC_V1 = {71, 76, 87, 49};
    /**
     * Fixed at construction. stop, tryAcquire and isReady branch on it (3 versus every other
     * value), and each constructor sets the value that matches what it stores in first and second.
     */
    public final int kind;
    /**
     * Untyped slot that every method casts to the type its constructor stored, for example
     * MainActivity for the view builders, a File for the state and blob readers, and a
     * PowerManager for kind 2.
     */
    public Object first;
    /**
     * Second untyped slot. cancelPending and setSettings overwrite it after construction, so
     * unlike kind it is not fixed.
     */
    public Object second;
    /**
     * The activity of the view-builder kind (17), the same object as first; the screens read it
     * typed, for colours, strings and new views.
     */
    public MainActivity activity;

    /**
     * Kind 7 pairs a directory with an empty HashSet for needsFetch, and kind 28 pairs a file with
     * a SupplierEntry. Every other kind pairs a file with the shared FileSealer, which is the
     * shape readState and writeState use.
     */
    public AppHub(File file, int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                this.first = file;
                this.second = new HashSet<>();
                return;
            case 28: {
                SensorValueSupplier entry = new SensorValueSupplier(3);
                this.first = file;
                this.second = entry;
                return;
            }
            default: {
                PayloadCodec companion = FileSealer.codec;
                FileSealer fileSealer = FileSealer.instance;
                this.first = file;
                this.second = fileSealer;
                return;
            }
        }
    }

    /**
     * Measures i2 random lowercase strings on the calling thread. i only seeds the Random, so
     * parallel workers produce different strings. Lengths cycle from 1 to 64: measurement 0 has 1
     * character, 63 has 64, and 64 has 1 again.
     */
    public static void stressTextMeasure(int i, int i2, ActionTask7 stopCheck) {
        try {
            // 19 is the lowest Android thread priority. If lowering the priority fails, the
            // failure is ignored and the loop still runs.
            android.os.Process.setThreadPriority(19);
        } catch (Throwable unused) {
        }
        TextPaint tp = new TextPaint();
        Random r = new Random(System.nanoTime() + i);
        // the stop check is polled every 256 measurements
        for (int i3 = 0; i3 < i2 && (i3 % 256 != 0 || !(Boolean) stopCheck.get()); i3++) {
            AppHub appHub = SplitUtils.sharedStore;
            StringBuilder builder = new StringBuilder(64);
            int length = (i3 % 64) + 1;
            for (int j = 0; j < length; j++) {
                // 97 is 'a', so each character is one of a to z.
                builder.append((char) (r.nextInt(26) + 97));
            }
            tp.measureText(builder.toString());
        }
    }

    /**
     * Builds a 44 by 44 dp clickable, focusable frame with a 24 dp icon centred in it (gravity
     * 17). The content description is the only text an accessibility service gets here, since the
     * icon has none. ui must hold a MainActivity in first.
     */
    public static FrameLayout makeIconButton(AppHub ui, IconKind kind, int i2, String desc, Supplier onClick) {
        FrameLayout bFlIcon = new FrameLayout((MainActivity) ui.first);
        bFlIcon.setLayoutParams(new LinearLayout.LayoutParams(ui.dpToPx(44), ui.dpToPx(44)));
        bFlIcon.setContentDescription(desc);
        bFlIcon.setClickable(true);
        bFlIcon.setFocusable(true);

        View sgIcon = new IconView((Context) ((MainActivity) ui.first), kind, ((MainActivity) ui.first).getColor(i2));
        sgIcon.setLayoutParams(new FrameLayout.LayoutParams(ui.dpToPx(24), ui.dpToPx(24), 17));
        bFlIcon.addView(sgIcon);

        bFlIcon.setOnClickListener(new IndexedClickListener(16, onClick));
        return bFlIcon;
    }

    /**
     * Fills defaults from mask bits: 2 forces a 56 dp height, 4 uses the r2 dimension as corner
     * radius, 8 sets primary to false, and 16 drops the silver_white fill. For example, mask 30
     * gives a 56 dp button with r2 corners and fill 0, so it falls through to an amber background.
     * The text is 16 sp ink with bold on.
     */
    public static TextView makeActionButton(AppHub appHub, String str, int i, float f, Supplier onClick, int mask) {
        int heightDp = (mask & 2) != 0 ? 56 : i;
        if ((mask & 4) != 0) {
            f = appHub.dimenPx(R.dimen.r2);
        }
        boolean primary = ((mask & 8) != 0) ? false : true;
        int fill = ((mask & 16) != 0) ? 0 : R.color.silver_white;
        // Mask 112 keeps the given color and bold flag, and defaults monospace, letter spacing and
        // weight.
        TextView btn = makeTextView(appHub, str, 16.0f, R.color.ink, true, false, 0.0f, 0, 112);
        btn.setGravity(17);
        if (fill != 0) {
            btn.setBackground(appHub.solidBackground(f, fill));
        } else if (primary) {
            btn.setBackground(appHub.solidBackground(f, R.color.amber));
        } else {
            btn.setBackground(appHub.solidBackground(f, R.color.amber));
        }
        btn.setClickable(true);
        btn.setFocusable(true);
        btn.setOnClickListener(new IndexedClickListener(15, onClick));
        // -1 is MATCH_PARENT, so the caller only controls the height.
        btn.setLayoutParams(new LinearLayout.LayoutParams(-1, appHub.dpToPx(heightDp)));
        return btn;
    }

    /**
     * Bit 4 sets the stroke color to 0, which makeRoundedDrawable treats as no border, and bit 8
     * sets the stroke width to 1 dp. So mask 28 gives a plain filled shape, and mask 24 keeps the
     * given stroke at 1 dp. Fill and stroke are resolved colors, not resource ids.
     */
    public static GradientDrawable roundedBg(AppHub appHub, int i, float f, int i2, float f2, int mask) {
        int stroke = (mask & 4) != 0 ? 0 : i2;
        float strokeWidth = (mask & 8) != 0 ? 1.0f : f2;
        return appHub.makeRoundedDrawable(i, f, stroke, strokeWidth, false);
    }

    /**
     * i is the height and i2 the width, both in pixels with no dp conversion, and each defaults to
     * 0 when its mask bit (1 or 2) is set.
     */
    public static View makeSpacer(AppHub appHub, int i, int i2, int mask) {
        if ((mask & 1) != 0) {
            i = 0;
        }
        if ((mask & 2) != 0) {
            i2 = 0;
        }
        View spacer = new View((MainActivity) appHub.first);
        int width = i2 == 0 ? 0 : i2;
        spacer.setLayoutParams(new LinearLayout.LayoutParams(width, i != 0 ? i : 0));
        return spacer;
    }

    /**
     * Builds a TextView from color resource i, sized f in sp (unit 2). Mask bits 4, 8, 16, 32 and
     * 64 reset, in that order, the color to R.color.text, bold to off, monospace to off, letter
     * spacing to 0 and weight to 0. For example, mask 56 keeps the passed color and weight but
     * clears bold, monospace and spacing.
     */
    public static TextView makeTextView(AppHub appHub, CharSequence charSequence, float f, int i, boolean z, boolean z2, float f2, int i2, int mask) {
        if ((mask & 4) != 0) {
            i = R.color.text;
        }
        if ((mask & 8) != 0) {
            z = false;
        }
        if ((mask & 16) != 0) {
            z2 = false;
        }
        if ((mask & 32) != 0) {
            f2 = 0.0f;
        }
        if ((mask & 64) != 0) {
            i2 = 0;
        }
        TextView tv = new TextView((Context) ((MainActivity) appHub.first));
        tv.setText(charSequence);
        tv.setTextSize(2, f);
        tv.setTextColor(((MainActivity) appHub.first).getColor(i));
        // The typeface is chosen in priority order: monospace wins; otherwise an explicit weight
        // over 0 (such as 700); otherwise bold maps to weight 600; otherwise regular sans-serif.
        // When both a weight and the bold flag are given, the weight is used.
        Typeface tf = z2 ? android.graphics.Typeface.MONOSPACE : i2 > 0 ? android.graphics.Typeface.create(android.graphics.Typeface.create("sans-serif", 0), i2, false) : (z && i2 == 0) ? android.graphics.Typeface.create(android.graphics.Typeface.create("sans-serif", 0), 600, false) : android.graphics.Typeface.create("sans-serif", 0);
        // Monospace has no weight path, so bold is applied there as the plain bold style (1).
        if (z2) {
            tf = z ? android.graphics.Typeface.create(tf, 1) : tf;
        }
        tv.setTypeface(tf);
        tv.setLetterSpacing(f2);
        // Without the extra font padding, the line height stays close to the glyph height, which
        // matters for the fixed 24 dp chips and badges.
        tv.setIncludeFontPadding(false);
        return tv;
    }

    /**
     * Stacks two rounded shapes of the same radius: a base fill underneath and a ring on top that
     * carries a 1 dp stroke. Mask bit 8 replaces baseFill with the surface color, which is why
     * makeChip can pass 0.
     */
    public static LayerDrawable layeredBackground(AppHub ui, int ringFill, int ringStroke, float radius, int baseFill, int mask) {
        int baseColor = (mask & 8) != 0 ? ((MainActivity) ui.first).getColor(R.color.surface) : baseFill;
        GradientDrawable base = roundedBg(ui, baseColor, radius, 0, 0.0f, 28);
        GradientDrawable ring = ui.makeRoundedDrawable(ringFill, radius, ringStroke, 1.0f, false);
        return new LayerDrawable(new GradientDrawable[]{base, ring});
    }

    /**
     * Maps by ordinal, so reordering the AuthState constants changes the colors. Ordinals 1 and 2
     * share the amber set, and textColorFor and tintColorFor follow the same 0 to 4 pattern. Any
     * other ordinal reaches Checks.unreachable.
     */
    public static int borderColorFor(AuthState authState) {
        switch (authState.ordinal()) {
            case 0:
                return R.color.green_border;
            case 1:
                return R.color.amber_border;
            case 2:
                return R.color.amber_border;
            case 3:
                return R.color.red_border;
            case 4:
                return R.color.hairline;
            default:
                Checks.throwUnsupported();
                return 0;
        }
    }

    /**
     * Same ordinal mapping as borderColorFor, for the text color. Ordinal 4 uses muted instead of
     * a status color.
     */
    public static int textColorFor(AuthState authState) {
        switch (authState.ordinal()) {
            case 0:
                return R.color.green;
            case 1:
                return R.color.amber;
            case 2:
                return R.color.amber;
            case 3:
                return R.color.red;
            case 4:
                return R.color.muted;
            default:
                Checks.throwUnsupported();
                return 0;
        }
    }

    /**
     * Background tint per state. Ordinal 4 uses the plain surface color, so that state shows no
     * tint.
     */
    public static int tintColorFor(AuthState authState) {
        switch (authState.ordinal()) {
            case 0:
                return R.color.green_tint;
            case 1:
                return R.color.amber_tint;
            case 2:
                return R.color.amber_tint;
            case 3:
                return R.color.red_tint;
            case 4:
                return R.color.surface;
            default:
                Checks.throwUnsupported();
                return 0;
        }
    }

    /**
     * Maps an i2 MiB shared memory region named after the worker index and writes zeros into it 1
     * MiB at a time, stopping early if stopCheck says so. For example, i2 = 3 creates a
     * 3145728-byte region and writes at most three chunks, which exactly fills it. The region is
     * then held until every worker arrives at the phaser, or for at most 5 seconds.
     */
    public static void stressSharedMemory(int i, int i2, ActionTask7 stopCheck, Phaser phaser) throws ErrnoException {
        try {
            android.os.Process.setThreadPriority(19);
        } catch (Throwable unused) {
        }
        SharedMemory shm = null;
        ByteBuffer mapped = null;
        try {
            // i2 * 1048576 is int arithmetic, so i2 must stay below 2048 for the size to remain
            // positive.
            shm = SharedMemory.create("scrub" + i, i2 * 1048576);
            mapped = shm.mapReadWrite();

            // A newly allocated array is all zeros, so each put writes zeros.
            byte[] chunk = new byte[1048576];
            for (int w = 0; w < i2 && !(Boolean) stopCheck.get(); w++) {
                mapped.put(chunk);
            }
        } catch (Throwable th) {
            // every worker still arrives at the phaser, so the others are not kept waiting
            int iArrive = phaser.arrive();
            // Timeouts and interrupts during the wait are ignored, because the cleanup below must
            // run regardless.
            try {
                phaser.awaitAdvanceInterruptibly(iArrive, 5L, TimeUnit.SECONDS);
            } catch (Exception unused2) {
            }
            // Unmaps before closing, closes even if unmapping throws, and then rethrows the
            // original failure.
            try {
                if (mapped != null) {
                    SharedMemory.unmap(mapped);
                }
            } finally {
                if (shm != null) {
                    shm.close();
                }
            }
            throw th;
        }
        // hold the memory until all workers have filled theirs, at most 5 seconds
        int iArrive = phaser.arrive();
        try {
            phaser.awaitAdvanceInterruptibly(iArrive, 5L, TimeUnit.SECONDS);
        } catch (Exception unused3) {
        }
        // Same release order as the failure path. mapped and shm are non-null here because create
        // and map both succeeded.
        try {
            SharedMemory.unmap(mapped);
        } finally {
            shm.close();
        }
    }

    @Override
    public ViewUtils fetchMessage(long chatId, String expiryHex) throws IOException {
        return ((RemoteApi) ((UnlockVault) this.first).primary).fetchMessage(chatId, expiryHex);
    }

    /**
     * Builds a 24 dp pill: the 12 dp corner radius is half the height, with 8 dp side padding and
     * 12 sp bold text. Mask 24 makes the base layer the surface color, so the 0 passed as baseFill
     * is ignored.
     */
    public final TextView makeChip(int textColor, int ringFill, int ringStroke, String text) {
        TextView chip = makeTextView(this, text, 12.0f, textColor, true, false, 0.0f, 0, 112);
        chip.setGravity(17);
        chip.setPadding(dpToPx(8), 0, dpToPx(8), 0);
        chip.setBackground(layeredBackground(this, ringFill, ringStroke, dpToPx(12), 0, 24));
        chip.setLayoutParams(new LinearLayout.LayoutParams(-2, dpToPx(24)));
        return chip;
    }

    @Override
    public ViewUtils createGroup(String title) {
        return ((UnlockVault) this.first).createGroup(title);
    }

    @Override
    public ViewUtils renameGroup(String groupId, String title) {
        return ((UnlockVault) this.first).renameGroup(groupId, title);
    }

    /**
     * The LeaveListener in second is notified only when the vault returns Ok. A failure result is
     * passed back without telling it.
     */
    @Override
    public ViewUtils leaveGroup(String groupId) {
        ViewUtils gone = ((UnlockVault) this.first).leaveGroup(groupId);
        if (gone instanceof SuccessResult) {
            ((kotlin.jvm.functions.Function1) this.second).invoke(groupId);
        }
        return gone;
    }

    @Override
    public ViewUtils fetchStatus(int statusCode, long lastSeen) {
        return ((RemoteApi) ((UnlockVault) this.first).primary).fetchStatus(statusCode, lastSeen);
    }

    /**
     * Height 24 dp, radius 12 dp and minimum width 24 dp, so short text gives a circle and longer
     * text stretches it into a pill. Mask 56 clears bold, monospace and spacing, leaving weight
     * 700 to make the text heavy.
     */
    public final TextView makeBadge(String text) {
        TextView badge = makeTextView(this, text, 12.0f, R.color.ink, false, false, 0.0f, 700, 56);
        badge.setGravity(17);
        badge.setMinWidth(dpToPx(24));
        badge.setPadding(dpToPx(7), 0, dpToPx(7), 0);
        badge.setBackground(roundedBg(this, ((MainActivity) this.first).getColor(R.color.amber), dpToPx(12), 0, 0.0f, 28));
        badge.setLayoutParams(new LinearLayout.LayoutParams(-2, dpToPx(24)));
        return badge;
    }

    public final float dimenPx(int id) {
        return ((MainActivity) this.first).getResources().getDimension(id);
    }

    /**
     * Unit 1 is dp, and the float result is truncated. For example, 44 dp at density 2.625 is
     * 115.5 and becomes 115.
     */
    public final int dpToPx(float f) {
        return (int) TypedValue.applyDimension(1, f, ((MainActivity) this.first).getResources().getDisplayMetrics());
    }

    /**
     * Always false when force is true. Otherwise true if the flag is already in the HashSet in
     * second, or if no file named by its prefKey exists in the directory in first. For example, a
     * flag missing from the set whose file exists gives false. Synchronized on this instance.
     */
    public synchronized boolean needsFetch(AskedFlag flag, boolean force) {
        return !force && (((HashSet) this.second).contains(flag) || !new File((File) this.first, flag.prefKey).exists());
    }

    /**
     * Borderless rounded fill from a color resource; mask 28 removes the stroke.
     */
    public final GradientDrawable solidBackground(float radius, int fill) {
        return roundedBg(this, ((MainActivity) this.first).getColor(fill), radius, 0, 0.0f, 28);
    }

    /**
     * Splits i units across a bounded number of FloodWorker threads, each given its index, its
     * share, the stop check and the shared failed flag. The thread count is also capped at max(1,
     * i), so small totals never get more threads than units. All threads are started before any is
     * joined so they run at once. A set flag becomes an IllegalStateException only after every
     * thread has finished.
     */
    public final void runTextFlood(int i, ActionTask7 stopCheck) {
        try {
            AppHub appHub = SplitUtils.sharedStore;
            ArrayList chunks = SplitUtils.splitEvenly(i,
                    Math.min(RangesKt.coerceIn(Runtime.getRuntime().availableProcessors(), 2, 8), Math.max(1, i)));
            AtomicBoolean failed = new AtomicBoolean(false);
            ArrayList threads = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chunks, 10));
            int size = chunks.size();
            for (int index = 0; index < size; index++) {
                int count = ((Number) chunks.get(index)).intValue();
                Thread newThread = new Thread(new FloodWorker(this, index, count, stopCheck, failed), "ui-text-flood-" + index);
                newThread.setDaemon(true);
                threads.add(newThread);
            }
            for (Object element : threads) {
                ((Thread) element).start();
            }
            for (Object element : threads) {
                ((Thread) element).join();
            }
            if (failed.get()) {
                throw new IllegalStateException("flood");
            }
        } catch (InterruptedException e) {
            // InterruptedException is rethrown unchanged through sneakyThrow rather than wrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * Reuses the token stored in the file in first only if it is 43 characters, all URL-safe
     * Base64, decodes to exactly 32 bytes and re-encodes to the same text. 32 bytes is 256 bits,
     * which unpadded Base64 writes as ceil(256 / 6) = 43 characters. Anything else is replaced by
     * a new token from the supplier in second.
     */
    public final String loadOrCreateSeatToken() {
        File file = (File) this.first;
        if (file.exists()) {
            String text = StringsKt.trim(FilesKt.readText(file, Charsets.UTF_8)).toString();
            if (text.length() == 43) {
                // only URL-safe Base64 characters are accepted
                boolean allSafe = true;
                int i = 0;
                while (true) {
                    if (i >= text.length()) {
                        break;
                    }
                    char ch = text.charAt(i);
                    if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9') || ch == '-' || ch == '_') {
                        i++;
                    } else {
                        allSafe = false;
                        break;
                    }
                }
                if (allSafe) {
                    try {
                        byte[] token = Base64.getUrlDecoder().decode(text);
                        // The re-encode comparison rejects a 43-character string whose last
                        // character carries non-zero spare bits. The decoder accepts such a
                        // string, but encoding its bytes gives different text.
                        if (token.length == 32 && Intrinsics.areEqual(Base64.getUrlEncoder().withoutPadding().encodeToString(token), text)) {
                            return text;
                        }
                    } catch (IllegalArgumentException unused) {
                    }
                }
            }
        }
        // The new token is returned at once, and its file write is handed to
        // BackgroundExecutor.flags.post rather than done here.
        byte[] token2 = (byte[]) ((Supplier) this.second).get();
        if (token2.length != 32) {
            Checks.fail("a seat token is 32 random bytes");
            return null;
        }
        String text2 = Base64.getUrlEncoder().withoutPadding().encodeToString(token2);
        byte[] bytes = text2.getBytes(Charsets.UTF_8);
        FeatureGate.flags.runOrFail(new BackgroundJob(file, false, bytes, 0));
        return text2;
    }

    /**
     * Both lock accessors read the same value from the b.e in second, which only the Context and
     * CallService constructors set up with a WakeLockFactory.
     */
    public final PowerManager.WakeLock cpuLock() {
        Object value = ((Lazy) this.second).getValue();
        return (PowerManager.WakeLock) value;
    }

    public final PowerManager.WakeLock partialLock() {
        Object value = ((Lazy) this.second).getValue();
        return (PowerManager.WakeLock) value;
    }

    /**
     * Orientation 0 is horizontal, and gravity 16 centres the children vertically when centered is
     * set.
     */
    public final LinearLayout horizontalRow(boolean centered) {
        LinearLayout row = new LinearLayout((MainActivity) this.first);
        row.setOrientation(0);
        if (centered) {
            row.setGravity(16);
        }
        return row;
    }

    /**
     * The icon is square, sizeDp on each side.
     */
    public final IconView makeIconView(IconKind kind, int color, int sizeDp) {
        IconView icon = new IconView((Context) ((MainActivity) this.first), kind, ((MainActivity) this.first).getColor(color));
        icon.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(sizeDp), dpToPx(sizeDp)));
        return icon;
    }

    /**
     * Reads the state file in first, through the FileSealer in second when there is one, or as
     * plain bytes otherwise. An IOException or a failed open gives an empty TokenGate (0 with
     * EmptyList.INSTANCE), and other exceptions propagate unchanged. Synchronized on this, like writeState,
     * so it never overlaps the sealed write done there.
     */
    public final TokenGate readState() {
        synchronized (this) {
            FileSealer sealer = (FileSealer) this.second;
            File file = (File) this.first;
            byte[] data;
            if (sealer == null) {
                try {
                    data = FilesKt.readBytes(file);
                } catch (Exception e) {
                    if (!(e instanceof IOException)) {
                        throw sneakyThrow(e);
                    }
                    data = null;
                }
            } else {
                data = sealer.openFile(file, SecureFileType.WRONG_LOG).payloadBytes();
            }
            // a missing or unreadable state counts as empty
            if (data == null) {
                return new TokenGate(0, EmptyList.INSTANCE);
            }
            // decode returns null for bytes it cannot parse, and that is treated the same as a
            // missing file.
            TokenGate state = PayloadCodec.decode(data);
            if (state == null) {
                state = new TokenGate(0, EmptyList.INSTANCE);
            }
            return state;
        }
    }

    /**
     * Returns null unless the file exists, is readable, is longer than the 4-byte header, starts
     * with MAGIC_V2 and decrypts. For example, a file holding only the 4 header bytes gives null.
     * The cipher sees only the bytes after the header, which is exactly what writeEncryptedBlob
     * wrote.
     */
    public final byte[] readEncryptedBlob() {
        File dir = (File) this.first;
        if (!dir.exists()) {
            return null;
        }
        byte[] raw;
        try {
            raw = FilesKt.readBytes(dir);
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                throw sneakyThrow(e);
            }
            return null;
        }
        if (raw.length > 4 && Arrays.equals(ArraysKt.copyOfRange(raw, 0, 4), MAGIC_V2)) {
            try {
                return ((ByteCipher) this.second).decrypt(ArraysKt.copyOfRange(raw, 4, raw.length));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Collects the ids of the installer sessions this app owns. Any exception yields EmptyList.INSTANCE
     * instead of the list.
     */
    public final List listPendingSessions() {
        try {
            List<PackageInstaller.SessionInfo> mySessions = ((GhostApp) this.first).getPackageManager().getPackageInstaller().getMySessions();
            ArrayList sessionIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mySessions, 10));
            for (PackageInstaller.SessionInfo info : mySessions) {
                sessionIds.add(Integer.valueOf(info.getSessionId()));
            }
            return sessionIds;
        } catch (Exception e) {
            return EmptyList.INSTANCE;
        }
    }

    /**
     * Opens a session only for this app's own package; any other pkg gives null, as does any
     * exception. Mode 1 is a full install, the declared size lets the installer check space up
     * front, and reason 4 marks the install as user-initiated. Require-user-action 2 asks for no
     * confirmation prompt where the platform allows it.
     */
    public final InstallSession createInstallSession(long bytes, String pkg) {
        GhostApp app = (GhostApp) this.first;
        if (!pkg.equals(app.getPackageName())) {
            return null;
        }
        try {
            PackageInstaller installer = app.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(1);
            params.setAppPackageName(app.getPackageName());
            params.setSize(bytes);
            params.setInstallReason(4);
            params.setRequireUserAction(2);
            return new InstallSession(app, installer, installer.createSession(params));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the unknown-sources setting for this package. It prefers the activity supplied by
     * second; without one it starts the intent from the application context, which needs
     * FLAG_ACTIVITY_NEW_TASK (268435456). Returns false if building or starting the intent throws.
     */
    public final boolean openInstallSourceSettings() {
        GhostApp app = (GhostApp) this.first;
        try {
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + app.getPackageName()));
            Activity activity = (Activity) ((Supplier) this.second).get();
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                app.startActivity(intent.addFlags(268435456));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the same split and thread handling as runTextFlood, but with ScrubWorker threads that
     * share one Phaser. The Phaser is registered for exactly chunks.size() parties, one per
     * thread, so a phase advances only after every worker has arrived once.
     */
    public final void runScrubFlood(int i, ActionTask7 stopCheck) {
        try {
            AppHub appHub = SplitUtils.sharedStore;
            ArrayList chunks = SplitUtils.splitEvenly(i,
                    Math.min(RangesKt.coerceIn(Runtime.getRuntime().availableProcessors(), 2, 8), Math.max(1, i)));
            Phaser phaser = new Phaser(chunks.size());
            AtomicBoolean failed = new AtomicBoolean(false);
            ArrayList threads = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chunks, 10));
            int size = chunks.size();
            for (int index = 0; index < size; index++) {
                int count = ((Number) chunks.get(index)).intValue();
                Thread newThread = new Thread(new ScrubWorker(this, index, count, stopCheck, phaser, failed), "ui-text-scrub-" + index);
                newThread.setDaemon(true);
                threads.add(newThread);
            }
            for (Object element : threads) {
                ((Thread) element).start();
            }
            for (Object element : threads) {
                ((Thread) element).join();
            }
            if (failed.get()) {
                throw new IllegalStateException("overwrite");
            }
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onFinished() {
        CameraController ls = (CameraController) this.second;
        StateListener sl = (StateListener) this.first;
        if (sl != null) {
            sl.onFinished();
        }
        if (ls.openingThread == Thread.currentThread()) {
            return;
        }
        ls.environment.postToMain(new StateAction(ls, 7));
    }

    /**
     * Packs the facts into a 9-byte record for the NativeSweeper in first: two leading 1 bytes,
     * one byte per flag in the order metered, inCall, batterySaver, batteryLow, screenOn,
     * appInFront, and a trailing 1. For example, with only metered and screenOn true the record is
     * 1,1,1,0,0,0,1,0,1.
     */
    public final void setSettings(LaneFacts laneFacts) {
        // the facts are kept only when the native side accepted them
        this.second = !((Boolean) ((NativeSweeper) this.first).sweep(new byte[]{1, 1, laneFacts.metered ? (byte) 1 : (byte) 0, laneFacts.inCall ? (byte) 1 : (byte) 0, laneFacts.batterySaver ? (byte) 1 : (byte) 0, laneFacts.batteryLow ? (byte) 1 : (byte) 0, laneFacts.screenOn ? (byte) 1 : (byte) 0, laneFacts.appInFront ? (byte) 1 : (byte) 0, (byte) 1})).booleanValue() ? null : laneFacts;
    }

    @Override
    public void stop() {
        switch (this.kind) {
            case 3:
                try {
                    if (cpuLock().isHeld()) {
                        cpuLock().release();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                try {
                    if (partialLock().isHeld()) {
                        partialLock().release();
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    return;
                }
        }
    }

    /**
     * A border color of 0 means no stroke at all. The stroke width is given in dp and converted to
     * pixels, and a dashed border uses 4 dp dashes with 3 dp gaps. The radius is already in
     * pixels.
     */
    public final GradientDrawable makeRoundedDrawable(int fill, float radius, int border, float borderWidthDp, boolean dashed) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(fill);
        bg.setCornerRadius(radius);
        if (border != 0) {
            if (dashed) {
                bg.setStroke(dpToPx(borderWidthDp), border, dpToPx(4.0f), dpToPx(3.0f));
            } else {
                bg.setStroke(dpToPx(borderWidthDp), border);
            }
        }
        return bg;
    }

    @Override
    public int itemCount() {
        // Reads the processor count fresh on each call.
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public boolean accepts(char[] passphrase) {
        return ((VaultUnlocker) this.first).accepts(passphrase);
    }

    /**
     * setCornerRadii takes an x and y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, so each value is doubled to give circular corners. A non-zero
     * border adds a fixed 1 dp stroke.
     */
    public final GradientDrawable cornerRadiiDrawable(float topLeft, float topRight, float bottomRight, float bottomLeft, int fill, int border) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(fill);
        bg.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        if (border != 0) {
            bg.setStroke(dpToPx(1.0f), border);
        }
        return bg;
    }

    @Override
    public ViewUtils fetchProfile() {
        return ((RemoteApi) ((UnlockVault) this.first).primary).fetchProfile();
    }

    /**
     * Gets the master key from the UnlockVault in second and opens the identity at the path in
     * first through native code. Native result 1 gives a TextPayload and 2 a MessageState, both
     * carrying the Ghost ID. -3, -4 and every other code give a TextFailure that includes the
     * code. A ReasonedFailure key result becomes a TextFailure quoting its reason.
     */
    public final ChatUtils2 resolveIdentity() {
        ChatUtils identityKey = ((UnlockVault) this.second).loadOrCreateKey();
        if (identityKey instanceof ByteBody) {
            byte[] key = ((ByteBody) identityKey).bytes;
            int rc;
            try {
                try {
                    rc = ViewUtils.openTunnel(((File) this.first).getAbsolutePath(), key);
                } catch (UnsatisfiedLinkError e) {
                    return new TextFailure("The native library is not available: " + e.getMessage());
                }
            } finally {
                // the key material is wiped as soon as the native side has it
                Arrays.fill(key, 0, key.length, (byte) 0);
            }
            boolean seedIt = false;
            if (rc == 1) {
                seedIt = true;
            } else if (rc == 2) {
                seedIt = false;
            } else if (rc == -3) {
                return new TextFailure("The identity in this install could not be opened (wrong key or damaged data, code " + rc + "). Nothing was changed.");
            } else if (rc == -4) {
                return new TextFailure("A new identity could not be created (storage error, code " + rc + ").");
            } else {
                return new TextFailure("The identity could not be opened (code " + rc + ").");
            }
            // The ID is read only after a successful open, and a null ID still counts as a
            // failure.
            String id = NativeBridge.nativeGhostId();
            if (id == null) {
                return new TextFailure("The identity opened but gave no Ghost ID.");
            }
            return seedIt ? new TextPayload(id) : new MessageState(id);
        } else if (identityKey instanceof ReasonedFailure) {
            return new TextFailure(HashAndLayoutHelpers.concatThree("The master key is not usable: ", ((ReasonedFailure) identityKey).reason,
                    ". Nothing was changed. Clearing the app data creates a new identity."));
        } else {
            Checks.throwUnsupported();
            return null;
        }
    }

    @Override
    public ViewUtils fetchMedia(long chatId) throws IOException {
        return ((RemoteApi) ((UnlockVault) this.first).primary).fetchMedia(chatId);
    }

    /**
     * Without a sealer, the encoded state is posted to BackgroundExecutor as plain bytes; with
     * one, it is written sealed right here, under the lock. IOExceptions are dropped, so the
     * caller is not told a write failed, while other exceptions propagate.
     */
    public final void writeState(TokenGate state) {
        synchronized (this) {
            try {
                FileSealer sealer = (FileSealer) this.second;
                File file = (File) this.first;
                if (sealer == null) {
                    byte[] blob = PayloadCodec.encode(state);
                    FeatureGate.flags.runIfActive(new BackgroundJob(file, false, blob, 0));
                    return;
                }
                sealer.writeSealed(file, SecureFileType.WRONG_LOG, PayloadCodec.encode(state));
            } catch (Exception e) {
                if (!(e instanceof IOException)) {
                    throw sneakyThrow(e);
                }
            }
        }
    }

    @Override
    public boolean tryAcquire(long timeoutMs) {
        switch (this.kind) {
            case 3:
                boolean zIsHeld = false;
                try {
                    cpuLock().acquire(timeoutMs);
                    zIsHeld = cpuLock().isHeld();
                } catch (Exception e) {
                }
                return zIsHeld;
            default:
                boolean zIsHeld2 = false;
                try {
                    partialLock().acquire(timeoutMs);
                    zIsHeld2 = partialLock().isHeld();
                } catch (Exception e2) {
                }
                return zIsHeld2;
        }
    }

    /**
     * Rejects empty input, then stores MAGIC_V2 followed by the ciphertext from the ByteCipher in
     * second, through a background job. readEncryptedBlob expects exactly this layout, so the two
     * must change together.
     */
    public final void writeEncryptedBlob(byte[] data) {
        if (!(data.length != 0)) {
            Checks.fail("Failed requirement.");
            return;
        }
        File dir = (File) this.first;
        byte[] sealed = ((ByteCipher) this.second).encrypt(data);
        byte[] out = ArraysKt.plus(MAGIC_V2, sealed);
        FeatureGate.flags.runOrFail(new BackgroundJob(dir, false, out, 0));
    }

    @Override
    public ViewUtils fetchSettings() {
        return ((RemoteApi) ((UnlockVault) this.first).primary).fetchSettings();
    }

    /**
     * Builds a full-width, 44 dp tall button with 14 sp bold text on the surface color, a hairline
     * border and r1 corners. Mask 24 keeps the passed border color and forces the 1 dp width.
     */
    public final TextView makeSecondaryButton(String text, Supplier onClick) {
        TextView btn = makeTextView(this, text, 14.0f, R.color.text, true, false, 0.0f, 0, 112);
        btn.setGravity(17);
        Context context = (Context) ((MainActivity) this.first);
        btn.setBackground(roundedBg(this, context.getColor(R.color.surface), dimenPx(R.dimen.r1), context.getColor(R.color.hairline), 0.0f, 24));
        btn.setClickable(true);
        btn.setFocusable(true);
        btn.setOnClickListener(new IndexedClickListener(14, onClick));
        btn.setLayoutParams(new LinearLayout.LayoutParams(-1, dpToPx(44)));
        return btn;
    }

    @Override
    public void flush() {
        ((VaultUnlocker) this.first).flush();
    }

    /**
     * Sends str2 to conversation str through the chat controller of the app in first. It does
     * nothing if there is no controller yet or if the text is empty after StringsKt.trim. The packet, the
     * attempt record and the local sequence number are all taken on the calling thread before the
     * ConversationTask is submitted.
     */
    public void sendMessage(String str, String str2) {
        GhostAppCallbacks ap = (GhostAppCallbacks) this.first;
        ChatSessionController chatController = ap.ghostApp.chatSession;
        if (chatController == null) {
            return;
        }
        String trimmedOut = StringsKt.trim(str2).toString();
        if (trimmedOut.length() != 0) {
            ViewUtils packet = chatController.accountSession.moveItem(str, trimmedOut);
            MessageCache messageCache = chatController.messageCache;
            if (messageCache != null) {
                messageCache.recordAttempt(str);
            }
            // incrementAndGet gives each send its own number, even when several threads call at
            // once.
            long localEpoch = chatController.outgoingSeq.incrementAndGet();
            // When laneFor returns Ok, the ids of the messages it holds go to clockListener.c, and
            // the result travels with the task. Otherwise the task gets null.
            ViewUtils lane = chatController.rateLimiter.renameItem(str);
            Supplier sameClock;
            if (lane instanceof SuccessResult) {
                Function2 clockListener = chatController.clockListener;
                Iterable messages = (Iterable) ((SuccessResult) lane).value;
                ArrayList sameClockIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messages, 10));
                for (Message message : (Iterable<Message>) messages) {
                    sameClockIds.add(message.id);
                }
                sameClock = (Supplier) clockListener.invoke(str, sameClockIds);
            } else {
                sameClock = null;
            }
            chatController.backgroundExecutor.reject(new ConversationTask(packet, chatController, str, lane, localEpoch, sameClock));
        }
    }

    @Override
    public ViewUtils updateMessage(long chatId, String expiryHex) {
        return ((RemoteApi) ((UnlockVault) this.first).primary).updateMessage(chatId, expiryHex);
    }

    /**
     * Accepts 1 to 65536 bytes. The range check throws inside the try, so out-of-range input
     * returns false just like a failed post. true only means the job was posted for the file of
     * the WipePendingFile in second.
     */
    public final boolean writeNodeList(byte[] data) {
        try {
            WipePendingFile wps = (WipePendingFile) this.second;
            int length = data.length;
            if (1 > length || length >= 65537) {
                throw new IllegalArgumentException("a node list is 1 to 65536 bytes");
            }
            File file = wps.file;
            FeatureGate.flags.runIfActive(new BackgroundJob(file, true, data, 0));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public ViewUtils addMember(String groupId, String ghostId) {
        return ((UnlockVault) this.first).addMember(groupId, ghostId);
    }

    @Override
    public ViewUtils removeMember(String ghostId) {
        return ((RemoteApi) ((UnlockVault) this.first).primary).removeMember(ghostId);
    }

    @Override
    public ViewUtils fetchInvite(String ghostId) {
        return ((RemoteApi) ((UnlockVault) this.first).primary).fetchInvite(ghostId);
    }

    /**
     * Reports whether battery saver is on, according to the PowerManager in first. A missing
     * manager or any exception gives false.
     */
    @Override
    public boolean isLandscape() {
        try {
            PowerManager powerManager = (PowerManager) this.first;
            if (powerManager != null && powerManager.isPowerSaveMode()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the current thermal status of the PowerManager, or 0 when there is no manager or the
     * call fails. 0 is also the status for no throttling.
     */
    @Override
    public int sizeClass() {
        try {
            PowerManager powerManager = (PowerManager) this.first;
            if (powerManager != null) {
                return powerManager.getCurrentThermalStatus();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * True only while not charging and with battery capacity (property 4, in percent) from 1 to
     * 15. For example, 15 gives true, while 16 and 0 give false.
     */
    @Override
    public boolean isTablet() {
        try {
            BatteryManager bm = (BatteryManager) this.second;
            if (bm != null && !bm.isCharging()) {
                int iIntProperty = bm.getIntProperty(4);
                if (1 <= iIntProperty && iIntProperty < 16) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Orientation 1 is vertical.
     */
    public final LinearLayout verticalColumn() {
        LinearLayout column = new LinearLayout((MainActivity) this.first);
        column.setOrientation(1);
        return column;
    }

    @Override
    public boolean isReady() {
        switch (this.kind) {
            case 3:
                try {
                    return cpuLock().isHeld();
                } catch (Exception e) {
                    return false;
                }
            default:
                try {
                    return partialLock().isHeld();
                } catch (Exception e2) {
                    return false;
                }
        }
    }

    @Override
    public ViewUtils sendReceipt(long chatId, String expiryHex) throws IOException {
        return ((UnlockVault) this.first).sendReceipt(chatId, expiryHex);
    }

    @Override
    public void onStateChanged(SessionEndReason sessionEndReason) {
        CameraController ls = (CameraController) this.second;
        StateListener sl = (StateListener) this.first;
        if (sl != null) {
            sl.onStateChanged(sessionEndReason);
        }
        if (ls.openingThread == Thread.currentThread()) {
            return;
        }
        // only the first reason is kept
        AtomicReference atomicReference = ls.pendingReason;
        // The loop ends when this thread sets the reason or finds one already set, so an earlier
        // reason is never overwritten.
        while (!atomicReference.compareAndSet(null, sessionEndReason)) {
            if (atomicReference.get() != null) {
                break;
            }
        }
        ls.environment.postToMain(new StateAction(ls, 8));
    }

    @Override
    public ViewUtils fetchThread(long posInSet) {
        return ((RemoteApi) ((UnlockVault) this.first).primary).fetchThread(posInSet);
    }

    @Override
    public ViewUtils checkThread(long chatId) throws IOException {
        return ((RemoteApi) ((UnlockVault) this.first).primary).checkThread(chatId);
    }

    @Override
    public void write(char[] chunk) {
        boolean exists;
        ((VaultUnlocker) this.first).write(chunk);
        ContactView ca = (ContactView) this.second;
        UnlockVault vault = (UnlockVault) ca.source;
        synchronized (vault) {
            exists = ((File) vault.primary).exists();
        }
        if (!exists) {
            return;
        }
        ca.clearStoredKey();
    }

    @Override
    public ViewUtils logout() {
        return ((RemoteApi) ((UnlockVault) this.first).primary).logout();
    }

    @Override
    public ViewUtils login(String vaultKey) {
        return ((UnlockVault) this.first).login(vaultKey);
    }

    /** cancelPending under the name the lock screen's unlock step uses. */
    public final void cancelJob() {
        cancelPending();
    }

    /**
     * Removes the pending task from the Handler in first, then clears second so that a repeated
     * call does nothing.
     */
    public final void cancelPending() {
        Runnable tk = (Runnable) this.second;
        if (tk != null) {
            ((Handler) this.first).removeCallbacks(tk);
        }
        this.second = null;
    }

    /**
     * Sets only kind and first. second stays null, which readState and writeState read as having
     * no sealer.
     */
    public AppHub(Object obj, int i) {
        this.kind = i;
        this.first = obj;
    }

    /**
     * Generic two-slot constructor. The caller must pass objects matching the casts made by the
     * methods for that kind.
     */
    public AppHub(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Kind 6: a Context, plus a b.e over WakeLockFactory 2 that partialLock reads.
     */
    public AppHub(Context context) {
        this.kind = 6;
        this.first = context;
        this.second = LazyKt.lazy(new TaskRunner4(this, 2));
    }

    public AppHub(ChatRowFactory profile) {
        this.kind = 25;
        this.first = profile;
        this.second = new HashMap<>();
    }

    public AppHub(MainActivity activity) {
        this.kind = 17;
        this.first = activity;
        this.activity = activity;
        Typeface tfMono = android.graphics.Typeface.MONOSPACE;
        this.second = tfMono;
    }

    /**
     * Kind only; both slots stay null.
     */
    public AppHub(int i) {
        this.kind = i;
    }

    /**
     * Kind 16, the shape resolveIdentity expects: the identity path File in first and the
     * UnlockVault in second.
     */
    public AppHub(UnlockVault unlockVault, File file) {
        this.kind = 16;
        this.second = unlockVault;
        this.first = file;
    }

    /**
     * Kind 21, used by writeNodeList, which reads only the WipePendingFile in second.
     */
    public AppHub(SessionPort chatHttp, WipePendingFile wipePendingFile) {
        this.kind = 21;
        this.first = chatHttp;
        this.second = wipePendingFile;
    }

    /**
     * Kind 3, the only kind for which stop, tryAcquire and isReady take the cpuLock branch.
     */
    public AppHub(CallService service) {
        this.kind = 3;
        this.first = service;
        this.second = LazyKt.lazy(new TaskRunner4(this, 1));
    }

    public AppHub(LockController lockController, PasswordVault passwordVault, AppHub chatHttp) {
        this.kind = 22;
        this.first = passwordVault;
        this.second = chatHttp;
    }

    public AppHub(ResealStatus onResult) {
        this.kind = 12;
        this.first = onResult;
        this.second = null;
    }

    public AppHub(ScreenBinder onResult, HashMap onQrResult) {
        this.kind = 29;
        this.first = onResult.host;
        this.second = new HashMap<>();
    }

    /**
     * Kind 2, used by isLandscape, sizeClass and isTablet. Either service may be null, and those
     * methods allow for that.
     */
    public AppHub(GhostApp ghostApp) {
        this.kind = 2;
        this.first = (PowerManager) ghostApp.getSystemService(PowerManager.class);
        this.second = (BatteryManager) ghostApp.getSystemService(BatteryManager.class);
    }

    public AppHub(GhostAppCallbacks ghostAppCallbacks, GenerationTracker d) {
        this.kind = 11;
        this.first = ghostAppCallbacks;
        this.second = d;
    }

    public AppHub(GhostAppCallbacks ghostAppCallbacks, PermitPool capacity) {
        this.kind = 26;
        this.first = ghostAppCallbacks;
        this.second = capacity;
    }

    public AppHub(String groupId, List tombstones) {
        this.kind = 20;
        this.first = groupId;
        this.second = tombstones;
    }

    /**
     * Kind 15: a Handler on the main looper in first, with second null until a task is stored.
     * cancelPending uses both slots.
     */
    public AppHub() {
        this.kind = 15;
        Handler handlerMainLooper = new Handler(Looper.getMainLooper());
        this.first = handlerMainLooper;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown as it is. Callers
        // write throw sneakyThrow(e) so that the compiler sees the branch end there.
        throw (T) thrown;
    }
}
