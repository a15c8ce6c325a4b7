/*
 * Packs five different deferred jobs into one Supplier. The five untyped slots, owner, key,
 * payload, extra and callback, are cast differently depending on taskKind, so the constructor
 * arguments must match the casts in the chosen case. Kind 3 reads a compressed image and hands a
 * new kind 2 task to a listener, and kind 2 performs the upload. Kind 0 opens a camera and reports
 * failures through a TokenGate. Kind 1 handles the result of removing a contact, and any other
 * kind applies metadata and history results to a ChatStore. get always returns UnitValue.INSTANCE.
 */
package app.core;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import app.core.functions.Supplier;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class DeferredTask2 implements Supplier {
    public final int taskKind;
    public final Object owner;
    public final Object key;
    public final Object payload;
    public final Object extra;
    public final Object callback;

    public DeferredTask2(Object owner, Object key, Object payload, Object extra, Object callback, int taskKind) {
        this.taskKind = taskKind;
        this.owner = owner;
        this.key = key;
        this.payload = payload;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public Object get() {
        switch (taskKind) {
            case 3: {
                ChatMediaController model = (ChatMediaController) owner;
                StreamSource source = (StreamSource) key;
                TaskListener listener = (TaskListener) payload;
                String chatPeer = (String) extra;
                PresendView pending = (PresendView) callback;
                // Stays null if readCompressedImage throws. The finally block still schedules the
                // kind 2 task, and the exception then propagates out of get.
                byte[] compressed = null;
                try {
                    ViewUtils mediaLoader = model.mediaLoader;
                    compressed = ViewUtils.readCompressedImage(source);
                } finally {
                    // The upload is scheduled even when reading fails, with no data
                    ProtocolReader result = new ProtocolReader(compressed, 10);
                    // The slots line up with the kind 2 casts: model as owner, chatPeer as key,
                    // pending as payload, source as extra and the ProtocolReader as callback.
                    listener.accept(new DeferredTask2(model, chatPeer, pending, source, result, 2));
                }
                break;
            }
            case 0: {
                CameraError errorCode = CameraError.ERROR;
                CameraController3 controller = (CameraController3) owner;
                CameraFacing2 facing = (CameraFacing2) key;
                VideoProfile profile = (VideoProfile) payload;
                ArrayList surfaces = (ArrayList) extra;
                TokenGate gate = (TokenGate) callback;
                CameraManager cameraManager = controller.cameraManager;
                Handler handler = controller.backgroundHandler;
                // With no background handler the method returns without dispatching anything to
                // the gate.
                if (handler == null) return Unit.INSTANCE;
                String cameraId = controller.findCameraId(facing);
                CameraError noCameraCode = CameraError.NO_CAMERA;
                if (cameraId == null) {
                    gate.dispatch(noCameraCode);
                    return Unit.INSTANCE;
                }
                // Failure codes follow the stage that failed. No matching id gives NO_CAMERA, and
                // a failed characteristics lookup gives ERROR. Both return before any controller
                // state is touched.
                CameraCharacteristics characteristics;
                try {
                    characteristics = cameraManager.getCameraCharacteristics(cameraId);
                } catch (Exception e) {
                    gate.dispatch(errorCode);
                    return Unit.INSTANCE;
                }
                // Each open raises the controller's generation by one, for example from 4 to 5.
                // The new number is handed to the CameraStateCallback created below.
                int generation = controller.generation + 1;
                controller.generation = generation;
                // The gate, surfaces, cleared opened flag, capture settings, focus flag and fps
                // range are all stored on the controller before openCamera is called.
                controller.callback = gate;
                controller.surfaces = surfaces;
                controller.opened = false;
                Integer sensorOrientation = (Integer) characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                // If the sensor orientation is missing, 0 is used.
                controller.captureSettings = new CameraInfo(facing, sensorOrientation != null ? sensorOrientation.intValue() : 0);
                int[] afModes = (int[]) characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
                boolean supportsVideoAf;
                if (afModes == null) {
                    supportsVideoAf = false;
                } else {
                    // Linear search through the modes. For example, modes {1, 3, 4} give
                    // foundIndex 1, so video autofocus is enabled. A null array or one without 3
                    // leaves it off.
                    int foundIndex = -1;
                    int length = afModes.length;
                    int i = 0;
                    while (true) {
                        if (i < length) {
                            // 3 is CONTROL_AF_MODE_CONTINUOUS_VIDEO
                            if (3 == afModes[i]) {
                                foundIndex = i;
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                    supportsVideoAf = foundIndex >= 0;
                }
                controller.autoFocus = supportsVideoAf;
                controller.fpsRange = CameraController3.chooseFpsRange(characteristics, profile.fps);
                CameraStateCallback stateCallback = new CameraStateCallback(generation, controller);
                // Only failures are dispatched here. SecurityException maps to NO_PERMISSION,
                // CameraAccessException to ERROR and IllegalArgumentException to NO_CAMERA.
                try {
                    cameraManager.openCamera(cameraId, stateCallback, handler);
                } catch (SecurityException e) {
                    gate.dispatch(CameraError.NO_PERMISSION);
                } catch (CameraAccessException e) {
                    gate.dispatch(errorCode);
                } catch (IllegalArgumentException e) {
                    gate.dispatch(noCameraCode);
                }
                break;
            }
            case 2:
                ((ChatMediaController) owner).uploadMedia((String) key, (PresendView) payload, (StreamSource) extra, (ProtocolReader) callback);
                return Unit.INSTANCE;
            case 1: {
                DeferredJob onResult = (DeferredJob) owner;
                ViewUtils result = (ViewUtils) key;
                ChatStateController self = (ChatStateController) payload;
                String hint = (String) extra;
                StateAction3 onLoaded = (StateAction3) callback;
                // onResult runs first, whether the result succeeded or not.
                onResult.get();
                // On success a fresh ContactsState carries a message built from hint, the contacts
                // are refreshed and then onLoaded is called. On any other result the current state
                // is copied with an error message, the contacts are refreshed and the selected
                // chat, if any, is reloaded.
                if (result instanceof SuccessResult) {
                    ContactsState state = self.state;
                    TextMessage removed = new TextMessage(ConnKeyState.CT_REMOVED, ArraysKt.asList(new Object[]{hint}));
                    self.setState(new ContactsState(null, null, removed, null, false));
                    self.sessionStore.refreshContacts();
                    onLoaded.get();
                } else {
                    ContactsState state2 = self.state;
                    ChatSessionController sessionStore = self.sessionStore;
                    TextMessage unknownError = new TextMessage(ConnKeyState.CT_ERR_OTHER, ArraysKt.asList(new Object[0]));
                    self.setState(ContactsState.copy(state2, null, null, unknownError, false, 2));
                    sessionStore.refreshContacts();
                    String selectedChatId = sessionStore.selectedChatIdOrNull();
                    if (selectedChatId != null) {
                        sessionStore.loadChatAsync(selectedChatId);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                ChatStore store = (ChatStore) owner;
                String peer = (String) key;
                ViewUtils metaResult = (ViewUtils) payload;
                ViewUtils historyResult = (ViewUtils) extra;
                Iterable requested = (List) callback;
                // Results for a peer other than the store's current one are dropped without
                // changing anything.
                if (Intrinsics.areEqual(store.state.peer, peer)) {
                    ChatState2 updated = store.state;
                    if (metaResult instanceof SuccessResult) {
                        Iterable metas = (Iterable) ((SuccessResult) metaResult).value;
                        // The map capacity is never below 16.
                        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(metas, 10));
                        if (capacity < 16) capacity = 16;
                        LinkedHashMap byId = new LinkedHashMap(capacity);
                        // Entries keep the iteration order of metas. A repeated id replaces the
                        // earlier value but keeps the earlier position.
                        for (Object obj : metas) {
                            VanishMeta meta = (VanishMeta) obj;
                            byId.put(meta.id, obj);
                        }
                        updated = ChatState2.copy(updated, null, byId, 0L, null, false, null, null, null, false, 509);
                        // After a successful metadata load the in-flight set is reset to the empty
                        // set.
                        store.timerJob = EmptySet.INSTANCE;
                    } else {
                        Object inFlight = store.timerJob;
                        ArrayList missing = new ArrayList();
                        // Collects the requested ids still absent from store.state.meta. For
                        // example, requested [a, b] with a already present gives missing [b],
                        // which is then passed with the in-flight set to SetOps.minus.
                        for (Object obj2 : requested) {
                            String id = (String) obj2;
                            if (!store.state.meta.containsKey(id)) {
                                missing.add(obj2);
                            }
                        }
                        store.timerJob = SetsKt.minus((Set) inFlight, missing);
                    }
                    if (historyResult instanceof SuccessResult) {
                        long last = ((Number) ((SuccessResult) historyResult).value).longValue();
                        // Values outside 1 to 4294967279 become 0. For example, 0 or -5 becomes 0,
                        // while 42 is kept.
                        boolean validLast = last >= 1 && last < 4294967280L;
                        if (!validLast) last = 0;
                        updated = ChatState2.copy(updated, null, null, last, null, false, null, null, null, false, 507);
                    }
                    // Both the metadata and history updates are applied with a single setState
                    // call.
                    store.setState(updated);
                    break;
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
