/*
 * Robolectric tests of general hidden dangers: direct registration, registration from a failed
 * check item or site inspection, drafts, rectification, browsing, search, and the camera and album
 * photo pickers. Picked photos are held in the static Bimp.tempSelectBitmap list, which the form's
 * grid and the album screens share and which is emptied before each test. The form's photo grid
 * shows one cell per picked photo plus an add cell while under four photos, so cells() counts one
 * more than the photos picked; photos() counts the uploaded photos a saved record displays. Saving
 * goes through the title's right_btn, and validation stops at the first failing rule with a toast.
 */
package com.welsara.ssenterprise.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.welsara.ssenterprise.AppHost;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.activity.AlbumActivity;
import com.welsara.ssenterprise.ui.activity.AlbumListActivity;
import com.welsara.ssenterprise.ui.activity.CheckContainerActivity;
import com.welsara.ssenterprise.ui.activity.CommonPerilSearchActivity;
import com.welsara.ssenterprise.ui.activity.GalleryActivity;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.ShowAlbumActivity;
import com.welsara.ssenterprise.ui.activity.SiteInspectionProcessActivity;
import com.welsara.ssenterprise.ui.activity.ViewLargeImageActivity;
import com.welsara.ssenterprise.utils.Bimp;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** General hidden dangers and their photos. */
@RunWith(RobolectricTestRunner.class)
public class DangerTest {

    /**
     * Without clearing, photos picked by an earlier test in the same run would add to this test's
     * cell counts.
     */
    @Before
    public void freshProcess() {
        // the picked photos live as long as the app's process; each test is a new start
        Bimp.tempSelectBitmap.clear();
    }

    /** Opens a collapsed text block (ShrinkLinearLayout) by its arrow. */
    private static void expand(AppHost host, String id) {
        // The arrow is the switch_btn_container inside the block; clicking it and settling unfolds
        // the hidden text so it can be found.
        host.find(id).findViewById(R.id.switch_btn_container).performClick();
        host.settle();
    }

    /** How many photos an ImageDisplayLinearLayout shows. */
    private static int photos(AppHost host, String id) {
        // Counts the img_list grid inside the display layout, which holds only uploaded photos and
        // no add cell.
        return ((GridView) host.find(id).findViewById(R.id.img_list)).getAdapter().getCount();
    }

    private static int cells(AppHost host, String grid) {
        // For the form's grid this count includes the add cell while fewer than four photos are
        // picked.
        return ((GridView) host.find(grid)).getAdapter().getCount();
    }

    /** From the admin's home to the general hidden dangers (安全, tab 一般隐患). */
    private static void openDangerList(AppHost host) {
        host.tap("安全");
        // The list is ready once commonperil_title is shown.
        host.waitFor(() -> host.shows("commonperil_title"), 10000);
    }

    /** The admin home's quick option 一般隐患: direct registration. */
    private static void openDirectRegistration(AppHost host) {
        // host.loaded() is called before the quick-option taps, and the test continues only when
        // the registration screen is on top.
        host.loaded();
        host.tap("quick_option_iv");
        host.tap("quick_option_ordinary");
        host.waitFor(SiteInspectionProcessActivity.class);
    }

    /** The registration form, every field but the name (DirectRegisterDangerFragment / RegisterDangerFragment). */
    private static void fillForm(AppHost host) {
        host.loaded();
        // Fills department, place and description, leaving the danger's name to each test.
        host.fillDangerForm("生产部", "二号仓库", "仓库灭火器过期");
    }

    @Test
    public void registersDirectlyWithACameraPhotoThatTheRecordShows() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        openDirectRegistration(host);
        assertEquals("隐患登记", host.text("title_content"));
        host.type("danger_name", "仓库灭火器过期未换");
        fillForm(host);
        // the add cell, 拍照, the camera app answers
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_camera");
        host.takePicture();
        // Two cells: the one photo taken plus the add cell.
        assertEquals(2, cells(host, "noScrollgridview"));
        host.tap("right_btn");
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity, 10000));
        host.waitToast("保存成功");
        openDangerList(host);
        host.waitShows("仓库灭火器过期未换");
        // the record shows the uploaded photo
        host.tap("仓库灭火器过期未换");
        host.waitFor(SiteInspectionProcessActivity.class);
        host.waitShows("二号仓库");
        // The saved record's img_ll1 shows the one photo that was taken.
        assertEquals(1, photos(host, "img_ll1"));
    }

    @Test
    public void registersAFailedCheckItemWithoutPhotos() {
        AppHost host = AppHost.loggedIn("inspector", "123456");
        host.tap("MyBottemManageBtn");
        // The inspector's manage tab leads to the one failed check item, from which a danger is
        // registered.
        host.tap("unstandard_item");
        host.waitFor(CheckContainerActivity.class);
        host.waitShows("共1个不达标检查项");
        host.tap("btn_reigster");
        host.waitFor(SiteInspectionProcessActivity.class);
        // The danger's type is filled from the failed item's name.
        assertEquals("设备设施-储罐-液位计", host.text("type_tv"));
        host.type("danger_name", "储罐液位报警失灵");
        fillForm(host);
        host.tap("department_view");
        host.tap("设备部");
        // has_img_iv is tapped before saving, and the save succeeds without any photo picked,
        // unlike direct registration, which asks for one.
        host.tap("has_img_iv");
        host.tap("right_btn");
        host.waitFor(CheckContainerActivity.class);
        host.waitToast("保存成功");
        // The registered item leaves the failed list, so its count drops from 1 to 0.
        host.waitShows("共0个不达标检查项");
        host.back();
        host.tap("general_danger");
        host.waitFor(CheckContainerActivity.class);
        host.waitShows("储罐液位报警失灵");
        assertEquals("安全检查", host.inRow("储罐液位报警失灵", "danger_source"));
    }

    @Test
    public void savesADraftOnBackAndCompletesItWithAnAlbumPhoto() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        // The device image must exist before the album is opened, since the album lists only what
        // is on the device.
        AppHost.addDeviceImage("DCIM/Camera", "IMG_0001.jpg");
        // a failed site inspection, confirmed: its registration starts (开始整改)
        host.tap("检查");
        host.waitShows("示例市应急管理局- 专项督察");
        // The first tap on inspection_status and a wait for loading come before a second tap that
        // opens the registration form.
        host.tapInRow("示例市应急管理局- 专项督察", "inspection_status");
        host.loaded();
        host.tapInRow("示例市应急管理局- 专项督察", "inspection_status");
        host.waitFor(SiteInspectionProcessActivity.class);
        host.waitShows("law_enforcement_unit");
        host.loaded();
        host.type("danger_name", "防爆电气线路老化");
        fillForm(host);
        // The back key on a filled form asks whether to keep a draft, and 确定 saves it and returns
        // to the home.
        host.backKey();
        host.find("是否需要保存一般隐患的草稿");
        host.button("确定");
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity, 10000));
        host.waitToast("保存成功");

        openDangerList(host);
        host.waitShows("防爆电气线路老化");
        assertTrue(host.shows("草稿"));
        host.tapInRow("防爆电气线路老化", "opearation_iv");
        host.waitFor(SiteInspectionProcessActivity.class);
        // the draft fills the form
        assertTrue(host.waitFor(() -> "防爆电气线路老化".equals(host.field("danger_name")), 10000));
        host.loaded();
        // Today's date is formatted yyyy-MM-dd in the default time zone to match start_time.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, host.field("start_time"));
        assertEquals("危险化学品", host.field("industry"));
        assertEquals("限期整改", host.field("rectification_type"));
        // 相册, the device's picture, 完成
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_Photo");
        host.waitFor(AlbumActivity.class);
        host.tapInRow("myGrid", 0, "image_view");
        // "1/4" means one photo picked out of the four allowed.
        assertEquals("1/4", host.text("ok_button"));
        host.tap("ok_ll");
        host.waitFor(SiteInspectionProcessActivity.class);
        assertEquals(2, cells(host, "noScrollgridview"));
        host.tap("right_btn");
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity, 10000));
        host.waitToast("保存成功");
        assertTrue(host.waitFor(() -> "整改中".equals(host.inRow("防爆电气线路老化", "rectification_status")), 10000));
        // substring(5) drops the "yyyy-" prefix, so the list shows month and day followed by
        // midnight.
        assertEquals(today.substring(5) + " 00:00:00", host.inRow("防爆电气线路老化", "find_date"));
    }

    @Test
    public void recordsARectification() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        openDangerList(host);
        host.waitShows("储罐区防火堤破损");
        host.tapInRow("储罐区防火堤破损", "opearation_iv");
        host.waitFor(SiteInspectionProcessActivity.class);
        assertEquals("隐患整改", host.text("title_content"));
        host.waitShows("硫酸储罐区");
        host.type("checker_name", "李强");
        // The finish-time picker is confirmed as it opens.
        host.tap("finish_time");
        host.tap("tv_sure");
        host.type("situation_of_check", "防火堤已修补并验收");
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_camera");
        host.takePicture();
        host.tap("right_btn");
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity, 10000));
        host.waitToast("保存成功");
        // the list shows it done, and its record the rectification
        assertTrue(host.waitFor(() -> "整改完成".equals(host.inRow("储罐区防火堤破损", "rectification_status")), 10000));
        host.tap("储罐区防火堤破损");
        host.waitFor(SiteInspectionProcessActivity.class);
        expand(host, "situation_of_check");
        host.waitShows("防火堤已修补并验收");
        // img_ll2 holds the rectification photo, apart from the registration photos in img_ll1.
        assertEquals(1, photos(host, "img_ll2"));
    }

    @Test
    public void showsTheFullRecordAndItsPhotoFullSize() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        openDangerList(host);
        // The record lies further down the list, so it is scrolled into view before the tap.
        host.scrollTo("lv_base", "车间消防栓被遮挡");
        host.tap("车间消防栓被遮挡");
        host.waitFor(SiteInspectionProcessActivity.class);
        host.waitShows("一号车间");
        assertEquals("整改完成", host.text("title_content"));
        expand(host, "situation_of_check");
        assertTrue(host.shows("已移除遮挡物料并设置警示线"));
        // Tapping the record's photo opens the full-size viewer, whose title counts pictures as
        // "1/1".
        host.pick("img_list", 0);
        host.waitFor(ViewLargeImageActivity.class);
        assertEquals("1/1", host.text("title_content_tv"));
        ImageView big = (ImageView) ((ViewGroup) host.find("img_viewpager")).getChildAt(0);
        // The image loads after the viewer opens, so its drawable is polled rather than read at
        // once.
        assertTrue(host.waitFor(() -> big.getDrawable() != null, 10000));
    }

    @Test
    public void browsesTheGeneralDangers() {
        AppHost host = AppHost.loggedIn("inspector", "123456");
        host.tap("MyBottemManageBtn");
        host.tap("general_danger");
        host.waitFor(CheckContainerActivity.class);
        assertEquals("一般隐患", host.text("title_content"));
        host.waitShows("配电室门口堆放杂物");
        assertEquals("整改中", host.inRow("配电室门口堆放杂物", "rectification_status"));
        assertEquals("直接登记隐患", host.inRow("配电室门口堆放杂物", "danger_source"));
        assertEquals("赵磊", host.inRow("配电室门口堆放杂物", "principal_name"));
        host.scrollTo("lv_base", "车间消防栓被遮挡");
        assertEquals("整改完成", host.inRow("车间消防栓被遮挡", "rectification_status"));
        // the title button registers one directly
        host.tap("right_btn");
        host.waitFor(SiteInspectionProcessActivity.class);
        assertEquals("隐患登记", host.text("title_content"));
    }

    @Test
    public void searchesTheGeneralDangersByName() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        openDangerList(host);
        host.tap("搜索");
        host.waitFor(CommonPerilSearchActivity.class);
        // A partial name matches only the record that contains it.
        host.type("danger_name", "配电室");
        host.tap("search_btn");
        host.waitShows("配电室门口堆放杂物");
        assertFalse(host.shows("车间消防栓被遮挡"));
    }

    @Test
    public void picksFromAnAlbumFolder() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        AppHost.addDeviceImage("DCIM/Camera", "IMG_0001.jpg");
        AppHost.addDeviceImage("Pictures/WeiXin", "wx_0001.jpg");
        AppHost.addDeviceImage("Pictures/WeiXin", "wx_0002.jpg");
        openDirectRegistration(host);
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_Photo");
        host.waitFor(AlbumActivity.class);
        // The all-photos grid shows every image on the device: three across two folders.
        assertEquals(3, cells(host, "myGrid"));
        host.tap("album_tv");
        host.waitFor(AlbumListActivity.class);
        // Folders are listed by their last path segment, so the WeiXin folder opens with its two
        // pictures.
        host.tap("WeiXin");
        host.waitFor(ShowAlbumActivity.class);
        assertEquals("WeiXin", host.text("showallphoto_headtitle"));
        assertEquals(2, cells(host, "showallphoto_myGrid"));
        // Either of the folder's two pictures satisfies the path check below, which only requires
        // the WeiXin folder.
        host.tapInRow("showallphoto_myGrid", 1, "image_view");
        assertEquals("1/4", host.text("showallphoto_ok_button"));
        // 完成 in the folder returns to the album, which shows the same count; a second 完成 returns
        // to the form.
        host.tap("ok_ll");
        host.waitFor(AlbumActivity.class);
        assertEquals("1/4", host.text("ok_button"));
        host.tap("ok_ll");
        host.waitFor(SiteInspectionProcessActivity.class);
        assertEquals(2, cells(host, "noScrollgridview"));
        assertTrue(Bimp.tempSelectBitmap.get(0).getImagePath().contains("/WeiXin/wx_000"));
    }

    @Test
    public void previewsAndRemovesPickedPhotos() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        AppHost.addDeviceImage("DCIM/Camera", "IMG_0001.jpg");
        AppHost.addDeviceImage("DCIM/Camera", "IMG_0002.jpg");
        openDirectRegistration(host);
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_Photo");
        host.waitFor(AlbumActivity.class);
        host.tapInRow("myGrid", 0, "image_view");
        host.tapInRow("myGrid", 1, "image_view");
        // AlbumActivity 预览: remove one
        host.tap("preview");
        host.waitFor(GalleryActivity.class);
        assertEquals("完成(2/4)", host.text("send_button"));
        host.tap("gallery_del");
        assertEquals("完成(1/4)", host.text("send_button"));
        // 完成 closes the picker too
        host.tap("send_button");
        host.waitFor(SiteInspectionProcessActivity.class);
        assertEquals(2, cells(host, "noScrollgridview"));
        // the picked photo in the form: preview, remove
        host.pick("noScrollgridview", 0);
        host.waitFor(GalleryActivity.class);
        host.tap("gallery_del");
        host.waitFor(SiteInspectionProcessActivity.class);
        assertEquals(1, cells(host, "noScrollgridview"));
    }

    @Test
    public void aLargeCameraPhotoIsCompressedAndUploaded() throws Exception {
        AppHost host = AppHost.loggedIn("admin", "123456");
        openDirectRegistration(host);
        host.type("danger_name", "叉车超载作业");
        fillForm(host);
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_camera");
        File photo = host.takePicture();
        try (RandomAccessFile f = new RandomAccessFile(photo, "rw")) {
            // 3L * 1024 * 1024 is 3145728 bytes; the save still succeeds, with a longer 15000
            // limit for the upload.
            f.setLength(3L * 1024 * 1024);
        }
        host.tap("right_btn");
        // The screen dump is the failure message if the home never returns.
        assertTrue(host.screen(), host.waitFor(() -> host.top() instanceof MainActivity, 15000));
        host.waitToast("保存成功");
        openDangerList(host);
        host.tap("叉车超载作业");
        host.waitFor(SiteInspectionProcessActivity.class);
        host.waitShows("二号仓库");
        assertEquals(1, photos(host, "img_ll1"));
    }

    @Test
    public void registrationChecksItsFields() throws Exception {
        AppHost host = AppHost.loggedIn("admin", "123456");
        openDirectRegistration(host);
        // Checks come in a fixed order: photo, name, phone format, deadline against find date,
        // then photo size.
        host.tap("right_btn");
        host.waitToast("您还未上传图片");
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_camera");
        File photo = host.takePicture();
        host.tap("right_btn");
        host.waitToast("您还未填写隐患名称");
        host.type("danger_name", "消防通道堵塞");
        fillForm(host);
        // "12345" is refused as a phone number, while "0731-88886666" gets past that check.
        host.type("principal_phone", "12345");
        host.tap("right_btn");
        host.waitToast("您输入的电话格式错误");
        host.type("principal_phone", "0731-88886666");
        // a deadline before the find date
        host.tap("deadline");
        ((NumberPicker) host.find("year")).setValue(2000);
        host.tap("tv_sure");
        host.tap("right_btn");
        host.waitToast("治理截止日期不能小于排查日期，请重新选择");
        // Reopening and confirming the deadline replaces the year-2000 value, so the next refusal
        // is about size, not the date.
        host.tap("deadline");
        host.tap("tv_sure");
        // a photo over 10 MB
        try (RandomAccessFile f = new RandomAccessFile(photo, "rw")) {
            // 11L * 1024 * 1024 is 11534336 bytes, over the 10 MB limit, so the save is refused
            // and the form stays on top.
            f.setLength(11L * 1024 * 1024);
        }
        host.tap("right_btn");
        host.waitToast("图片超过10M，请重新选择");
        assertTrue(host.top() instanceof SiteInspectionProcessActivity);
    }

    @Test
    public void rectificationDateMayNotLieAhead() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        openDangerList(host);
        host.waitShows("配电室门口堆放杂物");
        host.tapInRow("配电室门口堆放杂物", "opearation_iv");
        host.waitFor(SiteInspectionProcessActivity.class);
        // Waiting for the record's number ensures the rectification form has loaded before the
        // photo is added.
        host.waitShows("YH-0003");
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_camera");
        host.takePicture();
        host.tap("right_btn");
        // The checker's name is checked before the finish date.
        host.waitToast("您还未填写检查人信息");
        host.type("checker_name", "李强");
        host.tap("finish_time");
        NumberPicker year = (NumberPicker) host.find("year");
        // Moving the year one ahead puts the finish date in the future, which the save refuses.
        year.setValue(year.getValue() + 1);
        host.tap("tv_sure");
        host.type("situation_of_check", "已清理");
        host.tap("right_btn");
        host.waitToast("整改完成日期不能大于当前时间，请重新选择");
    }

    @Test
    public void albumTakesAtMostFourPhotos() {
        AppHost host = AppHost.loggedIn("admin", "123456");
        // Five images are put on the device, one more than the album allows.
        for (int i = 1; i <= 5; i++) {
            AppHost.addDeviceImage("DCIM/Camera", "IMG_000" + i + ".jpg");
        }
        openDirectRegistration(host);
        host.pick("noScrollgridview", 0);
        host.tap("item_popupwindows_Photo");
        host.waitFor(AlbumActivity.class);
        // The fifth tap is refused with a toast and the count stays at 4/4.
        for (int i = 0; i < 5; i++) {
            host.tapInRow("myGrid", i, "image_view");
        }
        host.waitToast("最多选择4张图片");
        assertEquals("4/4", host.text("ok_button"));
        host.tap("ok_ll");
        host.waitFor(SiteInspectionProcessActivity.class);
        // four photos, no add cell
        assertEquals(4, cells(host, "noScrollgridview"));
    }
}
