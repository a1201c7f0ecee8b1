/*
 * Menu for an enterprise's information sections that also shows how complete the record is.
 * onCreate wires the five entries and requests the enterprise record with the stored open key. The
 * first returned row becomes entInfo and supplies the completion text. Each tap packs the current
 * entInfo into a bundle for the chosen screen. The two screens started for a result trigger a
 * fresh request when they return, so the completion figure is reloaded.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.EntInfoBean;
import com.welsara.ssenterprise.bean.ReqWithOpenKeyBean;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 企业基本信息菜单类
 */
public class BasicInfoMenuActivity extends Activity implements View.OnClickListener {
    /**
     * Request code shared by the basic-info and safe-production screens; onActivityResult reloads
     * when it sees this code.
     */
    private static final int CHANGE_DATA = 11;
    // intent name
    public static final String ENT_INFO = "ent_info";
    // 完整度显示
    private TextView completionDegreeTV;
    // 传递给下个页面的数据
    private EntInfoBean entInfo;
    // 请求返回的企业信息集合，取第一个元素
    private List<EntInfoBean> entInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basic_info_menu);
        initViews();
        requestEntInfo();
    }

    private void initViews() {
        findViewById(R.id.register_info).setOnClickListener(this);
        findViewById(R.id.supervise_info).setOnClickListener(this);
        findViewById(R.id.produce_info).setOnClickListener(this);
        findViewById(R.id.basic_info).setOnClickListener(this);
        findViewById(R.id.safety_production_info).setOnClickListener(this);

        completionDegreeTV = (TextView) findViewById(R.id.completion_degree);
    }

    @Override
    public void onClick(View v) {
        // The bundle is built before the switch so that every case can reuse it. If the request
        // has not answered yet, entInfo is still null and the receiving screen gets null.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ENT_INFO, entInfo);
        switch (v.getId()) {
            // 基本信息
            case R.id.basic_info:
                Intent intent = new Intent(this, BasicInfoDetailsActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, CHANGE_DATA);
                break;
            // 安全生产情况
            case R.id.safety_production_info:
                Intent intent1 = new Intent(this, SafeProductionActivity.class);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, CHANGE_DATA);
                break;
            // 生产工艺信息
            case R.id.produce_info:
                // This entry receives no bundle and is started without a result, so returning from
                // it does not reload.
                Intent intent2 = new Intent(this, ProduceInfoActivity.class);
                startActivity(intent2);
                break;
            // 注册人员信息
            case R.id.register_info:
                Intent intent3 = new Intent(this, RegisterInfoActivity.class);
                intent3.putExtras(bundle);
                startActivity(intent3);
                break;
            // 安监员人员信息
            case R.id.supervise_info:
                Intent intent4 = new Intent(this, SuperviseInfoActivity.class);
                intent4.putExtras(bundle);
                startActivity(intent4);
                break;
        }
    }

    private void requestEntInfo() {
        MLogUtils.mLog("请求企业基本信息");
        ReqWithOpenKeyBean siteInspection = new ReqWithOpenKeyBean();
        siteInspection.setOpenkey(UseInfoUitls.getOpenKey());
        Gson gson = new Gson();
        String siteInsp = gson.toJson(siteInspection);
        // The open key is serialised with Gson and sent as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), siteInsp);
        MLogUtils.mLog("siteInsp =" + siteInsp);
        Retrofit retrofit = NetUtils.getBASERetrofit();
        BASE_Request reqEntInfo = retrofit.create(BASE_Request.class);
        Call<BaseBean2<List<EntInfoBean>>> call = reqEntInfo.getEntInfo(body);
        NetUtils.NetSuccess3<List<EntInfoBean>> success = new NetUtils.NetSuccess3<List<EntInfoBean>>() {
            @Override
            public void onSuccess(BaseBean2<List<EntInfoBean>> baseInfo) {
                // Only the first row is used. An empty list leaves entInfo and the completion text
                // unchanged, and a null rows value is only logged.
                if (baseInfo.getRows() != null) {
                    entInfoList = baseInfo.getRows();
                    if (entInfoList != null && entInfoList.size() > 0) {
                        entInfo = entInfoList.get(0);
                        completionDegreeTV.setText(entInfo.getComplete());
                    }
                } else {
                    MLogUtils.mLog("服务器返回数据为空");
                }
            }
        };
        NetUtils.baseNet2(this, call, success, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload happens for any result code, including a return through the back key.
        if (requestCode == CHANGE_DATA) {
            requestEntInfo();
        }
    }
}
