/*
 * Returns a value chosen by kind each time a() is called: clock readings, fixed constants, newly
 * built helper objects, a key-store alias check, or the peers from stored contact settings. The
 * video encoder, codec session, main-thread Handler and key wrapper are new on every call;
 * constants and singletons are shared. Any throwable, including checked key-store exceptions,
 * leaves a() unchanged through rethrow.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.ghostline.chat.GhostApp;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ValueSupplier2 implements Supplier {
    public final int kind;

    public ValueSupplier2(int i) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        try {
            int i = this.kind;
            switch (i) {
                case 13:
                    // The encoder starts with a 65536-byte frame buffer.
                    VideoEncoder videoEncoder = new VideoEncoder();
                    videoEncoder.frameBuffer = new byte[65536];
                    return videoEncoder;
                case 17:
                    return ChatStatus.DEFAULT;
                case 0:
                    return null;
                // elapsedRealtime counts milliseconds since boot, including deep sleep, so it
                // suits measuring intervals. Several kinds return it.
                case 22:
                    Set set = GhostApp.LIVE_LINK_REASONS;
                    return Long.valueOf(SystemClock.elapsedRealtime());
                case 18:
                    // Wall-clock seconds since the Unix epoch: milliseconds divided by 1000, with
                    // the remainder dropped.
                    return Long.valueOf(System.currentTimeMillis() / 1000);
                case 6:
                    return Boolean.TRUE;
                case 19:
                    return SweepScheduler.hasPendingWork;
                case 4:
                    return 0L;
                case 5:
                    return new Handler(Looper.getMainLooper());
                case 16:
                    return ConnectState.NOT_POSSIBLE;
                case 20:
                    PermitPool permitPool = PermitPool.DEFAULT;
                    return 0L;
                case 23:
                    Set set2 = GhostApp.LIVE_LINK_REASONS;
                    return NativeTunnel.INSTANCE;
                case 14:
                    CodecSession codecSession = new CodecSession();
                    codecSession.frameSink = new Checks(1);
                    return codecSession;
                case 15:
                    return "Yesterday";
                case 24:
                    Set set3 = GhostApp.LIVE_LINK_REASONS;
                    return Long.valueOf(SystemClock.elapsedRealtime());
                case 12:
                    // nanoTime is monotonic but has no fixed origin, so these milliseconds are
                    // meaningful only as differences.
                    return Long.valueOf(System.nanoTime() / 1000000);
                case 7:
                    return Boolean.FALSE;
                case 25:
                    Set set4 = GhostApp.LIVE_LINK_REASONS;
                    return new AndroidKeyWrapper("ghostline.renewals.v1", AndroidKeyWrapper.renewals);
                // Returns null, not an empty list, when getSettings gives no Ok or its list is
                // null. Otherwise each ContactExtra contributes its peer, in order.
                case 2:
                    ArrayList arrayList = null;
                    ViewUtils outcome = new NativeChatClient(2).getSettings();
                    SuccessResult ok = outcome instanceof SuccessResult ? (SuccessResult) outcome : null;
                    if (ok != null) {
                        List list = (List) ok.value;
                        if (list != null) {
                            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                            Iterator it = ((Iterable) list).iterator();
                            while (it.hasNext()) {
                                arrayList2.add(((ContactExtra) it.next()).peer);
                            }
                            arrayList = arrayList2;
                        }
                    }
                    return arrayList;
                case 26:
                    Set set5 = GhostApp.LIVE_LINK_REASONS;
                    return Long.valueOf(System.currentTimeMillis() / 1000);
                case 27:
                    Set set6 = GhostApp.LIVE_LINK_REASONS;
                    return Long.valueOf(SystemClock.elapsedRealtime());
                case 3:
                    return Long.valueOf(SystemClock.elapsedRealtime());
                case 8:
                    return Long.valueOf(SystemClock.elapsedRealtime());
                case 1:
                    return Unit.INSTANCE;
                case 9:
                    return Long.valueOf(SystemClock.elapsedRealtime());
                case 10:
                    return Long.valueOf(SystemClock.elapsedRealtime());
                case 11:
                    return Long.valueOf(SystemClock.elapsedRealtime());
                case 21:
                    // AndroidKeyStore must be loaded, with a null parameter, before aliases can be
                    // queried. Any KeyStore exception reaches rethrow.
                    KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
                    instance.load(null);
                    return Boolean.valueOf(instance.containsAlias("ghostline.files.v1"));
                case 28:
                    Set set7 = GhostApp.LIVE_LINK_REASONS;
                    return Long.valueOf(SystemClock.elapsedRealtime());
                // Any kind not listed falls back to elapsedRealtime.
                default:
                    Set set8 = GhostApp.LIVE_LINK_REASONS;
                    return Long.valueOf(SystemClock.elapsedRealtime());
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as from the key store) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
