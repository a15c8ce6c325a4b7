/*
 * Drives a camera2 still-capture pipeline. It finds a camera by lens facing, sums up its
 * characteristics as StillFacts, and posts capture work to a background Handler. The device,
 * session, reader, surface, thread and handler are shared under lock. The generation counter ties
 * queued work to the camera that was open when it was queued: dispatchCapture stamps each task,
 * release bumps the counter, and capture and abortOpen ignore work whose stamp no longer matches.
 */
package app.core;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class CameraController2 {
    public final Context context;
    public HandlerThread thread;
    public Handler handler;
    public CameraDevice device;
    public CameraCaptureSession session;
    public ImageReader reader;
    public Surface surface;
    /**
     * The ProtocolReader told about open or capture failures; its value is a CameraSession2, as
     * abortOpen shows.
     */
    public ProtocolReader pending;
    /**
     * When true, each capture request asks for the sensor's maximum-resolution pixel mode.
     */
    public boolean maxResolution;
    /**
     * Incremented on every release. A task carrying an older number finds no device in capture and
     * is ignored by abortOpen.
     */
    public int generation;
    /**
     * Volatile and written outside lock, so readers see the latest value without taking the lock.
     */
    public volatile StillSize selectedSize;
    /**
     * Guards the other mutable fields. It is held only for short reads and swaps, never across
     * camera calls.
     */
    public final Object lock;

    public CameraController2(Context context) {
        context.getClass();
        this.context = context;
        this.lock = new Object();
    }

    /**
     * Maps FRONT to LENS_FACING_FRONT (0) and every other facing to LENS_FACING_BACK (1), then
     * returns the first id whose facing matches. No match, or any exception such as a failed
     * characteristics query, gives null.
     */
    public static String findCameraId(CameraManager cameraManager, CameraFacing cameraFacing) {
        try {
            int i = cameraFacing == CameraFacing.FRONT ? 0 : 1;
            String[] cameraIdList = cameraManager.getCameraIdList();
            cameraIdList.getClass();
            for (String str : cameraIdList) {
                Integer num = (Integer) cameraManager.getCameraCharacteristics(str).get(CameraCharacteristics.LENS_FACING);
                if (num != null && num.intValue() == i) {
                    return str;
                }
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Builds StillSize width and height pairs in array order. A null array returns EmptyList.INSTANCE rather
     * than a new list.
     */
    public static List toSizeList(Size[] sizeArr) {
        if (sizeArr == null) {
            return EmptyList.INSTANCE;
        }
        ArrayList arrayList = new ArrayList(sizeArr.length);
        for (Size size : sizeArr) {
            arrayList.add(new StillSize(size.getWidth(), size.getHeight()));
        }
        return arrayList;
    }

    /**
     * Does nothing when there is no handler, as before setup or after release. The generation read
     * here travels with the CameraTask, so the background run can tell whether a release happened
     * in between.
     */
    public final void dispatchCapture(StillRequestSpec stillRequestSpec) {
        Handler handler;
        int i;
        synchronized (this.lock) {
            handler = this.handler;
        }
        if (handler == null) {
            return;
        }
        synchronized (this.lock) {
            i = this.generation;
        }
        handler.post(new CameraTask(stillRequestSpec, this, i));
    }

    /**
     * Takes every resource out under lock and nulls the fields. It then closes them outside the
     * lock in the order session, device, reader, surface, each in its own try so that one failing
     * close never skips the rest.
     */
    public final void release() {
        HandlerThread handlerThread;
        CameraCaptureSession cameraCaptureSession;
        CameraDevice cameraDevice;
        ImageReader imageReader;
        Surface surface;
        synchronized (this.lock) {
            // Bumped first, which makes already-posted tasks and in-flight callbacks stale.
            this.generation++;
            handlerThread = this.thread;
            cameraCaptureSession = this.session;
            cameraDevice = this.device;
            imageReader = this.reader;
            surface = this.surface;
            this.thread = null;
            this.handler = null;
            this.session = null;
            this.device = null;
            this.reader = null;
            this.surface = null;
            this.pending = null;
            this.maxResolution = false;
        }
        this.selectedSize = null;
        if (cameraCaptureSession != null) {
            try {
                cameraCaptureSession.close();
            } catch (Exception unused) {
            }
        }
        if (cameraDevice != null) {
            try {
                cameraDevice.close();
            } catch (Exception unused2) {
            }
        }
        if (imageReader != null) {
            try {
                imageReader.close();
            } catch (Exception unused3) {
            }
        }
        if (surface != null) {
            try {
                surface.release();
            } catch (Exception unused4) {
            }
        }
        if (handlerThread != null) {
            // quitSafely lets messages that are already due run before the thread stops; those
            // runs see the new generation.
            handlerThread.quitSafely();
        }
    }

    /**
     * Returns null when no camera has this facing, when it lacks a stream configuration map, or
     * when any query throws. Sensor orientation defaults to 0 when the camera does not report it.
     */
    public final StillFacts getCameraInfo(CameraFacing cameraFacing) {
        cameraFacing.getClass();
        try {
            // "camera" is the value of Context.CAMERA_SERVICE.
            Object systemService = this.context.getSystemService("camera");
            systemService.getClass();
            CameraManager cameraManager = (CameraManager) systemService;
            String findCameraId = findCameraId(cameraManager, cameraFacing);
            if (findCameraId != null) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(findCameraId);
                cameraCharacteristics.getClass();
                StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (streamConfigurationMap != null) {
                    StreamConfigurationMap streamConfigurationMap2 = (StreamConfigurationMap) cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP_MAXIMUM_RESOLUTION);
                    Integer num = (Integer) cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    int intValue = num != null ? num.intValue() : 0;
                    boolean a2 = Intrinsics.areEqual(cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE), Boolean.TRUE);
                    int[] iArr = (int[]) cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
                    // true when the auto-flash exposure mode (2) is available
                    boolean z = false;
                    if (iArr != null) {
                        int length = iArr.length;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                i = -1;
                                break;
                            } else if (2 == iArr[i]) {
                                break;
                            } else {
                                i++;
                            }
                        }
                        z = i >= 0;
                    }
                    // Collects four size lists: ordinary JPEG sizes, high-resolution JPEG sizes,
                    // JPEG sizes from the maximum-resolution map (EmptyList.INSTANCE when that map is
                    // absent), and SurfaceTexture preview sizes.
                    List sizeList = toSizeList(streamConfigurationMap.getOutputSizes(ImageFormat.JPEG));
                    List highResolutionOutputSizes = toSizeList(streamConfigurationMap.getHighResolutionOutputSizes(ImageFormat.JPEG));
                    List sizeList2 = toSizeList(streamConfigurationMap2 != null ? streamConfigurationMap2.getOutputSizes(ImageFormat.JPEG) : null);
                    List sizeList3 = toSizeList(streamConfigurationMap.getOutputSizes(SurfaceTexture.class));
                    return new StillFacts(findCameraId, intValue, a2, sizeList, highResolutionOutputSizes, sizeList2, sizeList3, z);
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * Acts only when i still equals generation and a pending reader exists. Under the session's
     * monitor, a session that is neither CLOSED nor HELD is closed and marked CLOSED. It is given
     * CAMERA_SWITCHED_OFF if isSizeChanged was true, otherwise COULD_NOT_OPEN, and its listener is
     * notified.
     */
    public final void abortOpen(int i) {
        ProtocolReader protocolReader;
        synchronized (this.lock) {
            protocolReader = i == this.generation ? this.pending : null;
        }
        if (protocolReader != null) {
            CameraSession2 cameraSession2 = (CameraSession2) protocolReader.value;
            synchronized (cameraSession2) {
                boolean isSizeChanged = CameraSession2.isSizeChanged(cameraSession2);
                CameraState cameraState = cameraSession2.state;
                CameraState cameraState2 = CameraState.CLOSED;
                if (cameraState != cameraState2) {
                    if (cameraState != CameraState.HELD) {
                        cameraSession2.closeSafely();
                        cameraSession2.state = cameraState2;
                        CameraError cameraError = isSizeChanged ? CameraError.CAMERA_SWITCHED_OFF : CameraError.COULD_NOT_OPEN;
                        cameraSession2.error = cameraError;
                        cameraSession2.notifyListener();
                        return;
                    }
                }
            }
        }
    }

    public final void capture(StillRequestSpec stillRequestSpec, int i) {
        CameraDevice cameraDevice;
        synchronized (this.lock) {
            // The device is taken only when i matches generation, so a task queued before a
            // release finds null and, with the pending reader gated the same way, does nothing.
            cameraDevice = i == this.generation ? this.device : null;
        }
        CameraCaptureSession cameraCaptureSession;
        synchronized (this.lock) {
            cameraCaptureSession = this.session;
        }
        ImageReader imageReader;
        synchronized (this.lock) {
            imageReader = this.reader;
        }
        Handler handler;
        synchronized (this.lock) {
            handler = this.handler;
        }
        ProtocolReader protocolReader;
        synchronized (this.lock) {
            protocolReader = i == this.generation ? this.pending : null;
        }
        // Device, session, reader and handler must all be present. If any is missing, the pending
        // reader only gets resetCapture.
        if (cameraDevice != null && cameraCaptureSession != null && imageReader != null && handler != null) {
            try {
                // Template 2 is TEMPLATE_STILL_CAPTURE. Output goes to the ImageReader's surface
                // at JPEG quality 95.
                CaptureRequest.Builder createCaptureRequest = cameraDevice.createCaptureRequest(2);
                createCaptureRequest.getClass();
                createCaptureRequest.addTarget(imageReader.getSurface());
                createCaptureRequest.set(CaptureRequest.JPEG_QUALITY, (byte) 95);
                createCaptureRequest.set(CaptureRequest.JPEG_ORIENTATION, Integer.valueOf(stillRequestSpec.jpegOrientation));
                // AF mode 4 is CONTROL_AF_MODE_CONTINUOUS_PICTURE.
                createCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, 4);
                // With flash requested, the AE mode is 2 (ON_AUTO_FLASH) when autoFlash is set,
                // otherwise 3 (ON_ALWAYS_FLASH). Without flash it is 1 (ON), and FLASH_MODE 0
                // (OFF) keeps the flash dark.
                if (stillRequestSpec.flashForStill) {
                    createCaptureRequest.set(CaptureRequest.CONTROL_AE_MODE, stillRequestSpec.autoFlash ? 2 : 3);
                } else {
                    createCaptureRequest.set(CaptureRequest.CONTROL_AE_MODE, 1);
                    createCaptureRequest.set(CaptureRequest.FLASH_MODE, 0);
                }
                if (this.maxResolution) {
                    // SENSOR_PIXEL_MODE 1 is MAXIMUM_RESOLUTION, set only when maxResolution is
                    // true.
                    createCaptureRequest.set(CaptureRequest.SENSOR_PIXEL_MODE, 1);
                }
                // The callback carries i so results can be checked against the current generation;
                // it runs on the camera handler.
                cameraCaptureSession.capture(createCaptureRequest.build(), new CameraCaptureCallback(this, i), handler);
                return;
            } catch (Exception unused) {
                // A failed build or submit sends setPreviewSize(4, 0) and then resetCapture to the
                // pending reader.
                if (protocolReader != null) {
                    protocolReader.reportFailure(4, 0);
                }
                if (protocolReader != null) {
                    protocolReader.onCaptureFailed();
                    return;
                }
                return;
            }
        }
        if (protocolReader != null) {
            protocolReader.onCaptureFailed();
        }
    }
}
