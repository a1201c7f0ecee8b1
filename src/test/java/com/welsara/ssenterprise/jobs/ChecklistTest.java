/*
 * Robolectric tests of the industry checklist catalogue, opened as the fourth page of the
 * valid-login walk and as the admin's 清单编制 screen. They cover each industry's status and version,
 * creating or upgrading a checklist, the rejection reason, item details, and the four-step
 * compilation of a rejected checklist ending in filing. The catalogue list lays out only two of
 * its three rows at a time, so the show helper scrolls a row in by its index in ROWS before inRow
 * looks it up. inRow climbs from the found text to its list row and then follows an id path inside
 * that row.
 */
package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.MusterDetailsActivity;
import com.welsara.ssenterprise.ui.activity.MusterRiskBoundActivity;
import com.welsara.ssenterprise.ui.activity.MusterSignatureUploadActivity;
import com.welsara.ssenterprise.ui.activity.MusterWeaveActivity;
import com.welsara.ssenterprise.ui.activity.MusterWeaveIngActivity;
import com.welsara.ssenterprise.ui.activity.MusterWeaveSelsectActivity;
import com.welsara.ssenterprise.ui.activity.YouXiaoActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hazard-investigation checklists, from the admin's home. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    /** rows of the catalogue: 0 危险化学品, 1 工贸行业, 2 建筑施工 (the screen holds two) */
    private static final List<String> ROWS = Arrays.asList("危险化学品", "工贸行业", "建筑施工");

    /** the text of the view with the given id in the list row that shows rowText */
    private static String inRow(AppHost host, String rowText, String id) {
        // Scrolling first makes sure the row's views exist before the text is searched for.
        show(host, rowText);
        // host.find returns the first view showing the text, so the row found is the one holding
        // that first match.
        View row = host.find(rowText);
        // The climb assumes the text lies inside an AdapterView; it stops at the list's direct
        // child, which is the row.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        // "a/b": view b inside view a
        for (String part : id.split("/")) {
            row = row.findViewById(row.getResources().getIdentifier(part, "id", row.getContext().getPackageName()));
        }
        // The last view on the path must be a TextView or the cast fails.
        return ((TextView) row).getText().toString();
    }

    /** scrolls a catalogue row into view, as the user's finger does */
    private static void show(AppHost host, String rowText) {
        // Only the three catalogue names scroll; any other text, such as an item name, is looked
        // up where it already is. Example: "建筑施工" has index 2, so the tv_name list scrolls to
        // position 2.
        if (ROWS.contains(rowText)) {
            host.scroll("tv_name", ROWS.indexOf(rowText));
        }
    }

    /** the checklist page of the valid-login walk (its fourth page), reached by swiping on */
    private static AppHost cataloguePage() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        // the home's circles take their taps once the home's dates have come
        assertTrue(host.waitFor(() -> host.text("tv_yxlogin").endsWith("逾期"), 10000));
        host.tap("c_yxlogin");
        host.waitFor(YouXiaoActivity.class);
        // Swiping to pages 1, 2 and 3 of vp_base reaches the fourth page, index 3.
        for (int page = 1; page <= 3; page++) {
            host.swipe("vp_base", page); // the user swipes on
        }
        // the last page renews the valid login on its way in
        assertTrue(host.sawToast("有效登录成功"));
        assertTrue(host.waitFor(() -> host.shows("危险化学品"), 10000));
        return host;
    }

    @Test
    public void catalogueShowsEachIndustrysChecklistAndStatus() {
        AppHost host = cataloguePage();
        // These values come from records present at login: one industry filed, one rejected, one
        // never created.
        assertEquals("版本：V.1.0", inRow(host, "危险化学品", "tv_versions"));
        assertEquals("已备案", inRow(host, "危险化学品", "tv_status"));
        assertEquals("驳回", inRow(host, "工贸行业", "tv_status"));
        assertEquals("版本：未创建", inRow(host, "建筑施工", "tv_versions"));
        assertEquals("未创建", inRow(host, "建筑施工", "tv_status"));
        // a checklist not yet created has no items to show
        show(host, "建筑施工");
        // An uncreated checklist answers a tap with a toast and the catalogue stays on top.
        host.tap("建筑施工");
        assertTrue(host.sawToast("清单未创建，请先创建"));
        assertTrue(host.top() instanceof YouXiaoActivity);
    }

    @Test
    public void createAndUpgradeChecklists() {
        AppHost host = cataloguePage();
        show(host, "建筑施工");
        // 编制 on an uncreated checklist creates it as a V.1.0 draft, while on the filed V.1.0 one
        // it upgrades to a V.2.0 draft.
        host.tapInRow("建筑施工", "编制");
        assertTrue(host.sawToast("升级or创建成功"));
        assertTrue(host.waitFor(() -> "草稿".equals(inRow(host, "建筑施工", "tv_status")), 10000));
        assertEquals("版本：V.1.0", inRow(host, "建筑施工", "tv_versions"));
        show(host, "危险化学品");
        host.tapInRow("危险化学品", "编制");
        assertTrue(host.waitFor(() -> "版本：V.2.0".equals(inRow(host, "危险化学品", "tv_versions")), 10000));
        assertEquals("草稿", inRow(host, "危险化学品", "tv_status"));
    }

    @Test
    public void rejectedChecklistShowsWhy() {
        AppHost host = cataloguePage();
        show(host, "工贸行业");
        // The 驳回原因 button opens a dialog with the rejection reason; 确定 dismisses it and the text
        // leaves the screen.
        host.tapInRow("工贸行业", "驳回原因");
        assertTrue(host.dialog() != null);
        host.find("清单项排查周期不明确，请补充后重新提交");
        host.button("确定");
        assertTrue(host.waitFor(() -> !host.shows("清单项排查周期不明确，请补充后重新提交"), 5000));
    }

    @Test
    public void checklistItems() {
        AppHost host = cataloguePage();
        show(host, "危险化学品");
        host.tap("危险化学品");
        host.waitFor(MusterDetailsActivity.class);
        assertTrue(host.waitFor(() -> host.shows("安全管理-安全生产责任制-全员责任制"), 10000));
        host.find("设备设施-储罐-液位计");
        host.find("生产部 设备部");
        host.find("ZD-01");
    }

    @Test
    public void compileAndFileARejectedChecklist() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("quick_option_iv");
        host.tap("清单编制");
        host.waitFor(MusterWeaveActivity.class);
        assertTrue(host.waitFor(() -> host.shows("工贸行业"), 10000));
        assertEquals("驳回", inRow(host, "工贸行业", "tv_status"));
        show(host, "工贸行业");
        host.tapInRow("工贸行业", "编制");

        // step 1: pick items of the standard
        host.waitFor(MusterWeaveSelsectActivity.class);
        assertTrue(host.waitFor(() -> host.shows("安全管理-教育培训-上岗培训"), 10000));
        // The confirm button stays disabled until at least one item is picked.
        assertTrue(!host.find("btn_selectok").isEnabled());
        host.tapInRow("安全管理-教育培训-上岗培训", "选择");
        host.tapInRow("设备设施-特种设备-定期检验", "选择");
        // tv_number counts picked items: two picks give 2, deselecting one gives 1, and picking it
        // again restores 2 before 确定.
        assertEquals("2", host.text("tv_number"));
        host.tapInRow("设备设施-特种设备-定期检验", "取消选择");
        assertEquals("1", host.text("tv_number"));
        host.tapInRow("设备设施-特种设备-定期检验", "选择");
        host.tap("确定");

        // step 2: departments and cycle of each item
        host.waitFor(MusterWeaveIngActivity.class);
        assertTrue(host.waitFor(() -> host.shows("安全管理-教育培训-上岗培训"), 10000));
        host.tap("下一步");
        // Step 2 checks items in list order and numbers them from 1, so the first item's empty
        // department is reported first.
        assertTrue(host.sawToast("第1个隐患清单项排查部门为空！"));
        host.tapInRow("安全管理-教育培训-上岗培训", "tv_department");
        host.tap("安全环保部");
        host.button("确定");
        host.tapInRow("设备设施-特种设备-定期检验", "tv_department");
        host.tap("生产部");
        host.tap("设备部");
        host.button("确定");
        // Picking two departments joins their names, each followed by a space.
        assertEquals("生产部 设备部 ", inRow(host, "设备设施-特种设备-定期检验", "tv_department"));
        host.tapInRow("安全管理-教育培训-上岗培训", "et_fiveheight");
        host.tap("无");
        host.tapInRow("设备设施-特种设备-定期检验", "et_cycle");
        // A cycle of "0" still fails, reported as the second item's cycle being empty.
        host.type("info_content_et", "0");
        host.tap("confrim_btn");
        host.tap("下一步");
        assertTrue(host.sawToast("第2个隐患清单项周期为空！"));
        host.tapInRow("设备设施-特种设备-定期检验", "et_cycle");
        host.type("info_content_et", "每两周");
        host.tap("confrim_btn");
        host.tap("下一步");

        // step 3: bind risk points
        host.waitFor(MusterRiskBoundActivity.class);
        assertTrue(host.waitFor(() -> host.shows("硫酸储罐区"), 10000));
        // The risk point shows whether it is a major hazard and its category before it is bound.
        assertEquals("是", inRow(host, "硫酸储罐区", "tv_isdegros"));
        assertEquals("高风险场所", inRow(host, "硫酸储罐区", "tv_direct"));
        host.tapInRow("硫酸储罐区", "绑定");
        host.tap("下一步");

        // step 4: signature photo and description
        host.waitFor(MusterSignatureUploadActivity.class);
        // Step 4 checks the signature photo first and the description second, each with its own
        // toast.
        host.tap("提交");
        assertTrue(host.sawToast("您还未选择签名图片，请选择"));
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_camera");
        host.takePicture();
        host.tap("提交");
        assertTrue(host.sawToast("请填写完善说明"));
        host.type("et_describe", "已按企业实际补充排查周期");
        host.tap("提交");
        assertTrue(host.sawToast("清单编制成功"));

        // Back twice leaves the whole compilation
        host.back();
        assertTrue(host.sawToast("再按一次退出清单编制"));
        host.back();
        host.waitFor(MusterWeaveActivity.class);
        host.tap("返回");
        host.waitFor(MainActivity.class);
        host.tap("quick_option_iv");
        host.tap("清单编制");
        host.waitFor(MusterWeaveActivity.class);
        assertTrue(host.waitFor(() -> host.shows("工贸行业"), 10000));
        // Once filed, the checklist's status becomes 申请中.
        assertEquals("申请中", inRow(host, "工贸行业", "tv_status"));
        show(host, "工贸行业");
        host.tap("工贸行业");
        host.waitFor(MusterDetailsActivity.class);
        assertTrue(host.waitFor(() -> host.shows("设备设施-特种设备-定期检验"), 10000));
        host.find("安全环保部");
        host.find("生产部 设备部");
        host.find("每两周");
        // The first item shows the 无 picked in step 2; the second shows 高风险设备 although the test
        // never set that field for it.
        assertEquals("无", inRow(host, "安全管理-教育培训-上岗培训", "et_fivehigh/info_content_tv_input"));
        assertEquals("高风险设备", inRow(host, "设备设施-特种设备-定期检验", "et_fivehigh/info_content_tv_input"));
    }
}
