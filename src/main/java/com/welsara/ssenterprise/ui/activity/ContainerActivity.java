/*
 * Hosts a single fragment chosen by the integer "position" extra from the launching intent, and
 * sets the title to match. Positions 2 and 4 both use CommonPerilFragment and tell it apart with a
 * flag argument. Position 3 uses GreatPerilNoFinishFragment and position 5 uses
 * SiteInspectionFragment with its own flag.
 */
package com.welsara.ssenterprise.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.fragment.CommonPerilFragment;
import com.welsara.ssenterprise.ui.fragment.GreatPerilNoFinishFragment;
import com.welsara.ssenterprise.ui.fragment.SiteInspectionFragment;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.utils.MLogUtils;

/**
 * 装载fragment的容器
 */
public class ContainerActivity extends FragmentActivity {
    /**
     * Holds the selector read from the intent. It is set to -1 when the extra is absent.
     */
    private int position = 0;//容器位置

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_container);
        initViews();
    }

    private void initViews(){
        position = getIntent().getIntExtra("position", -1);
        MLogUtils.mLog("position = " + position);

        DetailsTitle titileView = (DetailsTitle) findViewById(R.id.container_title);

        //调用fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Any value other than 2 to 5, including the -1 default, leaves fragment null, so nothing
        // is added and the screen shows only its title bar.
        switch (position){
            case 2 :    //未整改一般隐患
                fragment = new CommonPerilFragment();
                // Each flag is stored as the int 1 under its own key, so the receiving fragment
                // can check for that key to switch mode.
                bundle.putInt("isUnrectification", 1);
                fragment.setArguments(bundle);
                titileView.setTitle("未整改一般隐患");
                break;
            case 3 :   //未整改重大隐患
                titileView.setTitle("未整改重大隐患");
                fragment = new GreatPerilNoFinishFragment();
                // This is the only case that is given no arguments; it is marked user-visible
                // right away instead.
                fragment.setUserVisibleHint(true);
                break;
            case 4 :    //一般隐患升四级
                fragment = new CommonPerilFragment();
                bundle.putInt("isFourLevel", 1);
                fragment.setArguments(bundle);
                titileView.setTitle("一般隐患升四级");
                break;
            case 5:    //现场检查未确认
                fragment = new SiteInspectionFragment();
                bundle.putInt("isCheck", 1);
                fragment.setArguments(bundle);
                titileView.setTitle("现场检查未确认");
                break;
        }
        // Committing only when a fragment was chosen avoids adding null to the container.
        if (fragment != null){
            MLogUtils.mLog("添加fragment");
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }

    }
}
