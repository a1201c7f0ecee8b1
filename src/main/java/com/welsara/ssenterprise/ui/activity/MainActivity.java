package com.welsara.ssenterprise.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.fragment.CheckFragment;
import com.welsara.ssenterprise.ui.fragment.EnterpriseFragment;
import com.welsara.ssenterprise.ui.fragment.SafetyFragment;
import com.welsara.ssenterprise.ui.fragment.headFragment;
import com.welsara.ssenterprise.ui.interf.OnTabReselectListener;
import com.welsara.ssenterprise.utils.XGPushUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员主页：首页、安全、检查、企业四个页签，中间的“+”打开快捷操作，左侧为个人信息侧边栏（Left_Fragment）。
 */
public class MainActivity extends FragmentActivity implements headFragment.VpIgnoredViewInter,
        View.OnClickListener {

    /**
     * 让安全页签下次加载时显示事故列表，由 SafetyFragment 实现
     */
    public interface ChangeSafty {
        void changeSafty();
    }

    private static final int[] TAB_NAMES = {R.string.main_tab_name_news, R.string.main_tab_name_tweet,
            R.string.main_tab_name_question, R.string.main_tab_name_my};
    private static final int[] TAB_ICONS = {R.drawable.home_bot_home, R.drawable.home_bot_mes,
            R.drawable.home_bot_manage, R.drawable.home_bot_company};
    private static final int[] TAB_ICONS_PRE = {R.drawable.home_bot_homepre, R.drawable.home_bot_mespre,
            R.drawable.home_bot_managepre, R.drawable.home_bot_companypre};

    private DrawerLayout drawerLayout;
    private TextView topTitle;
    private TextView[] tabTitles = new TextView[TAB_NAMES.length];
    private int currentTab = -1;
    /**
     * Views whose touches the side menu must leave alone, e.g. the home banner's pager.
     */
    private List<View> ignoredViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout also places Left_Fragment, whose views it looks up in this activity.
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        topTitle = (TextView) findViewById(R.id.top_title);
        findViewById(R.id.open_menu).setOnClickListener(this);
        findViewById(R.id.quick_option_iv).setOnClickListener(this);
        initTabs();
        showTab(0);
        XGPushUtils.registerXGReceiver(this);
    }

    private void initTabs() {
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.bottom_layout);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            View tab = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabBar, false);
            tabTitles[i] = (TextView) tab.findViewById(R.id.tab_title);
            tabTitles[i].setText(TAB_NAMES[i]);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            // The first two tabs go before the "+" of the layout, the other two after it.
            tabBar.addView(tab, i < 2 ? i : tabBar.getChildCount());
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new SafetyFragment();
            case 2:
                return new CheckFragment();
            case 3:
                return new EnterpriseFragment();
            default:
                return new headFragment();
        }
    }

    /**
     * Shows one tab and hides the others. A tab is added the first time it is shown and kept
     * afterwards, so its data and timers are not rebuilt on every switch.
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        if (index == currentTab) {
            Fragment current = fm.findFragmentByTag(tabTag(index));
            if (current instanceof OnTabReselectListener) {
                ((OnTabReselectListener) current).onTabReselect();
            }
            return;
        }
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
            ft.add(R.id.realtabcontent, shown, tabTag(index));
        } else {
            ft.show(shown);
        }
        ft.commitNow();
        // The tabs are not in a ViewPager, so the shown one is told here that it is visible; lazy
        // fragments load their data then. headFragment loads from its own initView, and telling
        // it would load the home page twice.
        if (!(shown instanceof headFragment)) {
            shown.setUserVisibleHint(true);
        }
        currentTab = index;
        for (int i = 0; i < tabTitles.length; i++) {
            boolean selected = i == index;
            tabTitles[i].setTextColor(getResources().getColor(selected ? R.color.blue_51 : R.color.gray_99));
            tabTitles[i].setCompoundDrawablesWithIntrinsicBounds(0, selected ? TAB_ICONS_PRE[i] : TAB_ICONS[i], 0, 0);
        }
        topTitle.setText(TAB_NAMES[index]);
    }

    private String tabTag(int index) {
        return "main_tab_" + index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_menu:
                drawerLayout.openDrawer(GravityCompat.START, false);
                break;
            case R.id.quick_option_iv:
                showQuickOption();
                break;
        }
    }

    /**
     * 快捷操作：打开各登记、检查和法规入口
     */
    private void showQuickOption() {
        final Dialog dialog = new Dialog(this, R.style.quick_option_dialog);
        dialog.setContentView(R.layout.dialog_quick_option);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.quick_option_law:
                        startActivity(new Intent(MainActivity.this, LawTypeActivity.class));
                        break;
                    case R.id.quick_option_list:
                        startActivity(new Intent(MainActivity.this, MusterWeaveActivity.class));
                        break;
                    case R.id.quick_option_accident:
                        // 不带 cid：登记新事故
                        startActivity(new Intent(MainActivity.this, ShiguDengjiActivity.class));
                        break;
                    case R.id.quick_option_major:
                        startActivity(new Intent(MainActivity.this, PerilDeclarationAddActivity.class));
                        break;
                    case R.id.quick_option_ordinary:
                        // 直接登记一般隐患（无计划检查项），同 CheckContainerActivity 的一般隐患入口
                        Intent intent = new Intent(MainActivity.this, SiteInspectionProcessActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("status", 1);
                        startActivity(intent);
                        break;
                    case R.id.quick_option_risk:
                        startActivity(new Intent(MainActivity.this, FengxianDengjiActivity.class));
                        break;
                    case R.id.quick_option_safe:
                        startActivity(new Intent(MainActivity.this, SafeCheckActivity.class));
                        break;
                    case R.id.quick_option_special:
                        startActivity(new Intent(MainActivity.this, SpecialInspectionActivity.class));
                        break;
                }
            }
        };
        int[] options = {R.id.quick_option_law, R.id.quick_option_list, R.id.quick_option_accident,
                R.id.quick_option_major, R.id.quick_option_ordinary, R.id.quick_option_risk,
                R.id.quick_option_safe, R.id.quick_option_special, R.id.tv_close};
        for (int id : options) {
            dialog.findViewById(id).setOnClickListener(listener);
        }
        dialog.show();
    }

    @Override
    public void addViewPagerIntoSilding(ViewPager vp) {
        ignoredViews.add(vp);
    }

    /**
     * A touch that starts on an ignored view (the banner) cannot open the side menu, so swiping
     * the banner pages it instead.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.setDrawerLockMode(onIgnoredView(ev) ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                    : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean onIgnoredView(MotionEvent ev) {
        int[] location = new int[2];
        for (View v : ignoredViews) {
            if (v.isShown()) {
                v.getLocationOnScreen(location);
                if (ev.getRawX() >= location[0] && ev.getRawX() < location[0] + v.getWidth()
                        && ev.getRawY() >= location[1] && ev.getRawY() < location[1] + v.getHeight()) {
                    return true;
                }
            }
        }
        return false;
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
        // A fragment's own startActivityForResult carries the fragment in the upper 16 bits and
        // super has delivered it already. Requests started through getActivity() (the home menu's
        // 11, the lists' 1) are handed to the shown tab here; SafetyFragment passes them on to
        // its visible page.
        if ((requestCode & 0xffff0000) == 0 && currentTab != -1) {
            Fragment current = getSupportFragmentManager().findFragmentByTag(tabTag(currentTab));
            if (current != null) {
                current.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
