/*
 * Hosts two pages in a ViewPager, CheckforUserIdFragment at index 0 and SafeCheckLogFragment at
 * index 1, switched either by swiping or by tapping tv_check or tv_remark. Both routes recolor the
 * two tab labels and underline views through tochangetopLeft or tochangetopRight. Activity results
 * received here are handed to the page at index 1.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：检查日志
 */
public class CheckRemarkFragment extends BaseFragment implements View.OnClickListener {

    TextView tv_check,tv_remark;
    View v_left,v_right;
    ViewPager basevp;
    /**
     * The same list object is later held by FragmentAdapter, so the adapter's instantiateItem
     * writes the live page instances back into it.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    FragmentAdapter fdapter;
    int current = 0;

    @Override
    public int rootResId() {
        return R.layout.fragment_checkremark_list;
    }

    @Override
    public void initView() {
        basevp = (ViewPager) rootView.findViewById(R.id.vp_base);
        tv_check = (TextView) rootView.findViewById(R.id.tv_check);
        tv_remark = (TextView) rootView.findViewById(R.id.tv_remark);
        tv_check.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        v_left = rootView.findViewById(R.id.v_left);
        v_right = rootView.findViewById(R.id.v_right);

        // initFragment replaces fragments with a new list and passes it to the adapter, which
        // keeps that reference.
        fdapter = new FragmentAdapter(getChildFragmentManager(),initFragment());
        basevp.setAdapter(fdapter);
        basevp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                // Index 0 highlights the left tab; any other index highlights the right one.
                if (position == 0) {
                    tochangetopLeft();
                } else {
                    tochangetopRight();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to index 1 whatever the request code; this needs initView to
        // have filled the list, or get(1) throws IndexOutOfBoundsException.
        fragments.get(1).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {

    }

    public ArrayList<Fragment> initFragment(){
        fragments = new ArrayList<Fragment>();
        fragments.add(new CheckforUserIdFragment());
        fragments.add(new SafeCheckLogFragment());
        return fragments;
    }
    public void tochangetopLeft() {
        // The selected tab's text and underline take #51bfcc; the other label turns #333333 and
        // its underline white.
        tv_check.setTextColor(Color.parseColor("#51bfcc"));
        tv_remark.setTextColor(Color.parseColor("#333333"));
        v_left.setBackgroundColor(Color.parseColor("#51bfcc"));
        v_right.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public void tochangetopRight() {
        tv_remark.setTextColor(Color.parseColor("#51bfcc"));
        tv_check.setTextColor(Color.parseColor("#333333"));
        v_right.setBackgroundColor(Color.parseColor("#51bfcc"));
        v_left.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remark:
                // The tab is recolored directly because setCurrentItem fires onPageSelected only
                // when the page actually changes.
                tochangetopRight();
                basevp.setCurrentItem(1);
                break;
            case R.id.tv_check:
                tochangetopLeft();
                basevp.setCurrentItem(0);
                break;
            default:
                break;
        }
    }


    public class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> mfragments;

        public FragmentAdapter(FragmentManager fm,
                               List<Fragment> fragments) {
            super(fm);
            mfragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mfragments.get(position);
        }

        @Override
        public int getCount() {
            return mfragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may return an existing fragment for this position, for example
            // one restored after recreation. Storing it back into the list keeps get(position) and
            // the forwarding in onActivityResult pointing at the attached instance.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            mfragments.set(position, f);
            return f;
        }


    }
}
