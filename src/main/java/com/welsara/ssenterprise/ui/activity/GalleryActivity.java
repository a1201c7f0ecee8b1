/*
 * Full-screen pager over the shared selected-image list in Bimp.tempSelectBitmap, opened at the
 * index given in the "ID" extra. location follows the page on screen and is the index that the
 * delete button removes. After a removal, the adapter rebuilds every page and the broadcast goes
 * out. The pager then moves to the nearest remaining image, or the screen closes when none remain.
 * The finish button's label shows the count against PublicWay.num and is refreshed after each
 * deletion.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.utils.Bimp;
import com.welsara.ssenterprise.utils.PublicWay;

import java.io.File;

/**
 * 预览已选图片（Bimp.tempSelectBitmap），可删除当前图片。
 * "position" 为 "1" 时由相册或登记界面的图片打开（"ID" 为点中的图片），为 "2" 时由某个相册文件夹
 * （ShowAlbumActivity）打开；两种情况返回都回到打开它的界面。删除后发送 "data.broadcast.action"，
 * 让 ShowAlbumActivity 刷新选中状态。“完成”关闭整个选图流程（PublicWay.activityList）。
 */
public class GalleryActivity extends Activity implements View.OnClickListener {

    private ViewPager pager;
    private GalleryAdapter adapter;
    private TextView sendButton;
    /**
     * Index of the image shown.
     */
    private int location = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_camera_gallery);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; setCurrentItem clamps an index past the end to
        // the last page.
        location = intent.getIntExtra("ID", 0);
        findViewById(R.id.gallery_back).setOnClickListener(this);
        findViewById(R.id.gallery_del).setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.gallery01);
        adapter = new GalleryAdapter();
        pager.setAdapter(adapter);
        // Keeps location in step with swipes, so delete removes the image actually on screen.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                location = position;
            }
        });
        pager.setCurrentItem(location);
        isShowOkBt();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery_back:
                finish();
                break;
            case R.id.gallery_del:
                deleteCurrent();
                break;
            case R.id.send_button:
                // 完成选择：关闭选图的各个界面，回到登记界面
                for (Activity activity : PublicWay.activityList) {
                    activity.finish();
                }
                // Cleared so the finished activities are no longer kept in the shared list.
                PublicWay.activityList.clear();
                finish();
                break;
        }
    }

    private void deleteCurrent() {
        // Guards an empty list, where remove(location) would throw.
        if (Bimp.tempSelectBitmap.size() == 0) {
            return;
        }
        // location is an int, so this removes by index, not by object.
        Bimp.tempSelectBitmap.remove(location);
        // The pager must learn of the removal before its next layout, even when the screen closes.
        adapter.notifyDataSetChanged();
        // Sent after every removal, including the last one, so receivers learn of the change
        // before this screen closes.
        sendBroadcast(new Intent("data.broadcast.action"));
        if (Bimp.tempSelectBitmap.size() == 0) {
            // 没有图片可预览了
            finish();
            return;
        }
        // Deleting the last page moves back one: with 3 images at index 2, the removal leaves 2
        // images and location becomes 1. Deleting a middle page keeps the index, which now shows
        // the next image.
        if (location >= Bimp.tempSelectBitmap.size()) {
            location = Bimp.tempSelectBitmap.size() - 1;
        }
        pager.setCurrentItem(location);
        isShowOkBt();
    }

    /**
     * Shows the selection count against the limit, e.g. "完成(2/4)".
     */
    private void isShowOkBt() {
        // Reads the list size fresh on each call, so the label matches the list after a deletion.
        sendButton.setText(getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
    }

    /**
     * Pages over Bimp.tempSelectBitmap itself, so a removal shows after notifyDataSetChanged.
     */
    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Bimp.tempSelectBitmap.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageView objects themselves, since instantiateItem returns the view
            // it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is made for each page rather than recycled; destroyItem removes it from
            // the container.
            ImageView img = new ImageView(GalleryActivity.this);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(GalleryActivity.this)
                    .load(new File(Bimp.tempSelectBitmap.get(position).getImagePath()))
                    .into(img);
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Rebuild every page after a removal.
            return POSITION_NONE;
        }
    }
}
