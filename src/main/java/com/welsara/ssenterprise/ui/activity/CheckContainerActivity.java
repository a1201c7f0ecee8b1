/*
 * Hosts one of three site-inspection fragments in a single container, chosen by the TYPE extra.
 * initViews builds the fragment and sets the title and right button for that type. It then either
 * reuses a fragment the manager already holds in the container or adds the new one. Only the
 * general-hazard case passes arguments, and only the major-hazard fragment is marked user-visible
 * after adding.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.fragment.CommonPerilFragment;
import com.welsara.ssenterprise.ui.fragment.GreatPerilFragment;
import com.welsara.ssenterprise.ui.fragment.UnstandardItemFragment;
import com.welsara.ssenterprise.ui.widget.DetailsTitle;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.MLogUtils;

/**
 * 站点巡查功能fragment容器
 */
public class CheckContainerActivity extends FragmentActivity {

    /**
     * Intent extra key; its value should be one of the three constants below.
     */
    public static final String FRAGMENT_TYPE = "TYPE";

    public static final int UNSTANDER_ITEM = 1;  // 显示不达标检查项Fragment

    public static final int COMMON_PERIL = 2;  // 显示一般隐患Fragment

    public static final int MAJOR_DANGER = 3;  //  显示重大隐患Fragment

    private Fragment fragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_check_container);
        setStatus();
        initViews();
    }

    private void initViews() {
        // Defaults to -1 when the extra is missing, which matches no case. The fragment then stays
        // null, nothing is added, and the title keeps its layout value.
        int type = getIntent().getIntExtra(FRAGMENT_TYPE, -1);
        MLogUtils.mLog("type = " + type);
        DetailsTitle titileView = (DetailsTitle) findViewById(R.id.check_container_title);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = null;
        Bundle bundle = new Bundle();
        switch (type) {
            // 不达标检查项fragment
            case UNSTANDER_ITEM:
                fragment = new UnstandardItemFragment();
                titileView.setTitle("不达标检查项");
                titileView.setRightBtnVisible(false);
                break;
            // 一般隐患fragment
            case COMMON_PERIL:
                // 传递获取显示类型
                fragment = new CommonPerilFragment();
                bundle.putInt("isUnrectification", -1);
                fragment.setArguments(bundle);
                titileView.setTitle("一般隐患");
                titileView.setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CheckContainerActivity.this, SiteInspectionProcessActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("status", 1);
                        startActivity(intent);
                    }
                });
                break;
            // 重大隐患fragment
            case MAJOR_DANGER:
                fragment = new GreatPerilFragment();
                titileView.setTitle("重大隐患");
                titileView.setRightBtnStr("申报");
                titileView.setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CheckContainerActivity.this, PerilDeclarationAddActivity.class);
                        startActivity(intent);
                    }
                });
                break;
        }
        // After recreation the manager restores the earlier fragment into the container by itself.
        // Reusing it avoids adding a second fragment on top. The freshly built one is discarded,
        // while the title and button set above still apply.
        Fragment restored = fm.findFragmentById(R.id.check_fragment_container);
        if (restored != null) {
            fragment = restored;
        } else if (fragment != null) {
            MLogUtils.mLog("添加fragment");
            transaction.add(R.id.check_fragment_container, fragment);
            // commit is scheduled rather than run at once, so the fragment is not yet attached
            // when its visibility hint is set below.
            transaction.commit();
            // 设置页面可见
            if(fragment instanceof GreatPerilFragment) {
                // Applied only to a GreatPerilFragment, and only when it is newly added, not when
                // it is restored.
                fragment.setUserVisibleHint(true);
            }
        }
    }

    /**
     * Needs fl_toolbar from the layout, so onCreate calls it after setContentView.
     */
    @TargetApi(19)
    public void setStatus() {
        View topView = findViewById(R.id.fl_toolbar);
        ImmersedStatusbarUtils.initAfterSetContentView(this, topView);
    }

}
