/*
 * Tests the admin's enterprise-information menu, its edit and read-only sub-screens, and the list
 * of products and materials. adminOpens logs in as admin, opens the 企业 tab and taps one of its
 * rows, and EnterpriseStaffTest uses it as well. enterpriseMenu waits for the seeded completeness
 * figure so that later figures can be compared with it. products() waits for a seeded material row
 * before the list is read.
 */
package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.ui.activity.AddProduceInfoActivity;
import com.welsara.ssenterprise.ui.activity.BasicInfoDetailsActivity;
import com.welsara.ssenterprise.ui.activity.BasicInfoMenuActivity;
import com.welsara.ssenterprise.ui.activity.ProduceInfoActivity;
import com.welsara.ssenterprise.ui.activity.RegisterInfoActivity;
import com.welsara.ssenterprise.ui.activity.SafeProductionActivity;
import com.welsara.ssenterprise.ui.activity.SuperviseInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The enterprise-info menu, its sub-screens, products and materials. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {

    /** The admin's home, its 企业 tab, then one of the tab's rows. */
    static AppHost adminOpens(String row) {
        // Every caller starts a new session, so no test depends on what another test edited.
        AppHost host = AppHost.loggedIn("admin", "123456");
        host.tap("企业");
        host.tap(row);
        // Waits for loading after the tap, so a caller can go straight to waiting for its own
        // activity.
        host.loaded();
        return host;
    }

    private static AppHost enterpriseMenu() {
        AppHost host = adminOpens("basic_info_ent");
        host.waitFor(BasicInfoMenuActivity.class);
        // The seeded completeness is 85%; the edit tests expect it to rise after they fill a
        // field.
        host.waitShows("85%");
        return host;
    }

    @Test
    public void menuShowsTheCompleteness() {
        AppHost host = enterpriseMenu();
        assertEquals("85%", host.text("completion_degree"));
        // All five sub-screen entries are looked up by their visible text.
        for (String entry : new String[] {"基本信息", "安全生产情况", "生产工艺信息", "注册人员信息", "安监员人员信息"}) {
            host.find(entry);
        }
    }

    @Test
    public void editBasicInfoIsStoredAndRaisesTheCompleteness() {
        AppHost host = enterpriseMenu();
        host.tap("basic_info");
        host.waitFor(BasicInfoDetailsActivity.class);
        // The area is shown as a formatted double. The email is still empty, so its hint text is
        // what appears.
        assertEquals("12000.0", host.field("area"));
        assertEquals("请输入电子邮箱", host.field("email"));

        host.tap("email");
        host.find("编辑电子邮箱");
        // Confirming the empty dialog shows the warning and stores nothing.
        host.tap("confrim_btn");
        assertEquals("输入内容为空", host.text("warn_tv"));
        host.type("info_content_et", "safety@example.com");
        host.tap("confrim_btn");
        host.waitToast("修改成功");
        assertEquals("safety@example.com", host.field("email"));

        host.back();
        host.waitFor(BasicInfoMenuActivity.class);
        // Going back reloads the menu, and filling the empty email raises completeness from 85% to
        // 88%. The figure is awaited, not asserted, because it arrives with the reload.
        host.waitShows("88%");
        host.tap("basic_info");
        host.waitFor(BasicInfoDetailsActivity.class);
        // Reopening the screen shows the new email, so the value was stored and not only
        // displayed.
        assertEquals("safety@example.com", host.field("email"));
    }

    @Test
    public void editSafetyProductionInfoIsStored() {
        AppHost host = enterpriseMenu();
        host.tap("safety_production_info");
        host.waitFor(SafeProductionActivity.class);
        assertEquals("张伟", host.field("safe_principal"));
        assertEquals("18", host.field("special_operations_count"));

        host.tap("safe_company_name");
        host.tap("confrim_btn");
        assertEquals("输入内容为空", host.text("warn_tv"));
        host.type("info_content_et", "安全环保部");
        host.tap("confrim_btn");
        host.waitToast("修改成功");
        assertEquals("安全环保部", host.field("safe_company_name"));

        host.back();
        host.waitFor(BasicInfoMenuActivity.class);
        // Setting the safety department name also gives 88% on return, and the value is still
        // there when the screen is reopened.
        host.waitShows("88%");
        host.tap("safety_production_info");
        host.waitFor(SafeProductionActivity.class);
        assertEquals("安全环保部", host.field("safe_company_name"));
    }

    @Test
    public void registrationInfo() {
        AppHost host = enterpriseMenu();
        host.tap("register_info");
        host.waitFor(RegisterInfoActivity.class);
        // The registration screen only shows text fields, and each must equal the seeded value.
        assertEquals("示例化工有限公司", host.text("ent_name_tv"));
        assertEquals("2020-01-01", host.text("founding_time_tv"));
        assertEquals("张建国", host.text("legal_representative_tv"));
        assertEquals("工商注册号", host.text("ent_num_type_tv"));
        assertEquals("91110000MA00000001", host.text("certificate_code_tv"));
        assertEquals("有限责任公司", host.text("economy_type_tv"));
        assertEquals("小型", host.text("ent_scale_tv"));
        assertEquals("硫酸、硫磺制品的生产与销售", host.text("business_scope_tv"));
    }

    @Test
    public void supervisionInfo() {
        AppHost host = enterpriseMenu();
        host.tap("supervise_info");
        host.waitFor(SuperviseInfoActivity.class);
        // The supervision screen is read-only as well, and is checked field by field.
        assertEquals("示例省示例市示例区工业园街道", host.text("ent_location_tv"));
        assertEquals("示例市应急管理局", host.text("charge_depart_tv"));
        assertEquals("B级", host.text("ent_level_tv"));
        assertEquals("无二级部门", host.text("second_deaprt_tv"));
    }

    private static AppHost products() {
        AppHost host = enterpriseMenu();
        host.tap("produce_info");
        host.waitFor(ProduceInfoActivity.class);
        host.waitShows("硫磺");
        return host;
    }

    @Test
    public void productsAndMaterials() {
        AppHost host = products();
        // Each row shows its type as product or material along with its annual output.
        assertEquals("产品", host.inRow("工业硫酸", "production_type"));
        assertEquals("50000", host.inRow("工业硫酸", "annual_output_tv"));
        assertEquals("原料", host.inRow("硫磺", "production_type"));
        assertEquals("20000", host.inRow("硫磺", "annual_output_tv"));
    }

    @Test
    public void addAProduct() {
        AppHost host = products();
        host.tap("添加");
        host.waitFor(AddProduceInfoActivity.class);
        // Saving an empty form first reports the missing product type. Once a type and name are
        // set, a ten-digit output is rejected as too large, and 3000 is accepted.
        host.tap("保存");
        host.waitToast("请您选择产品类型");
        host.tap("produce_type_tv");
        host.tap("辅料");
        assertEquals("辅料", host.text("produce_type_tv"));
        host.type("production_name", "包装袋");
        host.type("annual_output", "1234567890");
        host.tap("保存");
        host.waitToast("年产量过大");
        host.type("annual_output", "3000");
        host.tap("保存");

        // An accepted save closes the form and the list shows the new row.
        host.waitFor(ProduceInfoActivity.class);
        host.waitShows("包装袋");
        assertEquals("辅料", host.inRow("包装袋", "production_type"));
        assertEquals("3000", host.inRow("包装袋", "annual_output_tv"));
    }

    @Test
    public void editAProduct() {
        AppHost host = products();
        host.tapInRow("硫磺", "item_container");
        host.waitFor(AddProduceInfoActivity.class);
        assertEquals("原料", host.text("produce_type_tv"));
        // Saving without any change is refused with a toast and the form stays open.
        host.tap("保存");
        host.waitToast("您未修改产品信息");
        host.type("annual_output", "25000");
        host.tap("保存");

        host.waitFor(ProduceInfoActivity.class);
        // The edited output is awaited because the list reloads. The type is unchanged, and the
        // old figure no longer appears anywhere.
        assertTrue(host.waitFor(() -> "25000".equals(host.inRow("硫磺", "annual_output_tv")), 10000));
        assertEquals("原料", host.inRow("硫磺", "production_type"));
        assertFalse(host.shows("20000"));
    }
}
