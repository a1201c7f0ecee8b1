/*
 * Side-menu fragment that shows the signed-in user's profile and opens the settings screen. Its
 * text views are looked up in the hosting activity's view hierarchy, so that work waits until
 * onActivityCreated. initView fills them from a JSON record stored under "allInfo". onStart, which
 * also runs on each restart, then overwrites name, phone, email and enterprise from separately
 * stored keys. Settings is started for a result, and result code 22 closes the host activity.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.UserInfoBean;
import com.welsara.ssenterprise.ui.activity.SetUpActivity;
import com.welsara.ssenterprise.ui.widget.ThreeDLayout;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ResourceAsColor")
public class Left_Fragment extends Fragment implements View.OnClickListener{

    private ListView lv_book_menu;	
    private SimpleAdapter adapter;

    private List<Map<String, Object>> list = new ArrayList<>();
    private Context context;
    private View view;
    ThreeDLayout cimg_top;
    TextView nickNameTV;
    TextView useTypeTV;
    TextView telphoneTV;
    TextView emailTV;
    TextView entNameTV;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_left_menu, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The setup button is looked up in the activity's layout, not this fragment's view, so
        // that layout must contain it.
        TextView tv_setup = (TextView) getActivity().findViewById(R.id.tv_setup);
        tv_setup.setOnClickListener(this);
        initView(view);
    }

    private void initView(View view) {
        MLogUtils.mLog("进入初始化侧边栏的方法");
        cimg_top = (ThreeDLayout) getActivity().findViewById(R.id.cimg_top);
        nickNameTV = (TextView) getActivity().findViewById(R.id.nick_name_tv);
        useTypeTV = (TextView) getActivity().findViewById(R.id.use_type_tv);
        telphoneTV = (TextView) getActivity().findViewById(R.id.telphone_tv);
        emailTV = (TextView) getActivity().findViewById(R.id.email_tv);
        entNameTV = (TextView) getActivity().findViewById(R.id.ent_name_tv);
        cimg_top.setTouchable(true);
        cimg_top.setTouchMode(ThreeDLayout.MODE_BOTH_X_Y);
        // With the empty default, nothing is filled in when no profile record has been saved.
        String infoStr = LocalDbApi.getString("allInfo", "");
        if (!TextUtils.isEmpty(infoStr)) {
            Gson gson = new Gson();
            UserInfoBean userInfo = gson.fromJson(infoStr, UserInfoBean.class);
            MLogUtils.mLog("userInfo = "+userInfo);
            UseInfoUitls.setContent(nickNameTV,userInfo.getUsername());
            // The role comes from two sources. isadmin 1 means system administrator. Otherwise a
            // stored mobileEntLevel of 2 means administrator, and any other level, including the
            // default 0 when the key is missing, means inspector.
            if(userInfo.getIsadmin()==1){
                useTypeTV.setText("系统管理员");
            }else{
                if(LocalDbApi.getInt("mobileEntLevel",0)==2){
                    useTypeTV.setText("管理员");
                }else{
                    useTypeTV.setText("检查员");
                }
            }
            UseInfoUitls.setContent(telphoneTV,userInfo.getTel());
            UseInfoUitls.setContent(emailTV,userInfo.getEmail());
            UseInfoUitls.setContent(entNameTV,userInfo.getEntname());
        }
    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.tv_setup:
			Intent intent = new Intent(getActivity(),SetUpActivity.class);
			// Request code 99 is sent, but onActivityResult checks only the result code.
			startActivityForResult(intent, 99);
			break;

		default:
			break;
		}
    }


    @Override
    public void onStart() {
        super.onStart();
        // These separately stored values take precedence over the JSON record on every start, so
        // changes saved under these keys show when the user returns to this screen.
        UseInfoUitls.setContent(nickNameTV,LocalDbApi.getString("username",""));
        UseInfoUitls.setContent(telphoneTV,LocalDbApi.getString("tel",""));
        UseInfoUitls.setContent(emailTV,LocalDbApi.getString("email",""));
        UseInfoUitls.setContent(entNameTV,LocalDbApi.getString("entname",""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
                // Result code 22 from any started activity finishes the hosting activity.
                if(resultCode == 22 ){
                    getActivity().finish();
                }
    }
}
