/*
 * The update as the app runs it: a version that the line's side publishes is offered by Check now
 * (You, Updates), downloaded over the tunnel in pieces, checked and installed; the other jobs
 * begin once Check now and the download have left a newer version's manifest stored and its APK
 * in the cache. The platform's side stands as Robolectric gives it: the app
 * and the APK as the package manager reads them (one signer), the install permission granted,
 * sessions from its PackageInstaller, and the session's result broadcast as the platform sends
 * it. The You page's updates row follows the offer, the download and the install; the older APKs
 * go when a newer version is offered and at each start, with the install sessions an earlier run
 * left. Without the permission to install apps the person is sent to Android's settings for it,
 * and the install goes on when they come back with it.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSigningInfo;

@RunWith(AppTestRunner.class)
public final class UpdateJobsTest {
    static final long VERSION = 26112600L;
    static final byte[] SIGNER = "the app's signing certificate".getBytes(StandardCharsets.UTF_8);

    static SigningInfo signedBy(byte[] certificate) {
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signing)).setSignatures(new Signature[] {new Signature(certificate)});
        return signing;
    }

    /**
     * The app signed by SIGNER open behind the licence, allowed to install, with apk published as
     * VERSION by the line's side, offered by Check now (You, Updates) and downloaded, and read by
     * the platform as VERSION of this app signed by SIGNER.
     */
    static MainActivity offered(byte[] apk) throws Exception {
        MainActivity activity = signedAndOpen();
        NativeBridge.publishUpdate(apk, VERSION, "26.11.26", SIGNER);
        checkNow(activity);
        download(activity);
        return activity;
    }

    /** The tab bar's You tab, tapped. */
    static void youTab(MainActivity activity) {
        activity.shellLayout.findViewWithTag("tab-" + activity.getString(app.ghostline.chat.R.string.tab_you)).performClick();
    }

    /** You, Updates, Check now, until the check is done and the offer shows. */
    static void checkNow(MainActivity activity) throws InterruptedException {
        View page = activity.getWindow().getDecorView();
        youTab(activity);
        shadowOf(Looper.getMainLooper()).idle();
        tap(page, "Updates");
        page.findViewWithTag("updates-check-now").performClick();
        for (int i = 0; i < 250 && (activity.ghostApp.updateChecker.checking || !texts(page).contains("Version 26.11.26 is available")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Download and install, until the download is done. */
    static void download(MainActivity activity) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), "Download and install");
        for (int i = 0; i < 250 && activity.ghostApp.pieceDownloader.downloadState != DownloadState.DONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app signed by SIGNER open behind the licence, allowed to install; the platform reads
     * VERSION's APK, cached or while it downloads, as VERSION of this app signed by SIGNER.
     */
    static MainActivity signedAndOpen() throws Exception {
        GhostApp app = (GhostApp) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signedBy(SIGNER);
        MainActivity activity = Behind.unlocked();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.setLongVersionCode(VERSION);
        archive.signingInfo = signedBy(SIGNER);
        UpdateFile cache = app.updateInstaller.apkStore;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(cache.apkFile(VERSION).getAbsolutePath(), archive);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(cache.partFile(VERSION).getAbsolutePath(), archive);
        return activity;
    }

    /** The texts shown below view, in drawing order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the row that shows text (the nearest clickable view around it). */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the install task on its thread, running what it posted to the main thread. */
    static void settle(UpdateInstaller installer) throws InterruptedException {
        for (int i = 0; i < 500 && installer.installing; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The platform's result broadcast for the installer's committed session. */
    static void result(GhostApp app, InstallSession session, int status, Intent confirm) {
        app.sendBroadcast(new Intent(((PackageInstallReceiver) session.receiver).action).setPackage(app.getPackageName())
                .putExtra(PackageInstaller.EXTRA_STATUS, status).putExtra(PackageInstaller.EXTRA_SESSION_ID, session.sessionId)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The line's side publishes VERSION (600,000 bytes): Check now (You, Updates) offers it,
     * Download and install fetches it over the tunnel in three pieces and checks it (size, SHA-256,
     * signer), and Install hands it to the platform's installer: the person confirms, it installs,
     * and its APK goes once a newer version's manifest is stored.
     */
    @Test
    public void aPublishedUpdateIsCheckedDownloadedVerifiedAndInstalled() throws Exception {
        MainActivity activity = signedAndOpen();
        GhostApp app = activity.ghostApp;
        byte[] published = new byte[600000];
        new java.util.Random(7).nextBytes(published);
        NativeBridge.publishUpdate(published, VERSION, "26.11.26", SIGNER);
        View page = activity.getWindow().getDecorView();
        checkNow(activity);
        assertTrue(texts(page).toString(), texts(page).contains("Version 26.11.26 is available"));
        assertTrue(texts(page).contains("About 1 MB"));
        download(activity);
        File apk = app.updateInstaller.apkStore.apkFile(VERSION);
        assertArrayEquals(published, Files.readAllBytes(apk.toPath()));
        assertTrue(texts(page).toString(), texts(page).contains("Update ready"));
        UpdateInstaller installer = app.updateInstaller;
        page.findViewWithTag("updates-install").performClick();
        settle(installer);
        InstallSession session = installer.activeSession;
        assertNotNull(session.receiver);
        assertEquals(1, app.getPackageManager().getPackageInstaller().getMySessions().size());
        assertEquals(1, installer.attemptLog.countToday(VERSION, System.currentTimeMillis() / 1000L));

        // The platform asks the person to confirm; the app is in front, so the request shows now.
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        result(app, session, PackageInstaller.STATUS_PENDING_USER_ACTION, confirm);
        assertEquals(confirm.getAction(), shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(session, installer.activeSession);
        // A newer version offered meanwhile leaves the APK that waits for the person's yes.
        assertEquals(DeleteOutcome.KEPT_INSTALLING, app.updateChecker.downloadController.cleanUp(VERSION + 1, false));
        assertTrue(apk.exists());
        result(app, session, PackageInstaller.STATUS_SUCCESS, null);
        assertNull(installer.activeSession);
        assertNull(session.receiver);
        assertEquals(GrantOutcome.NONE, installer.state);
        // Installed, it goes when the downloader stores a newer version's manifest.
        assertEquals(DeleteOutcome.DELETED, app.pieceDownloader.callback.cleanUp(VERSION + 1, true));
        assertFalse(apk.exists());
    }

    /**
     * The You page's updates row shows what the stored manifest offers for this app's signer, and
     * follows the download and the install: a download that broke off shows paused until it is
     * cancelled, and an install refused for the day shows as not installed.
     */
    @Test
    public void theYouPagesUpdatesRowFollowsTheOfferTheDownloadAndTheInstall() throws Exception {
        MainActivity activity = offered("the update's APK".getBytes(StandardCharsets.UTF_8));
        GhostApp app = activity.ghostApp;
        UpdateFile cache = app.updateInstaller.apkStore;
        Files.delete(cache.apkFile(VERSION).toPath());
        app.pieceDownloader.downloadState = DownloadState.PAUSED;
        youTab(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.youScreen.root).toString(), texts(activity.youScreen.root).contains("Download paused"));

        app.pieceDownloader.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.youScreen.root).toString(), texts(activity.youScreen.root).contains("Version 26.11.26 is available"));

        Files.write(cache.apkFile(VERSION).toPath(), "the update's APK".getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < 3; i++) {
            app.updateInstaller.attemptLog.recordEvent(VERSION, System.currentTimeMillis() / 1000L);
        }
        assertEquals(CallStartResult2.LIMIT_TODAY, app.updateInstaller.startInstall(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.youScreen.root).toString(), texts(activity.youScreen.root).contains("Android didn't install the update."));
    }

    /**
     * Each start drops the APKs of the running version and older that an update left behind, and
     * the install sessions an earlier run left open.
     */
    @Test
    public void aStartDropsTheApksAndSessionsAnUpdateLeftBehind() throws Exception {
        GhostApp app = (GhostApp) RuntimeEnvironment.getApplication();
        UpdateFile cache = app.updateInstaller.apkStore;
        cache.dir.mkdirs();
        File left = cache.apkFile(26112514L);
        Files.write(left.toPath(), "the running version's APK".getBytes(StandardCharsets.UTF_8));
        Files.write(cache.apkFile(VERSION).toPath(), "the update's APK".getBytes(StandardCharsets.UTF_8));
        PackageInstaller platform = app.getPackageManager().getPackageInstaller();
        platform.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        Behind.start();
        for (int i = 0; i < 250 && (left.exists() || !platform.getMySessions().isEmpty()); i++) {
            Thread.sleep(20);
        }
        assertFalse(left.exists());
        assertTrue(cache.apkFile(VERSION).exists());
        assertTrue(platform.getMySessions().isEmpty());
    }

    /**
     * Without the permission to install apps, Install asks for it and Open settings sends the
     * person to Android's page for it; back without it switched on, the row asks again; back with
     * it, the install goes on.
     */
    @Test
    public void theInstallAsksForThePermissionToInstallAppsAndGoesOnWithIt() throws Exception {
        MainActivity activity = offered("the update's APK".getBytes(StandardCharsets.UTF_8));
        GhostApp app = activity.ghostApp;
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        activity.youScreen.root.findViewWithTag("updates-install").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.youScreen.root).toString(), texts(activity.youScreen.root).contains("Allow updates"));
        Instrumentation person = ShadowInstrumentation.getInstrumentation();
        activity.youScreen.root.findViewWithTag("updates-open-settings").performClick();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(app).getNextStartedActivity().getAction());
        person.callActivityOnPause(activity);
        person.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.youScreen.root).toString(), texts(activity.youScreen.root).contains("Updates are not allowed yet."));

        activity.youScreen.root.findViewWithTag("updates-open-settings").performClick();
        person.callActivityOnPause(activity);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        person.callActivityOnResume(activity);
        settle(app.updateInstaller);
        assertNotNull(app.updateInstaller.activeSession);
        assertEquals(1, app.getPackageManager().getPackageInstaller().getMySessions().size());
    }

    /** An update waiting in the cache starts installing by itself when the open app comes to the front. */
    @Test
    public void aReadyUpdateInstallsWhenTheAppComesToTheFront() throws Exception {
        MainActivity activity = offered("the update's APK".getBytes(StandardCharsets.UTF_8));
        Instrumentation person = ShadowInstrumentation.getInstrumentation();
        person.callActivityOnPause(activity);
        person.callActivityOnResume(activity);
        settle(activity.ghostApp.updateInstaller);
        assertNotNull(activity.ghostApp.updateInstaller.activeSession);
        assertEquals(1, activity.ghostApp.getPackageManager().getPackageInstaller().getMySessions().size());
    }

    /**
     * Three tries of a version a day, then the install waits for the next day; a cached file that
     * is not the offered one is deleted and remembered, and nothing is installed.
     */
    @Test
    public void theInstallKeepsItsDailyLimitAndDropsAFileThatIsNotTheOffer() throws Exception {
        GhostApp app = offered("the update's APK".getBytes(StandardCharsets.UTF_8)).ghostApp;
        UpdateInstaller installer = app.updateInstaller;
        long now = System.currentTimeMillis() / 1000L;
        for (int i = 0; i < 3; i++) {
            installer.attemptLog.recordEvent(VERSION, now);
        }
        assertEquals(CallStartResult2.LIMIT_TODAY, installer.startInstall(null));
        assertEquals(DownloadState.INSTALL_FAILED, installer.currentStatus().state);
        assertTrue(installer.currentStatus().flag);

        installer.attemptLog.file.delete();
        File apk = installer.apkStore.apkFile(VERSION);
        Files.write(apk.toPath(), "the update's APX".getBytes(StandardCharsets.UTF_8));
        assertEquals(CallStartResult2.STARTED, installer.startInstall(null));
        settle(installer);
        assertFalse(apk.exists());
        assertEquals(GrantOutcome.CHECK_FAILED, installer.state);
        assertEquals(VERSION, installer.fileRecords.readFailureRecord().code);
        assertEquals(1, installer.fileRecords.readFailureRecord().fails);
        assertTrue(app.getPackageManager().getPackageInstaller().getMySessions().isEmpty());
    }
}
