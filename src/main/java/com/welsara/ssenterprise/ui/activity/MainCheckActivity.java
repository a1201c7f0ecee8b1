package com.welsara.ssenterprise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.fragment.CDiaryFragment;
import com.welsara.ssenterprise.ui.fragment.CManageFragment;
import com.welsara.ssenterprise.ui.fragment.CheckRemarkFragment;
import com.welsara.ssenterprise.utils.XGPushUtils;

/**
 * 检查员主页：底部“检查”、“日志”、“管理”三个页签，左侧为个人信息侧边栏（Left_Fragment）。
 */
public class MainCheckActivity extends FragmentActivity implements View.OnClickListener {

    private static final String[] TAB_NAMES = {"检查", "日志", "管理"};
    private static final int[] TAB_ICONS = {R.drawable.tab_check, R.drawable.tab_diary, R.drawable.tab_manage};
    private static final int[] TAB_ICONS_PRE = {R.drawable.tab_check_pre, R.drawable.tab_diary_pre,
            R.drawable.tab_manage_pre};

    private DrawerLayout drawerLayout;
    private TextView topTitle;
    private ImageView[] tabImgs;
    private TextView[] tabTxts;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout also places Left_Fragment, whose views it looks up in this activity.
        setContentView(R.layout.activity_maincheck);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        topTitle = (TextView) findViewById(R.id.top_title);
        findViewById(R.id.open_menu).setOnClickListener(this);
        findViewById(R.id.MyBottemMainBtn).setOnClickListener(this);
        findViewById(R.id.MyBottemDiaryBtn).setOnClickListener(this);
        findViewById(R.id.MyBottemManageBtn).setOnClickListener(this);
        tabImgs = new ImageView[]{(ImageView) findViewById(R.id.MyBottemMainImg),
                (ImageView) findViewById(R.id.MyBottemDiaryImg), (ImageView) findViewById(R.id.MyBottemManageImg)};
        tabTxts = new TextView[]{(TextView) findViewById(R.id.MyBottemMainTxt),
                (TextView) findViewById(R.id.MyBottemDiaryTxt), (TextView) findViewById(R.id.MyBottemManageTxt)};
        showTab(0);
        XGPushUtils.registerXGReceiver(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_menu:
                drawerLayout.openDrawer(GravityCompat.START, false);
                break;
            case R.id.MyBottemMainBtn:
                showTab(0);
                break;
            case R.id.MyBottemDiaryBtn:
                showTab(1);
                break;
            case R.id.MyBottemManageBtn:
                showTab(2);
                break;
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new CDiaryFragment();
            case 2:
                return new CManageFragment();
            default:
                return new CheckRemarkFragment();
        }
    }

    /**
     * Shows one tab and hides the others; a tab is added the first time it is shown.
     */
    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_NAMES.length; i++) {
            Fragment f = fm.findFragmentByTag(tabTag(i));
            if (f != null && i != index) {
                ft.hide(f);
            }
        }
        Fragment shown = fm.findFragmentByTag(tabTag(index));
        if (shown == null) {
            shown = newTab(index);
            ft.add(R.id.maincheck_content, shown, tabTag(index));
        } else {
            ft.show(shown);
        }
        ft.commitNow();
        // Told after its view exists: CDiaryFragment loads its log list on this call.
        shown.setUserVisibleHint(true);
        currentTab = index;
        for (int i = 0; i < TAB_NAMES.length; i++) {
            boolean selected = i == index;
            tabImgs[i].setImageResource(selected ? TAB_ICONS_PRE[i] : TAB_ICONS[i]);
            tabTxts[i].setTextColor(getResources().getColor(selected ? R.color.blue_51 : R.color.gray_99));
        }
        topTitle.setText(TAB_NAMES[index]);
    }

    private String tabTag(int index) {
        return "maincheck_tab_" + index;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started through getActivity() (SafeCheckLogFragment's 1) are handed to the shown
        // tab; CheckRemarkFragment passes them on to SafeCheckLogFragment. A fragment's own request
        // (upper 16 bits set) was delivered by super.
        if ((requestCode & 0xffff0000) == 0 && currentTab != -1) {
            Fragment current = getSupportFragmentManager().findFragmentByTag(tabTag(currentTab));
            if (current != null) {
                current.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
