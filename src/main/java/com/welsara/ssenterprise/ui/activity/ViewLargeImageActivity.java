package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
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
import com.welsara.ssenterprise.bean.ImageInfo;
import com.welsara.ssenterprise.utils.NetUtils;

import java.util.List;

/**
 * 查看服务器上的大图："list" 为图片列表（ImageInfo），"ID" 为点中的图片。
 */
public class ViewLargeImageActivity extends Activity {

    private List<ImageInfo> imgList;
    private TextView titleTV;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plugin_camera_gallery);
        imgList = (List<ImageInfo>) getIntent().getSerializableExtra("list");
        int index = getIntent().getIntExtra("ID", 0);
        titleTV = (TextView) findViewById(R.id.title_content_tv);
        findViewById(R.id.img_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.img_viewpager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        titleTV.setText((position + 1) + "/" + imgList.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = new ImageView(ViewLargeImageActivity.this);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Server paths may hold backslashes, which are turned into slashes over the whole URL.
            String path = (NetUtils.imgUrl + imgList.get(position).getFilepath()).replace('\\', '/');
            Glide.with(ViewLargeImageActivity.this).load(path).into(img);
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
