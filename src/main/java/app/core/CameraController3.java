/*
 * Drives a camera2 camera for video capture. It finds a camera by facing, picks a supported output
 * size near a requested VideoProfile and a target frame-rate range, then builds a capture session
 * on the valid Surfaces and starts a repeating request. Callbacks run on backgroundHandler, which
 * must exist before createSession does anything. close() tears down the session and then the
 * device and increases generation. Failures go to callback as CameraError.SESSION when a callback
 * is set; otherwise the method returns its input unchanged or returns false.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import app.ghostline.chat.GhostApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.collections.EmptyList;
import java.util.Comparator;

public final class CameraController3 {
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public boolean closing;
    public DeferredTask2 preview;
    /**
     * Increased by every close(), so a value saved before a close no longer matches afterwards.
     */
    public int generation;
    /**
     * Target auto-exposure frame-rate range, added to each repeating request when non-null.
     */
    public Range fpsRange;
    /**
     * When true, repeating requests ask for continuous video autofocus.
     */
    public boolean autoFocus;
    public boolean opened;
    /**
     * Receives CameraError.SESSION when no valid surface exists or session creation throws. It may
     * be null, and then those failures are silent.
     */
    public TokenGate callback;
    public CameraInfo captureSettings;
    public final CameraManager cameraManager;

    /**
     * Output surfaces for the next session. Only those still valid when createSession runs are
     * used.
     */
    public List surfaces;

    public CameraController3(GhostApp ghostApp) {
        // "camera" is the CAMERA_SERVICE name, so the cast to CameraManager holds. getClass()
        // fails fast if the service is null.
        Object systemService = ghostApp.getSystemService("camera");
        systemService.getClass();
        this.cameraManager = (CameraManager) systemService;
        this.surfaces = EmptyList.INSTANCE;
    }

    /**
     * Keeps only ranges whose upper bound reaches i. The smallest of those under the comparator
     * built from UpperDistance and IconPathFunction wins, and ties go to the earlier range because
     * only a strictly greater compare replaces it. With i = 30, a reported [15, 15] is dropped; if
     * no range reaches 30, or none are reported, [30, 30] is returned.
     */
    public static Range chooseFpsRange(CameraCharacteristics cameraCharacteristics, int i) {
        Object obj;

        Iterable candidates;
        Range[] rangeArr = (Range[]) cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (rangeArr != null) {
            candidates = ArraysKt.asList(rangeArr);
        } else {
            candidates = null;
        }
        if (candidates == null) {
            candidates = EmptyList.INSTANCE;
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = candidates.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((Number) ((Range) next).getUpper()).intValue() >= i) {
                arrayList.add(next);
            }
        }
        Comparator comparator = ComparisonsKt.compareBy(new UpperDistance(i), new IconPathFunction(0));
        Iterator it2 = arrayList.iterator();
        if (!it2.hasNext()) {
            obj = null;
        } else {
            obj = it2.next();
            while (it2.hasNext()) {
                Object next2 = it2.next();
                if (comparator.compare(obj, next2) > 0) {
                    obj = next2;
                }
            }
        }
        Range range = (Range) obj;
        if (range == null) {
            return new Range(i, i);
        }
        return range;
    }

    /**
     * State is reset first, then the session is closed before the device. closing is set only when
     * a device was open.
     */
    public final void close() {
        this.generation++;
        this.preview = null;
        this.opened = false;
        CameraCaptureSession cameraCaptureSession = this.captureSession;
        if (cameraCaptureSession != null) {
            cameraCaptureSession.close();
        }
        this.captureSession = null;
        CameraDevice cameraDevice = this.cameraDevice;
        if (cameraDevice != null) {
            this.closing = true;
            cameraDevice.close();
        }
    }

    /**
     * Returns videoProfile unchanged when no camera faces that way, the camera has no stream map
     * or sizes, or any lookup throws. Otherwise it returns a copy in which only width and height
     * may change.
     */
    public final VideoProfile chooseSize(CameraFacing2 cameraFacing2, VideoProfile videoProfile) {
        List sizes;
        Object obj;

        cameraFacing2.getClass();
        videoProfile.getClass();
        String findCameraId = findCameraId(cameraFacing2);
        if (findCameraId == null) {
            return videoProfile;
        }
        try {
            CameraManager cameraManager = this.cameraManager;
            StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) cameraManager.getCameraCharacteristics(findCameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (streamConfigurationMap == null) {
                return videoProfile;
            }
            // Sizes usable by a MediaCodec encoder are preferred, and SurfaceTexture sizes are
            // used when that list is null.
            Size[] outputSizes = streamConfigurationMap.getOutputSizes(MediaCodec.class);
            if (outputSizes == null) {
                outputSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
            }
            if (outputSizes != null) {
                sizes = ArraysKt.asList(outputSizes);
            } else {
                sizes = null;
            }
            if (sizes == null) {
                sizes = EmptyList.INSTANCE;
            }
            if (sizes.isEmpty()) {
                return videoProfile;
            }
            Size size = new Size(videoProfile.width, videoProfile.height);
            if (!sizes.contains(size)) {
                // Prefer the 16:9 size closest in area, else the size closest in width and height
                ArrayList arrayList = new ArrayList();
                Iterator it = sizes.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    Size size2 = (Size) next;
                    // w*9 == h*16 tests for exact 16:9 using integers; for 1920x1080, both sides
                    // are 17280.
                    if (size2.getWidth() * 9 == size2.getHeight() * 16) {
                        arrayList.add(next);
                    }
                }
                Iterator it2 = arrayList.iterator();
                if (!it2.hasNext()) {
                    obj = null;
                } else {
                    obj = it2.next();
                    if (it2.hasNext()) {
                        Size size3 = (Size) obj;
                        // Example: a 1280x720 request (area 921600) against 1920x1080 and 960x540
                        // gives differences of 1152000 and 403200, so 960x540 is chosen. On equal
                        // differences the earlier size is kept.
                        int value = Math.abs((size3.getWidth() * size3.getHeight()) - (size.getWidth() * size.getHeight()));
                        while (it2.hasNext()) {
                            Object next2 = it2.next();
                            Size size4 = (Size) next2;
                            int value2 = Math.abs((size4.getWidth() * size4.getHeight()) - (size.getWidth() * size.getHeight()));
                            if (value > value2) {
                                obj = next2;
                                value = value2;
                            }
                        }
                    }
                }
                Size size5 = (Size) obj;
                if (size5 == null) {
                    // Reached only when no 16:9 size exists. For 1280x720 against 640x480 and
                    // 1600x1200, the summed distances are 640+240=880 and 320+480=800, so
                    // 1600x1200 wins.
                    Iterator it3 = sizes.iterator();
                    if (!it3.hasNext()) {
                        obj = null;
                    } else {
                        obj = it3.next();
                        if (it3.hasNext()) {
                            Size size6 = (Size) obj;
                            int abs = Math.abs(size6.getWidth() - size.getWidth());
                            int abs2 = Math.abs(size6.getHeight() - size.getHeight());
                            int value4 = abs + abs2;
                            while (it3.hasNext()) {
                                Object next3 = it3.next();
                                Size size7 = (Size) next3;
                                int abs3 = Math.abs(size7.getWidth() - size.getWidth());
                                int abs4 = Math.abs(size7.getHeight() - size.getHeight());
                                int value5 = abs3 + abs4;
                                if (value4 > value5) {
                                    obj = next3;
                                    value4 = value5;
                                }
                            }
                        }
                    }
                    Size size8 = (Size) obj;
                    if (size8 != null) {
                        size = size8;
                    }
                } else {
                    size = size5;
                }
            }
            return new VideoProfile(videoProfile.step, size.getWidth(), size.getHeight(), videoProfile.fps, videoProfile.kbitS);
        } catch (Exception e) {
            return videoProfile;
        }
    }


    public final String findCameraId(CameraFacing2 cameraFacing2) {
        CameraManager cameraManager = this.cameraManager;
        // LENS_FACING: 0 is front, 1 is back
        int facing = cameraFacing2 == CameraFacing2.FRONT ? 0 : 1;
        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            cameraIdList.getClass();
            // Returns the first id whose LENS_FACING matches. An exception on any camera ends the
            // scan, and the method returns null.
            for (String str : cameraIdList) {
                Integer num = (Integer) cameraManager.getCameraCharacteristics(str).get(CameraCharacteristics.LENS_FACING);
                if (num != null && num.intValue() == facing) {
                    return str;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns silently when backgroundHandler is null, so the handler thread must be running
     * before this is called.
     */
    public final void createSession(CameraDevice cameraDevice) {
        Handler handler = this.backgroundHandler;
        if (handler == null) {
            return;
        }
        List list = this.surfaces;
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Surfaces released since they were stored would make session creation fail, so they
            // are dropped here.
            if (((Surface) next).isValid()) {
                arrayList.add(next);
            }
        }
        if (arrayList.isEmpty()) {
            TokenGate gate2 = this.callback;
            if (gate2 != null) {
                gate2.dispatch(CameraError.SESSION);
                return;
            }
            return;
        }
        ArrayList<OutputConfiguration> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            arrayList2.add(new OutputConfiguration((Surface) it2.next()));
        }
        // Session callbacks run through an executor built on backgroundHandler.
        // CameraSessionCallback3 receives the filtered list, so it sees the same surfaces that
        // were configured.
        MainThreadExecutor executor = new MainThreadExecutor(handler, 0);
        CameraSessionCallback3 sessionCallback = new CameraSessionCallback3(this, cameraDevice, arrayList);
        try {
            cameraDevice.createCaptureSession(new SessionConfiguration(SessionConfiguration.SESSION_REGULAR, arrayList2, executor, sessionCallback));
        } catch (Exception e) {
            TokenGate gate3 = this.callback;
            if (gate3 != null) {
                gate3.dispatch(CameraError.SESSION);
            }
        }
    }

    /**
     * Builds a request from template 3 (TEMPLATE_RECORD) that targets every surface in arrayList,
     * then sets it repeating on backgroundHandler. It returns false instead of throwing if any
     * step fails.
     */
    public final boolean startRepeating(CameraDevice cameraDevice, CameraCaptureSession cameraCaptureSession, ArrayList arrayList) {
        try {
            CaptureRequest.Builder createCaptureRequest = cameraDevice.createCaptureRequest(3);
            createCaptureRequest.getClass();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                createCaptureRequest.addTarget((Surface) it.next());
            }
            Range range = this.fpsRange;
            if (range != null) {
                createCaptureRequest.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range);
            }
            if (this.autoFocus) {
                // 3 is CONTROL_AF_MODE_CONTINUOUS_VIDEO.
                createCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, 3);
            }
            cameraCaptureSession.setRepeatingRequest(createCaptureRequest.build(), null, this.backgroundHandler);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
