package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.ui.activity.LoginActivity;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.MainCheckActivity;
import com.welsara.ssenterprise.ui.activity.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J1 the splash's version check, J2 logging in, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashGoesOnToLoginWhenNoNewerVersion() {
        AppHost host = new AppHost().launch();
        assertTrue(host.top() instanceof StartUpActivity);
        host.waitFor(() -> host.dialog() == null && host.top() instanceof StartUpActivity, 5000);
        host.idleFor(3000);
        host.waitFor(LoginActivity.class);
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsIt() {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.welsara.ssenterprise");
        installed.versionName = "0.9";
        AppHost host = new AppHost().launch();
        assertTrue(host.waitFor(() -> host.shows("检测到有新版本发布"), 10000));
        host.button("确定");
        // the download runs; the file is not a package signed like this app, so it is refused
        assertTrue(host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("下载失败,错误的下载路径", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof StartUpActivity);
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
        host.idleFor(3000);
        host.waitFor(LoginActivity.class);
        host.type("login_name", "admin");
        host.type("password", "wrong");
        host.tap("enter_btn");
        assertTrue(host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
    }
}
