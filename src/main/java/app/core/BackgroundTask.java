/*
 * Packs eleven small deferred actions into one Function0: kind picks the action and payload
 * supplies its single input. invoke casts payload to the type that its kind expects and runs the
 * matching static helper or inline step, so a wrong pairing of kind and payload fails with a
 * ClassCastException. The actions range from locking down a file's permissions and measuring a
 * content size to expiring chat rows, restarting a ticker and toggling a view. Any throwable,
 * checked or not, leaves invoke unchanged through sneakyThrow.
 */
package app.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import kotlin.io.CloseableKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.ref.ObjectRef;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class BackgroundTask implements Supplier {
    /**
     * Selects the action in invoke. Values 0 to 9 each have their own branch, and every other
     * value, negative ones included, toggles a TextView.
     */
    public final int kind;
    public final Object payload;

    public BackgroundTask(Object payload, int i) {
        this.kind = i;
        this.payload = payload;
    }

    // Creates the file if needed and leaves it readable and writable by its owner only.
    private static boolean restrictFile(File file) throws IOException {
        boolean ok = true;
        if (!file.exists() && !file.createNewFile()) {
            ok = false;
        } else {
            // The three flags are first cleared for everyone, and only then are read and write
            // granted back to the owner. In the reverse order the broad clear would also strip the
            // owner. The returned flag reflects only whether the file exists or was created, and
            // it is false only when creation reports failure.
            file.setReadable(false, false);
            file.setWritable(false, false);
            file.setExecutable(false, false);
            file.setReadable(true, true);
            file.setWritable(true, true);
        }
        return ok;
    }

    private static Unit cleanupInstaller(DigestsJson digestsJson) {
        try {
            // Any throwable from the provider call, the cast or the cleanup is swallowed, so this
            // action always returns Unit.
            UpdateInstaller installer = (UpdateInstaller) digestsJson.uiProvider.invoke();
            if (installer != null) {
                installer.cleanupIfIdle();
            }
        } catch (Throwable unused) {
        }
        return Unit.INSTANCE;
    }

    // Size from the provider's "_size" column, else the number of bytes the stream yields, else 0.
    private static long querySize(UnlockVault colorResolver) {
        try {
            // A failure of type Exception from the query or the cursor block is swallowed here and
            // falls through to counting the stream. Inside the block the cursor is closed before
            // the rethrow.
            Cursor cursor = ((ContentResolver) colorResolver.primary)
                    .query((Uri) colorResolver.tertiary, new String[]{"_size"}, null, null, null);
            if (cursor != null) {
                long j = 0L;
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("_size");
                        // Only a present, non-null, positive size is accepted. A provider that
                        // reports 0 or has no such column leaves j at 0, which triggers the byte
                        // count below.
                        if (columnIndex >= 0 && !cursor.isNull(columnIndex) && cursor.getLong(columnIndex) > 0L) {
                            j = cursor.getLong(columnIndex);
                        }
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(cursor, th);
                    throw th;
                }
                cursor.close();
                if (j > 0L) {
                    return j;
                }
            }
        } catch (Exception unused) {
        }
        // The fallback reads the whole stream in 64 KiB chunks and sums the counts. A 150000-byte
        // stream takes reads of 65536, 65536 and 18928 bytes before read returns -1.
        byte[] bArr = new byte[65536];
        try {
            InputStream stream = colorResolver.openStream();
            long total = 0L;
            try {
                while (true) {
                    int read = stream.read(bArr);
                    if (read < 0) {
                        break;
                    }
                    total += read;
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(stream, th);
                throw th;
            }
            CloseableKt.closeFinally(stream, null);
            return total;
        } catch (IOException unused) {
            // An IOException while opening or reading yields 0, the same value an empty stream
            // gives.
            return 0L;
        } finally {
            // The buffer is zeroed on every exit from the stream count, normal or exceptional.
            Arrays.fill(bArr, 0, 65536, (byte) 0);
        }
    }

    private static Unit restartTicker(VerifyHeaderController verifyHeaderController) {
        // remoteProvider is cleared before the host task runs, so both the host action and the
        // following reschedule see it as null.
        verifyHeaderController.pending = null;
        ((BackgroundTask) verifyHeaderController.extra).invoke();
        verifyHeaderController.reschedule();
        return Unit.INSTANCE;
    }

    private static Unit refreshTarget(ObjectRef ref) {
        Object element = ref.value;
        // ref.element must be set before this action runs. A null element raises the
        // uninitialized-property exception for "v".
        if (element == null) {
            Intrinsics.throwUninitializedPropertyAccessException("v");
            throw null;
        }
        ((VoiceMicView) element).refreshState();
        return Unit.INSTANCE;
    }

    private static Unit expireRows(ChatOverlayController chatOverlayController) {
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList arrayList = chatOverlayController.burnRows;
        // Rows whose view is detached are dropped in place (ValueMapper(11)), and each one left is
        // updated against one shared timestamp, so every row in a pass is judged at the same instant.
        CollectionsKt.removeAll(arrayList, new ValueMapper(11));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            chatOverlayController.updateRow((RowViews) it.next(), currentTimeMillis);
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            RowViews rowViews = (RowViews) obj;
            // A row counts as expired when it is not done, its view is shown, and any alarm from
            // alarmsFor has a positive expiry that the current time has reached. For example, at
            // time 1000 an alarm due at 900 qualifies, while one due at 0 never does.
            if (!rowViews.backgroundSet && rowViews.view.isShown()) {
                Iterator it3 = CollectionsKt.listOf(new BurnRow(rowViews.timerStart, rowViews.timerSecs)).iterator();
                while (it3.hasNext()) {
                    long j = ((BurnRow) it3.next()).expiresAtMs;
                    if (j > 0 && currentTimeMillis >= j) {
                        arrayList2.add(obj);
                        break;
                    }
                }
            }
        }
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
        for (Object obj : arrayList2) {
            arrayList3.add(((RowViews) obj).messageId);
        }
        ArrayList arrayList4 = new ArrayList();
        for (Object obj2 : arrayList3) {
            // Only ids for which trackedRows.add reports a change are kept, so an id already
            // tracked from an earlier pass does not trigger another save.
            if (chatOverlayController.trackedRows.add((String) obj2)) {
                arrayList4.add(obj2);
            }
        }
        // A save is scheduled at most once per pass, and only when a peer is set in the store's
        // state.
        if (!arrayList4.isEmpty()) {
            ChatStore chatStore = chatOverlayController.burnController;
            String str = chatStore.state.peer;
            if (str != null) {
                chatStore.scheduleSave(str);
            }
        }
        VerifyHeaderController verifyHeaderController = chatOverlayController.ticker;
        ArrayList arrayList5 = new ArrayList();
        for (Object next : arrayList) {
            if (((RowViews) next).view.isShown()) {
                arrayList5.add(next);
            }
        }
        ArrayList arrayList6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList5, 10));
        for (Object obj : arrayList5) {
            RowViews rowViews2 = (RowViews) obj;
            arrayList6.add(new BurnRow(rowViews2.timerStart, rowViews2.timerSecs));
        }
        // Throws NullPointerException here if the controller has no ticker, before its source is
        // replaced.
        verifyHeaderController.getClass();
        ArrayList arrayList7 = new ArrayList();
        for (Object obj3 : arrayList6) {
            // The ticker source uses each shown row's own expiry rather than its alarms, and it
            // drops rows whose expiry is 0 or negative.
            if (((BurnRow) obj3).expiresAtMs > 0) {
                arrayList7.add(obj3);
            }
        }
        verifyHeaderController.data = arrayList7;
        return Unit.INSTANCE;
    }

    @Override
    public final Object get() {
        try {
            switch (this.kind) {
                case 0:
                    // The boolean, long and int results of kinds 0, 2 and 8 are returned boxed.
                    // The other kinds return Unit or a stored value.
                    return restrictFile((File) this.payload);
                case 1:
                    return cleanupInstaller((DigestsJson) this.payload);
                case 2:
                    return querySize((UnlockVault) this.payload);
                case 3:
                    return expireRows((ChatOverlayController) this.payload);
                case 4:
                    return restartTicker((VerifyHeaderController) this.payload);
                case 5:
                    return refreshTarget((ObjectRef) this.payload);
                case 6:
                    return ((ValueHolder) this.payload).value;
                case 7: {
                    Supplier callback = ((ConnectionDialView) this.payload).onStep;
                    // A null callback makes this kind a no-op that still returns Unit.
                    if (callback != null) {
                        callback.invoke();
                    }
                    return Unit.INSTANCE;
                }
                case 8: {
                    SizeSpec sizeSpec = (SizeSpec) this.payload;
                    int base = Dimens.base;
                    // Scales the size by 0.67 and truncates, with a floor of 1. Size 10 gives 6,
                    // and size 1 gives 0, which is raised to 1.
                    return Math.max(1, (int) (sizeSpec.size * 0.67F));
                }
                case 9:
                    ((ChatViewFactory2) this.payload).host.activity.showMyQr();
                    return Unit.INSTANCE;
                default: {
                    View view = (TextView) this.payload;
                    // Visibility 0 becomes 8, and any other value, 4 included, becomes 0, so
                    // repeated calls alternate between shown and gone.
                    view.setVisibility(view.getVisibility() == 0 ? 8 : 0);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // The throwable is rethrown as it is. sneakyThrow never returns, and its return type
            // only lets this line be written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
