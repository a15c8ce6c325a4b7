/*
 * Robolectric's runner with what a device gives the app besides the framework: the
 * "AndroidKeyStore" provider (AndroidKeyStoreStandIn), registered once before Robolectric creates
 * GhostApp and emptied before each test. The tests and the start run with it. Each test begins on
 * a phone with no identity open, no tunnel and no update published (NativeBridge keeps them in its
 * sandbox's statics; the earlier test's line is not told of the tunnel's reset), and a call's video
 * loop ends with its test.
 */
package app.ghostline.chat;

import java.lang.reflect.Method;
import java.security.Security;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (AppTestRunner.class) {
            if (Security.getProvider("AndroidKeyStore") == null) {
                Security.addProvider(new AndroidKeyStoreStandIn());
            }
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        AndroidKeyStoreStandIn.KEYS.clear();
        super.beforeTest(sandbox, method, bootstrappedMethod);
        sandbox.getRobolectricClassLoader().loadClass(NativeBridge.class.getName()).getMethod("nativeClose").invoke(null);
        sandbox.getRobolectricClassLoader().loadClass(NativeBridge.class.getName()).getMethod("tunnelDown", int.class).invoke(null, 0);
        sandbox.getRobolectricClassLoader().loadClass(NativeBridge.class.getName()).getMethod("publishUpdate", byte[].class, long.class, String.class, byte[].class).invoke(null, null, 0L, null, null);
    }

    /**
     * A test's app ends as its process would: a call's video loop (a thread of its own, which takes
     * the core's call events) stops, so that it does not run on into the next test's calls.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            ClassLoader sandbox = bootstrappedMethod.getDeclaringClass().getClassLoader();
            Object app = sandbox.loadClass("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null);
            java.lang.reflect.Field holder = app.getClass().getDeclaredField("videoSessionHolder");
            holder.setAccessible(true);
            Object video = holder.get(app);
            Class<?> lazy = sandbox.loadClass("kotlin.Lazy");
            if ((Boolean) lazy.getMethod("isInitialized").invoke(video)) {
                Object session = lazy.getMethod("getValue").invoke(video);
                session.getClass().getMethod("stop").invoke(session);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // not the app's Application (a test without it), or no call made a video session: nothing runs on
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
