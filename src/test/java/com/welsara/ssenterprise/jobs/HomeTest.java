/*
 * Robolectric tests drive the app through AppHost: each test logs in as admin, waits on the home
 * screen, then checks the countdown circles, the notice ticker, the tile badges and the banners,
 * or follows a tap into another activity and back. The helpers read widget state. circle joins a
 * circle's two texts. day builds a date a given number of days from today. icon reads which
 * drawable resource a background came from. badge collects the visible badge text in a tile's grid
 * cell. Asynchronous loads are awaited with host.waitFor polls capped at 10000 ms, and toast
 * checks read ShadowToast's latest toast.
 */
package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.jauker.widget.BadgeView;
import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.activity.ContainerActivity;
import com.welsara.ssenterprise.ui.activity.HeadCheckActivity;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.PublicAnnouncementActivity;
import com.welsara.ssenterprise.ui.activity.SafeCheckActivity;
import com.welsara.ssenterprise.ui.activity.SiteInspectionProcessActivity;
import com.welsara.ssenterprise.ui.activity.WebViewActivity;
import com.welsara.ssenterprise.ui.activity.YouXiaoActivity;
import com.welsara.ssenterprise.ui.activity.ZhuanxCheckTypeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The admin home dashboard, its tiles, countdown circles, notice ticker and banners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp") // a phone's screen: the six tiles fit below the circles
public class HomeTest {

    /** The text of the circle's "剩余/逾期" title and its day count. */
    private static String circle(AppHost host, String id) {
        // Both text views are looked up inside the circle's own view, so each circle is read
        // separately; the space between them gives strings such as "剩余 12".
        View c = host.find(id);
        return ((TextView) c.findViewById(R.id.tv_cirtitle)).getText() + " "
                + ((TextView) c.findViewById(R.id.tv_circontent)).getText();
    }

    /**
     * Returns today plus n days as yyyy-MM-dd, using the default time zone; Calendar.add rolls
     * over month and year ends, so day(15) near the end of a month lands in the next one.
     */
    private static String day(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * The Robolectric shadow records the resource id the drawable was created from, so tests
     * compare against R.drawable constants instead of pixels; the view must have a background.
     */
    private static int icon(AppHost host, String id) {
        return shadowOf(host.find(id).getBackground()).getCreatedFromResId();
    }

    /** The admin's home, with its counts, countdowns and ticker loaded. */
    private static AppHost home() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        assertTrue(host.top() instanceof MainActivity);
        // The screen dump is the failure message. The wait ends only when the ticker is drawn,
        // tv_yxlogin holds a value starting with "2" and at least one BadgeView exists, so callers
        // see counts and dates that are already loaded.
        assertTrue(host.screen(), host.waitFor(() -> host.screen().contains("top_news")
                && host.screen().contains("tv_yxlogin TextView \"2") && host.screen().contains("BadgeView"), 10000));
        return host;
    }

    /** The badge over a tile, "" when it shows none. */
    private static String badge(AppHost host, String tile) {
        // Climbs from the tile's label to the GridView's direct child, its cell, so a badge
        // anywhere in that cell is found; the tile must sit inside a GridView or the climb leaves
        // the view tree and the cast fails.
        View item = host.find(tile);
        while (!(item.getParent() instanceof GridView)) {
            item = (View) item.getParent();
        }
        StringBuilder sb = new StringBuilder();
        collectBadge(item, sb);
        return sb.toString();
    }

    /**
     * Depth-first walk that appends the text of each shown BadgeView; hidden badges are skipped,
     * which is why a cleared count reads as "", and two shown badges would be concatenated.
     */
    private static void collectBadge(View v, StringBuilder sb) {
        if (v instanceof BadgeView && v.isShown()) {
            sb.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectBadge(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * Callers cast the returned page to ImageView, so every banner page is expected to be an
     * image.
     */
    private static View bannerPage(AppHost host, int page) {
        host.swipe("vp", page);
        return AppHost.shownPage((ViewPager) host.find("vp"));
    }

    @Test
    public void homeShowsCountsCountdownsTickerAndBanner() {
        AppHost host = home();
        // the ticker: the newest notices two to a page
        assertEquals("隐患排查治理系统使用说明", host.text("top_news"));
        assertEquals("危险化学品专项整治通知", host.text("down_news"));
        // the countdowns: last valid login 3 days ago, last check 18 days ago, last danger filled 6 days ago
        assertEquals("剩余 12", circle(host, "c_yxlogin"));
        // The login expiry date is 12 days from today, agreeing with the circle's 剩余 12; the date
        // is computed by day so the test holds on any run date.
        assertEquals(day(12) + " 逾期", host.text("tv_yxlogin"));
        assertEquals("逾期 3", circle(host, "c_bxjc"));
        assertEquals("剩余 9", circle(host, "c_bxyh"));
        // the tiles: a dot for the overdue check, counts on the others
        assertTrue(host.screen().contains("red_dot"));
        assertEquals("1", badge(host, "检查未处理隐患"));
        assertEquals("2", badge(host, "未整改一般隐患"));
        assertEquals("1", badge(host, "未整改重大隐患"));
        assertEquals("1", badge(host, "一般隐患升四级"));
        assertEquals("2", badge(host, "现场待检查确认"));
        // the banners come from the stand-in (8x4 images) over the built-in pictures
        assertTrue(host.waitFor(() -> ((ImageView) bannerPage(host, 0)).getDrawable() instanceof GlideBitmapDrawable, 10000));
        assertEquals(8, ((GlideBitmapDrawable) ((ImageView) bannerPage(host, 0)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void bannerOpensItsItemAndEmptySlotSaysNothingPublished() {
        AppHost host = home();
        // Page index 1 is the second banner; its intent carries position 1, image id "2" and
        // isadvert 0, which the WebViewActivity uses to show the banner's text.
        assertTrue(host.waitFor(() -> ((ImageView) bannerPage(host, 1)).getDrawable() instanceof GlideBitmapDrawable, 10000));
        bannerPage(host, 1).performClick();
        host.settle();
        host.waitFor(WebViewActivity.class);
        Intent shown = host.top().getIntent();
        assertEquals(1, shown.getIntExtra("position", -1));
        assertEquals("2", shown.getStringExtra("imgid"));
        assertEquals(0, shown.getIntExtra("isadvert", -1));
        assertEquals("隐患排查治理，企业主体责任", shown.getStringExtra("filetext"));
        WebView web = (WebView) host.find("web_view");
        // The banner text is loaded as HTML data with a base URL, not fetched by URL, so the text
        // itself is compared.
        assertEquals("隐患排查治理，企业主体责任", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertNull(host.dialog());
        host.back();
        host.waitFor(MainActivity.class);
        // the stand-in publishes two banners: the third picture has none behind it
        bannerPage(host, 2).performClick();
        host.settle();
        // An empty slot only shows a toast and starts no activity, so MainActivity stays on top.
        assertEquals("当前服务器未发布轮播信息", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void overdueCheckTileRemindsTheInspectors() {
        AppHost host = home();
        host.tap("逾期未检查");
        // find fails if the confirmation dialog with this question is not shown, so the tap must
        // open it before 确定 is pressed.
        host.find("是否通知检查人员进行检查");
        host.button("确定");
        assertTrue(host.waitFor(() -> "已向检查员发送消息".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(host.dialog());
    }

    // A check done from the 必须检查 circle reloads the countdowns (CodeMessage 66); once
    // the counts reload (back from a tile's list), tile 0 has nothing overdue and opens no dialog
    @Test
    public void afterACheckNothingIsOverdueToRemindOf() {
        AppHost host = home();
        assertEquals("逾期 3", circle(host, "c_bxjc"));
        host.tap("c_bxjc");
        host.waitFor(SafeCheckActivity.class);
        assertTrue(host.waitFor(() -> host.screen().contains("危险化学品隐患排查清单"), 10000));
        host.tapInRow("危险化学品隐患排查清单", "btn_check");
        host.waitFor(ZhuanxCheckTypeActivity.class);
        assertTrue(host.waitFor(() -> host.screen().contains("共3个检查项"), 10000));
        ListView items = (ListView) host.find("lv_base");
        // setSelection scrolls row i into view before tapping, because a ListView only creates
        // views for visible rows and tapInRow needs the row's rl_good button to exist.
        for (int i = 0; i < 3; i++) {
            items.setSelection(i);
            host.settle();
            host.tapInRow("lv_base", i, "rl_good");
        }
        host.tap("提交");
        host.button("确定");
        host.waitFor(SafeCheckActivity.class);
        assertTrue(host.waitFor(() -> host.dialog() == null, 10000));
        host.back();
        host.waitFor(MainActivity.class);
        // Submitting the check resets its countdown to 15 days, replacing the earlier 逾期 3.
        assertTrue(host.waitFor(() -> "剩余 15".equals(circle(host, "c_bxjc")), 10000));
        assertEquals(day(15) + " 逾期", host.text("tv_bxjc"));
        // the counts reload on coming back from a tile's list
        host.tap("未整改一般隐患");
        host.waitFor(ContainerActivity.class);
        assertTrue(host.waitFor(() -> host.dialog() == null && host.screen().contains("储罐区防火堤破损"), 10000));
        host.back();
        host.waitFor(MainActivity.class);
        // Once the red dot disappears the counts have reloaded, so tapping the tile now reports
        // nothing overdue instead of opening the reminder dialog.
        assertTrue(host.waitFor(() -> !host.screen().contains("red_dot"), 10000));
        host.tap("逾期未检查");
        assertEquals("暂无逾期未做检查", ShadowToast.getTextOfLatestToast());
        assertNull(host.dialog());
    }

    @Test
    public void effectiveLoginWalkthroughRenewsTheLoginCountdown() {
        AppHost host = home();
        assertEquals("剩余 12", circle(host, "c_yxlogin"));
        host.tap("c_yxlogin");
        host.waitFor(YouXiaoActivity.class);
        assertEquals("有效登入", host.text("tv_title"));
        // page 1: the announcements
        assertTrue(host.waitFor(() -> host.screen().contains("隐患排查治理系统使用说明"), 10000));
        // Before any swipe only the first step shows its completed icon; step 4 still shows the
        // plain one.
        assertEquals(R.drawable.icon_validlogin1_com, icon(host, "iv_youx1"));
        assertEquals(R.drawable.icon_validlogin4, icon(host, "iv_youx4"));
        // Swiping through pages 1 to 3 reaches the fourth and last page, which lights the step
        // icons and sends the valid-login request.
        for (int page = 1; page <= 3; page++) {
            host.swipe("vp_base", page); // the user swipes on
        }
        // the step icons have lit up along the way
        assertEquals(R.drawable.icon_validlogin2_com, icon(host, "iv_youx2"));
        assertEquals(R.drawable.icon_validlogin4_com, icon(host, "iv_youx4"));
        // The toast arrives after that request completes, hence the wait before reading its text.
        assertTrue(host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("有效登录成功", ShadowToast.getTextOfLatestToast());
        host.tap("iv_back");
        host.waitFor(MainActivity.class);
        // Going back reloads the countdowns, and the login circle restarts at 15 days.
        assertTrue(host.waitFor(() -> "剩余 15".equals(circle(host, "c_yxlogin")), 10000));
        assertEquals(day(15) + " 逾期", host.text("tv_yxlogin"));
    }

    @Test
    public void tickerOpensTheAnnouncementsAndOneOfThem() {
        AppHost host = home();
        host.tap("top_news");
        host.waitFor(PublicAnnouncementActivity.class);
        assertTrue(host.waitFor(() -> host.screen().contains("关于开展安全生产月活动的通知"), 10000));
        // find asserts that the list row shows the announcement's document number.
        host.find("文号 应急〔2025〕18号");
        host.tap("汛期安全生产工作提示");
        host.waitFor(WebViewActivity.class);
        assertEquals("公文公告", host.text("tv_title"));
        // Unlike a banner, an announcement opens by loading a page URL that carries the news id 2.
        assertEquals("http://portal.example/structManage/showNews.jhtml?newsid=2",
                shadowOf((WebView) host.find("web_view")).getLastLoadedUrl());
    }

    @Test
    public void unrectifiedGeneralDangersTileListsThem() {
        AppHost host = home();
        host.tap("未整改一般隐患");
        host.waitFor(ContainerActivity.class);
        assertTrue(host.waitFor(() -> host.screen().contains("储罐区防火堤破损") && host.screen().contains("配电室门口堆放杂物"), 10000));
        // A known danger from another category must be absent, proving the list is filtered, not
        // just loaded.
        assertFalse(host.screen().contains("车间消防栓被遮挡"));
    }

    @Test
    public void levelFourTileListsOverdueDangers() {
        AppHost host = home();
        host.tap("一般隐患升四级");
        host.waitFor(ContainerActivity.class);
        assertTrue(host.waitFor(() -> host.screen().contains("储罐区防火堤破损"), 10000));
        // Only dangers overdue long enough to rise to level four are listed, so the other
        // unrectified general danger is excluded.
        assertFalse(host.screen().contains("配电室门口堆放杂物"));
    }

    @Test
    public void unrectifiedMajorDangersTileListsThem() {
        AppHost host = home();
        host.tap("未整改重大隐患");
        host.waitFor(ContainerActivity.class);
        assertTrue(host.waitFor(() -> host.screen().contains("液氨储罐区安全距离不足"), 10000));
        // A major danger outside this tile's filter must not be shown.
        assertFalse(host.screen().contains("老旧反应釜安全附件失效"));
    }

    @Test
    public void siteInspectionsTileListsTheUnconfirmed() {
        AppHost host = home();
        host.tap("现场待检查确认");
        host.waitFor(ContainerActivity.class);
        assertTrue(host.waitFor(() -> host.screen().contains("示例区应急管理局") && host.screen().contains("示例市应急管理局"), 10000));
    }

    @Test
    public void uncheckedDangersTileRegistersTheFailedItemsDanger() {
        AppHost host = home();
        host.tap("检查未处理隐患");
        host.waitFor(HeadCheckActivity.class);
        assertTrue(host.screen(), host.waitFor(() -> host.screen().contains("设备设施-储罐-液位计"), 10000));
        // Pulling down refreshes the list, and the row is awaited again because the refresh
        // rebuilds it.
        host.pullDown("设备设施-储罐-液位计");
        assertTrue(host.screen(), host.waitFor(() -> host.screen().contains("设备设施-储罐-液位计"), 10000));
        host.tap("标准描述");
        host.find("储罐液位计、高低液位报警完好有效");
        host.tap("btn_actype");
        host.waitFor(SiteInspectionProcessActivity.class);
        assertTrue(host.waitFor(() -> host.dialog() == null, 10000));
        assertEquals("设备设施-储罐-液位计", host.text("type_tv"));
        host.type("danger_name", "储罐液位报警失灵");
        host.fillDangerForm("设备部", "硫酸储罐区", "高液位报警不响");
        host.tap("has_img_iv"); // 不上传图片
        host.tap("right_btn");
        host.waitFor(HeadCheckActivity.class);
        assertTrue(host.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && host.dialog() == null, 10000));
        host.back();
        host.waitFor(MainActivity.class);
        // the home's counts reload: no failed item is left unhandled, one more danger is unrectified
        assertTrue(host.screen(), host.waitFor(() -> badge(host, "检查未处理隐患").isEmpty(), 10000));
        assertEquals("3", badge(host, "未整改一般隐患"));
        // and the tile now does nothing
        host.tap("检查未处理隐患");
        // With nothing left to handle, tapping the tile starts no activity and MainActivity stays
        // on top.
        assertTrue(host.top() instanceof MainActivity);
    }
}
