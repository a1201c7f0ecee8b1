/*
 * Supplies the check tab's two child pages, site inspection then random inspection, hides the
 * search image and uses check_title_view as its title layout.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.welsara.ssenterprise.R;

import java.util.ArrayList;

/**
 * Description：首页检查页签
 */
public class CheckFragment extends BaseListFragmentPager {
    @Override
    public ArrayList<Fragment> initFragment() {

        fragments.add(new SiteInspectionFragment());
        fragments.add(new RandomInspectionFragment());
        rl_searchimg.setVisibility(View.GONE);

        return fragments;
    }

    @Override
    public int gettitleResId() {
        return R.layout.check_title_view;
    }
}
