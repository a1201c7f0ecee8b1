/*
 * Robolectric tests that drive the app through AppHost as the admin user, covering the
 * site-inspection list and the random-inspection list and their detail screens. Every test starts
 * from a fresh login, and siteInspections and randomInspections build on each other to reach the
 * right tab. After any tap that makes the app fetch data, the test calls loaded, which waits until
 * no dialog is open, before it asserts anything. The assertions check row texts, visibility, and
 * which drawable resource each icon was built from. Confirmations are shown to be stored by
 * pulling the list down and checking the refetched rows.
 */
package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.OtherTroubleActivity;
import com.welsara.ssenterprise.ui.activity.RandomInspectionDetailsActivity;
import com.welsara.ssenterprise.ui.activity.SiteInspectionDeatilsActivity;
import com.welsara.ssenterprise.ui.activity.SiteInspectionProcessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Site inspections and random inspections (the admin's 检查 tab). */
@RunWith(RobolectricTestRunner.class)
public class InspectionTest {

    /** the failed (unqualified) and the passed site inspection of the seed */
    private static final String FAILED = "示例市应急管理局- 专项督察";
    /**
     * Row titles double as the text that host.row and host.tap look up, so they must match the
     * list rows exactly.
     */
    private static final String PASSED = "示例区应急管理局- 综合督察";
    private static final String RANDOM = "2025年第一季度双随机抽查";

    /**
     * Polls for up to 10 s until no dialog is showing; if the wait times out, the current screen
     * dump becomes the assertion message.
     */
    private static void loaded(AppHost host) {
        assertTrue(host.screen(), host.waitFor(() -> host.dialog() == null, 10000));
    }

    private static View in(View parent, int id) {
        return parent.findViewById(id);
    }

    /** the drawable resource an ImageView shows */
    private static int icon(View v) {
        // Robolectric's shadow records the resource id a drawable was inflated from, so the icon
        // can be compared directly with an R.drawable constant.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** The content text of a KeyValueLinearLayout / ShrinkLinearLayout by its id. */
    private static String value(AppHost host, String id) {
        // The id names a container layout, and its value lives in that container's child
        // content_tv, not in the container itself.
        return host.text(host.find(id).findViewById(R.id.content_tv));
    }

    /**
     * The second loaded call matters because the row text can appear while a dialog is still open,
     * and a tap would then land on the dialog.
     */
    private static AppHost siteInspections() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        loaded(host);
        host.tap("检查");
        host.waitShows(FAILED);
        loaded(host);
        return host;
    }

    /**
     * Starts from the site-inspection tab, since the random list is only reached through its
     * sub-tab.
     */
    private static AppHost randomInspections() {
        AppHost host = siteInspections();
        host.tap("双随机检查");
        host.waitShows(RANDOM);
        loaded(host);
        return host;
    }

    @Test
    public void browseSiteInspections() {
        AppHost host = siteInspections();
        View failed = host.row(FAILED);
        assertEquals("示例化工有限公司", host.text(in(failed, R.id.inspection_ent_name)));
        assertEquals("隐患督查", host.text(in(failed, R.id.inspection_source)));
        assertEquals(R.drawable.siteinspection_nstandard_bg, icon(in(failed, R.id.unqualified)));
        assertEquals(R.drawable.siteinspection_button_confirm, icon(in(failed, R.id.inspection_status)));
        assertTrue(in(failed, R.id.deadline).isShown());
        // Uses startsWith because the field may hold a time after the date; the expected day is
        // computed from today, so the check passes on any run date.
        assertTrue(host.text(in(failed, R.id.start_time)).startsWith(backendDay(-2)));

        View passed = host.row(PASSED);
        assertEquals("标注清单督查", host.text(in(passed, R.id.inspection_source)));
        assertEquals(R.drawable.siteinspection_standard_bg, icon(in(passed, R.id.unqualified)));
        assertEquals(R.drawable.siteinspection_button_confirm, icon(in(passed, R.id.inspection_status)));
        // Checks for INVISIBLE exactly, not just that the view is hidden, so a passed row keeps
        // the deadline's space in the layout.
        assertEquals(View.INVISIBLE, in(passed, R.id.deadline).getVisibility());
    }

    @Test
    public void siteInspectionDetailsWithItsPhoto() {
        AppHost host = siteInspections();
        host.tap(FAILED);
        host.waitFor(SiteInspectionDeatilsActivity.class);
        host.waitShows("二号车间");
        assertEquals("示例化工有限公司", value(host, "checked_company_name"));
        assertEquals("示例市示例区工业大道88号", value(host, "company_loaction"));
        assertEquals("张建国", value(host, "legal_representative"));
        assertEquals("总经理", value(host, "duty"));
        assertEquals("13800000000", value(host, "phone"));
        assertEquals("专项督察", value(host, "check_type"));
        assertEquals("示例市应急管理局", value(host, "inspector"));
        assertEquals(R.drawable.siteinspection_nstandard_bg, icon(host.find("is_qualified")));
        assertEquals("压力容器安全阀铅封缺失", value(host, "check_situation"));
        // one photo: the first slot loads it, the others are left empty
        ImageView img1 = (ImageView) host.find("img1");
        // The photo loads asynchronously, so the test polls until the first slot has a drawable.
        assertTrue(host.waitFor(() -> img1.getDrawable() != null, 10000));
        // host.top() is the foreground activity; the second photo slot is read from it directly.
        assertEquals(View.INVISIBLE, host.top().findViewById(R.id.img2).getVisibility());
    }

    @Test
    public void confirmSiteInspections() {
        AppHost host = siteInspections();
        // On a passed inspection, one tap on the status icon confirms it, and the icon turns into
        // the confirmed drawable.
        host.tapInRow(PASSED, "inspection_status");
        loaded(host);
        assertEquals(R.drawable.siteinspection_button_confirmed, icon(in(host.row(PASSED), R.id.inspection_status)));
        // a failed one gets its hidden danger, and then offers 开始整改
        host.tapInRow(FAILED, "inspection_status");
        loaded(host);
        // The same tap on a failed inspection registers its hidden danger, and the icon becomes
        // the register button rather than the confirmed one.
        assertEquals(R.drawable.register_dang_btn, icon(in(host.row(FAILED), R.id.inspection_status)));

        // stored: the list fetched again shows both confirmed
        host.pullDown("lv_base");
        loaded(host);
        host.waitShows(FAILED);
        assertEquals(R.drawable.siteinspection_button_confirmed, icon(in(host.row(PASSED), R.id.inspection_status)));
        assertEquals(R.drawable.register_dang_btn, icon(in(host.row(FAILED), R.id.inspection_status)));
        // correction_status stays invisible until a rectification is actually saved.
        assertEquals(View.INVISIBLE, in(host.row(FAILED), R.id.correction_status).getVisibility());
    }

    @Test
    public void startThenContinueTheRectification() {
        AppHost host = siteInspections();
        // The first tap confirms; the second tap, on the icon that is now the register button,
        // opens the process screen.
        host.tapInRow(FAILED, "inspection_status");
        loaded(host);
        // 开始整改: the registration of its hidden danger, with the inspection's findings
        host.tapInRow(FAILED, "inspection_status");
        host.waitFor(SiteInspectionProcessActivity.class);
        loaded(host);
        assertEquals("隐患登记", host.text("title_content"));
        assertEquals("设备部", value(host, "law_enforcement_unit"));
        assertEquals("示例市应急管理局", value(host, "inspector"));

        host.type("danger_name", "安全阀铅封缺失");
        host.fillDangerForm("设备部", "二号车间", "压力容器安全阀铅封缺失");
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_camera");
        host.takePicture();
        host.tap("right_btn");
        // A successful save closes the process screen and returns to MainActivity, with a toast.
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity, 10000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // the list shows it under rectification; its icon continues there
        assertTrue(host.waitFor(() -> in(host.row(FAILED), R.id.correction_status).isShown()
                && "整改中".equals(host.text(in(host.row(FAILED), R.id.correction_status))), 10000));
        loaded(host);
        host.tapInRow(FAILED, "inspection_status");
        host.waitFor(SiteInspectionProcessActivity.class);
        // Once a rectification exists, the same icon opens the process screen in its rectification
        // mode, with the saved danger name.
        assertEquals("隐患整改", host.text("title_content"));
        host.waitShows("安全阀铅封缺失");
    }

    @Test
    public void browseRandomInspections() {
        AppHost host = randomInspections();
        View row = host.row(RANDOM);
        assertEquals("示例市应急管理局", host.text(in(row, R.id.leader_name)));
        // The order time begins with the date 30 days before today.
        assertTrue(host.text(in(row, R.id.order_time)).startsWith(backendDay(-30)));
        assertEquals(R.drawable.siteinspection_button_confirm, icon(in(row, R.id.order_status)));
    }

    @Test
    public void randomInspectionChecklist() {
        AppHost host = randomInspections();
        host.tap(RANDOM);
        host.waitFor(RandomInspectionDetailsActivity.class);
        host.waitShows("安全管理-安全生产责任制-全员责任制");
        assertTrue(host.text("check_time_random").endsWith("检查记录"));
        View first = host.row("安全管理-安全生产责任制-全员责任制");
        View second = host.row("应急管理-应急预案-演练");
        assertEquals(R.drawable.siteinspection_standard_bg, icon(in(first, R.id.is_standard)));
        assertEquals(R.drawable.siteinspection_nstandard_bg, icon(in(second, R.id.is_standard)));
        // Clicks the toggle container inside the two collapsible sections of the second row, so
        // that their hidden texts are laid out and can be found by waitShows.
        in(in(second, R.id.standard_descript), R.id.switch_btn_container).performClick();
        in(in(second, R.id.reason), R.id.switch_btn_container).performClick();
        // Runs pending UI work so the expanded sections are measured before the text lookup.
        host.settle();
        host.waitShows("制定应急预案并每半年至少演练一次");
        host.waitShows("《生产安全事故应急条例》");
    }

    @Test
    public void otherHiddenDangersOfARandomInspection() {
        AppHost host = randomInspections();
        host.tap(RANDOM);
        host.waitFor(RandomInspectionDetailsActivity.class);
        loaded(host);
        host.tap("other_trouble");
        host.waitFor(OtherTroubleActivity.class);
        host.waitShows("应急演练记录不完整");
        host.find("danger_descript").findViewById(R.id.switch_btn_container).performClick();
        host.settle();
        host.waitShows("2024年下半年应急演练未留存影像资料");
    }

    @Test
    public void confirmARandomInspection() {
        AppHost host = randomInspections();
        host.tapInRow(RANDOM, "order_status");
        loaded(host);
        assertEquals(R.drawable.siteinspection_button_confirmed, icon(in(host.row(RANDOM), R.id.order_status)));
        // stored: fetched again, it is still confirmed
        host.pullDown(RANDOM);
        loaded(host);
        host.waitShows(RANDOM);
        assertEquals(R.drawable.siteinspection_button_confirmed, icon(in(host.row(RANDOM), R.id.order_status)));
    }

    /** the stand-in's dates: today plus n days, "yyyy-MM-dd" */
    private static String backendDay(int n) {
        // Calendar.add rolls over month and year, so n = -30 taken early in a month lands in the
        // previous month with the right day.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, n);
        // Formats in the default locale and time zone, which matches the day the app shows only if
        // both sides use the same zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
