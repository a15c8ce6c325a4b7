/*
 * Zero-argument probe whose kind chooses what it reads or does, using a receiver kept in b_3 and
 * cast to the type that kind expects. Most kinds read state: Android Keystore aliases, a monotonic
 * millisecond clock, whether notification id 2 is shown, GhostApp readiness, the native line
 * state, camera hardware and the camera permission. Kind 3 brings PolicyHolder.enabled in line
 * with the app phase. Kind 7 runs every tab supplier once and starts a background thread. Any
 * Throwable, including checked KeyStore exceptions, leaves a() unchanged through rethrowUnchecked.
 */
package app.core;

import android.service.notification.StatusBarNotification;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.NativeBridge;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Set;
import kotlin.jvm.internal.FunctionReferenceImpl;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class StateProbe extends FunctionReferenceImpl implements Supplier {
    public final int kind;

    /**
     * The first five arguments go unchanged to n.d_2. A receiver whose type does not match the
     * kind makes a() throw ClassCastException.
     */
    public StateProbe(int i, Object receiver, Class owner, String name, String signature, int kind) {
        super(i, receiver, owner, name, signature, 0);
        this.kind = kind;
    }

    @Override
    public final Object get() {
        try {
            switch (this.kind) {
                case 0: {
                    // A KeyStore must be loaded before aliases() can be called, and
                    // AndroidKeyStore is loaded with null. The returned list is empty when no keys
                    // are stored.
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    Enumeration<String> aliases = keyStore.aliases();
                    aliases.getClass();
                    ArrayList list = Collections.list(aliases);
                    list.getClass();
                    return list;
                }
                case 1:
                    ((Scheduler) this.receiver).getClass();
                    // Dividing nanoTime by 1,000,000 gives monotonic milliseconds, so
                    // 2,500,000,000 ns reads as 2500. Only the difference between two readings has
                    // meaning; the Scheduler cast only checks the receiver.
                    return System.nanoTime() / 1000000L;
                case 2:
                    ((Scheduler) this.receiver).getClass();
                    return System.nanoTime() / 1000000L;
                case 3: {
                    PolicyHolder policyHolder = (PolicyHolder) this.receiver;
                    // Holding the holder's lock keeps two probes from calling the policy for the
                    // same transition at once.
                    synchronized (policyHolder) {
                        Boolean on = Boolean.TRUE;
                        // on is Boolean.TRUE, so the block always runs and wanted reduces to phase
                        // READY together with policyHolder.second.a() returning true.
                        boolean booleanValue = on;
                        if (booleanValue || policyHolder.enabled) {
                            AppPhase appPhase = policyHolder.first.app.phase;
                            boolean allowed = booleanValue && (Boolean) policyHolder.second.get();
                            appPhase.getClass();
                            boolean wanted = booleanValue && appPhase == AppPhase.READY && allowed;
                            // The policy is called only when the wanted value differs. enabled
                            // changes only on a 0 result, so a failing or throwing call, mapped to
                            // -71, leaves it unchanged and the next probe tries again.
                            if (wanted != policyHolder.enabled) {
                                int result;
                                try {
                                    result = ((Number) policyHolder.policy.invokeBranch(on, appPhase, allowed)).intValue();
                                } catch (Exception e) {
                                    result = -71;
                                }
                                if (result == 0) {
                                    policyHolder.enabled = wanted;
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 4: {
                    AppNotifier appNotifier = (AppNotifier) this.receiver;
                    appNotifier.getClass();
                    boolean posted = false;
                    try {
                        // Reports whether notification id 2 is currently active. It stays false
                        // when notifications are disabled or the manager throws, because the
                        // exception is swallowed.
                        if (appNotifier.getNotificationManager().areNotificationsEnabled()) {
                            StatusBarNotification[] activeNotifications = appNotifier.getNotificationManager().getActiveNotifications();
                            activeNotifications.getClass();
                            for (StatusBarNotification notification : activeNotifications) {
                                if (notification.getId() == 2) {
                                    posted = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    return posted;
                }
                case 5:
                    return ((KeyDerivation) this.receiver).deriveKey();
                case 6: {
                    GhostApp ghostApp = (GhostApp) this.receiver;
                    Set set = GhostApp.LIVE_LINK_REASONS;
                    ghostApp.getClass();
                    boolean ready = false;
                    // Ready only when the feature gate is on, the phase is READY, a service
                    // exists, config is enabled and no blockingState is set; a null chat session
                    // counts as not blocking.
                    if (FeatureGate.isEnabled() && ghostApp.phase == AppPhase.READY && ghostApp.lineService != null && ghostApp.config().enabled) {
                        ChatSessionController chatSessionController = ghostApp.chatSession;
                        TextMessage blockingState = null;
                        if (chatSessionController != null) {
                            blockingState = chatSessionController.blockingState;
                        }
                        if (blockingState == null) {
                            ready = true;
                        }
                    }
                    return ready;
                }
                case 7: {
                    GhostApp ghostApp2 = (GhostApp) this.receiver;
                    Set set2 = GhostApp.LIVE_LINK_REASONS;
                    ghostApp2.getClass();
                    // The map records which tabs have suppliers, but the loop walks
                    // TabKind.values(), so enum order sets the order in which suppliers run.
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    MainActionSupplier mainActionSupplier = ghostApp2.screensTask;
                    if (mainActionSupplier != null) {
                        linkedHashMap.put(TabKind.SCREENS, mainActionSupplier);
                    }
                    linkedHashMap.put(TabKind.GROUPS, new GhostAppTask(ghostApp2, 27));
                    linkedHashMap.put(TabKind.CONTROLLER, new GhostAppTask(ghostApp2, 28));
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    ArrayList arrayList3 = new ArrayList();
                    // Tabs without a supplier go to arrayList3 and the rest to arrayList. Each
                    // supplier is called once, and one that throws is also added to arrayList2
                    // without stopping the loop.
                    for (TabKind tabKind : TabKind.values()) {
                        Supplier supplier = (Supplier) linkedHashMap.get(tabKind);
                        if (supplier == null) {
                            arrayList3.add(tabKind);
                        } else {
                            arrayList.add(tabKind);
                            try {
                                supplier.get();
                            } catch (Throwable ignored) {
                                arrayList2.add(tabKind);
                            }
                        }
                    }
                    // GROUPS and CONTROLLER are always added, so this always tries to start the
                    // ui-text-gc daemon running MaintenanceTask kind 4; a failure to start is
                    // ignored.
                    if (!arrayList.isEmpty()) {
                        try {
                            Thread thread = new Thread(new MaintenanceTask(4), "ui-text-gc");
                            thread.setDaemon(true);
                            thread.start();
                        } catch (Throwable ignored) {
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 8:
                    return NativeBridge.nativeLiveLineState();
                case 9:
                    ((Scheduler) this.receiver).getClass();
                    return System.nanoTime() / 1000000L;
                case 10:
                    // True when any camera, front or back, is present.
                    return ((QrScanPanel) this.receiver).activity.getPackageManager().hasSystemFeature("android.hardware.camera.any");
                default:
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    return ((QrScanPanel) this.receiver).activity.checkSelfPermission("android.permission.CAMERA") == 0;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Lets checked exceptions (e.g. from KeyStore) pass through without being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as it is; the method never
        // returns, and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
