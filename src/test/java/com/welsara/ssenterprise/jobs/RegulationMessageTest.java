/*
 * Drives the app under Robolectric through AppHost. Each test logs in, taps views by their text or
 * id name, and waits for screens and conditions with ten-second limits. It then checks toasts,
 * intents sent to other apps, files in external storage and posted notifications. The helpers open
 * a screen and block until its loading dialog is gone and its data shows, so the asserts that
 * follow read loaded values. The push tests chain two sessions on one device: the admin sends a
 * reminder and logs out, then the inspector logs in and receives it. Expected counts and texts
 * follow the backend's seeded data, such as one of 22 regulation categories filled.
 */
package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.activity.FindFileActivity;
import com.welsara.ssenterprise.ui.activity.GuizhangActivity;
import com.welsara.ssenterprise.ui.activity.GuizhangDownActivity;
import com.welsara.ssenterprise.ui.activity.JixiaoActivity;
import com.welsara.ssenterprise.ui.activity.LawTypeActivity;
import com.welsara.ssenterprise.ui.activity.LoginActivity;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.MainCheckActivity;
import com.welsara.ssenterprise.ui.activity.MessageContainerActivity;
import com.welsara.ssenterprise.ui.activity.MessageListActivity;
import com.welsara.ssenterprise.ui.activity.PerilStatisticsActivity;
import com.welsara.ssenterprise.ui.activity.SiteInspectionProcessActivity;
import com.welsara.ssenterprise.ui.activity.UploadActivity;
import com.welsara.ssenterprise.ui.activity.WebViewActivity;
import com.welsara.ssenterprise.ui.widget.JixiaoScoreItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Regulations (categories, upload, download), the law libraries, hidden-danger statistics, the
 * performance score, push messages and notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a phone of today: the home's tiles and the statistics' rows show without scrolling
public class RegulationMessageTest {

    /**
     * Opens the regulation categories from the enterprise tab and returns only once their counts
     * have loaded.
     */
    private static AppHost regulations() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("企业");
        host.tap("rl_qyzhidu");
        host.waitFor(GuizhangActivity.class);
        // The status line reads zero uploaded and zero not uploaded before the list arrives, so
        // waiting for any other text, with no dialog up, means the counts come from the server.
        assertTrue(host.waitFor(() -> host.dialog() == null && !host.text("tv_gz_state").equals("已上传0类，未上传0类"), 10000));
        return host;
    }

    /**
     * Text of the latest toast of the whole run; Robolectric gives null while none has been shown,
     * which the waits below rely on.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The last entry of host.askedOthers(), so after several taps it is the newest viewer intent;
     * null when the list is empty.
     */
    private static Intent lastViewer(AppHost host) {
        List<Intent> asked = host.askedOthers();
        return asked.isEmpty() ? null : asked.get(asked.size() - 1);
    }

    /**
     * Opens the hidden-danger statistics; a department row showing, with no dialog, marks the end
     * of loading.
     */
    private static void statistics(AppHost host) {
        host.tap("企业");
        host.tap("rl_tj");
        host.waitFor(PerilStatisticsActivity.class);
        assertTrue(host.waitFor(() -> host.dialog() == null && host.shows("生产部"), 10000));
    }

    /** The app's notification (NotificationUtils posts every one under id 0), or null. */
    private static Notification notification() {
        return shadowOf(AppHost.shade()).getNotification(0);
    }

    /**
     * The admin reminds the inspectors of the overdue check, logs out, and the inspector logs
     * in on this phone: the push service brings the reminder to it as a notification.
     */
    private static AppHost reminderReachesTheInspector() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        // The admin's phone must have registered with the push service before the reminder goes
        // out, or the later check that it got nothing would prove nothing.
        assertTrue(registeredForPush("admin"));
        // The overdue-check tile asks for confirmation before it messages the inspectors.
        host.tap("逾期未检查");
        host.find("是否通知检查人员进行检查");
        host.button("确定");
        // The toast comes after the server has answered, so waiting for it keeps the logout from
        // cutting the request off.
        assertTrue(host.waitFor(() -> "已向检查员发送消息".equals(toast()), 10000));
        // Logout runs through the side menu, then settings, then exit, with a confirmation.
        host.tap("open_menu");
        host.tap("tv_setup");
        host.tap("exit");
        host.button("确定");
        host.waitFor(LoginActivity.class);
        assertNull(notification()); // the admin's phone shows none: the reminder is not for the admin
        host.type("login_name", "inspector");
        host.type("password", "123456");
        host.tap("enter_btn");
        host.waitFor(MainCheckActivity.class);
        assertTrue(registeredForPush("inspector"));
        // Registration alone is not the delivery: the notification appears some time after login,
        // hence the wait rather than a direct check.
        assertTrue(host.waitFor(() -> notification() != null, 10000));
        return host;
    }

    /**
     * True when the TPush log holds the success line with the token made from the account name;
     * any change to that log wording makes every push test fail here.
     */
    private static boolean registeredForPush(String account) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TPush")) {
            if (item.msg.equals("注册成功，设备token为：stub-token-" + account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The unread marker inside the list row that shows the given content text.
     */
    private static View redDot(AppHost host, String content) {
        return host.row(content).findViewById(R.id.red_dot);
    }

    @Test
    public void categoriesShowUploadCoverage() {
        AppHost host = regulations();
        // The seeded enterprise has regulations in one of the 22 categories.
        assertEquals("已上传1类，未上传21类", host.text("tv_gz_state"));
        host.find("安全生产责任制");
        // The filled category shows its count of one file and the filled state; the empty one
        // shows the unfilled state.
        host.find("1个");
        host.find("已完善");
        host.find("安全生产投入");
        host.find("未完善");
    }

    @Test
    public void uploadARegulationFromTheDevice() throws Exception {
        AppHost host = regulations();
        // Three device files: a PDF and a spreadsheet, which the picker must offer, and a JPEG,
        // which it must hide.
        AppHost.addDeviceFile("Documents", "安全投入台账.pdf", "%PDF-1.4 安全生产投入台账".getBytes(StandardCharsets.UTF_8));
        AppHost.addDeviceFile("Pictures", "现场.jpg", new byte[] {1, 2, 3});
        AppHost.addDeviceFile("Documents", "安全投入明细.xls", new byte[] {1, 2, 3});
        host.tapInRow("安全生产投入", "btn_upload");
        host.waitFor(FindFileActivity.class);
        assertFalse(host.shows("现场.jpg")); // documents only
        assertTrue(host.shows("安全投入明细.xls")); // spreadsheets too
        host.tap("安全投入台账.pdf");
        host.waitFor(UploadActivity.class);
        // The upload form carries over the category of the tapped row and the name of the picked
        // file.
        assertEquals("安全生产投入", host.text("type_name_tv"));
        assertEquals("安全投入台账.pdf", host.text("tv_file_name"));

        // Validation runs in a fixed order: name first, then a chosen date, then a date after
        // today. Each tap on upload stops at the first rule that fails.
        host.tap("ib_up");
        assertEquals("请填写规章制度名称", toast());
        host.type("sys_name_et", "安全生产投入保障制度");
        host.tap("ib_up");
        assertEquals("请选择时间", toast());
        host.tap("tv_choice_date");
        // Confirming the picker without touching it chooses today, which the third rule rejects.
        host.tap("tv_sure"); // today
        host.tap("ib_up");
        assertEquals("请选择今天以后的日期", toast());

        // The picker shows months 1 to 12 while Calendar.MONTH counts from 0, hence the +1. On the
        // last day of a year, all three wheels move to the first day of the next year.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        host.tap("tv_choice_date");
        ((NumberPicker) host.find("year")).setValue(tomorrow.get(Calendar.YEAR));
        ((NumberPicker) host.find("month")).setValue(tomorrow.get(Calendar.MONTH) + 1);
        ((NumberPicker) host.find("day")).setValue(tomorrow.get(Calendar.DAY_OF_MONTH));
        host.tap("tv_sure");
        host.tap("ib_up");
        // A successful upload closes the form and returns to the category list.
        host.waitFor(GuizhangActivity.class);
        assertEquals("上传成功", toast());

        // Leaving and reopening reloads the counts; the upload lands in a category that was empty,
        // so it moves from 1 filled of 22 to 2.
        host.back();
        host.tap("rl_qyzhidu");
        host.waitFor(GuizhangActivity.class);
        assertTrue(host.waitFor(() -> host.text("tv_gz_state").equals("已上传2类，未上传20类"), 10000));
        host.tap("安全生产投入");
        host.waitFor(GuizhangDownActivity.class);
        // The category's detail list now holds the name typed into the form.
        assertTrue(host.waitFor(() -> host.shows("安全生产投入保障制度"), 10000));
    }

    @Test
    public void downloadAndOpenARegulationThenTheStoredCopy() throws Exception {
        AppHost host = regulations();
        host.tap("安全生产责任制");
        host.waitFor(GuizhangDownActivity.class);
        assertTrue(host.waitFor(() -> host.shows("安全生产责任制度"), 10000));
        host.tapInRow("安全生产责任制度", "下载");
        assertTrue(host.waitFor(() -> "文件下载成功".equals(toast()), 10000));
        // The download is stored under the app's folder in external storage, with a name that does
        // not come from the regulation's title.
        File saved = new File(Environment.getExternalStorageDirectory(), "com.welsara.ssenterprise/3.txt");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("示例化工有限公司安全生产责任制度"));
        // After a download the app hands the file to a viewer: ACTION_VIEW on its path, typed
        // text/plain.
        Intent view = lastViewer(host);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(saved.getAbsolutePath(), view.getData().getPath());
        assertEquals("text/plain", view.getType());

        // a second tap opens the stored copy: no download, the copy stays as it is
        Files.write(saved.toPath(), "本地副本".getBytes(StandardCharsets.UTF_8));
        // Toast and intent counts taken before the second tap, to show that the tap added an
        // intent and no toast.
        int toasts = ShadowToast.shownToastCount();
        int asked = host.askedOthers().size();
        host.tapInRow("安全生产责任制度", "下载");
        assertTrue(host.waitFor(() -> host.askedOthers().size() == asked + 1, 10000));
        assertEquals(saved.getAbsolutePath(), lastViewer(host).getData().getPath());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // A null dialog means no progress dialog was shown, so no download started.
        assertNull(host.dialog()); // no "下载中..."
        assertEquals("本地副本", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // the stored copy vanished: the user is told to tap again, which downloads it anew
        assertTrue(saved.delete());
        host.tapInRow("安全生产责任制度", "下载");
        assertTrue(host.waitFor(() -> "文件不存在，请重新点击".equals(toast()), 10000));
        host.tapInRow("安全生产责任制度", "下载");
        assertTrue(host.waitFor(() -> "文件下载成功".equals(toast()) && saved.exists(), 10000));
    }

    @Test
    public void lawLibrariesOpenTheirPages() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        // each button, its library, and an entry its page lists
        String[][] libraries = {{"法律法规", "STATUTE", "中华人民共和国安全生产法 主席令第88号"},
                {"化学品安全技术说明书", "MSDS", "氯 7782-50-5 1017"}, {"重大危险源临界量", "CRITICAL", "氨 7664-41-7 10"},
                {"剧毒化学品", "VIRULENCE", "氰化钠 143-33-9 1689"}, {"职业接触限值", "TOUCHLIMIT", "苯 71-43-2 6 10"}};
        // The law libraries sit behind the quick-options menu, not on the home screen.
        host.tap("quick_option_iv");
        host.tap("quick_option_law");
        host.waitFor(LawTypeActivity.class);
        // For each library, the URL in the WebView activity's intent extra and the URL the WebView
        // last loaded must both be the library's index page. The title stays the same for every
        // library.
        for (String[] lib : libraries) {
            host.tap(lib[0]);
            host.waitFor(WebViewActivity.class);
            assertEquals("http://203.0.113.10:8085/" + lib[1] + "/index.jsp", host.top().getIntent().getStringExtra("url"));
            assertEquals("http://203.0.113.10:8085/" + lib[1] + "/index.jsp",
                    shadowOf((WebView) host.find("web_view")).getLastLoadedUrl());
            assertEquals("法律法规", host.text("tv_title"));
            // host.screen() includes the WebView's page, so one entry from each library's table
            // proves the page was served and rendered.
            assertTrue(host.screen().contains(lib[2]));
            // Back must return to the library list each time, or the next tap in the loop would
            // miss its button.
            host.back();
            host.waitFor(LawTypeActivity.class);
        }
        // Cancel closes the library list and returns to the home screen.
        host.tap("cancel");
        host.waitFor(MainActivity.class);
    }

    @Test
    public void hiddenDangerStatisticsCountWhatIsRegistered() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        statistics(host);
        Calendar now = Calendar.getInstance();
        // The default month is the current one, written without zero padding: in March the label
        // ends in -3, not -03.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), host.text("tv_tjdate"));
        // Totals are read before the new registration so the asserts can compare against them,
        // whatever the seeded data holds.
        int total = Integer.parseInt(host.text("tv_totalnum"));
        String done = host.text("tv_completenum");
        host.find("设备部");
        host.find("安全环保部");
        // Switches the rows from departments to people; the header changes to match.
        host.tap("userGroupID");
        assertEquals("人员名称", host.text("tv_nametype"));
        // The logged-in admin's own row, which the registration below must increase by one.
        int mine = Integer.parseInt(host.inRow("张伟", "tv_total"));
        host.tap("title_back");

        // the admin registers a hidden danger today
        host.tap("quick_option_iv");
        host.tap("quick_option_ordinary");
        host.waitFor(SiteInspectionProcessActivity.class);
        host.type("danger_name", "配电室门未上锁");
        // Waits for any dialog to close before filling in the rest of the form.
        assertTrue(host.waitFor(() -> host.dialog() == null, 10000));
        host.fillDangerForm("设备部", "配电室", "配电室门未上锁");
        host.tap("has_img_iv");
        host.tap("right_btn");
        // The screen text is the failure message, so a timeout shows what was on screen in place
        // of the expected home and toast.
        assertTrue(host.screen(), host.waitFor(() -> host.top() instanceof MainActivity && "保存成功".equals(toast()), 10000));

        statistics(host);
        // One more registered danger, and the completed count stays the same because a newly saved
        // danger is still being rectified.
        assertEquals(String.valueOf(total + 1), host.text("tv_totalnum"));
        assertEquals(done, host.text("tv_completenum"));
        host.tap("userGroupID");
        assertEquals(String.valueOf(mine + 1), host.inRow("张伟", "tv_total"));
        // With nothing completed, the admin's row shows 0 done and 0%.
        assertEquals("0", host.inRow("张伟", "tv_complete"));
        assertEquals("0%", host.inRow("张伟", "tv_percent"));

        // another month: nothing registered then
        host.tap("tv_tjdate");
        ((NumberPicker) host.find("year")).setValue(2001);
        ((NumberPicker) host.find("month")).setValue(3);
        host.tap("tv_sure");
        assertEquals("2001-03", host.text("tv_tjdate"));
        // The seeded data has nothing in that month, so the totals drop to zero once the request
        // returns.
        assertTrue(host.waitFor(() -> "0".equals(host.text("tv_totalnum")), 10000));
        assertEquals("0", host.inRow("张伟", "tv_total"));
    }

    @Test
    public void monthlyPerformanceScore() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("企业");
        host.tap("rl_jx");
        host.waitFor(JixiaoActivity.class);
        // The content block shows only after the score sheet has loaded.
        assertTrue(host.waitFor(() -> host.shows("ll_content"), 10000));
        // The parse is the check itself: it throws if the total score is not a number.
        Double.parseDouble(host.text("tv_jxscore"));
        for (String title : new String[] {"企业注册信息完整度", "三个15天落实", "企业排查清单报备", "隐患排查", "隐患整改",
                "风险点和重大危险源报", "隐患、危险源举报、检出情况", "扣分项"}) {
            host.find(title);
        }
        // one regulation of 22 is uploaded: (1/22)*5
        View row = host.find("安全生产制度");
        while (!(row instanceof JixiaoScoreItem)) {
            row = (View) row.getParent();
        }
        TextView score = (TextView) row.findViewById(R.id.tv_jx_itemscore);
        // One of 22 categories filled gives 1 × 5 / 22 ≈ 0.227, which shows as 0.2.
        assertEquals("0.2", score.getText().toString());
        // The explanation block stays hidden until its item is tapped.
        assertFalse(row.findViewById(R.id.ll_exjx).isShown());
        host.tap("安全生产制度");
        assertTrue(row.findViewById(R.id.ll_exjx).isShown());
        host.find("企业确定不涉及的相关制度可以上传文字说明doc");

        // a month not yet scored
        host.tap("tv_jxdate");
        ((NumberPicker) host.find("year")).setValue(2099);
        host.tap("tv_sure");
        assertTrue(host.waitFor(() -> host.shows("tv_none"), 10000));
        assertFalse(host.shows("rl_content"));
    }

    @Test
    public void readAMessageFromTheNotification() throws Exception {
        AppHost host = reminderReachesTheInspector();
        // Opening the notification leads to the message list and removes the notification.
        host.openNotification();
        host.waitFor(MessageListActivity.class);
        assertNull(notification());
        assertTrue(host.waitFor(() -> host.shows("做一次必须检查"), 10000));
        // The title and content come from the admin's reminder; a message sent moments ago shows
        // its time as just now.
        assertEquals("需要做检查", host.inRow("做一次必须检查", "message_title"));
        assertEquals("刚刚", host.inRow("做一次必须检查", "message_time"));
        assertTrue(redDot(host, "做一次必须检查").isShown());
        assertFalse(host.shows("李强进行了一次隐患清单检查")); // the admin's own inbox

        // Opening the message shows its detail under the hidden-danger notice title.
        host.tap("做一次必须检查");
        host.waitFor(MessageContainerActivity.class);
        assertEquals("隐患通知", host.text("title_content"));
        assertTrue(host.waitFor(() -> host.shows("液氨储罐区安全距离不足"), 10000));
        host.back();
        host.waitFor(MessageListActivity.class);
        // Reading it clears the dot once the list is shown again.
        assertTrue(host.waitFor(() -> !redDot(host, "做一次必须检查").isShown(), 10000));

        // read is stored: the list loaded again shows it read
        host.pullDown("做一次必须检查");
        assertTrue(host.waitFor(() -> host.shows("做一次必须检查"), 10000));
        assertFalse(redDot(host, "做一次必须检查").isShown());
    }

    @Test
    public void theInspectorIsNotifiedOfTheAdminsMessage() {
        reminderReachesTheInspector();
        Notification n = notification();
        // The notification's title and text are the reminder's title and content.
        assertEquals("需要做检查", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("做一次必须检查", n.extras.getString(Notification.EXTRA_TEXT));
        // Exactly one notification, so the push was delivered once.
        assertEquals(1, AppHost.shade().getActiveNotifications().length);
    }
}
