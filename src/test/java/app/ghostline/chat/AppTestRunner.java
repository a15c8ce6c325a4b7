/*
 * Robolectric's runner with what a device gives the app besides the framework: the
 * "AndroidKeyStore" provider (AndroidKeyStoreStandIn), registered once before Robolectric creates
 * GhostApp and emptied before each test. The tests and the start run with it. Each test begins on
 * a phone with no identity open, no tunnel and no update published (NativeBridge keeps them in its
 * sandbox's statics; the earlier test's line is not told of the tunnel's reset).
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
}
