/*
 * Drives the admin's safety screens through AppHost under Robolectric: the accident list, editing
 * an accident's details, registering an accident from the quick option, searching accidents, and
 * the risk-point list with its edit, delete, register and no-risk-point report flows. Most tests
 * enter through safetyTab, which logs in as admin, taps 安全 and then the named page. Every
 * assertion rests on seed data, such as the accident 包装工段员工手部划伤 and the risk points 硫酸储罐区 and 焚硫炉.
 * Lists load asynchronously, so each test waits for a seeded text, with a limit of 10000, before
 * it taps or reads.
 */
package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.ui.activity.FengxianDengjiActivity;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.ShiguDengjiActivity;
import com.welsara.ssenterprise.ui.activity.ShiguSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Accidents and risk points, from the admin's home. */
@RunWith(RobolectricTestRunner.class)
public class AccidentRiskTest {

    /** the admin's safety tab, on the given page */
    private static AppHost safetyTab(String page) {
        // The tab is tapped before the page label, so the label is looked for on the screen the
        // tab opens.
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("安全");
        host.tap(page);
        return host;
    }

    @Test
    public void browseAccidents() {
        AppHost host = safetyTab("事故");
        // Waiting on the seeded title first means the grade label 轻伤事故 is only looked up once the
        // list has loaded.
        assertTrue(host.waitFor(() -> host.shows("包装工段员工手部划伤"), 10000));
        host.find("轻伤事故");
    }

    @Test
    public void viewAndEditAnAccident() {
        AppHost host = safetyTab("事故");
        assertTrue(host.waitFor(() -> host.shows("包装工段员工手部划伤"), 10000));
        host.tap("包装工段员工手部划伤");
        host.waitFor(ShiguDengjiActivity.class);
        // The detail fields fill after the screen opens, so the title field is polled before the
        // other fields are read.
        assertTrue(host.waitFor(() -> "包装工段员工手部划伤".equals(host.text("et_sg_addtitle")), 10000));
        assertEquals("事故详情", host.text("tv_title"));
        assertEquals("机械伤害", host.text("tv_sg_addtype"));
        // The registration date is kept so the last check can show that editing other fields
        // leaves it unchanged.
        String accidentDate = host.text("tv_sg_adddate");
        // tv_change makes the detail editable; the first 提交, with no modifier name or modify time,
        // must be refused with 未填写修改人或修改时间.
        host.tap("tv_change");
        host.type("et_sg_addtitle", "包装工段员工手部割伤");
        host.type("et_sg_add_snum", "1");
        host.tap("提交");
        assertTrue(host.sawToast("未填写修改人或修改时间"));
        host.type("et_sg_updatecreator", "张伟");
        host.pickToday("tv_sg_updatetime");
        host.tap("提交");
        assertTrue(host.sawToast("提交成功"));
        // A successful submit returns to MainActivity, whose list must already show the new title.
        host.waitFor(MainActivity.class);
        assertTrue(host.waitFor(() -> host.shows("包装工段员工手部割伤"), 10000));
        host.tap("包装工段员工手部割伤");
        host.waitFor(ShiguDengjiActivity.class);
        // Reopening the edited accident and finding 1 in the count field shows the typed count was
        // stored.
        assertTrue(host.waitFor(() -> "1".equals(host.text("et_sg_add_snum")), 10000));
        assertEquals(accidentDate, host.text("tv_sg_adddate"));
    }

    @Test
    public void registerANewAccidentFromTheQuickOption() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("quick_option_iv");
        host.tap("事故登记");
        host.waitFor(ShiguDengjiActivity.class);
        assertEquals("事故登记", host.text("tv_title"));
        host.type("et_sg_addtitle", "储罐区员工烫伤");
        host.tap("tv_sg_addtype");
        host.tap("灼烫");
        host.tap("tv_sg_addgrade");
        host.tap("重伤事故");
        host.pickToday("tv_sg_adddate");
        // The count field et_sg_add_snum gets the non-digit 一, so the first 提交 is refused with
        // 填写的人数不是数字. The other counts are 0, and these pass once that field is corrected to 1.
        host.type("et_sg_adddnum", "0");
        host.type("et_sg_add_snum", "一");
        host.type("et_sg_add_mnum", "0");
        host.type("et_sg_addcontent", "员工检修时被蒸汽烫伤");
        host.type("et_sg_addcretor", "张伟");
        host.pickToday("tv_sg_adduptime");
        host.tap("提交");
        assertTrue(host.sawToast("填写的人数不是数字"));
        host.type("et_sg_add_snum", "1");
        host.tap("提交");
        assertTrue(host.sawToast("提交成功"));
        host.waitFor(MainActivity.class);
        // After registering from the quick option, the test navigates to the accident list to find
        // the new row with its grade 重伤事故.
        host.tap("安全");
        host.tap("事故");
        assertTrue(host.waitFor(() -> host.shows("储罐区员工烫伤"), 10000));
        host.find("重伤事故");
    }

    @Test
    public void searchAccidents() {
        AppHost host = safetyTab("事故");
        host.tap("搜索");
        host.waitFor(ShiguSearchActivity.class);
        host.tap("tv_sg_addgrade");
        host.tap("轻伤事故");
        host.type("et_sg_addtitle", "手部");
        host.tap("查询");
        assertTrue(host.waitFor(() -> host.shows("包装工段员工手部划伤"), 10000));
        // commonperil_num holds the result count; 1 means only the seeded accident matches grade
        // 轻伤事故 plus the title text 手部.
        assertEquals("1", host.text("commonperil_num"));
        // pulling the results down reloads them and the list slides back
        host.pullDown("包装工段员工手部划伤");
        assertEquals("1", host.text("commonperil_num"));
        // Back from the results returns to the form, where changing the grade to 死亡事故 must give
        // the no-data panel 暂无数据.
        host.back();
        host.tap("tv_sg_addgrade");
        host.tap("死亡事故");
        host.tap("查询");
        assertTrue(host.waitFor(() -> host.shows("暂无数据"), 10000));
        // back from the empty result, and from a picker left without a choice, is the form again
        host.back();
        assertTrue(host.top() instanceof ShiguSearchActivity);
        host.tap("tv_sg_addgrade");
        host.back();
        assertTrue(host.shows("查询") && !host.shows("轻伤事故"));
    }

    // ---- risk points

    @Test
    public void browseRiskPoints() {
        // The seed covers both risk types and both answers, 是 and 否, so each label is expected
        // somewhere in the list.
        AppHost host = safetyTab("风险点");
        assertTrue(host.waitFor(() -> host.shows("硫酸储罐区"), 10000));
        host.find("焚硫炉");
        host.find("高风险场所");
        host.find("高风险设备");
        host.find("是");
        host.find("否");
    }

    @Test
    public void viewAndEditARiskPoint() {
        AppHost host = safetyTab("风险点");
        assertTrue(host.waitFor(() -> host.shows("焚硫炉"), 10000));
        host.tap("焚硫炉");
        host.waitFor(FengxianDengjiActivity.class);
        assertTrue(host.waitFor(() -> "高温、灼烫".equals(host.text("et_mainwx")), 10000));
        assertEquals("高风险设备", host.text("tv_type"));
        assertEquals("否", host.text("tv_isdengerous"));
        // Until tv_change is tapped the form is read-only, and 提交 is not shown.
        assertTrue(!host.shows("提交"));
        host.tap("tv_change");
        // A single space is refused with 请完善信息 just like an empty field.
        host.type("et_mainwx", " ");
        host.tap("提交");
        assertTrue(host.sawToast("请完善信息"));
        // The name is changed as well, so the list check afterwards can find the row by its new
        // name.
        host.type("et_mainfx", "焚硫炉及余热锅炉");
        host.type("et_mainwx", "高温、灼烫、二氧化硫泄漏");
        host.tap("tv_type");
        host.tap("高风险工艺");
        host.tap("tv_isdengerous");
        host.tap("是");
        host.tap("提交");
        assertTrue(host.sawToast("提交成功"));
        host.waitFor(MainActivity.class);
        assertTrue(host.waitFor(() -> host.shows("焚硫炉及余热锅炉"), 10000));
        host.find("高风险工艺");
        host.tap("焚硫炉及余热锅炉");
        host.waitFor(FengxianDengjiActivity.class);
        assertTrue(host.waitFor(() -> "高温、灼烫、二氧化硫泄漏".equals(host.text("et_mainwx")), 10000));
        assertEquals("是", host.text("tv_isdengerous"));
    }

    /** deletes every risk point of the seed, leaving the empty panel */
    private static void deleteAll(AppHost host) {
        // Each pass waits for the named point, taps 删除, confirms 是否删除风险点？ with 确定, and waits until
        // that point is gone, so both seeded points are removed.
        for (String point : new String[] {"硫酸储罐区", "焚硫炉"}) {
            assertTrue(host.waitFor(() -> host.shows(point), 10000));
            host.tap("删除");
            host.find("是否删除风险点？");
            host.button("确定");
            assertTrue(host.waitFor(() -> !host.shows(point), 10000));
        }
        // ShadowToast.showedToast looks at every toast shown during the test, so this one check
        // after the loop covers the delete success text.
        assertTrue(ShadowToast.showedToast("删除成功"));
    }

    @Test
    public void deleteRiskPointsThenRegisterOne() {
        AppHost host = safetyTab("风险点");
        deleteAll(host);
        assertTrue(host.waitFor(() -> host.shows("暂无风险点"), 10000));
        // On the empty panel, 点击报备 offers both 登记风险点 and 报备不涉及风险点.
        host.tap("点击报备");
        host.tap("登记风险点");
        host.waitFor(FengxianDengjiActivity.class);
        host.type("et_mainfx", "液氨储罐");
        // Only the name has been filled, so the submit is refused with 请完善信息; type, danger flag
        // and et_mainwx are then filled.
        host.tap("提交");
        assertTrue(host.sawToast("请完善信息"));
        host.tap("tv_type");
        host.tap("高风险物品");
        host.tap("tv_isdengerous");
        host.tap("是");
        host.type("et_mainwx", "中毒、爆炸");
        host.tap("提交");
        assertTrue(host.sawToast("提交成功"));
        host.waitFor(MainActivity.class);
        assertTrue(host.waitFor(() -> host.shows("液氨储罐"), 10000));
        host.find("高风险物品");
    }

    @Test
    public void reportThatThereAreNoRiskPoints() {
        AppHost host = safetyTab("风险点");
        deleteAll(host);
        assertTrue(host.waitFor(() -> host.shows("暂无风险点"), 10000));
        host.tap("点击报备");
        host.tap("报备不涉及风险点");
        assertTrue(host.sawToast("报备成功"));
        host.find("本企业已报备不涉及风险点");
        // the report is kept: starting the app again shows the same panel
        AppHost again = new AppHost().launch();
        again.idleFor(3000);
        again.waitFor(MainActivity.class);
        again.tap("安全");
        again.tap("风险点");
        assertTrue(again.waitFor(() -> again.shows("本企业已报备不涉及风险点"), 10000));
    }
}
