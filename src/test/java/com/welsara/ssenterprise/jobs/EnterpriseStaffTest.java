/*
 * Tests the admin's department and user management screens, checking what the screens show against
 * a fixed set of seeded people and departments. Every test builds its own host through
 * EnterpriseTest.adminOpens, so each one starts logged in as admin on a freshly opened list.
 * departments() and users() open a list and wait for a known row before any test reads it.
 * departmentsAgain and usersAgain step back to that list and wait again, so the counts asserted
 * afterwards come from the reloaded list. Most assertions follow one seeded count through a
 * change, such as a member moving out of or into a department.
 */
package com.welsara.ssenterprise.jobs;

import static com.welsara.ssenterprise.jobs.EnterpriseTest.adminOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.ui.activity.AddDepartMemberActivity;
import com.welsara.ssenterprise.ui.activity.DepartmentDetailsActivity;
import com.welsara.ssenterprise.ui.activity.DepartmentManagerActivity;
import com.welsara.ssenterprise.ui.activity.LoginActivity;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.MainCheckActivity;
import com.welsara.ssenterprise.ui.activity.SetUpActivity;
import com.welsara.ssenterprise.ui.activity.UnboundAccountActivity;
import com.welsara.ssenterprise.ui.activity.UserAddActivity;
import com.welsara.ssenterprise.ui.activity.UserDetailsActivity;
import com.welsara.ssenterprise.ui.activity.UserManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Departments and their members, and users. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseStaffTest {

    /**
     * Waits for the safety department's row and then for loaded(), so the count assertions in the
     * tests never read a list that is still empty.
     */
    private static AppHost departments() {
        AppHost host = adminOpens("depart_manager");
        host.waitFor(DepartmentManagerActivity.class);
        host.waitShows("安全环保部");
        host.loaded();
        return host;
    }

    private static void departmentsAgain(AppHost host) {
        // Going back from a detail or picker screen reloads the department list, and loaded() has
        // to finish before any count that changed can be checked.
        host.back();
        host.waitFor(DepartmentManagerActivity.class);
        host.loaded();
    }

    @Test
    public void departmentsAndTheCountOfUsersWithNone() {
        AppHost host = departments();
        // The seeded counts are 1, 0 and 1 members, plus one account with no department; the tests
        // below derive their expected numbers from these.
        assertEquals("1", host.inRow("生产部", "depart_worker_num"));
        assertEquals("0", host.inRow("设备部", "depart_worker_num"));
        assertEquals("1", host.inRow("安全环保部", "depart_worker_num"));
        assertEquals("1", host.text("unbound_account_num"));
    }

    @Test
    public void addADepartment() {
        AppHost host = departments();
        host.tap("添加");
        host.find("创建部门");
        // Confirming while the field is empty must keep the dialog open and show the warning; only
        // then is a real name typed.
        host.tap("confrim_btn");
        assertEquals("输入内容为空", host.text("warn_tv"));
        host.type("info_content_et", "质检部");
        host.tap("confrim_btn");
        host.waitShows("质检部");
        // Three departments are seeded, so the new one is numbered 4 and starts with no members.
        assertEquals("4", host.inRow("质检部", "depart_num"));
        assertEquals("0", host.inRow("质检部", "depart_worker_num"));
    }

    @Test
    public void deleteADepartment() {
        AppHost host = departments();
        // A long press, not a tap, brings up the delete confirmation, and it names the department.
        host.longPress("生产部");
        host.find("是否删除生产部");
        host.button("确定");
        // Deletion is checked by waiting for the row to disappear, not by an immediate assertion,
        // because the list reloads after the dialog closes.
        assertTrue(host.waitFor(() -> !host.shows("生产部"), 10000));
        // its member now has no department
        assertTrue(host.waitFor(() -> "2".equals(host.text("unbound_account_num")), 10000));
        // The equipment department is still listed, so only the long-pressed department was
        // removed.
        assertTrue(host.shows("设备部"));
    }

    private static AppHost production() {
        // Opens the production department's details and waits for the row of its only seeded
        // member.
        AppHost host = departments();
        host.tap("生产部");
        host.waitFor(DepartmentDetailsActivity.class);
        host.waitShows("李强");
        return host;
    }

    @Test
    public void aDepartmentsMembers() {
        AppHost host = production();
        assertEquals("生产部", host.text("title_content"));
        assertEquals("1", host.text("employee_num"));
        assertEquals("13800000002", host.inRow("李强", "member_phone"));
        // The inspector label is checked for visibility as well as for its text.
        assertTrue(host.find("inspector_tv").isShown());
        assertEquals("检查员", host.inRow("李强", "inspector_tv"));
    }

    @Test
    public void removeAMember() {
        AppHost host = production();
        // Removing the only member takes the header count from 1 to 0, and the no-department count
        // on the list from 1 to 2.
        host.tapInRow("李强", "selected_btn");
        assertTrue(host.waitFor(() -> !host.shows("李强"), 10000));
        assertEquals("0", host.text("employee_num"));
        departmentsAgain(host);
        assertEquals("0", host.inRow("生产部", "depart_worker_num"));
        assertEquals("2", host.text("unbound_account_num"));
    }

    @Test
    public void addMembers() {
        AppHost host = production();
        host.tap("添加");
        host.waitFor(AddDepartMemberActivity.class);
        host.waitShows("王芳");
        // Confirming with nothing selected gives a toast. Select-all followed by select-none
        // leaves nothing selected again, so the second confirm must keep the picker on top.
        host.tap("确定");
        host.waitToast("您还未选择需要添加的成员");
        host.tap("全选");
        host.tap("全不选");
        host.tap("确定");
        assertTrue(host.top() instanceof AddDepartMemberActivity);
        // Picking the single user who has no department, then confirming, returns to the details
        // screen. The count there goes from 1 to 2, and the no-department count on the list from 1
        // to 0.
        host.tapInRow("王芳", "item_container");
        host.tap("确定");

        host.waitFor(DepartmentDetailsActivity.class);
        host.waitShows("王芳");
        assertEquals("2", host.text("employee_num"));
        assertTrue(host.shows("李强"));
        departmentsAgain(host);
        assertEquals("2", host.inRow("生产部", "depart_worker_num"));
        assertEquals("0", host.text("unbound_account_num"));
    }

    @Test
    public void giveADepartmentToUsersWhoHaveNone() {
        AppHost host = departments();
        // The no-department list starts with one user. Choosing a department for that user moves
        // them into it: equipment goes from 0 to 1 and the no-department count falls to 0.
        host.tap("people_rl");
        host.waitFor(UnboundAccountActivity.class);
        assertEquals("1", host.text("employee_num"));
        host.tapInRow("王芳", "selected_btn");
        host.tap("设备部");
        assertTrue(host.waitFor(() -> !host.shows("王芳"), 10000));
        assertEquals("0", host.text("employee_num"));
        departmentsAgain(host);
        assertEquals("1", host.inRow("设备部", "depart_worker_num"));
        assertEquals("0", host.text("unbound_account_num"));
    }

    // ---- users

    private static AppHost users() {
        // Waits for a seeded user's row so the list has loaded before any row is read.
        AppHost host = adminOpens("user_manager");
        host.waitFor(UserManageActivity.class);
        host.waitShows("李强");
        return host;
    }

    private static void usersAgain(AppHost host) {
        host.back();
        host.waitFor(UserManageActivity.class);
        host.loaded();
    }

    /** From the user list back to the home, out through 设置 → 退出, and in as someone else. */
    private static void logOutAndIn(AppHost host, String loginName, String password) {
        // Backs out one screen at a time until the admin home is on top, because the settings menu
        // is only reached from there.
        while (!(host.top() instanceof MainActivity)) {
            host.back();
        }
        host.tap("open_menu");
        host.tap("tv_setup");
        host.waitFor(SetUpActivity.class);
        host.tap("exit");
        host.button("确定");
        host.waitFor(LoginActivity.class);
        host.type("login_name", loginName);
        host.type("password", password);
        host.tap("enter_btn");
        // Success only means the login screen is no longer on top; the screen dump goes into the
        // failure message. Callers then check which home activity opened.
        assertTrue("no login as " + loginName + ":\n" + host.screen(),
                host.waitFor(() -> !(host.top() instanceof LoginActivity), 10000));
    }

    @Test
    public void usersShowTheirRoleAndAccount() {
        AppHost host = users();
        // The list shows the role as a short label, while the role picker and the details screen
        // use a different wording; the role-change test depends on both.
        assertEquals("检查员", host.inRow("李强", "tv_usertype"));
        assertEquals("账号：inspector", host.inRow("李强", "tv_accouts"));
        // The avatar text is the first character of the user's name.
        assertEquals("李", host.inRow("李强", "name_img"));
        assertEquals("账号：wangfang", host.inRow("王芳", "tv_accouts"));
        // The admin's own account is not among the listed users.
        assertFalse(host.shows("账号：admin"));
    }

    @Test
    public void addAUserWhoCanThenLogIn() {
        AppHost host = users();
        host.tap("tv_add");
        host.waitFor(UserAddActivity.class);
        host.type("et_username", "赵敏");
        host.tap("tv_usertype");
        host.tap("检查人员");
        host.type("et_accouts", "zhaomin");
        // The phone number is too short and the repeated password differs. The phone error is
        // reported first, and only after the phone is corrected does the password mismatch appear,
        // so the two checks run in that order.
        host.type("et_phone", "12345");
        host.type("et_email", "zm@example.com");
        host.type("et_pwd", "654321");
        host.type("et_repwd", "654320");
        host.tap("tv_add");
        host.waitToast("请您输入正确的电话格式");
        host.type("et_phone", "13900000009");
        host.tap("tv_add");
        host.waitToast("两次输入密码不一致");
        host.type("et_repwd", "654321");
        host.tap("tv_add");
        host.waitToast("新增成功");
        // After a successful add the form stays open, so usersAgain has to go back before the new
        // user can be found in the list.
        assertTrue(host.top() instanceof UserAddActivity);

        usersAgain(host);
        host.waitShows("赵敏");
        assertEquals("账号：zhaomin", host.inRow("赵敏", "tv_accouts"));
        assertEquals("检查员", host.inRow("赵敏", "tv_usertype"));

        // The new account can log in, and it lands on MainCheckActivity rather than the admin's
        // MainActivity.
        logOutAndIn(host, "zhaomin", "654321");
        assertTrue(host.top() instanceof MainCheckActivity);
    }

    @Test
    public void resetAPasswordToWhatTheAppSays() {
        AppHost host = users();
        host.tapInRow("李强", "imgbut_resetpwd");
        host.find("是否重置密码");
        host.button("确定");
        // The toast states the reset password, six ones, and the login that follows uses exactly
        // that.
        host.waitToast("密码重置成功，密码为：6个1");

        logOutAndIn(host, "inspector", "111111");
        assertTrue(host.top() instanceof MainCheckActivity);
    }

    @Test
    public void editAUsersNameAndPhone() {
        AppHost host = users();
        host.tapInRow("李强", "li_user_details");
        host.waitFor(UserDetailsActivity.class);
        assertEquals("13800000002", host.field("et_phone"));

        host.tap("et_phone");
        // Each field opens the same edit dialog as the department name, with the same empty-input
        // warning.
        host.tap("clear_btn");
        host.tap("confrim_btn");
        assertEquals("输入内容为空", host.text("warn_tv"));
        host.type("info_content_et", "13911112222");
        host.tap("confrim_btn");
        host.waitToast("修改成功");
        assertEquals("13911112222", host.field("et_phone"));
        host.tap("et_username");
        host.type("info_content_et", "李强国");
        host.tap("confrim_btn");
        // The name change is awaited rather than asserted at once, since no toast is awaited for
        // it.
        assertTrue(host.waitFor(() -> "李强国".equals(host.field("et_username")), 10000));

        usersAgain(host);
        host.waitShows("李强国");
        host.tapInRow("李强国", "li_user_details");
        host.waitFor(UserDetailsActivity.class);
        // The edited phone is still there after leaving the screen and opening the user again, so
        // the change was stored.
        assertEquals("13911112222", host.field("et_phone"));
    }

    @Test
    public void changeAUsersRole() {
        AppHost host = users();
        host.tapInRow("王芳", "li_user_details");
        host.waitFor(UserDetailsActivity.class);
        assertEquals("检查人员", host.text("tv_usertype"));
        host.tap("tv_usertype");
        // The new role shows in the picker's wording on the details screen and in the shorter
        // label on the list.
        host.tap("管理人员");
        host.waitToast("修改成功");
        assertEquals("管理人员", host.text("tv_usertype"));

        usersAgain(host);
        assertTrue(host.waitFor(() -> "管理员".equals(host.inRow("王芳", "tv_usertype")), 10000));
    }
}
