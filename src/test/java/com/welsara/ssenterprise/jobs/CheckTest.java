/*
 * Drives the check screens of the admin and the inspector under Robolectric: industry-standard and
 * checklist checks, the special inspection list with its add, edit, detail and delete flows, the
 * check ledger and its search, and the inspector's work log. A pager lays out both of its pages,
 * so a row text can appear twice. For that reason the local helpers find a list row by a shown
 * text together with the id of a view the row must hold. The two-argument row walks the top
 * activity's view tree and returns that row, and the checks, reads and taps on rows are all built
 * on it. The entry helpers log in, open a screen and wait for a seeded row before the test begins.
 */
package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.MainCheckActivity;
import com.welsara.ssenterprise.ui.activity.SafeCheckActivity;
import com.welsara.ssenterprise.ui.activity.SafeCheckLogActivity;
import com.welsara.ssenterprise.ui.activity.SafeCheckSearchActivity;
import com.welsara.ssenterprise.ui.activity.SafeCheckTypeActivity;
import com.welsara.ssenterprise.ui.activity.SpecialInspectionActivity;
import com.welsara.ssenterprise.ui.activity.SpecialInspectionDetailActivity;
import com.welsara.ssenterprise.ui.activity.ZhuanxCheckTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Self-checks, special inspections, the check ledger and the inspector's work log. */
@RunWith(RobolectricTestRunner.class)
public class CheckTest {

    /**
     * The list row that shows rowText and holds a view with the given id (both pages of a pager
     * are laid out, so a text may show in a row of each).
     */
    private static View row(AppHost host, String rowText, String id) {
        // The id name is turned into a resource id with getIdentifier in the app's package. The
        // search starts at the top activity's decor view, and on a miss the error includes
        // host.screen() so the failure shows what was displayed.
        View decor = host.top().getWindow().getDecorView();
        int resId = decor.getResources().getIdentifier(id, "id", decor.getContext().getPackageName());
        View row = row(decor, rowText, resId);
        if (row == null) {
            throw new AssertionError("no row '" + rowText + "' with " + id + ":\n" + host.screen());
        }
        return row;
    }

    /**
     * Depth-first search in child order that returns the first match. A view that isn't shown is
     * dropped together with everything under it.
     */
    private static View row(View v, String rowText, int resId) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && rowText.contentEquals(((TextView) v).getText())) {
            View r = v;
            // Climbs from the matching TextView until the parent is an AdapterView, or is no
            // longer a View. For example, a TextView in a LinearLayout in a ListView ends on the
            // LinearLayout, which is the list's row.
            while (r.getParent() instanceof View && !(r.getParent() instanceof AdapterView)) {
                r = (View) r.getParent();
            }
            // The text alone is not enough: the row must sit directly under an AdapterView and
            // contain the id. Otherwise the search goes on through the children, of which a
            // TextView has none.
            if (r.getParent() instanceof AdapterView && r.findViewById(resId) != null) {
                return r;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), rowText, resId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Turns the AssertionError from row into false, so the check can serve as a waitFor condition
     * or an assertFalse.
     */
    private static boolean showsRow(AppHost host, String rowText, String id) {
        try {
            row(host, rowText, id);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Retries the row lookup with a limit of 10000, then fails with the same screen dump that row
     * gives.
     */
    private static void waitRow(AppHost host, String rowText, String id) {
        if (!host.waitFor(() -> showsRow(host, rowText, id), 10000)) {
            throw new AssertionError("no row '" + rowText + "' with " + id + ":\n" + host.screen());
        }
    }

    /** The text of a view in the list row that shows rowText and holds that view. */
    private static String inRow(AppHost host, String rowText, String id) {
        // The found view is cast to TextView, so the id must name a TextView or a subclass such as
        // a Button. btn_bianji is read this way, giving 删除 or 编辑.
        View row = row(host, rowText, id);
        return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName())))
                .getText().toString();
    }

    /** Taps the view with the given id in the list row that shows rowText. */
    private static void tapInRow(AppHost host, String rowText, String id) {
        View row = row(host, rowText, id);
        // performClick runs the view's own listener. host.settle() follows so that what the click
        // started can run before the next step.
        row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName())).performClick();
        host.settle();
    }

    /** Taps a list row that handles its own taps, as a finger does (the row's listener, not the list's). */
    private static void tapRow(AppHost host, String rowText, String id) {
        // The id only picks which row to use; the click goes to the row view itself.
        row(host, rowText, id).performClick();
        host.settle();
    }

    /** Presses and holds a list row. */
    private static void longPressRow(AppHost host, String rowText, String id) {
        row(host, rowText, id).performLongClick();
        host.settle();
    }

    /** The date picker: moves its year by the given count, then 确定. */
    private static void pickDate(AppHost host, String field, int years) {
        host.tap(field);
        NumberPicker year = (NumberPicker) host.find("year");
        // Example: years 1 moves the year one past the picker's current value, which gives a
        // future check date; years 0 confirms the value the picker shows.
        year.setValue(year.getValue() + years);
        host.tap("tv_sure");
    }

    /** The admin's home → 安全 → 清单检查 (SafeCheckLogFragment). */
    private static AppHost adminLedger() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("安全");
        host.tap("清单检查");
        // The seeded checklist row must appear before a test reads the ledger.
        waitRow(host, "危险化学品隐患排查清单", "tv_nostandard");
        return host;
    }

    /** The inspector's home → 专项检查 (the title icon of 检查单). */
    private static AppHost inspectorSpecials() {
        AppHost host = AppHost.loggedIn("inspector", "123456");
        // iv_btn opens SpecialInspectionActivity from the inspector's home, and the seeded special
        // inspection must load first.
        host.tap("iv_btn");
        host.waitFor(SpecialInspectionActivity.class);
        waitRow(host, "汛期安全专项检查", "btn_bianji");
        return host;
    }

    /** The admin's home → + → 专项检查. */
    private static AppHost adminSpecials() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("quick_option_iv");
        host.tap("quick_option_special");
        host.waitFor(SpecialInspectionActivity.class);
        waitRow(host, "汛期安全专项检查", "btn_bianji");
        return host;
    }

    @Test
    public void inspectorChecksAgainstAnIndustryStandard() {
        AppHost host = AppHost.loggedIn("inspector", "123456");
        host.waitShows("危险化学品企业安全生产标准");
        host.tapInRow("危险化学品企业安全生产标准", "btn_check");
        host.waitFor(ZhuanxCheckTypeActivity.class);
        // 共4个检查项 counts the standard's items, and the 已选择4条 check below shows 全选 takes all four.
        host.waitShows("共4个检查项");
        // nothing marked yet
        host.tap("提交");
        host.find("是否确认提交");
        host.button("确定");
        // With no item marked, a confirmed submit is refused with 还有未完善检查项.
        host.waitToast("还有未完善检查项");
        // batch: all up to standard, then one row not
        host.tap("批量标记");
        host.tap("全选");
        assertEquals("已选择4条", ((TextView) host.find("tv_xuanze")).getText().toString());
        host.tap("标记达标");
        // After the batch marks, row 1 is set to rl_notgood. The ledger's unmet count of 1 later
        // shows that the other marks were kept after 取消.
        host.tap("取消");
        host.tapInRow("lv_base", 1, "rl_notgood");
        host.tap("提交");
        host.button("确定");
        host.waitFor(MainCheckActivity.class);
        host.waitToast("提交成功");
        // the ledger shows the check with its one unmet item
        host.tap("检查日志");
        waitRow(host, "危险化学品企业安全生产标准", "tv_nostandard");
        assertEquals("1", inRow(host, "危险化学品企业安全生产标准", "tv_nostandard"));
        assertEquals("李强", inRow(host, "危险化学品企业安全生产标准", "tv_psafename"));
        // and the work log has it
        host.tap("MyBottemDiaryBtn");
        // A check by the inspector adds a work-log row naming 李强 and the check kind.
        waitRow(host, "李强进行了一次行业标准检查", "log_time");
    }

    @Test
    public void adminChecksAgainstTheHazardChecklistFromTheHome() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        // The test waits until c_bxjc has a click listener, so that the tap opens
        // SafeCheckActivity.
        host.waitFor(() -> host.find("c_bxjc").hasOnClickListeners(), 10000);
        host.tap("c_bxjc");
        host.waitFor(SafeCheckActivity.class);
        waitRow(host, "危险化学品隐患排查清单", "btn_check");
        tapInRow(host, "危险化学品隐患排查清单", "btn_check");
        host.waitFor(ZhuanxCheckTypeActivity.class);
        host.waitShows("共3个检查项");
        host.tapInRow("lv_base", 0, "rl_good");
        host.tapInRow("lv_base", 1, "rl_good");
        // scrolled down to the last one
        ((ListView) host.find("lv_base")).setSelection(2);
        host.settle();
        host.tapInRow("lv_base", 2, "rl_good");
        host.tap("提交");
        host.button("确定");
        host.waitFor(SafeCheckActivity.class);
        host.waitToast("提交成功");
        host.back();
        host.waitFor(MainActivity.class);
        host.tap("安全");
        host.tap("清单检查");
        // With every item marked rl_good, the ledger row shows 全部达标, and the admin's name is in
        // tv_psafename.
        waitRow(host, "全部达标", "tv_psafename");
        assertEquals("张伟", inRow(host, "全部达标", "tv_psafename"));
        assertEquals("隐患清单", inRow(host, "全部达标", "tv_safetype"));
    }

    @Test
    public void listsSpecialInspections() {
        AppHost host = inspectorSpecials();
        assertEquals("专项检查", host.text("tv_title"));
        assertEquals("张伟", inRow(host, "汛期安全专项检查", "tv_psafename"));
        assertEquals("专项检查", inRow(host, "汛期安全专项检查", "tv_safetype"));
        host.tap("ll_remind");
        // The reminder text is read from the string resource special_inspection_remind, and 我知道了
        // must close the dialog.
        host.find(host.top().getString(com.welsara.ssenterprise.R.string.special_inspection_remind));
        host.button("我知道了");
        assertTrue(host.dialog() == null);
    }

    @Test
    public void addsASpecialInspection() {
        AppHost host = inspectorSpecials();
        host.tap("添加");
        host.waitFor(SafeCheckLogActivity.class);
        host.tap("保存");
        // An empty form is refused with 您还有信息未填写.
        host.waitToast("您还有信息未填写");
        host.type("et_checkpro", "消防设施专项检查");
        host.type("et_checkplace", "一号车间");
        host.type("et_checkper", "李强");
        host.type("et_questions", "灭火器压力不足");
        host.type("et_means", "更换灭火器");
        pickDate(host, "tv_checkdate", 1);
        host.tap("保存");
        // A date one year ahead is refused with 检查时间不能大于今天, and the form stays open.
        assertTrue(ShadowToast.showedToast("检查时间不能大于今天"));
        assertTrue(host.top() instanceof SafeCheckLogActivity);
        pickDate(host, "tv_checkdate", 0);
        // The confirmed date is read back so the new row's tv_safedate can be checked to start
        // with it.
        String today = host.text("tv_checkdate");
        host.tap("保存");
        host.waitFor(SpecialInspectionActivity.class);
        host.waitToast("保存成功");
        waitRow(host, "消防设施专项检查", "btn_bianji");
        // commonperil_num in the new row is 1.
        assertEquals("1", inRow(host, "消防设施专项检查", "commonperil_num"));
        assertTrue(inRow(host, "消防设施专项检查", "tv_safedate").startsWith(today));
        // a non-admin's check is written to the work log
        host.back();
        host.tap("MyBottemDiaryBtn");
        waitRow(host, "李强进行了一次专项检查", "log_time");
    }

    @Test
    public void editsASpecialInspection() {
        AppHost host = adminSpecials();
        tapInRow(host, "汛期安全专项检查", "btn_bianji");
        host.waitFor(SafeCheckLogActivity.class);
        assertEquals("储罐区排水沟局部堵塞", host.text("et_questions"));
        host.type("et_checkpro", "汛期防汛专项检查");
        host.tap("修改");
        host.waitToast("修改成功");
        // After 修改 the edit screen stays on top.
        assertTrue(host.top() instanceof SafeCheckLogActivity);
        // the list underneath reloads (its loading dialog belongs to the covered screen)
        host.waitFor(() -> host.dialog() == null, 10000);
        host.back();
        host.waitFor(SpecialInspectionActivity.class);
        waitRow(host, "汛期防汛专项检查", "btn_bianji");
        // The old name is gone and the new one has count 1, which shows the edit renamed the row
        // rather than adding one.
        assertFalse(showsRow(host, "汛期安全专项检查", "btn_bianji"));
        assertEquals("1", inRow(host, "汛期防汛专项检查", "commonperil_num"));
    }

    @Test
    public void showsASpecialInspectionsDetails() {
        AppHost host = inspectorSpecials();
        // Tapping the row itself opens the detail screen, whereas btn_bianji opens the editor.
        tapRow(host, "汛期安全专项检查", "btn_bianji");
        host.waitFor(SpecialInspectionDetailActivity.class);
        assertEquals("专项检查详情", host.text("tv_title"));
        assertEquals("硫酸储罐区", host.text("et_checkplace"));
        assertEquals("储罐区排水沟局部堵塞", host.text("et_questions"));
        assertEquals("已安排人员清理疏通", host.text("et_means"));
    }

    @Test
    public void deletesASpecialInspection() {
        AppHost host = adminSpecials();
        // The admin's long press asks for confirmation. For the inspector, a long press on a row
        // whose tv_psafename is 张伟 opens no dialog.
        longPressRow(host, "汛期安全专项检查", "btn_bianji");
        host.find("是否删除专项检查？如果专项检查中有报备的隐患，报备的隐患也会删除！");
        host.button("确定");
        host.waitToast("删除成功");
        assertTrue(host.waitFor(() -> !showsRow(host, "汛期安全专项检查", "btn_bianji"), 10000));
    }

    @Test
    public void othersSpecialInspectionsCannotBeDeleted() {
        AppHost host = inspectorSpecials();
        longPressRow(host, "汛期安全专项检查", "btn_bianji");
        assertTrue(host.dialog() == null);
    }

    @Test
    public void showsTheCheckLedger() {
        AppHost host = adminLedger();
        assertEquals("李强", inRow(host, "危险化学品隐患排查清单", "tv_psafename"));
        assertEquals("隐患清单", inRow(host, "危险化学品隐患排查清单", "tv_safetype"));
        assertEquals("1", inRow(host, "危险化学品隐患排查清单", "tv_nostandard"));
        assertEquals("1", inRow(host, "危险化学品隐患排查清单", "tv_nodispose"));
        // btn_bianji reads 删除 on a checklist row and 编辑 on a special inspection row.
        assertEquals("删除", inRow(host, "危险化学品隐患排查清单", "btn_bianji"));
        assertEquals("专项检查", inRow(host, "汛期安全专项检查", "tv_safetype"));
        assertEquals("编辑", inRow(host, "汛期安全专项检查", "btn_bianji"));
    }

    @Test
    public void showsOneChecksItemResults() {
        AppHost host = adminLedger();
        tapRow(host, "危险化学品隐患排查清单", "tv_nostandard");
        host.waitFor(SafeCheckTypeActivity.class);
        assertEquals("隐患标准", host.text("tv_title"));
        waitRow(host, "设备设施-储罐-液位计", "btn_actype");
        // btn_actype is visible in the 液位计 row and gone in the 动火作业 row.
        assertEquals(View.VISIBLE, row(host, "设备设施-储罐-液位计", "btn_actype")
                .findViewById(com.welsara.ssenterprise.R.id.btn_actype).getVisibility());
        assertEquals(View.GONE, row(host, "作业安全-特殊作业-动火作业", "btn_actype")
                .findViewById(com.welsara.ssenterprise.R.id.btn_actype).getVisibility());
    }

    @Test
    public void deletesAChecklistCheck() {
        AppHost host = adminLedger();
        tapInRow(host, "危险化学品隐患排查清单", "btn_bianji");
        host.find("是否删除清单检查？如果清单检查中有报备的隐患，报备的隐患也会删除！");
        host.button("确定");
        host.waitToast("删除成功");
        assertTrue(host.waitFor(() -> !showsRow(host, "危险化学品隐患排查清单", "tv_nostandard"), 10000));
        // Waiting for another row shows the list has reloaded, so the later absence check is not
        // read from a stale list.
        waitRow(host, "汛期安全专项检查", "tv_nostandard");
        assertFalse(showsRow(host, "危险化学品隐患排查清单", "tv_nostandard"));
    }

    @Test
    public void searchesTheCheckLedger() {
        AppHost host = adminLedger();
        host.tap("rl_searchimg");
        host.waitFor(SafeCheckSearchActivity.class);
        // nothing matches: the no-data panel
        host.type("et_name", "王五");
        host.tap("查询");
        host.waitShows("暂无数据");
        // Back from the empty result returns to MainActivity, so the search screen is opened again
        // for the second query.
        host.back();
        host.waitFor(MainActivity.class);
        host.tap("rl_searchimg");
        host.waitFor(SafeCheckSearchActivity.class);
        host.type("et_sg_addtitle", "检查");
        host.tap("tv_type");
        host.tap("专项标准");
        assertEquals("专项标准", host.text("tv_type"));
        // The date range runs from one year back to the picker's current date, and combined with
        // type 专项标准 it must leave out the checklist row.
        pickDate(host, "tv_sg_adddate", -1);
        pickDate(host, "tv_sg_adddate_second", 0);
        host.tap("查询");
        waitRow(host, "汛期安全专项检查", "tv_nostandard");
        assertFalse(showsRow(host, "危险化学品隐患排查清单", "tv_nostandard"));
        // Pulling the results down reloads them, and the matching row must come back.
        host.pullDown("汛期安全专项检查");
        waitRow(host, "汛期安全专项检查", "tv_nostandard");
    }

    @Test
    public void showsTheInspectorsWorkLog() {
        AppHost host = AppHost.loggedIn("inspector", "123456");
        host.tap("MyBottemDiaryBtn");
        assertEquals("日志", host.text("top_title"));
        assertEquals("李强", host.text("user_name"));
        waitRow(host, "李强进行了一次隐患清单检查", "log_time");
        // position_tv in the checklist log row is read as 1.
        assertEquals("1", inRow(host, "李强进行了一次隐患清单检查", "position_tv"));
    }
}
