/*
 * Robolectric tests for the account screens, driven through `AppHost`: third-party login and
 * binding, the side menu's profile, the settings' version line, editing one's own details and
 * password, and logging out. The shared helpers follow the app's order. `atLogin` starts from a
 * launch with no stored user. `openSettings` goes through the side menu, and `logOut` confirms the
 * exit dialog and ends on the login screen. Toasts raised by local form checks are read at once.
 * Toasts and data that come from a server reply are awaited for up to 10 s, and a log-in again
 * confirms that edits were stored.
 */
package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.activity.BindAccountActivity;
import com.welsara.ssenterprise.ui.activity.LoginActivity;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.MainCheckActivity;
import com.welsara.ssenterprise.ui.activity.SetUpActivity;
import com.welsara.ssenterprise.ui.activity.UpdateMaterialActivity;
import com.welsara.ssenterprise.ui.activity.UpdatePasswordActivity;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Third-party login and binding, the side menu, settings, my info, my password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The launch gets 3000 ms of app time to move past its first screen before the login screen is
     * expected.
     */
    private static AppHost atLogin() {
        AppHost host = new AppHost().launch();
        host.idleFor(3000);
        host.waitFor(LoginActivity.class);
        return host;
    }

    /**
     * This is used for toasts that follow a server reply. Messages from local form checks are
     * compared directly with `getTextOfLatestToast`.
     */
    private static boolean toast(AppHost host, String text) {
        return host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** the side menu's settings, from the home */
    private static void openSettings(AppHost host) {
        host.tap("open_menu");
        host.tap("tv_setup");
        host.waitFor(SetUpActivity.class);
    }

    private static void logOut(AppHost host) {
        openSettings(host);
        host.tap("exit");
        host.find("是否退出当前用户账号");
        host.button("确定");
        host.waitFor(LoginActivity.class);
    }

    /** the home, once its first loading is done */
    private static void home(AppHost host, Class<? extends Activity> cls) {
        // Passing `host.screen()` as the assertion message means a failure shows what was on
        // screen, for example a loading dialog that never closed.
        host.waitFor(cls);
        assertTrue(host.screen(), host.waitFor(() -> host.dialog() == null, 10000));
    }

    private static void logIn(AppHost host, String name, String password) {
        host.type("login_name", name);
        host.type("password", password);
        host.tap("enter_btn");
    }

    @Test
    public void newThirdPartyAccountGoesToBinding() {
        AppHost host = atLogin();
        // The login activity is kept so that the test can check it finishes once the binding
        // screen opens.
        Activity login = host.top();
        host.tap("btn_wx");
        host.waitFor(BindAccountActivity.class);
        assertTrue(login.isFinishing());
        host.find("请输入已有的登录名和密码进行绑定");
    }

    @Test
    public void bindThenTheThirdPartyLoginGoesStraightHome() {
        AppHost host = atLogin();
        host.tap("btn_qq");
        host.waitFor(BindAccountActivity.class);
        // An empty form is refused before any request: first for the missing login name, then for
        // the missing password.
        host.tap("bind_btn");
        assertEquals("请您输入登录名", ShadowToast.getTextOfLatestToast());
        host.type("login_name", "inspector");
        host.tap("bind_btn");
        assertEquals("请您输入密码", ShadowToast.getTextOfLatestToast());
        host.type("password", "123456");
        host.tap("bind_btn");
        // The inspector's account lands on `MainCheckActivity`, whereas the admin's lands on
        // `MainActivity`.
        home(host, MainCheckActivity.class);
        assertEquals("账号绑定成功", ShadowToast.getTextOfLatestToast());

        // the bound QQ account now logs in by itself, with the inspector's profile
        logOut(host);
        // No binding form appears this time: the QQ login goes straight to the inspector's home.
        host.tap("btn_qq");
        home(host, MainCheckActivity.class);
        host.tap("open_menu");
        assertEquals("李强", host.text("nick_name_tv"));
        // the WeChat account of this device is still unbound
        logOut(host);
        host.tap("btn_wx");
        host.waitFor(BindAccountActivity.class);
    }

    @Test
    public void sideMenuShowsTheUser() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("open_menu");
        assertEquals("张伟", host.text("nick_name_tv"));
        assertEquals("系统管理员", host.text("use_type_tv"));
        assertEquals("13800000001", host.text("telphone_tv"));
        assertEquals("admin@example.com", host.text("email_tv"));
        assertEquals("示例化工有限公司", host.text("ent_name_tv"));
    }

    @Test
    public void inspectorsRole() {
        AppHost host = AppHost.loggedIn("inspector", "123456");
        host.tap("open_menu");
        assertEquals("李强", host.text("nick_name_tv"));
        assertEquals("检查员", host.text("use_type_tv"));
    }

    @Test
    public void settingsShowTheVersion() throws Exception {
        AppHost host = AppHost.loggedIn("admin", "123456");
        openSettings(host);
        // The expected version is read from the package manager, so the check follows the build's
        // `versionName`.
        String version = host.top().getPackageManager().getPackageInfo(host.top().getPackageName(), 0).versionName;
        assertEquals("当前版本号为：" + version, host.text("tv_version"));
    }

    @Test
    public void editMyNamePhoneAndEmail() {
        AppHost host = AppHost.loggedIn("inspector", "123456");
        openSettings(host);
        host.tap("update_material");
        host.waitFor(UpdateMaterialActivity.class);
        host.find("inspector"); // the login account, read-only

        // Tapping a row opens an editor with `info_content_et`. A value of only spaces is refused
        // in place through `warn_tv`, with no toast.
        host.tap("et_username");
        host.type("info_content_et", "  ");
        host.tap("confrim_btn");
        assertEquals("输入内容为空", host.text("warn_tv"));
        host.type("info_content_et", "李大强");
        host.tap("confrim_btn");
        assertTrue(toast(host, "修改成功"));
        // The row's own `info_content_tv` child shows the saved value.
        assertEquals("李大强", host.text(host.find("et_username").findViewById(R.id.info_content_tv)));

        host.tap("et_phone");
        host.type("info_content_et", "13900000009");
        host.tap("confrim_btn");
        // The phone change is not checked here. The wait only lets the dialog close before the
        // next row is opened, and the phone number is checked at the end.
        host.waitFor(() -> host.dialog() == null, 5000);
        host.tap("et_email");
        host.type("info_content_et", "li@example.com");
        host.tap("confrim_btn");
        assertTrue(host.waitFor(() -> "li@example.com".equals(host.text(host.find("et_email").findViewById(R.id.info_content_tv))), 10000));
        assertEquals("13900000009", host.text(host.find("et_phone").findViewById(R.id.info_content_tv)));

        // stored by the server: after logging in again the side menu shows the new details
        host.back();
        host.back();
        logOut(host);
        logIn(host, "inspector", "123456");
        home(host, MainCheckActivity.class);
        host.tap("open_menu");
        assertEquals("李大强", host.text("nick_name_tv"));
        assertEquals("13900000009", host.text("telphone_tv"));
        assertEquals("li@example.com", host.text("email_tv"));
    }

    @Test
    public void changeMyPassword() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        openSettings(host);
        host.tap("update_password");
        host.waitFor(UpdatePasswordActivity.class);
        // The submit button stays disabled until both password fields hold text.
        assertFalse(host.find("btn_submitup").isEnabled());
        host.type("password", "123456");
        assertFalse(host.find("btn_submitup").isEnabled());
        // "abc12" has five characters, one short of the six-to-twenty rule, so it is refused
        // locally.
        host.type("newpassword", "abc12");
        host.tap("btn_submitup");
        assertEquals("新密码必须由6-20位英文字母,数字或符号组成", ShadowToast.getTextOfLatestToast());
        // A new password that passes the local rule, combined with a wrong old one, is refused by
        // the server reply.
        host.type("password", "654321");
        host.type("newpassword", "abc123");
        host.tap("btn_submitup");
        assertTrue(toast(host, "原密码错误"));
        host.type("password", "123456");
        host.tap("btn_submitup");
        assertTrue(toast(host, "保存成功"));
        host.waitFor(SetUpActivity.class);

        // After logging in again, the old password is refused and only the new one reaches the
        // admin's home.
        host.back();
        logOut(host);
        logIn(host, "admin", "123456");
        assertTrue(toast(host, "用户名或密码错误"));
        logIn(host, "admin", "abc123");
        home(host, MainActivity.class);
    }

    @Test
    public void logOut() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        Activity main = host.top();
        openSettings(host);
        host.tap("exit");
        host.find("是否退出当前用户账号");
        // Cancelling the dialog leaves settings open; only confirming ends the session.
        host.button("取消");
        assertTrue(host.top() instanceof SetUpActivity);
        host.tap("exit");
        host.button("确定");
        host.waitFor(LoginActivity.class);
        assertTrue(main.isFinishing());
        // A confirmed log-out leaves the open key empty and shows an empty login name field.
        assertEquals("", UseInfoUitls.getOpenKey());
        assertEquals("", host.text("login_name"));
        // the stored user is gone: the app starts at the login screen again
        AppHost again = new AppHost().launch();
        again.idleFor(3000);
        again.waitFor(LoginActivity.class);
        again.find("enter_btn");
    }
}
