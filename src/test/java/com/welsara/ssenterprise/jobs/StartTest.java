/*
 * Starts the app from its launcher entry and follows the splash screen. It checks the version
 * against the portal, waits out its delay, and moves on to login or to a downloaded update. Update
 * tests lower the installed version name before launch, so the check offers an update. They then
 * look at the progress dialog, the installer intent and the downloaded APK. The login tests check
 * which main screen each role lands on and that a rejected password keeps the login screen up.
 */
package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.ui.activity.LoginActivity;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.MainCheckActivity;
import com.welsara.ssenterprise.ui.activity.StartUpActivity;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash's version check and logging in, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** where StartUpActivity downloads the update */
    private static File update() {
        return new File(Environment.getExternalStorageDirectory(), "ssenterprise/senterprise.apk");
    }

    @Test
    public void splashGoesOnToLoginWhenNoNewerVersion() {
        AppHost host = new AppHost().launch();
        assertTrue(host.top() instanceof StartUpActivity);
        // The splash first shows a dialog while it checks the version; the wait ends when that is
        // gone and the splash is still in front.
        host.waitFor(() -> host.dialog() == null && host.top() instanceof StartUpActivity, 5000);
        // The splash holds for a fixed delay before it opens the login screen, so the clock is run
        // forward by three seconds.
        host.idleFor(3000);
        host.waitFor(LoginActivity.class);
    }

    /** Launches the app as version 0.9 and takes the offered update (the backend's latest is 1.0). */
    private static AppHost takeTheUpdate() {
        // The version name is changed in place in the package manager's own record, so the splash
        // reads 0.9 when it compares versions.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.welsara.ssenterprise");
        installed.versionName = "0.9";
        AppHost host = new AppHost().launch();
        // A lower installed version makes the splash offer the update; confirming starts the
        // download.
        assertTrue(host.waitFor(() -> host.shows("检测到有新版本发布"), 10000));
        host.button("确定");
        return host;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        AppHost host = takeTheUpdate();
        // The installer intent is the only intent the app sends in this flow, so the first entry
        // is it.
        assertTrue(host.waitFor(() -> !host.askedOthers().isEmpty(), 10000));
        // The download runs under a progress dialog with this title.
        assertEquals("正在下载更新", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getTitle());
        Intent install = host.askedOthers().get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(update(), apk);
        // the signed 1.1 package, whole
        assertEquals("1.1", RuntimeEnvironment.getApplication().getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).versionName);
    }

    @Test
    public void updateSignedWithAnotherKeyIsRefusedAndDeleted() throws Exception {
        // Serves, under the update's path, a package signed with another key in place of the usual
        // one.
        try (InputStream in = StartTest.class.getResourceAsStream("/update/ssenterprise-1.1-otherkey.apk")) {
            AppHost.backend().putFile("apk/ssenterprise-1.1.apk", in.readAllBytes());
        }
        AppHost host = takeTheUpdate();
        assertTrue(host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        // The app reports this as a failed download, sends no installer intent and deletes the
        // file it saved.
        assertEquals("下载失败,错误的下载路径", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof StartUpActivity);
        assertTrue(host.askedOthers().isEmpty());
        assertFalse(update().exists());
    }

    @Test
    public void adminReachesMain() {
        assertTrue(AppHost.loggedIn("admin", "123456").top() instanceof MainActivity);
    }

    @Test
    public void inspectorReachesMainCheck() {
        assertTrue(AppHost.loggedIn("inspector", "123456").top() instanceof MainCheckActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        AppHost host = new AppHost().launch();
        // Waits out the splash delay before the login screen can show.
        host.idleFor(3000);
        host.waitFor(LoginActivity.class);
        host.type("login_name", "admin");
        host.type("password", "wrong");
        host.tap("enter_btn");
        assertTrue(host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        // The toast shows the server's error message as it came back.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
    }
}
