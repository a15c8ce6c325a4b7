/*
 * Stands in for a phone's camera under Robolectric, which has the camera's framework side but no
 * sensor: add registers a back camera in ShadowCameraManager (one JPEG size and one preview size)
 * and lets the app use it (the camera feature, the CAMERA permission). Robolectric's ImageReader
 * tells its listener of a new image when something posts to the reader's surface, but the image's
 * bytes (its planes) come from native code that Robolectric lacks; Planes, a shadow of the reader's
 * images, hands out the bytes that post last gave, as the sensor would have written them. And
 * Robolectric's activities run on the application's context, which has no display (getDisplay
 * throws), where a phone's activity has the screen's: Screen gives them the default display.
 * Tests that use the camera name Planes (and Screen, where the shutter reads the screen's turn) in
 * their @Config(shadows = ...); addFront adds the front camera that video calls start with.
 */
package app.ghostline.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.ImageReader;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import app.core.ViewUtils;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

public final class CameraStandIn {
    /** The bytes of the image that the sensor wrote last, with their row length. */
    static volatile byte[] frame = new byte[0];
    static volatile int rowStride;

    private CameraStandIn() {
    }

    /**
     * A back camera "0" with 1280x960 JPEG stills and a 640x480 preview, the feature and the
     * permission. The app's still-camera stack, kept once a process (ViewUtils.modeWatcher), is
     * dropped if an earlier test built it over its own app: each test is a fresh process.
     */
    public static void add() {
        ViewUtils.modeWatcher = null;
        ViewUtils.sharedListener = null;
        Application app = RuntimeEnvironment.getApplication();
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
    }

    /** Besides the back camera, a front camera "1" (a video call's self view) with the same sizes. */
    public static void addFront() {
        add();
        camera("1", CameraCharacteristics.LENS_FACING_FRONT, 270);
    }

    /** Camera id facing that way, its sensor turned by orientation, with the sizes add tells. */
    private static void camera(String id, int facing, int orientation) {
        CameraCharacteristics facts = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(facts);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                // 0x21: the BLOB stream that JPEG stills come in.
                .addOutputSize(0x21, new Size(1280, 960)).addOutputSize(new Size(640, 480)).build());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera(id, facts);
    }

    /** The sensor writes bytes (rows of rowStride) into the reader's next image and posts it. */
    public static void post(ImageReader reader, byte[] bytes, int stride) {
        frame = bytes;
        rowStride = stride;
        Surface surface = reader.getSurface();
        Canvas canvas = surface.lockCanvas(null);
        surface.unlockCanvasAndPost(canvas);
    }

    /** The planes of an ImageReader's image: one plane of the bytes post gave. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class Planes extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject
        Object image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) throws Exception {
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> make = planeClass.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            make.setAccessible(true);
            Object planes = Array.newInstance(planeClass, 1);
            Array.set(planes, 0, make.newInstance(image, rowStride, 1, ByteBuffer.wrap(frame.clone())));
            return planes;
        }
    }

    /** The contexts' display: the default one, as an activity on a phone has its screen's. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class Screen extends ShadowContextImpl {
        @Implementation
        protected Display getDisplay() {
            return ShadowDisplay.getDefaultDisplay();
        }
    }
}
