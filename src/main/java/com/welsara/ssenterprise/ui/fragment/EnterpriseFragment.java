/*
 * Builds the enterprise menu screen from locally stored values and routes taps to other
 * activities. initView shows the enterprise name and industry read through LocalDbApi. It
 * registers this fragment as the click listener on six entries and hides the ll_userordepart group
 * when the stored "mobileEntLevel" equals 2. onClick maps the clicked view id to the activity it
 * starts. initData does nothing.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.activity.BasicInfoMenuActivity;
import com.welsara.ssenterprise.ui.activity.DepartmentManagerActivity;
import com.welsara.ssenterprise.ui.activity.GuizhangActivity;
import com.welsara.ssenterprise.ui.activity.JixiaoActivity;
import com.welsara.ssenterprise.ui.activity.PerilStatisticsActivity;
import com.welsara.ssenterprise.ui.activity.UserManageActivity;
import com.welsara.ssenterprise.utils.LocalDbApi;

public class EnterpriseFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public int rootResId() {
        return R.layout.fragment_enterprise;
    }

    @Override
    public void initView() {
        TextView entNameTV = (TextView) rootView.findViewById(R.id.ent_name_tv);
        TextView industryTV = (TextView) rootView.findViewById(R.id.industry_of_ent_tv);
        // The empty-string defaults leave both TextViews blank if these keys were never stored.
        entNameTV.setText(LocalDbApi.getString("entname", ""));
        industryTV.setText(LocalDbApi.getString("industryValue", ""));

        RelativeLayout entBasicInfo = (RelativeLayout) rootView.findViewById(R.id.basic_info_ent);
        entBasicInfo.setOnClickListener(this);
        //企业规章制度
        RelativeLayout rl_qyzhidu= (RelativeLayout)rootView.findViewById(R.id.rl_qyzhidu);
        rl_qyzhidu.setOnClickListener(this);
        RelativeLayout userManger = (RelativeLayout) rootView.findViewById(R.id.user_manager);
        userManger.setOnClickListener(this);

        LinearLayout ll_userordepart=(LinearLayout)rootView.findViewById(R.id.ll_userordepart);
        // Only level 2 hides the group; any other value, including the default 0 when the key is
        // missing, shows it.
        if (LocalDbApi.getInt("mobileEntLevel",0)==2) {
            ll_userordepart.setVisibility(View.GONE);
        }else {
            ll_userordepart.setVisibility(View.VISIBLE);
        }

        RelativeLayout departManger = (RelativeLayout) rootView.findViewById(R.id.depart_manager);
        departManger.setOnClickListener(this);
        // These two rows are looked up without a cast because only their click listener is needed.
        rootView.findViewById(R.id.rl_jx).setOnClickListener(this);
      rootView.findViewById(R.id.rl_tj).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each case starts exactly one activity in the host's context; a clicked view id with no
        // case here does nothing.
        switch (v.getId()) {
            case R.id.basic_info_ent:
                startActivity(new Intent(getActivity(), BasicInfoMenuActivity.class));
                break;
            case R.id.rl_qyzhidu:
                //企业规章制度
                startActivity(new Intent(getActivity(), GuizhangActivity.class));
                break;
            case R.id.rl_jx:
                //绩效
                startActivity(new Intent(getActivity(), JixiaoActivity.class));
                break;
            case R.id.rl_tj:
                //隐患
                startActivity(new Intent(getActivity(), PerilStatisticsActivity.class));
                break;
            case R.id.user_manager:
                //人员管理
                startActivity(new Intent(getActivity(), UserManageActivity.class));
                break;
            case R.id.depart_manager:
                //部门管理
                startActivity(new Intent(getActivity(), DepartmentManagerActivity.class));
                break;

        }
    }
}
