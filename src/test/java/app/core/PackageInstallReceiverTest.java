/*
 * An update commit's result broadcast reaches the installer's callback as an ActivityResult (the
 * PackageInstaller status as requestCode, the session id as resultCode, the confirmation intent as
 * data); a broadcast with another action is not this session's and is dropped.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import app.ghostline.chat.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public final class PackageInstallReceiverTest {
    @Test
    public void theSessionsResultReachesTheCallback() {
        List<ActivityResult> results = new ArrayList<>();
        PackageInstallReceiver receiver = new PackageInstallReceiver("app.ghostline.chat.UPDATE_INSTALL_RESULT.00ff",
                result -> {
                    results.add((ActivityResult) result);
                    return Unit.INSTANCE;
                });
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("app.ghostline.chat.UPDATE_INSTALL_RESULT.11ee")
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        assertEquals(0, results.size());

        Intent confirm = new Intent(Intent.ACTION_VIEW);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("app.ghostline.chat.UPDATE_INSTALL_RESULT.00ff")
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(PackageInstaller.EXTRA_SESSION_ID, 7)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("app.ghostline.chat.UPDATE_INSTALL_RESULT.00ff")
                .putExtra(PackageInstaller.EXTRA_SESSION_ID, 7));
        assertEquals(2, results.size());
        assertEquals(PackageInstaller.STATUS_PENDING_USER_ACTION, results.get(0).requestCode);
        assertEquals(7, results.get(0).resultCode);
        assertEquals(Intent.ACTION_VIEW, ((Intent) results.get(0).data).getAction());
        // No status counts as a failure, and there is nothing to confirm.
        assertEquals(PackageInstaller.STATUS_FAILURE, results.get(1).requestCode);
        assertNull(results.get(1).data);
    }
}
