/*
 * Robolectric tests for major hidden dangers: the list with its states and step buttons, the
 * nine-node workflow screen, search, the plan and re-check forms that move a danger forward,
 * validation toasts, the void-reason dialog, and declaring a new danger as admin or as inspector.
 * Three seed dangers, each in a different state (closed, at step five, voided), serve as fixed
 * rows. waitSee and waitToast poll for up to 10 s and dump the screen on failure. submit clears
 * the toast history first, so a toast with the same text from an earlier action cannot satisfy the
 * wait. node opens one workflow node and then returns to the workflow screen, so node calls can be
 * chained.
 */
package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.ui.activity.GreatperPerilSearchActivity;
import com.welsara.ssenterprise.ui.activity.GreatperilActivity;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.PerilAdviceNoteActivity;
import com.welsara.ssenterprise.ui.activity.PerilCheckAndAcceptActivity;
import com.welsara.ssenterprise.ui.activity.PerilCloseCaseActivity;
import com.welsara.ssenterprise.ui.activity.PerilDeclarationActivity;
import com.welsara.ssenterprise.ui.activity.PerilDeclarationAddActivity;
import com.welsara.ssenterprise.ui.activity.PerilDoubleCheckListActivity;
import com.welsara.ssenterprise.ui.activity.PerilDoubleCheckListAddActivity;
import com.welsara.ssenterprise.ui.activity.PerilEstimateActivity;
import com.welsara.ssenterprise.ui.activity.PerilManageCheckActivity;
import com.welsara.ssenterprise.ui.activity.PerilSupervisingActivity;
import com.welsara.ssenterprise.ui.activity.PerilWorkableActivity;
import com.welsara.ssenterprise.ui.activity.PerilWorkableAddActivity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Major hidden dangers, their nine-step workflow, declaring, the plan, the re-check, the void reason. */
@RunWith(RobolectricTestRunner.class)
public class PerilTest {

    /**
     * Titles of the three seed dangers, used both to find rows and to check what a screen lists.
     */
    private static final String CLOSED = "老旧反应釜安全附件失效";
    private static final String AT_STEP5 = "液氨储罐区安全距离不足";
    private static final String VOIDED = "厂区消防通道长期占用";

    /** Admin home → 安全 → the 重大隐患 tab. */
    private static AppHost perilList() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("安全");
        host.tap("重大隐患");
        // The voided danger is visible without scrolling, so its appearance shows that the list
        // has loaded.
        waitSee(host, VOIDED);
        return host;
    }

    /**
     * Reads the whole screen text rather than a single view, so it also matches text inside
     * dialogs and nested rows.
     */
    private static void waitSee(AppHost host, String text) {
        if (!host.waitFor(() -> host.screen().contains(text), 10000)) {
            throw new AssertionError("'" + text + "' not on the screen:\n" + host.screen());
        }
    }

    /** Taps the form's submit button and waits for the answer's toast. */
    private static void submit(AppHost host, String text) {
        // Without this reset, a matching toast left over from an earlier submit would end the wait
        // at once.
        ShadowToast.reset();
        host.tap("tv_add");
        waitToast(host, text);
    }

    private static void waitToast(AppHost host, String text) {
        if (!host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000)) {
            throw new AssertionError("expected toast '" + text + "':\n" + host.screen());
        }
    }

    /** Opens one node of the workflow screen, checks its record, and comes back. */
    private static void node(AppHost host, String id, Class<? extends Activity> screen, String seen) {
        // Waiting for GreatperilActivity after back ensures the next node id is tapped on the
        // workflow screen, not on the node's own screen.
        host.tap(id);
        host.waitFor(screen);
        waitSee(host, seen);
        host.back();
        host.waitFor(GreatperilActivity.class);
    }

    @Test
    public void browseShowsStateLevelAndStepButtons() {
        AppHost host = perilList();
        String s = host.screen();
        assertTrue(s, s.contains(VOIDED) && s.contains("已作废") && s.contains("重大隐患四级"));
        assertTrue(s, s.contains(AT_STEP5) && s.contains("落实中") && s.contains("限期整改") && s.contains("制订整改措施"));
        // The closed danger sits lower in the list; scrolling from the voided row brings it on
        // screen.
        host.scroll(VOIDED, 2);
        s = host.screen();
        assertTrue(s, s.contains(CLOSED) && s.contains("已销案") && s.contains("停业停产整顿"));
    }

    @Test
    public void workflowOfAClosedDangerAndEachStepsRecord() {
        AppHost host = perilList();
        host.scroll(VOIDED, 2);
        host.tap(CLOSED);
        host.waitFor(GreatperilActivity.class);
        // The header text shows the workflow data has arrived before any node is tapped.
        waitSee(host, "【安委会】示例市安委会");
        // Walks the nine nodes in order, from declaration to case closing, checking each record's
        // own text.
        node(host, "linl_perildeclaration", PerilDeclarationActivity.class, "反应釜安全阀、压力表超期未检且部分失效");
        node(host, "linl_perilestimate", PerilEstimateActivity.class, "经评估，属重大事故隐患");
        node(host, "linl_perilsupervising", PerilSupervisingActivity.class, "安委督〔2024〕12号");
        node(host, "linl_periladvicenote", PerilAdviceNoteActivity.class, "更换安全阀、压力表，完善检验档案");
        node(host, "linl_perilworkable", PerilWorkableActivity.class, "分两批更换安全附件");
        node(host, "linl_perildoublechecklist", PerilDoubleCheckListActivity.class, "安全附件已全部更换并检验合格");
        node(host, "linl_perilmanagecheck", PerilManageCheckActivity.class, "经核查，整改措施落实到位");
        node(host, "linl_perilcheckandaccept", PerilCheckAndAcceptActivity.class, "现场核验安全附件检验报告齐全");
        node(host, "linl_perilclosecase", PerilCloseCaseActivity.class, "隐患已消除，准予销案");
    }

    @Test
    public void searchByNameLevelAndRectificationType() {
        AppHost host = perilList();
        host.tap("搜索");
        host.waitFor(GreatperPerilSearchActivity.class);
        // The name, level and rectification-type filters combine; only the step-five danger
        // matches all three.
        host.type("danger_name", "安全");
        host.tap("et_level");
        host.tap("重大隐患三级");
        host.tap("et_class");
        host.tap("限期整改");
        host.tap("search_btn");
        waitSee(host, AT_STEP5);
        String s = host.screen();
        // The other two seeds must be filtered out, not merely scrolled off the screen.
        assertFalse(s, s.contains(CLOSED) || s.contains(VOIDED));
        // a row of the results opens its workflow
        host.tap(AT_STEP5);
        host.waitFor(GreatperilActivity.class);
        waitSee(host, "【主管部门】示例市应急管理局");
    }

    @Test
    public void unfinishedStepsShowPendingAndCannotBeOpened() {
        AppHost host = perilList();
        host.tap(AT_STEP5);
        host.waitFor(GreatperilActivity.class);
        waitSee(host, "【主管部门】示例市应急管理局");
        // step 5 is under way, 6 to 9 are still to come; a step not yet done opens nothing
        assertEquals("进行中", host.text("tv_nodata5"));
        assertEquals("待完成", host.text("tv_nodata9"));
        host.tap("tv_nodata6");
        // The tap on an unfinished node leaves the workflow screen in front, so no node screen was
        // started.
        assertTrue(host.top() instanceof GreatperilActivity);
    }

    /** Fills the rectification plan's seven descriptions and dates. */
    private static void fillPlan(AppHost host, String first) {
        // Fills seven description and date pairs, with et_describe1 taking the given text; for
        // example, i = 3 types "第3项已落实" into et_describe3.
        for (int i = 1; i <= 7; i++) {
            host.type("et_describe" + i, i == 1 ? first : "第" + i + "项已落实");
            host.pickToday("et_date" + i);
        }
    }

    @Test
    public void planAndRecheckMoveTheDangerOnAndTheWorkflowShowsThem() {
        AppHost host = perilList();
        host.tapInRow(AT_STEP5, "制订整改措施");
        host.waitFor(PerilWorkableAddActivity.class);
        fillPlan(host, "增设防护墙并搬迁值班室");
        submit(host, "保存成功");
        // A successful save keeps the plan form open, so back is needed to reach the list.
        assertTrue(host.top() instanceof PerilWorkableAddActivity);
        host.back();

        // the list, pulled down, shows the danger at the re-check
        host.pullDown(AT_STEP5);
        waitSee(host, "复查验收中");
        host.tapInRow(AT_STEP5, "新增复查");
        host.waitFor(PerilDoubleCheckListAddActivity.class);
        host.type("et_sg_adddate", "防护墙已建成，申请复查");
        host.pickToday("et_date");
        host.type("et_describe", "防护墙验收合格，值班室已搬迁");
        submit(host, "保存成功");
        host.back();

        host.pullDown(AT_STEP5);
        waitSee(host, "主管批审中");
        host.tap(AT_STEP5);
        host.waitFor(GreatperilActivity.class);
        waitSee(host, "【填报企业】示例化工有限公司");
        node(host, "linl_perilworkable", PerilWorkableActivity.class, "增设防护墙并搬迁值班室");
        node(host, "linl_perildoublechecklist", PerilDoubleCheckListActivity.class, "防护墙验收合格，值班室已搬迁");
    }

    @Test
    public void eachGapOfThePlanIsToldAndNothingIsSaved() {
        AppHost host = perilList();
        host.tapInRow(AT_STEP5, "制订整改措施");
        host.waitFor(PerilWorkableAddActivity.class);
        // An empty first description is the only gap in the form.
        fillPlan(host, "");
        host.tap("tv_add");
        assertEquals("请填写纳入治理计划情况", ShadowToast.getTextOfLatestToast());
        // Exactly one toast: the form stops at its first gap and does not submit.
        assertEquals(1, ShadowToast.shownToastCount());
        host.back();
        host.pullDown(AT_STEP5);
        // After the refetch the danger is still in its step-five state, so nothing was saved.
        assertTrue(host.screen().contains("落实中"));
    }

    @Test
    public void recheckWithoutConditionsAsksToCompleteIt() {
        AppHost host = perilList();
        host.tapInRow(AT_STEP5, "制订整改措施");
        host.waitFor(PerilWorkableAddActivity.class);
        fillPlan(host, "增设防护墙");
        submit(host, "保存成功");
        host.back();
        host.pullDown(AT_STEP5);
        waitSee(host, "复查验收中");
        host.tapInRow(AT_STEP5, "新增复查");
        host.waitFor(PerilDoubleCheckListAddActivity.class);
        // et_describe is left empty, and that alone triggers the generic completion toast.
        host.type("et_sg_adddate", "申请复查");
        host.pickToday("et_date");
        host.tap("tv_add");
        assertEquals("请先完善信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voidReasonIsShown() {
        AppHost host = perilList();
        // The void reason opens in a dialog, which 确定 dismisses.
        host.tapInRow(VOIDED, "作废原因");
        assertTrue(host.screen(), host.dialog() != null);
        waitSee(host, "经安委会评估不属于重大隐患，按一般隐患处理");
        host.button("确定");
        assertTrue(host.dialog() == null);
    }

    /** Fills the declaration form: the hazard, its kind, where and when, and the three severities. */
    private static void fillDeclaration(AppHost host, String name) {
        host.type("et_name", name);
        host.tap("et_type");
        host.tap("管理缺陷");
        // the industries come from the server while the form opens
        host.waitFor(() -> host.dialog() == null, 5000);
        host.tap("et_trade");
        host.tap("工贸行业");
        host.tap("et_class");
        host.tap("立即整改");
        host.pickToday("et_date");
        host.type("et_location", "成品仓库");
        host.type("et_hiddenDescription", "仓库自动喷淋系统停用");
        host.type("et_indicationsScheme", "恢复喷淋系统并增设巡查");
        // Picks rows 3, 2 and 4 of the three severity spinners; the level shown afterwards follows
        // the most severe of them.
        choose(host, "tv_casualty", 3);
        choose(host, "tv_economicLoss", 2);
        choose(host, "tv_amountOfTimeRange", 4);
    }

    /**
     * Each spinner opens a dialog list, and row is a zero-based position in
     * select_dialog_listview.
     */
    private static void choose(AppHost host, String spinner, int row) {
        host.tap(spinner);
        host.pick("select_dialog_listview", row);
    }

    @Test
    public void adminDeclaresWithAPhotoFromTheQuickOptionAndShowsTheRecord() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("quick_option_iv");
        host.tap("quick_option_major");
        host.waitFor(PerilDeclarationAddActivity.class);
        fillDeclaration(host, "成品仓库喷淋系统停用");
        // the most severe of the three sets the level
        waitSee(host, "重大隐患二级");
        // photos are asked for once "环境受限" is switched off
        host.tap("has_img_iv");
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_camera");
        host.takePicture();
        // On success the declaration form closes back to MainActivity.
        submit(host, "申报成功");
        host.waitFor(MainActivity.class);

        // it is listed as being assessed, and its workflow holds the declaration
        host.tap("安全");
        host.tap("重大隐患");
        waitSee(host, "成品仓库喷淋系统停用");
        // A newly declared danger starts in the assessment state.
        assertTrue(host.screen().contains("评估中"));
        host.tap("成品仓库喷淋系统停用");
        host.waitFor(GreatperilActivity.class);
        waitSee(host, "填报人：张伟");
        host.tap("linl_perildeclaration");
        host.waitFor(PerilDeclarationActivity.class);
        waitSee(host, "仓库自动喷淋系统停用");
        // the photo is the one taken, loaded from the server
        assertTrue(host.waitFor(() -> ((android.widget.ImageView) host.find("img_item_iv")).getDrawable()
                instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable, 10000));
        // Tapping the first thumbnail opens the full-size image viewer.
        host.pick("img_list", 0);
        host.waitFor(com.welsara.ssenterprise.ui.activity.ViewLargeImageActivity.class);
    }

    @Test
    public void inspectorDeclaresFromTheMajorDangerList() {
        // The inspector reaches the list through the 管理 tab and the major_danger entry, not
        // through 安全.
        AppHost host = AppHost.loggedIn("inspector", "123456");
        host.tap("管理");
        host.tap("major_danger");
        waitSee(host, AT_STEP5);
        host.tap("申报");
        host.waitFor(PerilDeclarationAddActivity.class);
        fillDeclaration(host, "成品仓库喷淋系统停用");
        submit(host, "申报成功");
        // The declare screen closes after its success toast, and the pull-down on the list
        // refetches it so the new row appears.
        host.pullDown(AT_STEP5);
        waitSee(host, "成品仓库喷淋系统停用");
        // an inspector's declaration goes into the work log
        host.back();
        // The log tab must show an entry for the declaration just made.
        host.tap("日志");
        waitSee(host, "李强申报了一条重大隐患");
    }

    @Test
    public void declarationChecksNameAndFindDate() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("quick_option_iv");
        host.tap("quick_option_major");
        host.waitFor(PerilDeclarationAddActivity.class);
        // Submitting an empty form reports the missing name first.
        host.tap("tv_add");
        assertEquals("您还未填写隐患名称", ShadowToast.getTextOfLatestToast());
        fillDeclaration(host, "成品仓库喷淋系统停用");
        host.tap("et_date");
        android.widget.NumberPicker year = (android.widget.NumberPicker) host.find("year");
        // Moves the date picker one year ahead, so the find date lies in the future when tv_sure
        // confirms it.
        year.setValue(year.getValue() + 1);
        host.tap("tv_sure");
        host.tap("tv_add");
        assertEquals("排查时间不能大于当前时间", ShadowToast.getTextOfLatestToast());
        // The rejected submit leaves the form open with its data.
        assertTrue(host.top() instanceof PerilDeclarationAddActivity);
    }
}
